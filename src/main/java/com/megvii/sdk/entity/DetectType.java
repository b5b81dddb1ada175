/*
 * Preview is ordinal 0 and Picture 1; reordering them changes those ordinals.
 */
package com.megvii.sdk.entity;

/**
 * Where a frame comes from: a camera preview buffer, or a decoded picture.
 */
public enum DetectType {
    Preview,
    Picture
}

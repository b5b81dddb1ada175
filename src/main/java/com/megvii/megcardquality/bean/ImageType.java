/*
 * An NV21 frame of w by h pixels takes w*h*3/2 bytes, the layout FrameRotator turns.
 */
package com.megvii.megcardquality.bean;

/**
 * Pixel layout of a frame: 3 bytes a pixel for RGB and BGR, 4 for RGBA, NV21 as the camera gives it.
 */
public enum ImageType {
    MegCard_ImageType_RGB,
    MegCard_ImageType_BGR,
    MegCard_ImageType_RGBA,
    MegCard_ImageType_NV21
}

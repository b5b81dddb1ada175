/*
 * Card kinds the guide marks: Portrait with a rectangle, National with a circle.
 */
package com.megvii.megcardquality.bean;

public enum CardType {
    CardType_IDcard_Portrait,
    CardType_IDcard_National,
    CardType_Normal
}

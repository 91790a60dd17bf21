/*
 * The sixteen keypad tones: digits zero to nine, star, pound and A to D.
 */
package com.azure.android.communication.calling;

/** DTMF tones. */
public enum DtmfTone {
    ZERO,
    ONE,
    TWO,
    THREE,
    FOUR,
    FIVE,
    SIX,
    SEVEN,
    EIGHT,
    NINE,
    STAR,
    POUND,
    A,
    B,
    C,
    D
}

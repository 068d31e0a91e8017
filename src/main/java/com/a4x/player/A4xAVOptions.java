package com.a4x.player;

/**
 * Audio/video options a player is given: whether remote audio starts enabled, its volume and
 * whether hardware decoding may be used.
 */
public class A4xAVOptions {
    public boolean audioEnable = true;
    public double volume = 2.5;
    public boolean hardwareDecode = true;
}

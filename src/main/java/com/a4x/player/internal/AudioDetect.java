package com.a4x.player.internal;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Measures a test tone in a recorded PCM file (16-bit little-endian, mono): the amplitude of
 * frequency Hz relative to full scale, by the Goertzel algorithm over the whole file.
 */
public class AudioDetect {
    private static final String TAG = "AudioDetect";

    /** 0..1 (1 = a full-scale sine); -1 when the file cannot be read or holds no samples. */
    public static double detect(int sampleRate, int frequency, String pcmFilePath) {
        double coeff = 2 * Math.cos(2 * Math.PI * frequency / sampleRate);
        double s1 = 0;
        double s2 = 0;
        long count = 0;
        try (InputStream in = new BufferedInputStream(new FileInputStream(pcmFilePath))) {
            int lo;
            while ((lo = in.read()) >= 0) {
                int hi = in.read();
                if (hi < 0) {
                    break;
                }
                double sample = (short) ((hi << 8) | lo) / 32768.0;
                double s0 = sample + coeff * s1 - s2;
                s2 = s1;
                s1 = s0;
                count++;
            }
        } catch (IOException e) {
            Logger.e(TAG, "cannot read " + pcmFilePath + ": " + e);
            return -1;
        }
        if (count == 0) {
            return -1;
        }
        double power = s1 * s1 + s2 * s2 - coeff * s1 * s2;
        return 2 * Math.sqrt(Math.max(0, power)) / count;
    }
}

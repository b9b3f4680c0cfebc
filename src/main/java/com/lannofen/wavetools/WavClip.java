/*
 * Cuts an excerpt of sampleRate × clipSize samples from a sample array, choosing the window with
 * the highest mean absolute amplitude. WavClip also does this once for a whole file at
 * construction and hands out copies of the result.
 */
package com.lannofen.wavetools;

import java.io.IOException;
import java.util.Arrays;

public class WavClip extends Wav {
    private int[] clip;

    public WavClip(String filename, double clipSize) throws IOException {
        super(filename);
        this.clipWave(clipSize);
    }

    public static int[] clipWave(int[] wavData, Integer sampleRate, double clipSize) {
        int shift_size = 10;
        int size = (int) (sampleRate * clipSize);

        int[] clip = new int[size];
        int nframes = wavData.length;

        if (nframes >= size) {
            double max_abs_mean = 0;
            int offset = 0;
            // Window starts step by 10 and stop short of nframes - size; e.g. 40000 samples with
            // size 16000 try starts 0 to 23990, and equal lengths keep offset 0.
            for (int i = 0; i < nframes - size; i += shift_size) {
                double mean = com.lannofen.math.Math.mean(com.lannofen.math.Math.abs(readFrames(wavData, i, size)));
                // if higher save in clip
                if (mean > max_abs_mean) {
                    max_abs_mean = mean;
                    offset = i;
                }
            }
            clip = readFrames(wavData, offset, size);
            return clip;
        } else {
            System.arraycopy(wavData, 0, clip, 0, nframes);
            clip = com.lannofen.math.Math.putZeros(wavData, size);
        }
        return clip;
    }

    private void clipWave(double clipSize) {
        this.clip = clipWave(wavData, sampleRate, clipSize);
    }

    public int[] getClip() {
        return Arrays.copyOf(clip, clip.length);
    }

    public short[] getClipByShort() {
        short[] res = new short[clip.length];
        for (int i = 0; i < res.length; i++)
            res[i] = (short) clip[i];
        return res;
    }

}

/*
 * Test fixtures for WAV data. parts makes samples from pairs of duration and amplitude, write puts
 * a canonical 44-byte little-endian mono PCM header before them, and peak gives the largest
 * absolute sample for assertions.
 */
package com.lannofen.wavetools;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;

/**
 * Writes the mono PCM WAV files the tests read.
 */
class WavFiles {
    static String write(File file, int sampleRate, int bitsPerSample, int[] samples) throws IOException {
        // Bytes per sample: 16 bits gives 2 and 32 gives 4. bitsPerSample 0 gives 0 bytes and a
        // size of 0, which WavTest uses to build a bad header.
        int bytes = bitsPerSample / 8, size = samples.length * bytes;
        ByteBuffer b = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the file length minus 8. The fmt chunk is 16 bytes with format 1 and
        // one channel, so the byte rate is sampleRate * bytes and the block align is bytes.
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + size)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(sampleRate).putInt(sampleRate * bytes)
                .putShort((short) bytes).putShort((short) bitsPerSample)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(size);
        for (int s : samples) {
            // Samples are written 4 bytes wide only when bytes is 4; every other width stores the
            // low 16 bits.
            if (bytes == 4)
                b.putInt(s);
            else
                b.putShort((short) s);
        }
        Files.write(file.toPath(), b.array());
        return file.getPath();
    }

    /**
     * Pairs of seconds and amplitude: a 440 Hz tone, or near silence (noise of +-20) at amplitude 0.
     */
    static int[] parts(int sampleRate, Random random, double... secondsAndAmplitudes) {
        int n = 0;
        // Each part length is truncated the same way as in the fill loop below, so k ends exactly
        // at n; at 8000 Hz, 0.25 s gives 2000 samples.
        for (int p = 0; p < secondsAndAmplitudes.length; p += 2)
            n += (int) (sampleRate * secondsAndAmplitudes[p]);
        int[] res = new int[n];
        for (int p = 0, k = 0; p < secondsAndAmplitudes.length; p += 2) {
            // Entries must come in complete pairs, or reading p + 1 runs off the array.
            double amplitude = secondsAndAmplitudes[p + 1];
            // i restarts at 0 for each part, so every tone starts at phase 0; quiet parts are
            // random values from -20 to 20.
            for (int i = 0; i < (int) (sampleRate * secondsAndAmplitudes[p]); i++, k++)
                res[k] = amplitude == 0 ? random.nextInt(41) - 20
                        : (int) (amplitude * Math.sin(2 * Math.PI * 440 * i / sampleRate));
        }
        return res;
    }

    static int peak(int[] samples) {
        int peak = 0;
        for (int s : samples)
            peak = Math.max(peak, Math.abs(s));
        return peak;
    }
}

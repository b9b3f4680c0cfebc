/*
 * Checks WavClip on generated 8 kHz files. The loudest half-second is exactly the loud stretch,
 * the short[] view matches the int clip, and a recording shorter than the window is padded with
 * zeros.
 */
package com.lannofen.wavetools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.util.Arrays;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WavClipTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void picksTheLoudestWindow() throws IOException {
        // The parts are 8000 quiet samples, 4000 loud ones and 8000 quiet ones. A 0.5 s window is
        // 4000 samples, so the expected clip is exactly indices 8000 to 11999.
        int[] samples = WavFiles.parts(8000, new Random(1), 1, 1000, 0.5, 9000, 1, 2000);
        WavClip wavClip = new WavClip(WavFiles.write(tmp.newFile(), 8000, 16, samples), 0.5);
        int[] clip = wavClip.getClip();
        assertArrayEquals(Arrays.copyOfRange(samples, 8000, 12000), clip);

        short[] shorts = wavClip.getClipByShort();
        assertEquals(clip.length, shorts.length);
        for (int i = 0; i < clip.length; i++)
            assertEquals(clip[i], shorts[i]);
    }

    @Test
    public void padsAShortRecordingWithZeros() throws IOException {
        // 0.25 s gives 2000 samples, and the 0.5 s window needs 4000, so the last 2000 expected
        // values are zeros.
        int[] samples = WavFiles.parts(8000, new Random(1), 0.25, 3000);
        WavClip wavClip = new WavClip(WavFiles.write(tmp.newFile(), 8000, 16, samples), 0.5);
        assertArrayEquals(Arrays.copyOf(samples, 4000), wavClip.getClip());
    }
}

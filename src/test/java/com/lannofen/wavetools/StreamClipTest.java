package com.lannofen.wavetools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StreamClipTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void givesOneClipPerLoudStretch() throws IOException {
        int[] samples = WavFiles.parts(16000, new Random(1), 0.5, 0, 0.8, 8000, 1, 0, 0.8, 4000, 0.5, 0);
        StreamClip streamClip = new StreamClip(WavFiles.write(tmp.newFile(), 16000, 16, samples));
        List<int[]> clips = streamClip.clip(1.0);
        assertEquals(2, clips.size());
        assertEquals(16000, clips.get(0).length);
        assertEquals(16000, clips.get(1).length);
        assertEquals(8000, WavFiles.peak(clips.get(0)), 1);
        assertEquals(4000, WavFiles.peak(clips.get(1)), 1);

        List<float[]> floats = streamClip.getClips(1.0);
        assertEquals(2, floats.size());
        for (int c = 0; c < 2; c++) {
            float[] expected = new float[16000];
            for (int i = 0; i < expected.length; i++)
                expected[i] = clips.get(c)[i] / 32767f;
            assertArrayEquals(expected, floats.get(c), 0);
        }
    }

    @Test
    public void splitsOnARiseAfterDecayDropsShortBurstsAndKeepsTheLast() throws IOException {
        // 8000 falling to 5000 and rising again splits; 0.2 s is under the 3 loud frames a clip
        // needs; the last burst runs to the end of the recording.
        int[] samples = WavFiles.parts(16000, new Random(1), 0.5, 0, 0.5, 8000, 0.5, 5000, 0.5, 8000,
                1, 0, 0.2, 8000, 1, 0, 0.8, 6000);
        List<int[]> clips = new StreamClip(WavFiles.write(tmp.newFile(), 16000, 16, samples)).clip(1.0);
        assertEquals(3, clips.size());
        assertEquals(8000, WavFiles.peak(clips.get(0)), 1);
        // the clip after the split starts at the rise, without the previous clip's last frame
        assertArrayEquals(Arrays.copyOfRange(samples, 24000, 40000), clips.get(1));
        assertEquals(8000, WavFiles.peak(clips.get(1)), 1);
        assertEquals(6000, WavFiles.peak(clips.get(2)), 1);
    }

    @Test
    public void clipsARecordingOfManyEqualQuietFrames() throws IOException {
        // Quiet frames share the floor of absMean2; sorting them threw before the comparator
        // answered 0 for equal frames.
        // 60 stretches of 0.1 to 1 s, each near silence or a tone of 300 to 9000
        Random random = new Random(1);
        double[] parts = new double[120];
        for (int p = 0; p < parts.length; p += 2) {
            parts[p] = 0.1 + random.nextInt(10) / 10.0;
            parts[p + 1] = random.nextBoolean() ? 0 : 300 + random.nextInt(8701);
        }
        int[] samples = WavFiles.parts(8000, random, parts);
        List<int[]> clips = new StreamClip(WavFiles.write(tmp.newFile(), 8000, 16, samples)).clip(1.0);
        assertFalse(clips.isEmpty());
        for (int[] clip : clips)
            assertEquals(8000, clip.length);
    }
}

package com.lannofen.wavetools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.IOException;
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
}

/*
 * Checks Wav reading on WavFiles output. It covers header values and samples at 16 and 32 bits,
 * zero padding when a read window passes the end, a data-size field that disagrees with the file,
 * and errors for a zero bit depth and a truncated header.
 */
package com.lannofen.wavetools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WavTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readsSixteenAndThirtyTwoBitSamples() throws IOException {
        // Zero, plus and minus 1, and both 16-bit extremes test sign handling of the two stored
        // bytes.
        int[] samples16 = {0, 1, -1, 32767, -32768, 1234};
        Wav wav = new Wav(WavFiles.write(tmp.newFile(), 8000, 16, samples16));
        assertEquals(8000, wav.getSampleRate());
        assertEquals(2, wav.getSampleBytes());
        assertEquals(6, wav.getnframes());
        assertArrayEquals(samples16, wav.readFrames());
        // a window past the end comes back padded with zeros
        assertArrayEquals(new int[]{-32768, 1234, 0, 0}, wav.readFrames(4, 4));

        // These values are outside the 16-bit range and include Integer.MIN_VALUE, so all four
        // stored bytes must be combined correctly.
        int[] samples32 = {-70000, 70000, Integer.MIN_VALUE, -1};
        wav = new Wav(WavFiles.write(tmp.newFile(), 16000, 32, samples32));
        assertEquals(16000, wav.getSampleRate());
        assertEquals(4, wav.getSampleBytes());
        assertEquals(4, wav.getnframes());
        assertArrayEquals(samples32, wav.readFrames());
    }

    @Test
    public void dataSizeIsLimitedToTheBytesPresent() throws IOException {
        int[] samples = {5, -5, 7};
        File file = new File(WavFiles.write(tmp.newFile(), 8000, 16, samples));
        // 1000 claims far more than the 6 data bytes present, and -1 is stored as FF FF FF FF. In
        // both cases only the three written samples are expected.
        for (int size : new int[]{1000, -1}) {
            try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
                // Offset 40 is the data-chunk size field in the 44-byte header, the field
                // WavHeaderReader reads into subChunk2Size.
                f.seek(40);
                // The size is written low byte first to match the header's little-endian layout.
                f.write(new byte[]{(byte) size, (byte) (size >> 8), (byte) (size >> 16), (byte) (size >> 24)});
            }
            assertArrayEquals(samples, new Wav(file.getPath()).readFrames());
        }
    }

    @Test
    public void refusesBadHeaders() throws IOException {
        try {
            // A bits-per-sample of 0 must be refused with a message starting with the text checked
            // below.
            new Wav(WavFiles.write(tmp.newFile(), 8000, 0, new int[0]));
            fail();
        } catch (IOException e) {
            assertTrue(e.getMessage().startsWith("Unsupported bits per sample"));
        }

        File shortFile = tmp.newFile();
        // 20 bytes is less than the 44-byte header; any IOException passes.
        Files.write(shortFile.toPath(), new byte[20]);
        try {
            new Wav(shortFile.getPath());
            fail();
        } catch (IOException expected) {
        }
    }
}

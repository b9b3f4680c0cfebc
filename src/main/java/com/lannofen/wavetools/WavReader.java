/*
 * Decodes a WAV file's samples, taking the data to start right after a 44-byte header. The count
 * comes from the header's data size capped by the bytes after that header, or from the file alone
 * when the size is negative. 4-byte samples decode as ints and other widths as 16-bit values.
 */
package com.lannofen.wavetools;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

public class WavReader extends WavHeaderReader {
    private int wave_data[];
    private int nframes = 0, fileSize = 0;

    public WavReader(String filename) throws IOException {
        super(filename);

        WavHeader header = getHeader();
        int frameSize = header.bitsPerSample / 8;
        // Widths below 8 bits give 0 bytes per sample, which the division below cannot take.
        if (frameSize <= 0)
            throw new IOException("Unsupported bits per sample: " + header.bitsPerSample);
        // E.g. a 1044-byte file declaring 2000 data bytes at 16 bits yields 1000 bytes, 500
        // samples and a fileSize of 1044.
        long available = Math.max(0L, new File(filename).length() - 44);
        long dataSize = header.subChunk2Size < 0 ? available
                : Math.min((long) header.subChunk2Size, available);
        nframes = (int) (dataSize / frameSize);
        fileSize = (int) (dataSize + 44);

        FileInputStream is = new FileInputStream(filename);
        readnframe(is, frameSize);
    }

    protected int[] getFrames(int start, int length) {
        return Arrays.copyOfRange(wave_data, start, start + length);
    }

    protected int[] getFrames() {
        return getFrames(0, nframes);
    }

    private void readnframe(FileInputStream is, int numofbytes) throws IOException {
        this.wave_data = new int[nframes];
        int data;
        byte buffer[] = new byte[fileSize + Math.max(0, 2 - numofbytes)];
        int start = 0;
        // reads up to fileSize bytes, header included
        is.read(buffer);
        is.close();
        for (int i = 0; i < nframes; i++) {
            // Sample i starts at byte 44 + i × width, e.g. the fourth 16-bit sample at byte 50.
            start = 44 + i * numofbytes;
            // 4-byte samples are read as int and everything else as 16-bit.
            switch (numofbytes) {
                case 4:
                    data = toInt(buffer, start, false);
                    break;
                default:
                    data = toShort(buffer, start, false);
                    break;
            }
            this.wave_data[i] = data;
        }
    }
}

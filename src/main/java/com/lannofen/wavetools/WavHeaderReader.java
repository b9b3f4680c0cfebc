/*
 * Reads the first 44 bytes of a WAV file into a WavHeader. Four-character IDs are decoded as
 * ASCII, and numbers are read little-endian at fixed offsets. The constructor fills the header
 * once and getHeader returns it.
 */
package com.lannofen.wavetools;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class WavHeaderReader {
    private WavHeader header = new WavHeader();

    /**
     * Reads the canonical 44-byte RIFF header; the IDs are kept as read, not checked.
     */
    public WavHeaderReader(String filename) throws IOException {
        byte buffer[] = new byte[44];
        try (DataInputStream is = new DataInputStream(new FileInputStream(filename))) {
            // A file shorter than 44 bytes makes readFully throw EOFException, an IOException,
            // which leaves the constructor.
            is.readFully(buffer);
        }
        header.chunkID = new String(buffer, 0, 4, StandardCharsets.US_ASCII);
        header.chunkSize = toInt(buffer, 4, false);
        header.format = new String(buffer, 8, 4, StandardCharsets.US_ASCII);
        header.subChunk1ID = new String(buffer, 12, 4, StandardCharsets.US_ASCII);
        header.subChunk1Size = toInt(buffer, 16, false);
        // toShort returns a signed value, so these widened fields read negative if the stored 16
        // bits exceed 32767.
        header.audioFormat = toShort(buffer, 20, false);
        header.numChannels = toShort(buffer, 22, false);
        header.sampleRate = toInt(buffer, 24, false);
        header.byteRate = toInt(buffer, 28, false);
        header.blockAlign = toShort(buffer, 32, false);
        header.bitsPerSample = toShort(buffer, 34, false);
        header.subChunk2ID = new String(buffer, 36, 4, StandardCharsets.US_ASCII);
        header.subChunk2Size = toInt(buffer, 40, false);
    }

    public WavHeader getHeader() {
        return header;
    }

    // bigEndian false reads the low byte first, as WAV files store them.
    protected static int toInt(byte[] b, int start, boolean bigEndian) {
        int res = 0;
        for (int i = 0; i < 4; i++)
            res |= (b[start + (bigEndian ? i : 3 - i)] & 0xff) << (8 * (3 - i));
        return res;
    }

    protected static short toShort(byte[] b, int start, boolean bigEndian) {
        int hi = bigEndian ? start : start + 1, lo = bigEndian ? start + 1 : start;
        // The high byte is not masked, so its sign fills the upper bits; the low byte is masked to
        // stop sign extension from clearing them.
        return (short) ((b[hi] << 8) | (b[lo] & 0xff));
    }
}

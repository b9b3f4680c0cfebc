/*
 * Loads a whole WAV file through WavReader, copies its header fields into this object, and serves
 * sample ranges by position from the decoded array.
 */
package com.lannofen.wavetools;

import java.io.IOException;
import java.util.Arrays;

public class Wav extends WavHeader {
    protected int wavData[];
    protected int nframes = 0, sampleBytes = 0;

    public Wav(String filename) throws IOException {
        WavReader wavReader = new WavReader(filename);
        WavHeader header = wavReader.getHeader();
        copyHeader(header);

        // Counts single samples, not multi-channel frames, since only the bytes per sample divide
        // the data size.
        sampleBytes = (bitsPerSample / 8);
        nframes = subChunk2Size / sampleBytes;

        wavData = wavReader.getFrames();
        // Replaces the header-based count with the decoded length, which WavReader caps at the
        // bytes actually present in the file.
        nframes = wavData.length;
    }

    private void copyHeader(WavHeader h) {
        chunkID = h.chunkID;
        chunkSize = h.chunkSize;
        audioFormat = h.audioFormat;
        bitsPerSample = h.bitsPerSample;
        blockAlign = h.blockAlign;
        byteRate = h.byteRate;
        sampleRate = h.sampleRate;
        numChannels = h.numChannels;
        subChunk1ID = h.subChunk1ID;
        subChunk1Size = h.subChunk1Size;
        format = h.format;
        subChunk2ID = h.subChunk2ID;
        subChunk2Size = h.subChunk2Size;
    }

    public int getnframes() {
        return nframes;
    }

    @Override
    public int getSampleRate() {
        return sampleRate;
    }

    public int getSampleBytes() {
        return sampleBytes;
    }

    /**
     * Copying past data.length pads with zeros, so short tail frames come back full length.
     */
    public static int[] readFrames(int[] data, int startFrame, int frameCount) {
        return Arrays.copyOfRange(data, startFrame, startFrame + frameCount);
    }

    public int[] readFrames(int startFrame, int frameCount) {
        return readFrames(wavData, startFrame, frameCount);
    }

    public int[] readFrames() {
        // Returns a fresh copy of every decoded sample, so callers may change it freely.
        return readFrames(0, nframes);
    }
}

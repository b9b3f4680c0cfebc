/*
 * Holds the RIFF header fields that WavHeaderReader fills; only the sample rate has a public
 * getter.
 */
package com.lannofen.wavetools;

public class WavHeader {
    protected String chunkID, format, subChunk1ID, subChunk2ID;
    protected int chunkSize, subChunk1Size, audioFormat, numChannels, sampleRate, byteRate,
            blockAlign, bitsPerSample, subChunk2Size;

    public int getSampleRate() {
        return sampleRate;
    }
}

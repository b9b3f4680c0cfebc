/*
 * Two frames' mean-amplitude ratios, taken in opposite directions, with the second frame kept for
 * lookup.
 */
package com.lannofen.wavetools;

public class DeltaAbsMean {
    double d1, d2;
    Frame frame;
    public DeltaAbsMean(Frame frame1, Frame frame2) {
        d1 = frame2.absMean2 / Math.max(1, frame1.absMean2);
        d2 = frame1.absMean / Math.max(1, frame2.absMean);
        frame = frame2;
    }
}

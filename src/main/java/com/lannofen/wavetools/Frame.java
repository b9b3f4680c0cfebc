/*
 * Holds a run of consecutive samples with its mean absolute amplitude (at least 1), that mean
 * floored at 250, and how many loud frames it spans; merge joins two runs in index order and sums
 * their counts.
 */
package com.lannofen.wavetools;

public class Frame {
    int index = -1;
    int data[], frameCount = 0;
    double absMean, absMean2;

    public Frame() {

    }

    public Frame(int index, int[] data, int frameCount) {
        this.index = index;
        this.data = data;
        this.absMean = Math.max(1, com.lannofen.math.Math.mean(
                com.lannofen.math.Math.abs(data)));
        this.absMean2 = Math.max(this.absMean, 250);
        this.frameCount = frameCount;
    }

    /**
     * Sets frameCount to 1 when the mean reaches the threshold and to 0 otherwise, so sums after
     * merging count loud frames.
     */
    public void isHigher(double threshold) {
        if (this.absMean >= threshold)
            frameCount = 1;
        else
            frameCount = 0;
    }

    public int getSize() {
        return data.length;
    }

    public int[] getClip(Integer sampleRate, double clipSize) {
        return WavClip.clipWave(this.data, sampleRate, clipSize);
    }

    public Frame merge(Frame f) {
        // Index -1 marks the empty no-argument frame, so merging into it returns f itself.
        if (index == -1) {
            // first time
            return f;
        }

        int idx = -1, src1[], src2[];
        int[] new_data = new int[f.getSize() + this.getSize()];

        // The lower index goes first: this at 5 and f at 3 give index 3, with f's samples leading.
        if (f.index < this.index) {
            idx = f.index;
            src1 = f.data;
            src2 = this.data;
        } else {
            idx = this.index;
            src1 = this.data;
            src2 = f.data;
        }
        System.arraycopy(src1, 0, new_data, 0, src1.length);
        System.arraycopy(src2, 0, new_data, src1.length, src2.length);

        return new Frame(idx, new_data, this.frameCount + f.frameCount);
    }
}

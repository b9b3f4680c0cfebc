/*
 * Finds spoken stretches in a loaded WAV file and returns one fixed-length excerpt per stretch.
 * clip cuts the samples into 0.1-second frames, derives a loudness threshold and flags loud
 * frames. It then gathers each run of loud frames, with quiet lead-in and tail frames accepted by
 * findEndIndex, into one merged frame, which addToResults filters and cuts. getClips rescales the
 * kept excerpts to floats.
 */
package com.lannofen.wavetools;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StreamClip {
    Wav wav;

    public StreamClip(String filename) throws IOException {
        wav = new Wav(filename);
    }

    public List<int[]> clip(double clipSize) {
        int times = 1;
        // frames of 0.1 seconds each
        double shiftSeconds = 0.1 / times;
        // At 16000 Hz this gives 1600 samples per frame; readFrames zero-pads the last frame to
        // full length.
        int frameSize = (int) (wav.sampleRate * shiftSeconds);
        List<Frame> frames = new ArrayList<>();
        for (int i = 0, n = 0; i < wav.getnframes(); i += frameSize, n++) {
            int[] samples = wav.readFrames(i, frameSize);
            frames.add(new Frame(n, samples, 0));
        }

        double fileAbsMean = com.lannofen.math.Math.mean(com.lannofen.math.Math.abs(wav.readFrames()));

        double th = chooseThreshold(fileAbsMean, frames);
        for (int i = 0; i < frames.size(); i++) {
            // check if higher than th
            frames.get(i).isHigher(th);
        }

        List<int[]> results = new ArrayList<int[]>();
        Frame voice = new Frame();
        // A voice must span at least 3 loud frames, 0.3 seconds, to be kept.
        int frameCountTh = 3 * times;
        boolean inDecay = false;
        boolean loud = false;

        for (int i = 0; i < frames.size(); i++) {
            Frame f = frames.get(i);
            loud = (f.frameCount == 1);

            if (loud) {
                double delta = 1.0;
                if (i > 0) {
                    // d2 is this frame's mean over the previous frame's mean, e.g. 600 after 400
                    // gives 1.5.
                    delta = new DeltaAbsMean(f, frames.get(i - 1)).d2;
                }

                // a sudden rise after a decay starts a new clip
                if (inDecay && delta > 1.2) {
                    results = addToResults(voice, results, th, frameCountTh, clipSize);
                    voice = new Frame();
                    inDecay = false;
                }

                // A new voice first takes the quiet frames before i that findEndIndex accepts,
                // oldest first; a return of 7 for i = 10 merges frames 7, 8 and 9.
                if (voice.index == -1) {
                    int nPrev = i - findEndIndex(i, -1, frames);
                    for (int j = nPrev; j > 0; j--) {
                        Frame leadIn = frames.get(i - j);
                        // a loud frame here already belongs to the clip closed by the split
                        if (leadIn.frameCount == 0)
                            voice = voice.merge(leadIn);
                    }
                }

                // Once a frame drops to 80% of its predecessor or less, a later rise above 1.2
                // splits the voice.
                if (!inDecay && delta <= 0.8) {
                    inDecay = true;
                }

                voice = voice.merge(f);

            } else {
                // A quiet frame closes the voice after appending this frame and the following
                // quiet frames that findEndIndex accepts.
                if (voice.frameCount > 0) {
                    int nNext = findEndIndex(i, 1, frames) - i;
                    for (int j = 0; j < nNext; j++) {
                        Frame tail = frames.get(i + j);
                        voice = voice.merge(tail);
                    }

                    results = addToResults(voice, results, th, frameCountTh, clipSize);
                    voice = new Frame();
                    inDecay = false;
                }
            }
        }
        // a voice still open at the end of the recording is a spoken part too
        results = addToResults(voice, results, th, frameCountTh, clipSize);

        return results;
    }

    /**
     * Divides by 32767 so 16-bit samples map to roughly -1 to 1.
     */
    public List<float[]> getClips(double clipSize) {
        List<int[]> clips = this.clip(clipSize);

        List<float[]> res = new ArrayList<>();
        for (int i = 0; i < clips.size(); i++) {
            int[] samples = clips.get(i);
            float[] floats = new float[samples.length];
            for (int j = 0; j < samples.length; j++)
                floats[j] = (float) ((float) samples[j] / 32767.0);

            res.add(floats);
        }

        return res;
    }

    /**
     * Walks from pos in the direction of offset over quiet frames whose mean is at most 100 or no
     * more than 2.5% above their neighbor nearer pos, and stops at the first loud or rising frame.
     * It returns the last accepted index, or pos + offset (at least 0) when none passes; going
     * backwards it never examines frame 0.
     */
    private int findEndIndex(int pos, int offset, List<Frame> frames) {
        int begin = pos + offset;
        int index = Math.max(begin, 0);
        boolean lowOrFlat = false;

        Frame prev, curr;
        for (int i = begin; i > 0 && i < frames.size(); i += offset) {
            prev = frames.get(i - offset);
            curr = frames.get(i);

            DeltaAbsMean delta = new DeltaAbsMean(curr, prev);
            lowOrFlat = curr.absMean <= 100 || delta.d2 <= 1.025;
            if (lowOrFlat && curr.frameCount == 0)
                index = i;
            else
                break;
        }
        return index;
    }

    /**
     * Only loud frames count toward frameCountTh; the loudest clipSize window is kept if its mean
     * absolute amplitude reaches two thirds of th, e.g. 400 for th 600, and the same list is
     * returned.
     */
    private List<int[]> addToResults(Frame voice, List<int[]> results,
                                     double th, int frameCountTh, double clipSize) {
        if (voice.frameCount >= frameCountTh) {
            int[] res = voice.getClip(wav.sampleRate, clipSize);
            if (com.lannofen.math.Math.mean(com.lannofen.math.Math.abs(res)) >= (2 * th / 3))
                results.add(res);
        }
        return results;
    }

    /**
     * Sorts frames by floored mean and finds the largest ratio between sorted neighbors; the
     * louder frame of that pair sets th. At least two frames are needed, since Collections.max
     * throws NoSuchElementException on an empty list.
     */
    private double chooseThreshold(double fileAbsMean, List<Frame> frames) {
        List<Frame> sFrames = new ArrayList<>(frames);
        Collections.sort(sFrames, new Comparator<Frame>() {
            @Override
            public int compare(Frame o1, Frame o2) {
                return Double.compare(o1.absMean2, o2.absMean2);
            }
        });

        List<DeltaAbsMean> deltaAbsMeans = new ArrayList<>();
        for (int i = 0; i < sFrames.size() - 1; i++) {
            // check delta absMean
            DeltaAbsMean deltaAbsMean = new DeltaAbsMean(sFrames.get(i),
                    sFrames.get(i + 1));
            deltaAbsMeans.add(deltaAbsMean);
        }

        DeltaAbsMean max = Collections.max(deltaAbsMeans,
                new Comparator<DeltaAbsMean>() {
                    @Override
                    public int compare(DeltaAbsMean o1, DeltaAbsMean o2) {
                        return (o1.d1 <= o2.d1) ? -1 : 1;
                    }

                });
        double th = max.frame.absMean2;
        double absMeanThreshold = fileAbsMean;

        // A mean of exactly 3000 falls through to 500. Above 3000 the deduction uses
        // fileAbsMean/500 * 200, e.g. 5000 gives 5000 - 2000 = 3000.
        if (800 <= fileAbsMean && fileAbsMean < 3000)
            absMeanThreshold = 700;
        else if (fileAbsMean > 3000)
            absMeanThreshold -= (fileAbsMean / 500) * 200;
        else
            absMeanThreshold = 500;

        // The gap-based value stands only from 500 up; e.g. 400 with a file mean of 1200 becomes
        // 700, and with a file mean below 800 it becomes 500.
        if (th < 500)
            th = absMeanThreshold;

        return th;
    }

}

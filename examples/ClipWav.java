/*
 * Command-line demo that opens a WAV file and prints its sample rate, sample size and sample
 * count. It then prints the length and peak of the loudest window of the given seconds, and the
 * length and peak of each clip that StreamClip returns.
 */
import com.lannofen.wavetools.StreamClip;
import com.lannofen.wavetools.Wav;
import com.lannofen.wavetools.WavClip;

import java.util.List;

public class ClipWav {
    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.out.println("usage: java -cp target/classes examples/ClipWav.java recording.wav seconds");
            return;
        }
        // A non-numeric second argument makes parseDouble throw NumberFormatException before any
        // file is opened.
        double seconds = Double.parseDouble(args[1]);

        Wav wav = new Wav(args[0]);
        System.out.println("sample rate " + wav.getSampleRate() + ", sample bytes " + wav.getSampleBytes()
                + ", samples " + wav.getnframes());

        int[] window = new WavClip(args[0], seconds).getClip();
        int peak = 0;
        for (int s : window)
            peak = Math.max(peak, Math.abs(s));
        System.out.println("loudest window: " + window.length + " samples, peak " + peak);

        List<float[]> clips = new StreamClip(args[0]).getClips(seconds);
        System.out.println(clips.size() + " clips");
        for (int i = 0; i < clips.size(); i++) {
            // Clips are floats; StreamClipTest expects them to equal the 16-bit samples divided by
            // 32767, so these peaks come out near 0 to 1.
            float clipPeak = 0;
            for (float s : clips.get(i))
                clipPeak = Math.max(clipPeak, Math.abs(s));
            System.out.println("clip " + i + ": " + clips.get(i).length + " samples, peak " + clipPeak);
        }
    }
}

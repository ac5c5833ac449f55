/*
 * Drives a WaveView through one AnimatorSet built at construction. The wave scrolls endlessly, the
 * water level rises once, and the amplitude swells and shrinks forever, all started together by
 * startWave and ended by stopWave.
 */
package utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.gelitenight.waveview.library.WaveView;

import java.util.ArrayList;
import java.util.List;

public class WaveAnimator {
    private WaveView waveView;
    private AnimatorSet animatorSet;

    public WaveAnimator(WaveView waveView) {
        this.waveView = waveView;
        setupAnimators();
    }
    private void setupAnimators(){
        List<Animator> animators = new ArrayList<>();
        // ObjectAnimator sets each property through the WaveView setter of the matching name, such
        // as setWaveShiftRatio. The wave completes one full shift every 3 seconds, linearly and
        // without end.
        ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
        waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
        waveShiftAnim.setDuration(3000);
        waveShiftAnim.setInterpolator(new LinearInterpolator());
        animators.add(waveShiftAnim);

        // Runs once over 5 seconds, slowing as it nears 80 percent.
        ObjectAnimator waterLevelAnim = ObjectAnimator.ofFloat(waveView, "waterLevelRatio", 0f, 0.8f);
        waterLevelAnim.setDuration(5000);
        waterLevelAnim.setInterpolator(new DecelerateInterpolator());
        animators.add(waterLevelAnim);

        // Reverse mode makes the amplitude go up and back down, each way taking 15 seconds.
        ObjectAnimator amplitudeAnim = ObjectAnimator.ofFloat(waveView, "amplitudeRatio", 0.0001f, 0.055f);
        amplitudeAnim.setRepeatCount(ValueAnimator.INFINITE);
        amplitudeAnim.setRepeatMode(ValueAnimator.REVERSE);
        amplitudeAnim.setDuration(15000);
        amplitudeAnim.setInterpolator(new LinearInterpolator());
        animators.add(amplitudeAnim);


        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
    }
    public void startWave() {
        // The wave is shown before animating, and stopWave does not hide it again.
        waveView.setShowWave(true);
        if (animatorSet != null) {
            animatorSet.start();
        }
    }
    public void stopWave() {
        if (animatorSet != null) {
            animatorSet.end();
        }
    }
}

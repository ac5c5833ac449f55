package utils;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

/**
 * Small view animations: height expand and collapse, fade-out hide, spinning loader, shake and a
 * background color crossfade. All of them must be called on the UI thread.
 */
public class ViewAnimations {

    private static final int DURATION = 300;

    /**
     * Grows the view from 1 px to its measured height and makes it visible. At the end the height
     * is wrap_content again, so later content changes resize it as usual.
     */
    public static void expand(final View view) {
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            view.setVisibility(View.VISIBLE);
            return;
        }
        View parent = view.getParent() instanceof View ? (View) view.getParent() : null;
        int width = parent != null ? parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight() : 0;
        int widthSpec = width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = view.getMeasuredHeight();

        params.height = 1;
        view.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                params.height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : Math.max(1, (int) (targetHeight * interpolatedTime));
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(DURATION);
        view.startAnimation(animation);
    }

    /**
     * Shrinks the view to nothing and then sets it GONE. Its layout height is put back as it was,
     * so a later expand or plain setVisibility shows it at full size.
     */
    public static void collapse(final View view) {
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null || view.getVisibility() == View.GONE) {
            view.setVisibility(View.GONE);
            return;
        }
        final int initialHeight = view.getMeasuredHeight();
        final int layoutHeight = params.height;
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                    params.height = layoutHeight;
                } else {
                    params.height = initialHeight - (int) (initialHeight * interpolatedTime);
                }
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(DURATION);
        view.startAnimation(animation);
    }

    /**
     * Fades the view out, then sets it GONE and restores its alpha.
     */
    public static void hideWithAnimation(final View view) {
        view.animate().alpha(0f).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
            }
        }).start();
    }

    /**
     * Spins the image around its centre until its animation is cleared.
     */
    public static void startLoaderAnimation(Context context, ImageView imageView) {
        RotateAnimation rotate = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        imageView.startAnimation(rotate);
    }

    /**
     * A short horizontal shake, e.g. for a field that failed validation.
     */
    public static Animation createShakeAnimation() {
        float offset = 8 * Resources.getSystem().getDisplayMetrics().density;
        Animation shake = new TranslateAnimation(0, offset, 0, 0);
        shake.setInterpolator(new CycleInterpolator(4));
        shake.setDuration(500);
        return shake;
    }

    /**
     * Animates the background from one color to the other and leaves the last one set.
     */
    public static void crossfadeBackground(final View view, int fromColor, int toColor) {
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setBackgroundColor((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}

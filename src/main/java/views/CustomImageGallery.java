/*
 * Runs a looping slideshow from two stacked image views that take turns holding the current image.
 * A tap on the next or previous arrow, or a tick of the repeating timer started by initAnimation,
 * goes through onClick to a step method. That method moves the shared position with wrap-around,
 * loads the new image into the hidden view and slides both views sideways together. The slide-in
 * animation's end listener then hides the outgoing view and flips isImageView1Visible, which every
 * step reads to choose the view that gets the next image. Steps do nothing until initAnimation
 * supplies the list, because it is null before that.
 */
package views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.goautoticket.partners.R;

import java.util.ArrayList;
import java.util.List;

import utils.ImageLoader;

public class CustomImageGallery extends FrameLayout implements View.OnClickListener {
    /**
     * The arrow buttons; taps on them drive the steps, and the timer clicks the next arrow itself
     * to advance automatically.
     */
    private ImageView nextImageView;
    private ImageView previousImageView;
    /**
     * The two image views that swap roles on each step, one showing the current image while the
     * other waits hidden for the next one.
     */
    private ImageView imageView1;
    private ImageView imageView2;

    /**
     * True while imageView1 holds the current image; only the slide-in end listener flips it, and
     * initAnimation resets it to true.
     */
    private boolean isImageView1Visible = true;
    private Drawable placeHolder;

    /**
     * Index of the image now shown; each step moves it by one and wraps it at both ends.
     */
    private int imagePosition = 0;
    /**
     * Chooses the step method in onClick: 0 takes the list path, 1 the array path; initAnimation
     * sets 0.
     */
    private int sourceType = 0;
    /**
     * Set by stopGalleryAnimation, read on each timer tick and cleared again by initAnimation.
     */
    private boolean isCanceled = false;

    private Animation nextSlideInAnimation;
    private Animation nextSlideOutAnimation;

    private Animation previousSlideInAnimation;
    private Animation previousSlideOutAnimation;
    private List<String> galleryImageArrayList;
    private String[] galleryImageArray;
    private CountDownTimer countDownTimer;

    /**
     * Attached only to the two slide-in animations, so the flag flips once per transition and not
     * once per view.
     */
    private Animation.AnimationListener slideInOutAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {

            // The flag still names the view that was showing before the slide, which is the one
            // that just slid out, so that view is hidden and the flip then points the flag at the
            // newcomer.
            if (isImageView1Visible) {
                imageView1.setVisibility(View.GONE);
            } else {
                imageView2.setVisibility(View.GONE);
            }

            isImageView1Visible = !isImageView1Visible;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };


    public CustomImageGallery(Context context) {
        super(context);
        drawView(null);
    }

    public CustomImageGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawView(attrs);
    }

    public CustomImageGallery(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        drawView(attrs);
    }

    /**
     * These offsets are absolute pixels, so each slide travels 100 px and not the full width: next
     * moves both views left (incoming from +100, outgoing to -100), and previous mirrors that.
     */
    private void createAnimation() {
        nextSlideInAnimation = new TranslateAnimation(100f, 0f, 0f, 0f);
        // Without fill-after each view drops its translation when the animation ends and sits back
        // at its layout position.
        nextSlideInAnimation.setFillAfter(false);
        nextSlideInAnimation.setAnimationListener(slideInOutAnimationListener);

        // No listener here; the matching slide-in has the same duration and reports the end for
        // both views.
        nextSlideOutAnimation = new TranslateAnimation(0f, -100f, 0f, 0f);
        nextSlideOutAnimation.setFillAfter(false);

        previousSlideInAnimation = new TranslateAnimation(-100f, 0f, 0f, 0f);
        previousSlideInAnimation.setFillAfter(false);
        previousSlideInAnimation.setAnimationListener(slideInOutAnimationListener);

        previousSlideOutAnimation = new TranslateAnimation(0f, 100f, 0f, 0f);
        previousSlideOutAnimation.setFillAfter(false);

    }

    /**
     * Inflates the layout into this frame and wires both arrows to onClick; the animations are
     * created here but only get their durations in initAnimation.
     */
    private void drawView(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_custom_gallery, this);

        imageView1 = (ImageView) findViewById(R.id.image_gallery_imageview1);
        imageView2 = (ImageView) findViewById(R.id.image_gallery_imageview2);
        nextImageView = (ImageView) findViewById(R.id.image_gallery_next);
        previousImageView = (ImageView) findViewById(R.id.image_gallery_previous);

        nextImageView.setOnClickListener(this);
        previousImageView.setOnClickListener(this);

        createAnimation();
    }

    /**
     * Steps forward (true) or back (false) by one image in the list; with a null list or fewer
     * than two images it does nothing.
     */
    private void listAnimation(boolean isForward) {
        if (galleryImageArrayList != null && galleryImageArrayList.size() >= 2) {
            if (isForward) {
                // Example with 3 images: next from position 2 gives 3, which is past the last
                // index 2, so it wraps to 0.
                imagePosition++;
                if (imagePosition > galleryImageArrayList.size() - 1) {
                    imagePosition = 0;
                }

                // Both views must be visible for the slide, since the incoming one was left GONE
                // by the previous end listener.
                imageView1.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.VISIBLE);

                // The new image goes into whichever view is hidden, and that view slides in while
                // the shown one slides out.
                if (isImageView1Visible) {
                    ImageLoader.loadImage(getContext(), galleryImageArrayList.get(imagePosition), placeHolder, imageView2);
                    imageView1.startAnimation(nextSlideOutAnimation);
                    imageView2.startAnimation(nextSlideInAnimation);
                } else {
                    ImageLoader.loadImage(getContext(), galleryImageArrayList.get(imagePosition), placeHolder, imageView1);
                    imageView1.startAnimation(nextSlideInAnimation);
                    imageView2.startAnimation(nextSlideOutAnimation);
                }
            } else {
                imagePosition--;
                // Going back from 0 gives -1, which wraps to the last index, for example 2 with 3
                // images.
                if (imagePosition < 0) {
                    imagePosition = galleryImageArrayList.size() - 1;
                }


                imageView1.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.VISIBLE);

                if (isImageView1Visible) {
                    ImageLoader.loadImage(getContext(), galleryImageArrayList.get(imagePosition), placeHolder, imageView2);
                    imageView1.startAnimation(previousSlideOutAnimation);
                    imageView2.startAnimation(previousSlideInAnimation);
                } else {
                    ImageLoader.loadImage(getContext(), galleryImageArrayList.get(imagePosition), placeHolder, imageView1);
                    imageView1.startAnimation(previousSlideInAnimation);
                    imageView2.startAnimation(previousSlideOutAnimation);

                }


            }
        }
    }

    /**
     * Gives all four animations one shared length, so the in and out slides of a step finish
     * together.
     */
    private void setAnimationTime(int time) {
        // The slide ends well before the next tick, whose move relies on the slide-in's end
        // listener having flipped isImageView1Visible.
        long duration = Math.min(time / 2, 500);
        // Example: time 3000 gives min(1500, 500) = 500 ms, and time 600 gives 300 ms; integer
        // division rounds an odd time down.
        nextSlideInAnimation.setDuration(duration);
        nextSlideOutAnimation.setDuration(duration);
        previousSlideInAnimation.setDuration(duration);
        previousSlideOutAnimation.setDuration(duration);
    }

    /**
     * Cancels any earlier timer, so repeated initAnimation calls leave only one timer clicking.
     */
    private void startAnim(int time) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The interval argument is the period between automatic steps; onFinish is empty, so
        // nothing happens if the timer finishes.
        countDownTimer = new CountDownTimer(Long.MAX_VALUE, time) {
            @Override
            public void onTick(long l) {
                // Stopping is lazy: stopGalleryAnimation only sets the flag, and the timer cancels
                // itself on its next tick without stepping.
                if (isCanceled) {
                    cancel();
                } else {
                    // Clicking the arrow reuses onClick, so automatic steps take exactly the path
                    // of a user tap.
                    nextImageView.performClick();
                }
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    /**
     * Same stepping as listAnimation, with the length check and wrap limits taken from
     * galleryImageArray; onClick chooses it when sourceType is 1.
     */
    private void stringArrayAnimation(boolean isForward) {
        if (galleryImageArray != null && galleryImageArray.length >= 2) {
            if (isForward) {
                imagePosition++;
                if (imagePosition > galleryImageArray.length - 1) {
                    imagePosition = 0;
                }

                imageView1.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.VISIBLE);

                if (isImageView1Visible) {
                    ImageLoader.loadImage(getContext(), galleryImageArrayList.get(imagePosition), placeHolder, imageView2);
                    imageView1.startAnimation(nextSlideOutAnimation);
                    imageView2.startAnimation(nextSlideInAnimation);
                } else {
                    ImageLoader.loadImage(getContext(), galleryImageArrayList.get(imagePosition), placeHolder, imageView1);
                    imageView1.startAnimation(nextSlideInAnimation);
                    imageView2.startAnimation(nextSlideOutAnimation);
                }
            } else {
                imagePosition--;
                if (imagePosition < 0) {
                    imagePosition = galleryImageArray.length - 1;
                }


                imageView1.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.VISIBLE);

                if (isImageView1Visible) {
                    ImageLoader.loadImage(getContext(), galleryImageArrayList.get(imagePosition), placeHolder, imageView2);
                    imageView1.startAnimation(previousSlideOutAnimation);
                    imageView2.startAnimation(previousSlideInAnimation);
                } else {
                    ImageLoader.loadImage(getContext(), galleryImageArrayList.get(imagePosition), placeHolder, imageView1);
                    imageView1.startAnimation(previousSlideInAnimation);
                    imageView2.startAnimation(previousSlideOutAnimation);

                }


            }
        }
    }

    /**
     * This loads the first image into imageView1 and starts the animation. It needs a gallery image list and the
     * time period for the animation to keep repeating.
     *
     * @param arrayList
     * @param time
     */
    public void initAnimation(List<String> arrayList, int time) {

        // Resets to the state the end listener expects: position 0, flag true, imageView1 shown
        // and imageView2 gone.
        sourceType = 0;
        imagePosition = 0;
        isImageView1Visible = true;
        imageView1.setVisibility(View.VISIBLE);
        imageView2.setVisibility(View.GONE);
        isCanceled = false;
        // The caller's items go into a new list, so adding to or removing from the caller's list
        // later does not change the slideshow.
        galleryImageArrayList = new ArrayList<>();
        galleryImageArrayList.addAll(arrayList);
        placeHolder = ContextCompat.getDrawable(getContext(), R.drawable.ic_bus_logo);
        // An empty list makes get(0) throw here; a single image is shown, but the steps ignore it
        // because they need at least two.
        ImageLoader.loadImage(getContext(), galleryImageArrayList.get(0), placeHolder, imageView1);
        // Durations are set before the timer starts, so the first automatic step already uses
        // them.
        setAnimationTime(time);
        startAnim(time);
    }

    /**
     * Only the timer reads this flag, so taps on the arrows still step after it is set.
     */
    public void stopGalleryAnimation() {
        isCanceled = true;
    }

    @Override
    public void onClick(View view) {

        // Other view ids match no case; a sourceType other than 0 or 1 makes both arrows do
        // nothing.
        switch (view.getId()) {
            case R.id.image_gallery_next:
                if (sourceType == 0) {
                    listAnimation(true);
                } else if (sourceType == 1) {
                    stringArrayAnimation(true);
                }
                break;
            case R.id.image_gallery_previous:
                if (sourceType == 0) {
                    listAnimation(false);
                } else if (sourceType == 1) {
                    stringArrayAnimation(false);
                }
                break;
        }
    }


}

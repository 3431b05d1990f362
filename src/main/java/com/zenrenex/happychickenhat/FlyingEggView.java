/*
 * Flies an egg with flapping wings across the screen from left to right, then removes itself from
 * its parent once the flight ends. The wings flap with view animations loaded from resources,
 * while the flight is an ObjectAnimator on translationX; detaching from the window clears both.
 * For the resource name "net_app", the body is handed to ChickenUtils.applyBanner instead of
 * getting an egg image.
 */
package com.zenrenex.happychickenhat;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.helper.AppHelper;
import com.iooi.peppapig.happychicken2.R;

public class FlyingEggView extends FrameLayout implements Animator.AnimatorListener {
    private Context context = null;
    private ImageView leftWing;
    private ImageView eggBody;
    private ImageView rightWing;
    private ObjectAnimator flyAnimator;

    public FlyingEggView(Context context, String resourceName) {
        super(context);
        this.context = context;
        android.view.LayoutInflater.from(context).inflate(R.layout.flip_layout, this);
        leftWing = this.findViewById(R.id.fly_left);
        eggBody = this.findViewById(R.id.egg_body);
        rightWing = this.findViewById(R.id.fly_right);
        if (TextUtils.equals(resourceName, "net_app")) {
            ChickenUtils.applyBanner(eggBody);
        } else {
            eggBody.setImageDrawable(ChickenUtils.getEggDrawable(context, resourceName));
        }
        // 翅膀飞的扇动效果
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.fly_right_anim);
        anim.setInterpolator(new LinearInterpolator());
        rightWing.startAnimation(anim);
        anim = AnimationUtils.loadAnimation(context, R.anim.fly_left_anim);
        anim.setInterpolator(new LinearInterpolator());
        leftWing.startAnimation(anim);

        // 飞过屏幕的动画
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        final float imageWidth = AppHelper.dpToPx(getContext(), 150.0F);
        // The flight distance is the screen width plus 150 dp, timed at 20 ms per dp. For example,
        // 1080 px at density 3 with 450 px added gives 1530 px, which is 510 dp, so the flight
        // takes 10.2 s.
        float w = metrics.widthPixels + imageWidth;
        int dp = (int)(w/metrics.density);
        flyAnimator = ObjectAnimator.ofFloat(this, "translationX", 0, w);
        flyAnimator.setDuration(dp * 20);
        flyAnimator.start();
        flyAnimator.addListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        leftWing.clearAnimation();
        rightWing.clearAnimation();
        // Cancelling stops the flight on a detached view, and it also delivers onAnimationEnd.
        if (flyAnimator != null) {
            flyAnimator.cancel();
        }
        this.clearAnimation();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Removal happens only while a parent is still set, so an end that arrives after the view
        // has gone does nothing.
        if (this.getParent() != null) {
            ((ViewGroup)this.getParent()).removeView(this);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }
}

/*
 * Plays out an egg's life at a touch point through three animators chained in onAnimationEnd.
 * After 8 s the egg shakes, then it shows a broken shell with sound 4 and rocks once more. Then it
 * swaps in a half-size chick that pecks every 1.5 s and slides left off the screen, after which
 * the view removes itself. The parent sets touchX and touchY and uses them as the egg's bottom
 * center.
 */
package com.zenrenex.happychickenhat;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class FallingChickenView extends FrameLayout implements Animator.AnimatorListener {
    private String resName = null;
    private Context context = null;
    private ImageView image = null;
    private ObjectAnimator slideAnimator;
    private ObjectAnimator settleAnimator;
    private ObjectAnimator shakeAnimator;
    private BigChickenView chicken;
    int touchX = 0;
    int touchY = 0;

    public FallingChickenView(Context context, String resourceName) {
        super(context);
        this.resName = resourceName;
        this.context = context;
        image = new ImageView(this.context);
        image.setImageDrawable(ChickenUtils.getEggDrawable(context, resourceName));
        addView(image, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        //延时后左右摇晃
        shakeAnimator = ObjectAnimator.ofFloat(this, "rotation", -30, 30, 0, -30, 30, 0);
        shakeAnimator.setStartDelay(8000);
        shakeAnimator.setDuration(500);
        shakeAnimator.start();
        shakeAnimator.addListener(this);
    }

    @Override
    public void onAnimationCancel(Animator arg0) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Animators are told apart by identity, and any end that comes from neither the shake nor
        // the settle is taken as the end of the slide.
        if (shakeAnimator == animator) {
            Drawable drawable = ChickenUtils.getBrokenEggDrawable(context, resName);
            image.setImageDrawable(drawable);//破壳
            SoundPlayer player = SoundPlayer.getInstance(context);
            player.playSound(4);//破壳声音
            settleAnimator = ObjectAnimator.ofFloat(this, "rotation", 0, -30, 30, 0);
            settleAnimator.setStartDelay(200);
            settleAnimator.setDuration(200);
            settleAnimator.start();
            settleAnimator.addListener(this);
        } else if (settleAnimator == animator){
            chicken = new BigChickenView(context, resName);
            // State 2 makes the chick peck with sound 1 and keep its wings when it jumps.
            chicken.state = 2;
            chicken.setScaleX(0.5f);
            chicken.setScaleY(0.5f);
            removeAllViews();
            LayoutParams ivParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            addView(chicken, ivParam);
            chicken.idleDelay = 1000;
            chicken.peck();
            //出屏幕，向左爬行
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int w = metrics.widthPixels;
            // The slide's duration is 10 ms per dp of screen width. For example, 1080 px at
            // density 3 is 360 dp, so the slide takes 3.6 s.
            int dp = (int)(w/metrics.density);
            slideAnimator = ObjectAnimator.ofFloat(this, "translationX", 0, -w);
            slideAnimator.setStartDelay(100);
            slideAnimator.setDuration(dp * 10);
            slideAnimator.start();
            slideAnimator.addListener(this);
        }else {
            ((ViewGroup)this.getParent()).removeView(FallingChickenView.this);
            // Stopping the chick ends its peck loop together with the view's removal.
            chicken.stopped = true;
        }
    }

    @Override
    public void onAnimationRepeat(Animator arg0) {

    }

    @Override
    public void onAnimationStart(Animator arg0) {
    }

}

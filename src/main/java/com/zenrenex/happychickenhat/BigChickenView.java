/*
 * Draws a chicken from image parts and animates it. Its wings bob in an endless loop, jump() hops
 * it up, sideways and back down, and a Handler drives an idle peck loop. peck() opens the mouth,
 * closes the eye and plays a sound, and ResetFaceRunnable restores the face 500 ms later and
 * queues message 1 after idleDelay, whose handler calls peck() again. The end of a jump queues an
 * immediate peck, so the loop starts or restarts there. The stopped flag ends the loop, and state
 * picks the peck sound and whether the wings turn into feet during a jump.
 */
package com.zenrenex.happychickenhat;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iooi.peppapig.happychicken2.R;

public class BigChickenView extends FrameLayout implements Animator.AnimatorListener {
    private String resName = null;
    private ImageView mainPart = null;
    private ImageView mouth = null;
    private ImageView eye = null;
    private Drawable mouthDrawable = null;
    private Drawable mouthOpenDrawable = null;
    private Drawable eyeOpenDrawable = null;
    private Drawable eyeClosedDrawable = null;
    private ImageView leftWing = null;
    private ImageView rightWing = null;
    private ImageView feet = null;
    private AnimatorSet jumpSet = null;
    /**
     * Milliseconds from the face reset to the next peck, so one idle cycle lasts idleDelay plus
     * the 500 ms open-mouth time, 12.5 s by default.
     */
    int idleDelay = 12000;
    /**
     * Stays 1 unless a caller changes it, and FallingChickenView sets 2 for a hatched chick. Only
     * state 1 swaps wings for feet while jumping, and it pecks with sound 2 instead of sound 1.
     */
    int state = 1;
    /**
     * ChickenLayout sets these and lays the view out with its bottom center at this point.
     */
    int centerX = 0;
    int centerY = 0;
    boolean stopped = false;  // 移出屏幕时设为true
    private Context context = null;

    public BigChickenView(Context context, String resName) {
        super(context);

        this.resName = resName;
        this.context = context;
        // 创建布局
        android.view.LayoutInflater.from(context).inflate(R.layout.big_chicken, this);
        mainPart = this.findViewById(R.id.main_part);
        mouth = this.findViewById(R.id.mouth);
        eye = this.findViewById(R.id.eye);
        leftWing = this.findViewById(R.id.left);
        rightWing = this.findViewById(R.id.right);
        feet = this.findViewById(R.id.feet_jump);
        setImages(context, this.resName);
        mouthDrawable = getResources().getDrawable(R.drawable.mouth);
        mouthOpenDrawable = getResources().getDrawable(R.drawable.mouth_open);
        eyeOpenDrawable = getResources().getDrawable(R.drawable.eye);
        eyeClosedDrawable = getResources().getDrawable(R.drawable.eye_close);

        //扇动翅膀设置
        ObjectAnimator leftAnim = ObjectAnimator.ofFloat(leftWing, "translationY", 0, -10);
        leftAnim.setDuration(500);
        ObjectAnimator rightAnim = ObjectAnimator.ofFloat(rightWing, "translationY", 0, -10);
        rightAnim.setDuration(500);
        rightAnim.setStartDelay(500 - 168);
        leftAnim.setRepeatCount(ObjectAnimator.INFINITE);
        rightAnim.setRepeatCount(ObjectAnimator.INFINITE);
        AnimatorSet set = new AnimatorSet();
        set.play(leftAnim).with(rightAnim);
        set.setDuration(500);
        set.start();
    }

    public void setImages(Context context, String resName) {
        this.resName = resName;
        mainPart.setImageDrawable(ChickenUtils.getChickenBodyDrawable(context, resName));
        leftWing.setImageDrawable(ChickenUtils.getLegDrawable(context, resName));
        rightWing.setImageDrawable(ChickenUtils.getLegDrawable(context, resName));
        feet.setImageDrawable(ChickenUtils.getJumpFootDrawable(context, resName));
    }

    // 触摸跳跃的动画
    public void jump() {
        // 先向上跳起自身一半高度，再向右移动自身一半宽度，最后落回原高度。
        if (jumpSet == null) {
            // The size is read only when the set is first built, so later jumps reuse these
            // distances. For example, a 300×400 view rises 200 px and shifts 150 px right.
            int h = getMeasuredHeight();
            int w = getMeasuredWidth();
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(this, "translationX", 0, 0);
            anim1.setDuration(0);
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(this, "translationY", -h / 2);
            anim2.setDuration(100);
            ObjectAnimator anim3 = ObjectAnimator.ofFloat(this, "translationX", 0, w / 2);
            anim3.setDuration(100);
            ObjectAnimator anim4 = ObjectAnimator.ofFloat(this, "translationY", 0);
            anim4.setDuration(100);
            jumpSet = new AnimatorSet();
            jumpSet.playSequentially(anim1, anim2, anim3, anim4);
            // An AnimatorSet duration overrides each child's, so all four steps, the first one
            // included, run 300 ms each.
            jumpSet.setDuration(300);
            jumpSet.addListener(this);
        }
        // Cancelling and zeroing the translation makes a tap during a jump restart it from the
        // laid-out place instead of from mid-air. Cancelling a running set also delivers
        // onAnimationEnd, so a quick second tap pecks before the new jump.
        jumpSet.cancel();
        this.setTranslationY(0);
        this.setTranslationX(0);
        jumpSet.start();
    }

    // 啄头和眼睛的动作和音效
    public void peck() {
        // Clearing pending message 1 first keeps at most one peck queued, whether peck came from
        // the handler, a jump end or a direct call. The stopped check comes after it, so a
        // detached view also empties its queue.
        handler.removeMessages(1);
        if (stopped) return;
        mouth.setImageDrawable(mouthOpenDrawable);   // 点头时张开嘴
        eye.setImageDrawable(eyeClosedDrawable);  // 点头时闭上眼睛
        SoundPlayer player = SoundPlayer.getInstance(context);
        int op = 1;
        if (state == 1) {
            //正常状态，先停止再重新播放大鸡音效
            player.stopSound(2);
            op = 2;
        }
        player.playSound(op);   // 播放音效
        mouth.postDelayed(new ResetFaceRunnable(), 500);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            peck();
        }
    };

    class ResetFaceRunnable implements Runnable {
        @Override
        public void run() {
            mouth.setImageDrawable(mouthDrawable);  // 恢复闭嘴
            eye.setImageDrawable(eyeOpenDrawable);  // 恢复睁开眼睛
            handler.sendEmptyMessageDelayed(1, idleDelay);  // 延时发送消息，触发点头动作
        }
    }

    @Override
    public void onAnimationCancel(Animator arg0) {
    }

    @Override
    public void onAnimationEnd(Animator arg0) {
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
        if (state == 1) {
            leftWing.setVisibility(View.VISIBLE);
            rightWing.setVisibility(View.VISIBLE);
            feet.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Gone from the screen, as when the activity is destroyed: no further peck runs.
        stopped = true;
        // A face reset still pending on mouth will queue message 1 once more, but peck then
        // returns at the stopped check.
        handler.removeMessages(1);
    }

    @Override
    public void onAnimationRepeat(Animator arg0) {

    }

    @Override
    public void onAnimationStart(Animator arg0) {
        // 跳起时，翅膀变成脚爪。在跳起的过程中一直是脚爪。
        if (state == 1) {
            // INVISIBLE, unlike GONE, keeps the wings taking part in layout while they are hidden.
            leftWing.setVisibility(View.INVISIBLE);
            rightWing.setVisibility(View.INVISIBLE);
            feet.setVisibility(View.VISIBLE);
        }
    }
}

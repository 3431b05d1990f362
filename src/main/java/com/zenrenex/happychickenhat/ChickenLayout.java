/*
 * Hosts one chicken and adds a new egg view at each touch-down. onTouchEvent adds the egg under
 * the chicken, makes the chicken jump, moves the chicken's anchor to the touch point, plays sound
 * 3 and raises the activity's score. onLayout then places every child from the anchor stored on
 * it. The chicken's anchor is set to the layout's center on the first layout pass only.
 */
package com.zenrenex.happychickenhat;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ChickenLayout extends FrameLayout {

    private String resName = null;

    private Context context = null;
    private BigChickenView chicken = null;
    private MainActivity activity = null;
    private boolean firstLayout = true;

    public ChickenLayout(Context context, String resourceName) {
        super(context);
        this.resName = resourceName;
        this.context = context;
        // 创建一个小鸡屏幕中间
        chicken = new BigChickenView(this.context, this.resName);
        addView(chicken, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setResourceName(String resourceName) {
        this.resName = resourceName;
        if (chicken != null) {
            chicken.setImages(context, this.resName);
        }
    }

    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every child that is not a FallingChickenView is cast to BigChickenView, so only these
        // two types may be added here. Each child is placed with its bottom center at its anchor.
        // For example, in a 1080×1920 layout with a 300×400 chicken, the first pass gives centerX
        // 540 and centerY 1160, so the chicken spans x 390 to 690 and y 760 to 1160.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int childW = child.getMeasuredWidth();
            int childH = child.getMeasuredHeight();
            if (!(child instanceof FallingChickenView)) {
                if (firstLayout) {
                    ((BigChickenView) child).centerX = getMeasuredWidth() / 2;
                    ((BigChickenView) child).centerY = getMeasuredHeight() / 2 + childH / 2;
                    firstLayout = false;
                }
                t = ((BigChickenView) child).centerY - childH;
                l = ((BigChickenView) child).centerX - childW / 2;
                child.layout(l, t, l + childW, t + childH);
            } else if (child.getVisibility() != View.GONE) {
                l = ((FallingChickenView) child).touchX - childW / 2;
                t = ((FallingChickenView) child).touchY - childH;
                child.layout(l, t, l + childW, t + childH);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float touchX = event.getX();
            float touchY = event.getY();
            // 创建一个FallingChickenView
            FallingChickenView falling = new FallingChickenView(context, resName);
            falling.touchX = (int) touchX;
            falling.touchY = (int) touchY;
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Inserting at childCount - 1 keeps the chicken as the last child, drawn above every
            // egg. Adding a view also requests the layout pass that moves the chicken to the
            // anchor set below.
            addView(falling, this.getChildCount() - 1, params);

            //BigChikenView 相关操作
            touchX = event.getX();
            touchY = event.getY();
            chicken.jump();
            chicken.centerX = (int) touchX;
            chicken.centerY = (int) touchY;
            SoundPlayer player = SoundPlayer.getInstance(context);
            player.stopSound(3);
            player.playSound(3);//播放下蛋声音


            // setActivity must have run before the first touch-down.
            activity.incrementScore();
        }
        return consumed;
    }
}

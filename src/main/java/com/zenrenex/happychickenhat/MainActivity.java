/*
 * Runs the game screen: it hosts a ChickenLayout, keeps the session score and the stored record,
 * and schedules ads and flying eggs. onResume starts a Timer whose background thread posts message
 * 2 every five seconds. The main-thread handler then adds one FlyingEggView at a time, and tapping
 * the egg either switches the chicken's character or opens the configured store link. Message 0
 * fires after two minutes without a score and tries an interstitial, which pausing suppresses.
 * onPause stops the timer, drops that message, saves the record and mutes sound.
 */
package com.zenrenex.happychickenhat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.tracking.EventTracker;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.helper.AppHelper;
import com.zenrenex.happychickenhat.ads.AdMobUtils;
import com.zenrenex.happychickenhat.ads.NetworkChecker;
import com.zenrenex.happychickenhat.ads.PhotoPermission;
import com.zenrenex.happychickenhat.ads.RemoteConfig;
import com.iooi.peppapig.happychicken2.R;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import me.iwf.photopicker.PhotoPicker;

public class MainActivity extends com.zenrenex.happychickenhat.ads.MainActivity implements View.OnClickListener {
    /**
     * Delay in milliseconds before an idle ad attempt: 120000 ms is two minutes, restarted on
     * every score and every resume.
     */
    private int refreshIntervalMs = 120000;
    /**
     * Caps the clickInterval multiplier, so the number of egg taps between ad attempts grows 3, 6,
     * 9 and then stays at 9.
     */
    private int maxClickInterval = 3;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.main);
        splashLayout = findViewById(R.id.splash_layout);
        contentContainer = findViewById(R.id.contents_main);
        defaultChickenImage = findViewById(R.id.chicken_default_img);
        // The default chicken button always shows "molly" and stays hidden until an egg switches
        // the chicken to another character.
        defaultChickenImage.setImageDrawable(ChickenUtils.getChickenDrawable(this, "molly"));
        defaultChickenImage.setVisibility(View.GONE);
        defaultChickenImage.setOnClickListener(this);
        context = this;
        hasSplash = false;
        // Tablets are locked to landscape with a translucent status bar; everything else is locked
        // to portrait.
        if (getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        chickenView = new ChickenLayout(context, "molly");
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentContainer.addView(chickenView, layoutParams);
        chickenView.setActivity(this);
        SoundPlayer.getInstance(context);

        prefs = getSharedPreferences("share_data", Context.MODE_PRIVATE);
        // Best score stored under "total_record". It is 0 when nothing was saved, which onResume
        // uses to hide the record text.
        totalRecord = prefs.getInt("total_record", 0);
        sessionScoreText = findViewById(R.id.score2);
        recordText = findViewById(R.id.score4);
        scoreImage = findViewById(R.id.score_image);
        recordText.setText("" + totalRecord);
        scoreImage.setOnClickListener(this);

        backgroundView = findViewById(R.id.bg_view);
        // Runs now and again after remote config completes; the second call only replaces the
        // click listener.
        setupPickPhoto();
        // admob
        loadBanner();

        RemoteConfig.debug = false;
        // The fetch completes asynchronously. Ad setup and the promotion image load run only after
        // it completes, and loadBanner runs again after that setup.
        RemoteConfig.fetch(this, new RemoteConfig.ConfigCallback() {
            @Override
            public void onComplete() {
                setupPickPhoto();
                ChickenUtils.loadBannerImage(MainActivity.this);
                AdMobUtils.getInstance().init(MainActivity.this);
                AdMobUtils.getInstance().createInterstitial(MainActivity.this);
                loadBanner();
            }
        });
        // Also tries at once, before the fetch completes; loadBannerImage returns immediately if
        // the URL is still empty.
        ChickenUtils.loadBannerImage(this);
    }

    /**
     * Clearing the container first keeps a single banner when this runs both at creation and after
     * remote config. A null view leaves the container as it was.
     */
    final void loadBanner() {
        AdView adView = AdMobUtils.getInstance().createBannerView(this);
        if (adView != null) {
            RelativeLayout vg = findViewById(R.id.banner_adcontainer);
            vg.removeAllViews();
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            vg.addView(adView, lp);
        }
    }

    final void setupPickPhoto() {
        ImageView view = findViewById(R.id.pick_photo);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PhotoPermission.check(MainActivity.this)) {
                    return;
                }
                EventTracker.onEvent(MainActivity.this, "click_background_setting");
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                int screenHeight = getResources().getDisplayMetrics().heightPixels;
                // Single-photo picker with cropping at the full screen size in pixels. The result
                // comes back through onActivityResult with CROP_CODE.
                new PhotoPicker.PhotoPickerBuilder()
                        .setPhotoCount(1)
                        .setShowCamera(false).setCrop(true).setCropXY(screenWidth, screenHeight)
                        .setCropColors(R.color.colorPrimary, R.color.colorPrimaryDark)
                        .start(MainActivity.this);
                tryShowAd();
            }
        });
    }

    // 背景的设置，相册
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only CROP_CODE with RESULT_OK changes the background, loading the returned file
        // path into backgroundView.
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.CROP_CODE) {
            EventTracker.onEvent(this, "click_backgound_album");
            String path = data.getStringExtra(PhotoPicker.KEY_CAMEAR_PATH);
            // Loading through the application context ties Glide's request to the app rather than
            // to this activity's lifecycle.
            Glide.with(getApplicationContext()).load(Uri.fromFile(new File(path))).into(backgroundView);
        }
    }

    // 得分后重置广告计时并刷新分数显示
    public final void incrementScore() {
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, refreshIntervalMs);
        currentScore++;
        sessionScoreText.setText(String.valueOf(currentScore));
        // The record updates live but is written to preferences only in onPause.
        if (currentScore > totalRecord) {
            totalRecord = currentScore;
            recordText.setText(String.valueOf(totalRecord));
            recordText.setVisibility(View.VISIBLE);
        }
    }

    // 0: 长时间未得分时尝试展示广告；2: 定时放出飞行的小鸡
    private Handler handler = new Handler() {
        // The handler was created on the main thread with its default looper, so messages posted
        // from the Timer thread are handled on the UI thread, where views may be changed.
        @Override
        public final void handleMessage(Message message) {
            if (message.what == 0) {
                tryShowAd();
            } else if (message.what == 2) {
                // At most one egg exists at a time: a tick is skipped while the previous egg is
                // still in splashLayout.
                if (splashLayout.getChildCount() > 0) {
                    return;
                }
                final String character = ChickenUtils.pickRandomCharacter(MainActivity.this);
                FlyingEggView eggView = new FlyingEggView(MainActivity.this, character);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.topMargin = AppHelper.dpToPx(MainActivity.this, 100.0F);
                // The negative left margin of 150 dp starts the egg past the left edge, 100 dp
                // below the top.
                lp.leftMargin = -AppHelper.dpToPx(MainActivity.this, 150.0F);
                splashLayout.addView(eggView, lp);
                eggView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!checkNetwork()) {
                            return;
                        }
                        // Clearing splashLayout removes this egg, which lets the next timer tick
                        // add a new one.
                        splashLayout.removeAllViews();
                        if (TextUtils.equals(character, "net_app")) {
                            ChickenUtils.openAppStore(MainActivity.this);
                            EventTracker.onEvent(MainActivity.this, "click_net_app");
                        } else {
                            defaultChickenImage.setVisibility(View.VISIBLE);
                            if (chickenView != null) {
                                chickenView.setResourceName(character);
                                // Keeping ChickenUtils in step makes the next pick avoid the
                                // character now on screen.
                                ChickenUtils.setCurrentCharacter(character);
                            }
                            EventTracker.onEvent(MainActivity.this, character + "_chicken");
                            clickCount++;
                            // Worked example: with clickInterval 1, times is 1 and an ad is tried
                            // on the 3rd tap. A shown ad raises clickInterval to 2, so the next
                            // try comes after 6 taps, then after 9, and times stays capped at 3
                            // after that. A failed ad still resets clickCount but keeps the same
                            // spacing.
                            int times = Math.min(maxClickInterval, clickInterval);
                            if (clickCount % (3 * times) == 0) {
                                clickCount = 0;
                                if (tryShowAd()) {
                                    clickInterval++;
                                }
                            }
                        }
                    }
                });
            }
        }
    };

    // 尝试播放广告
    private boolean paused;

    /**
     * Returns whether an interstitial was shown. Nothing is tried while paused, so handler events
     * that arrive after onPause show no ad.
     */
    final boolean tryShowAd() {
        if (!paused) {
            return AdMobUtils.getInstance().showInterstitial(this);
        }
        return false;
    }

    ChickenLayout chickenView;
    // 生命周期，暂停
    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        // 只要退出游戏就会保存分数
        prefs.edit().putInt("total_record", totalRecord).commit();
        // Dropping the pending idle attempt means no ad countdown runs while paused; onResume
        // posts a fresh one.
        handler.removeMessages(0);
        SoundPlayer.getInstance(context).setMuted(true);
    }

    private Timer refreshTimer;
    // 游戏显示的生命周期
    @Override
    public void onResume() {
        super.onResume();
        hideSystemUi();
        // Cancelling any earlier Timer leaves only one egg timer running. A cancelled Timer cannot
        // be scheduled again, so a new instance is created.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTimer = new Timer();
        // First egg after 1 s, then every 5 s. The task runs on the Timer's own thread and only
        // posts message 2, leaving the view work to the handler.
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(2);
            }
        }, 1000, 5000);
        // A record of 0 means there is nothing to show yet, so the text stays invisible until
        // incrementScore sets a record.
        if (totalRecord == 0) {
            recordText.setVisibility(View.INVISIBLE);
        } else {
            recordText.setVisibility(View.VISIBLE);
        }
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, refreshIntervalMs);
        paused = false;
        SoundPlayer.getInstance(context).setMuted(false);
    }

    // 隐藏系统栏，沉浸式全屏
    private void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    // 网络相关
    final boolean checkNetwork() {
        if (!NetworkChecker.isConnected(this)) {
            Toast.makeText(this, "WIFI 4G... Please connect to the network", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    ImageView defaultChickenImage;
    private SharedPreferences prefs;
    private int totalRecord;
    private int currentScore;
    private TextView sessionScoreText;
    private TextView recordText;
    private ImageView scoreImage;
    private ImageView backgroundView;
    private ViewGroup contentContainer;
    private Context context;
    private boolean hasSplash = false;
    public RelativeLayout splashLayout = null;

    /**
     * Egg taps since the last ad attempt; reset to 0 at each attempt.
     */
    int clickCount = 0;
    /**
     * Multiplier for the tap spacing, raised only when an attempt actually shows an ad and capped
     * through maxClickInterval.
     */
    int clickInterval = 1;

    @Override
    public void onClick(View v) {
        if (!checkNetwork()) {
            return;
        }
        switch (v.getId()) {
            case R.id.chicken_default_img:
                // Returning to "molly" also updates ChickenUtils, so the next egg will not offer
                // the character already on screen. The button stays hidden until another character
                // is chosen.
                tryShowAd();
                if (chickenView != null) {
                    chickenView.setResourceName("molly");
                    ChickenUtils.setCurrentCharacter("molly");
                }
                defaultChickenImage.setVisibility(View.GONE);
                EventTracker.onEvent(this, "click_default_chicken");
                break;
            case R.id.score_image:
                tryShowAd();
                RankDialog dialog = new RankDialog(this, 0);
                dialog.show();
                EventTracker.onEvent(this, "rank");
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        hideSystemUi();
                    }
                });
                break;
        }
    }
}

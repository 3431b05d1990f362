/*
 * Maps a character name to drawable resources, picks which character each flying egg carries, and
 * keeps a downloaded promotion image. Every drawable lookup builds a resource name from the
 * character, with an empty name treated as "molly", and resolves it by name at run time. The
 * picker shares static state with the rest of the class: currentCharacter, set through
 * setCurrentCharacter, is excluded from picks, and bannerDrawable, filled by loadBannerImage, must
 * be present before a pick can become "net_app".
 */
package com.zenrenex.happychickenhat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.helper.AppHelper;
import com.zenrenex.happychickenhat.ads.RemoteConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class ChickenUtils {
    /**
     * Looks the name up among drawables in the app's own package. getIdentifier returns 0 when
     * nothing matches, and getDrawable then throws Resources.NotFoundException, so every built
     * name must match an existing drawable.
     */
    private static Drawable getDrawableByName(Context context, String name) {
        return context.getResources().getDrawable(
                context.getResources().getIdentifier(name, "drawable", context.getPackageName()));
    }

    public static Drawable getChickenDrawable(Context context, String character) {
        return getDrawableByName(context, "chicken_" + (TextUtils.isEmpty(character) ? "molly" : character));
    }

    public static Drawable getChickenBodyDrawable(Context context, String character) {
        return getDrawableByName(context, "chicken_body_" + (TextUtils.isEmpty(character) ? "molly" : character));
    }

    public static Drawable getEggDrawable(Context context, String character) {
        return getDrawableByName(context, "egg_" + (TextUtils.isEmpty(character) ? "molly" : character));
    }

    public static Drawable getBrokenEggDrawable(Context context, String character) {
        return getDrawableByName(context, "egg_" + (TextUtils.isEmpty(character) ? "molly" : character) + "_broken");
    }

    public static Drawable getLegDrawable(Context context, String character) {
        character = TextUtils.isEmpty(character) ? "molly" : character;
        // "hat" and "molly" share the plain foot image. A name missing from the chain below, such
        // as "net_app", also falls through to "foot".
        boolean defaultImage = TextUtils.equals(character, "hat") || TextUtils.equals(character, "molly");
        String resourceName = "foot";
        if (!defaultImage) {
            if (TextUtils.equals(character, "green")) {
                resourceName = "leg_yellow";
            } else if (TextUtils.equals(character, "red")) {
                resourceName = "leg_red";
            } else if (TextUtils.equals(character, "yellow")) {
                resourceName = "leg_green";
            } else if (TextUtils.equals(character, "christmas")) {
                resourceName = "leg_red";
            } else if (TextUtils.equals(character, "mmm")) {
                resourceName = "leg_yellow";
            }
        }
        return getDrawableByName(context, resourceName);
    }

    public static Drawable getJumpFootDrawable(Context context, String character) {
        character = TextUtils.isEmpty(character) ? "molly" : character;
        // Same selection as getLegDrawable with jump variants; "hat", "molly" and unlisted names
        // end at feet_jump.
        boolean defaultImage = TextUtils.equals(character, "hat") || TextUtils.equals(character, "molly");
        String resourceName = "feet_jump";
        if (!defaultImage) {
            if (TextUtils.equals(character, "green")) {
                resourceName = "leg_yellow_jump";
            } else if (TextUtils.equals(character, "red")) {
                resourceName = "leg_red_jump";
            } else if (TextUtils.equals(character, "yellow")) {
                resourceName = "leg_green_jump";
            } else if (TextUtils.equals(character, "christmas")) {
                resourceName = "leg_red_jump";
            } else if (TextUtils.equals(character, "mmm")) {
                resourceName = "leg_yellow_jump";
            }
        }
        return getDrawableByName(context, resourceName);
    }

    /**
     * Draws at random and loops until it gets a name other than currentCharacter and "molly";
     * rejected draws do not advance pickCount. The list is built once and holds five names, so at
     * most one is excluded and a retry always has other candidates.
     */
    public static String pickRandomCharacter(Context context) {
        while (true) {
            if (imageList == null) {
                imageList = new ArrayList<>();
                imageList.add("hat");
                imageList.add("green");
                imageList.add("red");
                imageList.add("yellow");
                imageList.add("christmas");
                imageList.add("mmm");
                imageList.add("molly");
                imageList.remove("molly");
            }
            Random random = new Random();
            int length = imageList.size();
            if (length <= 0) {
                return null;
            }
            int index = random.nextInt(length);
            String character = imageList.get(index);
            if (!TextUtils.equals(character, currentCharacter) && !TextUtils.equals(character, "molly")) {
                // Counts accepted picks only. Worked example: picks 1 to 4 return the drawn name,
                // and pick 5 returns "net_app" only when both config strings are non-empty and
                // bannerDrawable has loaded. Otherwise it returns the drawn name. The cycle
                // repeats at 10, 15 and so on.
                pickCount++;
                // 每第5次在推广配置齐全时改为返回推广应用
                if (pickCount % 5 == 0) {
                    String url = RemoteConfig.getString(context, "key_app_photo_url");
                    String appstore = RemoteConfig.getString(context, "key_appstore_url");
                    // Requiring bannerDrawable ties the promotion to loadBannerImage having
                    // succeeded; until then the fifth pick is an ordinary character.
                    boolean ready = !TextUtils.isEmpty(url) && !TextUtils.isEmpty(appstore) && bannerDrawable != null;
                    if (ready) {
                        return "net_app";
                    } else {
                        return character;
                    }
                }
                return character;
            }
        }
    }

    /**
     * Assigned only in loadBannerImage's callback and stays null until a download succeeds. Being
     * static, it is one image shared by every caller.
     */
    public static BitmapDrawable bannerDrawable;
    /**
     * Name excluded from the next pick; MainActivity sets it whenever the chicken on screen
     * changes.
     */
    private static String currentCharacter = "molly";
    /**
     * Never reset, so the every-fifth cadence runs for the whole process lifetime.
     */
    private static int pickCount = 0;

    public static void setCurrentCharacter(String character) {
        currentCharacter = character;
    }

    /**
     * Returns false and leaves the view untouched when the view is null or no banner has loaded
     * yet, and true once the image is set.
     */
    public static boolean applyBanner(ImageView imageView) {
        if (imageView == null) {
            return false;
        }
        if (bannerDrawable == null) {
            return false;
        }
        imageView.setImageDrawable(bannerDrawable);
        return true;
    }

    private static List<String> imageList;

    public static void openAppStore(Context context) {
        String appstore = RemoteConfig.getString(context, "key_appstore_url");
        if (!TextUtils.isEmpty(appstore)) {
            // URLs containing "google.com" go to openGooglePlay and all others to openUrl. An empty
            // URL does nothing.
            if (appstore.contains("google.com")) {
                AppHelper.openGooglePlay(context, appstore);
            } else {
                AppHelper.openUrl(context, appstore);
            }
        }
    }

    /**
     * Downloads the image named by the remote config into bannerDrawable. An empty URL returns
     * early and keeps any earlier image. The bitmap is requested as a square 50 dp on each side,
     * converted to pixels for this screen.
     */
    public static void loadBannerImage(Context context) {
        String url = RemoteConfig.getString(context, "key_app_photo_url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        int width = AppHelper.dpToPx(context, 50.0F);
        Glide.with(context)
                .load(url)
                .asBitmap().override(width, width)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                        try {
                            // Replacing the static field makes the image available to later picks
                            // and to applyBanner; errors here are only printed.
                            bannerDrawable = new BitmapDrawable(bitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        // A failed download leaves bannerDrawable as it was, so promotion picks
                        // stay off until a later call succeeds.
                        Log.e("BodyUtils", "connect fail");
                    }
                });
    }
}

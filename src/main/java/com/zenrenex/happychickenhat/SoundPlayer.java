/*
 * Keeps one SoundPool with four clips loaded under ids 1 to 4, and plays or stops them by those
 * ids. The single instance is built on the first getInstance call using that call's context, and
 * later contexts are ignored. Each play records its stream id so that stopSound can stop the
 * latest stream for that id.
 */
package com.zenrenex.happychickenhat;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.iooi.peppapig.happychicken2.R;

import java.util.HashMap;

public class SoundPlayer {

    private static SoundPlayer instance = null;
    private SoundPool mSoundPool = null;
    private Context mContext = null;
    private HashMap<Integer, Integer> mSoundID = new HashMap<>();
    private HashMap<Integer, Integer> mStreamID = new HashMap<>();
    private boolean mMuted = false;

    private SoundPlayer(Context ctx) {
        mContext = ctx;
        // Up to 10 streams can play at once, on the music stream.
        mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        mSoundID.put(1, mSoundPool.load(mContext, R.raw.litter, 1));
        mSoundID.put(2, mSoundPool.load(mContext, R.raw.big, 1));
        mSoundID.put(3, mSoundPool.load(mContext, R.raw.down_egg, 1));
        mSoundID.put(4, mSoundPool.load(mContext, R.raw.egg_broke, 1));
    }

    static SoundPlayer getInstance(Context ctx) {
        if (instance == null) {
            instance = new SoundPlayer(ctx);
        }
        return instance;
    }

    /**
     * Stops the stream that the last playSound of this id started. An id not played yet has none.
     */
    public void stopSound(int id) {
        Integer streamID = mStreamID.get(id);
        if (streamID != null) {
            mSoundPool.stop(streamID);
        }
    }

    public void playSound(int id) {
        if (mMuted)
            return;
        // adjust the volume
        AudioManager manager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // Volume follows the music stream's current level as a fraction of its maximum. For
        // example, level 7 of 15 plays at about 0.47 on both channels.
        float vol = (float) manager.getStreamVolume(AudioManager.STREAM_MUSIC);
        vol = vol / manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // call sound pool
        int priority = (id == 1) ? 0 : 1;
        mStreamID.put(id, mSoundPool.play(mSoundID.get(id), vol, vol, priority, 0, 1));
    }

    void setMuted(boolean muted) {
        mMuted = muted;
    }
}

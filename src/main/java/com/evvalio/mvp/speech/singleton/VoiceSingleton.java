package com.evvalio.mvp.speech.singleton;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.evvalio.mvp.speech.SpeechEngine;
import com.evvalio.mvp.speech.SystemSpeaker;

/**
 * Tts模块实现
 */
public class VoiceSingleton {

    /**
     * Created eagerly, and all callers share the one static engine.
     */
    private static VoiceSingleton instance = new VoiceSingleton();
    private static SpeechEngine speechEngine = new SystemSpeaker();

    private final long TIME_DISTANCE = 4 * 1000;
    private long time;
    private String speed;
    private String content = "";
    private boolean waitWhilePlaying = true;//等待播放完成
    private int voice = 10;

    private VoiceSingleton() {
    }

    public static VoiceSingleton getInstance() {
        return instance;
    }

    public void destroy() {
        speechEngine.destroy();
    }

    public String getSpeed() {
        return speed;
    }

    public void init(String voiceType) {
        // mContext comes from setup, so setup must run before init.
        speechEngine.init(mContext);
        speechEngine.setLanguage(voiceType);
    }

    public boolean install(Activity context) {
        return speechEngine.isSupported(context);
    }

    public void isCN(boolean isChinese) {
        speechEngine.setLanguage(isChinese ? "cn" : "en");
    }

    public void playSound(String text) {
        // voice 0 is on, as the map screen sets it (open 0, close 1).
        if (voice <= 0) {
            // Calls within 4000 ms of time are dropped. With time at 10000, a call at 13000 is
            // ignored and a call at 14000 passes.
            if (System.currentTimeMillis() - time < TIME_DISTANCE) {
                return;
            }
            // content is stored before the busy check, so replay can speak text that was skipped
            // here.
            content = text;
            // Uses the field set by setTs, not the overload's parameter.
            if (waitWhilePlaying && speechEngine.isPlaying()) {
                return;
            }
            speechEngine.speak(text);
        }
    }

    public void playSound(String text, boolean waitWhilePlaying) {
        if (waitWhilePlaying) {
            // The timestamp moves only when the gap has passed, so prompts that come more often
            // than every 4 s do not hold the voice back for good.
            boolean due = System.currentTimeMillis() - time >= TIME_DISTANCE;
            playSound(text);
            if (due) time = System.currentTimeMillis();
        } else {
            // Clearing time lets an interrupting call pass the gap check.
            time = 0;
            stopSound();
            playSound(text);
        }
    }

    public void releaseInstall() {
    }

    public void replay(String text) {
        // Falls back to text only when nothing has been stored yet.
        if (TextUtils.isEmpty(content)) {
            content = text;
        }
        speechEngine.speak(content);
    }

    public void setSpeed(String speed) {
        this.speed = speed;
        speechEngine.reset(speed);
    }

    public void setTs(boolean waitWhilePlaying) {
        this.waitWhilePlaying = waitWhilePlaying;
    }

    public void setVoice(int voice) {
        // Turning voice off (above 0) stops current speech at once.
        if (voice > 0) {
            stopSound();
        }
        this.voice = voice;
    }

    void stopSound() {
        speechEngine.stop();
    }

    private Context mContext;

    public void setup(Context context){
        mContext=context;
    }
}

/*
 * Speaks text through Android's TextToSpeech. init starts the engine asynchronously. onInit then
 * marks it ready, applies the stored language and picks a speech rate. Only after that do speak,
 * stop, setLanguage and isPlaying reach the engine.
 */
package com.evvalio.mvp.speech;

import android.app.Activity;
import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public class SystemSpeaker implements SpeechEngine, TextToSpeech.OnInitListener {
    private TextToSpeech tts;
    private String engineName = "SystemSpeech";
    /**
     * Set only when onInit reports SUCCESS. Until then stop, speak and isPlaying do nothing, and
     * setLanguage only keeps the language for onInit.
     */
    private boolean ready = false;
    private String language;

    @Override
    public void stop() {
        if (ready) {
            tts.stop();
        }
    }

    @Override
    public void reset(String language) {

    }

    @Override
    public void init(Context context) {
        try {
            // If the constructor throws, the trace is printed and tts stays null, which destroy
            // checks before calling shutdown.
            tts = new TextToSpeech(context, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void speak(String text) {
        if (ready) {
            // Stopping first and then speaking with QUEUE_FLUSH drops anything still playing or
            // queued, so only the newest text is heard.
            tts.stop();
            // Every 行 becomes 型. Neither character is a regex metacharacter, so this is a literal
            // swap.
            text = text.replaceAll("行", "型");
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    @Override
    public boolean isSupported(Activity activity) {

        return false;
    }


    @Override
    public void setLanguage(String language) {
        this.language = language;
        if (ready) {
            // "cn" maps to Chinese and "en" to English. Any other value, including null, maps to
            // the device's default locale.
            tts.setLanguage("cn".equals(language) ? Locale.CHINESE : "en".equals(language) ? Locale.ENGLISH : Locale.getDefault());
        }
    }

    @Override
    public void destroy() {
        if (tts != null) {
            tts.shutdown();
        }
    }

    @Override
    public boolean isPlaying() {
        if (ready) {
            return tts.isSpeaking();
        }
        return false;
    }

    /**
     * tts初始化完成回调
     */
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // ready must be set before setLanguage runs, otherwise that call would only store the
            // language again and not apply it.
            ready = true;
            setLanguage(language);

            // 设置音调
            tts.setPitch(1.0f);
            // 设置语速
            String engine = tts.getDefaultEngine().toLowerCase();
            if (engine.contains("pico") || engine.contains("smt") || engine.contains("google") || engine.contains("iflytek")) {
                tts.setSpeechRate(1.4f);
            } else {
                tts.setSpeechRate(3.0f);
            }
        }
    }

}

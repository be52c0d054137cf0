/*
 * Contract for a speech engine: init it with a Context, set a language, speak text, stop and
 * destroy.
 */
package com.evvalio.mvp.speech;

import android.app.Activity;
import android.content.Context;

public interface SpeechEngine {

    void init(Context context);

    void speak(String text);

    boolean isSupported(Activity activity);

    void setLanguage(String language);

    void stop();

    void reset(String language);

    void destroy();

    boolean isPlaying();

}

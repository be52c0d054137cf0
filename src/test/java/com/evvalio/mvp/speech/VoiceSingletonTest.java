/*
 * Drives the speech singleton against Robolectric's text-to-speech shadow. A fake engine service
 * is registered and made the default, the singleton is set up and initialised, and the engine's
 * init callback is then fired by hand. The test expects the language chosen before init to be
 * applied once init succeeds. Speech must stay silent while the voice flag is 1, and the spoken
 * language must follow isCN while the flag is 0.
 */
package com.evvalio.mvp.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;

import com.evvalio.mvp.speech.singleton.VoiceSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class VoiceSingletonTest {

    /** The map screen's voice dialog: open() sets 0, close() sets 1 (MapFragment). */
    @Test
    public void speaksPromptsOnlyWhileVoiceIsOpen() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName engine = new ComponentName("com.google.android.tts", "com.google.android.tts.Service");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(engine);
        IntentFilter filter = new IntentFilter(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForService(engine, filter);
        // The engine now answers the text-to-speech service action with the default category and
        // is named as the default synthesizer.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.TTS_DEFAULT_SYNTH, engine.getPackageName());
        VoiceSingleton voice = VoiceSingleton.getInstance();
        voice.setup(app);
        voice.init("");
        voice.isCN(true); // the map may load before the engine is ready
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The callback is fired by hand with SUCCESS after isCN(true), so the Chinese locale has
        // to be applied at init time.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(Locale.CHINESE, tts.getCurrentLanguage());

        voice.setVoice(1);
        voice.playSound("右转", false);
        // Null because nothing has been spoken in this test yet: with the voice flag at 1,
        // playSound must not speak.
        assertNull(tts.getLastSpokenText());

        voice.setVoice(0);
        voice.isCN(false);
        voice.playSound("turn right", false);
        assertEquals("turn right", tts.getLastSpokenText());
        assertEquals(Locale.ENGLISH, tts.getCurrentLanguage());
    }
}

/*
 * Checks what SayService speaks on minute ticks. It sets the system clock, sends ACTION_TIME_TICK
 * and reads the last text from Robolectric's TextToSpeech shadow. startService stores a 15-minute
 * interval, creates the service and completes its engine init. spokenAt runs one tick at a given
 * time and returns null when nothing was spoken.
 */
package com.torrifen.dev.applications.bangla.talking.clock.Talking_Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
// Instrumented, so that the service reads the time that SystemClock.setCurrentTimeMillis sets
@Config(instrumentedPackages = "com.torrifen.dev.applications.bangla.talking.clock.Talking_Service")
public class SayServiceTest {

    private Context context;
    private ShadowTextToSpeech tts;
    private int day;

    @Before
    public void startService() {
        context = RuntimeEnvironment.getApplication();
        SharePreferenceUtils.putInt(context, "0", 15);
        // Marks bn-BD as available on the shadow engine, the locale that onInit sets.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("bn", "BD"));
        Robolectric.buildService(SayService.class).create().startCommand(0, 1);
        tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The init is completed by hand with SUCCESS, so the Bangla locale is set before any tick.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    private String spokenAt(int hour, int minute) {
        Calendar time = Calendar.getInstance();
        // A day later at each call: the clock only moves forward
        time.set(2026, Calendar.JANUARY, ++day, hour, minute, 0);
        SystemClock.setCurrentTimeMillis(time.getTimeInMillis());
        // The last text is cleared so that a null result means this tick spoke nothing.
        tts.clearLastSpokenText();
        context.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // The broadcast reaches the receiver only when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        return tts.getLastSpokenText();
    }

    @Test
    public void speaksTheTimeInBanglaAtABoundary() {
        assertEquals("এখন সময় সকাল ১০টা ১৫ মিনিট", spokenAt(10, 15));
    }

    @Test
    public void keepsSilentOffTheIntervalAndWhileStopped() {
        assertNull(spokenAt(10, 20));
        SharePreferenceUtils.putInt(context, "0", 60);
        // With interval 60, 10:30 is off the interval; 23:00 speaks with the hour read as 11 and
        // no minute part.
        assertNull(spokenAt(10, 30));
        assertEquals("এখন সময় রাত ১১টা", spokenAt(23, 0));
        SharePreferenceUtils.putInt(context, "0", 0);
        assertNull(spokenAt(10, 0));
    }

    @Test
    public void sleepModeKeepsSilentFrom13Until0745() {
        SharePreferenceUtils.putBoolean(context, "mode", true);
        // 12:45 is 765 minutes, under 780, so it still speaks; 13:00 and 07:30 fall in the quiet
        // range, and 07:45 (465) is where speech resumes.
        assertEquals("এখন সময় দুপুর ১২টা ৪৫ মিনিট", spokenAt(12, 45));
        assertNull(spokenAt(13, 0));
        assertNull(spokenAt(7, 30));
        assertEquals("এখন সময় সকাল ৭টা ৪৫ মিনিট", spokenAt(7, 45));
        SharePreferenceUtils.putBoolean(context, "mode", false);
        assertEquals("এখন সময় দুপুর ১টা", spokenAt(13, 0));
    }
}

/*
 * Announces the time aloud in Bangla from a started service. onCreate builds the TextToSpeech
 * engine and registers a minute-tick receiver. Each tick passes the hour and minute to sayTime,
 * which checks the interval and sleep-mode settings from SharePreferenceUtils before it speaks.
 * The engine gets the bn-BD locale once onInit reports success, and onDestroy unregisters the
 * receiver and shuts the engine down.
 */
package com.torrifen.dev.applications.bangla.talking.clock.Talking_Service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;

import java.util.Calendar;
import java.util.Locale;

public class SayService extends Service implements TextToSpeech.OnInitListener {

    private TextToSpeech textToSpeech;

    /**
     * ACTION_TIME_TICK fires once a minute and is delivered only to receivers registered at run
     * time, as onCreate does.
     */
    private final BroadcastReceiver timeTick = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Calendar now = Calendar.getInstance();
            // Read directly, so that a test with this package instrumented sets it through SystemClock
            now.setTimeInMillis(System.currentTimeMillis());
            sayTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        textToSpeech = new TextToSpeech(this, this);
        registerReceiver(timeTick, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            textToSpeech.setLanguage(new Locale("bn", "BD"));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it, so onCreate
        // registers the receiver again.
        return START_STICKY;
    }

    private void sayTime(int hour, int minute) {
        int interval = SharePreferenceUtils.getInt(this, "0", 0);
        // A stored interval of 0 or less, the default, turns announcements off; with 15, 10:15
        // speaks and 10:20 does not.
        if (interval <= 0 || minute % interval != 0) {
            return;
        }
        // Sleep mode: silent from 13:00 until 07:45
        int minuteOfDay = hour * 60 + minute;
        // The bounds are 13 * 60 = 780 and 7 * 60 + 45 = 465, so 07:30 (450) stays silent, while
        // 07:45 (465) and 12:45 (765) speak.
        if (SharePreferenceUtils.getBoolean(this, "mode", false)
                && (minuteOfDay >= 13 * 60 || minuteOfDay < 7 * 60 + 45)) {
            return;
        }
        // (hour + 11) % 12 + 1 maps 0 to 12, 13 to 1 and 12 to 12, so the number is on a 12-hour
        // clock and partOfDay tells the halves apart.
        String text = "এখন সময় " + partOfDay(hour) + " " + banglaDigits((hour + 11) % 12 + 1) + "টা";
        if (minute != 0) {
            text += " " + banglaDigits(minute) + " মিনিট";
        }
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "time");
    }

    private static String partOfDay(int hour) {
        if (hour >= 4 && hour < 6) {
            return "ভোর";
        } else if (hour >= 6 && hour < 12) {
            return "সকাল";
        } else if (hour >= 12 && hour < 15) {
            return "দুপুর";
        } else if (hour >= 15 && hour < 18) {
            return "বিকেল";
        } else if (hour >= 18 && hour < 20) {
            return "সন্ধ্যা";
        }
        return "রাত";
    }

    private static String banglaDigits(int number) {
        StringBuilder digits = new StringBuilder(String.valueOf(number));
        for (int i = 0; i < digits.length(); i++) {
            // Bengali digits run in order in Unicode like ASCII digits, so shifting each character
            // converts it; for example, 10 becomes ১০.
            digits.setCharAt(i, (char) (digits.charAt(i) - '0' + '০'));
        }
        return digits.toString();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(timeTick);
        textToSpeech.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

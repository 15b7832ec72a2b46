/*
 * Drives MainActivity under Robolectric and checks what it shows, stores and starts: the launch
 * delay, a link extra, sleep mode, starting and stopping announcements, the interval dialog and
 * the drawer. Each test builds activities through launch(). Settings stored during a test survive
 * into a later launch in that test, so a second launch checks that state comes back. Started
 * services and activities come from Robolectric shadows, and each getNext call takes the oldest
 * recorded intent.
 */
package com.torrifen.dev.applications.bangla.talking.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextClock;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.torrifen.dev.applications.bangla.talking.clock.Talking_Service.SayService;
import com.torrifen.dev.applications.bangla.talking.clock.Talking_Service.SharePreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity launch() {
        // setup() runs create, start and resume and makes the activity visible, so anything it
        // posts to the main looper is still pending afterwards.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The toast uses a custom layout, with its text in R.id.text and its icon in R.id.image.
     */
    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    private static int toastImage() {
        ImageView image = ShadowToast.getLatestToast().getView().findViewById(R.id.image);
        // getCreatedFromResId gives the drawable resource id the image was loaded from, so tests
        // compare it with R.drawable values.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private static ShadowApplication app(MainActivity activity) {
        return shadowOf(activity.getApplication());
    }

    @Test
    public void launchShowsTheContentTwoSecondsAfterTheInterstitialFails() {
        MainActivity activity = launch();
        View content = activity.findViewById(R.id.content);
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("BanglaTalkingClock"));
        assertEquals("h:mm:a", ((TextClock) activity.findViewById(R.id.textClock)).getFormat12Hour());

        // AdRequest answers every load at once with a no-fill failure; the content must still be
        // hidden at 1.5 s and shown by 2.5 s, which brackets the reveal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.GONE, content.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.liner).getVisibility());
    }

    @Test
    public void notificationLinkOpensTheUrlAndFinishes() {
        // With a link extra, the activity is expected to open the link as a browsable VIEW intent
        // and finish.
        Intent start = new Intent(Intent.ACTION_MAIN).putExtra("link", "https://example.org/news");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, start).setup().get();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://example.org/news"), opened.getData());
        assertTrue(opened.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sleepModeSwitchesAndComesBackOnTheNextLaunch() {
        MainActivity activity = launch();
        activity.findViewById(R.id.switch1).performClick();
        assertEquals("Sleep Mode On", ((TextView) activity.findViewById(R.id.sleep)).getText().toString());
        // Sleep mode is stored twice: the switch as the string "on" in the activity's own file,
        // and the "mode" flag that SayService reads in the SharePreferenceUtils file.
        assertEquals("on", activity.getSharedPreferences(MainActivity.PREFS_NAME, 0).getString("switch", null));
        assertTrue(SharePreferenceUtils.getBoolean(activity, "mode", false));
        assertEquals("The ad will not be announced from 13:00 until 07.45am", toastText());
        assertEquals(R.drawable.slipe_mode_on, toastImage());

        // A second launch must restore the checked switch and its label from storage.
        MainActivity next = launch();
        assertTrue(((Switch) next.findViewById(R.id.switch1)).isChecked());
        assertEquals("Sleep Mode On", ((TextView) next.findViewById(R.id.sleep)).getText().toString());

        next.findViewById(R.id.switch1).performClick();
        assertFalse(((Switch) next.findViewById(R.id.switch1)).isChecked());
        assertEquals("Sleep Mode Off", ((TextView) next.findViewById(R.id.sleep)).getText().toString());
        // Reading with the default true proves that false was written and is not just absent.
        assertFalse(SharePreferenceUtils.getBoolean(next, "mode", true));
        assertEquals(R.drawable.slipe_mode_off, toastImage());
    }

    @Test
    public void startAndStopAnnouncements() {
        MainActivity activity = launch();
        activity.findViewById(R.id.startservice).performClick();
        // Starting stores the interval 15 under key "0", which SayService reads on each minute
        // tick.
        assertEquals(15, SharePreferenceUtils.getInt(activity, "0", 0));
        assertEquals(SayService.class.getName(), app(activity).getNextStartedService().getComponent().getClassName());
        assertEquals("Announcement trun on", toastText());
        // A fresh launch must show the start box checked from the stored interval.
        assertTrue(((CheckBox) launch().findViewById(R.id.startservice)).isChecked());

        activity.findViewById(R.id.stopservice).performClick();
        // The default -1 tells a stored 0, which silences SayService, apart from a missing value.
        assertEquals(0, SharePreferenceUtils.getInt(activity, "0", -1));
        assertEquals("Announcement trun off", toastText());
        MainActivity next = launch();
        assertTrue(((CheckBox) next.findViewById(R.id.stopservice)).isChecked());
        assertFalse(((CheckBox) next.findViewById(R.id.startservice)).isChecked());
    }

    @Test
    public void intervalDialogChecksTheSavedChoiceAndRestartsTheService() {
        MainActivity activity = launch();
        // The value is written before the click, so the dialog opens with the 30-minute box
        // checked.
        SharePreferenceUtils.putInt(activity, "0", 30);
        activity.findViewById(R.id.imageButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((CheckBox) dialog.findViewById(R.id.s30)).isChecked());

        dialog.findViewById(R.id.s60).performClick();
        assertEquals(60, SharePreferenceUtils.getInt(activity, "0", 0));
        assertFalse(((CheckBox) dialog.findViewById(R.id.s30)).isChecked());
        // Changing the interval stops SayService and then starts it again.
        assertEquals(SayService.class.getName(), app(activity).getNextStoppedService().getComponent().getClassName());
        assertEquals(SayService.class.getName(), app(activity).getNextStartedService().getComponent().getClassName());

        dialog.findViewById(R.id.imageView1).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void drawerItemsAndBack() {
        MainActivity activity = launch();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        // nav_share opens this package's store page through a market URI.
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()),
                shadowOf(activity).getNextStartedActivity().getData());

        nav.getMenu().performIdentifierAction(R.id.nav_send, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser carries the real share intent in EXTRA_INTENT, and that intent's text ends
        // with the store link.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + activity.getPackageName()));

        nav.getMenu().performIdentifierAction(R.id.nav_manage, 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Passing false for animate changes the drawer state at once, so onBackPressed sees the
        // drawer open.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        // Back with the drawer open must close it rather than finish the activity.
        assertFalse(activity.isFinishing());
        drawer.closeDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}

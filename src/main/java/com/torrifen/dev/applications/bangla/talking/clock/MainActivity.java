/*
 * Runs the talking clock's main screen. A welcome layout shows first while an interstitial ad
 * loads, and the main content replaces it when the ad is closed, or two seconds after the ad fails
 * to load. User choices are stored in two places. The private "MyCheckBox" preferences file holds
 * the strings "switch" (on/off) and "skipMessage" (c1/c2), which restore the widgets on each
 * launch. SharePreferenceUtils receives the boolean "mode" and an int under key "0", written as
 * 15, 30, 60 or 0, before SayService is started. The navigation drawer and the image button open
 * the interval dialog, the store page or a share chooser.
 */
package com.torrifen.dev.applications.bangla.talking.clock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.messaging.FirebaseMessaging;
import com.torrifen.dev.applications.bangla.talking.clock.Talking_Service.SayService;
import com.torrifen.dev.applications.bangla.talking.clock.Talking_Service.SharePreferenceUtils;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private static final String TAG = null;
    public CheckBox checkBox1;
    public CheckBox checkBox2;
    Activity activity;
    /**
     * Name of the private preferences file holding the "switch" and "skipMessage" strings that
     * onCreate reads back to restore the switch, its label and the two checkboxes.
     */
    public static final String PREFS_NAME = "MyCheckBox";
    TextView textView;
    /**
     * welcomeLayout stays visible until showContent hides it and reveals contentLayout.
     */
    LinearLayout welcomeLayout,contentLayout;
    Context context;
    /**
     * Replaced by a new instance each time loadInterstitial starts a load, so listeners always act
     * on the newest ad.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        activity = this;

        contentLayout = findViewById(R.id.content);
        // Content stays hidden until the interstitial listener calls showContent; until then only
        // the welcome layout shows.
        contentLayout.setVisibility(View.GONE);

        welcomeLayout = findViewById(R.id.liner);

        FirebaseMessaging firebaseMessaging  = FirebaseMessaging.getInstance();
        firebaseMessaging.subscribeToTopic("BanglaTalkingClock");

        // Only an extra named "link" matters: its string value is opened as a browsable URL and
        // this activity is finished. Other keys are ignored. Calling finish() only marks the
        // activity to close, so the rest of onCreate still runs.
        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                if (key.equals("link")) {
                    String value = getIntent().getExtras().getString(key);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(value));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    startActivity(intent);
                    finish();
                }
            }
        }


        AdView adView = findViewById(R.id.adView);
        // The banner starts hidden and onAdLoaded makes it visible, so no empty ad space appears
        // when the load fails.
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdListener(){
          @Override
            public void onAdLoaded(){

              if(adView.getVisibility() == View.GONE){
                  adView.setVisibility(View.VISIBLE);
              }
          }
          private void showToast(String message){

              Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();

          }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ImageView imageView = findViewById(R.id.imageButton);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CustomDialog cdd = new CustomDialog(activity);
                cdd.show();

            }
        });

        textView = findViewById(R.id.sleep);

        final Switch aSwitch = findViewById(R.id.switch1);

        // The toggle follows the stored value, not the switch's own checked state. If "on" is
        // stored, it writes "off", unchecks the switch and passes mode false. If "off" is stored,
        // it writes "on" and passes mode true. The second if tests the local switchresult, which
        // the first branch never changes, so only one branch runs per click.
        aSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

// We need an editor object to make changes
                SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                // The default "off" means that, with nothing stored yet, the first click turns
                // sleep mode on.
                String switchresult = settings.getString("switch", "off");

                if (switchresult.equals("on")) {

                    String checkBoxResult = "off";

                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("switch", checkBoxResult);
                    editor.commit();
                    aSwitch.setChecked(false);
                    textView.setText("Sleep Mode Off");
                    showToast("off" ,"The announcement always announced");
                    SharePreferenceUtils.putBoolean(MainActivity.this,"mode", false);
                }

                if (switchresult.equals("off")) {
                    String checkBoxResult = "on";

                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("switch", checkBoxResult);
                    editor.commit();
                    aSwitch.setChecked(true);
                    textView.setText("Sleep Mode On");
                    showToast("on" ,"The ad will not be announced from 13:00 until 07.45am");
                    SharePreferenceUtils.putBoolean(MainActivity.this,"mode", true);
                }

            }
        });

        // At startup the default is "d", which matches no branch below. On first launch the
        // widgets therefore keep their layout defaults and "mode" is not written.
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        String skipMessage = settings.getString("skipMessage", "d");
        String switchresult = settings.getString("switch", "d");

        checkBox1 = findViewById(R.id.startservice);

        // Start box: writes 15 under key "0", which replaces any interval picked in the dialog. It
        // then stores "c1", checks itself, unchecks checkBox2 and starts SayService.
        checkBox1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharePreferenceUtils.putInt(getApplicationContext(), "0", 15);
                String checkBoxResult = "c1";
                // We need an editor object to make changes
                SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("skipMessage", checkBoxResult);
                // Commit the edits!
                editor.commit();
                checkBox1.setChecked(true);
                checkBox2.setChecked(false);

                checkBox2.setEnabled(true);

                Intent serviceIntent = new Intent(getApplicationContext(), SayService.class);
                startService(serviceIntent);
                showToast("announce_on" ,"Announcement trun on");
            }
        });

        checkBox2 = findViewById(R.id.stopservice);

        // Stop box: stores "c2", checks itself, unchecks checkBox1 and writes 0 under key "0". The
        // dialog leaves all of its boxes unchecked for that value. This handler does not call
        // stopService.
        checkBox2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String checkBoxResult = "c2";
                // We need an editor object to make changes
                SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("skipMessage", checkBoxResult);
                // Commit the edits!
                editor.commit();
                checkBox2.setChecked(true);
                checkBox1.setChecked(false);
                checkBox1.setEnabled(true);
                SharePreferenceUtils.putInt(getApplicationContext(), "0", 0);

                showToast("announce_off" ,"Announcement trun off");

            }
        });

        // Restores the two boxes from "skipMessage"; a value other than "c1" or "c2" leaves both
        // as set in the layout.
        if (skipMessage.equals("c1")) {
            checkBox1.setChecked(true);
            checkBox2.setChecked(false);
        }
        if (skipMessage.equals("c2")) {
            checkBox2.setChecked(true);
            checkBox1.setChecked(false);
        }
        // Also rewrites "mode" on every launch, so the value in SharePreferenceUtils matches the
        // stored switch string.
        if (switchresult.equals("on")) {
            textView.setText("Sleep Mode On");
            aSwitch.setChecked(true);
            SharePreferenceUtils.putBoolean(MainActivity.this,"mode", true);
        }
        if (switchresult.equals("off")) {
            textView.setText("Sleep Mode Off");
            aSwitch.setChecked(false);
            SharePreferenceUtils.putBoolean(MainActivity.this,"mode", false);
        }

        TextClock textClock = findViewById(R.id.textClock);

        // setFormat12Hour exists only from API 17, hence the guard. The format "h:mm:a" shows, for
        // example, 3:05:PM.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            textClock.setFormat12Hour("h:mm:a");
        }

        // loadInterstitial calls isLoading on this field, so an instance must exist first. A new
        // ad is not loading, so loadInterstitial builds another instance and loads that one.
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Ties the drawer to the toolbar's navigation icon. syncState sets the icon to match the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }
    /**
     * The image key picks the icon. "on" and "off" use the sleep-mode drawables, and "announce_on"
     * and "announce_off" use the platform on/off indicators. Any other key keeps the layout's
     * default image. The toast appears at the top centre, offset 10 px right and 110 px down.
     */
    private void showToast(String image,String message) {

        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, because the view is handed to the toast rather than added to a
        // hierarchy.
        View mainLayout = inflater.inflate(R.layout.toast_layout, null);
        View rootLayout = mainLayout.findViewById(R.id.toast_layout_root);
        ImageView img = mainLayout.findViewById(R.id.image);
        if(image.equals("on")) {
            img.setImageResource(R.drawable.slipe_mode_on);
        }else if(image.equals("off")) {
            img.setImageResource(R.drawable.slipe_mode_off);
        }else if(image.equals("announce_on")) {
            img.setImageResource(android.R.drawable.button_onoff_indicator_on);
        }else if(image.equals("announce_off")) {
            img.setImageResource(android.R.drawable.button_onoff_indicator_off);
        }
        TextView txt = mainLayout.findViewById(R.id.text);
        txt.setText(message);

        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP | Gravity.CENTER, 10, 110);
        toast.setMargin(0, 0);
        toast.setView(rootLayout);
        toast.show();

    }
    /**
     * Called only from the interstitial listener, when the ad closes or two seconds after it fails
     * to load.
     */
    private void showContent() {

        contentLayout.setVisibility(View.VISIBLE);
        welcomeLayout.setVisibility(View.GONE);

    }

    private void shareApp() {
        String mytext = "Hey check out this app";
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The shared text ends with a store URL built from this app's package name.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, mytext+": "+"https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    private void openStore() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // nav_manage opens the interval dialog, nav_share opens the store page, and nav_send opens
        // the share chooser.
        if (id == R.id.nav_manage) {
            CustomDialog cdd = new CustomDialog(activity);
            cdd.show();
        } else if (id == R.id.nav_share) {
            openStore();
        } else if (id == R.id.nav_send) {
            shareApp();
        }

        // The drawer closes after any item, and returning true marks the item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    /**
     * Interval picker with three boxes for the values 15, 30 and 60. Each click stops SayService,
     * writes its value under key "0", checks its own box, unchecks the other two, then starts the
     * service again. It is an inner class, so stopService, startService and getApplicationContext
     * resolve to the enclosing activity.
     */
    public class CustomDialog extends Dialog {

        Activity activity;
        ImageView btnClose;
        /**
         * These fields shadow MainActivity's checkBox1 and checkBox2, so inside the dialog those
         * names refer to the dialog's own boxes.
         */
        CheckBox checkBox1;
        CheckBox checkBox2;
        CheckBox checkBox3;
        CheckBox checkBox4;

        public CustomDialog(Activity activity) {
            super(activity, R.style.custom_dialog_theme);
            this.activity = activity;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);

            Window win = getWindow();
            // The window takes 90% of the screen width and 60% of its height; for example,
            // 1080x1920 gives 972x1152.
            win.setLayout((int) (metrics.widthPixels * 0.9), (int) (metrics.heightPixels * 0.6));

            setContentView(R.layout.custom_dialog_layout);

            btnClose = findViewById(R.id.imageView1);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            checkBox1 = findViewById(R.id.s15);

            checkBox1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stopping first means the later startService begins the service again only
                    // after the new value is written.
                    stopService(new Intent(getApplicationContext(), SayService.class));
                    SharePreferenceUtils.putInt(getApplicationContext(), "0", 15);
                    checkBox1.setChecked(true);
                    checkBox2.setChecked(false);
                    checkBox2.setEnabled(true);
                    checkBox3.setChecked(false);
                    checkBox3.setEnabled(true);

                    Intent serviceIntent = new Intent(getApplicationContext(), SayService.class);
                    startService(serviceIntent);

                }
            });

            checkBox2 = findViewById(R.id.s30);

            checkBox2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stopService(new Intent(getApplicationContext(), SayService.class));
                    SharePreferenceUtils.putInt(getApplicationContext(), "0", 30);
                    checkBox2.setChecked(true);
                    checkBox1.setChecked(false);
                    checkBox1.setEnabled(true);
                    checkBox3.setChecked(false);
                    checkBox3.setEnabled(true);

                    Intent serviceIntent = new Intent(getApplicationContext(), SayService.class);
                    startService(serviceIntent);

                }
            });

            checkBox3 = findViewById(R.id.s60);

            checkBox3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stopService(new Intent(getApplicationContext(), SayService.class));
                    SharePreferenceUtils.putInt(getApplicationContext(), "0", 60);
                    checkBox3.setChecked(true);
                    checkBox1.setChecked(false);
                    checkBox1.setEnabled(true);
                    checkBox2.setChecked(false);
                    checkBox2.setEnabled(true);

                    Intent serviceIntent = new Intent(getApplicationContext(), SayService.class);
                    startService(serviceIntent);

                }
            });



            // Restores the check from the stored value. The default 0, or any value other than 15,
            // 30 or 60, leaves every box unchecked. Boxes are only checked here, never unchecked.
            int timeset = SharePreferenceUtils.getInt(getApplicationContext(), "0", 0);

            if (timeset == 15) {
                checkBox1.setChecked(true);
            } else if (timeset == 30) {
                checkBox2.setChecked(true);
            } else if (timeset == 60) {
                checkBox3.setChecked(true);
            }
        }
    }
    /**
     * The listener drives the switch from the welcome layout to the content. A loaded ad is shown
     * at once, closing it reveals the content, and a failed load reveals the content after 2000
     * ms. The Handler is created on the calling thread's looper, here the main thread from
     * onCreate, so showContent runs on the UI thread.
     */
    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                   Handler handler = new Handler();
                   handler.postDelayed(new Runnable() {
                   public void run() {
                   showContent();
                   }
                   }, 2000);
            }
            @Override
            public void onAdClosed() {
                showContent();
            }
        });
        return interstitialAd;
    }
    /**
     * show is called only once the ad reports it is loaded.
     */
    private void showInterstitial() {
        // Show the ad if it"s ready
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
    /**
     * A new instance is built only when the current one is not loading, so a request already in
     * flight is not abandoned.
     */
    private void loadInterstitial() {
        // Load a fresh ad unless one is already loading.
        if (!mInterstitialAd.isLoading()) {
            mInterstitialAd = newInterstitialAd();
            AdRequest adRequest = new AdRequest.Builder()
                    .setRequestAgent("android_studio:ad_template").build();
            mInterstitialAd.loadAd(adRequest);
        }
    }
}

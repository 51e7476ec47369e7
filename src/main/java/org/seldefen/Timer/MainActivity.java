/*
 * Runs a work/rest interval timer for the selected label. While the activity is visible it counts
 * down with a CountDownTimer; while it is paused, an AlarmManager alarm that fires TimerReceiver
 * takes over the remaining time. State passes through shared preferences: saveState writes the
 * remaining time, the pause moment, the phase and the long-pause counter, and restoreState reads
 * them back on create and resume to rebuild the display and restart counting. When a countdown
 * finishes, onFinish calls advancePhase, which switches between work and rest, adds finished work
 * minutes to the label's week, month and year statistics, and ends the session once no cycles are
 * left. onCreate also clears statistics slots for days and months that passed since the last
 * launch, and caps how many ads the theme button may show each day.
 */
package org.seldefen.Timer;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import c.e.a.h;

import com.appodeal.ads.Appodeal;
import com.google.android.material.navigation.NavigationView;

import app.timer.support.ThemeActivity;
import app.timer.support.ThemeChooserDialog;
import app.timer.support.Label;
import app.timer.support.LabelStore;
import app.timer.support.VideoAdCallbacks;
import app.timer.support.RingtoneStopListener;
import app.timer.support.NotificationCancelListener;

import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

/**
 * Implements the drawer and spinner listeners itself, so both navigation picks and label picks
 * land in this activity's methods.
 */
public class MainActivity extends ThemeActivity implements NavigationView.OnNavigationItemSelectedListener, AdapterView.OnItemSelectedListener {
    // Timer settings
    public LabelStore labelRepository;
    /**
     * The label whose times, flags and statistics drive the timer; advancePhase and saveState
     * write its statistics and cyclesDone back through save.
     */
    public Label timerData;

    /**
     * True while counting should be active; saved as "isStart" so restoreState can tell a running
     * phase from a paused one.
     */
    public boolean isRunning = false;
    /**
     * Saved as "isWork"; advancePhase flips it between phases and resetTimer forces it back to
     * work.
     */
    public boolean isWorkPhase = true;
    /**
     * Length in minutes of the phase just entered; remainingMillis is derived from it, so 45 gives
     * 2,700,000 ms.
     */
    public int currentMinutes;
    /**
     * Long-pause interval plus one, set in restoreState; the counter below refills to this value
     * after each long rest.
     */
    public int cyclesBeforeLongPause;
    /**
     * Drops by one per finished work phase when long pauses are on; at 0 the following rest is
     * long. Saved as "cycles_before_long_pause".
     */
    public int cyclesBeforeLongPauseLeft;
    /**
     * Work phases still to run in this session; zero or less marks the session as done, which
     * stops the automatic restarts and makes the next Start reset first.
     */
    public int cyclesLeft;
    /**
     * Milliseconds left in the current phase; onTick lowers it each second so saveState and
     * onPause see a near-current value.
     */
    public long remainingMillis = 0;

    /**
     * These views are found in onCreate before restoreState first runs, since restoreState and
     * advancePhase write into them.
     */
    public TextView headerView;
    public TextView countTimeView;
    public TextView cyclesLeftView;
    public TextView cyclesLeftBeforeLongView;

    /**
     * Its text mirrors isRunning: Stop while counting, Start otherwise.
     */
    public Button startButton;
    /**
     * Its text tells whether pressing it will show an ad or open the theme chooser directly.
     */
    public Button colorThemeButton;

    /**
     * Null until startCountDown first runs, so most places that cancel it check for null first.
     */
    public CountDownTimer countDownTimer = null;

    /**
     * Lists labelRepository.labels; a label's index in that list is its spinner position.
     */
    public Spinner labelsSpinner;

    //notification
    public NotificationManager notificationManager = null;
    /**
     * Whichever manager posted notice 133 is kept, depending on API level, so onClickStart and
     * resetTimer can cancel it through the same one.
     */
    public NotificationManagerCompat compatNotificationManager = null;

    //ads
    public c.e.a.a_2 consentInfo;
    /**
     * Ad type handed to Appodeal's initialize, isLoaded and show; set in onCreate only when ads
     * are set up, and left at 0 otherwise.
     */
    public int adTypeId;

    /**
     * Builds an intent for this activity carrying the caller's boolean under the "consent" key.
     */
    public static Intent createIntent(Context activity, boolean consent) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("consent", consent);
        return intent;
    }

    /**
     * Posts the ongoing timer notice; tapping it brings back the existing activity instance
     * because of CLEAR_TOP with SINGLE_TOP. Below Android O it goes through
     * NotificationManagerCompat. From O on a channel is required, so one is created the first time
     * and reused after that.
     */
    public void showTimerNotification() {
        // Id 133 is the ongoing timer notice. It is cancelled by this id in onClickStart,
        // onCreate, onResume, resetTimer and advancePhase at the end of a session.
        int NotifyID = 133;
        String CHANNEL_ID = "channel";

        Intent i = new Intent(this, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, i, 0);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Notification n = new Notification.Builder(this)
                    .setContentTitle(getString(R.string.timer_working))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setContentIntent(contentIntent).build();

            compatNotificationManager = NotificationManagerCompat.from(this);
            compatNotificationManager.notify(NotifyID, n);
        } else {
            NotificationManager manager = (NotificationManager)
                    getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager = manager;
            // A channel persists once created, so this lookup keeps later calls from rebuilding
            // it; requireNonNull throws if the service cannot be obtained.
            if (Objects.requireNonNull(manager).getNotificationChannel(CHANNEL_ID) == null) {
                CharSequence name = getString(R.string.app_name);
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, name, importance);
                // A null sound keeps the ongoing notice silent; the end-of-phase sounds use the
                // separate channels built in onFinish.
                notificationChannel.setSound(null, null);
                manager.createNotificationChannel(notificationChannel);
            }

            // Set the info for the views that show in the notification panel.
            Notification notification = new Notification.Builder(this, CHANNEL_ID)
                    .setContentTitle(getString(R.string.timer_working))
                    .setSmallIcon(R.drawable.ic_stat_name)
                    .setContentIntent(contentIntent)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .build();

            manager.notify(NotifyID, notification);
        }
    }

    /**
     * Moves the timer to its next phase and updates the labels and saved phase flags. It is called
     * from onFinish and from restoreState when a phase ran out in the background. It never starts
     * counting itself; each caller decides whether to call startCountDown.
     */
    public void advancePhase() {
        if (isWorkPhase) {
            //store statistics
            Calendar calendar = Calendar.getInstance(Locale.US);
            // With Locale.US, DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, so minus one
            // gives slots 0 to 6; a 45-minute work phase on a Tuesday adds 45 to weekValues[2].
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            int dayOfMonth = calendar.get(Calendar.DAY_OF_YEAR);
            // The month slot is the day of the year modulo 30, so it ranges 0 to 29; day 45 goes
            // to slot 15, and day 75 lands in the same slot.
            dayOfMonth = dayOfMonth % 30;
            // MONTH is zero-based, so January fills yearValues[0] and December yearValues[11].
            int month = calendar.get(Calendar.MONTH);
            // Work minutes are credited as the work phase ends and before cyclesLeft changes, so
            // the last phase of a session is counted too.
            timerData.weekValues[dayOfWeek] += timerData.workTime;
            timerData.monthValues[dayOfMonth] += timerData.workTime;
            timerData.yearValues[month] += timerData.workTime;

            // cyclesLeft and cyclesDone move together, keeping cyclesLeft equal to cycles minus
            // cyclesDone, which restoreState recomputes from the label.
            cyclesLeft--;
            timerData.cyclesDone++;
            cyclesLeftView.setText(String.format(Locale.getDefault(), "%s %d", getString(R.string.text_cycles_left), cyclesLeft));

            if (timerData.hasLongPause) { // long rest
                // Counted only when long pauses are on; otherwise the counter and its text stay
                // untouched.
                cyclesBeforeLongPauseLeft--;

                cyclesLeftBeforeLongView.setText(String.format(Locale.getDefault(), "%s %d", getString(R.string.text_cycles_left_before_long), cyclesBeforeLongPauseLeft));
            }

            // Session finished: it stops as the Stop button stops it. Clearing savedDataExists
            // makes the next restoreState take the fresh-start branch, and saveState keeps it
            // cleared while no cycles are left. isWorkPhase is left unchanged here, so the next
            // session begins in work.
            if (cyclesLeft <= 0) { // session just finished
                timerData.cyclesDone = 0; //reset the finished cycles
                isRunning = false;
                startButton.setText(getString(R.string.button_start));
                NotificationManagerCompat.from(this).cancel(133);

                // Saving after cyclesDone is zeroed stores the finished session's statistics, and
                // the next restoreState again starts from the full cycle count.
                timerData.save();

                Toast.makeText(this, timerData.afterAllCyclesMessage, Toast.LENGTH_LONG).show();

                prefs.edit().putBoolean("savedDataExists", false).apply();
                headerView.setText(getString(R.string.header_done));
                countTimeView.setText("00:00");

                cyclesLeftView.setText(String.format("%s 0", getString(R.string.text_cycles_left)));

                if (timerData.hasLongPause) { // long rest
                    cyclesLeftBeforeLongView.setText(String.format("%s 0", getString(R.string.text_cycles_left_before_long)));
                }
            } else { // still continue work session and set currentMinutes time to rest
                Toast.makeText(this, timerData.afterWorkMessage, Toast.LENGTH_LONG).show();

                if (timerData.hasLongPause) {
                    // The long-pause counter starts at cyclesBeforeLongRest + 1. With an interval of
                    // 3, the fourth finished work phase reaches 0, so that rest is long and the
                    // counter refills.
                    if (cyclesBeforeLongPauseLeft <= 0) { // about to have a long rest
                        headerView.setText(getString(R.string.header_long_rest));
                        // "isLongRest" is read by restoreState to pick the right header when a
                        // rest is resumed.
                        prefs.edit().putBoolean("isLongRest", true).apply();
                        currentMinutes = timerData.longRestTime;

                        // Refilling here means the next long rest comes after another full
                        // interval of work phases.
                        cyclesBeforeLongPauseLeft = cyclesBeforeLongPause;
                    } else {
                        prefs.edit().putBoolean("isLongRest", false).apply();
                        currentMinutes = timerData.restTime;

                        headerView.setText(getString(R.string.header_rest));
                    }
                } else {
                    prefs.edit().putBoolean("isLongRest", false).apply();
                    currentMinutes = timerData.restTime;

                    headerView.setText(getString(R.string.header_rest));
                }

                // Reached only while cycles remain, so a finished session never enters rest.
                isWorkPhase = !isWorkPhase; // switch from work to rest

                // Show remaining time in minutes
                remainingMillis = currentMinutes * 60 * 1000;
                // With a rest time of 15 this shows 15:00 and sets remainingMillis to 900,000 ms.
                countTimeView.setText(String.format(Locale.getDefault(), "%d:00", currentMinutes));

                // "isWork" is written at once, so a restart before the next saveState still
                // resumes in the right phase.
                prefs.edit().putBoolean("isWork", isWorkPhase).apply();
            }
        } else { // rest phase
            // A rest ending has no counters to update; it only switches back to work with the full
            // work time.
            Toast.makeText(this, timerData.afterPauseMessage, Toast.LENGTH_LONG).show();

            isWorkPhase = !isWorkPhase; // Switch from rest to work
            // Show remaining time in minutes
            currentMinutes = timerData.workTime;
            remainingMillis = currentMinutes * 60 * 1000;
            headerView.setText(getString(R.string.header_work));
            countTimeView.setText(String.format(Locale.getDefault(), "%d:00", currentMinutes));

            prefs.edit().putBoolean("isWork", isWorkPhase).apply();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only with the drawer shut does it leave the activity.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows a video ad instead of the theme dialog only when mobile or Wi-Fi is connected, an ad
     * of adTypeId is loaded, and today's counter is below the limit drawn in onCreate. Each ad
     * shown raises the counter by one. In every other case the button switches to its no-ad text
     * and the theme chooser opens directly.
     */
    public void onClickColorTheme(View view) {

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // getNetworkInfo gives null for a network type the device lacks, which is why each type is
        // null-checked before getState.
        if(cm != null && ((cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) ||
                (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED )) &&
                Appodeal.isLoaded(adTypeId) && prefs.getInt("counter",0) < prefs.getInt("MAX_ADS_PER_DAY",0)){
            Appodeal.show(MainActivity.this, adTypeId);
            int i = prefs.getInt("counter",0);
            prefs.edit().putInt("counter", ++i).apply();
        }else{
            colorThemeButton.setText(getString(R.string.button_color_theme_no_ad));
            ThemeChooserDialog themeChooser = new ThemeChooserDialog();
            themeChooser.show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Reloads the current label by name before resetting, so restoreState works from its stored
     * cycles, times and flags.
     */
    public void onClickReset(View view) {

        timerData = labelRepository.loadLabel(timerData.name);

        resetTimer();
    }

    /**
     * Start begins counting from remainingMillis, whether that is a fresh phase or a saved one;
     * Stop cancels and saves so a later resume continues from the same point.
     */
    public void onClickStart(View view) {
        if (!isRunning) { // Button says "Start"
            if (cyclesLeft <= 0) { // after "Done" a new session begins at its first work phase
                resetTimer();
            }
            // The notice is posted before counting begins; the Stop branch, resetTimer and the end
            // of a session remove it.
            showTimerNotification();

            startButton.setText(getString(R.string.button_stop));
            isRunning = true;

            startCountDown();
        } else if (isRunning){ // Button says "Stop"
            // Cancelling stops further ticks, so remainingMillis keeps its last value for
            // saveState.
            countDownTimer.cancel();

            startButton.setText(getString(R.string.button_start));
            isRunning = false;

            // saveState runs after isRunning turns false, so "isStart" is stored false and
            // restoreState later shows the remaining time without starting.
            saveState();
            if (compatNotificationManager != null) {
                compatNotificationManager.cancel(133);
            }
            if (notificationManager != null) {
                notificationManager.cancel(133);
            }
        }
    }

    /**
     * Sets up the drawer and labels, rolls statistics forward to today, and prepares ads.
     * restoreState runs last to rebuild the timer; the views it writes into must be found before
     * it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this,
                drawer,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close) ;

        // Register the toggle as a drawer listener
        drawer.addDrawerListener(toggle);

        // Sync the toggle indicator with the drawer state
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        // Must come before the statistics loop, which walks labelRepository.labels, and before
        // timerData.hasVibration is read.
        loadLabels();

        // For the statistics which will always be accumulated
        // day of week for statistics
        Calendar calendar = Calendar.getInstance(Locale.US);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1; // Zero-indexed
        // day of month, for statistics
        int dayOfMonth = calendar.get(Calendar.DAY_OF_YEAR);
        dayOfMonth = dayOfMonth % 30;
        // month of year, for statistics
        int month = calendar.get(Calendar.MONTH);

        SharedPreferences.Editor prefsEditor = prefs.edit();
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        // Defaulting to today means a first launch finds no day change and clears nothing.
        int previousDay = prefs.getInt("savedStartDay", dayOfYear);

        // For every label, the statistics slots for each day or month that passed since the last
        // launch are zeroed, so old values from a previous week, month or year do not add to new
        // ones.
        if (previousDay != dayOfYear) {

            int previousMonth = prefs.getInt("savedStartMonth", month);

            for(int ii = 0; ii < labelRepository.labels.size(); ii++){
                Label label = labelRepository.loadLabel(labelRepository.labels.get(ii));

                // Week
                int dayDifference = dayOfYear - previousDay;
                if (dayDifference < 0) {
                    // Handles a year boundary: a last launch on day 364 and today on day 2 gives
                    // -362, which plus 365 is 3 days.
                    for (; dayDifference < 0; dayDifference += 365/*days in the year*/) ; // correction for the New Year's
                }
                if (dayDifference > 7) {
                    dayDifference = 7; // Maximum week can have
                }
                // Clears the slots from today back over dayDifference days, wrapping below 0 to
                // the end of the week; with today at slot 1 and 3 days gone it clears 1, 0 and, as
                // -1 plus 7, slot 6. The cap of 7 keeps each slot cleared once.
                for (int i = dayOfWeek; i > dayOfWeek - dayDifference; i--) {
                    int dIndex = i;
                    if (dIndex < 0) {
                        dIndex += 7; // for minus values when subtracted, correction for a new week
                    }
                    label.weekValues[dIndex] = 0;
                }

                // Month
                dayDifference = dayOfYear - previousDay;
                if (dayDifference < 0) {
                    for (; dayDifference < 0; dayDifference += 365/*days in year*/) ; // correction for the New Year's
                }
                if (dayDifference > 30) {
                    dayDifference = 30; // Maximum month can have
                }
                // Walks back over the 30 month slots in the same way; with today at slot 2 and 4
                // days gone it clears 2, 1, 0 and slot 29.
                for (int i = dayOfMonth; i > dayOfMonth - dayDifference; i--) {
                    int dIndex = i;
                    if (dIndex < 0) {
                        dIndex += 30; // for minus values when subtracted, correction for a new month
                    }
                    label.monthValues[dIndex] = 0;
                }
                // Year
                int monthDifference = month - previousMonth;
                // Uses savedStartMonth, which is written only when the day changed; a last launch
                // in November (10) and now February (1) gives -9, plus 12 is 3, clearing slots 1,
                // 0 and 11.
                if (monthDifference < 0) {
                    for (; monthDifference < 0; monthDifference += 12/*months in year*/) ; // correction for the New Year's
                }
                if (monthDifference > 12) {
                    monthDifference = 12; // Maximum year can have
                }
                for (int i = month; i > month - monthDifference; i--) {
                    int mIndex = i;
                    if (mIndex < 0) {
                        mIndex += 12; // for minus values when subtracted, correction for a new year
                    }
                    label.yearValues[mIndex] = 0;
                }
                //reset the finished cycles
                label.cyclesDone = 0;
                // cyclesDone is zeroed on each new day, so a session left unfinished yesterday
                // starts today with its full count.
                label.save();
            }
            //store current month
            prefsEditor.putInt("savedStartMonth", month).apply();
        }
        //store current day
        prefsEditor.putInt("savedStartDay", dayOfYear).apply();

        // Get saved state
        countTimeView = findViewById(R.id.countTime);
        cyclesLeftView = findViewById(R.id.cyclesLeft);
        headerView = findViewById(R.id.text);
        startButton = findViewById(R.id.buttonStart);
        cyclesLeftBeforeLongView = findViewById(R.id.cyclesLeftBeforeLongPause);

        // The vibration permission is asked for only when the label vibrates; the answer arrives
        // in onRequestPermissionsResult under request code 98.
        if (timerData.hasVibration) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.VIBRATE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.VIBRATE},
                        98);
            }
        }

        // Notice 133 is removed as the activity comes up; restoreState posts it again if the timer
        // is still running.
        wakeScreen();
        NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (nMgr != null) {
            nMgr.cancel(133);
        }

        //show ad once a day
        //random max count of showing ads from the interval for the current day
        Calendar c = Calendar.getInstance();
        int today = c.get(Calendar.DAY_OF_YEAR);

        // Once per calendar day the ad counter is cleared and a new limit drawn as 0 to 6 plus 0
        // to 2 plus 0 to 1, giving 0 to 9 ads; draws of 4, 1 and 1 make a limit of 6.
        if(prefs.getInt("thisDay",0) != today){
            prefs.edit().putInt("thisDay",today).apply();
            prefs.edit().putInt("counter",0).apply();

            Random rand = new Random();
            int min = rand.nextInt(7);
            int maxAdsPerDay = rand.nextInt(3);
            maxAdsPerDay+=min;

            maxAdsPerDay+=rand.nextInt(2);
            prefs.edit().putInt("MAX_ADS_PER_DAY",maxAdsPerDay).apply();
        }

        colorThemeButton = findViewById(R.id.buttonColorTheme);
        colorThemeButton.setText(getString(R.string.button_color_theme_no_ad));
        // Ads are set up only while today's limit is not reached and a network is connected;
        // otherwise adTypeId stays 0 and the button keeps its no-ad text.
        if(prefs.getInt("counter",0) < prefs.getInt("MAX_ADS_PER_DAY",0)){
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            if(cm != null && ((cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) ||
                    (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED ))) {
                // The consent object is passed to updateConsent before initialize and again to
                // initialize.
                consentInfo = h.b(this).e;
                Appodeal.updateConsent(consentInfo);
                Appodeal.disableLocationPermissionCheck();
                Appodeal.disableWriteExternalStoragePermissionCheck();

                // These ad networks are turned off before initialize.
                Appodeal.disableNetwork(MainActivity.this, "startapp");
                Appodeal.disableNetwork(MainActivity.this, "mintegral");
                Appodeal.disableNetwork(MainActivity.this, "my_target");
                Appodeal.disableNetwork(MainActivity.this, "vungle");
                Appodeal.disableNetwork(MainActivity.this, "yandex");
                Appodeal.disableNetwork(MainActivity.this, "smaato");
                Appodeal.disableNetwork(MainActivity.this, "ironsource");
                Appodeal.disableNetwork(MainActivity.this, "chartboost");
                Appodeal.disableNetwork(MainActivity.this, "facebook");

                adTypeId = 128;
                // The video callbacks are registered before initialize, so they are in place for
                // any ad loaded after it.
                Appodeal.setNonSkippableVideoCallbacks(new VideoAdCallbacks(this) );

                Appodeal.initialize(this, "YOUR_APPODEAL_APP_KEY",adTypeId, consentInfo);
                // The button text reflects whether an ad is loaded at this moment, right after
                // initialize.
                if(!Appodeal.isLoaded(adTypeId)){
                    colorThemeButton.setText(getString(R.string.button_color_theme_no_ad));
                }else{
                    colorThemeButton.setText(getString(R.string.button_color_theme));
                }
            }
        }else{
            colorThemeButton.setText(getString(R.string.button_color_theme_no_ad));
        }

        // Runs last, after labels are loaded and views are found.
        restoreState();
    }

    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String name = labelRepository.labels.get(position);
        // Picking the label already in use leaves the timer alone; this also absorbs selection
        // events for the current label.
        if(name.equals(timerData.name)){
            return;
        }

        if(isRunning) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.change_label));
            builder.setNegativeButton(getString(android.R.string.cancel), (dialog, which) -> {
                // Moving the spinner back makes it report the old label again, which then returns
                // early at the name check above.
                labelsSpinner.setSelection(labelRepository.labels.indexOf(timerData.name));

                dialog.dismiss();
            });
            builder.setPositiveButton(getString(android.R.string.ok), (dialog, which) -> {
                timerData =  labelRepository.loadLabel(name);

                prefs.edit().putString("CurrentLabel", name).apply();

                resetTimer();

                dialog.dismiss();
            });
            AlertDialog changeLabelDialog = builder.create();
            changeLabelDialog.show();
        }else{
            timerData =  labelRepository.loadLabel(name);

            prefs.edit().putString("CurrentLabel", name).apply();

            resetTimer();
        }

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_stats) {
            startActivity(new Intent(this, StatsActivity.class));
        } else if (id == R.id.nav_label_settings) {
            startActivity(LabelSettingsActivity.createIntent(this, timerData.name));
        } else if (id == R.id.nav_new_label) {
            Label label = new Label(getApplicationContext());
            labelRepository.addLabel(label);
            startActivity(LabelSettingsActivity.createIntent(this, label.name));
        } else if (id == R.id.nav_privacy) {
            startActivity(new Intent(this, GDPRActivity.class));
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Nothing is handled here; all menu items go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        saveState();

        if (isRunning) {
            // Moment at which the current phase ends
            long triggerAtMillis = System.currentTimeMillis() + remainingMillis;

            AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

            Intent intent = new Intent(MainActivity.this, TimerReceiver.class);
            intent.putExtra("PREFS", new boolean[]{timerData.hasSound, timerData.hasAlarm, timerData.hasVibration});

            // FLAG_CANCEL_CURRENT replaces any earlier pending broadcast with these extras;
            // onResume and resetTimer build a matching intent to cancel it.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(MainActivity.this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            if (alarmMgr != null) {
                AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(triggerAtMillis, pendingIntent);
                // setAlarmClock delivers at the exact time, also while the device idles.
                alarmMgr.setAlarmClock(alarmClockInfo, pendingIntent);
            }

            // Cancel the timer
            if (countDownTimer != null) {
                // Counting stops here; on resume restoreState works out the remaining time from
                // the saved pause moment.
                countDownTimer.cancel();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if(requestCode == 98) {
            if (grantResults.length <= 0
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Cannot use this feature without requested permission.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (timerData.hasVibration) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.VIBRATE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.VIBRATE},
                        98);
            }
        }

        // The intent matches the one from onPause by component and request code, which is what
        // cancel compares; the extras do not affect matching.
        Intent intent = new Intent(MainActivity.this, TimerReceiver.class);
        intent.putExtra("PREFS", new boolean[]{timerData.hasSound, timerData.hasAlarm, timerData.hasVibration});
        PendingIntent startIntent = PendingIntent.getBroadcast(MainActivity.this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if(alarmManager != null) {
            alarmManager.cancel(startIntent);
        }

        wakeScreen();
        NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (nMgr != null) {
            nMgr.cancel(133);
        }

        // Reloading picks up edits made in label settings while the activity was hidden.
        loadLabels();

        restoreState();
    }

    /**
     * Builds a new repository and selects the label stored as "CurrentLabel", or "Default 45+15"
     * when none is stored. The spinner listener is attached after setSelection.
     */
    public final void loadLabels() {
        labelRepository = new LabelStore(getApplicationContext());
        timerData =  labelRepository.loadLabel(prefs.getString("CurrentLabel", "Default 45+15"));
        labelsSpinner = findViewById(R.id.labelsListSpinner);

        // The adapter is backed by the repository's labels list, so its positions match the list
        // indexes used in onItemSelected.
        ArrayAdapter<String> labelsAdapter = new ArrayAdapter<>( this, android.R.layout.simple_spinner_dropdown_item, labelRepository.labels);       labelsSpinner.setAdapter(labelsAdapter);
        labelsSpinner.setSelection(labelRepository.labels.indexOf(timerData.name));

        labelsSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Rebuilds counters and text from the label and the saved prefs. Without saved data it shows a
     * fresh work phase. With saved data it restores the phase, the long-pause counter and the
     * remaining time, and for a running phase deducts the time since the pause and restarts
     * counting.
     */
    public void restoreState() {
        // Restore state from SharedPreferences
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // A long-rest interval of 3 gives 4 here.
        cyclesBeforeLongPause = timerData.cyclesBeforeLongRest + 1;
        // cyclesDone is persisted in the label, so the remaining cycles survive restarts. For
        // example, 8 cycles with 3 finished gives 5.
        cyclesLeft = timerData.cycles - timerData.cyclesDone;

        if (!prefs.getBoolean("savedDataExists", false)) { // there are no saved data => first start
            currentMinutes = timerData.workTime; // Start in "Work" phase
            headerView.setText(getString(R.string.header_work));

            countTimeView.setText(String.format(Locale.getDefault(), "%d:00", currentMinutes));

            cyclesLeftView.setText(String.format(Locale.getDefault(), "%s %d", getString(R.string.text_cycles_left), cyclesLeft));

            remainingMillis = currentMinutes * 60 * 1000; // Convert to milliseconds
            // A fresh start fills the long-pause counter to the full interval.
            cyclesBeforeLongPauseLeft = cyclesBeforeLongPause;
            if (timerData.hasLongPause) { // long rest
                cyclesLeftBeforeLongView.setText(String.format(Locale.getDefault(), "%s %d", getString(R.string.text_cycles_left_before_long), cyclesBeforeLongPauseLeft));
            }else{
                cyclesLeftBeforeLongView.setText("");
            }

        } else { // there are saved data -- "Resume" logic
            long timeNow;
            int minutes, seconds;

            // Missing keys fall back to a paused work phase.
            isRunning = prefs.getBoolean("isStart", false); // Default to false
            isWorkPhase = prefs.getBoolean("isWork", true); // Default to work

            cyclesLeftView.setText(String.format(Locale.getDefault(), "%s %d", getString(R.string.text_cycles_left), cyclesLeft));

            if (timerData.hasLongPause) { // long rest
                int savedCyclesBeforeLongPause = prefs.getInt("cycles_before_long_pause", cyclesBeforeLongPause);

                // A saved counter of 0 or less, or one still at the full value, both lead to the
                // full interval being used.
                if (savedCyclesBeforeLongPause <= 0 || savedCyclesBeforeLongPause == cyclesBeforeLongPause) { // long pause crossed
                    cyclesBeforeLongPauseLeft = cyclesBeforeLongPause;
                } else {
                    cyclesBeforeLongPauseLeft = savedCyclesBeforeLongPause;
                }

                cyclesLeftBeforeLongView.setText(String.format(Locale.getDefault(), "%s %d", getString(R.string.text_cycles_left_before_long), cyclesBeforeLongPauseLeft));
            }else{
                cyclesLeftBeforeLongView.setText("");
            }

            // Display the correct phase
            if (isWorkPhase) {
                headerView.setText(getString(R.string.header_work));
            } else {
                if (prefs.getBoolean("isLongRest", false)) {
                    headerView.setText(getString(R.string.header_long_rest));
                } else {
                    headerView.setText(getString(R.string.header_rest));
                }
            }

            if (isRunning) {
                // "time" holds remainingMillis at the pause and "pausedTime" the moment of the
                // pause; 300,000 ms left saved 120,000 ms ago gives 180,000 ms now.
                long staleTime = prefs.getLong("time", 0);

                // Subtract the time elapsed since pausing from the saved remaining time
                remainingMillis = (staleTime - System.currentTimeMillis() + prefs.getLong("pausedTime", 0));

                // The notice is posted again because onCreate and onResume removed it.
                showTimerNotification();
                startButton.setText(getString(R.string.button_stop));
                // Check if all time has elapsed. The next phase is stored at once, so a second
                // restoreState, as onResume runs after onCreate, does not advance it again.
                if (remainingMillis <= 0) {
                    advancePhase();
                    saveState();
                } else {
                    isRunning = true;
                }
                // Restarts counting while cycles are left. For a paused timer only the saved
                // remaining time is shown.
                if(cyclesLeft>0) {
                    startCountDown();
                }
            } else {
                // A paused phase only shows its saved time; 125,000 ms gives 125 seconds, shown as
                // 2:05.
                remainingMillis = prefs.getLong("time", 0);

                // Convert to minutes and seconds
                timeNow = remainingMillis / 1000; // Now will be in seconds
                minutes = (int) (timeNow / 60);
                seconds = (int) (timeNow - (minutes * 60));

                countTimeView.setText(String.format(Locale.US, "%d:%02d", minutes, seconds));
            }
        }
    }

    /**
     * Returns to the start of a fresh work phase for the current label. It cancels the countdown,
     * clears savedDataExists so restoreState takes its fresh branch, removes notifications and
     * cancels the pending alarm.
     */
    public final void resetTimer(){
        if (countDownTimer != null) {
            // Cancel existing countdown
            countDownTimer.cancel();

            startButton.setText(getString(R.string.button_start));
            isRunning = false;
        }
        headerView.setText(getString(R.string.header_work));
        isWorkPhase = true;

        // Must come before restoreState, which decides its branch from this key.
        prefs.edit().putBoolean("savedDataExists", false).apply();

        restoreState();

        if (compatNotificationManager != null) {
            compatNotificationManager.cancel(133);
        }
        if (notificationManager != null) {
            notificationManager.cancel(133);
        }

        NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (nMgr != null) {
            // cancelAll also removes the end-of-phase notice 100.
            nMgr.cancelAll();
        }

        // Built like the intent in onPause so the cancel below finds that alarm.
        Intent intent = new Intent(MainActivity.this, TimerReceiver.class);
        intent.putExtra("PREFS", new boolean[]{timerData.hasSound, timerData.hasAlarm, timerData.hasVibration});
        PendingIntent startIntent = PendingIntent.getBroadcast(MainActivity.this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if(alarmManager != null) {
            alarmManager.cancel(startIntent);
        }
    }

    /**
     * Writes every key restoreState reads, applying each as written; timerData.save then stores
     * the label's statistics and cyclesDone.
     */
    public void saveState() {
        // We store the remaining time together with the moment of pausing
        SharedPreferences.Editor prefsEditor = prefs.edit();

        // "time" and "pausedTime" are stored together. restoreState needs both to work out how
        // much of a running phase is left.
        // After a finished session no cycles are left and nothing is to be resumed.
        prefsEditor.putBoolean("savedDataExists", cyclesLeft > 0).apply();
        prefsEditor.putLong("time", remainingMillis).apply();
        prefsEditor.putLong("pausedTime", System.currentTimeMillis()).apply();
        prefsEditor.putInt("cycles_before_long_pause", cyclesBeforeLongPauseLeft).apply();
        prefsEditor.putBoolean("isWork", isWorkPhase).apply();
        prefsEditor.putBoolean("isStart", isRunning).apply();
        // This is the label loadLabels selects on the next create or resume.
        prefsEditor.putString("CurrentLabel", timerData.name).apply();
        timerData.save();
    }

    /**
     * Starts a countdown for remainingMillis that ticks each second and replaces the
     * countDownTimer field. Where one may already run, the caller cancels it first, as
     * restoreState does. The next phase is not started here; onFinish decides that after
     * advancePhase.
     */
    public void startCountDown() {
        // Countdown logic
        NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (nMgr != null) {
            // Notice 100 is the end-of-phase notification posted by onFinish on Android O and
            // later; it is cleared as the next phase begins.
            nMgr.cancel(100);
        }

        countDownTimer = new CountDownTimer(remainingMillis, 1000 /*interval*/) {
            @Override
            public void onTick(long millisUntilFinished) {
                // With 125,400 ms left this gives 125 seconds, shown as 2:05.
                long timeNow = millisUntilFinished / 1000; // Now will be in seconds
                int minutes = (int) (timeNow / 60);
                int seconds = (int) (timeNow - (minutes * 60));

                countTimeView.setText(String.format(Locale.US, "%d:%02d", minutes, seconds));
                // Keeps remainingMillis in step with the display so saveState and onPause use the
                // current value.
                remainingMillis-=1000;
            }

            @Override
            public void onFinish() {
                // advancePhase runs first, so cyclesLeft already reflects the finished phase;
                // after the last work phase it is 0 and the restarts below that check it do not
                // run.
                advancePhase();

                if (timerData.hasSound) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        try {
                            // The alarm sound waits for the dialog to stop it and start the next
                            // timer. The short sound, or no sound, starts the next countdown
                            // automatically.
                            if (timerData.hasAlarm) {
                                Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
                                Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notificationUri);
                                r.play();

                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                builder.setMessage("Stop alarm and start next timer")
                                        .setCancelable(false)
                                        .setPositiveButton("OK", new RingtoneStopListener(MainActivity.this, r));
                                AlertDialog alert = builder.create();
                                alert.show();
                            } else {
                                // Without the alarm option, a short sound bundled in the app's raw
                                // resources plays instead of the system alarm.
                                Uri alarmSound = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.alarm);
                                Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), alarmSound);
                                r.play();

                                //auto start next cycle
                                if(cyclesLeft>0) {
                                    startCountDown();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // From Android O the sound comes from the notification channel: the alarm
                        // channel uses the default alarm sound and the other the bundled
                        // notification sound. Both are high importance so the sound plays; a
                        // channel's sound cannot change after creation.
                        String CHANEL_ID_N_FOREGROUND = "channelNForeground";
                        String CHANEL_ID_ALARM_FOREGROUND = "channelAlarmForeground";

                        AudioAttributes attrs = new AudioAttributes.Builder()
                                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .setUsage(AudioAttributes.USAGE_ALARM)
                                .build();

                        NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

                        Notification notification = null;
                        if (timerData.hasAlarm) {
                            if (Objects.requireNonNull(nMgr).getNotificationChannel(CHANEL_ID_ALARM_FOREGROUND) == null) {
                                CharSequence name = getString(R.string.app_name);
                                int importance = NotificationManager.IMPORTANCE_HIGH;
                                NotificationChannel notificationChannel = new NotificationChannel(CHANEL_ID_ALARM_FOREGROUND, name, importance);
                                notificationChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM), attrs);
                                nMgr.createNotificationChannel(notificationChannel);
                            }
                            notification = new Notification.Builder(MainActivity.this, CHANEL_ID_ALARM_FOREGROUND).setSmallIcon(R.drawable.ic_stat_name).build();

                            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                            builder.setMessage("Stop alarm and start next timer")
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new NotificationCancelListener(MainActivity.this) );
                            AlertDialog alert = builder.create();
                            alert.show();
                        } else {
                            if (Objects.requireNonNull(nMgr).getNotificationChannel(CHANEL_ID_N_FOREGROUND) == null) {
                                CharSequence name = getString(R.string.app_name);
                                int importance = NotificationManager.IMPORTANCE_HIGH;
                                NotificationChannel notificationChannel = new NotificationChannel(CHANEL_ID_N_FOREGROUND, name, importance);

                                Uri alarmSound = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.notification_sound);
                                notificationChannel.setSound(alarmSound, attrs);
                                nMgr.createNotificationChannel(notificationChannel);
                            }

                            notification = new Notification.Builder(MainActivity.this, CHANEL_ID_N_FOREGROUND).setSmallIcon(R.drawable.ic_stat_name).build();

                            //auto start next cycle
                            if(cyclesLeft>0) {
                                startCountDown();
                            }
                        }

                        // Posted under id 100, which the next startCountDown removes.
                        nMgr.notify(100, notification);
                    }
                } else if (cyclesLeft > 0) { // without sound the next countdown starts at once
                    startCountDown();
                }

                // Vibrates for 500 ms whether or not sound is on, using VibrationEffect from
                // Android O and the older call before it.
                if (timerData.hasVibration) {
                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if(vibrator != null)
                            vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        if(vibrator != null)
                            vibrator.vibrate(500);
                    }
                }
            }
        }.start();
    }

    // This returns the screen from locked-state
    public void wakeScreen() {
        // From Android 8.1 the activity methods replace the window flags used for this;
        // requestDismissKeyguard asks the system to unlock so the timer shows. Older versions set
        // the window flags instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            if (keyguardManager != null) {
                keyguardManager.requestDismissKeyguard(this, null);
            }
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
    }
    /**
     * Nothing to do when the selection clears; the timer keeps its current label.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
    }

}

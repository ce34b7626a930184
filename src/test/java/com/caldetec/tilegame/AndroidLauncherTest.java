/*
 * Drives the Android launcher activity under Robolectric through creation, pause and resume, and
 * checks what it sets up. That covers the libGDX application and PlatformManager wiring, the A/B
 * group saved to preferences and reported in the analytics version name, the eight daily reminder
 * alarms and the notifications they post, the store page for rating, and the ad and analytics
 * rules reached through PlatformManager. Each test builds a fresh activity with launch();
 * preferences written and flushed between two launches are what the second onCreate reads. The
 * default time zone and the notification setting are shared static state, so restore() puts them
 * back after every test.
 */
package com.caldetec.tilegame;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.caldetec.MyGame;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.ABManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.BaseScreen;
import com.caldetec.stage.ShipeiExtendViewport;
import com.caldetec.struct.Quest;
import com.flurry.android.FlurryAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The Android side under Robolectric, started the way the system starts the launcher activity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = {"com.badlogic.gdx.backends.android"})
public class AndroidLauncherTest {
    // Milliseconds in an hour, used for the reminder windows; for example, a day offset of 2 gives
    // (2 * 24 + 20) * HOUR past local midnight.
    static final long HOUR = 3600 * 1000L;
    // Captured when the test object is built, before any test changes the default, so restore()
    // can put the original zone back.
    final TimeZone zone = TimeZone.getDefault();
    // Kept by launch() so a test can drive the same activity through pause and resume.
    ActivityController<AndroidLauncher> controller;

    @After
    public void restore() {
        // localHour() replaces the JVM-wide default zone; without this, later tests would compute
        // midnight and reminder days in a shifted zone.
        TimeZone.setDefault(zone);
        // The pause test turns the reminder setting off on the singleton; turning it back on lets
        // the next test's launch schedule alarms again.
        GameData.getInstance().notification = true;
    }

    AndroidLauncher launch() {
        // setup() runs create, start, postCreate, resume and visible, the lifecycle the system
        // runs for a launcher activity, so onCreate and onResume have both run before the test
        // looks.
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        return controller.get();
    }

    /** A default time zone in which the local hour is now {@code hour}, so add() takes that branch. */
    static void localHour(int hour) {
        int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Hours to add to UTC, folded into 0..23 even when hour is below the UTC hour, then moved
        // into -11..12. Example: asked for 10 while UTC is 23, (10 - 23) % 24 is -13, plus 24 is
        // 11, giving GMT+11:00; asked for 22 at UTC 2 gives 20, which becomes -4.
        int offset = ((hour - utc) % 24 + 24) % 24;
        if (offset > 12) offset -= 24;
        // A fixed GMT offset has no daylight saving, so every day in it is exactly 24 hours, which
        // the window arithmetic in checkReminders relies on; %+03d writes the sign and two digits,
        // as GMT+07:00 or GMT-04:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.ROOT, "GMT%+03d:00", offset)));
    }

    static List<ShadowAlarmManager.ScheduledAlarm> alarms(Context c) {
        // Reads the alarms recorded by Robolectric's shadow of the alarm service; nothing is
        // really scheduled.
        return shadowOf((AlarmManager) c.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    static int alarmId(ShadowAlarmManager.ScheduledAlarm alarm) {
        // Each reminder's PendingIntent carries its number in the "id" extra; an intent without it
        // yields -1, which then fails the array lookup in checkReminders.
        return shadowOf(alarm.operation).getSavedIntent().getIntExtra("id", -1);
    }

    @Test
    public void onCreateStartsGameAndNamesFlurryVersionByAbGroup() {
        // A first launch creates GameData's preferences so they can be written before the launch
        // under test.
        launch();
        // A fresh player of a newer version: no group yet, no day played, saved version below versionCode.
        GameData.getInstance().saveCurrentVersion(5);
        GameData.getInstance().saveCurrentAB(-1);
        GameData.getInstance().putToday(-1);
        GameData.getInstance().flushPrefs();
        // This second launch's onCreate reads the values flushed above.
        AndroidLauncher launcher = launch();

        assertSame(launcher, AndroidLauncher.getInstance());
        assertTrue(Gdx.app instanceof AndroidApplication);
        assertNotNull(PlatformManager.getInstance().game);
        // The running build reports version code 9, and onCreate stores it over the saved 5.
        assertEquals(9, GameData.getInstance().gameCode);
        assertEquals(9, GameData.getInstance().getCurrentVersion());
        int group = ABManager.currentAB;
        // A fresh player lands in A or B; which one is not fixed, so both are allowed and the rest
        // of the test follows the group chosen.
        assertTrue(group == ABManager._REAL_A_ || group == ABManager._REAL_B_);
        assertEquals(group, GameData.getInstance().getCurrentAB());
        // The version name is the version string plus the group letter, e.g. group B gives
        // 1.0.9_B.
        assertEquals("1.0.9_" + (group == ABManager._REAL_A_ ? "A" : "B"), FlurryAgent.versionName);
        assertTrue(FlurryAgent.inSession);
    }

    @Test
    public void abGroupKeptOnSameVersionAndOthersGetC() {
        // Creates the preferences; the next launch sees saved version 9, equal to the running
        // code, with group B.
        launch();
        GameData.getInstance().saveCurrentVersion(9);
        GameData.getInstance().saveCurrentAB(ABManager._REAL_B_);
        GameData.getInstance().flushPrefs();
        launch();
        // On the same version the stored group is kept.
        assertEquals("1.0.9_B", FlurryAgent.versionName);

        // A player already in a group who updates, or one who has played before, goes to C.
        GameData.getInstance().saveCurrentVersion(5);
        GameData.getInstance().flushPrefs();
        launch();
        // Group number 2 appears in the version name as C.
        assertEquals(2, GameData.getInstance().getCurrentAB());
        assertEquals("1.0.9_C", FlurryAgent.versionName);

        GameData.getInstance().saveCurrentVersion(5);
        GameData.getInstance().saveCurrentAB(-1);
        // A recorded play day (here 100) with no group also leads to C after an update.
        GameData.getInstance().putToday(100);
        GameData.getInstance().flushPrefs();
        launch();
        assertEquals("1.0.9_C", FlurryAgent.versionName);
    }

    // Launches with the local clock at the given hour and checks eight RTC_WAKEUP alarms with ids
    // 0..7, alarm i falling between 20:00 and 21:00 local on the day days[i] after today. Example:
    // days[5] = 7 gives a window starting 188 hours after midnight.
    void checkReminders(int hour, int[] days) {
        localHour(hour);
        AndroidLauncher launcher = launch();
        // Calendar.getInstance() uses the default zone that localHour() just set, so this is local
        // midnight today.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        List<ShadowAlarmManager.ScheduledAlarm> alarms = alarms(launcher);
        assertEquals(8, alarms.size());
        // An id outside 0..7 throws when marked, and a repeated id leaves another slot false.
        boolean[] seen = new boolean[8];
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            int id = alarmId(alarm);
            seen[id] = true;
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
            long from = midnight.getTimeInMillis() + (days[id] * 24 + 20) * HOUR;
            // The hour-long window lets the scheduled time carry minutes or seconds past 20:00.
            assertTrue("alarm " + id, alarm.getTriggerAtMs() >= from && alarm.getTriggerAtMs() < from + HOUR);
        }
        // With eight alarms and no slot left false, each id appeared exactly once.
        assertFalse(Arrays.toString(seen).contains("false"));
    }

    @Test
    public void remindersAt8pmOnListedDaysBefore8pm() {
        // At 10:00 today's 20:00 reminder is still ahead, so the first one falls on day 0.
        checkReminders(10, new int[]{0, 1, 2, 3, 5, 7, 9, 14});
    }

    @Test
    public void remindersStartTomorrowFrom8pm() {
        // At 22:00 today's 20:00 has passed, so every offset is one more than in the 10:00 case.
        checkReminders(22, new int[]{1, 2, 3, 4, 6, 9, 11, 16});
    }

    @Test
    public void onPauseKeepsRemindersOnlyWhileTheSettingIsOn() {
        AndroidLauncher launcher = launch();
        // With the setting on, pausing leaves all eight alarms in place.
        controller.pause();
        assertEquals(8, alarms(launcher).size());

        controller.resume();
        GameData.getInstance().notification = false;
        NotificationManager nm = (NotificationManager) launcher.getSystemService(Context.NOTIFICATION_SERVICE);
        // A reminder already on screen, posted directly with id 3 on channel sol_1, so the test
        // can see that pausing clears shown notifications too.
        nm.notify(3, new Notification.Builder(launcher, "sol_1").setSmallIcon(R.mipmap.ic_notification).build());
        controller.pause();
        // With the setting off, pausing cancels every alarm and removes the posted notification.
        assertEquals(0, alarms(launcher).size());
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void firedReminderPostsNotificationWhoseTextDependsOnId() throws Exception {
        AndroidLauncher launcher = launch();
        NotificationManager nm = (NotificationManager) launcher.getSystemService(Context.NOTIFICATION_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms(launcher)) {
            // Fires each reminder as the alarm service would; the broadcast reaches the receiver
            // only once the main looper runs.
            alarm.operation.send();
        }
        // Runs the queued broadcast deliveries so each one posts its notification.
        shadowOf(Looper.getMainLooper()).idle();
        // One notification per alarm, posted under that alarm's id 0..7.
        assertEquals(8, shadowOf(nm).size());
        for (int id = 0; id < 8; id++) {
            Notification n = shadowOf(nm).getNotification(id);
            String text = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
            // No game screen is showing, so ids 0-6 get group B's texts; 7 gets the two-week text.
            String[] texts = id < 7 ? TileReceiver.textB : TileReceiver.textC;
            assertTrue(text, Arrays.asList(texts).contains(text));
            assertEquals("Tile Crush", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals(R.mipmap.ic_notification, n.getSmallIcon().getResId());
            // Each notification has a tap action set.
            assertNotNull(n.contentIntent);
        }
    }

    @Test
    public void ratingOpensMarketPageOfThePackage() {
        AndroidLauncher launcher = launch();
        // PlatformManager reaches the activity through the helper launch() wired in; the started
        // intent is recorded, not opened.
        PlatformManager.getInstance().rating();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The store URI is built from the package name.
        assertEquals("market://details?id=com.caldetec.tilegame", intent.getDataString());
    }

    @Test
    public void freeCoinVideoAskedByTheGamePaysItsScreenOnceAndHoldsInterstitialsFor30s() {
        // Robolectric has no GL: the screen's stage gets a viewport that sets none and a batch that draws
        // nothing. Made before launch(), which then wires its own game and helper into PlatformManager.
        MyGame host = new MyGame(null) {
            @Override
            public ShipeiExtendViewport getShipeiExtendViewport() {
                // An empty update keeps the viewport from applying GL state on resize.
                return new ShipeiExtendViewport(720, 1280) {
                    @Override
                    public void update(int width, int height, boolean centerCamera) {
                    }
                };
            }

            @Override
            public Batch getBatch() {
                // A proxy that answers every Batch call with null, so drawing does nothing.
                return (Batch) Proxy.newProxyInstance(Batch.class.getClassLoader(), new Class[]{Batch.class}, (p, m, a) -> null);
            }
        };
        AndroidLauncher launcher = launch();
        // A one-slot array so the anonymous screen can count into it.
        int[] ready = {0};
        // Its setVideoReady is counted to check that the reward reaches the screen exactly once.
        new BaseScreen(host) {
            @Override
            public void setVideoReady() {
                ready[0]++;
            }
        };
        // The day's quests, which a shown screen would have drawn; none counts videos.
        Arrays.fill(GameData.getInstance().dailyQuests, new Quest());
        // At 5 solved levels interstitials are otherwise allowed, so the missing ad event later
        // comes from the hold the video sets, not the level gate.
        GameData.getInstance().gameSolved = 5;
        int coins = GameData.getInstance().coinNumber;
        GlobalVariable.getInstance().clickWatchVideoTime = 1;
        // Lower bound for the interstitial hold set while the reward runs.
        long before = System.currentTimeMillis();

        // A double tap: the second is dropped; the ad stand-in reports the first one watched.
        PlatformManager.getInstance().showRewardedVideoAds(MyEnum.RewardVideoState.freeCoinVideo);
        PlatformManager.getInstance().showRewardedVideoAds(MyEnum.RewardVideoState.propClaimVideo);
        // What the ad callbacks posted, run as the render thread would: Robolectric draws no frames.
        for (Runnable r : launcher.getRunnables()) r.run();
        // One reward, for the free-coin video: the screen was told once and 300 coins were added.
        assertEquals(1, ready[0]);
        assertEquals(coins + 300, GameData.getInstance().coinNumber);

        // Only events from the interstitial call below are checked.
        FlurryAgent.events.clear();
        PlatformManager.getInstance().showInterstitialAd();
        assertTrue(FlurryAgent.events.isEmpty());
        long hold = GlobalVariable.getInstance().instertitialJudgeTime;
        // The hold ends 30 s after the moment the reward ran, which lies between before and now.
        assertTrue(hold >= before + 30000 && hold <= System.currentTimeMillis() + 30000);
    }

    @Test
    public void bannerFrom4SolvedLevelsInterstitialFrom5AtMostOnePer30s() {
        launch();
        PlatformManager ads = PlatformManager.getInstance();
        // No hold left over from another test, so the first allowed interstitial shows.
        GlobalVariable.getInstance().instertitialJudgeTime = 0;
        FlurryAgent.events.clear();
        GameData.getInstance().gameSolved = 3;
        ads.showBannerAds();
        // Below 4 solved levels no banner is shown.
        assertFalse(ads.isBannerShow());

        GameData.getInstance().gameSolved = 4;
        ads.showBannerAds();
        assertTrue(ads.isBannerShow());
        ads.showInterstitialAd();
        // At 4 solved levels an interstitial logs no ADS event.
        assertTrue(FlurryAgent.events.isEmpty());

        GameData.getInstance().gameSolved = 5;
        ads.showInterstitialAd();
        // The second call falls within 30 s of the first and logs nothing.
        ads.showInterstitialAd();
        assertEquals(Arrays.asList("ADS {show=1}"), FlurryAgent.events);
    }

    @Test
    public void analyticsWithLevelBucketsTheParamName() {
        launch();
        FlurryAgent.events.clear();
        // With true the parameter name gets the fifty-level bucket of the value: 1 and 50 fall in
        // (1-50), 51 in (51-100).
        PlatformManager.getInstance().outPut("Level", "enter", "1", true);
        PlatformManager.getInstance().outPut("Level", "enter", "50", true);
        PlatformManager.getInstance().outPut("Level", "enter", "51", true);
        // With false the name is kept as given.
        PlatformManager.getInstance().outPut("Level", "win", "7", false);
        assertEquals(Arrays.asList("Level {enter_(1-50)=1}", "Level {enter_(1-50)=50}",
                "Level {enter_(51-100)=51}", "Level {win=7}"), FlurryAgent.events);
    }
}

/*
 * Schedules and posts reminder notifications. add sets one wake-up alarm for each entry of a
 * day-offset row, at 20:00 plus a random part of an hour, and puts the entry's index in both the
 * request code and the "id" extra. When an alarm fires, onReceive reads the id, message picks a
 * line of text, and notify posts it under that id. cancelAll removes the posted notifications and
 * cancels alarms through makePendingIntent, which builds the same intent as add. Both add and
 * cancelAll set the shared static useDay from the current hour.
 */
package com.caldetec.tilegame;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.caldetec.data.StateManager;
import com.caldetec.utils.CalendarUtils;

import java.util.Calendar;
import java.util.Date;

public class TileReceiver extends BroadcastReceiver {

    //A组
    public static String[] textA =
            {"Come on, we are looking forward to witness your great performance once again!",
                    "Have you matched all tiles?"};

    //B组
    public static String[] textB =
            {"Let's see how many puzzles you can solve!",
                    "Don't forget to complete daily tasks and claim rewards!"};

    //C组
    public static String[] textC =
            {"It has been two weeks since we met last time! Our tiles really miss you!"};

    /**
     * Row index into days, recomputed from the clock by add and cancelAll before each use.
     */
    static int useDay = 0;
    /**
     * Day offsets from today's midnight. Row 0 is used before 20:00, so its first reminder can
     * fall tonight. Row 1 is used from 20:00 on and starts tomorrow. Both rows hold 8 entries,
     * giving ids 0 to 7.
     */
    static int[][] days =
            {{0, 1, 2, 3, 5, 7, 9, 14},
                    {1, 2, 3, 4, 6, 9, 11, 16}};

    /**
     * Accent colour, applied only on Lollipop and later.
     */
    static String ColorStr = "#53c95b";
    static String channelID = "sol_1";
    static String channelName = "Sol";

    /**
     * Ids 0 to 6 pick from textA while the game screen is showing and from textB otherwise; id 7,
     * the last alarm, picks from textC. Math.random() times the length, cast to int, yields an
     * index from 0 to length-1.
     */
    static String message(int id, Context context) {
        context.getSharedPreferences("word", Context.MODE_PRIVATE);
        CalendarUtils.getToday();
        if(id < 7) {
            if (StateManager.isInGameScreen()) {
                return textA[(int) (Math.random() * textA.length)];
            } else {
                return textB[(int) (Math.random() * textB.length)];
            }
        }
        else{
            return textC[(int) (Math.random() * textC.length)];
        }

    }

    /**
     * Midnight at the start of today in local time, in epoch milliseconds.
     */
    static long todayZero() {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date date = calendar.getTime();
        return date.getTime();
    }

    /**
     * API 26 and later need a channel. Android treats creating an existing channel as a no-op, so
     * repeating it on each post is harmless. API 11 to 25 use the compat builder, with the large
     * icon and colour only from Lollipop. Below API 11 nothing is posted. Posting with an id
     * already on screen replaces that notification.
     */
    void notify(Context context, int id, CharSequence title, CharSequence text) {

        //Get NotificationManager object
        NotificationManager notificationManager = getNotificationManager(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelID, channelName,
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
            Notification.Builder builder = new Notification.Builder(context, channelID);
            // Tapping the notification opens the game activity.
            Intent i = new Intent(context, AndroidLauncher.class);
            PendingIntent stackIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

            ApplicationInfo applicationInfo = context.getApplicationInfo();
            Drawable drawable = applicationInfo.loadIcon(context.getPackageManager());
            Bitmap bitmap = getBitmapFromDrawable(drawable);


            builder.setSmallIcon(R.mipmap.ic_notification)
                    .setLargeIcon(bitmap)
                    .setContentIntent(stackIntent)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setColor(Color.parseColor(ColorStr));
            notificationManager.notify(id, builder.build());
            Log.i("Notification", "onReceive" + text);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            //使用compat以支持Android3.0
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

            Intent i = new Intent(context, AndroidLauncher.class);
            PendingIntent stackIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                Drawable drawable = applicationInfo.loadIcon(context.getPackageManager());
                Bitmap bitmap = getBitmapFromDrawable(drawable);
                builder.setSmallIcon(R.mipmap.ic_notification)
                        .setLargeIcon(bitmap)
                        .setContentIntent(stackIntent)
                        .setContentTitle(title)
                        .setContentText(text)
                                        .setColor(Color.parseColor(ColorStr));
                notificationManager.notify(id, builder.build());
            } else {
                builder.setSmallIcon(R.mipmap.ic_launcher)
                        .setContentIntent(stackIntent)
                        .setContentTitle(title)
                        .setContentText(text);
                notificationManager.notify(id, builder.build());
            }
            Log.i("Notification", "onReceive" + text);
        }
    }


    /**
     * Renders the app icon into an ARGB bitmap at its intrinsic size; Bitmap.createBitmap throws
     * if that width or height is zero or negative.
     */
    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        final Bitmap bmp = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bmp);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bmp;
    }

    /**
     * 收到定时广播时发送通知
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        Intent resultIntent = new Intent(context, AndroidLauncher.class);
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        //获取id.
        int id = intent.getIntExtra("id", 0);
        // The id defaults to 0 when the extra is missing, which selects the in-game or menu text.
        String text = message(id, context);
        Log.i("Notification", "send message:" + text);

        notify(context, id, "Tile Crush", text);
    }

    private static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 添加定时通知
     */
    public static void add(Context context) {

        // Alarm times are measured from today's midnight, so the hour decides which row of offsets
        // is used.
        long today = todayZero();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour < 20)
            useDay = 0;
        else
            useDay = 1;

        for (int i = 0; i < days[useDay].length; ++i) {
            // 设置晚上8点的通知
            long time = today + 1000 * 3600 * (days[useDay][i] * 24 + 20) + (long) (1000 * 3600 * Math.random());

            Intent intent = new Intent(context, TileReceiver.class).setAction(AndroidLauncher.class.getName());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                // Lets the broadcast reach the app even when it has been force-stopped, from API
                // 12 on.
                intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            }
            intent.putExtra("id", i);

            // Request code i with FLAG_UPDATE_CURRENT means a later call replaces the alarm for
            // the same index instead of adding a second one; RTC_WAKEUP wakes the device at the
            // set time.
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, PendingIntent.getBroadcast(context, i, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            Date date = new Date(time);
            Log.i("Notification", "send notify id=" + i + "  Notification Time : " + date);
        }
    }

    /**
     * 取消定时通知
     */
    public static void cancelAll(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes reminders already on screen before cancelling the pending alarms.
        manager.cancelAll();

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour < 20)
            useDay = 0;
        else
            useDay = 1;

        // Cancels request codes 0 through days[useDay].length inclusive.
        for (int i = 0; i <= days[useDay].length; ++i) {
            alarmManager.cancel(makePendingIntent(context, i, PendingIntent.FLAG_CANCEL_CURRENT));
            Log.i("Notification", "cancel notify id=" + i);
        }
    }

    public static PendingIntent makePendingIntent(Context context, int id, int flags) {
        // Must match add's intent in component, action and request code for AlarmManager.cancel to
        // find the alarm; extras are not part of that match.
        Intent intent = new Intent(context, TileReceiver.class).setAction(AndroidLauncher.class.getName())
                .putExtra("id", id);
        return PendingIntent.getBroadcast(context, id, intent, flags);
    }
}

package app.ads;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import androidx.core.app.NotificationCompat;

import com.sg.alvovik.R;
import com.sg.alvovik.activities.SplashActivity;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class AppUtils {

    /**
     * Hour of the day (local time) at which the daily notification window opens.
     */
    private static final int NOTIFICATION_WINDOW_HOUR = 10;

    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens this app's details page in the system settings; the result comes back to the
     * activity's onActivityResult under requestCode.
     */
    public static void openAppSettings(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Opens this app's store page in the store app, or in the browser when no store app is there.
     */
    public static void openPlayStore(Context context) {
        String packageName = context.getPackageName();
        try {
            context.startActivity(newTaskIfNeeded(context,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))));
        } catch (ActivityNotFoundException e) {
            context.startActivity(newTaskIfNeeded(context,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName))));
        }
    }

    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(newTaskIfNeeded(context,
                Intent.createChooser(intent, context.getString(R.string.common_share_via))));
    }

    public static void loadScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        AppConfig.screenWidth = metrics.widthPixels;
    }

    /**
     * Posts a notification on channelId (the channel is created first when missing) that opens
     * intent when tapped.
     */
    public static void showNotification(Context context, String channelId, int id, String title, String description, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        createChannelIfMissing(context, manager, channelId, NotificationManager.IMPORTANCE_DEFAULT);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_battery_100)
                .setContentTitle(title)
                .setContentText(description)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(description))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        manager.notify(id, builder.build());
    }

    /**
     * Creates the channel, named after the app, unless it exists (channels start at Android O).
     */
    public static void createChannelIfMissing(Context context, NotificationManager manager, String channelId, int importance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(channelId) == null) {
            manager.createNotificationChannel(new NotificationChannel(channelId,
                    context.getString(R.string.app_name), importance));
        }
    }

    public static Intent createLaunchIntent(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Minutes from now until the next daily notification window opens.
     */
    public static long getMinutesUntilNotificationWindow() {
        return getMinutesUntilNotificationWindow(Calendar.getInstance());
    }

    /**
     * Minutes from now until the window opens at NOTIFICATION_WINDOW_HOUR:00 local time: today's
     * opening when now is before it, otherwise tomorrow's.
     */
    public static long getMinutesUntilNotificationWindow(Calendar now) {
        Calendar windowStart = (Calendar) now.clone();
        windowStart.set(Calendar.HOUR_OF_DAY, NOTIFICATION_WINDOW_HOUR);
        windowStart.set(Calendar.MINUTE, 0);
        windowStart.set(Calendar.SECOND, 0);
        windowStart.set(Calendar.MILLISECOND, 0);
        if (!windowStart.after(now)) {
            windowStart.add(Calendar.DAY_OF_MONTH, 1);
        }
        return TimeUnit.MILLISECONDS.toMinutes(windowStart.getTimeInMillis() - now.getTimeInMillis());
    }

    private static Intent newTaskIfNeeded(Context context, Intent intent) {
        // Starting an activity from outside an activity needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}

/*
 * Started service that runs one clean pass and shows a persistent shortcut notification. onCreate
 * loads the "temperature" preferences and starts CleanTaskRunner. When "lock_clean" is on, its
 * onClean step calls cleanMemory, which scans apps on the worker looper, sums their sizes, kills
 * each one's background processes and stores the formatted total as "howmuch". onFinish then shows
 * that stored total in a toast if "tell" is on. onStartCommand obtains the system managers, builds
 * the notification and then shows or cancels it according to "notify_isopen".
 */
package com.mivania.CleanAssistant.services;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import com.mivania.CleanAssistant.PlusMainActivity;
import com.mivania.CleanAssistant.R;
import com.mivania.CleanAssistant.activity.AssTransitActivity;
import com.mivania.CleanAssistant.task.CleanTaskRunner;
import com.mivania.CleanAssistant.util.AppScanner;
import com.mivania.CleanAssistant.util.CleanTask;
import com.mivania.CleanAssistant.util.FormatUtils;
import com.mivania.CleanAssistant.util.AppUtil;

/**
 * 后台一键清理服务
 */
public class CleanService extends Service {
    /**
     * Holds the "howmuch" text read back in onFinish, while formattedAmount holds the text
     * computed when a scan completes.
     */
    private String formattedAmountCache;
    private String formattedAmount;

    /**
     * Running byte total for one cleanMemory pass. It is reset at the start of the pass and grown
     * once per scanned app.
     */
    private long freedBytes;

    private ActivityManager activityManager;
    private NotificationManager notificationManager;
    private Notification notification;

    /**
     * Opened in onCreate; every callback and onStartCommand read it afterwards.
     */
    private SharedPreferences preferences;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Mode 0 is MODE_PRIVATE. The preferences must be assigned before the runner starts,
        // because its callbacks read them.
        preferences = getSharedPreferences("temperature", 0);
        CleanTaskRunner cleanTaskRunner = new CleanTaskRunner(this);
        cleanTaskRunner.run(new CleanTaskRunner.CleanTaskCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onClean() {
                // The default of true means cleaning happens when the key has never been written.
                if (preferences.getBoolean("lock_clean", true)) {
                    cleanMemory();
                }
            }

            @Override
            public void onFinish() {
                // The toast needs both "lock_clean" and "tell"; each defaults to true when absent.
                if (preferences.getBoolean("lock_clean", true)) {
                    if (preferences.getBoolean("tell", true)) {
                        // "howmuch" is written when cleanMemory's scan completes on the worker
                        // looper, so it is read there after that scan.
                        new Handler(AppUtil.getWorkerLooper()).post(() -> {
                            formattedAmountCache = preferences.getString("howmuch", null);
                            // A null or empty stored amount skips the toast.
                            if (formattedAmountCache != null && !formattedAmountCache.equals(""))
                                Toast.makeText(CleanService.this, getString(R.string.lockram) + formattedAmountCache,
                                        Toast.LENGTH_SHORT).show();
                        });
                    }
                }
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Must be assigned before buildNotification, whose Android O branch calls
        // createNotificationChannel on it.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Used by cleanMemory to kill each scanned app's background processes.
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        buildNotification();
        // "notify_isopen" defaults to true. When it is false, cancel uses the same id as notify,
        // so it removes any notification shown by an earlier start.
        if (!preferences.getBoolean("notify_isopen", true))
            notificationManager.cancel(0x1234);
        else
            notificationManager.notify(0x1234, notification);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 构建推送通知消息
     */
    public void buildNotification() {
        // The custom layout holds five image targets: the logo and four shortcuts, each wired to
        // its own PendingIntent below.
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.item_notify);
        remoteViews.setImageViewResource(R.id.notify_image, R.drawable.notify_icons);
        remoteViews.setImageViewResource(R.id.notify_clean, R.drawable.notify_clean);
        remoteViews.setImageViewResource(R.id.notify_accelerate, R.drawable.notify_acc);
        remoteViews.setImageViewResource(R.id.notify_cool, R.drawable.notify_cool);
        remoteViews.setImageViewResource(R.id.notify_power, R.drawable.notify_power);
        Intent intent = new Intent();
        intent.setClass(this, PlusMainActivity.class);
        // CLEAR_TOP brings an existing PlusMainActivity to the front and finishes the activities
        // above it, rather than stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        remoteViews.setOnClickPendingIntent(R.id.notify_image,
                PendingIntent.getActivity(this, 4, intent, PendingIntent.FLAG_UPDATE_CURRENT));

        Intent clean = new Intent();
        clean.setClass(this, AssTransitActivity.class);
        clean.putExtra("targetmode", CleanTask.TaskType.Garbage);
        // Request codes 0 to 3 differ on purpose: PendingIntent matching ignores extras, so these
        // four intents, which differ only in "targetmode", would otherwise share one
        // PendingIntent, and FLAG_UPDATE_CURRENT would leave every button with the last extra.
        remoteViews.setOnClickPendingIntent(R.id.notify_clean, PendingIntent.getActivity(this, 0, clean, PendingIntent.FLAG_UPDATE_CURRENT));

        Intent accelerate = new Intent();
        accelerate.setClass(this, AssTransitActivity.class);
        accelerate.putExtra("targetmode", CleanTask.TaskType.Accelerate);
        remoteViews.setOnClickPendingIntent(R.id.notify_accelerate, PendingIntent.getActivity(this, 1, accelerate, PendingIntent.FLAG_UPDATE_CURRENT));

        Intent cooldown = new Intent();
        cooldown.setClass(this, AssTransitActivity.class);
        cooldown.putExtra("targetmode", CleanTask.TaskType.Cooldown);
        remoteViews.setOnClickPendingIntent(R.id.notify_cool, PendingIntent.getActivity(this, 2, cooldown, PendingIntent.FLAG_UPDATE_CURRENT));

        Intent powersave = new Intent();
        powersave.setClass(this, AssTransitActivity.class);
        powersave.putExtra("targetmode", CleanTask.TaskType.Powersave);
        remoteViews.setOnClickPendingIntent(R.id.notify_power, PendingIntent.getActivity(this, 3, powersave, PendingIntent.FLAG_UPDATE_CURRENT));

        // From Android O on, a notification needs a registered channel, so the channel is created
        // before the builder refers to its id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel =
                    new NotificationChannel("com.zeroorone.SuperBooster", getString(R.string.app_name),
                            NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(false);
            notificationChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(notificationChannel);
            NotificationCompat.Builder notificaionBuilder =
                    new NotificationCompat.Builder(this, "com.zeroorone.SuperBooster");
            notificaionBuilder.setContent(remoteViews);
            notificaionBuilder.setSmallIcon(R.drawable.notify_little_icon);
            notification = notificaionBuilder.build();
            // Assigning rather than OR-ing replaces every flag the builder set, leaving only
            // ONGOING_EVENT, which keeps the notification from being swiped away.
            notification.flags = android.app.Notification.FLAG_ONGOING_EVENT;
        } else {
            NotificationCompat.Builder notificaionBuilder =
                    new NotificationCompat.Builder(this, null);
            notificaionBuilder.setContent(remoteViews);
            notificaionBuilder.setSmallIcon(R.drawable.notify_little_icon);
            notification = notificaionBuilder.build();
            notification.flags = android.app.Notification.FLAG_ONGOING_EVENT;
        }
    }

    /**
     * 清理内存
     */
    private void cleanMemory() {
        // Reset so the stored amount covers only this pass. For example, scanned apps of 10 MB and
        // 5 MB give 15 MB, whatever earlier passes freed.
        freedBytes = 0L;
        AppScanner appScanner = AppScanner.getInstance();
        // Only the emitted apps matter here; the label and usage-access callbacks do nothing.
        appScanner.scanApps(getApplicationContext(), new AppScanner.ScanCallback() {
            @Override
            public void onLabelResolved(String label) {

            }

            @Override
            public void onUsageAccessChecked(boolean hasAccess) {

            }
        })
                .subscribeOn(AndroidSchedulers.from(AppUtil.getWorkerLooper()))
                .subscribe(new Subscriber<AppScanner.ScannedApp>() {
                    @Override
                    public void onNext(AppScanner.ScannedApp app) {
                        onAppScanned(app);
                    }

                    @Override
                    public void onCompleted() {
                        // Runs once after every app has been emitted and turns the byte sum into
                        // display text for the onFinish toast.
                        formattedAmount = FormatUtils.formatSize(getApplicationContext(), freedBytes);
                        preferences.edit().putString("howmuch", formattedAmount).apply();
                    }

                    // Errors are swallowed. "howmuch" then keeps the previous pass's value, and
                    // onFinish may show that older amount.
                    @Override
                    public void onError(Throwable throwable) {

                    }

                    private void onAppScanned(AppScanner.ScannedApp app) {
                        // The size is added before the kill, whether or not the kill frees
                        // anything, so the total counts every scanned app's reported size.
                        freedBytes += app.getSize();
                        activityManager.killBackgroundProcesses(app.getPackageName());
                    }
                });
    }
}

/*
 * Posts an upgrade notification only when the app named by the intent's pkgName extra is not in
 * the foreground. isBackground looks at the top activity of the most recent running task.
 * onReceive then builds a notification whose text comes from the upgradeStr extra and whose tap
 * relaunches HeroTDActivity as a launcher entry. The notification id is a fixed base plus the
 * idOffset extra, so different offsets give separate notifications and a repeated offset replaces
 * the earlier one.
 */
package com.ralrotix.htdt;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.tencent.tmgp.hnd.R;

import java.util.List;

public class UpgradeReceiver extends BroadcastReceiver{
	
	/**
	 * Returns false as soon as the top task's activity belongs to pkgName and true otherwise; a
	 * null pkgName never matches, and any exception yields false, so nothing is posted.
	 */
	private boolean isBackground (Context context, String pkgName) {
        boolean background_status = false;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
            List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);  
            for(ActivityManager.RunningTaskInfo taskInfo : taskList){  
                ComponentName component = taskInfo.topActivity;
                if (component.getPackageName().equals(pkgName)) {
                	return background_status;
                }
            }
            background_status = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return background_status;
    }
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String pkgName = intent.getStringExtra("pkgName");
		if (isBackground(context, pkgName)) {
		    try {
                int btnid = R.drawable.ic_launcher;
                String title = "Heroes never die";
                String upgradeStr = intent.getStringExtra("upgradeStr");
                // Defaults to 0 when the extra is absent, which gives the base id.
                int idOffset = intent.getIntExtra("idOffset",0);
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                
                Intent notificationIntent = new Intent(context, HeroTDActivity.class);
                notificationIntent.setAction(Intent.ACTION_MAIN);
                notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                // NEW_TASK is required when an activity is started from outside an activity
                // context, as happens through this pending intent.
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
                Notification.Builder nBuilder = new Notification.Builder(context);
                nBuilder.setContentIntent(contentIntent);
                nBuilder.setSmallIcon(btnid);
                nBuilder.setContentTitle(title);
                nBuilder.setContentText(upgradeStr);
                nBuilder.setWhen(System.currentTimeMillis ());
                // Auto-cancel removes the notification once tapped, and DEFAULT_SOUND plays the
                // system notification sound.
                nBuilder.setAutoCancel(true);
                nBuilder.setDefaults(Notification.DEFAULT_SOUND);
                // Base notification id, shifted by the offset from the intent
                if (Build.VERSION.SDK_INT < 16) {
                    Notification notify = nBuilder.getNotification();
                    nm.notify(2131230892+idOffset, notify);
                } else {
                    Notification notify = nBuilder.build();
                    nm.notify(2131230892+idOffset, notify);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
	}
}

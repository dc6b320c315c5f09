/*
 * Posts a status-bar notification only when the named package's task is not on top. onReceive
 * reads the extras, asks isBackground about the top running task, and otherwise builds an
 * auto-cancelling notification whose tap relaunches HeroTDActivity like a launcher entry.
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

public class CommonReceiver extends BroadcastReceiver {

	public CommonReceiver() {
}

	// true when the top running task does not belong to the given package
	private boolean isBackground(Context con, String packageName){
		// Only the topmost task from getRunningTasks(1) is checked. An empty list or a null
		// package name leaves true, since equals(null) is false. Any exception returns false, so
		// no notification is posted.
		boolean bRet = false;
		List<ActivityManager.RunningTaskInfo> tasks = null;
		try{
			ActivityManager activityManager = (ActivityManager)con.getSystemService(Context.ACTIVITY_SERVICE);
			tasks = activityManager.getRunningTasks(1);
			bRet = true;

			for(ActivityManager.RunningTaskInfo task : tasks ){
				ComponentName topActivity = task.topActivity;

				if( topActivity.getPackageName().equals(packageName) ){
					bRet = false;
					break;
					}
				}
			} catch( Exception e ){
			e.printStackTrace();
			bRet = false;
			}

		return bRet;
		}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The sender supplies pkgName, contentStr and idOffset; idOffset defaults to 0 when
		// absent.
		String pkgName = intent.getStringExtra("pkgName");

		if(isBackground(context, pkgName)) {
			try {
				NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	            Intent notificationIntent = new Intent(context, HeroTDActivity.class);

				notificationIntent.setAction(Intent.ACTION_MAIN);
				notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				// NEW_TASK is required when starting an activity from a receiver context, and with
				// MAIN/LAUNCHER a tap brings an existing task forward.
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

				PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

				Notification.Builder builder = new Notification.Builder(context);

	            // 设置PendingIntent
	            builder.setContentIntent(contentIntent);

	            // 设置状态栏中的小图片
	            builder.setSmallIcon(R.drawable.ic_launcher);

	            String title = "Heroes never die";
	            builder.setContentTitle(title);

	            // 设置内容
	            String contentStr = intent.getStringExtra("contentStr");
	            int idoffset = intent.getIntExtra("idOffset",0);
	            builder.setContentText(contentStr);

	            // 设置该通知发生的时间
	            builder.setWhen(System.currentTimeMillis());

	            // 设置这个标志当用户单击面板就可以让通知将自动取消
	            builder.setAutoCancel(true);

	            // 只使用系统默认声音
	            builder.setDefaults(Notification.DEFAULT_SOUND);
	            Notification notification = null;

	            if(Build.VERSION.SDK_INT < 16) {
	                notification = builder.getNotification();
	            } else {
	                // 高版本
	                notification = builder.build();
	            }
				// The id is a fixed base plus idOffset. Offsets 0 and 1 give two separate
				// notifications, while reusing an offset replaces the earlier one.
				notificationManager.notify(2131230892 + idoffset, notification);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}


}

/*
 * Calls the two broadcast receivers directly with a hand-built Intent and reads what they posted
 * through the shadow NotificationManager. receive fills the extras the receivers read: this app's
 * package name, the text under that receiver's key, and an id offset of 3. setGameInFront makes
 * the shadow ActivityManager report a task whose top activity is the game's. With that set, the
 * tests expect nothing to be posted.
 */
package com.ralrotix.htdt;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReceiverTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final NotificationManager notifications =
			(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

	private void receive(BroadcastReceiver receiver, String textKey, String text) {
		// An idOffset of 3 makes the expected notification id the base id plus 3.
		receiver.onReceive(context, new Intent().putExtra("pkgName", context.getPackageName())
				.putExtra(textKey, text).putExtra("idOffset", 3));
	}

	private void setGameInFront() {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(context, HeroTDActivity.class);
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
	}

	// The notifications are shown while the game is not in front, under the base id and the offset.
	@Test
	public void notificationsShownInBackground() {
		receive(new CommonReceiver(), "contentStr", "Your heroes are rested");
		// Both receivers post under the same id, base plus 3, so the look-up after the upgrade
		// receiver finds the newer notification in that slot.
		Notification local = shadowOf(notifications).getNotification(2131230892 + 3);
		assertEquals("Your heroes are rested", shadowOf(local).getContentText());
		receive(new UpgradeReceiver(), "upgradeStr", "A new version is out");
		Notification upgrade = shadowOf(notifications).getNotification(2131230892 + 3);
		assertEquals("A new version is out", shadowOf(upgrade).getContentText());
		// The Intent carries no title, so this title comes from the upgrade receiver itself.
		assertEquals("Heroes never die", shadowOf(upgrade).getContentTitle());
	}

	@Test
	public void receiversSilentWhileGameInFront() {
		setGameInFront();
		receive(new CommonReceiver(), "contentStr", "Your heroes are rested");
		receive(new UpgradeReceiver(), "upgradeStr", "A new version is out");
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
	}
}

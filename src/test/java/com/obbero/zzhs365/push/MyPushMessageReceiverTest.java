package com.obbero.zzhs365.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.obbero.zzhs365.AppTestBase;
import com.obbero.zzhs365.MoreTestSupport;
import com.obbero.zzhs365.activity.MyMessageActivity;
import com.obbero.zzhs365.data.MyMessage;
import com.obbero.zzhs365.data.User;
import com.obbero.zzhs365.datacontrol.MessageDataControl;
import com.obbero.zzhs365.datacontrol.UserDataControl;
import com.obbero.zzhs365.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** J35: push broadcasts reach MyPushMessageReceiver, which stores the ids and the messages. */
public class MyPushMessageReceiverTest extends AppTestBase {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void bindStoresThePushIdsThatLoginSends() throws Exception {
		MoreTestSupport.storeUser();
		MoreTestSupport.bind("u42", "c42");
		User user = new UserDataControl(app).getCurrentUser();
		assertEquals("u42", user.getBaidu_userid());
		assertEquals("c42", user.getChannelId());
		assertEquals("u42", SharedPreferencesUtil.getFromFile(app, "BAIDUID"));
		assertEquals("c42", SharedPreferencesUtil.getFromFile(app, "CHNNELID"));
		assertEquals("ok", SharedPreferencesUtil.getFromFile(app, "bind_flag"));

		MoreTestSupport.login(server, "13800000000");
		assertEquals("u42", server.member("13800000000").get("baidu_userid").getAsString());
		assertEquals("c42", server.member("13800000000").get("channelId").getAsString());
	}

	@Test
	public void messagesAreStoredAndAnnounced() throws Exception {
		TimeZone zone = TimeZone.getDefault(); // where the device is, it is now 15 o'clock
		TimeZone.setDefault(new SimpleTimeZone((15 - Calendar.getInstance(TimeZone.getTimeZone("UTC"))
				.get(Calendar.HOUR_OF_DAY)) * 3600000, "afternoon"));
		MoreTestSupport.push(new Intent(PushMessageReceiver.ACTION_MESSAGE)
				.putExtra(PushMessageReceiver.EXTRA_MESSAGE, "满100减20"));
		TimeZone.setDefault(zone);
		List<MyMessage> messages = new MessageDataControl(app).getMessages();
		assertEquals(1, messages.size());
		assertEquals("满100减20", messages.get(0).getContent());
		assertEquals(" 15:", messages.get(0).getTime().substring(10, 14));
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
		List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
		assertEquals("com.obbero.zzhs365.broadcast.MSG", broadcasts.get(broadcasts.size() - 1).getAction());

		MoreTestSupport.push(new Intent(PushMessageReceiver.ACTION_NOTIFICATION_ARRIVED)
				.putExtra(PushMessageReceiver.EXTRA_TITLE, "新活动")
				.putExtra(PushMessageReceiver.EXTRA_DESCRIPTION, "5元"));
		assertEquals(MyMessageActivity.class.getName(), waitForStarted().getComponent().getClassName());
		messages = new MessageDataControl(app).getMessages();
		assertEquals(2, messages.size());
		assertEquals("新活动", messages.get(1).getContent());
		assertEquals("5元", messages.get(1).getMoney());
	}
}

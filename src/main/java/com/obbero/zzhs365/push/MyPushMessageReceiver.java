/*
 * Turns Baidu push SDK callbacks into app state and stored messages. onBind copies the
 * server-assigned user and channel ids into the current User record, the Zzhs365Application object
 * and shared preferences, then records whether binding succeeded. Pass-through messages, tag
 * results, unbind results and arriving notifications are each saved as a MyMessage through one of
 * two updateContent overloads. Both overloads end with a com.obbero.zzhs365.broadcast.MSG
 * broadcast. The one-argument overload posts a status-bar notification that opens
 * MyMessageActivity, while the two-argument overload starts MyMessageActivity at once.
 */
package com.obbero.zzhs365.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.obbero.zzhs365.R;
import com.obbero.zzhs365.activity.MyMessageActivity;
import com.obbero.zzhs365.data.MyMessage;
import com.obbero.zzhs365.data.User;
import com.obbero.zzhs365.datacontrol.MessageDataControl;
import com.obbero.zzhs365.datacontrol.UserDataControl;
import com.obbero.zzhs365.globel.Zzhs365Application;
import com.obbero.zzhs365.utils.Logger;
import com.obbero.zzhs365.utils.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push消息处理receiver。 onBind用来处理startWork返回值；
 * onMessage用来接收透传消息； onSetTags、onDelTags、onListTags是tag相关操作的回调；
 * onNotificationClicked在通知被点击时回调；
 * onUnbind是stopWork接口的返回值回调
 */
public class MyPushMessageReceiver extends PushMessageReceiver {
	public static final String TAG = MyPushMessageReceiver.class.getSimpleName();


	/**
	 * Replaced with a new UserDataControl on each onBind call; only onBind reads it.
	 */
	private UserDataControl udc;
	
	/**
	 * 调用PushManager.startWork后，sdk将对push
	 * server发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。
	 * 
	 * @param context
	 *            BroadcastReceiver的执行Context
	 * @param errorCode
	 *            绑定接口返回值，0 - 成功
	 * @param appid
	 *            应用id
	 * @param userId
	 *            应用user id
	 * @param channelId
	 *            应用channel id
	 * @param requestId
	 *            向服务端发起的请求id
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
		String responseString = "onBind errorCode=" + errorCode + " appid="
				+ appid + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId;
		Zzhs365Application application = (Zzhs365Application) context.getApplicationContext();

		// 当前用户数据存储
		udc = new UserDataControl(context);
		// getCurrentUser must return a non-null User here, or the setters below throw
		// NullPointerException. The record is saved with id 1 and the new Baidu ids before
		// errorCode is checked, so a failed bind also writes whatever ids the SDK passed in.
		User user = udc.getCurrentUser();
		user.setId(1); // 设置用户默认ID为会话用户
		user.setBaidu_userid(userId); // 设置百度服务器分配用户ID
		user.setChannelId(channelId); // 设置百度服务器分配渠道ID
		user.setLastUpdateTime(System.currentTimeMillis());
		udc.updateUser(user);
		Logger.v("tag", "####" + udc.getCurrentUser().getBaidu_userid() + "$$$$" + udc.getCurrentUser().getLet());
		Logger.v("tag", "####recever!!!!!!!!!%%%%%%%%%%%%&&&&&&&" + udc.getCurrentUser().getLoginFlag() );
		
		// 保存channelid到application中
		application.setChannelId(channelId);
		// The same two ids end up in three places: the User record, the application object, and
		// shared preferences under the keys "CHNNELID" and "BAIDUID". Any change to how they are
		// stored has to touch all three.
		application.setBaidu_userid(userId);
		// 保存好首次绑定时的channelid
		SharedPreferencesUtil.saveToFile(context, "CHNNELID", channelId);
		SharedPreferencesUtil.saveToFile(context, "BAIDUID", userId);

		Logger.v("tag", "绑定:" + "onBind" + "------" + responseString);
		
		Logger.d(TAG, responseString);

		// 绑定成功，设置已绑定flag
		if (errorCode == 0) {
			// errorCode 0 means success and is the only case that sets the bound flag. isBDPUSH is
			// reset to false on any other code, so it always reflects the latest bind result.
			Utils.setBind(context, true);
			application.isBDPUSH = true;
		} else {
			application.isBDPUSH = false;
		}

	}
	
	/**
	 * 接收透传消息的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            推送的消息
	 * @param customContentString
	 *            自定义内容,为空或者json字符串
	 */
	@Override
	public void onMessage(Context context, String message,
                          String customContentString) {
		String messageString = "透传消息 message=\"" + message
				+ "\" customContentString=" + customContentString;
		Logger.v("tag", messageString);
		
		// 自定义内容获取方式，mykey和myvalue对应透传消息推送时自定义内容中设置的键和值
		if (!TextUtils.isEmpty(customContentString)) {
			// The JSON is parsed only when customContentString is non-empty, and the "mykey" value
			// is read only when present and not null. A malformed string is caught and printed, so
			// it never stops the message from being stored below.
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				String myvalue = null;
				if (!customJson.isNull("mykey")) {
					myvalue = customJson.getString("mykey");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Stores the raw message text through the one-argument overload, which also posts a
		// notification and sends the MSG broadcast.
		updateContent(context, message);
	}

	/**
	 * 接收通知点击的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 */
	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		String notifyString = "通知点击 title=\"" + title + "\" description=\""
				+ description + "\" customContent=" + customContentString;
		Logger.v("tag", "通知:" + notifyString);
		
		// 点击跳转页面
		Intent mIntent = new Intent(context, MyMessageActivity.class);
		// FLAG_ACTIVITY_NEW_TASK is required because the receiver's Context is not an Activity;
		// startActivity from such a context fails without it.
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(mIntent);
	}
	
	/**
	 * The first argument goes into the message's content field and the second into its money
	 * field; onNotificationArrived passes the notification title and description. No status-bar
	 * notification is posted here; MyMessageActivity is started directly.
	 */
	private void updateContent(Context context,String title, String content) {
		Logger.v("tag", "title:" + title);
		Logger.v("tag", "收到的消息：" + content);
		MessageDataControl mdc = new MessageDataControl(context);
		MyMessage msg = new MyMessage();
		msg.setContent(title);
		msg.setMoney(content);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		msg.setTime(sdf.format(new Date()));
		// The uid is a pseudo-random int from 0 to 99999: Math.random() is in [0,1), so for
		// example 0.123456 × 100000 truncates to 12345.
		msg.setUid((int) (Math.random() * 100000));
		mdc.insertMessage(msg);
		// 点击跳转页面
		Intent mIntent = new Intent(context, MyMessageActivity.class);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(mIntent);
		// The MSG broadcast is sent after insertMessage, so a receiver that reloads messages sees
		// the new row.
		Intent intent = new Intent();
		intent.setAction("com.obbero.zzhs365.broadcast.MSG");
		context.sendBroadcast(intent);
	}


	/**
	 * setTags() 的回调函数。
	 *
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
	 * @param sucessTags
	 *            设置成功的tag
	 * @param failTags
	 *            设置失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onSetTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onSetTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Logger.v("tag", responseString);

		// Tag results are stored as ordinary messages. The whole response string, such as
		// "onSetTags errorCode=0 sucessTags=[a] failTags=[] requestId=…", becomes the message
		// content.
		updateContent(context, responseString);
	}

	/**
	 * delTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
	 * @param sucessTags
	 *            成功删除的tag
	 * @param failTags
	 *            删除失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onDelTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onDelTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Logger.v("tag", "onDelTags:!!!!" + responseString);
		Logger.d(TAG, responseString);
		// Takes the same path as onSetTags: the response text is stored, notified and broadcast.
		updateContent(context, responseString);

	}

	/**
	 * listTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示列举tag成功；非0表示失败。
	 * @param tags
	 *            当前应用设置的所有tag。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
		String responseString = "onListTags errorCode=" + errorCode + " tags="
				+ tags;
		Logger.v("tag", responseString);

		// Unlike the other tag callbacks, requestId is left out of the stored text here.
		updateContent(context, responseString);
	}

	/**
	 * PushManager.stopWork() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示从cloud push解绑定成功；非0表示失败。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode
				+ " requestId = " + requestId;
		Logger.v("tag", "解除绑定了!!!onUnbind:" + responseString);

		// 解绑定成功，设置未绑定flag，
		if (errorCode == 0) {
			// Only a successful unbind clears the bound flag; the response is stored and notified
			// whatever the errorCode.
			Utils.setBind(context, false);
		}
		updateContent(context, responseString);

	}

	private void updateContent(Context context, String content) {
		
		Logger.v("tag", "updateContent方法:" + content);
		Logger.v("tag", "收到的消息：" + content);
		MessageDataControl mdc = new MessageDataControl(context);
		MyMessage msg = new MyMessage();
		msg.setContent(content);
		msg.setMoney("");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		msg.setTime(sdf.format(new Date()));
		msg.setUid((int) (Math.random() * 100000));
		mdc.insertMessage(msg);
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The ticker text and the content title are the same fixed string; only contentText varies
		// with the message.
		Notification mNotification = new Notification(R.drawable.logo, "艾特推推系统消息！",
				System.currentTimeMillis());
	
		// 这个标志位表示通知被点击之后通知自动删除
		mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		mNotification.defaults |= Notification.DEFAULT_SOUND;
		mNotification.defaults |= Notification.DEFAULT_LIGHTS;

		// 点击之后启动MyMessageActivity
		Intent mIntent = new Intent(context, MyMessageActivity.class);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 and an identical Intent on every call mean the same PendingIntent
		// identity is reused each time. FLAG_IMMUTABLE keeps the holder of the PendingIntent from
		// changing its Intent.
		PendingIntent mPendingIntent = PendingIntent.getActivity(context, 0,
				mIntent, PendingIntent.FLAG_IMMUTABLE);
		CharSequence contentTitle = "艾特推推系统消息！";
		CharSequence contentText = content;
		// notify is called below with the fixed id 1, so each new notification replaces the
		// previous one instead of stacking.
		mNotification.setLatestEventInfo(context, contentTitle, contentText,
				mPendingIntent);
		// 将通知显示在状态栏中
		mNotificationManager.notify(1, mNotification);
		Intent intent = new Intent();
		intent.setAction("com.obbero.zzhs365.broadcast.MSG");
		context.sendBroadcast(intent);

	}

	/**
	 * Saves the arriving notification's title and description through the three-argument overload,
	 * which opens MyMessageActivity as soon as a notification arrives, not only on click. The
	 * custom-content parsing mirrors onMessage.
	 */
	@Override
	public void onNotificationArrived(Context context, String title,
			String description, String customContentString) {
		String text;
		text = "onNotificationArrived  title=\"" + title
				+ "\" description=\"" + description
				+ "\" customContent=" + customContentString;
		Log.d(TAG, text);
		// 自定义内容获取方式，mykey和myvalue对应通知推送时自定义内容中设置的键和值
		if (!TextUtils.isEmpty(customContentString)) {
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				String myvalue = null;
				if (!customJson.isNull("mykey")) {
					myvalue = customJson.getString("mykey");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		updateContent(context, title, description);
	}

}

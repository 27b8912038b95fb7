/*
 * Inserts, lists, finds and deletes MyMessage records, opening and destroying a Session inside
 * each method. Lookups use the uid column, with the int converted to a string for the query
 * argument.
 */
package com.obbero.zzhs365.datacontrol;

import android.content.Context;

import com.obbero.zzhs365.data.MyMessage;
import com.obbero.zzhs365.orm.Session;

import java.util.List;

public class MessageDataControl {
	private Context mContext = null;

	public MessageDataControl(Context context) {
		mContext = context;
	}

	// 插入信息
	public void insertMessage(MyMessage msg) {
		Session session = new Session(mContext);
		// The id is reset to -1 before saving, so the caller's id is replaced.
		msg.setId(-1);
		session.prepareSave(msg).save();
		session.destroy();
	}

	// 得到信息列表
	public List<MyMessage> getMessages() {
		Session session = new Session(mContext);
		List<MyMessage> messages = session.prepareLoad(MyMessage.class).load();
		session.destroy();
		return messages;
	}

	// 得到信息
	public MyMessage getMyMessage(int uid) {
		Session session = new Session(mContext);
		String selection = "uid" + " =? ";
		// An int uid of 42 becomes the argument "42" for the uid =? selection.
		String args[] = new String[] { String.valueOf(uid) };
		MyMessage msg = session.prepareLoad(MyMessage.class).setSelection(selection, args).loadFirst();
		session.destroy();
		return msg;
	}

	// 删除信息
	public boolean deleteMessageByUserID(MyMessage msg) {
		Session session = new Session(mContext);
		// The message object itself is handed to the delete; no user ID is taken from it here.
		boolean flag = session.prepareDelete(msg).delete();
		session.destroy();
		return flag;
	}

}

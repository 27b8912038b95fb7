/*
 * Stores and queries History records, opening a new Session in each method. getHistory turns a
 * lookup by name into a yes/no answer, and getCurrentHistory loads every record. Both wrap the
 * load in try/catch and destroy the session in either branch, falling back to false or null when
 * the load throws.
 */
package com.obbero.zzhs365.datacontrol;

import android.content.Context;

import com.obbero.zzhs365.data.History;
import com.obbero.zzhs365.orm.Session;

import java.util.ArrayList;

public class HistroyDataControl {
	private Context mContext = null;

	public HistroyDataControl(Context context) {
		mContext = context;
	}

	public void insertHistory(History history) {
		Session session = new Session(mContext);
		// The id is set to -1 before every insert, replacing whatever the caller had set.
		history.setId(-1);
		session.prepareSave(history).save();
		session.destroy();
	}

	public boolean getHistory(String historyName) {
		boolean flag = false;
		Session session = new Session(mContext);
		String selection = "name" + " =? ";
		String args[] = new String[] { String.valueOf(historyName) };
		try {
			History history = session.prepareLoad(History.class)
					.setSelection(selection, args).loadFirst();
			session.destroy();
			// A match only flips the flag to true; no match and a thrown load both leave it false.
			if (history != null)
				flag = true;

		} catch (Exception e) {
			session.destroy();
		}
		return flag;
	}

	// 更新历史
	public void updateHistory(History history) {
		Session session = new Session(mContext);
		session.prepareSave(history).save();
		session.destroy();
	}

	// 删除历史记录
	public boolean deleteHistoryByUserID(int memberId) {
		Session session = new Session(mContext);
		History history = new History();
		// Only memberId is filled on an otherwise blank History before it is passed to the delete.
		history.setMemberId(memberId);
		boolean flag = session.prepareDelete(history).delete();
		session.destroy();
		return flag;
	}

	public void deleteHistory() {
		Session session = new Session(mContext);
		// Passing the class with no selection clears every History record.
		session.prepareDelete(History.class).delete();
		session.destroy();
	}

	// 得到历史记录
	public ArrayList<History> getCurrentHistory() {
		// This stays null if the load throws, so a failed load returns null to the caller.
		ArrayList<History> history = null;
		Session session = new Session(mContext);
		try {
			history = session.prepareLoad(History.class).load();
			session.destroy();
		} catch (Exception e) {
			session.destroy();
		}
		return history;
	}

}

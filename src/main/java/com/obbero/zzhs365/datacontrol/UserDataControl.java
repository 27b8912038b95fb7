/*
 * Saves, finds, updates and deletes User records, one Session per call. updateUser stamps the
 * last-update time in milliseconds before saving. getCurrentUser picks a user by loginFlag,
 * preferring flag 1 and falling back to flag 0.
 */
package com.obbero.zzhs365.datacontrol;

import android.content.Context;

import com.obbero.zzhs365.data.User;
import com.obbero.zzhs365.orm.Session;

public class UserDataControl{
	private Context mContext = null;

	public UserDataControl(Context context) {
		mContext = context;
	}

	// 插入用户
	public void insertUser(User user) {
		Session session = new Session(mContext);
		session.prepareSave(user).save();
		session.destroy();
	}

	// 根据用户id查用户
	public User getUser(int userId) {
		Session session = new Session(mContext);
		String selection = "memberId" + " =? ";
		String args[] = new String[] { String.valueOf(userId) };
		User user = session.prepareLoad(User.class)
				.setSelection(selection, args).loadFirst();
		session.destroy();
		return user;
	}

	// 更新用户
	public void updateUser(User user) {
		Session session = new Session(mContext);
		// The timestamp is set before the save so it is stored with this update.
		user.setLastUpdateTime(System.currentTimeMillis());
		session.prepareSave(user).save();
		session.destroy();
	}

	// 删除当前用户信息
	public boolean deleteUserByUserID(String userID) {
		Session session = new Session(mContext);
		User user = new User();
		// The delete receives a blank User whose id is fixed at 1 and whose memberId is parsed
		// from the string. A non-numeric userID throws NumberFormatException before the delete
		// runs.
		user.setId(1);
		user.setMemberId(Integer.parseInt(userID));
		boolean flag = session.prepareDelete(user).delete();
		session.destroy();
		return flag;
	}

	// 根据登录标志得到用户
	public User getCurrentUser(int loginFlag) {
		Session session = new Session(mContext);
		String selection = "loginFlag" + " = ?";
		String args[] = new String[] { String.valueOf(loginFlag) };
		User user = null;
		try{
			user = session.prepareLoad(User.class)
					.setSelection(selection, args).loadFirst();
		}catch(Exception e){
			// On any exception, the user is returned from here while still null.
			return user;
		}
		session.destroy();
		return user;
	}
	
	// 优先取登录标志为1的用户，否则取标志为0的用户
	public User getCurrentUser(){
		// When a flag-1 user exists, getCurrentUser(1) runs twice, each time with its own session.
		// Otherwise it runs once and is followed by getCurrentUser(0).
		return getCurrentUser(1) == null ? getCurrentUser(0) : getCurrentUser(1);
	}

}

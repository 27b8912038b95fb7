/*
 * Stores categories as TotalType parents with SecondType children and reads the children back by
 * parent id. insertTotalType saves the parent, then stamps each child with the parent's id and
 * saves it. deleteTotalType clears both types. getSecondById picks one child by parent id and type
 * name.
 */
package com.obbero.zzhs365.datacontrol;

import android.content.Context;

import com.obbero.zzhs365.data.SecondType;
import com.obbero.zzhs365.data.TotalType;
import com.obbero.zzhs365.orm.Session;

import java.util.ArrayList;

public class TotalTypeDataControl {
	private Context mContext = null;

	public TotalTypeDataControl(Context context) {
		mContext = context;
	}

	public void insertTotalType(TotalType totalType) {
		Session session = new Session(mContext);
		session.prepareSave(totalType).save();
		// Prints the child count to standard output before the child saves.
		System.out.println(totalType.getSecondType().size());
		for (SecondType info : totalType.getSecondType()) {
			// The parent's totalTypeId is a String but the child takes an int. A non-numeric id
			// such as "A1" therefore throws NumberFormatException after the parent is saved and
			// before any child is.
			info.setTotalTypeId(Integer.parseInt(totalType.getTotalTypeId()));
			session.prepareSave(info).save();
		}
		session.destroy();
	}

	public void deleteTotalType() {
		Session session = new Session(mContext);
		session.prepareDelete(TotalType.class).delete();
		session.prepareDelete(SecondType.class).delete();
		session.destroy();
	}
	
    public String getSecondById(String name,String id){
	Session session = new Session(mContext);
	// The two placeholders bind in order, so id fills totalTypeId and name fills typeName:
	// getSecondById("Sofa", "3") yields args {"3", "Sofa"}.
	String selection = "totalTypeId" + " =? AND typeName = ?";
	String args[] = new String[]{ String.valueOf(id),name};
	SecondType secondType = session.prepareLoad(SecondType.class).setSelection(selection, args).loadFirst();
	session.destroy();
	// If nothing matches, loadFirst yields null and so does this call.
	return secondType == null ? null : secondType.getTypeId();
    }

	// 根据分类id查分类
	public ArrayList<SecondType> getSecondType(String id) {
		Session session = new Session(mContext);
		String selection = "totalTypeId" + " =? ";
		String args[] = new String[] { String.valueOf(id) };
		// Returns every child whose totalTypeId equals the string id.
		ArrayList<SecondType> secondType = session.prepareLoad(SecondType.class)
				.setSelection(selection, args).load();
		
		session.destroy();
		return secondType;
	}

	// 加载分类
	public ArrayList<TotalType> getTotalTypes() {
		Session session = new Session(mContext);
		ArrayList<TotalType> totalType = session.prepareLoad(TotalType.class).load();
		session.destroy();
		return totalType;
	}

}

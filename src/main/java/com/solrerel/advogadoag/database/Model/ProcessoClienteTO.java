/*
 * Links one process uid to one client uid as a sync entity. It is read from a Cursor row, and each
 * named column must exist in that row.
 */
package com.solrerel.advogadoag.database.Model;

import android.database.Cursor;

import app.storage.model.SyncEntity;
import com.google.gson.annotations.SerializedName;

public class ProcessoClienteTO extends SyncEntity {
	@SerializedName("a")
	public String UIdProcesso;
	
	@SerializedName("b")
	public String UIdCliente;
	
	public String ETag;
	
	public static ProcessoClienteTO fromCursor(Cursor cursor) {
		ProcessoClienteTO m = new ProcessoClienteTO();
		
		m.Uid =          cursor.getString(cursor.getColumnIndex("uid"));
		m.UIdProcesso =  cursor.getString(cursor.getColumnIndex("uIDProcesso"));
		m.UIdCliente  =  cursor.getString(cursor.getColumnIndex("uIDCliente"));
		m.ETag =         cursor.getString(cursor.getColumnIndex("ETag"));
		
		return m;
	}
	
	/**
	 * Only the two linked uids decide equality, and Uid, ETag and the sync flag are ignored. The
	 * same link stored under another row uid still matches.
	 */
	public boolean isEqualTo(ProcessoClienteTO compare) {
		boolean isEqual = syncEqual(UIdProcesso, compare.UIdProcesso, true);
		
		isEqual = (isEqual && syncEqual(UIdCliente, compare.UIdCliente, true));
		
		return isEqual;
	}
}

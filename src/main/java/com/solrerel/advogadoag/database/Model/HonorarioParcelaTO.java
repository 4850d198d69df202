/*
 * Holds one numbered installment row tied to a process uid, built from a database Cursor row and
 * compared field by field during sync. The amount is kept as a long in hundredths, with float
 * accessors that scale by 100. The equality check also writes the paid flag on the object it is
 * compared against.
 */
package com.solrerel.advogadoag.database.Model;

import android.database.Cursor;

import app.storage.model.SyncEntity;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class HonorarioParcelaTO extends SyncEntity {
	@SerializedName("a")
	public String UidProcesso;
	
	@SerializedName("b")
	public long ValorParcela;
	
	@SerializedName("c")
	public Date DataVencimento;
	
	@SerializedName("d")
	public Date DataPagamento;
	
	@SerializedName("e")
	public int Parcela;
	
	@SerializedName("f")
	public boolean IsPaga;
	
	public String ETag;
	
	/**
	 * Reads the cursor's current row, and every named column must exist in it. Both dates are
	 * parsed with the yyyy-MM-dd pattern. Integer flags count as true only when they equal 1. The
	 * stored amount is copied as is, in hundredths.
	 */
	public static HonorarioParcelaTO fromCursor(Cursor cursor) {
		HonorarioParcelaTO m = new HonorarioParcelaTO();
		
		m.Uid =            cursor.getString(cursor.getColumnIndex("uid"));
		m.ETag =           cursor.getString(cursor.getColumnIndex("ETag"));
		m.UidProcesso =    cursor.getString(cursor.getColumnIndex("uIDProcesso"));
		m.DataVencimento = getDateTime(cursor.getString(cursor.getColumnIndex("DataVencimento")), "yyyy-MM-dd");
		m.DataPagamento  = getDateTime(cursor.getString(cursor.getColumnIndex("DataPagamento")),  "yyyy-MM-dd");
		m.Parcela =        cursor.getInt(cursor.getColumnIndex("Parcela"));
		m.setValorParcelaLong(cursor.getLong(cursor.getColumnIndex("ValorParcela")));
		m.IsPaga =         (cursor.getInt(cursor.getColumnIndex("Paga")) == 1);
		m.IsOutOfSync =    (cursor.getInt(cursor.getColumnIndex("IsOutOfSync")) == 1);
		
		return m;
	}
	
	
	/**
	 * Compares the process uid, both dates, the amount and the installment number. On a match it
	 * sets compare.IsPaga from whether compare has a payment date. It then checks ETag only when
	 * this side has one.
	 */
	public boolean isEqualTo(HonorarioParcelaTO compare) {
		boolean isEqual = syncEqual(UidProcesso, compare.UidProcesso, true);
		isEqual = (isEqual && syncEqual(DataVencimento, compare.DataVencimento ));
		isEqual = (isEqual && syncEqual(DataPagamento, compare.DataPagamento ));
		isEqual = (isEqual && ValorParcela == compare.ValorParcela  );
		isEqual = (isEqual && (Parcela == compare.Parcela));
		
		if (isEqual) {
			compare.IsPaga = compare.DataPagamento != null;
		}
		
		if (isEqual && ETag != null) {
			isEqual = syncEqual(ETag, compare.ETag, true);
		}
		
		return isEqual;
	}
	
	
	/**
	 * Stores hundredths with rounding, so 12.34f becomes Math.round(1234.00…) = 1234. The float
	 * getter turns 1234 back into 12.34.
	 */
	public void setValorParcela(float value) {
		this.ValorParcela = Math.round(value * 100d);
	}
	
	public float getValorParcela() {
		return (float)this.ValorParcela / 100;
	}
	
	public long getValorParcelaLong() {
		return this.ValorParcela;
	}
	
	public void setValorParcelaLong(long value) {
		this.ValorParcela = value;
	}
}

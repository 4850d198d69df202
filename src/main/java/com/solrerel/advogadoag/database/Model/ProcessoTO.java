/*
 * Carries one process record between the database and sync. Fields are filled from a Cursor row,
 * and the amounts are kept as longs in hundredths. The opposing-party text is kept in step with
 * the nomeAdversos list. setParteContraria splits the stored text into that list, and
 * getParteContraria rebuilds the text from it, so edits to the list appear on the next get. The
 * client-name and client-data lists are not read from the cursor here.
 */
package com.solrerel.advogadoag.database.Model;

import android.database.Cursor;
import android.text.TextUtils;

import app.crypto.Pair;
import app.storage.model.SyncEntity;
import app.ui.action.AppUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProcessoTO extends SyncEntity {
	@SerializedName("a")
	public String NumeroProcesso;
	@SerializedName("b")
	public boolean Ativo;
	@SerializedName("c")
	public boolean JusticaGratuita;
	@SerializedName("d")
	public String Assunto;
	@SerializedName("e")
	public String Resumo;
	@SerializedName("f")
	public String ParteContraria;
	@SerializedName("g")
	public String TipoAcao;
	@SerializedName("h")
	public String Fase;
	@SerializedName("i")
	public String Tribunal;
	@SerializedName("j")
	public String Comarca;
	@SerializedName("k")
	public String Link;
	@SerializedName("l")
	public String ResponsavelCarga;
	@SerializedName("m")
	public String Vara;
	@SerializedName("n")
	public String Juiz;
	@SerializedName("o")
	public Date DataInicioCarga;
	@SerializedName("p")
	public Date DataDevolucaoCarga;
	@SerializedName("q")
	public long Honorarios;
	@SerializedName("r")
	public long ValorCausa;

	public String ETag;
	
	// estes campos não são salvos no processo
	public List<String> nomeClientes = new ArrayList<>();
	public List<String> nomeAdversos = new ArrayList<>();
	public List<Pair<String, String>> dadosClientes = new ArrayList<>();
	
	
	public static ProcessoTO fromCursor(Cursor cursor) {
		ProcessoTO m = new ProcessoTO();
		
		ProcessoTO.fromCursor(cursor, m);
		
		return m;
	}
	
	/**
	 * Fills an existing instance, so subclasses such as ProcessoSyncTO can reuse the column
	 * mapping, and each named column must be present. Flags are true only for the integer 1. Dates
	 * use the yyyy-MM-dd pattern.
	 */
	public static void fromCursor(Cursor cursor, ProcessoTO m) {
		m.Uid =          cursor.getString(cursor.getColumnIndex("uid"));
		m.NumeroProcesso = cursor.getString(cursor.getColumnIndex("NumeroProcesso"));
		m.Ativo =        (cursor.getInt(cursor.getColumnIndex("Ativo")) == 1);
		m.JusticaGratuita = (cursor.getInt(cursor.getColumnIndex("JusticaGratuita")) == 1);
		m.Assunto =      cursor.getString(cursor.getColumnIndex("Assunto"));
		m.Resumo =       cursor.getString(cursor.getColumnIndex("Resumo"));
		m.TipoAcao =     cursor.getString(cursor.getColumnIndex("TipoAcao"));
		m.Fase =         cursor.getString(cursor.getColumnIndex("Fase"));
		m.Tribunal =     cursor.getString(cursor.getColumnIndex("Tribunal"));
		m.ETag =         cursor.getString(cursor.getColumnIndex("ETag"));
		m.Comarca =      cursor.getString(cursor.getColumnIndex("Comarca"));
		m.Link =         cursor.getString(cursor.getColumnIndex("Link"));
		m.DataInicioCarga = getDateTime(cursor.getString(cursor.getColumnIndex("DataInicioCarga")), "yyyy-MM-dd");
		m.DataDevolucaoCarga = getDateTime(cursor.getString(cursor.getColumnIndex("DataDevolucaoCarga")), "yyyy-MM-dd");
		m.ResponsavelCarga = cursor.getString(cursor.getColumnIndex("ResponsavelCarga"));
		m.Vara =         cursor.getString(cursor.getColumnIndex("Vara"));
		m.Juiz =         cursor.getString(cursor.getColumnIndex("Juiz"));
		m.IsOutOfSync =  (cursor.getInt(cursor.getColumnIndex("IsOutOfSync")) == 1);
		// Goes through the setter rather than the field, so nomeAdversos is rebuilt from the
		// stored text.
		m.setParteContraria( cursor.getString(cursor.getColumnIndex("ParteContraria")));
		
		m.setHonorariosLong(cursor.getLong(cursor.getColumnIndex("Honorarios")));
		m.setValorCausaLong(cursor.getLong(cursor.getColumnIndex("ValorCausa")));
	}
	
	public List<String> getNomeAdversos() {
		return this.nomeAdversos;
	}
	
	/**
	 * Scales to hundredths with rounding, so 1500.5f is stored as 150050 and read back as 1500.5.
	 */
	public void setValorCausa(float value) {
		this.ValorCausa = Math.round(value * 100d);
	}
	
	public float getValorCausa() {
		return (float)this.ValorCausa / 100;
	}
	
	public long getValorCausaLong() {
		return this.ValorCausa;
	}
	
	public void setValorCausaLong(long value) {
		this.ValorCausa = value;
	}
	
	public List<String> getNomeClientes() {
		return this.nomeClientes;
	}
	
	public void setHonorarios(float value) {
		this.Honorarios = Math.round(value * 100d);
	}
	
	public float getHonorarios() {
		return (float)this.Honorarios / 100;
	}
	
	public long getHonorariosLong() {
		return this.Honorarios;
	}
	
	public void setHonorariosLong(long value) {
		this.Honorarios = value;
	}
	
	/**
	 * Overwrites ParteContraria from nomeAdversos on every call, skipping blank names. With no
	 * usable names it returns an empty string.
	 */
	public String getParteContraria() {
		this.ParteContraria = "";
		
		// cria uma string juntando todos os adversos
		for (String nome : this.nomeAdversos) {
			if (!nome.trim().equals("")) {
				this.ParteContraria += nome + " / ";
			}
		}
		
		// remove o ultimo '/' se existir
		if (this.ParteContraria.endsWith("/ ")) {
			// Cuts one place before the last '/' to drop the trailing ' / '. In 'Ana / Bia / ' the
			// last '/ ' is at index 10, so substring(0, 9) gives 'Ana / Bia'.
			this.ParteContraria = this.ParteContraria.substring(0, this.ParteContraria.lastIndexOf("/ ") - 1);
		}
		
		return this.ParteContraria;
	}
	
	
	/**
	 * A null or blank value leaves nomeAdversos empty after the clear. Otherwise each
	 * '/'-separated piece is trimmed and added, so 'Ana / Bia' yields Ana and Bia. Empty pieces
	 * are kept as empty strings, which the getter later skips.
	 */
	public void setParteContraria(String contraria) {
		this.ParteContraria = contraria;
		this.nomeAdversos.clear();
		
		if (AppUtils.isBlank(contraria)) {
			return;
		}
		
		String[] nomes = TextUtils.split(contraria, "/");
		
		for (String nome : nomes) {
			// adiciona o nome cortado aos adversos
			this.nomeAdversos.add( nome.trim() );
		}
	}
	
	public List<Pair<String, String>> getDadoClientes() {
		return this.dadosClientes;
	}
}

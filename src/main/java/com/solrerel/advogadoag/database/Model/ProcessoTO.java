package com.solrerel.advogadoag.database.Model;

import android.database.Cursor;
import android.text.TextUtils;

import app.crypto.Pair;
import app.storage.model.SyncEntity;
import app.ui.action.AppUtils;
import h.h.c.t.b;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProcessoTO extends SyncEntity {
	@b("a")
	public String NumeroProcesso;
	@b("b")
	public boolean Ativo;
	@b("c")
	public boolean JusticaGratuita;
	@b("d")
	public String Assunto;
	@b("e")
	public String Resumo;
	@b("f")
	public String ParteContraria;
	@b("g")
	public String TipoAcao;
	@b("h")
	public String Fase;
	@b("i")
	public String Tribunal;
	@b("j")
	public String Comarca;
	@b("k")
	public String Link;
	@b("l")
	public String ResponsavelCarga;
	@b("m")
	public String Vara;
	@b("n")
	public String Juiz;
	@b("o")
	public Date DataInicioCarga;
	@b("p")
	public Date DataDevolucaoCarga;
	@b("q")
	public long Honorarios;
	@b("r")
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
		m.setParteContraria( cursor.getString(cursor.getColumnIndex("ParteContraria")));
		
		m.setHonorariosLong(cursor.getLong(cursor.getColumnIndex("Honorarios")));
		m.setValorCausaLong(cursor.getLong(cursor.getColumnIndex("ValorCausa")));
	}
	
	public List<String> getNomeAdversos() {
		return this.nomeAdversos;
	}
	
	public void setValorCausa(float value) {
		this.ValorCausa = (long)(value * 100);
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
		this.Honorarios = (long)(value * 100);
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
			this.ParteContraria = this.ParteContraria.substring(0, this.ParteContraria.lastIndexOf("/ ") - 1);
		}
		
		return this.ParteContraria;
	}
	
	
	public void setParteContraria(String contraria) {
		this.ParteContraria = contraria;
		
		if (AppUtils.isBlank(contraria)) {
			return;
		}
		
		String[] nomes = TextUtils.split(contraria, "/");
		
		this.nomeAdversos.clear();
		for (String nome : nomes) {
			// adiciona o nome cortado aos adversos
			this.nomeAdversos.add( nome.trim() );
		}
	}
	
	public List<Pair<String, String>> getDadoClientes() {
		return this.dadosClientes;
	}
}

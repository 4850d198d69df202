/*
 * Extends the process record with its list of client links, so a whole process, clients included,
 * can be compared during sync. Loading from a Cursor reuses the parent's column mapping. It leaves
 * the client list empty for the caller to fill.
 */
package com.solrerel.advogadoag.database.Model;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class ProcessoSyncTO extends ProcessoTO {
	public List<ProcessoClienteTO> ClientesList = new ArrayList<>();
	
	
	public static ProcessoSyncTO fromCursor(Cursor cursor) {
		ProcessoSyncTO m = new ProcessoSyncTO();
		
		ProcessoTO.fromCursor(cursor, m);
		
		return m;
	}
	
	
	/**
	 * Scalar fields go through syncEqual, while amounts and flags go through ==. The client lists
	 * are checked apart from those results. A null list on only one side, or lists of different
	 * sizes, return false at once.
	 */
	public boolean isEqualTo(ProcessoSyncTO compare) {
		boolean isEqual = syncEqual(NumeroProcesso, compare.NumeroProcesso);
		
		isEqual = (isEqual && syncEqual(Assunto, compare.Assunto));
		isEqual = (isEqual && syncEqual(Resumo, compare.Resumo));
		isEqual = (isEqual && syncEqual(TipoAcao, compare.TipoAcao));
		isEqual = (isEqual && syncEqual(Fase, compare.Fase));
		isEqual = (isEqual && syncEqual(Tribunal, compare.Tribunal));
		isEqual = (isEqual && syncEqual(Comarca, compare.Comarca));
		isEqual = (isEqual && syncEqual(Link, compare.Link));
		isEqual = (isEqual && syncEqual(ResponsavelCarga, compare.ResponsavelCarga));
		isEqual = (isEqual && syncEqual(Vara, compare.Vara));
		isEqual = (isEqual && syncEqual(Juiz, compare.Juiz));
		isEqual = (isEqual && syncEqual(ParteContraria, compare.ParteContraria));
		isEqual = (isEqual && syncEqual(DataInicioCarga, compare.DataInicioCarga));
		isEqual = (isEqual && syncEqual(DataDevolucaoCarga, compare.DataDevolucaoCarga));
		isEqual = (isEqual && (Honorarios == compare.Honorarios));
		isEqual = (isEqual && (ValorCausa == compare.ValorCausa));
		isEqual = (isEqual && (Ativo == compare.Ativo));
		isEqual = (isEqual && (JusticaGratuita == compare.JusticaGratuita));

		// compara a lista de clientes
		if (ClientesList == null && compare.ClientesList != null || ClientesList != null && compare.ClientesList == null) {
			return false;
		}

		else if (ClientesList != null && compare.ClientesList != null) {
			if (ClientesList.size() != compare.ClientesList.size()) {
				return false;
			}

			// Counts every pair of links that match. The lists pass only if that count equals this
			// list's size; for example, two links that each match one entry give 2.
			int matches = 0;
			for (ProcessoClienteTO processoCliente : ClientesList) {
				for (ProcessoClienteTO processoClienteLocal : compare.ClientesList) {
					if (processoCliente.isEqualTo(processoClienteLocal)) {
						matches++;
					}
				}
			}

			if (matches != ClientesList.size()) {
				return false;
			}
		}
		
		// ETag is compared only when this object carries one, so a null ETag here ignores the
		// other object's value.
		if (isEqual && ETag != null) {
			isEqual = syncEqual(ETag, compare.ETag, true);
		}
		
		return isEqual;
	}
}

/*
 * Implements the ItemListener marker and only keeps the AudienciaAdapter it was constructed with.
 */
package app.client.adapter;

public final class ProcessoListener implements AudienciaViewHolder.ItemListener {
	public final AudienciaAdapter presenter;
	
	public ProcessoListener(AudienciaAdapter presenter) {
		this.presenter = presenter;
	}
}

/*
 * Holds the AudienciaAdapter so a hearing row's view holder can reach it.
 */
package app.client.adapter;

public final class AudienciaItemListener implements AudienciaViewHolder.ItemListener {
	public final AudienciaAdapter adapter;

	public AudienciaItemListener(AudienciaAdapter adapter) {
		this.adapter = adapter;
	}
}

/*
 * Holds an AudienciaFormatter as a DetailViewHolder.DetailCallback and declares no methods of its
 * own.
 */
package app.client.adapter;

public final class DetailListener implements DetailViewHolder.DetailCallback {
	public final AudienciaFormatter view;
	
	public DetailListener(AudienciaFormatter view) {
		this.view = view;
	}
}

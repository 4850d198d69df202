/*
 * Card listener for carga rows; it only keeps the adapter that created it.
 */
package app.client.adapter;

public final class CargaItemListener implements CargaViewHolder.ClientCardListener {
	public final CargaAdapter adapter;
	
	public CargaItemListener(CargaAdapter adapter) {
		this.adapter = adapter;
	}
}

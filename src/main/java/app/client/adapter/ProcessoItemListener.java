/*
 * Holds the ProcessoAdapter so a processo row can reach its selection callback.
 */
package app.client.adapter;

public final class ProcessoItemListener implements ProcessoViewHolder.ItemListener {
	public final ProcessoAdapter adapter;

	public ProcessoItemListener(ProcessoAdapter adapter) {
		this.adapter = adapter;
	}
}

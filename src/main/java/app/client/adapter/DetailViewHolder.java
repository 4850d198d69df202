/*
 * Holds only an empty DetailCallback interface, used as a callback type.
 */
package app.client.adapter;

public class DetailViewHolder {
	public interface DetailCallback {
	}
}

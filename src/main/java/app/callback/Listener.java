/*
 * Marker interface with no methods, passed on to the fee installment views.
 */
package app.callback;

public interface Listener {
}

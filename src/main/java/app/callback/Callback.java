/*
 * One-method callback that hands an untyped result, such as a selected uid, back.
 */
package app.callback;

public interface Callback {
    void onResult(Object result);
}

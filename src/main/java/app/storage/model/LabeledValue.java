/*
 * Plain holder pairing a text label with a ratio and an amount.
 */
package app.storage.model;

public class LabeledValue {
    public String label;
    public float ratio;
    public float amount;
}

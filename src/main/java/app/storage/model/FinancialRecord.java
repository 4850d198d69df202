/*
 * Plain holder for one payment entry whose amount is stored as whole cents.
 */
package app.storage.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FinancialRecord {
    public String uid;
    public String processoUid;
    public String description;
    public Date dueDate;
    public boolean paid;
    public int installmentNumber;
    public long amountCents;
    public List<String> clientNames;
    /**
     * Divides cents by 100 as a float, so 12345 gives 123.45.
     */
    public float getAmount(){
        return (float)amountCents / 100f;
    }

    public FinancialRecord(){
        this.clientNames = new ArrayList<>();
    }
}

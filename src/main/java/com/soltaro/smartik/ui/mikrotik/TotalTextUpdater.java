package com.soltaro.smartik.ui.mikrotik;

// Shows the computed total in the report screen's price field.
public final class TotalTextUpdater implements Runnable {

    public final TaskDispatcher owner;
    /**
     * Shown exactly as String.valueOf prints it, so 12.5 appears as "12.5" and 10 as "10.0".
     */
    public final double value;
    public TotalTextUpdater(final TaskDispatcher outer1, final double value1) {
        super();
        this.owner = outer1;
        this.value = value1;
    }
    /**
     * Assumes the dispatcher's delegate is a ReportActivityDB. Any other type throws
     * ClassCastException.
     */
    @Override
    public void run() {
        ((ReportActivityDB) this.owner.delegate).sumPriceInput.setText(String.valueOf(this.value));
    }
}

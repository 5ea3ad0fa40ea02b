package android.support.v4.media;

import android.app.Activity;

/**
 * Holds what the report screen's PDF export needs between asking for a file and writing it.
 */
public final class ReportPdfExport {
    public Object startDate;
    public Object screen;
    public Object rows;
    public Object endDate;
    public Object sum;
    public Object count;
    public Object startTime;
    public Object endTime;

    /**
     * Only screen is set here. The other fields stay null until assigned.
     */
    public ReportPdfExport(Activity activity) {
        this.screen = activity;
    }
}

/*
 * A Serializable time label with a selected flag. The no-argument constructor leaves the label
 * null; the one-argument constructor sets it. Both leave the flag false.
 */
package apps.wm.saferides.hausco.model;

import java.io.Serializable;

public class TimeSlot implements Serializable {
    private String timeTitle;
    private boolean isChecked;

    public TimeSlot() {
    }

    public TimeSlot(String timeTitle) {
        this.timeTitle = timeTitle;
    }

    public String getTimeTitle() {
        return timeTitle;
    }

    public void setTimeTitle(String timeTitle) {
        this.timeTitle = timeTitle;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}

package apps.wm.saferides.hausco.model;

import java.io.Serializable;

/**
 * A shop category shown in the drawer. Serializable so it can be put in a Bundle.
 */
public class HomeDrawerCategory implements Serializable {

    private String category_id;
    private String category_name;
    private boolean selected;

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

package apps.wm.saferides.hausco.model;

/**
 * One entry of the sort dialog.
 */
public class SortFilter_Model {

    private String productname;

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }
}

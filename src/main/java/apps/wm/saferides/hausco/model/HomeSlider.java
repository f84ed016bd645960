package apps.wm.saferides.hausco.model;

/**
 * An image of the home screen banner.
 */
public class HomeSlider {

    private String image;

    public String getImage() {
        return image;
    }
}

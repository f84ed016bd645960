package apps.wm.saferides.hausco.adapter;

/**
 * Slider adapter type of the order and checkout screens; they only declare a field of it and
 * never create one.
 */
public class MealsSliderAdapter {
}

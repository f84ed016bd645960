/*
 * Pairs a product name string with an int image; both are set only through setters, so the image
 * is zero until assigned.
 */
package apps.wm.saferides.hausco.model;

public class ProductDetailDestcription_Model {
private String product_Name;
private int product_image;

public String getProduct_Name() {
	return product_Name;
}

public void setProduct_Name(String product_Name) {
	this.product_Name = product_Name;
}

public int getProduct_image() {
	return product_image;
}

public void setProduct_image(int product_image) {
	this.product_image = product_image;
}
}

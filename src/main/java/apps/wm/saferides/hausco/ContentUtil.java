/*
 * Builds the list of home-screen HomeSpecialProduct items by pairing each drawable in
 * categoryImgList with the category name at the same index.
 */
package apps.wm.saferides.hausco;

import apps.wm.saferides.hausco.model.HomeSpecialProduct;

import java.util.ArrayList;

public class ContentUtil {
    public static int[] categoryImgList = {R.drawable.list_item_2, R.drawable.list_item_3,
            R.drawable.list_item_2,};

    public static String[] categoryNameList = {"BREAKFAST", "LUNCH & DINNER", "BEVERAGES",
            "SWEET OFFERINGS", "BEVERAGES", "BEVERAGES"};


    public static ArrayList<HomeSpecialProduct> getHomeProduct() {
        ArrayList<HomeSpecialProduct> homeSpecialProducts = new ArrayList<>();
        // The image array sets the count: with three images only the first three names get paired,
        // and the later names are never read.
        for (int i = 0; i < categoryImgList.length; i++) {
            homeSpecialProducts.add(new HomeSpecialProduct(categoryNameList[i], categoryImgList[i]));
        }
        return homeSpecialProducts;
    }
}

/*
 * Shows the detail screen for one shop product and lets a logged-in user put it in the local cart
 * or toggle it on the server wishlist. onCreateView takes the Product from the fragment arguments,
 * binds the views, then initActions reads the saved user, sets the wishlist icon, wires the three
 * buttons and posts the product-detail request. That request's success handler parses a fresh
 * Product and fills the description bullets, the stock banners, the image slider with its page
 * dots, and the prices. The cart buttons add a one-unit row through HausCoDB.shopAddToCart and
 * refresh the cart badge in HomeDrawerActivity. The wishlist button changes the icon and flag at
 * once, and the request callback undoes that when the server does not confirm.
 */
package apps.wm.saferides.hausco.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.activities.HomeDrawerActivity;
import apps.wm.saferides.hausco.activities.ShopCartListActivity;
import apps.wm.saferides.hausco.adapter.ShopProductDetailImagesSliderAdapter;
import apps.wm.saferides.hausco.constant.BundleConstats;
import apps.wm.saferides.hausco.constant.MessagesConstant;
import apps.wm.saferides.hausco.model.Product;
import apps.wm.saferides.hausco.model.User;
import apps.wm.saferides.hausco.sqldb.HausCoDB;
import apps.wm.saferides.hausco.sqldb.tb_modals.DBProduct;
import apps.wm.saferides.hausco.util.HausCoPreference;
import apps.wm.saferides.hausco.util.VolleySingleton;
import apps.wm.saferides.hausco.webapi.WebApiParams;
import apps.wm.saferides.hausco.webapi.util.OnResponseListener;
import apps.wm.saferides.hausco.webapi.util.SmartPostWebRequest;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopProductDetailFragment extends Fragment {
    View rootView;
    LinearLayout ll_optionsView, ll_optionsColorView,ll_bulletsPoint;
    LinearLayout btnShare, btnWishList,llBottomOutofStock,llOutofstock;
    ImageView ivWishlist;
    TextView btnAddCart, tvProductPrice, tvProductName,tvProductMRP,btnBuyNow;
    Product currProduct;
    User user;
    String selectedOption = "";
    String selectedColorOption = "";
    /**
     * Parsed from the fetched product's available count. It stays 0 when that value is null, which
     * shows the out-of-stock views.
     */
    int totalAvialable = 0;
    ViewPager viewPager;
    ShopProductDetailImagesSliderAdapter adapter;
    /**
     * One bullet TextView per slider page, built by setUiPageViewController and recoloured by the
     * page listener; dotsCount holds the array length.
     */
    private TextView[] dots;
    private LinearLayout dotsLayout;
    private int dotsCount;
    ArrayList<String> productImages = new ArrayList<>();
    /**
     * The add-cart button's own label holds its state: while it reads this text a tap adds to the
     * cart, and once it reads TEXT_GO_TO_BAG a tap opens the cart list.
     */
    String TEXT_ADD_TO_CART="ADD TO CART";
    String TEXT_GO_TO_BAG="GO TO CART >>";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_product_detail, container, false);
        // The arguments must carry a Product under this key. This argument object stays in the
        // field and is what the cart and wishlist handlers use.
        currProduct = (Product) getArguments().getSerializable(BundleConstats.ShopBundle.KEY_OBJECT_PRODUCT);
        // Views must be bound before initActions, which sets the wishlist icon and attaches
        // listeners straight away.
        getIds();
        initActions();
        return rootView;
    }

    /*
     method is used to initialise xml ids.
     */
    private void getIds() {
        ll_optionsView = (LinearLayout) rootView.findViewById(R.id.ll_optionsView);
        ll_optionsColorView = (LinearLayout) rootView.findViewById(R.id.ll_optionsColorView);
        ll_bulletsPoint = (LinearLayout) rootView.findViewById(R.id.ll_bulletsPoint);
        btnShare = (LinearLayout) rootView.findViewById(R.id.btnShare);
        llBottomOutofStock = (LinearLayout) rootView.findViewById(R.id.llBottomOutofStock);
        llOutofstock= (LinearLayout) rootView.findViewById(R.id.llOutofstock);
        btnWishList = (LinearLayout) rootView.findViewById(R.id.btnWishList);
        ivWishlist = (ImageView) rootView.findViewById(R.id.ivWishlist);
        btnAddCart = (TextView) rootView.findViewById(R.id.btnAddCart);
        btnBuyNow = (TextView) rootView.findViewById(R.id.btnBuyNow);
        btnBuyNow= (TextView) rootView.findViewById(R.id.btnBuyNow);
        tvProductPrice = (TextView) rootView.findViewById(R.id.tvProductPrice);
        tvProductName = (TextView) rootView.findViewById(R.id.tvProductName);
        tvProductMRP = (TextView) rootView.findViewById(R.id.tvProductMRP);


    }

    /*
    method is used to set click events on xml ids.
     */
    private void initActions() {

        // Without auto-login the user stays null, so every button only shows a login toast and the
        // detail request sends an empty user id.
        if (HausCoPreference.getInstance(getContext()).isAutoLogin()) {
            user = HausCoPreference.getInstance(getContext()).getUserDetails();
        }

        // A wished flag of 1 shows the filled heart; any other value shows the outline icon.
        if(currProduct.getProduct_wished()==1){
            ivWishlist.setImageResource(R.drawable.heart_fill64);
        }else{
            ivWishlist.setImageResource(R.drawable.wishlist);
        }
        // The user must already be read here, because the detail request sends its id. viewPager,
        // used later by populateBanners when the response arrives, is bound on the next line.
        callShopProductDetailWebAPI();
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager_ProductImages);

        btnAddCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null) {
                    // The label is compared without regard to case. The add branch runs only while
                    // the button still shows the add text.
                    if (btnAddCart.getText().toString().equalsIgnoreCase(TEXT_ADD_TO_CART)) {
                        boolean canAddtoCart = true;
                        HausCoDB mHausCoDB = new HausCoDB(getContext());
                        Log.d("Shop DB ", "DB Path" + mHausCoDB.getReadableDatabase().getPath());
                        DBProduct product = new DBProduct();
                        product.setQuantity(1);
                        product.setUser_id(user.getUser_id());
                        product.setProduct_id(currProduct.getProduct_id());
                        if (canAddtoCart) {
                            // A result of 1 means a new row was added, 0 means the product was
                            // already in the cart, and anything else gets the error toast.
                            int addResult = mHausCoDB.shopAddToCart(product);
                            if (addResult == 1)
                                Toast.makeText(getContext(), "Add to Cart Successfully", Toast.LENGTH_LONG).show();
                            else if (addResult == 0)
                                Toast.makeText(getContext(), "Product Already in Your Cart", Toast.LENGTH_LONG).show();
                            else
                                Toast.makeText(getContext(), "Something Went Wrong.", Toast.LENGTH_LONG).show();
                            ((HomeDrawerActivity) getActivity()).updateCartCount();
                            // Any result except -1 switches the label, including 0. So a product
                            // that was already in the cart also turns the button into a link to
                            // the cart.
                            if (addResult != -1) {
                                btnAddCart.setText(TEXT_GO_TO_BAG);
                            }

                        }
                    }else {
                        Intent intent = new Intent(getActivity(), ShopCartListActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(getContext(), "Please Login to Add this Product to Your Cart.", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Buy Now adds the same one-unit row with no toast and opens the cart unless the add
        // returned -1. A product already in the cart (result 0) still opens it.
        btnBuyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null) {
                    boolean canAddtoCart = true;
                    HausCoDB mHausCoDB = new HausCoDB(getContext());
                    Log.d("Cart DB ", "DB Path" + mHausCoDB.getReadableDatabase().getPath());
                    DBProduct product = new DBProduct();
                    product.setQuantity(1);
                    product.setUser_id(user.getUser_id());
                    product.setProduct_id(currProduct.getProduct_id());
                    if (canAddtoCart) {
                        int addResult = mHausCoDB.shopAddToCart(product);
                        ((HomeDrawerActivity) getActivity()).updateCartCount();
                        if (addResult != -1) {
                            Intent intent = new Intent(getActivity(), ShopCartListActivity.class);
                            startActivity(intent);
                        }
                    }
                } else {
                    Toast.makeText(getContext(), "Please Login to Add this Product to Your Cart.", Toast.LENGTH_LONG).show();
                }
            }
        });

        btnWishList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null) {
                    // The icon, the flag and the toast change before the request is sent. The
                    // third argument, 1 to add or 0 to remove, tells the callback which state to
                    // restore if the call fails.
                    if(currProduct.getProduct_wished()==1){
                        ivWishlist.setImageResource(R.drawable.wishlist);
                        currProduct.setProduct_wished(0);
                        Toast.makeText(getContext(),"Removed from Wishlist",Toast.LENGTH_LONG).show();
                        callAddRemoveWishListWebAPI(user.getUser_id(),currProduct,0);
                    }else {
                        ivWishlist.setImageResource(R.drawable.heart_fill64);
                        currProduct.setProduct_wished(1);
                        Toast.makeText(getContext(),"Added to Wishlist",Toast.LENGTH_LONG).show();
                        callAddRemoveWishListWebAPI(user.getUser_id(),currProduct,1);
                    }

                } else {
                    Toast.makeText(getContext(), "Please Login to Add this Product to Wishlist.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Method is used to add remove products from wishlist
     */

    private void callAddRemoveWishListWebAPI(String user_id, final Product product, final int status) {
        String url;
        // The status picks the endpoint: 1 posts to the add URL, 0 to the delete URL. Both get the
        // same product and user parameters.
        if(status==1){
            url = "https://www.shop.example/restserver/index.php/api/Add_wishlist/add_wishlist";
        }else{
            url = "https://www.shop.example/restserver/index.php/api/Homeapi/delete_wishlist";
        }

        HashMap<String, String> params = WebApiParams.getShopAddRemoveWishlistParams(product.getProduct_id(), user_id);
        SmartPostWebRequest wishlistRequest = new SmartPostWebRequest(url, getContext(), false, params, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                // The user may have left this screen before the answer; there is nothing to show.
                if (getContext() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    int jsonStatus = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    // A status of 1 needs no action, since the click handler already updated the
                    // screen. Any other status undoes the change and shows the server's message.
                    if (jsonStatus == 1) {
                    } else {
                        // For example, an add tap set the flag to 1 and the filled heart. If the
                        // server rejects it, this restores flag 0 and the outline icon, so the
                        // product shows as not wished again.
                        if(status==1){
                            ivWishlist.setImageResource(R.drawable.wishlist);
                            product.setProduct_wished(0);
                        }else{
                            ivWishlist.setImageResource(R.drawable.heart_fill64);
                            product.setProduct_wished(1);
                        }
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a parse failure the icon and the product's wished flag are rolled back,
                    // so the next tap sends the same add or remove again.
                    if(status==1){
                        ivWishlist.setImageResource(R.drawable.wishlist);
                        product.setProduct_wished(0);
                    }else{
                        ivWishlist.setImageResource(R.drawable.heart_fill64);
                        product.setProduct_wished(1);
                    }
                    Toast.makeText(getContext(), MessagesConstant.CONNECTION_ERROR_MSG, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (getContext() == null) {
                    return;
                }
                // Network errors also roll back the icon and the wished flag the click handler
                // set.
                if(status==1){
                    ivWishlist.setImageResource(R.drawable.wishlist);
                    product.setProduct_wished(0);
                }else{
                    ivWishlist.setImageResource(R.drawable.heart_fill64);
                    product.setProduct_wished(1);
                }
                // Timeouts and missing connections get the internet message; every other Volley
                // error gets the generic connection message.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(getContext(), MessagesConstant.INTERNET_ERROR_MSG, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getContext(), MessagesConstant.CONNECTION_ERROR_MSG, Toast.LENGTH_LONG).show();
                }
            }
        });
        VolleySingleton.getInstance().addToRequestQueue(wishlistRequest);
    }

    /**
     * method is used to call the shop product detail web API.
     */
    private void callShopProductDetailWebAPI() {
        // Guests send an empty user id.
        String userId = "";
        if (user != null) {
            userId = user.getUser_id();
        }
        HashMap<String, String> params = WebApiParams.getShopProductDetailsParams(currProduct.getProduct_id(), userId);
        SmartPostWebRequest productDetailRequest = new SmartPostWebRequest("https://www.shop.example/restserver/index.php/api/Homeapi/product_detail", getContext(), true, params, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                // The user may have left this screen before the answer; there is nothing to show.
                if (getContext() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    // Only a status of 1 carries a "product" object. Gson maps that object onto
                    // Product, and any other status shows the server message and leaves the screen
                    // unfilled.
                    if (status == 1) {
                        // This local Product shadows the field. The fetched data fills the screen,
                        // while currProduct from the arguments stays the object the cart and
                        // wishlist handlers read.
                        Product currProduct = new Gson().fromJson(jsonObject.getJSONObject("product").toString(), Product.class);
                        initDataOnScreen(currProduct);
                    } else {
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged, so the screen keeps its unfilled layout
                    // and shows no toast.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (getContext() == null) {
                    return;
                }
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(getContext(), MessagesConstant.INTERNET_ERROR_MSG, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getContext(), MessagesConstant.CONNECTION_ERROR_MSG, Toast.LENGTH_LONG).show();
                }
            }
        });
        VolleySingleton.getInstance().addToRequestQueue(productDetailRequest);
    }

    /**
     * Splits the description into sentences at each period; for example, "Soft cotton. Machine
     * wash." gives "Soft cotton" and " Machine wash". String.split drops trailing empty pieces, so
     * the final period adds no blank bullet. A description without a period becomes a single
     * bullet.
     */
    private void initDataOnScreen(Product currProduct) {
        List<String> description = new ArrayList<>();
        if (currProduct.getProduct_description() != null && currProduct.getProduct_description().contains(".")) {
            description = Arrays.asList(currProduct.getProduct_description().split("\\."));
        } else {
            description.add(currProduct.getProduct_description());
        }

        if (currProduct.getProduct_available() != null) {
            // A null count leaves totalAvialable unchanged, which is 0 on the first load.
            totalAvialable = Integer.parseInt(currProduct.getProduct_available());
        }

        // A count of exactly zero shows both out-of-stock views; any other count hides them.
        if(totalAvialable==0){
            llOutofstock.setVisibility(View.VISIBLE);
            llBottomOutofStock.setVisibility(View.VISIBLE);
        }else {
            llOutofstock.setVisibility(View.GONE);
            llBottomOutofStock.setVisibility(View.GONE);
        }

        populateDescription(description);
        // The field is replaced with the fetched image list because populateBanners reads the
        // field, not a parameter.
        productImages = currProduct.getProduct_images();
        populateBanners();
        populatePriceData(currProduct);


    }

    /**
     * The slider is built only for a non-empty image list, so setUiPageViewController always has a
     * first dot to highlight. With one image the dots row is hidden, since there is nothing to
     * page through.
     */
    private void populateBanners() {
        if (productImages != null && !productImages.isEmpty()) {
            adapter = new ShopProductDetailImagesSliderAdapter(getContext(), productImages);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(0);
            viewPager.setOnPageChangeListener(viewPagerPageChangeListener);
            // This call assigns dotsLayout, so it must run before the single-image check below
            // uses it.
            setUiPageViewController();
            adapter.notifyDataSetChanged();

            if(productImages.size()==1){
                dotsLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Price and MRP are each shown as the currency, a space, then the amount; for example,
     * currency "Rs" and price "499" give "Rs 499".
     */
    private void populatePriceData(Product currProduct) {
        tvProductName.setText(currProduct.getProduct_name());
        tvProductPrice.setText(currProduct.getProduct_currency()+" "+currProduct.getProduct_price());
        // The strike-through flag is OR'd into the existing paint flags so the MRP shows as a
        // crossed-out price. It is hidden when the MRP is null or empty.
        tvProductMRP.setPaintFlags(tvProductMRP.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        if(currProduct.getProduct_mrp()==null || currProduct.getProduct_mrp().equals("")){
            tvProductMRP.setVisibility(View.GONE);
        }else {
            tvProductMRP.setVisibility(View.VISIBLE);
            tvProductMRP.setText(currProduct.getProduct_currency()+" "+currProduct.getProduct_mrp());
            if(currProduct.getProduct_mrp().equals(currProduct.getProduct_price())){
            }
        }
    }

    /**
     * Builds one grey bullet per adapter page, then colours the first bullet with the accent
     * colour to match setCurrentItem(0).
     */
    private void setUiPageViewController() {
        dotsLayout = (LinearLayout) rootView.findViewById(R.id.viewPagerCountDots);
        // Clearing the row first means a repeat call rebuilds the dots instead of adding more.
        dotsLayout.removeAllViews();
        dotsCount = adapter.getCount();
        dots = new TextView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new TextView(getContext());
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(30);
            dots[i].setTextColor(getResources().getColor(android.R.color.darker_gray));
            dotsLayout.addView(dots[i]);
        }
        dots[0].setTextColor(getResources().getColor(R.color.colorAccent));
    }

    /**
     * Inflates one bullet row per point with no parent and renders the point as HTML. Rows are
     * appended to whatever ll_bulletsPoint already holds.
     */
    private void populateDescription(List<String> descriptionPoints) {
        for (String point : descriptionPoints) {

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.layout_details_bullet_points, null);

            TextView tvBulletPoint = (TextView) view.findViewById(R.id.tv_bullet_text);
            tvBulletPoint.setText(Html.fromHtml(point));

            ll_bulletsPoint.addView(view);

        }
    }

    /**
     * On each page change every dot is greyed and the selected one gets the accent colour. The
     * position indexes dots directly, so dots must hold one entry per adapter page.
     */
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {

            for (int i = 0; i < dotsCount; i++) {
                dots[i].setTextColor(getResources().getColor(android.R.color.darker_gray));
            }

            dots[position].setTextColor(getResources().getColor(R.color.colorAccent));
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}

/*
 * Shows a product wishlist in a vertical RecyclerView, with a separate layout shown in its place
 * when the list is empty. onCreateView inflates the layout, looks up the two views, then builds
 * the adapter over arrListProducts and fills that list with five sample products. callGetWishList
 * posts the user id to the wishlist endpoint through the shared Volley queue. On reply it appends
 * the parsed products, clears the list or leaves it as is, then calls manageListAndNoProductView
 * to pick which view is visible. The list, the adapter and the two views are shared fields, so the
 * views must be bound before any list or visibility change.
 */
package apps.wm.saferides.hausco.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.adapter.ShopWishListAdapter;
import apps.wm.saferides.hausco.constant.MessagesConstant;
import apps.wm.saferides.hausco.model.Product;
import apps.wm.saferides.hausco.util.HausCoPreference;
import apps.wm.saferides.hausco.util.VolleySingleton;
import apps.wm.saferides.hausco.webapi.WebApiParams;
import apps.wm.saferides.hausco.webapi.util.OnResponseListener;
import apps.wm.saferides.hausco.webapi.util.SmartPostWebRequest;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WishlistFragment extends Fragment {

View rootView;
public RecyclerView recyclerView;
/**
 * Shown instead of recyclerView when arrListProducts is empty; manageListAndNoProductView switches
 * between the two.
 */
LinearLayout LLNoProduct;
/**
 * Passed to the adapter in initRecyclerViewList; every change to it here is followed by
 * notifyDataSetChanged on that adapter.
 */
ArrayList<Product> arrListProducts;
ShopWishListAdapter productsAdapter;

@Nullable
@Override
public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
	rootView = inflater.inflate(R.layout.activity_wishlist, container, false);
	// getIds must run before initRecyclerViewList, which dereferences recyclerView; swapping the
	// two calls throws a NullPointerException.
	getIds();
	initActions();
	initRecyclerViewList();
	return rootView;
}

private void initRecyclerViewList() {
	LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
	recyclerView.setLayoutManager(layoutManager);
	arrListProducts = new ArrayList<>();
	// Created before setWishlist runs, because setWishlist calls notifyDataSetChanged on this
	// adapter and would hit a null field otherwise.
	productsAdapter = new ShopWishListAdapter(getActivity(), getContext(), arrListProducts);
	recyclerView.setAdapter(productsAdapter);
	setWishlist();
}

private void initActions() {
}

private void callGetWishList() {

	String user_id = "";
	// The user id is read from the stored details only when auto-login is on; otherwise the empty
	// default is sent.
	if (HausCoPreference.getInstance(getContext()).isAutoLogin()) {
		user_id = HausCoPreference.getInstance(getContext()).getUserDetails().getUser_id();
	}
	HashMap<String, String> params = WebApiParams.getShopGetMyWishlistParams(user_id);

	SmartPostWebRequest wishlistRequest = new SmartPostWebRequest("https://www.salon-shop.example/restserver/index.php/api/Homeapi/wishlist", getContext(), true, params, new OnResponseListener() {
		@Override
		public void onSuccess(Object result) {
			// The user may have left this screen before the answer; there is nothing to show.
			if (getContext() == null) {
				return;
			}
			try {
				// getInt and getString throw JSONException when status or message is absent, which
				// lands in the catch below and empties the list.
				JSONObject jsonObject = new JSONObject(result.toString());
				int status = jsonObject.getInt("status");
				String message = jsonObject.getString("message");

				// Status 1 is the only value treated as success; any other number clears the list
				// and shows the server's message as a toast.
				if (status == 1) {

					JSONArray arrProductJson = jsonObject.getJSONArray("product");
					if (arrProductJson != null) {

						// The TypeToken captures the generic ArrayList<Product> type, which Gson
						// needs in order to build Product elements rather than untyped maps.
						Type listType = new TypeToken<ArrayList<Product>>() {
						}.getType();
						// addAll appends, so entries already in the list stay ahead of the parsed
						// products.
						WishlistFragment.this.arrListProducts.addAll((ArrayList<Product>) new Gson().fromJson(arrProductJson.toString(), listType));
						productsAdapter.notifyDataSetChanged();
					}

					// Recomputes visibility from the list as it stands after the append.
					manageListAndNoProductView();
				} else {
					arrListProducts.clear();
					productsAdapter.notifyDataSetChanged();
					manageListAndNoProductView();
					Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				// Malformed JSON is treated like an empty wishlist: the list is cleared and the
				// empty-state layout is shown, without a toast.
				e.printStackTrace();
				arrListProducts.clear();
				productsAdapter.notifyDataSetChanged();
				manageListAndNoProductView();
			}
		}

		@Override
		public void onError(VolleyError error) {
			if (getContext() == null) {
				return;
			}

			// Timeouts and lost connections get the internet message; every other VolleyError gets
			// the general connection message.
			if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
				Toast.makeText(getContext(), MessagesConstant.INTERNET_ERROR_MSG, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getContext(), MessagesConstant.CONNECTION_ERROR_MSG, Toast.LENGTH_LONG).show();
			}
			// The list is left untouched on error, so any products already shown stay visible.
			manageListAndNoProductView();
		}
	});
	// The request runs only once it is added to the app-wide queue; the callbacks above fire
	// later, possibly after the fragment is detached.
	VolleySingleton.getInstance().addToRequestQueue(wishlistRequest);

}

// Fills the list with sample products.
private void setWishlist() {
	Product obj = new Product();
	obj.setPrice("$320");
	obj.setProduct_currency("$320");
	obj.setProduct_name("Manicures & Pedicures");
	obj.setProduct_available("In Stock");
	arrListProducts.add(obj);
	Product obj1 = new Product();
	obj1.setPrice("$320");
	obj1.setProduct_currency("$320");
	obj1.setProduct_name("Manicures & Pedicures");
	obj1.setProduct_available("In Stock");
	arrListProducts.add(obj1);
	Product obj2 = new Product();
	obj2.setPrice("$320");
	obj2.setProduct_currency("$320");
	obj2.setProduct_name("Manicures & Pedicures");
	obj2.setProduct_available("In Stock");
	arrListProducts.add(obj2);
	Product obj3 = new Product();
	obj3.setPrice("$320");
	obj3.setProduct_currency("$320");
	obj3.setProduct_name("Manicures & Pedicures");
	obj3.setProduct_available("In Stock");
	arrListProducts.add(obj3);
	Product obj4 = new Product();
	obj4.setPrice("$320");
	obj4.setProduct_currency("$320");
	obj4.setProduct_name("Manicures & Pedicures");
	obj4.setProduct_available("In Stock");
	arrListProducts.add(obj4);
	productsAdapter.notifyDataSetChanged();
}


private void manageListAndNoProductView() {
	// Exactly one of the two views is visible after this call, chosen by whether the list is
	// empty.
	if (arrListProducts.isEmpty()) {
		LLNoProduct.setVisibility(View.VISIBLE);
		recyclerView.setVisibility(View.GONE);
	} else {
		recyclerView.setVisibility(View.VISIBLE);
		LLNoProduct.setVisibility(View.GONE);
	}
}

private void getIds() {
	recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
	LLNoProduct = (LinearLayout) rootView.findViewById(R.id.LLNoProduct);
}

@Override
public void onResume() {
	super.onResume();
}

@Override
public void onPause() {
	super.onPause();
}
}

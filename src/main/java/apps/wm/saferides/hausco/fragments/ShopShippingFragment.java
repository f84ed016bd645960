/*
 * Collects the billing address on the checkout screen, either typed in as a new address or filled
 * from a saved address chosen in DeliveryAddress_Activity. Two buttons act as tabs: the
 * new-address tab clears the form, and the saved-address tab opens the picker, whose result fills
 * the form or, on any non-OK result, falls back to a cleared new-address form. Confirm runs the
 * validation, copies the fields into a User and passes it to ShopCheckoutActivity, which moves its
 * pager to the next page. The host activity must be ShopCheckoutActivity for that hand-off.
 */
package apps.wm.saferides.hausco.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.activities.DeliveryAddress_Activity;
import apps.wm.saferides.hausco.activities.ShopCheckoutActivity;
import apps.wm.saferides.hausco.adapter.MealsSliderAdapter;
import apps.wm.saferides.hausco.constant.MessagesConstant;
import apps.wm.saferides.hausco.model.DeliveryAddress;
import apps.wm.saferides.hausco.model.DeliveryOption;
import apps.wm.saferides.hausco.model.Shipping;
import apps.wm.saferides.hausco.model.User;
import apps.wm.saferides.hausco.util.RegExp;

import java.util.ArrayList;

public class ShopShippingFragment extends Fragment {

    View rootView;
    LinearLayout deliverLayout, llDeliveryOptions;
    EditText etFirstName, etLastName, etEmail, etAddress, etAddress2, etPostalCode, etCity, etState, etCountry, etPhoneNumber;
    TextView tvFnameError, tvLNameError, tvEmailError, tvAddressError, tvCityError, tvStateError, tvCountryError, tvPincodeError, tvPhoneError;
    TextView TVConfirm, btnNewAddress, btnSavedAddress;
    AppCompatSpinner SPCity, SPDeliveryOption, SPState, SPCountry;


    String savedZipCode = "";
    /**
     * onActivityResult matches this request code to tell the address picker's result apart from
     * other results.
     */
    int REQUEST_CODE_ADDRESS = 423;

    User user;
    Shipping shipping;


    ArrayList<String> arrCountries, arrDeliveryNames;
    ArrayList<String> arrStates;
    ArrayList<String> arrCities;

    MealsSliderAdapter adapter;
    ArrayList<DeliveryOption> arrDeliveryOptions;

    ArrayAdapter<String> deliveryNameAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getIds() must run before initActions(), because the listeners are set on views that
        // getIds() looks up.
        rootView = inflater.inflate(R.layout.fragment_shop_shipping,container,false);
        getIds();
        initActions();
        return rootView;
    }

    private void initActions() {

        TVConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (checkValidation()) {
                    // The fields are read again after validation. Only the first and last names
                    // are trimmed, so the other values keep any surrounding spaces the user typed.
                    String strFirstName = etFirstName.getText().toString().trim();
                    String strLastName = etLastName.getText().toString().trim();
                    String strEmail = etEmail.getText().toString();
                    String strPhone = etPhoneNumber.getText().toString();
                    String strAddress = etAddress.getText().toString();
                    String strAddress2 = etAddress2.getText().toString();
                    String strCity = etCity.getText().toString();
                    String strZipcode = etPostalCode.getText().toString();

                    // A User serves as the address carrier. State and country are not copied into
                    // it, and the filled object goes to the host activity before its pager moves
                    // to index 1.
                    User address = new User();
                    address.setFirst_name(strFirstName);
                    address.setLast_name(strLastName);
                    address.setPhone(strPhone);
                    address.setAddress1(strAddress);
                    address.setAddress2(strAddress2);
                    address.setCity(strCity);
                    address.setZip(strZipcode);
                    address.setEmail(strEmail);
                    ((ShopCheckoutActivity) getActivity()).setBillingAddress(address);
                    ((ShopCheckoutActivity) getActivity()).viewPager.setCurrentItem(1);
                }
            }
        });

     btnNewAddress.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             // Tab 1 is the new-address tab: its buttons are restyled, then all ten form fields
             // are cleared.
             changeTabButton(1);
             showNewAddressForm();
         }
     });

     btnSavedAddress.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             // Tab 2 is the saved-address tab: its buttons are restyled, and the form stays
             // unchanged until the picker returns.
             changeTabButton(2);
             showSavedAddress();
         }
     });

    }

    /**
     * No check returns early, so every failing field shows its error in one pass; the result is
     * false if any check fails. Only the first name, last name, phone, address, city and postcode
     * are checked; the email, second address line, state and country pass through as typed.
     */
    private boolean checkValidation() {
        boolean isValid = true;
        String strFirstName = etFirstName.getText().toString().trim();
        String strLastName = etLastName.getText().toString().trim();
        String strPhone = etPhoneNumber.getText().toString();
        String strAddress = etAddress.getText().toString();
        String strCity = etCity.getText().toString();
        String strEmail = etEmail.getText().toString();
        String strZipcode = etPostalCode.getText().toString();
        // Because this is an else-if chain, isValidNAME only runs when chkEmpty is false, and both
        // failures show the same message.
        if (RegExp.chkEmpty(strFirstName)) {
            isValid = false;
            tvFnameError.setText(MessagesConstant.ERROR_MSG_NAME);
            tvFnameError.setVisibility(View.VISIBLE);
        } else if (!RegExp.isValidNAME(strFirstName)) {
            isValid = false;
            tvFnameError.setText(MessagesConstant.ERROR_MSG_NAME);
            tvFnameError.setVisibility(View.VISIBLE);
        } else {
            // Hiding the label on success clears an error left over from an earlier attempt.
            tvFnameError.setVisibility(View.GONE);
        }

        if (RegExp.chkEmpty(strLastName)) {
            isValid = false;
            tvLNameError.setText(MessagesConstant.ERROR_MSG_NAME);
            tvLNameError.setVisibility(View.VISIBLE);
        } else if (!RegExp.isValidNAME(strLastName)) {
            isValid = false;
            tvLNameError.setText(MessagesConstant.ERROR_MSG_NAME);
            tvLNameError.setVisibility(View.VISIBLE);
        } else {
            tvLNameError.setVisibility(View.GONE);
        }
        // The phone has no separate emptiness check; isValidPhone alone decides whether it passes.
        if (!RegExp.isValidPhone(strPhone)) {
            isValid = false;
            tvPhoneError.setText(MessagesConstant.ERROR_MSG_PHONE);
            tvPhoneError.setVisibility(View.VISIBLE);
        } else {
            tvPhoneError.setVisibility(View.GONE);
        }
        if (RegExp.chkEmpty(strAddress)) {
            tvAddressError.setText(MessagesConstant.ERROR_MSG_BLANK);
            isValid = false;
            tvAddressError.setVisibility(View.VISIBLE);
        } else {
            tvAddressError.setVisibility(View.GONE);
        }
        if (RegExp.chkEmpty(strCity)) {
            tvCityError.setText(MessagesConstant.ERROR_MSG_BLANK);
            isValid = false;
            tvCityError.setVisibility(View.VISIBLE);
        } else {
            tvCityError.setVisibility(View.GONE);
        }
        if (RegExp.chkEmpty(strZipcode)) {
            tvPincodeError.setText(MessagesConstant.ERROR_MSG_BLANK);
            isValid = false;
            tvPincodeError.setVisibility(View.VISIBLE);
        } else {
            tvPincodeError.setVisibility(View.GONE);
        }

        return isValid;
    }


    private void showSavedAddress() {
        Intent intent = new Intent(getContext(), DeliveryAddress_Activity.class);
        // The boolean extra isSelect is sent as true, and the chosen address comes back to
        // onActivityResult under REQUEST_CODE_ADDRESS.
        intent.putExtra("isSelect",true);
        startActivityForResult(intent, REQUEST_CODE_ADDRESS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are passed to super and ignored here.
        if (requestCode == REQUEST_CODE_ADDRESS){
            if (resultCode == Activity.RESULT_OK){
                // On RESULT_OK the address is read from the "savedAddress" extra. populateScreen
                // ignores a null address, which leaves the form as it was.
                DeliveryAddress address = (DeliveryAddress) data.getSerializableExtra("savedAddress");
                populateScreen(address);
            }else {
                // Any result other than OK, such as a back press returning RESULT_CANCELED,
                // switches to the new-address tab and clears the form.
                changeTabButton(1);
                showNewAddressForm();
            }
        }
    }

    /**
     * Fills seven fields from the saved address. The email, state and country fields keep whatever
     * they held before.
     */
    private void populateScreen(DeliveryAddress address) {
        if (address != null) {
            etFirstName.setText(address.getFirst_name());
            etLastName.setText(address.getLast_name());
            etAddress.setText(address.getAddress1());
            etAddress2.setText(address.getAddress2());
            etPhoneNumber.setText(address.getPhone());
            etCity.setText(address.getCity());
            etPostalCode.setText(address.getZip());
        }
    }

    /**
     * Clears all ten text fields, but error labels from an earlier validation stay as they were
     * until the next confirm.
     */
    private void showNewAddressForm() {
        etFirstName.setText("");
        etLastName.setText("");
        etEmail.setText("");
        etAddress.setText("");
        etAddress2.setText("");
        etPhoneNumber.setText("");
        etCity.setText("");
        etState.setText("");
        etCountry.setText("");
        etPostalCode.setText("");
    }

    /**
     * The active tab gets white text on the theme background, and the other tab gets the inverse.
     * Values other than 1 or 2 change nothing.
     */
    private void changeTabButton(int tab) {
        if (tab == 1){
            btnNewAddress.setTextColor(getResources().getColor(R.color.colorWhite));
            btnNewAddress.setBackgroundColor(getResources().getColor(R.color.colorThemeTransBg));
            btnSavedAddress.setTextColor(getResources().getColor(R.color.colorThemeTransBg));
            btnSavedAddress.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        }else if(tab == 2){
            btnSavedAddress.setTextColor(getResources().getColor(R.color.colorWhite));
            btnSavedAddress.setBackgroundColor(getResources().getColor(R.color.colorThemeTransBg));
            btnNewAddress.setTextColor(getResources().getColor(R.color.colorThemeTransBg));
            btnNewAddress.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        }
    }


    private void initDelivaryOptionsArray() {
        arrDeliveryOptions = new ArrayList<>();
    }


    /**
     * Must run after inflation, because every lookup reads rootView. The spinners and some error
     * labels are looked up here but never used elsewhere in this class.
     */
    private void getIds() {
        llDeliveryOptions = (LinearLayout) rootView.findViewById(R.id.llDeliveryOptions);
        SPCity = (AppCompatSpinner) rootView.findViewById(R.id.SPCity);
        SPDeliveryOption = (AppCompatSpinner) rootView.findViewById(R.id.SPDeliveryOption);
        SPState = (AppCompatSpinner) rootView.findViewById(R.id.SPState);
        SPCountry = (AppCompatSpinner) rootView.findViewById(R.id.SPCountry);
        TVConfirm = (TextView) rootView.findViewById(R.id.TVConfirm);
        btnSavedAddress = (TextView) rootView.findViewById(R.id.btnSavedAddress);
        btnNewAddress = (TextView) rootView.findViewById(R.id.btnNewAddress);


        deliverLayout = (LinearLayout) rootView.findViewById(R.id.deliverLayout);

        etFirstName = (EditText) rootView.findViewById(R.id.etFirstName);
        etLastName = (EditText) rootView.findViewById(R.id.etLastName);
        etAddress = (EditText) rootView.findViewById(R.id.etAddress);
        etAddress2 = (EditText) rootView.findViewById(R.id.etAddress2);
        etPhoneNumber = (EditText) rootView.findViewById(R.id.etPhoneNumber);
        etCity = (EditText) rootView.findViewById(R.id.etCity);
        etState = (EditText) rootView.findViewById(R.id.etState);
        etCountry = (EditText) rootView.findViewById(R.id.etCountry);
        etPostalCode = (EditText) rootView.findViewById(R.id.etPostalCode);
        etEmail = (EditText) rootView.findViewById(R.id.etEmail);


        tvFnameError = (TextView) rootView.findViewById(R.id.tvFnameError);
        tvLNameError = (TextView) rootView.findViewById(R.id.tvLnameError);
        tvEmailError = (TextView) rootView.findViewById(R.id.tvEmailError);
        tvAddressError = (TextView) rootView.findViewById(R.id.tvAddressError);
        tvCityError = (TextView) rootView.findViewById(R.id.tvCityError);
        tvPhoneError = (TextView) rootView.findViewById(R.id.tvPhoneError);
        tvCountryError = (TextView) rootView.findViewById(R.id.tvCountryError);
        tvStateError = (TextView) rootView.findViewById(R.id.tvStateError);
        tvPincodeError = (TextView) rootView.findViewById(R.id.tvPincodeError);
    }
}

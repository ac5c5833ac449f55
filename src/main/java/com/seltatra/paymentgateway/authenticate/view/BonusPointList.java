package com.seltatra.paymentgateway.authenticate.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.seltatra.paymentgateway.SeltaTraBuilder;
import com.seltatra.paymentgateway.PaymentCallback;
import com.seltatra.paymentgateway.R;
import com.seltatra.paymentgateway.TransactionResponse;
import com.seltatra.paymentgateway.authenticate.adapters2.AuthActionListener;
import com.seltatra.paymentgateway.authenticate.model2.ApiResponse;
import com.seltatra.paymentgateway.authenticate.model2.QuadTuple;
import com.seltatra.paymentgateway.authenticate.model2.UserProfile;
import com.seltatra.paymentgateway.authenticate.model.EstelEnvelope;
import com.seltatra.paymentgateway.authenticate.view.adapter.BonusPointAdapter;
import com.seltatra.paymentgateway.customView.CustomTextView;
import com.seltatra.paymentgateway.network.ApiService;
import com.seltatra.paymentgateway.network.RetrofitProvider;
import com.seltatra.paymentgateway.utils.AppUtils;
import com.seltatra.paymentgateway.utils.CountryFlagConstants;
import com.seltatra.paymentgateway.utils.PreferenceHelper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BonusPointList extends Fragment implements BonusPointAdapter.OnItemClickListener{
    private View view;
    RecyclerView recyclerView;
    ArrayList<QuadTuple> modelList = new ArrayList<>();
    private ArrayList<QuadTuple> selectedModelList = new ArrayList<>();
    ArrayList<ArrayList<QuadTuple>> mainModelList;
    private BonusPointAdapter adapter;
    private PaymentCallback okListener;
    TextView noRecords;
    private String secureToken;
    private SeltaTraBuilder seltaTraBuilder;
    private Context context;
    private UserProfile profile;
    private AuthActionListener iCommunicator;

    public BonusPointList() {
        // Required empty public constructor
    }


    /**
     * Builder, token and callback are kept only in fields, so an instance made through the empty
     * constructor has all three null.
     */
    public static BonusPointList newInstance(SeltaTraBuilder seltaTraBuilder, String secureToken, PaymentCallback okListener) {
        BonusPointList fragment = new BonusPointList();
        fragment.seltaTraBuilder = seltaTraBuilder;
        fragment.secureToken = secureToken;
        fragment.okListener = okListener;
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement AuthActionListener, or this cast throws
        // ClassCastException.
        if (context instanceof Activity)
            iCommunicator = (AuthActionListener) context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_bonus_point_list, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context= getContext();
        init();
    }

    private void init() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        noRecords = (TextView) view.findViewById(R.id.no_records);


        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        adapter = new BonusPointAdapter(this);
        recyclerView.setAdapter(adapter);

        // With nothing saved the string is empty and Gson returns null, yet AddParam_BonusPointAPI
        // reads profile right after.
        String savedJsonResponse = PreferenceHelper.getInstance(getActivity()).get(PreferenceHelper.getInstance(getActivity()).savedDataKey, "");

        Gson converter = new Gson();
        profile = converter.fromJson(savedJsonResponse, UserProfile.class);

        getBonusPoints();
    }

    private void getBonusPoints() {
        AppUtils.showProgressDialog(getActivity(), "", false);

        String requesttype = ";requesttype=LOYALTYVIEW";
        // Produces apiUrl;requesttype=LOYALTYVIEW;key=value;... with the keys in Bundle iteration
        // order, not insertion order.
        String url = bindBundleToUrl((CountryFlagConstants.apiUrl + requesttype), AddParam_BonusPointAPI());


        ApiService api = RetrofitProvider.createDefaultRetrofit().create(ApiService.class);

         api.requestAccountInfo(url).enqueue(new Callback<EstelEnvelope>() {
            @Override
            public void onFailure(Call<EstelEnvelope> call, Throwable t) {
                hideProgressDialog();
                callFailure();
            }

            @Override
            public void onResponse(Call<EstelEnvelope> call, Response<EstelEnvelope> response) {
                // Any HTTP status other than 200, like a network failure, reports failure and
                // finishes the host activity.
                if (response.code() == 200) {
                    bonusPointResponse(response.body());
                } else {
                    hideProgressDialog();
                    callFailure();
                }

            }
        });
    }

    private Bundle AddParam_BonusPointAPI() {
        Bundle bundle = new Bundle();
        bundle.putString("agentcode", profile.getEmail());
        bundle.putString("securetoken",secureToken);
        return bundle;
    }


    /**
     * Adds client fields to the caller's bundle, then appends the pairs joined by ';'. Values are
     * URL-encoded, so "Android=X" becomes "Android%3DX". A null value makes encode throw, and the
     * method then returns "".
     */
    public String bindBundleToUrl(String url, @NonNull Bundle bundle) {
        String data = "";
        try {
            // Status requests skip clientip and clientos.
            if (!url.contains("MERCHANTSTATUS")) {

                bundle.putString("clientip", "");
                bundle.putString("clientos", "Android=" + Build.DEVICE);
            }
            bundle.putString("clienttype", "GPRS");
            bundle.putString("vendorcode", "IPAY");
            // Set after the first pair so that every later pair gets a ';' in front.
            boolean first = false;
            for (String key : bundle.keySet()) {
                if (bundle.containsKey(key.trim()) && bundle.containsKey(key.trim())) {
                    if (!first) {
                        data = data + key.trim() + "=" + URLEncoder.encode(bundle.getString(key.trim()), "UTF-8");
                    } else {
                        data = data + ";" + key.trim() + "=" + URLEncoder.encode(bundle.getString(key.trim()), "UTF-8");
                    }
                    first = true;
                }
            }
            url = url + ";" + data;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }


        return url;
    }


    private void bonusPointResponse(EstelEnvelope in) {

        Log.i("", "bonusPointResponse: " + in.toString());

        // "0" is success; an empty or null getMerchantId() result means no records.
        if (in.response.resultCode.equals("0")) {

            if (in.response.getMerchantId() == null || in.response.getMerchantId().equals("")) {
                recyclerView.setVisibility(View.GONE);
                noRecords.setVisibility(View.VISIBLE);
            } else {

                String merchantId = in.response.getMerchantId();
                String merchant = in.response.getMerchant();
                String loyaltyPoints = in.response.getLoyaltyPoints();
                String expiryDate = in.response.getExpiryDate();


                // The '|' is escaped because split takes a regex, where a bare '|' matches the
                // empty string.
                String[] merchantIds = merchantId.split("\\|");
                String[] merchants = merchant.split("\\|");
                String[] loyaltyPointValues = loyaltyPoints.split("\\|");
                String[] expiryDates = expiryDate.split("\\|");

                // All four arrays are read with this length, so the others must not be shorter. A
                // value of only pipes such as "|" splits to length 0.
                int length = merchants.length;
                System.out.println("length :" + length);


                ArrayList<QuadTuple> modelList = new ArrayList<>();
                if (length == 0) {
                    return;
                } else if (merchants[0].equals("") || merchants[0] == null) {
                    modelList.add(new QuadTuple(merchant, merchantId, loyaltyPoints, expiryDate));
                } else {
                    for (int i = 0; i < length; i++) {
                        modelList.add(new QuadTuple(merchants[i], merchantIds[i], loyaltyPointValues[i], expiryDates[i]));
                    }
                }

                // Sorting by second brings equal values together, which the grouping in
                // createSeperateModelList needs.
                Collections.sort(modelList, new Comparator<QuadTuple>() {
                    @Override
                    public int compare(QuadTuple o1, QuadTuple o2) {
                        return o1.getSecond().compareTo(o2.getSecond());
                    }
                });



                createSeperateModelList(modelList);


                adapter.setItems(selectedModelList);
                recyclerView.setVisibility(View.VISIBLE);
                noRecords.setVisibility(View.GONE);
            }

            hideProgressDialog();

        } else if (in.response.resultCode.equals("929") || in.response.resultCode.equals("930")) {
            hideProgressDialog();
            AppUtils.showToastMessage(context, in.response.resultDescription, true);
        } else {
            AppUtils.showToastMessage(context, context.getString(R.string.oops_something_went_wrong), true);
            hideProgressDialog();
            recyclerView.setVisibility(View.GONE);
            noRecords.setVisibility(View.VISIBLE);

        }
    }

    // Groups consecutive entries with the same second value, then sums the points of each group
    private void createSeperateModelList(ArrayList<QuadTuple> modelList) {
        // Example: seconds A, A, B give groups [A, A] and [B].
        mainModelList = new ArrayList<>();

        String merchantId = "";
        for (int l = 0, i = 0; l < modelList.size(); ) {
            ArrayList<QuadTuple> subList = new ArrayList<>();
            // An empty merchantId marks the start of a group, so the first entry of each group is
            // always taken.
            while (merchantId.equals("") || modelList.get(i).getSecond().equals(merchantId)) {
                subList.add(modelList.get(i));
                merchantId = modelList.get(i).getSecond();
                if (++i >= modelList.size()) {
                    break;
                }
            }
            mainModelList.add(subList);
            l = i;
            merchantId = "";
        }


        String expiry = "";
        String mid = "";
        String merchant = "";
        ArrayList<QuadTuple> sigleModel = new ArrayList<>();
        for (int i = 0; i < mainModelList.size(); i++) {
            ArrayList<QuadTuple> temp = mainModelList.get(i);
            float amount = 0;
            // The third value must parse as a float or this throws NumberFormatException. Example:
            // "10" and "2.5" sum to "12.5"; a lone "10" becomes "10.0".
            for (int j = 0; j < temp.size(); j++) {
                QuadTuple model = temp.get(j);
                expiry = model.getFourth();
                merchant = model.getFirst();
                mid = model.getSecond();
                amount = amount + Float.parseFloat(model.getThird());
            }
            // Names, id and expiry come from the last entry of the group; only the points are
            // summed.
            sigleModel.add(new QuadTuple(merchant, mid, String.valueOf(amount), expiry));
        }
        selectedModelList = (ArrayList<QuadTuple>) sigleModel.clone();




    }


    @Override
    public void onClick(QuadTuple model) {
        showAlert(model);
    }

    public void showAlert(QuadTuple model) {
        // The dialog starts filled with the payment amount, not the available points.
        String amount = String.valueOf(seltaTraBuilder.getAmount());

        final Dialog dialog = new Dialog(getContext(), R.style.Theme_Dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.show_bonus_point_popup);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.diloag_rounded_corner);

        CustomTextView tv_title = (CustomTextView) dialog.findViewById(R.id.tv_title);
        CustomTextView ok = (CustomTextView) dialog.findViewById(R.id.tv_ok);
        tv_title.setText(model.getFirst());

        final TextInputEditText bonusPoints = (TextInputEditText) dialog.findViewById(R.id.bonus_points);


        bonusPoints.setText(amount);
        bonusPoints.setSelection(bonusPoints.getText().length());
        bonusPoints.setCursorVisible(true);
        dialog.setCancelable(true);
        // Back still cancels the dialog; only taps outside it are ignored.
        dialog.setCanceledOnTouchOutside(false);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The transfer is sent only when the entered value does not exceed the grouped
                // points; the dialog closes in both cases.
                if (Double.valueOf(bonusPoints.getText().toString()) <= Double.valueOf(model.getThird())) {
                    appServerBonusPointTransfer(model,Double.valueOf(bonusPoints.getText().toString()));
                } else {
                    AppUtils.showToastMessage(getActivity(), "You Don't have enough Bonus Points", false);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void appServerBonusPointTransfer(QuadTuple model,Double points) {
        JsonObject epTransferDto = new JsonObject();
        epTransferDto.addProperty("Agentcode",profile.getEmail());
        epTransferDto.addProperty("Clientip", AppUtils.getWifiIpAddress(context));
        epTransferDto.addProperty("Clientos","Android");
        epTransferDto.addProperty("Clienttype","SELFCARE");
        epTransferDto.addProperty("Destination",seltaTraBuilder.getMobileNumber());
        epTransferDto.addProperty("Pin",PreferenceHelper.getInstance(getContext()).get(PreferenceHelper.getInstance(getContext()).passwordKey,""));
        // Points go as a JSON number, not a string.
        epTransferDto.addProperty("Points",points);
        epTransferDto.addProperty("Requesttype","LOYALTYPOINTTRF");
        epTransferDto.addProperty("Securetoken",secureToken);
        epTransferDto.addProperty("Shopname",model.getFirst());
        epTransferDto.addProperty("Vendorcode","IPAY");
        epTransferDto.addProperty("IsPaymentGateway",seltaTraBuilder.getReferenceNumber());
        epTransferDto.addProperty("MerchantNumber",model.getSecond());


        JsonObject loginInfo = new JsonObject();
        loginInfo.addProperty("AppId",profile.getLanguage());
        loginInfo.addProperty("Limit",0);
        loginInfo.addProperty("MobileNumber",profile.getEmail());
        loginInfo.addProperty("Msid",profile.getState());
        loginInfo.addProperty("Offset",0);
        loginInfo.addProperty("Ostype",0);
        loginInfo.addProperty("Otp","");
        loginInfo.addProperty("Simid",profile.getCity());



        // Request body is {"EpTransferDto":{...},"LoginInfo":{...}}; key names are sent exactly as
        // written here.
        JsonObject main = new JsonObject();
        main.add("EpTransferDto",epTransferDto);
        main.add("LoginInfo",loginInfo);
        AppUtils.showProgressDialog(context, "",true);

        ApiService api = RetrofitProvider.createRetrofit(CountryFlagConstants.baseUrl).create(ApiService.class);
        api.requestEarnypointTransfer(main).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                hideProgressDialog();
                callFailure();
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                parseTransferResponse(response);
            }
        });

    }

    private void parseTransferResponse(Response<ApiResponse> response) {
        try {

            // Dismissed first so that every branch below leaves no progress dialog behind.
            hideProgressDialog();
            if (response.code() == 200) {
                // HTTP 200 is not enough: the body code must also be "200" before the result code
                // is read.
                if (response.body().getCode().equals("200")) {
                    TransactionResponse data = new TransactionResponse(response.body().getData());
                    if (data.getResultCode().equals("0")) {
                        // Only result code "0" completes the payment and closes the host activity;
                        // other codes just show a message and keep the list open.
                        okListener.onSuccess(data);
                        getActivity().finish();
                    } else if (data.getResultCode().equals("303")) {
                        AppUtils.showToastMessage(getActivity(), data.getResultDescription(), false);
                    } else if (data.getResultCode().equals("400")) {
                        AppUtils.showToastMessage(getActivity(), "Something went wrong ..please try again later", false);
                    } else {
                        AppUtils.showToastMessage(getActivity(), data.getResultDescription(), false);
                    }
                } else {
                    AppUtils.showToastMessage(getActivity(), response.body().getMsg(), false);
                }
            } else {
                callFailure();
            }
        } catch (Exception e) {
            callFailure();
            e.printStackTrace();
        }
    }

    /**
     * Needs the fragment still attached, since getActivity() is null after detach. The failure
     * text passed to the callback is the class name "BonusPointList".
     */
    private void callFailure() {
        okListener.onFailure(getClass().getSimpleName());
        getActivity().finish();
    }

    public void hideProgressDialog() {
        // Dismissed only while the app is in the foreground; otherwise the dialog is left as it
        // is.
        if(AppUtils.isAppInForeground(getActivity()))
            AppUtils.dismissProgressDialog();
    }

}

/*
 * Runs a three-step wallet payment inside one screen. First it verifies the wallet phone number,
 * then it creates a payment order, then it checks the transaction status and reports the outcome
 * to the backend. onCreate reads the order number, amount, transaction id and gateway config from
 * the Intent, and updateParams copies the config entries into fields. Each gateway request
 * concatenates some fields, signs them with mSignKey, posts JSON through OkGo, and on RespCode
 * "000" advances the visible card through updateView(1), (2) or (3). A successful status check
 * goes through statusUpdateInAPI to callFinalTransactionService, which posts the result through
 * ExecuteAPI and opens MyBookingDetailActivity.
 */
package com.bravoTra;

import activities.BookingInfoActivity;
import activities.MyBookingDetailActivity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.goautoticket.partners.R;
import com.google.gson.Gson;
import com.belmeto.sdk.Screen;
import com.belmeto.sdk.models.comm.BelmeToAPIListener;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.common.ApplicationEnvironment;
import com.belmeto.sdk.models.common.KeyValue;
import com.belmeto.sdk.models.common.PaymentGatewayInputInfo;
import com.belmeto.sdk.models.screen.paymentgateway.PaymentCompleteRequestScreenDTO;
import com.belmeto.sdk.models.screen.paymentgateway.PaymentCompleteResponseScreenDTO;
import com.belmeto.sdk.models.screen.paymentgateway.PaymentGatewayCompleteResponse;
import com.belmeto.sdk.util.NetworkState;

import framework.FrameworkActivity;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import utils.DateFormatUtil;

import views.CustomTextView;

public class OnePayMobileVerifyActivity extends FrameworkActivity {

	private static final String TAG = OnePayMobileVerifyActivity.class.getSimpleName();
	/**
	 * Phone-verification endpoint, filled from the "APIUrlVerifyMobileNumber" config key. It
	 * starts null, and validateData requires it before any gateway request.
	 */
	private String API_PHONE_NO_VERIFY;
	private String channelName = "";
	private String mMerchantId = "";
	private String onePayVersionCode;
	/**
	 * callBackUrl and expiredSecondStr are both signed into the order hash and sent in its body.
	 * merchantName is only read from config here.
	 */
	private String callBackUrl = "", merchantName, expiredSecondStr;
	private String mSignKey = "";
	/**
	 * Order-creation endpoint from the "OnePayURL" key; checkTransactionStatus also derives the
	 * status endpoint from it.
	 */
	private String API_DIRECT_ORDER;
	/**
	 * Replaces the last path segment of API_DIRECT_ORDER. For example, "a/b/CreateOrder" becomes
	 * "a/b/Wallet_CheckTransactionStatus".
	 */
	private String API_ORDER_STATUS = "/Wallet_CheckTransactionStatus";
	private ApplicationEnvironment environment;

	private CardView transactionStatusLayout;
	private CustomTextView transactionStatusTitleTxt;
	private CustomTextView transactionStatusMsgTxt;
	private ImageView transactionStatusImg;

	private CustomTextView orderDate, transDate;
	private CardView mobileVerifyLayout;
	private CardView paymentDetailLayout;
	private CardView transactionLayout;

	/**
	 * Set from a successful order response. referIntegrationId is later signed into the status
	 * check and sent as the gateway reference number.
	 */
	private String respDescription, transCode, referIntegrationId;
	/**
	 * Logging of the outgoing payloads is turned on only when this config value equals "true",
	 * ignoring case.
	 */
	private String isWriteLog;
	private String orderNumber;
	/**
	 * Starts as the "totAmount" extra and is overwritten by the "Amount" field of a successful
	 * order response.
	 */
	private String totalAmount;
	private CustomTextView transactionStatusTxt;

	/**
	 * Assigned only after the gateway accepts the number, so createOrder signs the verified number
	 * rather than whatever the field holds later.
	 */
	private String verifyMobileNo;
	private CustomTextView transactionRefTxt;
	private CustomTextView transactionAmountTxt;
	private CustomTextView cardIdTxt;
	private CustomTextView totalAmountTxt;
	private EditText verifyMobileNoEdt;
	private EditText remarksEdt;
	private PaymentGatewayInputInfo gatewayInputInfo;
	/**
	 * Loaded in onCreate and reloaded on every updateView call.
	 */
	Animation animPushIn, animPushOut;

	private Button verifyBtn;
	private ImageView backBtn;
	/**
	 * Becomes true once an order is created, and from then on the main button checks status
	 * instead of creating another order.
	 */
	private boolean isOrderDone=false;
	/**
	 * Read from the "transactionId" extra and sent as the merchant reference in the completion
	 * report.
	 */
	private String transactionTokenId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_one_pay_mobile_verify);
		this.environment = getApplicationEnvironment();
		animPushIn = AnimationUtils.loadAnimation(
				getApplicationContext(), com.ccpp.my2c2psdk.R.anim.push_down_in);

		animPushOut = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.fab_scale_down);
		// The three string extras may be null. gatewayInputInfo must be present because
		// updateParams iterates its config list.
		Intent mIntent = getIntent();
		if (mIntent != null) {
			this.orderNumber = getIntent().getStringExtra("orderNo");
			this.totalAmount = mIntent.getStringExtra("totAmount");
			this.transactionTokenId = mIntent.getStringExtra("transactionId");
			this.gatewayInputInfo = (PaymentGatewayInputInfo) mIntent.getSerializableExtra("onePayConfig");
		}
		// Fills the gateway fields before initView wires the button that uses them.
		updateParams();
		initView();
	}

	/**
	 * Wraps the gateway result in a request DTO and posts it to the SDK transaction path. Whatever
	 * the backend answers, the listener opens the booking detail screen with orderNumber as
	 * SUCCESS_TOKEN. It then finishes this activity, so back navigation does not return here.
	 */
	private void callFinalTransactionService(final PaymentGatewayCompleteResponse paymentGatewayCompleteResponse) {

		showLoader(getString(R.string.lbl_please_wait));
		PaymentCompleteRequestScreenDTO screenDTO = new PaymentCompleteRequestScreenDTO();
		screenDTO.setRequest(paymentGatewayCompleteResponse);

		// The completion request is serialized to JSON and logged only when the config asks for
		// logging.
		if ("true".equalsIgnoreCase(isWriteLog)) {
			Gson gson = new Gson();
			String json = gson.toJson(screenDTO);
			TCLog.d("OnePay Payment RS : ", json);
		}

		ExecuteAPI(new BelmeToAPIRequest<>(Screen.PATH_SELTATRA_TRANSACTION_MANUAL,
				screenDTO, new BelmeToAPIListener<PaymentCompleteRequestScreenDTO, PaymentCompleteResponseScreenDTO>() {
			@Override
			public void onBelmeToAPIResponse(final BelmeToAPIResponse<PaymentCompleteRequestScreenDTO, PaymentCompleteResponseScreenDTO> mBelmeToApiResponse) {
				hideLoader();
				Intent mIntent = new Intent(OnePayMobileVerifyActivity.this, MyBookingDetailActivity.class);
				mIntent.putExtra(BookingInfoActivity.SUCCESS_TOKEN, orderNumber);
				startActivity(mIntent);
				finish();
			}
		}, PaymentCompleteResponseScreenDTO.class,
				true));
	}

	/**
	 * Asks the gateway whether the created order was paid. The signature is mMerchantId followed
	 * by referIntegrationId, so this call is meaningful only after createOrder has stored that id.
	 */
	private void checkTransactionStatus() {
		String checkStatus="";
		if (API_DIRECT_ORDER != null && !API_DIRECT_ORDER.isEmpty()) {
			try {
				// Cuts at the last '/' so the status path replaces the order path on the same
				// base.
				int fromPosition = API_DIRECT_ORDER.lastIndexOf('/');
				System.out.println(API_DIRECT_ORDER.substring(0, fromPosition));
				checkStatus=API_DIRECT_ORDER.substring(0, fromPosition)+API_ORDER_STATUS;
			} catch (Exception e) {
				Log.e(TAG, "checkTransactionStatus: " + e.getMessage(), e);
			}
		} else {
			// Stops before showing the loader when no order URL was configured.
			showNotice("URL is empty");
			return;
		}

		showLoader(getString(R.string.label_processing));
		JSONObject requestJson = null;
		String signForm = "";
		String json_str = "";
		try {
			signForm = mMerchantId + referIntegrationId;
			// The concatenation order here decides the hash; the fields are joined with no
			// separators.
			String hashValue = com.torvivel.HmacSigner.sign(signForm, mSignKey);
			requestJson = new JSONObject();
			requestJson.put("MerchantUserId", mMerchantId);
			requestJson.put("ReferIntegrationID", referIntegrationId);
			requestJson.put("HashValue", hashValue);
			json_str = requestJson.toString();
		} catch (JSONException e) {
			showNotice("json params error：" + e.toString());
			return;
		} catch (Exception ee) {
			Log.e(TAG, "NoSuchAlgorithmException: " + ee.getMessage(), ee);
		}

		Log.d(TAG, json_str);
		// Tagged with this activity so OkGo can group the request under it.
		com.lzy.okgo.OkGo.<String>post(checkStatus)
				.tag(this)
				.upJson(json_str)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						hideLoader();
						try {
							String res = response.body();
							Log.d(TAG, res);
							JSONObject jsonObj = new JSONObject(res);
							String respCode = jsonObj.getString("RespCode");
							// On "000", the status card shows success and the result is reported
							// onward through statusUpdateInAPI.
							if (respCode.equals("000")) {
								updateTextViewStatus(1);
								// When the status card is already visible, updateView(3) returns
								// early, so repeated checks only change its text.
								updateView(3);
								statusUpdateInAPI(respCode);
							} else {
								// Any other code shows the failure card plus the gateway's
								// RespDescription. A malformed body takes the JSONException path
								// with the same failure card.
								updateView(3);
								updateTextViewStatus(2);
								String respDesc = jsonObj.getString("RespDescription");
								showNotice(respDesc);
							}

						} catch (JSONException e) {
							updateView(3);
							updateTextViewStatus(2);
							showNotice(e.toString());
						}

					}

					@Override
					public void onError(Response<String> response) {
						super.onError(response);
						hideLoader();
						// Transport errors also land on the failure card, and the raw response
						// body is shown as the toast text.
						updateTextViewStatus(2);
						updateView(3);
						showNotice(response.body());
					}
				});
	}

	/**
	 * Creates the payment order for the verified phone number. validateData returns true when a
	 * setting is missing, which is why true means abort.
	 */
	private void createOrder() {
		if (validateData()) {
			return;
		}
		showLoader(getString(R.string.label_processing));
		JSONObject requestJson = null;
		String signForm = "";
		String json_str = "";
		try {
			// A fresh random sequence number is made on every attempt, so each retry is signed and
			// sent with a different SequenceNo.
			String sequenceNo=generateUniqueString();
			String remarks="Remarks";
			// A blank remarks field falls back to the literal "Remarks". The same value is used in
			// both the hash and the body, so they always match.
			if(!remarksEdt.getText().toString().trim().isEmpty()){
				remarks=remarksEdt.getText().toString().trim();
			}
			// The signed string is version, channel, merchant, phone, amount, remark, invoice,
			// sequence, callback and expiry, concatenated in exactly this order.
			signForm = onePayVersionCode + channelName + mMerchantId + verifyMobileNo +
					totalAmount + remarks + orderNumber +
					sequenceNo+ callBackUrl + expiredSecondStr;

			String hashValue = com.torvivel.HmacSigner.sign(signForm, mSignKey);
			requestJson = new JSONObject();
			requestJson.put("Version", onePayVersionCode);
			requestJson.put("Channel", channelName);
			requestJson.put("MerchantUserId", mMerchantId);
			requestJson.put("InvoiceNo", orderNumber);
			requestJson.put("SequenceNo", sequenceNo);
			requestJson.put("Amount", totalAmount);
			requestJson.put("Remark", remarks);
			requestJson.put("WalletUserID", verifyMobileNo);
			requestJson.put("CallBackUrl", callBackUrl);
			requestJson.put("ExpiredSeconds", expiredSecondStr);
			requestJson.put("HashValue", hashValue);
			json_str = requestJson.toString();
		} catch (JSONException e) {
			showNotice("json params error：" + e.toString());
			return;
		} catch (Exception ee) {
			Log.e(TAG, "NoSuchAlgorithmException: " + ee.getMessage(), ee);
		}

		Log.d(TAG, json_str);
		com.lzy.okgo.OkGo.<String>post(API_DIRECT_ORDER)
				.tag(this)
				.upJson(json_str)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						hideLoader();
						try {
							String res = response.body();
							Log.d(TAG, res);
							JSONObject jsonObj = new JSONObject(res);
							transCode = jsonObj.getString("RespCode");
							// On "000" this stores the reference id and the amount the gateway
							// returned, then shows them on the transaction card. It relabels the
							// button to "Proceed" and sets isOrderDone, so the next tap runs
							// checkTransactionStatus.
							if (transCode.equals("000")) {
								referIntegrationId = jsonObj.getString("ReferIntegrationId");
								respDescription = jsonObj.getString("RespDescription");
								totalAmount = jsonObj.getString("Amount");
								verifyBtn.setText("Proceed");
								transactionRefTxt.setText(referIntegrationId);
								transactionAmountTxt.setText(totalAmount + " " + environment.getPortalCurrency().getSymbol());
								transactionStatusTxt.setText(respDescription);
								updateView(2);
								isOrderDone=true;
							}else{
								// A rejected order leaves isOrderDone false, so tapping again
								// creates a new order with a new sequence number.
								String respDesc=jsonObj.getString("RespDescription");
								showNotice(respDesc);
							}

						} catch (JSONException e) {
							showNotice(e.toString());
						}

					}

					@Override
					public void onError(Response<String> response) {
						super.onError(response);
						hideLoader();
						showNotice(response.body());
					}
				});
	}
	/**
	 * Removes the four hyphens from a random UUID and uppercases it, turning the 36-character form
	 * into 32 uppercase hex characters.
	 */
	public static String generateUniqueString() {
		return UUID.randomUUID().toString().replace("-","").toUpperCase();
	}

	/**
	 * Binds the views, shows the order number, the amount with the portal currency symbol and
	 * today's date, and wires the button and the phone-field watcher.
	 */
	private void initView() {
		transactionStatusLayout=(CardView)findViewById(R.id.onepay_transaction_status_layout);
		transactionStatusTitleTxt=(CustomTextView)findViewById(R.id.trans_status_title_txt);
		transactionStatusMsgTxt=(CustomTextView)findViewById(R.id.trans_status_msg_txt);
		transactionStatusImg=(ImageView)findViewById(R.id.onepay_trans_status_img);
		orderDate=(CustomTextView)findViewById(R.id.order_date_txt);
		transDate=(CustomTextView)findViewById(R.id.trans_date_txt);
		mobileVerifyLayout= (CardView)findViewById(R.id.mobile_verify_layout);
		paymentDetailLayout=(CardView)findViewById(R.id.onepay_order_detail_layout);
		transactionLayout=(CardView)findViewById(R.id.onepay_transaction_detail_layout);
		transactionStatusTxt=(CustomTextView)findViewById(R.id.trans_status_txt);
		transactionRefTxt=(CustomTextView)findViewById(R.id.trans_ref_no_txt);
		transactionAmountTxt=(CustomTextView) findViewById(R.id.tot_trans_amt_txt);
		cardIdTxt=(CustomTextView)findViewById(R.id.card_id_txt);
		totalAmountTxt=(CustomTextView)findViewById(R.id.tot_card_amt_txt);
		verifyMobileNoEdt=(EditText)findViewById(R.id.onepay_mobile_verify_edt);
		remarksEdt=(EditText)findViewById(R.id.onepay_remarks_edt);
		verifyBtn=(Button)findViewById(R.id.onepay_mobile_verify_btn);
		backBtn=(ImageView)findViewById(R.id.onepay_back_arrow);
		cardIdTxt.setText(orderNumber);
		totalAmountTxt.setText(totalAmount + " " + environment.getPortalCurrency().getSymbol());
		orderDate.setText(DateFormatUtil.getTodayDate());
		transDate.setText(DateFormatUtil.getTodayDate());

		verifyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The main button's action depends on state. While the verify card is visible it
				// verifies the phone. Afterwards it creates the order, or checks its status once
				// isOrderDone is set.
				if (mobileVerifyLayout.getVisibility()==View.VISIBLE){
					if (!verifyMobileNoEdt.getText().toString().isEmpty()) {
						String ph = verifyMobileNoEdt.getText().toString();
						// Each network action is skipped when isInternetAvail reports no
						// connection; that method has already shown a toast.
						if(isInternetAvail())
						verifyPhoneNo(ph);
					} else {
						Toast.makeText(OnePayMobileVerifyActivity.this, "Please enter registered mobile number",
								Toast.LENGTH_SHORT).show();
					}
				}
				else{
				   if (isOrderDone){
					   if (isInternetAvail())
					   checkTransactionStatus();
				   }else{
					   if (isInternetAvail())
					   createOrder();
				   }

				}
			}
		});

		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		// The phone field is pre-filled with the fixed prefix "95", and the cursor is placed after
		// it.
		verifyMobileNoEdt.setText("95");
		Selection.setSelection(verifyMobileNoEdt.getText(), verifyMobileNoEdt.getText().length());
		verifyMobileNoEdt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Any edit that leaves the text not starting with "95" resets the whole field to
				// "95". For example, typing "1" in front of "9512" gives "19512", which is
				// replaced by "95". The setText call fires this watcher again, but the new text
				// passes the check, so there is no loop.
				if (!editable.toString().startsWith("95")) {
					verifyMobileNoEdt.setText("95");
					Selection.setSelection(verifyMobileNoEdt.getText(), verifyMobileNoEdt.getText().length());
				}
			}
		});
	}

	/**
	 * Returns true when NetworkState reports a connection. Otherwise it shows a toast and returns
	 * false.
	 */
	private boolean isInternetAvail() {
		if (NetworkState.getNetworkState(OnePayMobileVerifyActivity.this))
			return true;
		else {
			showNotice("Please check your internet Connection");
		}
		return false;
	}

	private void showNotice(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Every back press, from any step, shows the payment-failed message before the activity
	 * closes.
	 */
	@Override
	public void onBackPressed() {
		showNotice(getString(R.string.error_payment_attempt_failed));
		super.onBackPressed();
	}

	/**
	 * Maps the gateway code to the backend's fields: "000" gives status "completed", code "0" and
	 * message "Success". Any other value gives "error", "1" and "fail". The only caller passes
	 * "000".
	 */
	private void statusUpdateInAPI(String gatewayResponseCode) {

		String status = "000".equalsIgnoreCase(gatewayResponseCode) ? "completed" : "error";
		int resStatusFlag = "000".equalsIgnoreCase(gatewayResponseCode) ? 0 : 1;
		String mGatewayResponseCode = resStatusFlag + "";
		String gatewayResponseMessage = "000".equalsIgnoreCase(gatewayResponseCode)
				? "Success"
				: "fail";

		PaymentGatewayCompleteResponse tempInfo = new PaymentGatewayCompleteResponse();
		tempInfo.setData(orderNumber);
		tempInfo.setMerchantRefNo(this.transactionTokenId);
		tempInfo.setGatewayResponseMessage(gatewayResponseMessage);
		tempInfo.setGatewayResponseCode(mGatewayResponseCode);
		tempInfo.setPaymentStatus(status);
		tempInfo.setPaymentType("OnePay");
		// The gateway's referIntegrationId goes back as the gateway reference, and
		// transactionTokenId goes back as the merchant reference.
		tempInfo.setGatewayRefNo(referIntegrationId);
		tempInfo.setWriteLog(false);

		if ("true".equalsIgnoreCase(isWriteLog)) {
			Gson gson = new Gson();
			String json = gson.toJson(tempInfo);
			TCLog.d("OnePay Payment RS : ", json);
		}
		callFinalTransactionService(tempInfo);
	}

	/**
	 * Matches config keys ignoring case and copies each value into its field. A later duplicate
	 * key overwrites an earlier one. Missing keys keep their initial values: "" for channel,
	 * merchant, callback and sign key, and null for the others, which validateData treats alike as
	 * empty.
	 */
	private void updateParams() {
		for (KeyValue<String, String> info : gatewayInputInfo.getConfig()) {
			if (!TextUtils.isEmpty(info.getKey()) && "Channel".equalsIgnoreCase(info.getKey())) {
				channelName = info.getValue();
			}if (!TextUtils.isEmpty(info.getKey()) && "MerchantUserId".equalsIgnoreCase(info.getKey())) {
				mMerchantId = info.getValue();
			}
			if (!TextUtils.isEmpty(info.getKey()) && "CallBackUrl".equalsIgnoreCase(info.getKey())) {
				callBackUrl = info.getValue();
			}
			if (!TextUtils.isEmpty(info.getKey()) && "APIUrlVerifyMobileNumber".equalsIgnoreCase(info.getKey())) {
				API_PHONE_NO_VERIFY = info.getValue();
			}
			if (!TextUtils.isEmpty(info.getKey()) && "ExpiredSeconds".equalsIgnoreCase(info.getKey())) {
				expiredSecondStr = info.getValue();
			}
			if (!TextUtils.isEmpty(info.getKey()) && "MerchantName".equalsIgnoreCase(info.getKey())) {
				merchantName = info.getValue();
			}
			if (!TextUtils.isEmpty(info.getKey()) && "OnePayURL".equalsIgnoreCase(info.getKey())) {
				API_DIRECT_ORDER = info.getValue();
			}
			if (!TextUtils.isEmpty(info.getKey()) && "SecretKey".equalsIgnoreCase(info.getKey())) {
				mSignKey = info.getValue();
			}
			if (!TextUtils.isEmpty(info.getKey()) && "Version".equalsIgnoreCase(info.getKey())) {
				onePayVersionCode = info.getValue();
			}
			if (!TextUtils.isEmpty(info.getKey()) && "IsWriteLog".equalsIgnoreCase(info.getKey())) {
				isWriteLog = info.getValue();
			}
	   }
	}

	/**
	 * Status 1 shows the success title, text and tick icon tinted dark green. Any other value
	 * shows the failure version with the close icon tinted red.
	 */
	private void updateTextViewStatus(int statusId) {
		if (statusId == 1) {
			transactionStatusTitleTxt.setText("Success");
			transactionStatusMsgTxt.setText("Your payment is successful");
			transactionStatusImg.setImageResource(R.drawable.tick_icon);
			// MULTIPLY mode tints the icon's pixels with the given colour.
			transactionStatusImg.setColorFilter(ContextCompat.getColor(this, R.color.dark_green), PorterDuff.Mode.MULTIPLY);
		} else {
			transactionStatusTitleTxt.setText("Fail");
			transactionStatusMsgTxt.setText("Your payment is failed Please try again");
			transactionStatusImg.setImageResource(R.drawable.close_icon);
			transactionStatusImg.setColorFilter(ContextCompat.getColor(this, R.color.red), PorterDuff.Mode.MULTIPLY);

		}
	}

	/**
	 * Moves between the four cards. Step 1 goes from phone verification to payment details, and
	 * step 2 from payment details to the transaction card. Any other value goes from the
	 * transaction card to the status card, unless that card is already showing.
	 */
	private void updateView(int progress) {
		// Fresh animation instances are loaded for each transition rather than reusing the ones
		// from onCreate.
		animPushIn = AnimationUtils.loadAnimation(
				getApplicationContext(), com.ccpp.my2c2psdk.R.anim.push_down_in);

		animPushOut = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.fab_scale_down);
		if (progress == 1) {
			mobileVerifyLayout.setAnimation(animPushOut);
			mobileVerifyLayout.setVisibility(View.GONE);
			paymentDetailLayout.setAnimation(animPushIn);
			paymentDetailLayout.setVisibility(View.VISIBLE);
		} else if (progress == 2) {
			mobileVerifyLayout.setVisibility(View.GONE);
			paymentDetailLayout.setAnimation(animPushOut);
			paymentDetailLayout.setVisibility(View.GONE);
			transactionLayout.setVisibility(View.VISIBLE);
			transactionLayout.setAnimation(animPushIn);
		} else {
			if (transactionStatusLayout.getVisibility() == View.VISIBLE) {
				return;
			} else {
				transactionLayout.setAnimation(animPushOut);
				transactionLayout.setVisibility(View.GONE);
				transactionStatusLayout.setVisibility(View.VISIBLE);
				transactionStatusLayout.setAnimation(animPushIn);
			}
		}
	}

	/**
	 * Returns true and shows a toast naming the first missing setting, checked in the fixed order
	 * below. It returns false only when all eight are present. The phone-verification URL is
	 * required by both verifyPhoneNo and createOrder.
	 */
	private boolean validateData() {
		String message = "";
		if (TextUtils.isEmpty(channelName)) {
			message = "Channel is empty";
		} else if (TextUtils.isEmpty(mMerchantId)) {
			message = "Merchant Id is empty";
		} else if (TextUtils.isEmpty(callBackUrl)) {
			message = "Call back url is empty";
		} else if (TextUtils.isEmpty(API_PHONE_NO_VERIFY)) {
			message = "Phone verification url is empty";
		} else if (TextUtils.isEmpty(expiredSecondStr)) {
			message = "Expired time is empty";
		} else if (TextUtils.isEmpty(API_DIRECT_ORDER)) {
			message = "One" +
					"Pay payment url is empty";
		} else if (TextUtils.isEmpty(mSignKey)) {
			message = "One" +
					"Pay sign key is empty";
		} else if (TextUtils.isEmpty(onePayVersionCode)) {
			message = "One" +
					"Pay version is empty";
		}else {
			return false;
		}
		showNotice(message);
		return true;
	}

	/**
	 * Asks the gateway whether walletUserId is a registered wallet number. The hash signs channel,
	 * merchant and phone in that order.
	 */
	private void verifyPhoneNo(final String walletUserId) {
		if (validateData()) {
			return;
		}
		showLoader(getString(R.string.label_processing));
		JSONObject requestJson = null;
		String signForm = "";
		String json_str = "";
		try {
			signForm = channelName + mMerchantId + walletUserId;
			String hashValue = com.torvivel.HmacSigner.sign(signForm, mSignKey);
			requestJson = new JSONObject();
			requestJson.put("Channel", channelName);
			requestJson.put("MerchantUserId", mMerchantId);
			requestJson.put("OnepayPhoneNo", walletUserId);
			requestJson.put("HashValue", hashValue);
			json_str = requestJson.toString();
		} catch (JSONException e) {
			showNotice("json params error：" + e.toString());
			return;
		} catch (Exception ee) {
			Log.e(TAG, "NoSuchAlgorithmException: " + ee.getMessage(), ee);
		}

		Log.d(TAG, json_str);
		com.lzy.okgo.OkGo.<String>post(API_PHONE_NO_VERIFY)
				.tag(this)
				.upJson(json_str)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						hideLoader();
						try {
							String res = response.body();
							Log.d(TAG, res);
							JSONObject jsonObj = new JSONObject(res);
							String respCode = jsonObj.getString("RespCode");
							// On "000" it switches to the payment-detail card, relabels the button
							// to continue and remembers the number for createOrder. Otherwise the
							// verify card stays up with the gateway's description.
							if (respCode.equals("000")) {
								showNotice("Mobile Number successfully verified");
								updateView(1);
								verifyBtn.setText(getResources().getString(R.string.lbl_continue));
								verifyMobileNo = walletUserId;
							}else{
								hideLoader();
								String respDesc=jsonObj.getString("RespDescription");
								showNotice(respDesc);
							}

						} catch (JSONException e) {
							showNotice(e.toString());
						}

					}

					@Override
					public void onError(Response<String> response) {
						super.onError(response);
						hideLoader();
						// Transport failures show the exception message from OkGo rather than the
						// response body.
						Throwable throwable = response.getException();
						showNotice(throwable.getMessage());
					}
				});
	}
}

/*
 * Handles the return from an external payment app, which reports the outcome through intent
 * extras. On a result of 1, it builds a completion record from the order number and a token saved
 * earlier in preferences. It logs the record as JSON and posts it to the backend through the
 * framework's API request. Whatever that call returns, it then opens the booking detail screen for
 * the order and closes itself. Any other result shows a short toast with the failure reason and
 * closes.
 */
package com.torvivel.payment.sdk.callback;

import activities.BookingInfoActivity;
import activities.MyBookingDetailActivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.goautoticket.partners.R;
import com.google.gson.Gson;
import com.belmeto.sdk.Screen;
import com.belmeto.sdk.models.comm.BelmeToAPIListener;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.screen.paymentgateway.PaymentCompleteRequestScreenDTO;
import com.belmeto.sdk.models.screen.paymentgateway.PaymentCompleteResponseScreenDTO;
import com.belmeto.sdk.models.screen.paymentgateway.PaymentGatewayCompleteResponse;

import framework.FrameworkActivity;

import utils.PrefsHelper;

public class CallbackResultActivity  extends FrameworkActivity {

    private int result;
    private String appId;
    private String merchantCode;
    private String orderNumber;
    private String transactionTokenId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_callback_result);

        // The token is read before the intent is handled so that it is ready to use as the
        // merchant reference in the completion record.
        this.transactionTokenId = PrefsHelper.getInstance(this).getString("KBZ_PREF", "TransactionTokenId");

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra defaults to 0, which counts as failure. Only the value 1 is treated
            // as success.
            this.result = intent.getIntExtra("EXTRA_RESULT", 0);
            this.appId = intent.getStringExtra("EXTRA_APPID");
            this.merchantCode = intent.getStringExtra("EXTRA_MERCH_CODE");
            this.orderNumber = intent.getStringExtra("EXTRA_ORDER_ID");

            if (result == 1) {
               Log.d("KBZPay", "pay success!");

                this.statusUpdateInAPI();

            } else {
                String failReason = intent.getStringExtra("EXTRA_FAIL_MSG");
                Log.d("KBZPay", "pay fail, fail reason = " + failReason);
                this.showNotice("Payment fail, fail reason = " + failReason);
                this.finish();
            }

        }
    }

    private void showNotice(String message)
    {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void statusUpdateInAPI()
    {
        String paymentStatus, resultDescription;
        int resultCode;
        // A result of 1 maps to status "completed", message "Success" and code "0". Any other
        // value maps to "error", "fail" and "1".
        if (this.result == 1) {
            paymentStatus = "completed";
            resultDescription = "Success";
            resultCode = 0;
        }
        else{
            paymentStatus = "error";
            resultDescription = "fail";
            resultCode = 1;
        }

        PaymentGatewayCompleteResponse finalResponse = new PaymentGatewayCompleteResponse();
        // The order number is used both as the data and as the gateway reference.
        finalResponse.setData(this.orderNumber);
        finalResponse.setMerchantRefNo(this.transactionTokenId);
        finalResponse.setGatewayResponseMessage(resultDescription);
        finalResponse.setGatewayResponseCode(String.valueOf(resultCode));
        finalResponse.setPaymentStatus(paymentStatus);
        finalResponse.setPaymentType("KBZPay");
        finalResponse.setGatewayRefNo(this.orderNumber);
        finalResponse.setWriteLog(false);

        Gson gson = new Gson();
        String log = gson.toJson(finalResponse);
        TCLog.d("KBZResponse Payment RS : ", log);

        this.callFinalTransactionService(finalResponse);
    }

    private void callFinalTransactionService(PaymentGatewayCompleteResponse finalResponse){

        // The loader stays up until the API callback hides it.
        this.showLoader(this.getString(R.string.lbl_please_wait));

        PaymentCompleteRequestScreenDTO request = new PaymentCompleteRequestScreenDTO();
        request.setRequest(finalResponse);

        Gson gson = new Gson();
        String log = gson.toJson(request);
        TCLog.d("KBZ PAY Payment RS : ", log);

        // The callback ignores the response content. It always opens the booking detail screen,
        // passing the order number under the success token key, and finishes this activity.
        BelmeToAPIRequest<PaymentCompleteRequestScreenDTO, PaymentCompleteResponseScreenDTO> apiRequest = new BelmeToAPIRequest<>(Screen.PATH_SELTATRA_TRANSACTION_MANUAL,
                request, new BelmeToAPIListener<PaymentCompleteRequestScreenDTO, PaymentCompleteResponseScreenDTO>() {
            @Override
            public void onBelmeToAPIResponse(BelmeToAPIResponse<PaymentCompleteRequestScreenDTO,
                    PaymentCompleteResponseScreenDTO> response) {

                CallbackResultActivity.this.hideLoader();

                Intent bookingConfirm = new Intent(CallbackResultActivity.this, MyBookingDetailActivity.class);
                bookingConfirm.putExtra(BookingInfoActivity.SUCCESS_TOKEN, orderNumber);
                CallbackResultActivity.this.startActivity(bookingConfirm);
                CallbackResultActivity.this.finish();

            }
        }, PaymentCompleteResponseScreenDTO.class, true);

        this.ExecuteAPI(apiRequest);
    }
}

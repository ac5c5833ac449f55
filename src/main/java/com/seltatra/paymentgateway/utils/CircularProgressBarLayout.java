/*
 * Shows a 30-second countdown on a circular progress bar inside a dialog. onCreate inflates the
 * layout and starts the timer, and each tick updates the progress and the seconds left. When time
 * runs out, the bar shows retry text, becomes clickable and sends a broadcast with an empty,
 * unverified result. Clicking it restarts the countdown and calls the listener. Set must be called
 * before a retry click or a back press, because both paths call the listener.
 */
package com.seltatra.paymentgateway.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.seltatra.paymentgateway.R;

public class CircularProgressBarLayout extends ProgressDialog
{
	/**
	 * This field is static and holds the timer started last by any instance. Back-press cancels
	 * the timer of the dialog it was pressed on.
	 */
	public static CountDownTimer countDownTimer;
	private CountDownTimer ownCountDownTimer;
	private TextView tv_progress;
	private CircularProgressBar circularProgressBar;
	private int address;
	private ProgressTimeoutListener onRetriveClickListener;
	private Context context;

	public interface ProgressTimeoutListener
	{
		void onRetrieve(int add);

		void backKeyPressed();
	}

	public CircularProgressBarLayout(Context context, int address)
	{
		super(context, R.style.Circular);
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		this.context = context;
		this.address = address;

	}

	private void sendBroadCastSMS(Context context)
	{
		Intent intent = new Intent();
		// When the countdown runs out, receivers of this action get an empty otp and verify set to
		// "false".
		intent.setAction("com.opt.pgRequest");
		intent.putExtra("otp", "");
		intent.putExtra("verify", "false");
		context.sendBroadcast(intent);
	}

	private void timer()
	{

		// Each call creates a new timer and stores it in both the shared static field and this
		// dialog's own field, so a retry replaces both.
		countDownTimer = new CountDownTimer(30000, 1000)
		{

			public void onTick(long millisUntilFinished)
			{
				// Example: with 24000 ms left, 24 whole seconds remain, so progress becomes 6 and
				// the title reads 24.
				circularProgressBar.setProgress(30 - (int) millisUntilFinished / 1000);
				circularProgressBar.setTitle(String.valueOf((int) millisUntilFinished / 1000));
				circularProgressBar.setTitleSize(60);
				circularProgressBar.setEnabled(false);
				tv_progress.setVisibility(View.VISIBLE);
			}

			public void onFinish()
			{
				// On expiry the bar fills to 100 and shows the retry text in a smaller title size.
				circularProgressBar.setProgress(100);
				circularProgressBar.setTitleSize(40);
				circularProgressBar.setTitle(context.getResources().getString(R.string.try_again));
				circularProgressBar.setEnabled(true);
				// The click handler stays attached; after a retry, the next tick disables the bar
				// again so it ignores clicks until the countdown ends.
				circularProgressBar.setOnClickListener(view -> this.onRetryClick(view));
				tv_progress.setVisibility(View.INVISIBLE);
				sendBroadCastSMS(context);

			}

			private void onRetryClick(View view) {
				timer();
				circularProgressBar.setSubTitle("");
				onRetriveClickListener.onRetrieve(address);

			}


		};
		ownCountDownTimer = countDownTimer;
		ownCountDownTimer.start();
	}


	public void Set(ProgressTimeoutListener listener)
	{
		// Only the first listener is kept; later calls are ignored.
		if (onRetriveClickListener == null)
		{
			onRetriveClickListener = listener;
		}
	}

	@Override
	public void onBackPressed()
	{
		// Requires onCreate to have run so that this dialog's timer exists.
		ownCountDownTimer.cancel();
		dismiss();
		onRetriveClickListener.backKeyPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pg_circular_pbar);
		circularProgressBar = (CircularProgressBar) findViewById(R.id.circularprogressbar1);
		tv_progress = (TextView) findViewById(R.id.tv_progress);
		tv_progress.setVisibility(View.VISIBLE);
		tv_progress.setText(context.getResources().getString(R.string.verifying_no));
		// A dialog's onCreate runs when it is first shown, so the countdown begins at that point.
		timer();
		circularProgressBar.setSubTitle("");
		circularProgressBar.setProgress(0);

	}

}

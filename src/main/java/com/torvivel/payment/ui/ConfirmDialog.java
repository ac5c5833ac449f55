/*
 * Shows a modal dialog with one message and one confirm button. The layout and view IDs are looked
 * up by name at runtime in the host package: layout "kbzsdk_dialog", IDs "message" and "confirm".
 * onCreate sizes the window to 85% of the screen width, centres it, blocks cancelling and then
 * binds the views. A click on confirm calls the optional listener and then dismisses the dialog.
 */
package com.torvivel.payment.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ConfirmDialog extends Dialog implements View.OnClickListener{
    public interface ConfirmListener{
        void onConfirm(Dialog dialog);
    }

    private Context context;
    private String message;
    private TextView messageView;

    private String confirmText;
    private TextView confirmButton;

    private ConfirmListener listener;

    public ConfirmDialog(Context context, int theme, String message, String buttonText) {
        super(context, theme);
        this.context = context;
        this.message =  message;
        this.confirmText = buttonText;
    }

    /**
     * This must run after setContentView. Otherwise the lookups find no views and the later calls
     * on them fail.
     */
    private void bindViews()
    {
        int messageId = context.getResources().getIdentifier("message", "id", context.getPackageName());
        int buttonId = context.getResources().getIdentifier("confirm", "id", context.getPackageName());
        this.messageView = (TextView)this.findViewById(messageId);
        this.confirmButton = (TextView)this.findViewById(buttonId);

        this.confirmButton.setOnClickListener(this);

        this.messageView.setText(this.message);
        this.confirmButton.setText(this.confirmText);
    }

    public void setConfirmListener(ConfirmListener listener){
        this.listener = listener;
    }

    /**
     * The confirm ID is looked up again by name. A click on any other view is ignored. Once
     * confirm is clicked, the dialog is dismissed even when no listener is set.
     */
    public void onClick(View view)
    {
        int confirmId = context.getResources().getIdentifier("confirm", "id", context.getPackageName());
        if(confirmId == view.getId()){
            if(listener != null)
            {
                 this.listener.onConfirm(this);
            }
            this.dismiss();
        }
    }

    protected void onCreate(Bundle bundle){
        super.onCreate(bundle);
        int layoutId = context.getResources().getIdentifier("kbzsdk_dialog", "layout", context.getPackageName());
        this.setContentView(layoutId);
        // Neither the back key nor an outside tap closes the dialog, so the confirm button is the
        // only way to close it.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);

        Window window = this.getWindow();
        WindowManager.LayoutParams layoutAtt = window.getAttributes();

        int width = ScreenMetrics.getInstance(context).getWidth();
        // A screen 1080 pixels wide gives a dialog 918 pixels wide. The height follows the
        // content.
        int dialogWidth = (int)(width * 0.85f);
        layoutAtt.width = dialogWidth;
        layoutAtt.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutAtt.gravity = Gravity.CENTER;
        window.setAttributes(layoutAtt);

        this.bindViews();
    }
}

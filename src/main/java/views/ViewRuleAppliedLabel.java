/*
 * Displays one coloured tag for a booking status, and for the two claim-back offer states opens an
 * explanatory dialog when the tag is tapped. Each constructor inflates the layout and hides the
 * tag. initClaimBackView then stores the host activity and the status and passes the status to
 * setViewDesign, which picks a background, text colour and label text and hands them to setLabel.
 * Message and terms strings come from the setters and are read only when a dialog opens through
 * the activity's showCustomAlertDialog, so initClaimBackView must have run before any dialog can
 * appear.
 */
package views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;

import booking.BookingStatus2;
import framework.FrameworkActivity;

import utils.AppUtils;
import utils.ViewAnimations;

public class ViewRuleAppliedLabel extends LinearLayout{

    /**
     * Host activity set by initClaimBackView; dialogs are shown through it, so it is null until
     * that call.
     */
    private FrameworkActivity mContext;

    private TextView textClaimBackOffer;

    /**
     * Body text for either dialog, filled only by the two setters and never by the tag itself.
     */
    private String claimbackMsg;
    private String claimbackTerms;
    private BookingStatus2 appliedRule;

    public ViewRuleAppliedLabel(Context context) {
        super(context);

        init();
    }

    public ViewRuleAppliedLabel(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public ViewRuleAppliedLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    public ViewRuleAppliedLabel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    /**
     * Switching on a null status in setViewDesign throws NullPointerException.
     */
    public void initClaimBackView(FrameworkActivity context, BookingStatus2 appliedRule){
        this.mContext = context;
        this.appliedRule = appliedRule;

        setViewDesign(this.appliedRule);
    }

    public void setClaimBackMessageWithTermsConditions(String claimbackMessage, String claimbackTerms, boolean showForcibly){
        this.claimbackMsg = claimbackMessage;
        this.claimbackTerms = claimbackTerms;

        // With showForcibly the terms dialog opens at once, which needs mContext from
        // initClaimBackView and a non-empty message; otherwise the strings wait for a tap.
        if (showForcibly)
            showClaimBackMessageWithTermsConditions();
    }

    /**
     * Replaces only the message; any stored terms remain.
     */
    public void setClaimBackOfferMessage(String claimBackOfferMessage){
        this.claimbackMsg = claimBackOfferMessage;
    }


    private void setEvent(final BookingStatus2 rule){

        // The status is captured when the listener is made, and a status other than the two
        // claim-back offers does nothing when tapped; setViewDesign attaches the listener for
        // those two only.
        textClaimBackOffer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (rule == BookingStatus2.SIMPLE_CLAIM_BACK){
                    showClaimBackMessage();
                } else if (rule == BookingStatus2.CLAIM_BACK_WITH_TERMS){
                    showClaimBackMessageWithTermsConditions();
                }

            }
        });
    }

    private void setLabel(String text, Drawable background, boolean animation){

        // Empty or null text leaves the tag as it is, still hidden if it never appeared.
        if ( !TextUtils.isEmpty(text) ) {
            textClaimBackOffer.setText(text);

            // Background and reveal happen only on the first showing; a later call while visible
            // changes just the text and keeps the earlier background.
            if (textClaimBackOffer.getVisibility() != View.VISIBLE) {
                textClaimBackOffer.setBackground(background);

                // Only terms offers, discounts and price hikes pass true and expand into view; the
                // rest appear at once.
                if (animation)
                    ViewAnimations.expand(textClaimBackOffer);
                else
                    textClaimBackOffer.setVisibility(View.VISIBLE);
            }
        }
    }



    private void setViewDesign(BookingStatus2 rule){

        // Each case picks one background drawable, a text colour and a string resource; a status
        // with no case leaves the tag hidden with no listener.
        switch (rule){
            case SIMPLE_CLAIM_BACK: {
                Drawable background = ContextCompat.getDrawable(getContext(), R.drawable.rule_claimback_bg);
                textClaimBackOffer.setTextColor(ContextCompat.getColor(getContext(), R.color.color_dark_red));
                // The tag shows a fixed resource string; the stored claimbackMsg is used only as
                // the dialog body.
                String claimbackMsg = getResources().getString(R.string.label_claimback_offer);
                setEvent(rule);
                setLabel(claimbackMsg, background, false);
                break;
            }
            case CLAIM_BACK_WITH_TERMS: {

                Drawable background = ContextCompat.getDrawable(getContext(), R.drawable.rule_claimback_bg);
                textClaimBackOffer.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray_font));
                String policy = getContext().getString(R.string.label_claimback_policy);
                setEvent(rule);
                setLabel(policy, background, true);
                break;
            }
            // From here on the statuses only display a tag and get no click listener.
            case CLAIM_BACK_PENDING: {

                Drawable background = ContextCompat.getDrawable(getContext(), R.drawable.rule_claimback_bg);
                textClaimBackOffer.setTextColor(ContextCompat.getColor(getContext(), R.color.color_dark_red));

                setLabel(getContext().getString(R.string.label_claim_pending), background, false);
                break;
            }
            case CLAIM_BACK_IN_PROGRESS: {

                Drawable background = ContextCompat.getDrawable(getContext(), R.drawable.rule_discount_bg);
                textClaimBackOffer.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));

                setLabel(getContext().getString(R.string.label_claim_in_progress), background, false);
                break;
            }
            case CLAIM_BACK_EXPIRED: {

                Drawable background = ContextCompat.getDrawable(getContext(), R.drawable.rule_price_hike_bg);
                textClaimBackOffer.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));

                setLabel(getContext().getString(R.string.label_claim_expired), background, false);
                break;
            }
            case CLAIM_BACK_DECLINE: {

                Drawable background = ContextCompat.getDrawable(getContext(), R.drawable.rule_price_hike_bg);
                textClaimBackOffer.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));

                setLabel(getContext().getString(R.string.label_claim_decline), background, false);
                break;
            }
            case CLAIM_BACK_APPROVED: {

                Drawable background = ContextCompat.getDrawable(getContext(), R.drawable.rule_discount_bg);
                textClaimBackOffer.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));

                setLabel(getContext().getString(R.string.label_claim_approved), background, false);
                break;
            }
            case DISCOUNT: {

                Drawable background = ContextCompat.getDrawable(getContext(), R.drawable.rule_discount_bg);
                textClaimBackOffer.setTextColor(ContextCompat.getColor(getContext(), R.color.cloud));

                setLabel(getContext().getString(R.string.label_discount_for_you), background, true);
                break;
            }
            case PRICE_HIKE: {

                Drawable background = ContextCompat.getDrawable(getContext(), R.drawable.rule_price_hike_bg);
                textClaimBackOffer.setTextColor(ContextCompat.getColor(getContext(), R.color.cloud));

                setLabel(getContext().getString(R.string.label_price_hike), background, true);
                break;
            }
            case PAY_LATER: {

                Drawable background = ContextCompat.getDrawable(getContext(), R.drawable.bnpl_tag_bg);
                textClaimBackOffer.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
                setLabel(getContext().getString(R.string.label_pay_later), background, false);
                break;
            }
            case HOLD: {
                Drawable background = ContextCompat.getDrawable(getContext(), R.drawable.bnpl_tag_bg);
                textClaimBackOffer.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
                setLabel(getContext().getString(R.string.label_hold), background, false);
                break;
            }
            case BOOKED: {

                Drawable background = ContextCompat.getDrawable(getContext(), R.drawable.booked_tag_bg);
                textClaimBackOffer.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));

                setLabel(getContext().getString(R.string.label_booked), background, false);
                break;
            }
        }



    }

    private void showClaimBackMessage(){

        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_offer);
        // MULTIPLY blends the icon's pixels with the dark gray colour, tinting the icon before it
        // goes into the dialog.
        drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.dark_gray),
                PorterDuff.Mode.MULTIPLY));

        // Passes the message as plain text with no custom view, and unlike the terms dialog does
        // not check for an empty message first.
        mContext.showCustomAlertDialog(getContext().getString(R.string.label_claimback_offer),
                String.valueOf(AppUtils.fromHtml(claimbackMsg)), null, true, drawable,
                getContext().getString(R.string.label_ok), null, null);
    }

    private void showClaimBackMessageWithTermsConditions(){

        // An empty or null message suppresses the dialog entirely, even when showForcibly was
        // requested.
        if (!TextUtils.isEmpty(claimbackMsg)){

            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_offer);
            drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.dark_gray),
                    PorterDuff.Mode.MULTIPLY));

            View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_claimback_with_terms, null);
            view.setBackgroundResource(R.drawable.rounded_corner_dialog_bg);

            TextView description = (TextView) view.findViewById(R.id.dialog_claimback_description);
            final Button termsBtn = (Button) view.findViewById(R.id.dialog_claimback_terms_button);
            final TextView termsContent = (TextView) view.findViewById(R.id.dialog_claimback_description_terms);

            // Terms button and text are revealed together only when terms exist; otherwise they
            // keep the visibility the layout gives them.
            if (!TextUtils.isEmpty(claimbackTerms)) {

                termsBtn.setVisibility(View.VISIBLE);

                termsContent.setText(AppUtils.fromHtml(claimbackTerms));
                termsContent.setVisibility(View.VISIBLE);

            }

            description.setText(AppUtils.fromHtml(claimbackMsg));


            // The message argument is null because the inflated view carries both the description
            // and the terms.
            mContext.showCustomAlertDialog(getContext().getString(R.string.label_claimback_offer), null,
                    view, true, drawable, getContext().getString(R.string.label_ok), null, null);
        }

    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_rule_applied_label, this);
        /*@@@@@@@@@@@@ Text Views @@@@@@@@@@@@@*/
        textClaimBackOffer = (TextView) this.findViewById(R.id.view_rule_applied_textview);
        // Hidden until setLabel receives non-empty text, so an unset tag takes no layout space.
        textClaimBackOffer.setVisibility(View.GONE);
    }
}

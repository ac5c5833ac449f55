/*
 * Shows an applied fare section as three text fields (fare type, fare value and amount) with
 * remove and change actions that are forwarded to listeners the caller supplies. Every constructor
 * runs init. init inflates the layout into this view, looks up the children and wires their click
 * handlers through setUpEvents. After that the setters and getters read and write the child text
 * directly, and listeners can be registered at any time after construction.
 */
package views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.goautoticket.partners.R;

public class ViewAdAcSectionApplied extends FrameLayout 
{
    private MarqueeTextView textFareType;
    private MarqueeTextView textFareValue;
    private MarqueeTextView textAmount;
    private CustomTextView textRemove;
    private CustomTextView textChange;

    /**
     * Each field holds at most one listener. Setting a new one replaces the old, and passing null
     * makes the matching click do nothing.
     */
    private ChangeAdAcListener iChangeADAC;
    private RemoveAdAcListener iRemoveADAC;

    public interface RemoveAdAcListener
    {
        public void onRemove();
    }

    public interface ChangeAdAcListener
    {
        public void onChange();
    }
    
    public void setOnRemoveAdAc(RemoveAdAcListener listener)
    {
        this.iRemoveADAC = listener;
    }

    public void setOnChangeAdAc(ChangeAdAcListener listener)
    {
        this.iChangeADAC = listener;
    }

    public ViewAdAcSectionApplied(Context context)
    {
        super(context);
        // Every constructor calls init(), so the child views and click handlers exist whichever
        // constructor built the view.
        init();
    }

    public ViewAdAcSectionApplied(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public ViewAdAcSectionApplied(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ViewAdAcSectionApplied(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * The handlers read the listener fields when the click happens rather than capturing them
     * here, so listeners set after init still receive clicks. A click with no listener registered
     * is ignored.
     */
    private void setUpEvents()
    {
        textRemove.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(iRemoveADAC != null)
                {
                    iRemoveADAC.onRemove();
                }
            }
        });

        textChange.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(iChangeADAC != null)
                {
                    iChangeADAC.onChange();
                }
            }
        });
    }
    
    private void init()
    {
        // Inflating with this as the root attaches the layout's children to this view. This must
        // happen before the findViewById calls below, which search those children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_adac_section_applied, this);

        // The casts expect the layout to declare these ids with exactly these view types;
        // otherwise construction fails with a ClassCastException.
        textFareType = (MarqueeTextView) findViewById(R.id.view_adac_section_applied_fare_type);
        textFareValue = (MarqueeTextView) findViewById(R.id.view_adac_section_applied_fare_value);
        textAmount = (MarqueeTextView) findViewById(R.id.view_adac_section_applied_amount);
        
        textRemove = (CustomTextView) findViewById(R.id.view_adac_section_applied_remove);
        textChange = (CustomTextView) findViewById(R.id.view_adac_section_applied_edit);

        setUpEvents();
    }

    /**
     * Returns the text the amount field currently shows, which is the last setAmount value or the
     * layout's initial text.
     */
    public String getAmount()
    {
        return textAmount.getText().toString();
    }

    public String getFareValue()
    {
        return textFareValue.getText().toString();
    }

    public void setAmount(String value)
    {
        textAmount.setText(value);
    }
    
    public void setFareType(String value)
    {
        textFareType.setText(value);
    }

    public void setFareValue(String value)
    {
        textFareValue.setText(value);
    }
}

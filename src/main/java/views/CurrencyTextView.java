/*
 * Displays an amount with a currency symbol in one text view, configured only from XML attributes
 * because all its setters are private. init walks the attributes that are set and applies the
 * color, the prefix flag, the amount and the symbol. Each of these cases works on the current
 * text.
 */
package views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.goautoticket.partners.R;

public class CurrencyTextView extends LinearLayout {

    private TextView currencyText;
    private boolean isPrefix;

    public CurrencyTextView(Context context) {
        super(context);
        init(null);
    }

    public CurrencyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CurrencyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public CurrencyTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private String leftTrim(String stringToTrim) {
        return stringToTrim.replaceAll("^\\s+", "");
    }

    private String rightTrim(String stringToTrim) {
        return stringToTrim.replaceAll("\\s+$", "");
    }

    private void setIsCurrencyPrefix(boolean currencyPrefix) {
        isPrefix = currencyPrefix;
    }

    /**
     * Pads the amount with one space on each side; setTextCurrencySymbol trims one side and keeps
     * the other as the gap. For amount "10", prefix symbol "USD" gives "USD 10" and suffix gives
     * "10 USD".
     */
    private void setTextAmount(String textAmount) {
        currencyText.setText(" " + textAmount + " ");
    }

    private void setTextColor(int color) {
        currencyText.setTextColor(color);
    }

    /**
     * Replaces the whole text each time, so a symbol applied before the amount is lost when the
     * amount is set. isPrefix must already hold its value; it defaults to false, which puts the
     * symbol after the amount.
     */
    private void setTextCurrencySymbol(final String currencySymbol) {
        if (isPrefix) {
            currencyText.setText(currencySymbol + rightTrim(currencyText.getText().toString()));
        } else {
            currencyText.setText(leftTrim(currencyText.getText().toString()) + currencySymbol);
        }
    }

    private void init(AttributeSet attrs) {

        LayoutInflater.from(getContext()).inflate(R.layout.view_currency_textview, this);
        currencyText = (TextView) findViewById(R.id.view_currency_textview__amount);

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, com.belmeto.app.R.styleable.CurrencyTextView);
            int attrCount = typedArray.getIndexCount();
            // Only attributes actually set are visited. The symbol case builds on whatever the
            // earlier cases left.
            for (int i = 0; i < attrCount; i++) {
                int attr = typedArray.getIndex(i);
                switch (attr) {
                    case com.belmeto.app.R.styleable.CurrencyTextView_currencyTextColor:
                        setTextColor(typedArray.getColor(i, ContextCompat.getColor(getContext(), R.color.colorBlack)));
                        break;
                    case com.belmeto.app.R.styleable.CurrencyTextView_currencyIsPrefix:
                        setIsCurrencyPrefix(typedArray.getBoolean(i, false));
                        break;
                    case com.belmeto.app.R.styleable.CurrencyTextView_currencyAmount:
                        setTextAmount(typedArray.getString(i));
                        break;
                    case com.belmeto.app.R.styleable.CurrencyTextView_currencySymbol:
                        setTextCurrencySymbol(typedArray.getString(i));
                        break;
                    default:
                        break;
                }
            }
            // Recycled only after the loop has read every value.
            typedArray.recycle();
        }
    }
}

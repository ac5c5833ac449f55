package views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.goautoticket.partners.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomTextViewTest {

    @Test
    public void readsItsFontAndStrikeThroughFromItsStyleableAttributes() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.textFontName, "Roboto-Bold")
                .addAttribute(R.attr.textStrikeThrough, "true")
                .build();
        CustomTextView view = new CustomTextView(RuntimeEnvironment.getApplication(), attrs);
        assertEquals(Paint.STRIKE_THRU_TEXT_FLAG, view.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        assertNotEquals(Typeface.DEFAULT, view.getTypeface());

        CustomTextView plain = new CustomTextView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        assertEquals(0, plain.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
    }
}

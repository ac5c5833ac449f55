package utils;

import static org.junit.Assert.assertEquals;

import com.belmeto.sdk.models.common.ApplicationEnvironment;
import com.belmeto.sdk.models.common.Currency;

import org.junit.Test;

public class AppUtilsTest {

    @Test
    public void formatPriceGroupsRoundsAndPlacesThePortalCurrency() {
        ApplicationEnvironment env = new ApplicationEnvironment();
        Currency kyat = new Currency();
        kyat.setSymbol("Ks");
        env.setPortalCurrency(kyat);
        env.setRoundOff(true);
        assertEquals("1,235 Ks", AppUtils.formatPrice(env, "1234.50"));
        assertEquals("100 Ks", AppUtils.formatPrice(env, "100"));
        env.setRoundOff(false);
        env.setCurrencyPrefix(true);
        assertEquals("Ks 1,234.5678", AppUtils.formatPrice(env, "1234.5678"));
        assertEquals("", AppUtils.formatPrice(null, "1"));
    }
}

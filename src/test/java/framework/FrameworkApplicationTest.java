package framework;

import static org.junit.Assert.assertEquals;

import com.belmeto.sdk.models.common.Language;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import models.LanguageItem;

@RunWith(RobolectricTestRunner.class)
public class FrameworkApplicationTest {

    private static Language language(String culture) {
        Language language = new Language();
        language.cultureName = culture;
        return language;
    }

    private static List<String> ids(List<LanguageItem> items) {
        List<String> ids = new ArrayList<>();
        for (LanguageItem item : items) {
            ids.add(item.getPriority() + ":" + item.getCode());
        }
        return ids;
    }

    @Test
    public void languagesOfTheEnvironmentGiveTheLanguageChoices() {
        FrameworkApplication application = (FrameworkApplication) RuntimeEnvironment.getApplication();
        // Burmese comes twice (Unicode and Zawgyi); each id is the item's position, an unknown culture takes none.
        assertEquals(Arrays.asList("0:en", "1:my", "2:mm", "3:ar"), ids(application.buildLanguages(
                Arrays.asList(language("en-US"), language("my-MM"), language("th-TH"), language("ar-AE")), application)));
        assertEquals(Arrays.asList("0:en", "1:my", "2:mm", "3:ar"), ids(application.buildLanguages(
                Arrays.asList(language("en-US"), language("my-MM"), language("ar-AE")), application)));
        // One language or none: English alone.
        assertEquals(Arrays.asList("0:en"), ids(application.buildLanguages(Arrays.asList(language("my-MM")), application)));
        assertEquals(Arrays.asList("0:en"), ids(application.buildLanguages(null, application)));
    }
}

package models;

import java.io.Serializable;

/**
 * A language the app can switch to: its position in the language list (priority), flag drawable,
 * display name and locale code.
 */
public class LanguageItem implements Serializable {

    private int priority;
    private int image;
    private String name;
    private String code;

    public LanguageItem(int priority, int image, String name, String code) {
        this.priority = priority;
        this.image = image;
        this.name = name;
        this.code = code;
    }

    public int getPriority() {
        return priority;
    }

    public int getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}

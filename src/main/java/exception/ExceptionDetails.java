/*
 * A read-only title and message pair that is Serializable; ServiceActivity fills it from a
 * CrashReporter's error type and report.
 */
package exception;

import java.io.Serializable;

public class ExceptionDetails implements Serializable {

    private static final long serialVersionUID = 0L;

    private String title;
    private String message;

    public ExceptionDetails() {
        super();
    }

    public ExceptionDetails(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}

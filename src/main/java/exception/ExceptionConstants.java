/*
 * Holds one shared, mutable static label string with a default value.
 */
package exception;

public class ExceptionConstants {

    public static String defaultLabel = "b";
}

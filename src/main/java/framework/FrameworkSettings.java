/*
 * Holds a single global static flag, false until some code sets it.
 */
package framework;

public class FrameworkSettings {

    public static boolean enabled = false;

}

/*
 * Lists the UI actions a FrameworkActionListener can be told about.
 */
package framework;

public enum FrameworkAction {

    SNACKBAR_ACTION_CLICK,
    CLICK_BUTTON_POSITIVE,
    CLICK_BUTTON_NEGATIVE,
    CLICK_BUTTON_RETRY,
    SWIPE_TO_REFRESH,
    SPINNER_ITEM_CLICK,
    DIALOG_CANCEL
}

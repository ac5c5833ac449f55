/*
 * Names each web-service endpoint by the Android string resource holding its path. getPath looks
 * that resource up by name at runtime and optionally fills its format placeholders. BelmeToAPI
 * uses the resolved string as the key for cancelling an earlier call on the same path.
 */
package com.belmeto.sdk;

import android.content.Context;

@SuppressWarnings("all")
public enum Screen {

    AUTH("path_auth"), MYBOOKINGS("path_mybookings"), SETTINGS("settings"), USER_SIGNUP("path_user_signup"), USER_LOGIN("path_user_login"),
    LOCATION_SEARCH("path_location_search"), OPERATOR_SEARCH("path_search_operator"), SEARCH("path_search"), SEARCH_PAGE("path_search_page"),
    APPLICATION_ENVIRONMENT("path_application_environment"), HOME_RECENTSEARCH("path_recent_search"), BUSINESS_DETAILS("path_business_details"),
    USER_DETAILS("path_user_details"), CREATE_CART("path_create_cart"), VIEW_CART("path_view_cart"), CLEAR_CART("path_clear_cart"),
    BOOK_CART("path_book_cart"), USER_LOGOUT("path_user_logout"), ADDTOCART("path_add_to_cart"), REMOVEFROMCART("path_remove_from_cart"), MYBOOKING_DETAILS("path_mybookings_detail"),
    COTRAVELER_LIST("path_cotraveler_list"), COTRAVELER_DETAIL("path_cotraveler_details"),
    COTRAVELER_UPDATE("path_cotraveler_update"), COTRAVELER_CREATE("path_cotraveler_create"), COTRAVELER_DELETE("path_cotraveler_delete"),
    USER_UPDATE("path_user_update"), NRC("path_nrc"), VERIFY_OTP("path_verify_otp"), DRIVER_LOGIN("path_driver_login"),
    DRIVER_LOCATION_TRACK("path_driver_location_track"), DRIVER_LOCATION_LOG("path_driver_location_log"), EVENT_LOG("path_event_log"), ACTIVITY_LOG("path_activity_log"),
    DRIVER_SCHEDULES("path_driver_schedules"), DRIVER_SCHEDULES_DETAILS("path_driver_schedules_details"), CANCEL_FARES("path_cancel_fares"), CANCEL_BOOKING("path_cancel_booking"),
    ADD_TRAVELLERS("path_add_travellers"), ADD_ADDONS("path_add_addons"), REMOVE_ADDONS("path_remove_addons"), ADD_INPUTS("path_add_inputs_to_cart"),
    REMOVE_INPUTS("path_remove_inputs_to_cart"), PATH_SEND_NOTIFICATION("path_send_notification"), PATH_FORGOT_PASSWORD("path_forgot_password"),
    PATH_UPDATE_DEVICE_DETAILS("path_update_device_details"), PATH_LOOKUP("path_lookup"), PATH_FARERULES("path_farerules"), PATH_FAREBREAKUP("path_farebreakups"), PATH_CART_PREVIEW("path_cart_preview"),
    PATH_HOTEL_MAPS("path_hotel_maps"), PATH_FEEDBACK("path_feedback"), PATH_SELTATRA_TRANSACTION_MANUAL("path_transaction_manual"),
    PATH_LEDGER_BALANCE("path_ledgerbalance"), PATH_POLICY("path_policy"), PATH_REQUEST_MODIFICATION("path_modifyrequest"),
    PATH_REQUEST_CANCELLATION("path_cancelrequest"), PATH_REQUEST_MODIFY_PAX_DETAIL("path_online_modify_pax_detail"), PATH_REQUEST_CLAIMBACK("path_request_claimback"), PATH_REQUEST_BOOKING_REPORT_LIST("path_booking_report_list"),
    PATH_REQUEST_BOOKING_REPORT_DETAIL("path_booking_report_detail"), PATH_REQUEST_BOOKING_REPORT_PRINT_URL("path_booking_report_print_url"),
    PATH_REQUEST_BLOCK_SEAT_URL("path_block_seat_url"), PATH_REQUEST_RELEASE_SEAT_URL("path_release_seat_url"), PATH_REQUEST_SUBSCRIPTION_TOKEN_CREATE_URL("path_subscription_token_create");

    /**
     * Holds the resource name looked up in getPath, such as path_auth for AUTH. It is matched
     * exactly, so SETTINGS looks up settings without the path_ prefix.
     */
    private String name;

    Screen(String name) {
        this.name = name;
    }

    /**
     * Returns the path base. (XML Resource Name)
     */
    public String getName() {
        return this.name;
    }

    /**
     * Returns the path string resource, formatted with the given arguments when they are not null.
     */
    public String getPath(Context context, String... pathFormatArgs) {
        // A varargs call with no arguments passes an empty array, not null, so it still goes
        // through String.format and a literal percent sign in the resource must then be written as
        // two. Only an explicit null skips formatting. With a resource like bookings/%s and args
        // {"42"}, the result is bookings/42.
        if (pathFormatArgs != null) {
            // getIdentifier returns 0 when no string resource has this name, and getString then
            // throws Resources.NotFoundException.
            return String.format(context.getResources().getString(context.getResources().getIdentifier(getName(), "string", context.getPackageName())), pathFormatArgs);
        } else {
            return context.getResources().getString(context.getResources().getIdentifier(getName(), "string", context.getPackageName()));
        }
    }
}

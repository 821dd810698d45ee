package com.elvatix.users.Network;

/**
 * Endpoint addresses for the app's server calls. Every URL is built by string concatenation once,
 * when the class initialises.
 */
public class AppConfig {

    /**
     * Taken from the system property "api.base.url" when it is set (the tests and the start point it
     * at the backend stand-in), else the production address, which begins with a space that every
     * URL below inherits. The fields are public and not final, but reassigning BASE_URL later does
     * not rebuild the URLs already derived from it.
     */
    public static String BASE_URL = System.getProperty("api.base.url", " https://api.service.example/api/");

    public static String URL_REGISTER = BASE_URL + "register.php"; //farmer register URl
    public static String URL_LOGIN = BASE_URL + "login.php"; //farmer login URL
    public static String URL_FARMER_DATA = BASE_URL + "getfarmerdata.php"; // farmer data url
    /**
     * The file name is spelled "servey" and must match the server exactly.
     */
    public static String URL_GET_SURVEY_CENTER = BASE_URL + "get_servey_center_list.php";
    public static String URL_STORE_BV_ORDERS = BASE_URL + "store_bv_order.php"; // bv order store
    public static String URL_SEND_NOTIFICATION_TO_ADMIN = BASE_URL +"order_received_noti_to_admin.php"; //it will send notification to admin
    /**
     * Same address as URL_STORE_CB_ORDER below, so the two fields are interchangeable.
     */
    public static String URL_STORE_CB_ORDERS = BASE_URL + "store_cb_order.php"; // cb order store url
    public static String URL_SOLD_DETAILS =  BASE_URL + "getSoldDetails.php";
    public static String URL_COMPLAINT = BASE_URL + "getAgentFarmerComplaint.php"; // get complaint list
    public static String URL_FARMER_ORDERS = BASE_URL + "getFarmerOrders.php";
    public static String URL_CB_PURCHASE_DATE = BASE_URL + "get_farmer_purchase_date.php"; // get cb purchase date
    public static String URL_BV_PURCHASE_DATE = BASE_URL + "get_farmer_purchase_date_bv.php"; // get bv purchase date
    public static String URL_BV_DATA_ADMIN = BASE_URL + "fetch_bv_data_for_admin.php";  // bv details fetch
    public static String URL_BV_DATA = BASE_URL + "fetchbvdata.php";
    public static String URL_BV_HISTORY = BASE_URL + "get_bv_order_id_history.php"; // getting bv history
    public static String URL_CB_DATA_ADMIN = BASE_URL + "fetch_cb_data_for_admin.php"; // cb order data fetch
    public static String URL_CB_DATA = BASE_URL + "fetchcbdata.php";
    public static String URL_STORE_CB_ORDER = BASE_URL + "store_cb_order.php"; // store cb order
    public static String URL_CB_HISTORY = BASE_URL + "get_order_id_history.php"; // get cb order list
    public static String URL_SOLD_STORE =  BASE_URL + "sold_detail_store.php"; // add sold details
    public static String URL_SEND_YIELD_NOTIFICATION = BASE_URL + "send_yield_notification.php";
    public static String URL_REGISTER_COMPLAINT = BASE_URL + "register_complaints.php"; // add complaint details
    public static String URL_SEND_COMPLAINT_NOTIFICATION = BASE_URL +"complaints_send_notification.php"; // send notification while add complaint
    public static String URL_FARMER_COMPLAINT = BASE_URL +"Fetch_Complaint_by_farmer_id.php"; //farmer complaint list
    public static String URL_AUTO_PHONE = BASE_URL +"fetch_phone_auto_complete.php"; // auto complete in phone number field
    public static String URL_FARMER_ORDER_MANUAL =  BASE_URL + "getfarmerdatafor_admin_manual.php"; //farmer basic detail api
    public static String URL_STORE_CB_ORDER_MANUAL = BASE_URL + "store_cb_orders_manual.php"; // store cb order manually
    public static String URL_STORE_BV_ORDER_MANUAL = BASE_URL + "store_bv_orders_manual.php"; // store bv order manually
    public static String URL_ORDER_CONFIRM_NOTIFICATION = BASE_URL + "order_confirm_notification_to_farmer.php"; // send order confirm notification
    public static String URL_BV_ORDERS = BASE_URL +"fetch_bv_orders_by_farmer_id.php"; // get bv order list of farmer
    /**
     * The file name is spelled "framer" and must match the server exactly.
     */
    public static String URL_CB_ORDERS = BASE_URL + "fetch_order_by_framer_id.php"; // get cb order list
    public static String URL_FARMER_NOTIFICATION = BASE_URL +"fetch_notification_by_farmer_id.php"; // get farmer notifications list
    public static String URL_LATEST_NOTIFICATION = BASE_URL +"noti_latest_to_no_farmer.php"; // get new notifications count
    public static String URL_UPDATE_FARMER_DATA = BASE_URL + "updatefarmerdata.php"; // update farmer data
    public static String URL_UPDATE_FARMER_DATA_WITHOUT_IMAGE = BASE_URL + "updatefarmerdatawithoutimage.php"; // update farmer data without image
    /**
     * The file name is spelled "fatch" and must match the server exactly.
     */
    public static String URL_FARMER_SOLD_DETAILS = BASE_URL + "fatch_sold_details.php"; // get sold details
    public static String URL_CB_DATA_FARMER = BASE_URL + "fetch_cb_data.php"; // get cb data
    public static String URL_BV_DATA_FARMER = BASE_URL + "fetch_bv_data.php"; // get bv data

    public static String URL_DELETE_NOTIFICATION = BASE_URL + "deleteNotification.php";

    public static String URL_GET_OTP_CREDENTIALS = BASE_URL + "get_site_settings.php";
}

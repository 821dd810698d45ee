/*
 * Lists the dates on which BV can be ordered, one row per CB_Model_data, and sends the farmer's
 * order to the server. Each time a row is bound, the farmer id, phone, category and moult number
 * are reloaded from SharedPreferences into fields that the order request reads later. In a row,
 * tapping the quantity field opens a dialog that fills the field, and Submit calls
 * CB_Order_process. That method posts the order through a Volley queue, shows a progress dialog
 * and handles the reply by its "success" code. Only code "1" goes on to Send_CB_Notification,
 * which posts an admin notification on the same lazily created queue.
 */
package com.elvatix.users.Adopter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.elvatix.users.CB_Model_data;
import com.elvatix.users.Fragment.Fragment_BV;
import com.elvatix.users.LanguageHelper.LocaleHelper;
import com.elvatix.users.Network.AppConfig;
import com.elvatix.users.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * A BaseAdapter whose rows carry their own order form, so binding a row also wires network calls
 * and dialogs.
 */
public class listviewBVAdapter extends BaseAdapter {

    Activity activity;
    View currentView;

    private int mYear, mMonth, mDay;
    String date;
    /**
     * These start empty but are overwritten on every getView, with the text "null" for any key
     * missing from preferences, and they are sent as they are.
     */
    String farmerid = "", farmerphone = "", category = "", moultnumber = "";
    /**
     * Shared by both requests: CB_Order_process sets it before its request goes out, and getParams
     * reads it when Volley builds the order body.
     */
    int randonnumber;
    String sharedprofFile = "com.chawki.users.Activity";
    SharedPreferences.Editor preferencesEditor;
    SharedPreferences mPreferences;
    Button cb_submit;
    public ArrayList<CB_Model_data> productList;
    ProgressDialog pdDialog;
    RequestQueue requestQueue;
    /**
     * Set in getView from moultnumber and used only in the notification title, so the title
     * reflects the moult number seen at the last bind.
     */
    String notieggmessage;

    Resources resources;
    Context contextLang;

    /**
     * One progress dialog is made here and reused for every order, so show and dismiss calls from
     * different responses act on the same dialog.
     */
    public listviewBVAdapter(Activity activity, ArrayList<CB_Model_data> productList) {
        this.activity = activity;
        this.productList = productList;
        mPreferences = activity.getSharedPreferences(sharedprofFile, Context.MODE_PRIVATE);
        pdDialog = new ProgressDialog(activity);
        pdDialog.setMessage("Ordering CB Please Wait..");

    }

    @Override
    public int getCount() {
        return productList.size();
    }

    @Override
    public Object getItem(int location) {
        return productList.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        LayoutInflater inflater = activity.getLayoutInflater();
        currentView = convertView;
        cb_submit = activity.findViewById(R.id.cb_submit);

        preferencesEditor = mPreferences.edit();
        farmerid = mPreferences.getString("SignedInFarmerID", "null");
        farmerphone = mPreferences.getString("farmerphone", "null");
        category = mPreferences.getString("category", "null");
        moultnumber = mPreferences.getString("moultnumber", "null");
        final CB_Model_data item = productList.get(position);

        // With moultnumber "0" the title word is "Eggs". With "3" it becomes " Moult 03", which
        // has a leading space and a literal 0 before the number.
        if (moultnumber.equals("0")) {
            notieggmessage = "Eggs";
        } else {
            notieggmessage = " Moult 0" + moultnumber;
        }

        ViewHolder holder;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.listview_cb_row, null);
            holder = new ViewHolder();
            holder.dateavailabletext = convertView.findViewById(R.id.dateavailable);
            holder.datequantity = convertView.findViewById(R.id.orderquantity);
            holder.submitorderbutton = convertView.findViewById(R.id.submitorderbutton);
            // For a language code other than en or kn, the hint and button keep the layout's text
            // and str_alert stays null.
            String str_alert = null;
            // The language is checked only when the row is first inflated, so a recycled row keeps
            // the texts it was made with.
            if (LocaleHelper.getLanguage(activity).equalsIgnoreCase("en")) {
                contextLang = LocaleHelper.setLocale(activity, "en");
                resources = contextLang.getResources();
                holder.datequantity.setHint("Please enter the quantity of Eggs");
                str_alert = "Please Enter Numbers of Quantity needed";
            } else if (LocaleHelper.getLanguage(activity).equalsIgnoreCase("kn")) {
                contextLang = LocaleHelper.setLocale(activity, "kn");
                resources = contextLang.getResources();
                holder.submitorderbutton.setText("ಸಲ್ಲಿಸು");
                holder.datequantity.setHint("ಪ್ರಮಾಣ ಆಯ್ಕೆಗೆ ಇಲ್ಲಿ ಒತ್ತಿ");
                str_alert = "ಬೇಕಿರುವ ಮೊಟ್ಟೆಯ ಚಾಕಿ ಹುಳುಗಳ ಪ್ರಮಾಣವನ್ನು ದ್ರಡೀಕರಿಸಲು ಇಲ್ಲಿ ಒತ್ತಿ \nಅಂಕಿಗಳಿಂದ ಆಯ್ಕೆಮಾಡಿ";
            }
            // Copied into a final local so the anonymous listener below can capture it.
            String finalStr_alert = str_alert;
            // The click listeners are set only when a row view is first inflated. Submit reads the
            // item from the holder, which every bind sets, so a recycled row orders the date it
            // shows.
            final ViewHolder rowHolder = holder;

            rowHolder.datequantity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The dialog view is inflated fresh on each tap, so each dialog has its own
                    // EditText and starts empty.
                    View viewquantity = LayoutInflater.from(parent.getContext()).inflate(R.layout.quantity_dialog, null);
                    TextView tvContinue = viewquantity.findViewById(R.id.tvContinue);
                    EditText etQuantity = viewquantity.findViewById(R.id.etQuantity);
                    TextView tvQuantityMsg = viewquantity.findViewById(R.id.tvQuantityMsg);
                    ImageView imgCancel = viewquantity.findViewById(R.id.imgCancel);

                    if (LocaleHelper.getLanguage(activity).equalsIgnoreCase("en")) {
                        tvContinue.setText("Continue");

                    } else if (LocaleHelper.getLanguage(activity).equalsIgnoreCase("kn")) {
                        tvContinue.setText("ಮುಂದುವರಿಸಿ");
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(parent.getContext(), R.style.CustomDialogTheme);
                    builder.setView(viewquantity);
                    tvQuantityMsg.setText("" + finalStr_alert);

                    final AlertDialog dialog = builder.create();
                    // A transparent window background leaves only the dialog layout's own drawing
                    // visible.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();


                    tvContinue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            // The entered text is copied as it is, with no number check. It stays
                            // in the row only until the next bind overwrites it.
                            rowHolder.datequantity.setText("" + etQuantity.getText().toString());
                        }
                    });

                    imgCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                }
            });


            rowHolder.submitorderbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        String orderdateavaible = rowHolder.item.getDateavaible();
                        String orderquantity = rowHolder.datequantity.getText().toString();

                        // Only emptiness is checked and the quantity is never parsed, so text such
                        // as "abc" is still sent as order_quantity.
                        if (!orderdateavaible.isEmpty() && !orderquantity.isEmpty()) {
                            CB_Order_process(orderdateavaible, orderquantity);
                            // After a request has been queued, the button text turns red and the
                            // quantity field is cleared. This does not wait for the server reply.
                            rowHolder.submitorderbutton.setTextColor(Color.RED);

                            rowHolder.datequantity.setText("");
                        }else {
                            Toast.makeText(view.getContext(), "please enter quantity", Toast.LENGTH_SHORT).show();
                        }

                }
            });

            // Storing the holder on the view lets the else branch reuse the views without calling
            // findViewById again.
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // Each bind sets this, so the submit listener always orders the item the row currently
        // shows.
        holder.item = item;
        // Each bind overwrites the field with the model's quantity, so text typed but not
        // submitted is lost when the row scrolls away and back.
        holder.datequantity.setText(item.getOrderquantity().toString());

        // Only one marker is stripped, and every occurrence of it is removed. "10:30 AM" becomes
        // "10:30 " with its trailing space kept. A string with no AM goes through the PM branch,
        // and one with no marker is shown unchanged.
        if (item.getDateavaible().contains("AM")) {
            date = item.getDateavaible().replaceAll("AM", "");
        } else {
            date = item.getDateavaible().replaceAll("PM", "");
        }
        holder.dateavailabletext.setText(date);


        return convertView;

    }

    private class ViewHolder {
        TextView dateavailabletext, dateordertext, datequantity, submitorderbutton;
        /**
         * The model the row was last bound to, which Submit reads the order date from.
         */
        CB_Model_data item;
    }

    /**
     * Shows the progress dialog, records today's date and an order number, and queues a POST to
     * the orders URL. The listener below handles the reply by its "success" value.
     */
    private void CB_Order_process(final String availabledate, final String orderquantity) {
        pdDialog.show();
        // Formats the phone's current date as year-month-day using the default locale, and sends
        // it as currentDate.
        @SuppressLint("SimpleDateFormat") DateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        final String currentDate = sdfDate.format(new Date());
        Random rand = new Random();
        // Drawn once per order, from 0..2147483646, so a retry of the request sends the same id.
        // Send_CB_Notification also overwrites this field.
        randonnumber = rand.nextInt(Integer.MAX_VALUE);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_STORE_BV_ORDERS, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                Log.e("farmerorderdataresponse", response);

                try {
                    // The dialog is shown again here and then dismissed by branch "0", "1", "2" or
                    // "4" or by the catch. A reply with any other code leaves it on screen.
                    pdDialog.show();
                    // A body that is not JSON, or lacks "message" or "success", throws here and is
                    // handled in the catch.
                    JSONObject jObj = new JSONObject(response);
                    final String statusmessage = jObj.getString("message");
                    String successStatus = jObj.getString("success");
                    // Success: the available-quantity label on the fragment is hidden and a
                    // thank-you dialog is shown. The admin is then notified.
                    if (successStatus.equals("1")) {

                        Fragment_BV.tvAvailableQuantity.setVisibility(View.GONE);
                        pdDialog.dismiss();
                        View viewOder = LayoutInflater.from(activity).inflate(R.layout.success_dialog, null);

                        CardView cardView = viewOder.findViewById(R.id.cardView);
                        TextView tvMsg = viewOder.findViewById(R.id.tvMsg);
                        TextView tvContinue = viewOder.findViewById(R.id.tvContinue);

                        if (LocaleHelper.getLanguage(activity).equalsIgnoreCase("en")) {
                            tvMsg.setText("Thank You! \n You have submitted your order successfully.");
                            tvContinue.setText("Close");
                        } else if (LocaleHelper.getLanguage(activity).equalsIgnoreCase("kn")) {
                            tvMsg.setText("ಧನ್ಯವಾದಗಳು! \n ನಿಮ್ಮ ಆದೇಶವನ್ನು ನೀವು ಯಶಸ್ವಿಯಾಗಿ ಸಲ್ಲಿಸಿದ್ದೀರಿ.");
                            tvContinue.setText("ರದ್ದುಮಾಡಿ");
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.CustomDialogTheme);
                        builder.setView(viewOder);

                        final AlertDialog dialog = builder.create();
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();


                        tvContinue.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });

                        // The admin notification is sent only after a "1" reply, with the quantity
                        // that was ordered.
                        Send_CB_Notification(orderquantity);


                    }
                    // These are separate ifs rather than else-ifs, but since each compares the
                    // same string, at most one of them runs.
                    if (successStatus.equals("0")) {
                        Fragment_BV.tvAvailableQuantity.setVisibility(View.GONE);
                        Toast.makeText(activity, statusmessage, Toast.LENGTH_LONG).show();
                        pdDialog.dismiss();

                    }

                    // Code "4" carries the stock that is left. "-5" or "0" show the unavailable
                    // text and "120" shows "Available Quantity : 120". Any hyphen counts as a
                    // negative.
                    if (successStatus.equals("4")) {

                        String quantity = jObj.getString("quantity");
                        if (quantity.contains("-") || quantity.equals("0")) {

                            Fragment_BV.tvAvailableQuantity.setVisibility(View.VISIBLE);
                            Fragment_BV.tvAvailableQuantity.setText("Sorry this moult is unavailable right now");
                        } else {
                            Fragment_BV.tvAvailableQuantity.setVisibility(View.VISIBLE);
                            Fragment_BV.tvAvailableQuantity.setText("Available Quantity : " + quantity);
                        }


                        Toast.makeText(activity, statusmessage, Toast.LENGTH_LONG).show();
                        pdDialog.dismiss();
                    }

                    // For en the server's message is shown. For kn a fixed message replaces it.
                    if (successStatus.equals("2")) {
                        String strDialogTitle = "", strDialogMsg = "", strDialogButton = "";
                        if (LocaleHelper.getLanguage(activity).equalsIgnoreCase("en")) {
                            strDialogTitle = "Message";
                            strDialogMsg = statusmessage;
                            strDialogButton = "Cancel";
                        } else if (LocaleHelper.getLanguage(activity).equalsIgnoreCase("kn")) {
                            strDialogTitle = "ಸಂದೇಶ";
                            strDialogMsg = "ಕ್ಷಮಿಸಿ! ತಾವು ಈಗಾಗಲೇ ತಮ್ಮ ಬೇಡಿಕೆಯನ್ನು ಸಲ್ಲಿಸಿದ್ದೀರಿ, ಆದ್ದರಿಂದ ದಯವಿಟ್ಟು 24 ಗಂಟೆಗಳ ನಂತರ ಬೇಡಿಕೆಯನ್ನು\n" +
                                    "ಸಲ್ಲಿಸಲ್ಲು ಪ್ರಯತ್ನಿಸಿ";
                            strDialogButton = "ರದ್ದುಮಾಡಿ";
                        }

                        Fragment_BV.tvAvailableQuantity.setVisibility(View.GONE);

                        AlertDialog dialog = new AlertDialog.Builder(activity)
                                .setTitle(strDialogTitle)
                                .setMessage(strDialogMsg + "")

                                // The button only closes the dialog.
                                .setPositiveButton(strDialogButton, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })

                                .show();
                        pdDialog.dismiss();


                    }

                } catch (Exception e) {
                    // Parse errors are only logged, and the progress dialog is closed, so the user
                    // sees no error text.
                    e.printStackTrace();
                    pdDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the dialog is closed without any message to the user.
                pdDialog.dismiss();

            }
        }) {
            // The id is "KCRCBV" followed by the number drawn above, with no padding, for example
            // "KCRCBV427". Ids can repeat across orders.
            protected Map<String, String> getParams() {
                // Posting parameters to the orders url
                Map<String, String> params = new HashMap<>();
                // Volley calls getParams when it builds the request body, so the values sent are
                // whatever these fields hold at that moment.
                params.put("farmer_id", farmerid);
                params.put("order_id", "KCRCBV" + randonnumber);
                params.put("order_date", availabledate);
                params.put("order_quantity", orderquantity);
                params.put("phone", farmerphone);
                params.put("category", category);
                params.put("indent_moult", moultnumber);
                params.put("indent_type", "BV");
                params.put("currentDate", currentDate);

                return params;
            }
        };
// Adding request to request queue
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(activity);
        requestQueue.add(strReq);
    }


    /**
     * Posts a fixed notification to admin users with the ordered quantity in its title. The reply
     * is only logged.
     */
    private void Send_CB_Notification(final String orderquantity) {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_SEND_NOTIFICATION_TO_ADMIN, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                Log.e("farmerorderdataresponse", response);

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The progress dialog was already dismissed on the success path, so here this has
                // nothing left to close.
                pdDialog.dismiss();

            }
        }) {
            protected Map<String, String> getParams() {
                // Posting parameters to the admin notification url
                Map<String, String> params = new HashMap<>();
                Random rand = new Random();
                randonnumber = rand.nextInt(99999);
                params.put("user1", "SuperAdmin");
                params.put("user2", "admin");
                params.put("user3", "ReceiveOrders");
                // With moultnumber "0" and quantity "50" the title is "New BV Eggs Order Received
                // : Qty :50". With moultnumber "3" it reads "New BV  Moult 03 Order Received : Qty
                // :50", with a double space.
                params.put("title", "New BV " + notieggmessage + " Order Received : Qty :" + orderquantity);
                params.put("body", "Please Confirm the Order");
                params.put("page", "BV");

                return params;
            }
        };
// Adding request to request queue
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(activity);
        requestQueue.add(strReq);

    }
}

/*
 * Builds the rows of a list where a farmer picks a quantity for each available date and submits an
 * order over HTTP with Volley. getView binds each CB_Model_data row, refreshes the farmer's
 * details from shared preferences into fields, and wires a quantity dialog and a submit button.
 * Submit calls CB_Order_process, which posts the order and branches on the server's "success"
 * code. On code "1" it also calls Send_CB_Notification to alert admins. Both requests share one
 * lazily created RequestQueue, and both read fields that the latest getView set.
 */
package com.elvatix.users.Adopter;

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
import com.elvatix.users.Fragment.Fragment_CB;
import com.elvatix.users.LanguageHelper.LocaleHelper;
import com.elvatix.users.Network.AppConfig;
import com.elvatix.users.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class listviewCBAdapter extends BaseAdapter {
    private int mDay, mMonth, mYear;
    public ArrayList<CB_Model_data> productList;
    Activity activity;
    ProgressDialog pdDialog;
    RequestQueue requestQueue;
    /**
     * Order suffix drawn in CB_Order_process and read when the order request builds its
     * parameters.
     */
    int randonnumber;
    Button cb_submit;
    private View currentView;
    /**
     * Date text of the row being bound, with AM or PM removed; it is overwritten on every bind.
     */
    String date;
    /**
     * These four are reloaded from preferences on every getView, so an order carries the values
     * read at the latest bind; a missing key gives the string "null", which is then sent as is.
     */
    String farmerid = "";
    String farmerphone = "";
    String category = "";
    String moultnumber = "";
    /**
     * Label for the admin notification title, set from moultnumber on every bind.
     */
    String notieggmessage;
    Context localeContext;
    Resources resources;
    SharedPreferences mPreferences;
    SharedPreferences.Editor preferencesEditor;
    /**
     * Name of the preferences file the farmer keys are read from; if the keys are absent there,
     * every read falls back to "null".
     */
    String sharedprofFile = "com.chawki.users.Activity";


    /**
     * The progress dialog is built once and cannot be cancelled, so it stays up until a response
     * or error handler dismisses it.
     */
    public listviewCBAdapter(Activity activity, ArrayList<CB_Model_data> productList) {
        this.activity = activity;
        this.productList = productList;
        mPreferences = activity.getSharedPreferences(sharedprofFile, Context.MODE_PRIVATE);
        pdDialog = new ProgressDialog(activity);
        pdDialog.setMessage("Ordering CB Please Wait..");
        pdDialog.setCancelable(false);

    }

    @Override
    public int getCount() {
        return productList.size();
    }

    @Override
    public Object getItem(int position) {
        return productList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so they are only stable while productList is not reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        android.view.LayoutInflater inflater = activity.getLayoutInflater();
        currentView = convertView;
        cb_submit = activity.findViewById(R.id.cb_submit);
        preferencesEditor = mPreferences.edit();
        farmerphone = mPreferences.getString("farmerphone", "null");
        farmerid = mPreferences.getString("SignedInFarmerID", "null");
        category = mPreferences.getString("category", "null");
        moultnumber = mPreferences.getString("moultnumber", "null");
        CB_Model_data currentproduct = productList.get(position);

        // Example: moultnumber "0" gives "Eggs", and "3" gives " Moult 03", with a leading space
        // and a literal 0 before the number.
        if (moultnumber.equals("0")) {
            notieggmessage = "Eggs";
        } else {
            notieggmessage = " Moult 0" + moultnumber;
        }
        Log.d("FarmerPhoneis", "" + farmerphone);
        Log.d("AdapterCBmoult", "" + moultnumber);

        ViewHolder holder;
        // Listeners are attached only when a row is first inflated. They hold the row's holder, and
        // submit reads the product that the last bind put there, so a recycled row sends the date
        // it shows.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_cb_row, null);
            holder = new ViewHolder();
            holder.dateavailabletext = convertView.findViewById(R.id.dateavailable);
            holder.datequantity = convertView.findViewById(R.id.orderquantity);
            holder.submitorderbutton = convertView.findViewById(R.id.submitorderbutton);

            String message = null;

            // Hint and dialog text are set only for "en" and "kn". With any other language the
            // layout's defaults stay and message remains null.
            if (LocaleHelper.getLanguage(activity).equalsIgnoreCase("en")) {
                localeContext = LocaleHelper.setLocale(activity, "en");
                resources = localeContext.getResources();
                holder.datequantity.setHint("Please enter the quantity of Eggs");
                holder.datequantity.setHintTextColor(activity.getResources().getColor(R.color.blackColor));
                message = "Please Enter Numbers of Quantity needed";
            } else if (LocaleHelper.getLanguage(activity).equalsIgnoreCase("kn")) {
                localeContext = LocaleHelper.setLocale(activity, "kn");
                resources = localeContext.getResources();
                holder.datequantity.setHint("ಪ್ರಮಾಣ ಆಯ್ಕೆಗೆ ಇಲ್ಲಿ ಒತ್ತಿ");
                holder.submitorderbutton.setText("ಸಲ್ಲಿಸು");
                message = "ಬೇಕಿರುವ ಮೊಟ್ಟೆಯ ಚಾಕಿ ಹುಳುಗಳ ಪ್ರಮಾಣವನ್ನು ದ್ರಡೀಕರಿಸಲು ಇಲ್ಲಿ ಒತ್ತಿ ಅಂಕಿಗಳಿಂದ ಆಯ್ಕೆಮಾಡಿ";
            }

            // An effectively final copy is needed so the anonymous click listener can capture the
            // message.
            String finalMessage = message;
            holder.datequantity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a dialog for typing the quantity. Continue copies the typed text into
                    // the row's field, and the cancel image closes the dialog without changing the
                    // field.
                    View dialogLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.quantity_dialog, null);
                    TextView tvContinue = dialogLayout.findViewById(R.id.tvContinue);
                    EditText etQuantity = dialogLayout.findViewById(R.id.etQuantity);
                    TextView tvQuantityMsg = dialogLayout.findViewById(R.id.tvQuantityMsg);
                    ImageView imgCancel = dialogLayout.findViewById(R.id.imgCancel);

                    if (LocaleHelper.getLanguage(activity).equalsIgnoreCase("en")) {
                        tvContinue.setText("Continue");
                    } else if (LocaleHelper.getLanguage(activity).equalsIgnoreCase("kn")) {
                        tvContinue.setText("ಮುಂದುವರಿಸಿ");
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(parent.getContext() , R.style.CustomDialogTheme);
                    builder.setView(dialogLayout);
                    tvQuantityMsg.setText(""+ finalMessage);
                    final AlertDialog dialog = builder.create();
                    // A transparent window background lets the custom dialog layout's own shape
                    // show without the default frame.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    tvContinue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The text is copied unchecked, so any characters reach the order;
                            // submit later tests only for emptiness.
                            holder.datequantity.setText("" + etQuantity.getText().toString());
                        }
                    });

                    imgCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            });

            holder.submitorderbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the date from the product stored in the holder by the latest bind, not
                    // from the position captured when the listener was created.
                    String avialabledate = holder.currentproduct.getDateavaible();
                    String orderedqnty = holder.datequantity.getText().toString();

                    // An empty date or quantity stops here with a toast, and no request is sent.
                    if (avialabledate.isEmpty() || orderedqnty.isEmpty()) {
                        Toast.makeText(v.getContext(), "please enter quantity", Toast.LENGTH_SHORT).show();

                    } else {
                        // The request runs asynchronously, so the red text and the cleared field
                        // appear at once, before the server replies.
                        CB_Order_process(avialabledate, orderedqnty);
                        holder.submitorderbutton.setTextColor(Color.parseColor("#FFFF0307"));
                        holder.datequantity.setText("");
                    }


                }

            });


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.currentproduct = currentproduct;
        // Shows the model's stored quantity, so typed text that was never saved to the model is
        // replaced whenever the row is rebound.
        holder.datequantity.setText(currentproduct.getOrderquantity().toString());
        // Only one marker is removed. Example: "10:30 AM" becomes "10:30 " with a trailing space,
        // and a string with both AM and PM keeps its PM.
        if (currentproduct.getDateavaible().contains("AM")) {
            date = currentproduct.getDateavaible().replaceAll("AM", "");
        } else {
            date = currentproduct.getDateavaible().replaceAll("PM", "");
        }
        holder.dateavailabletext.setText(date);

        return convertView;
    }

    /**
     * One per inflated row, stored as the view's tag; currentproduct is reassigned on every bind
     * so that the row's listeners act on the shown item.
     */
    private class ViewHolder {
        TextView dateordertext, dateavailabletext;
        TextView datequantity, submitorderbutton;
        CB_Model_data currentproduct;
    }


    /**
     * Posts one order with the given date and quantity, then reacts to the JSON reply by its
     * "success" code. "1" shows a success dialog and notifies admins. "0" shows the server message
     * in a toast. "4" reports the available quantity. "2" shows a message dialog.
     */
    private void CB_Order_process(final String availabledate, final String orderquantity) {

        pdDialog.show();
        // The date is formatted as year-month-day, for example 2-digit month and day after a
        // 4-digit year, and is sent as currentDate.
        final String currentDateTimeString = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        Random rand = new Random();
        // nextInt(Integer.MAX_VALUE) gives 0 to 2147483646, so the order id ranges from "KCRCCB0"
        // to "KCRCCB2147483646" with no padding. It is drawn once per order, so a retry of the
        // request sends the same id.
        randonnumber = rand.nextInt(Integer.MAX_VALUE);
        final StringRequest storefarmerdatareq = new StringRequest(Request.Method.POST, AppConfig.URL_STORE_CB_ORDERS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("farmerorderdataresponse", response);
                        try {
                            pdDialog.show();
                            JSONObject jsonresponseobj = new JSONObject(response);
                            // getString throws if "success" or "message" is missing; the catch
                            // below then dismisses the progress dialog.
                            String successStatus = jsonresponseobj.getString("success");
                            String statusmessage = jsonresponseobj.getString("message");

                            if (successStatus.equals("1")) {
                                String message = null;
                                String cancel = null;

                                // The static label on Fragment_CB is shared with that fragment; it
                                // is hidden on success, failure and code "2", and shown only for
                                // code "4".
                                Fragment_CB.tvAvailableQuantity.setVisibility(View.GONE);
                                pdDialog.dismiss();
                                View dialogLayout = LayoutInflater.from(activity).inflate(R.layout.success_dialog, null);
                                CardView cardView = dialogLayout.findViewById(R.id.cardView);
                                TextView tvMsg = dialogLayout.findViewById(R.id.tvMsg);
                                TextView tvContinue = dialogLayout.findViewById(R.id.tvContinue);

                                if (LocaleHelper.getLanguage(activity).equalsIgnoreCase("en")) {
                                    tvMsg.setText("You have submitted your order successfully.");
                                    cancel = "Close";
                                    tvContinue.setText(cancel);
                                } else if (LocaleHelper.getLanguage(activity).equalsIgnoreCase("kn")) {
                                    message = "ಧನ್ಯವಾದಗಳು! \n ನಿಮ್ಮ ಆದೇಶವನ್ನು ನೀವು ಯಶಸ್ವಿಯಾಗಿ ಸಲ್ಲಿಸಿದ್ದೀರಿ.";
                                    cancel = "ರದ್ದುಮಾಡಿ";
                                    tvMsg.setText("" + message);
                                    tvContinue.setText("" + cancel);
                                }


                                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.CustomDialogTheme);
                                builder.setView(dialogLayout);
                                final AlertDialog dialog = builder.create();
                                //Remove border
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                dialog.show();

                                tvContinue.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                // The admin notification is sent only after the server confirms
                                // the order, and it carries the quantity that was submitted.
                                Send_CB_Notification(orderquantity);
                            }

                            if (successStatus.equals("0")) {
                                Fragment_CB.tvAvailableQuantity.setVisibility(View.GONE);
                                Toast.makeText(activity, statusmessage, Toast.LENGTH_LONG).show();
                                pdDialog.dismiss();
                            }

                            if (successStatus.equals("4")) {

                                String quantity = jsonresponseobj.getString("quantity");

                                // A value containing "-" or equal to "0" counts as none left.
                                // Example: "-5" or "0" shows the unavailable text, while "120"
                                // shows "Available Quantity : 120".
                                if (quantity.contains("-") || quantity.equals("0")) {

                                    Fragment_CB.tvAvailableQuantity.setVisibility(View.VISIBLE);
                                    Fragment_CB.tvAvailableQuantity.setText("Sorry this moult is unavailable right now");

                                } else {

                                    Fragment_CB.tvAvailableQuantity.setVisibility(View.VISIBLE);
                                    Fragment_CB.tvAvailableQuantity.setText("Available Quantity : " + quantity);

                                }
                                Toast.makeText(activity, statusmessage, Toast.LENGTH_LONG).show();
                                pdDialog.dismiss();

                            }
                            // The message comes from the server in English. Kannada uses a fixed
                            // text, and any other language shows an empty title, message and
                            // button.
                            if (successStatus.equals("2")) {
                                String message = statusmessage;
                                String mTitle = null;
                                String cancel = null;
                                Fragment_CB.tvAvailableQuantity.setVisibility(View.GONE);

                                if (LocaleHelper.getLanguage(activity).equalsIgnoreCase("en")) {
                                    mTitle = "Message";
                                    cancel = "Cancel";
                                } else if (LocaleHelper.getLanguage(activity).equalsIgnoreCase("kn")) {
                                    message = "ಕ್ಷಮಿಸಿ! ತಾವು ಈಗಾಗಲೇ ತಮ್ಮ ಬೇಡಿಕೆಯನ್ನು ಸಲ್ಲಿಸಿದ್ದೀರಿ, ಆದ್ದರಿಂದ ದಯವಿಟ್ಟು 24 ಗಂಟೆಗಳ ನಂತರ ಬೇಡಿಕೆಯನ್ನು\nಸಲ್ಲಿಸಲ್ಲು ಪ್ರಯತ್ನಿಸಿ";
                                    mTitle = "ಸಂದೇಶ";
                                    cancel = "ರದ್ದುಮಾಡಿ";
                                } else {
                                    mTitle = "";
                                    message = "";
                                    cancel = "";
                                }


                                new AlertDialog.Builder(activity)
                                        .setTitle(mTitle)
                                        .setMessage(message + "")
                                        .setPositiveButton(cancel, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        })
                                        .show();
                                pdDialog.dismiss();

                            }

                        } catch (Exception e) {
                            // Bad JSON or a missing key ends here, and only the progress dialog is
                            // closed.
                            e.printStackTrace();
                            pdDialog.dismiss();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pdDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> signupdatamap = new HashMap<>();

                signupdatamap.put("farmer_id", farmerid);
                signupdatamap.put("order_id", "KCRCCB" + randonnumber);
                signupdatamap.put("order_date", availabledate);
                signupdatamap.put("order_quantity", orderquantity);
                signupdatamap.put("phone", farmerphone);
                signupdatamap.put("category", category);
                signupdatamap.put("indent_moult", moultnumber);
                signupdatamap.put("indent_type", "CB");
                signupdatamap.put("currentDate", currentDateTimeString);

                return signupdatamap;
            }
        };
        // The queue is created on first use and reused by both the order and the notification
        // requests.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(activity);
        requestQueue.add(storefarmerdatareq);
    }

    // notifies the admins of a new CB order
    private void Send_CB_Notification(final String quantity) {

        // Posts a push request naming three admin roles. The reply is only logged, and a failure
        // shows a toast.
        final StringRequest updatefarmerdandns = new StringRequest(Request.Method.POST, AppConfig.URL_SEND_NOTIFICATION_TO_ADMIN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("farmerorderdataresponse", response);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The progress dialog is already dismissed by the success branch, so this call has
                // no visible effect.
                pdDialog.dismiss();
                Toast.makeText(activity, "Login Error !2" + error, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> signupdatamap = new HashMap<String, String>();
                Random rand = new Random();
                randonnumber = rand.nextInt(99999);
                signupdatamap.put("user1", "SuperAdmin");
                signupdatamap.put("user2", "admin");
                signupdatamap.put("user3", "ReceiveOrders");
                // Example: quantity "50" with moultnumber "2" gives "New CB  Moult 02 Order
                // Received : Qty :50", with two spaces because the label starts with one.
                signupdatamap.put("title", "New CB " + notieggmessage + " Order Received : Qty :" + quantity);
                signupdatamap.put("body", "Please Confirm the Order");
                signupdatamap.put("page", "CB");

                return signupdatamap;
            }
        };

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(activity);
        requestQueue.add(updatefarmerdandns);

    }

}

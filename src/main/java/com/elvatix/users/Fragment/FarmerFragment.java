/*
 * Fetches a user's orders, lists them newest first and opens a small dialog for a tapped row.
 * onCreateView reads the stored farmer id, installs the shared row listener and requests the
 * orders; swipe-to-refresh repeats the request. Each reply is parsed into a new list, sorted by
 * descending id and copied into orderList, and createAdapter supplies a fresh adapter. A subclass
 * changes only agentFlag, sent with the id, and the adapter. The click listener indexes orderList
 * by row position, so any adapter must show orderList in its own order.
 */
package com.elvatix.users.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.elvatix.users.Adopter.FarmerOrderAdapter;
import com.elvatix.users.Network.AppConfig;
import com.elvatix.users.R;
import com.elvatix.users.other.OrderData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in farmer's own orders, newest first, including those an agent placed for him. A tap
 * on a row shows its date and quantity. AgentFragment lists the orders this user placed for
 * farmers the same way.
 */
public class FarmerFragment extends Fragment {

    /** Shared by every row of both order lists; set before the first row is created. */
    public static View.OnClickListener MyOnClickListener2;
    /**
     * Must match MainActivity's preferences name, or SignedInFarmerID is not found and "null" is
     * sent.
     */
    String sharedprofFile = "com.chawki.users.Activity";
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Backs both the adapter and the click lookup; it is refilled in place, never reassigned, so
     * an adapter built over it keeps seeing the same object.
     */
    List<OrderData> orderList = new ArrayList<>();
    String farmerid;

    /** The value of the list's agent flag: "NULL" for the farmer's own orders. */
    String agentFlag() {
        return "NULL";
    }

    /**
     * Called on every successful reply; AgentFragment overrides it to show the same list through
     * AgentOrderAdapter.
     */
    RecyclerView.Adapter<?> createAdapter() {
        return new FarmerOrderAdapter(getActivity(), orderList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_list, container, false);
        recyclerView = view.findViewById(R.id.recyclerOrders);
        swipeRefreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        farmerid = getActivity().getSharedPreferences(sharedprofFile, Context.MODE_PRIVATE).getString("SignedInFarmerID", "null");
        // Set before the request, so rows, which exist only once the reply arrives, find it. Each
        // new view replaces it, so all rows use the listener of the list made last.
        MyOnClickListener2 = new MyOnClickListener2();
        getOrders();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOrders();
                // The spinner stops right after the request is queued, before any reply; the list
                // changes later, when the reply arrives.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        return view;
    }

    private void getOrders() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_FARMER_ORDERS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // "NONE" means no orders: a toast is shown, and orderList and the adapter keep
                // what they already held.
                if (response.equals("NONE")) {
                    Toast.makeText(getContext(), "No Previous Order", Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    // Parsing into a local list first means a reply that fails halfway throws
                    // before clear, so the shown list stays as it was.
                    List<OrderData> orders = new ArrayList<>();
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject o = jsonArray.getJSONObject(i);
                        orders.add(new OrderData(o.getInt("id"), o.getString("farmer_id"), o.getString("farmer_phone"), o.getString("order_id"),
                                o.getString("order_date"), o.getString("order_quantity"), o.getString("order_confirm"),
                                o.getString("lot_number"), o.getString("indent_moult"), o.getString("indent_type")));
                    }
                    // Sorts by descending id: ids 3, 7, 5 become 7, 5, 3.
                    Collections.sort(orders, new Comparator<OrderData>() {
                        @Override
                        public int compare(OrderData a, OrderData b) {
                            return Integer.compare(b.getId(), a.getId());
                        }
                    });
                    orderList.clear();
                    orderList.addAll(orders);
                    // A new adapter is set on every reply instead of notifying the old one.
                    recyclerView.setAdapter(createAdapter());
                } catch (Exception e) {
                    Log.e("orders", "" + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("orders", "" + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // farmerid was read in onCreateView. agentFlag is "NULL" here and "chawki_agent"
                // in AgentFragment, and that value selects which orders the server returns.
                params.put("farmer_id", farmerid);
                params.put("chawki_agent", agentFlag());
                return params;
            }
        };
        Volley.newRequestQueue(getContext()).add(stringRequest);
    }

    private class MyOnClickListener2 implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // getChildLayoutPosition gives the row's adapter position, which indexes orderList
            // because the adapter was built over that list in that order.
            OrderData order = orderList.get(recyclerView.getChildLayoutPosition(v));
            View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.order_dialog1, null);
            ((TextView) dialogView.findViewById(R.id.tvDelDate)).setText(order.getOrder_date());
            ((TextView) dialogView.findViewById(R.id.tvQuantity)).setText(order.getOrder_quantity());
            final AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.CustomDialogTheme).setView(dialogView).create();
            // Clears the dialog window's own background, so only the inflated layout is drawn.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The dialog has no buttons; only this cancel icon closes it from within the layout.
            dialogView.findViewById(R.id.imgCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}

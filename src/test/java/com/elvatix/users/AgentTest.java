/*
 * Robolectric tests that drive MainActivity as a signed-in agent acting for one farmer. They check
 * the rows stored in the backend field inherited from AppTest and what the lists show. Most tests
 * sign in the agent, register the farmer and open a form through farmerForm. They pick the farmer
 * by phone, fill the form and submit it, then use waitFor until backend rows, list rows or dialogs
 * appear before asserting. order() inserts a confirmed purchase for the farmer directly, so the
 * complaint and sale forms have a date and lot to choose.
 */
package com.elvatix.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;
import com.elvatix.users.Activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

import backend.Backend;

/** An agent's work for a farmer picked by phone, and the lists that tell it from the farmer's own. */
public class AgentTest extends AppTest {
    /**
     * Agent id, the farmer acted for and his phone; stored rows are compared against these.
     */
    private static final String AGENT = "FA0901", FARMER = "FA0902", FARMER_PHONE = "9876509002";

    @Test
    public void indentForAFarmerShowsInHisOrdersAndNotificationsAndInTheAgentsOrders() throws Exception {
        MainActivity main = signIn(AGENT, "9876509001", "Chawki Agents");
        registerFarmer(FARMER, FARMER_PHONE, "Farmers");
        View form = farmerForm(main, R.id.indentbutton);
        pickFarmer(form);
        // Picking the phone fills the name field with the farmer's name followed by his id.
        assertEquals("Ravi " + FARMER, ((EditText) form.findViewById(R.id.fmusername)).getText().toString());
        indent(form, "100");

        // Requests are asynchronous, so each check waits for the backend row before reading it.
        waitFor("the order", () -> backend.table("orders").size() == 1);
        Map<String, String> order = backend.table("orders").get(0);
        // The row carries the farmer's id and phone but the agent's id in chawki_id; the farmer's
        // own orders carry "NULL" there, as order() stores.
        assertEquals(FARMER + "|" + FARMER_PHONE + "|" + AGENT + "|CB1-01|100", String.join("|", order.get("farmer_id"),
                order.get("farmer_phone"), order.get("chawki_id"), order.get("lot_number"), order.get("order_quantity")));
        // Lot CB1-01 must show 400 left once the 100 is taken.
        assertEquals("400", backend.find("lots", "lot_number", "CB1-01").get("quantity"));
        waitFor("the farmer's notification", () -> backend.find("notifications", "farmer_id", FARMER) != null);

        // The agent's list is requested with the agent flag; one row proves the order is found
        // through chawki_id.
        shadowOf(main).clickMenuItem(R.id.menu_agent_orders);
        RecyclerView placed = screen(main).getView().findViewById(R.id.recyclerOrders);
        waitFor("the agent's orders", () -> placed.getChildCount() == 1);
        placed.getChildAt(0).performClick();
        // The row's dialog must show the stored order date and the quantity 100.
        assertTrue(dialogTexts().contains(order.get("order_date") + "\nQuantity\n100"));

        main.finish();
        // Clearing preferences drops SignedInFarmerID, so the next login starts fresh as the
        // farmer.
        prefs().edit().clear().commit();
        MainActivity farmer = logIn(FARMER_PHONE, "Farmers");
        shadowOf(farmer).clickMenuItem(R.id.menu_farmer_orders);
        RecyclerView mine = screen(farmer).getView().findViewById(R.id.recyclerOrders);
        waitFor("the farmer's orders", () -> mine.getChildCount() == 1);
        // The card shows the order id with its "KCRC" prefix removed.
        assertEquals(order.get("order_id").replace("KCRC", ""), ((TextView) mine.getChildAt(0).findViewById(R.id.cardview_order_id)).getText().toString());
        shadowOf(farmer).clickMenuItem(R.id.menu_notifications);
        RecyclerView notices = screen(farmer).getView().findViewById(R.id.notificationRecycler);
        waitFor("the notification", () -> notices.getChildCount() == 1);
        TextView title = notices.getChildAt(0).findViewById(R.id.notititle);
        assertEquals("CB Order Booked QTY: 100", title.getText().toString());
        // A new notification's title is drawn in this colour, which marks it as unread.
        assertEquals(Color.parseColor("#009245"), title.getCurrentTextColor());
    }

    @Test
    public void complaintAndSaleForAFarmerShowInTheAgentsListsWithHisPhone() throws Exception {
        MainActivity main = signIn(AGENT, "9876509001", "Chawki Agents");
        registerFarmer(FARMER, FARMER_PHONE, "Farmers");
        LocalDate bought = order();

        View complaint = farmerForm(main, R.id.complaint);
        pickFarmer(complaint);
        pick(complaint.findViewById(R.id.purchasedata), 0);
        pick(complaint.findViewById(R.id.stageoflarvae), 1);
        complaint.findViewById(R.id.registercomplaint).performClick();
        AlertDialog checklist = (AlertDialog) ShadowDialog.getLatestDialog();
        LinearLayout boxes = checklist.findViewById(R.id.linearMain);
        ((CheckBox) boxes.getChildAt(0)).performClick();
        ((CheckBox) boxes.getChildAt(3)).performClick();
        ((CheckBox) boxes.getChildAt(0)).performClick();
        // The three clicks above tick box 0, tick box 3 and untick box 0, so only Flacherie
        // reaches the stored complaint.
        checklist.findViewById(R.id.cardViewContinue).performClick();
        complaint.findViewById(R.id.imageView1).performClick();
        // The picked photo returns through MainActivity.onActivityResult into slot 1 of this form.
        pickPhoto(main);
        complaint.findViewById(R.id.complaintsubmit).performClick();
        waitFor("the complaint's success dialog", () -> dialogTexts().contains(main.getString(R.string.complaintssuccesstect)));
        Map<String, String> filed = backend.table("complaints").get(0);
        // Lot CB1-09 comes from the row order() inserted, the only purchase the form offers.
        assertEquals(FARMER + "|" + AGENT + "|CB1-09| | Flacherie", String.join("|", filed.get("farmer_id"), filed.get("chawki_id"),
                filed.get("lotnumber"), filed.get("complaint")));
        // image1 must name a file that the backend actually received.
        assertNotNull(backend.files.get(filed.get("image1")));

        View sale = farmerForm(main, R.id.cocoonyield);
        pickFarmer(sale);
        // The sold date is 18 days after the purchase.
        pickDates(sale, bought.plusDays(18));
        ((EditText) sale.findViewById(R.id.goodkg)).setText("60");
        ((EditText) sale.findViewById(R.id.fimzykg)).setText("5");
        ((EditText) sale.findViewById(R.id.rsperkg)).setText("400");
        sale.findViewById(R.id.cocoonyieldsubmit).performClick();
        waitFor("the thank-you dialog", () -> dialogTexts().contains("Thank You!"));
        Map<String, String> sold = backend.table("sales").get(0);
        // 60 good kg plus 5 other kg is 65 kg in total, and 65 × 400 = 26000, so the amount is
        // priced on the total weight, not on 60 × 400 = 24000.
        assertEquals(FARMER + "|" + AGENT + "|65|26000", String.join("|", sold.get("farmer_id"), sold.get("chawki_id"),
                sold.get("total_yield_kg"), sold.get("total_amt")));
        ((EditText) sale.findViewById(R.id.goodkg)).setText("60");
        ((EditText) sale.findViewById(R.id.fimzykg)).setText("5");
        ((EditText) sale.findViewById(R.id.rsperkg)).setText("400");
        // Submitting the same values a second time is refused with the toast below.
        sale.findViewById(R.id.cocoonyieldsubmit).performClick();
        assertEquals("Please Enter Complete Sold Details", ShadowToast.getTextOfLatestToast());
        // After the sale, the purchase-date list offers no dates, so the sold purchase cannot be
        // picked again.
        sale.findViewById(R.id.purchasedatecocoonyield).performClick();
        assertEquals(0, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getCount());

        shadowOf(main).clickMenuItem(R.id.menu_agent_complaints);
        RecyclerView complaints = screen(main).getView().findViewById(R.id.recyclerComplaint);
        waitFor("the agent's complaints", () -> complaints.getChildCount() == 1);
        complaints.getChildAt(0).performClick();
        assertTrue(dialogTexts().contains(" | Flacherie"));

        shadowOf(main).clickMenuItem(R.id.menu_agent_yield);
        RecyclerView sales = screen(main).getView().findViewById(R.id.recyclerViewCocoon);
        waitFor("the agent's sales", () -> sales.getChildCount() == 1);
        sales.getChildAt(0).findViewById(R.id.cardView).performClick();
        // The sale's dialog shows the farmer's phone, not the agent's.
        assertEquals(FARMER_PHONE, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvFarmerPhone)).getText().toString());
    }

    @Test
    public void aSaleWithTheRateFirstAndNoGoodCocoonsIsPricedOnItsTotal() throws Exception {
        MainActivity main = signIn(AGENT, "9876509001", "Chawki Agents");
        registerFarmer(FARMER, FARMER_PHONE, "Farmers");
        LocalDate bought = order();
        View sale = farmerForm(main, R.id.cocoonyield);
        pickFarmer(sale);
        pickDates(sale, bought.plusDays(18));
        ((EditText) sale.findViewById(R.id.rsperkg)).setText("400");
        ((EditText) sale.findViewById(R.id.goodkg)).setText("0");
        ((EditText) sale.findViewById(R.id.fimzykg)).setText("65");
        sale.findViewById(R.id.cocoonyieldsubmit).performClick();
        waitFor("the thank-you dialog", () -> dialogTexts().contains("Thank You!"));
        Map<String, String> sold = backend.table("sales").get(0);
        // With the rate typed first and 0 good kg, the sum is still 65 × 400 = 26000.
        assertEquals("65|26000", sold.get("total_yield_kg") + "|" + sold.get("total_amt"));
    }

    @Test
    public void reopenedChecklistKeepsItsTicksAndRemovedOrEarlierPhotosAreNotSent() throws Exception {
        MainActivity main = signIn(AGENT, "9876509001", "Chawki Agents");
        registerFarmer(FARMER, FARMER_PHONE, "Farmers");
        order();
        View form = complaintForm(main);
        form.findViewById(R.id.registercomplaint).performClick();
        // Continue is clicked without touching the boxes; the Flacherie tick made in complaintForm
        // must still count, as the stored complaint below shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.cardViewContinue).performClick();
        form.findViewById(R.id.imageView1).performClick();
        pickPhoto(main);
        form.findViewById(R.id.imageView2).performClick();
        pickPhoto(main);
        // A photo removed after being picked must stay out of the submit.
        form.findViewById(R.id.imageView2Remove).performClick();
        Map<String, String> first = submit(main, form);
        // Slot 2 was removed and slot 3 never picked, so both are "NULL", and only slot 1's file
        // is stored.
        assertEquals(" | Flacherie|NULL|NULL", String.join("|", first.get("complaint"), first.get("image2"), first.get("image3")));
        assertEquals(1, backend.files.size());

        // A new form that picks only slot 3.
        form = complaintForm(main);
        form.findViewById(R.id.imageView3).performClick();
        pickPhoto(main);
        Map<String, String> second = submit(main, form);
        // Slot 1's photo from the first complaint must not be sent again.
        assertEquals("NULL|NULL", second.get("image1") + "|" + second.get("image2"));
        // A third complaint with no photo picked sends none at all.
        Map<String, String> third = submit(main, complaintForm(main));
        assertEquals("NULL|NULL|NULL", String.join("|", third.get("image1"), third.get("image2"), third.get("image3")));
    }

    @Test
    public void unknownPhoneAndAnIndentAboveWhatIsLeftAreRefused() throws Exception {
        MainActivity main = signIn(AGENT, "9876509001", "Chawki Agents");
        registerFarmer(FARMER, FARMER_PHONE, "Farmers");
        View form = farmerForm(main, R.id.indentbutton);
        ((AutoCompleteTextView) form.findViewById(R.id.fmphone)).setText("9000");
        // A number matching no farmer is answered with this toast.
        waitFor("the lookup", () -> "NO Phone number found".equals(ShadowToast.getTextOfLatestToast()));

        // Leaves 30 in lot CB1-01, less than the 100 asked for below.
        backend.find("lots", "lot_number", "CB1-01").put("quantity", "30");
        pickFarmer(form);
        indent(form, "100");
        TextView left = form.findViewById(R.id.tvAvailableQuantity);
        // The form must show what is left, and no order row may be stored.
        waitFor("what is left", () -> left.isShown() && left.getText().toString().equals("Available Quantity : 30"));
        assertTrue(backend.table("orders").isEmpty());
    }

    /** A confirmed CB order of the farmer's, 20 days ago; gives its date. */
    private static LocalDate order() {
        LocalDate bought = LocalDate.now().minusDays(20);
        // Copied into a LinkedHashMap so the row can be changed later and keeps its field order.
        Map<String, String> order = new LinkedHashMap<>(Map.of("farmer_id", FARMER, "farmer_phone", FARMER_PHONE, "order_id", "KCRCCB7",
                "order_date", bought.format(Backend.DMY), "order_quantity", "150", "order_confirm", "Confirmed", "lot_number", "CB1-09",
                "indent_moult", "1", "indent_type", "CB", "category", "Farmers"));
        // Map.of accepts at most ten pairs and the map above already has ten, so the last two
        // fields are added here; chawki_id "NULL" marks the order as the farmer's own.
        order.putAll(Map.of("chawki_id", "NULL", "requestDate", bought.toString()));
        backend.insert("orders", order);
        return bought;
    }

    /** The sale form's first purchase date, then the sold date in its picker. */
    private static void pickDates(View sale, LocalDate day) {
        // The first purchase date in the form's list.
        pick(sale.findViewById(R.id.purchasedatecocoonyield), 0);
        sale.findViewById(R.id.solddatepick).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's months are zero-based, so May, with getMonthValue 5, is passed as 4.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted date-set callback, so the form holds the date before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aMoultWithNoLotsLeavesNoDateOfTheMoultBefore() throws Exception {
        MainActivity main = signIn(AGENT, "9876509001", "Chawki Agents");
        // Removing every CB 2nd moult lot makes that moult's reply empty.
        backend.table("lots").removeIf(lot -> lot.get("type").equals("CB") && lot.get("moult").equals("2"));
        View form = farmerForm(main, R.id.indentbutton);
        // Log lines tagged "anyTextcb" are counted first, so only the replies from this form are
        // waited for.
        int replies = ShadowLog.getLogsForTag("anyTextcb").size();
        form.findViewById(R.id.fmindent).performClick();
        AlertDialog indents = (AlertDialog) ShadowDialog.getLatestDialog();
        // Waits for two more such replies, the 1st moult's lots, before choosing another moult.
        waitFor("the 1st moult's lots", () -> ShadowLog.getLogsForTag("anyTextcb").size() == replies + 2);
        // Item 1 in the list is the 2nd moult.
        indents.getListView().performItemClick(null, 1, 1);
        indents.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the 2nd moult's reply", () -> ShadowLog.getLogsForTag("anyTextcb").size() == replies + 3);
        assertEquals("No Available CB", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.fmavailable).performClick();
        // The available-date list must be empty, so no date of the 1st moult is left over.
        assertEquals(0, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getCount());
    }

    @Test
    public void typingAPhoneAsksThroughOneRequestQueue() throws Exception {
        MainActivity main = signIn(AGENT, "9876509001", "Chawki Agents");
        AutoCompleteTextView phone = farmerForm(main, R.id.indentbutton).findViewById(R.id.fmphone);
        // The first text is set before counting, so any queue created on the first keystroke is
        // already included.
        phone.setText("9");
        long dispatchers = dispatchers();
        for (String typed : new String[]{"98", "987", "9876"}) phone.setText(typed);
        // Three more texts must not add NetworkDispatcher threads; each new Volley queue starts
        // its own.
        assertEquals(dispatchers, dispatchers());
    }

    /** The request queues' network threads alive now. */
    private static long dispatchers() {
        // NetworkDispatcher extends Thread, so counting instances among all live threads shows how
        // many queue threads are running.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }

    @Test
    public void complaintListPulledWhenTheServerHasNoneShowsNoRow() throws Exception {
        MainActivity main = signIn(AGENT, "9876509001", "Chawki Agents");
        // Per pass, the complaint's farmer_id and chawki_id: first a complaint the agent filed for
        // the farmer, then the agent's own complaint with "NULL".
        String[][] filers = {{FARMER, AGENT}, {AGENT, "NULL"}};
        int[] menus = {R.id.menu_agent_complaints, R.id.menu_farmer_complaints};
        for (int i = 0; i < menus.length; i++) {
            backend.insert("complaints", new LinkedHashMap<>(Map.of("farmer_id", filers[i][0], "chawki_id", filers[i][1],
                    "purchase_date", "01-12-2026", "lotnumber", "CB1-09", "stageoflarvae", "2nd Stage", "complaint", " | Muscardine",
                    "admin_replay", "Not Yet Replayed", "image1", "NULL", "image2", "NULL", "image3", "NULL")));
            shadowOf(main).clickMenuItem(menus[i]);
            RecyclerView list = screen(main).getView().findViewById(R.id.recyclerComplaint);
            waitFor("the complaint's row", () -> list.getChildCount() == 1);
            // Emptied on the server side, so the refresh below must empty the shown list.
            backend.table("complaints").clear();
            // The count is taken before refreshing, so the wait sees a new toast rather than an
            // earlier one.
            int toasts = ShadowToast.shownToastCount();
            pullToRefresh(screen(main).getView().findViewById(R.id.refreshLayout));
            waitFor("the empty reply", () -> ShadowToast.shownToastCount() > toasts);
            assertEquals("No Previous Order", ShadowToast.getTextOfLatestToast());
            waitFor("the list to empty", () -> list.getChildCount() == 0);
        }
    }

    /** Menu "For a farmer", then one of its buttons: the form for a farmer picked by phone. */
    private static View farmerForm(MainActivity main, int button) {
        shadowOf(main).clickMenuItem(R.id.menu_farmer);
        screen(main).getView().findViewById(button).performClick();
        return screen(main).getView();
    }

    /** The complaint form for the farmer with his first date, the 3rd stage and Flacherie ticked. */
    private static View complaintForm(MainActivity main) {
        View form = farmerForm(main, R.id.complaint);
        pickFarmer(form);
        pick(form.findViewById(R.id.purchasedata), 0);
        pick(form.findViewById(R.id.stageoflarvae), 1);
        form.findViewById(R.id.registercomplaint).performClick();
        ((CheckBox) ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.linearMain)).getChildAt(3)).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cardViewContinue).performClick();
        return form;
    }

    /** Submits the form and gives the complaint stored, moved a day back so that another may follow. */
    private static Map<String, String> submit(MainActivity main, View form) {
        int filed = backend.table("complaints").size();
        form.findViewById(R.id.complaintsubmit).performClick();
        waitFor("the complaint's success dialog", () -> backend.table("complaints").size() > filed
                && dialogTexts().contains(main.getString(R.string.complaintssuccesstect)));
        Map<String, String> complaint = backend.table("complaints").get(filed);
        complaint.put("requestDate", LocalDate.now().minusDays(filed + 1).toString());
        return complaint;
    }

    /** Types the farmer's phone and picks it from the suggestions, as the agent does. */
    private static void pickFarmer(View form) {
        AutoCompleteTextView phone = form.findViewById(R.id.fmphone);
        phone.setText(FARMER_PHONE);
        // Waits until exactly one suggestion, the registered farmer, is offered.
        waitFor("the suggestions", () -> phone.getAdapter() != null && phone.getAdapter().getCount() == 1);
        // onItemClick takes an AdapterView, so a ListView over the same adapter is passed as the
        // parent, from which the listener can read the chosen item.
        ListView suggestions = new ListView(form.getContext());
        suggestions.setAdapter(phone.getAdapter());
        // As a completion does: the text becomes the suggestion, then the pick is handed on.
        phone.setText((String) phone.getAdapter().getItem(0));
        phone.getOnItemClickListener().onItemClick(suggestions, null, 0, 0);
        // The pick is done once the farmer's name has been filled in from the server.
        waitFor("the farmer's details", () -> ((EditText) form.findViewById(R.id.fmusername)).getText().toString().startsWith("Ravi"));
    }

    /** CB 1st moult, the first available date and the quantity, then Confirm. */
    private static void indent(View form, String quantity) {
        form.findViewById(R.id.fmindent).performClick();
        AlertDialog indents = (AlertDialog) ShadowDialog.getLatestDialog();
        indents.getListView().performItemClick(null, 0, 0);
        indents.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The first available date for the chosen moult.
        pick(form.findViewById(R.id.fmavailable), 0);
        ((EditText) form.findViewById(R.id.fmquantity)).setText(quantity);
        form.findViewById(R.id.manualconfirm).performClick();
    }
}

/*
 * Robolectric tests of ordering CB and BV lots and of the screens that list a farmer's orders and
 * their delivery history. Data is seeded in two ways: rows put straight into the shared backend's
 * tables, or orders posted through store(), which also sets the day they were placed. The screens
 * are then driven by lots() (Home, Indent, type, moult) and order() (quantity dialog, then
 * Submit). Replies are asynchronous, so find() and waitFor hold off each check until the view or
 * value appears. Every date is taken relative to backend.startDay through day(), so expected
 * values do not depend on the real date.
 */
package com.elvatix.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.elvatix.users.Activity.MainActivity;
import com.elvatix.users.Adopter.FarmerOrderAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;

public class OrdersTest extends AppTest {

    @Test
    public void cbMoultOneOrderIsStoredOffTheLotAndARepeatWithin24HoursIsRefused() throws Exception {
        MainActivity main = signIn("FA0601", "9876500601", "Farmers");
        // This earlier CB moult 1 order for the same farmer was placed a day before today; it does
        // not stop today's order, which is placed below.
        store("CB", "FA0601", "KCRCCB500", "1", 8, "10", 1);
        // Lot CB1-00 is dated yesterday and is not offered; the list shows only the lots three and
        // eight days ahead.
        backend.insert("lots", row("type", "CB", "moult", "1", "date", day(-1), "quantity", "100", "lot_number", "CB1-00"));

        ListView lots = lots(main, R.id.cb, 1);
        assertEquals(List.of(day(3), day(8)), dates(lots));
        order(lots, 0, "100");
        waitFor("the success dialog", () -> dialogTexts().contains("You have submitted your order successfully."));
        waitFor("the admin notification", () -> backend.table("admin_notifications").size() == 1);

        // Index 1 is the order just placed, because index 0 is the one store() put in first.
        Map<String, String> order = backend.table("orders").get(1);
        // The fields are joined with "|" so one comparison checks them all. chawki_id holds the
        // text NULL, and the order gets lot CB1-01, the lot dated three days ahead.
        assertEquals("9876500601|Farmers|" + day(3) + "|100|CB1-01|1|CB|Not Confirmed|NULL", String.join("|", order.get("farmer_phone"),
                order.get("category"), order.get("order_date"), order.get("order_quantity"), order.get("lot_number"),
                order.get("indent_moult"), order.get("indent_type"), order.get("order_confirm"), order.get("chawki_id")));
        // The 100 ordered has been taken off the lot, which now holds 400.
        assertEquals("400", backend.find("lots", "lot_number", "CB1-01").get("quantity"));
        // Placing the order also wrote one delivery entry with the order's date and quantity.
        assertEquals(day(3) + "|100", history(order.get("order_id")));
        assertEquals("New CB  Moult 01 Order Received : Qty :100", backend.table("admin_notifications").get(0).get("title"));

        // Continue closes the success dialog, so the next order starts from the list.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvContinue).performClick();
        order(lots, 1, "50");
        waitFor("the already-ordered dialog", () -> dialogTexts().contains("Message\nYou have already placed a CB order. Please try again after 24 hours"));
        // The refused repeat added no row: there are still only the stored order and the first one
        // placed today.
        assertEquals(2, backend.table("orders").size());
        // The refused order of 50 took nothing from the later lot, which still holds 790.
        assertEquals("790", backend.find("lots", "lot_number", "CB1-02").get("quantity"));
    }

    @Test
    public void noLotsMoreThanIsLeftAndABadQuantityAreRefused() throws Exception {
        MainActivity main = signIn("FA0602", "9876500602", "Farmers");
        // With no moult 3 CB lots left, the screen for that moult must show its "none available"
        // text instead of a list.
        backend.table("lots").removeIf(lot -> lot.get("type").equals("CB") && lot.get("moult").equals("3"));
        // Other farmers' orders use up moult 2 lots: 470 from the lot four days ahead and 800 from
        // the lot nine days ahead.
        store("CB", "FA0698", "KCRCCB501", "2", 4, "470", 0);
        store("CB", "FA0699", "KCRCCB502", "2", 9, "800", 0);

        lots(main, R.id.cb, 3);
        TextView none = screen(main).getView().findViewById(R.id.nocbavailable);
        waitFor("no lots", () -> none.isShown() && none.getText().toString().equals("No Available CB in Moult 3"));

        ListView lots = lots(main, R.id.cb, 2);
        TextView left = screen(main).getView().findViewById(R.id.tvAvailableQuantity);
        order(lots, 0, "50");
        // CB2-01 has 30 left after the earlier 470, so asking for 50 is refused and the screen
        // shows what remains.
        waitFor("what is left", () -> left.isShown() && left.getText().toString().equals("Available Quantity : 30"));
        order(lots, 1, "5");
        // The later lot has nothing left, so even an order of 5 gets the unavailable message.
        waitFor("an empty lot", () -> left.getText().toString().equals("Sorry this moult is unavailable right now"));
        order(lots, 0, "0");
        // A quantity of 0 is refused by the server, and the available-quantity text from before is
        // hidden again.
        waitFor("the server's message", () -> "Please enter a valid quantity".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!left.isShown());
        // None of the three attempts stored an order; only the two seeded ones exist.
        assertEquals(2, backend.table("orders").size());
        assertEquals("30", backend.find("lots", "lot_number", "CB2-01").get("quantity"));
    }

    @Test
    public void blackBoxAgentOrdersBvEggsStraightFromIndent() throws Exception {
        MainActivity main = signIn("FA0603", "9876500603", "Black Box Agents");

        // Moult row 0 skips the moult dialog: for this category the BV list opens straight from
        // Indent.
        ListView lots = lots(main, R.id.bv, 0);
        assertEquals("BV-Eggs", main.getSupportActionBar().getTitle());
        assertEquals(List.of(day(3), day(8)), dates(lots));
        order(lots, 1, "200");
        waitFor("the success dialog", () -> dialogTexts().contains("You have submitted your order successfully."));
        waitFor("the admin notification", () -> backend.table("admin_notifications").size() == 1);

        Map<String, String> order = backend.table("orders").get(0);
        // Row 1 is the lot eight days ahead, BV0-02, and the order is stored with moult 0 and type
        // BV.
        assertEquals("9876500603|Black Box Agents|" + day(8) + "|200|BV0-02|0|BV|Not Confirmed", String.join("|", order.get("farmer_phone"),
                order.get("category"), order.get("order_date"), order.get("order_quantity"), order.get("lot_number"),
                order.get("indent_moult"), order.get("indent_type"), order.get("order_confirm")));
        // The lot drops by the 200 ordered and now holds 600.
        assertEquals("600", backend.find("lots", "lot_number", "BV0-02").get("quantity"));
        assertEquals("New BV Eggs Order Received : Qty :200", backend.table("admin_notifications").get(0).get("title"));
    }

    @Test
    public void myOrdersListBothTypesNewestOnTopAndACardOpensItsDeliveryHistory() throws Exception {
        MainActivity main = signIn("FA0604", "9876500604", "Farmers");
        // Order CB101 was placed two days ago and CB102 today, so CB102 is listed on top.
        store("CB", "FA0604", "KCRCCB101", "1", 3, "100", 2);
        store("CB", "FA0604", "KCRCCB102", "0", 2, "60", 0);
        store("BV", "FA0604", "KCRCBV201", "2", 5, "250", 0);
        // This order belongs to another farmer and must not show in this farmer's list.
        store("CB", "FA0699", "KCRCCB103", "1", 3, "40", 0);
        backend.find("orders", "order_id", "KCRCCB101").put("order_confirm", "Confirmed");
        // A second delivery entry, ten days ahead, is added to BV201 on top of the one written
        // when the order was stored.
        backend.insert("order_history", row("order_id", "KCRCBV201", "date", day(10), "qty", "200"));

        shadowOf(main).clickMenuItem(R.id.menu_orders);
        RecyclerView cb = find(main, R.id.my_recycler_view);
        waitFor("the CB orders", () -> cb.getChildCount() == 2);
        // Each card shows the order id without its first four characters, then its confirmation
        // and a moult label. The label differs by moult: CB moult 0 reads "CB - Eggs".
        assertEquals(List.of("CB102|Not Confirmed|CB - Eggs", "CB101|Confirmed|Moult CB 1"), cards(cb));

        // The header opens a type dialog; ticking BV and pressing Continue switches the list to BV
        // orders.
        main.findViewById(R.id.relativeLayout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.checkBoxBV).performClick();
        dialog.findViewById(R.id.tvContinue).performClick();
        RecyclerView bv = find(main, R.id.my_recycler_viewbv);
        waitFor("the BV orders", () -> bv.getChildCount() == 1);
        assertEquals(List.of("BV201|Not Confirmed|Moult BV 02"), cards(bv));

        bv.getChildAt(0).performClick();
        ListView history = find(main, R.id.listoforderhistory);
        waitFor("the delivery history", () -> history.getChildCount() == 2);
        // The history screen's title is the card's shown id.
        assertEquals("BV201", main.getSupportActionBar().getTitle());
        TextView current = history.getChildAt(0).findViewById(R.id.udeliverydate);
        TextView earlier = history.getChildAt(1).findViewById(R.id.udeliverydate);
        assertEquals(day(10) + "|200|" + day(5) + "|250", String.join("|", current.getText(),
                ((TextView) history.getChildAt(0).findViewById(R.id.uquantity)).getText(), earlier.getText(),
                ((TextView) history.getChildAt(1).findViewById(R.id.uquantity)).getText()));
        // The newest entry is listed first and is not struck through; the earlier entry is struck
        // through.
        assertEquals(0, current.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        assertEquals(Paint.STRIKE_THRU_TEXT_FLAG, earlier.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);

        // A row's view recycled for the other row takes the look of the row it now shows.
        ListAdapter rows = history.getAdapter();
        // A view built fresh and a view converted from the other row's view must look the same.
        // That holds only if the adapter sets colour, strike-through and typeface for both kinds
        // of row, not just one.
        assertEquals(style(rows.getView(0, null, history)), style(rows.getView(0, rows.getView(1, null, history), history)));
        assertEquals(style(rows.getView(1, null, history)), style(rows.getView(1, rows.getView(0, null, history), history)));
    }

    @Test
    public void aCardRecycledFromAConfirmedOrderShowsAnUnconfirmedOneAsANewCardDoes() throws Exception {
        MainActivity main = signIn("FA0605", "9876500605", "Farmers");
        store("CB", "FA0605", "KCRCCB111", "1", 3, "100", 2);
        store("BV", "FA0605", "KCRCBV211", "2", 5, "250", 0);
        backend.find("orders", "order_id", "KCRCCB111").put("order_confirm", "Confirmed");

        shadowOf(main).clickMenuItem(R.id.menu_farmer_orders);
        RecyclerView list = screen(main).getView().findViewById(R.id.recyclerOrders);
        waitFor("the orders", () -> list.getChildCount() == 2);
        FarmerOrderAdapter adapter = (FarmerOrderAdapter) list.getAdapter();
        // A new holder of view type 0 serves as the reference for what an unconfirmed order looks
        // like.
        FarmerOrderAdapter.OrderHolder fresh = adapter.createViewHolder(list, 0);
        // Position 1 holds the confirmed CB111, because the BV order placed today sits above it.
        FarmerOrderAdapter.OrderHolder recycled = (FarmerOrderAdapter.OrderHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("Confirmed", status(recycled.itemView).getText().toString());
        adapter.bindViewHolder(fresh, 0);
        // Binding the confirmed card to the unconfirmed order at position 0 must reset both the
        // text and the colour that "Confirmed" had set.
        adapter.bindViewHolder(recycled, 0);
        assertEquals("Not Confirmed", status(recycled.itemView).getText().toString());
        assertEquals(status(fresh.itemView).getCurrentTextColor(), status(recycled.itemView).getCurrentTextColor());
    }

    @Test
    public void aLotRowRecycledForAnotherLotOrdersTheDateItShows() throws Exception {
        MainActivity main = signIn("FA0606", "9876500606", "Farmers");
        for (int type : new int[]{R.id.cb, R.id.bv}) {
            ListView lots = lots(main, type, 1);
            waitFor("the lots", () -> lots.getChildCount() == 2);
            // Row 1 is built by reusing row 0's view. The order must still take row 1's date, so
            // the CB order gets the date eight days ahead and the BV order nine days ahead, as the
            // check after the loop shows.
            order(lots.getAdapter().getView(1, lots.getChildAt(0), lots), "100");
            waitFor("the success dialog", () -> dialogTexts().contains("You have submitted your order successfully."));
            ShadowDialog.getLatestDialog().findViewById(R.id.tvContinue).performClick();
        }
        assertEquals("CB|" + day(8) + "|BV|" + day(9), String.join("|", backend.table("orders").get(0).get("indent_type"),
                backend.table("orders").get(0).get("order_date"), backend.table("orders").get(1).get("indent_type"),
                backend.table("orders").get(1).get("order_date")));
    }

    @Test
    public void aRefreshThatFindsNothingLeavesNoRowsOnScreen() throws Exception {
        MainActivity main = signIn("FA0605", "9876500605", "Farmers");
        store("CB", "FA0605", "KCRCCB301", "1", 3, "100", 0);
        store("BV", "FA0605", "KCRCBV401", "1", 4, "100", 0);

        shadowOf(main).clickMenuItem(R.id.menu_orders);
        RecyclerView cb = find(main, R.id.my_recycler_view);
        waitFor("the CB order", () -> cb.getChildCount() == 1);
        cb.getChildAt(0).performClick();
        // The history of the only CB order is emptied in the backend and refreshed; rows from the
        // last load must not stay on screen.
        emptiedOnRefresh(main, R.id.listoforderhistory, () -> backend.table("order_history").removeIf(entry -> entry.get("order_id").equals("KCRCCB301")));
        // Going back returns to the CB order list, which is emptied and refreshed in the same way.
        main.getSupportFragmentManager().popBackStackImmediate();
        emptiedOnRefresh(main, R.id.my_recycler_view, () -> backend.table("orders").removeIf(order -> order.get("indent_type").equals("CB")));

        main.findViewById(R.id.relativeLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.checkBoxBV).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvContinue).performClick();
        RecyclerView bv = find(main, R.id.my_recycler_viewbv);
        waitFor("the BV order", () -> bv.getChildCount() == 1);
        bv.getChildAt(0).performClick();
        // The same two checks are repeated on the BV side, this time clearing the tables outright.
        emptiedOnRefresh(main, R.id.listoforderhistory, () -> backend.table("order_history").clear());
        main.getSupportFragmentManager().popBackStackImmediate();
        emptiedOnRefresh(main, R.id.my_recycler_viewbv, () -> backend.table("orders").clear());
    }

    @Test
    public void aReplyWhoseFirstOrderLacksItsMoultLeavesNoCardOfTheLastLoad() throws Exception {
        MainActivity main = signIn("FA0606", "9876500606", "Farmers");
        store("CB", "FA0606", "KCRCCB302", "1", 3, "100", 0);
        shadowOf(main).clickMenuItem(R.id.menu_orders);
        RecyclerView cb = find(main, R.id.my_recycler_view);
        waitFor("the CB order", () -> cb.getChildCount() == 1);

        // Blanking the moult of the only order makes the next load's first order lack its moult,
        // so no card should be built from it.
        backend.find("orders", "order_id", "KCRCCB302").put("indent_moult", "");
        // The list is paused and resumed, as when the user leaves the app and comes back.
        Fragment list = main.getSupportFragmentManager().findFragmentById(R.id.framelayout2);
        main.getSupportFragmentManager().beginTransaction().setMaxLifecycle(list, Lifecycle.State.STARTED).commitNow();
        main.getSupportFragmentManager().beginTransaction().setMaxLifecycle(list, Lifecycle.State.RESUMED).commitNow();
        // The card shown before the reload must be removed even though the new reply yields no
        // cards.
        waitFor("the card it no longer holds to go", () -> cb.getChildCount() == 0);
    }

    @Test
    public void myOrdersOpenedFromTheBvScreenShowBvOrders() throws Exception {
        MainActivity main = signIn("FA0607", "9876500607", "Farmers");
        store("CB", "FA0607", "KCRCCB303", "1", 3, "100", 0);
        store("BV", "FA0607", "KCRCBV403", "2", 5, "250", 0);

        lots(main, R.id.bv, 2);
        // This button on the BV lots screen opens the order list already set to BV orders.
        screen(main).getView().findViewById(R.id.cb_submit).performClick();
        RecyclerView bv = find(main, R.id.my_recycler_viewbv);
        waitFor("the BV orders", () -> bv.getChildCount() == 1);
        assertEquals(List.of("BV403|Not Confirmed|Moult BV 02"), cards(bv));
        assertEquals("BV Orders", main.getSupportActionBar().getTitle());

        main.findViewById(R.id.relativeLayout).performClick();
        CheckBox ticked = ShadowDialog.getLatestDialog().findViewById(R.id.checkBoxCB);
        // The type dialog opened from here starts with the box of id checkBoxCB ticked, and its
        // label names BV orders.
        assertTrue(ticked.isChecked());
        assertEquals("   BV Orders", ticked.getText().toString());
    }

    /** Home's Indent, CB or BV, then the moult dialog's row 1..3 (0: no dialog, as for Black Box Agents): the list of lots. */
    private static ListView lots(MainActivity main, int type, int moultRow) {
        shadowOf(main).clickMenuItem(R.id.menu_home);
        screen(main).getView().findViewById(R.id.indentbutton).performClick();
        screen(main).getView().findViewById(type).performClick();
        if (moultRow > 0) {
            // moultRow picks tvSelect1, tvSelect2 or tvSelect3; for example, moultRow 2 clicks
            // tvSelect2.
            ShadowDialog.getLatestDialog().findViewById(new int[]{R.id.tvSelect1, R.id.tvSelect2, R.id.tvSelect3}[moultRow - 1]).performClick();
        }
        // The same list id holds the lots for both CB and BV.
        return screen(main).getView().findViewById(R.id.listviewcb);
    }

    /** The dates that the list of lots shows, once the reply is in. */
    private static List<String> dates(ListView lots) {
        // Only the rows laid out on screen are read, in child order.
        waitFor("the lots", () -> lots.getChildCount() > 0);
        List<String> dates = new ArrayList<>();
        for (int i = 0; i < lots.getChildCount(); i++) {
            dates.add(((TextView) lots.getChildAt(i).findViewById(R.id.dateavailable)).getText().toString());
        }
        return dates;
    }

    /** Types a quantity into a row of lots through its quantity dialog and taps the row's Submit. */
    private static void order(ListView lots, int row, String quantity) {
        // Waits until the requested row exists; asking for row 1 on a list with one row would
        // otherwise fail with a null child.
        waitFor("the lots", () -> lots.getChildCount() > row);
        order(lots.getChildAt(row), quantity);
    }

    private static void order(View view, String quantity) {
        // The quantity dialog is read as the latest dialog, so it must be fetched right after this
        // click and before any other dialog opens.
        view.findViewById(R.id.orderquantity).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etQuantity)).setText(quantity);
        dialog.findViewById(R.id.tvContinue).performClick();
        // Submit comes after Continue, so the quantity typed in the dialog is already on the row
        // when the order is sent.
        view.findViewById(R.id.submitorderbutton).performClick();
    }

    /** The view of that id, once the screen that holds it is shown. */
    private static <T extends View> T find(MainActivity main, int id) {
        // findViewById returns null until the fragment that holds the view has been attached, so
        // the wait ends once the screen is in place.
        waitFor("the view " + main.getResources().getResourceEntryName(id), () -> main.findViewById(id) != null);
        return main.findViewById(id);
    }

    /** A delivery history row's look: its date's colour, strike-through and typeface style (bold or not). */
    private static String style(View row) {
        TextView date = row.findViewById(R.id.udeliverydate);
        // A missing typeface counts as style 0, so a view with no typeface set compares equal to
        // one set to the normal style.
        return date.getCurrentTextColor() + "|" + (date.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) + "|" + (date.getTypeface() == null ? 0 : date.getTypeface().getStyle());
    }

    private static TextView status(View card) {
        return card.findViewById(R.id.order_confirm_not);
    }

    /** Waits for the one row of the shown list of that id, empties it on the stand-in, refreshes: no row is left on screen. */
    private static void emptiedOnRefresh(MainActivity main, int list, Runnable emptying) throws ReflectiveOperationException {
        ViewGroup rows = find(main, list);
        waitFor("the row of " + main.getResources().getResourceEntryName(list), () -> rows.getChildCount() == 1);
        emptying.run();
        // The pull on the refresh layout must start a reload of whichever list is shown.
        pullToRefresh(main.findViewById(R.id.refreshLayout));
        waitFor("no row of " + main.getResources().getResourceEntryName(list), () -> rows.getChildCount() == 0);
    }

    /** The order cards from top to bottom, each as id|status|moult. */
    private static List<String> cards(RecyclerView list) {
        List<View> cards = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) cards.add(list.getChildAt(i));
        // Cards are sorted by their top edge, so the result follows screen order rather than the
        // RecyclerView's child index order.
        cards.sort(Comparator.comparingInt(View::getTop));
        List<String> texts = new ArrayList<>();
        for (View card : cards) {
            texts.add(((TextView) card.findViewById(R.id.cardview_order_id)).getText() + "|" + ((TextView) card.findViewById(R.id.order_confirm_not)).getText()
                    + "|" + ((TextView) card.findViewById(R.id.cardview_moultno)).getText());
        }
        return texts;
    }

    /** An order placed straight on the stand-in, daysAgo days before today, on the lot of that moult dated lotDay days ahead. */
    private static void store(String type, String farmerId, String orderId, String moult, int lotDay, String quantity, int daysAgo) throws IOException {
        // order_date is the lot's date, day(lotDay), while currentDate is the day the order counts
        // as placed. For example, daysAgo 2 gives startDay minus two days. The phone and category
        // are the same for every order stored this way.
        String reply = post("store_" + type.toLowerCase() + "_order.php", "farmer_id", farmerId, "order_id", orderId, "order_date", day(lotDay),
                "order_quantity", quantity, "phone", "9876500699", "category", "Farmers", "indent_moult", moult, "indent_type", type,
                "currentDate", backend.startDay.minusDays(daysAgo).toString());
        // A successful store replies with JSON that begins with success "1"; any other reply fails
        // the test and shows that reply.
        assertTrue(reply, reply.startsWith("{\"success\":\"1\""));
    }

    /** The stand-in's delivery entries of an order, as date|qty|... */
    private static String history(String orderId) {
        List<String> entries = new ArrayList<>();
        for (Map<String, String> entry : backend.table("order_history")) {
            // Entries are kept in table order and filtered to the one order.
            if (entry.get("order_id").equals(orderId)) entries.add(entry.get("date") + "|" + entry.get("qty"));
        }
        return String.join("|", entries);
    }

    private static String day(int days) {
        // For example, day(-1) is the day before backend.startDay and day(3) is three days after
        // it, both in Backend.DMY format.
        return backend.startDay.plusDays(days).format(Backend.DMY);
    }

    private static Map<String, String> row(String... keysAndValues) {
        Map<String, String> row = new LinkedHashMap<>();
        // Arguments are read as key, value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) row.put(keysAndValues[i], keysAndValues[i + 1]);
        return row;
    }
}

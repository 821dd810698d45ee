/*
 * Covers the cocoon-yield form, where a farmer records a sale, and the lists that show stored
 * sales. Tests seed the backend's orders and sales tables through order and olderSale and open the
 * form from Home. They choose a purchase order, set the sold date through the DatePickerDialog,
 * type the weights and rate, and submit, then read back the stored sales row, the admin
 * notifications and the dialog texts. All dates are relative to today, so a sale is always
 * recorded 26 days after purchase and in the past.
 */
package com.elvatix.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import androidx.recyclerview.widget.RecyclerView;

import com.elvatix.users.Activity.MainActivity;
import com.elvatix.users.Network.AppConfig;
import com.github.chrisbanes.photoview.PhotoView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;

public class YieldTest extends AppTest {
    /**
     * Thirty days before today; SOLD is 26 days later, so four days ago.
     */
    private static final LocalDate BOUGHT = LocalDate.now().minusDays(30);
    private static final LocalDate SOLD = BOUGHT.plusDays(26);

    @Test
    public void farmerRecordsASaleWithAPhotoAndSeesItFirstInYield() throws Exception {
        MainActivity main = signIn("FA0801", "9876508001", "Farmers");
        // The CB order is 12 days older than BOUGHT; the BV order is dated on BOUGHT.
        order("FA0801", "CB", BOUGHT.minusDays(12), "150", "CB-3");
        order("FA0801", "BV", BOUGHT, "200", "BV-7");
        // A 2020 sale gives the yield list a second row, so the order of rows can be checked.
        backend.insert("sales", olderSale("FA0801"));

        View form = cocoonYield(main);
        // Index 1 is the BV order, as the stored 200 and BV-7 show, and the sold-date picker then
        // opens at that order's date, BOUGHT.
        pick(form.findViewById(R.id.purchasedatecocoonyield), 1);
        assertEquals(BOUGHT, pickSoldDate(form));
        fill(form, "40", "10", "30");
        // The total is good plus fimzy: 40 + 10 = 50.
        assertEquals("50", ((TextView) form.findViewById(R.id.totalkg)).getText().toString());
        form.findViewById(R.id.imageView1).performClick();
        // One photo is attached, so image2 and image3 stay "NULL" in the stored row.
        pickPhoto(main);
        form.findViewById(R.id.cocoonyieldsubmit).performClick();

        waitFor("the thank-you dialog", () -> dialogTexts().contains("Thank You!"));
        waitFor("the admin's notification", () -> backend.table("admin_notifications").size() == 1);
        assertEquals("Farmer Added New Sold Details", backend.table("admin_notifications").get(0).get("title"));
        List<Map<String, String>> sales = backend.table("sales");
        Map<String, String> sale = sales.get(sales.size() - 1);
        // Expected values, traced: the sold date, good 40, fimzy 10, total 50 and rate 30, then
        // amount 50 × 30 = 1500. The purchase date BOUGHT, quantity 200 and lot BV-7 come from the
        // chosen order, then the farmer's phone, and finally NULL for the unused images and
        // chawki_id.
        assertEquals(SOLD.format(Backend.DMY) + " 40 10 50 30 1500 " + BOUGHT.format(Backend.DMY) + " 200 BV-7 9876508001 NULL NULL NULL",
                String.join(" ", sale.get("sold_date"), sale.get("good_coc"), sale.get("fizmy_coc"), sale.get("total_yield_kg"), sale.get("rate_per_kg"),
                        sale.get("total_amt"), sale.get("purchase_date"), sale.get("quantity"), sale.get("lot_no"), sale.get("farmer_phone"),
                        sale.get("image2"), sale.get("image3"), sale.get("chawki_id")));

        shadowOf(main).clickMenuItem(R.id.menu_yield);
        ListView list = screen(main).getView().findViewById(R.id.listview);
        waitFor("the sold records", () -> list.getAdapter() != null);
        // Both the seeded 2020 sale and the new sale are listed.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // Row 0 is the new sale, so the newer sale is listed before the 2020 one.
        assertEquals(SOLD.format(Backend.DMY) + "\nBV-7\n200\nView\n", visibleTexts(row));
        row.findViewById(R.id.cardView).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        // The labels come from string resources, and the values 40, 10, 50 and 30 are the ones
        // typed.
        assertEquals("Sold Details\n" + context().getString(R.string.goodkg) + "\n40\n" + context().getString(R.string.fimzykg) + "\n10\n"
                + context().getString(R.string.totalkg) + "\n50\n" + context().getString(R.string.ratekg) + "\n30\nPhotos\n", dialogTexts());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.imageView1).getVisibility());
        // Only the first photo slot is shown, because only image1 was stored.
        assertEquals(View.GONE, detail.findViewById(R.id.imageView2).getVisibility());
        try (InputStream image = new URL(AppConfig.BASE_URL + sale.get("image1")).openStream()) {
            byte[] jpeg = image.readAllBytes();
            // A JPEG file starts with the bytes 0xFF 0xD8, so the stored path serves a real image.
            assertTrue(jpeg.length > 2 && jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
        }
        detail.findViewById(R.id.imageView1).performClick();
        // Tapping the thumbnail opens a dialog with a zoomable PhotoView.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.imageView) instanceof PhotoView);
    }

    @Test
    public void secondSaleTheSameDayIsRefusedAndAFormWithoutDatesIsNotStored() throws Exception {
        MainActivity main = signIn("FA0802", "9876508002", "Farmers");
        order("FA0802", "CB", BOUGHT, "150", "CB-3");
        View form = cocoonYield(main);
        // The same form is submitted twice in a row; each reply clears solddatepick, and the loop
        // waits for that.
        for (int i = 0; i < 2; i++) {
            pick(form.findViewById(R.id.purchasedatecocoonyield), 0);
            pickSoldDate(form);
            fill(form, "40", "10", "30");
            form.findViewById(R.id.cocoonyieldsubmit).performClick();
            waitFor("the reply", () -> ((TextView) form.findViewById(R.id.solddatepick)).getText().toString().isEmpty());
        }
        // The second submission on the same day gets the server's refusal in a message dialog.
        assertEquals("Message\nSorry! You have already submitted sold details today, so try again after 24 hours\nClose\n", dialogTexts());

        fill(form, "40", "10", "30");
        form.findViewById(R.id.cocoonyieldsubmit).performClick();
        // After the reply cleared the dates, the weights alone are rejected before anything is
        // sent.
        assertEquals("Please Enter Complete Sold Details", ShadowToast.getTextOfLatestToast());
        // Only the first of the three submissions was stored.
        assertEquals(1, backend.table("sales").size());
    }

    @Test
    public void submittingWithoutARateAsksForTheCompleteDetails() throws Exception {
        MainActivity main = signIn("FA0803", "9876508003", "Farmers");
        order("FA0803", "CB", BOUGHT, "150", "CB-3");
        View form = cocoonYield(main);
        pick(form.findViewById(R.id.purchasedatecocoonyield), 0);
        pickSoldDate(form);
        // The empty third argument leaves the rate blank.
        fill(form, "40", "10", "");
        form.findViewById(R.id.cocoonyieldsubmit).performClick();
        assertEquals("Please Enter Complete Sold Details", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.table("sales").isEmpty());
    }

    @Test
    public void theAmountFollowsAWeightEditedToZeroAfterTheRate() throws Exception {
        MainActivity main = signIn("FA0804", "9876508004", "Farmers");
        order("FA0804", "CB", BOUGHT, "150", "CB-3");
        View form = cocoonYield(main);
        pick(form.findViewById(R.id.purchasedatecocoonyield), 0);
        pickSoldDate(form);
        fill(form, "40", "10", "30");
        ((EditText) form.findViewById(R.id.fimzykg)).setText("0");
        form.findViewById(R.id.cocoonyieldsubmit).performClick();
        waitFor("the thank-you dialog", () -> dialogTexts().contains("Thank You!"));
        Map<String, String> sale = backend.table("sales").get(0);
        assertEquals("40 1200", sale.get("total_yield_kg") + " " + sale.get("total_amt"));
    }

    @Test
    public void scrollingTheSoldListWhileItRefreshesDoesNotCrash() throws Exception {
        MainActivity main = signIn("FA0805", "9876508005", "Farmers");
        // Twenty rows make the list long enough to scroll during the refresh.
        for (int i = 0; i < 20; i++) backend.insert("sales", olderSale("FA0805"));
        shadowOf(main).clickMenuItem(R.id.menu_farmer_yield);
        RecyclerView list = screen(main).getView().findViewById(R.id.recyclerViewCocoon);
        waitFor("the sold records", () -> list.getChildCount() > 0);
        // A swipe down on the list, then a scroll before the reply is in.
        pullToRefresh(screen(main).getView().findViewById(R.id.refreshLayout));
        // Scrolls 3000 pixels while the refresh reply is still pending; the test passes if the
        // list fills again without a crash.
        list.scrollBy(0, 3000);
        waitFor("the sold records again", () -> list.getChildCount() > 0);
    }

    /** A sale of the farmer's stored in 2020, as the sale screens store it. */
    private static Map<String, String> olderSale(String farmerId) {
        // Map.of accepts at most 10 pairs, so the row is built in two steps inside a
        // LinkedHashMap, which keeps insertion order and allows putAll.
        Map<String, String> older = new LinkedHashMap<>(Map.of("farmer_id", farmerId, "sold_date", "01-01-2020", "good_coc", "5",
                "fizmy_coc", "1", "total_yield_kg", "6", "rate_per_kg", "300", "total_amt", "1800", "quantity", "100", "lot_no", "CB-1"));
        // The string "NULL" marks the image slots that hold no photo.
        older.putAll(Map.of("image1", "NULL", "image2", "NULL", "image3", "NULL", "requestDate", "2020-01-01"));
        return older;
    }

    /** A confirmed order of the farmer's, as the orders' screens store it. */
    private static void order(String farmerId, String type, LocalDate date, String quantity, String lot) {
        // order_id is "7" followed by the type, for example "7CB"; order_date uses Backend.DMY,
        // while requestDate below uses the ISO form.
        Map<String, String> row = new LinkedHashMap<>(Map.of("farmer_id", farmerId, "farmer_phone", "", "order_id", "7" + type,
                "order_date", date.format(Backend.DMY), "order_quantity", quantity, "order_confirm", "Confirmed", "lot_number", lot,
                "indent_moult", "2", "indent_type", type, "category", "Farmers"));
        row.putAll(Map.of("chawki_id", "NULL", "requestDate", date.toString()));
        backend.insert("orders", row);
    }

    /** Home's Cocoon yield button: the form. */
    private static View cocoonYield(MainActivity main) {
        screen(main).getView().findViewById(R.id.cocoonyield).performClick();
        // After the click, the fragment on screen is the form, so its view is returned.
        return screen(main).getView();
    }

    /** Taps the sold date and sets SOLD in the picker; gives the date that the picker opened at. */
    private static LocalDate pickSoldDate(View form) {
        form.findViewById(R.id.solddatepick).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, hence the +1 here and the −1 when SOLD is set below.
        LocalDate opened = LocalDate.of(picker.getDatePicker().getYear(), picker.getDatePicker().getMonth() + 1, picker.getDatePicker().getDayOfMonth());
        picker.updateDate(SOLD.getYear(), SOLD.getMonthValue() - 1, SOLD.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming with the positive button and then idling lets the date listener write the
        // date into the form.
        shadowOf(Looper.getMainLooper()).idle();
        return opened;
    }

    /**
     * Sets the good, fimzy and rate fields; an empty string leaves a field blank.
     */
    private static void fill(View form, String good, String fimzy, String rate) {
        ((EditText) form.findViewById(R.id.goodkg)).setText(good);
        ((EditText) form.findViewById(R.id.fimzykg)).setText(fimzy);
        ((EditText) form.findViewById(R.id.rsperkg)).setText(rate);
    }
}

/*
 * Drives the app's complaint flow end to end against the backend that AppTest starts. Each test
 * signs a farmer in, seeds an order straight into the backend's tables, fills in and submits the
 * complaint form through its views, and then checks the rows and files the backend stored. The
 * helpers run in the order order, openForm, fillIn, tick, because fillIn's first pick takes the
 * purchase date at position 0. Tests also edit stored rows in place, either to answer as the admin
 * or to move a complaint to an earlier day.
 */
package com.elvatix.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.elvatix.users.Activity.MainActivity;
import com.elvatix.users.Fragment.Fragment_Complaint;
import com.elvatix.users.Fragment.Fragment_Complaint_History;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

import backend.Backend;

public class ComplaintsTest extends AppTest {

    @Test
    public void farmerFilesAComplaintWithAPhotoAndFindsItInHisComplaints() throws Exception {
        MainActivity main = signIn("FA0701", "9876507001", "Farmers");
        // The returned date is today in the backend's day-month-year format, and the stored
        // purchase_date must match it exactly.
        String bought = order("FA0701", "9876507001", "L7");
        View form = openForm(main);
        // Stage position 1 with checklist box 3; the stored row below shows these as "3rd Stage"
        // and " | Flacherie".
        fillIn(form, 1, 3);
        form.findViewById(R.id.imageView1).performClick();
        // pickPhoto answers the picker that the tap on imageView1 opened, handing back an 8x8
        // JPEG.
        pickPhoto(main);
        form.findViewById(R.id.complaintsubmit).performClick();

        waitFor("the success dialog", () -> dialogTexts().contains(main.getString(R.string.complaintssuccesstect)));
        // The backend was reset before this test, so the one complaint is row 0.
        Map<String, String> stored = backend.table("complaints").get(0);
        assertEquals(bought + "|L7|3rd Stage| | Flacherie|Not Yet Replayed", stored.get("purchase_date") + "|" + stored.get("lotnumber")
                + "|" + stored.get("stageoflarvae") + "|" + stored.get("complaint") + "|" + stored.get("admin_replay"));
        // image1 holds the name under which backend.files keeps the upload; slots with no photo
        // are stored as the text "NULL".
        assertNotNull(backend.files.get(stored.get("image1")));
        assertEquals("NULL|NULL", stored.get("image2") + "|" + stored.get("image3"));
        // The notification is waited for because it can arrive after the success dialog.
        waitFor("the admin's notification", () -> backend.find("admin_notifications", "page", "Complaints") != null);

        // The admin answers it on the admin's side, which is not this app.
        stored.put("admin_replay", "Spray Vijetha today");
        stored.put("contactName", "Officer Rao");
        stored.put("contactNo", "9845000000");
        shadowOf(main).clickMenuItem(R.id.menu_complaints);
        // screen idles the main looper first, so the fragment transaction started by the menu tap
        // has run.
        assertEquals(Fragment_Complaint_History.class, screen(main).getClass());
        RecyclerView list = screen(main).getView().findViewById(R.id.my_recycler_view_complaint);
        waitFor("the complaint's row", () -> list.getChildCount() == 1);
        // visibleTexts puts a newline after each text it finds, so this checks the row's date,
        // stage and lot line in that order.
        assertTrue(visibleTexts(list).contains(bought + "\n3rd Stage\nLot No: L7"));
        list.getChildAt(0).performClick();
        assertTrue(dialogTexts().contains("Reply\nSpray Vijetha today\nOfficer Rao | 9845000000\nComplaint\n | Flacherie"));
        ImageView photo = ShadowDialog.getLatestDialog().findViewById(R.id.imageView1);
        // waitForImage advances the clock 200 ms on each poll, because Picasso only delivers its
        // batches after that delay.
        waitForImage("the photo from the server", photo);
        photo.performClick();
        // Tapping the photo opens a second dialog, which is now the latest one.
        ImageView zoomed = ShadowDialog.getLatestDialog().findViewById(R.id.imageView);
        waitForImage("the zoomed photo", zoomed);
    }

    @Test
    public void secondComplaintTheSameDayIsRefusedAndOneWithoutAPickedDateIsNotSent() throws Exception {
        MainActivity main = signIn("FA0702", "9876507002", "Farmers");
        order("FA0702", "9876507002", "L8");
        View form = openForm(main);
        fillIn(form, 0, 0);
        form.findViewById(R.id.complaintsubmit).performClick();
        waitFor("the first complaint's success dialog", () -> dialogTexts().contains(main.getString(R.string.complaintssuccesstect)));

        // The same form is filled in again on the same day, so the backend refuses this complaint.
        fillIn(form, 2, 1);
        form.findViewById(R.id.complaintsubmit).performClick();
        waitFor("the already-complained dialog", () -> dialogTexts().contains("Message\nSorry! You have already made a complaint today"));

        // The form's reset empties the date too: a typed lot without a picked date is not sent.
        ((EditText) form.findViewById(R.id.lotnumbercompliants)).setText("L8");
        // Stage and checklist are filled in, but the purchase date was cleared by the form's
        // reset.
        pick(form.findViewById(R.id.stageoflarvae), 0);
        tick(form, 1);
        form.findViewById(R.id.complaintsubmit).performClick();
        assertEquals("Please enter All Complaints details", ShadowToast.getTextOfLatestToast());
        // Only the first complaint was stored; the refused and unsent ones left no row.
        assertEquals(1, backend.table("complaints").size());
    }

    @Test
    public void complaintWithoutAStageIsNotSent() throws Exception {
        MainActivity main = signIn("FA0703", "9876507003", "Farmers");
        order("FA0703", "9876507003", "L9");
        View form = openForm(main);
        // Only the purchase date is picked, with no stage and no checklist.
        pick(form.findViewById(R.id.purchasedata), 0);
        form.findViewById(R.id.complaintsubmit).performClick();

        assertEquals("Please enter All Complaints details", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.table("complaints").isEmpty());
    }

    @Test
    public void removedPhotoAndAnEarlierComplaintsPhotoAreNotSent() throws Exception {
        MainActivity main = signIn("FA0704", "9876507004", "Farmers");
        order("FA0704", "9876507004", "L10");
        View form = openForm(main);
        fillIn(form, 0, 1);
        form.findViewById(R.id.imageView2).performClick();
        pickPhoto(main);
        // The photo in slot 2 is removed before submitting, so only slot 1's photo is uploaded.
        form.findViewById(R.id.imageView2Remove).performClick();
        form.findViewById(R.id.imageView1).performClick();
        pickPhoto(main);
        form.findViewById(R.id.complaintsubmit).performClick();
        waitFor("the first complaint's success dialog", () -> dialogTexts().contains(main.getString(R.string.complaintssuccesstect)));
        Map<String, String> first = backend.table("complaints").get(0);
        assertEquals("NULL|NULL", first.get("image2") + "|" + first.get("image3"));
        // One file in total shows that the removed photo was never uploaded.
        assertEquals(1, backend.files.size());

        // Moving the first complaint to yesterday lets the same farmer file again today; otherwise
        // the same-day refusal would apply.
        first.put("requestDate", LocalDate.now().minusDays(1).toString());
        fillIn(form, 0, 0);
        form.findViewById(R.id.complaintsubmit).performClick();
        // The row count tells this submission apart, since the earlier success dialog may still be
        // the latest one.
        waitFor("the next day's complaint", () -> backend.table("complaints").size() == 2 && dialogTexts().contains(main.getString(R.string.complaintssuccesstect)));
        Map<String, String> next = backend.table("complaints").get(1);
        // No photo was picked for this complaint, so none of the first complaint's photos carry
        // over.
        assertEquals("NULL|NULL|NULL", next.get("image1") + "|" + next.get("image2") + "|" + next.get("image3"));

        // A photo removed last, with no photo picked after it.
        next.put("requestDate", LocalDate.now().minusDays(2).toString());
        // Moved two days back for the same reason, so the third complaint is accepted.
        fillIn(form, 0, 0);
        form.findViewById(R.id.imageView1).performClick();
        pickPhoto(main);
        form.findViewById(R.id.imageView2).performClick();
        pickPhoto(main);
        form.findViewById(R.id.imageView2Remove).performClick();
        form.findViewById(R.id.complaintsubmit).performClick();
        // Here too the row count shows the submission, not the possibly stale dialog.
        waitFor("the third complaint", () -> backend.table("complaints").size() == 3);
        Map<String, String> last = backend.table("complaints").get(2);
        assertEquals("NULL|NULL", last.get("image2") + "|" + last.get("image3"));
    }

    @Test
    public void complaintListShowsEachComplaintOnceAndNoneLeftAfterARefreshFindsNone() throws Exception {
        MainActivity main = signIn("FA0705", "9876507005", "Farmers");
        // The Map.of entries are copied into a LinkedHashMap, which, unlike Map.of's result, can
        // be changed and keeps its insertion order.
        Map<String, String> complaint = new LinkedHashMap<>(Map.of("farmer_id", "FA0705", "purchase_date", "01-12-2026",
                "lotnumber", "L11", "stageoflarvae", "2nd Stage", "complaint", " | Muscardine", "admin_replay", "Not Yet Replayed",
                "image1", "NULL", "image2", "NULL", "image3", "NULL"));
        // The complaint is inserted directly, so the list has content without the form being used.
        backend.insert("complaints", complaint);
        shadowOf(main).clickMenuItem(R.id.menu_complaints);
        waitFor("the complaint's row", () -> ((RecyclerView) screen(main).getView().findViewById(R.id.my_recycler_view_complaint)).getChildCount() == 1);

        // Another screen, then back to the list, which loads again.
        shadowOf(main).clickMenuItem(R.id.menu_home);
        // Back from home returns to the complaint list, which loads again; exactly one row
        // afterwards shows that reloading added no duplicate.
        main.getOnBackPressedDispatcher().onBackPressed();
        RecyclerView list = screen(main).getView().findViewById(R.id.my_recycler_view_complaint);
        waitFor("the reloaded list", () -> list.getChildCount() > 0);
        assertEquals(1, list.getChildCount());

        // With the table emptied, the refresh gets a reply with no complaints.
        backend.table("complaints").clear();
        pullToRefresh(screen(main).getView().findViewById(R.id.refreshLayout));
        // The app shows this toast for the empty reply, and the list then drops its old row.
        waitFor("the empty reply", () -> "No Previous Order".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("the list to empty", () -> list.getChildCount() == 0);
    }

    /** Puts a CB order of today, with its lot, straight into the stand-in, and gives its date. */
    private static String order(String farmerId, String phone, String lot) {
        String today = backend.startDay.format(Backend.DMY);
        Map<String, String> row = new LinkedHashMap<>();
        // Keys and values alternate, 12 pairs in all; the order id is built from the farmer id,
        // giving "ORFA0701" for the first test.
        String[] columns = {"farmer_id", farmerId, "farmer_phone", phone, "order_id", "OR" + farmerId, "order_date", today,
                "order_quantity", "2", "order_confirm", "1", "lot_number", lot, "indent_moult", "1", "indent_type", "CB",
                "category", "Farmers", "chawki_id", "NULL", "requestDate", today};
        // The loop steps by two, pairing each key with the value that follows it.
        for (int i = 0; i < columns.length; i += 2) row.put(columns[i], columns[i + 1]);
        backend.insert("orders", row);
        return today;
    }

    /** Home's complaint button, as the farmer taps it: the complaint form. */
    private static View openForm(MainActivity main) {
        // The complaint button on the home screen replaces the container's fragment with the form.
        screen(main).getView().findViewById(R.id.complaint).performClick();
        assertEquals(Fragment_Complaint.class, screen(main).getClass());
        return screen(main).getView();
    }

    /** Picks the first purchase date, a stage and one complaint of that stage's checklist. */
    private static void fillIn(View form, int stage, int complaint) {
        // The stage must be picked before tick, since the checklist offers that stage's
        // complaints.
        pick(form.findViewById(R.id.purchasedata), 0);
        pick(form.findViewById(R.id.stageoflarvae), stage);
        tick(form, complaint);
    }

    /** Opens the complaint checklist, ticks one box and continues. */
    private static void tick(View form, int complaint) {
        form.findViewById(R.id.registercomplaint).performClick();
        AlertDialog checklist = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) ((LinearLayout) checklist.findViewById(R.id.linearMain)).getChildAt(complaint)).performClick();
        // Continue closes the checklist and keeps the ticked box for the submit.
        checklist.findViewById(R.id.cardViewContinue).performClick();
    }
}

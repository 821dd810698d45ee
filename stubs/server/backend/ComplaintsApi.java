/*
 * Part of the backend stand-in (see Backend): complaints: table "complaints" (farmer_id,
 * farmer_phone, purchase_date, lotnumber, qty, stageoflarvae, complaint, image1..3 as a path under
 * the base URL or "NULL", admin_replay, contactNo, contactName, chawki_id, requestDate).
 */
package backend;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ComplaintsApi {
    /** The reply text of a complaint that the admin has not answered yet, which the app tests for. */
    static final String NOT_REPLIED = "Not Yet Replayed";
    static final String[] REQUIRED = {"farmer_id", "farmer_phone", "date", "lotno", "qty", "stageoflarvae", "complaint", "requestDate"};
    static final String[] COLUMNS = {"id", "farmer_id", "farmer_phone", "purchase_date", "lotnumber", "stageoflarvae", "complaint",
            "admin_replay", "contactNo", "contactName", "image1", "image2", "image3"};

    static void register(Backend b) {
        b.on("register_complaints.php", p -> registerComplaint(b, p));
        b.on("Fetch_Complaint_by_farmer_id.php", p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> c : b.table("complaints")) if (String.valueOf(p.get("farmer_id")).equals(c.get("farmer_id"))) rows.add(c);
            return Backend.data(rows, COLUMNS);
        });
    }

    /**
     * "1" stored; "0" with the reason when a field is missing or unreadable, the farmer is unknown or
     * the date is not one of his orders' dates; "2" when the farmer already complained within 24 hours.
     */
    static String registerComplaint(Backend b, Map<String, String> p) {
        for (String field : REQUIRED) if (Backend.blank(p.get(field))) return Backend.json("success", "0", "message", "Please fill " + field);
        if (b.find("farmers", "farmer_id", p.get("farmer_id")) == null) return Backend.json("success", "0", "message", "No farmer with this ID");
        boolean bought = false;
        for (Map<String, String> order : b.table("orders")) {
            bought |= p.get("farmer_id").equals(order.get("farmer_id")) && p.get("date").equals(order.get("order_date"));
        }
        if (!bought) return Backend.json("success", "0", "message", "Please select a purchase date of your orders");
        LocalDate day;
        try {
            day = LocalDate.parse(p.get("requestDate"));
        } catch (DateTimeParseException e) {
            return Backend.json("success", "0", "message", "The request date must be yyyy-MM-dd");
        }
        for (int i = 1; i <= 3; i++) {
            try {
                if (!Backend.blank(p.get("image" + i))) Base64.getMimeDecoder().decode(p.get("image" + i));
            } catch (IllegalArgumentException e) {
                return Backend.json("success", "0", "message", "Photo " + i + " could not be read");
            }
        }
        for (Map<String, String> c : b.table("complaints")) {
            // The app sends only the day of the request, so "within 24 hours" is the same day.
            if (p.get("farmer_id").equals(c.get("farmer_id")) && day.toString().equals(c.get("requestDate"))) {
                return Backend.json("success", "2", "message", "Sorry! You have already made a complaint today, so please try again after 24 hours.");
            }
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("farmer_id", p.get("farmer_id"));
        row.put("farmer_phone", p.get("farmer_phone"));
        row.put("purchase_date", p.get("date"));
        row.put("lotnumber", p.get("lotno"));
        row.put("qty", p.get("qty"));
        row.put("stageoflarvae", p.get("stageoflarvae"));
        row.put("complaint", p.get("complaint"));
        for (int i = 1; i <= 3; i++) row.put("image" + i, b.saveImage(p.get("image" + i), p.get("image" + i + "Name")));
        row.put("admin_replay", NOT_REPLIED);
        row.put("contactNo", "");
        row.put("contactName", "");
        row.put("chawki_id", Backend.blank(p.get("chawki_id")) ? "NULL" : p.get("chawki_id"));
        row.put("requestDate", p.get("requestDate"));
        b.insert("complaints", row);
        return Backend.json("success", "1", "message", "Complaint registered successfully");
    }
}

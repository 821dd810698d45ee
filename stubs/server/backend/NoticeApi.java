/*
 * Part of the backend stand-in (see Backend): the farmer's notifications (table "notifications": farmer_id, title, body, page, latest YES/NO) and profile.
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class NoticeApi {
    /** The profile fields that an update must fill, as the app sends them. */
    static final String[] PROFILE_FIELDS = {"name", "phone", "fathername", "village", "taluk", "district", "pincode", "fcategory"};

    static void register(Backend b) {
        b.on("fetch_notification_by_farmer_id.php", p -> {
            List<Map<String, String>> rows = notifications(b, p.get("farmer_id"), false);
            String reply = Backend.data(rows, "id", "farmer_id", "title", "body", "page", "latest");
            for (Map<String, String> row : rows) row.put("latest", "NO");
            return reply;
        });
        b.on("noti_latest_to_no_farmer.php", p -> String.valueOf(notifications(b, p.get("farmer_id"), true).size()));
        b.on("deleteNotification.php", p -> {
            Map<String, String> row = b.find("notifications", "id", p.get("id"));
            if (row == null) return Backend.json("success", "0", "message", "Notification not found");
            b.table("notifications").remove(row);
            return Backend.json("success", "1", "message", "Notification deleted");
        });
        b.on("updatefarmerdata.php", p -> update(b, p, true));
        b.on("updatefarmerdatawithoutimage.php", p -> update(b, p, false));
    }

    /** The farmer's notifications, newest first; only the new ones (latest YES) if asked. */
    static List<Map<String, String>> notifications(Backend b, String farmerId, boolean onlyNew) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : b.table("notifications")) {
            if (String.valueOf(farmerId).equals(row.get("farmer_id")) && (!onlyNew || "YES".equals(row.get("latest")))) rows.add(0, row);
        }
        return rows;
    }

    /** Updates the stored farmer from the profile form; a blank survey centre keeps the stored one. */
    static String update(Backend b, Map<String, String> p, boolean withImage) {
        Map<String, String> farmer = b.find("farmers", "farmer_id", p.get("farmer_id"));
        if (farmer == null) return Backend.json("success", "0", "message", "No farmer found");
        for (String field : PROFILE_FIELDS) {
            if (Backend.blank(p.get(field))) return Backend.json("success", "0", "message", "Please fill " + (field.equals("fcategory") ? "category" : field));
        }
        if (withImage && Backend.blank(p.get("imageprofile"))) return Backend.json("success", "0", "message", "Please choose a photo");
        Map<String, String> other = b.find("farmers", "phone", p.get("phone"));
        if (other != null && other != farmer) return Backend.json("success", "0", "message", "This phone number is already registered");
        for (String field : PROFILE_FIELDS) farmer.put(field.equals("fcategory") ? "category" : field, p.get(field));
        if (!Backend.blank(p.get("survey_center"))) farmer.put("surveycenter", p.get("survey_center"));
        if (withImage) farmer.put("image", b.saveImage(p.get("imageprofile"), "profile_" + farmer.get("farmer_id")));
        return Backend.json("success", "1", "message", "Farmer data updated");
    }
}

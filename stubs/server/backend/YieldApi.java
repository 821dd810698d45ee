/*
 * Part of the backend stand-in (see Backend): cocoon sales: table "sales".
 */
package backend;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class YieldApi {
    /** The columns that the sold-details lists answer with, "quantity" being the stored "qty". */
    static final String[] SOLD_COLUMNS = {"id", "farmer_id", "farmer_phone", "sold_date", "good_coc", "fizmy_coc", "total_yield_kg",
            "image1", "image2", "image3", "rate_per_kg", "total_amt", "purchase_date", "quantity", "lot_no"};

    static void register(Backend b) {
        b.on("sold_detail_store.php", p -> store(b, p));
        b.on("fatch_sold_details.php", p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> sale : b.table("sales")) if (sale.get("farmer_id").equals(p.get("farmer_id"))) rows.add(sale);
            return Backend.data(rows, SOLD_COLUMNS);
        });
    }

    /**
     * Stores a sale: "0" when a field is missing or not a date or number, "2" when the farmer has
     * already sent one on this request date, else "1".
     */
    static String store(Backend b, Map<String, String> p) {
        if (Backend.blank(p.get("farmer_id"))) return Backend.json("success", "0", "message", "Farmer ID is missing");
        if (!date(p.get("sold_date"))) return Backend.json("success", "0", "message", "Please select the sold date");
        if (p.containsKey("purchase_date") && !date(p.get("purchase_date"))) return Backend.json("success", "0", "message", "Please select the purchase date");
        for (String field : new String[]{"good_coc", "fizmy_coc", "total_yield_kg", "rate_per_kg", "total_amt"}) {
            if (Backend.blank(p.get(field)) || !p.get(field).trim().matches("\\d+(\\.\\d+)?")) return Backend.json("success", "0", "message", "Please enter " + field + " as a number");
        }
        String requestDate = Backend.blank(p.get("requestDate")) ? LocalDate.now().toString() : p.get("requestDate");
        for (Map<String, String> sale : b.table("sales")) {
            if (sale.get("farmer_id").equals(p.get("farmer_id")) && sale.get("requestDate").equals(requestDate)) {
                return Backend.json("success", "2", "message", "Sorry! You have already submitted sold details today, so try again after 24 hours");
            }
        }
        Map<String, String> sale = new LinkedHashMap<>();
        for (String field : new String[]{"farmer_id", "farmer_phone", "sold_date", "good_coc", "fizmy_coc", "total_yield_kg", "rate_per_kg", "total_amt", "purchase_date"}) {
            sale.put(field, p.getOrDefault(field, ""));
        }
        sale.put("quantity", p.getOrDefault("qty", ""));
        sale.put("lot_no", p.getOrDefault("lot_no", ""));
        for (int i = 1; i <= 3; i++) sale.put("image" + i, b.saveImage(p.get("image" + i), p.get("image" + i + "Name")));
        sale.put("chawki_id", Backend.blank(p.get("chawki_id")) ? "NULL" : p.get("chawki_id"));
        sale.put("requestDate", requestDate);
        b.insert("sales", sale);
        return Backend.json("success", "1", "message", "Sold details submitted successfully");
    }

    private static boolean date(String value) {
        try {
            LocalDate.parse(String.valueOf(value).trim(), Backend.DMY);
            return true;
        } catch (DateTimeParseException e) {
            return false;
        }
    }
}

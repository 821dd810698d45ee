/*
 * Part of the backend stand-in (see Backend): egg lots and orders. Table "lots" (type CB/BV,
 * moult, date dd-MM-yyyy, quantity, lot_number) is seeded; table "orders" holds farmer_id,
 * farmer_phone, order_id, order_date, order_quantity, order_confirm, lot_number, indent_moult,
 * indent_type, category, chawki_id ("NULL" unless an agent placed it), requestDate; table
 * "order_history" holds the delivery entries of an order (order_id, date, qty), the latest last.
 */
package backend;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class OrdersApi {

    static void register(Backend b) {
        b.on("get_farmer_purchase_date.php", p -> purchaseDates(b, p.get("farmer_id"), "CB"));
        b.on("get_farmer_purchase_date_bv.php", p -> purchaseDates(b, p.get("farmer_id"), "BV"));
        for (String type : new String[]{"CB", "BV"}) {
            String t = type.toLowerCase();
            b.on("fetch" + t + "data.php", p -> lots(b, type, p.get("moultnumber"), p.get("currentDate")));
            b.on("store_" + t + "_order.php", p -> store(b, type, p));
        }
        b.on("fetch_order_by_framer_id.php", p -> orders(b, p.get("farmer_id"), "CB"));
        b.on("fetch_bv_orders_by_farmer_id.php", p -> orders(b, p.get("farmer_id"), "BV"));
        b.on("get_order_id_history.php", p -> history(b, p.get("order_id"), p.get("farmer_id"), "CB"));
        b.on("get_bv_order_id_history.php", p -> history(b, p.get("order_id"), p.get("farmer_id"), "BV"));
    }

    /** The farmer's orders of a type as date#qty#lot@... (no lot while none is allotted), or NONE. */
    static String purchaseDates(Backend b, String farmerId, String type) {
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> order : b.table("orders")) {
            if (order.get("farmer_id").equals(farmerId) && order.get("indent_type").equals(type)) {
                sb.append(sb.length() > 0 ? "@" : "").append(order.get("order_date")).append('#')
                        .append(order.get("order_quantity"));
                if (!Backend.blank(order.get("lot_number"))) sb.append('#').append(order.get("lot_number"));
            }
        }
        return sb.length() == 0 ? "NONE" : sb.toString();
    }

    /** The lots of a type and moult dated on or after the day given as yyyy-MM-dd, as id#date#qty@..., or NONE. */
    static String lots(Backend b, String type, String moult, String currentDate) {
        LocalDate from = day(currentDate);
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> lot : b.table("lots")) {
            if (from != null && lot.get("type").equals(type) && lot.get("moult").equals(moult)
                    && !LocalDate.parse(lot.get("date"), Backend.DMY).isBefore(from)) found.add(lot);
        }
        found.sort((x, y) -> LocalDate.parse(x.get("date"), Backend.DMY).compareTo(LocalDate.parse(y.get("date"), Backend.DMY)));
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> lot : found) {
            sb.append(sb.length() > 0 ? "@" : "").append(lot.get("id")).append('#').append(lot.get("date")).append('#').append(lot.get("quantity"));
        }
        return sb.length() == 0 ? "NONE" : sb.toString();
    }

    /**
     * Stores an order of a type on the lot of its moult and date: "0" on bad input, "2" when the
     * farmer already ordered that type within 24 hours (by the requestDate the app sends), "4"
     * with the quantity left when the lot has less than asked; else the quantity comes off the
     * lot, the order is stored "Not Confirmed" with a first delivery entry (and the agent who
     * placed it, if one did), and "1".
     */
    static String store(Backend b, String type, Map<String, String> p) {
        String farmerId = p.get("farmer_id"), orderId = p.get("order_id"), date = p.get("order_date");
        String moult = p.get("indent_moult"), qty = p.get("order_quantity");
        LocalDate today = day(p.get("currentDate"));
        if (Backend.blank(farmerId, orderId, date, moult) || today == null) return Backend.json("success", "0", "message", "Order details are missing");
        int asked;
        try {
            asked = Integer.parseInt(qty.trim());
        } catch (RuntimeException e) {
            asked = 0;
        }
        if (asked <= 0) return Backend.json("success", "0", "message", "Please enter a valid quantity");
        for (Map<String, String> order : b.table("orders")) {
            LocalDate placed = day(order.get("requestDate"));
            if (order.get("farmer_id").equals(farmerId) && order.get("indent_type").equals(type)
                    && placed != null && placed.plusDays(1).isAfter(today)) {
                return Backend.json("success", "2", "message", "You have already placed a " + type + " order. Please try again after 24 hours");
            }
        }
        Map<String, String> lot = null;
        for (Map<String, String> l : b.table("lots")) {
            if (l.get("type").equals(type) && l.get("moult").equals(moult) && l.get("date").equals(date)) lot = l;
        }
        if (lot == null) return Backend.json("success", "0", "message", "No " + type + " lot on " + date);
        int left = Integer.parseInt(lot.get("quantity"));
        if (asked > left) return Backend.json("success", "4", "message", "Only " + left + " available on " + date, "quantity", String.valueOf(left));
        lot.put("quantity", String.valueOf(left - asked));
        Map<String, String> order = new LinkedHashMap<>();
        order.put("farmer_id", farmerId);
        order.put("farmer_phone", p.get("phone"));
        order.put("order_id", orderId);
        order.put("order_date", date);
        order.put("order_quantity", String.valueOf(asked));
        order.put("order_confirm", "Not Confirmed");
        order.put("lot_number", lot.get("lot_number"));
        order.put("indent_moult", moult);
        order.put("indent_type", type);
        order.put("category", p.get("category"));
        order.put("chawki_id", Backend.blank(p.get("chawki_id")) ? "NULL" : p.get("chawki_id"));
        order.put("requestDate", p.get("currentDate"));
        b.insert("orders", order);
        Map<String, String> entry = new LinkedHashMap<>();
        entry.put("order_id", orderId);
        entry.put("date", date);
        entry.put("qty", String.valueOf(asked));
        b.insert("order_history", entry);
        return Backend.json("success", "1", "message", "Your " + type + " order is placed");
    }

    /** The farmer's orders of a type, oldest first, as order_id#status#moult@..., or NONE. */
    static String orders(Backend b, String farmerId, String type) {
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> order : b.table("orders")) {
            if (order.get("farmer_id").equals(farmerId) && order.get("indent_type").equals(type)) {
                sb.append(sb.length() > 0 ? "@" : "").append(order.get("order_id")).append('#')
                        .append(order.get("order_confirm")).append('#').append(order.get("indent_moult"));
            }
        }
        return sb.length() == 0 ? "NONE" : sb.toString();
    }

    /** The delivery entries of the farmer's order, the current one first, as date#qty@...; empty when none. */
    static String history(Backend b, String orderId, String farmerId, String type) {
        boolean own = false;
        for (Map<String, String> order : b.table("orders")) {
            own |= order.get("order_id").equals(orderId) && order.get("farmer_id").equals(farmerId) && order.get("indent_type").equals(type);
        }
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> entry : b.table("order_history")) {
            if (own && entry.get("order_id").equals(orderId)) {
                sb.insert(0, entry.get("date") + "#" + entry.get("qty") + (sb.length() > 0 ? "@" : ""));
            }
        }
        return sb.toString();
    }

    /** A day sent as yyyy-MM-dd, or null. */
    private static LocalDate day(String yyyyMMdd) {
        try {
            return LocalDate.parse(yyyyMMdd);
        } catch (DateTimeParseException | NullPointerException e) {
            return null;
        }
    }
}

/*
 * Part of the backend stand-in (see Backend): egg lots and orders. Table "lots" (type CB/BV,
 * moult, date dd-MM-yyyy, quantity, lot_number) is seeded; table "orders" holds farmer_id,
 * farmer_phone, order_id, order_date, order_quantity, order_confirm, lot_number, indent_moult,
 * indent_type, category, chawki_id ("NULL" unless an agent placed it), requestDate.
 */
package backend;

import java.util.Map;

class OrdersApi {

    static void register(Backend b) {
        b.on("get_farmer_purchase_date.php", p -> purchaseDates(b, p.get("farmer_id"), "CB"));
        b.on("get_farmer_purchase_date_bv.php", p -> purchaseDates(b, p.get("farmer_id"), "BV"));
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
}

/*
 * Part of the backend stand-in (see Backend): what an agent does for a farmer picked by phone,
 * and the lists that tell a farmer's own records from those an agent filed ("NULL" and
 * "chawki_agent" in the flag the app sends).
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AgentApi {

    static void register(Backend b) {
        b.on("fetch_phone_auto_complete.php", p -> {
            StringBuilder sb = new StringBuilder();
            for (Map<String, String> farmer : b.table("farmers")) {
                if (farmer.get("phone").startsWith(p.getOrDefault("phone", ""))) sb.append(sb.length() > 0 ? "#" : "").append(farmer.get("phone"));
            }
            return sb.length() == 0 ? "NONE" : sb.toString();
        });
        b.on("getfarmerdatafor_admin_manual.php", p -> {
            Map<String, String> f = b.find("farmers", "phone", p.get("phoneno"));
            if (f == null) f = new LinkedHashMap<>();
            return Backend.json("success", f.isEmpty() ? "0" : "1", "message", f.isEmpty() ? "No farmer with this phone number" : "Farmer data",
                    "farmername", f.getOrDefault("name", ""), "farmerid", f.getOrDefault("farmer_id", ""),
                    "farmerfathername", f.getOrDefault("fathername", ""), "farmervillagename", f.getOrDefault("village", ""),
                    "farmertalukname", f.getOrDefault("taluk", ""), "farmerdistrictname", f.getOrDefault("district", ""),
                    "farmerpincode", f.getOrDefault("pincode", ""), "farmercategory", f.getOrDefault("category", ""));
        });
        b.on("fetch_cb_data.php", p -> lots(b, "CB", p.get("moult")));
        b.on("fetch_bv_data.php", p -> lots(b, "BV", p.get("moult")));
        b.on("store_cb_orders_manual.php", p -> OrdersApi.store(b, "CB", p));
        b.on("store_bv_orders_manual.php", p -> OrdersApi.store(b, "BV", p));
        b.on("order_confirm_notification_to_farmer.php", p -> {
            if (Backend.blank(p.get("farmer_id"), p.get("title"))) return Backend.json("success", "0", "message", "Farmer and title are required");
            Map<String, String> notification = new LinkedHashMap<>();
            for (String key : new String[]{"farmer_id", "title", "body", "page"}) notification.put(key, p.getOrDefault(key, ""));
            notification.put("latest", "YES");
            b.insert("notifications", notification);
            return Backend.json("success", "1", "message", "Notification sent");
        });
        b.on("getFarmerOrders.php", p -> Backend.data(mine(b, "orders", p.get("farmer_id"), p.get("chawki_agent")),
                "id", "farmer_id", "farmer_phone", "order_id", "order_date", "order_quantity", "order_confirm", "lot_number", "indent_moult", "indent_type"));
        b.on("getAgentFarmerComplaint.php", p -> Backend.data(mine(b, "complaints", p.get("farmer_id"), p.get("user_type")), ComplaintsApi.COLUMNS));
        b.on("getSoldDetails.php", p -> Backend.data(mine(b, "sales", p.get("farmer_id"), p.get("chawki_agent")), YieldApi.SOLD_COLUMNS));
    }

    /** The lots of a type and moult as id#date#qty#lot@..., or an empty body when there are none. */
    private static String lots(Backend b, String type, String moult) {
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> lot : b.table("lots")) {
            if (lot.get("type").equals(type) && lot.get("moult").equals(moult)) {
                sb.append(sb.length() > 0 ? "@" : "").append(lot.get("id")).append('#').append(lot.get("date")).append('#')
                        .append(lot.get("quantity")).append('#').append(lot.get("lot_number"));
            }
        }
        return sb.toString();
    }

    /** The rows of the farmer's own ("NULL") or, for "chawki_agent", those the user filed for farmers. */
    private static List<Map<String, String>> mine(Backend b, String table, String id, String flag) {
        String column = "chawki_agent".equals(flag) ? "chawki_id" : "farmer_id";
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : b.table(table)) if (row.getOrDefault(column, "").equals(id)) rows.add(row);
        return rows;
    }
}

/*
 * Part of the backend stand-in (see Backend): farmers' accounts, logging in and their data, the
 * survey centres and site settings that registration reads, and a stand-in for the SMS gateway
 * (fast2sms, GET /dev/bulkV2) that GetOPT sends the one-time code through.
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

class AuthApi {
    static final String[] FARMER_FIELDS = {"name", "phone", "fathername", "village", "taluk", "district", "pincode", "category", "surveycenter", "adharnumber"};

    static void register(Backend b) {
        b.on("login.php", p -> {
            Map<String, String> farmer = b.find("farmers", "phone", p.get("phone"));
            if (farmer == null) return Backend.json("success", "0", "message", "This phone number is not registered", "id", "", "farmerid", "", "farmername", "");
            return Backend.json("success", "1", "message", "Login successful", "id", farmer.get("id"), "farmerid", farmer.get("farmer_id"), "farmername", farmer.get("name"));
        });
        b.on("register.php", p -> {
            if (Backend.blank(p.get("farmer_id"))) return Backend.json("success", "0", "message", "Farmer ID is missing");
            for (String field : FARMER_FIELDS) if (Backend.blank(p.get(field))) return Backend.json("success", "0", "message", "Please fill " + field);
            if (b.find("farmers", "phone", p.get("phone")) != null) return Backend.json("success", "3", "message", "This phone number is already registered");
            if (b.find("farmers", "farmer_id", p.get("farmer_id")) != null) return Backend.json("success", "3", "message", "This farmer ID is taken, please try again");
            Map<String, String> farmer = new LinkedHashMap<>();
            farmer.put("farmer_id", p.get("farmer_id"));
            farmer.put("reg_id", p.get("reg_id"));
            for (String field : FARMER_FIELDS) farmer.put(field, p.get(field));
            farmer.put("image", "farmerDefault.png");
            b.insert("farmers", farmer);
            return Backend.json("success", "1", "message", "Registered successfully");
        });
        b.on("get_servey_center_list.php", p -> {
            StringBuilder sb = new StringBuilder();
            for (Map<String, String> centre : b.table("centres")) sb.append(sb.length() > 0 ? "@" : "").append(centre.get("id")).append('#').append(centre.get("name"));
            return sb.length() > 0 ? sb.toString() : "NONE";
        });
        b.on("get_site_settings.php", p -> Backend.json("apikey", b.settings.getOrDefault("apikey", ""), "sender", b.settings.getOrDefault("sender", "")));
        // The gateway's own path, outside /api/: the key and sender must be the account's, and the
        // last message to each number is kept (for DLT the template's values, else the text).
        b.on("/dev/bulkV2", p -> {
            if (!String.valueOf(p.get("authorization")).equals(b.settings.get("apikey"))) return Backend.json("return", "false", "message", "Invalid Authentication, Check Authorization Key");
            if (!String.valueOf(p.get("sender_id")).equals(b.settings.get("sender"))) return Backend.json("return", "false", "message", "Invalid Sender ID");
            if (Backend.blank(p.get("numbers"))) return Backend.json("return", "false", "message", "Invalid Numbers");
            String text = "dlt".equals(p.get("route")) ? p.get("variables_values") : p.get("message");
            for (String number : p.get("numbers").split(",")) b.sms.put(number.trim(), text);
            return Backend.json("return", "true", "message", "SMS sent successfully.");
        });
        b.on("getfarmerdata.php", p -> {
            Map<String, String> f = b.find("farmers", "farmer_id", p.get("farmerid"));
            if (f == null) f = new LinkedHashMap<>();
            String image = f.getOrDefault("image", "farmerDefault.png");
            return Backend.json("success", f.isEmpty() ? "0" : "1", "message", f.isEmpty() ? "No farmer found" : "Farmer data",
                    "farmername", f.getOrDefault("name", ""), "farmerphone", f.getOrDefault("phone", ""),
                    "farmerfathername", f.getOrDefault("fathername", ""), "farmervillagename", f.getOrDefault("village", ""),
                    "farmertalukname", f.getOrDefault("taluk", ""), "farmerdistrictname", f.getOrDefault("district", ""),
                    "farmerpincode", f.getOrDefault("pincode", ""), "farmercategory", f.getOrDefault("category", ""),
                    "farmerimage", image.equals("farmerDefault.png") ? image : b.baseUrl() + image,
                    "surveycenter", f.getOrDefault("surveycenter", ""));
        });
    }
}

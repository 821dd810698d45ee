/*
 * Part of the backend stand-in (see Backend): farmers' accounts, logging in and their data.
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

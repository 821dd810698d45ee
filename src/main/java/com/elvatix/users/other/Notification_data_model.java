/*
 * Holds one notification entry with id, farmer id, title, body, page and latest, all as strings
 * set once by the constructor and read through getters; the package-access fields are also
 * reachable directly within this package.
 */
package com.elvatix.users.other;

public class Notification_data_model {
    String id;
    String farmer_id;
    String title;
    String body;
    String page;
    String latest;

    public Notification_data_model(String id, String farmer_id, String title, String body, String page, String latest) {
        this.id = id;
        this.farmer_id = farmer_id;
        this.title = title;
        this.body = body;
        this.page = page;
        this.latest = latest;
    }

    public String getId() {
        return id;
    }

    public String getFarmer_id() {
        return farmer_id;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getPage() {
        return page;
    }

    public String getLatest() {
        return latest;
    }
}

/*
 * Pairs a delivery date with an order quantity, both stored as the strings given and exposed only
 * through getters, so neither changes after construction.
 */
package com.elvatix.users.other;

public class CB_order_history_datamodel {

    private String udeliverydate;
    private String uorderquantity;

    public CB_order_history_datamodel(String udeliverydate, String uorderquantity) {
        this.udeliverydate = udeliverydate;
        this.uorderquantity = uorderquantity;
    }

    public String getUdeliverydate() {
        return udeliverydate;
    }

    public String getUorderquantity() {
        return uorderquantity;
    }
}

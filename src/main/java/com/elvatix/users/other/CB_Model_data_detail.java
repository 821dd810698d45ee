/*
 * Holds one record of date, order quantity and lot number as plain strings, field for field like
 * BV_Model_data_detail; with private fields and getters only, its values stay as passed in.
 */
package com.elvatix.users.other;

public class CB_Model_data_detail {

    private String dateavaible;
    private String orderquantity;
    private String lotnumber;

    public CB_Model_data_detail(String dateavaible, String orderquantity, String lotnumber) {
        this.dateavaible = dateavaible;
        this.orderquantity = orderquantity;
        this.lotnumber = lotnumber;
    }

    public String getDateavaible() {
        return dateavaible;
    }

    public String getOrderquantity() {
        return orderquantity;
    }


    public String getLotnumber() {
        return lotnumber;
    }
}

/*
 * Holds one record of date, order quantity and lot number as the strings given; the fields are
 * private with getters only, so a record never changes after construction.
 */
package com.elvatix.users.other;

public class BV_Model_data_detail {

    private String dateavaible;
    private String orderquantity;
    private String lotnumber;

    public BV_Model_data_detail(String dateavaible, String orderquantity, String lotnumber) {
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

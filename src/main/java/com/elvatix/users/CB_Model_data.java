/*
 * Immutable pair of strings, an availability date and an order quantity, both kept as text with no
 * parsing or checking.
 */
package com.elvatix.users;

public class CB_Model_data {
    private String dateavaible;
    private String orderquantity;

    public CB_Model_data(String dateavaible, String orderquantity) {
        this.dateavaible = dateavaible;
        this.orderquantity = orderquantity;
    }

    public String getDateavaible() {
        return this.dateavaible;
    }

    public String getOrderquantity() {
        return this.orderquantity;
    }
}

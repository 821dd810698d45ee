/*
 * Immutable holder for four order strings: order id, confirmation text, button label and moult
 * number, passed to the constructor in that order. The fields are package-private, so code in the
 * same package can read them without the getters.
 */
package com.elvatix.users;

public class BVOrder_data_model {
    String buttontext;
    String moultno;
    String orderconfirm;
    String orderid;

    public BVOrder_data_model(String orderid, String orderconfirm, String buttontext, String moultno) {
        this.orderid = orderid;
        this.orderconfirm = orderconfirm;
        this.buttontext = buttontext;
        this.moultno = moultno;
    }

    public String getOrderid() {
        return this.orderid;
    }

    public String getOrderconfirm() {
        return this.orderconfirm;
    }

    public String getButtontext() {
        return this.buttontext;
    }

    public String getMoultno() {
        return this.moultno;
    }
}

/*
 * Immutable holder with the same four string fields and constructor order as BVOrder_data_model:
 * order id, confirmation text, button label and moult number. The two are separate types, so one
 * cannot be passed where the other is expected.
 */
package com.elvatix.users;

public class Order_data_model {
    String buttontext;
    String moultno;
    String orderconfirm;
    String orderid;

    public Order_data_model(String orderid, String orderconfirm, String buttontext, String moultno) {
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

/*
 * Holds one order record: a numeric id plus farmer id and phone, order id, date, quantity,
 * confirmation, lot number, indent moult and indent type, all kept as strings. The fields are
 * private and there are no setters, so a record is fixed once built.
 */
package com.elvatix.users.other;

public class OrderData  {

    private int id;
    private String farmer_id ;
    private String farmer_phone ;
    private String order_id  ;
    private String order_date;
    private String order_quantity ;
    private String order_confirm  ;
    private String lot_number ;
    private String indent_moult ;
    private String indent_type ;

    /**
     * Ten positional arguments, nine of them strings in a row, so swapping two (for example
     * order_date and order_quantity) still compiles; callers must keep this exact order.
     */
    public OrderData(int id, String farmer_id, String farmer_phone, String order_id, String order_date, String order_quantity, String order_confirm, String lot_number, String indent_moult, String indent_type) {
        this.id = id;
        this.farmer_id = farmer_id;
        this.farmer_phone = farmer_phone;
        this.order_id = order_id;
        this.order_date = order_date;
        this.order_quantity = order_quantity;
        this.order_confirm = order_confirm;
        this.lot_number = lot_number;
        this.indent_moult = indent_moult;
        this.indent_type = indent_type;
    }

    public int getId() {
        return id;
    }

    public String getFarmer_id() {
        return farmer_id;
    }

    public String getFarmer_phone() {
        return farmer_phone;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_date() {
        return order_date;
    }

    public String getOrder_quantity() {
        return order_quantity;
    }

    public String getOrder_confirm() {
        return order_confirm;
    }

    public String getLot_number() {
        return lot_number;
    }

    public String getIndent_moult() {
        return indent_moult;
    }

    public String getIndent_type() {
        return indent_type;
    }

}

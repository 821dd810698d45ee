/*
 * Immutable record with an integer id and twelve string values, or thirteen when a phone number is
 * given: dates, yield, rate, total amount, up to three image references, quantity, lot number and
 * others. Every value except id is held as a String, so callers must parse any numbers themselves.
 * The two constructors differ only in the trailing phone argument.
 */
package com.elvatix.users;

public class Model {

    private int id;
    private String date;
    private String fizmycoc;
    private String goodcoc;
    private String image1;
    private String image2;
    private String image3;
    private String lotNo;
    private String phone;
    private String purchaseDate;
    private String quantity;
    private String ratekg;
    private String totalamt;
    private String totalyield;

    /**
     * Leaves phone null, so getPhone returns null for objects built this way. The argument order
     * (goodcoc before fizmycoc) is not the field declaration order, and because most arguments are
     * Strings, a swap would compile without any warning.
     */
    public Model(int id, String date, String goodcoc, String fizmycoc, String totalyield, String ratekg, String totalamt, String image1, String image2, String image3, String purchaseDate, String quantity, String lotNo) {
        this.id = id;
        this.date = date;
        this.goodcoc = goodcoc;
        this.fizmycoc = fizmycoc;
        this.totalyield = totalyield;
        this.ratekg = ratekg;
        this.totalamt = totalamt;
        this.image1 = image1;
        this.image2 = image2;
        this.image3 = image3;
        this.purchaseDate = purchaseDate;
        this.quantity = quantity;
        this.lotNo = lotNo;
    }

    /**
     * Same assignments as the other constructor, plus phone taken from the last argument.
     */
    public Model(int id, String date, String goodcoc, String fizmycoc, String totalyield, String ratekg, String totalamt, String image1, String image2, String image3, String purchaseDate, String quantity, String lotNo, String phone) {
        this.id = id;
        this.date = date;
        this.goodcoc = goodcoc;
        this.fizmycoc = fizmycoc;
        this.totalyield = totalyield;
        this.ratekg = ratekg;
        this.totalamt = totalamt;
        this.image1 = image1;
        this.image2 = image2;
        this.image3 = image3;
        this.purchaseDate = purchaseDate;
        this.quantity = quantity;
        this.lotNo = lotNo;
        this.phone = phone;
    }

    public String getDate() {
        return this.date;
    }

    public String getGoodcoc() {
        return this.goodcoc;
    }

    public String getFizmycoc() {
        return this.fizmycoc;
    }

    public String getTotalyield() {
        return this.totalyield;
    }

    public String getRatekg() {
        return this.ratekg;
    }

    public String getTotalamt() {
        return this.totalamt;
    }

    public String getImage1() {
        return this.image1;
    }

    public String getImage2() {
        return this.image2;
    }

    public String getImage3() {
        return this.image3;
    }

    /**
     * id is the only int value, and nothing here checks that it is unique.
     */
    public int getId() {
        return this.id;
    }

    public String getPurchaseDate() {
        return this.purchaseDate;
    }

    public String getQuantity() {
        return this.quantity;
    }

    public String getLotNo() {
        return this.lotNo;
    }

    public String getPhone() {
        return this.phone;
    }
}

/*
 * Carries one complaint record: the farmer id and phone, the purchase date and lot number it
 * concerns, its stage, the complaint and reply texts, a contact name and number, and three image
 * strings. The constructor sets everything once, and only the reply and contact number have
 * setters. The fields have package access, so other classes in this package can also read or
 * assign them directly.
 */
package com.elvatix.users.other;

public class Complaint_data_model {

    int id;
    String farmerId;
    String farmer_phone;
    String purchase_date;
    String lotnumber;
    String stage;
    String complaint;
    String reply;
    String contactNO  ;
    String image1;
    String image2;
    String image3;
    String contactName;

    /**
     * Arguments are positional and mostly strings, so callers must pass them in this exact order;
     * contactName comes last, after the three images, not next to contactNO.
     */
    public Complaint_data_model(int id, String farmerId, String farmer_phone, String purchase_date, String lotnumber, String stage, String complaint, String reply, String contactNO, String image1, String image2, String image3,String contactName) {
        this.id = id;
        this.farmerId = farmerId;
        this.farmer_phone = farmer_phone;
        this.purchase_date = purchase_date;
        this.lotnumber = lotnumber;
        this.stage = stage;
        this.complaint = complaint;
        this.reply = reply;
        this.contactNO = contactNO;
        this.image1 = image1;
        this.image2 = image2;
        this.image3 = image3;
        this.contactName = contactName;
    }

    public String getPurchase_date() {
        return purchase_date;
    }

    public String getLotnumber() {
        return lotnumber;
    }

    public String getStage() {
        return stage;
    }

    public String getComplaint() {
        return complaint;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getContactNO() {
        return contactNO;
    }

    public void setContactNO(String contactNO) {
        this.contactNO = contactNO;
    }

    public String getFarmerId() {
        return farmerId;
    }

    public String getImage1() {
        return image1;
    }

    public String getImage2() {
        return image2;
    }

    public String getImage3() {
        return image3;
    }

    public String getContactName() {
        return contactName;
    }

    public String getFarmer_phone() {
        return farmer_phone;
    }

    public int getId() {
        return id;
    }

}

package apps.wm.saferides.hausco.model;

import java.io.Serializable;

/**
 * A gift card: one of the card designs offered for sale (name and price) or a card the user has
 * saved, as the server sends it. Serializable so it can be passed in an Intent.
 */
public class GiftCard implements Serializable {

    private String name;
    private double price;
    private String gift_card_id;
    private String sender_name;
    private String receiver_name;
    private String receiver_email;
    private String message;
    private String gift_values;
    private String no_of_gift;
    private String total_amount;

    public GiftCard(String name, double price) {
        this.name = name;
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public String getGift_card_id() {
        return gift_card_id;
    }

    public void setGift_card_id(String gift_card_id) {
        this.gift_card_id = gift_card_id;
    }

    public String getSender_name() {
        return sender_name;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public String getReceiver_email() {
        return receiver_email;
    }

    public String getMessage() {
        return message;
    }

    public String getGift_values() {
        return gift_values;
    }

    public String getNo_of_gift() {
        return no_of_gift;
    }

    public String getTotal_amount() {
        return total_amount;
    }
}

// Stand-in for the store's billing SDK, which can't be had: an item of the store's catalogue.
package com.solsalor.sdk.billing;

public class Item {

    private final String id;
    private final ItemType type;
    private final String title;
    private final String description;
    private final String price;
    private final Long priceAmountMicros;
    private final String priceCurrencyCode;

    public Item(String id, ItemType type, String title, String description, String price, Long priceAmountMicros, String priceCurrencyCode) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.description = description;
        this.price = price;
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getId() {
        return id;
    }

    public ItemType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public Long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }
}

package com.zallarix.googleplay.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's listing as the Play Store's getSkuDetails returns it.
 */
public class SkuDetails {
    String itemType;
    String sku;
    String title;
    String price;
    long priceAmountMicros;
    String priceCurrencyCode;
    String description;

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        this.itemType = itemType;
        JSONObject o = new JSONObject(jsonSkuDetails);
        this.sku = o.optString("productId");
        this.title = o.optString("title");
        this.price = o.optString("price");
        this.priceAmountMicros = o.optLong("price_amount_micros");
        this.priceCurrencyCode = o.optString("price_currency_code");
        this.description = o.optString("description");
    }

    public String getSku() {
        return this.sku;
    }

    public String getTitle() {
        return this.title;
    }

    public String getPrice() {
        return this.price;
    }

    public long getPriceAmountMicros() {
        return this.priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return this.priceCurrencyCode;
    }

    public String getDescription() {
        return this.description;
    }
}

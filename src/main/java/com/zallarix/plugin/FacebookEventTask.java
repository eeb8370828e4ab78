/*
 * Translates an engine event name and a table of string parameters into a Facebook app event sent
 * through AnalyticsFacebook's eventLogger. Eight fixed names map onto standard fb_mobile_* events
 * or a purchase, each with its own parameter keys and plain, unprefixed values. Any other name
 * falls back to type-prefixed parameters and is logged under its own name, with a value to sum
 * when "valueToSum" is present. One try block covers every branch, so a missing key, a bad number
 * or a bad currency code drops the event and only logs the error.
 */
package com.zallarix.plugin;

import android.os.Bundle;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import org.evtevel.lib.Cocos2dxHelper;

class FacebookEventTask implements Runnable {
    final AnalyticsFacebook analytics;
    final String eventName;
    final Hashtable params;

    FacebookEventTask(AnalyticsFacebook analytics, String eventName, Hashtable params) {
        this.analytics = analytics;
        this.eventName = eventName;
        this.params = params;
    }

    public void run() {
        try {
            Bundle parameters = new Bundle();
            // The named events expect plain values such as "5", not the s/i/f/d prefixes used by
            // the generic branches below.
            if(this.eventName.equals("achieved_level")) {
                parameters.putString("fb_level", (String)this.params.get("level"));
                this.analytics.eventLogger.logEvent("fb_mobile_level_achieved", parameters);
            } else if(this.eventName.equals("activated_app")) {
                this.analytics.eventLogger.logEvent("fb_mobile_activate_app");
            } else if(this.eventName.equals("added_paymentinfo")) {
                // Only the exact string "1" counts as success, so "true" or "01" give 0. A missing
                // key throws a NullPointerException, which is caught below.
                parameters.putInt("fb_success", ((String)this.params.get("success")).equals("1")?1:0);
                this.analytics.eventLogger.logEvent("fb_mobile_add_payment_info", parameters);
            } else if(this.eventName.equals("purchased")) {
                // The amount is read from "num_items" and parsed as a double, so
                // "0.99" reaches BigDecimal as 0.99.
                double amount = Double.valueOf((String)this.params.get("num_items")).doubleValue();
                // Currency.getInstance needs an ISO 4217 code such as "USD"; an unknown or missing
                // code throws and the purchase is not logged.
                String currency = (String)this.params.get("currency");
                Bundle params = new Bundle();
                // Content details are added only when content_type is present together with
                // content_id or content. content_id is used when both are present, and without
                // content_type neither is sent.
                if(this.params.containsKey("content_type")) {
                    if(this.params.containsKey("content_id")) {
                        params.putString("fb_content_type", (String)this.params.get("content_type"));
                        params.putString("fb_content_id", (String)this.params.get("content_id"));
                    } else if(this.params.containsKey("content")) {
                        params.putString("fb_content_type", (String)this.params.get("content_type"));
                        params.putString("fb_content", (String)this.params.get("content"));
                    }
                }

                this.analytics.eventLogger.logPurchase(BigDecimal.valueOf(amount), Currency.getInstance(currency), params);
            } else if(this.eventName.equals("complete_registration")) {
                parameters.putString("fb_registration_method", (String)this.params.get("accountinfo"));
                this.analytics.eventLogger.logEvent("fb_mobile_complete_registration", parameters);
            } else if(this.eventName.equals("complete_tutorial")) {
                parameters.putString("fb_content_id", (String)this.params.get("content_id"));
                // Here success is parsed as an integer, so "1" gives 1, "0" gives 0 and a
                // non-number such as "yes" throws.
                parameters.putInt("fb_success", Integer.valueOf((String)this.params.get("success")).intValue());
                this.analytics.eventLogger.logEvent("fb_mobile_tutorial_completion", parameters);
            } else if(this.eventName.equals("initiated_checkout")) {
                parameters.putString("fb_content_id", (String)this.params.get("content_id"));
                parameters.putString("fb_content_type", (String)this.params.get("content_type"));
                parameters.putInt("fb_num_items", Integer.valueOf((String)this.params.get("num_items")).intValue());
                parameters.putInt("fb_payment_info_available", Integer.valueOf((String)this.params.get("paymentinfo_available")).intValue());
                parameters.putString("fb_currency", (String)this.params.get("currency"));
                // valueToSum is parsed as a double and passed as the event's summed value, so
                // "4.99" adds 4.99.
                this.analytics.eventLogger.logEvent("fb_mobile_initiated_checkout", Double.valueOf((String)this.params.get("valueToSum")).doubleValue(), parameters);
            } else if(this.eventName.equals("spent_credits")) {
                parameters.putString("fb_content_id", (String)this.params.get("content_id"));
                parameters.putString("fb_content_type", (String)this.params.get("content_type"));
                parameters.putString("fb_content", (String)this.params.get("content"));
                this.analytics.eventLogger.logEvent("fb_mobile_spent_credits", Double.valueOf((String)this.params.get("valueToSum")).doubleValue(), parameters);
            } else if(this.params.containsKey("valueToSum")) {
                // Each value carries a type prefix: s=String, i=int, f=float, d=double
                for (Map.Entry entry : (Set<Map.Entry>) this.params.entrySet()) {
                    // Example: "i3" becomes the int 3 and "ssword" becomes the string "sword". An
                    // empty value throws on substring and drops the whole event.
                    String value = (String)entry.getValue();
                    if(value.substring(0, 1).equals("s")) {
                        parameters.putString((String) entry.getKey(), value.substring(1));
                    } else if(value.substring(0, 1).equals("i")) {
                        parameters.putInt((String) entry.getKey(), Integer.valueOf(value.substring(1)));
                    } else if(value.substring(0, 1).equals("f")) {
                        parameters.putFloat((String) entry.getKey(), Float.valueOf(value.substring(1)));
                    } else if(value.substring(0, 1).equals("d")) {
                        parameters.putDouble((String) entry.getKey(), Double.valueOf(value.substring(1)));
                    }
                }

                // valueToSum must be a plain number such as "4.99". Its first character matches no
                // prefix, so the loop above skips it. A prefixed form such as "d4.99" makes this
                // parse throw and drops the event.
                this.analytics.eventLogger.logEvent(this.eventName, Double.valueOf((String)this.params.get("valueToSum")).doubleValue(), parameters);
            } else {
                for (Map.Entry entry : (Set<Map.Entry>) this.params.entrySet()) {
                    String value = (String)entry.getValue();
                    if(value.substring(0, 1).equals("s")) {
                        parameters.putString((String) entry.getKey(), value.substring(1));
                    } else if(value.substring(0, 1).equals("i")) {
                        parameters.putInt((String) entry.getKey(), Integer.valueOf(value.substring(1)));
                    } else if(value.substring(0, 1).equals("f")) {
                        parameters.putFloat((String) entry.getKey(), Float.valueOf(value.substring(1)));
                    } else if(value.substring(0, 1).equals("d")) {
                        parameters.putDouble((String) entry.getKey(), Double.valueOf(value.substring(1)));
                    }
                }

                // Without valueToSum the event carries only the bundle.
                this.analytics.eventLogger.logEvent(this.eventName, parameters);
            }
        } catch (Exception e) {
            AnalyticsFacebook.LogE("Developer info is wrong!", e);
            Cocos2dxHelper.nativeLogToEngine("AnalyticsFacebook-->logEvent:paramMap info is wrong:" + e.toString());
        }

    }
}

// The app's service-node helper: the region (locale) the user
// chose for their account and the server node (China, EU or US) that region belongs to.
package com.ai.addxbase;

import android.content.Context;

import com.ai.addxbase.cache.CacheDiskUtils;
import com.belvovia.common.Const;
import com.belvovia.common.utils.LocaleUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class AddxNode {

    public enum Node {
        CHINA, EU, US
    }

    /**
     * Countries served by the EU node: the EU and EEA members, Switzerland and the UK.
     */
    private static final Set<String> EU_COUNTRIES = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE",
            "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "IS", "LI", "NO", "CH", "GB"));

    private AddxNode() {
    }

    /**
     * The region locale cached under CACHE_NODE_LOCALE (saved at first start and whenever the
     * user picks a region); the phone's locale until one is cached.
     */
    public static Locale getCurrentLocale(Context context) {
        Object cached = null;
        try {
            cached = CacheDiskUtils.getInstance(false).getSerializable(Const.Cache.CACHE_NODE_LOCALE);
        } catch (RuntimeException e) {
            // no readable cache yet: fall back to the phone's locale
        }
        if (cached instanceof Locale) {
            return (Locale) cached;
        }
        return LocaleUtil.getSystemLocale(context);
    }

    /**
     * China for CN, EU for the countries above, US for every other country.
     */
    public static Node getServiceNode(Context context) {
        String country = getCurrentLocale(context).getCountry();
        if (Locale.CHINA.getCountry().equalsIgnoreCase(country)) {
            return Node.CHINA;
        }
        if (country != null && EU_COUNTRIES.contains(country.toUpperCase(Locale.US))) {
            return Node.EU;
        }
        return Node.US;
    }
}

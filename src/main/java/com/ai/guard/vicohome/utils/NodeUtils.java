/*
 * Maps between the API server node (China, EU or US) and its base URL. The base URL is cached in
 * NetSharePreManager: getBaseUrl returns the cached value, or on first use derives it from
 * AddxNode's service node and stores it, so a later service-node change does not alter the stored
 * URL. Checks on the URL map the stored value back to a node, while isChinaNode reads the service
 * node directly, so the two can disagree.
 */
package com.ai.guard.vicohome.utils;

import android.content.Context;
import android.text.TextUtils;

import com.belvovia.common.utils.LogUtils;
import com.ai.addxbase.AddxNode;
import com.ai.addxnet.NetSharePreManager;

import java.util.Locale;

public class NodeUtils {

    private static final String API_HOST_CHINA = "https://api.vendor.example";
    private static final String API_HOST_EU = "https://api-eu.vendor.example";
    private static final String API_HOST_US = "https://api-us.vendor.example";
    private static final String TAG = "NodeUtils";

    /**
     * Only the country part of the current locale is compared, so any language with country CN
     * matches.
     */
    public static boolean isChinaLocale(Context context) {
        return Locale.CHINA.getCountry().equals(AddxNode.getCurrentLocale(context).getCountry());
    }

    public static boolean isUSLocale(Context context) {
        return Locale.US.getCountry().equals(AddxNode.getCurrentLocale(context).getCountry());
    }

    public static String getBaseUrl(Context context){
        String localUrl = NetSharePreManager.getInstance(context).getBaseUrl();
        // A null or empty stored value triggers derivation. If the derived host is empty too, it
        // is stored and derivation repeats next call.
        if(TextUtils.isEmpty(localUrl)){
            localUrl = getApiHost(context);
            NetSharePreManager.getInstance(context).setBaseUrl(localUrl);
        }
        LogUtils.d(TAG, "localUrl = " + localUrl);
        return localUrl;
    }

    public static boolean isChinaUrl(Context context){
        return isChinaApiHost(NetSharePreManager.getInstance(context).getBaseUrl());
    }

    public static boolean isUSNode(Context context){
        return getApiNodeByUrl(context) == AddxNode.Node.US;
    }

    public static String getApiHost(Context context) {
        AddxNode.Node serviceNode = AddxNode.getServiceNode(context);
        String host = "";
        // A null node makes this enum switch throw NullPointerException. A node without a case
        // leaves host empty.
        switch (serviceNode) {
            case CHINA:
                host = API_HOST_CHINA;

                break;
            case EU:
                host = API_HOST_EU;

                break;
            case US:
                host = API_HOST_US;
        }
        return host;
    }

    /**
     * Calling equals on the constants lets a null url fall through without throwing. Any unmatched
     * url, including null or empty, maps to US.
     */
    public static AddxNode.Node getApiNodeByUrl(String url) {
        if (API_HOST_EU.equals(url)) {
            return AddxNode.Node.EU;
        }

        if (API_HOST_US.equals(url)) {
            return AddxNode.Node.US;
        }

        if (API_HOST_CHINA.equals(url)) {
            return AddxNode.Node.CHINA;
        }

        return AddxNode.Node.US;
    }

    public static AddxNode.Node getApiNodeByUrl(Context context) {
        return getApiNodeByUrl(NetSharePreManager.getInstance(context).getBaseUrl());
    }

    public static boolean isChinaApiHost(String server) {
        return AddxNode.Node.CHINA.equals(getApiNodeByUrl(server));
    }

    public static boolean isChinaNode(Context context){
        AddxNode.Node serviceNode = AddxNode.getServiceNode(context);
        return AddxNode.Node.CHINA.equals(serviceNode);
    }
}

package cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The cloud stand-in's cloud-storage plans: tiers, products, the user's plan, coupons; payment always stays unpaid.
 * Every user's plan is unpaid (vip false): purchases can't be verified here (pay/googleVerify fails), so nothing
 * the app does makes a plan paid; only a test may mark one paid (Plan.paidUntil). A free tier on offer (freeTier)
 * can be claimed once per user (-9110 after that) and is kept in the user's plan history. Coupons are 16
 * characters; redeeming one marks it used by that user: an unknown code fails with -9101, a used one -9102, an
 * expired one -9103, and after 5 failed tries within a minute every try fails with -9104. A coupon's details
 * (vip/codeDetail) are shown only to the user who redeemed it.
 */
public final class Vip {
    static final int CODE_INVALID = -9101;
    static final int CODE_USED = -9102;
    static final int CODE_EXPIRED = -9103;
    static final int CODE_TOO_FREQUENT = -9104;
    static final int FREE_TIER_UNAVAILABLE = -9110;
    static final int PURCHASE_NOT_VERIFIED = -9201;
    private static final int MAX_FAILED_TRIES = 5;
    private static final long TRY_WINDOW_MS = 60_000L;
    private static final long DAY_SECONDS = 24L * 3600L;

    /** A user's plan as the service keeps it. Notices (notifyType 1 expiry, 2 protection) are set by tests. */
    public static final class Plan {
        public String tierName = "Basic";
        public boolean tierReceive;
        public int notifyType;
        public String popupMessage;
        /** End of a paid plan (seconds), set only by tests; 0 while unpaid. */
        public long paidUntil;
        /** Past and running plans, each {tierName, tierStartTime, tierEndTime} (seconds). */
        public final JSONArray history = new JSONArray();
    }

    /** A coupon code and the plan it grants. */
    public static final class Coupon {
        public final String id;
        public final String code;
        public final String tierName;
        public final String month;
        public final List<String> features = new ArrayList<>();
        public boolean expired;
        public Accounts.User usedBy;

        Coupon(String id, String code, String tierName, String month) {
            this.id = id;
            this.code = code;
            this.tierName = tierName;
            this.month = month;
        }
    }

    private final Map<Integer, Plan> plans = new HashMap<>();
    private final Map<Integer, JSONObject> tiers = new LinkedHashMap<>();
    private final Map<String, Coupon> coupons = new HashMap<>();
    private final Map<Integer, List<Long>> failedTries = new HashMap<>();
    private final JSONObject statements = new JSONObject(true);
    private String freeTierName;
    private int freeTierDays;
    private int nextCouponId = 1;

    Vip(CloudStandIn cloud) {
        statements.put("common", new JSONArray());
        statements.put("sub", new JSONArray());
        statements.put("upgrade", new JSONArray());
        cloud.signedIn("vip/userVipInfo", call -> userVipInfo(plan(call.user)));
        cloud.signedIn("vip/tierList", call -> {
            JSONObject data = new JSONObject(true);
            data.put("tierList", new JSONArray(new ArrayList<Object>(tiers.values())));
            return data;
        });
        cloud.signedIn("vip/productDesc", call -> statements);
        cloud.signedIn("vip/receiveFreeTier", call -> {
            Plan plan = plan(call.user);
            if (freeTierName == null || plan.tierReceive) {
                throw new CloudStandIn.Failure(FREE_TIER_UNAVAILABLE, "no free tier to receive");
            }
            long now = System.currentTimeMillis() / 1000L;
            plan.tierReceive = true;
            plan.tierName = freeTierName;
            plan.history.add(subTier(freeTierName, now, now + freeTierDays * DAY_SECONDS));
            return null;
        });
        cloud.signedIn("pay/googleVerify", call -> {
            throw new CloudStandIn.Failure(PURCHASE_NOT_VERIFIED, "purchase not verified");
        });
        cloud.signedIn("vip/consumeCode", call -> consume(call.user, call.string("code")));
        cloud.signedIn("vip/codeDetail", call -> {
            Coupon coupon = couponById(call.string("id"));
            if (coupon == null || coupon.usedBy != call.user) {
                throw new CloudStandIn.Failure(CODE_INVALID, "no such coupon");
            }
            return couponDetail(coupon);
        });
    }

    /** The user's plan (made on first use), for tests to seed notices or read what the service holds. */
    public Plan plan(Accounts.User user) {
        Plan plan = plans.get(user.id);
        if (plan == null) {
            plan = new Plan();
            plans.put(user.id, plan);
        }
        return plan;
    }

    /** Puts a plan on sale; describe holds its feature titles, the last one the title of the comparison link. */
    public JSONObject addTier(int id, String subhead, String... describe) {
        JSONObject tier = new JSONObject(true);
        tier.put("id", id);
        tier.put("subhead", subhead);
        tier.put("defaultProductId", 0);
        tier.put("commomProductList", new JSONArray());
        tier.put("subProductList", new JSONArray());
        tier.put("upgradeProductList", new JSONArray());
        JSONArray describeList = new JSONArray();
        for (String title : describe) {
            JSONObject item = new JSONObject(true);
            item.put("title", title);
            describeList.add(item);
        }
        tier.put("tierDescribeList", describeList);
        tiers.put(id, tier);
        return tier;
    }

    /**
     * Adds a product to a tier: productType 0 one-time, 1 subscription, 2 upgrade. The tier's first product is
     * its default.
     */
    public JSONObject addProduct(int tierId, int productId, int productType, String month, String currency, String price) {
        JSONObject tier = tiers.get(tierId);
        JSONObject product = product(productId, productType, month, currency, price);
        String list = productType == 1 ? "subProductList" : productType == 2 ? "upgradeProductList" : "commomProductList";
        JSONArray products = tier.getJSONArray(list);
        product.put("order", products.size());
        products.add(product);
        if (tier.getIntValue("defaultProductId") == 0) {
            tier.put("defaultProductId", productId);
        }
        return product;
    }

    /** The statement paragraphs shown under the products of one type (0 one-time, 1 subscription, 2 upgrade). */
    public void statements(int productType, String... paragraphs) {
        String key = productType == 1 ? "sub" : productType == 2 ? "upgrade" : "common";
        JSONArray list = new JSONArray();
        for (String paragraph : paragraphs) {
            list.add(paragraph);
        }
        statements.put(key, list);
    }

    /** Offers a free tier of the given length, which each user may claim once. */
    public void freeTier(String tierName, int days) {
        freeTierName = tierName;
        freeTierDays = days;
    }

    /** Issues a coupon with its 16-character code for a plan of the given name and length. */
    public Coupon addCoupon(String code, String tierName, String month, String... features) {
        if (!code.matches("[A-Z0-9]{16}")) {
            throw new IllegalArgumentException("a coupon code is 16 letters or digits");
        }
        Coupon coupon = new Coupon(String.valueOf(nextCouponId++), code, tierName, month);
        for (String feature : features) {
            coupon.features.add(feature);
        }
        coupons.put(code, coupon);
        return coupon;
    }

    /** Records a plan the user had earlier (times in seconds), as one who bought or redeemed it before. */
    public void addPastPlan(Accounts.User user, String tierName, long startSeconds, long endSeconds) {
        plan(user).history.add(subTier(tierName, startSeconds, endSeconds));
    }

    private JSONObject userVipInfo(Plan plan) {
        JSONObject data = new JSONObject(true);
        data.put("vip", plan.paidUntil > 0);
        data.put("endTime", plan.paidUntil);
        data.put("tierId", 0);
        data.put("tierName", plan.tierName);
        data.put("currentTierName", plan.tierName);
        data.put("protectionMessage", plan.tierName);
        data.put("tierReceive", plan.tierReceive);
        data.put("shouldReminder", freeTierName != null && !plan.tierReceive);
        data.put("notify", plan.notifyType != 0);
        data.put("notifyType", plan.notifyType);
        data.put("popupMessage", plan.popupMessage);
        data.put("subTierList", plan.history);
        return data;
    }

    private String consume(Accounts.User user, String code) {
        long now = System.currentTimeMillis();
        List<Long> failures = failedTries.get(user.id);
        if (failures == null) {
            failures = new ArrayList<>();
            failedTries.put(user.id, failures);
        }
        while (!failures.isEmpty() && now - failures.get(0) > TRY_WINDOW_MS) {
            failures.remove(0);
        }
        if (failures.size() >= MAX_FAILED_TRIES) {
            throw new CloudStandIn.Failure(CODE_TOO_FREQUENT, "too many tries");
        }
        Coupon coupon = code == null ? null : coupons.get(code);
        int error = coupon == null ? CODE_INVALID : coupon.usedBy != null ? CODE_USED : coupon.expired ? CODE_EXPIRED : 0;
        if (error != 0) {
            failures.add(now);
            throw new CloudStandIn.Failure(error, "coupon not redeemed");
        }
        coupon.usedBy = user;
        return coupon.id;
    }

    private Coupon couponById(String id) {
        for (Coupon coupon : coupons.values()) {
            if (coupon.id.equals(id)) {
                return coupon;
            }
        }
        return null;
    }

    private static JSONObject couponDetail(Coupon coupon) {
        JSONObject data = new JSONObject(true);
        data.put("name", coupon.tierName);
        JSONObject product = new JSONObject(true);
        product.put("month", coupon.month);
        data.put("product", product);
        JSONArray describeList = new JSONArray();
        for (String feature : coupon.features) {
            JSONObject item = new JSONObject(true);
            item.put("title", feature);
            describeList.add(item);
        }
        data.put("tierDescribeList", describeList);
        return data;
    }

    private static JSONObject subTier(String name, long start, long end) {
        JSONObject tier = new JSONObject(true);
        tier.put("tierName", name);
        tier.put("tierStartTime", start);
        tier.put("tierEndTime", end);
        return tier;
    }

    private static JSONObject product(int productId, int productType, String month, String currency, String price) {
        JSONObject product = new JSONObject(true);
        product.put("productId", productId);
        product.put("productType", productType);
        product.put("month", month);
        product.put("currency", currency);
        product.put("currentPrice", price);
        return product;
    }
}

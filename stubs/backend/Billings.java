// Part of the stand-in backend (see BackendServer): the billings group. A user's plan is
// Store.User.billingPlan until billingPlanEndTime (then FREE again), so what the users and
// identities groups return follows it. The one subscription (the app's premium SKU, monthly, the
// FRIENDS plan) is granted only for a purchase that Play confirms: its token must be one that Play
// holds as bought (the Play Billing stand-in, where only a test's own setPurchasesForTest puts a
// purchase) for this app and SKU, and not bound to another account. The beta trial and the survey
// reward give a FREE user the FAMILY plan for a month, each once per user.
package backend;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

final class Billings {
    static final String PACKAGE_NAME = "com.briralix";
    static final String PREMIUM_SKU = "premium_subscription";
    static final String PREMIUM_PLAN = "FRIENDS";
    static final String REWARD_PLAN = "FAMILY";
    static final int PREMIUM_PRICE_MICROS = 4_990_000;
    static final String PREMIUM_CURRENCY = "USD";
    /**
     * Google Play bills a monthly subscription by calendar month and reports its expiry through
     * the Play Developer API, while this stub uses a flat 30 days for every period.
     */
    static final long MONTH = TimeUnit.DAYS.toMillis(30);

    /** The store subscription behind a user's plan (RfSubscriptionPurchase). */
    static final class Subscription {
        int priceAmountMicros = PREMIUM_PRICE_MICROS;
        Long startTimeMillis;
        String priceCurrencyCode = PREMIUM_CURRENCY;
        boolean autoRenewing;
    }

    private final Map<String, Long> tokenOwners = new HashMap<>();
    private final Map<Long, Subscription> subscriptions = new HashMap<>();
    private final Set<Long> trialUsed = new HashSet<>();
    private final Map<Long, JsonObject> surveys = new HashMap<>();

    private Billings() {
    }

    static void register(BackendServer server) {
        Billings billings = new Billings();
        server.add("billings", "getActiveSubscriptionDetails", r -> billings.information(r.user()));
        server.add("billings", "processPurchase", r -> billings.processPurchase(r.user(), r.body.get("object")));
        server.add("billings", "activateBetaTrial", r -> {
            Store.User user = r.user();
            billings.lapse(user);
            if (!billings.trialUsed.add(user.id)) {
                throw BackendServer.Answer.error("NOT_ALLOWED");
            }
            billings.reward(user);
            return user;
        });
        server.add("billings", "processSurvey", r -> {
            Store.User user = r.user();
            JsonObject answers = r.object();
            String usage = Json.string(answers, "usage");
            String opinion = Json.string(answers, "opinion");
            Long stars = Json.number(answers, "stars");
            if (usage == null || usage.trim().length() < 3 || opinion == null || opinion.trim().length() < 2
                    || stars == null || stars < 1 || stars > 5 || billings.surveys.containsKey(user.id)) {
                throw BackendServer.Answer.error("NOT_ALLOWED");
            }
            billings.surveys.put(user.id, answers);
            billings.lapse(user);
            billings.reward(user);
            return user;
        });
    }

    /** A plan whose end has passed is over: the user is on FREE again. */
    private void lapse(Store.User user) {
        if (user.billingPlanEndTime != null && user.billingPlanEndTime < System.currentTimeMillis()) {
            user.billingPlan = "FREE";
            user.billingPlanEndTime = null;
            subscriptions.remove(user.id);
        }
    }

    /** The reward plan for a month, for a user who has no plan yet. */
    private void reward(Store.User user) {
        if ("FREE".equals(user.billingPlan)) {
            user.billingPlan = REWARD_PLAN;
            user.billingPlanEndTime = System.currentTimeMillis() + MONTH;
        }
    }

    /** RfSubscriptionInformation of the user. */
    private JsonObject information(Store.User user) {
        lapse(user);
        JsonObject answer = new JsonObject();
        answer.addProperty("billingPlan", user.billingPlan);
        answer.addProperty("billingPlanEndTime", user.billingPlanEndTime == null ? 0 : user.billingPlanEndTime);
        Subscription subscription = subscriptions.get(user.id);
        if (subscription != null) {
            answer.add("subscriptionPurchase", BackendServer.GSON.toJsonTree(subscription));
        }
        return answer;
    }

    /** The app's PurchaseInfo list: each token checked with Play, then the subscription's plan granted. */
    private JsonObject processPurchase(Store.User user, JsonElement object) {
        if (object == null || !object.isJsonArray() || object.getAsJsonArray().size() == 0) {
            throw BackendServer.Answer.error("NOT_ALLOWED");
        }
        Purchase latest = null;
        for (JsonElement element : object.getAsJsonArray()) {
            Purchase bought = boughtOnPlay(Json.string(element.getAsJsonObject(), "purchaseToken"));
            Long owner = bought == null ? null : tokenOwners.get(bought.getPurchaseToken());
            if (bought == null || (owner != null && !owner.equals(user.id))) {
                throw BackendServer.Answer.error("NOT_ALLOWED");
            }
            if (latest == null || bought.getPurchaseTime() > latest.getPurchaseTime()) {
                latest = bought;
            }
        }
        for (JsonElement element : object.getAsJsonArray()) {
            String token = Json.string(element.getAsJsonObject(), "purchaseToken");
            tokenOwners.put(token, user.id);
            BillingClient.acknowledgeOnPlay(token);
        }
        Subscription subscription = new Subscription();
        subscription.startTimeMillis = latest.getPurchaseTime();
        subscription.autoRenewing = latest.isAutoRenewing();
        subscriptions.put(user.id, subscription);
        user.billingPlan = PREMIUM_PLAN;
        // The end of the monthly period that runs now (Play renews or ends a subscription per period).
        long paidPeriods = Math.max(0, System.currentTimeMillis() - latest.getPurchaseTime()) / MONTH + 1;
        user.billingPlanEndTime = latest.getPurchaseTime() + paidPeriods * MONTH;
        return information(user);
    }

    /** Play's record of this token: a completed purchase of the premium SKU of this app, or null. */
    private static Purchase boughtOnPlay(String token) {
        if (token == null) {
            return null;
        }
        for (Purchase purchase : BillingClient.playPurchasesForTest()) {
            if (token.equals(purchase.getPurchaseToken())
                    && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                    && PACKAGE_NAME.equals(purchase.getPackageName())
                    && purchase.getSkus().contains(PREMIUM_SKU)) {
                return purchase;
            }
        }
        return null;
    }
}

/*
 * Routes every Retrofit reply down one of three paths: a server answer whose status is "success"
 * or "warning" goes to the abstract onSuccess, one whose status is "error" goes to onError, and a
 * null body, any other status or a transport failure goes to onInternetError. onError reacts to
 * four known error codes by logging out or showing dialogs, and onInternetError shows a connection
 * dialog that finishes the activity. The optional SimpleOnErrorListener is told once on each error
 * path, and the dialog, logout and navigation steps run only when the context given was an
 * Activity.
 */
package com.briralix.retrofit.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.briralix.R;
import com.briralix.listeners.SimpleOnErrorListener;
import com.briralix.listeners.SimpleSuccessFailureListener;
import com.briralix.managers.BillingManager;
import com.briralix.managers.UserManager;
import com.briralix.retrofit.models.RfServerAnswer;
import com.briralix.retrofit.models.user.RfUser;
import com.briralix.ui.user.ProfileActivity;
import com.briralix.utils.CrashUtilsKt;
import com.briralix.utils.LoggingUtilsKt;
import com.briralix.utils.UiUtilsKt;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class MyCallback<T> implements Callback<T> {
    /**
     * Set only when the constructor's context is an Activity and null otherwise; every dialog,
     * logout and navigation step below checks it before use.
     */
    Activity activity;
    /**
     * Set for any kind of context, so logging, crash reports and the billing-plan lookup still
     * work without a screen.
     */
    Context context;
    /**
     * Null when the one-argument constructor is used, and then the error paths skip the
     * notification.
     */
    SimpleOnErrorListener simpleOnErrorListener;

    public MyCallback(Context context) {
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        this.context = context;
    }

    /**
     * Delegates first so activity and context are set before the listener is stored.
     */
    public MyCallback(Context context, SimpleOnErrorListener simpleOnErrorListener) {
        this(context);
        this.simpleOnErrorListener = simpleOnErrorListener;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // The body is read as an RfServerAnswer whatever T is, so the status check can sort every
        // reply; a null body falls through to onInternetError.
        RfServerAnswer res = (RfServerAnswer) response.body();
        // Both "success" and "warning" count as success, and the whole answer is logged as JSON
        // before onSuccess receives it.
        if (res != null && (res.getStatus().equals("success") || res.getStatus().equals("warning"))) {
            LoggingUtilsKt.logToConsole(activity, "Response: " + new Gson().toJson(res));
            onSuccess(response.body());
        } else if (res != null && res.getStatus().equals("error")) {
            onError(res);
        } else {
            // Reached for a null body or any status other than the three above, so it is reported
            // like a lost connection.
            onInternetError(new Exception("some other exception"));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // The throwable is printed, sent to the crash logger with the context, then handled like
        // any other connection error.
        t.printStackTrace();
        CrashUtilsKt.logException(context, t);
        onInternetError(t);
    }

    /**
     * Receives the body only when the status was "success" or "warning", so it is never passed
     * null from onResponse.
     */
    public abstract void onSuccess(T response);

    /**
     * Tells the listener first (once: NOT_LOGGED_IN without an activity tells it through
     * onInternetError), then handles the known error codes. An unknown code, a null code or a null
     * res does nothing more, so subclasses that need more must override this method.
     */
    public void onError(RfServerAnswer<Object> res) {
        if (simpleOnErrorListener != null
                && !(activity == null && res != null && "NOT_LOGGED_IN".equals(res.getCode()))) {
            simpleOnErrorListener.onError();
        }

        if (res != null
                && res.getCode() != null
                && res.getCode().equals("NOT_LOGGED_IN")) {

            if (activity != null) {
                // Only onSuccess continues; onFail is empty, so a failed logout shows nothing and
                // leaves the current screen open.
                UserManager.Companion.getInstance().logout(activity, new SimpleSuccessFailureListener() {
                    @Override
                    public void onSuccess() {
                        onLoggedOut();
                        // The screen chosen by UserManager is started and the current activity
                        // finished, so it drops from the back stack.
                        UserManager.Companion.getInstance().getActivityToShow(activity, intent1 -> {
                            activity.startActivity(intent1);
                            activity.finish();
                        }, true);
                    }

                    @Override
                    public void onFail(String msg) {

                    }
                });
            } else {
                // Without an activity no screen can be shown, so the error goes through
                // onInternetError, which also notifies the listener.
                onInternetError(new Exception());
            }

            // Logged on both branches, whether or not a logout was started.
            LoggingUtilsKt.logToConsole(context, "User is not logged in");
        } else if (res != null
                && res.getCode() != null
                && res.getCode().equals("BILLING_PLAN_NOT_FIT")) {
            if (activity != null) {
                // The name() of the current plan fills the placeholder in the billing_plan_not_fit
                // message; dismissing the dialog opens ProfileActivity and finishes this activity.
                RfUser.BILLING_PLAN plan = BillingManager.Companion.getCurrentBillingPlan(context);
                UiUtilsKt.showMsgDialog(activity, R.string.error, String.format(activity.getString(R.string.billing_plan_not_fit), plan.name()),
                        () -> {
                            Intent i = new Intent(activity, ProfileActivity.class);
                            activity.startActivity(i);
                            activity.finish();

                        });
            }
        } else if (res != null
                && res.getCode() != null
                && res.getCode().equals("BILLING_PLAN_OF_CREATOR_NOT_FIT")) {
            if (activity != null) {
                // Unlike the plan case, dismissing only finishes the activity and opens no other
                // screen.
                UiUtilsKt.showMsgDialog(activity, R.string.error, R.string.billing_plan_admins_not_fit,
                        () -> activity.finish());
            }
        } else if (res != null
                && res.getCode() != null
                && res.getCode().equals("NOT_ALLOWED")) {
            if (activity != null) {
                UiUtilsKt.showMsgDialog(activity, R.string.error, R.string.you_not_allowed_to_do_this_action,
                        () -> activity.finish());
            }
        }
    }

    /**
     * Empty hook run after a successful logout and before the next screen is looked up; subclasses
     * can override it to act at that point.
     */
    public void onLoggedOut() {

    }

    /**
     * Handles transport failures, null or unrecognised answers and NOT_LOGGED_IN without an
     * activity; an override replaces both the listener call and the dialog unless it calls super.
     */
    public void onInternetError(Throwable t) {
        if (simpleOnErrorListener != null) {
            simpleOnErrorListener.onError();
        }

        if (activity != null) {
            UiUtilsKt.showMsgDialog(activity, R.string.error, R.string.cannot_connect_server,
                    () -> activity.finish());
        }
    }
}

/*
 * Gives typed access to the twelve views of the item_subscription layout: three buttons, several
 * text views, a feature list row, a loading overlay, and an image inside its own container. Both
 * inflate overloads end in bind, which looks up the twelve children one after another below the
 * root. bind stops at the first child that is absent and throws a NullPointerException naming it;
 * otherwise it builds the object through the private constructor. Every field is final and
 * non-null once built, so code holding a binding can use any view without checks.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;
import com.google.android.material.button.MaterialButton;

public final class ItemSubscriptionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton buttonSubscribe;

    @NonNull
    public final MaterialButton buttonUnsubscribe;

    @NonNull
    public final MaterialButton buttonUpgrade;

    @NonNull
    public final TextView currentPlanLabel;

    /**
     * This is a LinearLayout found by id; bind only checks that it exists and neither adds nor
     * reads any of its children.
     */
    @NonNull
    public final LinearLayout featureList;

    @NonNull
    public final TextView freeTrial;

    @NonNull
    public final TextView labelYouCan;

    /**
     * Like subscriptionImageContainer, this is a ConstraintLayout nested under the root and
     * separate from rootView itself.
     */
    @NonNull
    public final ConstraintLayout loadingOverlay;

    @NonNull
    public final ImageView subscriptionImage;

    @NonNull
    public final ConstraintLayout subscriptionImageContainer;

    @NonNull
    public final TextView subscriptionPrice;

    @NonNull
    public final TextView subscriptionTitle;

    /**
     * The constructor takes the root plus twelve views in the order bind found them. It is
     * private, so each instance comes from bind with all arguments already checked.
     */
    private ItemSubscriptionBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton buttonSubscribe, @NonNull MaterialButton buttonUnsubscribe,
            @NonNull MaterialButton buttonUpgrade, @NonNull TextView currentPlanLabel,
            @NonNull LinearLayout featureList, @NonNull TextView freeTrial,
            @NonNull TextView labelYouCan, @NonNull ConstraintLayout loadingOverlay,
            @NonNull ImageView subscriptionImage,
            @NonNull ConstraintLayout subscriptionImageContainer,
            @NonNull TextView subscriptionPrice, @NonNull TextView subscriptionTitle) {
        this.rootView = rootView;
        this.buttonSubscribe = buttonSubscribe;
        this.buttonUnsubscribe = buttonUnsubscribe;
        this.buttonUpgrade = buttonUpgrade;
        this.currentPlanLabel = currentPlanLabel;
        this.featureList = featureList;
        this.freeTrial = freeTrial;
        this.labelYouCan = labelYouCan;
        this.loadingOverlay = loadingOverlay;
        this.subscriptionImage = subscriptionImage;
        this.subscriptionImageContainer = subscriptionImageContainer;
        this.subscriptionPrice = subscriptionPrice;
        this.subscriptionTitle = subscriptionTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * This inflates with attaching off so that the layout's root is what comes back, then attaches
     * it by hand when attachToParent is true. The parent is still passed so it can supply layout
     * params, and a null parent with attachToParent true throws on addView.
     */
    @NonNull
    public static ItemSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_subscription, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The order of lookups decides which id the error names when several are missing. For example,
     * a tree lacking both buttonUpgrade and subscriptionPrice reports buttonUpgrade, since its
     * lookup runs third and the other runs eleventh.
     */
    @NonNull
    public static ItemSubscriptionBinding bind(@NonNull View rootView) {
        // Looks up each required view in turn; the first missing one is reported by its id.
        int id;
        // Any break skips the return and leaves id at the failed lookup's id, which the error path
        // after the block then reads.
        missingId: {
            id = R.id.buttonSubscribe;
            MaterialButton buttonSubscribe = ViewBindings.findChildViewById(rootView, id);
            if (buttonSubscribe == null) {
                break missingId;
            }

            id = R.id.buttonUnsubscribe;
            MaterialButton buttonUnsubscribe = ViewBindings.findChildViewById(rootView, id);
            if (buttonUnsubscribe == null) {
                break missingId;
            }

            id = R.id.buttonUpgrade;
            MaterialButton buttonUpgrade = ViewBindings.findChildViewById(rootView, id);
            if (buttonUpgrade == null) {
                break missingId;
            }

            id = R.id.currentPlanLabel;
            TextView currentPlanLabel = ViewBindings.findChildViewById(rootView, id);
            if (currentPlanLabel == null) {
                break missingId;
            }

            id = R.id.featureList;
            LinearLayout featureList = ViewBindings.findChildViewById(rootView, id);
            if (featureList == null) {
                break missingId;
            }

            id = R.id.freeTrial;
            TextView freeTrial = ViewBindings.findChildViewById(rootView, id);
            if (freeTrial == null) {
                break missingId;
            }

            id = R.id.label_you_can;
            TextView labelYouCan = ViewBindings.findChildViewById(rootView, id);
            if (labelYouCan == null) {
                break missingId;
            }

            id = R.id.loadingOverlay;
            ConstraintLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
            if (loadingOverlay == null) {
                break missingId;
            }

            id = R.id.subscriptionImage;
            ImageView subscriptionImage = ViewBindings.findChildViewById(rootView, id);
            if (subscriptionImage == null) {
                break missingId;
            }

            id = R.id.subscription_image_container;
            ConstraintLayout subscriptionImageContainer = ViewBindings.findChildViewById(rootView, id);
            if (subscriptionImageContainer == null) {
                break missingId;
            }

            id = R.id.subscriptionPrice;
            TextView subscriptionPrice = ViewBindings.findChildViewById(rootView, id);
            if (subscriptionPrice == null) {
                break missingId;
            }

            id = R.id.subscriptionTitle;
            TextView subscriptionTitle = ViewBindings.findChildViewById(rootView, id);
            if (subscriptionTitle == null) {
                break missingId;
            }

            // This runs only after all twelve lookups succeed. The cast to ConstraintLayout
            // follows them, so a root of another type fails here with a ClassCastException rather
            // than with the missing-view error.
            return new ItemSubscriptionBinding((ConstraintLayout) rootView, buttonSubscribe,
                    buttonUnsubscribe, buttonUpgrade, currentPlanLabel, featureList, freeTrial,
                    labelYouCan, loadingOverlay, subscriptionImage, subscriptionImageContainer,
                    subscriptionPrice, subscriptionTitle);
        }
        // getResourceName gives the full name of the failed id for the message, for example one
        // ending in subscription_image_container when that lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

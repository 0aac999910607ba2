/*
 * Gives typed access to the item_subscription_feature layout, whose root ConstraintLayout holds a
 * feature-name text view. Inflating and binding an existing root both go through bind, which looks
 * up only that one child by id. The second field, wholeItem, is the root itself, so wholeItem and
 * getRoot return the same object.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;

public final class ItemSubscriptionFeatureBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView featureName;

    /**
     * This field is not looked up by id; bind assigns the root view here, so it always equals
     * rootView.
     */
    @NonNull
    public final ConstraintLayout wholeItem;

    private ItemSubscriptionFeatureBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView featureName, @NonNull ConstraintLayout wholeItem) {
        this.rootView = rootView;
        this.featureName = featureName;
        this.wholeItem = wholeItem;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSubscriptionFeatureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only supplies layout params to the inflater; attaching happens afterwards by hand
     * and needs a non-null parent.
     */
    @NonNull
    public static ItemSubscriptionFeatureBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_subscription_feature, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Only feature_name can be missing; if it is, id still holds R.id.feature_name and the error
     * names it.
     */
    @NonNull
    public static ItemSubscriptionFeatureBinding bind(@NonNull View rootView) {
        // Looks up each required view in turn; the first missing one is reported by its id.
        int id;
        missingId: {
            id = R.id.feature_name;
            TextView featureName = ViewBindings.findChildViewById(rootView, id);
            if (featureName == null) {
                break missingId;
            }

            // The cast throws a ClassCastException if the root is not a ConstraintLayout, and it
            // runs only after the feature_name lookup has passed.
            ConstraintLayout wholeItem = (ConstraintLayout) rootView;

            return new ItemSubscriptionFeatureBinding((ConstraintLayout) rootView, featureName,
                    wholeItem);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

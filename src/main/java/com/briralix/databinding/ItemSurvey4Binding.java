/*
 * Gives typed access to the item_survey_4 layout: a question text view between a no button and a
 * yes button under a ConstraintLayout root. Both inflate overloads end in bind, which looks up the
 * three children by id and builds the object through the private constructor. If a child is
 * absent, bind throws a NullPointerException naming the first one not found.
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
import com.google.android.material.button.MaterialButton;

public final class ItemSurvey4Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton noBtn;

    @NonNull
    public final TextView question;

    @NonNull
    public final MaterialButton yesBtn;

    private ItemSurvey4Binding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton noBtn,
            @NonNull TextView question, @NonNull MaterialButton yesBtn) {
        this.rootView = rootView;
        this.noBtn = noBtn;
        this.question = question;
        this.yesBtn = yesBtn;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSurvey4Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only supplies layout params to the inflater. The root is attached afterwards, and
     * only when attachToParent is true, which then requires a non-null parent.
     */
    @NonNull
    public static ItemSurvey4Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_survey_4, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSurvey4Binding bind(@NonNull View rootView) {
        // Looks up each required view in turn; the first missing one is reported by its id.
        int id;
        // Lookup order is no_btn, question, yes_btn. For example, a tree missing only yes_btn gets
        // past the first two lookups and reports yes_btn.
        missingId: {
            id = R.id.no_btn;
            MaterialButton noBtn = ViewBindings.findChildViewById(rootView, id);
            if (noBtn == null) {
                break missingId;
            }

            id = R.id.question;
            TextView question = ViewBindings.findChildViewById(rootView, id);
            if (question == null) {
                break missingId;
            }

            id = R.id.yes_btn;
            MaterialButton yesBtn = ViewBindings.findChildViewById(rootView, id);
            if (yesBtn == null) {
                break missingId;
            }

            // This runs only when all three views were found; the cast then throws a
            // ClassCastException if the root is not a ConstraintLayout.
            return new ItemSurvey4Binding((ConstraintLayout) rootView, noBtn, question, yesBtn);
        }
        // This is reached only by a break, so id always holds the id of the first view that was
        // missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Gives typed access to the item_survey_1 layout: an edit text and a question text view under a
 * ConstraintLayout root. Both inflate overloads end in bind, which finds the two children by id
 * and builds the object through the private constructor. If either child is absent, bind throws a
 * NullPointerException naming the first one not found.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;

public final class ItemSurvey1Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final EditText editTextTextMultiLine;

    @NonNull
    public final TextView question;

    private ItemSurvey1Binding(@NonNull ConstraintLayout rootView,
            @NonNull EditText editTextTextMultiLine, @NonNull TextView question) {
        this.rootView = rootView;
        this.editTextTextMultiLine = editTextTextMultiLine;
        this.question = question;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSurvey1Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * This passes false to the inflater so the layout's own root is returned, and attaches it
     * afterwards only on request; parent must be non-null in that case.
     */
    @NonNull
    public static ItemSurvey1Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_survey_1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSurvey1Binding bind(@NonNull View rootView) {
        // Looks up each required view in turn; the first missing one is reported by its id.
        int id;
        // The edit text is looked up first, so a tree missing both children reports
        // editTextTextMultiLine, not question.
        missingId: {
            id = R.id.editTextTextMultiLine;
            EditText editTextTextMultiLine = ViewBindings.findChildViewById(rootView, id);
            if (editTextTextMultiLine == null) {
                break missingId;
            }

            id = R.id.question;
            TextView question = ViewBindings.findChildViewById(rootView, id);
            if (question == null) {
                break missingId;
            }

            // The cast happens only after both lookups pass; a root that is not a ConstraintLayout
            // then fails with a ClassCastException.
            return new ItemSurvey1Binding((ConstraintLayout) rootView, editTextTextMultiLine,
                    question);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Gives typed access to the item_survey_2 layout: a question text view, a rating bar and an image
 * under a ConstraintLayout root. Both inflate overloads end in bind, which looks up the three
 * children by id in turn. bind either builds the object through the private constructor or throws
 * a NullPointerException naming the first child that is absent. The fields are final, so a binding
 * stays tied to the tree it was built from.
 */
package com.briralix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briralix.R;

public final class ItemSurvey2Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView question;

    @NonNull
    public final RatingBar ratingBar;

    @NonNull
    public final ImageView satisfactionImg;

    private ItemSurvey2Binding(@NonNull ConstraintLayout rootView, @NonNull TextView question,
            @NonNull RatingBar ratingBar, @NonNull ImageView satisfactionImg) {
        this.rootView = rootView;
        this.question = question;
        this.ratingBar = ratingBar;
        this.satisfactionImg = satisfactionImg;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSurvey2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater gets the parent only for layout params and never attaches; attaching happens
     * here afterwards and needs a non-null parent.
     */
    @NonNull
    public static ItemSurvey2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_survey_2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSurvey2Binding bind(@NonNull View rootView) {
        // Looks up each required view in turn; the first missing one is reported by its id.
        int id;
        // Lookups run in the order question, ratingBar, satisfaction_img. If only the image is
        // absent, both earlier lookups succeed and id holds R.id.satisfaction_img when the break
        // leaves the block.
        missingId: {
            id = R.id.question;
            TextView question = ViewBindings.findChildViewById(rootView, id);
            if (question == null) {
                break missingId;
            }

            id = R.id.ratingBar;
            RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
            if (ratingBar == null) {
                break missingId;
            }

            id = R.id.satisfaction_img;
            ImageView satisfactionImg = ViewBindings.findChildViewById(rootView, id);
            if (satisfactionImg == null) {
                break missingId;
            }

            // The root is cast only after all three lookups pass, so a missing child is reported
            // before a root of the wrong type is.
            return new ItemSurvey2Binding((ConstraintLayout) rootView, question, ratingBar,
                    satisfactionImg);
        }
        // This is reached only by a break, so id always names one of the three looked-up views.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

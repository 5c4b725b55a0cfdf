/*
 * Gives typed access to the required views of the activity_splash layout, whose root must be a
 * RelativeLayout. Either inflate overload inflates the layout and passes its root to bind. bind
 * looks up each required child in a fixed order and returns a binding only if all of them are
 * found; otherwise it throws a NullPointerException naming the first missing ID.
 */
package com.melvitec.cinemark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.FontTextView;

public final class ActivitySplashBinding implements ViewBinding {
    public final ImageView logo;
    private final RelativeLayout rootView;
    public final FontTextView poweredText;
    public final ProgressBar progressBar;
    public final FontTextView textVersion;

    private ActivitySplashBinding(RelativeLayout rootView, ImageView logo, FontTextView poweredText, ProgressBar progressBar, FontTextView textVersion) {
        this.rootView = rootView;
        this.logo = logo;
        this.poweredText = poweredText;
        this.progressBar = progressBar;
        this.textVersion = textVersion;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static ActivitySplashBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates without attaching so the returned View is the layout root, then adds it to
     * viewGroup only when attachToParent is true; viewGroup must be non-null in that case.
     */
    public static ActivitySplashBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.activity_splash, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Stops at the first missing view. id is updated before each lookup so the throw below names
     * that view's ID rather than a later one.
     */
    public static ActivitySplashBinding bind(View view) {
        int id = R.id.logo;
        ImageView logo = (ImageView) ViewBindings.findChildViewById(view, R.id.logo);
        if (logo != null) {
            id = R.id.powered_text;
            FontTextView poweredText = (FontTextView) ViewBindings.findChildViewById(view, R.id.powered_text);
            if (poweredText != null) {
                id = R.id.progress_bar;
                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progress_bar);
                if (progressBar != null) {
                    id = R.id.text_version;
                    FontTextView textVersion = (FontTextView) ViewBindings.findChildViewById(view, R.id.text_version);
                    if (textVersion != null) {
                        // The root is cast here rather than looked up, so a root that is not a
                        // RelativeLayout fails with ClassCastException, and only after all four
                        // children were found.
                        return new ActivitySplashBinding((RelativeLayout) view, logo, poweredText, progressBar, textVersion);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}

/*
 * Butter Knife view binding for Timer_Fragment: the constructor looks up ten views in the given
 * source through the Finder and writes each into the matching fragment field, and unbind() nulls
 * those same fields and then drops the target. Construction must come first, and unbind() may run
 * only once.
 */
package com.welsalia.Fragments;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welsalia.R;

import pl.pawelkleczkowski.customgauge.CustomGauge;

public class Timer_Fragment_ViewBinding<T extends Timer_Fragment> implements Unbinder
{
    /**
     * Held so unbind() can reach the fragment's fields; a null value marks the bindings as already
     * cleared.
     */
    protected T target;

    public Timer_Fragment_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        // Each lookup fails at once if the id is absent from the layout or the view is not of the
        // requested class; the quoted text names the field in that error.
        target.timer = finder.findRequiredViewAsType(source, R.id.timer, "field 'timer'", CustomGauge.class);
        target.cancelRequestBtn = finder.findRequiredViewAsType(source, R.id.cancelRequestBtn, "field 'cancelRequestBtn'", Button.class);
        target.date = finder.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
        target.time = finder.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
        target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.address = finder.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
        target.userDetails = finder.findRequiredViewAsType(source, R.id.userDetails, "field 'userDetails'", RelativeLayout.class);
        target.timerLayout = finder.findRequiredViewAsType(source, R.id.timerLayout, "field 'timerLayout'", RelativeLayout.class);
        target.textHeading = finder.findRequiredViewAsType(source, R.id.text_heading, "field 'textHeading'", TextView.class);
        target.parentLayout = finder.findRequiredViewAsType(source, R.id.parentLayout, "field 'parentLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A repeated unbind() stops here with a clear message instead of a NullPointerException
        // below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.timer = null;
        target.cancelRequestBtn = null;
        target.date = null;
        target.time = null;
        target.name = null;
        target.address = null;
        target.userDetails = null;
        target.timerLayout = null;
        target.textHeading = null;
        target.parentLayout = null;

        // Cleared last, so the null check above catches any later call.
        this.target = null;
    }
}

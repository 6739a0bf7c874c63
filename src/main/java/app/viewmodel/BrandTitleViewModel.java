/*
 * Holds a status event LiveData and builds the brand title as styled text.
 */
package app.viewmodel;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.event.Event;

public final class BrandTitleViewModel extends ViewModel {
    public final MutableLiveData<Event<Integer>> status;
    {
        this.status = new MutableLiveData<Event<Integer>>();
    }

    public BrandTitleViewModel() {
        buildStyledTitle();
    }

    public final SpannableString buildStyledTitle() {
        // "Secure" in normal style, "Plus" in bold.
        SpannableString spannableString = new SpannableString("SecurePlus");
        spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, spannableString.length(), 0);
        // The second part of the text starts at index 6 of the 10-character text, so the bold span
        // covers 6 to 10 over the normal span across 0 to 10.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 6, spannableString.length(), 0);
        return spannableString;

    }
}

/*
 * Shows a bottom sheet with one text item, whose label is loaded in the app's saved language, and
 * reports a tap on that item to the host. The host context is captured in onAttach and must
 * implement ItemClickListener. onClick passes the shown text to the host and closes the sheet, and
 * onDetach clears the reference.
 */
package com.elvatix.users;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.elvatix.users.LanguageHelper.LocaleHelper;

public class ActionBottomSheetDialog extends BottomSheetDialogFragment implements View.OnClickListener {
    public static final String TAG = "ActionBottomDialog";
    Context context;
    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    private ItemClickListener mListener;
    Resources resources;

    public interface ItemClickListener {
        void onItemClick(String item);
    }

    public static ActionBottomSheetDialog newInstance() {
        return new ActionBottomSheetDialog();
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.botton_sheet, viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        TextView textView = view.findViewById(R.id.textView);
        // Only "en" and "kn" are handled, compared without regard to case; for any other language
        // the label keeps the text the layout gives it.
        if (LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("en")) {
            this.context = LocaleHelper.setLocale(getContext(), "en");
            this.resources = this.context.getResources();
            textView.setText(this.resources.getString(R.string.farmers));
        } else if (LocaleHelper.getLanguage(getContext()).equalsIgnoreCase("kn")) {
            this.context = LocaleHelper.setLocale(getContext(), "kn");
            this.resources = this.context.getResources();
            textView.setText(this.resources.getString(R.string.farmers));
        }
        textView.setOnClickListener(this);
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ItemClickListener) {
            this.mListener = (ItemClickListener) context;
            return;
        }
        // A host that does not implement the interface fails here at attach time instead of later,
        // when the item is tapped.
        throw new RuntimeException(context.toString() + " must implement ItemClickListener");
    }

    @Override // androidx.fragment.app.Fragment
    public void onDetach() {
        super.onDetach();
        this.mListener = null;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The listener gets the label as it is displayed, so the value it receives depends on the
        // active language.
        this.mListener.onItemClick(((TextView) view).getText().toString());
        dismiss();
    }
}

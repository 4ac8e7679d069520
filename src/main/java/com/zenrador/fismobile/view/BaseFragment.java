/*
 * Subclasses name a layout and fill it in bind. onCreateView calls bind each time the views are
 * rebuilt, so bind must fill the whole view from the arguments alone.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A fragment of the app: its arguments are never null, and its views come from one layout, filled
 * from the arguments each time they are built.
 */
public abstract class BaseFragment extends Fragment {

    public BaseFragment() {
        setArguments(new Bundle());
    }

    protected abstract int getLayoutId();

    protected abstract void bind(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, because the container attaches the view itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        bind(view);
        return view;
    }

    protected CardsFragmentActivity getCardsActivity() {
        // Throws ClassCastException when the host activity is not a CardsFragmentActivity.
        return (CardsFragmentActivity) getActivity();
    }

    protected static void setText(View root, int id, CharSequence text) {
        ((TextView) root.findViewById(id)).setText(text);
    }
}

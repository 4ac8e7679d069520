/*
 * Reads the PIN out of the answer's JSON and shows it in an action dialog on the cards activity.
 */
package com.zenrador.fismobile.view;

import com.cbi.fismobile.R;
import com.zenrador.data.RequestResult;
import com.zenrador.util.UiUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the PIN that a CardPinRequest answered, in a dialog of the cards screen.
 */
class CardPinCallback extends BaseFragmentActivity.UiCallback {
    private final CardsFragmentActivity activity;

    CardPinCallback(CardsFragmentActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(RequestResult result) {
        try {
            // A body that is not a JSON object, or that has no Pin key, throws JSONException and
            // shows an error instead of a dialog.
            String pin = new JSONObject(result.mMessage).getString("Pin");
            UiUtils.createActionDialog(activity, activity.getString(R.string.card_pin, pin), null).show();
        } catch (JSONException e) {
            activity.showError(e.getMessage());
        }
    }
}

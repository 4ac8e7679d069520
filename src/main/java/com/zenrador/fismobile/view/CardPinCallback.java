package com.zenrador.fismobile.view;

import com.cbi.fismobile.R;
import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;
import com.zenrador.util.UiUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the PIN that a CardPinRequest answered, in a dialog of the cards screen.
 */
class CardPinCallback implements RequestCallback {
    private final CardsFragmentActivity activity;

    CardPinCallback(CardsFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final RequestResult result) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.handleResult(result)) {
                    try {
                        String pin = new JSONObject(result.mMessage).getString("Pin");
                        UiUtils.createActionDialog(activity, activity.getString(R.string.card_pin, pin), null).show();
                    } catch (JSONException e) {
                        activity.showError(e.getMessage());
                    }
                }
            }
        });
    }
}

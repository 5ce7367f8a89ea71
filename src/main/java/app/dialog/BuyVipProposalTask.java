/*
 * Shows the buy-VIP proposal when run. It builds a two-button dialog whose buy button runs the
 * stored listener, centres the header text horizontally, and then shows it. The dialog comes back
 * unshown from createBuyVipDialog, so the header can be adjusted before show.
 */
package app.dialog;

import android.view.Gravity;
import android.widget.TextView;

import elmelio.icheckers.IChAppActivity;
import elmelio.icheckers.IChAppActivity.AdFreeClickListener;
import elmelio.icheckers.R;

public final class BuyVipProposalTask implements Runnable {

    public final IChAppActivity activity;
    public final AdFreeClickListener listener;

    public BuyVipProposalTask(IChAppActivity activity, AdFreeClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void run() {

            int buttonText = R.string.term_button_buy;

            DoubleButtonDialog dialog = DoubleButtonDialog.createBuyVipDialog(activity, R.string.term_message_buy_vip_proposal, buttonText, listener);

            TextView textMessage = dialog.findViewById(R.id.header);
            textMessage.setGravity(Gravity.CENTER_HORIZONTAL);
            dialog.show();
    }
}

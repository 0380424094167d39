/*
 * Shows a translated title and body for hosted buyers without networking, with both texts in the
 * regular font.
 */
package com.zenredor.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.util.FontContainer;

public class HostedBuyerInfoFragment extends BaseFragmentNew {
    @Bind(R.id.hosted_buyer_title) TextView title;
    @Bind(R.id.hosted_buyer_description) TextView description;
    public static final String ARGS_MESSAGE = "ARGS_MESSAGE";

    @Override public int getLayoutResource() { return R.layout.fragment_hosted_buyer_info; }

    @Override public void initResources(View view) {
        FontContainer.setFont(App.latoRegular, title, description);
        App.data.getHostedBuyerInfo();
        title.setText(App.data.getTranslation().hostedBuyerNoNetworkingTitle);
        // Every "[event_name]" in the body becomes the container name, or is removed when there is
        // no container. For example, "Welcome to [event_name]" with the name "Summit" reads
        // "Welcome to Summit".
        description.setText(App.data.getTranslation().hostedBuyerNoNetworkingBody.replace("[event_name]",
                App.data.getContainer() != null ? App.data.getContainer().getName() : ""));
    }

    @Override public void setFragment() { }
}

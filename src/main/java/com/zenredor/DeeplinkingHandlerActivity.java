/*
 * Routes an incoming deeplink once the activity is set up. With loaded data and a signed-in user,
 * it reads the type and id extras and checks the target. It then forwards the whole launch intent
 * to the main screen if the target is found, or to the login screen if not. Without a user, it
 * forwards straight to login so the deeplink data survives sign-in. In every branch this activity
 * finishes at once.
 */
package com.zenredor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenredor.activities.GripLoginPassActivity;
import com.zenredor.util.Constants;

public class DeeplinkingHandlerActivity extends Activity {

    private String TAG = DeeplinkingHandlerActivity.class.getSimpleName();

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);


        if (App.data != null && App.getInstance().hasUser()) {
            Bundle extras = getIntent().getExtras();
            // -1 is kept when an extra is absent; a missing type matches no case, so found stays
            // false and the login screen opens.
            int notificationType = -1;
            long id = -1;

            if (extras != null) {
                if (extras.containsKey("BUNDLE_DEEPLINK_TYPE")) {
                    notificationType = extras.getInt("BUNDLE_DEEPLINK_TYPE");
                }
                if (extras.containsKey("BUNDLE_ID")) {
                    id = extras.getLong("BUNDLE_ID");
                }
            }

            boolean found = false;
            // Only match-type links are checked; any other type leaves found false.
            switch (notificationType) {
                // user deeplink
                case Constants.BUNDLE_TYPE_MATCH:
                    found = checkDeeplinkUser(id);
                    break;
            }

            if (found) {
                // target found, go to main, it will take care of the specific details
                startActivity(new Intent(getBaseContext(), MainFragmentActivity.class)
                        .putExtras(getIntent())
                        .setData(getIntent().getData())
                        .setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
            } else {
                // target not found, go to GripLoginPassActivity
                startActivity(new Intent(getBaseContext(), GripLoginPassActivity.class)
                        .putExtras(getIntent())
                        .setData(getIntent().getData())
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }

            // The start intents already hold copies of these extras, so clearing here only empties
            // this activity's own intent and keeps it from carrying the same deeplink again.
            if (extras != null) {
                extras.clear();
            }
            getIntent().replaceExtras(new Bundle());
            finish();
        } else {
            // no user yet, login required: go to GripLoginPassActivity carrying over the deeplink info
            startActivity(new Intent(getBaseContext(), GripLoginPassActivity.class)
                    .putExtras(getIntent())
                    .setData(getIntent().getData())
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        }
    }

    private boolean checkDeeplinkChat(long id) {
        boolean found = false;
        try {
            if (App.data.getChatList().getById(id) != null) {
                found = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return found;
    }

    /**
     * Returns true only when the find list holds an entry for the id; any exception, such as a
     * missing list, is printed and counted as not found.
     */
    private boolean checkDeeplinkUser(long id) {
        boolean found = false;
        try {
            if (App.data.getFindList().getById(id) != null) {
                found = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return found;
    }
}

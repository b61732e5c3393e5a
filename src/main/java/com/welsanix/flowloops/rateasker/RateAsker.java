/*
 * Shows a rate prompt at most once per session, once the player has solved at least 10 levels
 * across all packs and no rate-asked date is stored. Showing the prompt stores the date and ends
 * asking for this session. "Ask me later" removes the date so a later RateAsker may ask again,
 * while the other two answers keep it.
 */
package com.welsanix.flowloops.rateasker;

import com.welsanix.flowloops.application.Application;
import com.welsanix.flowloops.level.LevelPack;
import com.welsanix.nebengine.nativeui.ClickListener;

public class RateAsker {
    private final Application application;

    private boolean canAskInThisSession;

    public RateAsker(Application application) {
        this.application = application;
        // This is read only at construction. If "Ask me later" clears the date, asking is
        // re-enabled only for a new RateAsker, not for this one.
        this.canAskInThisSession = !application.getPreferencesManager().isRateAsked();
    }

    private boolean isPlayerReady() {
        return application.getProgressManager().getSolvedLevels(LevelPack.getLevelPacks()) >= 10;
    }

    private void askForRate() {
        // The flag and date are set before the dialog appears, so ignoring the dialog still counts
        // as asked.
        canAskInThisSession = false;
        application.getPreferencesManager().rememberRateAskedDate();

        application.getNativeUi().showQuestionBox(
            "Hello!",
            "What about spending a minute and rate this game on Google Play?\n\n(you can rate later by selecting Rate option in Contact menu)",
            "Sure!",
            "No / Already rated",
            "Ask me later",
            new ClickListener() {
                @Override
                public void onClick() {
                    application.getNativeUi().openGooglePlay("com.welsanix.flowloops");
                }
            },
            new ClickListener() {
                @Override
                public void onClick() {
                }
            },
            new ClickListener() {
                @Override
                public void onClick() {
                    // Removing the date makes isRateAsked false, so the next RateAsker can ask
                    // again.
                    application.getPreferencesManager().forgetRateAskedDate();
                }
            }
        );
    }

    public void ask() {
        if (canAskInThisSession && isPlayerReady()) {
            askForRate();
        }
    }
}

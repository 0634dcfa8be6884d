// Stand-in for the FBReader reading engine, which no registry serves: the application object that
// runs the reader's actions. Its popups register with it; an action shows the popup of the same
// id with the action's data, and one popup at a time is the active one.
package org.geometerplus.fbreader.fbreader;

import org.geometerplus.android.fbreader.ButtonsPopupPanel;

import java.util.HashMap;
import java.util.Map;

public class FBReaderApp {

    private final Map<String, ButtonsPopupPanel> popups = new HashMap<String, ButtonsPopupPanel>();
    private ButtonsPopupPanel activePopup;

    public void addPopup(ButtonsPopupPanel popup) {
        popups.put(popup.getId(), popup);
    }

    /** Shows the popup named actionId (hiding the active one) with params as its data. */
    public void runAction(String actionId, Object... params) {
        ButtonsPopupPanel popup = popups.get(actionId);
        if (popup == null) {
            return;
        }
        hideActivePopup();
        activePopup = popup;
        popup.showPopup(params);
    }

    public void hideActivePopup() {
        if (activePopup != null) {
            activePopup.hidePopup();
            activePopup = null;
        }
    }
}

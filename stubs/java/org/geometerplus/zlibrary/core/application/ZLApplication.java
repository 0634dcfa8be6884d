// Stand-in for the FBReader reading engine, which no registry serves: the process-wide reader
// application. Actions are registered under their ids and run by id (when visible); the popups of
// the reader screen register here too, and one popup at a time is the active one.
package org.geometerplus.zlibrary.core.application;

import java.util.HashMap;
import java.util.Map;

public abstract class ZLApplication {

    private static ZLApplication ourInstance;

    public static ZLApplication Instance() {
        return ourInstance;
    }

    /** An action the reader runs by id; it runs only while visible. */
    public static abstract class ZLAction {
        public boolean isVisible() {
            return true;
        }

        public boolean isEnabled() {
            return isVisible();
        }

        public final boolean checkAndRun(Object... params) {
            if (isEnabled()) {
                run(params);
                return true;
            }
            return false;
        }

        protected abstract void run(Object... params);
    }

    /** A popup of the reader screen, known by its id. */
    public interface PopupPanel {
        String getId();

        void showPopup(Object... data);

        void hidePopup();
    }

    private final Map<String, ZLAction> myActions = new HashMap<String, ZLAction>();
    private final Map<String, PopupPanel> myPopups = new HashMap<String, PopupPanel>();
    private PopupPanel myActivePopup;

    protected ZLApplication() {
        ourInstance = this;
    }

    public final void addAction(String actionId, ZLAction action) {
        myActions.put(actionId, action);
    }

    public final ZLAction getAction(String actionId) {
        return myActions.get(actionId);
    }

    public final boolean isActionVisible(String actionId) {
        ZLAction action = myActions.get(actionId);
        return action != null && action.isVisible();
    }

    /** Runs the action of that id with the params; false when there is none or it is not enabled. */
    public final boolean runAction(String actionId, Object... params) {
        ZLAction action = myActions.get(actionId);
        return action != null && action.checkAndRun(params);
    }

    /** Registers the popup under its id; one without an id yet is registered when it has one. */
    public final void addPopup(PopupPanel popup) {
        if (popup.getId() != null) {
            myPopups.put(popup.getId(), popup);
        }
    }

    public final PopupPanel getPopupById(String id) {
        return myPopups.get(id);
    }

    public final PopupPanel getActivePopup() {
        return myActivePopup;
    }

    /** Shows the popup of that id (hiding the active one) with the data; false for an unknown id. */
    public final boolean showPopup(String id, Object... data) {
        PopupPanel popup = myPopups.get(id);
        if (popup == null) {
            return false;
        }
        hideActivePopup();
        myActivePopup = popup;
        popup.showPopup(data);
        return true;
    }

    public final void hideActivePopup() {
        if (myActivePopup != null) {
            PopupPanel popup = myActivePopup;
            myActivePopup = null;
            popup.hidePopup();
        }
    }
}

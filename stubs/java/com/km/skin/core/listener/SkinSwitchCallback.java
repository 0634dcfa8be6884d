// Stand-in for the maker's skin engine library, which no registry serves: told how a switch to a
// skin file (SkinEngine.loadSkin) went, on the main thread.
package com.km.skin.core.listener;

public interface SkinSwitchCallback {

    void onStart();

    void onSuccess();

    void onFailed();
}

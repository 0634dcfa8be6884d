// Stand-in for the maker's skin engine library, which no registry serves: the base of the
// fragments whose views are drawn with the skin's resources.
package com.km.skin.base.fragment;

import android.support.v4.app.Fragment;

/**
 * A fragment drawn in the current skin. Its views take their skinned resources from SkinEngine
 * (SkinEngine.getInstance().getDrawable and the like) when they are built, so the fragment itself
 * adds nothing to a plain support fragment.
 */
public class BaseSkinFragment extends Fragment {
}

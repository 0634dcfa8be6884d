// Stand-in for the FBReader reading engine, which no registry serves: a view the reader shows.
package org.geometerplus.zlibrary.core.view;

public abstract class ZLView {
}

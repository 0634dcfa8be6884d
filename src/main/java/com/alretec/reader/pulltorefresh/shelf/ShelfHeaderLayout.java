package com.alretec.reader.pulltorefresh.shelf;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alretec.reader.app.MainApplication;
import com.alretec.reader.models.BookInfoMod;
import com.alretec.reader.util.ReaderUtils;
import com.km.common.ui.imageview.KMImageView;
import com.winter.reader.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The header above the shelf: the reader's card (avatar, name, coins, the remind dot), the shelf's
 * banner (the first shelf ad) and the line that tells of a pull and the last sync. It sits above
 * the content and is shown as far as setShownHeight says (collapse: not at all, expand: whole).
 * Whatever changes what it shows posts a ShelfRefreshLayout.ShelfLoadingEvent, and it reads again.
 */
public class ShelfHeaderLayout extends LinearLayout {

    private final boolean vertical;
    private final KMImageView avatarView;
    private final TextView nameView;
    private final TextView coinsView;
    private final View remindView;
    private final TextView bannerView;
    private final TextView indicatorView;
    private final TextView stateView;
    private final TextView updatedView;

    private int shownHeight = 0;
    private boolean expanded = false;
    private String bannerLink;

    public ShelfHeaderLayout(Context context, PullToRefresh.AnimationStyle style, boolean vertical) {
        super(context);
        this.vertical = vertical;
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.shelf_header, this, true);
        avatarView = (KMImageView) findViewById(R.id.shelf_header_avatar);
        nameView = (TextView) findViewById(R.id.shelf_header_name);
        coinsView = (TextView) findViewById(R.id.shelf_header_coins);
        remindView = findViewById(R.id.shelf_header_remind);
        bannerView = (TextView) findViewById(R.id.shelf_header_banner);
        indicatorView = (TextView) findViewById(R.id.shelf_header_indicator);
        stateView = (TextView) findViewById(R.id.shelf_header_state);
        updatedView = (TextView) findViewById(R.id.shelf_header_updated);
        bannerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openBanner();
            }
        });
        resetUserInfo();
        resetUserAvatar();
        showState(PullToRefresh.State.RESET);
    }

    /** The header's whole height (along the pull). */
    public int getFullHeight() {
        return vertical ? getMeasuredHeight() : getMeasuredWidth();
    }

    /** Shows this much of the header (0 to its whole height). */
    public void setShownHeight(int height) {
        expanded = false;
        shownHeight = Math.max(0, height);
        applyShownHeight();
        indicatorView.setRotation(getFullHeight() > 0 ? 180f * Math.min(1f, shownHeight / (float) getFullHeight()) : 0f);
    }

    public void collapse() {
        expanded = false;
        shownHeight = 0;
        applyShownHeight();
    }

    public void expand() {
        expanded = true;
        applyShownHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(new Runnable() {
            @Override
            public void run() {
                applyShownHeight();
            }
        });
    }

    /** The header is pulled in by a negative margin: as much of it shows as is not hidden by it. */
    private void applyShownHeight() {
        if (!(getLayoutParams() instanceof MarginLayoutParams)) {
            return;
        }
        int full = getFullHeight();
        int shown = expanded ? full : Math.min(shownHeight, full);
        MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
        int margin = shown - full;
        if (vertical ? params.topMargin != margin : params.leftMargin != margin) {
            if (vertical) {
                params.topMargin = margin;
            } else {
                params.leftMargin = margin;
            }
            setLayoutParams(params);
        }
    }

    /** The line of the pull: pull, let go, syncing. */
    public void showState(PullToRefresh.State state) {
        switch (state) {
            case RELEASE_TO_REFRESH:
                stateView.setText(R.string.shelf_release_to_sync);
                break;
            case REFRESHING:
                stateView.setText(R.string.shelf_syncing);
                indicatorView.setRotation(0f);
                break;
            default:
                stateView.setText(R.string.shelf_pull_to_sync);
                break;
        }
    }

    public void setLastUpdatedLabel(CharSequence label) {
        updatedView.setText(getContext().getString(R.string.shelf_last_sync, label));
    }

    /** Reads the reader's name, coins and the shelf's banner again. */
    public void resetUserInfo() {
        String name = ReaderUtils.getNickname();
        nameView.setText(ReaderUtils.isLoggedIn() && !TextUtils.isEmpty(name) ? name
                : getContext().getString(R.string.shelf_not_logged_in));
        coinsView.setText(getContext().getString(R.string.shelf_coins,
                MainApplication.getSharePrefer().getInt("currency_total", 0)));
        JSONObject ad = BookInfoMod.getInstance().getBookShelfADs().optJSONObject(0);
        if (ad != null && !TextUtils.isEmpty(ad.optString("title"))) {
            bannerView.setText(ad.optString("title"));
            bannerLink = ad.optString("link");
            bannerView.setVisibility(VISIBLE);
        } else {
            bannerLink = null;
            bannerView.setVisibility(GONE);
        }
    }

    public void resetUserAvatar() {
        String photo = MainApplication.getSharePrefer().getString("photo", "");
        if (ReaderUtils.isLoggedIn() && !TextUtils.isEmpty(photo)) {
            avatarView.setImageURI(photo);
        } else {
            avatarView.setImageResource(R.drawable.shelf_avatar_default);
        }
    }

    /** A new account has nothing to be reminded of yet. */
    public void resetRemind() {
        remindView.setVisibility(GONE);
    }

    private void openBanner() {
        if (TextUtils.isEmpty(bannerLink)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(getContext(), "com.alretec.reader.activity.BrowserFrgtActivity");
        intent.putExtra("url", bannerLink);
        intent.putExtra("is_from_shelf_banner", true);
        getContext().startActivity(intent);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // What changed while it was off the screen.
        resetUserInfo();
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShelfLoading(ShelfRefreshLayout.ShelfLoadingEvent event) {
        resetUserInfo();
    }
}

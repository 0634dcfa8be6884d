/*
 * Shows a book cover image with three overlay tag views: an image badge, a text badge and a plain
 * value text. Construction first inflates the layout and looks up the child views. It then applies
 * the tagImageSrc, tagTextColor and tagTextValue XML attributes through the same setters that
 * callers use. showTags hides all three overlays and then applies each tag in turn. The chainable
 * cover setters forward to the inner KmImageView and skip empty input.
 */
package com.km.common.ui.book;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.km.common.statusbar.CommonUtils;
import com.km.common.ui.book.model.BookTag;
import com.km.common.ui.image.KmImageView;
import com.winter.reader.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class BookCoverView extends FrameLayout {
    /**
     * Values of BookTag.getType() that showTag switches on: 1 to 6 pick one of six badge
     * drawables, 7 and 8 set a background on the text badge, and 9 writes to the value text; any
     * other value is ignored.
     */
    private static final int TAG_IMAGE_1 = 0x01;
    private static final int TAG_IMAGE_2 = 0x02;
    private static final int TAG_IMAGE_3 = 0x03;
    private static final int TAG_IMAGE_4 = 0x04;
    private static final int TAG_IMAGE_5 = 0x05;
    private static final int TAG_IMAGE_6 = 0x06;
    private static final int TAG_VALUE_1 = 0x07;
    private static final int TAG_VALUE_2 = 0x08;
    private static final int TAG_TEXT_ONLY = 0x09;
    /**
     * Used when the tagTextValue attribute is absent; TextView.setTextSize(float) reads it as 11
     * sp.
     */
    private static final float DEFAULT_TAG_TEXT_SIZE = 11f;

    public static final int TAG_TYPE_NONE   = 0;
    public static final int TAG_TYPE_TOP    = 1;
    public static final int TAG_TYPE_BOTTOM = 2;


    private KmImageView coverImageView;
    private ImageView tagImageView;
    private TextView tagTextView;
    private TextView tagValueView;

    public BookCoverView(Context context) {
        this(context, null);
    }

    public BookCoverView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookCoverView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must come first, because applyAttributes calls setters that dereference the
        // child views it looks up.
        initView(context);
        applyAttributes(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BookCoverView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
        applyAttributes(context, attrs, defStyleAttr);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as root attaches the layout's children directly into this
        // FrameLayout.
        inflater.inflate(R.layout.e4, this);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        coverImageView = (KmImageView) findViewById(R.id.xk);
        tagImageView = (ImageView) findViewById(R.id.xl);
        tagTextView = (TextView) findViewById(R.id.xm);
        tagValueView = (TextView) findViewById(R.id.xn);
    }

    public void showTags(List<BookTag> tags, boolean showTagValue) {
        // Every overlay is hidden before the tags are applied, so a cover rebound with fewer tags
        // or none does not keep the previous book's badges.
        tagImageView.setVisibility(GONE);
        tagTextView.setVisibility(GONE);
        tagValueView.setVisibility(GONE);

        if (CommonUtils.isNotEmpty(tags)) {
            // Tags are applied in list order, and when two tags target the same overlay the later
            // one wins; for example, types 2 then 5 leave the type 5 drawable showing.
            for (BookTag tag : tags) {
                showTag(tag, showTagValue);
            }
        }
    }

    public void showTag(BookTag tag, boolean showTagValue) {
        if (tag == null) return;
        switch (tag.getType()) {
            case TAG_IMAGE_1:
                setTagImage(getContext().getResources().getDrawable(R.drawable.jp));
                break;
            case TAG_IMAGE_2:
                setTagImage(getContext().getResources().getDrawable(R.drawable.jq));
                break;
            case TAG_IMAGE_3:
                setTagImage(getContext().getResources().getDrawable(R.drawable.jr));
                break;
            case TAG_IMAGE_4:
                setTagImage(getContext().getResources().getDrawable(R.drawable.js));
                break;
            case TAG_IMAGE_5:
                setTagImage(getContext().getResources().getDrawable(R.drawable.jt));
                break;
            case TAG_IMAGE_6:
                setTagImage(getContext().getResources().getDrawable(R.drawable.ju));
                break;
            case TAG_VALUE_1:
                // Value badges need both showTagValue and non-empty text; otherwise this tag
                // changes nothing.
                if (showTagValue && !TextUtils.isEmpty(tag.getText())) {
                    tagTextView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.sl));
                    BookViewUtils.setText(tagTextView, tag.getText());
                }
                break;
            case TAG_VALUE_2:
                if (showTagValue && !TextUtils.isEmpty(tag.getText())) {
                    tagTextView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.sk));
                    BookViewUtils.setText(tagTextView, tag.getText());
                }
                break;
            case TAG_TEXT_ONLY:
                if (!TextUtils.isEmpty(tag.getText())) {
                    BookViewUtils.setText(tagValueView, tag.getText());
                }
                break;
            default:
                break;
        }
    }

    private void applyAttributes(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        if (attrs == null)
            return;

        // The attribute array must be recycled before leaving, so the values are copied into
        // locals first and the setters run after recycle.
        TypedArray ta = context.obtainStyledAttributes(attrs, com.km.common.ui.R.styleable.bookCoverImageView);
        Drawable ivDrawable = ta.getDrawable(com.km.common.ui.R.styleable.bookCoverImageView_tagImageSrc);
        int tvColor = ta.getColor(com.km.common.ui.R.styleable.bookCoverImageView_tagTextColor, context.getResources().getColor(android.R.color.white));
        // The float stored under tagTextValue becomes the size of the value text, defaulting to
        // 11.
        float tvTextSize = ta.getFloat(com.km.common.ui.R.styleable.bookCoverImageView_tagTextValue, DEFAULT_TAG_TEXT_SIZE);
        ta.recycle();

        setTagImage(ivDrawable);
        setTagTextColor(tvColor);
        setTagTextSize(tvTextSize);
    }

    public BookCoverView setTagImage(Drawable drawable) {
        // A null drawable leaves the badge as it was, so a layout without tagImageSrc keeps it
        // hidden. The image is set as a background, not as a source.
        if (drawable != null) {
            tagImageView.setVisibility(VISIBLE);
            tagImageView.setBackgroundDrawable(drawable);
        }
        return this;
    }

    public BookCoverView setTagTextColor(@ColorInt int color) {
        tagValueView.setTextColor(color);
        return this;
    }

    public BookCoverView setTagTextSize(float size) {
        // Zero or negative sizes are ignored, keeping the current size.
        if (size > 0) {
            tagValueView.setTextSize(size);
        }

        return this;
    }

    public BookCoverView setCoverSize(int width, int height) {
        // Negative sizes are rejected, which also excludes LayoutParams.MATCH_PARENT (-1) and
        // WRAP_CONTENT (-2); setCoverSize(120, 160) sets exactly those pixel values.
        if (coverImageView != null && width >= 0 && height >= 0) {
            ViewGroup.LayoutParams layoutParams = coverImageView.getLayoutParams();
            if (layoutParams.height != height) {
                layoutParams.height = height;
            }

            if (layoutParams.width != width) {
                layoutParams.width = width;
            }

            // Assigning the params again makes the view request a new layout; changing the fields
            // alone would not.
            coverImageView.setLayoutParams(layoutParams);
        }

        return this;
    }

    public BookCoverView setCoverOverlay(String overlay) {
        if (!TextUtils.isEmpty(overlay)) {
            coverImageView.setPressedStateOverlay(overlay);
        }

        return this;
    }

    public BookCoverView setCoverUri(Uri imageUri) {
        if (imageUri != null) {
            coverImageView.setImageURI(imageUri);
        }

        return this;
    }

    public BookCoverView setCoverResource(@DrawableRes int imageId) {
        // Resource ids are positive, so 0 is treated as no image.
        if (imageId > 0) {
            coverImageView.setImageURI(imageId);
        }

        return this;
    }

    public BookCoverView setCoverUrl(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            coverImageView.setImageURI(imageUrl);
        }

        return this;
    }

    public KmImageView getCoverImageView() {
        return coverImageView;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface CoverStyle {}
}

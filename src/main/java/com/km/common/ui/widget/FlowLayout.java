/*
 * Lays out child views left to right in rows that wrap when the next child no longer fits,
 * stopping after a configurable number of rows, and builds its own TextView tags from a mapped
 * list. The constructor reads styled attributes into fields, many of them dimension or color
 * resource ids that are resolved only when tags are built or selected. setTags converts the input
 * through the mapper, creates a TextView for each named item and decides row by row which items
 * fit, using the display width. onMeasure and onLayout then apply one shared wrap rule to the
 * children's measured sizes, both honouring maxLines and lineSpacing. Selection helpers recolor
 * existing tags by child index or by the id stored with setTag.
 */
package com.km.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.km.common.ui.R;
import com.km.common.ui.book.model.BookMapper;
import com.km.common.util.DensityUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * {@link FlowLayout}流式布局
 */
public class FlowLayout extends ViewGroup {

    /**
     * 默认最大行数
     */
    private static final int DEFAULT_MAX_LINES = 1;
    /**
     * 默认每一个选项的最大文本长度
     */
    private static final int DEFAULT_MAX_TEXT_LENGTH = 10;

    /**
     * This default is in sp: the constructor multiplies it by scaledDensity to form the pixel
     * fallback and then divides back again.
     */
    private static final int DEFAULT_TEXT_SIZE = 12;
    /**
     * 默认的间距，单位是像素
     */
    private static final int DEFAULT_LINE_SPACING = 10;

    /**
     * 垂直方向每一行之间的间距，单位是像素
     */
    private int lineSpacing = DEFAULT_LINE_SPACING;
    /**
     * 最大的行数
     */
    private int maxLines = DEFAULT_MAX_LINES;

    /**
     * 标签文本长度
     */
    @DimenRes
    private int tagTextLength;

    /**
     * TextView标签的背景
     */
    @DrawableRes
    private int textBackground;

    /**
     * 标签被选中时候的字体颜色
     * {@link FlowLayout#setTagSelected(TextView, boolean)}
     */
    @ColorRes
    private int selectTextColor;

    /**
     * 标签字体大小
     */
    private int textSize;

    /**
     * 标签文本的默认颜色
     * {@link FlowLayout#setTagSelected(TextView, boolean)}
     */
    @ColorRes
    private int defaultTextColor;

    /**
     * TextView的内边距
     */
    @DimenRes
    private int leftPaddingDimen, rightPaddingDimen, bottomPaddingDimen, topPaddingDimen;

    /**
     * TextView的外边距
     */
    private ViewGroup.MarginLayoutParams mTVLayoutParams;
    /**
     * These four fields hold dimen resource ids, not pixels; setTags resolves them through
     * getDimenPixels and writes the results into mTVLayoutParams, so their getters return ids.
     */
    @DimenRes
    private int leftMargin, rightMargin, topMargin, bottomMargin;
    /**
     * 最小宽度
     * {@link FlowLayout#setTextMinWidth(int)}
     * {@link FlowLayout#setTextMinWidthPx(int)}
     */
    @DimenRes
    private int textMinWidth;

    /**
     * 是否允许调整标签顺序，以便后面较短的标签填入当前行
     * {@link FlowLayout#setTags(List, BookMapper, OnTagClickListener)}
     */
    private boolean adjustItemSortOrder;
    /**
     * 计算过dimen的最小宽度
     * {@link FlowLayout#setTextMinWidthPx(int)}
     * {@link FlowLayout#setTextMinWidth(int)}
     */
    private int textMinWidthPx;
    /**
     * 标签点击回调
     */
    private OnTagClickListener tagClickListener;


    public FlowLayout(final Context context) {
        this(context, null);
    }

    public FlowLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);

        // The pixel fallback of 10 is used as-is when the attribute is absent, while
        // getDimensionPixelSize converts a supplied dimension to pixels.
        lineSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_tag_line_spacing, DEFAULT_LINE_SPACING);

        maxLines = a.getInt(R.styleable.FlowLayout_tag_max_line, DEFAULT_MAX_LINES);
        // Passing the value through setMaxLines turns a zero or negative attribute into the
        // unlimited value.
        setMaxLines(maxLines);

        // Read as a plain character count that setTags uses to shorten long names; 0 or less
        // disables shortening.
        tagTextLength = a.getInt(R.styleable.FlowLayout_tag_max_text_length, DEFAULT_MAX_TEXT_LENGTH);

        // Yields 0 when absent, and setTags then calls setBackgroundResource(0), which leaves each
        // tag without a background drawable.
        textBackground = a.getResourceId(R.styleable.FlowLayout_tag_tag_background, 0);

        selectTextColor = a.getResourceId(R.styleable.FlowLayout_tag_select_text_color, com.winter.reader.R.color.gb);

        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        // Stored in sp because TextView.setTextSize(float) reads its argument as sp; e.g. an
        // attribute of 36px on a display with scaledDensity 3 gives 36 / 3 = 12, and the absent
        // case gives 12 * 3 / 3 = 12.
        textSize = Math.round(a.getDimension(R.styleable.FlowLayout_tag_text_size, DEFAULT_TEXT_SIZE * scaledDensity) / scaledDensity);

        defaultTextColor = a.getResourceId(R.styleable.FlowLayout_tag_text_default_color, com.winter.reader.R.color.gb);

        leftPaddingDimen = a.getResourceId(R.styleable.FlowLayout_tag_text_padding_left, com.winter.reader.R.dimen.dl);
        rightPaddingDimen = a.getResourceId(R.styleable.FlowLayout_tag_text_padding_right, com.winter.reader.R.dimen.dl);
        bottomPaddingDimen = a.getResourceId(R.styleable.FlowLayout_tag_text_padding_bottom, com.winter.reader.R.dimen.dl);
        topPaddingDimen = a.getResourceId(R.styleable.FlowLayout_tag_text_padding_top, com.winter.reader.R.dimen.dl);

        // The params start with zero margins; every setTags call fills them in from the four
        // margin resource ids read below.
        mTVLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        leftMargin = a.getResourceId(R.styleable.FlowLayout_tag_text_margin_left, com.winter.reader.R.dimen.dl);
        rightMargin = a.getResourceId(R.styleable.FlowLayout_tag_text_margin_right, com.winter.reader.R.dimen.dl);
        topMargin = a.getResourceId(R.styleable.FlowLayout_tag_text_margin_top, com.winter.reader.R.dimen.dl);
        bottomMargin = a.getResourceId(R.styleable.FlowLayout_tag_text_margin_bottom, com.winter.reader.R.dimen.dl);

        textMinWidth = a.getResourceId(R.styleable.FlowLayout_tag_text_min_width, com.winter.reader.R.dimen.dl);
        // Defaults to true, so unless the attribute says otherwise setTags lets later, shorter
        // tags fill gaps left on a row.
        adjustItemSortOrder = a.getBoolean(R.styleable.FlowLayout_tag_adjust_sort_order, true);

        // The pixel minimum is computed only here; a later setTextMinWidth changes just the id, so
        // setTextMinWidthPx must be called to change what setTags enforces.
        textMinWidthPx = DensityUtil.dimensionToPx(getContext(), getResources().getDimension(textMinWidth));

        // No attribute may be read from the array after it is recycled.
        a.recycle();
    }

    /**
     * 获取dimen定义的像素
     *
     * @param dimenId
     * @return
     */
    private int getDimenPixels(int dimenId) {
        int result = 0;
        // Any lookup failure, such as an id of 0 or one that does not resolve, is swallowed and
        // yields 0, so a missing padding or margin becomes zero; the cast also truncates, e.g. 7.5
        // becomes 7.
        try {
            result = (int) getContext().getResources().getDimension(dimenId);
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 测量
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureHeight = 0;      // 通过测量子项获得的高度
        int measureWidth = 0;       // 通过测量子项获得的宽度

        int lineHeight = 0;         // 每一行的高度

        // Starts at 1 because the first row exists before any child is placed; once the count
        // passes maxLines no further children are measured.
        int lineCount = 1;          // 行数

        // 记录内边距
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();


        // 获得它的父容器为它设置的测量模式和大小
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        // measureWidth tracks the current row including horizontal padding, so it can be compared
        // directly with the full spec width sizeWidth.
        measureWidth += (paddingLeft + paddingRight);
        // measureHeight collects the top padding plus every finished row and its spacing; the last
        // row's height is added only after the loop.
        measureHeight += paddingTop;
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            // Children past the row limit are never measured, matching onLayout, which stops at
            // the same point.
            if (lineCount > maxLines) {
                break;
            }
            View child = getChildAt(i);
            int mLeftRightMargin = 0, mTopBottomMargin = 0;
            if (child.getVisibility() != GONE) {
                // 测量子项
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    // measureHeight is passed as the height already used, so each child's height
                    // spec shrinks as rows accumulate; the used width is 0 because any child may
                    // claim a whole row.
                    measureChildWithMargins(child,
                            widthMeasureSpec, 0,
                            heightMeasureSpec, measureHeight);
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                    mLeftRightMargin = mlp.leftMargin + mlp.rightMargin;
                    mTopBottomMargin = mlp.topMargin + mlp.bottomMargin;
                } else {
                    // A child without margin params adds no margins to the row arithmetic.
                    measureChild(child, widthMeasureSpec, heightMeasureSpec);
                }

                // 得到子项的宽高
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();

                childWidth += mLeftRightMargin;
                childHeight += mTopBottomMargin;
                // 判断是否是同一行
                if (measureWidth + childWidth > sizeWidth) {
                    // A child that would push the row past sizeWidth starts a new row; e.g.
                    // sizeWidth 300 and padding 20 with children 150 and 140 wide: 20 + 150 = 170,
                    // then 170 + 140 = 310 > 300, so the second child begins row 2.
                    lineCount++;
                    // 行数超过限制
                    //（以下换行操作已经超过限制）
                    if (lineCount > maxLines) {
                        // Breaking here keeps the overflowing child out of the total, so the
                        // height covers only the allowed rows.
                        break;
                    }
                    // 系统计算的宽度跟高度是包含 paddingLeft paddingRight paddingTop
                    // paddingBottom 的宽度的。
                    measureWidth = paddingLeft + paddingRight;
                    // A finished row's height and one spacing are committed only when a new row
                    // actually starts, so no spacing follows the last row.
                    measureHeight += lineSpacing;
                    measureHeight += lineHeight;
                    lineHeight = 0;
                }
                // 更新当前行的行高
                if (childHeight > lineHeight) {
                    // Row height is the tallest child on the row, vertical margins included.
                    lineHeight = childHeight;
                }
                measureWidth += childWidth;
            }
        }

        // Height is computed only when the parent does not fix it; e.g. no padding and two rows of
        // 40 with spacing 10 give 0 + 10 + 40 + 40 = 90. Width is always the spec size, whatever
        // its mode.
        if (modeHeight != MeasureSpec.EXACTLY) {
            sizeHeight = measureHeight + lineHeight + paddingBottom;
        }
        setMeasuredDimension(sizeWidth, sizeHeight);
    }

    /**
     * 布局，也就是将子项放到应该显示的位置
     *
     * @param changed true 布局改变 False 布局没有改变
     * @param l
     * @param t
     * @param r
     * @param b
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The row width here excludes padding while onMeasure's includes it; when the view is laid
        // out at its measured width the two comparisons match, so rows break at the same children.
        int width = r - l;
        // 去除父容器内边距
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        width -= (paddingLeft + paddingRight);
        int lineHeight = 0;                 // 行高
        int lineWidth = 0;                  // 行宽
        int lineCount = 1;                  // 行数
        int cCount = getChildCount();
        // left and top are the cursor for the next child's outer box, starting inside the padding.
        int left = paddingLeft, top = paddingTop;
        for (int i = 0; i < cCount; i++) {
            if (lineCount > maxLines) {
                break;
            }
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                int cWidth = child.getMeasuredWidth();
                int cHeight = child.getMeasuredHeight();
                int mLeftRightMargin = 0, mTopBottomMargin = 0;
                int cl, ct, cr, cb;
                // 如果子项拥有外边距
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                // Bounds are offset by the leading margins and sized by the measured size alone;
                // the margins only move the cursor.
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                    mLeftRightMargin = mlp.leftMargin + mlp.rightMargin;
                    mTopBottomMargin = mlp.topMargin + mlp.bottomMargin;
                    cl = left + mlp.leftMargin;
                    ct = top + mlp.topMargin;
                    cr = cl + cWidth;
                    cb = ct + cHeight;
                } else {
                    cl = left;
                    cr = left + cWidth;
                    ct = top;
                    cb = ct + cHeight;
                }

                // From here cWidth and cHeight include margins, which is what the cursor and the
                // row height advance by.
                cWidth += mLeftRightMargin;
                cHeight += mTopBottomMargin;

                // 是否需要换行
                if (lineWidth + cWidth > width) {
                    // Same wrap rule as onMeasure; the child's bounds computed above are then
                    // redone for the start of the new row.
                    lineCount++;
                    if (lineCount > maxLines) {
                        break;
                    }
                    left = paddingLeft;
                    lineWidth = 0;
                    // The new row's top is the old top plus the finished row's tallest child and
                    // lineSpacing, the same sum onMeasure added to the height.
                    top += lineHeight;
                    top += lineSpacing;
                    lineHeight = 0;
                    // 如果有外边距
                    if (lp instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                        cl = left + mlp.leftMargin;
                        ct = top + mlp.topMargin;
                        // cWidth and cHeight already include margins here, so subtracting them
                        // gives back the measured size for the bounds.
                        cr = cl + cWidth - mLeftRightMargin;
                        cb = ct + cHeight - mTopBottomMargin;
                    } else {
                        cl = left;
                        ct = top;
                        cr = left + cWidth;
                        cb = top + cHeight;
                    }
                }
                // Each laid-out child is placed once, on either the current row or the new one.
                child.layout(cl, ct, cr, cb);
                // 如果设置的子项行高小于当前子项的高度
                //（即单行的高度）
                if (cHeight > lineHeight) {
                    lineHeight = cHeight;
                }
                // Advancing by the margin-inclusive width makes the next child's left margin start
                // where this child's right margin ends.
                left += cWidth;
                lineWidth += cWidth;
            }
        }

    }

    /**
     * 设置最大行
     *
     * @param maxLines 最大行数
     */
    public void setMaxLines(final int maxLines) {
        // Zero or negative is stored as Short.MAX_VALUE, which the row loops in setTags, onMeasure
        // and onLayout treat as no practical limit; the value is read on their next run.
        if (maxLines <= 0) {
            this.maxLines = Short.MAX_VALUE;
        } else {
            this.maxLines = maxLines;
        }
    }

    public int getMaxLines() {
        return maxLines;
    }

    /**
     * 设置标签的数据
     * 注意标签的元素如果有调用{@link View#setTag(Object)},那么标签选中就须要使用{@link View#findViewWithTag(Object)}
     *
     * @param list        泛型列表
     * @param bookMapper  泛型转换器
     * @param tagClickListener 泛型列表条目点击事件
     */
    public <N> void setTags(List<N> list, BookMapper<TagItem, N> bookMapper,
                            @Nullable final OnTagClickListener tagClickListener) {
        // The mapper turns the input into TagItems; a null or empty result returns early, leaving
        // the current children and listener untouched.
        List<TagItem> simpleTags = bookMapper.mappingListNetToView(list);
        if (simpleTags == null || simpleTags.size() == 0) {
            return;
        }
        final List<TagItem> resultList = simpleTags;
        setOnTagClickListener(tagClickListener);
        // Clearing every child makes the child indices after this call match the order in which
        // tags are added below.
        removeAllViews();       // 清除掉之前已经插入的子View

        // A standalone Paint measures text width before any tag is laid out; it takes each tag's
        // own text size so the figure matches the TextView.
        Paint paint = new Paint();
        int paddingStart = getDimenPixels(leftPaddingDimen);
        int paddingBottom = getDimenPixels(bottomPaddingDimen);
        int paddingEnd = getDimenPixels(rightPaddingDimen);
        int paddingTop = getDimenPixels(topPaddingDimen);
        // This one params instance is updated here and passed to every addView below, so all tags
        // get these margins in pixels.
        mTVLayoutParams.setMargins(getDimenPixels(leftMargin), getDimenPixels(topMargin), getDimenPixels(rightMargin),
                getDimenPixels(bottomMargin));

        // Holds the list indices, as strings, of items already added, so later row passes skip
        // them.
        Set<String> tempSet = new HashSet<>();

        // 该界面已经插入的child
        int couldAdd = 0;
        // 屏幕的宽度
        int width = getResources().getDisplayMetrics().widthPixels - getPaddingLeft() - getPaddingRight();
        // 剩余的空间
        int remainWidth = 0;

        // The row width used below is the display width minus this view's padding, not the view's
        // measured width.
        int textWidth;

        // 行数
        for (int line = 0; line < maxLines; line++) {
            // 已经用掉的宽度
            int used = 0;
            // 默认可用的宽度  屏幕宽度减去父View的pandding
            remainWidth = width;
            // Each outer pass fills one row by rescanning the whole list from index 0 for unplaced
            // items, and the outer loop runs maxLines times even when every item was placed
            // earlier.
            int count = resultList.size();
            // 遍历数据
            for (int i = 0; i < count; i++) {

                // 如果不在临时集合
                // （临时集合代表着这个数据已经被放入界面）
                if (!tempSet.contains(String.valueOf(i))) {
                    TagItem item = resultList.get(i);
                    String itemName = item.getName();
                    String id = item.getId();
                    boolean isSelected = item.isSelected();
                    // 防止空指针
                    if (itemName == null || itemName.isEmpty()) {
                        // Items with a null or empty name are skipped on every pass and never
                        // become tags.
                        continue;
                    }
                    // 根据TextView的宽度设置当前文本的长度
                    if (itemName.length() > tagTextLength && tagTextLength > 0) {
                        // Long names keep tagTextLength - 1 characters plus "..."; e.g. a
                        // 12-character name with limit 10 becomes its first 9 characters followed
                        // by "...".
                        itemName = itemName.substring(0, tagTextLength - 1);
                        itemName += "...";
                    }
                    TextView tagView;
                    // A TextView is built for each candidate on each pass, including ones that
                    // then do not fit and are dropped.
                    tagView = new TextView(FlowLayout.this.getContext());
                    tagView.setBackgroundResource(textBackground);
                    tagView.setPadding(paddingStart, paddingTop,
                            paddingEnd, paddingBottom);
                    // Colors come from the two color resource fields when the tag is built.
                    setTagSelected(tagView, isSelected);
                    tagView.setTextSize(textSize);
                    tagView.setGravity(Gravity.CENTER);
                    tagView.setLines(1);
                    tagView.setText(itemName);
                    // The item id becomes the view tag, which setSelectedByTag later looks up.
                    tagView.setTag(id);
                    // 静态布局 宽度是根据文本的宽度加上左右padding
                    paint.setTextSize(tagView.getTextSize());
                    // The width estimate is measured text plus horizontal padding; margins are
                    // added separately in the fit checks below.
                    textWidth = (int) paint.measureText(itemName) + tagView.getPaddingLeft() + tagView.getPaddingRight();
                    // 如果文本宽度小于设置的最小宽度 修改宽度
                    if (textWidth < textMinWidthPx) {
                        // A short tag is widened to textMinWidthPx both in the estimate and on the
                        // view, so the two stay equal.
                        textWidth = textMinWidthPx;
                        tagView.setWidth(textWidth);
                    }
                    // 是否有足够的空间
                    if (mTVLayoutParams.leftMargin + mTVLayoutParams.rightMargin + textWidth > remainWidth) {
                        // 说明压根不能放到当前行
                        // 允许调整顺序时继续查找后面能放下的标签，否则结束当前行
                        if (adjustItemSortOrder) {
                            // With reordering, scanning goes on for a later item that fits this
                            // row; the skipped item is retried on the next pass, which is how list
                            // order changes.
                            continue;
                        } else {
                            // Without reordering the row ends at the first item that does not fit,
                            // so list order is kept.
                            break;
                        }

                    } else {
                        //计算当前行可以放下多少了（包括当前数字）
                        int sumUsed = mTVLayoutParams.leftMargin + used + mTVLayoutParams.rightMargin + textWidth;
                        // sumUsed is the row width after this tag; e.g. width 300, margins 8 each,
                        // tags 120, 200, 80: the first uses 136 leaving 164, the second needs 216
                        // and is skipped, the third needs 96 and brings used to 232.
                        if (sumUsed <= width) {
                            tempSet.add(String.valueOf(i));
                            // The listener receives the child position, not the list index; in the
                            // example above the third item is reported as 1.
                            final int finalI = couldAdd;
                            tagView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The listener is read when clicked, and a null listener makes
                                    // the click do nothing.
                                    if (FlowLayout.this.tagClickListener != null) {
                                        FlowLayout.this.tagClickListener.onTagClick(finalI, item);
                                    }
                                }
                            });
                            // couldAdd both positions the child and counts the tags added across
                            // all rows.
                            addView(tagView, couldAdd++, mTVLayoutParams);
                            remainWidth = width - sumUsed;
                            used = sumUsed;
                        }
                    }
                }
            }
        }


    }

    /**
     * 设置TextView是否选中
     *
     * @param tv TextView
     * @param isSelected 是否被选中
     */
    private void setTagSelected(TextView tv, boolean isSelected) {
        // Both color fields are resource ids resolved on each call, so changing them through the
        // setters affects later selections of existing tags.
        if (isSelected) {
            tv.setSelected(true);
            tv.setTextColor(getResources().getColor(selectTextColor));
        } else {
            tv.setSelected(false);
            tv.setTextColor(getResources().getColor(defaultTextColor));
        }
    }

    /**
     * 根据索引更改TextView的文本
     *
     * @param index    索引
     * @param tagName 标签名字
     */
    public void setTagText(final int index, final String tagName) {
        // index is a child position, which after setTags is the click index rather than the list
        // index; an out-of-range index yields null and nothing changes.
        View view = getChildAt(index);
        if (getChildAt(index) != null) {
            if (view instanceof TextView) {
                ((TextView) view).setText(tagName);
            }
        }
    }

    /**
     * 如果是调用{@link View#setTag(Object)}方法，就使用这个方法。
     *
     * @param tag        标签
     * @param isSelected 是否选中
     */
    public void setSelectedByTag(String tag, boolean isSelected) {
        // Matches the id that setTags stored with setTag; findViewWithTag compares with equals, so
        // the string must equal the item id.
        View target = findViewWithTag(tag);
        if (target != null) {
            if (target instanceof TextView) {
                setTagSelected((TextView) target, isSelected);
            }
        }
    }

    /**
     * 根据索引设置是否选中
     *
     * @param at         索引
     * @param isSelected isSelected
     */
    public void setSelectedAt(int at, boolean isSelected) {
        // at is a child position, the same index the tag click listener reports.
        View view = getChildAt(at);
        if (view != null) {
            if (view instanceof TextView) {
                setTagSelected((TextView) view, isSelected);
            }
        }
    }

    /**
     * 设置单选
     *
     * @param selectedPosition 选中的位置
     */
    public void setSingleSelected(int selectedPosition) {
        // Every tag is recolored on each call, and a position outside 0 to count - 1 deselects
        // them all.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View tagView = getChildAt(i);
            if (tagView != null && tagView instanceof TextView) {
                final boolean isSelected = (i == selectedPosition);
                setTagSelected((TextView) tagView, isSelected);
            }
        }
    }

    /**
     * 设置标签点击事件
     *
     * @param tagClickListener tagClickListener
     */
    private void setOnTagClickListener(@Nullable OnTagClickListener tagClickListener) {
        // Only setTags assigns the listener, just before it rebuilds the children.
        this.tagClickListener = tagClickListener;
    }

    /**
     * 设置标签背景
     *
     * @param textBackground textBackground
     */
    public void setTextBackground(int textBackground) {
        // This and the setters for text length, text size, padding and margins change fields read
        // only by setTags, so existing tags keep their look until setTags runs again.
        this.textBackground = textBackground;
    }

    /**
     * 设置TextView显示的文本长度
     *
     * @param tagTextLength tagTextLength
     */
    public void setTagTextLength(int tagTextLength) {
        this.tagTextLength = tagTextLength;
    }

    /**
     * 设置标签选中字体颜色
     *
     * @param selectTextColor selectTextColor
     */
    public void setSelectTextColor(int selectTextColor) {
        // A color resource id used by setTagSelected, so it also applies to later selection
        // changes on existing tags.
        this.selectTextColor = selectTextColor;
    }

    /**
     * 设置标签默认字体颜色
     *
     * @param defaultTextColor defaultTextColor
     */
    public void setDefaultTextColor(int defaultTextColor) {
        this.defaultTextColor = defaultTextColor;
    }

    /**
     * 设置字体的大小
     *
     * @param textSize textSize
     */
    public void setTextSize(int textSize) {
        // Read as sp by setTags, the unit the constructor stores.
        this.textSize = textSize;
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    /**
     * 设置行间距
     *
     * @param lineSpacing lineSpacing
     */
    public void setLineSpacing(int lineSpacing) {
        // Pixels between rows, read by onMeasure and onLayout on their next pass.
        this.lineSpacing = lineSpacing;
    }

    public int getTextBackground() {
        return textBackground;
    }

    public int getTagTextLength() {
        return tagTextLength;
    }

    public int getLeftPaddingDimen() {
        // Returns the dimen resource id, not a pixel value.
        return leftPaddingDimen;
    }

    /**
     * 设置标签内边距 @{@link TextView#getPaddingLeft()}
     *
     * @param leftPaddingDimen leftPaddingDimen
     */
    public void setLeftPaddingDimen(int leftPaddingDimen) {
        this.leftPaddingDimen = leftPaddingDimen;
    }

    public int getRightPaddingDimen() {
        return rightPaddingDimen;
    }

    /**
     * 设置标签内边距 @{@link TextView#getPaddingRight()}
     *
     * @param rightPaddingDimen rightPaddingDimen
     */
    public void setRightPaddingDimen(int rightPaddingDimen) {
        this.rightPaddingDimen = rightPaddingDimen;
    }

    public int getTopPaddingDimen() {
        return topPaddingDimen;
    }

    /**
     * 设置标签内边距 @{@link TextView#getPaddingTop()}
     *
     * @param topPaddingDimen topPaddingDimen
     */
    public void setTopPaddingDimen(int topPaddingDimen) {
        this.topPaddingDimen = topPaddingDimen;
    }

    public int getBottomPaddingDimen() {
        return bottomPaddingDimen;
    }

    /**
     * 设置标签内边距  @{@link TextView#getPaddingBottom() }
     *
     * @param bottomPaddingDimen bottomPaddingDimen
     */
    public void setBottomPaddingDimen(int bottomPaddingDimen) {
        this.bottomPaddingDimen = bottomPaddingDimen;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    /**
     * 设置标签左外边距 @{@link MarginLayoutParams#leftMargin}
     *
     * @param leftMargin leftMargin
     */
    public void setLeftMargin(int leftMargin) {
        // Expects a dimen resource id, which setTags resolves to pixels through getDimenPixels.
        this.leftMargin = leftMargin;
    }

    public int getRightMargin() {
        return rightMargin;
    }

    /**
     * 设置标签右外边距 @{@link MarginLayoutParams#rightMargin}
     *
     * @param rightMargin rightMargin
     */
    public void setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }

    /**
     * 设置标签上面的外边距 @{@link MarginLayoutParams#topMargin}
     *
     * @param topMargin topMargin
     */
    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    /**
     * 设置标签下面的外边距 @{@link MarginLayoutParams#bottomMargin}
     *
     * @param bottomMargin bottomMargin
     */
    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    /**
     * Returns the instance that setTags updates and passes to every tag.
     */
    public ViewGroup.MarginLayoutParams getmTVLayoutParams() {
        return mTVLayoutParams;
    }

    /**
     * 直接将TextView LayoutParams设置为父类MarginLayoutParams
     * 需要注意外边距可以直接获取 如果是padding需要获取TextView
     * @param mTVLayoutParams mTVLayoutParams
     */
    public void setmTVLayoutParams(ViewGroup.MarginLayoutParams mTVLayoutParams) {
        // setTags still overwrites the margins of the supplied params from the four margin
        // resource ids on each call.
        this.mTVLayoutParams = mTVLayoutParams;
    }

    public int getSelectTextColor() {
        return selectTextColor;
    }

    public int getDefaultTextColor() {
        return defaultTextColor;
    }

    public int getTextMinWidth() {
        return textMinWidth;
    }

    /**
     * 设置标签最小宽度
     * 请注意重置后需要调用{@link FlowLayout#setTextMinWidthPx(int)}
     *
     * @param textMinWidth textMinWidth
     */
    public void setTextMinWidth(int textMinWidth) {
        // Only the id changes; textMinWidthPx keeps its old value.
        this.textMinWidth = textMinWidth;
    }

    public boolean isAdjustItemSortOrder() {
        return adjustItemSortOrder;
    }

    /**
     * 设置是否允许调整标签顺序
     * 请注意重置后需要调用{@link FlowLayout#setTags(List, BookMapper, OnTagClickListener)}
     *
     * @param adjustItemSortOrder adjustItemSortOrder
     */
    public void setAdjustItemSortOrder(boolean adjustItemSortOrder) {
        // Read only by setTags.
        this.adjustItemSortOrder = adjustItemSortOrder;
    }

    public int getTextMinWidthPx() {
        return textMinWidthPx;
    }

    /**
     * 设置标签最小的px宽度,请注意使用{@link FlowLayout#setTags(List, BookMapper, OnTagClickListener)}
     * 应该在设置标签之前调用
     *
     * @param textMinWidthPx textMinWidthPx
     */
    public void setTextMinWidthPx(int textMinWidthPx) {
        // Takes pixels directly and is the minimum setTags compares each tag width against.
        this.textMinWidthPx = textMinWidthPx;
    }

    public int getTextSize() {
        return textSize;
    }

    public OnTagClickListener getOnTagClickListener() {
        return tagClickListener;
    }


    /**
     * 标签点击监听器
     */
    public interface OnTagClickListener {
        /**
         * 标签点击回调
         *
         * @param index 索引
         * @param tag   标签{@link TagItem}
         */
        void onTagClick(int index, TagItem tag);
    }

}

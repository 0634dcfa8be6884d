/*
 * A ViewFlipper that rotates through income notices, each shown as an inflated row with avatar,
 * name and withdrawn amount. Appearance is read from the kmMarqueeViewStyle attributes: interval,
 * duration, text size, colour, gravity and animation pair. showNotices stores the list and posts
 * startMarquee, which shows the first row and starts flipping only when there is more than one
 * notice. After each in-animation ends, the next notice's row is created and added. setText waits
 * for the first layout, because it needs the view's width to split text into chunks of one line
 * each.
 */
package com.alretec.reader.inviteDisciple.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.AnimRes;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alretec.reader.inviteDisciple.response.InviteDiscipleShareResponse;
import com.alretec.reader.views.Base2345ImageView;
import com.km.common.util.DensityUtil;
import com.winter.reader.R;

import java.util.ArrayList;
import java.util.List;

public class NoticeMarqueeView extends ViewFlipper {
    private static final int DIRECTION_START = 0;
    private static final int DIRECTION_CENTER = 1;
    private static final int DIRECTION_END = 2;

    private static final int ANIM_TYPE_DEFAULT = 0;
    private static final int ANIM_TYPE_ONE = 1;
    private static final int ANIM_TYPE_TWO = 2;
    private static final int ANIM_TYPE_THREE = 3;

    private Context context;

    /**
     * Passed to setFlipInterval, so it is in milliseconds between flips.
     */
    private int flipInterval = 3000;
    /**
     * True only when the duration attribute is present; otherwise the animations keep the
     * durations from their resources.
     */
    private boolean customDuration = false;
    private int animationDuration = 1000;
    /**
     * In sp after conversion; splitTextAndStart also uses it as the dp width of one character.
     */
    private int textSize = 14;
    private int textColor = 0xffffffff;
    private boolean autoStart = false;
    private int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
    private boolean hasAnimType = false;
    private int animType = ANIM_TYPE_DEFAULT;

    @AnimRes
    private int inAnimRes = R.anim.w;
    @AnimRes
    private int outAnimRes = R.anim.a3;

    /**
     * Index into notices of the row most recently created; it wraps back to 0 past the end.
     */
    private int currentIndex;
    private List<? extends InviteDiscipleShareResponse.IncomeDetails> notices = new ArrayList<>();

    private NoticeItemClickListener itemClickListener;

    public NoticeMarqueeView(Context context) {
        this(context, null);
    }

    public NoticeMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(context, attrs, 0);
    }

    // attributes are read by their index within the kmMarqueeViewStyle styleable
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.km.common.ui.R.styleable.kmMarqueeViewStyle, defStyleAttr, 0);

        // Index 0 is the interval, 1 the duration, 2 the text size, 3 the colour, 4 auto-start, 5
        // gravity and 6 the animation type.
        flipInterval = typedArray.getInteger(0, flipInterval);

        customDuration = typedArray.hasValue(1);
        animationDuration = typedArray.getInteger(1, animationDuration);

        autoStart = typedArray.getBoolean(4, false);

        if (typedArray.hasValue(2)) {
            // The dimension arrives in pixels and is converted to sp so that it matches the
            // default of 14.
            textSize = (int) typedArray.getDimension(2, textSize);
            textSize = DensityUtil.px2sp(context, textSize);
        }

        textColor = typedArray.getColor(3, textColor);

        // An unrecognised value hits the default branch and keeps the left, vertically centred
        // gravity.
        int gravityType = typedArray.getInt(5, DIRECTION_START);
        switch (gravityType) {
            case DIRECTION_START:
                gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;
            case DIRECTION_CENTER:
                gravity = Gravity.CENTER;
                break;
            case DIRECTION_END:
                gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
            default:
                break;
        }

        hasAnimType = typedArray.hasValue(6);
        animType = typedArray.getInt(6, animType);

        // Types 0 to 3 each choose an in/out pair, and unknown values keep the current pair; with
        // no attribute, the default pair is set again.
        if (hasAnimType) {
            switch (animType) {
                case ANIM_TYPE_DEFAULT:
                    inAnimRes = R.anim.w;
                    outAnimRes = R.anim.a3;
                    break;
                case ANIM_TYPE_ONE:
                    inAnimRes = R.anim.a2;
                    outAnimRes = R.anim.x;
                    break;
                case ANIM_TYPE_TWO:
                    inAnimRes = R.anim.a0;
                    outAnimRes = R.anim.z;
                    break;
                case ANIM_TYPE_THREE:
                    inAnimRes = R.anim.y;
                    outAnimRes = R.anim.a1;
                    break;
                default:
                    break;
            }
        } else {
            inAnimRes = R.anim.w;
            outAnimRes = R.anim.a3;
        }

        typedArray.recycle();

        setFlipInterval(flipInterval);
    }

    public void setText(final String text) {
        this.setTextWithAnim(text, this.inAnimRes, this.outAnimRes);
    }

    public void setTextWithAnim(final String text, @AnimRes final int inAnimRes, @AnimRes final int outAnimRes) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // Splitting needs the measured width, so the work waits for the next global layout, and
        // the listener removes itself so that it runs only once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
                        public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                NoticeMarqueeView.this.splitTextAndStart(text, inAnimRes, outAnimRes);
            }
        });
    }

    /**
     * Width is taken in dp, and one character is taken as textSize dp wide. For example, 300 dp at
     * 14 gives 21 characters per line. A 50-character text gives 50/21 = 2 plus 1 for the
     * remainder, so 3 chunks: [0,21), [21,42) and [42,50).
     */
    private void splitTextAndStart(String text, @AnimRes int inAnimRes, @AnimRes int outAnimRes) {
        int mLen = text.length();
        int screenWidth = DensityUtil.px2dp(this.getContext(), this.getWidth());
        if (screenWidth == 0) {
            // A view that has not yet been laid out, or has zero width, throws rather than split
            // by nothing.
            throw new RuntimeException("Please set the width of MarqueeView !");
        } else {
            int numberPerLine = screenWidth / this.textSize;
            List splits = new ArrayList<>();
            if (mLen <= numberPerLine) {
                splits.add(text);
            } else {
                int line = mLen / numberPerLine + (mLen % numberPerLine != 0 ? 1 : 0);

                for (int i = 0; i < line; ++i) {
                    splits.add(text.substring(i * numberPerLine, (i + 1) * numberPerLine >= mLen ? mLen : (i + 1) * numberPerLine));
                }
            }

            if (this.notices == null) {
                this.notices = new ArrayList<>();
            }

            this.notices.clear();
            this.notices.addAll(splits);
            this.postStart(inAnimRes, outAnimRes);
        }
    }

    public void showNotices(List<? extends InviteDiscipleShareResponse.IncomeDetails> messages) {
        this.showNoticesWithAnim(messages, this.inAnimRes, this.outAnimRes);
    }

    public void showNoticesWithAnim(List<? extends InviteDiscipleShareResponse.IncomeDetails> messages, @AnimRes final int inAnimRes, @AnimRes final int outAnimRes) {
        // A null or empty list is ignored, and the flipper keeps showing whatever it had.
        if (messages != null && !messages.isEmpty()) {
            // Stores the caller's list itself, so later changes to that list show up in later
            // rows.
            this.setNotices(messages);
            this.postStart(inAnimRes, outAnimRes);
        }

    }

    /**
     * Posting defers the start until the view's message queue runs, after pending layout.
     */
    private void postStart(@AnimRes final int inAnimRes, @AnimRes final int outAnimRes) {
        post(new Runnable() {
            @Override
                        public void run() {
                startMarquee(inAnimRes, outAnimRes);
            }
        });
    }

    private void startMarquee(@AnimRes int inAnimRes, @AnimRes int outAnimRes) {
        // Clears any earlier rows, animations and index, so calling again restarts from the first
        // notice.
        removeAllViews();
        clearAnimation();
        currentIndex = 0;
        addView(createItemView(notices.get(currentIndex)));

        // With a single notice, no animations are applied and no flipping starts, so the first row
        // stays put.
        if (notices.size() > 1) {
            applyAnimations(inAnimRes, outAnimRes);
            startFlipping();
        }

        // This may find an animation from an earlier start even when only one notice is now
        // present, since applyAnimations is skipped in that case.
        if (getInAnimation() != null) {
            getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The index steps 0→1→2→0 for three notices, and the next row is built for the
                    // new index.
                    NoticeMarqueeView.this.currentIndex++;
                    if (NoticeMarqueeView.this.currentIndex >= NoticeMarqueeView.this.notices.size()) {
                        NoticeMarqueeView.this.currentIndex = 0;
                    }
                    View nextView = createItemView(notices.get(currentIndex));
                    if (nextView.getParent() == null) {
                        addView(nextView);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    private RelativeLayout createItemView(final InviteDiscipleShareResponse.IncomeDetails message) {
        // Looks for an existing child at the slot after the displayed one, modulo 20. A found
        // child is returned with only its tag updated, and the text and image are filled in only
        // on a fresh inflate.
        RelativeLayout rl = (RelativeLayout) getChildAt((getDisplayedChild() + 1) % 20);
        if (rl == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rl = (RelativeLayout) inflater.inflate(R.layout.hk, null,false);
            final Base2345ImageView imageView = (Base2345ImageView) rl.findViewById(R.id.a70);
            final TextView tvName = (TextView) rl.findViewById(R.id.a71);
            final TextView tvMoney = (TextView) rl.findViewById(R.id.a75);
            final TextView tvTime = (TextView) rl.findViewById(R.id.a73);
            // The amount is wrapped in an HTML font tag and rendered with Html.fromHtml, so that
            // only the number is coloured.
            String moneyStr = "刚刚提现<font color='#FF9744' font-size:14sp>"+message.getRedEnvilopeMoney()+"</font>元";
            imageView.setImageURI(message.getUserImage());
            tvName.setText(message.getUserName());
            tvMoney.setText(Html.fromHtml(moneyStr));
            tvTime.setText("已提现");
        }

        // The tag records which notice this row was built for; getPosition reads it back from the
        // displayed row.
        rl.setTag(currentIndex);
        return rl;
    }

    /**
     * Unboxes the tag of the displayed child, which createItemView always sets to an Integer.
     */
    public int getPosition() {
        return (int) getCurrentView().getTag();
    }

    public List<? extends InviteDiscipleShareResponse.IncomeDetails> getNotices() {
        return notices;
    }

    public void setNotices(List<? extends InviteDiscipleShareResponse.IncomeDetails> notices) {
        this.notices = notices;
    }

    public void setOnItemClickListener(NoticeItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Each animation is loaded fresh, and its duration is overridden only when the duration
     * attribute was given.
     */
    private void applyAnimations(@AnimRes int inAnimResId, @AnimRes int outAnimResId) {
        Animation rInAnim = AnimationUtils.loadAnimation(getContext(), inAnimResId);
        if (customDuration) {
            rInAnim.setDuration(animationDuration);
        }

        setInAnimation(rInAnim);
        Animation rOutAnim = AnimationUtils.loadAnimation(getContext(), outAnimResId);
        if (customDuration) {
            rOutAnim.setDuration(animationDuration);
        }

        setOutAnimation(rOutAnim);
    }

    public interface NoticeItemClickListener {
        void onItemClick(int position, TextView textView);
    }
}

/*
 * Shows one comment and its replies. loadPage requests a page through ServerApi; the first page
 * replaces the replies and fills the comment header via showComment, and later pages append. The
 * comment kept by showComment gates every action: the profile, reply and like handlers return
 * early until it is set. A sent reply reloads from page 1, while a like adjusts the shown count
 * locally.
 */
package com.alretec.reader.bookcomment.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alretec.reader.api.ServerApi;
import com.alretec.reader.bookcomment.model.response.CommentReplyResponse;
import com.alretec.reader.entities.response.BaseResponse;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.ToastUtil;
import com.alretec.reader.views.Base2345ImageView;
import com.alretec.reader.views.draweetext.DraweeTextView;
import com.alretec.reader.views.recyclerview.adapter.RowAdapter;
import com.km.easyhttp.callback.HttpCallback;
import com.winter.reader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One comment and its replies ("type_id" the book or topic, "type", "comment_id" extras): the
 * comment with its likes, the replies page by page, a reply box and a like button (both for a
 * logged-in, non-guest reader). A book's comment links to all the book's comments.
 */
public class BookCommentToUserActivity extends BaseCommentListActivity {

    /**
     * None of these views is assigned in this class; createView touches them only after bindPage
     * has returned.
     */
    LinearLayout mLLInfoShowLayout;
    LinearLayout mLLHeaderViewLayout;
    Base2345ImageView mUserHeadPhoto;
    TextView mTVIsAuthor;
    TextView mTVCommenterName;
    TextView mTVIsVip;
    ImageView mIVIsHotComment;
    TextView mTVVipLevel;
    TextView mTVHonourTitle;
    TextView mTVTime;
    DraweeTextView mTVCommentContent;
    LinearLayout mLLCommentLayout;
    Base2345ImageView mBookCover;
    TextView mTVBookCommentNum;
    TextView mTVArrow;
    TextView mTVToUserCommentNum;
    LinearLayout mLLShowInputPop;
    ImageView mIVReaderComment;
    TextView mTVCommentNum;
    RelativeLayout mRLShowSupportPop;
    ImageView mIVReaderSupport;
    ImageView mIVReaderSupportThumbUpAnimation;
    TextView mTVCommentSupportNum;

    /**
     * The three extras sent with every request; typeId and type also lead back to the book's
     * comment list.
     */
    private String typeId;
    private String type;
    private String commentId;
    /**
     * Set only by showComment from page 1's answer; null until then.
     */
    private CommentReplyResponse.Reply comment;
    /**
     * Replies of all fetched pages in arrival order; page 1 clears it.
     */
    private final List<CommentReplyResponse.Reply> replies = new ArrayList<CommentReplyResponse.Reply>();
    /**
     * Declared after replies because field initializers run in declaration order, and the
     * adapter's constructor hands replies to RowAdapter.
     */
    private final RepliesAdapter adapter = new RepliesAdapter();

    @Override
    protected View createView() {
        typeId = getIntent().getStringExtra("type_id");
        type = getIntent().getStringExtra("type");
        commentId = getIntent().getStringExtra("comment_id");
        View view = bindPage(R.layout.social_comment_replies, adapter);
        // a topic's comment has no book to lead to
        mLLCommentLayout.setVisibility("3".equals(type) ? View.GONE : View.VISIBLE);
        return view;
    }

    @Override
    void loadPage(final int wanted) {
        ServerApi.getCommentReplies(type, commentId, typeId, wanted, new PageCallback<CommentReplyResponse>(wanted) {
            @Override
            List<?> take(CommentReplyResponse response) {
                // Without a comment the whole answer is dropped: null is returned and the list
                // stays as it was.
                if (response == null || response.getStatus() != 1 || response.getData() == null
                        || response.getData().getComment() == null) {
                    return null;
                }
                // Page 1 refreshes the header, which also resets the like and reply counts from
                // the backend.
                if (wanted == 1) {
                    replies.clear();
                    showComment(response.getData().getComment());
                }
                CommentReplyResponse.Replies list = response.getData().getReplies();
                // pageCount changes only when a replies list comes back; otherwise the earlier
                // value stays.
                if (list != null && list.getList() != null) {
                    pageCount = list.getPageCount();
                    replies.addAll(list.getList());
                }
                adapter.notifyDataSetChanged();
                // The full accumulated list is returned, not just this page.
                return replies;
            }
        });
    }

    private void showComment(CommentReplyResponse.Reply comment) {
        this.comment = comment;
        mUserHeadPhoto.setImageURI(comment.getAvatar());
        mTVCommenterName.setText(comment.getNickname());
        mTVTime.setText(comment.getTime());
        mTVCommentContent.setText(comment.getContent());
        // The badge views are always hidden; no field of Reply feeds them.
        mTVIsAuthor.setVisibility(View.GONE);
        mTVIsVip.setVisibility(View.GONE);
        mIVIsHotComment.setVisibility(View.GONE);
        mTVVipLevel.setVisibility(View.GONE);
        mTVHonourTitle.setVisibility(View.GONE);
        // The reply count is written twice: bare beside the reply button and inside the replies
        // heading.
        mTVCommentNum.setText(String.valueOf(comment.getReply_count()));
        mTVToUserCommentNum.setText(getString(R.string.social_replies, comment.getReply_count()));
        showSupport(comment.isLiked(), comment.getLike_count());
    }

    private void showSupport(boolean liked, int count) {
        // The selected state is the like state that commitSupport reads back, and the label always
        // holds a plain integer.
        mIVReaderSupport.setSelected(liked);
        mTVCommentSupportNum.setText(String.valueOf(count));
    }

    public void onClickHeadPhoto(View view) {
        // Nothing happens before page 1 has set comment.
        if (comment != null) {
            ReaderUtils.openUserCenter(this, comment.getPassid());
        }
    }

    public void goBookCommentActivity() {
        ReaderUtils.openBookComment(this, typeId, type);
    }

    /** A box for the reply; sending it replies to the comment's writer and reloads the replies. */
    public void showCommentInputDialog() {
        // Needs the comment, for its nickname and writer id, and a login; otherwise no dialog
        // opens.
        if (comment == null || !checkLogin()) {
            return;
        }
        final EditText input = new EditText(this);
        input.setHint(getString(R.string.social_reply_hint, comment.getNickname()));
        new AlertDialog.Builder(this)
                .setView(input)
                .setPositiveButton(R.string.social_send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Text is trimmed, so a reply of only spaces counts as empty.
                        sendReply(input.getText().toString().trim());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void sendReply(String text) {
        // Empty text stops here with a toast and sends nothing.
        if (TextUtils.isEmpty(text)) {
            ToastUtil.show("评论内容不能为空哦");
            return;
        }
        // The reply is addressed to the comment's writer through getPassid. comment is non-null
        // here because the dialog opens only once it is set.
        ServerApi.submitComment(typeId, 0, commentId, text, type, comment.getPassid(), new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response != null && response.getStatus() == 1) {
                    ToastUtil.show(getString(R.string.social_reply_sent));
                    // A fresh page 1 refetches the comment too, so the reply count and the new
                    // reply show together.
                    loadPage(1);
                } else {
                    // A refusal shows the backend's message, or a fixed failure text when it has
                    // none; a network failure shows that same fixed text.
                    ToastUtil.show(response == null || TextUtils.isEmpty(response.getMessage())
                            ? "评论失败" : response.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable error, String message) {
                ToastUtil.show("评论失败");
            }
        });
    }

    /** Likes the comment, or takes the like back, as the backend agrees. */
    public void commitSupport() {
        // Returns early before the comment has loaded, on a tap that isFastClick(400L) rejects, or
        // without a login.
        if (comment == null || ReaderUtils.isFastClick(400L) || !checkLogin()) {
            return;
        }
        // The target is the opposite of what the icon shows, so each confirmed tap toggles.
        final boolean like = !mIVReaderSupport.isSelected();
        ServerApi.setCommentLike(like, commentId, type, typeId, new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response != null && response.getStatus() == 1) {
                    // The count comes from the label rather than the model: 12 becomes 13 on a
                    // like and 11 on an unlike. It parses because showSupport always writes an
                    // integer there.
                    int count = Integer.parseInt(mTVCommentSupportNum.getText().toString());
                    showSupport(like, count + (like ? 1 : -1));
                } else if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                    ToastUtil.show(response.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable error, String message) {
                ToastUtil.show(getString(R.string.hf));
            }
        });
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.social_replies_title);
    }

    /** A reply: who (to whom), the text and when. */
    private class RepliesAdapter extends RowAdapter<CommentReplyResponse.Reply> {
        RepliesAdapter() {
            // Backed by replies itself, so the clearing and appending in loadPage is what the list
            // shows.
            super(R.layout.detail_comment_item, replies);
        }

        /**
         * Rows reuse the comment row layout; replies have no score, so that field is set to empty
         * text.
         */
        @Override
        protected void bind(View row, CommentReplyResponse.Reply reply) {
            ((Base2345ImageView) row.findViewById(R.id.detail_comment_avatar)).setImageURI(reply.getAvatar());
            // With user_to set, the name reads as the writer replying to that user; otherwise it
            // is the nickname alone.
            String name = TextUtils.isEmpty(reply.getUser_to()) ? reply.getNickname()
                    : getString(R.string.social_reply_to, reply.getNickname(), reply.getUser_to());
            ((TextView) row.findViewById(R.id.detail_comment_name)).setText(name);
            ((TextView) row.findViewById(R.id.detail_comment_score)).setText("");
            ((TextView) row.findViewById(R.id.detail_comment_content)).setText(reply.getContent());
            ((TextView) row.findViewById(R.id.detail_comment_time)).setText(reply.getTime());
        }
    }
}

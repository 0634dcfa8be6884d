package com.alretec.reader.bookcomment.activity;

import com.alretec.reader.activity.BaseActivity;

/**
 * The replies to one comment ("type_id", "type", "comment_id" extras). Opened from a topic's
 * comment rows; its page comes with the comment screens.
 */
public class BookCommentToUserActivity extends BaseActivity {

}

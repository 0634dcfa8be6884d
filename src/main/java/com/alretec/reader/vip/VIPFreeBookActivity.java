package com.alretec.reader.vip;

import com.alretec.reader.activity.BaseActivity;

/**
 * The members' free books, opened from the VIP zone's book list; its list comes with the
 * bookstore screens.
 */
public class VIPFreeBookActivity extends BaseActivity {

}

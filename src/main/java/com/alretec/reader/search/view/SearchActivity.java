package com.alretec.reader.search.view;

import com.alretec.reader.activity.BaseActivity;

/**
 * The book search, opened from the bookstore's and the tabs' title bars; its hot words, history,
 * suggestions and results come with the detail screens.
 */
public class SearchActivity extends BaseActivity {

}

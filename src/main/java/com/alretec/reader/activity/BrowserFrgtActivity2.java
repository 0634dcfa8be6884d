/*
 * Subclass of BrowserFrgtActivity that adds no members. AppRecomActivity starts it with a "url"
 * extra.
 */
package com.alretec.reader.activity;

public class BrowserFrgtActivity2 extends BrowserFrgtActivity{

}

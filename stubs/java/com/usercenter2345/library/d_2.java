// Stand-in for the usercenter2345 account SDK, which no registry serves: its two global switches,
// which the app turns off before it initialises the client.
package com.usercenter2345.library;

public class d_2 {
    public static boolean j = true;
    public static boolean k = true;
}

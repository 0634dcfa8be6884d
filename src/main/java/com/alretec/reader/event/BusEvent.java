package com.alretec.reader.event;

import org.greenrobot.eventbus.EventBus;

/**
 * One app-wide EventBus message, told apart by its number: 10001-10003 refresh the shelf, 30001
 * reloads the open web page, 50001/60001 follow a login, 70001 (sticky) an automatic login,
 * 80001/80002 show or hide the menu's remind dot, and MY_CASH asks the wallet to load again.
 */
public class BusEvent {

    /** The wallet's balance changed (login, exchange, withdrawal): the wallet screens load it again. */
    public static final int MY_CASH = 90001;

    private final int event;

    public BusEvent(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }

    public static void sendMyCashEvent() {
        EventBus.getDefault().post(new BusEvent(MY_CASH));
    }
}

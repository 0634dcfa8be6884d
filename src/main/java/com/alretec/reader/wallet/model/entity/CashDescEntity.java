package com.alretec.reader.wallet.model.entity;

/** One line of the wallet page's list (UserCashEntity.list), kept as the server sends it. */
public class CashDescEntity {
}

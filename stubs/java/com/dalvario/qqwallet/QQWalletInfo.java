// Stand-in for the payment SDK (Pay2345), which no registry serves: an order for the QQ Wallet channel,
// as the recharge page sends it.
package com.dalvario.qqwallet;

public class QQWalletInfo {
}

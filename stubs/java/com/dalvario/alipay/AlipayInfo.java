// Stand-in for the payment SDK (Pay2345), which no registry serves: an order for the Alipay channel,
// as the recharge page sends it.
package com.dalvario.alipay;

public class AlipayInfo {
}

// Stand-in for the payment SDK (Pay2345), which no registry serves: an order for the Vsofo channel,
// as the recharge page sends it.
package com.dalvario.vsofopay;

public class VsofoPayInfo {
}

// Stand-in for the payment SDK (Pay2345), which no registry serves: an order for the Payeco
// channel, kept as the JSON text the Payeco plugin takes.
package com.dalvario.payeco;

public class PayecoInfo {
    private String jsonStr;

    public String getJsonStr() {
        return jsonStr;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }
}

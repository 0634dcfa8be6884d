/*
 * Wraps the exchange-page answer: getData gives the CashExchangeEntity with the default withdrawal
 * way and the options, or null if the body had no data.
 */
package com.alretec.reader.wallet.model.response;

import com.alretec.reader.entities.response.BaseResponse;
import com.alretec.reader.wallet.model.entity.CashExchangeEntity;

/** The answer of cashExchange/ (status 0 on success). */
public class CashExchangeResponse extends BaseResponse {
    private CashExchangeEntity data;

    public CashExchangeEntity getData() {
        return this.data;
    }
}

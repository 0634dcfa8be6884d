package com.alretec.reader.wallet.model.response;

import com.alretec.reader.entities.response.BaseResponse;
import com.alretec.reader.wallet.model.entity.CashRecordEntity;

import java.util.List;

/** The answer of cashRecord/ (status 0 on success): one page of records and the number of pages. */
public class CashRecordResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return this.data;
    }

    public static class DataBean {
        private List<CashRecordEntity> list;
        private int pageCount;

        public List<CashRecordEntity> getList() {
            return this.list;
        }

        public int getPageCount() {
            return this.pageCount;
        }
    }
}

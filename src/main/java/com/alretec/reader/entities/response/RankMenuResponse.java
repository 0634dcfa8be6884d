/*
 * Lists the ranking menu as channels, each holding an ArrayList of rankings. Only a ranking item
 * is Parcelable: writeToParcel writes code, title and check, and the protected constructor reads
 * them back in that same order when CREATOR rebuilds the item on the receiving side. setCheck is
 * the one mutator, so the checked mark is the only state a page changes on an item.
 */
package com.alretec.reader.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The rankings' menu (api/bookStore/rank/getMenu): one channel per tab (title, channel_type) with
 * its rankings (code, title). An item travels to its channel's page as a Parcelable; check marks
 * the ranking shown there.
 */
public class RankMenuResponse extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String channel_type;
        private ArrayList<ItemsBean> items;

        public String getTitle() {
            return title;
        }

        public String getChannelType() {
            return channel_type;
        }

        public ArrayList<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean implements Parcelable {
            private String code;
            private String title;
            private boolean check;

            public String getCode() {
                return code;
            }

            public String getTitle() {
                return title;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

            /**
             * Reads the fields in exactly the order writeToParcel writes them; changing one order
             * without the other misreads every field after the first difference.
             */
            protected ItemsBean(Parcel in) {
                code = in.readString();
                title = in.readString();
                // check travels as one byte, 1 for true and 0 for false, since the parcel holds it
                // as a byte.
                check = in.readByte() != 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(code);
                dest.writeString(title);
                dest.writeByte((byte) (check ? 1 : 0));
            }

            @Override
            public int describeContents() {
                // The parcel holds no file descriptors, so no content flags are reported.
                return 0;
            }

            /**
             * Parcel readers look this field up by the name CREATOR; it rebuilds an item through
             * the protected constructor.
             */
            public static final Creator<ItemsBean> CREATOR = new Creator<ItemsBean>() {
                @Override
                public ItemsBean createFromParcel(Parcel in) {
                    return new ItemsBean(in);
                }

                @Override
                public ItemsBean[] newArray(int size) {
                    return new ItemsBean[size];
                }
            };
        }
    }
}

package com.alretec.reader.entities.response;

import java.util.List;

/**
 * The category menu (api/bookStore/category/getMenu): one entry per channel (title, type) with its
 * categories. A category shows an image, a title and a subtitle (parts joined by "|"), an
 * optional corner mark, and carries its id and the event codes of a tap and of a read.
 */
public class ClassifyResponse extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String type;
        private List<ItemsBean> items;

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            private String id;
            private String title;
            private String sub_title;
            private String image_url;
            private String corner;
            private String click_code;
            private String read_code;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getSubTitle() {
                return sub_title;
            }

            public String getImageUrl() {
                return image_url;
            }

            public String getCorner() {
                return corner;
            }

            public String getClickCode() {
                return click_code;
            }

            public String getReadCode() {
                return read_code;
            }
        }
    }
}

package com.alretec.reader.entities.response;

import java.util.List;

/**
 * The filters of a category search (api/bookStore/category/search): the channel type whose books
 * are listed, and one row per filter (its parameter name as key, its title) with its options
 * (the parameter's value as id, a title; selected marks the option the search asked for).
 */
public class ClassifyFilterResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String type;
        private List<ItemsBeanX> items;

        public String getType() {
            return type;
        }

        public List<ItemsBeanX> getItems() {
            return items;
        }

        public static class ItemsBeanX {
            private String key;
            private String title;
            private List<ItemsBean> items;

            public String getKey() {
                return key;
            }

            public String getTitle() {
                return title;
            }

            public List<ItemsBean> getItems() {
                return items;
            }

            public static class ItemsBean {
                private String id;
                private String title;
                private boolean selected;

                public String getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public boolean isSelected() {
                    return selected;
                }
            }
        }
    }
}

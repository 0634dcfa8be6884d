package com.alretec.reader.entities.response;

import java.util.ArrayList;

/** A book's tags, each an id and a name. */
public class TagResponse extends BaseResponse {
    private ArrayList<Tag> data;

    public ArrayList<Tag> getData() {
        return data;
    }

    public static class Tag {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}

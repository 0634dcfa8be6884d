package com.alretec.reader.entities.response;

import java.util.List;

/** The answer to a request for the free chapters that follow one: each chapter's id and encoded text. */
public class FreeChapterPreDownResponse extends BaseResponse {
    private List<SingleChapter> data;

    public List<SingleChapter> getData() {
        return data;
    }

    public static class SingleChapter {
        private String chapter_id;
        private String content;

        public String getChapter_id() {
            return chapter_id;
        }

        public String getContent() {
            return content;
        }
    }
}

/*
 * Describes one book as the book store lists it, including display type, author, cover, tags,
 * corner tags, sort order and read code. BookItemMapping copies these values into the view model,
 * and read_code is the only field with a setter.
 */
package com.alretec.reader.bookstore.model.entity;

import java.util.List;

public class BookStoreBookEntity {

    private int show_type;
    private String author; // 作者
    /**
     * Kept as text; BookItemMapping parses it to an int, with "0" as the default.
     */
    private String book_type;
    private String comment; // 描述
    private String comment_editor; // 编辑描述
    private String line_through; // 是否划线
    private String cover_url; // 封面
    private int id; // id
    private String ptags; // 标签
    private String title; // 名称
    private String words;
    /**
     * Starts at -1, which remains whenever nothing assigns a sort value, so -1 marks an unset sort
     * apart from a real 0.
     */
    private int sort = -1;
    private List<CornerTag> corner_tag; // 角标
    private String read_code;

    public int getShowType() {
        return show_type;
    }

    public List<CornerTag> getCornerTag() {
        return corner_tag;
    }

    public String getAuthor() {
        return author;
    }

    public String getBookType() {
        return book_type;
    }

    public String getComment() {
        return comment;
    }

    /**
     * The getter name has three m's as written and returns comment_editor.
     */
    public String getCommmentEditor() {
        return comment_editor;
    }

    public String getLineThrough() {
        return line_through;
    }

    public String getCoverUrl() {
        return cover_url;
    }

    public int getId() {
        return id;
    }

    public String getPtags() {
        return ptags;
    }

    public String getTitle() {
        return title;
    }

    public String getWords() {
        return words;
    }

    public int getSort() {
        return sort;
    }

    public String getReadCode() {
        return read_code;
    }

    public void setRead_code(String read_code) {
        this.read_code = read_code;
    }

    /**
     * Includes show_type, author, book_type, id, ptags, title, words and sort. It leaves out
     * comment, comment_editor, line_through, cover_url, corner_tag and read_code.
     */
    @Override
    public String toString() {
        return "BookStoreBookEntity{" +
                "show_type=" + show_type +
                ", author='" + author + '\'' +
                ", book_type='" + book_type + '\'' +
                ", id=" + id +
                ", ptags='" + ptags + '\'' +
                ", title='" + title + '\'' +
                ", words='" + words + '\'' +
                ", sort=" + sort +
                '}';
    }

    /**
     * One corner label of a book, an int type with its text; BookItemMapping converts the list of
     * these through BookCoverTagMapping.
     */
    public class CornerTag {

        private int type; // 标志
        private String text; // 文字

        public int getType() {
            return type;
        }

        public String getText() {
            return text;
        }

        @Override
        public String toString() {
            return "CornerTag{" +
                    "type=" + type +
                    ", text='" + text + '\'' +
                    '}';
        }
    }
}

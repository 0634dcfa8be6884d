/*
 * Holds the comic channel's answer: a list of modules, each with a type, a title and its comics.
 * ModuleMore carries a "more" link, which the channel fragment opens in a web page. The getters
 * hand back the stored lists themselves, so a caller that changes them changes the entity.
 */
package com.alretec.reader.comic.entity;

import java.util.ArrayList;

/**
 * The comic channel (c=comic&a=apiIndex): its modules, each a row of cards (type 0) or a list
 * (type 1) of comics.
 */
public class ComicChannelEntity {

    private ArrayList<Module> modules;

    public ArrayList<Module> getModules() {
        return modules;
    }

    public static class Module {
        /**
         * The type chooses how the channel draws the module; the values are listed in the class
         * comment.
         */
        private int type;
        private String title;
        private ArrayList<ModuleItem> lists;

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public ArrayList<ModuleItem> getLists() {
            return lists;
        }
    }

    /** One comic of a module. */
    public static class ModuleItem {
        /**
         * The channel fragment passes this id to the book detail page when the comic is tapped.
         */
        private String id;
        private String title;
        private String image_link;
        private String comment;
        private String author;
        private String last_chapter;
        private String category;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImage_link() {
            return image_link;
        }

        public String getComment() {
            return comment;
        }

        public String getAuthor() {
            return author;
        }

        public String getLast_chapter() {
            return last_chapter;
        }

        public String getCategory() {
            return category;
        }
    }

    /** A module's "more" link. */
    public static class ModuleMore {
        private String title;
        private String link;

        /**
         * The channel fragment opens this only when it is not null.
         */
        public String getLink() {
            return link;
        }
    }
}

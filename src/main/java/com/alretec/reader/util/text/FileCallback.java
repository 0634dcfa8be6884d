package com.alretec.reader.util.text;

/**
 * Turns a chapter's plain text into the form the reader keeps in its chapter files: one
 * &lt;p&gt; paragraph per non-empty line. A text with no such line gives "&lt;p&gt;&lt;/p&gt;".
 */
public class FileCallback {

    public String convert(String text) {
        StringBuilder html = new StringBuilder();
        if (text != null) {
            for (String line : text.split("\r?\n")) {
                String paragraph = line.trim();
                if (paragraph.length() > 0) {
                    html.append("<p>").append(paragraph).append("</p>");
                }
            }
        }
        return html.length() == 0 ? "<p></p>" : html.toString();
    }
}

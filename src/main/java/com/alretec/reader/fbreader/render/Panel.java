package com.alretec.reader.fbreader.render;

import android.graphics.Canvas;

import com.alretec.reader.fbreader.render.widget.Element;

import java.util.ArrayList;
import java.util.List;

/** A block of a reader page (left, top, right, bottom in page pixels) drawn from its elements. */
public class Panel {
    protected int left;
    protected int top;
    protected int right;
    protected int bottom;
    private final List<Element> elements = new ArrayList<Element>();

    public Panel(int x1, int y1, int x2, int y2) {
        left = x1;
        top = y1;
        right = x2;
        bottom = y2;
    }

    protected void addElement(Element element) {
        elements.add(element);
    }

    public void draw(Canvas canvas) {
        for (Element element : elements) {
            element.draw(canvas);
        }
    }

    /** The topmost element whose content a tap at (x, y) hits, or null. */
    public Element findElementAt(float x, float y) {
        for (int i = elements.size() - 1; i >= 0; i--) {
            if (elements.get(i).contains(x, y)) {
                return elements.get(i);
            }
        }
        return null;
    }
}

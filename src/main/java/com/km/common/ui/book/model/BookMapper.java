package com.km.common.ui.book.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps an object from the network (N) to the object a book view shows (V).
 */
public abstract class BookMapper<V, N> {

    public abstract V mappingNetToView(N n);

    /**
     * Maps each element in order. Null elements, and elements that map to null, are left out; a
     * null list gives an empty one.
     */
    public List<V> mappingListNetToView(List<N> list) {
        List<V> result = new ArrayList<>();
        if (list != null) {
            for (N n : list) {
                if (n == null) continue;
                V v = mappingNetToView(n);
                if (v != null) {
                    result.add(v);
                }
            }
        }
        return result;
    }
}

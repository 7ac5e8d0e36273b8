package com.misano.library.utils;

import java.util.Collection;
import java.util.List;

/**
 * Null-safe list helpers.
 */
public class ListUtils {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int getSize(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static boolean isIndexValid(List<?> list, int index) {
        return list != null && index >= 0 && index < list.size();
    }

    /**
     * The item at the index, or null when the index is out of the list.
     */
    public static <E> E get(List<E> list, int index) {
        return isIndexValid(list, index) ? list.get(index) : null;
    }
}

/*
 * Supplies comparators for sorting File lists. The single order, NAME, compares bare file names
 * with String.compareTo, which is case-sensitive, so "Zeta" sorts before "alpha".
 */
package com.talverel.quick.shortcutmaker.st.storage;

import java.io.File;
import java.util.Comparator;

/**
 * Sort orders for file listings.
 */
public enum OrderType {

    NAME {
        @Override
        public Comparator<File> getComparator() {
            return new Comparator<File>() {
                @Override
                public int compare(File file1, File file2) {
                    return file1.getName().compareTo(file2.getName());
                }
            };
        }
    };

    public abstract Comparator<File> getComparator();
}

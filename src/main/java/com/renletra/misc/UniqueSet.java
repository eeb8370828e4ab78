/*
 * Insertion-ordered set backed by an OrderedCache, with each element stored as both key and value.
 */
package com.renletra.misc;

public class UniqueSet<T> {

    private OrderedCache<T, T> map = null;

    public UniqueSet() {
        this.map = new OrderedCache<>();
    }

    public synchronized void add(T el) {
        // Checking first keeps a duplicate at its first position, since put would move it to the
        // end.
        if (!this.contains(el)) {
            this.map.put(el, el);
        }
    }

    public synchronized boolean contains(T el) {
        return this.map.containsKey(el);
    }
}

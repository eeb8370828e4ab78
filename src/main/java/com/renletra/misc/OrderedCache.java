/*
 * Keyed store that also remembers insertion order. A Hashtable finds entries by key, while a
 * LinkedList of the same Entry objects keeps their order. Every public method is synchronized on
 * the instance, so both structures always change together. values and valueAt read in insertion
 * order, while get and containsKey look up by key.
 */
package com.renletra.misc;

import java.util.Hashtable;
import java.util.LinkedList;

/**
 * 保证插入顺序
 */
public class OrderedCache<K, T> {

  private Hashtable<K, Entry> map = null;
  private LinkedList<Entry> order = null;

  public OrderedCache() {
    this.map = new Hashtable<>();
    this.order = new LinkedList<>();
  }

  /**
   * Shallow copy: the new cache shares the same Entry objects, which have no setters, so later
   * puts or removes on one cache leave the other unchanged.
   */
  public synchronized OrderedCache<K, T> copy() {

    OrderedCache<K, T> theCopy = new OrderedCache<K, T>();
    theCopy.map.putAll(this.map);
    theCopy.order.addAll(this.order);

    return theCopy;
  }

  public synchronized LinkedList<T> values() {
    LinkedList<T> retValues = new LinkedList<>();

    for (Entry o : this.order) {
      retValues.add(o.value);
    }

    return retValues;
  }

  /**
   * Re-putting an existing key removes the old entry first, so the key moves to the end of the
   * order. A null key makes the Hashtable throw NullPointerException.
   */
  public synchronized void put(K key, T value) {
    if (this.map.containsKey(key)) {
      this.remove(key);
    }

    final Entry entry = new Entry(key, value);
    this.map.put(key, entry);
    this.order.add(entry);
  }

  public synchronized T remove(K key) {
    final Entry entry = this.map.get(key);

    if (entry == null) {
      return null;
    }

    this.map.remove(key);
    // LinkedList.remove scans the list for this exact entry, so removal takes time proportional to
    // the size.
    this.order.remove(entry);
    return entry.getValue();
  }

  public synchronized void clear() {
    this.order.clear();
    this.map.clear();
  }

  public synchronized int size() {
    return this.order.size();
  }

  /**
   * An index out of range returns null rather than throwing.
   */
  public synchronized T valueAt(int index) {
    return (index >= 0 && index < this.order.size())
            ? this.order.get(index).getValue()
            : null;
  }

  public synchronized T get(K key) {
    final Entry entry = this.map.get(key);
    return entry == null ? null : entry.getValue();
  }

  public synchronized boolean containsKey(K key) {
    return this.map.containsKey(key);
  }

  class Entry {

    private K key = null;
    private T value = null;

    public Entry(K key, T value) {
      this.key = key;
      this.value = value;
    }

    public T getValue() {
      return this.value;
    }
  }
}

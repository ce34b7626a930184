/*
 * Keeps a list together with a permutation of its positions, so items can be drawn at random
 * without replacement while the list itself is left unchanged. Items are live while they are in
 * the first len slots of index. Removal swaps an item's slot to the end and shrinks len. Call init
 * or reset after adding items, since add grows the list but not index. reset makes every item live
 * again.
 */
package com.caldetec.utils;

import java.util.ArrayList;

public class BoxUtils<T> {
	/**
	 * index[i] is the list position of the i-th live item. Slots len and above hold removed items.
	 */
	private int[] index;
	private int len;
	ArrayList<T> arr;

	public void init(ArrayList<T> arr) {
		this.arr = arr;

		reset();
	}

	/**
	 * index is not extended here, so call init or reset before using get or drawing.
	 */
	public void add(T item) {
		if (arr == null) {
			arr = new ArrayList<T>();
			len = 0;
		}
		arr.add(item);
		len++;

	}

	public void init() {
		reset();
	}

	public void reset() {

		if (arr != null) {
			len = arr.size();

			index = new int[len];

			for (int i = 0; i < len; i++) {
				index[i] = i;
			}
		}
	}

	public void clear() {
		len = 0;
		index = null;
		if (arr != null) {
			arr.clear();
		}
	}

	public boolean remove(T t) {
		for (int i = 0; i < len; i++) {
			if (t.equals(get(i))) {
				remove(i);
				return true;
			}
		}

		return false;
	}

	public boolean remove(int i) {
		if (i < 0 || i >= len) {
			System.out.println("cuowu");
			return false;
		}

		// Swapping the slot to the last live position removes the item in constant time, though it
		// changes the order.
		swap(i, len - 1);
		len--;

		return true;
	}

	public void swap(int i, int j) {
		if (i < 0 || i >= len || j < 0 || j >= len) {
			System.out.println("cuowu");
			return;
		}

		int temp = index[i];
		index[i] = index[j];
		index[j] = temp;
	}

	public T randomGet() {
		if (len == 0) {
			return null;
		}
		// the removed element is swapped to position len
		remove((int) (Math.random() * len));

		return get(len);
	}

	public T randomGetWithoutRemove() {
		if (len == 0) {
			return null;
		}

		// The chosen slot moves to len-1 and stays live.
		swap((int) (Math.random() * len), len - 1);
		return get(len - 1);
	}

	public void adjust() {

		for (int i = 0; i < len; i++) {
			// Each live slot is swapped with a randomly chosen live slot.
			swap(i, (int) (Math.random() * len));
		}
	}

	public boolean isEmpty() {
		return len == 0;
	}

	public int size() {
		return len;
	}

	public int reallySize() {
		return arr.size();
	}

	public T get(int i) {
		// The bound is the list size rather than len, which lets randomGet read the slot it has
		// just retired.
		if (i < arr.size())
			return arr.get(index[i]);
		else
			return null;
	}

	/**
	 * Makes the most recently removed slot live again, for example undoing the last randomGet.
	 */
	public void addLen() {
		len++;
	}

	public void print() {
		System.out.println("size:" + size());
		for (int i = 0; i < size(); i++) {
			System.out.println(get(i));
		}
	}

	public void dispose() {
		if (arr != null) {
			arr.clear();
			arr = null;
		}

		index = null;
	}

	/**
	 * Prints nine added items, with duplicates, in random order until none are left.
	 */
	public static void main(String[] args) {
		BoxUtils<Integer> b = new BoxUtils<Integer>();

		b.add(0);
		b.add(0);
		b.add(0);
		b.add(0);
		b.add(1);
		b.add(1);
		b.add(1);
		b.add(2);
		b.add(2);
		b.init();

		while (!b.isEmpty()) {
			System.out.println(b.randomGet());
		}
	}
}

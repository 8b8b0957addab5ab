package com.fendeto.engine.tools;

/**
 * Key-value pairs kept in ascending key order in two parallel arrays. Equal keys are allowed; a
 * new pair goes after the pairs that already have its key. Slots from size up to the capacity
 * always hold null.
 */
public class SortedArray {
	public int[] keys;
	public Object[] values;
	public int size;

	public SortedArray(int initialCapacity) {
		keys = new int[initialCapacity];
		values = new Object[initialCapacity];
		size = 0;
	}

	public void put(int key, Object value) {
		if (size == keys.length) {
			int capacity = keys.length * 2 + 1;
			int[] newKeys = new int[capacity];
			Object[] newValues = new Object[capacity];
			System.arraycopy(keys, 0, newKeys, 0, size);
			System.arraycopy(values, 0, newValues, 0, size);
			keys = newKeys;
			values = newValues;
		}
		// first index whose key is greater than the new key
		int low = 0, high = size;
		while (low < high) {
			int mid = (low + high) >>> 1;
			if (keys[mid] <= key) {
				low = mid + 1;
			} else {
				high = mid;
			}
		}
		System.arraycopy(keys, low, keys, low + 1, size - low);
		System.arraycopy(values, low, values, low + 1, size - low);
		keys[low] = key;
		values[low] = value;
		size++;
	}

	/**
	 * @return the index of the first pair with this key, or a negative number if there is none
	 */
	public int get(int key) {
		int low = 0, high = size;
		while (low < high) {
			int mid = (low + high) >>> 1;
			if (keys[mid] < key) {
				low = mid + 1;
			} else {
				high = mid;
			}
		}
		if (low < size && keys[low] == key) {
			return low;
		}
		return -(low + 1);
	}

	/**
	 * Removes the first pair holding this very object.
	 */
	public void remove(Object value) {
		for (int i = 0; i < size; i++) {
			if (values[i] == value) {
				removeAt(i);
				return;
			}
		}
	}

	/**
	 * Removes the first pair with this key.
	 */
	public void remove(int key) {
		int index = get(key);
		if (index >= 0) {
			removeAt(index);
		}
	}

	void removeAt(int index) {
		System.arraycopy(keys, index + 1, keys, index, size - index - 1);
		System.arraycopy(values, index + 1, values, index, size - index - 1);
		size--;
		keys[size] = 0;
		values[size] = null;
	}

	/**
	 * Drops the pairs with a null value from fromIndex on, keeping the order of the others.
	 */
	public void removeNullValues(int fromIndex) {
		int j = fromIndex;
		for (int i = fromIndex; i < size; i++) {
			if (values[i] != null) {
				keys[j] = keys[i];
				values[j] = values[i];
				j++;
			}
		}
		for (int i = j; i < size; i++) {
			keys[i] = 0;
			values[i] = null;
		}
		size = j;
	}

	public void clear() {
		for (int i = 0; i < size; i++) {
			keys[i] = 0;
			values[i] = null;
		}
		size = 0;
	}
}

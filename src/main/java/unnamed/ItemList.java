/*
 * Keeps the elements in slots 0 to count-1 of an Object array, with null in the slots above, and
 * doubles the array when it is full. indexOf, contains and remove(Object) compare elements by
 * identity (==), not by equals. get checks the index against count, so a slot past the last
 * element is not returned.
 */
package unnamed;

/**
 * A growable list of objects.
 */
public class ItemList {
	private Object[] elements;
	private int count;

	public ItemList() {
		this(10);
	}

	public ItemList(int capacity) {
		// A capacity below 1 becomes 1, because add grows the array to count * 2, which would stay
		// 0 forever for an empty array.
		elements = new Object[capacity < 1 ? 1 : capacity];
	}

	public void add(Object o) {
		if (count == elements.length) {
			// For example, the eleventh add to a list of default capacity 10 copies into a new
			// array of 20.
			Object[] grown = new Object[count * 2];
			System.arraycopy(elements, 0, grown, 0, count);
			elements = grown;
		}
		elements[count++] = o;
	}

	public void addElement(Object o) {
		add(o);
	}

	public void addAll(ItemList list) {
		for (int i = 0; i < list.count; i++) {
			add(list.elements[i]);
		}
	}

	public void insert(int index, Object o) {
		// Appending first grows the array and raises count; the copy then shifts index..count-2
		// right by one. For example, [a,b,c] with insert(1,x) goes [a,b,c,x], then [a,b,b,c], then
		// [a,x,b,c].
		add(o);
		System.arraycopy(elements, index, elements, index + 1, count - index - 1);
		elements[index] = o;
	}

	public Object remove(int index) {
		Object o = elements[index];
		System.arraycopy(elements, index + 1, elements, index, count - index - 1);
		// Clearing the freed slot drops the reference and keeps the null tail that
		// getInternalArray documents.
		elements[--count] = null;
		return o;
	}

	public boolean remove(Object o) {
		int index = indexOf(o);
		if (index == -1) {
			return false;
		}
		remove(index);
		return true;
	}

	public void clear() {
		for (int i = 0; i < count; i++) {
			elements[i] = null;
		}
		count = 0;
	}

	public Object get(int index) {
		if (index < 0 || index >= count) {
			throw new ArrayIndexOutOfBoundsException(index);
		}
		return elements[index];
	}

	public Object elementAt(int index) {
		return get(index);
	}

	public int indexOf(Object o) {
		for (int i = 0; i < count; i++) {
			if (elements[i] == o) {
				return i;
			}
		}
		return -1;
	}

	public boolean contains(Object o) {
		return indexOf(o) != -1;
	}

	public int size() {
		return count;
	}

	/** The backing array: the elements, then null. */
	public Object[] getInternalArray() {
		return elements;
	}

	public Object[] toArray() {
		return toArray(new Object[count]);
	}

	public Object[] toArray(Object[] target) {
		System.arraycopy(elements, 0, target, 0, count);
		return target;
	}
}

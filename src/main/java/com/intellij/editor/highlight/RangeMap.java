/*
 * Stores ranges as parallel starts and ends arrays indexed 0 to size-1, grown by doubling. Lookups
 * use a binary search that assumes the ranges are sorted and do not overlap. Subclasses keep extra
 * parallel arrays through the protected helpers, which read the current size, so size may change
 * only after every array has been moved.
 */
package com.intellij.editor.highlight;

/**
 * The map for simple ranges, stored sorted so that ranges are found by binary search.
 */
public class RangeMap
{
	private int[] starts;
	private int[] ends;
	protected int size = 0;

	protected static final int INITIAL_CAPACITY = 64;

	public RangeMap()
	{
		starts = new int[INITIAL_CAPACITY];
		ends = new int[INITIAL_CAPACITY];
	}

	/**
	 * Writing at or past size raises size to index + 1; any indexes skipped on the way keep
	 * whatever values the arrays already held.
	 */
	public void setRange( int index, int start, int end )
	{
		if ( index >= size )
			size = index + 1;
		starts = ensureCapacity(starts, index);
		starts[index] = start;
		ends = ensureCapacity(ends, index);
		ends[index] = end;
	}

	/**
	 * Returns the same array when index already fits. Otherwise it returns a copy whose length
	 * doubles from the current length, or starts at 16 if that is zero, until it exceeds index;
	 * length 64 with index 64 gives 128.
	 */
	protected int[] ensureCapacity( int[] original, int index )
	{
		if ( index < original.length )
			return original;
		int newLength = original.length;
		if ( newLength == 0 )
			newLength = 16;
		while ( newLength <= index )
			newLength *= 2;
		int[] newArray = new int[newLength];
		System.arraycopy( original, 0, newArray, 0, original.length );
		return newArray;
	}

	/**
	 * Find range id for which the both of the following conditions are true: start(i) <= position <= end(i)
	 */
	public final int findRange(int position)
	{
		if ( size <= 0 )
			return -1;

		// Positions past the last end or below zero return -1 without searching. With ranges 0–5
		// and 5–9, the inclusive end means position 5 gives 0.
		if ( position > ends[size - 1] )
			return -1;

		if ( position < 0 )
			return -1;

		int i = 0, m, j = size - 1;

		while (i < j)
		{
			m = (i + j) / 2;
			if ( position < starts[m] )
				j = m - 1;
			else if ( position <= ends[m] )
				return m;
			else
				i = m + 1;
		}

		// The loop can stop with i equal to j, or with i above j after j = m - 1, so the last
		// candidate i is checked once more.
		if ( position >= starts[i] && position <= ends[i] )
			return i;
		return -1;
	}

	/**
	 * Find range id i, for which the following conditions are true: start(i) <= position < end(i)
	 */
	public final int findRangeExclusive( int position)
	{
		if ( size <= 0 )
			return -1;

		if ( position >= ends[size - 1] )
			return -1;

		if ( position < 0 )
			return -1;

		int i = 0, m, j = size - 1;

		while (i < j)
		{
			m = (i + j) / 2;
			if ( position < starts[m] )
				j = m - 1;
			else if ( position < ends[m] )
				return m;
			else
				i = m + 1;
		}

		if ( position >= starts[i] && position < ends[i] )
			return i;

		return -1;
	}

	/**
	 * Shifts the end of the given range and both ends of all following ranges
	 * by the given value. May be both negative and positive
	 */
	public final void shiftFrom( int index, int value)
	{
		// An index of -1 skips the end adjustment and shifts every range whole.
		if ( index >= 0 && index < size )
			ends[index] += value;

		shiftRangesFrom(index + 1, value);
	}

	public final void shiftRangesFrom( int index, int value)
	{
		for ( int i = index;i < size; i++)
		{
			starts[i] += value;
			ends[i] += value;
		}
	}

	/**
	 * Only size is reset; the arrays keep their capacity, and later setRange calls overwrite the
	 * stale values.
	 */
	public void clear()
	{
		size = 0;
	}

	/**
	 * Removes indexes from index1 up to but not including index2 by moving the tail down; with
	 * size 10, removing 2 to 5 moves entries 5–9 to 2–6 and leaves size 7.
	 */
	public void removeRanges( int index1, int index2 )
	{
		starts = removeElements( starts, index1, index2 );
		ends = removeElements( ends, index1, index2 );
		size -= ( index2 - index1 );
	}

	protected int[] removeElements( int[] elements, int index1, int index2 )
	{
		if ( index2 < size )
			System.arraycopy( elements, index2, elements, index1, size - index2 );
		return elements;
	}

	public void insertRanges( RangeMap anotherMap, int at )
	{
		starts = insertElements( starts, anotherMap.starts, at, anotherMap.size() );
		ends = insertElements( ends, anotherMap.ends, at, anotherMap.size() );
		size += anotherMap.size();
	}

	/**
	 * anotherMap is the array being modified and thisMap the source. The target grows to hold size
	 * + oldSize, entries from at onward move right by oldSize, and the first oldSize source
	 * entries fill the gap.
	 */
	protected int[] insertElements( int[] anotherMap, int[] thisMap, int at, int oldSize )
	{
		int[] elements = ensureCapacity( anotherMap, size + oldSize );
		if ( at < size )
			System.arraycopy( elements, at, elements, at + oldSize, size - at );
		System.arraycopy( thisMap, 0, elements, at, oldSize );
		return elements;
	}

	public int getStart(int pos)
	{
		if ( pos < 0 || pos >= size )
			throw new IndexOutOfBoundsException();

		return starts[pos];
	}

	public int getEnd(int pos)
	{
		if ( pos < 0 || pos >= size )
			throw new IndexOutOfBoundsException();

		return ends[pos];
	}

	public int size()
	{
		return size;
	}
}

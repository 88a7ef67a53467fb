/*
 * Adds one int value per range to RangeMap, kept in a parallel array that every override grows,
 * shifts or copies in step with the inherited starts and ends. LexerHighlighter stores the token
 * type in the low 16 bits of each value and the lexer start state above them.
 */
package com.intellij.editor.highlight;

/**
 * This class extends ranges with attributes
 */
public class AttributeRangeMap extends RangeMap
{
	private int[] values = new int[INITIAL_CAPACITY];

	public AttributeRangeMap()
	{
	}

	public void setValuedRange( int index, int start, int end, int value )
	{
		super.setRange( index, start, end );
		values = ensureCapacity( values, index + 1 );
		values[index] = value;
	}

	public void removeRanges( int index1, int index2 )
	{
		// The values array is moved before the superclass call because removeElements and
		// insertElements read the current size, which the superclass call then changes.
		values = removeElements( values, index1, index2 );
		super.removeRanges( index1, index2 );
	}

	public void insertRanges( AttributeRangeMap anotherMap, int at )
	{
		values = insertElements( values, anotherMap.values, at, anotherMap.size() );
		super.insertRanges( anotherMap, at );
	}

	public int getValue(int pos)
	{
		if ( pos < 0 || pos >= size() )
			throw new IndexOutOfBoundsException();
		return values[pos];
	}

	public void setValue(int pos, int value)
	{
		if ( pos < 0 || pos >= size() )
			throw new IndexOutOfBoundsException();
		values[pos] = value;
	}
}

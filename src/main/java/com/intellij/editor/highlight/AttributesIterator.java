/*
 * Walks the ranges of an AttributeRangeMap by index and maps each range's value to an entry of the
 * attributes array through its low 16 bits. Iteration ends once the index leaves the range 0 to
 * size-1.
 */
package com.intellij.editor.highlight;

import com.intellij.editor.HighlighterIterator;
import com.intellij.editor.TextAttributes;

class AttributesIterator implements HighlighterIterator
{
	private int index = 0;
	private AttributeRangeMap cache;
	private TextAttributes[] attributes;

	AttributesIterator(AttributeRangeMap cache, int line, TextAttributes[] attributes )
	{
		this.cache = cache;
		// A position inside no range yields -1, so atEnd is true at once.
		index = this.cache.findRangeExclusive(line);
		this.attributes = attributes;
	}

	public TextAttributes getAttributes()
	{
		int value = cache.getValue( index );
		return attributes[value & 0xFFFF];
	}

	public int getStart()
	{
		return cache.getStart(index);
	}

	public int getEnd()
	{
		return cache.getEnd(index);
	}

	public void advance()
	{
		index++;
	}

	public void retreat()
	{
		index--;
	}

	public boolean atEnd()
	{
		return index >= cache.size() || index < 0;
	}
}

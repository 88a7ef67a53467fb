/*
 * Steps through a SoftWrapModel's line entries: setOffset selects the entry holding an offset, the
 * getters read its start, end and separator length, and moveToNextLine advances until isAtEnd.
 */
package com.intellij.editor.actions;

import com.intellij.editor.CaretModel;

public class LineIterator implements CaretModel
{
	/**
	 * Starts at 0, so the getters read the first entry until setOffset is called.
	 */
	private int index = 0;
	private SoftWrapModel lines;

	LineIterator(SoftWrapModel lines)
	{
		this.lines = lines;
	}

	public void setOffset(int offset)
	{
		index = lines.findEntry(offset);
	}

	public int getOffset()
	{
		return lines.getTextOffset(index);
	}

	public int getEnd()
	{
		return lines.getEntryEnd(index);
	}

	public int getSeparatorLength()
	{
		return lines.getEntryValue(index);
	}

	public void moveToNextLine()
	{
		index++;
	}

	/**
	 * True once index leaves [0, getEntryCount()), such as after moveToNextLine passes the last
	 * entry.
	 */
	public boolean isAtEnd()
	{
		return ((index >= lines.getEntryCount()) || (index < 0));
	}
}

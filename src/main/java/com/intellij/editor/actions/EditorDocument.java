/*
 * Holds the editor's text in a growable char array, with a line table, highlights, breakpoint
 * markers, range markers and free-form properties beside it. Each edit first fires an event with
 * afterInsert while the text is still old, then changes the buffer, then applyChange updates the
 * line table, records an undo action, moves range markers and calls beforeDelete on listeners.
 * Highlight and marker changes only notify listeners of the affected offsets, through
 * beforeReplace and afterReplace. setText, used by the constructor, replaces the whole text
 * without undo.
 */
package com.intellij.editor.actions;

import com.intellij.editor.AttributedMarker;
import com.intellij.editor.Bounded;
import com.intellij.editor.CaretModel;
import com.intellij.editor.EditorLineSource;
import com.intellij.editor.EditorModel;
import com.intellij.editor.RangeMarker;
import com.intellij.editor.TextAttributes;
import com.intellij.editor.keymap.events.DocumentChangeEvent;
import com.intellij.editor.keymap.undo.TextReplaceUndo;
import com.intellij.editor.listeners.DocumentChange;
import com.intellij.editor.listeners.DocumentListener;
import com.intellij.project.Project;
import com.intellij.undo.UndoManager;

import java.util.Hashtable;
import java.util.Vector;

class EditorDocument implements EditorModel
{
	/**
	 * Listeners are copied to an array before each notification, so one may add or remove
	 * listeners while it is being called.
	 */
	private Vector listeners = new Vector();
	private Vector rangeListeners = new Vector();
	/**
	 * Line table: per line a start offset, an end offset that includes the separator, and the
	 * separator length as the entry value.
	 */
	private SoftWrapModel lines = new SoftWrapModel();
	private UndoManager undoManager;
	private TextBuffer text = new TextBuffer();
	private boolean undoEnabled = true;
	private boolean modified = false;
	private Hashtable properties = new Hashtable();
	private Vector foldRegions = new Vector();
	private Vector highlights = new Vector();
	private Project project;

	public EditorDocument(String initialText, Project project)
	{
		this.project = project;
		undoManager = UndoManager.getInstance();
		setText(initialText);
	}

	public Project getProject()
	{
		return project;
	}

	// Strips trailing spaces and tabs from every line, or only from flagged lines when softWrapOnly is set.
	public void stripTrailingSpaces(boolean softWrapOnly)
	{
		for (int i = 0; i < lines.getEntryCount(); i++)
		{
			if (softWrapOnly && !lines.isSoftWrap(i))
			{
				continue;
			}

			int first = -1;
			// Content end excludes the separator; offsets and chars are read anew per line because
			// earlier deletions shift later text.
			int end = lines.getEntryEnd(i) - lines.getEntryValue(i);
			int start = lines.getTextOffset(i);
			char[] chars = text.getChars();

			// Walks back over the trailing run: for a line "ab  " starting at 0 with end 4, first
			// ends at 2 and the range 2 to 4 is deleted.
			for (int j = end - 1; j >= start; j--)
			{
				char c = chars[j];

				if (c == ' ' || c == '\t')
				{
					first = j;
				}
				else
				{
					break;
				}
			}

			if (first != -1)
			{
				// Going through deleteRange means each strip is recorded for undo and notified
				// like any edit.
				deleteRange(first, end);
			}
		}
	}

	public void putProperty(Object key, Object value)
	{
		properties.put(key, value);
	}

	public Object getProperty(Object key)
	{
		return properties.get(key);
	}

	public void setModified(boolean modified)
	{
		this.modified = modified;
		// Listeners are told through afterDelete with an event at offset 0 carrying no text, even
		// when the flag did not change.
		DocumentChangeEvent ev = new DocumentChangeEvent(this, 0, null, null);
		DocumentListener[] ls = (DocumentListener[]) listeners.toArray(new DocumentListener[listeners.size()]);

		for (int i = 0; i < ls.length; i++)
		{
			ls[i].afterDelete(ev);
		}
	}

	public boolean isModified()
	{
		return modified;
	}

	public AttributedMarker addHighlight(int startOffset, int endOffset, TextAttributes attributes)
	{
		RangeHighlighter tag = new RangeHighlighter(this, startOffset, endOffset, attributes);
		highlights.addElement(tag);

		fireChanged(startOffset, endOffset);
		return tag;
	}

	private void fireChanged(int startOffset, int endOffset)
	{
		// Highlight changes reach listeners through beforeReplace with a start and end offset
		// rather than as a text edit.
		DocumentChangeEvent ev = new DocumentChangeEvent(this, startOffset, endOffset);
		DocumentListener[] ls = (DocumentListener[]) listeners.toArray(new DocumentListener[listeners.size()]);

		for (int i = 0; i < ls.length; i++)
		{
			ls[i].beforeReplace(ev);
		}
	}

	public AttributedMarker[] getHighlights()
	{
		return (AttributedMarker[]) highlights.toArray(new AttributedMarker[highlights.size()]);
	}

	public void refresh()
	{
		for (int i = 0; i < highlights.size(); i++)
		{
			AttributedMarker marker = (AttributedMarker) highlights.elementAt(i);
			// Each highlight is also dropped from the range listeners before the list is cleared
			// and the whole text is announced.
			removeRangeMarker(marker);
		}

		highlights.removeAllElements();
		fireChanged(0, getLength());
	}

	public void removeHighlight(AttributedMarker marker)
	{
		highlights.removeElement(marker);
		removeRangeMarker(marker);

		// The offsets are read from the marker after removal, so they are its current bounds.
		fireChanged(marker.getStartOffset(), marker.getEndOffset());
	}

	public void addRangeListener(Bounded rangeListener)
	{
		rangeListeners.addElement(rangeListener);
	}

	public Bounded getRangeMarker(int startOffset, int endOffset)
	{
		return new RangeMarkerImpl(this, startOffset, endOffset);
	}

	public void removeRangeMarker(Bounded range)
	{
		rangeListeners.removeElement(range);
	}

	public void disableUndo(boolean ignored)
	{
		// The argument is ignored; after any call, later edits are no longer recorded for undo.
		undoEnabled = false;
	}

	private void setText(String newText)
	{
		int oldLength = text != null ? text.size() : 0;

		if (newText == null)
		{
			newText = "";
		}

		// The buffer is replaced wholesale and the line table rebuilt from an event treating the
		// whole text as inserted at 0; listeners hear beforeInsert, and modified is left alone.
		text = new TextBuffer(newText);
		DocumentChangeEvent event = new DocumentChangeEvent(this, 0, null, newText);
		lines.documentChanged(event);
		DocumentListener[] ls = (DocumentListener[]) listeners.toArray(new DocumentListener[listeners.size()]);

		for (int i = 0; i < ls.length; i++)
		{
			ls[i].beforeInsert(event);
		}
	}

	public void insertText(String insertion, int offset)
	{
		// Null or empty insertions change nothing and fire no events; offset must lie in 0 to
		// getLength().
		if (insertion == null || insertion.length() == 0)
		{
			return;
		}

		// The event is built before the text changes, so listeners see the old text and the change
		// carries what undo needs.
		DocumentChange change = fireEvent(offset, null, insertion);
		text.insert(insertion, offset);
		applyChange(change);
	}

	public void deleteRange(int startOffset, int endOffset)
	{
		if (startOffset == endOffset)
		{
			return;
		}

		// The removed text is captured first so undo can restore it; startOffset must not exceed
		// endOffset, or the substring array size is negative.
		DocumentChange change = fireEvent(startOffset, text.substring(startOffset, endOffset), null);
		text.removeRange(startOffset, endOffset);
		applyChange(change);
	}

	public void replaceRange(String replacement, int startOffset, int endOffset)
	{
		if (replacement == null)
		{
			replacement = "";
		}

		// Replacing an empty range with nothing is a no-op; replacing with an empty string works
		// as a delete.
		if (replacement.length() == 0 && startOffset == endOffset)
		{
			return;
		}

		// Replacing 2 to 5 of "abcdefg" with "X" records old text "cde" and new text "X" and
		// leaves "abXfg".
		DocumentChange change = fireEvent(startOffset, text.substring(startOffset, endOffset), replacement);
		text.removeRange(startOffset, endOffset);
		text.insert(replacement, startOffset);
		applyChange(change);
	}

	private DocumentChange fireEvent(int offset, String oldText, String newText)
	{
		DocumentChangeEvent change = new DocumentChangeEvent(this, offset, oldText, newText);
		DocumentListener[] ls = (DocumentListener[]) listeners.toArray(new DocumentListener[listeners.size()]);

		for (int i = 0; i < ls.length; i++)
		{
			ls[i].afterInsert(change);
		}

		return change;
	}

	private void applyChange(DocumentChange change)
	{
		// The line table is updated before undo, markers and listeners, so any of them that query
		// lines see the new layout.
		lines.incrementalUpdate(change);

		// Undo is recorded only while enabled and when an UndoManager exists, as the offset with
		// the old and new text.
		if (undoEnabled && undoManager != null)
		{
			undoManager.addAction(new TextReplaceUndo(this, change.getOffset(), change.getOldText(), change.getNewText()));
		}

		for (int i = 0; i < rangeListeners.size(); i++)
		{
			// The cast requires each registered range listener to be a RangeMarkerImpl.
			RangeMarkerImpl marker = (RangeMarkerImpl) rangeListeners.elementAt(i);
			marker.beforeDelete(change);
		}

		DocumentListener[] ls = (DocumentListener[]) listeners.toArray(new DocumentListener[listeners.size()]);

		// Line sources are notified before all other listeners.
		for (int i = 0; i < ls.length; i++)
		{
			if (ls[i] instanceof EditorLineSource)
			{
				ls[i].beforeDelete(change);
			}
		}

		for (int i = 0; i < ls.length; i++)
		{
			if (!(ls[i] instanceof EditorLineSource))
			{
				ls[i].beforeDelete(change);
			}
		}
	}

	// Prefixes every line of insertion after the first with the leading spaces of the nearest preceding non-empty line.
	public String indentLines(String insertion, int offset)
	{
		int line = getLineNumber(offset);

		int hasIndent = 0;

		// Steps back from the offset's line over lines with no content; if all are empty, line
		// ends at -1, width stays 0 and no indent is built.
		for (; line >= 0 && (getLineEndOffset(line) - getLineStartOffset(line) - getLineSeparatorLength(line)) <= 0; line--)
		{
		}

		int width = 0;

		for (; line >= 0; line--)
		{
			width = getLineEndOffset(line) - getLineStartOffset(line) - getLineSeparatorLength(line);

			if (width > 0)
			{
				break;
			}
		}

		StringBuffer indent = new StringBuffer();

		int count = 0;

		// Only leading spaces count; a tab or any other character ends the indent.
		for (int column = 0; column < width; column++)
		{
			if ((text.charAt(getLineStartOffset(line) + column) == ' '))
			{
				indent.append(' ');
				count++;
			}
			else
			{
				break;
			}
		}

		final LineScanner scanner = new LineScanner(insertion.toCharArray(), insertion.length());
		StringBuffer result = new StringBuffer("");

		// hasIndent stays 0, so the first line of the insertion is copied without indent,
		// separator included.
		if (hasIndent != 0)
		{
			result.append(indent);
		}

		result.append(insertion.substring(scanner.getLineStart(), scanner.getLineStart() + scanner.getContentLength() + scanner.getSeparatorLength()));
		scanner.nextLine();

		// Each later line is prefixed: if the nearest non-empty line starts with four spaces, each
		// following line of the insertion gains four spaces.
		while (!scanner.isAtEnd())
		{
			result.append(indent);
			result.append(insertion.substring(scanner.getLineStart(), scanner.getLineStart() + scanner.getContentLength() + scanner.getSeparatorLength()));
			scanner.nextLine();
		}

		return result.toString();
	}

	public String getText()
	{
		return text.toString();
	}

	public int getLength()
	{
		return text.size();
	}

	public char[] getChars()
	{
		// This is the live backing array, usually longer than getLength(); only the first
		// getLength() chars are text, and an insert may swap it for a new array.
		return text.getChars();
	}

	public void addEditorListener(DocumentListener listener)
	{
		listeners.add(listener);
	}

	public void removeEditorListener(DocumentListener listener)
	{
		listeners.remove(listener);
	}

	public int getLineNumber(int offset)
	{
		return lines.findEntry(offset);
	}

	public CaretModel createLineIterator()
	{
		return lines.createLineIterator();
	}

	public final int getLineStartOffset(int line)
	{
		return lines.getTextOffset(line);
	}

	public final int getLineEndOffset(int line)
	{
		return lines.getEntryEnd(line);
	}

	public final int getLineSeparatorLength(int line)
	{
		return lines.getEntryValue(line);
	}

	public final int getLineCount()
	{
		return lines.getEntryCount();
	}

	public RangeMarker addBreakpointMarker(int line)
	{
		// Lines outside [0, getLineCount()) yield null and register nothing.
		if (line >= getLineCount() || line < 0)
		{
			return null;
		}

		// The marker is anchored at the line's start offset, and listeners hear afterReplace over
		// the whole line's range.
		BreakpointMarker marker = new BreakpointMarker(this, getLineStartOffset(line));
		foldRegions.addElement(marker);
		fireFolded(getLineStartOffset(line), getLineEndOffset(line));
		return marker;
	}

	public void removeMarker(RangeMarker marker)
	{
		foldRegions.removeElement(marker);
		removeRangeMarker(marker);
		// The range comes from the line the marker reports at removal time.
		fireFolded(getLineStartOffset(marker.getLine()), getLineEndOffset(marker.getLine()));
	}

	public RangeMarker[] getMarkers()
	{
		return (RangeMarker[]) foldRegions.toArray(new RangeMarker[foldRegions.size()]);
	}

	private void fireFolded(int startOffset, int endOffset)
	{
		DocumentChangeEvent ev = new DocumentChangeEvent(this, startOffset, endOffset);
		DocumentListener[] ls = (DocumentListener[]) listeners.toArray(new DocumentListener[listeners.size()]);

		for (int i = 0; i < ls.length; i++)
		{
			ls[i].afterReplace(ev);
		}
	}

	/**
	 * Growable char array whose first length slots hold the text; cache keeps the String form
	 * until the next edit.
	 */
	private class TextBuffer
	{
		private int length = 0;
		private char[] chars = null;
		private String cache = null;

		public TextBuffer(String s)
		{
			chars = s.toCharArray();
			length = s.length();
		}

		public TextBuffer()
		{
			this("");
		}

		public void clear()
		{
			length = 0;
		}

		public void removeRange(int start, int end)
		{
			cache = null;

			// Moves the tail left over the removed span; removing up to length moves nothing.
			if (end < length)
			{
				System.arraycopy(chars, end, chars, start, length - end);
			}

			length -= end - start;
		}

		public void insert(String s, int offset)
		{
			cache = null;

			char[] cs = s.toCharArray();
			int sLength = s.length();

			// After growing, the tail from offset shifts right by the insertion length and the
			// insertion fills the gap: "XY" at 1 in "abc" gives "aXYbc".
			chars = grow(chars, length + sLength);

			if (offset < length)
			{
				System.arraycopy(chars, offset, chars, offset + sLength, length - offset);
			}

			System.arraycopy(cs, 0, chars, offset, sLength);

			length += sLength;
		}

		public int size()
		{
			return length;
		}

		public char[] getChars()
		{
			return chars;
		}

		public String toString()
		{
			if (cache == null)
			{
				cache = new String(chars, 0, length);
			}

			return cache;
		}

		public char charAt(int i)
		{
			// Bounds are checked against length, not capacity, so slots past the text are never
			// returned.
			if (i < 0 || i >= length)
			{
				throw new IndexOutOfBoundsException();
			}

			return chars[i];
		}

		public String substring(int start, int end)
		{
			char[] cs = new char[end - start];

			if (end > start)
			{
				System.arraycopy(chars, start, cs, 0, end - start);
			}

			return new String(cs);
		}

		// Returns cs, or a copy whose capacity is doubled until it exceeds needed.
		private char[] grow(char[] cs, int needed)
		{
			if (needed < cs.length)
			{
				return cs;
			}

			int size = cs.length;

			if (size == 0)
			{
				size = 16;
			}

			// Capacity 5 with needed 11 goes 5, 10, 20; an empty array starts from 16.
			for (; size <= needed; size *= 2)
			{
			}

			char[] grown = new char[size];
			System.arraycopy(cs, 0, grown, 0, cs.length);

			return grown;
		}
	}
}

/*
 * Gives the whole document a single TextAttributes value, whatever line is asked for. Each
 * getLineAt call returns a new iterator over exactly one range, from 0 to the document length read
 * afresh on every getEnd call, so nothing has to be stored or updated when the text changes.
 */
package com.intellij.editor.highlight;

import com.intellij.editor.EditorLineSource;
import com.intellij.editor.EditorView;
import com.intellij.editor.HighlighterIterator;
import com.intellij.editor.TextAttributes;
import com.intellij.editor.listeners.DocumentAdapter;

/**
 * This highlighter provides for the simplest case of always the same style of all contained characters.
 * There are no updates here.
 */

public class UniformHighlighter extends DocumentAdapter implements EditorLineSource
{
	private EditorView			view;
	private TextAttributes attributes;

	public UniformHighlighter(EditorView view, TextAttributes attributes)
	{
		this.view = view;
		this.attributes = attributes;
	}

	public HighlighterIterator getLineAt(int line)
	{
		return new HighlighterIterator()
		{
			private int index = 0;

			public TextAttributes getAttributes()
			{
				return attributes;
			}

			public int getStart()
			{
				return 0;
			}

			public int getEnd()
			{
				return view.getDocument().getLength();
			}

			public void advance()
			{
				index++;
			}

			public void retreat()
			{
				index--;
			}

			// atEnd is false only at index 0, so one advance ends the iteration and one retreat
			// returns to the single range.
			public boolean atEnd()
			{
				return index != 0;
			}
		};
	}
}

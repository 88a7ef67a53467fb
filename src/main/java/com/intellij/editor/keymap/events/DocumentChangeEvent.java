/*
 * Describes one document edit as a DocumentChange: where it starts, the text removed and inserted,
 * and their lengths. Line number and single-line status are worked out on first request and then
 * kept in flag and value field pairs, so each is computed at most once per event.
 */
package com.intellij.editor.keymap.events;

import com.intellij.editor.EditorModel;
import com.intellij.editor.listeners.DocumentChange;

public class DocumentChangeEvent implements DocumentChange {
	private int offset;
	private String oldText;
	private int oldLength;
	private String newText;
	private int newLength;
	private EditorModel editor;
	private boolean singleLineChecked = false;
	private boolean singleLine;
	private boolean lineCached = false;
	private int cachedLine;

	public DocumentChangeEvent(EditorModel editor, int offset, String oldStr, String newStr) {
		this.editor = editor;
		this.offset = offset;
		this.oldText = oldStr;
		// Null texts become empty strings, so this form always returns non-null text, with length
		// 0 for a pure insert or delete.
		if (oldText == null) oldText = "";
		oldLength = oldText.length();
		this.newText = newStr;
		if (newText == null) newText = "";
		newLength = newText.length(); 
		// If the model is empty when the event is built, isSingleLine is fixed to false without
		// any scan.
		if (this.editor.getLength() == 0) {
			singleLineChecked = true;
			singleLine = false;
		}
	}

	/**
	 * Range form keeps no text: both lengths equal end minus start, e.g. 10 and 15 give 5.
	 */
	public DocumentChangeEvent(EditorModel editor, int start, int end) {
		this.editor = editor;
		this.offset = start;
		this.oldLength = end - offset;
		this.newLength = end - offset;
		oldText = null;
		newText = null;
	}

	public int getOffset() {
		return offset;
	}

	public int getOldLength() {
		return oldLength;
	}

	public int getNewLength() {
		return newLength;
	}

	public String getOldText() {
		return oldText;
	}

	public String getNewText() {
		return newText;
	}

	public EditorModel getEditor() {
		return editor;
	}

	/**
	 * The first result of getLineNumber is cached and returned on later calls, even if the document
	 * has changed since.
	 */
	public int getLine() {
		if (lineCached) {
			return cachedLine;
		} else {
			lineCached = true;
			cachedLine = editor.getLineNumber(offset);
			return cachedLine;
		}
	}

	/**
	 * Scans the old text, then the new text, for a carriage return or line feed and caches the
	 * answer; old "a" with new text holding a line feed gives false, and the range form, having no
	 * text, gives true.
	 */
	public boolean isSingleLine() {
		if (singleLineChecked) {
			return singleLine;
		} else {
			singleLineChecked = true;
			singleLine = true;
			for (int i = 0; oldText != null && i < oldText.length(); i++) {
				char ch = oldText.charAt(i);
				if (ch == '\r' || ch == '\n') {
					singleLine = false;
					break;
				}
			}
			if (singleLine) {
				for (int i = 0; newText != null && i < newText.length(); i++) {
					char ch = newText.charAt(i);
					if (ch == '\r' || ch == '\n') {
						singleLine = false;
						break;
					}
				}
			}
			return singleLine;
		}
	}
}

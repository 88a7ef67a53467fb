/*
 * A selection as start and end TextSpan values, plus its editor view.
 */
package com.intellij.editor.listeners;

import com.intellij.editor.EditorView;
import com.intellij.util.text.TextSpan;

public interface SelectionRange {
	TextSpan getStart();
	TextSpan getEnd();
	EditorView getEditor();
}

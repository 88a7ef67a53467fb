/*
 * Adds to the offset tracking of RangeMarkerImpl a TextAttributes object that is fixed at
 * construction and exposed through AttributedMarker.
 */
package com.intellij.editor.actions;

import com.intellij.editor.AttributedMarker;
import com.intellij.editor.EditorModel;
import com.intellij.editor.TextAttributes;

public class RangeHighlighter extends RangeMarkerImpl implements AttributedMarker {
    private TextAttributes textAttributes;

    public RangeHighlighter(EditorModel document, int start, int end, TextAttributes textAttributes) {
        super(document, start, end);
        this.textAttributes = textAttributes;
    }

    public TextAttributes getTextAttributes() {
        return textAttributes;
    }
}

/*
 * Holds a start and end offset into a document and registers itself with the document as a range
 * listener when built. Before each change it leaves the range alone, stretches it, shifts it or
 * marks it invalid. Once the flag is set, it ignores all later changes.
 */
package com.intellij.editor.actions;

import com.intellij.editor.Bounded;
import com.intellij.editor.EditorModel;
import com.intellij.editor.listeners.DocumentAdapter;
import com.intellij.editor.listeners.DocumentChange;

public class RangeMarkerImpl extends DocumentAdapter implements Bounded {
    private EditorModel document;
    private int startOffset;
    private int endOffset;
    private boolean invalid = false;

    public RangeMarkerImpl(EditorModel document, int start, int end) {
        this.document = document;
        startOffset = start;
        endOffset = end;
        ((EditorDocument) document).addRangeListener(this);
    }

    public int getStartOffset() {
        return startOffset;
    }

    public int getEndOffset() {
        return endOffset;
    }

    // Reports the flag that invalidate() sets.
    public boolean isValid() {
        return invalid;
    }

    public void invalidate() {
        invalid = true;
    }

    public EditorModel getDocument() {
        return document;
    }

    public void beforeDelete(DocumentChange e) {
        if (invalid) return;
        int offset = e.getOffset();
        int oldLength = e.getOldLength();

        // A change starting at or after the end leaves the range alone, so text inserted exactly
        // at the end does not extend it.
        if (endOffset <= offset) return;
        // The end falls strictly inside the replaced region [offset, offset + oldLength), so the
        // range is dropped.
        if (endOffset < offset + oldLength) {
            invalidate();
            return;
        }

        if (startOffset < offset) {
            // The range contains the whole change, so only the end moves. For range 2..10,
            // replacing 3 chars at 4 with 1 gives 2..8.
            endOffset += e.getNewLength() - oldLength;
            return;
        }

        // The start lies inside the replaced region while the end lies past it.
        if (startOffset < offset + oldLength) {
            invalidate();
            return;
        }

        // The change lies wholly before the range, so both ends shift. For range 10..15, inserting
        // 4 chars at 3 gives 14..19.
        startOffset += e.getNewLength() - oldLength;
        endOffset += e.getNewLength() - oldLength;
    }
}

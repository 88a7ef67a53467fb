/*
 * Keeps one AttributeRangeMap entry per scanned line of the text. Each entry holds the start, the
 * end including the terminator, and a value that packs the terminator length with the 0x1000 flag.
 * The table is either rebuilt from the full char array or patched after a change. For a change
 * spanning lines, only the affected lines are rescanned, and entries after them are shifted by the
 * length difference. LineIterator reads the table through the package-private accessors.
 */
package com.intellij.editor.actions;

import com.intellij.editor.CaretModel;
import com.intellij.editor.highlight.AttributeRangeMap;
import com.intellij.editor.listeners.DocumentChange;

public class SoftWrapModel {
    private AttributeRangeMap entries = new AttributeRangeMap();
    /**
     * Terminator lengths are at most 2 and never reach this bit, so getEntryValue can mask it off
     * to get the length back and isSoftWrap can test it.
     */
    private static final int SOFT_WRAP_FLAG = 0x1000;

    public int findEntry(int textOffset) {
        return entries.findRangeExclusive(textOffset);
    }

    public CaretModel createLineIterator() {
        return new LineIterator(this);
    }

    final int getTextOffset(int index) {
        return entries.getStart(index);
    }

    final int getEntryEnd(int index) {
        return entries.getEnd(index);
    }

    final boolean isSoftWrap(int index) {
        return (entries.getValue(index) & SOFT_WRAP_FLAG) != 0;
    }

    final int getEntryValue(int index) {
        return entries.getValue(index) & ~SOFT_WRAP_FLAG;
    }

    final int getEntryCount() {
        return entries.size();
    }

    public void documentChanged(DocumentChange e) {
        // Rebuilds everything without setting the flag, while the fallback in incrementalUpdate
        // rebuilds with the flag on every entry.
        rebuild(e.getEditor().getChars(), e.getEditor().getLength(), false);
    }

    public void incrementalUpdate(DocumentChange e) {
        if (!e.isSingleLine() || entries.size() <= 0) {
            // With an empty table or a change line outside it, there is nothing to patch, so the
            // whole text is rescanned.
            if (entries.size() == 0 || e.getLine() >= entries.size() || e.getLine() < 0) {
                rebuild(e.getEditor().getChars(), e.getEditor().getLength(), true);
                return;
            }
            int offset = e.getOffset();
            String newText = e.getNewText();
            char[] chars = e.getEditor().getChars();
            int line = e.getLine();
            int lineStart = getTextOffset(line);
            // Rescanning starts at the start of the changed line. If a line starts at 10 and the
            // change is at 14, chars 10 to 13 are put in front of the new text.
            if (lineStart != offset) {
                String addition = new String(chars, lineStart, offset - lineStart);
                newText = addition + newText;
            }

            // The last affected entry is the one holding the old end of the change. If none is
            // found, the last entry is used.
            int endLine = findEntry(e.getOffset() + e.getOldLength());
            if (endLine < 0) {
                endLine = getEntryCount() - 1;
            }
            int endOffset = getEntryEnd(endLine);
            if (endOffset != offset + e.getOldLength()) {
                // Adds the rest of the end line. Entries are not shifted yet, so endOffset is an
                // old offset, while the chars come from the new text after the insert. For an end
                // line ending at 30 and a change at 14 replacing 4 chars with 7, this takes 12
                // chars starting at 21.
                String addition = new String(chars, offset + e.getNewLength(), endOffset - offset - e.getOldLength());
                newText += addition;
            }
            char[] newChars = newText.toCharArray();

            int entryIncrement = 0;
            // Scanner offsets are relative to newChars, so lineStart is added below to turn them
            // back into document offsets.
            LineScanner scanner = new LineScanner(newChars, newChars.length);
            // Overwrites slots line..endLine with the rescanned lines. If the new text has fewer
            // lines, the leftover slots are removed.
            for (int i = line; i <= endLine; i++) {
                if (scanner.isAtEnd()) {
                    entries.removeRanges(i, endLine + 1);
                    break;
                }
                int lineStartOffset = scanner.getLineStart() + lineStart;
                int lineEndOffset = lineStartOffset + scanner.getContentLength() + scanner.getSeparatorLength();
                int lineSeparatorLength = scanner.getSeparatorLength();
                addEntry(i, lineStartOffset, lineEndOffset, lineSeparatorLength);
                scanner.nextLine();
                entryIncrement++;
            }

            // Lines beyond endLine are gathered, each flagged, in a separate map and inserted
            // after endLine.
            if (!scanner.isAtEnd()) {
                AttributeRangeMap newEntries = new AttributeRangeMap();
                int index = 0;
                while (!scanner.isAtEnd()) {
                    int lineStartOffset = scanner.getLineStart() + lineStart;
                    int lineEndOffset = lineStartOffset + scanner.getContentLength() + scanner.getSeparatorLength();
                    int lineSeparatorLength = scanner.getSeparatorLength();
                    newEntries.setValuedRange(index, lineStartOffset, lineEndOffset, lineSeparatorLength);
                    markSoftWrap(newEntries, index);
                    scanner.nextLine();
                    entryIncrement++;
                    index++;
                }

                entries.insertRanges(newEntries, endLine + 1);
            }

            int diff = e.getNewLength() - e.getOldLength();
            // Entries after those just written still hold old offsets, so they move by the length
            // difference. Inserting 3 chars moves them all by +3.
            entries.shiftRangesFrom(line + entryIncrement, diff);
            normalizeTail();
            return;
        }

        int diff = e.getNewLength()-e.getOldLength();
        // A single-line change at or past the end of the last entry is applied to that last entry.
        // Otherwise it goes to the changed line's entry. The touched entry gets the flag either
        // way.
        if (e.getOffset() >= entries.getEnd(entries.size() - 1)) {
            entries.shiftFrom(entries.size() - 1, diff);
            markSoftWrap(entries, entries.size() - 1);
        } else {
            entries.shiftFrom(e.getLine(), diff);
            markSoftWrap(entries, e.getLine());
        }

    }

    private void addEntry(int index, int start, int end, int separatorLength) {
        entries.setValuedRange(index, start, end, separatorLength | SOFT_WRAP_FLAG);
    }

    private void markSoftWrap(AttributeRangeMap entries, int index) {
        entries.setValue(index, entries.getValue(index) | SOFT_WRAP_FLAG);
    }

    /**
     * Clears the table and scans the whole text. With markSoftWraps set, every entry carries the
     * flag.
     */
    public void rebuild(char[] chars, int length, boolean markSoftWraps) {
        entries.clear();
        LineScanner scanner = new LineScanner(chars, length);
        int index = 0;

        while (!scanner.isAtEnd()) {
            entries.setValuedRange(index,
                    scanner.getLineStart(),
                    scanner.getLineStart() + scanner.getContentLength() + scanner.getSeparatorLength(),
                    scanner.getSeparatorLength());
            if (markSoftWraps) {
                markSoftWrap(entries, index);
            }
            index++;
            scanner.nextLine();
        }

        normalizeTail();
    }

    private void normalizeTail() {
        int entryCount = entries.size();
        // A positive terminator length on the last entry means the text ends with a line break. A
        // zero-length flagged entry is then added at the end, so "ab\n" gives [0,3) with length 1
        // and then [3,3).
        if (entryCount > 0 && getEntryValue(entryCount - 1) > 0) {
            entries.setValuedRange(entryCount, entries.getEnd(entryCount - 1), entries.getEnd(entryCount - 1), 0);
            markSoftWrap(entries, entryCount);
        }
    }
}

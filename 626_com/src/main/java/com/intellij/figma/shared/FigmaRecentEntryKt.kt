/*
 * Extension functions that relate an entry to a Figma file: a current-file match that checks keys
 * before names, and a conversion into a selection of that file plus zero or one node.
 */
@file:JvmName("FigmaRecentEntryKt")

package com.intellij.figma.shared

import com.intellij.figma.model.shared.FigmaFileRef
import com.intellij.figma.model.shared.FigmaNodeRef

fun FigmaRecentEntry.matchesCurrentFile(currentFile: FigmaFileRef?): Boolean {
    if (currentFile == null) {
        return false
    }

    val entryFileKey = getFileKey()
    val currentFileKey = currentFile.key
    // Keys win when both exist; otherwise names decide, so a missing entry name always gives
    // false.
    if (entryFileKey != null && currentFileKey != null) {
        return entryFileKey == currentFileKey
    }

    val entryFileName = getFileName() ?: return false
    return entryFileName == currentFile.name
}

fun FigmaRecentEntry.toSelection(): FigmaSelection? {
    val entryRef = ref ?: return null

    val fileRef = when (entryRef) {
        is FigmaFileRef -> entryRef
        // A node without its file falls back to a file ref built from the entry's key and name
        is FigmaNodeRef -> entryRef.file ?: run {
            val fileKey = getFileKey() ?: return null
            FigmaFileRef(fileKey, getFileName())
        }
    }

    // A node entry selects that single node, and a file entry selects the file with an empty node
    // list.
    return when (entryRef) {
        is FigmaNodeRef -> FigmaSelection(fileRef, listOf(entryRef))
        is FigmaFileRef -> FigmaSelection(fileRef, emptyList())
    }
}

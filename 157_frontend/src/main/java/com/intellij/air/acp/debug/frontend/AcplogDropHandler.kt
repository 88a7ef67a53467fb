/*
 * Drops of `.acplog` files onto the replay panel go through here: update sets the drag feedback,
 * and tryDrop hands each matching file to the panel's importFile.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.ide.dnd.DnDDropHandler
import com.intellij.ide.dnd.DnDEvent
import com.intellij.ide.dnd.DnDTargetChecker
import com.intellij.ide.dnd.FileCopyPasteUtil

/**
 * Accepts a drag-and-drop of one or more `.acplog` files.  The drop
 * feedback is driven by [update], and the actual import by [tryDrop].
 */
internal class AcplogDropHandler(private val replayPanel: AcpDebugReplayPanel) : DnDDropHandler.WithResult, DnDTargetChecker {
    override fun update(event: DnDEvent): Boolean {
        if (!FileCopyPasteUtil.isFileListFlavorAvailable(event)) return true
        val files = FileCopyPasteUtil.getFileListFromAttachedObject(event.attachedObject)
        // A drag with no file ending in `.acplog` (in any letter case) returns early and leaves
        // the drop unmarked.
        if (files.none { it.name.endsWith(".acplog", ignoreCase = true) }) return true
        event.setDropPossible(true)
        return false
    }

    override fun tryDrop(event: DnDEvent): Boolean {
        if (!FileCopyPasteUtil.isFileListFlavorAvailable(event)) return false
        val files = FileCopyPasteUtil.getFileListFromAttachedObject(event.attachedObject)
        var any = false
        for (f in files) {
            if (f.name.endsWith(".acplog", ignoreCase = true)) {
                // importFile is called before `|| any`, so every matching file is imported even
                // after an earlier success. With two files where the first fails and the second
                // succeeds, the result is true.
                any = replayPanel.importFile(f) || any
            }
        }
        return any
    }
}

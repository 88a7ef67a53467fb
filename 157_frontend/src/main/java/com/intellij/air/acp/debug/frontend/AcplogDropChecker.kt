package com.intellij.air.acp.debug.frontend

import com.intellij.ide.dnd.DnDEvent
import com.intellij.ide.dnd.DnDTargetChecker
import com.intellij.ide.dnd.FileCopyPasteUtil

/**
 * Standalone [DnDTargetChecker] giving `.acplog` drag feedback.
 *
 * It only checks the drag and never imports anything; importing is done by
 * [AcplogDropHandler].
 */
internal object AcplogDropChecker : DnDTargetChecker {
    override fun update(event: DnDEvent): Boolean {
        // Non-file drags and lists without any .acplog return true unchanged; one .acplog among
        // other files is enough to allow the drop.
        if (!FileCopyPasteUtil.isFileListFlavorAvailable(event)) return true
        val files = FileCopyPasteUtil.getFileListFromAttachedObject(event.attachedObject)
        if (files.none { it.name.endsWith(".acplog", ignoreCase = true) }) return true
        event.isDropPossible = true
        return false
    }
}

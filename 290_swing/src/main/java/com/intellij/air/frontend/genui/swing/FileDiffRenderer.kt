/*
 * Renders a changed file as a list row showing a file-type icon, the file name colored by its
 * change status, a grayed directory, and colored added and removed counts, with the full path as
 * tooltip.
 */
package com.intellij.air.frontend.genui.swing

import com.intellij.openapi.fileTypes.FileTypeManager
import com.intellij.openapi.vcs.FileStatus
import com.intellij.ui.ColoredListCellRenderer
import com.intellij.ui.JBColor
import com.intellij.ui.SimpleTextAttributes
import java.awt.Color
import javax.swing.JList

/** Renders a file-diff row as "icon name  dir  +n  −m". */
private class FileDiffRenderer : ColoredListCellRenderer<GenUiFileDiff>() {
  override fun customizeCellRenderer(list: javax.swing.JList<out GenUiFileDiff>, value: GenUiFileDiff, index: Int, selected: Boolean, hasFocus: Boolean) {
    val name = value.path.substringAfterLast('/')
    // With no slash, the empty default is returned, so a root-level file shows no directory; for
    // "src/a.kt" the name is "a.kt" and dir is "src".
    val dir = value.path.substringBeforeLast('/', "")
    icon = FileTypeManager.getInstance().getFileTypeByFileName(name).icon

    // Only the status's first character matters; an empty status or any other letter leaves the
    // name in regular attributes.
    val statusColor: Color? = when (value.status.firstOrNull()) {
      'A' -> FileStatus.ADDED.color
      'D' -> FileStatus.DELETED.color
      'M', 'T', 'R', 'C' -> FileStatus.MODIFIED.color
      else -> null
    }
    append(name, if (statusColor != null) SimpleTextAttributes(SimpleTextAttributes.STYLE_PLAIN, statusColor) else SimpleTextAttributes.REGULAR_ATTRIBUTES)
    if (dir.isNotEmpty()) append("  $dir", SimpleTextAttributes.GRAYED_SMALL_ATTRIBUTES)
    // Zero counts are left out rather than shown as +0 or −0.
    if (value.added > 0) {
      append("  +${value.added}", SimpleTextAttributes(SimpleTextAttributes.STYLE_SMALLER,
        JBColor.namedColor("VersionControl.FileHistory.Commit.addedColor", JBColor(0x2F7D32, 0x5FB865))))
    }
    if (value.removed > 0) {
      append("  −${value.removed}", SimpleTextAttributes(SimpleTextAttributes.STYLE_SMALLER,
        JBColor.namedColor("VersionControl.FileHistory.Commit.removedColor", JBColor(0xC62828, 0xE06C6C))))
    }
    toolTipText = value.path
  }
}

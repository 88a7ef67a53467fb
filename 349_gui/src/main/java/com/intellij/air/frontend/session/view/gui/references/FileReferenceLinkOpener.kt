/*
 * Helpers for file reference links: text for a row in a file chooser, and conversion of a
 * reference's line and column into an editor position.
 */
package com.intellij.air.frontend.session.view.gui.references

import com.intellij.air.frontend.core.navigation.AirFilePosition
import com.intellij.air.shared.session.view.gui.references.AirFileReference
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile

internal fun chooserRowText(file: VirtualFile, projectDir: VirtualFile?): String {
  val relative = projectDir?.let { VfsUtilCore.getRelativePath(file, it) }
  // The absolute presentableUrl is shown when projectDir is null or the relative path is null or
  // empty.
  return if (relative.isNullOrEmpty()) file.presentableUrl else relative
}

// converts the 1-based line/column of the reference into a 0-based position
internal fun AirFileReference.position(): AirFilePosition? {
  val line = line ?: return null
  return AirFilePosition.LineColumn((line - 1).coerceAtLeast(0), ((column ?: 1) - 1).coerceAtLeast(0))
}

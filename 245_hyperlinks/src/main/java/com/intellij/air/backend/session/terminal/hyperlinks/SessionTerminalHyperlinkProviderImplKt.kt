/*
 * Turns an open-file descriptor into a session position, preferring line and column over offset.
 */
package com.intellij.air.backend.session.terminal.hyperlinks

import com.intellij.air.backend.session.api.SessionLinkFilePosition
import com.intellij.openapi.fileEditor.OpenFileDescriptor

internal fun OpenFileDescriptor.position(): SessionLinkFilePosition? = when {
  // A negative column becomes 0, so a line with no column lands at its start.
  line >= 0 -> SessionLinkFilePosition.LineColumn(line, column.coerceAtLeast(0))
  offset >= 0 -> SessionLinkFilePosition.Offset(offset)
  else -> null
}

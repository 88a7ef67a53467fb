package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.SessionLinkFilePosition
import com.intellij.air.backend.session.api.SessionLinkFileTarget
import com.intellij.air.shared.threads.SessionLinkTarget
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.project.Project

/**
 * The when has no else branch, so adding a SessionLinkTarget subtype fails to compile here until
 * it gets a name.
 */
internal val SessionLinkTarget.kindName: String
  get() = when (this) {
    is SessionLinkTarget.File -> "file"
    is SessionLinkTarget.TerminalHyperlink -> "terminal hyperlink"
  }

/**
 * A position selects exactly one of these, so a file opens at a line *or* at an offset and never both.
 */
internal fun SessionLinkFileTarget.descriptorIn(project: Project): OpenFileDescriptor = when (val position = position) {
  is SessionLinkFilePosition.LineColumn ->
    OpenFileDescriptor(project, file, position.line, position.column)

  is SessionLinkFilePosition.Offset ->
    OpenFileDescriptor(project, file, position.offset)

  // With no position the descriptor names only the file, so neither a line nor an offset is
  // requested.
  null ->
    OpenFileDescriptor(project, file)
}

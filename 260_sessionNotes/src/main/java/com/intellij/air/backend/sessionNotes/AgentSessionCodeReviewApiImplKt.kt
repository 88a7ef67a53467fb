/*
 * Holds the package's shared logger and an extension that turns a finding's noted place into a
 * normalized absolute path.
 */
package com.intellij.air.backend.sessionNotes

import com.intellij.air.codeNotes.api.CodeNoteFilePaths
import com.intellij.air.codeNotes.api.OwnedFinding
import com.intellij.air.codeNotes.api.anchor.CodeNotePlace
import com.intellij.air.shared.sessionNotes.WorkingCopyNotes
import com.intellij.openapi.diagnostic.Logger

internal val LOG: Logger = Logger.getInstance(AgentSessionCodeReviewBackend::class.java)

/**
 * Only File and RevisionFile places give a path. A relative path is joined with a slash to the
 * working-copy root of the finding's parent, and the result is null when that root is unknown.
 */
internal fun OwnedFinding.absoluteFilePath(): String? =
  when (val place = notedPlace(this)) {
    is CodeNotePlace.File -> place.path
    is CodeNotePlace.RevisionFile -> place.file
    else -> null
  }.let { path ->
    when {
      path == null -> null
      CodeNoteFilePaths.isAbsoluteAnchorPath(path) -> CodeNoteFilePaths.normalizeAnchorPath(path)
      else -> WorkingCopyNotes.path(parent)?.let { root -> CodeNoteFilePaths.normalizeAnchorPath("$root/$path") }
    }
  }

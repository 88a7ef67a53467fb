package com.intellij.air.backend.sessionNotes

import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.air.codeNotes.api.CodeNotesSnapshot
import com.intellij.air.codeNotes.api.OwnedFinding
import com.intellij.air.codeNotes.api.anchor.PathBackedAnchor
import com.intellij.openapi.diagnostic.logger

/**
 * Shares the backend's logger category, so one debug setting covers both files.
 */
private val LOG = logger<AgentSessionNotesBackend>()

/**
 * The notes of [parent], grouped by the file their [PathBackedAnchor] addresses and ordered by path. A note that
 * addresses no file is skipped.
 */
fun CodeNotesSnapshot.notesByFile(parent: CodeNoteParentRef): Map<String, List<OwnedFinding>> {
  // A sorted map orders files by natural string order of their paths.
  val byPath = sortedMapOf<String, MutableList<OwnedFinding>>()
  for (owned in findings) {
    // Notes of any other parent in the snapshot are ignored.
    if (owned.parent != parent) continue
    val path = owned.notedFile()
    if (path == null) continue
    // Within one file, notes keep their order in findings.
    byPath.getOrPut(path) { mutableListOf() }.add(owned)
  }
  return byPath
}

/**
 * The file a note addresses, or `null` when its anchor addresses no file; that case is logged at debug level.
 */
fun OwnedFinding.notedFile(): String? {
  val anchor = finding.anchor
  if (anchor !is PathBackedAnchor) {
    // The guard skips building the message when debug logging is off.
    if (LOG.isDebugEnabled) LOG.debug("A note of ${parent.parentId} addresses no file: anchor type '${anchor.type}'")
    return null
  }
  return anchor.file
}

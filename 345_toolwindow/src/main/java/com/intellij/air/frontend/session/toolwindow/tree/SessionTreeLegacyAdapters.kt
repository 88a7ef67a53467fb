/*
 * Converts between the tree's typed session identifiers and the plain path strings of the older
 * backend model. Incoming workspace and file paths are validated, and blank input fails fast.
 * Outgoing typed paths are rendered back to legacy strings.
 */
package com.intellij.air.frontend.session.toolwindow.tree

import com.intellij.air.frontend.session.state.ChangedFileEntityId
import com.intellij.air.frontend.session.state.PathRef
import com.intellij.air.frontend.session.state.SessionChangedFile
import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.legacy.toBackendSessionWorkspaceIdOrNull
import com.intellij.air.frontend.session.state.legacy.toLegacyBackendPathString
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.threads.model.AgentSessionChangedFile

/**
 * Copies every field unchanged except the two paths, which become legacy path strings; a null
 * previous path stays null.
 */
internal fun SessionChangedFile.toLegacyAgentSessionChangedFile(): AgentSessionChangedFile {
  return AgentSessionChangedFile(
    path = id.filePath.toLegacyBackendPathString(),
    kind = kind,
    source = source,
    tools = tools,
    alsoTouchedBySessionTitles = alsoTouchedBySessionTitles,
    chunks = chunks,
    lineCounts = lineCounts,
    baseRevision = baseRevision,
    currentRevision = currentRevision,
    previousPath = previousPath?.toLegacyBackendPathString(),
  )
}

/**
 * Only the two changed-file node kinds carry a file path; every other node gives null.
 */
internal fun changedFilePathForChangedFilesNode(id: SessionTreeId): String? {
  return when (id) {
    is SessionTreeId.ThreadChangedFile -> id.fileId.toLegacyChangedFilePath()
    is SessionTreeId.OtherChangedFile -> id.fileId.toLegacyChangedFilePath()
    else -> null
  }
}

internal fun threadTreeSessionId(
  path: String,
  agentId: String,
  launchTargetId: String,
  threadId: String,
): SessionId {
  return SessionId(
    threadTreeWorkspaceId(path),
    agentId,
    launchTargetId,
    threadId,
  )
}

/**
 * checkNotNull throws IllegalStateException when the path yields no workspace id.
 */
internal fun threadTreeWorkspaceId(path: String): SessionWorkspaceId {
  return checkNotNull(path.toBackendSessionWorkspaceIdOrNull()) {
    "Thread tree workspace path must not be blank"
  }
}

internal fun threadTreeChangedFileId(workspacePath: String, filePath: String): ChangedFileEntityId {
  // Trimming first turns whitespace-only input into null; for example "  src/a.kt " is normalized
  // as "src/a.kt".
  val normalizedFilePath = filePath.trim().takeIf(String::isNotEmpty)?.normalizeAirPath()
  // The workspace id is built before the file path is checked, so a bad workspace path fails
  // first.
  return ChangedFileEntityId(
    workspaceId = threadTreeWorkspaceId(workspacePath),
    filePath = PathRef(checkNotNull(normalizedFilePath) {
      "Thread tree changed file path must not be blank"
    }),
  )
}

internal fun ChangedFileEntityId.toLegacyChangedFilePath(): String {
  return filePath.toLegacyBackendPathString()
}

package com.intellij.air.frontend.session.ui

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.openapi.actionSystem.DataKey
import org.jetbrains.annotations.ApiStatus

/** Whether the workspace for this tree path is open. */
@ApiStatus.Internal
val AGENT_THREADS_CHANGED_FILES_WORKSPACE_IS_OPEN: DataKey<Boolean> =
  DataKey.create("air.threads.changed.files.workspace.open")

/** Opaque tree path for the list row or chat workspace under dataContext. */
@ApiStatus.Internal
val AGENT_THREADS_WORKSPACE_TREE_PATH: DataKey<String> =
  DataKey.create("air.threads.workspace.tree.path")

/** Absolute path to the session-linked file. */
@ApiStatus.Internal
val AGENT_THREADS_LINKED_FILE_PATH: DataKey<String> =
  DataKey.create("air.threads.linked.file.path")

/** Normalized absolute filesystem path as a workspace id (no trailing slash except `/` or Windows drive root). */
@ApiStatus.Internal
fun String.toAgentThreadsWorkspaceIdOrNull(): SessionWorkspaceId? =
  normalizeAgentThreadsWorkspaceIdString(this)?.let(::SessionWorkspaceId)

private fun normalizeAgentThreadsWorkspaceIdString(path: String): String? {
  val normalizedPath = path
    .trim()
    .replace('\\', '/')
    .ifEmpty { null }
    ?: return null
  // Control characters make the whole path unusable, so it yields no id.
  if (normalizedPath.any { it.isISOControl() }) {
    return null
  }
  val withoutTrailingSlashes = normalizedPath.trimEnd('/')
  if (WINDOWS_DRIVE_ROOT.matches(normalizedPath)) {
    return normalizedPath.take(3)
  }
  // A path made only of slashes, such as "///", reduces to the filesystem root.
  if (withoutTrailingSlashes.isEmpty()) {
    return "/"
  }
  return withoutTrailingSlashes
}

private val WINDOWS_DRIVE_ROOT = Regex("""[A-Za-z]:/+""")

/*
 * Derives changed-file data for the agent threads tree from the selected tree id and its resolved
 * node. The data is a diff target, a navigatable that opens that target, a workspace id and a
 * selection fragment of changed files. For single-file rows, the node's path, converted to a
 * legacy backend path string, must equal the path the id carries. A mismatch yields nothing.
 * Thread change-group rows never produce a result. Other-changes and directory rows use the file
 * list of their node.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.PathRef
import com.intellij.air.frontend.session.state.SessionChangedFile
import com.intellij.air.frontend.session.state.legacy.toLegacyBackendPathString
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.air.frontend.session.toolwindow.tree.changedFilePathForChangedFilesNode
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeNode
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.pom.Navigatable
import com.intellij.pom.NavigatableAdapter

/**
 * Only ChangedFile nodes yield a path; any other node type, or null, gives null.
 */
private fun changedFilePathOrNull(node: SessionTreeNode?): PathRef? {
  return (node as? SessionTreeNode.ChangedFile)?.file?.id?.filePath
}

internal fun changedFileNodeMatchesPath(node: SessionTreeNode, filePath: String): Boolean {
  // A node that is not a ChangedFile never matches, because the left side is then null and the
  // path is a non-null string.
  return changedFilePathOrNull(node)?.toLegacyBackendPathString() == filePath
}

private fun changedFile(node: SessionTreeNode?, filePath: String): SessionChangedFile? {
  val changedFile = (node as? SessionTreeNode.ChangedFile)?.file ?: return null
  // Returns the node's file only when its path string equals filePath, so a node describing a
  // different file than the selected id is rejected.
  return changedFile.takeIf { it.id.filePath.toLegacyBackendPathString() == filePath }
}

fun resolveAgentThreadsChangedFileDiffTarget(
  selectedTreeId: SessionTreeId?,
  selectedTreeNode: SessionTreeNode?,
): AgentThreadsChangedFileDiffTarget? {
  return when (selectedTreeId) {
    is SessionTreeId.ThreadChangedFile,
    is SessionTreeId.OtherChangedFile,
      -> {
      // If the id carries no path, there is no target.
      val selectedFilePath = changedFilePathForChangedFilesNode(selectedTreeId) ?: return null
      // The target is built only when the node's path equals the id's path string; otherwise the
      // result is null.
      changedFilePathOrNull(selectedTreeNode)
        ?.takeIf { it.toLegacyBackendPathString() == selectedFilePath }
        ?.let { AgentThreadsChangedFileDiffTarget(selectedTreeId, it) }
    }
    is SessionTreeId.ThreadChanges -> null
    is SessionTreeId.OtherChanges -> {
      // Group rows target the path of their first file; a mismatched node type or an empty file
      // list gives null.
      val agentSessionThreadId =
        (selectedTreeNode as? SessionTreeNode.OtherChanges)
          ?.files
          ?.firstOrNull()
          ?.id
          ?.filePath
          ?: return null
      AgentThreadsChangedFileDiffTarget(selectedTreeId, agentSessionThreadId)
    }
    is SessionTreeId.ChangedFilesDirectory -> {
      // Same rule as the other-changes branch, applied to directory nodes.
      val agentSessionThreadId =
        (selectedTreeNode as? SessionTreeNode.ChangedFilesDirectory)
          ?.files
          ?.firstOrNull()
          ?.id
          ?.filePath
          ?: return null
      AgentThreadsChangedFileDiffTarget(selectedTreeId, agentSessionThreadId)
    }
    else -> null
  }
}

/**
 * Maps each changed-files id kind to its workspace; a directory id recurses through its groupId
 * until it reaches a group or file id.
 */
internal fun changedFilesWorkspaceId(id: SessionTreeId?): SessionWorkspaceId? {
  return when (id) {
    null -> null
    is SessionTreeId.ThreadChanges -> id.sessionId.workspaceId
    is SessionTreeId.ThreadChangedFile -> id.sessionId.workspaceId
    is SessionTreeId.OtherChanges -> id.workspaceId
    is SessionTreeId.OtherChangedFile -> id.fileId.workspaceId
    is SessionTreeId.ChangedFilesDirectory -> changedFilesWorkspaceId(id.groupId)
    else -> null
  }
}

internal fun changedFilesSelectionFragment(
  id: SessionTreeId?,
  node: SessionTreeNode?,
): ChangedFilesSelectionFragment? {
  // A null workspace id ends the call early, so the branches below only run for the id kinds
  // mapped above.
  val workspaceId = changedFilesWorkspaceId(id) ?: return null
  val changedFiles =
    when (id) {
      is SessionTreeId.ThreadChangedFile -> {
        val filePath = changedFilePathForChangedFilesNode(id) ?: return null
        // Builds a one-element list, or returns null when the node's file does not match the id's
        // path.
        listOf(changedFile(node, filePath) ?: return null)
      }
      is SessionTreeId.OtherChangedFile -> {
        val filePath = changedFilePathForChangedFilesNode(id) ?: return null
        listOf(changedFile(node, filePath) ?: return null)
      }
      is SessionTreeId.ThreadChanges -> return null
      is SessionTreeId.OtherChanges -> (node as? SessionTreeNode.OtherChanges)?.files ?: return null
      is SessionTreeId.ChangedFilesDirectory ->
        (node as? SessionTreeNode.ChangedFilesDirectory)?.files ?: return null
      else -> return null
    }
  return ChangedFilesSelectionFragment(workspaceId, changedFiles)
}

fun createAgentThreadsChangedFileDiffNavigatable(
  selectedTreeId: SessionTreeId?,
  selectedTreeNode: SessionTreeNode?,
  openChangedFile: (SessionTreeId, PathRef) -> Unit,
): Navigatable? {
  val target =
    resolveAgentThreadsChangedFileDiffTarget(selectedTreeId, selectedTreeNode)
      ?: return null
  // The target is resolved when the navigatable is created, not when navigate is called;
  // requestFocus is ignored.
  return object : NavigatableAdapter() {
    override fun navigate(requestFocus: Boolean) {
      openChangedFile(target.nodeId, target.filePath)
    }
  }
}

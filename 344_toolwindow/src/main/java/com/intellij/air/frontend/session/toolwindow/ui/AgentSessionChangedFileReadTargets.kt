/*
 * Builds per-file read targets from selected session tree ids and publishes them under a data key.
 * The public function gathers the targets for every id and merges them. The private one maps the
 * id to its row id, resolves the node to find its files, then resolves each file's own row to read
 * its unread flag.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeNode
import com.intellij.air.shared.threads.model.toChangedFilesKey
import com.intellij.openapi.actionSystem.DataKey

val AGENT_SESSION_CHANGED_FILE_READ_TARGETS: DataKey<List<AgentSessionChangedFileReadTarget>> =
    DataKey.create("air.threads.changed.file.read.targets")

fun changedFileReadTargets(
    ids: List<SessionTreeId>,
    nodeResolver: (SessionTreeId) -> SessionTreeNode?,
): List<AgentSessionChangedFileReadTarget> {
    // A file and its hunk, or a directory and a file inside it, give the same session and path, so
    // only the first target for each pair is kept.
    return ids.flatMap { id -> changedFileReadTargets(id, nodeResolver) }.distinctBy { target -> target.session to target.path }
}

private fun changedFileReadTargets(id: SessionTreeId, nodeResolver: (SessionTreeId) -> SessionTreeNode?): List<AgentSessionChangedFileReadTarget> {
    // A directory counts only when its group is ThreadChanges; ids of any other kind give no
    // targets.
    val rowId = when (id) {
        is SessionTreeId.ThreadChangedFile -> id.rowId
        is SessionTreeId.ThreadChangedFileHunk -> id.fileId.rowId
        is SessionTreeId.ThreadChanges -> id.rowId
        is SessionTreeId.ChangedFilesDirectory -> (id.groupId as? SessionTreeId.ThreadChanges)?.rowId
        else -> null
    } ?: return emptyList()
    val node = nodeResolver(id)
    val files = when (node) {
        is SessionTreeNode.ChangedFile -> listOf(node.file)
        is SessionTreeNode.ChangedFileHunk -> listOf(node.file)
        is SessionTreeNode.SessionChanges -> node.files
        is SessionTreeNode.ChangedFilesDirectory -> node.files
        else -> emptyList()
    }
    return files.mapNotNull { file ->
        val fileRow = nodeResolver(SessionTreeId.ThreadChangedFile(rowId, file.id)) as? SessionTreeNode.ChangedFile ?: return@mapNotNull null
        AgentSessionChangedFileReadTarget(
            session = rowId.toChangedFilesKey(),
            path = file.id.filePath.value,
            revision = file.currentRevision,
            unread = fileRow.unread,
        )
    }
}

package com.intellij.air.frontend.session.view.gui.ui

import com.intellij.air.frontend.session.view.gui.ui.blocks.result.FileChangesCardFile
import com.intellij.air.frontend.session.view.gui.ui.blocks.result.FileChangesCardState
import com.intellij.air.thread.view.AgentSessionTranscriptFileChanges

/** Maps the backend DTO onto the reusable card model. */
private fun AgentSessionTranscriptFileChanges.toCardState(): FileChangesCardState {
    // Per-file rows carry a direct open-diff action when the review surface is available.
    val files = this.files.map { file ->
        val path = file.afterPath ?: file.beforePath
        // Copied to a local so the null check below can smart-cast the property.
        val review = this.review
        // The row gets no action without a review callback or a path; one lambda serves both diff
        // and source.
        val open = if (review == null || path == null) null else ({ review(path) })
        // Strips both separator styles, so "src\a/b.kt" shows as "b.kt"; a missing path gives an
        // empty name.
        FileChangesCardFile(
            name = path?.substringAfterLast('/')?.substringAfterLast('\\') ?: "",
            path = path, additions = file.linesAdded, deletions = file.linesRemoved,
            openDiff = open, openSource = open,
        )
    }
    return FileChangesCardState(
        title = title, titleIcon = titleIcon, reviewIcon = reviewIcon, filledHeader = filledHeader,
        sourceBranch = sourceBranch, targetBranch = targetBranch, targetBranchFullText = targetBranchFullText,
        subtitle = summary, files = files, owned = true,
        // Card-level review is offered only when the review action is enabled.
        reviewAction = if (review != null && reviewAction) review else null, undo = undo,
    )
}

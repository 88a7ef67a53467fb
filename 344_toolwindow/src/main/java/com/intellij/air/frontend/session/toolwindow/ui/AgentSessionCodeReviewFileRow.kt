/*
 * Holds one file row for code review: its path split into directory and name, change kind and note
 * count, plus hunks and line counts that default to empty or null.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.AgentSessionFileChangeKind
import com.intellij.air.shared.threads.model.AgentSessionChangedFileLineCounts
import com.intellij.air.thread.view.AgentSessionCodeReviewHunk

data class AgentSessionCodeReviewFileRow(
    val filePath: String,
    val directory: String,
    val name: String,
    val kind: AgentSessionFileChangeKind,
    val noteCount: Int,
    val unread: Boolean = false,
    val hunks: List<AgentSessionCodeReviewHunk> = emptyList(),
    val lines: AgentSessionChangedFileLineCounts? = null,
)

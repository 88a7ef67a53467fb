/*
 * Pairs a workspace ID with the changed files selected from that workspace.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.SessionChangedFile
import com.intellij.air.shared.core.identity.SessionWorkspaceId

private data class ChangedFilesSelectionFragment(
    val workspaceId: SessionWorkspaceId,
    val files: List<SessionChangedFile>,
)

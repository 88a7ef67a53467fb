/*
 * Sealed base for session workspaces. Subclasses override identity, directory, name, open and
 * availability flags, and session summaries, and the provider id defaults to null.
 */
package com.intellij.air.frontend.session.state

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
sealed class SessionWorkspace(
    open val id: SessionWorkspaceId,
    open val projectDirectory: PathRef?,
    open val displayName: String,
    open val isOpen: Boolean,
    open val isAvailable: Boolean,
    open val sessions: List<SessionSummary>,
    open val workspaceProviderId: String? = null,
)

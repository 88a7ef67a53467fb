package com.intellij.air.acp.models

import com.intellij.air.backend.session.log.models.SessionEventDraft

/**
 * Evidence and the working-tree flag are independent; either may be set without the other.
 */
data class AcpSessionUpdateMapping(
    @JvmField val events: List<SessionEventDraft>,
    /**
     * Evidence for files that changed inside the project.
     */
    @JvmField val projectFileChangeEvidence: AcpProjectFileChangeEvidence? = null,
    /** Whether the agent may have changed the working tree. */
    @JvmField val workingTreeMayHaveChanged: Boolean = false,
    @JvmField val toolKind: AcpToolKind? = null,
)

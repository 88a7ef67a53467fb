/*
 * Reads a local session's changed files as a map keyed by string, wrapped in a result that carries
 * either the map or an error string.
 */
package com.intellij.air.backend.workflows

import com.intellij.air.shared.core.AirResult
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.threads.model.AgentSessionChangedFileRevision

internal interface WorkflowSessionChangedFiles {
    suspend fun files(session: LocalSessionIdentity): AirResult<Map<String, AgentSessionChangedFileRevision>, String>

    /**
     * By default filesBeforeTurn is ignored and the current files are returned; implementers may
     * override to use it.
     */
    suspend fun filesAfterTurn(
        session: LocalSessionIdentity,
        filesBeforeTurn: Map<String, AgentSessionChangedFileRevision>,
    ): AirResult<Map<String, AgentSessionChangedFileRevision>, String> = files(session)
}

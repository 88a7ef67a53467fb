/*
 * Converts a changed-files snapshot into the tool window's DTO, filling in file reads from the
 * session facts store.
 */
package com.intellij.air.backend.threads.toolwindow

import com.intellij.air.backend.session.api.AgentSessionFactsStore
import com.intellij.air.backend.session.runtime.service.AgentSessionsChangedFilesSnapshot
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowChangedFilesSnapshotDto
import com.intellij.air.shared.threads.model.AgentSessionChangedFilesKey

private suspend fun changedFilesToolWindowDto(
    facts: AgentSessionFactsStore,
    snapshot: AgentSessionsChangedFilesSnapshot,
    sessions: Set<LocalSessionIdentity>,
): AgentThreadsToolWindowChangedFilesSnapshotDto {
    // The lambda maps a changed-files key to the changedFileReads of the facts recorded for that
    // key's local session identity.
    return snapshot.toToolWindowDto { key: AgentSessionChangedFilesKey ->
        facts.facts(key.localSessionIdentity).changedFileReads
    }
}

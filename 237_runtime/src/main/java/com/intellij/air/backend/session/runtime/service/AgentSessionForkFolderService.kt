/*
 * Declares how a forked session joins its source session's folder and later leaves it with a
 * stated reason. A null from join means the fork joined no folder.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.session.SessionFolderId

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentSessionForkFolderService {
    suspend fun join(fork: LocalSessionIdentity, source: LocalSessionIdentity): SessionFolderId?

    suspend fun leave(
        fork: LocalSessionIdentity,
        folderId: SessionFolderId,
        reason: String,
    )
}

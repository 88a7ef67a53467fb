/*
 * When invoked, closes one session's runtime through the given manager and reports true once close
 * has returned.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.SessionRef
import kotlinx.coroutines.CoroutineScope

private class CloseRuntimeAndAwait(
    private val manager: AcpSessionManager,
    private val ref: SessionRef,
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        manager.close(ref)
        return true
    }
}

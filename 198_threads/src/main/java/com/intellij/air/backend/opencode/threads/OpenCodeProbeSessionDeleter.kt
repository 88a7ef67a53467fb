/*
 * Wraps deleteOpenCodeProbeSession as a singleton suspend function, so it can serve as a
 * Boolean-returning probe-session disposal callback.
 */
package com.intellij.air.backend.opencode.threads

import com.intellij.air.acp.api.AcpProbeSessionDisposalRequest

internal object OpenCodeProbeSessionDeleter : suspend (AcpProbeSessionDisposalRequest) -> Boolean {
  override suspend fun invoke(request: AcpProbeSessionDisposalRequest): Boolean =
    deleteOpenCodeProbeSession(request)
}

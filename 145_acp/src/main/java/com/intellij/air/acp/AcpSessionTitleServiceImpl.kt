/*
 * Renames the bound thread's current session, falling back to false when the manager is absent or
 * yields null.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpSessionTitleService

class AcpSessionTitleServiceImpl : AcpSessionTitleService {
  override suspend fun renameCurrentSession(boundThreadId: String, title: String): Boolean =
    AcpSessionManager.instanceIfCreated?.renameCurrentSession(boundThreadId, title) ?: false
}

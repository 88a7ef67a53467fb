/*
 * Renames a bound thread's current session through the session manager, or returns false when
 * there is no manager instance.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpSessionTitleService

internal class AcpSessionTitleServiceImpl : AcpSessionTitleService {
  override suspend fun renameCurrentSession(boundThreadId: String, title: String): Boolean =
    AcpSessionManager.instanceIfCreated?.renameCurrentSession(boundThreadId, title) ?: false
}

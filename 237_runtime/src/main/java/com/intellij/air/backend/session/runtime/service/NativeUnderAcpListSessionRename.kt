package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentProviderRenameResult
import com.intellij.air.backend.session.api.AgentSessionRenameSource
import com.intellij.air.shared.core.identity.AgentSessionId

/**
 * Renames the thread through the native provider source and, when that succeeds, reconciles the
 * renamed session through the native-under-ACP list mutation strategy.
 */
internal class NativeUnderAcpListSessionRename(
  private val nativeSource: AgentSessionRenameSource,
  private val strategy: AgentSessionMutation.NativeUnderAcpListMutation,
  private val agentSessionId: AgentSessionId,
) : ProviderSessionRename {
  override suspend fun rename(path: String, title: String): AgentProviderRenameResult {
    val renamed = nativeSource.renameThread(agentSessionId = agentSessionId.value, path = path, title = title)
    // A refused native rename returns before reconciliation, so the list is not touched.
    if (!renamed) {
      return AgentProviderRenameResult.NOT_RENAMED
    }
    // Runs only after the native rename succeeded. If it throws, the exception propagates even
    // though the native rename has already been applied.
    strategy.reconcile(path = path, agentSessionId = agentSessionId)
    return AgentProviderRenameResult.RENAMED
  }
}

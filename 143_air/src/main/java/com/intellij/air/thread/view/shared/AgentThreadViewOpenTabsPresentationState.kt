/*
 * Immutable snapshot of what open thread tabs show: pending surfaces per agent and workspace,
 * pinned top-level thread ids, and the top-level thread addresses open anywhere or in an editor.
 * Missing keys answer empty or false, so EMPTY answers every query that way.
 */
package com.intellij.air.thread.view.shared

import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId

import kotlin.jvm.JvmField

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentThreadViewOpenTabsPresentationState(
  private val pendingTabsByAgent: Map<AgentId, Map<SessionWorkspaceId, List<AgentThreadViewPendingSurfaceSnapshot>>> = emptyMap(),
  private val pinnedTopLevelThreadIdsByProvider: Map<AgentId, Map<SessionWorkspaceId, Set<AgentThreadViewPinnedThreadId>>> = emptyMap(),
  private val openTopLevelThreadAddresses: Set<AgentSessionAddress> = emptySet(),
  private val editorTopLevelThreadAddresses: Set<AgentSessionAddress> = emptySet(),
) {
  /**
   * An agent with no entry yields an empty map rather than null.
   */
  fun pendingTabsByWorkspaceId(agentId: AgentId): Map<SessionWorkspaceId, List<AgentThreadViewPendingSurfaceSnapshot>> {
    return pendingTabsByAgent[agentId].orEmpty()
  }

  fun isPinnedTopLevelThread(agentId: AgentId, launchTargetId: String, workspaceId: SessionWorkspaceId, threadId: String): Boolean {
    // A pin matches launch target and thread id together; a missing agent or workspace makes the
    // chain null, which == true turns into false.
    return pinnedTopLevelThreadIdsByProvider[agentId]?.get(workspaceId)?.contains(AgentThreadViewPinnedThreadId(launchTargetId, threadId)) == true
  }

  fun isTopLevelThreadOpen(address: AgentSessionAddress): Boolean = address in openTopLevelThreadAddresses

  fun isTopLevelThreadOpenInEditor(address: AgentSessionAddress): Boolean = address in editorTopLevelThreadAddresses

  /**
   * Lets the state service accumulate the open set across updates.
   */
  internal fun topLevelThreadAddresses(): Set<AgentSessionAddress> = openTopLevelThreadAddresses

  /**
   * Union of both maps' keys; agents known only through open or editor addresses are left out.
   */
  fun agentIds(): Set<AgentId> = pendingTabsByAgent.keys + pinnedTopLevelThreadIdsByProvider.keys

  companion object {
    @JvmField
    val EMPTY: AgentThreadViewOpenTabsPresentationState = AgentThreadViewOpenTabsPresentationState()
  }
}

/*
 * Creates a rebind controller for a terminal tab and attaches it right away. It returns null when
 * the file has no agent id or has a sub-agent id, or when the tab has no terminal title. It also
 * returns null when no runtime authority is passed, or when the agent's behavior is missing or
 * lacks title rebind support.
 */
@file:JvmName("AgentThreadViewTerminalTitleThreadRebindControllerKt")

package com.intellij.air.frontend.session.view.tui

import com.intellij.air.thread.view.AgentThreadViewVirtualFile
import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.project.ProjectId
import kotlinx.coroutines.CoroutineScope

internal val LOG = logger<AgentThreadViewTerminalTitleThreadRebindController>()

internal fun createAgentThreadViewTerminalTitleThreadRebindController(
  file: AgentThreadViewVirtualFile,
  tab: AgentThreadViewTerminalTab,
  projectId: ProjectId? = null,
  runtimeAuthority: AgentThreadViewLiveTerminalRuntimeAuthority? = null,
  parentScope: CoroutineScope = tab.coroutineScope,
): AgentThreadViewTerminalTitleThreadRebindController? {
  val agentId = file.agentId ?: return null
  if (file.subAgentId != null) {
    return null
  }
  val terminalTitle = tab.terminalTitle ?: return null
  // runtimeAuthority defaults to null, so a caller that omits it gets no controller.
  val currentRuntimeAuthority = runtimeAuthority ?: return null
  val providerBehavior = AgentThreadTuiBehaviors.find(agentId)
    ?.takeIf { it.supportsTerminalTitleThreadRebind() } ?: return null
  return AgentThreadViewTerminalTitleThreadRebindController(
    file = file,
    providerBehavior = providerBehavior,
    projectId = projectId,
    runtimeAuthority = currentRuntimeAuthority,
  ).also { it.attach(terminalTitle, parentScope) }
}

/*
 * Turns an editor tab's session target into the request used to select that thread in the tool
 * window.
 */
@file:JvmName("AgentThreadsSelectThreadInToolWindowActionKt")

package com.intellij.air.frontend.session.actions

import com.intellij.air.frontend.session.state.EditorTabSessionTarget
import com.intellij.air.shared.session.AgentThreadViewSelectThreadInToolWindowRequest
import com.intellij.air.thread.view.shared.AgentThreadViewEditorTabActionContext

/**
 * Workspace, agent and launch target always come from the target's session id. providerSessionId
 * takes the provider session id for a Session target but the sub-agent id value for a SubAgent
 * target. threadIdentity is always left null.
 */
internal fun AgentThreadViewEditorTabActionContext.selectThreadInToolWindowRequest(
  sessionTarget: EditorTabSessionTarget,
): AgentThreadViewSelectThreadInToolWindowRequest =
  AgentThreadViewSelectThreadInToolWindowRequest(
    workspaceId = sessionTarget.sessionId.workspaceId,
    agentId = sessionTarget.sessionId.agentId,
    targetId = sessionTarget.sessionId.launchTargetId,
    providerSessionId = when (sessionTarget) {
      is EditorTabSessionTarget.Session -> sessionTarget.sessionId.providerSessionId
      is EditorTabSessionTarget.SubAgent -> sessionTarget.subAgentId.value
    },
    threadIdentity = null,
  )

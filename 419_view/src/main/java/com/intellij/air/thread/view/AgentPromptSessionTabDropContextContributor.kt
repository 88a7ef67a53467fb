/*
 * Converts a session editor tab dropped onto the agent prompt into one session-link context item,
 * and supplies the label for that kind of drop. collectTabDrop reads the tab context from the
 * invocation's data context, resolves it to a session target, looks the session up in the current
 * snapshot and builds a copyable link; any missing step yields an empty list. The snapshot and
 * link service are lambdas read on every call, so each drop sees current state.
 */
package com.intellij.air.thread.view

import com.intellij.air.frontend.prompt.api.AgentPromptContextContributorBridge
import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.api.AgentPromptInvocationData
import com.intellij.air.frontend.prompt.api.dataContextOrNull
import com.intellij.air.frontend.session.catalog.EditorTabSessionTarget
import com.intellij.air.frontend.session.catalog.resolveEditorTabSessionTarget
import com.intellij.air.frontend.session.catalog.SessionDiscoveryState
import com.intellij.air.frontend.session.catalog.SessionsSnapshot
import com.intellij.air.frontend.session.view.api.AGENT_SESSION_VIEW_TAB_CONTEXT

import org.jetbrains.annotations.Nls

/**
 * Turns a dropped session tab into a session link context item for the prompt.
 */
class AgentPromptSessionTabDropContextContributor(
  private val sessions: () -> SessionsSnapshot = { SessionDiscoveryState.getInstance().sessions.value },
  private val links: () -> AgentSessionLinks = AgentSessionLinks::getInstance,
) : AgentPromptContextContributorBridge {

  override fun collectTabDrop(invocationData: AgentPromptInvocationData): List<AgentPromptContextItem> {
    val tabContext = invocationData.dataContextOrNull()
                       ?.getData(AGENT_SESSION_VIEW_TAB_CONTEXT)
                     ?: return emptyList()
    // Only session targets qualify; any other resolved target kind contributes nothing.
    val sessionTarget = tabContext.resolveEditorTabSessionTarget() as? EditorTabSessionTarget.Session
                        ?: return emptyList()
    val session = sessions().getSession(sessionTarget.sessionId) ?: return emptyList()
    val linkTarget = AgentSessionLinkTarget(session.agentId, session.id.providerSessionId, session.agentSessionId)
    // Without a copyable link there is no body to insert, so the drop adds no item.
    val link = linkTarget.copyableAgentSessionLink(links()) ?: return emptyList()
    // Fall back from the session title to the tab's thread title, then to the link itself.
    val title = session.title.trim().ifEmpty {
      // For example, a blank session title with thread title " Fix bug " gives "Fix bug".
      tabContext.threadTitle.trim()
    }.ifEmpty {
      link
    }
    // The context key embeds the link, so dropping the same session twice yields identical keys.
    return listOf(
      AgentPromptContextItem(
        type = "sessionLink",
        title = title,
        body = link,
        contextKey = "sessionTabDrop:$link",
        displayKind = "sessionTabDrop",
      )
    )
  }

  @Nls
  override fun tabDropContentType(invocationData: AgentPromptInvocationData): String {
    // The label does not depend on invocationData.
    return AgentThreadViewBundle.message("thread.view.tab.drop.content.type")
  }
}

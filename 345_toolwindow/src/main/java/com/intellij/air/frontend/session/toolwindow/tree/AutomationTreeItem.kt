/*
 * Models the three kinds of node in the automation tree: a root, a create entry and one node per
 * automation prompt. Each title is computed on every access, from the message bundle for root and
 * create and from the automation for prompts.
 */
package com.intellij.air.frontend.session.toolwindow.tree

import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.shared.session.AgentAutomation
import com.intellij.air.shared.session.AgentThreadsBundle

internal sealed interface AutomationTreeItem {
  val title: String
  /**
   * Only Root and Prompt override this, so Create always reports false.
   */
  val running: Boolean get() = false

  data class Root(override val running: Boolean) : AutomationTreeItem {
    override val title get() = AgentThreadsBundle.message("automation.tree.title")
  }

  data object Create : AutomationTreeItem {
    override val title get() = AgentThreadsBundle.message("automation.create")
  }

  /**
   * agentSession is null unless the caller passes a session id.
   */
  data class Prompt(val automation: AgentAutomation, val agentSession: SessionId? = null) : AutomationTreeItem {
    override val title get() = automation.title
    override val running get() = automation.running
  }
}

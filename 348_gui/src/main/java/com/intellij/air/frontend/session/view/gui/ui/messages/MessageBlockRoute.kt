/*
 * Groups message blocks for display: a single block, a workflow group tied to an anchor block key,
 * or a working group that holds its own nested routes. Each route exposes a key built from its
 * constructor identifier.
 */
package com.intellij.air.frontend.session.view.gui.ui.messages

import com.intellij.air.frontend.session.view.gui.viewmodels.tools.AgentMessageBlockViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.WorkflowGroupViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.WorkingGroupViewModel

internal sealed interface MessageBlockRoute {
  val key: MessageBlockRouteKey

  class Single(
    val block: AgentMessageBlockViewModel<*>,
    blockKey: BlockKey,
  ) : MessageBlockRoute {
    override val key: MessageBlockRouteKey = MessageBlockRouteKey.Single(blockKey)
  }

  class Workflow(
    anchor: BlockKey,
    val viewModel: WorkflowGroupViewModel,
  ) : MessageBlockRoute {
    override val key: MessageBlockRouteKey = MessageBlockRouteKey.Workflow(anchor)
  }

  class Working(
    groupId: String,
    val viewModel: WorkingGroupViewModel,
    val details: List<MessageBlockRoute>,
  ) : MessageBlockRoute {
    override val key: MessageBlockRouteKey = MessageBlockRouteKey.Working(groupId)
  }
}

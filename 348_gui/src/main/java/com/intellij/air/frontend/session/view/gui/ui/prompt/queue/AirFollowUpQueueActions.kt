package com.intellij.air.frontend.session.view.gui.ui.prompt.queue

import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueItem

/**
 * Callbacks for the follow-up queue panel's interactions.
 *
 * Covers send-now, edit, remove, open-in-new-chat, reorder, pause, unconfirmed attempts, subagent
 * and async task links, plan and changed files, and the changes controls. Most optional callbacks
 * default to doing nothing.
 */
internal interface AirFollowUpQueueActions {
  /**
   * Members up to pausedChanged, plus openSubagent, have no body and must be implemented.
   */
  fun sendNow(queueItemId: String)

  fun edit(item: ThreadGuiFollowUpQueueItem)

  fun remove(queueItemId: String)

  fun openInNewChat(item: ThreadGuiFollowUpQueueItem)

  fun reorder(orderedIds: List<String>)

  fun pausedChanged(paused: Boolean)

  /**
   * Has an empty default, so an implementer that skips it silently ignores this action.
   */
  fun retryUnconfirmed(
    queueItemId: String,
    unconfirmedAttemptId: String,
  ) {
  }

  fun removeUnconfirmed(
    queueItemId: String,
    unconfirmedAttemptId: String,
  ) {
  }

  fun openSubagent(subagentId: String)

  fun openAsyncTask(asyncTaskId: String) {}

  fun stopAsyncTask(asyncTaskId: String) {}

  fun suppressChangesOnce() {}

  fun suppressChangesAlways() {}

  fun reviewChanges() {}

  /**
   * Opens the plan file at [path].
   */
  fun openPlanFile(path: String) {}

  /**
   * Opens the changed file at [path].
   */
  fun openChangedFile(path: String) {}

  /**
   * Overrides only the members without a body; the optional ones keep their empty defaults, so
   * every callback on this object does nothing.
   */
  data object None : AirFollowUpQueueActions {
    override fun sendNow(queueItemId: String) = Unit

    override fun edit(item: ThreadGuiFollowUpQueueItem) = Unit

    override fun remove(queueItemId: String) = Unit

    override fun openInNewChat(item: ThreadGuiFollowUpQueueItem) = Unit

    override fun reorder(orderedIds: List<String>) = Unit

    override fun pausedChanged(paused: Boolean) = Unit

    override fun openSubagent(subagentId: String) = Unit
  }
}

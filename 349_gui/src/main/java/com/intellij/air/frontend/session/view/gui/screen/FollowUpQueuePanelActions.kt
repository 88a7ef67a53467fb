/*
 * Forwards each follow-up queue panel callback to one part of the owning thread screen. Queue
 * changes go to followUpQueue, edits to messageEdit, unconfirmed attempts to requestActions, and
 * openings to navigation. Diffs go to changesViewModel, and the running-subagents filter goes to
 * the GUI presentation settings. Calls that target changesViewModel do nothing while it is null.
 */
package com.intellij.air.frontend.session.view.gui.screen

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.session.view.gui.ui.prompt.queue.AirFollowUpQueueActions
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueItem
import com.intellij.air.shared.session.view.gui.ThreadGuiRequestAction
import com.intellij.ide.DataManager

private class FollowUpQueuePanelActions(private val screen: ThreadGuiThreadScreen) : AirFollowUpQueueActions {
  override fun sendNow(queueItemId: String) = screen.followUpQueue.sendNow(queueItemId)
  override fun edit(item: ThreadGuiFollowUpQueueItem) = screen.messageEdit.beginQueuedFollowUpEdit(item)
  override fun remove(queueItemId: String) = screen.followUpQueue.remove(queueItemId)

  /**
   * The data context is resolved from the screen component on each call and passed along with the
   * item.
   */
  override fun openInNewChat(item: ThreadGuiFollowUpQueueItem) =
    screen.followUpQueue.openInNewChat(item, DataManager.getInstance().getDataContext(screen))

  override fun reorder(orderedIds: List<String>) = screen.followUpQueue.reorder(orderedIds)

  override fun merge(queueItemIds: List<String>) {
    // A follow-up being edited goes back to the draft before it is merged away
    if (screen.messageEdit.editedFollowUp?.queueItemId in queueItemIds) {
      screen.messageEdit.releaseQueuedFollowUpEditIntoDraft()
    }
    screen.followUpQueue.merge(queueItemIds)
  }

  override fun pausedChanged(paused: Boolean) = screen.followUpQueue.setPaused(paused)

  override fun pauseAfterChanged(queueItemId: String, pauseAfter: Boolean) =
    screen.followUpQueue.setPauseAfter(queueItemId, pauseAfter)

  override fun retryUnconfirmed(queueItemId: String, unconfirmedAttemptId: String) {
    // Retrying or removing an unconfirmed attempt becomes a request action carrying both the queue
    // item id and the attempt id, instead of calling followUpQueue directly.
    screen.requestActions.perform(ThreadGuiRequestAction.RetryFollowUp(queueItemId, unconfirmedAttemptId))
  }

  override fun removeUnconfirmed(queueItemId: String, unconfirmedAttemptId: String) {
    screen.requestActions.perform(ThreadGuiRequestAction.RemoveFollowUp(queueItemId, unconfirmedAttemptId))
  }

  override fun openSubagent(subagentId: String) = screen.navigation.openSubagent(subagentId)

  override fun openAsyncTask(asyncTaskId: String, gesture: AirOpenGesture) =
    screen.navigation.openAsyncTask(asyncTaskId, gesture)

  override fun stopAsyncTask(asyncTaskId: String) = screen.navigation.stopAsyncTask(asyncTaskId)
  override fun openPlanFile(path: String, gesture: AirOpenGesture) = screen.navigation.openFile(path, gesture = gesture)
  /**
   * The elvis to Unit keeps the Unit return type when changesViewModel is null, and the call is
   * then skipped.
   */
  override fun openChangedFile(path: String) = screen.changesViewModel?.openDiff(path) ?: Unit
  override fun suppressChangesOnce() = screen.changesViewModel?.suppressOnce() ?: Unit
  override fun suppressChangesAlways() = screen.changesViewModel?.suppressAlways() ?: Unit
  /**
   * Stored in the GUI presentation settings rather than on the follow-up queue.
   */
  override fun onlyRunningSubagentsChanged(onlyRunning: Boolean) =
    screen.presentationSettings.gui.setOnlyRunningSubagents(onlyRunning)

  /**
   * Calls openDiff with no path, unlike openChangedFile, which passes the chosen one.
   */
  override fun reviewChanges() = screen.changesViewModel?.openDiff() ?: Unit
}

/*
 * Routes follow-up queue UI callbacks to a ThreadGuiThreadScreen. Queue edits run through the
 * screen's mutateFollowUpQueue as a short label plus a followUpQueueViewModel call. Unconfirmed
 * attempts become ThreadGuiRequestAction requests sent with performAction. Navigation and
 * change-review callbacks go straight to the screen or its optional changesViewModel.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.session.view.gui.ui.prompt.queue.AirFollowUpQueueActions
import com.intellij.air.shared.session.view.gui.ThreadGuiRequestAction

private class FollowUpQueueActionsImpl(
  private val screen: ThreadGuiThreadScreen,
) : AirFollowUpQueueActions {
  override fun sendNow(queueItemId: String) {
    // Send-now is dropped silently while steering is unavailable; among the queue mutations, only
    // this one checks steeringAvailable.
    if (screen.steeringAvailable.value) {
      screen.mutateFollowUpQueue("send now") { screen.followUpQueueViewModel.sendNow(queueItemId) }
    }
  }

  override fun edit(item: com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueItem) {
    screen.beginEditingQueuedFollowUp(item)
  }

  override fun remove(queueItemId: String) {
    screen.mutateFollowUpQueue("remove") { screen.followUpQueueViewModel.remove(queueItemId) }
  }

  override fun openInNewChat(item: com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueItem) {
    screen.openQueuedFollowUpInNewChat(item)
  }

  override fun reorder(orderedIds: List<String>) {
    screen.mutateFollowUpQueue("reorder") { screen.followUpQueueViewModel.reorder(orderedIds) }
  }

  override fun pausedChanged(paused: Boolean) {
    // The label names the new state: paused=true gives "pause", false gives "resume".
    screen.mutateFollowUpQueue(if (paused) "pause" else "resume") {
      screen.followUpQueueViewModel.pausedChanged(paused)
    }
  }

  override fun retryUnconfirmed(queueItemId: String, unconfirmedAttemptId: String) {
    // Both unconfirmed-attempt actions send the queue item id and the attempt id through
    // performAction rather than the local view model.
    screen.performAction(ThreadGuiRequestAction.RetryFollowUp(queueItemId, unconfirmedAttemptId))
  }

  override fun removeUnconfirmed(queueItemId: String, unconfirmedAttemptId: String) {
    screen.performAction(ThreadGuiRequestAction.RemoveFollowUp(queueItemId, unconfirmedAttemptId))
  }

  override fun openSubagent(subagentId: String) {
    screen.openSubagent(subagentId)
  }

  override fun openAsyncTask(asyncTaskId: String) {
    screen.openAsyncTask(asyncTaskId)
  }

  override fun stopAsyncTask(asyncTaskId: String) {
    screen.stopAsyncTask(asyncTaskId)
  }

  override fun openPlanFile(path: String) {
    screen.openFile(path)
  }

  override fun openChangedFile(path: String) {
    // When changesViewModel is null, this callback and the three below do nothing.
    screen.changesViewModel?.openDiff(path)
  }

  override fun suppressChangesOnce() {
    screen.changesViewModel?.suppressOnce()
  }

  override fun suppressChangesAlways() {
    screen.changesViewModel?.suppressAlways()
  }

  override fun reviewChanges() {
    screen.changesViewModel?.openDiff()
  }
}

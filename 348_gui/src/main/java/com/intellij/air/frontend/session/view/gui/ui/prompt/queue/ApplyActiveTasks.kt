/*
 * Narrows incoming tasks to active ones and updates the panel only on change.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.queue

import com.intellij.air.shared.session.view.gui.ThreadGuiAsyncTask

internal fun AirFollowUpQueueTabbedPanel.applyActiveTasks(value: List<ThreadGuiAsyncTask>) {
  val activeTasks = value.filter { task -> task.state.isActiveAsyncTaskState() }
  // Equal lists skip the rebuild and refresh entirely.
  if (taskItems == activeTasks) return
  taskItems = activeTasks
  reconcileAsyncTasksList()
  refresh()
}

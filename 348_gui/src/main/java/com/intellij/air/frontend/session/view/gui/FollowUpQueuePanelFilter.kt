/*
 * Predicate that accepts AirFollowUpQueueTabbedPanel instances, subclasses included, and rejects
 * null and every other value.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.session.view.gui.ui.prompt.queue.AirFollowUpQueueTabbedPanel

private object FollowUpQueuePanelFilter : (Any?) -> Boolean {
  override fun invoke(item: Any?): Boolean {
    return item is AirFollowUpQueueTabbedPanel
  }
}

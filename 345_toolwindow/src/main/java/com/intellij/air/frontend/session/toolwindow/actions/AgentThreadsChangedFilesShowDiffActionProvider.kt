/*
 * Declares two data keys under which a component can publish diff navigatables, for a changed file
 * or an outgoing commit, and an event helper that reads them.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataKey
import com.intellij.pom.Navigatable

internal val AGENT_THREADS_CHANGED_FILE_DIFF_NAVIGATABLE: DataKey<Navigatable> =
  DataKey.create("air.threads.changed.file.diff.navigatable")

internal val AGENT_THREADS_OUTGOING_COMMIT_DIFF_NAVIGATABLE: DataKey<Navigatable> =
  DataKey.create("air.threads.outgoing.commit.diff.navigatable")

// Outgoing commit navigatable takes precedence over the changed file one.
internal fun AnActionEvent.diffNavigatable(): Navigatable? {
  // Returns null only when neither key carries data for this event.
  return getData(AGENT_THREADS_OUTGOING_COMMIT_DIFF_NAVIGATABLE)
    ?: getData(AGENT_THREADS_CHANGED_FILE_DIFF_NAVIGATABLE)
}

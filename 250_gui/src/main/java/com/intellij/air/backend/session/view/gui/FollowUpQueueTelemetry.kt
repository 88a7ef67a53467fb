/*
 * Records follow-up queue transitions; FollowUpQueueLifecycleCollector implements it with usage
 * statistics.
 */
package com.intellij.air.backend.session.view.gui

internal interface FollowUpQueueTelemetry {
  fun record(transition: FollowUpQueueTransition)
}

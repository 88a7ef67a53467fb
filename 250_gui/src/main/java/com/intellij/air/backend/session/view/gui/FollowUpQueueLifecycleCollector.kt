/*
 * Logs follow-up queue transitions as usage statistics. Each record call emits one lifecycle event
 * in the air.follow.up.queue group, with the transition as its only field.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector

internal object FollowUpQueueLifecycleCollector : CounterUsagesCollector(), FollowUpQueueTelemetry {
  private val group = EventLogGroup("air.follow.up.queue", 1)
  /**
   * An enum field, so only FollowUpQueueTransition values can be logged.
   */
  private val transitionField = EventFields.Enum<FollowUpQueueTransition>("transition")

  private val lifecycleEvent = group.registerEvent(
    "lifecycle",
    transitionField,
  )

  /**
   * Hands the registered group to the statistics framework.
   */
  override fun getGroup(): EventLogGroup = group

  override fun record(transition: FollowUpQueueTransition) {
    lifecycleEvent.log(transition)
  }
}

/*
 * Logs a usage-statistics counter event whenever a datasource setup fix finishes, recording its
 * outcome as an enum field per project.
 */
package com.intellij.jpa

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.EventId1
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector
import com.intellij.openapi.project.Project

object JpaEventsCollector : CounterUsagesCollector() {
  override fun getGroup(): EventLogGroup = GROUP
  @JvmStatic
  fun setupFixFinished(project: Project, option: SetupDatasourceResult) {
    SETUP_FIX_EVENT.log(project, option)
  }

  private val GROUP = EventLogGroup("jpa.usages", 2)
  private val RESULT_FIELD = EventFields.Enum<SetupDatasourceResult>("result")
  /**
   * Declared after GROUP and RESULT_FIELD because object properties initialize in order; placing
   * it above them would read them before they are set.
   */
  private val SETUP_FIX_EVENT: EventId1<SetupDatasourceResult> = GROUP.registerEvent("datasource.setup.fix", RESULT_FIELD)
}

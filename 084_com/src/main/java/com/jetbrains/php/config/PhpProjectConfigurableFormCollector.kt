/*
 * Counts usage of the PHP settings form by logging a "select" event in the "php.settings" group,
 * version 1. The event carries a "tab" field that holds one Tabs value. Callers report the chosen
 * tab through logSelectedTab.
 */
package com.jetbrains.php.config

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EnumEventField
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.EventId1
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object PhpProjectConfigurableFormCollector : CounterUsagesCollector() {
  override fun getGroup(): EventLogGroup = EVENT_GROUP

  @JvmStatic
  fun logSelectedTab(tab: Tabs) {
    SELECTED_TAB.log(tab)
  }

  /**
   * EVENT_GROUP must be initialized before SELECTED_TAB, because object properties are set up in
   * declaration order and registerEvent reads this group.
   */
  private val EVENT_GROUP = EventLogGroup("php.settings", 1)
  private val SELECTED_TAB = EVENT_GROUP.registerEvent("select",
                                                       EventFields.Enum("tab", Tabs::class.java))

  /**
   * The tab value is logged as one of these enum constants.
   */
  enum class Tabs {
    INCLUDE_PATH,
    PHP_RUNTIME,
    ANALYSIS,
    COMPOSER_FILES
  }
}

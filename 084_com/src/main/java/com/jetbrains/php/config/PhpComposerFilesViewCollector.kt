/*
 * Counts uses of the Composer files table's add, remove and edit actions in the statistics event
 * group php.composer.files.view, version 1. PhpComposerFilesView logs an event at the start of
 * each handler, before a file is chosen, so cancelled or rejected choices are counted too.
 */
package com.jetbrains.php.config

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal

object PhpComposerFilesViewCollector : CounterUsagesCollector() {

  private val EVENT_GROUP = EventLogGroup("php.composer.files.view", 1)

  private val ADD_EVENT = EVENT_GROUP.registerEvent("add")
  private val REMOVE_EVENT = EVENT_GROUP.registerEvent("remove")
  private val EDIT_EVENT = EVENT_GROUP.registerEvent("edit")

  fun logAddEvent() = ADD_EVENT.log()
  fun logRemoveEvent() = REMOVE_EVENT.log()
  fun logEditEvent() = EDIT_EVENT.log()

  override fun getGroup(): EventLogGroup = EVENT_GROUP
}

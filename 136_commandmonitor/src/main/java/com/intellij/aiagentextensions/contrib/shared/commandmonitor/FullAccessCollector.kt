/*
 * Lets a Boolean flow drive the monitor, handing each collected value to its applyAccess method.
 */
package com.intellij.aiagentextensions.contrib.shared.commandmonitor

import kotlinx.coroutines.flow.FlowCollector

/** Pushes full-access changes into [CodexCommandMonitor.applyAccess]. */
internal class FullAccessCollector(private val monitor: CodexCommandMonitor) : FlowCollector<Boolean> {
  /**
   * Every value is passed through unchanged, repeats included, since nothing here filters them.
   */
  override suspend fun emit(value: Boolean) = monitor.applyAccess(value)
}

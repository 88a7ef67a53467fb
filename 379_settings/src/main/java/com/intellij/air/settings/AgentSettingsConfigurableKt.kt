/*
 * Defines two checkbox settings, each of which reads and writes one flag of the AgentSettings
 * service through getter and setter lambdas. The service is looked up on each read or write rather
 * than captured when the setting is built.
 */
@file:JvmName("AgentSettingsConfigurableKt")

package com.intellij.air.settings

import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.openapi.components.service

internal fun sleepPreventionSetting(): AgentCheckboxSetting = AgentCheckboxSetting(
  AgentThreadsBundle.message("settings.air.prevent.system.sleep.while.working"),
  AgentThreadsBundle.message("settings.air.prevent.system.sleep.while.working.description"),
  { service<AgentSettings>().preventSystemSleepWhileWorking },
  { service<AgentSettings>().preventSystemSleepWhileWorking = it }
)

internal fun agentAutoUpdateSetting(): AgentCheckboxSetting = AgentCheckboxSetting(
  AgentThreadsBundle.message("settings.air.agent.auto.update"),
  AgentThreadsBundle.message("settings.air.agent.auto.update.description"),
  { service<AgentSettings>().agentAutoUpdateEnabled },
  { service<AgentSettings>().agentAutoUpdateEnabled = it }
)

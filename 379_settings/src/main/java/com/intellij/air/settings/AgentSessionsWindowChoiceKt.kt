/*
 * Decides whether a project's window is the chosen Agent Sessions window and records the user's
 * choice in AgentSettings. Both the window test and the stored choice must hold, and either
 * default can be swapped for a plain function.
 */
@file:JvmName("AgentSessionsWindowChoiceKt")

package com.intellij.air.settings

import com.intellij.ide.ActivityTracker
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun isChosenAgentSessionsWindow(
  project: Project,
  isAgentSessionsWindow: (Project) -> Boolean = AgentThreadsAdapterImpl::isAgentSessionsWindowDefault,
  separateWindowChoice: () -> Boolean = { service<AgentSettings>().openSessionsInAgentSessionsWindow },
): Boolean = isAgentSessionsWindow(project) && separateWindowChoice()

/** Stores the choice; returns `true` only if it changed. */
@ApiStatus.Internal
fun applyAgentSessionsWindowChoice(enabled: Boolean): Boolean {
  val settings = service<AgentSettings>()
  // An unchanged value returns early, so the ActivityTracker counter is bumped only on a real
  // change.
  if (settings.openSessionsInAgentSessionsWindow == enabled) return false
  settings.openSessionsInAgentSessionsWindow = enabled
  ActivityTracker.getInstance().inc()
  return true
}

@file:JvmName("AgentComposerReadinessStateKt")

package com.intellij.air.frontend.launch

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import org.jetbrains.annotations.ApiStatus

/** The [AgentComposerReadinessState] app service; see [AgentComposerReadinessState]. */
@ApiStatus.Internal
fun agentComposerReadinessState(): AgentComposerReadinessState =
  ApplicationManager.getApplication().service<AgentComposerReadinessState>()

/*
 * Carries the input for handling an interaction with a prompt context chip. It holds the project
 * and chip item, and optionally the base path, thread, parent item, session address and gesture.
 */
package com.intellij.air.frontend.prompt.api

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.openapi.project.Project
import kotlin.jvm.JvmField

data class AgentPromptChipInteractionInput(
  @JvmField val project: Project,
  @JvmField val item: AgentPromptContextItem,
  @JvmField val projectBasePath: String?,
  @JvmField val threadId: String? = null,
  @JvmField val parentItem: AgentPromptContextItem? = null,
  @JvmField val sessionAddress: AgentSessionAddress? = null,
  @JvmField val gesture: AirOpenGesture? = null,
)

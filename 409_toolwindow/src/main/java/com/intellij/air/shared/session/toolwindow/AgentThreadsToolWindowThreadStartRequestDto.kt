/*
 * Holds the request for starting an agent thread from the threads tool window, serializable with
 * kotlinx.serialization, where entry point and composer skip reason are required.
 */
package com.intellij.air.shared.session.toolwindow

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.AgentComposerSkippedReason
import com.intellij.air.shared.session.AgentInteractionSurfaceKind
import com.intellij.air.shared.threads.AgentEntryPoint

import kotlinx.serialization.Serializable

import org.jetbrains.annotations.ApiStatus

/**
 * The agent id and interaction surface default to null, so kotlinx.serialization accepts input
 * that omits them.
 */
@ApiStatus.Internal
@Serializable
data class AgentThreadsToolWindowThreadStartRequestDto(
  val entryPoint: AgentEntryPoint,
  val composerSkippedReason: AgentComposerSkippedReason,
  val agentId: AgentId? = null,
  val interactionSurface: AgentInteractionSurfaceKind? = null,
)

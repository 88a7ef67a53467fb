/*
 * Holds one kotlinx-serializable markdown text chunk as a thread GUI message block, with optional
 * step, goal-completion and update metadata.
 */
package com.intellij.air.shared.session.view.gui

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Only textChunk is required when decoding; every other property falls back to its default, such
 * as Replace, updatedAt 0 and complete false.
 */
@ApiStatus.Internal
@Serializable
data class ThreadGuiMarkdownBlock(
  override val stepId: String? = null,
  val textChunk: String,
  val goalCompletion: ThreadGuiGoalCompletion? = null,
  val cloudRunOnboardingMessageType: String? = null,
  val textUpdateKind: ThreadGuiTextUpdateKind = ThreadGuiTextUpdateKind.Replace,
  val updatedAt: Long = 0L,
  val complete: Boolean = false
) : ThreadGuiMessageBlock

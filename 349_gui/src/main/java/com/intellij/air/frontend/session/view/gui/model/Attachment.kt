package com.intellij.air.frontend.session.view.gui.model

import com.intellij.air.shared.prompt.AgentPromptPayloadValue
import org.jetbrains.annotations.ApiStatus

/**
 * Visual attachment reference shown in GUI message rows.
 */
@ApiStatus.Internal
data class Attachment(
  val name: String,
  val hint: String?,
  val url: String?,
  /**
   * Plain text/text-like attachment content to show in the viewer.
   */
  val content: String? = null,
  /**
   * Optional renderer id for specialized attachment viewers.
   */
  val rendererId: String? = null,
  /**
   * Structured model-facing attachment body paired with [content].
   */
  val body: String? = null,
  /**
   * Provider-owned JSON payload for specialized attachment renderers.
   */
  val payload: AgentPromptPayloadValue.Obj = AgentPromptPayloadValue.Obj.EMPTY,
) {
  /**
   * url wins over hint, and blank values are skipped. For example, url "  " with hint " a.txt "
   * gives "a.txt", and if both are blank the result is null.
   */
  val location: String?
    get() = url?.trim()?.takeIf(String::isNotEmpty)
      ?: hint?.trim()?.takeIf(String::isNotEmpty)
}

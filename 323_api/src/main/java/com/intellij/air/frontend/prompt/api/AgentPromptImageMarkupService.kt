/*
 * Exposes image markup as a service: callers check isEnabled, then call markUp on the EDT with the
 * chip's open input, the image item and a title.
 */
package com.intellij.air.frontend.prompt.api

import com.intellij.openapi.components.service
import com.intellij.util.concurrency.annotations.RequiresEdt

import org.jetbrains.annotations.ApiStatus

/**
 * Launches image markup for an image context item.
 */
@ApiStatus.Internal
interface AgentPromptImageMarkupService {
  val isEnabled: Boolean

  @RequiresEdt
  fun markUp(input: AgentPromptTokenChipOpenInput, item: AgentPromptContextItem, title: String)

  companion object {
    fun getInstance(): AgentPromptImageMarkupService = service()
  }
}

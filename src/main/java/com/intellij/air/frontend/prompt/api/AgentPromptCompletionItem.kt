/*
 * An internal record describing one prompt completion entry.
 */
package com.intellij.air.frontend.prompt.api

import kotlin.jvm.JvmField

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentPromptCompletionItem(
  @JvmField val insertText: String,
  @JvmField val trigger: Char = insertText.firstOrNull()?.takeIf { it == '/' || it == '$' || it == '@' } ?: '/',
  @JvmField val typeText: String,
  @JvmField val tailText: String? = null,
)

/*
 * Holds, file-privately, a prompt suffix paired with a list of delivered context items, both
 * exposed as plain Java fields.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem

import kotlin.jvm.JvmField

private class PendingContextSubmission(
  @JvmField val promptSuffix: String,
  @JvmField val deliveredItems: List<AgentPromptContextItem>,
)

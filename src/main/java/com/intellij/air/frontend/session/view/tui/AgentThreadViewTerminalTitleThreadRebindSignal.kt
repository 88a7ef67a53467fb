/*
 * Holds the thread id, and an optional thread title, that a provider behavior extracts from a
 * terminal application title.
 */
package com.intellij.air.frontend.session.view.tui

import kotlin.jvm.JvmField
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal data class AgentThreadViewTerminalTitleThreadRebindSignal(
  @JvmField val threadId: String,
  @JvmField val threadTitle: String? = null,
)

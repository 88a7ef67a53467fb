/*
 * Wraps one thread reference in a data class, so two instances are equal whenever their references
 * are equal.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.shared.session.view.tui.AgentThreadTuiThreadRef
import kotlin.jvm.JvmField
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal data class AgentThreadViewClosedTerminalSession(
  @JvmField val thread: AgentThreadTuiThreadRef,
)

/*
 * Describes one initial message dispatch step passed to the behavior hooks: its action, message
 * text and step index.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.shared.prompt.AgentInitialMessageDispatchAction
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentThreadTuiInitialMessageDispatchContext {
    val action: AgentInitialMessageDispatchAction

    val message: String

    val stepIndex: Int
}

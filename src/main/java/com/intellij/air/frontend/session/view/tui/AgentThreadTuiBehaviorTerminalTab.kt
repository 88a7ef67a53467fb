/*
 * Lets behaviors read the terminal's recent output tail, which may be null.
 */
package com.intellij.air.frontend.session.view.tui

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentThreadTuiBehaviorTerminalTab {
    suspend fun readRecentOutputTail(): String?
}

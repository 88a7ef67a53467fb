/*
 * Holds the logger shared across this package and a ten-second start identity confirmation
 * timeout.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.openapi.diagnostic.Logger

internal val LOG = Logger.getInstance(AgentThreadViewLiveTerminalRuntimeManager::class.java)

private const val TERMINAL_START_IDENTITY_CONFIRMATION_TIMEOUT_MS: Long = 10_000

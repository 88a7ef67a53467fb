/*
 * Shared logger, constants and a plain-Enter key check for the terminal content.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.openapi.diagnostic.Logger
import java.awt.event.KeyEvent

private val LOG = Logger.getInstance(AgentThreadViewTerminalContent::class.java)

const val AGENT_SESSION_TERMINAL_HOST_NAME = "air-session-terminal-host"

private const val PENDING_CONTEXT_SOFT_CAP_REGISTRY_KEY = "air.prompt.context.soft.cap"

/**
 * True only for a KEY_PRESSED Enter with no modifiers held, so Shift+Enter gives false.
 */
private fun isPlainEnter(event: KeyEvent): Boolean =
  event.id == KeyEvent.KEY_PRESSED && event.keyCode == KeyEvent.VK_ENTER && event.modifiersEx == 0

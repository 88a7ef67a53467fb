/*
 * IllegalStateException subtype with only a message, catchable apart from other state errors.
 */
package com.intellij.air.frontend.session.view.tui

internal class AgentThreadViewRetainedTerminalChangedException(message: String) : IllegalStateException(message)

/*
 * Holds the component name given to the terminal bar's root panel.
 */
package com.intellij.air.frontend.session.view.tui

const val AGENT_SESSION_TERMINAL_BAR_NAME: String = "air-session-terminal-bar"

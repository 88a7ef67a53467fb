/*
 * Declares the user-data key that holds the shown changed file.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.openapi.util.Key

internal val AGENT_SESSION_SHOWN_CHANGED_FILE = Key.create<AgentSessionShownChangedFile>("air.agent.session.shown.changed.file")

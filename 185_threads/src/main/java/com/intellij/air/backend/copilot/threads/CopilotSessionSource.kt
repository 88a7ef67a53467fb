/*
 * Small helpers that map a project directory to its agent machine descriptor and map raw text to a
 * session id.
 */
package com.intellij.air.backend.copilot.threads

import com.intellij.air.backend.session.api.agentMachineOf
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.eel.EelDescriptor

private val LOG = Logger.getInstance(CopilotSessionSource::class.java)

internal fun copilotMachineOf(projectDirectory: String): EelDescriptor =
  agentMachineOf(projectDirectory = projectDirectory).descriptor

/**
 * Yields null for text that is not a session id, and signalOf then falls back to a full rescan.
 */
internal fun copilotSessionIdOf(raw: String): AgentSessionId? = AgentSessionId.ofTextOrNull(raw)

/*
 * Keeps one MCP context per SessionRef in a concurrent map. A binding is accepted only if the
 * normalized project directory derives the ref's path key and no different context is already
 * stored. rebind moves an entry through bind, while resolve and remove act on the map directly.
 */
package com.intellij.air.backend.session.mcp.tools

import com.intellij.air.backend.session.api.AgentSessionMcpContext
import com.intellij.air.backend.session.api.AgentSessionMcpContextService
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.openapi.diagnostic.Logger
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

internal class AgentSessionMcpContextServiceImpl : AgentSessionMcpContextService() {
  private val contexts = ConcurrentHashMap<SessionRef, AgentSessionMcpContext>()

  override fun bind(ref: SessionRef, context: AgentSessionMcpContext): Boolean {
    val normalized =
      context.copy(projectDirectory = Path.of(context.projectDirectory.toString().normalizeAirPath()))
    // The directory must derive exactly the ref's own path key, otherwise nothing is stored and
    // false is returned.
    if (SessionLogPathKey.ofProjectDirectory(normalized.projectDirectory.toString()) != ref.pathKey) {
      LOG.warn("Refused private MCP context for $ref: project directory ${normalized.projectDirectory} does not match its session log")
      return false
    }
    // compute runs the lambda atomically for the key, so this flag carries out whether a different
    // existing context was kept.
    val accepted = AtomicBoolean(true)
    contexts.compute(ref) { _, current ->
      if (current == null || current == normalized) {
        normalized
      }
      else {
        accepted.set(false)
        current
      }
    }
    if (!accepted.get()) {
      LOG.warn("Refused conflicting private MCP context for $ref: existing=${contexts[ref]}, requested=$normalized")
    }
    return accepted.get()
  }

  override fun resolve(ref: SessionRef): AgentSessionMcpContext? = contexts[ref]

  override fun rebind(previousRef: SessionRef, ref: SessionRef): Boolean {
    if (previousRef == ref) return true
    // A missing context under the old ref counts as success.
    val context = contexts[previousRef] ?: return true
    // Moves the context to the new ref; the old entry is dropped only after the new binding succeeded.
    if (!bind(ref, context)) return false
    // The two-argument remove drops the old entry only while it still maps to the moved context.
    contexts.remove(previousRef, context)
    return true
  }

  override fun remove(ref: SessionRef) {
    contexts.remove(ref)
  }

  private companion object {
    private val LOG = Logger.getInstance(AgentSessionMcpContextServiceImpl::class.java)
  }
}

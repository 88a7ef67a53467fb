package com.intellij.air.backend.prompt.api.mode

import com.intellij.air.shared.core.thread.AgentModeKind
import com.intellij.openapi.extensions.ExtensionPointName
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentModeKindProvider {
  /** Returns a canonical kind for [agentId]'s [modeId], or null if unknown to that provider. */
  fun kindOf(agentId: String, modeId: String): AgentModeKind?

  companion object {
    private val EP_NAME = ExtensionPointName<AgentModeKindProvider>("com.intellij.air.agentModeKindProvider")

    /**
     * Resolves an [AgentModeKind] for a mode, falling back through:
     *   1. explicit [declaredKind],
     *   2. registered [AgentModeKindProvider] extensions (first non-null wins),
     *   3. heuristic on the mode's [modeId]/[title]/[description],
     *   4. [AgentModeKind.STANDARD].
     */
    fun resolveKind(agentId: String, modeId: String, title: String, description: String?, declaredKind: AgentModeKind?): AgentModeKind {
      // A declared kind overrides every provider and the heuristic.
      declaredKind?.let { return it }
      // Yields no providers instead of failing when the extension point isn't registered.
      // Providers are asked in registration order, and the first non-null answer wins.
      var kind: AgentModeKind? = EP_NAME.extensionsIfPointIsRegistered
        .firstNotNullOfOrNull { it.kindOf(agentId, modeId) }
      if (kind == null) {
        kind = detectAgentModeKind(modeId, title, description)
      }
      // Falls back to STANDARD when nothing recognizes the mode.
      return kind ?: AgentModeKind.STANDARD
    }
  }
}

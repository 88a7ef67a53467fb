/*
 * Identifies a settings entry by agent and kind, and round-trips it through a "kind:agentId"
 * string key with the kind in lowercase. Parsing returns null on any malformed key.
 */
package com.intellij.air.settings

import com.intellij.air.shared.core.thread.AgentId
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@ExposedCopyVisibility
data class AgentSettingsEntryId private constructor(
  val agentId: AgentId,
  val kind: AgentSettingsEntryKind,
) {
  internal val storageKey: String
    get() = "${kind.name.lowercase()}:${agentId.value}"

  companion object {
    internal fun fromStorageKeyOrNull(value: String): AgentSettingsEntryId? {
      // The first colon must have text on both sides, so "custom:" fails and "a:b:c" splits at the
      // first colon.
      val separator = value.indexOf(':').takeIf { it > 0 && it != value.lastIndex } ?: return null
      // Kind names match regardless of case.
      val kind = AgentSettingsEntryKind.entries.firstOrNull { it.name.equals(value.substring(0, separator), ignoreCase = true) }
                 ?: return null
      return AgentSettingsEntryId(
        AgentId.fromOrNull(value.substring(separator + 1)) ?: return null,
        kind,
      )
    }
  }
}

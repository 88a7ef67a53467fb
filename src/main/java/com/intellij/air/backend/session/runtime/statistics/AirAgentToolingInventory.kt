package com.intellij.air.backend.session.runtime.statistics

import com.intellij.air.shared.core.statistics.AgentTelemetryAgentCategory
import com.intellij.air.shared.core.statistics.ClaudeRegisteredHooks

/**
 * Tooling exposed to an agent session: skills, tools, hooks and subagents.
 *
 * null = unknown; an empty list means a known zero.
 */
class AirAgentToolingInventory(
  val skills: List<String>?,
  val tools: List<String>?,
  val hooks: List<String>?,
  val subagents: List<String>?,
) {
  /**
   * Compact identity of the bundle. The identity includes the known/null shape:
   * `[]` means "known to be empty", while null means "unknown".
   */
  val bundleHash: Int
    get() {
      val arrays = listOf(skills, tools, hooks, subagents)
      // Bit i is set when list i is known, so known skills and hooks give 1 or 4 = 5. This keeps
      // null apart from [], since both join to "".
      val knownMask = arrays.foldIndexed(0) { index, mask, ids ->
        if (ids == null) mask else mask or (1 shl index)
      }
      // Sorting makes the hash ignore item order within each list.
      return arrays.joinToString(separator = "|", prefix = "$knownMask#") { ids ->
        (ids ?: emptyList()).sorted().joinToString(",")
      }.hashCode()
    }

  companion object {
    fun collect(
      agent: AgentTelemetryAgentCategory,
      exposure: AgentToolingExposure,
      isCloud: Boolean = false,
    ): AirAgentToolingInventory {
      // Cloud sessions report the arrays as null (unknown) rather than [].
      return AirAgentToolingInventory(
        skills = if (isCloud) null else exposure.skills,
        tools = if (isCloud) null else exposure.tools,
        // Locally, Claude reports its registered hooks; other agents report a known-empty list.
        hooks = when {
          // This is checked before the agent, so a cloud Claude session still reports null hooks.
          isCloud -> null
          agent == AgentTelemetryAgentCategory.CLAUDE -> ClaudeRegisteredHooks.all
          else -> emptyList()
        },
        // Subagents are not collected and stay null.
        subagents = null,
      )
    }
  }
}

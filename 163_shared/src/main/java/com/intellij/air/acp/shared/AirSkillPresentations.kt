package com.intellij.air.acp.shared

import com.intellij.air.shared.prompt.AgentSkillIconDto
import com.intellij.air.shared.prompt.AgentSkillPresentation
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Skill presentations keyed by path and by name, together with skill files, icons,
 * view skill paths and the managed view roots.
 */
@ApiStatus.Internal
@Serializable
class AirSkillPresentations(
  @JvmField val byPath: Map<String, AgentSkillPresentation>,
  @JvmField val byName: Map<String, AgentSkillPresentation>,
  @JvmField val skillFilesByName: Map<String, String>,
  @JvmField val icons: Map<String, AgentSkillIconDto>,
  @JvmField val viewSkillsPaths: Map<String, List<String>>,
  @JvmField val managedViewRoots: List<String>,
) {
  companion object {
    @JvmField
    val EMPTY: AirSkillPresentations = AirSkillPresentations(
      byPath = emptyMap(),
      byName = emptyMap(),
      skillFilesByName = emptyMap(),
      icons = emptyMap(),
      viewSkillsPaths = emptyMap(),
      managedViewRoots = emptyList(),
    )
  }
}

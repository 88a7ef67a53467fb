/*
 * Builds the request that delivers bundled skills for one surface and connection. It reads the
 * user's on/off choices and the experiment assignment once and picks the surface's policy map.
 * From these it computes the enabled skill ids. The request carries both those raw inputs and the
 * computed set, so later consumers see the same values this call decided with.
 */
package com.intellij.aiagentextensions.skills.extension

import com.intellij.aiagentextensions.skills.SkillWorkspaceContext
import com.intellij.aiagentextensions.skills.experiments.AgentExtensionsExperimentFetcher
import com.intellij.aiagentextensions.skills.settings.GlobalSkillsSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object AirDeliveredBundledSkills {
  /**
   * Creates the bundled skills delivery request for the given surface.
   */
  suspend fun deliveryRequest(
    context: SkillWorkspaceContext,
    target: AgentSkillTarget,
    surface: AirSkillSurface,
    connectionId: String,
    toolInventory: IdeMcpToolInventory?,
    prerequisiteReason: String? = null,
    prerequisiteDetails: Map<String, String> = emptyMap(),
  ): BundledSkillsDeliveryRequest {
    val choices = GlobalSkillsSettings.getInstance().bundledSkillChoices()
    // For TERMINAL, the ACP-only ids are already removed from this map, so they cannot reach
    // enabledSkillIds.
    val bundledSkillStates = BundledSkillStates.statesOf(surface)
    val assignment = AgentExtensionsExperimentFetcher.currentAssignment()
    val turnedOnSkillIds = choices.turnedOnSkillIds
    val turnedOffSkillIds = choices.turnedOffSkillIds

    // The filtering runs on Dispatchers.IO. The resulting set holds skill ids, the keys of the
    // surface map that pass isOn.
    val skillDirectories = withContext(Dispatchers.IO) {
      bundledSkillStates.mapNotNull { (skillId, _) ->
        if (!BundledSkillStates.isOn(skillId, assignment, turnedOnSkillIds, turnedOffSkillIds, bundledSkillStates)) {
          return@mapNotNull null
        }

        skillId
      }.toSet()
    }

    return BundledSkillsDeliveryRequest(
      context = context,
      target = target,
      connectionId = connectionId,
      toolInventory = toolInventory,
      bundledSkillStates = bundledSkillStates,
      experimentAssignment = assignment,
      turnedOnSkillIds = turnedOnSkillIds,
      turnedOffSkillIds = turnedOffSkillIds,
      enabledSkillIds = skillDirectories,
      prerequisiteReason = prerequisiteReason,
      prerequisiteDetails = prerequisiteDetails,
    )
  }
}

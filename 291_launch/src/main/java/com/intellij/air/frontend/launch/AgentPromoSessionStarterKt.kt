/*
 * Top-level helpers, compiled into the AgentPromoSessionStarterKt class, that put a promo model
 * into a launch profile and forward session starts to the registered AgentPromoSessionStarter
 * extension.
 */
@file:JvmName("AgentPromoSessionStarterKt")

package com.intellij.air.frontend.launch

import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.withModel
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun AgentPromptLaunchProfile.withPromoModel(model: AgentPromoLaunchModel?): AgentPromptLaunchProfile {
  // A null model returns the receiver unchanged, keeping its existing generation preferences.
  model ?: return this
  return copy(
    generationPreferences = generationPreferences.withModel(
      model.id,
      model.displayName,
    ),
  )
}

@ApiStatus.Internal
suspend fun startAgentPromoSession(
  project: Project,
  agentId: String,
  entryPoint: AgentEntryPoint,
  model: AgentPromoLaunchModel? = null,
): Boolean {
  // Only the first registered starter is used; with none registered the call returns false without
  // starting anything.
  val starter = AgentPromoSessionStarter.EP_NAME.extensionList.firstOrNull() ?: return false
  return starter.startSession(project, agentId, entryPoint, model)
}

@ApiStatus.Internal
suspend fun startAgentQuickStartSession(
  project: Project,
  entryPoint: AgentEntryPoint,
): Boolean {
  val starter = AgentPromoSessionStarter.EP_NAME.extensionList.firstOrNull() ?: return false
  return starter.startQuickStartSession(project, entryPoint)
}

/*
 * Turns an agent catalog and user settings into the agent targets, names, models and reasoning
 * efforts that a workflow file may use, and checks the values a workflow writes against them.
 * workflowSpawnTargets filters catalog routes into launch targets. workflowAgentNames and
 * selectWorkflowAgent give those targets names and pick one by name. workflowEffort parses an
 * effort string, and workflowPreferences checks a model and effort against the chosen target's
 * model list, using workflowEffortIds. Every failure is an AirResult.Failure carrying a
 * WorkflowAgentProblem with a bundle message and, where available, the values that would have been
 * accepted.
 */
package com.intellij.air.backend.workflows.agents

import com.intellij.air.backend.session.runtime.service.LaunchPreferencesRefusal
import com.intellij.air.backend.session.runtime.service.LaunchPreferencesResolution
import com.intellij.air.settings.AgentIdSettingsService
import com.intellij.air.shared.core.AirResult
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.prompt.AgentLaunchTarget
import com.intellij.air.shared.prompt.AgentLaunchTargetModel
import com.intellij.air.shared.prompt.AgentPromptGenerationPreferences
import com.intellij.air.shared.prompt.AgentPromptReasoningEffort
import com.intellij.air.shared.prompt.explicitReasoningIdOrNull
import com.intellij.air.shared.prompt.toAgentPromptReasoningEffortOrNull
import com.intellij.air.shared.session.AgentCatalogSnapshotDto
import com.intellij.air.shared.session.AgentDescriptorDto
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.isAgentEnabled
import com.intellij.air.shared.session.launchRoutes
import com.intellij.air.shared.workflows.AirWorkflowsBundle
import com.intellij.air.shared.workflows.WorkflowAgentKey

/**
 * Ids of every effort in enum order; any effort without an explicit reasoning id appears as
 * "auto".
 */
internal val WORKFLOW_EFFORT_IDS: List<String> =
    AgentPromptReasoningEffort.entries.map(AgentPromptReasoningEffort::workflowEffortId)

private val AUTO_EFFORT_ID: String = AgentPromptReasoningEffort.AUTO.workflowEffortId()

internal fun AgentPromptReasoningEffort.workflowEffortId(): String =
  explicitReasoningIdOrNull() ?: "auto"

internal fun workflowSpawnTargets(
  catalog: AgentCatalogSnapshotDto,
  settings: AgentIdSettingsService.AgentSettingsState,
): List<AgentLaunchTarget> {
  // If agentIds or routes repeat, associateBy and associate keep the last entry.
  val descriptors = catalog.agents.associateBy(AgentDescriptorDto::agentId)
  val names = catalog.launchTargets.associate { it.route to it.displayName }
  val targets = mutableListOf<AgentLaunchTarget>()
  // Duplicate routes are skipped, so only the first occurrence of each route can produce a target.
  val seenRoutes = mutableSetOf<AgentLaunchRoute>()
  catalog.launchRoutes().forEach { route ->
    // Only non-terminal routes of enabled agents that declare prompt launch capabilities are spawnable.
    if (!seenRoutes.add(route) ||
      route.interactionSurfaceId == AgentThreadInteractionSurfaces.TERMINAL
    ) {
      return@forEach
    }
    // A route whose agent has no descriptor in the catalog is dropped.
    val descriptor = descriptors[route.agentId] ?: return@forEach
    if (route !in descriptor.promptLaunchCapabilitiesByRoute ||
      !isAgentEnabled(catalog, settings, route.agentId)
    ) {
      return@forEach
    }
    targets += AgentLaunchTarget(
      targetId = route.targetId,
      interactionSurfaceId = route.interactionSurfaceId,
      agentId = route.agentId,
      name = names[route] ?: descriptor.presentation.displayNameFallback,
    )
  }
  return targets
}

/**
 * Targets with a blank or multi-line agentId or name are dropped. Example: two targets whose agent
 * name is the same, with display names "Alpha" and "Beta", each fall back to their display name. A
 * target left with neither a unique agent name nor a usable display name gets no value at all.
 */
internal fun workflowAgentNames(targets: List<AgentLaunchTarget>): List<WorkflowAgentNameValue> {
  val candidates = targets
    .filter { isSingleLineValue(it.agentId) && isSingleLineValue(it.name) }
    .map { workflowAgentName(it.agentId, it.name) to it }
  // Counts only non-null agent names. The destructuring takes the agent name, the first component
  // of each pair.
  val agentNameCounts = candidates.mapNotNull { (agentName) -> agentName }.groupingBy { it }.eachCount()
  val nameCounts = candidates.groupingBy { (_, target) -> target.name.lowercase() }.eachCount()
  return candidates.mapNotNull { (agentName, target) ->
    val value = when {
      // Prefer a unique agent name, otherwise a unique display name that doesn't collide with an agent name.
      agentName != null && agentNameCounts[agentName] == 1 -> agentName
      // Display-name uniqueness is counted case-insensitively, but the clash check against agent
      // names compares the exact string.
      nameCounts[target.name.lowercase()] == 1 && target.name !in agentNameCounts -> target.name
      else -> return@mapNotNull null
    }
    WorkflowAgentNameValue(value, target)
  }
}

internal fun selectWorkflowAgent(
  targets: List<AgentLaunchTarget>,
  name: String,
): com.intellij.air.shared.core.AirResult<AgentLaunchTarget, WorkflowAgentProblem> {
  val matches = matchingWorkflowTargets(targets, name)
  // Exactly one match succeeds. Zero matches report "unavailable" and two or more report
  // "ambiguous", each listing the names workflowAgentNames would accept.
  if (matches.size == 1) return AirResult.Success(matches.single())
  val key = if (matches.isEmpty()) {
    "workflow.run.agent.unavailable"
  } else {
    "workflow.run.agent.ambiguous"
  }
  return AirResult.Failure(
    WorkflowAgentProblem(
      key = WorkflowAgentKey.NAME,
      message = AirWorkflowsBundle.message(key, name),
      validValues = workflowAgentNames(targets).map(WorkflowAgentNameValue::value),
    ),
  )
}

internal fun workflowEffort(value: String?): com.intellij.air.shared.core.AirResult<AgentPromptReasoningEffort, WorkflowAgentProblem> {
  // Null, empty or whitespace-only input means AUTO; any other text must parse to an effort or
  // fail with the list of known ids.
  if (value.isNullOrBlank()) return AirResult.Success(AgentPromptReasoningEffort.AUTO)
  val effort = value.toAgentPromptReasoningEffortOrNull()
  if (effort != null) return AirResult.Success(effort)
  return AirResult.Failure(
    WorkflowAgentProblem(
      key = WorkflowAgentKey.EFFORT,
      message = AirWorkflowsBundle.message(
        "workflow.file.effort.unknown",
        value.trim(),
        WORKFLOW_EFFORT_IDS.joinToString(", "),
      ),
      validValues = WORKFLOW_EFFORT_IDS,
    ),
  )
}

/**
 * If ids repeat, distinctBy keeps the first model with that id.
 */
internal fun AgentLaunchTarget.workflowModelValues(): List<WorkflowModelValue> =
  models
    .filter { model ->
      // Skip identifiers wrapped in whitespace or spanning several lines.
      isSingleLineValue(model.id) &&
        model.id == model.id.trim() &&
        isSingleLineValue(model.label)
    }
    .distinctBy(AgentLaunchTargetModel::id)
    .map { model -> WorkflowModelValue(value = workflowModelValue(this, model), model = model) }

internal fun AgentLaunchTarget.workflowEffortIds(
  model: String?,
): List<String> {
  // A target without a model list accepts every effort id.
  if (models.isEmpty()) return WORKFLOW_EFFORT_IDS
  val selected = if (model == null) {
    // If no model is named and none is marked default, only "auto" is offered.
    models.firstOrNull(AgentLaunchTargetModel::isDefault) ?: return listOf(AUTO_EFFORT_ID)
  } else {
    val resolved = resolveWorkflowModel(this, model)
    if (resolved !is LaunchPreferencesResolution.Resolved) {
      // A model that can't be resolved offers every effort id.
      return WORKFLOW_EFFORT_IDS
    }
    // The entry is found by the id the resolution returned, not by the string the workflow wrote.
    models.first { it.id == resolved.preferences.modelId }
  }
  // Auto is always offered; explicit efforts only when the selected model supports them.
  val supported = selected.reasoningEfforts
    .mapNotNull(String::toAgentPromptReasoningEffortOrNull)
    .toSet()
  // Unrecognized effort strings are dropped by mapNotNull. The result follows enum order, not the
  // model's order. Example: a model listing one recognized effort and one unknown string yields
  // "auto" followed by that effort's id.
  return AgentPromptReasoningEffort.entries
    .filter { it == AgentPromptReasoningEffort.AUTO || it in supported }
    .map(AgentPromptReasoningEffort::workflowEffortId)
}

internal fun AgentLaunchTarget.workflowPreferences(
  agentName: String,
  model: String?,
  effort: AgentPromptReasoningEffort,
  effortValue: String?,
): com.intellij.air.shared.core.AirResult<AgentPromptGenerationPreferences, WorkflowAgentProblem> {
  // Without a model list, a request with no model succeeds with the effort unchecked; naming any
  // model fails.
  if (models.isEmpty()) {
    if (model == null) return AirResult.Success(AgentPromptGenerationPreferences(reasoningEffort = effort))
    return AirResult.Failure(
      WorkflowAgentProblem(
        key = WorkflowAgentKey.MODEL,
        message = AirWorkflowsBundle.message("workflow.file.model.no.list", model, agentName),
      ),
    )
  }

  // When no model is given, a null modelId goes into the preferences.
  val modelId = if (model == null) {
    null
  } else {
    when (val resolved = resolveWorkflowModel(this, model)) {
      is LaunchPreferencesResolution.Resolved -> resolved.preferences.modelId
      is LaunchPreferencesResolution.Refused -> {
        val validValues = workflowModelValues().map(WorkflowModelValue::value).distinct()
        // Ambiguity gets its own message; every other refusal reason is reported as an unavailable
        // model.
        val key = when (resolved.reason) {
          LaunchPreferencesRefusal.MODEL_AMBIGUOUS -> "workflow.file.model.ambiguous"
          LaunchPreferencesRefusal.MODEL_UNAVAILABLE,
          LaunchPreferencesRefusal.INVALID_REASONING_EFFORT,
          LaunchPreferencesRefusal.INVALID_PLAN_REASONING_EFFORT,
          -> "workflow.file.model.unavailable"
        }
        return AirResult.Failure(
          WorkflowAgentProblem(
            key = WorkflowAgentKey.MODEL,
            message = AirWorkflowsBundle.message(key, model, agentName, validValues.joinToString(", ")),
            validValues = validValues,
          ),
        )
      }
    }
  }

  // The model string as written is passed here, so workflowEffortIds resolves it again to find the
  // supported efforts.
  val efforts = workflowEffortIds(model)
  if (effort.workflowEffortId() in efforts) {
    return AirResult.Success(AgentPromptGenerationPreferences(modelId, effort))
  }
  // The message quotes the trimmed text the workflow wrote, or the effort's id if no raw text was
  // supplied.
  val written = effortValue?.trim() ?: effort.workflowEffortId()
  // Names either the written model or the default model's workflow value. If there is neither, the
  // message says no default model exists.
  val selectedModel = model
    ?: models.firstOrNull(AgentLaunchTargetModel::isDefault)?.let { workflowModelValue(this, it) }
  val message = if (selectedModel == null) {
    AirWorkflowsBundle.message("workflow.file.effort.no.default", written, agentName)
  } else {
    AirWorkflowsBundle.message(
      "workflow.file.effort.unsupported",
      written,
      selectedModel,
      agentName,
      efforts.joinToString(", "),
    )
  }
  return AirResult.Failure(
    WorkflowAgentProblem(
      key = WorkflowAgentKey.EFFORT,
      message = message,
      validValues = efforts,
    ),
  )
}

/**
 * Rejects blank strings and any string containing a line feed or carriage return.
 */
private fun isSingleLineValue(value: String): Boolean =
  value.isNotBlank() && '\n' !in value && '\r' !in value

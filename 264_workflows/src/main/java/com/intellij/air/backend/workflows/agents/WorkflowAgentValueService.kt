/*
 * Checks a workflow spawn node's agent name, model and reasoning effort against the launch targets
 * currently supplied, and caches model listings as shared deferred lookups. Every entry point
 * resolves the agent through currentTargets, which also drops cached lookups for targets that are
 * no longer supplied. The blocking callers (models, check, modelValues, effortIds) wait on a
 * shared lookup with cancellation checks, while awaitCheck suspends on it. Both paths run the same
 * private check. Lookups are keyed first by the target with its model list emptied, then by
 * project directory, and are reused while isKept holds for the cached value.
 */
package com.intellij.air.backend.workflows.agents

import com.intellij.air.backend.session.runtime.service.AgentBackendCatalogSnapshots
import com.intellij.air.settings.AgentIdSettingsService
import com.intellij.air.shared.core.AirResult
import com.intellij.air.shared.prompt.AgentLaunchTarget
import com.intellij.air.shared.prompt.AgentLaunchTargetModel
import com.intellij.air.shared.prompt.AgentPromptGenerationPreferences
import com.intellij.air.shared.prompt.AgentPromptReasoningEffort
import com.intellij.air.shared.workflows.WorkflowAgent
import com.intellij.air.shared.workflows.WorkflowAgentKey
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.progress.util.ProgressIndicatorUtilsCore
import com.intellij.openapi.project.Project
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.future.asCompletableFuture

/**
 * Validates spawn-node agent values against the configured launch targets and the workflow
 * reasoning-effort vocabulary.
 *
 * Minimal workflows do not require a configured target. With no targets, only the effort value is
 * checked. Once at least one target exists, target resolution, model lookup and preference
 * validation run and their failures are returned as-is.
 */
@Service(Service.Level.PROJECT)
class WorkflowAgentValueService
/**
 * The injected target supplier and model lookup are what tests can replace; scope runs every
 * lookup, so a lookup runs in this scope rather than in the caller's coroutine.
 */
internal constructor(
    private val scope: CoroutineScope,
    private val targets: () -> List<AgentLaunchTarget>,
    private val lookupModels: suspend (AgentLaunchTarget, Path) -> AirResult<List<AgentLaunchTargetModel>, String>,
) {
    // Targets are rebuilt on every call from the current catalog snapshot and the agent-id
    // settings state, so any change there is seen on the next call; project is not used.
    @Suppress("unused")
    constructor(project: Project, scope: CoroutineScope) : this(
        scope,
        targets = {
            workflowSpawnTargets(AgentBackendCatalogSnapshots.getInstance().snapshot(), service<AgentIdSettingsService>().state)
        },
        lookupModels = { target, projectDirectory ->
            workflowAgentModels(target, projectDirectory)
        },
    )

    // Inner maps are created on demand in lookup; only whole targets are pruned, in
    // currentTargets, so directory entries stay until a target disappears or an entry is replaced.
    private val modelLists =
        ConcurrentHashMap<AgentLaunchTarget, ConcurrentHashMap<Path, Deferred<AirResult<List<AgentLaunchTargetModel>, String>>>>()

    // Goes through currentTargets, so even this query prunes the cache.
    fun hasAgents(): Boolean = currentTargets().isNotEmpty()

    /** The user-facing names of the currently available targets. */
    fun agentNames(): List<WorkflowAgentNameValue> {
        return workflowAgentNames(currentTargets())
    }

    // Name matching and its failure cases belong to selectWorkflowAgent; this only supplies a
    // fresh target list.
    fun agent(name: String): AirResult<AgentLaunchTarget, WorkflowAgentProblem> {
        return selectWorkflowAgent(currentTargets(), name)
    }

    // Blocks on the shared lookup; the listed models are copied into the selected target before
    // conversion, and an unknown agent is reduced to its message text.
    fun modelValues(
        agentName: String,
        projectDirectory: Path,
    ): AirResult<List<WorkflowModelValue>, String> = when (val selectedAgent = agent(agentName)) {
        is AirResult.Success -> when (val lookup = models(selectedAgent.value, projectDirectory)) {
            is AirResult.Success ->
                AirResult.Success(workflowModelValues(selectedAgent.value.copy(models = lookup.value)))
            is AirResult.Failure -> AirResult.Failure(lookup.error)
        }
        is AirResult.Failure -> AirResult.Failure(selectedAgent.error.message)
    }

    // A blank model such as "  " is trimmed to empty and passed as null.
    fun effortIds(agentName: String, model: String?, projectDirectory: Path): List<String> {
        return when (val selectedAgent = agent(agentName)) {
            is AirResult.Success -> when (val lookup = models(selectedAgent.value, projectDirectory)) {
                is AirResult.Success -> workflowEffortIds(
                    selectedAgent.value.copy(models = lookup.value),
                    model?.trim()?.takeIf(String::isNotEmpty),
                )
                // When the models can't be listed, offer the full effort vocabulary.
                is AirResult.Failure -> WORKFLOW_EFFORT_IDS
            }
            // Unknown agent: offer the full effort vocabulary as well.
            is AirResult.Failure -> WORKFLOW_EFFORT_IDS
        }
    }

    /**
     * Editor-only validation for one selected node. This never inspects, fetches, or returns other
     * workflow agents; with no spawn target, only the effort value is checked.
     */
    fun editorCheck(agent: WorkflowAgent, projectDirectory: Path): AirResult<Unit, WorkflowAgentProblem> {
        // With no targets the agent name and model are not checked at all; map { } drops the
        // parsed effort or launch so only success or the problem remains.
        if (!hasAgents()) {
            return workflowEffort(agent.effort).map { }
        }
        return check(agent, projectDirectory).map { }
    }

    // Blocking variant; it may wait for a model lookup on the calling thread.
    fun check(agent: WorkflowAgent, projectDirectory: Path): AirResult<WorkflowAgentLaunch, WorkflowAgentProblem> {
        return check(agent) { target ->
            models(target, projectDirectory)
        }
    }

    suspend fun awaitCheck(
        agent: WorkflowAgent,
        projectDirectory: Path,
    ): AirResult<WorkflowAgentLaunch, WorkflowAgentProblem> {
        // Coroutine cancellation tears down this awaiting waiter only; the shared lookup itself
        // stays in the cache as long as it is kept.
        return check(agent) { target ->
            lookup(target, projectDirectory).await()
        }
    }

    fun models(
        target: AgentLaunchTarget,
        projectDirectory: Path,
    ): AirResult<List<AgentLaunchTargetModel>, String> {
        // Waits for the deferred on the current thread while checking for cancellation, so a
        // cancelled caller stops waiting without cancelling the shared lookup.
        return ProgressIndicatorUtilsCore.awaitWithCheckCanceled(
            lookup(target, projectDirectory).asCompletableFuture(),
        )
    }

    // Inline so the lambda passed by awaitCheck can call the suspending await inside the caller's
    // coroutine. The order is agent first, then effort, then model lookup, and the first failure
    // is returned.
    private inline fun check(
        fields: WorkflowAgent,
        modelList: (AgentLaunchTarget) -> AirResult<List<AgentLaunchTargetModel>, String>,
    ): AirResult<WorkflowAgentLaunch, WorkflowAgentProblem> {
        return when (val selectedAgent = agent(fields.name)) {
            is AirResult.Success -> when (val effort = workflowEffort(fields.effort)) {
                is AirResult.Success -> {
                    val model = fields.model?.trim()?.takeIf(String::isNotEmpty)
                    // No model and AUTO effort means default preferences, so no model list is
                    // fetched at all.
                    if (model == null && effort.value == AgentPromptReasoningEffort.AUTO) {
                        return AirResult.Success(WorkflowAgentLaunch(selectedAgent.value, AgentPromptGenerationPreferences()))
                    }
                    // A lookup failure is attached to the model field when one was given,
                    // otherwise to effort, and is marked as permitting compilation.
                    when (
                        val lookup = modelList(
                            selectedAgent.value,
                        )
                    ) {
                        is AirResult.Success -> when (
                            val preferences =
                                workflowPreferences(selectedAgent.value.copy(models = lookup.value), fields.name, model, effort.value, fields.effort)
                        ) {
                            is AirResult.Success -> AirResult.Success(WorkflowAgentLaunch(selectedAgent.value, preferences.value))
                            is AirResult.Failure -> AirResult.Failure(preferences.error)
                        }
                        is AirResult.Failure -> AirResult.Failure(
                            WorkflowAgentProblem(
                                if (model == null) WorkflowAgentKey.EFFORT else WorkflowAgentKey.MODEL,
                                lookup.error,
                                compilationPermitted = true,
                            ),
                        )
                    }
                }
                is AirResult.Failure -> AirResult.Failure(effort.error)
            }
            is AirResult.Failure -> AirResult.Failure(selectedAgent.error)
        }
    }

    // Keys are compared with models emptied, the same shape lookup stores, so a target listing
    // models [m1] still matches its cached entry.
    private fun currentTargets(): List<AgentLaunchTarget> {
        val current = targets()
        // Retained keys come from this fresh list, so a target missing from it loses all its
        // directory entries here.
        val currentKeys = current.mapTo(HashSet()) { it.copy(models = emptyList()) }
        modelLists.keys.retainAll(currentKeys)
        return current
    }

    private fun lookup(
        target: AgentLaunchTarget,
        projectDirectory: Path,
    ): Deferred<AirResult<List<AgentLaunchTargetModel>, String>> {
        // Cache key without models, so targets differing only in their listed models share one lookup.
        val target = target.copy(models = emptyList())
        // compute is atomic per directory, so concurrent callers for the same target and directory
        // share one Deferred instead of starting duplicate lookups.
        return modelLists
            .computeIfAbsent(target) { ConcurrentHashMap() }
            .compute(projectDirectory) { _, value ->
                if (value != null && value.isKept()) {
                    // A kept value is reused even after it has completed, including a completed
                    // failure.
                    value
                } else {
                    // lookupModels receives the stripped target with an empty model list, not the
                    // caller's copy.
                    scope.async { lookupModels(target, projectDirectory) }
                }
            }!!
    }
}

/*
 * Turns an agent launch target's models into values a workflow can name, and resolves those values
 * back to models. workflowAgentModels maps each lookup outcome to a list of models or to a
 * localized failure message. workflowModelValue builds a value from a model's label and keeps it
 * only when resolveWorkflowModel maps it back to the same model id.
 */
package com.intellij.air.backend.workflows.agents

import com.intellij.air.backend.llm.api.AirLlmBackendProxyProvider
import com.intellij.air.backend.session.runtime.service.LAUNCH_MODELS_LOOKUP_TIMEOUT
import com.intellij.air.backend.session.runtime.service.LaunchPreferencesRefusal
import com.intellij.air.backend.session.runtime.service.LaunchPreferencesResolution
import com.intellij.air.backend.session.runtime.service.LaunchTargetModels
import com.intellij.air.backend.session.runtime.service.lookupLaunchModels
import com.intellij.air.backend.session.runtime.service.resolveGenerationPreferences
import com.intellij.air.shared.core.AirResult
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.llm.AirLlmProxyConfigurationId
import com.intellij.air.shared.prompt.AgentLaunchTarget
import com.intellij.air.shared.prompt.AgentLaunchTargetModel
import com.intellij.air.shared.prompt.AgentPromptGenerationPreferences
import com.intellij.air.shared.workflows.AirWorkflowsBundle
import java.nio.file.Path
import java.util.Locale

public suspend fun workflowAgentModels(
    target: AgentLaunchTarget,
    projectDirectory: Path,
    configurationId: suspend (AgentId) -> AirLlmProxyConfigurationId = {
        AirLlmBackendProxyProvider.getInstance().configurationId(it)
    },
): AirResult<List<AgentLaunchTargetModel>, String> =
    when (val discovered = target.lookupLaunchModels(projectDirectory, configurationId)) {
        is LaunchTargetModels.Listed -> AirResult.Success(discovered.models)
        LaunchTargetModels.Failed ->
            AirResult.Failure(AirWorkflowsBundle.message("workflow.agent.models.failed", target.name))
        LaunchTargetModels.TimedOut ->
            AirResult.Failure(
                AirWorkflowsBundle.message(
                    "workflow.agent.models.timeout",
                    target.name,
                    LAUNCH_MODELS_LOOKUP_TIMEOUT.inWholeSeconds,
                ),
            )
        LaunchTargetModels.Missed ->
            AirResult.Failure(AirWorkflowsBundle.message("workflow.agent.models.miss", target.name))
        is LaunchTargetModels.Blocked ->
            AirResult.Failure(
                AirWorkflowsBundle.message("workflow.agent.models.blocked", target.name, discovered.message),
            )
    }

public fun AgentLaunchTarget.workflowModelValue(model: AgentLaunchTargetModel): String {
    // Ids without a colon are returned unchanged; only ids containing a colon get a value built
    // from the label.
    if (':' !in model.id) return model.id
    // Splits on runs of anything other than letters, digits and dots, then trims dots from each
    // piece, so the label "GPT 4.1 Mini" becomes "gpt-4.1-mini". A label made only of punctuation
    // falls back to the id.
    val value = model.label.lowercase(Locale.ROOT).split(LABEL_WORD_SEPARATOR)
        .map { it.trim('.') }
        .filter { it.isNotEmpty() }
        .joinToString("-")
        .takeIf(String::isNotEmpty)
        ?: return model.id
    // The label value is used only if it resolves back to this exact model, so that reading it
    // back never selects a different model.
    val resolution = resolveWorkflowModel(value)
    return if (resolution is LaunchPreferencesResolution.Resolved && resolution.preferences.modelId == model.id) {
        value
    } else {
        model.id
    }
}

public fun AgentLaunchTarget.resolveWorkflowModel(value: String): LaunchPreferencesResolution {
    val resolution = resolveGenerationPreferences(value, null)
    // Any result other than a model-unavailable refusal is returned as is, including other
    // refusals.
    if (resolution != LaunchPreferencesResolution.Refused(LaunchPreferencesRefusal.MODEL_UNAVAILABLE)) {
        return resolution
    }
    // Fall back to matching the value against model labels, optionally prefixed with the agent id words.
    val words = value.modelWords()
    // Dots also split words here, so "gpt-4.1-mini" gives [gpt, 4, 1, mini]. It matches a label's
    // words on their own or the same words preceded by the agent id's words.
    val prefixedWords = agentId.modelWords()
    val matches = models.filter { model ->
        val labelWords = model.label.modelWords()
        // Labels with no words are skipped, so an empty value matches nothing.
        labelWords.isNotEmpty() && (words == labelWords || words == prefixedWords + labelWords)
    }
    // With no match, the original unavailable refusal is kept. With several matches, the value is
    // refused as ambiguous rather than resolved to one of them.
    return when (matches.size) {
        0 -> resolution
        1 -> LaunchPreferencesResolution.Resolved(AgentPromptGenerationPreferences(modelId = matches.single().id))
        else -> LaunchPreferencesResolution.Refused(LaunchPreferencesRefusal.MODEL_AMBIGUOUS)
    }
}

private fun String.modelWords(): List<String> =
    lowercase(Locale.ROOT).split(MODEL_WORD_SEPARATOR).filter(String::isNotEmpty)

private val LABEL_WORD_SEPARATOR = Regex("[^\\p{L}\\p{N}.]+")
private val MODEL_WORD_SEPARATOR = Regex("[^\\p{L}\\p{N}]+")

/*
 * Builds the Codex side of agent thread launch: the app-server delivery plan for the first prompt,
 * a settings preselection taken from the resolved Codex config, the three session mode choices,
 * and the "-c" config arguments that carry reasoning effort. Reasoning efforts become Codex
 * strings through codexConfigValue, which throws when there is no explicit id, so the plan and
 * thread resolvers return early on AUTO before calling it. Plan mode effort falls back to the
 * thread effort when no separate plan effort is set.
 */
package com.intellij.air.backend.codex.threads

import com.intellij.air.backend.codex.common.CodexResolvedConfig
import com.intellij.air.backend.prompt.api.AgentInitialMessagePlan
import com.intellij.air.backend.session.launch.AgentThreadGenerationArgsInsertion
import com.intellij.air.backend.session.launch.AgentThreadGenerationArgsSpec
import com.intellij.air.shared.core.thread.AgentModeKind
import com.intellij.air.shared.prompt.AgentInitialMessageDispatchAction
import com.intellij.air.shared.prompt.AgentInitialMessageDispatchStep
import com.intellij.air.shared.prompt.AgentInitialPromptDeliveryChannel
import com.intellij.air.shared.prompt.AgentInitialPromptDeliveryPlan
import com.intellij.air.shared.prompt.AgentInitialPromptDeliveryStatus
import com.intellij.air.shared.prompt.AgentInitialPromptRecord
import com.intellij.air.shared.prompt.AgentPromptReasoningEffort
import com.intellij.air.shared.prompt.AgentTerminalPromptDispatch
import com.intellij.air.shared.prompt.explicitReasoningIdOrNull
import com.intellij.air.shared.prompt.toAgentPromptReasoningEffortOrNull
import com.intellij.air.shared.session.AgentGenerationSettingsChoices
import com.intellij.air.shared.session.AgentGenerationSettingsPreselection
import com.intellij.air.shared.session.AgentPromptSessionModeChoice
import com.intellij.air.shared.session.AgentThreadLaunchSettingsDto
import com.intellij.openapi.diagnostic.logger
import java.util.UUID
import org.jetbrains.annotations.ApiStatus

/**
 * A null, empty or whitespace-only user message yields EMPTY. Otherwise the trimmed text becomes
 * one PROVIDER dispatch step, and the record is marked PENDING on the app-server channel with a
 * fresh random replay entry id.
 */
internal fun buildAppServerInitialMessageDispatchPlan(initialMessagePlan: AgentInitialMessagePlan): AgentInitialPromptDeliveryPlan {
  val userMessage = initialMessagePlan.userMessage?.trim()?.takeIf { it.isNotEmpty() }
                    ?: return AgentInitialPromptDeliveryPlan.EMPTY

  return AgentInitialPromptDeliveryPlan(
    record = AgentInitialPromptRecord(
      userMessage = userMessage,
      displayMessage = initialMessagePlan.displayMessage,
      runMode = initialMessagePlan.mode,
      replayEntryId = UUID.randomUUID().toString(),
      status = AgentInitialPromptDeliveryStatus.PENDING,
      deliveryChannel = AgentInitialPromptDeliveryChannel.APP_SERVER,
      deliveryPaths = initialMessagePlan.deliveryPaths,
    ),
    terminalDispatch = AgentTerminalPromptDispatch(
      steps = listOf(
        AgentInitialMessageDispatchStep(
          text = userMessage,
          timeoutPolicy = initialMessagePlan.timeoutPolicy,
          action = AgentInitialMessageDispatchAction.PROVIDER,
        ),
      ),
    ).normalized(),
  )
}

/**
 * Returns null when the config is empty, when the catalog has no models, or when the resulting
 * preselection is empty.
 */
internal fun CodexResolvedConfig.toPreselection(choices: AgentGenerationSettingsChoices): AgentGenerationSettingsPreselection? {
  if (isEmpty || choices.models.isEmpty()) return null
  val effort = toPromptReasoningEffort(modelReasoningEffort)
  // Only a model that the catalog publishes is preselected.
  val configuredModelId = model?.takeIf { id -> choices.models.any { it.id == id } }
  if (configuredModelId == null && model != null) {
    LOG.debug("Codex configures model '$model', which its own catalog does not publish; no default model is named")
  }
  // The configured effort is attached only to models that list it as supported. For example,
  // effort E with models a (supports E) and b (does not) gives {a: E}. With no configured effort,
  // the map is empty.
  val configuredEffortByModel = effort
    ?.let { configured ->
      choices.models
        .asSequence()
        .filter { configured in it.supportedReasoningEfforts }
        .associate { it.id to configured }
    }
    ?: emptyMap()
  // The plan effort is preselected as is, without checking which models support it.
  val planEffort = toPromptReasoningEffort(planModeReasoningEffort)
  return AgentGenerationSettingsPreselection(
    initialModelId = configuredModelId,
    initialReasoningEffort = configuredEffortByModel,
    initialPlanReasoningEffort = planEffort,
  ).takeIf { !it.isEmpty }
}

/**
 * Each mode id maps to one AgentModeKind, in order from most restricted to unrestricted.
 */
val CODEX_SESSION_MODES: List<AgentPromptSessionModeChoice> = listOf(
  AgentPromptSessionModeChoice(
    id = CODEX_ASK_FOR_APPROVAL_MODE_ID,
    label = "Ask for approval",
    description = "Always ask to edit external files and use the internet",
    kind = AgentModeKind.STANDARD,
  ),
  AgentPromptSessionModeChoice(
    id = CODEX_APPROVE_FOR_ME_MODE_ID,
    label = "Approve for me",
    description = "Only ask for actions detected as potentially unsafe",
    kind = AgentModeKind.AUTO_REVIEW,
  ),
  AgentPromptSessionModeChoice(
    id = CODEX_FULL_ACCESS_MODE_ID,
    label = "Full access",
    description = "Unrestricted access to the internet and any file on your computer",
    kind = AgentModeKind.FULL_ACCESS,
  ),
)

/**
 * Throws IllegalArgumentException when the effort has no explicit id, as for the automatic effort.
 */
private fun AgentPromptReasoningEffort.codexConfigValue(): String {
  return requireNotNull(explicitReasoningIdOrNull()) {
    "Codex cannot encode the automatic reasoning effort as an explicit value"
  }
}

internal fun buildCodexPlanModeArgs(
  settings: AgentThreadLaunchSettingsDto,
  planMode: Boolean,
): List<String> {
  // A missing plan effort falls back to the thread's reasoning effort.
  val planEffort = settings.generationPreferences.let { generation ->
    generation.planReasoningEffort ?: generation.reasoningEffort
  }
  // Outside plan mode, or with AUTO, no flag is emitted, so Codex keeps its own default.
  if (!planMode || planEffort == AgentPromptReasoningEffort.AUTO) {
    return emptyList()
  }
  // For an effort whose explicit id is v, this yields ["-c", "plan_mode_reasoning_effort=\"v\""].
  return listOf("-c", "plan_mode_reasoning_effort=\"${planEffort.codexConfigValue()}\"")
}

/**
 * Uses the same fallback as buildCodexPlanModeArgs but ignores whether plan mode is on. It returns
 * the bare value, or null for AUTO.
 */
internal fun resolvePlanReasoningEffort(settings: AgentThreadLaunchSettingsDto): String? {
  val planEffort = settings.generationPreferences.let { generation ->
    generation.planReasoningEffort ?: generation.reasoningEffort
  }

  if (planEffort == AgentPromptReasoningEffort.AUTO) return null
  return planEffort.codexConfigValue()
}

/**
 * Uses only the thread effort, with no plan fallback; AUTO yields null.
 */
internal fun resolveThreadReasoningEffort(settings: AgentThreadLaunchSettingsDto): String? {
  val effort = settings.generationPreferences.reasoningEffort
  if (effort == AgentPromptReasoningEffort.AUTO) return null
  return effort.codexConfigValue()
}

/**
 * Maps a Codex config value to an explicit reasoning effort; unknown values and AUTO yield null.
 */
@ApiStatus.Internal
fun toPromptReasoningEffort(value: String?): AgentPromptReasoningEffort? =
  value
    .toAgentPromptReasoningEffortOrNull()
    ?.takeIf { it != AgentPromptReasoningEffort.AUTO }

const val CODEX_ASK_FOR_APPROVAL_MODE_ID = "read-only"
const val CODEX_APPROVE_FOR_ME_MODE_ID = "agent"
const val CODEX_FULL_ACCESS_MODE_ID = "agent-full-access"

/**
 * The model is passed as "--model <id>" and the effort as "-c model_reasoning_effort=\"<id>\"".
 * AUTO is not filtered here, so formatEffort throws if it receives it.
 */
internal val CODEX_GENERATION_ARGS_SPEC = AgentThreadGenerationArgsSpec(
  modelArg = "--model",
  effortArg = "-c",
  formatEffort = { "model_reasoning_effort=\"${it.codexConfigValue()}\"" },
  // Generation args are inserted before the "--" boundary.
  optionTerminators = setOf("--"),
  insertion = AgentThreadGenerationArgsInsertion.INSERT_BEFORE_BOUNDARY,
)

/**
 * Shared within the module; here it logs when the configured model is missing from the catalog.
 */
internal val LOG = logger<CodexPromptLaunchSupport>()

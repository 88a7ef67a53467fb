/*
 * Defines the event fields that agent setup statistics attach to their events. Apart from the
 * agent id, which comes from AirAgentStatistics, each function builds its field through
 * EventFields with a fixed key and, for most, a description. Enum fields admit only the constant
 * names of their enum class, while context_size admits only its inline regex, so "128k" or "2m"
 * pass but "12345k" or "128K" fail. Because the keys and constant names form the recorded event
 * data, renaming either changes what is logged.
 */
package com.intellij.air.shared.core.statistics

import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.internal.statistic.eventLog.events.EnumEventField
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.StringEventField

import org.jetbrains.annotations.ApiStatus

/**
 * Event fields used by agent setup statistics.
 */
@ApiStatus.Internal
object AirAgentSetupFusFields {
  /**
   * Delegates to AirAgentStatistics, so setup events use the same agent id field definition that
   * class returns.
   */
  fun agentIdField(): StringEventField = AirAgentStatistics.agentIdField()
  /**
   * Takes its allowed values from AgentThreadLaunchMode, so adding or renaming a constant there
   * changes what launch_mode accepts.
   */
  fun launchModeField(): EnumEventField<AgentThreadLaunchMode> =
    EventFields.Enum("launch_mode", AgentThreadLaunchMode::class.java)
  fun sessionModeKindField(): EnumEventField<AgentTelemetrySessionModeKind> =
    EventFields.Enum(
      "session_mode_kind",
      AgentTelemetrySessionModeKind::class.java,
      "Access level of the live session, or UNKNOWN when the agent declares no kind for its mode",
    )

  /**
   * Value checking is left to EventFields.LLMModelField here rather than to an enum or regex.
   */
  fun modelField(): StringEventField = EventFields.LLMModelField(
    "model",
    "Model the run uses, or unknown when the vocabulary does not know it",
  )

  /**
   * Context size as up to four digits with a "k" or "m" suffix, or "unknown".
   */
  fun contextSizeField(): StringEventField = EventFields.StringValidatedByInlineRegexp(
    "context_size",
    """[0-9]{1,4}[km]|unknown""",
  )

  fun modelSelectionField(): EnumEventField<AgentTelemetryModelSelection> =
    EventFields.Enum(
      "model_selection",
      AgentTelemetryModelSelection::class.java,
      "AGENT_DEFAULT when the model is the one the agent preselected, or UNKNOWN when Air holds no preselection",
    )

  /**
   * Shares AgentTelemetryReasoningEffort with plan_reasoning_effort, so both keys accept exactly
   * the same constants.
   */
  fun reasoningEffortField(): EnumEventField<AgentTelemetryReasoningEffort> =
    EventFields.Enum(
      "reasoning_effort",
      AgentTelemetryReasoningEffort::class.java,
      "Reasoning effort of the turn, or UNKNOWN when the provider advertises no reasoning option",
    )

  /**
   * Same enum as reasoning_effort but a separate key, so one event can carry both the turn effort
   * and the Plan mode effort.
   */
  fun planReasoningEffortField(): EnumEventField<AgentTelemetryReasoningEffort> =
    EventFields.Enum(
      "plan_reasoning_effort",
      AgentTelemetryReasoningEffort::class.java,
      "Reasoning effort that Plan mode of the session uses",
    )

  fun runModeField(): EnumEventField<AgentTelemetryRunMode> =
    EventFields.Enum(
      "run_mode",
      AgentTelemetryRunMode::class.java,
      "LOCAL_WORKSPACE on this machine in an existing workspace, GIT_WORKTREE on this machine in a new Air worktree, CLOUD in the cloud, UNKNOWN when the selector shows no mode",
    )

  fun fastModeField(): EnumEventField<AgentTelemetryFastMode> =
    EventFields.Enum(
      "fast_mode",
      AgentTelemetryFastMode::class.java,
      "Whether fast mode ran the turn, or UNSUPPORTED when the session advertises no such option",
    )

  /**
   * AgentTelemetryEcoMode declares ON, OFF and UNSUPPORTED, so eco_mode accepts exactly those
   * three names.
   */
  fun ecoModeField(): EnumEventField<AgentTelemetryEcoMode> =
    EventFields.Enum(
      "eco_mode",
      AgentTelemetryEcoMode::class.java,
      "Whether Eco ran the turn, or UNSUPPORTED when the session has no Eco",
    )

  fun aiSourceField(): EnumEventField<AgentTelemetryAiSource> = EventFields.Enum(
    "ai_source",
    AgentTelemetryAiSource::class.java,
    "Which authorization served the turn, or OTHER when Air cannot name the source",
  )

  fun jetBrainsAiLicenseField(): EnumEventField<AgentTelemetryJetBrainsAiLicense> =
    EventFields.Enum(
      "jetbrains_ai_license",
      AgentTelemetryJetBrainsAiLicense::class.java,
      "JetBrains AI license tier of the access that serves the work, or UNKNOWN when Air cannot name the tier",
    )

  fun apiKeyProviderField(): EnumEventField<AgentTelemetryApiKeyProvider> =
    EventFields.Enum(
      "api_key_provider",
      AgentTelemetryApiKeyProvider::class.java,
      "Provider of the API key that served the turn, or OTHER for a provider without a declared value",
    )
}

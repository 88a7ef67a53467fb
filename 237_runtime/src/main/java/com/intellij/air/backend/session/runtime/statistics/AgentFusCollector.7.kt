/*
 * Turns one AgentLifecycleTelemetryEvent into lists of statistics event pairs, with one private
 * builder for each aspect of the event. The turn, cost, tokens, file-work and turn-dimension
 * builders each read one nullable section of the event and return an empty list when that section
 * is null, so their results can be joined without null checks. Every field definition is created
 * once in this object and shared by all builders; the turn configuration fields come from a single
 * AirTurnConfigurationFusFields instance. The two terminal builders share their result, failure
 * and duration pairs through addOutcomePairs.
 */
package com.intellij.air.backend.session.runtime.statistics

import com.intellij.air.shared.core.statistics.AgentInstallLocation
import com.intellij.air.shared.core.statistics.AgentInstallTrigger
import com.intellij.air.shared.core.statistics.AgentTelemetryAgentCategory
import com.intellij.air.shared.core.statistics.AgentTelemetryApiKeyProvider
import com.intellij.air.shared.core.statistics.AgentTelemetryJetBrainsAiLicense
import com.intellij.air.shared.core.statistics.AgentTelemetryResult
import com.intellij.air.shared.core.statistics.AgentTelemetrySignalSource
import com.intellij.air.shared.core.statistics.AgentTurnAiSource
import com.intellij.air.shared.core.statistics.AirTurnConfigurationFusFields
import com.intellij.air.shared.core.statistics.canBeBilledByJetBrains
import com.intellij.air.shared.core.thread.AgentThreadCostKind
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.session.AgentInteractionSurfaceKind
import com.intellij.internal.statistic.eventLog.agents.AgentTelemetryFusValues
import com.intellij.internal.statistic.eventLog.events.BooleanEventField
import com.intellij.internal.statistic.eventLog.events.DoubleEventField
import com.intellij.internal.statistic.eventLog.events.EnumEventField
import com.intellij.internal.statistic.eventLog.events.EventField
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.EventPair
import com.intellij.internal.statistic.eventLog.events.LongEventField
import com.intellij.internal.statistic.eventLog.events.RoundedIntEventField
import com.intellij.internal.statistic.eventLog.events.StringEventField
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector

// Builds the lists of statistics event pairs for turn dimensions, costs, tokens, file work,
// installation, terminal outcomes and connection kinds.
object AgentFusCollector : CounterUsagesCollector() {

  /**
   * The agent id is validated by the BackendAgentIdValidationRule class, while the other
   * custom-validated string fields below name their rule by a string id.
   */
  private val agentIdField: StringEventField = EventFields.StringValidatedByCustomRule("agent_id", BackendAgentIdValidationRule::class.java)
  private val launchModeField: EnumEventField<AgentThreadLaunchMode> = EventFields.Enum<AgentThreadLaunchMode>("launch_mode")
  private val resultField: EnumEventField<AgentTelemetryResult> = EventFields.Enum<AgentTelemetryResult>("result")
  /**
   * Model names and context sizes go through the rules with ids agent_model and
   * agent_context_size; context size is normalized before it reaches this field.
   */
  private val modelField: StringEventField = EventFields.StringValidatedByCustomRule("model", "agent_model")
  private val contextSizeField: StringEventField = EventFields.StringValidatedByCustomRule("context_size", "agent_context_size")
  private val interactionSurfaceField: EnumEventField<AgentInteractionSurfaceKind> = EventFields.Enum<AgentInteractionSurfaceKind>("interaction_surface")
  private val signalSourceField: EnumEventField<AgentTelemetrySignalSource> = EventFields.Enum<AgentTelemetrySignalSource>("signal_source")
  private val originClientField: EnumEventField<AgentTelemetryOriginClient> = EventFields.Enum<AgentTelemetryOriginClient>("origin_client")
  private val agentField: EnumEventField<AgentTelemetryAgentCategory> = EventFields.Enum<AgentTelemetryAgentCategory>("agent")
  /**
   * The file and line counts use RoundedInt fields, so the platform coarsens them instead of
   * sending the exact numbers.
   */
  private val filesCreatedField: RoundedIntEventField = EventFields.RoundedInt("files_created")
  private val filesModifiedField: RoundedIntEventField = EventFields.RoundedInt("files_modified")
  private val filesDeletedField: RoundedIntEventField = EventFields.RoundedInt("files_deleted")
  private val linesAddedField: RoundedIntEventField = EventFields.RoundedInt("lines_added")
  private val linesRemovedField: RoundedIntEventField = EventFields.RoundedInt("lines_removed")
  private val linesChangedField: RoundedIntEventField = EventFields.RoundedInt("lines_changed")
  private val linesKindField: EnumEventField<AgentTurnLinesKind> = EventFields.Enum<AgentTurnLinesKind>("lines_kind")
  /**
   * Cost is sent as a Double; turnCostPairs rounds it only when canBeBilledByJetBrains holds and
   * passes it through unchanged otherwise.
   */
  private val costUsdField: DoubleEventField = EventFields.Double("cost_usd")
  private val costKindField: EnumEventField<AgentThreadCostKind> = EventFields.Enum<AgentThreadCostKind>("cost_kind")
  private val operationField: EnumEventField<AgentLifecycleOperation> = EventFields.Enum<AgentLifecycleOperation>("operation")
  private val isCloudField: BooleanEventField = EventFields.Boolean("is_cloud")
  private val connectionKindField: EnumEventField<AgentConnectionKind> = EventFields.Enum<AgentConnectionKind>("connection_kind")
  private val installKindField: EnumEventField<AgentInstallKind> = EventFields.Enum<AgentInstallKind>("install_kind")
  private val installLocationField: EnumEventField<AgentInstallLocation> = EventFields.Enum<AgentInstallLocation>("install_location")
  private val installTriggerField: EnumEventField<AgentInstallTrigger> = EventFields.Enum<AgentInstallTrigger>("install_trigger")
  private val acceptsTermsField: BooleanEventField = EventFields.Boolean("accepts_terms")
  private val failureReasonField: EnumEventField<AgentLifecycleFailureReason> = EventFields.Enum<AgentLifecycleFailureReason>("failure_reason")
  /**
   * duration_ms is filled by addOutcomePairs and so appears in both terminal builders, while
   * duration_from_previous_ms is added only by terminalPairs.
   */
  private val durationField: LongEventField = EventFields.Long("duration_ms")
  private val durationFromPreviousField: LongEventField = EventFields.Long("duration_from_previous_ms")
  /**
   * Session and turn ids are reported from their raw values and checked by the agent_session_id
   * and agent_turn_id rules.
   */
  private val agentSessionIdField: EventField<String> = EventFields.StringValidatedByCustomRule("agent_session_id", "agent_session_id")
  private val turnIdField: EventField<String> = EventFields.StringValidatedByCustomRule("turn_id", "agent_turn_id")
  /**
   * Supplies the session mode, model selection, reasoning effort, fast mode, eco mode and AI
   * source fields used by turnDimensionPairs and addAiSourcePairs.
   */
  private val turnConfiguration: AirTurnConfigurationFusFields = AirTurnConfigurationFusFields()
  private val jetBrainsAiLicenseField: EnumEventField<AgentTelemetryJetBrainsAiLicense> = EventFields.Enum<AgentTelemetryJetBrainsAiLicense>("jetbrains_ai_license")
  private val apiKeyProviderField: EnumEventField<AgentTelemetryApiKeyProvider> = EventFields.Enum<AgentTelemetryApiKeyProvider>("api_key_provider")
  private val tokenAttributionField: EnumEventField<AgentTokenAttribution> = EventFields.Enum<AgentTokenAttribution>("token_attribution")
  private val inputTokensField: LongEventField = EventFields.Long("input_tokens")
  private val outputTokensField: LongEventField = EventFields.Long("output_tokens")
  private val cacheReadTokensField: LongEventField = EventFields.Long("cache_read_tokens")
  private val cacheWriteTokensField: LongEventField = EventFields.Long("cache_write_tokens")
  private val reasoningTokensField: LongEventField = EventFields.Long("reasoning_tokens")

  /**
   * Returns an empty list when the event has no turn. Otherwise the agent id, session id, turn id,
   * interaction surface, signal source and context size are always added, and every other
   * dimension is added only when it is non-null.
   */
  private fun turnDimensionPairs(event: AgentLifecycleTelemetryEvent): List<EventPair<*>> = buildList {
    val turn = event.turn ?: return@buildList
    add(agentIdField.with(turn.reportableAgentId))
    turn.launchMode?.let { add(launchModeField.with(it)) }
    add(agentSessionIdField.with(turn.agentSessionId.raw))
    add(turnIdField.with(turn.turnId.raw))
    add(interactionSurfaceField.with(turn.interactionSurface))
    add(signalSourceField.with(turn.signalSource))
    turn.originClient?.let { add(originClientField.with(it)) }
    turn.sessionModeKind?.let { add(turnConfiguration.sessionModeKind.with(it)) }
    turn.model?.let { add(modelField.with(it)) }
    // Unlike the neighbouring optional fields, this pair is added unconditionally after the value
    // passes through AgentTelemetryFusValues.normalizeContextSize.
    add(contextSizeField.with(AgentTelemetryFusValues.normalizeContextSize(turn.contextSize)))
    turn.modelSelection?.let { add(turnConfiguration.modelSelection.with(it)) }
    turn.reasoningEffort?.let { add(turnConfiguration.reasoningEffort.with(it)) }
    turn.fastMode?.let { add(turnConfiguration.fastMode.with(it)) }
    turn.ecoMode?.let { add(turnConfiguration.ecoMode.with(it)) }
    // An AI source adds one or two pairs, depending on its subtype.
    turn.aiSource?.let { addAiSourcePairs(it) }
  }

  /**
   * Always adds the source's telemetry value. A JetBrainsAi source also adds its license, a
   * CustomApiKey source also adds its provider, and AgentLogin and Other add nothing further.
   */
  private fun MutableList<EventPair<*>>.addAiSourcePairs(aiSource: AgentTurnAiSource) {
    add(turnConfiguration.aiSource.with(aiSource.telemetryValue))
    when (aiSource) {
      is AgentTurnAiSource.JetBrainsAi -> add(jetBrainsAiLicenseField.with(aiSource.license))
      is AgentTurnAiSource.CustomApiKey -> add(apiKeyProviderField.with(aiSource.provider))
      AgentTurnAiSource.AgentLogin, AgentTurnAiSource.Other -> Unit
    }
  }

  /**
   * Returns an empty list when the event has no cost. The AI source value is null when either the
   * turn or its aiSource is missing, and that null is still passed to the billing check together
   * with event.agent.
   */
  private fun turnCostPairs(event: AgentLifecycleTelemetryEvent): List<EventPair<*>> = buildList {
    val cost = event.cost ?: return@buildList
    val turnAiSource = event.turn?.aiSource?.telemetryValue
    // When the cost can be billed by JetBrains, the amount is passed through
    // roundToSignificantDigits with 3 digits; otherwise the exact amount is reported.
    val costUsd = if (canBeBilledByJetBrains(turnAiSource, event.agent)) {
      roundToSignificantDigits(cost.amountUsd, 3)
    }
    else {
      cost.amountUsd
    }
    add(costUsdField.with(costUsd))
    add(costKindField.with(cost.kind))
  }

  /**
   * Either all six token pairs, attribution included, are added or none are, depending only on
   * whether the event carries tokens.
   */
  private fun turnTokenPairs(event: AgentLifecycleTelemetryEvent): List<EventPair<*>> = buildList {
    val tokens = event.tokens ?: return@buildList
    add(inputTokensField.with(tokens.inputTokens))
    add(outputTokensField.with(tokens.outputTokens))
    add(cacheReadTokensField.with(tokens.cacheReadTokens))
    add(cacheWriteTokensField.with(tokens.cacheWriteTokens))
    add(reasoningTokensField.with(tokens.reasoningTokens))
    add(tokenAttributionField.with(tokens.attribution))
  }

  /**
   * Either all seven file-work pairs are added or none are. The counts land in RoundedInt fields,
   * and linesKind is sent as an enum beside them.
   */
  private fun turnFileWorkPairs(event: AgentLifecycleTelemetryEvent): List<EventPair<*>> = buildList {
    val fileWork = event.fileWork ?: return@buildList
    add(filesCreatedField.with(fileWork.filesCreated))
    add(filesModifiedField.with(fileWork.filesModified))
    add(filesDeletedField.with(fileWork.filesDeleted))
    add(linesAddedField.with(fileWork.linesAdded))
    add(linesRemovedField.with(fileWork.linesRemoved))
    add(linesChangedField.with(fileWork.linesChanged))
    add(linesKindField.with(fileWork.linesKind))
  }

  /**
   * The operation is always added, so this list is never empty even when the event has no agent or
   * install data.
   */
  private fun installStartPairs(event: AgentLifecycleTelemetryEvent): List<EventPair<*>> = buildList {
    add(operationField.with(event.operation))
    event.agent?.let { add(agentField.with(it)) }
    event.install?.let { install ->
      add(installKindField.with(install.kind))
      // Install location is optional, while trigger and accepts-terms are always sent once an
      // install section exists.
      install.cause.location?.let { add(installLocationField.with(it)) }
      add(installTriggerField.with(install.cause.trigger))
      add(acceptsTermsField.with(install.cause.acceptsTerms))
    }
  }

  /**
   * Outcome pairs come first and the duration since the previous step follows, only when
   * durationFromPreviousMs is set.
   */
  private fun terminalPairs(event: AgentLifecycleTelemetryEvent): List<EventPair<*>> = buildList {
    addOutcomePairs(event)
    event.durationFromPreviousMs?.let { add(durationFromPreviousField.with(it)) }
  }

  /**
   * Each of result, failure reason and duration is added only when non-null. A successful event
   * without a failure reason therefore carries at most a result and a duration.
   */
  private fun MutableList<EventPair<*>>.addOutcomePairs(event: AgentLifecycleTelemetryEvent) {
    event.result?.let { add(resultField.with(it)) }
    event.failureReason?.let { add(failureReasonField.with(it)) }
    event.durationMs?.let { add(durationField.with(it)) }
  }

  /**
   * is_cloud is always added, so this list is never empty. Agent and connection kind are added
   * when present, followed by the shared outcome pairs, without duration_from_previous_ms.
   */
  private fun connectionKindTerminalPairs(event: AgentLifecycleTelemetryEvent): List<EventPair<*>> = buildList {
    add(isCloudField.with(event.isCloud))
    event.agent?.let { add(agentField.with(it)) }
    event.connectionKind?.let { add(connectionKindField.with(it)) }
    addOutcomePairs(event)
  }

}

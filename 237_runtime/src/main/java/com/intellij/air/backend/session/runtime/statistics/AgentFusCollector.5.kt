/*
 * Declares usage-statistics fields and registers vararg events on the collector's `group`. It also
 * defines private functions that turn typed telemetry events into logged events. Each log function
 * builds a list of field/value pairs from one event object and logs it on the matching registered
 * event. Optional values are added only when non-null, so one event id can be recorded with fewer
 * fields. Field objects such as session id, entry point and agent id are defined once and shared
 * by many event schemas. Object properties initialize in textual order, so each field is declared
 * above the registrations that list it.
 */
package com.intellij.air.backend.session.runtime.statistics

import com.intellij.air.shared.core.AgentDownloadConsentDocumentKind
import com.intellij.air.shared.core.statistics.AgentConsentLocation
import com.intellij.air.shared.core.statistics.AgentConsentOutcome
import com.intellij.air.shared.core.statistics.AgentPromptSurface
import com.intellij.air.shared.core.statistics.AgentTelemetryCloudOnboardingMessageType
import com.intellij.air.shared.core.statistics.AgentTelemetryCloudOnboardingPlacement
import com.intellij.air.shared.core.statistics.AgentTelemetryReasoningEffort
import com.intellij.air.shared.core.statistics.AgentTelemetryRunMode
import com.intellij.air.shared.core.statistics.AgentTelemetrySignalSource
import com.intellij.air.shared.core.statistics.AgentTelemetryTermsAcceptance
import com.intellij.air.shared.core.statistics.AgentTelemetryVcsProvider
import com.intellij.air.shared.core.statistics.AirAgentStatistics
import com.intellij.air.shared.core.statistics.AirTurnConfigurationFusFields
import com.intellij.air.shared.session.AgentComposerSkippedReason
import com.intellij.air.shared.session.AgentConsentReportAction
import com.intellij.air.shared.session.AgentInteractionSurfaceKind
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.internal.statistic.eventLog.events.EventField
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.EventPair
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector
import com.intellij.openapi.diagnostic.Logger

/**
 * Turns agent telemetry events into usage-statistics events: tool context, thread start,
 * composer opening, run mode selection, consent, cloud onboarding, task completion and
 * chained sessions.
 */
object AgentFusCollector : CounterUsagesCollector() {
  /**
   * The only use is reporting an unrecognized chained-session event id in
   * `logChainedSessionEvent`.
   */
  private val LOG = Logger.getInstance(AgentFusCollector::class.java)

  /**
   * Identifier fields send the wrapper's `raw` string, checked against the regexp rule referenced
   * as "hash".
   */
  private val toolCallIdField: EventField<String?> =
    EventFields.StringValidatedByRegexpReference("tool_call_id", "hash")

  /**
   * Every event registered here carries this field except the two chained-session events.
   */
  private val agentSessionIdField: EventField<String?> =
    EventFields.StringValidatedByRegexpReference("agent_session_id", "hash")

  private val turnIdField: EventField<String?> =
    EventFields.StringValidatedByRegexpReference("turn_id", "hash")

  private val isCloudField = EventFields.Boolean("is_cloud")

  /**
   * Each constant is recorded by its `telemetryValue` rather than by its enum name.
   */
  private val entryPointField =
    EventFields.Enum("entry_point", AgentEntryPoint::class.java) { it.telemetryValue }

  private val agentIdField =
    EventFields.StringValidatedByRegexpReference("agent_id", "agent_id")

  private val modelField =
    EventFields.StringValidatedByRegexpReference("model", "model")

  private val targetKindField =
    EventFields.Enum("target_kind", AgentTargetKind::class.java) { it.telemetryValue }

  private val chainedSessionResultField =
    EventFields.Enum("result", AgentChainedSessionActivationResult::class.java) { it.telemetryValue }

  private val taskDoneOutcomeField =
    EventFields.Enum("task_done_outcome", AgentTaskDoneOutcome::class.java) { it.telemetryValue }

  /**
   * Unlike most enum fields here, this one has no transform, so the library's default
   * representation of the constant is recorded.
   */
  private val interactionSurfaceField =
    EventFields.Enum("interaction_surface", AgentInteractionSurfaceKind::class.java)

  private val signalSourceField =
    EventFields.Enum("signal_source", AgentTelemetrySignalSource::class.java)

  private val composerSkippedReasonField =
    EventFields.Enum("composer_skipped_reason", AgentComposerSkippedReason::class.java)

  /**
   * The count is rounded by the field type before it is recorded, so exact predecessor numbers are
   * not sent.
   */
  private val predecessorCountField =
    EventFields.RoundedInt("predecessor_count")

  /**
   * Built on the same group; it supplies the session mode kind and reasoning effort fields that
   * `threadComposerOpened` lists and `addNewSessionSetupPairs` fills.
   */
  private val turnConfiguration = AirTurnConfigurationFusFields(group)

  private val planReasoningEffortField =
    EventFields.Enum("plan_reasoning_effort", AgentTelemetryReasoningEffort::class.java) { it.telemetryValue }

  private val runModeField =
    EventFields.Enum("run_mode", AgentTelemetryRunMode::class.java) { it.telemetryValue }

  private val promptSurfaceField =
    EventFields.Enum("prompt_surface", AgentPromptSurface::class.java) { it.telemetryValue }

  /**
   * Filled by `logThreadStartRequestedEvent`, where only entry point and composer-skipped reason
   * are always present.
   */
  private val threadStartRequested = group.registerVarargEvent(
    "thread_start_requested",
    "Emitted when fresh thread startup resolves the composer/session setup decision.",
    promptSurfaceField,
    entryPointField,
    composerSkippedReasonField,
    agentIdField,
    interactionSurfaceField,
    agentSessionIdField,
  )

  private val tosAcceptedField =
    EventFields.Enum("tos_accepted", AgentTelemetryTermsAcceptance::class.java) { it.telemetryValue }

  private val isReopenField =
    EventFields.Boolean("is_reopen")

  /**
   * Five of these fields, from session mode kind through run mode, come from the event's setup and
   * are absent when that setup is null.
   */
  private val threadComposerOpened = group.registerVarargEvent(
    "thread_composer_opened",
    "Emitted when the fullscreen chat shows the composer session setup controls.",
    agentSessionIdField,
    entryPointField,
    agentIdField,
    turnConfiguration.sessionModeKind,
    modelField,
    turnConfiguration.reasoningEffort,
    planReasoningEffortField,
    runModeField,
    tosAcceptedField,
    isReopenField,
  )

  /**
   * Uses the same enum as `runModeField` but a separate key, so `run_mode_selected` can carry both
   * the new and the old mode.
   */
  private val previousRunModeField =
    EventFields.Enum("previous_run_mode", AgentTelemetryRunMode::class.java) { it.telemetryValue }

  /**
   * Records the whole list of offered modes, each converted through its `telemetryValue`.
   */
  private val offeredModesField =
    EventFields.EnumList<AgentTelemetryRunMode>("offered_modes") { it.telemetryValue }

  private val onboardingMessageTypeField =
    EventFields.Enum("message_type", AgentTelemetryCloudOnboardingMessageType::class.java) { it.telemetryValue }

  private val vcsProviderField =
    EventFields.Enum("vcs_provider", AgentTelemetryVcsProvider::class.java) { it.telemetryValue }

  private val onboardingPlacementField =
    EventFields.Enum("placement", AgentTelemetryCloudOnboardingPlacement::class.java) { it.telemetryValue }

  /**
   * The three run mode selector events are logged from `logRunModeSelectorEvent`, one per subtype,
   * and all start with the same session id pair.
   */
  private val runModeSelectorShown = group.registerVarargEvent(
    "run_mode_selector_shown",
    "Emitted when the run mode selector becomes visible in the composer.",
    agentSessionIdField,
    runModeField,
    offeredModesField,
  )

  private val runModeSelectorClicked = group.registerVarargEvent(
    "run_mode_selector_clicked",
    "Emitted when the run mode selector dropdown is clicked.",
    agentSessionIdField,
    offeredModesField,
  )

  private val runModeSelected = group.registerVarargEvent(
    "run_mode_selected",
    "Emitted when the user selects a run mode.",
    agentSessionIdField,
    runModeField,
    previousRunModeField,
  )

  /**
   * Shares its four fields with `cloudOnboardingMessageLinkClicked`; only the event id tells the
   * two apart.
   */
  private val cloudOnboardingMessageShown = group.registerVarargEvent(
    "cloud_onboarding_message_shown",
    "Emitted when the cloud onboarding message becomes visible in the composer.",
    agentSessionIdField,
    onboardingMessageTypeField,
    vcsProviderField,
    onboardingPlacementField,
  )

  private val cloudOnboardingMessageLinkClicked = group.registerVarargEvent(
    "cloud_onboarding_message_link_clicked",
    "Emitted when the cloud onboarding message link is clicked.",
    agentSessionIdField,
    onboardingMessageTypeField,
    vcsProviderField,
    onboardingPlacementField,
  )

  /**
   * The chained-session events carry no session id; all their values are optional in
   * `logChainedSessionEvent`.
   */
  private val chainedSessionCreated = group.registerVarargEvent(
    "chained_session_created",
    "Emitted when a chained session is created and its initial activation is prepared.",
    entryPointField,
    agentIdField,
    predecessorCountField,
  )

  private val chainedSessionActivationFinished = group.registerVarargEvent(
    "chained_session_activation_finished",
    "Emitted when a chained session activation flow reaches a terminal result.",
    agentIdField,
    chainedSessionResultField,
  )

  /**
   * Logged by `logTaskDoneEvent`, not by a function named after archiving.
   */
  private val threadArchiveCompleted = group.registerVarargEvent(
    "thread_archive_completed",
    "Emitted when a thread archive action completes successfully.",
    agentSessionIdField,
    taskDoneOutcomeField,
    targetKindField,
    agentIdField,
    entryPointField,
  )

  private val consentLocationField =
    EventFields.Enum("location", AgentConsentLocation::class.java)

  private val consentDocumentKindField =
    EventFields.Enum("document_kind", AgentDownloadConsentDocumentKind::class.java)

  private val consentIsInstalledField =
    EventFields.Boolean("is_installed")

  private val consentIsReconsentField =
    EventFields.Boolean("is_reconsent")

  /**
   * Outcomes are recorded by their `id`, unlike the other mapped enums here, which use
   * `telemetryValue`.
   */
  private val consentOutcomeField =
    EventFields.Enum("outcome", AgentConsentOutcome::class.java) { it.id }

  private val consentShown = group.registerVarargEvent(
    "consent_shown",
    "Emitted when the download consent dialog is shown to the user.",
    agentSessionIdField,
    entryPointField,
    agentIdField,
    consentLocationField,
    consentDocumentKindField,
    consentIsInstalledField,
    consentIsReconsentField,
  )

  /**
   * Omits the installed and re-consent flags, matching the check in `logConsentEvent` that skips
   * them for `DocumentOpened`.
   */
  private val consentDocumentOpened = group.registerVarargEvent(
    "consent_document_opened",
    "Emitted when the user opens a legal document from the download consent dialog.",
    agentSessionIdField,
    entryPointField,
    agentIdField,
    consentLocationField,
    consentDocumentKindField,
  )

  /**
   * The only consent event with an outcome field.
   */
  private val consentFinished = group.registerVarargEvent(
    "consent_finished",
    "Emitted when the download consent dialog reaches a terminal decision.",
    agentSessionIdField,
    entryPointField,
    agentIdField,
    consentOutcomeField,
    consentLocationField,
    consentDocumentKindField,
    consentIsInstalledField,
    consentIsReconsentField,
  )

  /**
   * Returns seven pairs with no null checks; the agent id is taken already in its reportable form
   * from the context.
   */
  private fun toolContextPairs(context: AgentToolTelemetryContext): List<EventPair<*>> = listOf(
    toolCallIdField.with(context.toolCallId.raw),
    agentSessionIdField.with(context.agentSessionId.raw),
    turnIdField.with(context.turnId.raw),
    agentIdField.with(context.reportableAgentId),
    interactionSurfaceField.with(context.interactionSurface),
    signalSourceField.with(context.signalSource),
    isCloudField.with(context.isCloud),
  )

  private fun logThreadStartRequestedEvent(event: AgentThreadStartTelemetryEvent) {
    // Prompt surface, agent id, interaction surface and session id are optional. An event with
    // none of them is logged with just two pairs: entry point and skipped reason.
    val pairs = mutableListOf<EventPair<*>>()
    event.promptSurface?.let { pairs.add(promptSurfaceField.with(it)) }
    pairs.add(entryPointField.with(event.entryPoint))
    pairs.add(composerSkippedReasonField.with(event.composerSkippedReason))
    // The agent id is mapped through `reportableAgentId` before logging, as in the composer,
    // task-done and chained-session functions.
    event.agentId?.let { pairs.add(agentIdField.with(AirAgentStatistics.reportableAgentId(it))) }
    event.interactionSurface?.let { pairs.add(interactionSurfaceField.with(it)) }
    event.agentSessionId?.let { pairs.add(agentSessionIdField.with(it.raw)) }

    threadStartRequested.log(pairs)
  }

  private fun logThreadComposerOpenedEvent(event: AgentComposerOpenedTelemetryEvent) {
    // `apply` fills the list in place, so the setup extension below can add to the same list.
    val pairs = mutableListOf<EventPair<*>>().apply {
      add(agentSessionIdField.with(event.agentSessionId.raw))
      add(entryPointField.with(event.entryPoint))
      event.agentId?.let { add(agentIdField.with(AirAgentStatistics.reportableAgentId(it))) }
      // Without a setup, the event is logged with no mode, model, reasoning effort or run mode
      // values.
      event.setup?.let { addNewSessionSetupPairs(it) }
      add(tosAcceptedField.with(event.termsAcceptance))
      add(isReopenField.with(event.isReopen))
    }
    threadComposerOpened.log(pairs)
  }

  private fun logRunModeSelectorEvent(event: AgentRunModeSelectorTelemetryEvent) {
    // Built once before the `when`, since every subtype shares the session id.
    val sessionIdPair = agentSessionIdField.with(event.agentSessionId.raw)
    when (event) {
      is AgentRunModeSelectorTelemetryEvent.Shown -> runModeSelectorShown.log(
        sessionIdPair,
        runModeField.with(event.runMode),
        offeredModesField.with(event.offeredModes),
      )
      is AgentRunModeSelectorTelemetryEvent.Clicked -> runModeSelectorClicked.log(
        sessionIdPair,
        offeredModesField.with(event.offeredModes),
      )
      is AgentRunModeSelectorTelemetryEvent.Selected -> runModeSelected.log(
        sessionIdPair,
        runModeField.with(event.runMode),
        previousRunModeField.with(event.previousRunMode),
      )
    }
  }

  private fun logConsentEvent(event: AgentConsentTelemetryEvent) {
    // `Shown` and `DocumentOpened` are matched by equality, while `Finished` is matched by type
    // because it carries the outcome.
    val eventId = when (event.action) {
      AgentConsentReportAction.Shown -> consentShown
      AgentConsentReportAction.DocumentOpened -> consentDocumentOpened
      is AgentConsentReportAction.Finished -> consentFinished
    }
    val pairs = mutableListOf<EventPair<*>>().apply {
      event.agentSessionId?.let { add(agentSessionIdField.with(it.raw)) }
      event.entryPoint?.let { add(entryPointField.with(it)) }
      // Unlike the other optional ids here, the agent id is always added, and `event.agentId` is
      // passed as it is.
      add(agentIdField.with(event.agentId))
      // Only `Finished` has an outcome, so only `consent_finished` receives this pair.
      if (event.action is AgentConsentReportAction.Finished) {
        add(consentOutcomeField.with(event.action.outcome))
      }
      add(consentLocationField.with(event.location))
      add(consentDocumentKindField.with(event.documentKind))
      // `Shown` and `Finished` both get the installed and re-consent flags; `DocumentOpened` does
      // not, since its registered schema lacks them.
      if (event.action != AgentConsentReportAction.DocumentOpened) {
        add(consentIsInstalledField.with(event.isInstalled))
        add(consentIsReconsentField.with(event.isReconsent))
      }
    }
    eventId.log(pairs)
  }

  private fun logCloudOnboardingMessageEvent(event: AgentCloudOnboardingMessageTelemetryEvent) {
    // Both subtypes supply the same four values, so only the event id is chosen per type and the
    // pairs are built once.
    val eventId = when (event) {
      is AgentCloudOnboardingMessageTelemetryEvent.Shown -> cloudOnboardingMessageShown
      is AgentCloudOnboardingMessageTelemetryEvent.LinkClicked -> cloudOnboardingMessageLinkClicked
    }
    eventId.log(
      agentSessionIdField.with(event.agentSessionId.raw),
      onboardingMessageTypeField.with(event.messageType),
      vcsProviderField.with(event.vcsProvider),
      onboardingPlacementField.with(event.placement),
    )
  }

  /**
   * Written as an extension on the pair list so it can be called inside `apply`. It adds four
   * pairs every time and a fifth only when a plan reasoning effort is set.
   */
  private fun MutableList<EventPair<*>>.addNewSessionSetupPairs(
    setup: AgentNewSessionSetup,
  ) {
    add(turnConfiguration.sessionModeKind.with(setup.sessionModeKind))
    add(modelField.with(setup.model))
    add(turnConfiguration.reasoningEffort.with(setup.reasoningEffort))
    // When the plan reasoning effort is null, the key is left out rather than sent empty.
    setup.planReasoningEffort?.let { add(planReasoningEffortField.with(it)) }
    add(runModeField.with(setup.runMode))
  }

  private fun logTaskDoneEvent(event: AgentTaskDoneTelemetryEvent) {
    // Outcome and target kind are always present; session id, agent id and entry point are added
    // only when non-null.
    val pairs = mutableListOf<EventPair<*>>().apply {
      event.agentSessionId?.let { add(agentSessionIdField.with(it.raw)) }
      add(taskDoneOutcomeField.with(event.outcome))
      add(targetKindField.with(event.targetKind))
      event.agentId?.let { add(agentIdField.with(AirAgentStatistics.reportableAgentId(it))) }
      event.entryPoint?.let { add(entryPointField.with(it)) }
    }
    threadArchiveCompleted.log(pairs)
  }

  private fun logChainedSessionEvent(event: AgentChainedSessionTelemetryEvent) {
    // Dispatches on the string id, not on a subtype. Only the two ids below produce an event; any
    // other id is reported through `LOG.error` and nothing is recorded.
    when (event.id) {
      "thread.chained_session.created" -> {
        val pairs = mutableListOf<EventPair<*>>().apply {
          event.entryPoint?.let { add(entryPointField.with(it)) }
          event.agentId?.let { add(agentIdField.with(AirAgentStatistics.reportableAgentId(it))) }
          // The predecessor count is passed unrounded here; `predecessorCountField` applies the
          // rounding.
          event.predecessorCount?.let { add(predecessorCountField.with(it)) }
        }
        chainedSessionCreated.log(pairs)
      }
      "thread.chained_session.activation_finished" -> {
        val pairs = mutableListOf<EventPair<*>>().apply {
          event.agentId?.let { add(agentIdField.with(AirAgentStatistics.reportableAgentId(it))) }
          // Both values are optional, so an activation result can be logged with only the agent
          // id, or with no fields at all.
          event.result?.let { add(chainedSessionResultField.with(it)) }
        }
        chainedSessionActivationFinished.log(pairs)
      }
      else -> LOG.error("Unknown chained session telemetry event id: ${event.id}")
    }
  }

}

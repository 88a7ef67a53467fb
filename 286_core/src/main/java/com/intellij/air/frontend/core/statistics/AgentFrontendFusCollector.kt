/*
 * Turns frontend telemetry event objects into IntelliJ feature-usage-statistics (FUS) counter
 * events in the group "ij.air.frontend". The object first declares typed event fields, then
 * registers each event id with the fields it may carry. A caller passes an
 * AgentFrontendTelemetryEvent to log, which picks a branch by the event's subtype and, for most
 * subtypes, also by its string id. Each branch builds a list of only the non-null properties, so
 * an unset value becomes an absent field rather than a default. An id that none of the id branches
 * names records nothing.
 */
package com.intellij.air.frontend.core.statistics

import com.intellij.air.shared.core.AgentDownloadConsentDocumentKind
import com.intellij.air.shared.core.AttachedProjectRelation
import com.intellij.air.shared.core.DetachProjectOutcome
import com.intellij.air.shared.core.statistics.AgentFrontendAccessKind
import com.intellij.air.shared.core.statistics.AgentFrontendAuthOption
import com.intellij.air.shared.core.statistics.AgentFrontendSignInSurface
import com.intellij.air.shared.core.statistics.AgentPromptSurface
import com.intellij.air.shared.core.statistics.AgentTelemetryApiKeyProvider
import com.intellij.air.shared.core.statistics.AgentTelemetryResult
import com.intellij.air.shared.core.statistics.AirAgentSetupFusFields
import com.intellij.air.shared.core.statistics.AirAgentStatistics
import com.intellij.air.shared.session.AgentInteractionSurfaceKind
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.EventLogGroupPluginAware
import com.intellij.internal.statistic.eventLog.events.BooleanEventField
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.LongEventField
import com.intellij.internal.statistic.eventLog.events.StringEventField
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector

/**
 * Single FUS collector for every AIR Frontend usage event.
 */
object AgentFrontendFusCollector : CounterUsagesCollector() {
  /**
   * Declared first because Kotlin runs the object's initializers from top to bottom, and every
   * register call below needs the group. In the same way, each field must be declared above the
   * events that list it, or it would still be null when the event is registered. The number 32 is
   * the version passed with the group id "ij.air.frontend".
   */
  private val group = EventLogGroupPluginAware("ij.air.frontend", 32, "FUS", AgentFrontendFusCollector::class.java)

  /**
   * Used by the prompt, onboarding, marketplace, auth and AI-source events. Every value put into
   * it first goes through AirAgentStatistics.reportableAgentId, and no branch passes a raw id
   * straight through.
   */
  private val agentIdField: StringEventField = AirAgentSetupFusFields.agentIdField()

  private val blockedReasonField = EventFields.Enum("blocked_reason", AgentFrontendPromptBlockedReason::class.java)

  private val milestoneField = EventFields.Enum("milestone", AgentFrontendLifecycleMilestone::class.java)

  /**
   * Reused by management.first_content, project.attach_finished,
   * worktree.repository_setup_finished and jetbrains_account.sign_in.finished, so changing its
   * enum changes all four events.
   */
  private val resultField = EventFields.Enum("result", AgentTelemetryResult::class.java)

  /**
   * Shares the name "failure_reason" with attachFailureReasonField. The two can coexist only
   * because management.first_content and project.attach_finished each list just one of them.
   */
  private val failureReasonField = EventFields.Enum("failure_reason", AgentFrontendFailureReason::class.java)

  /**
   * Optional on both management timing events: the lifecycle branch adds it only when
   * durationFromOpenMs is non-null.
   */
  private val durationFromOpenField: LongEventField = EventFields.Long(name = "duration_from_open_ms")

  private val durationFromPreviousField: LongEventField = EventFields.Long(name = "duration_from_previous_ms")

  /**
   * Shares the name "outcome" with detachOutcomeField, but the two never appear in the same event.
   */
  private val switchBackOutcomeField = EventFields.Enum("outcome", AgentFrontendAiAssistantSwitchBackOutcome::class.java)

  private val feedbackSentField: BooleanEventField = EventFields.Boolean(name = "feedback_sent")

  /**
   * The description promises absence on success. That holds only while callers leave failureReason
   * null on success, because the attach branch adds the field whenever it is non-null.
   */
  private val attachFailureReasonField = EventFields.Enum("failure_reason", AgentFrontendAttachFailureReason::class.java,
                                                          "Why Add Project attached no project. Absent for a success")

  private val attachedProjectRelationField = EventFields.Enum("project_relation", AttachedProjectRelation::class.java,
                                                              "How the chosen project stands to the project of the frame")

  private val detachTargetKindField = EventFields.Enum("target_kind", AgentFrontendDetachTargetKind::class.java)

  private val detachOutcomeField = EventFields.Enum("outcome", DetachProjectOutcome::class.java,
                                                    "Whether an attachment ended, or a recent project left the IDE list")

  /**
   * A RoundedInt field, so the recorded project count is a rounded form of the number passed in.
   * Shared by project.attach_requested and project.detached.
   */
  private val attachedProjectCountField = EventFields.RoundedInt(name = "attached_project_count")

  private val worktreeActionField = EventFields.Enum("action", AgentFrontendWorktreeAction::class.java)

  /**
   * Listed by both worktree.create_blocked and worktree.recovery_clicked, so a recovery click can
   * report the block reason the event carries next to the control that was clicked.
   */
  private val worktreeCreateBlockedReasonField = EventFields.Enum("blocked_reason", AgentFrontendWorktreeCreateBlockedReason::class.java)

  private val worktreeRecoveryControlField = EventFields.Enum("control", AgentFrontendWorktreeRecoveryControl::class.java)

  private val worktreeRepositorySetupField = EventFields.Enum("setup", AgentFrontendWorktreeRepositorySetup::class.java)

  private val onboardingElementField = EventFields.Enum("element", AgentFrontendOnboardingElement::class.java)

  private val onboardingEntryPointField = EventFields.Enum("entry_point", AgentEntryPoint::class.java)

  private val onboardingAgentStateField = EventFields.Enum("agent_state", AgentFrontendOnboardingAgentState::class.java)

  // Optional: reported only when the onboarding page resolved a surface.
  private val onboardingInteractionSurfaceField =
    EventFields.Enum("interaction_surface", AgentInteractionSurfaceKind::class.java,
                     "The surface of the route of the preselected agent")

  /**
   * A plain Boolean that the onboarding branch always adds whenever a page is present, so false is
   * recorded explicitly rather than left out.
   */
  private val onboardingContinueInTerminalShownField = EventFields.Boolean(name = "continue_in_terminal_shown")

  private val onboardingPreselectionReasonField =
    EventFields.Enum("preselection_reason", AgentFrontendOnboardingPreselectionReason::class.java)

  private val chainedSessionSurfaceField = EventFields.Enum("surface", AgentFrontendChainedSessionSurface::class.java)

  private val agentsPageControlField = EventFields.Enum("control", AgentFrontendAgentsPageControl::class.java)

  private val quotaFilterOptionField = EventFields.Enum("option", AgentFrontendQuotaFilterOption::class.java)

  /**
   * Shared by quota.console.clicked, auth.workspace.selected, accounts.workspace.selected and
   * jetbrains_ai.login.settled, so its enum defines the access kinds for all four.
   */
  private val accessKindField = EventFields.Enum("kind", AgentFrontendAccessKind::class.java)

  private val marketplaceToggleStateField = EventFields.Enum("state", AgentFrontendMarketplaceToggleState::class.java)

  private val marketplaceToggleTriggerField = EventFields.Enum("trigger", AgentFrontendMarketplaceToggleTrigger::class.java)

  /**
   * Same name "interaction_surface" and the same enum as onboardingInteractionSurfaceField. It is
   * a separate field so that marketplace.surface.selected carries its own description.
   */
  private val marketplaceInteractionSurfaceField =
    EventFields.Enum("interaction_surface", AgentInteractionSurfaceKind::class.java,
                     "The surface of the agent after the switch. " +
                     "The Chat row of a card reports NATIVE")

  private val marketplaceDocumentKindField = EventFields.Enum("document_kind", AgentDownloadConsentDocumentKind::class.java)

  private val authOptionField = EventFields.Enum("option", AgentFrontendAuthOption::class.java)

  private val authActionField = EventFields.Enum("action", AgentFrontendAuthAction::class.java)

  private val accountsMenuActionField =
    EventFields.Enum("action", AgentFrontendAccountsMenuAction::class.java, "The option of the JetBrains Account menu")

  /**
   * Used by both API-key events, so the provider clicked and the provider whose dialog closed come
   * from one enum.
   */
  private val apiKeyProviderField = EventFields.Enum("provider", AgentTelemetryApiKeyProvider::class.java)

  private val apiKeyDialogResultField =
    EventFields.Enum("result", AgentFrontendApiKeyDialogResult::class.java, "Whether the add dialog saved the key")

  private val advancedOptionsUsedField: BooleanEventField = EventFields.Boolean(name = "advanced_options_used")

  private val jetBrainsAiLoginStateField =
    EventFields.Enum("state", AgentFrontendJetBrainsAiLoginState::class.java, "The settled JetBrains AI login state")

  private val signInSurfaceField =
    EventFields.Enum("surface", AgentFrontendSignInSurface::class.java, "The surface that owns the JetBrains Account sign-in")

  private val signInModeField = EventFields.Enum("mode", AgentFrontendSignInMode::class.java)

  /**
   * Same enum as authOptionField under another name, so ai_source.option.selected can report the
   * new choice and the prior choice in one event.
   */
  private val previousAuthOptionField = EventFields.Enum("previous_option", AgentFrontendAuthOption::class.java)

  // The provider options the selector offered.
  private val offeredAuthOptionsField = EventFields.EnumList<AgentFrontendAuthOption>("options")

  /**
   * Shares the name "entry_point" with onboardingEntryPointField but uses a different enum. Only
   * ai_source.accounts.clicked lists it.
   */
  private val accountsEntryPointField = EventFields.Enum(
    "entry_point",
    AgentFrontendAccountsEntryPoint::class.java,
    "The popup whose Accounts row the user clicked")

  private val whatsNewButtonField = EventFields.Enum("button", AgentFrontendWhatsNewButton::class.java)

  private val airUsedBeforeField: BooleanEventField = EventFields.Boolean(name = "air_used_before")

  private val aiAssistantInstalledField: BooleanEventField = EventFields.Boolean(name = "aia_installed")

  private val aiAssistantOpenField: BooleanEventField = EventFields.Boolean(name = "aia_open")

  private val promptSurfaceField = EventFields.Enum("prompt_surface", AgentPromptSurface::class.java)

  /**
   * The only event registered with a single typed field instead of varargs, so its log call takes
   * the surface value directly rather than a list of field pairs.
   */
  private val promptOpened = group.registerEvent("prompt.opened", promptSurfaceField)

  private val promptSubmitBlocked = group.registerVarargEvent(
    "prompt.submit_blocked",
    agentIdField,
    blockedReasonField,
  )

  /**
   * Carries only the milestone. The lifecycle branch always supplies it from the event.
   */
  private val managementOpened = group.registerVarargEvent("management.opened", milestoneField)

  private val managementShellShown = group.registerVarargEvent(
    "management.shell_shown",
    milestoneField,
    durationFromOpenField,
    durationFromPreviousField,
  )

  /**
   * Holds the same timing fields as management.shell_shown, plus an outcome. The duration, result
   * and failure fields are each optional per call.
   */
  private val managementFirstContent = group.registerVarargEvent(
    "management.first_content",
    milestoneField,
    durationFromOpenField,
    durationFromPreviousField,
    resultField,
    failureReasonField,
  )

  private val aiAssistantSwitchBackFinished = group.registerVarargEvent(
    "aia.switch_back_finished",
    switchBackOutcomeField,
    feedbackSentField,
  )

  private val projectAttachRequested = group.registerVarargEvent(
    "project.attach_requested",
    attachedProjectCountField,
  )

  private val projectAttachFinished = group.registerVarargEvent(
    "project.attach_finished",
    resultField,
    attachFailureReasonField,
    attachedProjectRelationField,
  )

  private val projectDetached = group.registerVarargEvent(
    "project.detached",
    detachTargetKindField,
    attachedProjectCountField,
    detachOutcomeField,
  )

  private val worktreeActionInvoked = group.registerVarargEvent(
    "worktree.action.invoked",
    worktreeActionField,
  )

  private val worktreeCreateBlocked = group.registerVarargEvent(
    "worktree.create_blocked",
    worktreeCreateBlockedReasonField,
  )

  private val worktreeRecoveryClicked = group.registerVarargEvent(
    "worktree.recovery_clicked",
    worktreeRecoveryControlField,
    worktreeCreateBlockedReasonField,
  )

  private val worktreeRepositorySetupFinished = group.registerVarargEvent(
    "worktree.repository_setup_finished",
    worktreeRepositorySetupField,
    resultField,
  )

  /**
   * Every field here is filled from event.page. A page-less onboarding event therefore produces
   * this event with no fields at all.
   */
  private val onboardingPageOpened = group.registerVarargEvent(
    "onboarding.page.opened",
    onboardingEntryPointField,
    agentIdField,
    onboardingAgentStateField,
    onboardingInteractionSurfaceField,
    onboardingContinueInTerminalShownField,
    onboardingPreselectionReasonField,
  )

  private val onboardingElementClicked = group.registerVarargEvent("onboarding.element.clicked", onboardingElementField)

  private val chainedSessionCreateClicked = group.registerVarargEvent(
    "chained_session.create_clicked",
    chainedSessionSurfaceField,
  )

  private val agentsPageControlClicked = group.registerVarargEvent("agents_page.control_clicked", agentsPageControlField)

  /**
   * Registered with no fields, so its branch calls log() with no arguments, and nothing else on
   * the quota event is recorded.
   */
  private val quotaWidgetOpened = group.registerEvent("quota.widget.opened")

  private val quotaFilterSelected = group.registerVarargEvent("quota.filter.selected", quotaFilterOptionField)

  private val quotaReloadClicked = group.registerEvent("quota.reload.clicked")

  private val quotaConsoleClicked = group.registerVarargEvent("quota.console.clicked", accessKindField)

  private val marketplaceAgentToggled = group.registerVarargEvent(
    "marketplace.agent.toggled",
    agentIdField,
    marketplaceToggleStateField,
    marketplaceToggleTriggerField,
  )

  private val marketplaceSurfaceSelected = group.registerVarargEvent(
    "marketplace.surface.selected",
    agentIdField,
    marketplaceInteractionSurfaceField,
  )

  private val marketplaceLinkClicked = group.registerVarargEvent(
    "marketplace.link.clicked",
    agentIdField,
    marketplaceDocumentKindField,
  )

  private val authProviderStepShown = group.registerVarargEvent("auth.provider_step.shown", agentIdField)

  private val authProviderClicked = group.registerVarargEvent("auth.provider.clicked", agentIdField, authOptionField)

  private val authWorkspaceStepShown = group.registerVarargEvent("auth.workspace_step.shown", agentIdField)

  private val authWorkspaceSelected = group.registerVarargEvent("auth.workspace.selected", agentIdField, accessKindField)

  private val authTermsShown = group.registerVarargEvent("auth.terms.shown", agentIdField)

  private val authTermsAccepted = group.registerVarargEvent("auth.terms.accepted", agentIdField)

  private val authActionClicked = group.registerVarargEvent("auth.action.clicked", agentIdField, authActionField)

  private val authSucceeded = group.registerVarargEvent("auth.succeeded", agentIdField, authOptionField)

  /**
   * Field-less like quota.widget.opened. The accounts branch calls log() without the field list it
   * builds.
   */
  private val accountsWorkspacePickerClicked = group.registerEvent("accounts.workspace_picker.clicked")

  private val accountsWorkspaceSelected = group.registerVarargEvent("accounts.workspace.selected", accessKindField)

  private val accountsMenuActionClicked = group.registerVarargEvent("accounts.menu_action.clicked", accountsMenuActionField)

  private val accountsMoreProvidersClicked = group.registerEvent("accounts.more_providers.clicked")

  private val accountsApiKeyProviderClicked =
    group.registerVarargEvent("accounts.api_key_provider.clicked", apiKeyProviderField)

  private val accountsApiKeyClosed = group.registerVarargEvent(
    "accounts.api_key.closed",
    apiKeyProviderField,
    apiKeyDialogResultField,
    advancedOptionsUsedField,
  )

  private val jetBrainsAiLoginSettled = group.registerVarargEvent(
    "jetbrains_ai.login.settled",
    jetBrainsAiLoginStateField,
    accessKindField,
  )

  private val jetBrainsAccountSignInShown = group.registerVarargEvent("jetbrains_account.sign_in.shown", signInSurfaceField)

  private val jetBrainsAccountSignInStarted =
    group.registerVarargEvent("jetbrains_account.sign_in.started", signInSurfaceField, signInModeField)

  /**
   * Uses the platform's shared EventFields.DurationMs rather than a field declared here. The
   * sign-in branch adds it only when durationMs is non-null.
   */
  private val jetBrainsAccountSignInFinished = group.registerVarargEvent(
    "jetbrains_account.sign_in.finished",
    signInSurfaceField,
    signInModeField,
    resultField,
    EventFields.DurationMs,
  )

  /**
   * The offered options go in as an enum list next to the current option, so one event shows what
   * the selector offered and what was selected when it opened.
   */
  private val aiSourceSelectorOpened =
    group.registerVarargEvent("ai_source.selector.opened", agentIdField, authOptionField, offeredAuthOptionsField)

  private val aiSourceOptionSelected =
    group.registerVarargEvent("ai_source.option.selected", agentIdField, authOptionField, previousAuthOptionField)

  private val aiSourceAccountsClicked = group.registerVarargEvent("ai_source.accounts.clicked", accountsEntryPointField)

  private val whatsNewBlockClicked = group.registerVarargEvent(
    "whats_new.block_clicked",
    whatsNewButtonField,
    airUsedBeforeField,
    aiAssistantInstalledField,
    aiAssistantOpenField,
  )

  override fun getGroup(): EventLogGroup = group

  /**
   * The single public entry point for frontend telemetry. Callers build an event object and never
   * touch the registered events directly.
   */
  fun log(event: AgentFrontendTelemetryEvent) {
    // Subtypes that map to one event log inline. Subtypes that cover several ids go to a helper
    // that matches on event.id, where each id string equals the id that the matching event was
    // registered with.
    when (event) {
      is AgentFrontendPromptOpenedTelemetryEvent -> promptOpened.log(event.surface)
      is AgentFrontendCompatibilityTelemetryEvent -> promptSubmitBlocked.log(buildList {
        // For example, a compatibility event with agentId set and blockedReason null records
        // prompt.submit_blocked with only the agent id.
        event.agentId?.let { add(agentIdField with AirAgentStatistics.reportableAgentId(it)) }
        event.blockedReason?.let { add(blockedReasonField with it) }
      })
      is AgentFrontendLifecycleTelemetryEvent -> logLifecycleEvent(event)
      is AgentFrontendAiAssistantSwitchBackTelemetryEvent -> aiAssistantSwitchBackFinished.log(
        switchBackOutcomeField with event.outcome,
        feedbackSentField with event.feedbackSent,
      )
      is AgentFrontendAttachedProjectTelemetryEvent -> logAttachedProjectEvent(event)
      is AgentFrontendWorktreeTelemetryEvent -> logWorktreeEvent(event)
      is AgentFrontendOnboardingStateTelemetryEvent -> when (event.id) {
        "onboarding.page.opened" -> onboardingPageOpened.log(buildList {
          // If page is null, onboarding.page.opened is still recorded, but with none of the page
          // fields.
          event.page?.let { page ->
            add(onboardingEntryPointField with page.entryPoint)
            // The page's agent id is a wrapper, so its value is unwrapped before it is passed to
            // reportableAgentId.
            page.agentId?.let { add(agentIdField with AirAgentStatistics.reportableAgentId(it.value)) }
            add(onboardingAgentStateField with page.agentState)
            page.interactionSurface?.let { add(onboardingInteractionSurfaceField with it) }
            add(onboardingContinueInTerminalShownField with page.continueInTerminalShown)
            page.preselectionReason?.let { add(onboardingPreselectionReasonField with it) }
          }
        })
        "onboarding.element.clicked" -> onboardingElementClicked.log(buildList {
          // A null element still records the click event, just without the element field.
          event.element?.let { add(onboardingElementField with it) }
        })
      }
      is AgentFrontendChainedSessionTelemetryEvent -> chainedSessionCreateClicked.log(chainedSessionSurfaceField with event.surface)
      is AgentFrontendAgentsPageTelemetryEvent -> agentsPageControlClicked.log(agentsPageControlField with event.control)
      is AgentFrontendQuotaTelemetryEvent -> logQuotaEvent(event)
      is AgentFrontendMarketplaceTelemetryEvent -> logMarketplaceEvent(event)
      is AgentFrontendAuthTelemetryEvent -> logAuthEvent(event)
      is AgentFrontendAccountsTelemetryEvent -> logAccountsEvent(event)
      is AgentFrontendJetBrainsAiLoginTelemetryEvent -> jetBrainsAiLoginSettled.log(buildList {
        // The login state is always present. The access kind is added only when the event has one.
        add(jetBrainsAiLoginStateField with event.state)
        event.kind?.let { add(accessKindField with it) }
      })
      is AgentFrontendSignInTelemetryEvent -> logSignInEvent(event)
      is AgentFrontendAiSourceTelemetryEvent -> logAiSourceEvent(event)
      is AgentFrontendWhatsNewTelemetryEvent -> whatsNewBlockClicked.log(buildList {
        // The button is required, but each of the three flags below is optional. For example,
        // airUsedBefore=true, aiAssistantInstalled=null and aiAssistantOpen=false yields button,
        // air_used_before=true and aia_open=false, with aia_installed absent rather than false.
        add(whatsNewButtonField with event.button)
        event.airUsedBefore?.let { add(airUsedBeforeField with it) }
        event.aiAssistantInstalled?.let { add(aiAssistantInstalledField with it) }
        event.aiAssistantOpen?.let { add(aiAssistantOpenField with it) }
      })
    }
  }

  /**
   * Every auth id shares this one list, built before dispatch, so the event that is logged
   * receives whatever option, kind and action the caller set.
   */
  private fun logAuthEvent(event: AgentFrontendAuthTelemetryEvent) {
    val fields = buildList {
      // On auth events agentId is not nullable, so every auth event carries the agent. For
      // example, "auth.provider.clicked" with option set and kind and action null logs the agent
      // id plus the option.
      add(agentIdField with AirAgentStatistics.reportableAgentId(event.agentId))
      event.option?.let { add(authOptionField with it) }
      event.kind?.let { add(accessKindField with it) }
      event.action?.let { add(authActionField with it) }
    }
    // An id not listed here falls through the when without a match, and the built list is
    // discarded.
    when (event.id) {
      "auth.provider_step.shown" -> authProviderStepShown.log(fields)
      "auth.provider.clicked" -> authProviderClicked.log(fields)
      "auth.workspace_step.shown" -> authWorkspaceStepShown.log(fields)
      "auth.workspace.selected" -> authWorkspaceSelected.log(fields)
      "auth.terms.shown" -> authTermsShown.log(fields)
      "auth.terms.accepted" -> authTermsAccepted.log(fields)
      "auth.action.clicked" -> authActionClicked.log(fields)
      "auth.succeeded" -> authSucceeded.log(fields)
    }
  }

  /**
   * Like the auth helper, this builds one list for all three AI-source ids. Here even the agent id
   * is optional.
   */
  private fun logAiSourceEvent(event: AgentFrontendAiSourceTelemetryEvent) {
    val fields = buildList {
      event.agentId?.let { add(agentIdField with AirAgentStatistics.reportableAgentId(it)) }
      event.option?.let { add(authOptionField with it) }
      // An empty options list is left out rather than recorded as an empty list, so "options" is
      // absent when nothing was offered.
      if (event.options.isNotEmpty()) add(offeredAuthOptionsField with event.options)
      event.previousOption?.let { add(previousAuthOptionField with it) }
      event.entryPoint?.let { add(accountsEntryPointField with it) }
    }
    when (event.id) {
      "ai_source.selector.opened" -> aiSourceSelectorOpened.log(fields)
      "ai_source.option.selected" -> aiSourceOptionSelected.log(fields)
      "ai_source.accounts.clicked" -> aiSourceAccountsClicked.log(fields)
    }
  }

  /**
   * One list serves all three sign-in ids, and the surface is the only field that is always
   * present.
   */
  private fun logSignInEvent(event: AgentFrontendSignInTelemetryEvent) {
    val fields = buildList {
      add(signInSurfaceField with event.surface)
      event.mode?.let { add(signInModeField with it) }
      event.result?.let { add(resultField with it) }
      // For example, a started event with mode set and result and durationMs null records only the
      // surface and the mode.
      event.durationMs?.let { add(EventFields.DurationMs with it) }
    }
    when (event.id) {
      "jetbrains_account.sign_in.shown" -> jetBrainsAccountSignInShown.log(fields)
      "jetbrains_account.sign_in.started" -> jetBrainsAccountSignInStarted.log(fields)
      "jetbrains_account.sign_in.finished" -> jetBrainsAccountSignInFinished.log(fields)
    }
  }

  /**
   * The list is built for every accounts id, but workspace_picker.clicked and
   * more_providers.clicked call log() without it, so those two events never carry these fields.
   */
  private fun logAccountsEvent(event: AgentFrontendAccountsTelemetryEvent) {
    val fields = buildList {
      event.kind?.let { add(accessKindField with it) }
      event.menuAction?.let { add(accountsMenuActionField with it) }
      event.provider?.let { add(apiKeyProviderField with it) }
      event.result?.let { add(apiKeyDialogResultField with it) }
      // advancedOptionsUsed is a nullable Boolean, so null leaves the field out while false is
      // recorded as false.
      event.advancedOptionsUsed?.let { add(advancedOptionsUsedField with it) }
    }
    when (event.id) {
      "accounts.workspace_picker.clicked" -> accountsWorkspacePickerClicked.log()
      "accounts.workspace.selected" -> accountsWorkspaceSelected.log(fields)
      "accounts.menu_action.clicked" -> accountsMenuActionClicked.log(fields)
      "accounts.more_providers.clicked" -> accountsMoreProvidersClicked.log()
      "accounts.api_key_provider.clicked" -> accountsApiKeyProviderClicked.log(fields)
      "accounts.api_key.closed" -> accountsApiKeyClosed.log(fields)
    }
  }

  /**
   * The agent-id pair is computed once and put first in each branch's list. Only the field that
   * belongs to the chosen id is then added.
   */
  private fun logMarketplaceEvent(event: AgentFrontendMarketplaceTelemetryEvent) {
    val agentId = agentIdField with AirAgentStatistics.reportableAgentId(event.agentId)
    when (event.id) {
      "marketplace.agent.toggled" -> marketplaceAgentToggled.log(buildList {
        add(agentId)
        event.state?.let { add(marketplaceToggleStateField with it) }
        event.trigger?.let { add(marketplaceToggleTriggerField with it) }
      })
      "marketplace.surface.selected" -> marketplaceSurfaceSelected.log(buildList {
        add(agentId)
        event.interactionSurface?.let { add(marketplaceInteractionSurfaceField with it) }
      })
      "marketplace.link.clicked" -> marketplaceLinkClicked.log(buildList {
        add(agentId)
        event.documentKind?.let { add(marketplaceDocumentKindField with it) }
      })
    }
  }

  private fun logQuotaEvent(event: AgentFrontendQuotaTelemetryEvent) {
    // The field-less quota events ignore the event's optional properties. The other two add at
    // most one field each.
    when (event.id) {
      "quota.widget.opened" -> quotaWidgetOpened.log()
      "quota.filter.selected" -> quotaFilterSelected.log(buildList {
        // A null filterOption still records the filter event, without the option.
        event.filterOption?.let { add(quotaFilterOptionField with it) }
      })
      "quota.reload.clicked" -> quotaReloadClicked.log()
      "quota.console.clicked" -> quotaConsoleClicked.log(buildList {
        event.accessKind?.let { add(accessKindField with it) }
      })
    }
  }

  private fun logWorktreeEvent(event: AgentFrontendWorktreeTelemetryEvent) {
    // Each worktree id adds only the properties tied to its event, so a blockedReason set on an
    // action event, for example, is not recorded.
    when (event.id) {
      "worktree.action.invoked" -> worktreeActionInvoked.log(buildList {
        event.action?.let { add(worktreeActionField with it) }
      })
      "worktree.create_blocked" -> worktreeCreateBlocked.log(buildList {
        event.blockedReason?.let { add(worktreeCreateBlockedReasonField with it) }
      })
      "worktree.recovery_clicked" -> worktreeRecoveryClicked.log(buildList {
        // Both fields are optional, so a recovery click can be recorded with only the control,
        // only the reason, or neither.
        event.recoveryControl?.let { add(worktreeRecoveryControlField with it) }
        event.blockedReason?.let { add(worktreeCreateBlockedReasonField with it) }
      })
      "worktree.repository_setup_finished" -> worktreeRepositorySetupFinished.log(buildList {
        event.repositorySetup?.let { add(worktreeRepositorySetupField with it) }
        event.result?.let { add(resultField with it) }
      })
    }
  }

  private fun logAttachedProjectEvent(event: AgentFrontendAttachedProjectTelemetryEvent) {
    // The count is attached to both the attach request and the detach, so the two events report
    // how many projects were attached at those points.
    when (event.id) {
      "project.attach_requested" -> projectAttachRequested.log(buildList {
        event.attachedProjectCount?.let { add(attachedProjectCountField with it) }
      })
      "project.attach_finished" -> projectAttachFinished.log(buildList {
        // Result, failure reason and relation are each added only when set, so one event can
        // describe either a success or a failure.
        event.result?.let { add(resultField with it) }
        event.failureReason?.let { add(attachFailureReasonField with it) }
        event.relation?.let { add(attachedProjectRelationField with it) }
      })
      "project.detached" -> projectDetached.log(buildList {
        event.targetKind?.let { add(detachTargetKindField with it) }
        event.attachedProjectCount?.let { add(attachedProjectCountField with it) }
        event.detachOutcome?.let { add(detachOutcomeField with it) }
      })
    }
  }

  private fun logLifecycleEvent(event: AgentFrontendLifecycleTelemetryEvent) {
    // The milestone is non-null on every lifecycle event, so all three ids always record it.
    when (event.id) {
      "management.opened" -> managementOpened.log(listOf(milestoneField with event.milestone))
      "management.shell_shown" -> managementShellShown.log(buildList {
        add(milestoneField with event.milestone)
        event.durationFromOpenMs?.let { add(durationFromOpenField with it) }
        event.durationFromPreviousMs?.let { add(durationFromPreviousField with it) }
      })
      "management.first_content" -> managementFirstContent.log(buildList {
        add(milestoneField with event.milestone)
        // For example, durationFromOpenMs=1200 with durationFromPreviousMs null records
        // duration_from_open_ms=1200 and leaves the other duration out.
        event.durationFromOpenMs?.let { add(durationFromOpenField with it) }
        event.durationFromPreviousMs?.let { add(durationFromPreviousField with it) }
        event.result?.let { add(resultField with it) }
        // The generic failureReasonField is used here, not the attach-specific one, even though
        // both are named "failure_reason".
        event.failureReason?.let { add(failureReasonField with it) }
      })
    }
  }
}

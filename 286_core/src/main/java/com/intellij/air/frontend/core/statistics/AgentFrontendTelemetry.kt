/*
 * Turns UI interactions in the agent frontend (prompts, project attach and detach, worktrees,
 * onboarding, quota, marketplace, auth, accounts, sign-in, AI source selection and what's-new)
 * into typed telemetry events. Each public log method builds an event object, usually a shared
 * event class per area with an event id and only the fields for that id filled in. It passes the
 * event to one private emit function. That function hands the event to a pushed test handler when
 * one exists, or to the collector otherwise. Two methods return stateful helpers that hold a clock
 * and a reference to emit, so their later events take the same route.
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
import com.intellij.air.shared.core.statistics.AgentTelemetryMonotonicClock
import com.intellij.air.shared.core.statistics.AgentTelemetryResult
import com.intellij.air.shared.core.statistics.AgentTelemetryTestHandlerSlot
import com.intellij.air.shared.session.AgentInteractionSurfaceKind
import com.intellij.openapi.application.AccessToken
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

/**
 * Stateless entry point: the only state is the test handler slot, so log methods can be called
 * from anywhere without setup, and every event, whichever method built it, reaches the same
 * dispatch step.
 */
@ApiStatus.Internal
object AgentFrontendTelemetry {
  fun logPromptOpened(surface: AgentPromptSurface) {
    emit(AgentFrontendPromptOpenedTelemetryEvent(surface))
  }

  /**
   * The raw validation key is not recorded; only the reason that mapPromptSubmitBlockedReason
   * derives from it goes into the event, and agentId may be null when no agent is known.
   */
  fun logPromptSubmitBlocked(validationErrorKey: String, agentId: String?) {
    emit(
      AgentFrontendCompatibilityTelemetryEvent(
        eventId = PROMPT_SUBMIT_BLOCKED_EVENT_ID,
        agentId = agentId,
        reason = mapPromptSubmitBlockedReason(validationErrorKey),
      ),
    )
  }

  /**
   * Returns a new tracker on each call, holding the clock and a reference to emit, so events it
   * logs later reach the test handler or collector just like direct calls; tests can pass their
   * own clock to control measured time instead of the system one.
   */
  fun startManagementLifecycle(
    clock: AgentTelemetryMonotonicClock = AgentTelemetryMonotonicClock.SYSTEM,
  ): AgentFrontendLifecycleTracker {
    return AgentFrontendLifecycleTracker(
      clock,
      ::emit,
    )
  }

  /**
   * Records how the switch back to AI Assistant ended, together with whether feedback was sent, as
   * one event.
   */
  fun logAiAssistantSwitchBackFinished(
    outcome: AgentFrontendAiAssistantSwitchBackOutcome,
    feedbackSent: Boolean,
  ) {
    emit(
      AgentFrontendAiAssistantSwitchBackTelemetryEvent(
        eventId = AIA_SWITCH_BACK_FINISHED_EVENT_ID,
        outcome = outcome,
        feedbackSent = feedbackSent,
      ),
    )
  }

  /**
   * The requested event carries only the count of attached projects; result, failure reason and
   * relation are left to the finished event below.
   */
  fun logProjectAttachRequested(attachedProjectCount: Int) {
    emit(
      AgentFrontendAttachedProjectTelemetryEvent(
        eventId = PROJECT_ATTACH_REQUESTED_EVENT_ID,
        attachedProjectCount = attachedProjectCount,
      ),
    )
  }

  /**
   * failureReason and relation default to null, so a success can be logged with just a result; the
   * method does not check that a failure reason accompanies a failing result.
   */
  fun logProjectAttachFinished(
    result: AgentTelemetryResult,
    failureReason: AgentFrontendAttachFailureReason? = null,
    relation: AttachedProjectRelation? = null,
  ) {
    emit(
      AgentFrontendAttachedProjectTelemetryEvent(
        eventId = PROJECT_ATTACH_FINISHED_EVENT_ID,
        result = result,
        failureReason = failureReason,
        relation = relation,
      ),
    )
  }

  /**
   * Detach uses the same event class as attach but fills a different set of fields: count, detach
   * outcome and target kind.
   */
  fun logProjectDetached(
    targetKind: AgentFrontendDetachTargetKind,
    attachedProjectCount: Int,
    outcome: DetachProjectOutcome,
  ) {
    emit(
      AgentFrontendAttachedProjectTelemetryEvent(
        eventId = PROJECT_DETACHED_EVENT_ID,
        attachedProjectCount = attachedProjectCount,
        detachOutcome = outcome,
        detachTargetKind = targetKind,
      ),
    )
  }

  /**
   * All four worktree methods share one event class and differ by event id and which of action,
   * blocked reason, recovery control or setup fields they set.
   */
  fun logWorktreeAction(action: AgentFrontendWorktreeAction) {
    emit(AgentFrontendWorktreeTelemetryEvent(eventId = WORKTREE_ACTION_INVOKED_EVENT_ID, action = action))
  }

  fun logWorktreeCreateBlocked(reason: AgentFrontendWorktreeCreateBlockedReason) {
    emit(AgentFrontendWorktreeTelemetryEvent(eventId = WORKTREE_CREATE_BLOCKED_EVENT_ID, blockedReason = reason))
  }

  /**
   * The blocked reason is recorded again with the click, so a recovery click can be grouped by the
   * reason that caused the block.
   */
  fun logWorktreeRecoveryClicked(
    control: AgentFrontendWorktreeRecoveryControl,
    reason: AgentFrontendWorktreeCreateBlockedReason,
  ) {
    emit(
      AgentFrontendWorktreeTelemetryEvent(
        eventId = WORKTREE_RECOVERY_CLICKED_EVENT_ID,
        blockedReason = reason,
        recoveryControl = control,
      ),
    )
  }

  fun logWorktreeRepositorySetupFinished(
    setup: AgentFrontendWorktreeRepositorySetup,
    result: AgentTelemetryResult,
  ) {
    emit(
      AgentFrontendWorktreeTelemetryEvent(
        eventId = WORKTREE_REPOSITORY_SETUP_FINISHED_EVENT_ID,
        repositorySetup = setup,
        repositorySetupResult = result,
      ),
    )
  }

  /**
   * Page opens and element clicks share one event class, each setting only its own field.
   */
  fun logOnboardingPageOpened(page: AgentFrontendOnboardingPage) {
    emit(
      AgentFrontendOnboardingStateTelemetryEvent(
        eventId = ONBOARDING_PAGE_OPENED_EVENT_ID,
        page = page,
      ),
    )
  }

  fun logOnboardingElementClicked(element: AgentFrontendOnboardingElement) {
    emit(
      AgentFrontendOnboardingStateTelemetryEvent(
        eventId = ONBOARDING_ELEMENT_CLICKED_EVENT_ID,
        element = element,
      ),
    )
  }

  /**
   * Named arguments make the swapped order of surface and eventId harmless.
   */
  fun logChainedSessionCreateClicked(surface: AgentFrontendChainedSessionSurface) {
    emit(
      AgentFrontendChainedSessionTelemetryEvent(
        surface = surface,
        eventId = CHAINED_SESSION_CREATE_CLICKED_EVENT_ID,
      ),
    )
  }

  fun logAgentsPageControlClicked(control: AgentFrontendAgentsPageControl) {
    emit(
      AgentFrontendAgentsPageTelemetryEvent(
        eventId = AGENTS_PAGE_CONTROL_CLICKED_EVENT_ID,
        control = control,
      ),
    )
  }

  /**
   * Opening the widget and clicking reload carry only the event id; filter and console clicks add
   * one field each.
   */
  fun logQuotaWidgetOpened() {
    emit(AgentFrontendQuotaTelemetryEvent(eventId = QUOTA_WIDGET_OPENED_EVENT_ID))
  }

  fun logQuotaFilterSelected(option: AgentFrontendQuotaFilterOption) {
    emit(AgentFrontendQuotaTelemetryEvent(eventId = QUOTA_FILTER_SELECTED_EVENT_ID, filterOption = option))
  }

  fun logQuotaReloadClicked() {
    emit(AgentFrontendQuotaTelemetryEvent(eventId = QUOTA_RELOAD_CLICKED_EVENT_ID))
  }

  fun logQuotaConsoleClicked(kind: AgentFrontendAccessKind) {
    emit(AgentFrontendQuotaTelemetryEvent(eventId = QUOTA_CONSOLE_CLICKED_EVENT_ID, accessKind = kind))
  }

  /**
   * The Boolean is turned into a toggle-state enum, e.g. enabled = false is recorded as DISABLED,
   * enabled = true as ENABLED.
   */
  fun logMarketplaceAgentToggled(
    agentId: String,
    enabled: Boolean,
    trigger: AgentFrontendMarketplaceToggleTrigger,
  ) {
    emit(
      AgentFrontendMarketplaceTelemetryEvent(
        eventId = MARKETPLACE_AGENT_TOGGLED_EVENT_ID,
        agentId = agentId,
        enabled = if (enabled) AgentFrontendMarketplaceToggleState.ENABLED else AgentFrontendMarketplaceToggleState.DISABLED,
        trigger = trigger,
      ),
    )
  }

  fun logMarketplaceSurfaceSelected(agentId: String, surface: AgentInteractionSurfaceKind) {
    emit(
      AgentFrontendMarketplaceTelemetryEvent(
        eventId = MARKETPLACE_SURFACE_SELECTED_EVENT_ID,
        agentId = agentId,
        marketplaceSurfaceKind = surface,
      ),
    )
  }

  /**
   * Records which consent document kind the link pointed to, alongside the agent id.
   */
  fun logMarketplaceLinkClicked(agentId: String, documentKind: AgentDownloadConsentDocumentKind) {
    emit(
      AgentFrontendMarketplaceTelemetryEvent(
        eventId = MARKETPLACE_LINK_CLICKED_EVENT_ID,
        agentId = agentId,
        documentKind = documentKind,
      ),
    )
  }

  /**
   * The auth methods follow the flow's steps; each records the agent id plus at most one
   * step-specific value such as the provider option, access kind or action.
   */
  fun logAuthProviderStepShown(agentId: String) {
    emit(AgentFrontendAuthTelemetryEvent(eventId = AUTH_PROVIDER_STEP_SHOWN_EVENT_ID, agentId = agentId))
  }

  fun logAuthProviderClicked(agentId: String, option: AgentFrontendAuthOption) {
    emit(
      AgentFrontendAuthTelemetryEvent(
        eventId = AUTH_PROVIDER_CLICKED_EVENT_ID,
        agentId = agentId,
        providerOption = option,
      ),
    )
  }

  fun logAuthWorkspaceStepShown(agentId: String) {
    emit(AgentFrontendAuthTelemetryEvent(eventId = AUTH_WORKSPACE_STEP_SHOWN_EVENT_ID, agentId = agentId))
  }

  fun logAuthWorkspaceSelected(agentId: String, kind: AgentFrontendAccessKind) {
    emit(
      AgentFrontendAuthTelemetryEvent(
        eventId = AUTH_WORKSPACE_SELECTED_EVENT_ID,
        agentId = agentId,
        accessKind = kind,
      ),
    )
  }

  fun logAuthTermsShown(agentId: String) {
    emit(AgentFrontendAuthTelemetryEvent(eventId = AUTH_TERMS_SHOWN_EVENT_ID, agentId = agentId))
  }

  fun logAuthTermsAccepted(agentId: String) {
    emit(AgentFrontendAuthTelemetryEvent(eventId = AUTH_TERMS_ACCEPTED_EVENT_ID, agentId = agentId))
  }

  fun logAuthActionClicked(agentId: String, action: AgentFrontendAuthAction) {
    emit(
      AgentFrontendAuthTelemetryEvent(
        eventId = AUTH_ACTION_CLICKED_EVENT_ID,
        agentId = agentId,
        authAction = action,
      ),
    )
  }

  /**
   * Success reuses the providerOption field used by provider clicks, so the click and the outcome
   * for a provider can be matched.
   */
  fun logAuthSucceeded(agentId: String, option: AgentFrontendAuthOption) {
    emit(
      AgentFrontendAuthTelemetryEvent(
        eventId = AUTH_SUCCEEDED_EVENT_ID,
        agentId = agentId,
        providerOption = option,
      ),
    )
  }

  /**
   * Accounts events carry no agent id, unlike the auth events above.
   */
  fun logAccountsWorkspacePickerClicked() {
    emit(AgentFrontendAccountsTelemetryEvent(eventId = ACCOUNTS_WORKSPACE_PICKER_CLICKED_EVENT_ID))
  }

  fun logAccountsWorkspaceSelected(kind: AgentFrontendAccessKind) {
    emit(
      AgentFrontendAccountsTelemetryEvent(
        eventId = ACCOUNTS_WORKSPACE_SELECTED_EVENT_ID,
        accessKind = kind,
      ),
    )
  }

  fun logAccountsMenuActionClicked(action: AgentFrontendAccountsMenuAction) {
    emit(
      AgentFrontendAccountsTelemetryEvent(
        eventId = ACCOUNTS_MENU_ACTION_CLICKED_EVENT_ID,
        menuAction = action,
      ),
    )
  }

  fun logAccountsMoreProvidersClicked() {
    emit(AgentFrontendAccountsTelemetryEvent(eventId = ACCOUNTS_MORE_PROVIDERS_CLICKED_EVENT_ID))
  }

  fun logAccountsApiKeyProviderClicked(provider: AgentTelemetryApiKeyProvider) {
    emit(
      AgentFrontendAccountsTelemetryEvent(
        eventId = ACCOUNTS_API_KEY_PROVIDER_CLICKED_EVENT_ID,
        apiKeyProvider = provider,
      ),
    )
  }

  /**
   * Saving and cancelling the API key dialog both emit ACCOUNTS_API_KEY_CLOSED_EVENT_ID and differ
   * only by the dialog result; only the save path passes advancedOptionsUsed.
   */
  fun logAccountsApiKeySaved(provider: AgentTelemetryApiKeyProvider, advancedOptionsUsed: Boolean) {
    emit(
      AgentFrontendAccountsTelemetryEvent(
        eventId = ACCOUNTS_API_KEY_CLOSED_EVENT_ID,
        apiKeyProvider = provider,
        apiKeyDialogResult = AgentFrontendApiKeyDialogResult.SAVED,
        advancedOptionsUsed = advancedOptionsUsed,
      ),
    )
  }

  /**
   * Cancellation does not pass advancedOptionsUsed, so that field keeps whatever default the event
   * class gives it.
   */
  fun logAccountsApiKeyCancelled(provider: AgentTelemetryApiKeyProvider) {
    emit(
      AgentFrontendAccountsTelemetryEvent(
        eventId = ACCOUNTS_API_KEY_CLOSED_EVENT_ID,
        apiKeyProvider = provider,
        apiKeyDialogResult = AgentFrontendApiKeyDialogResult.CANCELLED,
      ),
    )
  }

  /**
   * kind is nullable and passed through unchanged, so a settled login state can be recorded
   * without an access kind.
   */
  fun logJetBrainsAiLoginSettled(
    state: AgentFrontendJetBrainsAiLoginState,
    kind: AgentFrontendAccessKind?,
  ) {
    emit(
      AgentFrontendJetBrainsAiLoginTelemetryEvent(
        eventId = JETBRAINS_AI_LOGIN_SETTLED_EVENT_ID,
        accessKind = kind,
        loginState = state,
      ),
    )
  }

  /**
   * Only records that the sign-in UI was shown; starting an attempt is a separate call with its
   * own event.
   */
  fun logJetBrainsAccountSignInShown(surface: AgentFrontendSignInSurface) {
    emit(
      AgentFrontendSignInTelemetryEvent(
        eventId = JETBRAINS_ACCOUNT_SIGN_IN_SHOWN_EVENT_ID,
        surface = surface,
      ),
    )
  }

  /**
   * Emits the started event at once, before the attempt object exists, then returns an attempt
   * holding the same surface and mode. Its later events carry these values and are timed by the
   * given clock; each call logs a new start even if an earlier attempt is still open.
   */
  fun startJetBrainsAccountSignIn(
    surface: AgentFrontendSignInSurface,
    mode: AgentFrontendSignInMode,
    clock: AgentTelemetryMonotonicClock = AgentTelemetryMonotonicClock.SYSTEM,
  ): AgentFrontendSignInAttempt {
    emit(
      AgentFrontendSignInTelemetryEvent(
        eventId = JETBRAINS_ACCOUNT_SIGN_IN_STARTED_EVENT_ID,
        surface = surface,
        mode = mode,
      ),
    )
    return AgentFrontendSignInAttempt(
      surface,
      mode,
      clock,
      ::emit,
    )
  }

  /**
   * The offered options are deduplicated while keeping first-seen order, e.g. [A, B, A] is
   * recorded as [A, B]; the current option is not checked against that list.
   */
  fun logAiSourceSelectorOpened(
    agentId: String,
    option: AgentFrontendAuthOption,
    options: List<AgentFrontendAuthOption>,
  ) {
    emit(
      AgentFrontendAiSourceTelemetryEvent(
        eventId = AI_SOURCE_SELECTOR_OPENED_EVENT_ID,
        agentId = agentId,
        aiSourceOption = option,
        availableOptions = options.distinct(),
      ),
    )
  }

  /**
   * Records both the new and the previous option; nothing stops the two from being equal.
   */
  fun logAiSourceOptionSelected(
    agentId: String,
    option: AgentFrontendAuthOption,
    previousOption: AgentFrontendAuthOption,
  ) {
    emit(
      AgentFrontendAiSourceTelemetryEvent(
        eventId = AI_SOURCE_OPTION_SELECTED_EVENT_ID,
        agentId = agentId,
        aiSourceOption = option,
        previousAiSourceOption = previousOption,
      ),
    )
  }

  /**
   * Only the entry point is set; this event carries no agent id or option.
   */
  fun logAiSourceAccountsClicked(entryPoint: AgentFrontendAccountsEntryPoint) {
    emit(
      AgentFrontendAiSourceTelemetryEvent(
        eventId = AI_SOURCE_ACCOUNTS_CLICKED_EVENT_ID,
        accountsEntryPoint = entryPoint,
      ),
    )
  }

  /**
   * The three nullable Booleans are passed through unchanged, so null stays distinct from false in
   * the event.
   */
  fun logWhatsNewBlockClicked(
    button: AgentFrontendWhatsNewButton,
    airUsedBefore: Boolean?,
    aiAssistantInstalled: Boolean?,
    aiAssistantOpen: Boolean?,
  ) {
    emit(
      AgentFrontendWhatsNewTelemetryEvent(
        eventId = WHATS_NEW_BLOCK_CLICKED_EVENT_ID,
        button = button,
        airUsedBefore = airUsedBefore,
        aiAssistantInstalled = aiAssistantInstalled,
        aiAssistantOpen = aiAssistantOpen,
      ),
    )
  }

  /**
   * Shared by every log method through emit, so a handler pushed by a test captures all events
   * from this object, including those from trackers and sign-in attempts.
   */
  private val testHandlerSlot = AgentTelemetryTestHandlerSlot<AgentFrontendTelemetryEvent>()

  // Events go to a pushed test handler if there is one, otherwise to the FUS collector.
  private fun emit(event: AgentFrontendTelemetryEvent) {
    // The collector's log is passed as a function reference, used only when no test handler is
    // present.
    testHandlerSlot.dispatch(
      event,
      AgentFrontendFusCollector::log,
    )
  }

  /**
   * Returns the token from the slot's push; a test holds it while the handler should receive
   * events and closes it to end that.
   */
  @TestOnly
  fun pushTestHandler(handler: (AgentFrontendTelemetryEvent) -> Unit): AccessToken =
    testHandlerSlot.push(handler)

  /**
   * Lets tests read the collector group's version and registered event ids, e.g. to check that
   * each id constant below is registered there.
   */
  @TestOnly
  fun fusGroupVersion(): Int = AgentFrontendFusCollector.group.version

  @TestOnly
  fun fusEventIds(): List<String> = AgentFrontendFusCollector.group.events.map { it.eventId }

  /**
   * Public constants so the collector and tests can refer to the same strings; renaming a value
   * changes the event id recorded from then on.
   */
  const val PROMPT_OPENED_EVENT_ID = "prompt.opened"
  const val PROMPT_SUBMIT_BLOCKED_EVENT_ID = "prompt.submit_blocked"
  const val MANAGEMENT_OPENED_EVENT_ID = "management.opened"
  const val MANAGEMENT_SHELL_SHOWN_EVENT_ID = "management.shell_shown"
  const val MANAGEMENT_FIRST_CONTENT_EVENT_ID = "management.first_content"
  const val AIA_SWITCH_BACK_FINISHED_EVENT_ID = "aia.switch_back_finished"
  const val PROJECT_ATTACH_REQUESTED_EVENT_ID = "project.attach_requested"
  const val PROJECT_ATTACH_FINISHED_EVENT_ID = "project.attach_finished"
  const val PROJECT_DETACHED_EVENT_ID = "project.detached"
  const val WORKTREE_ACTION_INVOKED_EVENT_ID = "worktree.action.invoked"
  const val WORKTREE_CREATE_BLOCKED_EVENT_ID = "worktree.create_blocked"
  const val WORKTREE_RECOVERY_CLICKED_EVENT_ID = "worktree.recovery_clicked"
  const val WORKTREE_REPOSITORY_SETUP_FINISHED_EVENT_ID = "worktree.repository_setup_finished"
  const val ONBOARDING_PAGE_OPENED_EVENT_ID = "onboarding.page.opened"
  const val ONBOARDING_ELEMENT_CLICKED_EVENT_ID = "onboarding.element.clicked"
  const val CHAINED_SESSION_CREATE_CLICKED_EVENT_ID = "chained_session.create_clicked"
  const val AGENTS_PAGE_CONTROL_CLICKED_EVENT_ID = "agents_page.control_clicked"
  const val QUOTA_WIDGET_OPENED_EVENT_ID = "quota.widget.opened"
  const val QUOTA_FILTER_SELECTED_EVENT_ID = "quota.filter.selected"
  const val QUOTA_RELOAD_CLICKED_EVENT_ID = "quota.reload.clicked"
  const val QUOTA_CONSOLE_CLICKED_EVENT_ID = "quota.console.clicked"
  const val MARKETPLACE_AGENT_TOGGLED_EVENT_ID = "marketplace.agent.toggled"
  const val MARKETPLACE_SURFACE_SELECTED_EVENT_ID = "marketplace.surface.selected"
  const val MARKETPLACE_LINK_CLICKED_EVENT_ID = "marketplace.link.clicked"
  const val AUTH_PROVIDER_STEP_SHOWN_EVENT_ID = "auth.provider_step.shown"
  const val AUTH_PROVIDER_CLICKED_EVENT_ID = "auth.provider.clicked"
  const val AUTH_WORKSPACE_STEP_SHOWN_EVENT_ID = "auth.workspace_step.shown"
  const val AUTH_WORKSPACE_SELECTED_EVENT_ID = "auth.workspace.selected"
  const val AUTH_TERMS_SHOWN_EVENT_ID = "auth.terms.shown"
  const val AUTH_TERMS_ACCEPTED_EVENT_ID = "auth.terms.accepted"
  const val AUTH_ACTION_CLICKED_EVENT_ID = "auth.action.clicked"
  const val AUTH_SUCCEEDED_EVENT_ID = "auth.succeeded"
  const val ACCOUNTS_WORKSPACE_PICKER_CLICKED_EVENT_ID = "accounts.workspace_picker.clicked"
  const val ACCOUNTS_WORKSPACE_SELECTED_EVENT_ID = "accounts.workspace.selected"
  const val ACCOUNTS_MENU_ACTION_CLICKED_EVENT_ID = "accounts.menu_action.clicked"
  const val ACCOUNTS_MORE_PROVIDERS_CLICKED_EVENT_ID = "accounts.more_providers.clicked"
  const val ACCOUNTS_API_KEY_PROVIDER_CLICKED_EVENT_ID = "accounts.api_key_provider.clicked"
  /**
   * One id for both ways of closing the API key dialog; the saved or cancelled result lives in a
   * separate field.
   */
  const val ACCOUNTS_API_KEY_CLOSED_EVENT_ID = "accounts.api_key.closed"
  const val JETBRAINS_AI_LOGIN_SETTLED_EVENT_ID = "jetbrains_ai.login.settled"
  const val JETBRAINS_ACCOUNT_SIGN_IN_SHOWN_EVENT_ID = "jetbrains_account.sign_in.shown"
  const val JETBRAINS_ACCOUNT_SIGN_IN_STARTED_EVENT_ID = "jetbrains_account.sign_in.started"
  const val JETBRAINS_ACCOUNT_SIGN_IN_FINISHED_EVENT_ID = "jetbrains_account.sign_in.finished"
  const val AI_SOURCE_SELECTOR_OPENED_EVENT_ID = "ai_source.selector.opened"
  const val AI_SOURCE_OPTION_SELECTED_EVENT_ID = "ai_source.option.selected"
  const val AI_SOURCE_ACCOUNTS_CLICKED_EVENT_ID = "ai_source.accounts.clicked"
  /**
   * Ids are dot-separated and lowercase, grouped by the same area prefixes as the log methods
   * above.
   */
  const val WHATS_NEW_BLOCK_CLICKED_EVENT_ID = "whats_new.block_clicked"
}

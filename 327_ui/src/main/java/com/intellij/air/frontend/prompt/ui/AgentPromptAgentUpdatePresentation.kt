/*
 * Turns launch-target provisioning states and agent issues into the view state of the agent-update
 * banner in the prompt popup. An installing state becomes a busy banner with an optional Cancel
 * action and progress. A provisioning step combines its presentation status, the JetBrains AI
 * terms-of-service state, organization policy and terminal availability into a status message, a
 * supplemental note, an optional consent step and an ordered action list. An agent issue maps its
 * reason to a message, to whether the issue object is attached, and to recovery actions, which can
 * be swapped for an alternative surface. The functions keep no state and build new objects from
 * their arguments; they share the action factories and the two terms checks.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.launch.AgentLaunchBundle
import com.intellij.air.frontend.launch.AgentLaunchTargetProvisioningPresentation
import com.intellij.air.frontend.launch.AgentLaunchTargetProvisioningStatus
import com.intellij.air.frontend.launch.AgentLaunchTargetProvisioningUiState
import com.intellij.air.frontend.launch.AgentLaunchTargetProvisioningVoice
import com.intellij.air.frontend.launch.agentLaunchTargetInstallingMessage
import com.intellij.air.frontend.launch.agentLaunchTargetProvisioningActionText
import com.intellij.air.frontend.launch.agentLaunchTargetProvisioningBannerStatus
import com.intellij.air.frontend.launch.agentLaunchTargetProvisioningConsentNote
import com.intellij.air.frontend.launch.agentLaunchTargetProvisioningExternalLink
import com.intellij.air.frontend.launch.agentLaunchTargetProvisioningMessage
import com.intellij.air.frontend.launch.agentLaunchTargetProvisioningRegistryNote
import com.intellij.air.frontend.llm.api.AirJbAiTermsOfServiceState
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.agentSettingsEntryIdOrNull
import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.AnimatedIcon
import com.intellij.ui.EditorNotificationPanel
import javax.swing.Icon
import org.jetbrains.annotations.ApiStatus

/**
 * True only for Step and Installing states whose targetId equals the argument. Hidden and
 * Resolving are never treated as holding a target, so a caller gets false for them whatever the
 * id.
 */
internal fun AgentLaunchTargetProvisioningUiState.holdsTarget(targetId: AgentLaunchTargetId): Boolean =
  when (this) {
    is AgentLaunchTargetProvisioningUiState.Step -> this.targetId == targetId
    is AgentLaunchTargetProvisioningUiState.Installing -> this.targetId == targetId
    AgentLaunchTargetProvisioningUiState.Hidden,
    is AgentLaunchTargetProvisioningUiState.Resolving -> false
  }

@ApiStatus.Internal
fun launchTargetInstallingBannerState(
  state: AgentLaunchTargetProvisioningUiState.Installing,
  agentLogo: Icon? = null,
): AgentPromptAgentUpdateViewState {
  // Cancel is offered unless the install started from CONSENT_REQUIRED. When it is not
  // cancellable, both the action list and the progress bar are left out, so such a banner shows
  // only the spinner and status text.
  val cancellable = state.initialStatus != AgentLaunchTargetProvisioningStatus.CONSENT_REQUIRED
  // A registry note is built only for installs that are neither JetBrains AI terms installs nor
  // repairs. A JetBrains AI install instead gets jetBrainsAiInstallationNote below. A repair that
  // is not a JetBrains AI install ends up with null supplemental text and no review summary.
  val registryNote = if (!state.jetBrainsAiTerms && !state.isRepair()) {
    agentLaunchTargetProvisioningRegistryNote(
      agentName = state.displayName,
      documentUrl = state.termsUrl,
      documentKind = state.documentKind,
      registryOrigin = state.registryOrigin,
    )
  } else {
    null
  }

  // preserveStateWhileBusy is always true here. closeOnProviderSelection is false only for
  // automatic updates, and the progress fraction is passed through even when it is null.
  return AgentPromptAgentUpdateViewState(
    visible = true,
    busySpinnerIcon = AnimatedIcon.Default.INSTANCE,
    installationState = AgentPromptProvisioningBannerState(
      targetId = state.targetId,
      displayName = state.displayName,
      agentLogo = agentLogo,
      jetbrainsAi = state.jetBrainsAiTerms,
      supplementalText = if (state.jetBrainsAiTerms) jetBrainsAiInstallationNote(state.termsUrl) else registryNote?.text,
      registryReviewSummary = registryNote?.summary,
    ),
    statusText = agentLaunchTargetInstallingMessage(state),
    actions = if (cancellable) {
      listOf(
        AgentPromptAgentUpdateAction(
          label = AgentLaunchBundle.message("provisioning.cancel"),
          description = AgentPromptBundle.message("popup.provisioning.cancel.description", state.displayName),
          id = AgentPromptAgentUpdateActionId.CANCEL,
        ),
      )
    } else {
      emptyList()
    },
    progress = if (cancellable) AgentPromptAgentUpdateProgress(state.progress?.fraction) else null,
    preserveStateWhileBusy = true,
    closeOnProviderSelection = !state.isAutomaticUpdate(),
  )
}

@ApiStatus.Internal
fun launchTargetProvisioningBannerState(
  step: AgentLaunchTargetProvisioningUiState.Step,
  termsOfService: AirJbAiTermsOfServiceState,
  canUseTerminal: Boolean,
  voice: AgentLaunchTargetProvisioningVoice = AgentLaunchTargetProvisioningVoice.LAUNCH,
  agentLogo: Icon? = null,
  organizationPolicy: AgentPromptOrganizationPolicy = AgentPromptOrganizationPolicy.Open,
): AgentPromptAgentUpdateViewState {
  // needsJetBrainsAiTermsMetadata implies needsJetBrainsAiTerms, since it adds a check on top of
  // it. Both are false for installs that are not JetBrains AI terms installs and when the terms
  // state is AiNotAvailable.
  val presentation = step.presentation
  val jetBrainsAiTerms = presentation.isJetBrainsAiTermsInstall
  val needsJetBrainsAiTerms = needsJetBrainsAiTerms(presentation, termsOfService)
  val needsJetBrainsAiTermsDocument = needsJetBrainsAiTermsMetadata(presentation, termsOfService)
  // Organization policy blocks only when it is Unavailable and the step status is
  // REGISTRY_UNAVAILABLE. In that case its message replaces the usual status text and switches the
  // main action to Open accounts. Open and WorkspaceRequired never block here.
  val organizationBlockedMessage = when (organizationPolicy) {
    AgentPromptOrganizationPolicy.Open,
    is AgentPromptOrganizationPolicy.WorkspaceRequired -> null
    is AgentPromptOrganizationPolicy.Unavailable -> when (presentation.status) {
      AgentLaunchTargetProvisioningStatus.REGISTRY_UNAVAILABLE -> organizationPolicy.message
      AgentLaunchTargetProvisioningStatus.CONSENT_REQUIRED,
      AgentLaunchTargetProvisioningStatus.CONSENT_AND_INSTALL_REQUIRED,
      AgentLaunchTargetProvisioningStatus.INSTALL_REQUIRED,
      AgentLaunchTargetProvisioningStatus.INSTALL_FAILED -> null
    }
  }
  // The policy message is escaped with escapeXmlEntities before it is formatted into the bundle
  // text, because it is outside text placed into a formatted message.
  val defaultMessage = organizationBlockedMessage?.let {
    AgentPromptBundle.message(
      "popup.provisioning.organization.registry.failed",
      presentation.displayName,
      StringUtil.escapeXmlEntities(it),
    )
  } ?: agentLaunchTargetProvisioningMessage(
    presentation = if (jetBrainsAiTerms) {
      // JetBrains AI terms installs always get INSTALL_REQUIRED wording. The copy changes only
      // what the message builder sees; the registry note, banner status and consent step below
      // still use the original status.
      presentation.copy(status = AgentLaunchTargetProvisioningStatus.INSTALL_REQUIRED)
    } else {
      presentation
    },
    voice = voice,
  )
  // CONSENT_REQUIRED never gets a registry note, and neither do JetBrains AI terms installs. For
  // the other statuses, allowNotNow follows isInstalled, so only an already installed target can
  // be postponed.
  val registryNote = when (presentation.status) {
    AgentLaunchTargetProvisioningStatus.REGISTRY_UNAVAILABLE,
    AgentLaunchTargetProvisioningStatus.CONSENT_AND_INSTALL_REQUIRED,
    AgentLaunchTargetProvisioningStatus.INSTALL_REQUIRED,
    AgentLaunchTargetProvisioningStatus.INSTALL_FAILED -> if (jetBrainsAiTerms) {
      null
    } else {
      agentLaunchTargetProvisioningRegistryNote(
        agentName = presentation.displayName,
        documentUrl = presentation.termsUrl,
        documentKind = presentation.documentKind,
        allowNotNow = presentation.isInstalled,
        registryOrigin = presentation.registryOrigin,
      )
    }
    AgentLaunchTargetProvisioningStatus.CONSENT_REQUIRED -> null
  }
  // Branches are checked in priority order. First, a terms document that cannot be accepted yet
  // gives a loading or unavailable notice. Next, terms that still need accepting give a consent
  // note that links the document. Then an accepted JetBrains AI install gives the install note.
  // Otherwise the text is the registry note, falling back to a generic consent note.
  val supplementalText = when {
    // needsJetBrainsAiTermsDocument already implies Available, so the only choice here is between
    // isLoading true, which gives the loading text, and false, which gives the unavailable text.
    needsJetBrainsAiTermsDocument -> when ((termsOfService as? AirJbAiTermsOfServiceState.Available)?.isLoading) {
      true -> AgentPromptBundle.message("popup.provisioning.jetbrains.ai.terms.loading")
      else -> AgentPromptBundle.message("popup.provisioning.jetbrains.ai.terms.unavailable")
    }
    needsJetBrainsAiTerms -> {
      // This cast cannot fail: needsJetBrainsAiTerms is only true when termsOfService is
      // Available.
      val documentUrl = (termsOfService as AirJbAiTermsOfServiceState.Available).documentUrl
      agentLaunchTargetProvisioningConsentNote(
        documentLabel = agentLaunchTargetProvisioningExternalLink(
          documentUrl = documentUrl,
          linkText = AgentPromptBundle.message("popup.provisioning.jetbrains.ai.terms"),
        ),
        actionName = AgentLaunchBundle.message("provisioning.accept.and.install"),
      )
    }
    // Reached only when the terms are already accepted or AI is not available. With AiNotAvailable
    // there is no supplemental text at all.
    jetBrainsAiTerms -> when (termsOfService) {
      is AirJbAiTermsOfServiceState.Available -> jetBrainsAiInstallationNote(termsOfService.documentUrl)
      AirJbAiTermsOfServiceState.AiNotAvailable -> null
    }
    else -> registryNote?.text ?: agentLaunchTargetProvisioningConsentNote(presentation)
  }
  // For JetBrains AI installs the label reads Accept and install only while the terms are still
  // unaccepted, and plain Install after that. Other targets take their label from the
  // presentation.
  val provisionActionLabel = if (jetBrainsAiTerms) {
    AgentLaunchBundle.message(
      if (needsJetBrainsAiTerms) "provisioning.accept.and.install" else "provisioning.install"
    )
  } else {
    agentLaunchTargetProvisioningActionText(presentation)
  }
  // Derived from the original status, not from the INSTALL_REQUIRED copy used for the message.
  val status = agentLaunchTargetProvisioningBannerStatus(presentation.status)

  return AgentPromptAgentUpdateViewState(
    visible = true,
    statusText = defaultMessage,
    status = status,
    actions = buildList {
      // Exactly one primary action is added. While the terms document is pending, a Retry action
      // reuses the PROVISION id and is disabled during loading. Otherwise organization blocking
      // gives Open accounts, and in every other case the provision action is added.
      if (needsJetBrainsAiTermsDocument) {
        add(
          AgentPromptAgentUpdateAction(
            label = AgentPromptBundle.message("popup.provisioning.jetbrains.ai.terms.retry"),
            id = AgentPromptAgentUpdateActionId.PROVISION,
            enabled = (termsOfService as? AirJbAiTermsOfServiceState.Available)?.isLoading != true,
          )
        )
      } else if (organizationBlockedMessage != null) {
        add(agentIssueOpenAccountsAction())
      } else {
        add(
          AgentPromptAgentUpdateAction(
            label = provisionActionLabel,
            description = if (presentation.status == AgentLaunchTargetProvisioningStatus.CONSENT_REQUIRED ||
                presentation.status == AgentLaunchTargetProvisioningStatus.CONSENT_AND_INSTALL_REQUIRED) {
              null
            } else {
              defaultMessage
            },
            id = AgentPromptAgentUpdateActionId.PROVISION,
          )
        )
      }
      // The terminal alternative is added after the primary action, so it always comes second. It
      // is skipped when the presentation flags JetBrains AI terms.
      if (canUseTerminal && !presentation.jetBrainsAiTerms) {
        add(
          AgentPromptAgentUpdateAction(
            label = AgentPromptBundle.message("popup.provisioning.use.terminal"),
            description = AgentPromptBundle.message(
              "popup.provisioning.use.terminal.description",
              presentation.displayName,
            ),
            id = AgentPromptAgentUpdateActionId.USE_TERMINAL,
          )
        )
      }
    },
    preserveStateWhileBusy = true,
    installationState = AgentPromptProvisioningBannerState(
      targetId = step.targetId,
      displayName = presentation.displayName,
      agentLogo = agentLogo,
      jetbrainsAi = presentation.jetBrainsAiTerms,
      supplementalText = supplementalText,
      registryReviewSummary = registryNote?.summary,
      consentStep = consentStep(
        presentation = presentation,
        termsInstallation = jetBrainsAiTerms,
        documentUrl = if (jetBrainsAiTerms) {
          (termsOfService as? AirJbAiTermsOfServiceState.Available)?.documentUrl
        } else {
          presentation.termsUrl
        },
        asksForTerms = !needsJetBrainsAiTermsDocument && (!jetBrainsAiTerms || needsJetBrainsAiTerms),
      ),
    ),
  )
}

// A consent step is shown only for consent statuses (or JetBrains AI installs) that can actually ask for terms.
private fun consentStep(
  presentation: AgentLaunchTargetProvisioningPresentation,
  termsInstallation: Boolean,
  documentUrl: String?,
  asksForTerms: Boolean,
): AgentPromptConsentStep? {
  // Example: a non-JetBrains-AI target with INSTALL_FAILED gives isConsent false, so the result is
  // null even when asksForTerms is true. allowNotNow mirrors isInstalled, as the registry note
  // does.
  val isConsent = termsInstallation ||
    presentation.status == AgentLaunchTargetProvisioningStatus.CONSENT_REQUIRED ||
    presentation.status == AgentLaunchTargetProvisioningStatus.CONSENT_AND_INSTALL_REQUIRED
  return if (isConsent && asksForTerms) {
    AgentPromptConsentStep(
      documentUrl = documentUrl,
      documentKind = presentation.documentKind,
      allowNotNow = presentation.isInstalled,
    )
  } else {
    null
  }
}

/**
 * Returns null when no terms URL is known, which leaves the banner without a supplemental note.
 */
private fun jetBrainsAiInstallationNote(termsUrl: String?): String? =
  termsUrl?.let { url ->
    AgentPromptBundle.message(
      "popup.provisioning.jetbrains.ai.install.note",
      agentLaunchTargetProvisioningExternalLink(
        documentUrl = url,
        linkText = AgentPromptBundle.message("popup.provisioning.jetbrains.ai.terms"),
      ),
    )
  }

/**
 * True only for a JetBrains AI terms install whose terms are Available and not yet accepted.
 * Already accepted terms and AiNotAvailable both give false.
 */
internal fun needsJetBrainsAiTerms(
  presentation: AgentLaunchTargetProvisioningPresentation,
  termsOfService: AirJbAiTermsOfServiceState,
): Boolean =
  presentation.isJetBrainsAiTermsInstall &&
    termsOfService is AirJbAiTermsOfServiceState.Available &&
    !termsOfService.isAccepted

/**
 * True when the terms still have to be accepted but canAccept is false, meaning the document is
 * loading or could not be fetched. The AiNotAvailable branch is never reached, because the first
 * check fails for it.
 */
internal fun needsJetBrainsAiTermsMetadata(
  presentation: AgentLaunchTargetProvisioningPresentation,
  termsOfService: AirJbAiTermsOfServiceState,
): Boolean =
  needsJetBrainsAiTerms(presentation, termsOfService) &&
    when (termsOfService) {
      AirJbAiTermsOfServiceState.AiNotAvailable -> false
      is AirJbAiTermsOfServiceState.Available -> !termsOfService.canAccept
    }

/**
 * Always a Warning banner, with a spinner while the issue is retrying. The issue is attached for
 * every reason except the organization-blocked, organization-policy-unavailable and cloud-options
 * reasons, which are shown only through their message and actions.
 */
@ApiStatus.Internal
fun agentIssueBannerState(
  issue: AgentPromptAgentIssue,
  policy: AgentPromptAgentUpdatePresentationPolicy = AgentPromptAgentUpdatePresentationPolicyImpl(),
): AgentPromptAgentUpdateViewState =
  AgentPromptAgentUpdateViewState(
    visible = true,
    statusText = agentIssueBannerMessage(issue),
    status = EditorNotificationPanel.Status.Warning,
    busySpinnerIcon = if (issue.isRetrying) AnimatedIcon.Default.INSTANCE else null,
    agentIssue = when (issue.reason) {
      AgentPromptAgentIssueReason.CatalogUnavailable,
      is AgentPromptAgentIssueReason.CheckoutBlocked -> issue
      is AgentPromptAgentIssueReason.OrganizationBlocked,
      is AgentPromptAgentIssueReason.OrganizationPolicyUnavailable,
      is AgentPromptAgentIssueReason.CloudOptionsUnavailable -> null
      AgentPromptAgentIssueReason.NoAgent,
      AgentPromptAgentIssueReason.NoSurface,
      AgentPromptAgentIssueReason.Disabled,
      AgentPromptAgentIssueReason.ChatModeInactive,
      AgentPromptAgentIssueReason.PolicyBlocked,
      AgentPromptAgentIssueReason.CliNotFound,
      AgentPromptAgentIssueReason.Unavailable,
      AgentPromptAgentIssueReason.ChainedSessionUnsupported,
      AgentPromptAgentIssueReason.OrganizationWorkspaceRequired -> issue
    },
    actions = buildList {
      // Each reason adds at most two actions, and PolicyBlocked adds none. For Disabled, Enable is
      // offered only when the route has a settings entry id. Otherwise Open agents is added only
      // if the policy allows it for disabled agents without a card.
      when (issue.reason) {
        is AgentPromptAgentIssueReason.CheckoutBlocked -> add(
          AgentPromptAgentUpdateAction(
            AgentPromptBundle.message("popup.cloud.checkout.retry"),
            AgentPromptBundle.message("popup.cloud.checkout.retry.description"),
            AgentPromptAgentUpdateActionId.RETRY_CHECKOUT,
          )
        )
        is AgentPromptAgentIssueReason.OrganizationBlocked,
        is AgentPromptAgentIssueReason.OrganizationPolicyUnavailable -> add(agentIssueOpenAccountsAction())
        is AgentPromptAgentIssueReason.CloudOptionsUnavailable -> add(
          AgentPromptAgentUpdateAction(
            AgentPromptBundle.message("popup.cloud.options.retry"),
            AgentPromptBundle.message("popup.cloud.options.retry.description"),
            AgentPromptAgentUpdateActionId.RETRY_CLOUD_OPTIONS,
          )
        )
        AgentPromptAgentIssueReason.Disabled -> {
          if (issue.route?.agentSettingsEntryIdOrNull() != null) {
            add(
              AgentPromptAgentUpdateAction(
                AgentPromptBundle.message("popup.agent.issue.enable"),
                AgentPromptBundle.message("popup.agent.issue.enable.description"),
                id = AgentPromptAgentUpdateActionId.ENABLE_AGENT,
              )
            )
          } else if (policy.opensAgentsForDisabledWithoutCard) {
            add(agentIssueOpenAgentsAction())
          }
        }
        AgentPromptAgentIssueReason.ChatModeInactive -> add(agentIssueOpenAgentsAction())
        AgentPromptAgentIssueReason.CliNotFound -> {
          add(
            AgentPromptAgentUpdateAction(
              AgentPromptBundle.message("popup.agent.issue.cli.retry"),
              AgentPromptBundle.message("popup.agent.issue.cli.retry.description"),
              AgentPromptAgentUpdateActionId.CHECK_AGAIN,
            )
          )
          add(agentIssueAgentsCatalogAction())
        }
        AgentPromptAgentIssueReason.PolicyBlocked -> Unit
        AgentPromptAgentIssueReason.OrganizationWorkspaceRequired -> add(agentIssueOpenAccountsAction())
        AgentPromptAgentIssueReason.CatalogUnavailable -> add(
          AgentPromptAgentUpdateAction(
            AgentPromptBundle.message("popup.agent.issue.catalog.retry"),
            AgentPromptBundle.message("popup.agent.issue.catalog.retry.description"),
            AgentPromptAgentUpdateActionId.RETRY_CATALOG,
            enabled = !issue.isRetrying,
          )
        )
        AgentPromptAgentIssueReason.NoAgent,
        AgentPromptAgentIssueReason.NoSurface -> add(agentIssueAgentsCatalogAction())
        AgentPromptAgentIssueReason.Unavailable,
        AgentPromptAgentIssueReason.ChainedSessionUnsupported -> add(agentIssueOpenAgentsAction())
      }
      // If route choice is allowed and an alternative route exists, every OPEN_AGENTS action is
      // replaced by a use-surface action. This includes the catalog action, which shares that id.
      // Example: NoAgent with a terminal alternative ends with only Use terminal. ChatModeInactive
      // and ChainedSessionUnsupported are not in the set, so they keep Open agents.
      if (policy.allowsRouteChoice &&
          issue.reason in setOf(
            AgentPromptAgentIssueReason.NoAgent,
            AgentPromptAgentIssueReason.NoSurface,
            AgentPromptAgentIssueReason.Disabled,
            AgentPromptAgentIssueReason.PolicyBlocked,
            AgentPromptAgentIssueReason.CliNotFound,
            AgentPromptAgentIssueReason.Unavailable,
            AgentPromptAgentIssueReason.OrganizationWorkspaceRequired,
          )) {
        issue.alternative?.let { route ->
          removeAll { it.id == AgentPromptAgentUpdateActionId.OPEN_AGENTS }
          add(useSurfaceAction(route, issue.agentName))
        }
      }
    },
  )

/**
 * A blank agent name is replaced with the unknown-name text before formatting. All three
 * organization reasons share the policy title, and four reasons share the unavailable title.
 */
internal fun agentIssueBannerTitle(issue: AgentPromptAgentIssue): String {
  val agentName = issue.agentName.ifBlank { AgentPromptBundle.message("popup.agent.issue.unknown.name") }
  val key = when (issue.reason) {
    AgentPromptAgentIssueReason.CatalogUnavailable -> "popup.agent.issue.title.catalog.unavailable"
    AgentPromptAgentIssueReason.NoAgent -> "popup.agent.issue.title.no.agent"
    AgentPromptAgentIssueReason.Disabled -> "popup.agent.issue.title.disabled"
    AgentPromptAgentIssueReason.ChatModeInactive -> "popup.agent.issue.title.chat.mode.inactive"
    AgentPromptAgentIssueReason.PolicyBlocked -> "popup.agent.issue.title.policy.blocked"
    is AgentPromptAgentIssueReason.OrganizationBlocked -> "popup.agent.issue.title.policy"
    AgentPromptAgentIssueReason.OrganizationWorkspaceRequired -> "popup.agent.issue.title.policy"
    is AgentPromptAgentIssueReason.OrganizationPolicyUnavailable -> "popup.agent.issue.title.policy"
    AgentPromptAgentIssueReason.CliNotFound -> "popup.agent.issue.title.cli"
    AgentPromptAgentIssueReason.NoSurface,
    AgentPromptAgentIssueReason.Unavailable,
    AgentPromptAgentIssueReason.ChainedSessionUnsupported,
    is AgentPromptAgentIssueReason.CloudOptionsUnavailable -> "popup.agent.issue.title.unavailable"
    is AgentPromptAgentIssueReason.CheckoutBlocked -> "popup.agent.issue.title.checkout"
  }
  return AgentPromptBundle.message(key, agentName)
}

/**
 * Reasons that carry their own message text are escaped with escapeXmlEntities and shown as is.
 * The others use bundle texts, and Unavailable reuses the no-surface text.
 */
@ApiStatus.Internal
fun agentIssueBannerMessage(issue: AgentPromptAgentIssue): String {
  val agentName = issue.agentName
  return when (val reason = issue.reason) {
    is AgentPromptAgentIssueReason.OrganizationBlocked ->
      StringUtil.escapeXmlEntities(reason.message)
    is AgentPromptAgentIssueReason.OrganizationPolicyUnavailable ->
      StringUtil.escapeXmlEntities(reason.message)
    is AgentPromptAgentIssueReason.CloudOptionsUnavailable ->
      StringUtil.escapeXmlEntities(reason.message)
    AgentPromptAgentIssueReason.CatalogUnavailable ->
      AgentPromptBundle.message("popup.agent.issue.catalog.unavailable")
    AgentPromptAgentIssueReason.NoAgent ->
      AgentPromptBundle.message("popup.agent.issue.no.agent")
    AgentPromptAgentIssueReason.NoSurface ->
      AgentPromptBundle.message("popup.agent.issue.no.surface")
    AgentPromptAgentIssueReason.Disabled ->
      AgentPromptBundle.message("popup.agent.issue.disabled")
    AgentPromptAgentIssueReason.ChatModeInactive ->
      AgentPromptBundle.message("popup.agent.issue.chat.mode.inactive", agentName)
    AgentPromptAgentIssueReason.PolicyBlocked ->
      AgentPromptBundle.message("popup.agent.issue.policy.contact.admin")
    AgentPromptAgentIssueReason.OrganizationWorkspaceRequired ->
      AgentPromptBundle.message(
        "popup.agent.issue.organization.workspace.required",
        issue.organizationName ?: issue.organizationId.orEmpty(),
      )
    AgentPromptAgentIssueReason.CliNotFound ->
      AgentPromptBundle.message("popup.agent.issue.cli")
    AgentPromptAgentIssueReason.Unavailable ->
      AgentPromptBundle.message("popup.agent.issue.no.surface")
    AgentPromptAgentIssueReason.ChainedSessionUnsupported ->
      AgentPromptBundle.message("popup.agent.issue.chained", agentName)
    is AgentPromptAgentIssueReason.CheckoutBlocked ->
      StringUtil.escapeXmlEntities(reason.message)
  }
}

private fun agentIssueOpenAccountsAction(): AgentPromptAgentUpdateAction =
  AgentPromptAgentUpdateAction(
    AgentPromptBundle.message("popup.agent.issue.open.accounts"),
    AgentPromptBundle.message("popup.agent.issue.open.accounts.description"),
    AgentPromptAgentUpdateActionId.OPEN_ACCOUNTS,
  )

@ApiStatus.Internal
fun agentIssueOpenAgentsAction(): AgentPromptAgentUpdateAction =
  AgentPromptAgentUpdateAction(
    AgentPromptBundle.message("popup.agent.issue.open.agents"),
    AgentPromptBundle.message("popup.agent.issue.open.agents.description"),
    AgentPromptAgentUpdateActionId.OPEN_AGENTS,
  )

/**
 * Keeps the OPEN_AGENTS id and description and changes only the label. It is therefore handled
 * like Open agents and is also removed by the route-choice step.
 */
private fun agentIssueAgentsCatalogAction(): AgentPromptAgentUpdateAction =
  agentIssueOpenAgentsAction().copy(label = AgentPromptBundle.message("popup.agent.issue.agents.catalog"))

private fun useSurfaceAction(
  alternative: AgentLaunchRoute,
  agentName: String,
): AgentPromptAgentUpdateAction =
  if (alternative.interactionSurfaceId == AgentThreadInteractionSurfaces.TERMINAL) {
    AgentPromptAgentUpdateAction(
      label = AgentPromptBundle.message("popup.provisioning.use.terminal"),
      description = AgentPromptBundle.message("popup.provisioning.use.terminal.description", agentName),
      id = AgentPromptAgentUpdateActionId.USE_TERMINAL,
    )
  } else {
    AgentPromptAgentUpdateAction(
      label = AgentPromptBundle.message("popup.agent.issue.use.chat"),
      description = AgentPromptBundle.message("popup.agent.issue.use.chat.description", agentName),
      id = AgentPromptAgentUpdateActionId.USE_CHAT,
    )
  }

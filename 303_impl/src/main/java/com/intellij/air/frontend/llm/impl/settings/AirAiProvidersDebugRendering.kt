/*
 * Builds a settings view filled with fixed sample data for a chosen debug use case, so each AI
 * provider settings state can be seen without real accounts or network calls.
 * renderAirAiProvidersDebugUseCase asks debugSample for a sample and renders it into an
 * AirAiProvidersSettingsView wired to DebugAiProvidersActions. debugSample maps each use case to a
 * JCP state built by readyJcp, with readySource and restrictedSource supplying the selected-source
 * states. The BYOK cases go through byokSample instead, which hides the JCP section and supplies
 * one BYOK row. Error and label texts come from the passed sample text, so this file fixes only
 * the shape of each state.
 */
package com.intellij.air.frontend.llm.impl.settings

import com.intellij.air.frontend.llm.api.AirByokId
import com.intellij.air.frontend.llm.impl.byok.AirByokAccountInfo
import com.intellij.air.frontend.llm.impl.byok.AirByokReadiness
import com.intellij.air.frontend.llm.impl.byok.AirByokValidationError
import com.intellij.air.frontend.llm.impl.jcp.access.AirJbaUser
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpAccessIssue
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpAccessType
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpAiAccessOption
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpAiAccessSelection
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpApiState
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpConnectionState
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpCredits
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpCreditsSection
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpCreditsState
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpError
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpRequiredAgreement
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpSelectedAiSourceState
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpSettings

import java.time.Instant

import javax.swing.JComponent

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun renderAirAiProvidersDebugUseCase(useCase: AirAiProvidersDebugUseCase, text: AirAiProvidersDebugSampleText): JComponent {
  // The sample is built before the view so that render can be called once, inside apply, and the
  // returned component already shows it.
  val sample = debugSample(useCase, text)
  return AirAiProvidersSettingsView(DebugAiProvidersActions).apply {
    // Only GOVERNANCE_FAILED sets governanceFailure and only the BYOK cases set byok; the other
    // samples leave both at the sample's defaults.
    render(sample.jcp, sample.byok, sample.governanceFailure)
  }.component
}

/**
 * Shared fixtures: one connected user, a license selection and a workspace selection, plus an
 * options list whose ids match both selections, so a selected source always corresponds to a
 * listed option.
 */
private fun debugSample(useCase: AirAiProvidersDebugUseCase, text: AirAiProvidersDebugSampleText): AiProvidersDebugSample {
  val user = AirJbaUser("debug-user", "ada", "ada@example.com", "Ada Lovelace")
  val connected = AirJcpConnectionState.Connected(user)
  val license = AirJcpAiAccessSelection.License("personal-license")
  val workspace = AirJcpAiAccessSelection.Workspace(organizationId = "jetbrains", workspaceId = "air-team")
  val options = AirJcpApiState.Result(listOf(
    AirJcpAiAccessOption.Workspace("air-team", "AIR Team", "jetbrains", "JetBrains", isAccessible = true),
    AirJcpAiAccessOption.License("personal-license", "Personal subscription", "Ada Lovelace", "2027-01-01", isAccessible = true),
  ))
  // The when is used as an expression over the use case enum, so it must cover every constant;
  // adding a use case needs a branch here.
  return when (useCase) {
    // Overrides the default Connected state with NotLoggedIn and a pending options request, so the
    // connected user and options passed in are not what gets shown.
    AirAiProvidersDebugUseCase.SIGNED_OUT -> AiProvidersDebugSample(jcp = readyJcp(
      connected = connected,
      accessOptions = options,
      source = AirJcpSelectedAiSourceState.SignedOut,
      connection = AirJcpConnectionState.NotLoggedIn,
      accessOptionsRequest = AirJcpApiState.Progressing,
    ))
    // Unlike ACCOUNT_CONNECTING, the connection itself is still in progress and no selection has
    // been made yet.
    AirAiProvidersDebugUseCase.INITIAL_CONNECTING -> AiProvidersDebugSample(jcp = readyJcp(
      connected = connected,
      accessOptions = options,
      source = AirJcpSelectedAiSourceState.Connecting(selection = null),
      connection = AirJcpConnectionState.Progressing,
      accessOptionsRequest = AirJcpApiState.Progressing,
    ))
    // Same as SIGNED_OUT except for isSignInProgressing, so any visual difference between the two
    // comes from that flag alone.
    AirAiProvidersDebugUseCase.BROWSER_SIGN_IN -> AiProvidersDebugSample(jcp = readyJcp(
      connected = connected,
      accessOptions = options,
      source = AirJcpSelectedAiSourceState.SignedOut,
      connection = AirJcpConnectionState.NotLoggedIn,
      accessOptionsRequest = AirJcpApiState.Progressing,
      isSignInProgressing = true,
    ))
    // The account is already connected while a license selection is still connecting; the options
    // request stays pending.
    AirAiProvidersDebugUseCase.ACCOUNT_CONNECTING -> AiProvidersDebugSample(jcp = readyJcp(
      connected = connected,
      accessOptions = options,
      source = AirJcpSelectedAiSourceState.Connecting(license),
      accessOptionsRequest = AirJcpApiState.Progressing,
    ))
    AirAiProvidersDebugUseCase.FREE_TERMS_REQUIRED -> AiProvidersDebugSample(jcp = readyJcp(
      connected = connected,
      accessOptions = options,
      source = AirJcpSelectedAiSourceState.Disabled.TermsRequired,
    ))
    // Each WITHOUT_OPTIONS case matches its sibling but replaces the options with an empty loaded
    // list, showing the state when nothing can be chosen.
    AirAiProvidersDebugUseCase.FREE_TERMS_REQUIRED_WITHOUT_OPTIONS -> AiProvidersDebugSample(jcp = readyJcp(
      connected = connected,
      accessOptions = options,
      source = AirJcpSelectedAiSourceState.Disabled.TermsRequired,
      accessOptionsRequest = AirJcpApiState.Result(emptyList()),
    ))
    AirAiProvidersDebugUseCase.FREE_ACCESS_WITH_OPTIONS -> AiProvidersDebugSample(jcp = readyJcp(
      connected = connected,
      accessOptions = options,
      source = AirJcpSelectedAiSourceState.Disabled.FreeAccessAvailable,
    ))
    AirAiProvidersDebugUseCase.FREE_ACCESS_WITHOUT_OPTIONS -> AiProvidersDebugSample(jcp = readyJcp(
      connected = connected,
      accessOptions = options,
      source = AirJcpSelectedAiSourceState.Disabled.FreeAccessAvailable,
      accessOptionsRequest = AirJcpApiState.Result(emptyList()),
    ))
    AirAiProvidersDebugUseCase.REGION_RESTRICTED -> AiProvidersDebugSample(jcp = readyJcp(
      connected = connected,
      accessOptions = options,
      source = AirJcpSelectedAiSourceState.RegionRestricted,
    ))
    // The same connectionError text fails both the source and the options request, and the
    // timestamp is fixed at the epoch so the sample never changes between renders.
    AirAiProvidersDebugUseCase.CONNECTION_FAILED -> AiProvidersDebugSample(jcp = readyJcp(
      connected = connected,
      accessOptions = options,
      source = AirJcpSelectedAiSourceState.Failed(
        selection = null,
        connectionError = text.connectionError,
        timestamp = Instant.EPOCH,
      ),
      accessOptionsRequest = AirJcpApiState.Failed(AirJcpApiState.Error(text.connectionError)),
    ))
    // Keeps the license selection and the loaded options, so the failure is shown next to choices
    // the user can retry with.
    AirAiProvidersDebugUseCase.CONNECTION_FAILED_WITH_OPTIONS -> AiProvidersDebugSample(jcp = readyJcp(
      connected = connected,
      accessOptions = options,
      source = AirJcpSelectedAiSourceState.Failed(
        selection = license,
        connectionError = text.connectionError,
        timestamp = Instant.EPOCH,
      ),
    ))
    AirAiProvidersDebugUseCase.CREDITS_LOADING -> AiProvidersDebugSample(jcp = readyJcp(
      connected = connected,
      accessOptions = options,
      source = readySource(license, AirJcpCreditsState.Loading),
    ))
    // Two credit sections are shown: 675 of 1000 cloud code credits and 40 of 50 cloud agent
    // credits.
    AirAiProvidersDebugUseCase.LICENSE_CREDITS_AVAILABLE -> AiProvidersDebugSample(jcp = readyJcp(
      connected = connected,
      accessOptions = options,
      source = readySource(license, AirJcpCreditsState.Result(AirJcpCredits(
        cloudCode = AirJcpCreditsSection(current = 675f, maximum = 1000f),
        cloudAgent = AirJcpCreditsSection(current = 40f, maximum = 50f),
      ))),
    ))
    // readySource picks the WORKSPACE access type here because the selection is a Workspace;
    // cloudAgent is null, so only the cloud code section, 12,500 of 50,000, is filled.
    AirAiProvidersDebugUseCase.WORKSPACE_CREDITS_AVAILABLE -> AiProvidersDebugSample(jcp = readyJcp(
      connected = connected,
      accessOptions = options,
      source = readySource(workspace, AirJcpCreditsState.Result(AirJcpCredits(
        cloudCode = AirJcpCreditsSection(current = 12_500f, maximum = 50_000f),
        cloudAgent = null,
      ))),
    ))
    AirAiProvidersDebugUseCase.CREDITS_FAILED -> AiProvidersDebugSample(jcp = readyJcp(
      connected = connected,
      accessOptions = options,
      source = readySource(license, AirJcpCreditsState.Failed(AirJcpError(text.creditsError))),
    ))
    // The restricted cases share restrictedSource's fixed zero credits, so only the access issue
    // differs between them.
    AirAiProvidersDebugUseCase.PAYMENT_REQUIRED -> AiProvidersDebugSample(jcp = readyJcp(
      connected = connected,
      accessOptions = options,
      source = restrictedSource(license, AirJcpAccessIssue.NoPaymentMethod("https://account.jetbrains.com")),
    ))
    AirAiProvidersDebugUseCase.AGREEMENT_REQUIRED -> AiProvidersDebugSample(jcp = readyJcp(
      connected = connected,
      accessOptions = options,
      source = restrictedSource(
        license,
        AirJcpAccessIssue.AgreementRequired(
          "https://account.jetbrains.com",
          listOf(AirJcpRequiredAgreement("marketplace")),
        ),
      ),
    ))
    AirAiProvidersDebugUseCase.OUT_OF_QUOTA -> AiProvidersDebugSample(jcp = readyJcp(
      connected = connected,
      accessOptions = options,
      source = restrictedSource(license, AirJcpAccessIssue.OutOfQuota),
    ))
    AirAiProvidersDebugUseCase.SELECTED_TERMS_REQUIRED -> AiProvidersDebugSample(jcp = readyJcp(
      connected = connected,
      accessOptions = options,
      source = AirJcpSelectedAiSourceState.SelectedAccessTermsRequired(workspace),
    ))
    // Hides the JCP section while the user is signed out, with no governance failure text.
    AirAiProvidersDebugUseCase.POLICY_HIDDEN -> AiProvidersDebugSample(jcp = readyJcp(
      connected = connected,
      accessOptions = options,
      source = AirJcpSelectedAiSourceState.SignedOut,
      connection = AirJcpConnectionState.NotLoggedIn,
      isVisible = false,
    ))
    // The JCP section is hidden and the governance error text is passed, so the view can show the
    // failure in its place.
    AirAiProvidersDebugUseCase.GOVERNANCE_FAILED -> AiProvidersDebugSample(
      jcp = readyJcp(
        connected = connected,
        accessOptions = options,
        source = AirJcpSelectedAiSourceState.SignedOut,
        isVisible = false,
      ),
      governanceFailure = text.governanceError,
    )
    // A null readiness means no account info is built, which stands for a check that has not
    // finished.
    AirAiProvidersDebugUseCase.BYOK_CHECKING -> byokSample(useCase, readiness = null, text = text)
    AirAiProvidersDebugUseCase.BYOK_READY -> byokSample(useCase, readiness = AirByokReadiness.READY, text = text)
    AirAiProvidersDebugUseCase.BYOK_NO_CREDITS -> byokSample(useCase, readiness = AirByokReadiness.NO_CREDITS, text = text)
    AirAiProvidersDebugUseCase.BYOK_REJECTED -> byokSample(useCase, readiness = AirByokReadiness.REJECTED, text = text)
    AirAiProvidersDebugUseCase.BYOK_UNAVAILABLE -> byokSample(useCase, readiness = AirByokReadiness.UNAVAILABLE, text = text)
  }
}

/**
 * Builds a sample with one BYOK row whose readiness, and error text where it applies, depend on
 * the use case, while the JCP section is signed out and hidden.
 */
private fun byokSample(
  useCase: AirAiProvidersDebugUseCase,
  readiness: AirByokReadiness?,
  text: AirAiProvidersDebugSampleText,
): AiProvidersDebugSample {
  val provider = DebugByokProvider(text)
  // For example, ordinal 21 is padded to 000000000021, which forms the last twelve-digit group of
  // the id.
  val configuration = DebugByokConfiguration(
    // A distinct id for each use case, derived from its ordinal
    id = AirByokId.parse("00000000-0000-0000-0000-${useCase.ordinal.toString().padStart(12, '0')}"),
    name = text.apiKeyName,
    provider = provider.id,
    type = null,
  )
  // Stays null when readiness is null, so the row carries no account info at all.
  val accountInfo = readiness?.let {
    AirByokAccountInfo(
      readiness = it,
      error = if (it == AirByokReadiness.REJECTED || it == AirByokReadiness.UNAVAILABLE) {
        AirByokValidationError(text.byokError)
      }
      else {
        null
      },
    )
  }
  // accessOptions is not passed here, so the state's own default applies, and the hidden JCP
  // section leaves the BYOK row as the visible content.
  return AiProvidersDebugSample(
    jcp = AirJcpProviderSettingsState(
      connection = AirJcpConnectionState.NotLoggedIn,
      activeSource = AirJcpSelectedAiSourceState.SignedOut,
      isVisible = false,
    ),
    byok = listOf(AirByokProviderRow(configuration, accountInfo, provider)),
  )
}

/**
 * The defaults describe the common case: connected, options loaded, section visible and no sign-in
 * running, so each use case overrides only what sets it apart.
 */
private fun readyJcp(
  connected: AirJcpConnectionState.Connected,
  accessOptions: AirJcpApiState.Result<List<AirJcpAiAccessOption>>,
  source: AirJcpSelectedAiSourceState,
  connection: AirJcpConnectionState = connected,
  accessOptionsRequest: AirJcpApiState<List<AirJcpAiAccessOption>> = accessOptions,
  isVisible: Boolean = true,
  isSignInProgressing: Boolean = false,
): AirJcpProviderSettingsState = AirJcpProviderSettingsState(
  connection = connection,
  accessOptions = accessOptionsRequest,
  activeSource = source,
  isVisible = isVisible,
  isSignInInProgress = isSignInProgressing,
)

/**
 * The access type follows the selection: a Workspace gives WORKSPACE and anything else, such as a
 * License, gives LICENSE.
 */
private fun readySource(selection: AirJcpAiAccessSelection, credits: AirJcpCreditsState): AirJcpSelectedAiSourceState.Ready {
  return AirJcpSelectedAiSourceState.Ready(
    selection = selection,
    settings = AirJcpSettings(
      accessType = if (selection is AirJcpAiAccessSelection.Workspace) AirJcpAccessType.WORKSPACE else AirJcpAccessType.LICENSE,
      credits = credits,
    ),
  )
}

/**
 * Accepts only License selections and always reports 0 of 100 cloud code credits with no cloud
 * agent section, so the access issue is the only varying part.
 */
private fun restrictedSource(
  selection: AirJcpAiAccessSelection.License,
  issue: AirJcpAccessIssue,
  ): AirJcpSelectedAiSourceState.Restricted = AirJcpSelectedAiSourceState.Restricted(
    selection = selection,
    settings = AirJcpSettings(
      accessType = AirJcpAccessType.LICENSE,
      credits = AirJcpCreditsState.Result(AirJcpCredits(
        cloudCode = AirJcpCreditsSection(current = 0f, maximum = 100f),
        cloudAgent = null,
        )),
    ),
    issue = issue,
  )

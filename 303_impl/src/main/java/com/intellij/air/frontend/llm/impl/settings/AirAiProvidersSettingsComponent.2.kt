/*
 * Turns AI access and provider state into short display strings and builds the popup menus for
 * adding, editing and removing BYOK providers. The text helpers map sealed states and enums to
 * AirLlmBundle messages, and fall back in a fixed order when names are blank or data is missing.
 * The menu builders wrap callbacks from AirAiProvidersSettingsActions in simple actions.
 * showProviderActionPopup then shows any such group beneath an anchor component.
 */
package com.intellij.air.frontend.llm.impl.settings

import com.intellij.air.frontend.llm.api.AirByokConfiguration
import com.intellij.air.frontend.llm.api.AirByokProvider
import com.intellij.air.frontend.llm.api.AirByokProviders
import com.intellij.air.frontend.llm.impl.byok.AirByokAccountInfo
import com.intellij.air.frontend.llm.impl.byok.AirByokReadiness
import com.intellij.air.frontend.llm.impl.jcp.access.AirJbaUser
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpAiAccessOption
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpCreditsState
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpSelectedAiSourceState
import com.intellij.air.frontend.llm.impl.jcp.access.label
import com.intellij.air.frontend.llm.impl.support.AirLlmBundle
import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.ui.awt.RelativePoint
import javax.swing.JComponent

/**
 * Provider ids left out of the add-provider menu built by moreProvidersActions; provider() still
 * resolves these ids for existing configurations.
 */
private val TEMPORARILY_HIDDEN_BYOK_PROVIDER_IDS = setOf("google-vertex-ai", "azure-openai", "aws-bedrock")

private const val PROVIDERS_RIGHT_INSET = 12

/**
 * Throws IllegalArgumentException when the stored providerId is not registered in
 * AirByokProviders, so a configuration with an unknown provider fails here instead of rendering.
 */
fun AirByokConfiguration.provider(): AirByokProvider =
  requireNotNull(AirByokProviders.find(providerId)) { "No Air BYOK provider registered for '$providerId'" }

fun byokProviderTitle(configuration: AirByokConfiguration): String =
  configuration.provider().configurationTitle

/**
 * A workspace with a null or blank name falls back to its id, so a name of "  " with id "ws-1"
 * yields "ws-1".
 */
fun jcpAccessName(option: AirJcpAiAccessOption): String =
  when (option) {
    is AirJcpAiAccessOption.Workspace -> option.workspaceName?.takeIf { it.isNotBlank() } ?: option.workspaceId
    is AirJcpAiAccessOption.License -> option.name
  }

/**
 * Licenses always show their name and id, and add the valid-through value only when it is
 * non-null; workspaces reuse jcpAccessName.
 */
fun jcpCompactAccessOptionText(option: AirJcpAiAccessOption): String =
  when (option) {
    is AirJcpAiAccessOption.Workspace -> jcpAccessName(option)
    is AirJcpAiAccessOption.License -> option.validThrough?.let { validThrough ->
      AirLlmBundle.message("settings.ai.providers.jcp.license.option.valid", option.name, option.licenseId, validThrough)
    } ?: AirLlmBundle.message("settings.ai.providers.jcp.license.option", option.name, option.licenseId)
  }

/**
 * Takes the first value that is neither null nor blank, checking display name, then email, then
 * login; if all three fail, a generic signed-in message is shown.
 */
fun jcpAccountIdentity(account: AirJbaUser): String =
  sequenceOf(account.presentableName, account.email, account.loginName)
    .firstOrNull { !it.isNullOrBlank() }
    ?: AirLlmBundle.message("settings.ai.access.account.signed.in")

/**
 * Ready shows the credits result or its loading or failure text, Restricted shows the issue's
 * short message, and every other state uses the longer connection text.
 */
fun jcpCompactStatusText(state: AirJcpSelectedAiSourceState): String =
  when (state) {
    is AirJcpSelectedAiSourceState.Ready -> when (val credits = state.settings.creditsState) {
      is AirJcpCreditsState.Result -> credits.credits.label()
      // Loading is matched by identity, because it is a single object rather than a type.
      AirJcpCreditsState.Loading -> AirLlmBundle.message("settings.ai.access.credits.loading")
      is AirJcpCreditsState.Failed -> AirLlmBundle.message("settings.ai.access.credits.failed")
    }
    is AirJcpSelectedAiSourceState.Restricted -> state.issue.shortMessage
    else -> jcpConnectionText(state)
  }

/**
 * This when is an expression, so a new subtype of the state needs a branch here before the code
 * compiles.
 */
private fun jcpConnectionText(state: AirJcpSelectedAiSourceState): String =
  when (state) {
    is AirJcpSelectedAiSourceState.Connecting -> AirLlmBundle.message("settings.ai.access.connection.connecting")
    AirJcpSelectedAiSourceState.Disabled.FreeAccessAvailable -> AirLlmBundle.message("ai.source.indicator.jcp.free.available")
    is AirJcpSelectedAiSourceState.Ready -> AirLlmBundle.message("settings.ai.access.connection.ready")
    is AirJcpSelectedAiSourceState.Failed -> AirLlmBundle.message("settings.ai.access.connection.failed", state.message)
    is AirJcpSelectedAiSourceState.Restricted -> state.issue.message
    is AirJcpSelectedAiSourceState.Blocked -> state.message
  }

fun jcpProviderDescription(): String =
  AirLlmBundle.message("settings.ai.providers.jcp.compatibility")

/**
 * A null info and a null readiness both produce the checking status.
 */
fun byokReadinessText(info: AirByokAccountInfo?): String =
  when (info?.readiness) {
    null -> AirLlmBundle.message("settings.ai.sources.status.checking")
    AirByokReadiness.READY -> AirLlmBundle.message("settings.ai.sources.status.ready")
    AirByokReadiness.NO_CREDITS -> AirLlmBundle.message("settings.ai.sources.status.no.credits")
    AirByokReadiness.REJECTED -> AirLlmBundle.message("settings.ai.sources.status.rejected")
    AirByokReadiness.UNAVAILABLE -> AirLlmBundle.message("settings.ai.sources.status.unavailable")
  }

fun moreProvidersActions(
  actions: AirAiProvidersSettingsActions,
  announce: (String) -> Unit,
): DefaultActionGroup = DefaultActionGroup().apply {
  // Header separator shown above the provider entries.
  addSeparator(AirLlmBundle.message("settings.ai.providers.menu.api.keys"))
  // Entries keep the order of AirByokProviders.all(), and each one calls addByok with the same
  // announce callback.
  AirByokProviders.all()
    .filterNot { it.id in TEMPORARILY_HIDDEN_BYOK_PROVIDER_IDS }
    .forEach { provider ->
      add(menuAction(provider.displayName) { actions.addByok(provider, announce) })
    }
}

fun byokProviderActions(
  actions: AirAiProvidersSettingsActions,
  configuration: AirByokConfiguration,
  announce: (String) -> Unit,
): DefaultActionGroup = DefaultActionGroup().apply {
  add(menuAction(AirLlmBundle.message("settings.ai.providers.edit")) {
    actions.editByok(configuration, announce)
  })
  // Unlike edit, removal gets no announce callback.
  add(menuAction(AirLlmBundle.message("settings.ai.providers.remove")) {
    actions.removeByok(configuration)
  })
}

/**
 * Wraps a lambda as a DumbAwareAction, so the action stays enabled during indexing.
 */
private fun menuAction(text: String, perform: () -> Unit): DumbAwareAction =
  object : DumbAwareAction(text) {
    override fun actionPerformed(event: AnActionEvent) {
      perform()
    }

    // Update checks run on the EDT.
    override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT
  }

internal fun showProviderActionPopup(actions: DefaultActionGroup, anchor: JComponent) {
  // The popup has no title, uses speed search, and shows disabled actions. It takes its data
  // context from the anchor and opens at the anchor's bottom-left corner.
  JBPopupFactory.getInstance().createActionGroupPopup(
    null,
    actions,
    DataManager.getInstance().getDataContext(anchor),
    JBPopupFactory.ActionSelectionAid.SPEEDSEARCH,
    true,
  ).show(RelativePoint.getSouthWestOf(anchor))
}

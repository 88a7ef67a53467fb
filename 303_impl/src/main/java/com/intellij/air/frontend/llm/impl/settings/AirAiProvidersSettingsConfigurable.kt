/*
 * Builds the AI provider settings page lazily on the UI thread. The first createComponent call
 * gets a coroutine scope from scopeProvider and passes it to componentFactory, whose default wires
 * a view model into the settings component. The result is wrapped in a scroll pane, which later
 * calls return unchanged. A sign-in requested before the page exists is remembered and replayed
 * once it is built. disposeUIResources drops the cached UI and cancels the scope, so the next
 * createComponent builds everything afresh.
 */
package com.intellij.air.frontend.llm.impl.settings

import com.intellij.air.frontend.llm.api.AirAiAccountsConfigurable
import com.intellij.air.frontend.llm.api.AirAiGovernanceService
import com.intellij.air.frontend.llm.api.AirJbAiTermsOfServiceManager
import com.intellij.air.frontend.llm.impl.account.AirJbaAccountService
import com.intellij.air.frontend.llm.impl.byok.AirByokRepository
import com.intellij.air.frontend.llm.impl.byok.AirByokValidator
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpAccessPolicyState
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpConnectionService
import com.intellij.air.frontend.llm.impl.support.AirLlmBundle
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.platform.util.coroutines.childScope
import com.intellij.ui.ScrollPaneFactory
import com.intellij.util.ui.JBUI
import javax.swing.JComponent
import javax.swing.ScrollPaneConstants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

/**
 * Settings group that contains all AI provider connectivity options.
 */
class AirAiProvidersSettingsConfigurable(
  private val scopeProvider: () -> CoroutineScope = {
    service<AirAiAccessSettingsUiScopeService>().coroutineScope.childScope(
      name = "Air AI providers settings",
      context = Dispatchers.Default,
    )
  },
  private val componentFactory: (CoroutineScope) -> AirAiProvidersSettingsComponent = { scope ->
    val jcpConnectionService = service<AirJcpConnectionService>()
    val jbaAccountService = service<AirJbaAccountService>()
    val byokRepository = service<AirByokRepository>()
    val byokValidator = service<AirByokValidator>()
    val termsOfServiceManager = service<AirJbAiTermsOfServiceManager>()
    val aiGovernanceService = service<AirAiGovernanceService>()
    val jcpAccessPolicyState = service<AirJcpAccessPolicyState>()
    val viewModel = AirAiProvidersSettingsViewModel(
      scope = scope,
      jcpConnectionService = jcpConnectionService,
      jbaAccountService = jbaAccountService,
      byokRepository = byokRepository,
      byokValidator = byokValidator,
      termsOfServiceManager = termsOfServiceManager,
      aiGovernanceService = aiGovernanceService,
      jcpAccessPolicyState = jcpAccessPolicyState,
    )
    AirAiProvidersSettingsComponent(
      scope = scope,
      viewModel = viewModel,
    )
  },
) : SearchableConfigurable, Configurable.NoScroll, AirAiAccountsConfigurable {
  // Cached scroll pane; once non-null, createComponent returns it without building anything.
  private var component: JComponent? = null
  private var settings: AirAiProvidersSettingsComponent? = null
  // Lives from createComponent to disposeUIResources; cancelling it cancels every coroutine the
  // component launched in it.
  private var scope: CoroutineScope? = null
  // Set by requestSignIn while no settings component exists; the next createComponent consumes it.
  private var signInRequested: Boolean = false

  override fun createComponent(): JComponent {
    ApplicationManager.getApplication().assertIsDispatchThread()
    // Reusing the pane avoids creating a second scope and view model on repeated calls.
    component?.let { return it }

    val scope = scopeProvider()
    this.scope = scope
    val settings = componentFactory(scope)
    this.settings = settings
    // The flag is cleared before signIn, so a pending request is replayed only once.
    if (signInRequested) {
      signInRequested = false
      settings.signIn()
    }
    // The page scrolls here, vertically only, because the class is marked Configurable.NoScroll.
    return ScrollPaneFactory.createScrollPane(
      SettingsScrollContent(settings.component),
      ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
      ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER,
    ).also {
      it.border = JBUI.Borders.empty()
      component = it
    }
  }

  override fun requestSignIn() {
    ApplicationManager.getApplication().assertIsDispatchThread()
    val settings = settings
    if (settings == null) {
      signInRequested = true
    }
    else {
      settings.signIn()
    }
  }

  // With apply empty, the page never reports pending changes.
  override fun isModified(): Boolean {
    return false
  }

  override fun apply() {
  }

  // A sign-in request not yet replayed is discarded here.
  override fun disposeUIResources() {
    component = null
    settings = null
    signInRequested = false
    scope?.cancel("Air AI providers settings closed")
    scope = null
  }

  override fun getDisplayName(): String {
    return AirLlmBundle.message("settings.ai.providers.name")
  }

  override fun getId(): String {
    return ID
  }

  companion object {
    /**
     * Returned by getId to identify this page to the settings framework.
     */
    const val ID: String = "com.intellij.air.settings.ai.providers"
  }

}

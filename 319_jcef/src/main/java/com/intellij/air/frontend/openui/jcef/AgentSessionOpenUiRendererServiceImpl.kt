/*
 * Builds OpenUI renderers for an agent session owner. Each renderer is either a JCEF document view
 * or a plain panel that says why rendering is unavailable. Each renderer gets its own child
 * coroutine scope. It also gets a view model fed by the owner's view list and by action results
 * from the API, plus a presenter that binds that view model to a Swing component. The renderer is
 * registered under the caller's parent Disposable.
 */
package com.intellij.air.frontend.openui.jcef

import com.intellij.air.frontend.openui.AgentSessionOpenUiRenderer
import com.intellij.air.frontend.openui.AgentSessionOpenUiRendererService
import com.intellij.air.shared.session.openui.AgentSessionOpenUiActionResult
import com.intellij.air.shared.session.openui.AgentSessionOpenUiApi
import com.intellij.air.shared.session.openui.AgentSessionOpenUiOwner
import com.intellij.air.shared.session.openui.AgentSessionUiView
import com.intellij.ide.BrowserUtil
import com.intellij.openapi.Disposable
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.Disposer
import com.intellij.platform.util.coroutines.childScope
import com.intellij.ui.components.JBPanelWithEmptyText
import com.intellij.ui.jcef.JBCefApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * Dependencies are passed as functions and invoked only when needed, so each lookup runs at call
 * time rather than at construction.
 */
internal class AgentSessionOpenUiRendererServiceImpl(
  private val coroutineScope: CoroutineScope,
  private val api: suspend () -> AgentSessionOpenUiApi,
  private val ownerViews: (AgentSessionOpenUiOwner) -> StateFlow<List<AgentSessionUiView>>,
  private val isJcefSupported: () -> Boolean,
  private val archive: () -> OpenUiBundleArchive?,
  private val themes: () -> Flow<OpenUiTheme>,
) : AgentSessionOpenUiRendererService {
  /**
   * Wires the platform defaults: the API instance, the application-level views state, the JCEF
   * support check, the archive lookup and the theme CSS flow.
   */
  constructor(coroutineScope: CoroutineScope) : this(
    coroutineScope = coroutineScope,
    api = { AgentSessionOpenUiApi.getInstance() },
    ownerViews = { owner -> service<AgentSessionOpenUiOwnerViewsState>().views(owner) },
    isJcefSupported = JBCefApp::isSupported,
    archive = OpenUiBundleArchive::locate,
    themes = OpenUiThemeCss::themes,
  )

  private companion object {
    private val LOG: Logger = Logger.getInstance(AgentSessionOpenUiRendererServiceImpl::class.java)
  }

  /**
   * Emits true while the owner has at least one view. distinctUntilChanged drops repeats, so going
   * from one view to two emits nothing.
   */
  override fun hasDocument(owner: AgentSessionOpenUiOwner): Flow<Boolean> {
    return ownerViews(owner)
      .map { it.isNotEmpty() }
      .distinctUntilChanged()
  }

  override fun create(owner: AgentSessionOpenUiOwner, parent: Disposable): AgentSessionOpenUiRenderer {
    val scope = coroutineScope.childScope("AgentSessionOpenUiRenderer(${owner.agentId}, ${owner.threadId})")
    // Wrapping in flow defers the suspending api() call until a collector starts, since create
    // itself cannot suspend.
    val actionResults = flow {
      emitAll(api().actionResults(owner))
    }
    val jcefSupported = isJcefSupported()
    // The archive is only looked up when JCEF is available
    val archive = if (jcefSupported) this.archive() else null
    // There are three outcomes: JCEF with an archive gives the web view; JCEF without an archive
    // logs an error and shows the bundle message; no JCEF shows the JCEF message.
    val renderer = if (archive != null) {
      val viewModel = createViewModel(owner, actionResults, scope, null)
      val view = AgentSessionOpenUiJcefView(viewModel, themes(), archive, scope)
      val presenter = AgentSessionOpenUiDocumentPresenter(
        owner = owner,
        viewModel = viewModel,
        component = view.component,
        focusComponent = view::requestFocus,
        coroutineScope = scope,
      )
      // Registering the view as a child of the renderer disposes the browser view together with
      // the renderer.
      AgentSessionOpenUiRendererImpl(presenter, scope).also { Disposer.register(it, view) }
    }
    else {
      val unavailableMessage = if (jcefSupported) {
        LOG.error("The OpenUI renderer archive is missing from the plugin distribution: openui/air-openui-renderer.zip")
        AirOpenUiBundle.message("openui.unavailable.bundle")
      }
      else {
        AirOpenUiBundle.message("openui.unavailable.jcef")
      }
      val fallback = JBPanelWithEmptyText()
      fallback.emptyText.text = unavailableMessage
      val presenter = AgentSessionOpenUiDocumentPresenter(
        owner = owner,
        viewModel = createViewModel(owner, actionResults, scope, unavailableMessage),
        component = fallback,
        focusComponent = { fallback.requestFocusInWindow() },
        coroutineScope = scope,
      )
      AgentSessionOpenUiRendererImpl(presenter, scope)
    }
    // Disposing the parent disposes the renderer, and with it the web view in the JCEF case.
    Disposer.register(parent, renderer)
    return renderer
  }

  /**
   * Each call creates a fresh AgentSessionOpenUiState, so two renderers for the same owner keep
   * separate UI state while reading the same views flow.
   */
  private fun createViewModel(
    owner: AgentSessionOpenUiOwner,
    actionResults: Flow<Map<String, AgentSessionOpenUiActionResult>>,
    scope: CoroutineScope,
    unavailableMessage: String?,
  ): AgentSessionOpenUiViewModel {
    return AgentSessionOpenUiViewModel(
      owner = owner,
      views = ownerViews(owner),
      actionResults = actionResults,
      state = AgentSessionOpenUiState(),
      api = api,
      unavailableMessage = unavailableMessage,
      browseUrl = { url -> BrowserUtil.browse(url) },
      coroutineScope = scope,
    )
  }
}

/*
 * Builds agent UI renderers for an owner, choosing a Swing-drawn view, a JCEF browser view, or a
 * panel showing why neither can run. Every platform dependency is injected as a lambda or object,
 * and the secondary constructor wires in the real services. create sets up a child coroutine
 * scope, a view model fed by the owner's views and validation clicks, the chosen view, an optional
 * browser page and a presenter. It then ties their lifetimes to the returned renderer and to the
 * caller's parent disposable. hasDocument and drawModeChanges are flows that callers watch to show
 * renderers or build them again.
 */
package com.intellij.air.frontend.genui.jcef

import com.intellij.air.frontend.core.settings.AirSessionViewSettings
import com.intellij.air.frontend.genui.AgentSessionGenUiPlaceSource
import com.intellij.air.frontend.genui.AgentSessionGenUiRenderer
import com.intellij.air.frontend.genui.AgentSessionGenUiRendererService
import com.intellij.air.shared.core.genui.AgentSessionGenUiFlagValues
import com.intellij.air.shared.session.genui.AgentSessionGenUiApi
import com.intellij.air.shared.session.genui.AgentSessionGenUiAppApi
import com.intellij.air.shared.session.genui.AgentSessionGenUiOwner
import com.intellij.air.shared.session.genui.AgentSessionUiView
import com.intellij.ide.impl.ProjectUtil
import com.intellij.openapi.Disposable
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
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
import java.awt.BorderLayout
import javax.swing.JComponent
import javax.swing.JPanel

internal class AgentSessionGenUiRendererServiceImpl internal constructor(
  private val coroutineScope: CoroutineScope,
  private val api: suspend () -> AgentSessionGenUiApi,
  private val appApi: suspend () -> AgentSessionGenUiAppApi,
  private val ownerViews: (AgentSessionGenUiOwner) -> StateFlow<List<AgentSessionUiView>>,
  private val isJcefSupported: () -> Boolean,
  private val archive: () -> GenUiBundleArchive?,
  private val themes: () -> Flow<GenUiTheme>,
  private val pages: GenUiBrowserPages,
  private val ideActions: (frameProject: () -> Project?, component: () -> JComponent) -> GenUiIdeActions,
  private val frameProjectOf: (JComponent) -> Project?,
  private val editorTabs: GenUiEditorTabs,
  private val settings: () -> AirSessionViewSettings,
  private val appearanceSettings: () -> GenUiAppearanceSettings,
) : AgentSessionGenUiRendererService {

  /**
   * pages is resolved once here, while settings, appearance settings and the two APIs are looked
   * up each time their lambda runs.
   */
  constructor(
    coroutineScope: CoroutineScope,
  ) : this(
    coroutineScope = coroutineScope,
    api = { AgentSessionGenUiApi.getInstance() },
    appApi = { AgentSessionGenUiAppApi.getInstance() },
    ownerViews = { owner -> service<AgentSessionGenUiOwnerViewsState>().views(owner) },
    isJcefSupported = JBCefApp::isSupported,
    archive = GenUiBundleArchive.Companion::load,
    themes = { GenUiThemes.themes(service<GenUiAppearanceSettings>().stateFlow) },
    pages = service<GenUiBrowserPages>(),
    ideActions = ::PlatformGenUiIdeActions,
    frameProjectOf = ProjectUtil::getProjectForComponent,
    editorTabs = GenUiEditorTabsImpl,
    settings = { service<AirSessionViewSettings>() },
    appearanceSettings = { service<GenUiAppearanceSettings>() },
  )

  /**
   * Each views list maps through hasActiveAgentUi, and repeats are dropped, so two active lists in
   * a row emit a single true.
   */
  override fun hasDocument(owner: AgentSessionGenUiOwner): Flow<Boolean> =
    ownerViews(owner)
      .map(::hasActiveAgentUi)
      .distinctUntilChanged()

  // Emits only when the draw mode differs from the last one seen.
  override val drawModeChanges: Flow<Unit>
    get() = flow {
      // The baseline is taken when collection starts, so each collector compares against its own
      // starting mode.
      var last = GenUiDrawMode.now()
      // A flag change that leaves the computed mode equal to last emits nothing.
      AgentSessionGenUiFlagValues.changes().collect {
        val now = GenUiDrawMode.now()
        if (now != last) {
          LOG.info("Agent UI draw mode changed from $last to $now: the open tabs create their renderers again")
          last = now
          emit(Unit)
        }
      }
    }

  override fun create(
    owner: AgentSessionGenUiOwner,
    place: AgentSessionGenUiPlaceSource,
    parent: Disposable,
  ): AgentSessionGenUiRenderer {
    // The name carries the agent and thread ids, and the renderer, both views, the browser page
    // and the view model all run in this scope.
    val scope = coroutineScope.childScope("AgentSessionGenUiRenderer(${owner.agentId}, ${owner.threadId})")
    // Wrapping in flow defers calling validationClicks until something collects clicks.
    val clicks = flow { emitAll(validationClicks(api, owner)) }
    val archive = this.archive()
    // A missing archive is only logged; create goes on and skips the JCEF view and the browser
    // page.
    if (archive == null) {
      LOG.error("The GenUI renderer archive is missing from the plugin distribution: genui/air-genui-renderer.zip")
    }
    val drawnSwing = isGenUiSwingRendererEnabled()
    // Swing mode wins, so the message stays null even without JCEF or the archive; with Swing off,
    // JCEF supported and no archive, the bundle message is chosen.
    val unavailableMessage = when {
      drawnSwing -> null
      !isJcefSupported() -> AirGenUiBundle.message("genui.unavailable.jcef")
      archive == null -> AirGenUiBundle.message("genui.unavailable.bundle")
      else -> null
    }
    val slot = JPanel(BorderLayout())
    // The view model and airData lambdas read documentComponent, so they must not run before it is
    // assigned below.
    lateinit var documentComponent: JComponent
    // Read lazily through renderRegistered, so the view model sees the pages assigned later in
    // this method.
    var screenshotPages: List<GenUiScreenshotPage> = emptyList()
    val airData = GenUiAirData(scope = scope, project = { frameProjectOf(documentComponent) ?: frameProjectOf(slot) })
    val viewModel = AgentSessionGenUiViewModel(
      owner,
      ownerViews(owner),
      clicks,
      AgentSessionGenUiState(),
      place,
      api = api,
      appApi = appApi,
      unavailableMessage = unavailableMessage,
      ideActions = ideActions(
        { frameProjectOf(documentComponent) ?: frameProjectOf(slot) },
        { documentComponent },
      ),
      getAppearanceSettings = appearanceSettings,
      coroutineScope = scope,
      renderRegistered = { screenshotPages },
      airData = airData,
    )
    val drawnThemes = themes()
    val swingView = if (drawnSwing) AgentSessionGenUiSwingView(viewModel, scope, airData) else null
    // The JCEF view needs Swing off, no unavailable message and an archive.
    val view = if (drawnSwing || unavailableMessage != null || archive == null) {
      null
    }
    else AgentSessionGenUiJcefView(viewModel, drawnThemes, archive, scope, airData)
    val jcefComponent = view?.component
    // checkNotNull holds: when both views are null, Swing is off and either JCEF is unsupported or
    // the archive is missing, so a message was set.
    documentComponent = swingView?.component
                        ?: jcefComponent
                        ?: JBPanelWithEmptyText().apply { emptyText.text = checkNotNull(unavailableMessage) }
    // Focus requests go to the same component chosen above, in the same order.
    val requestFocus: () -> Unit = swingView?.let { it::requestFocus }
                                   ?: view?.let { it::requestFocus }
                                   ?: { documentComponent.requestFocusInWindow() }
    // Unlike the JCEF view, the browser page does not require JCEF support.
    val browserPage = if (archive != null && !drawnSwing) {
      GenUiBrowserPage(viewModel, drawnThemes, archive, scope)
    }
    else null
    screenshotPages = listOfNotNull(swingView, view, browserPage)
    val presenter = AgentSessionGenUiDocumentPresenter(
      owner = owner,
      viewModel = viewModel,
      component = documentComponent,
      requestFocus = requestFocus,
      coroutineScope = scope,
      editorTabs = editorTabs,
      paneHost = GenUiPaneHostImpl(slot, frameProjectOf, editorTabs),
      settings = settings,
      page = browserPage,
    )
    val renderer = AgentSessionGenUiRendererImpl(presenter, slot, scope)
    // Views are disposed with the renderer, and the renderer with the caller's parent.
    view?.let { Disposer.register(renderer, it) }
    swingView?.let { Disposer.register(renderer, it) }
    browserPage?.let { pages.register(it, renderer) }
    Disposer.register(parent, renderer)
    return renderer
  }

  private companion object {
    private val LOG = logger<AgentSessionGenUiRendererServiceImpl>()
  }
}

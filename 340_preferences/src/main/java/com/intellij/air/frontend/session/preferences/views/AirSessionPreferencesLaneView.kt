/*
 * Shows a toolbar lane of prompt-preference chips for model, effort, access mode, launch scope, a
 * loading/failed status and the AI source, and keeps it in step with a session-preferences view
 * model. The chips are built once when the lane is created. Each emitted preferences state either
 * binds a fresh set of child views onto those chips or hides them, and cancels the previous
 * binding job first. refreshVisibility then decides, from route availability, generation-control
 * visibility and the status, which selectors the toolbar shows and whether it shows at all. All
 * collection runs on the EDT through scopes derived from the caller's scope.
 */
package com.intellij.air.frontend.session.preferences.views

import com.intellij.air.frontend.launch.isAlwaysFreeModel
import com.intellij.air.frontend.launch.junieFreePlanStateFor
import com.intellij.air.frontend.prompt.composer.AgentPopupRow
import com.intellij.air.frontend.prompt.composer.actions.model.AgentPopupPlacement
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptActionAppearance
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptActionViewModel
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorContent
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorPresentation
import com.intellij.air.frontend.prompt.composer.actions.popup.AirPromptActionGroupPopup
import com.intellij.air.frontend.prompt.composer.actions.popup.AirPromptSelectorPopupManager
import com.intellij.air.frontend.prompt.composer.actions.toolbar.AirPromptSelectorId
import com.intellij.air.frontend.prompt.composer.actions.toolbar.AirPromptSelectorToolbar
import com.intellij.air.frontend.prompt.composer.selectors.AirPromptAccessModeSelector
import com.intellij.air.frontend.prompt.composer.selectors.AirPromptComposerSettingsSelector
import com.intellij.air.frontend.session.preferences.AirPromptCommandActionKey
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesBundle
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesLaneViewModel
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesState
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesViewModel
import com.intellij.air.frontend.session.preferences.emptyAccessModeState
import com.intellij.air.frontend.session.preferences.selectors.access.SessionPromptAccessModePresentation
import com.intellij.air.frontend.session.preferences.selectors.access.SessionPromptAccessModeViewModel
import com.intellij.air.frontend.session.preferences.selectors.aisource.SessionPromptAiSourceViewModel
import com.intellij.air.frontend.session.preferences.selectors.aisource.showAirAiSettingsPage
import com.intellij.air.frontend.session.preferences.selectors.effort.SessionPromptEffortView
import com.intellij.air.frontend.session.preferences.selectors.effort.SessionPromptEffortViewModel
import com.intellij.air.frontend.session.preferences.selectors.model.SessionPromptModelSettingsView
import com.intellij.air.frontend.session.preferences.selectors.model.SessionPromptModelSettingsViewModel
import com.intellij.air.shared.session.view.gui.ThreadGuiSessionSettingsState
import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.Project
import com.intellij.ui.AnimatedIcon
import com.intellij.util.ui.JBUI

import javax.swing.Icon

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

/**
 * Owns the reusable chips and the access, status and AI-source selectors, and swaps the child
 * views bound to them as the preferences state changes.
 */
@ApiStatus.Internal
internal class AirSessionPreferencesLaneView(
  private val project: Project,
  private val viewModel: AirSessionPreferencesLaneViewModel,
  scope: CoroutineScope,
  private val options: Options,
) {
  /**
   * leadingSelectors are placed first in the toolbar. unavailableRouteSelectors must be a subset
   * of them (checked in init) and are the only selectors shown while the route is unavailable or
   * generation controls are hidden. onContentChanged fires after every rebind, AI-source content
   * change and config-control emission.
   */
  data class Options(
    val placement: AgentPopupPlacement,
    val isInlinePrompt: Boolean,
    val aiSourceChip: AiSourceChipStyle,
    val launchScopeChips: LaunchScopeChips,
    val testIds: TestIds = TestIds(),
    val leadingSelectors: List<AirPromptSelectorPopupManager> = emptyList(),
    val unavailableRouteSelectors: List<AirPromptSelectorPopupManager> = emptyList(),
    val modelReasoningIconProvider: () -> Icon? = { null },
    val onContentChanged: () -> Unit = {},
  )

  enum class AiSourceChipStyle { TITLE_AND_ICON, ICON_ONLY }

  /**
   * INLINE builds one chip per LaunchScopeFacet entry; HOSTED and NONE build no launch-scope chips
   * here, so no launch-scope control views are created later.
   */
  enum class LaunchScopeChips { INLINE, HOSTED, NONE }

  /**
   * A null model or effort id falls back to a fixed default name; a null access or AI-source id
   * leaves that selector unnamed.
   */
  data class TestIds(
    val model: String? = null,
    val effort: String? = null,
    val accessMode: String? = null,
    val aiSource: String? = null,
  )

  /**
   * Keeps the parent's job, so cancelling the caller's scope also stops the collectors launched in
   * init; the dispatcher is switched to the EDT for Swing work.
   */
  private val uiScope = CoroutineScope(scope.coroutineContext + Dispatchers.EDT)
  private val chips = Chips(
    model = createChip(AirPromptSelectorId.Model, options.testIds.model ?: "air-prompt-settings-selector"),
    effort = createChip(AirPromptSelectorId.Effort, options.testIds.effort ?: "air-prompt-effort-selector"),
    access = createChip(AirPromptSelectorId.Access, options.testIds.accessMode),
    launchScope = when (options.launchScopeChips) {
      /**
       * The first facet gets the Environment id and every later facet gets AgentOption. The name
       * is the facet name lowercased, e.g. a facet named FOO becomes
       * air-prompt-launch-scope-selector-foo.
       */
      LaunchScopeChips.INLINE -> List(LaunchScopeFacet.entries.size) { index ->
        createChip(
          if (index == 0) AirPromptSelectorId.Environment else AirPromptSelectorId.AgentOption,
          "air-prompt-launch-scope-selector-${LaunchScopeFacet.entries[index].name.lowercase()}",
        )
      }
      LaunchScopeChips.HOSTED, LaunchScopeChips.NONE -> emptyList()
    },
  )
  /**
   * Wraps the access chip's popup model and starts from an empty access-mode state; each bound
   * child later pushes its presentation through takeOverChip.
   */
  private val accessSelector = AirPromptAccessModeSelector(
    chips.access.model,
    options.placement,
    AirSessionPreferencesBundle.message("chat.input.selector.mode"),
    emptyAccessModeState(),
  )
  /**
   * Non-null only while a Ready or Deferred state is bound; openModelPopup, openEffortPopup and
   * refreshVisibility all branch on it.
   */
  private var childViews: ChildViews? = null

  private val aiSourceViewModel = SessionPromptAiSourceViewModel(
    viewModel,
    uiScope,
    options.aiSourceChip == AiSourceChipStyle.TITLE_AND_ICON,
    { configurableId -> showAirAiSettingsPage(project, configurableId) },
  )
  /**
   * Starts hidden, and is seeded with the current AI-source content before the init collector
   * runs, so the selector has content from the first frame.
   */
  private val aiSourceSelector = AirPromptComposerSettingsSelector(
    project,
    AirPromptSelectorId.AiSource,
    options.placement,
    HIDDEN_PRESENTATION,
    options.isInlinePrompt,
  ).also { selector ->
    options.testIds.aiSource?.let(selector.model::setName)
    selector.setContent(aiSourceViewModel.state.value, aiSourceViewModel)
  }
  /**
   * Shows the loading or failed placeholder computed by statusContent; otherwise it stays hidden.
   */
  private val statusSelector = AirPromptComposerSettingsSelector(
    project,
    AirPromptSelectorId.Status,
    options.placement,
    HIDDEN_PRESENTATION,
    options.isInlinePrompt,
  )
  /**
   * Toolbar order is leading selectors, launch-scope chips, model, effort, access, status, then AI
   * source.
   */
  private val selectors = buildList {
    addAll(options.leadingSelectors)
    chips.all.forEach { add(it.model) }
    add(statusSelector.model)
    add(aiSourceSelector.model)
  }
  /**
   * Stays invisible until refreshVisibility has decided what to show.
   */
  val preferencesComponent = AirPromptSelectorToolbar("Air.Prompt.Preferences", selectors).apply {
    isVisible = false
    border = JBUI.Borders.empty()
  }

  init {
    // Precondition: every unavailable-route selector must also be one of the leading selectors,
    // otherwise the lane fails at construction.
    require(options.unavailableRouteSelectors.all { it in options.leadingSelectors })
    refreshVisibility()
    uiScope.launch {
      // Each emitted state triggers bindChild, which ignores stale emissions.
      viewModel.preferences.preferencesState.collect {
        bindChild(it)
      }
    }
    uiScope.launch {
      viewModel.generationControlsVisible.collect { refreshVisibility() }
    }
    uiScope.launch {
      aiSourceViewModel.state.collect { content ->
        aiSourceSelector.setContent(content, aiSourceViewModel)
        options.onContentChanged()
      }
    }
  }

  /**
   * Closes the model, effort and access popups whenever a status is shown, so a popup is not left
   * open over a placeholder. The selector set is narrowed in priority order: an unavailable route
   * or hidden controls win over a status, and with neither the toolbar gets null.
   */
  fun refreshVisibility() {
    val routeUnavailable = isRouteUnavailable()
    val controlsHidden = !viewModel.generationControlsVisible.value
    val status = statusPresentation()
    if (status != null) {
      chips.model.model.closePopup()
      chips.effort.model.closePopup()
      chips.access.model.closePopup()
    }
    statusSelector.setContent(statusContent(status)) {}
    val visibleSelectors = when {
      // For example, with the route unavailable only the unavailable-route selector ids stay, even
      // if a status is pending.
      routeUnavailable || controlsHidden -> options.unavailableRouteSelectors.mapTo(HashSet()) { it.id }
      // During loading or failure, model, effort and access are left out, while leading,
      // launch-scope, status and AI-source selectors stay.
      status != null -> buildSet {
        options.leadingSelectors.mapTo(this) { it.id }
        chips.launchScope.mapTo(this) { it.model.id }
        add(AirPromptSelectorId.Status)
        add(AirPromptSelectorId.AiSource)
      }
      else -> null
    }
    preferencesComponent.showOnlySelectors(visibleSelectors)
    // With nothing bound, no status and a hidden AI-source chip, the lane shows only if some
    // leading selector is visible; in every other unrestricted case it shows.
    preferencesComponent.isVisible = when {
      routeUnavailable || controlsHidden -> options.unavailableRouteSelectors.any { it.presentation.value.visible }
      childViews == null &&
      status == null &&
      !aiSourceSelector.model.presentation.value.visible -> options.leadingSelectors.any { it.presentation.value.visible }
      else -> true
    }
  }

  /**
   * Deferred, NoOptions and Unavailable produce no status. For Ready, the child's own settings
   * state decides, e.g. Ready with settings Loading gives Loading.
   */
  private fun statusPresentation(): StatusPresentation? = when (val state = viewModel.preferences.preferencesState.value) {
    AirSessionPreferencesState.Progressing -> StatusPresentation.Loading
    is AirSessionPreferencesState.Failed -> StatusPresentation.Failed
    is AirSessionPreferencesState.Deferred -> null
    is AirSessionPreferencesState.NoOptions -> null
    AirSessionPreferencesState.Unavailable -> null
    is AirSessionPreferencesState.Ready -> when (state.viewModel.settingsState.value) {
      ThreadGuiSessionSettingsState.Ready -> null
      ThreadGuiSessionSettingsState.Failed -> StatusPresentation.Failed
      ThreadGuiSessionSettingsState.Loading -> StatusPresentation.Loading
    }
  }

  private fun statusContent(status: StatusPresentation?): AirPromptSelectorContent {
    val presentation = when (status) {
      StatusPresentation.Loading -> {
        val reasoningIcon = options.modelReasoningIconProvider()
        // A visible agent selector already carries the icon
        val hideReasoningIcon = options.leadingSelectors.any {
          it.id == AirPromptSelectorId.Agent && it.presentation.value.visible
        }
        AirPromptSelectorPresentation(
          AirSessionPreferencesBundle.message("chat.input.settings.loading"),
          AirSessionPreferencesBundle.message("chat.input.settings.loading"),
          if (hideReasoningIcon) null else reasoningIcon,
          chromeless = false,
          loading = true,
        )
      }
      StatusPresentation.Failed -> AirPromptSelectorPresentation(
        AirSessionPreferencesBundle.message("chat.input.settings.failed"),
        AirSessionPreferencesBundle.message("chat.input.settings.failed"),
        visible = true,
        chromeless = false,
      )
      null -> HIDDEN_PRESENTATION
    }
    // The status action group has no child actions; its appearance mirrors the presentation's
    // text, icon and visibility.
    return AirPromptSelectorContent(
      presentation,
      AirPromptActionViewModel.Group(
        AirPromptSelectorId.Status.actionId,
        AirPromptActionAppearance(
          presentation.text, presentation.icon,
          visible = presentation.visible,
        ),
        emptyList(),
        false,
      ),
    )
  }

  /**
   * Returns false when nothing is bound, controls are unavailable or a status placeholder is
   * showing; otherwise the model view decides.
   */
  fun openModelPopup(): Boolean {
    val childViews = childViews?.takeIf { controlsAvailable() && statusPresentation() == null } ?: return false
    return childViews.model.openModelPopup(preferencesComponent)
  }

  fun openEffortPopup(): Boolean {
    val childViews = childViews?.takeIf { controlsAvailable() && statusPresentation() == null } ?: return false
    return childViews.effort.openPopup(preferencesComponent)
  }

  fun openAccessModePopup(): Boolean = controlsAvailable() && statusPresentation() == null &&
    preferencesComponent.openSelector(AirPromptSelectorId.Access)

  /**
   * Unlike the other popups this does not require the status to be null, matching the AI-source
   * chip staying visible during loading or failure.
   */
  fun openAiSourcePopup(): Boolean = controlsAvailable() &&
    preferencesComponent.openSelector(AirPromptSelectorId.AiSource)

  private fun controlsAvailable(): Boolean = viewModel.controlsAvailable && viewModel.generationControlsVisible.value

  private fun isRouteUnavailable(): Boolean = viewModel.preferences.preferencesState.value is AirSessionPreferencesState.Unavailable

  /**
   * Drops the emission if the state has moved on since it was emitted, so a stale state cannot
   * overwrite a newer binding.
   */
  private fun bindChild(state: AirSessionPreferencesState) {
    if (state != viewModel.preferences.preferencesState.value) return
    val current = childViews
    // A Deferred state with the same cached view model and the same awaitingStart flag keeps the
    // existing binding instead of rebuilding identical views.
    if (
      state is AirSessionPreferencesState.Deferred &&
      current?.viewModel === state.cached.viewModel &&
      current?.awaitingStart == state.awaitingStart
    ) {
      return
    }
    // Cancelling the old binding job stops every collector the previous child views started before
    // the chips are reused.
    current?.binding?.cancel()
    childViews = null
    val child = when (state) {
      is AirSessionPreferencesState.Ready -> BoundChild(state.viewModel, state.scope, state.key.agentId, cached = false)
      is AirSessionPreferencesState.Deferred ->
        BoundChild(state.cached.viewModel, state.cached.scope, state.key.agentId, cached = true, awaitingStart = state.awaitingStart)
      else -> null
    }
    // States other than Ready and Deferred leave the chips with no child, so they are reset to
    // hidden.
    if (child == null) {
      hideSettingsChip(chips.model)
      hideSettingsChip(chips.effort)
      hideSettingsChip(chips.access)
      chips.launchScope.forEach(::hideChip)
    } else {
      childViews = createChildViews(child)
    }
    // Visibility, layout and the content callback must follow the rebind because the chip set and
    // their presentations may have changed.
    refreshVisibility()
    preferencesComponent.revalidate()
    preferencesComponent.repaint()
    options.onContentChanged()
  }

  private fun createChip(id: AirPromptSelectorId, name: String?): AirPromptComposerSettingsSelector =
    AirPromptComposerSettingsSelector(project, id, options.placement, HIDDEN_PRESENTATION, options.isInlinePrompt).also { selector ->
      if (name != null) selector.model.setName(name)
    }

  /**
   * Also clears the popup title and rows, which launch-scope chips use instead of a content group.
   */
  private fun hideChip(chip: AirPromptComposerSettingsSelector) {
    chip.setPopupTitleProvider { null }
    chip.setBeforePopupShown {}
    chip.setRowsProvider { emptyList() }
    chip.setPresentation(HIDDEN_PRESENTATION)
  }

  /**
   * Replaces the content with an empty, invisible action group that keeps the chip's own action
   * id.
   */
  private fun hideSettingsChip(chip: AirPromptComposerSettingsSelector) {
    chip.setBeforePopupShown {}
    chip.setContent(
      AirPromptSelectorContent(
        HIDDEN_PRESENTATION,
        AirPromptActionViewModel.Group(chip.model.id.actionId, AirPromptActionAppearance("", visible = false), emptyList(), true),
      ),
    ) {}
  }

  /**
   * The binding job is a child of the bound child's job, so it ends when that child's scope ends
   * or when bindChild cancels it. Every collector below runs in childUiScope on the EDT.
   */
  private fun createChildViews(child: BoundChild): ChildViews {
    val binding = Job(child.scope.coroutineContext.job)
    val childUiScope = CoroutineScope(child.scope.coroutineContext + binding + Dispatchers.EDT)
    val model = SessionPromptModelSettingsView(
      SessionPromptModelSettingsViewModel(
        child.viewModel,
        childUiScope,
        options.modelReasoningIconProvider,
        child.cached,
        junieFreePlanStateFor(child.agentId),
        { modelId -> isAlwaysFreeModel(child.agentId, modelId) },
      ),
      childUiScope,
      chips.model,
    )
    val effort = SessionPromptEffortView(SessionPromptEffortViewModel(child.viewModel, childUiScope, child.cached), childUiScope, chips.effort)
    val access = SessionPromptAccessModeViewModel(child.viewModel, child.cached)
    bindAccessMode(child.viewModel, childUiScope)
    // The current access presentation is applied at once, before the collector starts, so the chip
    // is not empty while waiting for the first emission.
    val initialAccess: SessionPromptAccessModePresentation = access.presentation.value
    accessSelector.takeOverChip(initialAccess.access, initialAccess.selector, initialAccess.chip)
    childUiScope.launch {
      access.presentation.collect { presentation ->
        accessSelector.takeOverChip(presentation.access, presentation.selector, presentation.chip)
      }
    }
    // The goal toggle suspends, so it runs in a coroutine and refreshes visibility afterwards;
    // every other control is set directly with the selected flag.
    accessSelector.onToggleSelected { id, selected ->
      if (id == "Air.Chat.Prompt.Goal") {
        childUiScope.launch {
          child.viewModel.toggleGoal()
          refreshVisibility()
        }
      }
      else {
        child.viewModel.setConfigControlSelected(id, selected)
      }
    }
    // zip pairs chips with facets by position; with no launch-scope chips it yields an empty list.
    val launchScope = chips.launchScope.zip(LaunchScopeFacet.entries) { chip, facet ->
      SessionPromptLaunchScopeControlView(child.viewModel, childUiScope, facet, chip)
    }
    childUiScope.launch {
      child.viewModel.configControls.collect {
        refreshVisibility()
        options.onContentChanged()
      }
    }
    // While awaiting start, opening any of these popups first asks the lane view model to start.
    if (child.awaitingStart) {
      chips.model.setBeforePopupShown(viewModel::requestStart)
      chips.effort.setBeforePopupShown(viewModel::requestStart)
      chips.access.setBeforePopupShown(viewModel::requestStart)
    }
    if (child.cached) {
      markCachedChips(child)
    }
    return ChildViews(
      child.viewModel,
      model,
      effort,
      launchScope,
      binding,
      child.cached,
      child.awaitingStart,
    )
  }

  /**
   * Cached launch-scope chips show only a single animated updating row until fresh data arrives.
   */
  private fun markCachedChips(child: BoundChild) {
    chips.launchScope.forEach { chip ->
      chip.setRowsProvider { UPDATING_ROWS }
      if (child.awaitingStart) chip.setBeforePopupShown(viewModel::requestStart)
    }
  }

  /**
   * Plan mode is a toggle, so it is flipped only when the control exists, is enabled and its
   * active flag differs. For example, selecting true while already active does nothing.
   */
  private fun bindAccessMode(child: AirSessionPreferencesViewModel, childScope: CoroutineScope) {
    accessSelector.onAccessModeSelected(child::setAccessMode)
    accessSelector.onPlanModeSelected { selected ->
      val state = child.state(AirPromptCommandActionKey.PlanMode)
      if (state != null && state.enabled && state.active != selected) childScope.launch {
        child.togglePlanMode()
      }
    }
  }

  @TestOnly fun getModelViewForTest(): SessionPromptModelSettingsView? = childViews?.model
  @TestOnly fun getEffortViewForTest(): SessionPromptEffortView? = childViews?.effort
  /**
   * The shared access selector is reported only while a child is bound.
   */
  @TestOnly fun getAccessModeSelectorForTest(): AirPromptAccessModeSelector? = if (childViews != null) accessSelector else null

  @TestOnly fun getBoundToCachedChildForTest(): Boolean = childViews?.cached == true

  @TestOnly fun getLaunchScopeControlViewsForTest(): List<SessionPromptLaunchScopeControlView> = childViews?.launchScope.orEmpty()

  @TestOnly fun getModelSelectorForTest(): AirPromptSelectorPopupManager = chips.model.model

  @TestOnly fun getEffortSelectorForTest(): AirPromptSelectorPopupManager = chips.effort.model

  @TestOnly fun getAiSourceSelectorForTest(): AirPromptSelectorPopupManager = aiSourceSelector.model

  @TestOnly fun getStatusSelectorForTest(): AirPromptSelectorPopupManager = statusSelector.model

  @TestOnly
  fun aiSourcePickerForTest(): AirPromptActionGroupPopup? = aiSourceSelector.model.createPopupForTest()

  /**
   * The inputs for one binding: cached marks views built from a Deferred state's cached view
   * model.
   */
  private class BoundChild(
    val viewModel: AirSessionPreferencesViewModel,
    val scope: CoroutineScope,
    val agentId: String?,
    val cached: Boolean,
    val awaitingStart: Boolean = false,
  )

  private class Chips(
    val model: AirPromptComposerSettingsSelector,
    val effort: AirPromptComposerSettingsSelector,
    val access: AirPromptComposerSettingsSelector,
    val launchScope: List<AirPromptComposerSettingsSelector>,
  ) {
    // Launch-scope chips come first, matching their place in the toolbar.
    val all = launchScope + listOf(model, effort, access)
  }

  /**
   * viewModel and awaitingStart are kept so bindChild can detect an unchanged Deferred state.
   */
  private class ChildViews(
    val viewModel: AirSessionPreferencesViewModel,
    val model: SessionPromptModelSettingsView,
    val effort: SessionPromptEffortView,
    val launchScope: List<SessionPromptLaunchScopeControlView>,
    val binding: Job,
    val cached: Boolean,
    val awaitingStart: Boolean,
  )

  private enum class StatusPresentation { Loading, Failed }

  private companion object {
    /**
     * Shared hidden presentation that every chip starts with and returns to when cleared.
     */
    val HIDDEN_PRESENTATION = AirPromptSelectorPresentation("", "")
    val UPDATING_ROWS = listOf(
      AgentPopupRow(AirSessionPreferencesBundle.message("chat.input.selector.updating"), "updating", null, null, AnimatedIcon.Default.INSTANCE),
    )
  }
}

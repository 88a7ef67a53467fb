/*
 * Builds the Swing body of the agent prompt composer and picks one of two control layouts,
 * depending on whether the view model's controls are the Launch or the Session kind. Properties
 * initialize in declaration order: per-kind slots and toolbars come first, then the leading
 * controls and message tray that wrap them, and finally the AirPromptComposerView that assembles
 * the prompt area, tray, lanes and library. The init block runs coroutines on the view model scope
 * that refresh the trailing toolbar whenever session context usage or launch submit state emits.
 * Launch settings views are built lazily into empty lane slots by ensureLaunchSettingsView.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AirPromptFrameResizeTarget
import com.intellij.air.frontend.prompt.composer.AirPromptComposerTrayView
import com.intellij.air.frontend.prompt.composer.AirPromptComposerView
import com.intellij.air.frontend.prompt.composer.actions.toolbar.AirPromptActionToolbar
import com.intellij.air.frontend.prompt.ui.voice.AirVoiceInputControlsView
import com.intellij.air.frontend.session.preferences.views.AirSessionPreferencesLaneView
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.UI
import com.intellij.ui.EditorTextField
import com.intellij.ui.components.panels.HorizontalLayout
import com.intellij.util.ui.JBUI

import java.awt.BorderLayout
import java.awt.Dimension
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.SwingConstants
import javax.swing.border.Border

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AgentPromptComposerBodyView(
  private val viewModel: AgentPromptComposerBodyViewModel,
  promptArea: EditorTextField,
) {
  /**
   * Each safe cast yields null unless controls is of that kind, and every later property branches
   * on which of the two is set.
   */
  private val launch = viewModel.controls as? AgentPromptComposerBodyControlsViewModel.Launch
  private val session = viewModel.controls as? AgentPromptComposerBodyControlsViewModel.Session
  internal val promptLibraryView = launch?.let { AgentPromptLibraryView(it.library) }
  internal val addContextView = if (launch != null) AgentPromptAddContextView() else null
  /**
   * These empty lane slots exist only for launch, so the checkNotNull calls in
   * ensureLaunchSettingsView hold whenever launch settings are present.
   */
  private val agentLaneSlot = if (launch != null) AgentPromptLaneSlot() else null
  private val settingsLaneSlot = if (launch != null) AgentPromptLaneSlot() else null
  private var builtLaunchSettingsView: AgentPromptLaunchSettingsView? = null

  val preferencesLane = session?.let { AirSessionPreferencesLaneView(it.preferences) }
  private val commandDataProvider = session?.let {
    AgentPromptComposerCommandDataProvider(it.commands, promptArea)
  }
  private val inputActionsToolbar = session?.let {
    // Throws IllegalStateException during construction of a session body if the action group is
    // not registered.
    val group = checkNotNull(ActionUtil.getActionGroup("Air.Prompt.Composer.InputActions"))
    AirPromptActionToolbar(
      "AirPromptCommands",
      group,
    ).apply {
      border = JBUI.Borders.empty()
      name = "Air.Prompt.Composer.LeftActions"
    }
  }
  /**
   * Must stay below launch and session, because createTrailingToolbar reads them and property
   * initializers run in order; moved higher, both would still be null.
   */
  val trailingToolbar = createTrailingToolbar(promptArea)
  /**
   * For launch, the panel starts with only add-context, and installEditorControls may append
   * suggestions later. For session, the toolbar is wrapped so the command data provider answers
   * its data queries, and the wrapper becomes the toolbar's target component.
   */
  val leadingControls: JComponent = if (launch != null) {
    JPanel(HorizontalLayout(viewModel.chrome.controlGap, SwingConstants.CENTER)).apply {
      isOpaque = false
      add(checkNotNull(addContextView).component)
    }
  }
  else {
    val toolbar = checkNotNull(inputActionsToolbar)
    val provider = checkNotNull(commandDataProvider)
    UiDataProvider.wrapComponent(toolbar, provider).also(toolbar::setTargetComponent)
  }
  val messageControlsComponent: JPanel = if (launch != null) {
    agentPromptLaunchMessageTray(leadingControls, trailingToolbar.component)
  }
  else {
    AirPromptComposerTrayView(leadingControls, trailingToolbar.component).component.apply {
      border = JBUI.Borders.empty()
    }
  }
  /**
   * Without a launch slot, this builds the session lane, which needs preferencesLane and so needs
   * the Session kind.
   */
  private val settingsLaneComponent: JComponent = settingsLaneSlot ?: createSessionSettingsLane()
  internal val footerView = viewModel.footer?.let(::AgentPromptFooterView)
  val composerView = AirPromptComposerView(
    promptArea,
    messageControlsComponent,
    settingsLaneComponent,
    agentLaneSlot,
    promptLibraryView?.component,
    viewModel.chrome.framed,
    viewModel.chrome.contentInset,
    viewModel.chrome.hostedByWindow,
    viewModel.framedBottomInset,
  )

  init {
    session?.let { sessionViewModel ->
      viewModel.scope.launch(Dispatchers.EDT) {
        observeSessionOnEdt(sessionViewModel, composerView = this@AgentPromptComposerBodyView)
      }
      // UNDISPATCHED starts collecting on the constructing thread right away, up to the first
      // suspension. Each emission's value is ignored and only prompts the toolbar to re-query its
      // actions.
      viewModel.scope.launch(Dispatchers.UI, start = CoroutineStart.UNDISPATCHED) {
        sessionViewModel.contextUsage.viewState.collect {
          trailingToolbar.requestActionsUpdate()
        }
      }
    }
    launch?.let { launchViewModel ->
      viewModel.scope.launch(Dispatchers.UI, start = CoroutineStart.UNDISPATCHED) {
        launchViewModel.submit.state.collect {
          trailingToolbar.requestActionsUpdate()
        }
      }
    }
  }

  val frameComponent: JComponent
    get() = composerView.frameComponent

  internal val launchSettingsViewIfBuilt: AgentPromptLaunchSettingsView?
    get() = builtLaunchSettingsView

  /**
   * Memoized after the first call. Returns null for session bodies because they have no launch
   * settings.
   */
  internal fun ensureLaunchSettingsView(): AgentPromptLaunchSettingsView? {
    builtLaunchSettingsView?.let { return it }
    val settings = launch?.settings ?: return null
    val view = AgentPromptLaunchSettingsView(settings)
    builtLaunchSettingsView = view
    checkNotNull(agentLaneSlot).add(view.agentLaneComponent, BorderLayout.CENTER)
    checkNotNull(settingsLaneSlot).add(view.settingsLaneComponent, BorderLayout.CENTER)
    // The slots were added to the layout while empty, so revalidation is needed for the new
    // children to be laid out.
    composerView.component.revalidate()
    return view
  }

  fun installEditorControls(
    suggestions: JComponent?,
    voice: AirVoiceInputControlsView?,
  ) {
    // In the launch layout, suggestions are appended after the add-context control.
    suggestions?.let((leadingControls as JPanel)::add)
    if (voice != null) {
      // Voice controls replace everything in the tray, including the leading and trailing controls
      // placed there at construction.
      messageControlsComponent.removeAll()
      messageControlsComponent.add(voice.component, BorderLayout.CENTER)
    }
    composerView.component.revalidate()
    composerView.component.repaint()
  }

  fun onContentSizeChanged(handler: () -> Unit) {
    composerView.onContentSizeChanged(handler)
  }

  fun installFrameBorder(border: Border?) {
    composerView.installFrameBorder(border)
  }

  fun installFrameResize(target: AirPromptFrameResizeTarget) {
    composerView.installFrameResize(target)
  }

  fun relocateControlsTo(host: JComponent?) {
    composerView.relocateControlsTo(host)
  }

  fun updateInputActions() {
    // For launch bodies the input toolbar is null, so only the trailing toolbar refreshes.
    inputActionsToolbar?.updateActionsAsync()
    trailingToolbar.updateActionsAsync()
  }

  /**
   * Wraps the preferences lane in a settings row, then in a tray view, with a 6px top gap.
   */
  private fun createSessionSettingsLane(): JPanel {
    return AgentPromptComposerSettingsRow().apply {
      isOpaque = false
      add(checkNotNull(preferencesLane).preferencesComponent, BorderLayout.CENTER)
    }
      .let(::AirPromptComposerTrayView)
      .component
      .apply { border = JBUI.Borders.emptyTop(6) }
  }

  private fun createTrailingToolbar(promptArea: EditorTextField): AirPromptActionToolbar {
    return AgentPromptContextToolbar(
      "Air.Prompt.Composer.RightActions",
      AgentPromptComposerActionsDataProvider(
        launch?.submit,
        session?.contextUsage,
        promptArea,
      ),
      4,
    ).apply {
      minimumButtonSize = ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE
      name = "Air.Prompt.Composer.RightActions"
      // Keeps the current minimum height but lowers the minimum width to 10 scaled pixels, so the
      // toolbar can shrink in narrow layouts.
      minimumSize = Dimension(JBUI.scale(10), minimumSize.height)
    }
  }
}

/*
 * Builds the prompt composer for a session by wiring an editor text field, a left command toolbar,
 * a right actions toolbar, a context usage indicator and voice input controls into a composer view
 * wrapped by a surface view. The left toolbar is its own data provider: it passes on the editor's
 * data plus the current command states, their disable actions and the handler. renderCommandStates
 * replaces those three values and then refreshes the toolbar on the EDT. applyPresentation decides
 * whether the host shows the bare composer (compact) or the surface that wraps it.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt

import com.intellij.air.frontend.prompt.AirPromptEditorTextField
import com.intellij.air.frontend.prompt.composer.AirPromptComposerSurfaceView
import com.intellij.air.frontend.prompt.composer.AirPromptComposerTrayView
import com.intellij.air.frontend.prompt.composer.AirPromptComposerView
import com.intellij.air.frontend.prompt.composer.actions.toolbar.AirPromptActionToolbar
import com.intellij.air.frontend.prompt.ui.voice.AirVoiceInputControlsView
import com.intellij.air.frontend.session.view.gui.ui.prompt.components.AirPromptContextUsageIndicator
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.Project
import com.intellij.ui.scale.JBUIScale
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.components.BorderLayoutPanel
import java.awt.BorderLayout
import java.awt.Dimension
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.border.Border
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.annotations.TestOnly

internal class AirSessionPromptComposerView(
  project: Project,
  scope: CoroutineScope,
  editorTextField: AirPromptEditorTextField,
  settingsComponents: List<JComponent>,
  onVoiceOwnerActiveChanged: () -> Unit,
) {
  private val scope: CoroutineScope = scope
  private val editorTextField: AirPromptEditorTextField = editorTextField
  private val rightActionsToolbar: AirPromptActionToolbar = createToolbar("Air.Prompt.Composer.RightActions")
  /**
   * Left toolbar whose action target is itself, so its actions read data from the snapshot below;
   * checkNotNull throws during construction if the input action group is not registered.
   */
  private val leadingInputControls: AirPromptActionToolbar = object : AirPromptActionToolbar(
    "AirPromptCommands",
    checkNotNull(ActionUtil.getActionGroup("Air.Prompt.Composer.InputActions")),
  ), UiDataProvider {
    // Copies the editor's data first and then adds the command state keys, reading the mutable
    // fields at call time so actions see the latest renderCommandStates values.
    override fun uiDataSnapshot(sink: DataSink) {
      this@AirSessionPromptComposerView.editorTextField.uiDataSnapshot(sink)
      sink[AirPromptCommandStateKeys.STATES] = commandStates
      sink[AirPromptCommandStateKeys.ACTIONS] = commandStateActions
      sink[AirPromptCommandStateKeys.HANDLER] = commandStateHandler
    }
  }.apply {
    border = JBUI.Borders.empty()
    setTargetComponent(this as JComponent)
    name = "Air.Prompt.Composer.LeftActions"
  }
  private val contextUsageIndicator: AirPromptContextUsageIndicator = AirPromptContextUsageIndicator()
  private val contextUsageContainer: JPanel = JPanel(BorderLayout()).apply {
    isOpaque = false
    add(contextUsageIndicator, BorderLayout.CENTER)
  }
  private val voiceInputControls: AirVoiceInputControlsView = AirVoiceInputControlsView(
    project = project,
    scope = scope,
    textFieldProvider = this.editorTextField::getEditor,
    leadingInputControls = leadingInputControls,
    contextUsageIndicator = contextUsageContainer,
    rightActionControls = rightActionsToolbar.component,
    onOwnershipChanged = { _ ->
      rightActionsToolbar.updateActionsAsync()
      onVoiceOwnerActiveChanged()
    },
  )
  /**
   * commandStateActions holds one action per entry of commandStates, in the same order; both start
   * empty with no handler.
   */
  private var commandStates: List<AirPromptCommandState> = emptyList()
  private var commandStateActions: List<AirPromptDisableCommandStateAction> = emptyList()
  private var commandStateHandler: AirPromptCommandStateHandler? = null
  /**
   * Starts in inline mode, which matches the non-compact layout that applyPresentation restores.
   */
  private val composerView = AirPromptComposerView(
    editorTextField = this.editorTextField,
    voiceInputControls = voiceInputControls.component.apply {
      border = JBUI.Borders.empty()
    },
    trayComponent = createSettingsLane(settingsComponents),
    inlinePrompt = true,
  )
  private val composerSurface: AirPromptComposerSurfaceView = AirPromptComposerSurfaceView(
    composerComponent = composerView.component,
  )
  val component: JComponent = composerSurface.component

  init {
    composerView.installInlineFocusForwarding(composerSurface.component)
  }

  val frameComponent: JComponent
    get() = composerView.getFrameComponent()

  fun onContentSizeChanged(handler: () -> Unit) {
    composerView.onContentSizeChanged(handler)
  }

  fun applyPresentation(host: BorderLayoutPanel, compact: Boolean) {
    // The composer component moves between the surface and the host. In compact mode the surface
    // releases it before the host adds it; otherwise the surface takes it back before the surface
    // itself goes into the host.
    composerView.setInlinePrompt(!compact)
    if (compact) {
      composerSurface.detachComposer()
      host.remove(composerSurface.component)
      host.addToCenter(composerView.component)
    }
    else {
      host.remove(composerView.component)
      composerSurface.attachComposer()
      host.addToCenter(composerSurface.component)
    }
  }

  fun installFrameBorder(border: Border?) {
    composerView.installFrameBorder(border)
  }

  fun relocateControlsTo(host: JComponent?) {
    composerView.relocateControlsTo(host)
  }

  fun updateContextUsage(used: Long?, size: Long?) {
    contextUsageIndicator.update(used, size)
  }

  fun updateInputActions() {
    rightActionsToolbar.updateActionsAsync()
  }

  fun renderCommandStates(
    states: List<AirPromptCommandState>,
    handler: AirPromptCommandStateHandler,
  ) {
    // List equality compares contents, so a new list with equal states and the same handler skips
    // the rebuild and the toolbar refresh.
    if (commandStates == states && commandStateHandler == handler) {
      return
    }

    // Reuse existing actions for states that are still present
    val actionsById = commandStateActions.associateBy { action -> action.id }
    // For example, if the old actions have ids a and b and the new states have ids b and c, the
    // action for b is kept, a new one is made for c, and the one for a is dropped.
    commandStateActions = states.map { state ->
      actionsById[state.id] ?: AirPromptDisableCommandStateAction(state.id)
    }
    commandStates = states
    commandStateHandler = handler
    // The refresh is posted to the EDT through the owning scope, so it runs after this call
    // returns and not at all once the scope is cancelled.
    scope.launch(Dispatchers.EDT) {
      leadingInputControls.updateActionsAsync()
    }
  }

  @get:TestOnly
  val composerSurfaceForTest: AirPromptComposerSurfaceView
    get() = composerSurface

  @get:TestOnly
  val composerViewForTest: AirPromptComposerView
    get() = composerView

  @get:TestOnly
  val voiceInputControlsForTest: AirVoiceInputControlsView
    get() = voiceInputControls

  private fun createSettingsLane(settingsComponents: List<JComponent>): JComponent {
    // Lays the settings components out in a row with a fixed minimum width of 100 scaled pixels
    // while keeping the natural minimum height, then wraps them in a tray with a 4-pixel top gap.
    val leadingControls = object : JPanel() {
      override fun getMinimumSize(): Dimension {
        return Dimension(JBUIScale.scale(100), super.getMinimumSize().height)
      }
    }.apply {
      layout = BoxLayout(this, BoxLayout.X_AXIS)
      isOpaque = false
    }

    settingsComponents.forEach(leadingControls::add)

    return AirPromptComposerTrayView(
      leadingComponent = leadingControls,
    ).component.apply {
      border = JBUI.Borders.emptyTop(4)
    }
  }

  private fun createToolbar(actionGroupId: String): AirPromptActionToolbar {
    // Throws if the action group id is not registered; the 10-pixel scaled minimum width lets the
    // toolbar shrink almost completely in narrow layouts.
    val toolbar = AirPromptActionToolbar(
      "AirPromptPanel",
      ActionUtil.getActionGroup(actionGroupId)!!,
    ).apply {
      minimumButtonSize = ActionToolbar.NAVBAR_MINIMUM_BUTTON_SIZE
      component.border = JBUI.Borders.empty()
      component.name = actionGroupId
      component.minimumSize = Dimension(JBUI.scale(10), component.minimumSize.height)
      setActionButtonBorder(JBUI.Borders.empty())
    }
    toolbar.setTargetComponent(toolbar as JComponent)
    return toolbar
  }
}

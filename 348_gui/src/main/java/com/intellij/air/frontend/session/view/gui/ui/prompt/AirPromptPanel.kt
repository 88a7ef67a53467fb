/*
 * Builds the session prompt composer: a prompt editor, a preferences lane of selectors, an
 * interaction panel for agent prompts and a slot for input contributed by the agent session. Each
 * document edit updates the input actions and lays the panel out again, while interaction prompts
 * and contributed inputs pass through refreshInteractionLayout, which decides whether the composer
 * stays visible and where focus goes. The presentation switches between a compact mode with a
 * terminal border on the panel and a framed chat mode. Borders exist only after the editorAdded
 * event has supplied the editor, so applyComposerBorders runs both on that event and on every
 * presentation change.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt

import com.intellij.air.frontend.prompt.AirPromptDocuments
import com.intellij.air.frontend.prompt.AirPromptEditorTextField
import com.intellij.air.frontend.prompt.api.AgentPromptCompletionItem
import com.intellij.air.frontend.prompt.composer.AirPromptChatBorder
import com.intellij.air.frontend.prompt.composer.AirPromptComposerSurfaceView
import com.intellij.air.frontend.prompt.composer.AirPromptComposerView
import com.intellij.air.frontend.prompt.composer.actions.model.AgentPopupPlacement
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptActionViewModel
import com.intellij.air.frontend.prompt.composer.actions.popup.AirPromptActionGroupPopup
import com.intellij.air.frontend.prompt.composer.actions.popup.AirPromptSelectorPopupManager
import com.intellij.air.frontend.prompt.composer.selectors.AirPromptAccessModeSelector
import com.intellij.air.frontend.prompt.ui.AgentPromptFreeFormFieldFactory
import com.intellij.air.frontend.prompt.ui.agentPromptSessionCompletionRows
import com.intellij.air.frontend.prompt.ui.installAgentPromptHistoryNavigation
import com.intellij.air.frontend.prompt.ui.voice.AirVoiceInput
import com.intellij.air.frontend.prompt.ui.voice.AirVoiceInputControlsView
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesLaneViewModel
import com.intellij.air.frontend.session.preferences.selectors.model.SessionPromptModelSettingsView
import com.intellij.air.frontend.session.preferences.views.AirSessionPreferencesLaneView
import com.intellij.air.frontend.session.view.gui.ui.presentation.ThreadGuiLineGridPresentation
import com.intellij.air.frontend.session.view.gui.ui.presentation.ThreadGuiPresentation
import com.intellij.air.frontend.session.view.gui.ui.prompt.components.AirPromptTerminalBorder
import com.intellij.air.frontend.session.view.gui.ui.prompt.models.AirPromptHistoryModel
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.prompt.hasSubmittablePromptContent
import com.intellij.air.thread.view.AgentSessionInput
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.editor.CaretModel
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.IdeFocusManager
import com.intellij.util.EventDispatcher
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.components.BorderLayoutPanel
import java.awt.BorderLayout
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JPanel
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.annotations.TestOnly

internal class AirPromptPanel(
  private val project: Project,
  private val disposable: Disposable,
  private val scope: CoroutineScope,
  private val preferencesLaneViewModel: AirSessionPreferencesLaneViewModel,
  resolveCompletionItems: () -> List<AgentPromptCompletionItem> = lambda@{ emptyList() },
  onCompletionItemAccepted: ((AgentPromptCompletionItem) -> Boolean)? = null,
  private val modelReasoningIconProvider: () -> Icon? = { null },
  freeFormFields: AgentPromptFreeFormFieldFactory,
  private val onSecurityApprovalVisibilityChanged: (Boolean) -> Unit = {},
  hostAgentId: () -> AgentId? = { null },
  initialPromptText: String = "",
  private val hasExplicitContext: () -> Boolean = { false },
) : BorderLayoutPanel(), UiDataProvider {
  // Gets isComposerBusy as its callback and is registered with the disposable in init, so it is
  // disposed together with the panel.
  private val interactionPanel = AirPromptInteractionPanel(
    freeFormFields = freeFormFields,
    callback = ::isComposerBusy,
  )

  // Starts hidden and is shown or hidden only by refreshInteractionLayout; it holds at most one
  // child, the confirmation view or the raw input component.
  val contributedInputComponent: JComponent = JPanel(BorderLayout()).apply {
    isOpaque = false
    isVisible = false
    border = JBUI.Borders.emptyBottom(8)
  }
  // Compared by equality in setContributedInput, so setting the same input again does nothing.
  private var contributedInput: AgentSessionInput? = null
  private var contributedConfirmationView: AgentSessionConfirmationView? = null
  // Captured once when the input is set: it is true only if the input replaces the composer while
  // the composer already has submittable text or active voice input, and then the composer stays
  // visible.
  private var contributionKeepsComposer = false
  // Holds no active prompt until updateInteractionPrompt stores the result of the interaction
  // panel, and onInteractionPromptResolved resets it to this state.
  private var activeInteraction = AirPromptInteraction(null, false)

  // Broadcasts editor events to every registered listener; the same dispatcher goes to the editor
  // factory, the submit shortcuts and every editor configuration.
  private val editorListeners = EventDispatcher.create(AirPromptListener::class.java)
  private val editorTextField: AirPromptEditorTextField
  private var compactComposer = false
  private var composerMinimumRows = 0
  val options: AirSessionPreferencesLaneView.Options
  private val preferencesLane: AirSessionPreferencesLaneView
  private val view: AirSessionPromptComposerView
  // Both borders stay null until editorAdded creates them; until then applyComposerBorders
  // installs no border.
  private var terminalBorder: AirPromptTerminalBorder? = null
  private var chatFrame: AirPromptChatBorder? = null

  init {
    // The document carries the completion sources, the accept callback and initialPromptText, so
    // the editor opens with that text already in it.
    editorTextField = createAirPromptEditorTextField(
      project,
      editorListeners,
      scope,
      AirPromptDocuments.create(
        project,
        disposable,
        resolveCompletionItems,
        onCompletionItemAccepted,
        initialPromptText,
        agentPromptSessionCompletionRows(project, hostAgentId),
      ),
    ).apply {
      setDisposedWith(disposable)
      name = "air-session-prompt-input"
    }

    // selectorsChanged lays the panel and its parent out again whenever a selector in the lane
    // changes.
    options = AirSessionPreferencesLaneView.Options(
      popupPlacement = AgentPopupPlacement.ABOVE,
      showLaunchScopeChips = true,
      aiSourceChipStyle = AirSessionPreferencesLaneView.AiSourceChipStyle.ICON_ONLY,
      launchScopeChips = AirSessionPreferencesLaneView.LaunchScopeChips.NONE,
      testIds = AirSessionPreferencesLaneView.TestIds(aiSourceSelectorTestId = "air-session-ai-source-selector"),
      modelReasoningIconProvider = modelReasoningIconProvider,
      selectorsChanged = { revalidateComposer() },
    )
    preferencesLane = AirSessionPreferencesLaneView(
      project = project,
      viewModel = preferencesLaneViewModel,
      scope = scope,
      options = options,
    )
    // The view places the editor next to the preferences component; a layout change also repaints,
    // which plain revalidateComposer does not do.
    view = AirSessionPromptComposerView(
      project = project,
      scope = scope,
      editor = editorTextField,
      laneComponents = listOf(preferencesLane.preferencesComponent),
      layoutChanged = {
        revalidateComposer()
        repaint()
      },
    )
    isOpaque = false
    Disposer.register(disposable, interactionPanel)
    // The lambda reads the field when disposal happens, so only the confirmation view current at
    // that moment is disposed here; earlier ones are disposed in setContributedInput.
    Disposer.register(disposable) { contributedConfirmationView?.dispose() }
    addToCenter(view.component)
    view.onContentSizeChanged(::revalidateComposer)

    // The borders need the concrete EditorEx, so they are built when the editor is added and then
    // applied for the current compact setting.
    addListener(object : AirPromptListener {
      override fun editorAdded(editor: EditorEx) {
        // The line grid is read through a lambda, so a later grid change from applyPresentation
        // reaches this border without building it again.
        terminalBorder = AirPromptTerminalBorder(editor) { terminalLineGrid }
        chatFrame = AirPromptChatBorder(editor, this@AirPromptPanel, disposable)
        applyComposerBorders()
      }
    })
    installAirPromptSubmitShortcuts(project, editorListeners, this, editorTextField, disposable)
    // Any edit, including one made through the text setter or history recall, refreshes the input
    // actions and the layout, because the text can change the composer's height.
    editorTextField.addDocumentListener(object : DocumentListener {
      override fun documentChanged(event: DocumentEvent) {
        updateInputActions()
        revalidateComposer()
      }
    })
    installAirPromptHistoryRecall(project, editorTextField, disposable)
    // History is looked up from the data context at navigation time; when no history model is
    // present, the navigation list is empty.
    installAgentPromptHistoryNavigation(
      editorTextField = editorTextField,
      disposable = disposable,
      history = { context: DataContext ->
        context.getData(AirPromptHistoryModel.DATA_KEY)?.promptNavigationHistory.orEmpty()
      },
      recallText = editorTextField::replacePromptText,
    )
  }

  fun getComponent(): JComponent = this

  // In compact mode the chat frame is removed, so the panel itself acts as the frame.
  val frameComponent: JComponent
    get() = if (compactComposer) this else view.frameComponent

  val actionPromptComponent: JComponent
    get() = interactionPanel

  fun getEditorTextField(): AirPromptEditorTextField = editorTextField

  var text: String
    get() = editorTextField.text
    set(value) {
      editorTextField.text = value
    }

  fun addListener(listener: AirPromptListener) {
    editorListeners.addListener(listener)
  }

  // Returns early only when both the compact flag and the line grid are unchanged; otherwise the
  // fields are set first, because the view and applyComposerBorders read compactComposer, and then
  // the editor configuration is rebuilt for the new mode.
  fun applyPresentation(presentation: ThreadGuiPresentation) {
    val compact = presentation.compactComposer
    val grid = presentation.lineGrid
    if (compactComposer == compact && terminalLineGrid == grid) return
    terminalLineGrid = grid
    compactComposer = compact
    view.applyPresentation(this, compact)
    applyComposerBorders()
    editorTextField.updateConfiguration(createAirPromptEditorConfiguration(editorListeners, scope, compact, composerMinimumRows))
    revalidate()
    repaint()
  }

  private fun applyComposerBorders() {
    // Compact mode puts the terminal border on the panel and no frame on the view; chat mode does
    // the reverse.
    border = if (compactComposer) terminalBorder else null
    view.installFrameBorder(if (compactComposer) null else chatFrame)
  }

  // This initializer runs after the init block in declaration order, so a value assigned to this
  // field during init would be reset to null.
  private var terminalLineGrid: ThreadGuiLineGridPresentation? = null

  private var controlsHost: JComponent? = null

  // The host takes on the panel's current visibility, and setComposerVisible keeps it matched
  // afterwards; a null host is also passed on to the view.
  fun relocateControlsTo(host: JComponent?) {
    controlsHost = host
    view.relocateControlsTo(host)
    host?.isVisible = isVisible
    revalidate()
    repaint()
  }

  fun updateContextUsage(used: Long?, size: Long?) {
    view.updateContextUsage(used, size)
  }

  fun openModelSelector(): Boolean = preferencesLane.openModelPopup()

  fun openEffortSelector(): Boolean = preferencesLane.openEffortPopup()

  fun openAccessModeSelector(): Boolean = preferencesLane.openAccessModePopup()

  @TestOnly
  fun getAccessModeSelectorForTest(): AirPromptAccessModeSelector =
    checkNotNull(preferencesLane.getAccessModeSelectorForTest()) { "No session preferences child is ready" }

  @TestOnly
  internal fun getModelSelectorForTest(): AirPromptSelectorPopupManager = preferencesLane.getModelSelectorForTest()

  @TestOnly
  internal fun getModelViewForTest(): SessionPromptModelSettingsView =
    checkNotNull(preferencesLane.getModelViewForTest()) { "No session preferences child is ready" }

  @TestOnly
  internal fun getEffortSelectorForTest(): AirPromptSelectorPopupManager = preferencesLane.getEffortSelectorForTest()

  @TestOnly
  fun getAiSourceSelectorForTest(): AirPromptSelectorPopupManager = preferencesLane.getAiSourceSelectorForTest()

  @TestOnly
  internal fun composerMinimumRowsForTest(): Int = composerMinimumRows

  @TestOnly
  internal fun modelPopupRowsForTest(): List<AirPromptActionViewModel> =
    checkNotNull(preferencesLane.getModelViewForTest()) { "No session preferences child is ready" }
      .rowsForTest()

  @TestOnly
  internal fun aiSourcePickerForTest(): AirPromptActionGroupPopup? = preferencesLane.aiSourcePickerForTest()

  @TestOnly
  fun getComposerSurfaceForTest(): AirPromptComposerSurfaceView = view.getComposerSurfaceForTest()

  @TestOnly
  fun getComposerViewForTest(): AirPromptComposerView = view.getComposerViewForTest()

  @TestOnly
  internal fun getVoiceInputControlsForTest(): AirVoiceInputControlsView = view.getVoiceInputControlsForTest()

  // The interaction panel returns the new interaction state, and its callback clears that state
  // again once the prompt is resolved.
  fun updateInteractionPrompt(candidates: AirPromptCandidates) {
    activeInteraction = interactionPanel.update(
      candidates = candidates,
      callback = ::onInteractionPromptResolved,
    )
    refreshInteractionLayout()
  }

  fun setContributedInput(input: AgentSessionInput?) {
    if (contributedInput == input) return
    val previous = contributedInput
    contributedInput = input
    // For example, an input that replaces the composer while the editor holds a draft gives true,
    // and the composer remains visible beside the contribution.
    contributionKeepsComposer = input?.replacesComposer == true && isComposerBusy()
    // The old confirmation view is disposed before its replacement is built, so at most one is
    // alive.
    contributedConfirmationView?.dispose()
    contributedConfirmationView = input?.confirmation?.let(::AgentSessionConfirmationView)
    contributedInputComponent.removeAll()
    (contributedConfirmationView?.component ?: input?.component)?.let {
      contributedInputComponent.add(it, BorderLayout.CENTER)
    }
    // Any non-null input asks for focus to move into the contribution, but
    // refreshInteractionLayout moves it only when the contribution owns the composer.
    refreshInteractionLayout(focusNewContribution = input != null)
    // When the previous input had taken over the composer and the new one
    // does not, focus goes back to the prompt editor.
    if (
      previous?.replacesComposer == true &&
      input?.replacesComposer != true &&
      activeInteraction.activePrompt == null &&
      isShowing
    ) {
      returnFocusToPromptInput()
    }
  }

  private fun refreshInteractionLayout(
    focusNewContribution: Boolean = false,
  ) {
    // An agent prompt hides the composer only when it replaces the composer and the interaction
    // panel did not ask to keep it.
    val agentOwnsComposer = activeInteraction.activePrompt?.replacesComposer == true &&
      !activeInteraction.keepsComposer
    val wasVisible = contributedInputComponent.isVisible
    // An active interaction prompt takes precedence: while one is shown, any contributed input
    // stays hidden.
    val showingContributed = contributedInput != null && activeInteraction.activePrompt == null
    contributedInputComponent.isVisible = showingContributed
    // For example, a shown contribution that replaces the composer with contributionKeepsComposer
    // false hides the composer; with that flag true, the composer stays.
    val composerOwned = showingContributed && contributedInput?.replacesComposer == true && !contributionKeepsComposer
    setComposerVisible(!agentOwnsComposer && !composerOwned)
    // This reports true only when a security approval prompt has taken over the composer.
    onSecurityApprovalVisibilityChanged(activeInteraction.activePrompt is ActiveAirPrompt.SecurityApproval && agentOwnsComposer)
    contributedInputComponent.revalidate()
    contributedInputComponent.repaint()
    // Focus moves into the contribution only when it owns the composer and
    // was either just shown or was just set.
    if (showingContributed && (!wasVisible || focusNewContribution) && composerOwned) {
      contributedConfirmationView?.requestPreferredFocus()
    }
  }

  // Busy means the text counts as submittable together with the explicit context flag, or voice
  // input is running in this editor.
  private fun isComposerBusy(): Boolean =
    hasSubmittablePromptContent(editorTextField.text, hasExplicitContext()) ||
      AirVoiceInput.isActive(project, editorTextField.editor)

  /**
   * Clears the active interaction prompt and, if the composer is visible,
   * returns focus to the prompt editor.
   */
  private fun onInteractionPromptResolved() {
    // Clears the prompt without touching the contributed input, so a pending contribution can show
    // again in the layout refresh that follows.
    activeInteraction = AirPromptInteraction(null, false)
    refreshInteractionLayout()
    if (isVisible) returnFocusToPromptInput()
  }

  /**
   * Shows or hides the composer together with its relocated controls and
   * lays out the parent again.
   */
  private fun setComposerVisible(visible: Boolean) {
    // The early return skips relayout of the parent when the visibility has not changed.
    if (isVisible == visible) return
    isVisible = visible
    controlsHost?.isVisible = visible
    parent?.revalidate()
    parent?.repaint()
  }

  private fun returnFocusToPromptInput() {
    IdeFocusManager.getInstance(project).requestFocusInProject(editorTextField, project)
  }

  fun updateCommandStates(states: List<AirPromptCommandState>, handler: AirPromptCommandStateHandler) {
    view.renderCommandStates(states, handler)
  }

  // Exposes the prompt editor under the platform editor key, so actions running in this panel's
  // data context act on it.
  override fun uiDataSnapshot(sink: DataSink) {
    sink[PlatformDataKeys.EDITOR] = editorTextField.editor
  }

  fun getDocument(): Document = editorTextField.document

  fun getCaretModel(): CaretModel = editorTextField.caretModel

  internal fun updateInputActions() {
    view.updateInputActions()
  }

  internal fun refreshContextLayout() {
    revalidateComposer()
  }

  // The parent is revalidated too, because a change in the composer's height moves the components
  // around it.
  private fun revalidateComposer() {
    revalidate()
    parent?.revalidate()
  }
}

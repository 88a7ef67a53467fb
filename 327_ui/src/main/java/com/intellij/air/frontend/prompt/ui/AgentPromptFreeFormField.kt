/*
 * Builds a prompt input made of an editor with inline attachment chips and token chips, plus a
 * microphone slot and a recording strip, all placed by a panel with no layout manager.
 * Construction wires controllers, listeners and setup hooks to the editor, and funnels document,
 * resize and voice-component changes into refreshSize, which revalidates the panel and notifies
 * the host. Attachments live in an insertion-ordered map keyed by a composite string; adding or
 * removing one re-renders every chip, and disposal releases what remains. The host supplies
 * callbacks through bind and may route Up/Down escapes out of the editor.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.AirPromptDocuments
import com.intellij.air.frontend.prompt.AirPromptEditorTextField
import com.intellij.air.frontend.prompt.createAirPromptComposerEditorConfiguration
import com.intellij.air.frontend.prompt.api.AGENT_PROMPT_SKILL_CHIP_CATALOG_KEY
import com.intellij.air.frontend.prompt.api.AgentPromptCompletionItem
import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.api.AgentPromptFreeFormFieldPresentation
import com.intellij.air.frontend.prompt.api.AgentPromptSkillChipViewModel
import com.intellij.air.frontend.prompt.api.AgentPromptTokenChipServices
import com.intellij.air.frontend.prompt.api.ContextEntry
import com.intellij.air.frontend.prompt.image.installAirPromptImageAttachments
import com.intellij.air.frontend.prompt.ui.voice.AirVoiceInputActionsView
import com.intellij.air.frontend.prompt.ui.voice.AirVoiceInputService
import com.intellij.air.frontend.prompt.ui.voice.AirVoiceInputSession
import com.intellij.air.frontend.prompt.ui.voice.AirVoiceInputSimulation
import com.intellij.air.frontend.prompt.ui.voice.AirVoiceInputTarget
import com.intellij.air.frontend.prompt.ui.voice.getTargetOrNull
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.codeInsight.lookup.LookupManager
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CustomShortcutSet
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.VisualPosition
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.platform.util.coroutines.childScope
import com.intellij.util.ui.JBUI
import java.awt.Dimension
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import java.awt.event.FocusAdapter
import java.awt.event.FocusEvent
import java.awt.event.KeyEvent
import java.util.LinkedHashMap
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.KeyStroke
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

/**
 * Free-form prompt field: an editor with inline attachment chips, token chips and voice input,
 * whose height follows its content up to [AgentPromptFreeFormFieldPresentation.maximumRows] rows.
 */
@ApiStatus.Internal
class AgentPromptFreeFormField(
  private val project: Project,
  parentScope: CoroutineScope,
  private val releaseAttachments: (List<AgentPromptContextItem>) -> Unit,
  parentDisposable: Disposable,
  private val presentation: AgentPromptFreeFormFieldPresentation,
  resolveCompletionItems: () -> List<AgentPromptCompletionItem> = { emptyList() },
  skillCatalog: AgentPromptSkillChipViewModel? = null,
  hostAgentId: () -> AgentId = { AgentId.from("agt_thinker_default") },
  private val voiceSimulation: AirVoiceInputSimulation? = null,
) : Disposable {
  // Cancelled in dispose, so coroutines started through it by the editor configuration, the token
  // chip controller, the voice controls and the image attachment support stop with this field.
  private val fieldScope = parentScope.childScope("Air prompt free-form field")
  // Insertion order is kept, so chips render in the order items were attached. Keys come from
  // attachmentKey, so two items that agree on every key part are stored once.
  private val attachments = LinkedHashMap<String, AgentPromptContextItem>()
  // Set once by dispose; listeners and mutators check it so events that arrive after disposal
  // neither touch attachments nor call host callbacks.
  private var disposed = false
  private val editorField: AirPromptEditorTextField
  private val inlineContext: AgentPromptInlineContextController
  private val tokenChips: AgentPromptMentionChipController
  // Host callbacks start as no-ops and are replaced by bind.
  private var onTextChanged: () -> Unit = {}
  private var onSubmit: () -> Unit = {}
  private var onSizeChanged: () -> Unit = {}
  private var onFocusGained: () -> Unit = {}
  // Called with true for Up at offset 0 and false for Down at the end of the text.
  private var caretEscapeHandler: (goingUp: Boolean) -> Unit = {}
  private var accessibleDescription: String? = null
  private var labeledBy: JComponent? = null
  // The microphone slot is shown while either this flag or ownsVoiceSession is true.
  private var editorFocused = false
  private var ownsVoiceSession = false
  // A simulation's session takes priority; otherwise the project's voice input service is used.
  private val voiceSession: AirVoiceInputSession = voiceSimulation?.session ?: AirVoiceInputService.getInstance(project)
  private val voiceControls: AirVoiceInputActionsView
  private val microphoneSlot: MicrophoneSlot
  private val holder: FreeFormFieldPanel

  init {
    // Registered first so that `this` can serve as the parent disposable for the document, the
    // controllers and the shortcut actions created below.
    Disposer.register(parentDisposable, this)
    // Border is turned off and the presentation padding is applied to all four sides; heightInRows
    // falls back to that padding until the editor exists.
    editorField = AirPromptEditorTextField(
      project = project,
      document = AirPromptDocuments.create(
        project = project,
        parentDisposable = this,
        resolveCompletionItems = resolveCompletionItems,
        null,
        text = presentation.initialText,
        completionRows = agentPromptSessionCompletionRows(project, hostAgentId),
      ),
      configuration = createAirPromptComposerEditorConfiguration(
        placeholderText = presentation.placeholder,
        accessibleName = presentation.accessibleName,
        documentLineFeedMaximum = 1,
        coroutineScope = fieldScope,
      ).copy(
        showBorder = false,
        paddingLeft = presentation.padding,
        paddingRight = presentation.padding,
        paddingTop = presentation.padding,
        paddingBottom = presentation.padding,
      ),
    ).apply { setDisposedWith(this@AgentPromptFreeFormField) }
    // Removing a chip removes and releases its attachment, review hands items to addAttachments,
    // and any chip change recomputes the size.
    inlineContext = AgentPromptInlineContextController(
      editorTextField = editorField,
      parentDisposable = this,
      onRemove = { entry -> removeAttachments(listOf(entry.item)) },
      onChanged = ::refreshSize,
      onReview = ::addAttachments,
      onRemoved = {},
    )
    // A skill catalog, when given, is registered under the skill chip key; otherwise the empty
    // service set is used.
    tokenChips = AgentPromptMentionChipController(
      editorTextField = editorField,
      project = project,
      scope = fieldScope,
      disposable = this,
      ::refreshSize,
      catalogs = skillCatalog
        ?.let { AgentPromptTokenChipServices.of(AGENT_PROMPT_SKILL_CHIP_CATALOG_KEY to it) }
        ?: AgentPromptTokenChipServices.EMPTY,
    )
    // The input target is resolved on each call because the editor may not exist yet; when
    // ownership of the session changes, the microphone visibility is recomputed.
    voiceControls = AirVoiceInputActionsView(
      project = project,
      scope = fieldScope,
      inputTarget = {
        editorField.editor?.let(AirVoiceInputTarget::PromptEditor)
      },
      emptyList(),
      ownerChanged = {
        ownsVoiceSession = it
        refreshMicrophoneVisibility()
      },
      session = voiceSession,
    ).also { controls ->
      controls.installShortcutScope(editorField)
    }
    // Wraps the microphone actions so their visibility can be toggled on focus and session
    // ownership.
    microphoneSlot = MicrophoneSlot(voiceControls.actionsComponent)

    // Each edit recomputes the size before telling the host the text changed.
    editorField.addDocumentListener(object : DocumentListener {
      override fun documentChanged(event: DocumentEvent) {
        if (!disposed) {
          refreshSize()
          onTextChanged()
        }
      }
    })
    holder = FreeFormFieldPanel()
    // A resize of the panel recomputes the size and notifies the host.
    holder.addComponentListener(object : ComponentAdapter() {
      override fun componentResized(event: ComponentEvent) = refreshSize()
    })
    // Showing, hiding or resizing the voice components changes recordingHeight and the microphone
    // size, so the field's preferred height must be recomputed.
    val voiceSizeListener = object : ComponentAdapter() {
      override fun componentResized(event: ComponentEvent) = refreshSize()
      override fun componentShown(event: ComponentEvent) = refreshSize()
      override fun componentHidden(event: ComponentEvent) = refreshSize()
    }
    voiceControls.actionsComponent.addComponentListener(voiceSizeListener)
    voiceControls.recordingComponent.addComponentListener(voiceSizeListener)
    // Focus drives microphone visibility; only a gained focus is reported to the host.
    editorField.addFocusListener(object : FocusAdapter() {
      override fun focusGained(event: FocusEvent) {
        editorFocused = true
        refreshMicrophoneVisibility()
        onFocusGained()
      }
      override fun focusLost(event: FocusEvent) {
        editorFocused = false
        refreshMicrophoneVisibility()
      }
    })
    refreshMicrophoneVisibility()
    // Setup hooks can run for every editor created, so the flag makes the simulated recording
    // start once only.
    if (voiceSimulation?.takeRecordingStart() == true) {
      var recordingStarted = false
      editorField.addEditorSetupHook {
        if (!recordingStarted) {
          recordingStarted = true
          voiceControls.startRecording()
        }
      }
    }
    // Enter submits through submit, which is ignored while voice input targets this editor.
    installPromptEnterHandlers(editorField, AgentPromptEnterKeys.FORM, onSubmit = ::submit)
    // Arrow handling and accessibility are installed as setup hooks because they need the native
    // editor and its content component.
    editorField.addEditorSetupHook(::installCaretBoundaryArrows)
    editorField.addEditorSetupHook { applyAccessibility() }
    // Images attached in the editor become attachments; the fallback anchor sets where the next
    // chips are placed.
    installAirPromptImageAttachments(
      project = project,
      editorTextField = editorField,
      coroutineScope = fieldScope,
      onImageAttached = { _, items -> addAttachments(items) },
      onFallbackAttachmentAnchor = { _, offset -> inlineContext.placeNextEntriesAt(offset) },
      clipboardOwner = holder,
    )
  }

  /** Component to place inside the host. */
  val component: JComponent get() = holder

  /** Focusable target for keyboard handoff: the editor itself. */
  val focusTarget: JComponent get() = editorField

  /** Prompt text; trimmed while attachments are present. */
  val text: String get() = if (attachments.isEmpty()) editorField.text else editorField.text.trim()

  /** True while the voice input session targets this editor. */
  val isVoiceInputActive: Boolean
    get() = editorField.editor
      ?.let { voiceSession.state.value.getTargetOrNull() == AirVoiceInputTarget.PromptEditor(it) }
      ?: false

  /** Binds the host callbacks and resets the caret escape handler to a no-op. */
  fun bind(
    onTextChanged: () -> Unit = {},
    onSubmit: () -> Unit = {},
    onSizeChanged: () -> Unit = {},
    onFocusGained: () -> Unit = {},
  ) {
    // Assigning all four callbacks replaces any earlier binding, and the escape handler is reset,
    // so setCaretEscapeHandler must be called after bind to survive.
    this.onTextChanged = onTextChanged
    this.onSubmit = onSubmit
    this.onSizeChanged = onSizeChanged
    this.onFocusGained = onFocusGained
    caretEscapeHandler = {}
  }

  /**
   * Delegates vertical caret escape to a host that can route focus between the prompt and outer
   * selection surface. Standalone fields keep the default no-op.
   */
  fun setCaretEscapeHandler(handler: (goingUp: Boolean) -> Unit) {
    caretEscapeHandler = handler
  }

  /** Applies [description] to the native editor's accessible context. */
  fun setAccessibleDescription(description: String?) {
    // The value is stored so the setup hook can reapply it when the editor is created later.
    accessibleDescription = description
    applyAccessibility()
  }

  /** Associates a label component with the editor used by assistive technologies. */
  fun setLabeledBy(label: JComponent?) {
    // Stored for the same reason as the description; passing null clears the association.
    labeledBy = label
    applyAccessibility()
  }

  /** True while a completion lookup is shown in the editor; container-level key handling must defer to it. */
  fun hasActiveLookup(): Boolean =
    editorField.editor?.let(LookupManager::getActiveLookup) != null

  /** Attaches [items], placing their chips at [offset]. */
  fun attach(items: List<AgentPromptContextItem>, offset: Int) {
    // The position is set before adding so the controller places the new chips there.
    inlineContext.placeNextEntriesAt(offset)
    addAttachments(items)
  }

  /** Forgets the attachments without releasing them. */
  fun consumeAttachments() {
    // The map is cleared without calling releaseAttachments or re-rendering, so dispose will no
    // longer release these items.
    attachments.clear()
  }

  override fun dispose() {
    // Dispose may be reached more than once; only the first call releases attachments.
    if (disposed) return
    disposed = true
    // The values are copied before clearing so the release callback gets a list independent of the
    // map.
    val released = attachments.values.toList()
    releaseAttachments(released)
    attachments.clear()
    fieldScope.cancel()
  }

  private fun submit() {
    // While recording into this editor, Enter does not submit.
    if (disposed || isVoiceInputActive) return
    onSubmit()
  }

  private fun addAttachments(items: List<AgentPromptContextItem>) {
    if (disposed || items.isEmpty()) return
    var changed = false
    // putIfAbsent returns null only for a new key. For example, adding A and then B with the same
    // key as A stores only A, yet changed is true and one render happens.
    items.forEach { item -> if (attachments.putIfAbsent(item.attachmentKey(), item) == null) changed = true }
    if (changed) renderAttachments()
  }

  private fun removeAttachments(items: List<AgentPromptContextItem>) {
    if (disposed || items.isEmpty()) return
    // Items not in the map are dropped by mapNotNull, so only attachments actually removed are
    // released.
    val released = items.mapNotNull { attachments.remove(it.attachmentKey()) }
    // Nothing removed means no release call and no re-render.
    if (released.isEmpty()) return
    releaseAttachments(released)
    renderAttachments()
  }

  private fun renderAttachments() {
    // The whole chip set is rendered from the map each time, with the project base path as working
    // directory.
    inlineContext.render(
      attachments.values.map { item ->
        ContextEntry(
          item = item,
          workingDir = project.basePath,
        )
      },
    )
    // The host is notified because the text getter trims only while attachments exist.
    onTextChanged()
  }

  private fun applyAccessibility() {
    // Before the editor exists this does nothing; the setup hook applies the stored values later.
    editorField.editor?.contentComponent?.let { content ->
      content.accessibleContext?.accessibleDescription = accessibleDescription
      // labeledBy is the client property key that Swing's JLabel.setLabelFor uses for the same
      // association.
      content.putClientProperty("labeledBy", labeledBy)
    }
  }

  private fun refreshMicrophoneVisibility() {
    // Shown while the editor has focus or while this field owns the voice session, so an ongoing
    // recording keeps the button visible after focus leaves.
    microphoneSlot.setShown(editorFocused || ownsVoiceSession)
  }

  private fun refreshSize() {
    if (disposed) return
    // Revalidation lets the parent query getPreferredSize again before the host reacts to the size
    // change.
    holder.revalidate()
    onSizeChanged()
  }

  // Up/Down hand focus to the host only from the first/last text offset; elsewhere they move the
  // caret by one visual line.
  private fun installCaretBoundaryArrows(editor: EditorEx) {
    // Each action is bound to the content component and disposed with this field.
    listOf(
      KeyEvent.VK_UP to true,
      KeyEvent.VK_DOWN to false,
    ).forEach { (key, goingUp) ->
      object : DumbAwareAction() {
        override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

        override fun update(event: AnActionEvent) {
          // While a completion lookup is open the action is disabled, so the arrow keys navigate
          // the lookup.
          event.presentation.isEnabledAndVisible = !hasActiveLookup()
        }

        override fun actionPerformed(event: AnActionEvent) {
          // At the edge the host decides where focus goes; elsewhere the caret moves one visual
          // line.
          if (caretAtTextEdge(editor, goingUp)) caretEscapeHandler(goingUp) else moveCaretVertically(editor, goingUp)
        }
      }.registerCustomShortcutSet(CustomShortcutSet(KeyStroke.getKeyStroke(key, 0)), editor.contentComponent, this)
    }
  }

  // With text "ab", going up escapes only at offset 0 and going down only at offset 2.
  private fun caretAtTextEdge(editor: Editor, goingUp: Boolean): Boolean =
    if (goingUp) editor.caretModel.offset == 0 else editor.caretModel.offset == editor.document.textLength

  private fun moveCaretVertically(editor: Editor, goingUp: Boolean) {
    val caret = editor.caretModel.currentCaret
    val position = caret.visualPosition
    val nextLine = position.line + if (goingUp) -1 else 1
    // The visual line of the end offset counts soft-wrapped lines as well.
    val lastLine = editor.offsetToVisualPosition(editor.document.textLength).line
    when {
      nextLine < 0 -> caret.moveToOffset(0)
      nextLine > lastLine -> caret.moveToOffset(editor.document.textLength)
      else -> caret.moveToVisualPosition(VisualPosition(nextLine, position.column))
    }
  }

  // Accessors for tests that expose internal state without copying logic.
  @get:TestOnly
  internal val editorFieldForTest: AirPromptEditorTextField
    get() = editorField

  @get:TestOnly
  internal val projectForTest: Project
    get() = project

  @get:TestOnly
  internal val voiceOwnerForTest: Any
    get() = voiceControls.owner

  @get:TestOnly
  internal val voiceRecordingComponentForTest: JComponent
    get() = voiceControls.recordingComponent

  @get:TestOnly
  internal val microphoneComponentForTest: JComponent
    get() = voiceControls.actionsComponent

  @get:TestOnly
  internal val microphoneSlotForTest: MicrophoneSlot
    get() = microphoneSlot

  @get:TestOnly
  internal val attachmentsForTest: List<AgentPromptContextItem>
    get() = attachments.values.toList()

  // A null layout means children are positioned only by doLayout below.
  private inner class FreeFormFieldPanel : JPanel(null) {
    init {
      isOpaque = false
      add(editorField)
      add(microphoneSlot)
      add(voiceControls.recordingComponent)
    }

    override fun getPreferredSize(): Dimension {
      // The width is the editor's preferred width plus the microphone width and insets, capped at
      // the scaled preferred width from the presentation.
      val editorWidth = editorField.preferredSize.width + microphoneSize().width
      return Dimension(
        minOf(editorWidth + insets.left + insets.right, JBUI.scale(presentation.preferredWidth)),
        heightInRows(contentRows()),
      )
    }

    // The minimum height fits one row, the microphone and any recording strip.
    override fun getMinimumSize(): Dimension =
      Dimension(0, heightInRows(rows = 1))

    override fun doLayout() {
      val x = insets.left
      val y = insets.top
      // Widths and heights are clamped at zero so a panel smaller than its insets does not produce
      // negative bounds.
      val availableWidth = (width - insets.left - insets.right).coerceAtLeast(0)
      val recordingHeight = recordingHeight()
      val editorHeight = (height - insets.top - insets.bottom - recordingHeight).coerceAtLeast(0)
      val microphone = microphoneSize()
      // The editor takes all width left of the microphone and all height above the recording
      // strip.
      editorField.setBounds(x, y, (availableWidth - microphone.width).coerceAtLeast(0), editorHeight)
      // This is the center of the row just above the editor's bottom inset: with y 4, editor
      // height 60, bottom inset 8 and row height 20, it is 46.
      val firstLineCenter = y + editorHeight - editorBottomInset() - editorField.rowHeight() / 2
      // Continuing the example, a 24-pixel microphone starts at 34, within the allowed range from
      // 4 to 40.
      val microphoneY = (firstLineCenter - microphone.height / 2)
        .coerceAtMost(y + editorHeight - microphone.height)
        .coerceAtLeast(y)
      microphoneSlot.setBounds(
        x + availableWidth - microphone.width,
        microphoneY,
        microphone.width,
        microphone.height,
      )
      // The recording strip spans the full width directly below the editor; with zero height it
      // takes no space.
      voiceControls.recordingComponent.setBounds(x, y + editorHeight, availableWidth, recordingHeight)
    }

    // An unknown row count counts as 1, and the result stays between 1 and the presentation's
    // maximum rows.
    private fun contentRows(): Int =
      (editorField.contentRowCount() ?: 1).coerceIn(minimumValue = 1, maximumValue = presentation.maximumRows)

    // For 3 rows of 20 pixels and padding of 16, the editor needs 76, which exceeds a 24-pixel
    // microphone; recording height and insets are then added.
    private fun heightInRows(rows: Int): Int {
      // Leave at least enough height for the microphone button.
      val editorHeight = maxOf(rows * editorField.rowHeight() + editorPaddingHeight(), microphoneSize().height)
      return editorHeight + recordingHeight() + insets.top + insets.bottom
    }

    private fun microphoneSize(): Dimension = microphoneSlot.preferredSize

    // A hidden recording component contributes no height; a visible one uses the larger of its
    // preferred and minimum heights.
    private fun recordingHeight(): Int =
      voiceControls.recordingComponent.takeIf { it.isVisible }
        ?.let { maxOf(it.preferredSize.height, it.minimumSize.height) }
        ?: 0
  }

  // Falls back to the configured padding until the editor exists.
  private fun editorBottomInset(): Int = editorField.editor?.insets?.bottom ?: JBUI.scale(presentation.padding)

  // Until the editor exists, twice the scaled padding stands in for top plus bottom insets.
  private fun editorPaddingHeight(): Int =
    editorField.editor?.insets?.let { it.top + it.bottom } ?: JBUI.scale(presentation.padding * 2)

  // Null ids become empty text, and the body is part of the key, so items with the same ids but
  // different bodies are kept separately.
  private fun AgentPromptContextItem.attachmentKey(): String = "$source:$rendererId:${itemId.orEmpty()}:${parentItemId.orEmpty()}:$body"
}

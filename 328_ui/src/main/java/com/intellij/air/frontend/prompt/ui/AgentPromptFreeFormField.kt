/*
 * Provides a single prompt input that wraps an embedded editor in a panel and keeps a set of
 * context attachments alongside the typed text. Attachments live in an insertion-ordered map keyed
 * by a composite string, so duplicates are dropped. Every change to the map is rendered through
 * the inline context controller. Items taken out are handed to releaseAttachments, and dispose
 * releases whatever is left. Document, resize, focus and submit events go to the callbacks set by
 * bind; after dispose, the guarded paths do nothing, and the child coroutine scope is cancelled.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.AirPromptDocuments
import com.intellij.air.frontend.prompt.AirPromptEditorTextField
import com.intellij.air.frontend.prompt.createAirPromptComposerEditorConfiguration
import com.intellij.air.frontend.prompt.api.AgentPromptCompletionItem
import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.api.AgentPromptTokenChipServices
import com.intellij.air.frontend.prompt.image.AgentPromptImageTransferKind
import com.intellij.air.frontend.prompt.image.installAirPromptImageAttachments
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
import com.intellij.openapi.wm.IdeFocusManager
import com.intellij.platform.util.coroutines.childScope
import com.intellij.ui.components.JBPanel
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import java.awt.Dimension
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import java.awt.event.FocusAdapter
import java.awt.event.FocusEvent
import java.awt.event.KeyEvent
import java.util.LinkedHashMap
import javax.swing.JComponent
import javax.swing.KeyStroke
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import org.jetbrains.annotations.TestOnly
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AgentPromptFreeFormField(
  private val project: Project,
  parentScope: CoroutineScope,
  private val releaseAttachments: (List<AgentPromptContextItem>) -> Unit,
  parentDisposable: Disposable,
  private val presentation: AgentPromptFreeFormFieldPresentation,
  resolveCompletionItems: () -> List<AgentPromptCompletionItem> = { emptyList() },
  skillCatalog: AgentPromptSkillChipCatalog? = null,
  hostAgentId: () -> AgentId? = { null },
) : Disposable {
  // These callbacks are no-ops until bind replaces them, so events that arrive before binding are
  // silently dropped.
  private var onTextChanged: () -> Unit = {}
  private var onSubmit: () -> Unit = {}
  private var onSizeChanged: () -> Unit = {}
  private var onFocusGained: () -> Unit = {}
  // Called with true when Up is pressed at offset 0, and with false when Down is pressed at the
  // end of the document.
  private var caretEscapeHandler: (forward: Boolean) -> Unit = {}
  private var accessibleDescription: String? = null
  private var labeledBy: JComponent? = null
  private val fieldScope = parentScope.childScope("Air prompt free-form field")
  // A LinkedHashMap keeps insertion order, so attachments render in the order they were added;
  // keys come from attachmentKey, which makes re-adding an equal item a no-op.
  private val attachments = LinkedHashMap<String, AgentPromptContextItem>()
  // Set once by dispose; the listener, submit and mutation paths check it so nothing runs after
  // teardown.
  private var disposed = false

  init {
    // Runs before the property initializers below, so this field is already owned by
    // parentDisposable when the editor and controllers register themselves against it.
    Disposer.register(parentDisposable, this)
  }

  private val editorField: AirPromptEditorTextField = AirPromptEditorTextField(
    project = project,
    document = AirPromptDocuments.create(
      project,
      this,
      resolveCompletionItems,
      null,
      presentation.initialText,
      agentPromptSessionCompletionRows(project, hostAgentId),
    ),
    configuration = createAirPromptComposerEditorConfiguration(
      placeholder = presentation.placeholder,
      accessibleName = presentation.accessibleName,
      minLines = 1,
      scope = fieldScope,
    ).copy(
      paddingTop = presentation.padding,
      paddingBottom = presentation.padding,
      paddingLeft = presentation.padding,
      paddingRight = presentation.padding,
    ),
  ).also { field -> field.setDisposedWith(this) }
  // Both removal callbacks go through removeAttachments, so entries removed in the editor are also
  // released; removeAll copies the values first because removeAttachments mutates the map.
  private val inlineContext =
    AgentPromptInlineContextController(
      field = editorField,
      parentDisposable = this,
      removeEntry = { entry -> removeAttachments(listOf(entry.item)) },
      removeAll = { removeAttachments(attachments.values.toList()) },
      ::refreshSize,
      ::addAttachments,
    )
  // When a skill catalog is given, it is exposed to the chip services under the skill-catalog key;
  // otherwise the chips get the empty service set.
  private val tokenChips =
    AgentPromptMentionChipController(
      field = editorField,
      project = project,
      scope = fieldScope,
      parentDisposable = this,
      ::refreshSize,
      services =
          skillCatalog
            ?.let { catalog ->
              AgentPromptTokenChipServices.of(AGENT_PROMPT_SKILL_CHIP_CATALOG_KEY to catalog)
            }
        ?: AgentPromptTokenChipServices.EMPTY,
    )
  private val holder =
    object : JBPanel<JBPanel<*>>(BorderLayout()) {
      // Keeps room for at least the editor's vertical padding.
      override fun getPreferredSize(): Dimension {
        val size = super.getPreferredSize()
        // The height never drops below the vertical padding, so an empty or not-yet-created editor
        // does not collapse the panel.
        return Dimension(size.width, maxOf(size.height, editorPaddingHeight()))
      }
    }.also { panel ->
      panel.isOpaque = false
      panel.add(editorField, BorderLayout.CENTER)
    }

  init {
    editorField.addDocumentListener(
      object : DocumentListener {
        override fun documentChanged(event: DocumentEvent) {
          // Document events can still arrive during teardown, and they are ignored once disposed.
          if (disposed) return
          refreshSize()
          onTextChanged()
        }
      }
    )
    holder.addComponentListener(
      object : ComponentAdapter() {
        override fun componentResized(event: ComponentEvent) {
          refreshSize()
        }
      }
    )
    editorField.addFocusListener(
      object : FocusAdapter() {
        override fun focusGained(event: FocusEvent) {
          onFocusGained()
        }
      }
    )
    // Enter is routed to submit(), which ignores presses after dispose before calling the bound
    // onSubmit.
    installPromptEnterHandlers(
      field = editorField,
      submit = { submit() },
    )
    editorField.addEditorSetupHook { editor -> installCaretBoundaryArrows(editor) }
    editorField.addEditorSetupHook { applyAccessibility() }
    // Only a dropped image pulls focus into the field; other transfer kinds add the items without
    // moving focus. anchorOffset tells the inline context where the next rendered entries go.
    installAirPromptImageAttachments(
      project = project,
      field = editorField,
      scope = fieldScope,
      deliver = { kind, items ->
        addAttachments(items)
        if (kind == AgentPromptImageTransferKind.DROP) {
          IdeFocusManager.getInstance(project).requestFocusInProject(editorField, project)
        }
      },
      anchorOffset = { _, offset -> inlineContext.placeNextEntriesAt(offset) },
    )
  }

  val component: JComponent
    get() = holder

  val focusTarget: JComponent
    get() = editorField

  @TestOnly
  internal fun getEditorFieldForTest(): AirPromptEditorTextField = editorField

  @TestOnly
  internal fun getAttachmentsForTest(): List<AgentPromptContextItem> = attachments.values.toList()

  val text: String
    get() {
      val documentText = editorField.text
      // Uses the inline context's display text when it supplies one; if it returns null, the raw
      // document text is used.
      return inlineContext.buildDisplayText(documentText) ?: editorField.text
    }

  fun bind(
    onTextChanged: () -> Unit = {},
    onSubmit: () -> Unit = {},
    onSizeChanged: () -> Unit = {},
    onFocusGained: () -> Unit = {},
  ) {
    this.onTextChanged = onTextChanged
    this.onSubmit = onSubmit
    this.onSizeChanged = onSizeChanged
    this.onFocusGained = onFocusGained
    // bind clears any earlier caret escape handler, so setCaretEscapeHandler has to be called
    // after bind to take effect.
    this.caretEscapeHandler = {}
  }

  fun setCaretEscapeHandler(handler: (forward: Boolean) -> Unit) {
    caretEscapeHandler = handler
  }

  fun setAccessibleDescription(description: String?) {
    accessibleDescription = description
    // If the editor does not exist yet, this does nothing; the setup hook registered in init
    // applies the stored values once the editor is created.
    applyAccessibility()
  }

  fun setLabeledBy(label: JComponent?) {
    labeledBy = label
    applyAccessibility()
  }

  fun hasActiveLookup(): Boolean {
    val editor = editorField.editor ?: return false
    // The arrow-key actions check this so that Up and Down keep navigating an open completion
    // popup.
    return LookupManager.getActiveLookup(editor) != null
  }

  fun attach(items: List<AgentPromptContextItem>, offset: Int) {
    // The anchor is set before the items are added so that renderAttachments places them at
    // offset.
    inlineContext.placeNextEntriesAt(offset)
    addAttachments(items)
  }

  /**
   * Detaches the current attachments without releasing them.
   */
  fun consumeAttachments() {
    // After this call, dispose and later removals find no entries, so these items are never passed
    // to releaseAttachments.
    attachments.clear()
  }

  override fun dispose() {
    // Idempotent. Remaining items are released exactly once, and then the scope is cancelled,
    // which stops coroutines started in fieldScope.
    if (disposed) return
    disposed = true
    releaseAttachments(attachments.values.toList())
    attachments.clear()
    fieldScope.cancel()
  }

  private fun submit() {
    if (disposed) return
    onSubmit()
  }

  private fun addAttachments(items: List<AgentPromptContextItem>) {
    if (disposed || items.isEmpty()) return
    // putIfAbsent returns null only for a new key, so added holds just the items that were not
    // already present.
    val added = items.filter { item -> attachments.putIfAbsent(attachmentKey(item), item) == null }
    if (added.isEmpty()) return
    renderAttachments()
  }

  private fun removeAttachments(items: List<AgentPromptContextItem>) {
    if (disposed || items.isEmpty()) return
    // Only items actually found in the map are released; unknown items are skipped without a
    // re-render.
    val removed = items.mapNotNull { item -> attachments.remove(attachmentKey(item)) }
    if (removed.isEmpty()) return
    releaseAttachments(removed)
    renderAttachments()
  }

  private fun renderAttachments() {
    // Re-renders the whole list each time. Since the display text changes with the entries,
    // onTextChanged fires too.
    inlineContext.render(attachments.values.map { item -> ContextEntry(item, project.basePath) })
    onTextChanged()
  }

  private fun applyAccessibility() {
    val editor = editorField.editor ?: return
    val contentComponent = editor.contentComponent ?: return
    contentComponent.accessibleContext?.accessibleDescription = accessibleDescription
    contentComponent.putClientProperty(ACCESSIBLE_LABELED_BY_KEY, labeledBy)
  }

  private fun refreshSize() {
    if (disposed) return
    holder.revalidate()
    // The host hears about every revalidation, both from text changes and from panel resizes.
    onSizeChanged()
  }

  private fun installCaretBoundaryArrows(editor: EditorEx) {
    installCaretBoundaryArrow(editor, KeyEvent.VK_UP, goingUp = true)
    installCaretBoundaryArrow(editor, KeyEvent.VK_DOWN, goingUp = false)
  }

  private fun installCaretBoundaryArrow(editor: EditorEx, keyCode: Int, goingUp: Boolean) {
    // Registered on the editor's content component with this as the disposable, so the shortcut is
    // removed on dispose. update disables it while a lookup is open.
    object : DumbAwareAction() {
      override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

      override fun update(event: AnActionEvent) {
        event.presentation.setEnabledAndVisible(!hasActiveLookup())
      }

      override fun actionPerformed(event: AnActionEvent) {
        // At the very start or end, the key leaves the field through caretEscapeHandler instead of
        // moving the caret.
        if (caretAtTextEdge(editor, goingUp = goingUp)) {
          caretEscapeHandler(goingUp)
          return
        }
        moveCaretVertically(editor, goingUp = goingUp)
      }
    }.registerCustomShortcutSet(
      CustomShortcutSet(KeyStroke.getKeyStroke(keyCode, 0)),
      editor.contentComponent,
      this,
    )
  }

  private fun caretAtTextEdge(editor: Editor, goingUp: Boolean): Boolean {
    val offset = editor.caretModel.offset
    // For example, with text "ab" and the caret at 2, Down counts as an edge but Up does not.
    return if (goingUp) offset == 0 else offset == editor.document.textLength
  }

  private fun moveCaretVertically(editor: Editor, goingUp: Boolean) {
    val caret = editor.caretModel.currentCaret
    val position = caret.visualPosition
    val targetLine = if (goingUp) position.line - 1 else position.line + 1
    // This is the visual line of the document end, so soft-wrapped lines count toward the limit.
    val maxLine = editor.offsetToVisualPosition(editor.document.textLength).line
    when {
      targetLine < 0 -> caret.moveToOffset(0)
      targetLine > maxLine -> caret.moveToOffset(editor.document.textLength)
      else -> caret.moveToVisualPosition(VisualPosition(targetLine, position.column))
    }
  }

  private fun editorPaddingHeight(): Int =
    editorField.editor?.insets?.let { insets -> insets.top + insets.bottom }
      ?: JBUI.scale(presentation.padding * 2)

  private fun attachmentKey(item: AgentPromptContextItem): String =
    "${item.source}:${item.rendererId}:${item.itemId.orEmpty()}:${item.parentItemId.orEmpty()}:${item.body}"

  private companion object {
    /**
     * The editor's content component stores labeledBy under this client-property key.
     */
    const val ACCESSIBLE_LABELED_BY_KEY = "labeledBy"
  }
}

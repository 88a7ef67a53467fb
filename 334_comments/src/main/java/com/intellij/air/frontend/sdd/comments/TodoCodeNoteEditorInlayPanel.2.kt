/*
 * Builds the inline Swing panel for writing or editing a code note inside an editor: a plain-text
 * embedded editor field above a right-aligned row of buttons (cancel, delete only in edit mode,
 * and submit). Text edits go to onTextChanged and trigger updateLayoutMetrics, which sizes the
 * input from the viewport width, revalidates the panels and then calls onLayoutMetricsChanged so
 * the host can resize. Attaching the content panel installs the submit button as the root pane's
 * default and a global focus listener, and detaching removes both. While the panel is shown,
 * moving focus into the host editor with unchanged text cancels the note. Enter submits, and
 * Shift+Enter inserts a newline.
 */
package com.intellij.air.frontend.sdd.comments

import com.intellij.ide.setToolTipText
import com.intellij.ide.ui.laf.darcula.ui.DarculaButtonUI
import com.intellij.openapi.actionSystem.CustomShortcutSet
import com.intellij.openapi.actionSystem.KeyboardShortcut
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.ScrollType
import com.intellij.openapi.editor.actions.IncrementalFindAction
import com.intellij.openapi.editor.colors.EditorColors
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.fileTypes.FileTypes
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.openapi.wm.IdeFocusManager
import com.intellij.ui.EditorTextField
import com.intellij.ui.JBColor
import com.intellij.ui.RoundedLineBorder
import com.intellij.ui.components.panels.BackgroundRoundedPanel
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import java.awt.Color
import java.awt.Component
import java.awt.FlowLayout
import java.awt.KeyboardFocusManager
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import java.awt.event.InputEvent
import java.awt.event.KeyEvent
import java.beans.PropertyChangeListener
import javax.swing.Box
import javax.swing.JButton
import javax.swing.JPanel
import javax.swing.KeyStroke
import javax.swing.ScrollPaneConstants
import javax.swing.SwingUtilities
import javax.swing.border.CompoundBorder

class TodoCodeNoteEditorInlayPanel(
  private val project: Project,
  private val editor: Editor,
  initialText: String,
  initialViewportWidth: Int,
  mode: Mode,
  onTextChanged: (String) -> Unit,
  private val onLayoutMetricsChanged: () -> Unit,
  private val onCancel: () -> Unit,
  private val onDelete: (() -> Unit)?,
  private val onSubmit: (String) -> Unit,
) {
  enum class Mode {
    CREATE,
    EDIT,
  }

  val panel: JPanel

  private val submitButton: JButton
  /**
   * Fixed snapshot of the starting text, which hasChanges compares against when deciding whether
   * losing focus may cancel.
   */
  private val originalText: String = initialText
  /**
   * Both borders are kept as fields so updateLayoutMetrics can recolor them in place after a color
   * scheme or theme change.
   */
  private val roundedBorder = RoundedLineBorder(borderColor(), JBUI.scale(10), JBUI.scale(1))
  private val textAreaBorder = RoundedLineBorder(getTextAreaBorderColor(), JBUI.scale(10), JBUI.scale(1))
  private val textAreaPanel: JPanel
  private val textArea: EditorTextField
  private val buttonsPanel: JPanel
  private val contentPanel: JPanel
  /**
   * The owner is read when the queued task runs, not taken from the event, so the check sees
   * whichever component holds focus by then.
   */
  private val focusOwnerListener = PropertyChangeListener {
    ApplicationManager.getApplication().invokeLater {
      cancelIfUnchangedOnEditorFocusLoss(KeyboardFocusManager.getCurrentKeyboardFocusManager().permanentFocusOwner)
    }
  }
  /**
   * A non-positive width falls back to currentEditorWidth, and updateViewportWidth applies the
   * same rule.
   */
  private var viewportWidth = if (initialViewportWidth > 0) initialViewportWidth else currentEditorWidth()

  init {

    submitButton =
      button(
        TodoListBundle.message(
          if (mode == Mode.CREATE) {
            "todolist.code.note.add.comment"
          } else {
            "todolist.code.note.update.comment"
          }
        ),
        isDefault = true,
      ) {
        submit()
      }

    // The note gets its own document, so typing never changes the host editor's document.
    val document: Document = EditorFactory.getInstance().createDocument(initialText)
    textArea =
      object : EditorTextField(document, project, FileTypes.PLAIN_TEXT, false, false) {
        // The rounded border is set on the component itself, not on the inner editor.
        override fun setupBorder(editor: EditorEx) {}

        override fun createEditor(): EditorEx =
          super.createEditor().also { editorEx ->
            (editorEx as EditorImpl).scrollPane.verticalScrollBarPolicy =
              ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
          }
      }
        .apply {
          setFontInheritedFromLAF(true)
          ensureWillComputePreferredSize()
          border = CompoundBorder(textAreaBorder, JBUI.Borders.empty(8, 10))
          isOpaque = true
          background = getBackgroundColor()
          setToolTipText(HtmlChunk.text(TodoListBundle.message("todolist.code.note.text.empty")))
          setPlaceholder(TodoListBundle.message("todolist.code.note.text.empty"))
          // Applied to the editor the field creates: incremental find is off, and soft wraps are
          // on but drawn without markers.
          addSettingsProvider {
            it.putUserData(IncrementalFindAction.SEARCH_DISABLED, true)
            it.settings.isUseSoftWraps = true
            it.settings.isPaintSoftWraps = false
            it.setEmbeddedIntoDialogWrapper(true)
          }
          addDocumentListener(
            object : DocumentListener {
              // Each change reports the whole current text, not the delta, and then recomputes
              // sizes and colors.
              override fun documentChanged(event: DocumentEvent) {
                onTextChanged(text)
                updateLayoutMetrics()
              }
            }
          )
          configureSubmitOnEnter()
        }
    textAreaPanel =
      JPanel(BorderLayout()).apply {
        isOpaque = false
        border = JBUI.Borders.emptyRight(2)
        add(textArea, BorderLayout.CENTER)
      }

    buttonsPanel =
      JPanel(FlowLayout(FlowLayout.RIGHT, 0, 0)).apply {
        isOpaque = false
        add(
          button(TodoListBundle.message("todolist.code.note.cancel")) {
            this@TodoCodeNoteEditorInlayPanel.onCancel()
          }
        )
        // The delete button and its 8-pixel spacer exist only in EDIT mode, and onDelete may still
        // be null there.
        if (mode == Mode.EDIT) {
          add(Box.createHorizontalStrut(JBUI.scale(8)))
          add(
            button(TodoListBundle.message("todolist.code.note.delete")) {
              this@TodoCodeNoteEditorInlayPanel.onDelete?.invoke()
            }
          )
        }
        add(Box.createHorizontalStrut(JBUI.scale(8)))
        add(submitButton)
      }

    contentPanel =
      object : BackgroundRoundedPanel(JBUI.scale(10), BorderLayout(0, JBUI.scale(8))) {
        // The default button and the focus listener need a root pane and a live hierarchy, so they
        // are set up here and not in init.
        override fun addNotify() {
          super.addNotify()
          installFocusOwnerListener()
          installDefaultButton()
          updateLayoutMetrics()
        }

        // Teardown runs in reverse of addNotify, before super.removeNotify, so no global listener
        // outlives the panel.
        override fun removeNotify() {
          clearDefaultButton()
          removeFocusOwnerListener()
          super.removeNotify()
        }
      }
        .apply {
          isOpaque = true
          background = getBackgroundColor()
          border = CompoundBorder(roundedBorder, JBUI.Borders.empty(8, 12))
          add(textAreaPanel, BorderLayout.CENTER)
          add(buttonsPanel, BorderLayout.SOUTH)
        }

    panel =
      JPanel(BorderLayout()).apply {
        isOpaque = true
        border = JBUI.Borders.empty(10, 10)
        background = editor.colorsScheme.defaultBackground
        // WEST keeps the content at its preferred width instead of stretching it across the
        // editor.
        add(contentPanel, BorderLayout.WEST)
      }

    // A resize of the text area, for example growing with more lines, must reach the host through
    // onLayoutMetricsChanged.
    textArea.addComponentListener(
      object : ComponentAdapter() {
        override fun componentResized(event: ComponentEvent) {
          requestRelayout()
        }
      }
    )
    // The starting text is reported once, because the document listener only fires on later
    // changes.
    onTextChanged(initialText)
    updateLayoutMetrics()
  }

  fun focus() {
    installDefaultButton()
    // The default button is set again here because the root pane may not have existed when
    // addNotify ran.
    IdeFocusManager.getInstance(project).requestFocus(textArea, true)
  }

  fun updateViewportWidth(newViewportWidth: Int) {
    val normalizedViewportWidth = if (newViewportWidth > 0) newViewportWidth else currentEditorWidth()
    // Returning early on an unchanged width avoids a relayout and a host callback on every
    // viewport event.
    if (normalizedViewportWidth == viewportWidth) return
    viewportWidth = normalizedViewportWidth
    updateLayoutMetrics()
  }

  private fun submit() {
    val text = textArea.text
    onSubmit(text)
  }

  private fun EditorTextField.configureSubmitOnEnter() {
    // Registered on the text field itself, so a plain Enter submits instead of inserting a line
    // break.
    DumbAwareAction.create { submit() }
      .registerCustomShortcutSet(
        CustomShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0)),
        this,
      )
    DumbAwareAction.create {
        // Here editor and document are the text field's own, not the host editor; editor is null
        // until the field has created it.
        editor?.let { textEditor ->
          CommandProcessor.getInstance().executeCommand(this@TodoCodeNoteEditorInlayPanel.project, {
            ApplicationManager.getApplication().runWriteAction {
              val caretOffset = textEditor.caretModel.offset
              document.insertString(caretOffset, "\n")
              textEditor.caretModel.moveToOffset(caretOffset + 1)
              textEditor.scrollingModel.scrollToCaret(ScrollType.RELATIVE)
            }
          }, null, null)
        }
      }
      .registerCustomShortcutSet(
        CustomShortcutSet(
          KeyboardShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.SHIFT_DOWN_MASK), null)
        ),
        this,
      )
  }

  internal fun updateLayoutMetrics() {
    roundedBorder.setColor(borderColor())
    textAreaBorder.setColor(getTextAreaBorderColor())
    val background = getBackgroundColor()
    contentPanel.background = background
    textArea.background = background
    buttonsPanel.components.filterIsInstance<JButton>().forEach { it.background = background }
    // Example at scale 1: a viewport of 800 gives 790, capped at 612; a viewport of 200 gives 190,
    // raised to the 220 minimum. With left and right insets of 13 each, a 612 panel yields a 586
    // input, which is again kept at least 220.
    val availableWidth = viewportWidth - 10
    val panelWidth = minOf(JBUI.scale(612), availableWidth).coerceAtLeast(JBUI.scale(220))
    val panelInsets = contentPanel.insets
    val inputWidth = (panelWidth - panelInsets.left - panelInsets.right).coerceAtLeast(JBUI.scale(220))
    textArea.setPreferredWidth(inputWidth)
    requestRelayout()
  }

  internal fun installFocusOwnerListener() {
    KeyboardFocusManager.getCurrentKeyboardFocusManager()
      .addPropertyChangeListener("permanentFocusOwner", focusOwnerListener)
  }

  internal fun removeFocusOwnerListener() {
    KeyboardFocusManager.getCurrentKeyboardFocusManager()
      .removePropertyChangeListener("permanentFocusOwner", focusOwnerListener)
  }

  private fun cancelIfUnchangedOnEditorFocusLoss(focusOwner: Component?) {
    // Nothing is cancelled once the text differs from the original, when there is no focus owner,
    // or while the panel is hidden.
    if (hasChanges() || focusOwner == null || !panel.isShowing) return
    // The panel may sit inside the host editor's component, so focus inside the panel is excluded
    // first; only focus in the rest of the host editor cancels.
    if (!SwingUtilities.isDescendingFrom(focusOwner, panel) &&
        SwingUtilities.isDescendingFrom(focusOwner, editor.component)
    ) {
      onCancel()
    }
  }

  private fun hasChanges(): Boolean = textArea.text != originalText

  /**
   * Revalidates from the innermost component outward, then tells the host that the size may have
   * changed.
   */
  private fun requestRelayout() {
    textArea.revalidate()
    textArea.repaint()
    contentPanel.revalidate()
    contentPanel.repaint()
    panel.revalidate()
    panel.repaint()
    onLayoutMetricsChanged()
  }

  /**
   * Tries the content width first, then the visible area width, and finally a scaled 600 when the
   * editor is not laid out yet.
   */
  private fun currentEditorWidth(): Int =
    editor.contentComponent.width
      .takeIf { it > 0 }
      ?: editor.scrollingModel.visibleArea.width.takeIf { it > 0 }
      ?: JBUI.scale(600)

  /**
   * Uses the scheme's indent guide color so the frame matches the editor, falling back to the
   * generic border color.
   */
  private fun borderColor(): Color =
    editor.colorsScheme.getColor(EditorColors.INDENT_GUIDE_COLOR) ?: JBColor.border()

  private fun getTextAreaBorderColor(): Color =
    JBUI.CurrentTheme.Button.defaultButtonColorStart()

  private fun getBackgroundColor(): Color =
    JBUI.CurrentTheme.Popup.BACKGROUND


  /**
   * The default style is applied even when there is no root pane yet; the root pane part then
   * waits for addNotify or focus.
   */
  internal fun installDefaultButton() {
    submitButton.putClientProperty(DarculaButtonUI.DEFAULT_STYLE_KEY, true)
    SwingUtilities.getRootPane(contentPanel)?.defaultButton = submitButton
  }

  internal fun clearDefaultButton() {
    val rootPane = SwingUtilities.getRootPane(contentPanel) ?: return
    // Clears the default button only when it is still this panel's, so one set by another
    // component is left in place.
    if (rootPane.defaultButton == submitButton) {
      rootPane.defaultButton = null
    }
  }

  /**
   * Shared button factory: transparent with the popup background, and only the submit button is
   * created with isDefault set.
   */
  private fun button(text: String, isDefault: Boolean = false, action: () -> Unit): JButton =
    JButton(text).apply {
      putClientProperty(DarculaButtonUI.DEFAULT_STYLE_KEY, isDefault)
      isOpaque = false
      background = getBackgroundColor()
      addActionListener { action() }
    }
}

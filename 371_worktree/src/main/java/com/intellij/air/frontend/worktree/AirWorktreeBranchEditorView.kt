/*
 * Builds the Swing popup for choosing a worktree branch: a title, a checkbox that switches between
 * creating a branch and staying detached, a branch-name field, and Cancel and Save buttons. User
 * input goes out only through the constructor callbacks and the mutable onCancel, while state
 * comes in only through render, which rewrites every control from an AirWorktreeBranchEditorState.
 * A rendering flag shared by render and the listeners keeps those programmatic updates from being
 * reported back as user edits. The lateinit fields are assigned while the panel builder runs, so
 * they exist before init installs the validator and performs the first render.
 */
package com.intellij.air.frontend.worktree

import com.intellij.openapi.Disposable
import com.intellij.openapi.ui.ComponentValidator
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.ColorUtil
import com.intellij.ui.DocumentAdapter
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBTextField
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.LabelPosition
import com.intellij.ui.dsl.builder.RowLayout
import com.intellij.ui.dsl.builder.columns
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.gridLayout.UnscaledGaps
import com.intellij.util.ui.UIUtil
import javax.swing.JButton
import javax.swing.JCheckBox
import javax.swing.JComponent
import javax.swing.SwingUtilities
import javax.swing.event.DocumentEvent
import org.jetbrains.annotations.TestOnly

/**
 * Swing rendering boundary for the branch popup. The view only forwards user intent to callbacks;
 * it does not run Git, validation, or persistence.
 */
class AirWorktreeBranchEditorView(
  initialState: AirWorktreeBranchEditorState,
  private val onNameChanged: (String) -> Unit,
  private val onDetachedChanged: (Boolean) -> Unit,
  onSave: () -> Unit,
) : Disposable {
  private lateinit var nameField: JBTextField
  private lateinit var createBranchCheckBox: JBCheckBox
  private lateinit var cancelButton: JButton
  private lateinit var saveButton: JButton
  private lateinit var nameValidator: ComponentValidator
  /**
   * True only while render runs; listeners check it so that setting text or selection from state
   * does not call onNameChanged or onDetachedChanged.
   */
  private var rendering = false

  var onCancel: () -> Unit = {}

  val component: JComponent =
    panel {
      row {
        label(AirWorktreeBundle.message("worktree.branch.popup.title"))
          .bold()
          .align(AlignX.CENTER)
          .customize(UnscaledGaps(top = 8, left = 12, bottom = 2, right = 12))
          .applyToComponent {
            foreground = ColorUtil.mix(UIUtil.getLabelForeground(), UIUtil.getContextHelpForeground(), 0.5)
          }
      }.layout(RowLayout.INDEPENDENT)
      separator().layout(RowLayout.INDEPENDENT)

      row {
        createBranchCheckBox = checkBox(AirWorktreeBundle.message("worktree.branch.create.checkbox"))
          .customize(UnscaledGaps(top = 16, left = 20, right = 20))
          .applyToComponent {
            addActionListener {
              // A selected checkbox means "create a branch", so the detached value passed out is
              // its inverse.
              if (!rendering) onDetachedChanged(!isSelected)
            }
          }
          .component
      }.layout(RowLayout.INDEPENDENT)

      row {
        panel {
          row {
            nameField =
              textField()
                .columns(25)
                .align(AlignX.FILL)
                .resizableColumn()
                .label(AirWorktreeBundle.message("worktree.branch.field.label"), LabelPosition.LEFT)
                .applyToComponent {
                  accessibleContext.accessibleName = AirWorktreeBundle.message("worktree.branch.field.accessible.name")
                  document.addDocumentListener(
                    object : DocumentAdapter() {
                      override fun textChanged(event: DocumentEvent) {
                        if (!rendering) onNameChanged(text)
                      }
                    },
                  )
                  addActionListener {
                    // Enter in the field saves only when the Save button is enabled, which render
                    // ties to the state not validating.
                    if (saveButton.isEnabled) onSave()
                  }
                }
                .component
          }
        }.customize(UnscaledGaps(top = 8, left = 44, right = 20))
      }.layout(RowLayout.INDEPENDENT)

      row {
        panel {
          row {
            // An empty label in a resizable column takes the spare width and pushes both buttons
            // to the right edge.
            label("")
          }
        }.resizableColumn()

        cancelButton =
          button(AirWorktreeBundle.message("worktree.branch.cancel")) { onCancel() }
            .widthGroup(ACTION_BUTTON_WIDTH_GROUP)
            .customize(UnscaledGaps(top = 8, left = 20, bottom = 12, right = 12))
            .component
        saveButton =
          button(AirWorktreeBundle.message("worktree.branch.save")) { onSave() }
            .widthGroup(ACTION_BUTTON_WIDTH_GROUP)
            .customize(UnscaledGaps(top = 8, bottom = 12, right = 20))
            .component
      }.layout(RowLayout.INDEPENDENT)
    }.apply {
      accessibleContext.accessibleName = AirWorktreeBundle.message("worktree.branch.popup.title")
    }

  /**
   * This must stay below the component property, because it relies on the lateinit fields assigned
   * inside the builder; this view is passed to ComponentValidator as its disposable parent.
   */
  init {
    nameValidator = ComponentValidator(this).installOn(nameField)
    render(initialState)
  }

  /**
   * When the checkbox is cleared, render disables the name field, so focus goes to the checkbox
   * instead.
   */
  val preferredFocusComponent: JComponent
    get() = if (createBranchCheckBox.isSelected) nameField else createBranchCheckBox

  fun render(state: AirWorktreeBranchEditorState) {
    rendering = true
    try {
      // Assigning only on a difference avoids replacing the document contents while the user is
      // typing the same value.
      if (nameField.text != state.name) nameField.text = state.name
      createBranchCheckBox.isSelected = !state.detached
      createBranchCheckBox.isEnabled = true
      nameField.isEnabled = !state.detached
      saveButton.isEnabled = !state.validating
      val previousErrorText = nameValidator.validationInfo?.message
      // An explicit error takes precedence; otherwise the generic message is used only when
      // validationFailed is set, and a null result clears the validator.
      val errorText =
        state.error?.message()
          ?: AirWorktreeBundle.message("worktree.branch.validation.failed").takeIf { state.validationFailed }
      nameValidator.updateInfo(errorText?.let { ValidationInfo(it, nameField) })
      nameField.accessibleContext.accessibleDescription = errorText
      // Focus moves only when an error appears or its text changes, so re-rendering the same error
      // does not take focus again.
      if (errorText != null && errorText != previousErrorText) nameField.requestFocusInWindow()
      component.revalidate()
      component.repaint()
    } finally {
      // The flag is reset in finally so that an exception during render does not leave the
      // listeners muted.
      rendering = false
    }
  }

  /**
   * Nothing is released here; the instance serves only as the parent disposable given to the
   * validator.
   */
  override fun dispose() = Unit

  fun installDefaultButton() {
    // The root pane is null until the panel is placed in a window, so call this after the popup is
    // shown.
    SwingUtilities.getRootPane(saveButton)?.defaultButton = saveButton
  }

  @TestOnly fun setNameForTest(name: String) {
    nameField.text = name
  }

  @TestOnly fun submitForTest() {
    // Fires the field's action listeners, so it takes the same path as Enter, including the
    // Save-enabled check.
    nameField.postActionEvent()
  }

  @TestOnly fun cancelForTest() {
    cancelButton.doClick()
  }

  @TestOnly fun getFieldAccessibleNameForTest(): String? = nameField.accessibleContext.accessibleName

  /**
   * Returns an empty string when no error is installed.
   */
  @TestOnly fun getErrorTextForTest(): String = nameValidator.validationInfo?.message.orEmpty()

  @TestOnly fun getActionButtonsForTest(): List<JButton> = listOf(cancelButton, saveButton)

  @TestOnly fun getSaveButtonForTest(): JButton = saveButton

  @TestOnly fun getCreateBranchCheckBoxForTest(): JCheckBox = createBranchCheckBox

  @TestOnly fun getBranchFieldForTest(): JBTextField = nameField

  private companion object {
    /**
     * Buttons that share this width group are laid out with the same width.
     */
    const val ACTION_BUTTON_WIDTH_GROUP = "branch-actions"
  }
}

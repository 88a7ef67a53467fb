/*
 * Shows the dialog for introducing a PHP field, with radio groups for where the field is
 * initialised, for its visibility and, optionally, for whether it is inserted by embedding or by
 * concatenation. The caller must invoke setData before showing it. setData fills the base fields,
 * hides choices the context does not allow, preselects defaults and finally calls init(). The
 * getters read the radio buttons back when the refactoring runs, and doOKAction stores the chosen
 * visibility in PhpRefactoringSettings so the next dialog starts from it. A listener on the
 * replace-all-occurrences checkbox blocks the current-method choice while that box is checked; it
 * is kept in a field so that dispose can remove it.
 */
package com.jetbrains.php.refactoring.introduce.introduceField

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.components.JBRadioButton
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.AlignY
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.lang.psi.elements.PhpModifier
import com.jetbrains.php.refactoring.PhpRefactoringSettings
import com.jetbrains.php.refactoring.introduce.PhpIntroduceBaseDialog
import com.jetbrains.php.refactoring.introduce.PhpIntroduceBasePresenter

import java.awt.event.ItemListener

import javax.swing.JComponent
import javax.swing.JRadioButton

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class PhpIntroduceFieldDialog(project: Project) : PhpIntroduceBaseDialog(project), PhpIntroduceFieldDisplay {
  private val myPublicRadioButton = JRadioButton(PhpBundle.message("radio.button.public"))
  private val myProtectedRadioButton = JRadioButton(PhpBundle.message("radio.button.protected"))
  private val myPrivateRadioButton = JRadioButton(PhpBundle.message("radio.button.private"))
  private val myCurrentMethodRadioButton = JRadioButton(PhpBundle.message("radio.button.current.method"))
  private val myFieldDeclarationRadioButton = JRadioButton(PhpBundle.message("radio.button.field.declaration"))
  private val myClassConstructorRadioButton = JRadioButton(PhpBundle.message("radio.button.class.constructor"))
  private val mySetUpRadioButton = JBRadioButton(PhpBundle.message("radio.button.setup"))
  private val myEmbedingRadioButton = JRadioButton(PhpBundle.message("radio.button.by.embeding"))
  private val myConcatenationRadioButton = JRadioButton(PhpBundle.message("radio.button.by.concatenation"))

  /**
   * Set only when setData registers the listener; dispose uses it to detach the listener from the
   * checkbox.
   */
  private var myReplaceOccurrencesItemListener: ItemListener? = null
  /**
   * Comes in through setData and is only reported back by isStatic; no control in the dialog
   * changes it.
   */
  private var myIsStatic = false
  private val myInitializeInPanel: DialogPanel = panel {
    buttonsGroup(PhpBundle.message("border.title.initialize.in"), false) {
      row { cell(myCurrentMethodRadioButton) }
      row { cell(myFieldDeclarationRadioButton) }
      row { cell(myClassConstructorRadioButton) }
      row { cell(mySetUpRadioButton) }
    }
  }

  private val myVisibilityPanel: DialogPanel = panel {
    buttonsGroup(PhpBundle.message("border.title.visibility"), false) {
      row { cell(myPublicRadioButton) }
      row { cell(myProtectedRadioButton) }
      row { cell(myPrivateRadioButton) }
    }
  }

  private val myIntroduceMethodPanel: DialogPanel = panel {
    buttonsGroup(PhpBundle.message("border.title.introduce.field"), false) {
      row { cell(myEmbedingRadioButton) }
      row { cell(myConcatenationRadioButton) }
    }
  }

  /**
   * The initialization and visibility groups sit side by side, aligned to the top, with the
   * insertion-style group stretched below them; setData may hide that lower group.
   */
  private val myCenterPanel: DialogPanel = panel {
    row {
      cell(myInitializeInPanel).align(AlignY.TOP)
      cell(myVisibilityPanel).align(AlignY.TOP)
    }
    row {
      cell(myIntroduceMethodPanel).align(AlignX.FILL)
    }
  }

  init {
    val buttons = listOf<JRadioButton>(
      myCurrentMethodRadioButton,
      myFieldDeclarationRadioButton,
      myClassConstructorRadioButton,
      mySetUpRadioButton,
      myPublicRadioButton,
      myProtectedRadioButton,
      myPrivateRadioButton,
      myEmbedingRadioButton,
      myConcatenationRadioButton
    )
    for (radio in buttons) {
      radio.setFocusable(false)
    }

    // This is the starting state before setData runs. setData switches to embedding when it shows
    // that group, and it picks an initialization place.
    myCurrentMethodRadioButton.setSelected(false)
    myConcatenationRadioButton.setSelected(true)
  }

  override fun getHelpId(): String {
    return "refactoring.introduceField"
  }

  override fun getTitle(): String {
    val s = PhpBundle.message("refactoring.extract.field.name")
    return s
  }

  override fun createCenterPanel(): JComponent {
    return myCenterPanel
  }

  override fun dispose() {
    myReplaceOccurrencesItemListener?.let {
      myReplaceOccurrencesCheckBox.removeItemListener(it)
    }
    super.dispose()
  }

  /**
   * Replace-all starts unchecked unless setData forces it on through replaceReferences.
   */
  override fun isReplaceAllOccurrencesByDefault(): Boolean {
    return false
  }

  /**
   * If no visibility button is selected, for instance when the stored default matches none of the
   * three, this falls through to PRIVATE.
   */
  override fun getAccess(): PhpModifier.Access {
    return if (myPublicRadioButton.isSelected) PhpModifier.Access.PUBLIC
    else if (myProtectedRadioButton.isSelected) PhpModifier.Access.PROTECTED
    else PhpModifier.Access.PRIVATE
  }

  override fun setData(expressionOccurrences: Int,
                       suggestedNames: Array<String>,
                       handler: PhpIntroduceBasePresenter.DisplayHandler<*>,
                       allowInitInFieldDeclaration: Boolean,
                       allowInitInConstructor: Boolean,
                       allowInitInSetup: Boolean,
                       allowInitInMethodIfAll: Boolean,
                       allowIntroduceMethodPanel: Boolean,
                       isStatic: Boolean,
                       replaceReferences: Boolean) {
    super.setData(expressionOccurrences, suggestedNames, handler)
    myIsStatic = isStatic

    // Preselects the visibility last saved by doOKAction; a value that matches none of the three
    // branches leaves all three buttons unselected.
    val access = PhpRefactoringSettings.getInstance().EXTRACT_FIELD_DEFAULT_VISIBILITY
    if (access === PhpModifier.Access.PUBLIC) {
      myPublicRadioButton.setSelected(true)
    }
    else if (access === PhpModifier.Access.PROTECTED) myProtectedRadioButton.setSelected(true)
    else if (access === PhpModifier.Access.PRIVATE) myPrivateRadioButton.setSelected(true)

    if (allowIntroduceMethodPanel) {
      myIntroduceMethodPanel.setVisible(true)
      myEmbedingRadioButton.setSelected(true)
    }
    else {
      myIntroduceMethodPanel.setVisible(false)
    }

    // Field declaration is the preferred starting place; when it is not allowed, it is hidden and
    // current method is chosen instead.
    if (allowInitInFieldDeclaration) {
      myFieldDeclarationRadioButton.setVisible(true)
      myFieldDeclarationRadioButton.setSelected(true)
    }
    else {
      myFieldDeclarationRadioButton.setVisible(false)
      myCurrentMethodRadioButton.setSelected(true)
    }

    myClassConstructorRadioButton.setVisible(allowInitInConstructor)
    mySetUpRadioButton.setVisible(allowInitInSetup)

    // When initializing in the current method is not allowed together with replacing all
    // occurrences, checking the box disables current method. If current method was selected, the
    // choice moves to the field declaration when it is visible, or else to the constructor.
    // Unchecking the box re-enables current method.
    if (!allowInitInMethodIfAll) {
      myReplaceOccurrencesItemListener = ItemListener {
        if (myReplaceOccurrencesCheckBox.isSelected()) {
          myCurrentMethodRadioButton.setEnabled(false)
          if (myCurrentMethodRadioButton.isSelected()) {
            if (myFieldDeclarationRadioButton.isVisible()) {
              myFieldDeclarationRadioButton.setSelected(true)
            }
            else {
              myClassConstructorRadioButton.setSelected(true)
            }
          }
        }
        else {
          myCurrentMethodRadioButton.setEnabled(true)
        }
      }
      myReplaceOccurrencesCheckBox.addItemListener(myReplaceOccurrencesItemListener!!)
    }

    // Because the listener is already attached, checking the box here also runs it when this
    // changes the box's state. The box is then disabled so the user cannot uncheck it.
    if (replaceReferences) {
      myReplaceOccurrencesCheckBox.setSelected(true)
      myReplaceOccurrencesCheckBox.setEnabled(false)
    }

    // The base init() runs only after every control's visibility and selection are set.
    init()
  }

  /**
   * Buttons are checked in the order current method, field declaration, setUp; if none of these is
   * selected, the result is CONSTRUCTOR.
   */
  override fun getInitPlace(): PhpIntroduceFieldSettings.InitPlace {
    return if (myCurrentMethodRadioButton.isSelected()) PhpIntroduceFieldSettings.InitPlace.CURRENT_METHOD
    else if (myFieldDeclarationRadioButton.isSelected()) PhpIntroduceFieldSettings.InitPlace.FIELD_DECLARATION
    else if (mySetUpRadioButton.isSelected()) PhpIntroduceFieldSettings.InitPlace.SET_UP
    else PhpIntroduceFieldSettings.InitPlace.CONSTRUCTOR
  }

  override fun isStatic(): Boolean {
    return myIsStatic
  }

  override fun isEmbedVariable(): Boolean {
    return myEmbedingRadioButton.isSelected()
  }

  /**
   * Saves the chosen visibility after the base OK handling, so the next setData preselects it.
   */
  override fun doOKAction() {
    super.doOKAction()
    PhpRefactoringSettings.getInstance().EXTRACT_FIELD_DEFAULT_VISIBILITY = getAccess()
  }
}

/*
 * Backs the PHP "introduce constant" dialog: it asks how a new constant is declared, and can
 * instead place it in another class through a class chooser. The presenter calls setData, which
 * stores the scope and options, reveals either the syntax group (file scope) or the visibility
 * group (class scope), then calls init() to attach visibility listeners that dispose() later
 * detaches. Validation runs continuously: the class chooser's own check comes first, then a clash
 * with an existing constant in the target class, then the base dialog's checks. Getters read the
 * chosen syntax, access, scope and target class back from the widgets.
 */
package com.jetbrains.php.refactoring.introduce.introduceConstant

import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.psi.PsiElement
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.ButtonsGroup
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.config.PhpLanguageFeature
import com.jetbrains.php.config.PhpProjectConfigurationFacade
import com.jetbrains.php.lang.psi.PhpFile
import com.jetbrains.php.lang.psi.elements.PhpClass
import com.jetbrains.php.lang.psi.elements.PhpModifier
import com.jetbrains.php.refactoring.introduce.PhpIntroduceBaseDialog
import com.jetbrains.php.refactoring.introduce.PhpIntroduceBasePresenter
import com.jetbrains.php.refactoring.introduce.PhpIntroduceContext
import com.jetbrains.php.ui.PhpTargetClassChooser

import java.awt.CardLayout
import java.awt.event.ActionListener

import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JRadioButton

class PhpIntroduceConstantDialog(introduceContext: PhpIntroduceContext) :
  PhpIntroduceBaseDialog(introduceContext.project), PhpIntroduceConstantDisplay {

  private lateinit var myFileScopeGroup: ButtonsGroup
  private lateinit var myVisibilityGroup: ButtonsGroup

  private lateinit var myDefineRadioButton: JRadioButton
  private lateinit var myConstRadioButton: JRadioButton
  private lateinit var myDefaultRadioButton: JRadioButton
  private lateinit var myPublicRadioButton: JRadioButton
  private lateinit var myProtectedRadioButton: JRadioButton
  private lateinit var myPrivateRadioButton: JRadioButton

  /**
   * Holds the class chooser's panel, which the init block adds; it is placed as a full-width row
   * below the two radio groups.
   */
  private val myTargetClassWrapperPanel = JPanel(CardLayout())

  private val myClassChooser: PhpTargetClassChooser
  private val myCenterPanel: DialogPanel

  private var myScope: PsiElement? = null
  private var myVisibilityChangedListener: ActionListener? = null
  /**
   * Starts false but the init block sets it to true, so replacing all occurrences is the default
   * unless setAllOccurrencesByDefault changes it.
   */
  private var myReplaceAllOccurrencesByDefault: Boolean = false
  private var myMoveToClassByDefault = false
  /**
   * Stays true until setData runs; the target-class checkbox listener reads it so that unchecking
   * the box re-enables "const" only when that syntax is allowed.
   */
  private var myAllowConstSyntax = true

  /**
   * Selects exactly the button matching access, and null selects the default button; for example
   * PROTECTED leaves only the protected button selected.
   */
  private fun setAccess(access: PhpModifier.Access?) {
    myPublicRadioButton.isSelected = access == PhpModifier.Access.PUBLIC
    myProtectedRadioButton.isSelected = access == PhpModifier.Access.PROTECTED
    myPrivateRadioButton.isSelected = access == PhpModifier.Access.PRIVATE
    myDefaultRadioButton.isSelected = access == null
  }

  init {
    // Pre-fills the chooser with the scope's class FQN, or an empty string when the scope is not a
    // class; the flag passed next is true only for a file scope.
    myClassChooser = PhpTargetClassChooser(
      myProject,
      (introduceContext.scope as? PhpClass)?.presentableFQN ?: "",
      introduceContext.scope is PhpFile,
      disposable
    )

    myCenterPanel = panel {

      // Both groups are built hidden, and setData makes at most one of them visible depending on
      // the scope.
      buttonsGroup(PhpBundle.message("border.title.constant.syntax"), false) {
        row { myDefineRadioButton = radioButton(PhpBundle.message("radio.button.define")).component }
        row { myConstRadioButton = radioButton(PhpBundle.message("radio.button.const")).component }
      }.visible(false).also { myFileScopeGroup = it }
      buttonsGroup(PhpBundle.message("border.title.visibility"), false) {
        row { myDefaultRadioButton = radioButton(PhpBundle.message("radio.button.default")).component }
        row { myPublicRadioButton = radioButton(PhpBundle.message("radio.button.public")).component }
        row { myProtectedRadioButton = radioButton(PhpBundle.message("radio.button.protected")).component }
        row { myPrivateRadioButton = radioButton(PhpBundle.message("radio.button.private")).component }
      }.visible(false).also { myVisibilityGroup = it }

      row { cell(myTargetClassWrapperPanel).align(AlignX.FILL) }
    }

    myReplaceAllOccurrencesByDefault = true

    myTargetClassWrapperPanel.add(myClassChooser.panel)
    val checkBox = myClassChooser.targetClassCheckBox
    // Moving the constant into a class disables both syntax buttons; unchecking re-enables
    // "define", and "const" only if myAllowConstSyntax holds.
    checkBox.addChangeListener {
      myConstRadioButton.isEnabled = !checkBox.isSelected && myAllowConstSyntax
      myDefineRadioButton.isEnabled = !checkBox.isSelected
    }
  }

  override fun getHelpId(): String {
    return "refactoring.introduceConstant"
  }

  override fun getTitle(): String {
    return PhpBundle.message("refactoring.extract.constant.name")
  }

  override fun createCenterPanel(): JPanel {
    return myCenterPanel
  }

  override fun isReplaceAllOccurrencesByDefault(): Boolean {
    return myReplaceAllOccurrencesByDefault
  }

  override fun setData(
    expressionOccurrences: Int,
    suggestedNames: Array<String>,
    handler: PhpIntroduceBasePresenter.DisplayHandler<*>,
    scope: PsiElement?,
    allowConstSyntax: Boolean,
    access: PhpModifier.Access?,
    moveToClassByDefault: Boolean
  ) {
    myScope = scope
    myMoveToClassByDefault = moveToClassByDefault
    myAllowConstSyntax = allowConstSyntax
    super.setData(expressionOccurrences, suggestedNames, handler)

    when (scope) {
      is PhpFile -> {
        myFileScopeGroup.visible(true)
        if (allowConstSyntax) {
          myConstRadioButton.isSelected = true
        }
        else {
          myConstRadioButton.isEnabled = false
          myDefineRadioButton.isSelected = true
        }
      }
      is PhpClass -> {
        // The visibility group appears only when the project's language level supports class
        // constant visibility; otherwise no access button is selected and getAccess returns null.
        val level = PhpProjectConfigurationFacade.getInstance(myProject).languageLevel
        if (level.hasFeature(PhpLanguageFeature.CLASS_CONSTANT_VISIBILITY)) {
          myVisibilityGroup.visible(true)
          // The default button is selected first and setAccess then overrides it; interfaces hide
          // the private and protected choices.
          myDefaultRadioButton.isSelected = true
          if (scope.isInterface) {
            myPrivateRadioButton.isVisible = false
            myProtectedRadioButton.isVisible = false
          }
          setAccess(access)
        }
      }
      else -> {}
    }
    // Runs after the groups are configured, and init() is where the visibility listeners get
    // attached.
    init()

    // Set after init(), and the checkbox change listener then disables the syntax buttons.
    if (moveToClassByDefault) {
      myClassChooser.targetClassCheckBox.isSelected = true
    }
  }

  override fun getPreferredFocusedComponent(): JComponent? {
    // When the constant is moved to a class by default, focus starts in the target class field
    // instead of the base dialog's choice.
    return if (myMoveToClassByDefault) myClassChooser.targetClassFocusable else super.getPreferredFocusedComponent()
  }

  override fun setAllOccurrencesByDefault(replaceAllOccurrencesByDefault: Boolean) {
    myReplaceAllOccurrencesByDefault = replaceAllOccurrencesByDefault
  }

  override fun getScope(): PsiElement? {
    return myScope
  }

  override fun getAccess(): PhpModifier.Access? {
    // Checks public, protected, then private; if none is selected, which covers the default button
    // and a hidden group, the result is null.
    when {
      myPublicRadioButton.isSelected -> return PhpModifier.Access.PUBLIC
      myProtectedRadioButton.isSelected -> return PhpModifier.Access.PROTECTED
      myPrivateRadioButton.isSelected -> return PhpModifier.Access.PRIVATE
    }
    return null
  }

  override fun isDefineSyntax(): Boolean {
    return myDefineRadioButton.isSelected
  }

  override fun init() {
    super.init()
    // Any visibility change schedules revalidation, so the constant-clash check below reruns
    // against the new choice.
    myVisibilityChangedListener = ActionListener {
      scheduleValidation()
    }

    myPublicRadioButton.addActionListener(myVisibilityChangedListener)
    myProtectedRadioButton.addActionListener(myVisibilityChangedListener)
    myPrivateRadioButton.addActionListener(myVisibilityChangedListener)
    myDefaultRadioButton.addActionListener(myVisibilityChangedListener)
  }

  override fun dispose() {
    super.dispose()
    // Removes the same listener instance stored by init(), which is why it is kept in a field.
    myPublicRadioButton.removeActionListener(myVisibilityChangedListener)
    myProtectedRadioButton.removeActionListener(myVisibilityChangedListener)
    myPrivateRadioButton.removeActionListener(myVisibilityChangedListener)
    myDefaultRadioButton.removeActionListener(myVisibilityChangedListener)
  }

  override fun getTargetClassFqn(): String? {
    return myClassChooser.targetClassFqn
  }

  /**
   * Makes the dialog validate as the user edits, not only on confirmation.
   */
  override fun continuousValidation(): Boolean = true

  override fun doValidate(): ValidationInfo? {
    // An invalid target class from the chooser is reported before any name checks.
    val validationInfo = myClassChooser.validate(myProject)
    if (validationInfo != null) return validationInfo

    val targetClass = myClassChooser.findTargetClass(myProject)
    val findField = targetClass?.findOwnFieldByName(name, true)
    // Only a constant with the same name blocks the refactoring; a non-constant field with that
    // name passes to the base validation.
    if (findField != null && findField.isConstant) {
      return ValidationInfo(PhpBundle.message("constant.with.same.name.already.exists.in.0", targetClass.name), myNameField.focusableComponent)
    }
    return super.doValidate()
  }
}

/*
 * Builds a Swing panel with an "add PHPDoc" checkbox and three radio buttons, and keeps the chosen
 * PhpDocCreationOption in step with them. Listeners on each control update myDocOption. Unchecking
 * the box disables the radios and yields NONE. Checking it maps the selected radio to DEFAULT,
 * COPY_ALWAYS or INHERIT. Callers seed the state with init(name), place topPanel in a dialog and
 * read docOption afterwards.
 */
package com.jetbrains.php.lang.actions.generation

import com.intellij.openapi.Disposable
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBRadioButton
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.php.PhpBundle
import javax.swing.JPanel
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class PhpAddDocOptionsForm : Disposable {
  /**
   * These lateinit controls are assigned inside the panel DSL in the init block, so the listeners
   * are only attached after that point, once every field holds a component.
   */
  private lateinit var myAddDocBox: JBCheckBox
  private lateinit var myCopyButton: JBRadioButton
  private lateinit var myInheritDocButton: JBRadioButton
  private lateinit var myDefaultEmptyButton: JBRadioButton

  /**
   * Written only by the listeners and by init(). It stays NONE while the checkbox is unchecked.
   */
  private var myDocOption: PhpDocCreationOption = PhpDocCreationOption.NONE
  private val myTopPanel: JPanel

  init {
    myTopPanel = panel {
      row {
        myAddDocBox = checkBox(PhpBundle.message("checkbox.add.phpdoc")).component
      }
      indent {
        // buttonsGroup makes the three radios mutually exclusive, so at most one of the branches
        // below can match.
        buttonsGroup {
          row {
            myDefaultEmptyButton = radioButton(PhpBundle.message("radio.button.default.empty.template")).component
          }
          row {
            myCopyButton = radioButton(PhpBundle.message("radio.button.copy.from.base.class")).component
          }
          row {
            myInheritDocButton = radioButton(PhpBundle.message("radio.button.with.inheritdoc.tag")).component
          }
        }
      }
    }

    // Recomputes the option from whichever radio is currently selected. If none is selected,
    // checking the box re-enables the buttons but leaves myDocOption unchanged.
    myAddDocBox.addActionListener {
      if (myAddDocBox.isSelected()) {
        setButtonsEnabled(true)
        if (myInheritDocButton.isSelected()) {
          myDocOption = PhpDocCreationOption.INHERIT
        }
        else if (myCopyButton.isSelected()) {
          myDocOption = PhpDocCreationOption.COPY_ALWAYS
        }
        else if (myDefaultEmptyButton.isSelected) {
          myDocOption = PhpDocCreationOption.DEFAULT
        }
      }
      else {
        setButtonsEnabled(false)
        myDocOption = PhpDocCreationOption.NONE
      }
    }
    // Each radio updates the option only while the checkbox is checked, so a selection made while
    // unchecked cannot replace NONE.
    myInheritDocButton.addActionListener { if (myAddDocBox.isSelected() && myInheritDocButton.isSelected()) myDocOption = PhpDocCreationOption.INHERIT }
    myCopyButton.addActionListener { if (myAddDocBox.isSelected() && myCopyButton.isSelected()) myDocOption = PhpDocCreationOption.COPY_ALWAYS }
    myDefaultEmptyButton.addActionListener { if (myAddDocBox.isSelected() && myDefaultEmptyButton.isSelected()) myDocOption = PhpDocCreationOption.DEFAULT }
  }

  /**
   * Setting isSelected in code does not fire ActionListeners, so each branch assigns myDocOption
   * directly. For example, "INHERIT" checks the box, enables and selects the inherit radio, and
   * returns early. Null or an unrecognised name falls through to the NONE reset.
   */
  fun init(docOptionName: String?) {
    if (docOptionName != null) {
      setButtonsEnabled(true)
      myAddDocBox.isSelected = true
      when (docOptionName) {
        "DEFAULT" -> {
          myDocOption = PhpDocCreationOption.DEFAULT
          myDefaultEmptyButton.isSelected = true
          return
        }
        "INHERIT" -> {
          myDocOption = PhpDocCreationOption.INHERIT
          myInheritDocButton.isSelected = true
          return
        }
        "COPY_ALWAYS" -> {
          myDocOption = PhpDocCreationOption.COPY_ALWAYS
          myCopyButton.isSelected = true
          return
        }
      }
    }

    myDocOption = PhpDocCreationOption.NONE
    setButtonsEnabled(false)
    // Preselects the empty-template radio, so checking the box later yields DEFAULT.
    myDefaultEmptyButton.isSelected = true
    myAddDocBox.isSelected = false
  }

  private fun setButtonsEnabled(isEnabled: Boolean) {
    myCopyButton.isEnabled = isEnabled
    myInheritDocButton.isEnabled = isEnabled
    myDefaultEmptyButton.isEnabled = isEnabled
  }

  override fun dispose() {
  }

  val docOption: PhpDocCreationOption
    get() = myDocOption

  val topPanel: JPanel
    get() = myTopPanel
}

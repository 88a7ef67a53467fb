/*
 * Shows a titled group of four radio buttons in one button group and maps each button to a
 * visibility string: AS_IS, or the string form of a PHP Access value. getVisibility returns the
 * string of the selected button, and setVisibility selects the button whose string matches. A
 * click on any button fires stateChanged with this panel as the event source. The init block fills
 * the map only after the panel DSL has assigned the lateinit buttons.
 */
package com.jetbrains.php.refactoring.ui

import com.intellij.refactoring.RefactoringBundle
import com.intellij.refactoring.ui.VisibilityPanelBase
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.php.lang.psi.elements.PhpModifier.Access
import java.awt.BorderLayout
import java.awt.event.ActionListener
import java.util.ArrayList
import java.util.HashMap
import javax.swing.JPanel
import javax.swing.JRadioButton
import javax.swing.event.ChangeEvent

class PhpVisibilityPanel : VisibilityPanelBase<String?>() {
  private lateinit var myAsIsRb: JRadioButton
  private lateinit var myPrivateRb: JRadioButton
  private lateinit var myProtectedRb: JRadioButton
  private lateinit var myPublicRb: JRadioButton

  /**
   * Keys are the buttons. A HashMap keeps no insertion order, so both the lookup loops and
   * visibilities() see the entries in an unspecified order.
   */
  private val myVisibilities = HashMap<JRadioButton, String?>()
  private val myContentPane: JPanel

  init {
    layout = BorderLayout()

    myContentPane = panel {
      group(RefactoringBundle.message("visibility.border.title")) {
        buttonsGroup {
          row {
            myAsIsRb = radioButton(RefactoringBundle.message("visibility.as.is")).component
          }
          row {
            myPrivateRb = radioButton(RefactoringBundle.message("visibility.private")).component
          }
          row {
            myProtectedRb = radioButton(RefactoringBundle.message("visibility.protected")).component
          }
          row {
            myPublicRb = radioButton(RefactoringBundle.message("visibility.public")).component
          }
        }
      }
    }

    add(myContentPane, BorderLayout.CENTER)
    // This must follow the panel block: the lateinit buttons are set inside its lambdas, and
    // reading them earlier throws UninitializedPropertyAccessException.
    myVisibilities[myAsIsRb] = AS_IS
    myVisibilities[myPublicRb] = Access.PUBLIC.toString()
    myVisibilities[myProtectedRb] = Access.PROTECTED.toString()
    myVisibilities[myPrivateRb] = Access.PRIVATE.toString()

    val changeListener = ActionListener { stateChanged(ChangeEvent(this@PhpVisibilityPanel)) }
    for (button in myVisibilities.keys) {
      button.addActionListener(changeListener)
    }
  }

  override fun getVisibility(): String? {
    for (button in myVisibilities.keys) {
      if (button.isSelected) {
        return myVisibilities[button]
      }
    }
    // The assertion fires only when JVM assertions are enabled; otherwise the method returns null.
    assert(false) { "None of the buttons is selected" }
    return null
  }

  fun visibilities(): List<String?> = ArrayList<String?>(myVisibilities.values)

  override fun setVisibility(visibility: String?) {
    for ((key, value) in myVisibilities.entries) {
      // Matching uses string equality, so "AS_IS" selects the as-is button, and an unknown string
      // leaves the selection unchanged.
      if (visibility == value) {
        key.isSelected = true
        return
      }
    }
    assert(false) { "Unknown visibility: " + visibility }
  }

  override fun setVisible(value: Boolean) {
    super.setVisible(value)
    // The inner content pane is shown or hidden together with this panel.
    myContentPane.isVisible = value
  }

  companion object {
    const val AS_IS: String = "AS_IS"
  }
}

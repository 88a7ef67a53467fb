/*
 * Builds the small inline panel where the user picks where a new field gets its initial value,
 * shown as one combo box under a localized label. The constructor flags decide which entries
 * appear besides the current-method entry, which is always listed, and the given place preselects
 * one of them. getInitPlace turns the selected text back into an InitPlace by comparing it with
 * the same bundle strings used to fill the combo, so the labels and the lookup must stay in step.
 */
package com.jetbrains.php.refactoring.introduce.introduceField

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.text.StringUtil
import com.intellij.refactoring.introduce.inplace.KeyboardComboSwitcher
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.refactoring.introduce.PHP_INPLACE_INTRODUCE_BORDER
import com.jetbrains.php.refactoring.introduce.PHP_INPLACE_INTRODUCE_SPACING

import javax.swing.DefaultComboBoxModel
import javax.swing.JPanel

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class PhpFieldIntroducePanel(
  project: Project,
  allowInitInFieldDeclaration: Boolean,
  allowInitInConstructor: Boolean,
  allowInintInSetUp: Boolean,
  place: PhpIntroduceFieldSettings.InitPlace,
) {

  private val myInitializerPlaceCombo: ComboBox<String> = ComboBox()
  val rootPanel: JPanel = panel {
    customizeSpacingConfiguration(PHP_INPLACE_INTRODUCE_SPACING) {
      row(PhpBundle.message("label.initialize.in")) {
        cell(myInitializerPlaceCombo)
      }
    }
  }.apply {
    border = PHP_INPLACE_INTRODUCE_BORDER
  }

  init {
    // Entries are added in a fixed order: current method first, then declaration, constructor and
    // setUp, each only if its flag allows it.
    val model = DefaultComboBoxModel<String?>()
    val currentMethodItem = "current method"
    model.addElement(currentMethodItem)
    myInitializerPlaceCombo.model = model
    KeyboardComboSwitcher.setupActions(myInitializerPlaceCombo, project)
    if (allowInitInFieldDeclaration) {
      model.addElement(PhpBundle.message("property.declaration"))
    }
    if (allowInitInConstructor) {
      model.addElement(PhpBundle.message("class.constructor"))
    }
    if (allowInintInSetUp) {
      model.addElement(SETUP_TEXT)
    }

    // CURRENT_METHOD needs no call, because the first entry is the one selected by default.
    if (place != PhpIntroduceFieldSettings.InitPlace.CURRENT_METHOD) {
      myInitializerPlaceCombo.setSelectedItem(getDefaultPlace(place))
    }
  }

  /**
   * Maps a place to its combo label; CONSTRUCTOR and any place not listed fall into the else
   * branch and get the constructor label.
   */
  private fun getDefaultPlace(place: PhpIntroduceFieldSettings.InitPlace): String {
    return when (place) {
      PhpIntroduceFieldSettings.InitPlace.FIELD_DECLARATION -> PhpBundle.message("property.declaration")
      PhpIntroduceFieldSettings.InitPlace.SET_UP -> SETUP_TEXT
      else -> PhpBundle.message("class.constructor")
    }
  }

  /**
   * Any text that matches none of the three labels yields CURRENT_METHOD, including the plain
   * current-method text and a null selection. For example, a selected "setUp" returns SET_UP.
   */
  fun getInitPlace(): PhpIntroduceFieldSettings.InitPlace {
    val item = myInitializerPlaceCombo.getSelectedItem() as? String
    return if (StringUtil.equals(item, PhpBundle.message("property.declaration"))) {
      PhpIntroduceFieldSettings.InitPlace.FIELD_DECLARATION
    }
    else if (StringUtil.equals(item, PhpBundle.message("class.constructor"))) {
      PhpIntroduceFieldSettings.InitPlace.CONSTRUCTOR
    }
    else if (StringUtil.equals(item, SETUP_TEXT)) {
      PhpIntroduceFieldSettings.InitPlace.SET_UP
    }
    else {
      PhpIntroduceFieldSettings.InitPlace.CURRENT_METHOD
    }
  }

  companion object {
    /**
     * Serves both as the combo entry and as the value getInitPlace compares against, so the two
     * always match.
     */
    @NlsSafe const val SETUP_TEXT = "setUp"

  }
}

/*
 * Wraps one checkbox choosing whether to add an override marker. init() seeds it, and
 * isAddOverride reports the live checkbox state.
 */
package com.jetbrains.php.lang.actions.generation

import com.intellij.openapi.Disposable
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.php.PhpBundle
import javax.swing.JPanel
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class PhpAddOverrideForm : Disposable {
  private lateinit var addOverrideBox: JBCheckBox

  val topPanel: JPanel = panel {
    row {
      addOverrideBox = checkBox(PhpBundle.message("checkbox.add.override")).component
    }
  }

  fun init(addOverride: Boolean) {
    addOverrideBox.isSelected = addOverride
  }

  /**
   * Reads the component on each access rather than a cached flag, so it reflects any user change.
   */
  val isAddOverride: Boolean
    get() = addOverrideBox.isSelected

  override fun dispose() {
  }
}

/*
 * Wraps a labelled combo box of the given Symfony versions in a panel, showing each version by its
 * presentable text, and exposes both the panel and the current choice.
 */
package com.jetbrains.php.framework.generators.symfonycomponent

import com.intellij.openapi.ui.ComboBox
import com.intellij.ui.CollectionComboBoxModel
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.listCellRenderer.textListCellRenderer
import com.jetbrains.php.FrameworkBundle
import com.jetbrains.php.framework.generators.symfony.SymfonyVersion
import javax.swing.JPanel

class SymfonyVersionPanel(availableVersions: List<SymfonyVersion>) {
  private val myVersionComboBox: ComboBox<SymfonyVersion> = ComboBox<SymfonyVersion>()
  val mainPanel: JPanel
    get() = myContentPane
  private val myContentPane: JPanel

  init {
    myVersionComboBox.model = CollectionComboBoxModel<SymfonyVersion>(availableVersions)
    myVersionComboBox.renderer =
      textListCellRenderer("") { it.getPresentableText() }
    myContentPane = panel {
      row(FrameworkBundle.message("label.symfony.component.version")) {
        cell(myVersionComboBox)
      }
    }
  }

  /**
   * Read from the combo box on each access, and null when nothing is selected, as with an empty
   * version list.
   */
  val version: SymfonyVersion?
    get() = myVersionComboBox.selectedItem as SymfonyVersion?
}

/*
 * Builds the Emmet-for-CSS settings page with the Kotlin UI DSL. Each checkbox is bound to a
 * getter and setter on one CssEmmetOptions instance, so the page's apply, reset and modified
 * checks go through those accessors. The vendor-prefix table has no binding, so its cell supplies
 * its own callbacks that copy state between table and options.
 */
package com.intellij.codeInsight.template.emmet.configuration

import com.intellij.openapi.options.BoundSearchableConfigurable
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.ui.DialogPanel
import com.intellij.psi.css.CssBundle
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.bindSelected
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.selected

internal class CssEmmetConfigurable : BoundSearchableConfigurable(
  displayName = CssBundle.message("configurable.CssEmmetConfigurable.display.name"),
  _id = "reference.idesettings.emmet.css",
), Configurable.NoScroll {

  override fun createPanel(): DialogPanel {
    return panel {
      val options = CssEmmetOptions.getInstance()
      val prefixesTable = CssEditPrefixesListPanel()
      val prefixesPanel = prefixesTable.createMainComponent()
      // Declared lateinit because the first row's builder assigns it and enabledIf reads it after
      // the range, so that row must stay above the range.
      lateinit var cssEmmetEnabledCheckBox: Cell<JBCheckBox>

      row {
        cssEmmetEnabledCheckBox = checkBox(CssBundle.message("css.emmet.enable.label"))
          .bindSelected(options::isCssEmmetEnabled, options::setCssEmmetEnabled)
      }
      // The remaining options are only editable while Emmet for CSS is enabled
      rowsRange {
        row {
          checkBox(CssBundle.message("css.emmet.fuzzy.search"))
            .bindSelected(options::isFuzzySearchEnabled, options::setFuzzySearchEnabled)
        }
        row {
          checkBox(CssBundle.message("css.emmet.enable.unknown.properties.expansion"))
            .bindSelected(options::isUnknownPropertiesExpansionEnabled, options::setUnknownPropertiesExpansionEnabled)
        }
        row {
          checkBox(CssBundle.message("css.emmet.auto.insert.vendor.prefixes"))
            .bindSelected(options::isAutoInsertCssPrefixedEnabled, options::setAutoInsertCssPrefixedEnabled)
        }
        row {
          // The !! throws if createMainComponent returns null. The table has no binding, so the
          // callbacks below compare, store and reload its state by hand.
          cell(prefixesPanel!!)
            .align(Align.FILL)
            .onIsModified {
              options.allPrefixInfo != prefixesTable.state
            }
            .onApply {
              options.setPrefixInfo(prefixesTable.state)
            }
            .onReset {
              prefixesTable.state = options.allPrefixInfo
            }
        }.resizableRow()
      }.enabledIf(cssEmmetEnabledCheckBox.selected)
    }
  }
}

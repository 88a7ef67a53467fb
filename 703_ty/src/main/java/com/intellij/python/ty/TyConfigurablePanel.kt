/*
 * Adds a ty-specific row to the shared LSP tool settings panel. When the ty.type.provider registry
 * flag is on, the row holds a type-provider checkbox with a help tooltip.
 */
package com.intellij.python.ty

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.python.lsp.core.PyLspToolConfigurablePanel
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.Row
import com.intellij.ui.dsl.builder.bindSelected
import com.intellij.ui.dsl.builder.contextHelp
import com.jetbrains.python.externaltools.PyLspTool

internal class TyConfigurablePanel(
    project: Project,
    private val configurable: TyConfigurable,
    lspTool: PyLspTool,
    settings: TyConfiguration,
) : PyLspToolConfigurablePanel(lspTool, project, settings) {
  override fun getExtraFeatures(): (Panel.() -> Unit) = {
    if (Registry.`is`("ty.type.provider")) {
      row("") {
        // The checkbox is bound to configurable.settings, not to the settings argument passed to
        // the base panel.
        checkBox(TyBundle.message("type.provider"))
          .bindSelected(configurable.settings::typeProvider)
          .contextHelp(TyBundle.message("tooltip.use.ty.to.provide.type.information.to.pycharm"))
      }
    }
  }
}

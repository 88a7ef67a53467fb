/*
 * Stacks every template-debug configurable in one dialog panel. Each configurable gets its own
 * collapsible group, titled with its display name.
 */
package com.jetbrains.php.debug.template

import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.panel
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun createPanel(configurables: List<PhpTemplateDebugConfigurable>): DialogPanel {
  return panel {
    for (configurable in configurables) {
      // The leading & makes the first character of the name the group's mnemonic.
      val group = collapsibleGroup("&${configurable.getDisplayName()}") {
        row {
          val component = configurable.createComponent()
          // A configurable with no component still gets a group, holding an empty row.
          if (component != null) {
            cell(component)
              .align(AlignX.FILL)
          }
        }
      }
      // A group starts expanded only when its configurable is already configured.
      group.expanded = configurable.isConfigured
    }
  }
}

/*
 * Places optional leading, required primary and optional trailing components in a single
 * GridBagLayout row, aligned on their baselines. Only the primary component stretches to take the
 * extra width.
 */
package com.intellij.air.frontend.session.view.gui.ui.components

import com.intellij.util.ui.JBUI
import java.awt.Container
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import javax.swing.JComponent

internal fun Container.installToolHeaderLayout(
  primary: JComponent,
  leading: JComponent? = null,
  trailing: JComponent? = null,
  gap: Int = 0,
) {
  // Grid columns are taken from positions in this list, which only holds if these are the
  // container's sole children.
  check(componentCount == 0) { "Tool header layout must be installed before adding children" }
  layout = GridBagLayout()

  val components = listOfNotNull(leading, primary, trailing)
  components.forEachIndexed { index, component ->
    val constraints = GridBagConstraints().apply {
      gridx = index
      gridy = 0
      weightx = if (component === primary) 1.0 else 0.0
      fill = if (component === primary) GridBagConstraints.HORIZONTAL else GridBagConstraints.NONE
      anchor = GridBagConstraints.BASELINE_LEADING
      // The gap is a right inset on all but the last component. For example, three components with
      // gap 4 get insets 4, 4 and 0.
      insets = JBUI.insetsRight(if (index == components.lastIndex) 0 else gap)
    }
    add(component, constraints)
  }
}

/*
 * Contract for types that expose one Swing component through a read-only property.
 */
package com.intellij.air.frontend.session.view.gui.ui.components

import javax.swing.JComponent

interface ComponentProvider {
  val component: JComponent
}

/*
 * Builds a non-opaque button that runs the given action on each click.
 */
package com.intellij.air.frontend.session.view.gui.ui.components

import javax.swing.JButton

internal fun outputNavigationButton(text: String, action: () -> Unit): JButton {
  return JButton(text).apply {
    isOpaque = false
    addActionListener { action() }
  }
}

/*
 * Predicate true for any JComponent instance; null and other values give false.
 */
package com.intellij.air.frontend.session.view.gui

import javax.swing.JComponent

private object MountedElicitationFilter : (Any?) -> Boolean {
  override fun invoke(item: Any?): Boolean {
    return item is JComponent
  }
}

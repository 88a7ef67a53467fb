/*
 * Accepts any JComponent, however specific its subclass, and rejects null and everything else.
 */
package com.intellij.air.frontend.session.view.gui

import javax.swing.JComponent

private object MountedRequestActionComponentsFilter : (Any?) -> Boolean {
  override fun invoke(item: Any?): Boolean {
    return item is JComponent
  }
}

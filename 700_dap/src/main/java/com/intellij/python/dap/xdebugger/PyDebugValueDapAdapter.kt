/*
 * Wraps a PythonDapVariable as a PyDebugValue so that Python debugger UI code can handle a DAP
 * variable like a classic value. Name, type, value, shape and dtype are copied from the variable
 * once, at construction, and expanding the node is handed back to the DAP variable.
 */
package com.intellij.python.dap.xdebugger

import com.intellij.xdebugger.frame.XCompositeNode
import com.intellij.xdebugger.frame.XValueNode
import com.intellij.xdebugger.impl.ui.tree.nodes.XValueNodeEx
import com.jetbrains.python.debugger.PyDebugValue
import com.jetbrains.python.debugger.PyFrameAccessor
import javax.swing.Icon

internal class PyDebugValueDapAdapter(
  factory: PythonDapPresentationFactory,
  icon: Icon?,
  frameAccessor: PyFrameAccessor,
  val dapVariable: PythonDapVariable,
) : PyDebugValue(
  dapVariable.name,
  dapVariable.variable.type,
  null,
  dapVariable.variable.value,
  dapVariable.shape,
  dapVariable.dtype,
  false,
  false,
  false,
  "",
  frameAccessor,
) {

  val factory: PythonDapPresentationFactory
  val icon: Icon?

  init {
    this.factory = factory
    this.icon = icon
  }

  /**
   * The wrapped DAP variable computes the children, so expanding the node follows its requests.
   */
  override fun computeChildren(node: XCompositeNode) {
    dapVariable.computeChildren(node)
  }

  // Adds the "view as image" hyperlink only when the value can be shown as an image
  internal fun addViewAsImageLink(valueNode: XValueNode) {
    if (!checkAndShowViewAsImageOnScreen(this)) return
    addViewAsImageHyperlink(valueNode as XValueNodeEx)
  }
}

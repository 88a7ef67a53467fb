/*
 * Hands GenUiProgressData to the held GenUiProgressCircle's setData; the holder serves only to
 * reach that component.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

class ProgressCircleDataSetter : Function2<SwingNodeHolder<GenUiProgressCircle>, GenUiProgressData, Unit> {
  override fun invoke(holder: SwingNodeHolder<GenUiProgressCircle>, it: GenUiProgressData) {
    return holder.component.setData(it)
  }
}

/*
 * Casts the value to a nullable one-argument callback and installs it as the tracker's click
 * handler, so null passes through to setOnClick.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object TrackerOnClickSetter : Function2<SwingNodeHolder<*>, @ParameterName(name = "value") Any?, Unit> {
  override fun invoke(holder: SwingNodeHolder<*>, value: Any?) {
    val onClick = value as ((Any?) -> Unit)?
    (holder.component as GenUiTracker).setOnClick(onClick)
  }
}

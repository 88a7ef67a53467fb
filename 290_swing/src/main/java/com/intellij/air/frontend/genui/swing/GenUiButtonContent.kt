/*
 * Captures a button's properties and, when invoked with a SwingNodeUpdater, sends each one to it
 * together with its updater: text, click handler and enabled flag, then variant, compact flag and
 * icon bundled as one Triple.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeUpdater

internal class GenUiButtonContent(
  val text: String,
  val onClick: () -> Unit,
  val enabled: Boolean,
  val variant: String,
  val size: String,
  val icon: String,
) : (SwingNodeUpdater) -> Unit {
  /**
   * The style reaches ButtonStyleUpdater as a single value; size "sm" gives Triple(variant, true,
   * icon), while "md" gives Triple(variant, false, icon).
   */
  public fun setButtonProperties(swingComponent: SwingNodeUpdater) {
    swingComponent.set(text, ButtonTextUpdater())
    swingComponent.set(onClick, ButtonOnClickUpdater())
    swingComponent.set(enabled, ButtonEnabledUpdater())
    // "xs" and "sm" sizes render the button in its compact form
    swingComponent.set(
      Triple(variant, (size == "xs" || size == "sm"), icon),
      ButtonStyleUpdater(),
    )
  }
  
  public override operator fun invoke(updater: SwingNodeUpdater) {
    setButtonProperties(updater)
  }
}

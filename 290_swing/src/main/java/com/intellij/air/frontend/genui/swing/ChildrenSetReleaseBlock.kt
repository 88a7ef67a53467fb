/*
 * Installs a release callback on a RowCell holder by wrapping it in a ChildrenReleaseRunner bound
 * to that holder; a null callback passes through as null.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object ChildrenSetReleaseBlock :
    (SwingNodeHolder<out RowCell>, ((RowCell) -> Unit)?) -> Unit {
  public override operator
      fun invoke(holder: SwingNodeHolder<out RowCell>, value: ((RowCell) -> Unit)?): Unit =
      holder.setReleaseBlock(value?.let { release -> ChildrenReleaseRunner(release, holder) })
}

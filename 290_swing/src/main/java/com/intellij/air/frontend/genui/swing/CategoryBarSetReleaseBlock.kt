/*
 * Installs a release callback on a GenUiCategoryBar holder by wrapping it in a
 * CategoryBarReleaseRunner bound to that holder; a null callback passes through as null.
 */
package com.intellij.air.frontend.genui.swing

import org.jetbrains.compose.swing.node.SwingNodeHolder

internal object CategoryBarSetReleaseBlock :
    (SwingNodeHolder<out GenUiCategoryBar>, ((GenUiCategoryBar) -> Unit)?) -> Unit {
  public override operator
      fun invoke(holder: SwingNodeHolder<out GenUiCategoryBar>, value: ((GenUiCategoryBar) -> Unit)?):
      Unit = holder.setReleaseBlock(value?.let { release -> CategoryBarReleaseRunner(release, holder) })
}

/*
 * Computes quick documentation info for one documentation target by building the target's
 * presentation and passing it, with the target pointer and the caller's coroutine scope, to the
 * host.
 */
package com.jetbrains.rdserver.quickDoc

import com.intellij.model.Pointer
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.jetbrains.rd.ide.model.QuickDocElementInfo
import kotlinx.coroutines.CoroutineScope

internal class QuickDocInfoComputation(
  private val host: BackendEditorMouseHoverPopupHost,
  private val targetPointer: Pointer<out DocumentationTarget>,
  private val target: DocumentationTarget
) {
  suspend fun compute(scope: CoroutineScope): QuickDocElementInfo? =
    host.computeQuickDocElementInfo(scope, targetPointer, target.computePresentation())
}

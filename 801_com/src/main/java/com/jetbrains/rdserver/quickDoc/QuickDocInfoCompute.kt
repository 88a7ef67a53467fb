/*
 * Builds quick-documentation element info for one target by computing its presentation and handing
 * it, together with the stored pointer, to the hover popup host.
 */
package com.jetbrains.rdserver.quickDoc

import com.intellij.model.Pointer
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.jetbrains.rd.ide.model.QuickDocElementInfo
import kotlinx.coroutines.CoroutineScope

private class QuickDocInfoCompute(
  private val host: BackendEditorMouseHoverPopupHost,
  private val targetPointer: Pointer<out DocumentationTarget>,
  private val target: DocumentationTarget,
) {

  suspend operator fun invoke(scope: CoroutineScope): QuickDocElementInfo? {
    val targetPointer = targetPointer
    val target = target
    val computeQuickDocInfo = host
    // The presentation is computed before delegating, and the caller's coroutine scope is passed
    // straight through to the host.
    val presentation = target.computePresentation()
    return computeQuickDocInfo.computeQuickDocElementInfo(scope, targetPointer, presentation)
  }
}

/*
 * Resolves a link clicked inside quick documentation by handling the URL against the current
 * target pointer. Only a link that requests another documentation target yields new info.
 */
package com.jetbrains.rdserver.quickDoc

import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.asContextElement
import com.intellij.model.Pointer
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.documentation.impl.InternalLinkResult
import com.intellij.platform.backend.documentation.impl.handleLink
import com.jetbrains.rd.ide.model.QuickDocElementInfo
import kotlinx.coroutines.withContext

internal class QuickDocLinkResolution(
  private val host: BackendEditorMouseHoverPopupHost,
  private val targetPointer: Pointer<out DocumentationTarget>,
  private val url: String
) {
  /**
   * Runs under the current client id as a coroutine context element, so link handling and the host
   * call see the same client as the caller.
   */
  suspend fun resolve(): QuickDocElementInfo? = withContext(ClientId.current.asContextElement()) {
    when (val result = targetPointer.handleLink(url)) {
      is InternalLinkResult.Request ->
        host.computeQuickDocElementInfo(this, result.request.targetPointer, result.request.presentation)
      else ->
        null
    }
  }
}

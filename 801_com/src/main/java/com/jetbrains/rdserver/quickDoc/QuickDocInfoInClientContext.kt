/*
 * Follows a documentation link from a target. When the link resolves to another documentation
 * request, it builds quick-doc element info for that request's target through the hover popup
 * host; any other link result yields null.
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

private class QuickDocInfoInClientContext(
  private val targetPointer: Pointer<out DocumentationTarget>,
  private val url: String,
  private val host: BackendEditorMouseHoverPopupHost,
) {

  suspend operator fun invoke(): QuickDocElementInfo? {
    // The current client id is captured before the context switch, so link handling and the host
    // call both run on behalf of the same client.
    val clientId = ClientId.current.asContextElement()
    val computeQuickDocInfo = withContext(clientId) {
      val result = handleLink(targetPointer, url)
      if (result !is InternalLinkResult.Request) {
        return@withContext null
      }
      else {
        val request = result.request
        val pointer = request.targetPointer
        val presentation = request.presentation
        return@withContext host.computeQuickDocElementInfo(this, pointer, presentation)
      }
    }
    return computeQuickDocInfo
  }
}

package com.jetbrains.rdserver.quickDoc

import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.asContextElement
import com.intellij.model.Pointer
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.documentation.impl.InternalLinkResult
import com.intellij.platform.backend.documentation.impl.handleLink
import com.jetbrains.rd.ide.model.QuickDocElementInfo

import kotlinx.coroutines.withContext

/**
 * Resolves a documentation link under the current client's context and computes
 * the element info for the target it leads to, or null if the link is not an internal request.
 */
private class QuickDocSessionWithContext(
  private val targetPointer: Pointer<out DocumentationTarget>,
  private val url: String,
  private val owner: BackendEditorMouseHoverPopupHost,
) {
  suspend operator fun invoke(): QuickDocElementInfo? = withContext(ClientId.current.asContextElement()) {
    val request = handleLink(targetPointer, url) as? InternalLinkResult.Request
                  ?: return@withContext null
    owner.computeQuickDocElementInfo(this, request.request.targetPointer, request.request.presentation)
  }
}

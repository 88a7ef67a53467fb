/*
 * Forwards CSS class processing for a PSI element to the first registered CssResolveSupport
 * extension, after asserting that it runs on the backend.
 */
package com.intellij.javascript.common.css.psi

import com.intellij.idea.AppModeAssertions
import com.intellij.lang.javascript.ecmascript6.CssClassesProcessor
import com.intellij.lang.javascript.ecmascript6.CssResolveSupport
import com.intellij.lang.javascript.psi.resolve.processors.JSResolveProcessor
import com.intellij.psi.PsiElement

internal class CssClassesProcessorImpl : CssClassesProcessor {
  override fun processCssClasses(element: PsiElement, processor: JSResolveProcessor) {
    AppModeAssertions.assertBackend(true)
    // If no extension is registered, the call returns and the processor receives nothing.
    val resolveSupport = CssResolveSupport.EP_NAME.getExtensionList().firstOrNull() ?: return
    resolveSupport.processCssClasses(element, processor)
  }
}

/*
 * Supplies CSS class names to JavaScript resolution by delegating each request to the shared
 * CssResolveSupport instance, which feeds matches into the given processor.
 */
package com.intellij.javascript.common.css.psi

import com.intellij.lang.javascript.ecmascript6.CssClassesProcessor
import com.intellij.lang.javascript.ecmascript6.CssResolveSupport
import com.intellij.lang.javascript.psi.resolve.processors.JSResolveProcessor
import com.intellij.psi.PsiElement

class CssClassesProcessorImpl : CssClassesProcessor {
  override fun processCssClasses(element: PsiElement, processor: JSResolveProcessor) {
    CssResolveSupport.getInstance().processCssClasses(element, processor)
  }
}

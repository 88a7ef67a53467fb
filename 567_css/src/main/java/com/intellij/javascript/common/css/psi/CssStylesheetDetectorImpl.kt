/*
 * Treats a PSI element as a CSS stylesheet file exactly when it implements the
 * StylesheetFileMarker interface.
 */
package com.intellij.javascript.common.css.psi

import com.intellij.lang.javascript.ecmascript6.CssStylesheetDetector
import com.intellij.psi.PsiElement
import com.intellij.psi.css.StylesheetFileMarker

class CssStylesheetDetectorImpl : CssStylesheetDetector {
  override fun isCssStylesheetFile(element: PsiElement) = element is StylesheetFileMarker
}

/*
 * Extension helpers that map PSI and UAST elements back to source PSI, for placing inspection
 * highlights.
 */
package com.intellij.spring.model.highlighting.jam

import com.intellij.psi.PsiElement
import com.intellij.psi.PsiNameIdentifierOwner
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.uast.UMethod
import org.jetbrains.uast.toUElement

@ApiStatus.Internal
object SpringUastInspectionUtil {

  /**
   * Yields null for a null receiver or an element UAST cannot convert.
   */
  fun PsiElement?.convertToSourcePsi(): PsiElement? = this?.toUElement()?.sourcePsi

  /**
   * Null when the method's source PSI does not own a name identifier.
   */
  fun UMethod.identifierSourcePsi(): PsiElement? = (sourcePsi as? PsiNameIdentifierOwner)?.identifyingElement
}

/*
 * Attaches a self reference to the name of a CSS custom property at-rule. Only a
 * CssCustomPropertyAtRuleImpl element with an identifier child gets a reference, and it gets
 * exactly one. Every other element gets none.
 */
package com.intellij.psi.css.impl.util.references.providers

import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.PsiReferenceProvider
import com.intellij.psi.css.CssCustomPropertyAtRule
import com.intellij.psi.css.impl.CssCustomPropertyAtRuleImpl
import com.intellij.psi.css.impl.CssElementTypes
import com.intellij.psi.css.resolve.CssCustomPropertyAtRuleSelfReference
import com.intellij.util.ProcessingContext

/**
 * Provides a [CssCustomPropertyAtRuleSelfReference] on the identifier of a [CssCustomPropertyAtRuleImpl] element.
 */
class CssCustomPropertyReferenceProvider : PsiReferenceProvider() {
  override fun getReferencesByElement(element: PsiElement, context: ProcessingContext): Array<PsiReference> {
    if (element is CssCustomPropertyAtRuleImpl) {
      // findChildByType looks only at direct children, so the identifier's parent is the at-rule.
      // Its textRangeInParent is therefore measured from the element that the reference is
      // attached to.
      element.node.findChildByType(CssElementTypes.CSS_IDENT)?.psi?.let { identElement ->
        return arrayOf(CssCustomPropertyAtRuleSelfReference(element as CssCustomPropertyAtRule, identElement.textRangeInParent))
      }
    }
    // This is also reached when the at-rule has no CSS_IDENT child.
    return PsiReference.EMPTY_ARRAY
  }
}

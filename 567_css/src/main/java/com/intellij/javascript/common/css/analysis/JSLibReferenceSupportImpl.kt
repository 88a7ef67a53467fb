/*
 * Answers the JavaScript library reference hooks for XML attribute values by passing each call
 * unchanged to JSLibReferenceResolver, so lookup and creation share one implementation and hold no
 * state here.
 */
package com.intellij.javascript.common.css.analysis

import com.intellij.lang.javascript.library.JSLibReferenceSupport
import com.intellij.psi.PsiReference
import com.intellij.psi.xml.XmlAttributeValue

class JSLibReferenceSupportImpl : JSLibReferenceSupport {
  override fun getLibReference(element: XmlAttributeValue): PsiReference? {
    return JSLibReferenceResolver.getLibReference(element)
  }

  override fun createReference(element: XmlAttributeValue): PsiReference {
    return JSLibReferenceResolver.createReference(element)
  }
}

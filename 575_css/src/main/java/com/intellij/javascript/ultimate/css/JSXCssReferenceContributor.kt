/*
 * Lets CSS class names written in JSX `className` or `class` attribute values act as references to
 * CSS classes. An anonymous `CssInHtmlClassOrIdReferenceProvider` is narrowed to JSX files and to
 * attribute values written as quoted strings, then registered for both attribute names using the
 * provider's own filter.
 */
package com.intellij.javascript.ultimate.css

import com.intellij.lang.javascript.DialectDetector
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReferenceContributor
import com.intellij.psi.PsiReferenceRegistrar
import com.intellij.psi.css.impl.util.CssInHtmlClassOrIdReferenceProvider
import com.intellij.psi.xml.XmlAttribute
import com.intellij.psi.xml.XmlAttributeValue
import com.intellij.xml.util.XmlUtil

class JSXCssReferenceContributor : PsiReferenceContributor() {
  override fun registerReferenceProviders(registrar: PsiReferenceRegistrar) {
    val classOrIdReferenceProvider: CssInHtmlClassOrIdReferenceProvider = object : CssInHtmlClassOrIdReferenceProvider() {
      override fun isSuitableContextElement(psiElement: PsiElement): Boolean {
        // Only elements that `DialectDetector` reports as JSX get these references.
        return DialectDetector.isJSX(psiElement)
      }

      override fun isSuitableAttribute(attrName: String, xmlAttribute: XmlAttribute): Boolean {
        // An attribute with no value, such as `<div className>`, yields no references.
        val valueElement: XmlAttributeValue = xmlAttribute.valueElement ?: return false
        // Only literal quoted values qualify, so an expression value like `className={styles.x}`
        // starts with `{` and is skipped.
        return StringUtil.isQuotedString(valueElement.text)
      }
    }

    XmlUtil.registerXmlAttributeValueReferenceProvider(registrar, arrayOf("className", "class"),
                                                       classOrIdReferenceProvider.filter, false,
                                                       classOrIdReferenceProvider)
  }
}

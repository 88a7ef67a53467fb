/*
 * Declares a Blade breadcrumbs provider that is hidden by default and rejects every element, so it
 * supplies no breadcrumbs.
 */
package com.jetbrains.php.blade

import com.intellij.lang.Language
import com.intellij.psi.PsiElement
import com.intellij.ui.breadcrumbs.BreadcrumbsProvider

class BladeFakeBreadcrumbsProvider : BreadcrumbsProvider {
  override fun isShownByDefault(): Boolean = false

  override fun getLanguages(): Array<Language> = arrayOf(BladeLanguage.INSTANCE)

  /**
   * Returning false for every element means getElementInfo yields no crumb text.
   */
  override fun acceptElement(element: PsiElement): Boolean = false

  override fun getElementInfo(element: PsiElement): String = ""
}

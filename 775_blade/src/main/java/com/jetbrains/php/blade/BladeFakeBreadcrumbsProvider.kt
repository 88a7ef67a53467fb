/*
 * Registers a breadcrumbs provider for the Blade language that accepts no element and is hidden by
 * default, so it supplies no breadcrumb entries for Blade files.
 */
package com.jetbrains.php.blade

import com.intellij.lang.Language
import com.intellij.psi.PsiElement
import com.intellij.ui.breadcrumbs.BreadcrumbsProvider

class BladeFakeBreadcrumbsProvider: BreadcrumbsProvider {
    override fun getLanguages(): Array<Language> {
        return arrayOf(BladeLanguage)
    }

    override fun acceptElement(element: PsiElement): Boolean {
        return false
    }

    override fun getElementInfo(element: PsiElement): String {
        return ""
    }

    override fun isShownByDefault(): Boolean = false
}

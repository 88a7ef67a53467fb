package com.jetbrains.twig

import com.intellij.lang.Language
import com.intellij.psi.PsiElement
import com.intellij.ui.breadcrumbs.BreadcrumbsProvider

/**
 * Breadcrumbs provider for Twig that accepts no elements and is hidden by default.
 */
class TwigFakeBreadcrumbsProvider: BreadcrumbsProvider {
    override fun getLanguages(): Array<Language> {
        return arrayOf(TwigLanguage.INSTANCE)
    }

    /**
     * Every element is rejected, so this provider never adds breadcrumb entries for Twig.
     */
    override fun acceptElement(element: PsiElement): Boolean {
        return false;
    }

    override fun getElementInfo(element: PsiElement): String {
        return "";
    }

    /**
     * Hidden unless the user enables it.
     */
    override fun isShownByDefault(): Boolean {
        return false
    }
}

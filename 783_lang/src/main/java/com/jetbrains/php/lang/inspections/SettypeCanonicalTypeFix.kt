/*
 * Quick fix that replaces a string literal with one holding canonicalType, and keeps the literal's
 * quote style. The family name shows canonicalType. Elements that are not StringLiteralExpression
 * are left unchanged.
 */
package com.jetbrains.php.lang.inspections

import com.intellij.modcommand.ModPsiUpdater
import com.intellij.modcommand.PsiUpdateModCommandQuickFix
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.lang.psi.PhpPsiElementFactory
import com.jetbrains.php.lang.psi.elements.StringLiteralExpression

internal class SettypeCanonicalTypeFix(private val canonicalType: String) : PsiUpdateModCommandQuickFix() {
  override fun getFamilyName(): String = PhpBundle.message("intention.family.name.replace.with", canonicalType)

  override fun applyFix(
    project: Project,
    element: PsiElement,
    updater: ModPsiUpdater
  ) {
    val literal = element as? StringLiteralExpression ?: return
    // A single-quoted literal stays single-quoted, and any other literal gets the factory's
    // non-single-quote form.
    val replacement = PhpPsiElementFactory.createStringLiteralExpression(project, canonicalType, literal.isSingleQuote)
    element.replace(replacement)
  }
}

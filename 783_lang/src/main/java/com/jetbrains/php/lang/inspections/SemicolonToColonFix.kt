/*
 * Quick fix that replaces the element it is applied to with a colon token. The colon is taken from
 * the parsed snippet "1?1:1;". If no colon is found, the element is left unchanged.
 */
package com.jetbrains.php.lang.inspections

import com.intellij.modcommand.ModPsiUpdater
import com.intellij.modcommand.PsiUpdateModCommandQuickFix
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.lang.lexer.PhpTokenTypes
import com.jetbrains.php.lang.psi.PhpPsiElementFactory

private object SemicolonToColonFix : PsiUpdateModCommandQuickFix() {
  override fun getFamilyName() = PhpBundle.message("intention.family.name.replace.with", ":")

  override fun applyFix(project: Project, element: PsiElement, updater: ModPsiUpdater) {
    val colon = PhpPsiElementFactory.createFromText(project, PhpTokenTypes.opCOLON, "1?1:1;") ?: return
    element.replace(colon)
  }
}

package com.selradex.inspections.modernizer

import com.selradex.GoIcons
import com.intellij.codeInsight.intention.CustomizableIntentionAction
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement
import com.intellij.openapi.util.Iconable
import com.intellij.psi.PsiElement

import javax.swing.Icon

/**
 * An abstract class for quick fixes for syntax update inspections.
 *
 * It implements [CustomizableIntentionAction] to override the intention bulb.
 *
 * It also implements [Iconable] to display a distinctive icon for all syntax update fixes.
 */
internal abstract class GoSyntaxUpdateQuickFix(element: PsiElement) :
  LocalQuickFixAndIntentionActionOnPsiElement(element), CustomizableIntentionAction, Iconable {
  // Overrides CustomizableIntentionAction.isOverrideIntentionBulb().
  override fun isOverrideIntentionBulb(): Boolean = true

  // Overrides Iconable.getIcon().
  override fun getIcon(@Iconable.IconFlags flags: Int): Icon = GoIcons.SYNTAX_UPDATE
}

/*
 * Quick fix that removes the "final" keyword from a field, a promoted constructor parameter or a
 * property hook, with a family name chosen by whether the target is a Field. invoke asks
 * getFinalKeyword for the keyword element and deletes it, and leaves the code unchanged when no
 * keyword is found.
 */
package com.jetbrains.php.lang.inspections.classes

import com.intellij.lang.ASTNode
import com.intellij.lang.tree.util.children
import com.intellij.modcommand.ActionContext
import com.intellij.modcommand.ModPsiUpdater
import com.intellij.modcommand.PsiUpdateModCommandAction
import com.intellij.psi.PsiElement
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.lang.lexer.PhpTokenTypes
import com.jetbrains.php.lang.psi.PhpPsiUtil
import com.jetbrains.php.lang.psi.elements.Field
import com.jetbrains.php.lang.psi.elements.PhpModifierList
import com.jetbrains.php.lang.psi.elements.PhpPropertyHook
import com.jetbrains.php.lang.psi.elements.impl.PhpPromotedFieldParameterImpl
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class PhpMakeNonFinalQuickFix(val element: PsiElement) : PsiUpdateModCommandAction<PsiElement>(element) {
  override fun getFamilyName(): String =
    if (element is Field) {
      PhpBundle.message("php.make.field.non.final.quick.fix.family.name")
    } else {
      PhpBundle.message("php.make.property.hook.non.final.quick.fix.family.name")
    }

  override fun invoke(context: ActionContext, element: PsiElement, updater: ModPsiUpdater) {
    getFinalKeyword(element)?.delete()
  }

  companion object {
    fun getFinalKeyword(element: PsiElement): PsiElement? {
      // Promoted parameters are handled first, and their final token is looked up as a direct
      // child instead of in a modifier list.
      if (element is PhpPromotedFieldParameterImpl) {
        return PhpPsiUtil.getChildOfType(element, PhpTokenTypes.kwFINAL)
      }

      val modifierList = when (element) {
        is Field -> {
          // Modifiers sit on the shared parent list, so in a grouped declaration the keyword is
          // removed for every field in that list.
          element.parentList?.modifierList
        }
        is PhpPropertyHook -> {
          // Hook modifiers are read only when the hook's first child is a modifier list; otherwise
          // null is returned.
          element.firstChild as? PhpModifierList
        }
        else -> return null
      }

      // AST children are matched by the text "final", and the first match is returned.
      return modifierList?.node
        ?.children()
        ?.firstOrNull { it.text == "final" }
        ?.psi
    }
  }
}

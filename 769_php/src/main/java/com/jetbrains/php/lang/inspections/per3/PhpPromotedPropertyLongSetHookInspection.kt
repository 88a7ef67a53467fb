/*
 * Flags set property hooks that use a block body rather than the short form, when they belong to a
 * promoted constructor property. The visitor rejects every other method early and registers one
 * problem per matching hook.
 */
package com.jetbrains.php.lang.inspections.per3

import com.intellij.codeInspection.ProblemsHolder
import com.intellij.psi.PsiElementVisitor
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.lang.inspections.PhpInspection
import com.jetbrains.php.lang.psi.elements.Method
import com.jetbrains.php.lang.psi.elements.Parameter
import com.jetbrains.php.lang.psi.elements.PhpPropertyHook
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor

class PhpPromotedPropertyLongSetHookInspection : PhpInspection() {
  override fun buildVisitor(holder: ProblemsHolder, isOnTheFly: Boolean): PsiElementVisitor {
    return object : PhpElementVisitor() {
      override fun visitPhpMethod(method: Method) {
        if (method !is PhpPropertyHook) return
        if (method.hookType != PhpPropertyHook.PhpPropertyHookType.SET) return

        if (method.isShort) return

        // A hook without a resolvable containing field is skipped.
        val field = method.containingField ?: return
        if (field is Parameter && field.isPromotedField) {
          // The problem is anchored on the hook's name, falling back to the whole method when it
          // has no name identifier.
          holder.registerProblem(method.getNameIdentifier() ?: method, PhpBundle.message("inspection.php.promoted.property.long.set.hook.description"))
        }
      }
    }
  }
}

/*
 * Plugs a visitor into the inspection framework: each buildVisitor call creates a new visitor
 * bound to the given holder, and the minimum language level is constant.
 */
package com.jetbrains.php.lang.inspections

import com.intellij.codeInspection.ProblemsHolder
import com.intellij.psi.PsiElementVisitor
import com.jetbrains.php.config.PhpLanguageLevel
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class PhpDeprecatedImplicitlyNullableParameterInspection : PhpInspection() {
    override fun buildVisitor(holder: ProblemsHolder, isOnTheFly: Boolean): PsiElementVisitor {
        return PhpDeprecatedImplicitlyNullableParameterVisitor(holder)
    }

    /**
     * The return type is nullable, yet this override always returns PHP840 and never null.
     */
    override fun getMinimumSupportedLanguageLevel(): PhpLanguageLevel? {
        return PhpLanguageLevel.PHP840
    }
}

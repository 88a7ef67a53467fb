/*
 * Pairs an inspection with a visitor created anew on every buildVisitor call and given the
 * problems holder; the minimum language level it declares is always PHP840.
 */
package com.jetbrains.php.lang.inspections

import com.intellij.codeInspection.ProblemsHolder
import com.intellij.psi.PsiElementVisitor
import com.jetbrains.php.config.PhpLanguageLevel
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class PhpDeprecatedPassingNonEmptyEscapeToCsvFunctionInspection : PhpInspection() {
    override fun buildVisitor(holder: ProblemsHolder, isOnTheFly: Boolean): PsiElementVisitor {
        return PhpDeprecatedPassingNonEmptyEscapeToCsvFunctionVisitor(holder)
    }

    override fun getMinimumSupportedLanguageLevel(): PhpLanguageLevel {
        // Declared non-null here, unlike the nullable return type of the implicitly nullable
        // parameter inspection.
        return PhpLanguageLevel.PHP840
    }
}

/*
 * Routes PSI traversal to a dedicated visitor that receives the problems holder; this class only
 * creates that visitor and returns a constant minimum language level.
 */
package com.jetbrains.php.lang.inspections

import com.intellij.codeInspection.ProblemsHolder
import com.intellij.psi.PsiElementVisitor
import com.jetbrains.php.config.PhpLanguageLevel
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class PhpDeprecatedPassingNonCallableStringsToXmlHandlerFunctionInspection : PhpInspection() {
    override fun buildVisitor(holder: ProblemsHolder, isOnTheFly: Boolean): PsiElementVisitor {
        // The visitor gets only the holder; isOnTheFly is not passed on.
        return PhpDeprecatedPassingNonCallableStringsToXmlHandlerFunctionVisitor(holder)
    }

    override fun getMinimumSupportedLanguageLevel(): PhpLanguageLevel {
        return PhpLanguageLevel.PHP840
    }
}

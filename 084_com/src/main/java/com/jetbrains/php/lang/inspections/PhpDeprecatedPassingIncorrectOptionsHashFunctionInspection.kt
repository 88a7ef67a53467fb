/*
 * Builds a fresh visitor for each ProblemsHolder so findings land in that holder; the class keeps
 * no state of its own and declares PHP840 as its minimum level.
 */
package com.jetbrains.php.lang.inspections

import com.intellij.codeInspection.ProblemsHolder
import com.intellij.psi.PsiElementVisitor
import com.jetbrains.php.config.PhpLanguageLevel
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class PhpDeprecatedPassingIncorrectOptionsHashFunctionInspection : PhpInspection() {
    override fun buildVisitor(holder: ProblemsHolder, isOnTheFly: Boolean): PsiElementVisitor {
        // A new instance per call means one visitor instance is never shared between holders.
        return PhpDeprecatedPassingIncorrectOptionsHashFunctionVisitor(holder)
    }

    override fun getMinimumSupportedLanguageLevel(): PhpLanguageLevel {
        return PhpLanguageLevel.PHP840
    }
}

/*
 * Connects an inspection to its visitor, which reports findings into the problems holder it is
 * given, and declares a fixed minimum language level.
 */
package com.jetbrains.php.lang.inspections

import com.intellij.codeInspection.ProblemsHolder
import com.intellij.psi.PsiElementVisitor
import com.jetbrains.php.config.PhpLanguageLevel
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class PhpDeprecatedDbaKeySplitArgumentInspection : PhpInspection() {
    override fun buildVisitor(holder: ProblemsHolder, isOnTheFly: Boolean): PsiElementVisitor {
        // isOnTheFly is ignored, so editor and batch runs get the same kind of visitor.
        return PhpDeprecatedDbaKeySplitArgumentVisitor(holder)
    }

    override fun getMinimumSupportedLanguageLevel(): PhpLanguageLevel {
        return PhpLanguageLevel.PHP840
    }
}

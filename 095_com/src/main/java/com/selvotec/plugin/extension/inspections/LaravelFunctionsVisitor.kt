/*
 * PHP visitor for an inspection that registers a warning with the given holder at every call to a
 * function named env.
 */
package com.selvotec.plugin.extension.inspections

import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.codeInspection.ProblemsHolder
import com.jetbrains.php.lang.psi.elements.FunctionReference
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor
import com.selvotec.plugin.common.localization.LaravelBundle

class LaravelFunctionsVisitor(
    private val holder: ProblemsHolder) : PhpElementVisitor() {

    override fun visitPhpFunctionCall(reference: FunctionReference?) {
        // Matching is by bare name only, and null references are skipped. This visitor does not
        // itself check which file it is visiting.
        if (reference != null && reference.name == "env") {
            holder.registerProblem(
                reference, LaravelBundle.get("inspection.laravelFunctions.envOutsideConfigFiles"),
                ProblemHighlightType.WARNING)
        }
    }
}

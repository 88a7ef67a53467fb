/*
 * Flags PHP string literals that parse as a view name but whose view reference resolves to
 * nothing. A literal with a namespace is checked only when a non-vendor view root declares that
 * namespace. In on-the-fly mode the warning carries a quick fix that creates the view; batch runs
 * get the bare warning. Failures other than cancellation are logged, not rethrown.
 */
package com.selvotec.plugin.views.inspections

import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProcessCanceledException
import com.jetbrains.php.lang.psi.elements.StringLiteralExpression
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.generation.ui.validators.ViewNameWithNamespaceValidator
import com.selvotec.plugin.views.ViewReference

class LaravelUnknownViewVisitor(
    private val settings: LaravelIdeaSettings,
    private val isOnTheFly: Boolean,
    private val holder: ProblemsHolder
) : PhpElementVisitor() {
    override fun visitPhpStringLiteralExpression(literal: StringLiteralExpression) {
        // Strings that are not a view name yield null and are skipped.
        val viewFile = ViewNameWithNamespaceValidator.INSTANCE.getViewFileFromString(literal.contents) ?: return

        // A namespace found only in vendor roots makes any return false, so not() triggers the
        // early return and nothing is reported.
        if (viewFile.namespace.isNotEmpty() && settings.moduleSystem.projectViews.projectViewsInfo.viewRoots
                .any { it.namespace == viewFile.namespace && !it.isInVendor(settings) }
                .not()
        ) return

        try {
            val viewReference = literal.references.asSequence()
                .filterIsInstance<ViewReference>()
                .firstOrNull() ?: return

            // Passing true allows incomplete results too, so an empty array means no candidate
            // view file was found at all.
            if (viewReference.multiResolve(true).isEmpty()) {
                if (isOnTheFly) {
                    holder.registerProblem(
                        literal,
                        LaravelBundle.get("inspection.laravelUnknownView.unknownView"),
                        ProblemHighlightType.WARNING,
                        LaravelUnknownViewInspection.CreateViewFix(viewFile)
                    )
                } else {
                    holder.registerProblem(
                        literal,
                        LaravelBundle.get("inspection.laravelUnknownView.unknownView"),
                        ProblemHighlightType.WARNING
                    )
                }
            }
        } catch (t: Throwable) {
            // Cancellation must propagate so the IDE can stop the inspection; any other error is
            // only logged, so one literal cannot abort the pass.
            if (t is ProcessCanceledException) throw t
            Logger.getInstance(LaravelUnknownViewVisitor::class.java).warn(t)
        }
    }
}

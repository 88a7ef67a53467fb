/*
 * Flags string literals used as call arguments whose text matches no known route name. Each
 * non-empty literal inside an argument list is first checked against the `condition` context
 * filter, then compared exactly against every route's name.
 */
package com.selvotec.plugin.routing.inspections

import com.intellij.codeInspection.ProblemsHolder
import com.jetbrains.php.lang.psi.elements.ParameterList
import com.jetbrains.php.lang.psi.elements.StringLiteralExpression
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor
import com.selvotec.plugin.common.completion.contexts.ParameterListCompletionContext
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings

class RouteNameVisitor(private val settings: LaravelIdeaSettings, private val problems: ProblemsHolder) : PhpElementVisitor() {
    override fun visitPhpStringLiteralExpression(expression: StringLiteralExpression) {
        val parameterList = expression.parent as? ParameterList ?: return
        val contents = expression.contents

        // Empty literals are skipped so unfinished arguments are not reported.
        if (contents.isEmpty()) return

        val context = ParameterListCompletionContext.create(parameterList, expression)
        if (!condition.accept(context)) return

        // The match is exact and case-sensitive. When no routes are known, every literal that
        // passes the filter is reported.
        if (settings.routes.getAllRoutes().all { it.name != contents }) {
            problems.registerProblem(
                expression,
                LaravelBundle.get("inspection.laravelUnknownRouteName.unknownRouteName")
            )
        }
    }
}

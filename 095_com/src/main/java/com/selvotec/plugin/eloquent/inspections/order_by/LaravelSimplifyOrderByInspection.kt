/*
 * Flags `orderBy` calls on Eloquent queries that can be rewritten as `latest`, `oldest` or
 * `orderByDesc`, and attaches a weak warning with a quick fix. The visitor rejects calls one check
 * at a time: wrong name, too many arguments, a column that isn't a plain string literal, or a
 * direction that isn't a literal "asc" or "desc". It then resolves the query's Eloquent info and
 * asks `buildFix` for a rewrite. A call is reported only when a fix exists, so `orderBy` ascending
 * on a non-date column gets no warning.
 */
package com.selvotec.plugin.eloquent.inspections.order_by

import com.intellij.codeInspection.LocalInspectionTool
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.psi.PsiElementVisitor
import com.jetbrains.php.lang.psi.elements.MethodReference
import com.jetbrains.php.lang.psi.elements.StringLiteralExpression
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor
import com.selvotec.plugin.common.completion.contexts.MethodReferenceCompletionContext
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.eloquent.EloquentInfo
import com.selvotec.plugin.eloquent.completions.getDefaultEloquentWrapperFactory
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings

class LaravelSimplifyOrderByInspection : LocalInspectionTool() {

    override fun buildVisitor(problems: ProblemsHolder, isOnTheFly: Boolean): PsiElementVisitor {
        val project = problems.project

        // When the plugin is disabled for the project, the empty visitor means no call is ever
        // inspected.
        if (LaravelIdeaSettings.getInstance(project).disabled()) {
            return PhpElementVisitor.EMPTY
        }

        return object : PhpElementVisitor() {
            override fun visitPhpMethodReference(reference: MethodReference) {
                if (reference.name != "orderBy") {
                    return
                }

                val parameters = reference.parameters

                // Calls with three or more arguments are skipped, and a call with zero arguments
                // drops out on the next line because `getOrNull(0)` is null.
                if (parameters.size > 2) {
                    return
                }

                // Only a literal column can be matched against the model's fields, so variables
                // and expressions end the check.
                val columnLiteral = parameters.getOrNull(0) as? StringLiteralExpression ?: return
                val column = columnLiteral.contents

                if (!isPlainColumn(column)) {
                    return
                }

                // With two arguments the direction must also be a literal and is lowercased, so
                // `orderBy('id', 'DESC')` gives "desc". With one argument it defaults to "asc".
                val direction = if (parameters.size == 2) {
                    (parameters.getOrNull(1) as? StringLiteralExpression)?.contents?.lowercase() ?: return
                } else {
                    "asc"
                }

                if (direction != "asc" && direction != "desc") {
                    return
                }

                // If the model behind the call can't be resolved, there is nothing to check date
                // columns against, so nothing is reported.
                val info = eloquentInfo(reference) ?: return
                val fix = buildFix(info, columnLiteral, column, direction) ?: return

                // The warning is anchored on the method-name token rather than on the whole call
                // chain.
                val highlightElement = reference.nameNode?.psi ?: return
                val message = LaravelBundle.get("inspection.laravelSimplifyOrderBy.canBeSimplified")

                problems.registerProblem(
                    highlightElement,
                    message,
                    ProblemHighlightType.WEAK_WARNING,
                    fix,
                )
            }
        }
    }

    /**
     * Examples: with a date column `created_at` that is the created-at field, "desc" gives
     * `latest()`. A date column `published_at` with "asc" gives `oldest('published_at')`. A
     * non-date `name` with "desc" gives `orderByDesc('name')`, and with "asc" gives null.
     */
    private fun buildFix(
        info: EloquentInfo,
        columnLiteral: StringLiteralExpression,
        column: String,
        direction: String,
    ): SimplifyOrderByQuickFix? {
        // The raw text keeps the literal's own quotes, so the fix argument looks the way the user
        // wrote it.
        val columnText = columnLiteral.text

        if (isDateColumn(info, column)) {
            val convertedMethod = if (direction == "desc") "latest" else "oldest"
            val createdAtColumn = info.createdAtFieldName

            // The argument is dropped only for the created-at field, which `latest()` and
            // `oldest()` order by when given no column.
            val argText = if (column == createdAtColumn) null else columnText

            return convertFix(convertedMethod, argText)
        }

        if (direction == "desc") {
            return convertFix("orderByDesc", columnText)
        }

        return null
    }

    /**
     * The fix name shows the result. `convertFix("latest", null)` gives "Convert to latest()" and
     * `convertFix("orderByDesc", "'name'")` gives "Convert to orderByDesc('name')".
     */
    private fun convertFix(method: String, argText: String?): SimplifyOrderByQuickFix {
        val name = if (argText == null) {
            "Convert to $method()"
        } else {
            "Convert to $method($argText)"
        }

        return SimplifyOrderByQuickFix(method, argText, name)
    }

    /**
     * Accepts only bare column names. It rejects empty text, whitespace such as "name desc", JSON
     * paths such as "meta->x", and anything with "(" such as "LENGTH(name)".
     */
    private fun isPlainColumn(column: String) = when {
        column.isEmpty() -> false
        column.any { it.isWhitespace() } -> false
        column.contains("->") -> false
        column.contains("(") -> false
        else -> true
    }

    /**
     * An unknown field and a field whose type isn't a date both give false.
     */
    private fun isDateColumn(info: EloquentInfo, column: String): Boolean {
        return info.findFieldByName(column)?.type?.isDate == true
    }

    /**
     * Wraps the call in a completion context, passes it to the default wrapper factory and reads
     * its Eloquent info. The result is null when either step yields nothing.
     */
    private fun eloquentInfo(reference: MethodReference): EloquentInfo? {
        return getDefaultEloquentWrapperFactory()
            .invoke(MethodReferenceCompletionContext(reference))
            ?.eloquentInfo()
    }
}

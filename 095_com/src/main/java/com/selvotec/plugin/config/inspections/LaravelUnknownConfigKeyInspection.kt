/*
 * Flags string literals that are read as config keys but are missing from the project's config, as
 * weak warnings. buildVisitor returns an empty visitor when plugin settings are absent or the
 * config is not yet initialized, so nothing is reported before keys are known. The visitor checks
 * only non-empty literals that sit directly in an argument list and contain no variable. The call
 * must match Config.readKeyCondition and have no argument after the key. A CreateConfigKeyFix is
 * offered only during on-the-fly analysis and only for keys with no empty segment.
 */
package com.selvotec.plugin.config.inspections

import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.psi.PsiElementVisitor
import com.intellij.psi.util.PsiTreeUtil
import com.jetbrains.php.lang.inspections.PhpInspection
import com.jetbrains.php.lang.psi.elements.ParameterList
import com.jetbrains.php.lang.psi.elements.StringLiteralExpression
import com.jetbrains.php.lang.psi.elements.Variable
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor
import com.selvotec.plugin.common.completion.contexts.ParameterListCompletionContext
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.config.Config
import com.selvotec.plugin.config.LaravelConfig
import com.selvotec.plugin.extension.settings.laravelSettings

class LaravelUnknownConfigKeyInspection : PhpInspection() {
    override fun buildVisitor(holder: ProblemsHolder, isOnTheFly: Boolean): PsiElementVisitor {
        val settings = holder.project.laravelSettings ?: return PhpElementVisitor.EMPTY
        if (!settings.config.isInitialized()) return PhpElementVisitor.EMPTY

        return object : PhpElementVisitor() {
            override fun visitPhpStringLiteralExpression(expression: StringLiteralExpression) {
                val parameterList = expression.parent as? ParameterList ?: return
                val content = expression.contents.takeUnless { it.isEmpty() } ?: return
                // Interpolated strings have no fixed value, so any literal containing a Variable
                // is skipped.
                PsiTreeUtil.findChildOfType(expression, Variable::class.java)?.also { return }
                val context = ParameterListCompletionContext.create(parameterList, expression)

                if (!Config.readKeyCondition.accept(context)) return

                val parameterIndex = context.guessParameterIndex() ?: return
                // If any argument follows the key, for example a second value, the literal is not
                // reported.
                context.getParameter(parameterIndex + 1)?.also { return }
                // Slash-separated paths are compared in dot form: "app/name" is looked up as
                // "app.name".
                val normalizedContent = content.replace('/', '.')

                // Only the MISSING state is reported; every other state leaves the literal alone.
                if (settings.config.getConfigKeyState(normalizedContent) != LaravelConfig.ConfigKeyState.MISSING) return

                // A key such as "app..name" or "app." splits into an empty segment. It is still
                // reported, but without a quick fix.
                val isBrokenKey = normalizedContent.split('.').any { it.isEmpty() }
                val fixes: Array<LocalQuickFix> =
                    if (isOnTheFly && !isBrokenKey) arrayOf(CreateConfigKeyFix(normalizedContent))
                    else emptyArray()

                holder.registerProblem(
                    expression,
                    LaravelBundle.get("inspection.laravelUnknownConfigKey.unknownKey", normalizedContent),
                    ProblemHighlightType.WEAK_WARNING,
                    *fixes
                )
            }
        }
    }
}

package com.jetbrains.php.run.filters

import com.intellij.openapi.project.Project
import com.jetbrains.php.PhpIndex
import com.jetbrains.php.lang.PhpLangUtil
import com.jetbrains.php.lang.inspections.PhpThrownExceptionsAnalyzer
import com.jetbrains.php.lang.psi.elements.PhpClass
import com.jetbrains.php.util.pathmapper.PhpPathMapper
import org.jetbrains.annotations.ApiStatus

// For every console line the text before the delimiter is resolved to a class and checked to be throwable,
// which may be slow on large outputs
@Deprecated("Do not use this filter, as it may cause performance issues.")
class PhpExceptionFilter(private val project: Project, phpPathMapper: PhpPathMapper) : PhpFilter(project, phpPathMapper) {
    @ApiStatus.Internal
    override fun applyFilter(line: String): MyResult? {
        // Only the text before the first colon is used, with trailing spaces trimmed; a line
        // without a colon is taken whole.
        val possibleExceptionName = line.split(EXCEPTION_DELIMITER).firstOrNull()?.trimEnd() ?: return null
        val possibleExceptionFQN = PhpLangUtil.toFQN(possibleExceptionName)

        val phpIndex = PhpIndex.getInstance(project)
        // An empty result means the name does not resolve to a throwable class, so the line gets
        // no link.
        val exceptionFQN = PhpThrownExceptionsAnalyzer
            .filterNonThrowable(setOf(possibleExceptionFQN), project).firstOrNull() ?: return null
        val clazz: PhpClass = phpIndex.getClassesByFQN(exceptionFQN).first()

        // For "App\Err: boom" the name is "App\Err", length 7, so the range is 0 to 7, end exclusive.
        return MyResult(clazz.name, -1, 0, possibleExceptionName.length)
    }

    @ApiStatus.Internal
    companion object {
        private const val EXCEPTION_DELIMITER = ':'
    }
}

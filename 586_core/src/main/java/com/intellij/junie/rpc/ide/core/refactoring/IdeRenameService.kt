/*
 * Runs a headless rename of one PSI element and reports the outcome as a Result carrying a message
 * string.
 */
package com.intellij.junie.rpc.ide.core.refactoring

import com.intellij.junie.rpc.ide.server.rpc.utils.Result
import com.intellij.junie.rpc.ide.server.rpc.utils.errorResult
import com.intellij.junie.rpc.ide.server.rpc.utils.successResult
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.util.concurrency.annotations.RequiresEdt

open class IdeRenameService {
    /**
     * Callers must be on the EDT, but with generateAssertion off this is not checked at runtime.
     */
    @RequiresEdt(generateAssertion = false)
    fun rename(project: Project, element: PsiElement, newName: String): Result<String, String> {
        try {
            HeadlessRenameProcessor(project, element, newName, true, false).run()
            return successResult("rename_element was executed successfully")
        } catch (e: Exception) {
            // Any exception from the processor is logged and turned into an error result rather
            // than thrown.
            LOG.warn(e)
            // A null exception message falls back to fixed text.
            return errorResult(e.message ?: "Unknown error during rename")
        }
    }
}

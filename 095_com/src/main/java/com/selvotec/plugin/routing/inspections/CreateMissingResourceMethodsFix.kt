/*
 * Quick fix that adds several missing resource-controller methods in one action, each with its own
 * URL, then opens the first method it created.
 */
package com.selvotec.plugin.routing.inspections

import com.intellij.codeInsight.intention.HighPriorityAction
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.selvotec.plugin.routing.models.Url

class CreateMissingResourceMethodsFix(
    element: PsiElement,
    controllerFqn: String,
    private val methods: List<MissingResourceMethod>,
) : BaseCreateControllerMethodFix(element, controllerFqn), HighPriorityAction {

    /**
     * Exactly one method gives a specific label, such as "Create missing method 'show'". An empty
     * list or several methods fall back to the plural label.
     */
    override fun getText() = methods.singleOrNull()?.let { "Create missing method '${it.name}'" }
        ?: "Create missing methods"

    override fun invoke(project: Project, file: PsiFile, startElement: PsiElement, endElement: PsiElement) {
        val generator = createGenerator(project) ?: return
        // map runs every insertion before any editor is opened. With an empty list, nothing is
        // inserted or opened.
        val inserted = methods.map { generator.insertMethod(it.name, it.url) }
        inserted.firstOrNull()?.let { generator.openInEditor(it) }
    }

    override fun generatePreview(project: Project, previewDescriptor: ProblemDescriptor): IntentionPreviewInfo {
        return IntentionPreviewInfo.Html("Creates missing controller methods: ${methods.joinToString { it.name }}")
    }

    data class MissingResourceMethod(val name: String, val url: Url)
}

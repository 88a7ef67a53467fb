/*
 * Editor-only refactoring action for PHP files. It is offered only when the plugin settings are
 * enabled and the element from the data context resolves to a suitable string literal. Its Handler
 * reads that element again and passes it to GenerateTranslation.processElement.
 */
package com.selvotec.plugin.translation.actions

import com.intellij.lang.Language
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.refactoring.RefactoringActionHandler
import com.intellij.refactoring.actions.BaseRefactoringAction
import com.jetbrains.php.lang.PhpLanguage
import com.selvotec.plugin.common.helpers.getPsiElement
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings

import icons.LaravelIcons

class GenerateTranslationFromPhpAction : BaseRefactoringAction() {
	init {
		templatePresentation.icon = LaravelIcons.laravel
	}

	override fun isAvailableOnElementInEditorAndFile(
		element: PsiElement,
		editor: Editor,
		file: PsiFile,
		context: DataContext
	): Boolean {
		val project = element.project
		// The settings check runs first, so a disabled plugin hides the action before any PSI is
		// inspected.
		if (LaravelIdeaSettings.getInstance(project).disabled()) return false
		// Availability is decided from the data context element, not from the element parameter.
		val psiElement = context.getPsiElement()
		if (psiElement == null) return false
		return GenerateTranslation.isCorrectStringLiteral(psiElement)
	}

	override fun isAvailableForLanguage(language: Language): Boolean = PhpLanguage.INSTANCE.id == language.id

	override fun isAvailableInEditorOnly(): Boolean = true

	/**
	 * Returning false here, together with editor-only availability, keeps the action out of
	 * element selections such as tree views.
	 */
	override fun isEnabledOnElements(elements: Array<PsiElement>): Boolean = false

	override fun getHandler(dataContext: DataContext): Handler = Handler()

	class Handler : RefactoringActionHandler {
		override fun invoke(project: Project, editor: Editor?, file: PsiFile?, dataContext: DataContext?) {
			// With no editor or data context, the invocation does nothing.
			if (editor == null) return
			if (dataContext == null) return
			val element = dataContext.getPsiElement() ?: return
			GenerateTranslation.processElement(element, project)
		}

		// The element-array entry point is left empty.
		override fun invoke(project: Project, elements: Array<out PsiElement>, dataContext: DataContext?) {}
	}
}

/*
 * Turns a PHP string literal at the caret into a translation call. It finds a suitable literal,
 * builds a new-key request from it and asks the translation settings for the key. Then, in one
 * write command, it writes the value into the default-language file when needed and swaps the
 * literal for the generated call code. isCorrectStringLiteral uses the same literal lookup to
 * decide whether the action is offered, and errors that carry a user message are shown as a
 * warning notification.
 */
package com.selvotec.plugin.translation.actions

import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.tree.TokenSet
import com.jetbrains.php.lang.parser.PhpElementTypes
import com.jetbrains.php.lang.psi.PhpPsiElementFactory
import com.jetbrains.php.lang.psi.elements.StringLiteralExpression
import com.jetbrains.php.lang.psi.elements.Variable
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.threading.runWriteCommand
import com.selvotec.plugin.extension.notifications.showNotificationWarning
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.generation.classFactories.CodeGenerationFailed
import com.selvotec.plugin.translation.models.createNewTranslationRequestFromLiteral
import com.selvotec.plugin.translation.models.NewTranslationKeyRequest
import com.selvotec.plugin.translation.models.TranslationKey
import com.lorlalin.plugin_pack.exceptions.ExceptionWithTitleAndUserMessage

object GenerateTranslation {
	fun processElement(element: PsiElement, project: Project) {
		// A null result means the element is not a literal whose children are all variables, so
		// nothing happens.
		val literal = getCorrectStringLiteral(element) ?: return
		val settings = LaravelIdeaSettings.getInstance(project)
		// Each of these lookups can return null, and that ends the work with no edit and no
		// message.
		val (elementToPaste, request) = createNewTranslationRequestFromLiteral(literal) ?: return
		val data = settings.translation.getNewTranslationKey(settings, request) ?: return
		try {
			runWriteCommand(project, LaravelBundle["job.translationKeyGeneration"]) {
				// When needToInsert is false, no language file is touched and only the source code
				// is replaced.
				if (data.needToInsert) {
					InsertTranslationKey(settings)
						.run(settings.defaultLanguage, data.key, data.request.getFullLocalizationString(settings))
				}
				// The generated text is parsed as a PHP function call, and a failed parse aborts
				// the whole write command.
				val newFuncCall = PhpPsiElementFactory.createPhpPsiFromText(
					project,
					TokenSet.create(PhpElementTypes.FUNCTION_CALL),
					getReplacementCode(settings, data.key, data.request)
				) ?: throw CodeGenerationFailed.somethingWentWrong()
				// The node that is swapped out comes from the request factory, so it may differ
				// from the literal found above.
				elementToPaste.node.treeParent.replaceChild(elementToPaste.node, newFuncCall.node)
			}
		} catch (e: ExceptionWithTitleAndUserMessage) {
			// Only exceptions of this type are caught; any other exception propagates to the
			// caller.
			showNotificationWarning(project, LaravelBundle["notification.translationKeyGeneration.title"], e.userMessage)
		}
	}

	fun isCorrectStringLiteral(element: PsiElement): Boolean = getCorrectStringLiteral(element) != null

	/**
	 * Accepts the literal itself, a variable inside it, a direct child of it, or a child of such a
	 * variable. For example, a caret on the name token of $name in "Hello $name" goes through the
	 * Variable up to the literal.
	 */
	private fun getCorrectStringLiteral(element: PsiElement): StringLiteralExpression? {
		if (element is StringLiteralExpression) return element.getChecked()
		if (element is Variable && element.parent is StringLiteralExpression) return (element.parent as StringLiteralExpression).getChecked()
		if (element.parent is StringLiteralExpression) return (element.parent as StringLiteralExpression).getChecked()
		if (element.parent is Variable && element.parent.parent is StringLiteralExpression) return (element.parent.parent as StringLiteralExpression).getChecked()
		return null
	}

	// Accepts the literal only if every embedded PSI child is a plain variable
	private fun StringLiteralExpression.getChecked(): StringLiteralExpression? = if (children.any { it !is Variable }) null else this

	/**
	 * For example, with a prefix of __( and a suffix of ), the key auth.failed and no parameters,
	 * the result is __('auth.failed'), assuming quote uses single quotes.
	 */
	private fun getReplacementCode(
		settings: LaravelIdeaSettings,
		translationKey: TranslationKey,
		request: NewTranslationKeyRequest
	): String =
		settings.translation.generationPhpPrefix +
		settings.codeGeneration.quote(translationKey.fullKey) +
		request.parametersCode +
		settings.translation.generationPhpSuffix
}

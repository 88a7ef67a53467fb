/*
 * Writes a translation value into a PHP language file that returns an array. run finds or creates
 * the language directory. A missing file is created with a return statement holding the nested
 * array for the key parts. For an existing file, all keys are collected and the longest existing
 * ancestor key is chosen, and the rest of the key path is inserted as a nested array either into
 * that ancestor's array or into the top-level array. isParentKey throws when the exact key already
 * exists, which aborts the insert.
 */
package com.selvotec.plugin.translation.actions

import com.intellij.psi.tree.TokenSet
import com.jetbrains.php.lang.PhpLanguage
import com.jetbrains.php.lang.parser.PhpElementTypes
import com.jetbrains.php.lang.psi.PhpFile
import com.jetbrains.php.lang.psi.PhpPsiElementFactory
import com.jetbrains.php.lang.psi.elements.ArrayCreationExpression
import com.jetbrains.php.lang.psi.elements.ArrayHashElement
import com.selvotec.plugin.common.helpers.getFirstReturningArrayExpression
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.psi.visitors.arrayKeyCollectors.SimpleKeyCollector
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.generation.classFactories.CodeGenerationFailed
import com.selvotec.plugin.generation.helpers.ArrayValueInsertHelper
import com.selvotec.plugin.translation.models.PhpTranslationKey
import com.lorlalin.plugin_pack.files.createFileWithContents
import com.lorlalin.plugin_pack.files.getOrCreateSubDirectory

class InsertTranslationKey(private val settings: LaravelIdeaSettings) {
	fun run(language: String, translationKey: PhpTranslationKey, value: String) {
		// Without a root directory, no language path can be built, so generation fails.
		val directory = settings.getRootPsiDirectory() ?: throw CodeGenerationFailed.somethingWentWrong()
		val translationDirectory = directory.getOrCreateSubDirectory(translationKey.getDirectoryName(language, settings))
		val file = translationDirectory.findFile(translationKey.fileName)
		if (file == null) {
			// PsiDirectory.checkCreateFile throws IncorrectOperationException when the file cannot
			// be created, so failure is reported before any write.
			translationDirectory.checkCreateFile(translationKey.fileName)
			translationDirectory.createFileWithContents(
				translationKey.fileName,
				"<?php\n\nreturn ${getNewArrayCode(translationKey.keyParts(), value)};",
				PhpLanguage.INSTANCE
			)
			return
		}
		// An existing file that is not PHP cannot hold the array, so the error names its full file
		// name.
		if (file !is PhpFile) throw CodeGenerationFailed(LaravelBundle["error.translation.notPhpFile", translationKey.getFullFileName(language, settings)])
		val returningArray = file.getFirstReturningArrayExpression() ?: throw CodeGenerationFailed(LaravelBundle["error.translation.invalidFormat"])
		// Example: for the key auth.login.failed with existing keys auth and auth.login, both
		// match and the longest, auth.login, is chosen.
		val targetHash = SimpleKeyCollector().getKeys("", returningArray)
			.filter { isParentKey(translationKey, it) }
			.maxByOrNull { it.first.length }
		if (targetHash != null) {
			// The chosen ancestor must hold an array literal, since a scalar value cannot take
			// child keys.
			val arrayInFile = (targetHash.second.value as? ArrayCreationExpression) ?: throw CodeGenerationFailed(LaravelBundle["error.translation.invalidFormat"])
			// Continuing the example, auth.login has length 10, so substring(11) leaves failed as
			// the key inside that array.
			insertArrayValue(arrayInFile, translationKey.inFileKey.substring(targetHash.first.length + 1), value)
		} else {
			// When no ancestor exists, the full in-file key is nested under the top-level returned
			// array.
			insertArrayValue(returningArray, translationKey.inFileKey, value)
		}
	}

	private fun insertArrayValue(array: ArrayCreationExpression, keyInArray: String, value: String) {
		ArrayValueInsertHelper("Translation key generation", settings.project).insertArrayValue(array) { arrayCreation ->
			val newArrayValue = PhpPsiElementFactory.createPhpPsiFromText(
				settings.project,
				TokenSet.create(PhpElementTypes.HASH_ARRAY_ELEMENT),
				"[${getNewArrayCode(keyInArray.split('.'), value)}]"
			) ?: throw CodeGenerationFailed.somethingWentWrong()
			// Adding before the last child, the closing bracket, puts the new element inside the
			// array.
			arrayCreation.addBefore(newArrayValue, arrayCreation.lastChild)
		}
	}

	private fun getNewArrayCode(keys: List<String>, value: String): String {
		// The value is first turned into string literal code and then nested under the keys in
		// order.
		return settings.codeGeneration.makeNestedArrayCode(
			keys,
			settings.codeGeneration.makeStringLiteralString(value)
		)
	}

	// Fails if the key already exists; otherwise tells whether the key is a prefix of the new one
	private fun isParentKey(translationKey: PhpTranslationKey, pair: Pair<String, ArrayHashElement>): Boolean {
		val key = pair.first
		if (translationKey.inFileKey == key) throw CodeGenerationFailed(LaravelBundle["error.translation.keyAlreadyExists"])
		// Matching on "$key." at index 0 means auth matches auth.failed but authx does not.
		return translationKey.inFileKey.indexOf("$key.") == 0
	}
}

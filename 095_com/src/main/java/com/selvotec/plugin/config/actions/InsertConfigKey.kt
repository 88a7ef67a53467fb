/*
 * Adds a dotted config key with the given PHP value code to the project's config files and returns
 * the inserted PSI element. insert picks the config file whose name is the longest prefix of the
 * key. If no file matches, createFile reuses or creates a file named after the key's first
 * segment. insertIntoFile finds the deepest existing parent array inside the file's returned
 * array, and insertArrayValue adds the remaining key path there as nested array code. Every
 * failure surfaces as CodeGenerationFailed with a localized message.
 */
package com.selvotec.plugin.config.actions

import com.intellij.psi.PsiElement
import com.intellij.psi.tree.TokenSet
import com.jetbrains.php.lang.PhpLanguage
import com.jetbrains.php.lang.parser.PhpElementTypes
import com.jetbrains.php.lang.psi.PhpFile
import com.jetbrains.php.lang.psi.PhpPsiElementFactory
import com.jetbrains.php.lang.psi.elements.ArrayCreationExpression
import com.selvotec.plugin.common.helpers.getFirstReturningArrayExpression
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.psi.visitors.arrayKeyCollectors.SimpleKeyCollector
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.generation.classFactories.CodeGenerationFailed
import com.selvotec.plugin.generation.helpers.ArrayValueInsertHelper
import com.lorlalin.plugin_pack.files.createFileWithContents
import com.lorlalin.plugin_pack.files.getOrCreateSubDirectory

class InsertConfigKey(private val settings: LaravelIdeaSettings) {
    fun insert(key: String, valueCode: String): PsiElement {
        val configDirectory = settings.state.configDirectory
        // The trailing "/" limits matches to files under the config directory, and the "." suffix
        // keeps "mailer" from matching key "mail.host". With files "mail" and "mail.drivers", key
        // "mail.drivers.smtp" picks "mail.drivers" as the longest name.
        val inFile = settings.config.allConfigFiles
            .filter { it.path.startsWith("$configDirectory/") && (key == it.name || key.startsWith("${it.name}.")) }
            .maxByOrNull { it.name.length }
            ?: return createFile(configDirectory, key, valueCode)
        // A key equal to a file name refers to the whole file, which already exists.
        if (key == inFile.name) {
            throw CodeGenerationFailed(LaravelBundle.get("error.config.keyAlreadyExists"))
        }
        val file = settings.getProjectPsiFile(inFile.path) as? PhpFile
            ?: throw CodeGenerationFailed(LaravelBundle.get("error.couldNotFindFile"))
        // Strips the file part, so "mail.host" inside file "mail" becomes "host".
        return insertIntoFile(file, key.removePrefix("${inFile.name}."), valueCode)
    }

    private fun createFile(configDirectoryPath: String, key: String, valueCode: String): PsiElement {
        val rootDirectory = settings.rootPsiDirectory ?: throw CodeGenerationFailed.somethingWentWrong()
        val configDirectory = rootDirectory.getOrCreateSubDirectory(configDirectoryPath)
        val keyParts = key.split('.')
        // For "cache.stores.redis" the file is cache.php and the in-file key is "stores.redis".
        val fileName = "${keyParts.first()}.php"
        val inFileKeyParts = keyParts.drop(1)
        // An existing file with that name is written into rather than overwritten.
        val existing = configDirectory.findFile(fileName)
        if (existing != null) {
            if (inFileKeyParts.isEmpty()) {
                throw CodeGenerationFailed(LaravelBundle.get("error.config.keyAlreadyExists"))
            } else {
                val file = existing as? PhpFile ?: throw CodeGenerationFailed(
                    LaravelBundle.get("error.config.invalidFormat", fileName)
                )
                return insertIntoFile(file, inFileKeyParts.joinToString("."), valueCode)
            }
        }
        // With no in-file path, the new file returns an empty array.
        val inFileCode = if (inFileKeyParts.isEmpty()) "[\n]" else {
            settings.codeGeneration.makeNestedArrayCode(inFileKeyParts, valueCode)
        }
        val contents = "<?php\n\nreturn $inFileCode;\n"
        val newFile = configDirectory.createFileWithContents(fileName, contents, PhpLanguage.INSTANCE)
            ?: throw CodeGenerationFailed.somethingWentWrong()
        // Returns the first hash element of the new return array, or the file itself if that
        // cannot be found.
        return (newFile as? PhpFile)?.getFirstReturningArrayExpression()?.hashElements?.firstOrNull()
            ?: newFile
    }

    private fun insertIntoFile(file: PhpFile, inFileKey: String, valueCode: String): PsiElement {
        val returnArray = file.getFirstReturningArrayExpression()
            ?: throw CodeGenerationFailed(LaravelBundle.get("error.config.invalidFormat", file.name))
        // Deepest existing key that is a parent of the new key; an exact match means the key already exists
        val relatedKey = SimpleKeyCollector()
            .getKeys("", returnArray)
            .filter {
                // An exact match throws from inside the filter and aborts the whole insert.
                if (inFileKey == it.first) {
                    throw CodeGenerationFailed(LaravelBundle.get("error.config.keyAlreadyExists"))
                } else {
                    inFileKey.startsWith("${it.first}.")
                }
            }
            .maxByOrNull { it.first.length }
        val targetArray = when {
            relatedKey != null -> relatedKey.second.value as? ArrayCreationExpression
                ?: throw CodeGenerationFailed(LaravelBundle.get("error.config.invalidFormat", file.name))
            else -> returnArray
        }
        // The +1 skips the dot, so parent "stores" and key "stores.redis.host" leave "redis.host".
        val keyInArray = if (relatedKey != null) inFileKey.substring(relatedKey.first.length + 1) else inFileKey

        return insertArrayValue(targetArray, keyInArray, valueCode)
    }

    private fun insertArrayValue(array: ArrayCreationExpression, keyInArray: String, valueCode: String): PsiElement {
        var inserted: PsiElement? = null
        // The lambda returns nothing, so the added element is captured in the outer var.
        ArrayValueInsertHelper("Config key generation", settings.project).insertArrayValue(array) { ce ->
            val ts = TokenSet.create(PhpElementTypes.HASH_ARRAY_ELEMENT)
            // The nested code is wrapped in brackets so it parses as an array, from which a hash
            // element is taken.
            val h = PhpPsiElementFactory.createPhpPsiFromText(
                settings.project,
                ts,
                "[${settings.codeGeneration.makeNestedArrayCode(keyInArray.split('.'), valueCode)}]"
            ) ?: throw CodeGenerationFailed.somethingWentWrong()
            // Adding before the last child places the entry ahead of the array's closing bracket.
            inserted = ce.addBefore(h, ce.lastChild)
        }
        // Still null here if the callback never ran.
        return inserted ?: throw CodeGenerationFailed.somethingWentWrong()
    }
}

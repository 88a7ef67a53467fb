/*
 * Finds a Laravel project's config files and answers questions about their keys for completion,
 * navigation, existence checks and usage search. The file list is gathered from the configured
 * config directory, the framework's bundled config directory when the framework version has one,
 * module-system extras and files contributed by service providers. The list is cached once built,
 * and every lookup starts from getAllConfigFiles. A dotted key is matched to the files whose name
 * equals it or prefixes it at a dot, and the rest of the key is then looked up in that file's
 * returned array.
 */
package com.selvotec.plugin.config

import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.NavigatablePsiElement
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.search.PsiSearchHelper
import com.intellij.psi.util.PsiTreeUtil
import com.jetbrains.php.lang.psi.PhpFile
import com.jetbrains.php.lang.psi.elements.ArrayCreationExpression
import com.jetbrains.php.lang.psi.elements.ArrayHashElement
import com.jetbrains.php.lang.psi.elements.ConstantReference
import com.jetbrains.php.lang.psi.elements.StringLiteralExpression
import com.selvotec.plugin.FrameworkClasses
import com.selvotec.plugin.blade.BladeSettings
import com.selvotec.plugin.blade.getAllPhpFiles
import com.selvotec.plugin.common.completion.CompletionContext
import com.selvotec.plugin.common.completion.CompletionString
import com.selvotec.plugin.common.helpers.getAllSubPhpClasses
import com.selvotec.plugin.common.helpers.getFirstReturningArrayExpression
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.stringValues.StringValue
import com.selvotec.plugin.common.threading.checkProcessCancelled
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.extension.settings.metadata.MetadataUpdater
import com.lorlalin.plugin_pack.strings.getAllAfter
import kotlin.jvm.internal.Ref

class LaravelConfig(private val settings: LaravelIdeaSettings) : MetadataUpdater<List<ConfigFile>>(settings) {
    /**
     * Stays null until updateMetadata first runs, which getAllConfigFiles triggers on demand.
     */
    private var cachedFiles: List<ConfigFile>? = null

    enum class ConfigKeyState {
        EXISTS, MISSING, UNKNOWN
    }

    class ConfigKeyUsage(val element: NavigatablePsiElement, val filePath: String)

    /**
     * Each file contributes its bare name with a null value, then "name.key" pairs from the
     * single-file overload. distinctBy keeps the first pair per key, so files listed earlier by
     * calculateConfigFiles take precedence.
     */
    fun getAllConfigKeyValues(): List<Pair<String, String?>> = getAllConfigFiles().flatMap { config ->
        config.let {
            listOf(Pair(it.name, null)) +
                (settings.getProjectPsiFile(it.path) as? PhpFile)?.let { getAllConfigKeyValues(it) }
                    ?.map { Pair("${config.name}.${it.key}", it.value) }.orEmpty()
        }
    }.distinctBy { it.first }

    /**
     * Strips the prefix and its dot, so prefix "app" turns "app.providers.x" into "providers.x".
     */
    fun getAllConfigRootKeysRecursive(keyPrefix: String): Collection<String> =
        getAllConfigKeyValues().filter { it.first.startsWith("${keyPrefix}.") }.map { it.first.substring(keyPrefix.length + 1) }

    /**
     * Keeps only direct children: "providers" survives, "providers.x" does not.
     */
    fun getAllConfigRootKeys(keyPrefix: String): Collection<String> = getAllConfigRootKeysRecursive(keyPrefix).filter { '.' !in it }

    /**
     * A bare file name has no scalar value, so it yields null for that file. For
     * "database.default" against file "database", "default" is looked up; the first file giving a
     * value wins.
     */
    fun getConfigValue(key: String, stringValueDepth: Int = 0): StringValue? = getFilesForKey(key).firstNotNullOfOrNull { (prefix, file) ->
        if (key == prefix) null else getAllConfigKeyValues(file, stringValueDepth)[key.removePrefix("${prefix}.")]
            ?.let { StringValue(it, listOf(file)) }
    }

    fun getConfigFilePrefix(virtualFile: VirtualFile?) = virtualFile?.let(settings::getInProjectPath)?.let(::getConfigFilePrefix)

    /**
     * A known path yields its dotted name plus a trailing dot, e.g. "app."; an unknown path yields
     * null.
     */
    fun getConfigFilePrefix(path: String) = getAllConfigFiles().find { it.path == path }?.name?.plus(".")

    fun isInitialized() = cachedFiles != null

    fun getAllConfigFiles() = cachedFiles ?: updateMetadata()

    override fun getProcessName(): String = LaravelBundle.get("job.fetchingLaravelConfig")

    /**
     * Synchronized so concurrent refreshes cannot interleave their writes to cachedFiles.
     */
    @Synchronized
    override fun updateMetadata(): List<ConfigFile> = calculateConfigFiles().also { cachedFiles = it }

    /**
     * The order of these sources sets the precedence that distinctBy applies in
     * getAllConfigKeyValues.
     */
    fun calculateConfigFiles(): List<ConfigFile> {
        return getDirectoryConfigFiles(settings.state.configDirectory) +
            (if (settings.frameworkVersion().hasHiddenConfigDirectory()) getDirectoryConfigFiles("${settings.vendorPathDir}laravel/framework/config") else listOf()) +
            settings.moduleSystem.additionalConfigFiles +
            settings.phpIndex.getAllSubPhpClasses(FrameworkClasses.serviceProvider).flatMap { phpClass ->
                mutableListOf<ConfigFile>().apply { checkProcessCancelled(); phpClass.accept(ConfigFilesVisitor(this, this@LaravelConfig, phpClass)) }
            }
    }

    /**
     * A missing directory contributes nothing rather than failing.
     */
    private fun getDirectoryConfigFiles(directory: String) = settings.getProjectPsiDirectory(directory)?.let {
        recursiveConfigFiles(it, "", "${directory}/")
    }.orEmpty()

    /**
     * A bare file name resolves to the file itself. Otherwise the returned array is walked without
     * dotted keys and the element whose full key equals neededKey is returned.
     */
    fun getConfigElement(neededKey: String): PsiElement? = getFilesForKey(neededKey).firstNotNullOfOrNull { (prefix, file) ->
        if (neededKey == prefix) file else file.getFirstReturningArrayExpression()
            ?.let { ConfigKeyCollector.INSTANCE_WITHOUT_DOT_KEYS.collectKeys("${prefix}.", it) { exactKey, element -> if (exactKey == neededKey) element else null }.value.firstOrNull() }
    }

    /**
     * Per-file results are merged so that any EXISTS wins, then UNKNOWN; with no matching file the
     * key is MISSING.
     */
    fun getConfigKeyState(key: String): ConfigKeyState {
        val files = getAllConfigFiles()
            .filter { key == it.name || key.startsWith("${it.name}.") }
            .mapNotNull { (settings.getProjectPsiFile(it.path) as? PhpFile)?.let { file -> (it.name to file) } }

        if (files.isEmpty()) return ConfigKeyState.MISSING

        val states = files.map { getConfigKeyStateInFile(key, it.first, it.second) }
        return when {
            ConfigKeyState.EXISTS in states -> ConfigKeyState.EXISTS
            ConfigKeyState.UNKNOWN in states -> ConfigKeyState.UNKNOWN
            else -> ConfigKeyState.MISSING
        }
    }

    /**
     * Requiring the dot means "app.name" matches file "app" while "apple" does not. Entries whose
     * path is not a PHP file are dropped.
     */
    fun getFilesForKey(neededKey: String) = getAllConfigFiles().filter { neededKey == it.name || neededKey.startsWith("${it.name}.") }.mapNotNull {
        (settings.getProjectPsiFile(it.path) as? PhpFile)?.let { file -> (it.name to file) }
    }

    /**
     * Values appear as tail text only when showConfigValues is on. The text is masked when the
     * part of the key returned by getAllAfter('.') is one of secretKeys.
     */
    fun getAllConfigLookups(): List<CompletionString> = getAllConfigKeyValues().map { (lookupString, tailText) ->
        val secureTailText = if (settings.state.showConfigValues && tailText != null) {
            if (lookupString.getAllAfter('.') in secretKeys) "*****" else tailText
        } else null

        CompletionString(lookupString, secureTailText.orEmpty())
    }

    /**
     * Subfolders extend the dotted name, so "services/mail.php" under the config directory becomes
     * "services.mail" with path "config/services/mail.php".
     */
    private fun recursiveConfigFiles(directory: PsiDirectory, prefix: String, namePrefix: String): List<ConfigFile> = directory.files.mapNotNull {
        if (it is PhpFile && it.name.endsWith(".php")) {
            val name = it.name
            ConfigFile("$prefix${name.removeSuffix(".php")}", "$namePrefix$name")
        } else null
    } + directory.subdirectories.flatMap {
        val name = it.name
        recursiveConfigFiles(it, "$prefix$name.", "$namePrefix$name/")
    }

    /**
     * Uses the word index to visit only files containing the key in a literal. Files outside the
     * project are skipped, and returning true keeps the search going.
     */
    fun getConfigKeyUsages(key: String): Collection<ConfigKeyUsage> {
        val results = mutableListOf<ConfigKeyUsage>()

        PsiSearchHelper.getInstance(settings.project).processAllFilesWithWordInLiterals(key, GlobalSearchScope.allScope(settings.project)) { file ->
            val filePath = settings.getInProjectPath(file) ?: return@processAllFilesWithWordInLiterals true
            when (file) {
                is PhpFile -> results.addAll(getConfigKeyCalls(file, key).filterIsInstance<NavigatablePsiElement>().map {
                    ConfigKeyUsage(it, filePath)
                })
                else -> BladeSettings.getInstance(file.project)?.run {
                    file.getAllPhpFiles().forEach {
                        results.addAll(getConfigKeyCalls(it, key).filterIsInstance<NavigatablePsiElement>().map {
                            ConfigKeyUsage(it, filePath)
                        })
                    }
                }
            }
            true
        }
        return results
    }

    /**
     * Only literals exactly equal to the key are considered. Each one is tested as an argument of
     * a static config call, then of a dynamic one, and the call's reference element becomes the
     * usage.
     */
    private fun getConfigKeyCalls(file: PhpFile, key: String) = PsiTreeUtil.collectElementsOfType(file, StringLiteralExpression::class.java)
        .filter { it.contents == key }
        .mapNotNull {
            val found = Ref.BooleanRef()
            val callContext = Ref.ObjectRef<CompletionContext?>()
            Config.completion.processCompletions(it, BaseCompletionCallback(found, callContext))
            // The dynamic completion runs only when the static completion did not set found.
            if (!found.element) LaravelIdeaSettings.getInstance(it.project).dynamicConfig.completion.completion.processCompletions(it, DynamicCompletionCallback(callContext))
            callContext.element?.referenceElement
        }

    private fun getConfigKeyStateInFile(key: String, prefix: String, file: PhpFile): ConfigKeyState {
        if (key == prefix) return ConfigKeyState.EXISTS // The root key itself exists
        // The dotted-key map covers exact matches at any nesting depth.
        if (getAllConfigKeyValuesWithDots(file).containsKey(key.removePrefix("$prefix.")))
            return ConfigKeyState.EXISTS

        // Without a returned array the file's keys cannot be read, so the state is UNKNOWN.
        val mainArray = file.getFirstReturningArrayExpression() ?: return ConfigKeyState.UNKNOWN

        // Find the deepest parent key that the key lies under
        val deepestParent: Pair<String, ArrayHashElement>? =
            ConfigKeyCollector.INSTANCE_WITH_DOT_KEYS.collectKeys("${prefix}.", mainArray) { k, e ->
                when {
                    key.startsWith("${k}.") -> k to e
                    else -> null
                }
            }.value.maxByOrNull { it.first.length }

        // If the deepest parent's value is statically known (an array, string, constant or
        // number), the key really is absent. Any other value, such as a call, could hold it, so
        // the state is UNKNOWN. With no parent at all the key is MISSING.
        return deepestParent?.second?.hasStaticallyKnownValue()?.let {
            if (it) ConfigKeyState.MISSING else ConfigKeyState.UNKNOWN
        } ?: ConfigKeyState.MISSING
    }

    /**
     * Numbers are recognised by parsing the element's text, so "3.5" or "10" count as known.
     */
    private fun ArrayHashElement.hasStaticallyKnownValue(): Boolean {
        val value = this.value
        return when (value) {
            is ArrayCreationExpression, is StringLiteralExpression, is ConstantReference -> true
            else -> value?.text?.toDoubleOrNull() != null
        }
    }

    companion object {
        /**
         * Matched as whole strings, so "password" is not masked while "pass" is.
         */
        private val secretKeys = setOf("pass", "secret", "private", "key")
    }
}

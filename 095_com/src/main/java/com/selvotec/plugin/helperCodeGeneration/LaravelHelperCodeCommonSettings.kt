/*
 * Holds project-wide options for helper code generation and turns the list of ignored Eloquent
 * namespaces into a filter that tests class names by prefix. Namespaces come in through
 * setNewEloquentIgnoredNamespaces, which cleans them, and are read through
 * createEloquentIgnoredNamespacesFilter. Table prefixes are taken over from the personal settings
 * when a project opens.
 */
package com.selvotec.plugin.helperCodeGeneration

import com.selvotec.plugin.common.classNames.Fqn
import com.selvotec.plugin.common.getNormalizedNamespace
import com.selvotec.plugin.common.isCorrectFqn
import com.selvotec.plugin.extension.FixedClass
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.lorlalin.plugin_pack.strings.toSetByDelimiter

@FixedClass
class LaravelHelperCodeCommonSettings {
    var addIgnoreFile = true
    var addFacadeAliases = true
    var useProvidedDateClass = false
    var decimalAsString = false
    var dateClass = ""
    var eloquentIgnoredNamespaces = mutableListOf(DEFAULT_IGNORED_NAMESPACE)
    var tablePrefixes = ""
    var makeFieldsNullableByDefault = false
    /**
     * Recomputed from tablePrefixes on every read, so it reflects any later change to the string.
     */
    val tablePrefixSet: Set<String>
        get() = tablePrefixes.toSetByDelimiter()

    /**
     * Slashes become backslashes before normalizing, so entries typed with either separator give
     * the same Fqn.
     */
    fun createEloquentIgnoredNamespacesFilter() = EloquentModelFilter(eloquentIgnoredNamespaces.map { Fqn(getNormalizedNamespace(it.replace('/', '\\'))) })
    class EloquentModelFilter(private val ignoredNamespaces: List<Fqn>) {
        // True when the class lies inside one of the ignored namespaces
        fun ignores(fqn: Fqn) = ignoredNamespaces.any { fqn.value.startsWith(it.value + '\\') }
    }

    fun setNewEloquentIgnoredNamespaces(namespaces: List<String>) {
        // Trimming comes before the other steps, so " Tests" and "Tests" collapse into one entry
        // and blank entries are dropped.
        eloquentIgnoredNamespaces = namespaces.map(String::trim)
            .filter {
                val namespace = it
                namespace.isNotEmpty() && isCorrectFqn(namespace)
            }
            .distinct()
            .toMutableList()
    }

    fun afterProjectOpen(settings: LaravelIdeaSettings) {
        tablePrefixes = settings.personalSettings().helperCode.tablePrefixes
        // Cleared only after the copy above, so the value moves here rather than being lost.
        settings.personalSettings().helperCode.tablePrefixes = ""
    }

    companion object {
        private const val DEFAULT_IGNORED_NAMESPACE = "Tests"
    }
}

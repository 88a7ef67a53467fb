/*
 * Renders text templates by parsing the source into tokens and joining each token's output,
 * computed against a context of caller variables and named mutators. Parsing happens on the first
 * getText call and the tokens are reused after that. Each mutator is a string transform keyed by
 * name that takes the value and an optional argument. Most mutators that need an argument return
 * the value unchanged when it is null. Dates are read with one fixed UTC pattern and rewritten
 * with a pattern the caller supplies.
 */
package com.selvotec.plugin.common.templates

import com.selvotec.plugin.common.getClassNameFromFqn
import com.selvotec.plugin.common.getNamespaceFromFqn
import com.selvotec.plugin.common.getNormalizedNamespaceWithoutFirstSlash
import com.selvotec.plugin.common.templates.parser.Parser
import com.lorlalin.plugin_pack.strings.capitalize
import com.lorlalin.plugin_pack.strings.decapitalize
import com.lorlalin.plugin_pack.strings.pluralizeLastWord
import com.lorlalin.plugin_pack.strings.singularizeLastWord
import com.lorlalin.plugin_pack.strings.toDotCase
import com.lorlalin.plugin_pack.strings.toKebabCase
import com.lorlalin.plugin_pack.strings.toLowerCamelCase
import com.lorlalin.plugin_pack.strings.toSentenceCase
import com.lorlalin.plugin_pack.strings.toSnakeCase
import com.lorlalin.plugin_pack.strings.toTitleCase
import com.lorlalin.plugin_pack.strings.toUpperCamelCase
import com.lorlalin.plugin_pack.strings.toUpperSnakeCase
import com.lorlalin.plugin_pack.strings.toWordsCase
import java.text.SimpleDateFormat
import java.util.TimeZone

class Template(code: String) {
    /**
     * Because the parse is lazy, a syntax error in the code is raised by the first getText call,
     * not by the constructor.
     */
    private val tokens by lazy { Parser(code).parse() }

    fun getText(variables: Map<String, String>): String {
        // Each call builds its own context, but all calls share the one immutable mutator map.
        val templateContext = TemplateContext(variables, defaultMutators)
        return tokens.joinToString("") { it.getString(templateContext) }
    }

    companion object {
        private val utcTimeZone = TimeZone.getTimeZone("UTC")
        /**
         * This single formatter is shared, so the format mutator parses under a lock on it,
         * because SimpleDateFormat keeps mutable state between calls.
         */
        private val dateFormat = getDateFormat("yyyy-MM-dd HH:mm:ss")

        private val defaultMutators: Map<String, Mutator> = mapOf(
            "upperCase" to { s, _ -> s.uppercase() },
            "lowerCase" to { s, _ -> s.lowercase() },
            "trim" to { s, c -> if (c != null) s.trim { c.contains(it) } else s.trim() },
            "trimStart" to { s, c -> if (c != null) s.trimStart { c.contains(it) } else s.trimStart() },
            "trimEnd" to { s, c -> if (c != null) s.trimEnd { c.contains(it) } else s.trimEnd() },
            "format" to { s, c -> if (c != null) getDateFormat(c).format(synchronized(dateFormat) { dateFormat.parse(s) }) else s },
            "upperFirst" to { s, _ -> s.capitalize() },
            "lowerFirst" to { s, _ -> s.decapitalize() },
            "removePrefix" to { s, c -> if (c != null) s.removePrefix(c) else s },
            "removeSuffix" to { s, c -> if (c != null) s.removeSuffix(c) else s },
            "snakeCase" to { s, _ -> s.toSnakeCase() },
            "upperSnakeCase" to { s, _ -> s.toUpperSnakeCase() },
            "kebabCase" to { s, _ -> s.toKebabCase() },
            "dotCase" to { s, _ -> s.toDotCase() },
            "upperCamelCase" to { s, _ -> s.toUpperCamelCase() },
            "lowerCamelCase" to { s, _ -> s.toLowerCamelCase() },
            "wordsCase" to { s, _ -> s.toWordsCase() },
            "titleCase" to { s, _ -> s.toTitleCase() },
            "sentenceCase" to { s, _ -> s.toSentenceCase() },
            "className" to { s, _ -> s.getClassNameFromFqn() },
            "namespace" to { s, _ -> s.getNamespaceFromFqn().getNormalizedNamespaceWithoutFirstSlash() },
            "singular" to { s, _ -> s.singularizeLastWord() },
            "plural" to { s, _ -> s.pluralizeLastWord() },
            "namespaceString" to { s, _ ->
                val namespace = s.getNamespaceFromFqn().getNormalizedNamespaceWithoutFirstSlash()
                // For example, a value whose namespace normalizes to "App" yields "\nnamespace
                // App;\n", and a value with no namespace yields an empty string.
                if (namespace.isNotEmpty()) "\nnamespace $namespace;\n" else ""
            },
            "useClassString" to { s, _ ->
                val normalizedFqn = s.getNormalizedNamespaceWithoutFirstSlash()
                if (normalizedFqn.isNotEmpty()) "use $normalizedFqn;\n" else ""
            },
            // argument has the form "search,replacement"
            "replace" to { s, c ->
                if (c == null) s else {
                    val parts = c.split(",")
                    // Only a split into exactly two parts is applied. "a,b" swaps a for b, "a,"
                    // deletes a, and "a,b,c" leaves the value unchanged.
                    if (parts.count() == 2) s.replace(parts[0], parts[1]) else s
                }
            },
            "convertToClassName" to { s, c ->
                val replace = if (c == null) "_" else c

                // Every non-word character becomes the replacement, and leading spaces or
                // underscores are then dropped. With the default "_", the value " -x" becomes
                // "__x" and then "x".
                s.replace("\\W".toRegex(), replace).trimStart(' ', '_')
            }
        )

        /**
         * Returns the shared formatter itself, not a copy.
         */
        fun getDateFormat() = dateFormat

        /**
         * Each call creates a new formatter, so caller patterns never share state with the shared
         * one.
         */
        private fun getDateFormat(format: String) = SimpleDateFormat(format).apply {
            timeZone = utcTimeZone
        }
    }
}

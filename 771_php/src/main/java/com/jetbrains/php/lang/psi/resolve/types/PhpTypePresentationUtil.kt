/*
 * Cleans up PHP type strings for display: it drops redundant union members and renders raw type
 * strings with namespaces trimmed. The pruning helpers take a collection of member strings and
 * return the same collection object when nothing was removed. Members marked with '#' are pruned
 * through filterInternalTypePresentationDuplicates, which pairs them with clean members by a base
 * key. That key comes from getTypePresentationBase, or from getAdvancedPresentationBase for
 * advanced lines. toStringWithParametrisedParts walks a type string with a PhpTypePresentation
 * visitor and recurses into every nested part.
 */
package com.jetbrains.php.lang.psi.resolve.types

import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.text.StringUtil
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object PhpTypePresentationUtil {
    // Removes plain types whose parameterized variant is also present (e.g., list<int>|list -> list<int>).
    @JvmStatic
    fun filterOutRedundantParametrizedBaseTypes(types: Collection<String>): Collection<String> {
        // Fewer than two members cannot hold both a plain and a parameterized variant, so the
        // input is returned unchanged.
        if (types.size < 2) {
            return types
        }

        val parametrizedBases = collectParameterizedBases(types)
        if (parametrizedBases.isEmpty()) {
            return types
        }

        // Members that are themselves parameterized are always kept. A plain member is dropped
        // when its lowercase, nullability-stripped form is among the collected bases, so a plain
        // "?Foo" can go when a parameterized Foo is present.
        val results = types.filter { type ->
            val normalized = normalizeNullableType(type)
            if (PhpType.hasParameterizedPart(normalized)) {
                return@filter true
            }

            val lower = StringUtil.toLowerCase(normalized)
            !parametrizedBases.contains(lower)
        }
        // Returning the original collection when nothing was filtered keeps its identity and
        // concrete type for callers.
        return if (results.size == types.size) types else results
    }

    // Computes the lowercase bases of non-primitive types that already contain parameterization so
    // their plain variants can be pruned.
    private fun collectParameterizedBases(types: Collection<String>): Set<String> {
        // Primitive, resource or number, and plural-primitive bases are excluded, so plain members
        // of those kinds are never pruned here.
        return types.asSequence()
            .map { normalizeNullableType(it) }
            .filter { normalized ->
                hasNonEmptyParameterizedPart(
                    normalized
                )
            }
            .map { PhpType.removeParametrisedType(it) }
            .filterNot { PhpType.isPrimitiveType(it) || PhpType.isResourceOrNumberType(it) || PhpType.isPluralPrimitiveType(it) }
            .map { StringUtil.toLowerCase(it) }
            .toSet()
    }

    // Drop a leading nullable marker so we can compare the underlying type with variants that do not
    // carry "?" (e.g., Foo[] and ?Foo[]).
    private fun normalizeNullableType(type: String): String =
        if (StringUtil.startsWithChar(type, '?')) type.substring(1) else type

    // Checks whether a string carries generic parameters, ignoring int ranges and making
    // sure only non-empty parameterized segments are treated as meaningful.
    @JvmStatic
    fun hasNonEmptyParameterizedPart(type: String): Boolean {
        // Int ranges use parameter-like syntax but are not generics, so they are rejected before
        // the generic checks.
        if (PhpType.getIntRangeBounds(type) != null) {
            return false
        }

        if (!PhpType.hasParameterizedPart(type)) {
            return false
        }

        // A parameter list that is missing, or that holds only empty segments, counts as
        // unparameterized, so it cannot make its plain variant look redundant.
        val parts = PhpType.getParametrizedParts(type)
        if (parts.isEmpty()) {
            return false
        }

        return parts.any { it.isNotEmpty() }
    }

    /**
     * This '#' test is the only way the filters below tell internal members apart from clean ones.
     */
    @JvmStatic
    fun containsInternalTypeSignature(type: String): Boolean = type.contains('#')


    @JvmStatic
    fun isIntegerArrayKey(type: String): Boolean {
        // Both sides go through PhpType.toString, and the key's parameters are stripped first, so
        // the comparison ignores case and parameters. visitArray uses this check to render
        // int-keyed arrays as plain plural types.
        return PhpType.toString("\\int").equals(PhpType.toString(PhpType.removeParametrisedType(type)), ignoreCase = true)
    }

    // Removes internal signature duplicates, keeping the cleaner human-friendly alternative when
    // both forms resolve to the same base type (e.g., "class util\\x(string)|string" -> "string").
    @JvmStatic
    fun sanitizeInternalTypePresentationDuplicates(types: Collection<String>): Collection<String> =
        filterInternalTypePresentationDuplicates(types, ::getTypePresentationBase)

    @JvmStatic
    @NlsSafe
    fun sanitizeInternalGenericSignatures(@NlsSafe presentation: String): String {
        // The split happens only at top-level '|', so unions nested inside parameters stay within
        // one member.
        val parts = PhpType.splitTopLevelUnion(presentation)
        val filtered = filterInternalTypePresentationDuplicates(parts, ::getTypePresentationBase)

        val mapped = filtered.map { type ->
            var updated = type
            // Only members still carrying '#' after deduplication are re-rendered, with no
            // namespace to trim. Clean members pass through unchanged.
            if (containsInternalTypeSignature(updated)) {
                updated = toStringWithParametrisedParts(updated, null)
            }
            updated
        }
        return PhpType.joinUnionParts(mapped)
    }

    @JvmStatic
    fun sanitizeAdvancedPresentation(presentation: Set<String>): Set<String> {
        // Advanced lines are compared by the type after the last " -> " rather than by the whole
        // line.
        val filtered = filterInternalTypePresentationDuplicates(presentation, ::getAdvancedPresentationBase)
        return if (filtered.size == presentation.size) presentation else filtered.toSet()
    }

    private fun filterInternalTypePresentationDuplicates(
        types: Collection<String>,
        presentationBase: (String) -> String
    ): Collection<String> {
        if (types.size < 2) {
            return types
        }

        // Keys come only from members without '#'. An internal member is dropped only when a clean
        // member shares its key, so with no clean members nothing is removed.
        val cleanBaseTypes = types.asSequence()
            .filter { !containsInternalTypeSignature(it) }
            .map(presentationBase)
            .toSet()

        if (cleanBaseTypes.isEmpty()) {
            return types
        }

        val filtered = types.filterNot {
            containsInternalTypeSignature(it) && cleanBaseTypes.contains(presentationBase(it))
        }
        return if (filtered.size == types.size) types else filtered
    }

    private fun getAdvancedPresentationBase(presentation: String): String {
        // substringAfterLast returns the whole string when " -> " is absent, so lines without an
        // arrow are keyed on their full text.
        val type = presentation.substringAfterLast(" -> ")
        val parts = PhpType.splitTopLevelUnion(type)

        // A multi-member union is keyed by its raw text, so it matches only an identical key.
        return if (parts.size == 1) {
            getTypePresentationBase(parts.first())
        } else type
    }

    private fun getTypePresentationBase(type: String): String {
        // The key joins the plural dimension and the lowercase unpluralized name with ':'. Members
        // that differ only by case, a leading '?' or parameters therefore share a key.
        val baseType = PhpType.removeParametrisedType(normalizeNullableType(type))
        val dimension = PhpType.getPluralDimension(baseType)
        return "$dimension:${StringUtil.toLowerCase(PhpType.unpluralize(baseType, dimension))}"
    }

    // Converts a raw PHPDoc-like string to a normalized representation that preserves parametrized
    // segments and nested unions while trimming namespaces for display.
    @JvmStatic
    @NlsSafe
    fun toStringWithParametrisedParts(
        @NlsSafe type: String,
        @NlsSafe currentNamespaceName: String?
    ): String {
        // Empty input is returned before visiting.
        if (type.isEmpty()) return type

        // Every visitor branch that has sub-parts recurses into them with the same namespace, so
        // nested nullable, union, intersection, parametrized, plural and array parts are all
        // rendered and trimmed.
        return PhpTypePresentation.visit(type, object : PhpTypePresentation.Visitor<String> {
            override fun visitNullable(inner: String): String {
                return "?" + toStringWithParametrisedParts(inner, currentNamespaceName)
            }

            // Int ranges collapse to plain int, and class strings collapse to plain string.
            override fun visitIntRange(): String {
                return PhpType.toString("\\int")
            }

            override fun visitUnion(parts: List<String>): String {
                return parts.joinToString(separator = "|") {
                    toStringWithParametrisedParts(it, currentNamespaceName)
                }
            }

            override fun visitIntersection(parts: List<String>): String {
                return parts.joinToString(separator = "&") {
                    toStringWithParametrisedParts(it, currentNamespaceName)
                }
            }

            override fun visitParametrized(base: String, params: List<String>): String {
                val renderedBase = toStringWithParametrisedParts(base, currentNamespaceName)
                val renderedParams = params.joinToString(",") {
                    toStringWithParametrisedParts(it, currentNamespaceName)
                }
                return "$renderedBase<$renderedParams>"
            }

            override fun visitArray(keyType: String?, elementType: String, isMixed: Boolean): String {
                // A missing key renders as plain array when mixed. Otherwise it renders as the
                // element type pluralised once, the same output an int key gets below.
                if (keyType == null) {
                    return if (isMixed) PhpType.toString("\\array") else PhpType.pluralise(
                        toStringWithParametrisedParts(elementType, currentNamespaceName),
                        1
                    )
                }
                if (isIntegerArrayKey(keyType)) {
                    return PhpType.pluralise(
                        toStringWithParametrisedParts(elementType, currentNamespaceName),
                        1
                    )
                }
                // Other keys keep the generic array form; for example, a string key with a Foo
                // element becomes array<string,Foo> after each side is rendered.
                val renderedKey = toStringWithParametrisedParts(keyType, currentNamespaceName)
                val renderedElement = toStringWithParametrisedParts(elementType, currentNamespaceName)
                return "${PhpType.toString("\\array")}<$renderedKey,$renderedElement>"
            }

            override fun visitClassString(): String {
                return PhpType.toString("\\string")
            }

            override fun visitBase(base: String): String {
                return renderBase(base, currentNamespaceName)
            }

            override fun visitPlural(base: String, dimension: Int): String {
                return PhpType.pluralise(
                    toStringWithParametrisedParts(base, currentNamespaceName),
                    dimension
                )
            }
        })
    }

    private fun renderBase(@NlsSafe type: String, @NlsSafe currentNamespaceName: String?): String {
        // Parameters are stripped before the namespace is trimmed. visitParametrized renders the
        // parameters separately and appends them after the base.
        val trimmed = PhpType.trimNamespace(currentNamespaceName, PhpType.removeParametrisedType(type))
        return PhpType.toString(trimmed)
    }
}

/*
 * Packs a generic function's return type and a set of fallback supertypes into one signed string,
 * reads a section back, and trims a union type by dropping fallback supertypes that strictly widen
 * one of its concrete class types. Each type is written as its type strings joined by
 * TYPE_SEPARATOR, and the two sections are joined by SECTION_SEPARATOR under KEY. A type is
 * concrete here only when it is a fully qualified, non-primitive name, and trimming happens only
 * when at least two such names are present.
 */
package com.jetbrains.php.lang.psi.resolve.types.generics

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import com.jetbrains.php.lang.PhpLangUtil
import com.jetbrains.php.lang.psi.resolve.types.PhpCharBasedTypeKey
import com.jetbrains.php.lang.psi.resolve.types.PhpCharTypeKey
import com.jetbrains.php.lang.psi.resolve.types.PhpType
import org.jetbrains.annotations.ApiStatus

internal val KEY: PhpCharBasedTypeKey = PhpCharTypeKey('\u7777') as PhpCharBasedTypeKey

private const val SECTION_SEPARATOR = "\u7778"

private const val TYPE_SEPARATOR = "\u7779"

private val GENERIC_TEMPLATE_SIGNATURE_PREFIX = "#" + PhpGenericsExtendedTypeProvider.KEY.key

// True when the raw type contains both a template inference signature and a generic template signature.
@ApiStatus.Internal
fun hasTemplateInferenceSignatureMix(rawType: PhpType): Boolean {
    val rawTypes = rawType.typesWithParametrisedParts
    return rawTypes.any { it.startsWith("#\u03c0") } &&
        rawTypes.any { it.startsWith(GENERIC_TEMPLATE_SIGNATURE_PREFIX) }
}

@ApiStatus.Internal
fun filterExtraneousSupertypes(project: Project, type: PhpType, fallbackSupertypes: Set<String>): PhpType {
    val extraneousSupertypes = getExtraneousSupertypes(project, type, fallbackSupertypes)
    // filterOut drops exact string matches only, and the original type comes back untouched when
    // nothing is removable.
    return if (extraneousSupertypes.isEmpty()) type else type.filterOut { extraneousSupertypes.contains(it) }
}

@ApiStatus.Internal
fun hasMultipleConcreteFqns(type: PhpType): Boolean {
    // take(2) stops the scan at the second concrete name, so large unions are not walked in full.
    return type.types.asSequence()
        .filter(::isCompactableSupertype)
        .take(2)
        .count() == 2
}

@ApiStatus.Internal
fun signGenericFunctionReturnType(type: PhpType, fallbackSupertypes: PhpType): String {
    return KEY.sign(serialize(type) + SECTION_SEPARATOR + serialize(fallbackSupertypes))
}

@ApiStatus.Internal
fun hasCompactableSupertypes(type: PhpType): Boolean {
    return type.types.any(::isCompactableSupertype)
}

private fun serialize(type: PhpType): String {
    return StringUtil.join(type.typesWithParametrisedParts, TYPE_SEPARATOR)
}

internal fun deserialize(type: String): PhpType {
    // The separator itself is dropped and empty pieces are kept, each piece becoming one type
    // string in order.
    return PhpType.fromStrings(StringUtil.split(type, TYPE_SEPARATOR, true, false))
}

private fun getExtraneousSupertypes(project: Project, type: PhpType, fallbackSupertypes: Set<String>): Set<String> {
    val concreteTypes = type.types.asSequence()
        .filter(::isCompactableSupertype)
        .toCollection(LinkedHashSet())
    // With one class plus primitives, such as \Foo|int, nothing is removed.
    if (concreteTypes.size < 2) {
        return emptySet()
    }

    val removable = LinkedHashSet<String>()
    for (fallbackSupertype in fallbackSupertypes) {
        val fallbackType = PhpType.from(fallbackSupertype)
        // A fallback such as \Base is removable when it accepts at least one concrete type, such
        // as \Child, that names a different class.
        if (concreteTypes.any { concreteType ->
                isStrictSupertype(
                    project,
                    fallbackSupertype,
                    concreteType,
                    fallbackType
                )
            }) {
            removable.add(fallbackSupertype)
        }
    }
    return removable
}

private fun isStrictSupertype(project: Project, fallbackSupertype: String, concreteType: String, fallbackType: PhpType): Boolean {
    // The name check stops a fallback from removing itself when it also appears among the concrete
    // types.
    return !PhpLangUtil.equalsClassNames(fallbackSupertype, concreteType) &&
            fallbackType.isConvertibleFrom(project, PhpType.from(concreteType))
}

internal fun isCompactableSupertype(type: String): Boolean {
    return PhpLangUtil.isFqn(type) && !PhpType.isPrimitiveType(type)
}

package com.jetbrains.php.lang.psi.resolve.types

import com.intellij.openapi.util.NlsSafe
import kotlin.jvm.JvmStatic
import org.jetbrains.annotations.ApiStatus

/**
 * A centralized presentation of the structure of a PHP type string for IDE features.
 *
 * The type string is split by its top-level structure (nullable, union, intersection, plural, array, parametrized, ...)
 * and the matching method of a [Visitor] is called with the relevant parts.
 */
@ApiStatus.Internal
object PhpTypePresentation {

  /**
   * Parses the type structure and identifies what types it consists of, and how to present them.
   * This is a safe method which guarantees to provide some interpretation in every case.
   *
   * Whether the type is `int<0, 10>` or `?string[]`, the type will be parsed and verified on what parts it consists of.
   * Then, depending on whether it is a planar type (string, bool) or a complex type (array, union),
   * the matching method of [visitor] is called.
   *
   * @return the result of the called [visitor] method.
   */
  @JvmStatic
  fun <R> visit(@NlsSafe type: String, visitor: Visitor<R>): R {
    // An empty string skips every other check and reaches visitBase unchanged.
    if (type.isEmpty()) {
      return visitor.visitBase(type)
    }

    // This runs before union splitting, so "?int|string" reaches visitNullable with "int|string"
    // still unsplit.
    if (type.startsWith('?')) {
      val without = type.substring(1)
      return visitor.visitNullable(without)
    }

    // Signed types are always presented as \mixed, whatever they contain.
    if (PhpType.isSignedType(type)) {
      return visitor.visitBase("\\mixed")
    }

    if (PhpType.getIntRangeBounds(type) != null) {
      return visitor.visitIntRange()
    }

    // Union is tested before intersection, so a string split by both is presented as a union.
    val unionTypes = PhpType.splitTopLevelUnion(type)
    if (unionTypes.size > 1) {
      return visitor.visitUnion(unionTypes)
    }

    val intersectionTypes = PhpType.splitTopLevel(type, '&')
    if (intersectionTypes.size > 1) {
      return visitor.visitIntersection(intersectionTypes)
    }

    if (PhpType.isPluralType(type)) {
      val dimensions = PhpType.getPluralDimension(type)
      val baseType = PhpType.unpluralize(type, dimensions)
      return visitor.visitPlural(baseType, dimensions)
    }

    val typeWoParameterized = PhpType.removeParametrisedType(type)
    // Only a plain array base qualifies; an array without parameters falls through to the later
    // checks.
    if (typeWoParameterized.removePrefix("\\").equals("array", ignoreCase = true)) {
      val parametrizedParts = PhpType.getParametrizedParts(type)
      if (parametrizedParts.isNotEmpty()) {
        // One part means no key: array<int> gives key null and element "int", while array<string,
        // int> gives key "string".
        val keyType = parametrizedParts.first().takeIf { parametrizedParts.size > 1 }
        val elementType = parametrizedParts.last()
        // The mixed check ignores the element's own parameters and its leading backslash.
        val isPhpMixed = PhpType.removeParametrisedType(elementType).removePrefix("\\").equals("mixed", ignoreCase = true)

        return visitor.visitArray(keyType, elementType, isPhpMixed)
      }
    }

    if (typeWoParameterized.equals("\\class-string", ignoreCase = true)) {
      return visitor.visitClassString()
    }

    if (PhpType.hasParameterizedPart(type)) {
      // Empty parts are dropped; if none remain, only the base is shown.
      val parametrizedParts = PhpType.getParametrizedParts(type)
        .filter(String::isNotEmpty)

      if (parametrizedParts.isNotEmpty()) {
        return visitor.visitParametrized(typeWoParameterized, parametrizedParts)
      } else {
        return visitor.visitBase(typeWoParameterized)
      }
    }

    // if it gets here, then it means that *type* is a base type (e.g., string or int)
    return visitor.visitBase(typeWoParameterized)
  }

  @ApiStatus.Internal
  interface Visitor<R> {
    fun visitNullable(@NlsSafe inner: String): R

    fun visitIntRange(): R

    fun visitUnion(@NlsSafe parts: List<String>): R

    fun visitIntersection(@NlsSafe parts: List<String>): R

    fun visitPlural(@NlsSafe base: String, dimension: Int): R

    fun visitArray(@NlsSafe keyType: String?, @NlsSafe elementType: String, isMixed: Boolean): R

    fun visitClassString(): R

    fun visitParametrized(@NlsSafe base: String, @NlsSafe params: List<String>): R

    fun visitBase(@NlsSafe base: String): R
  }
}

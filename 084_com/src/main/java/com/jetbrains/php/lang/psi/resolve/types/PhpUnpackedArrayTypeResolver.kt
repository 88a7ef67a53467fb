/*
 * Works out the element type and key type of an array-valued PHP expression from its resolved
 * type. Both entry points first strip parentheses. A non-short ternary is handled by resolving
 * each branch recursively and merging the results. All other expressions read their type through
 * the private getSourceType, which prefers a reference's locally resolved type. getKeyType also
 * calls getElementType, so that ternary branches with no element type add no keys.
 */
package com.jetbrains.php.lang.psi.resolve.types

import com.intellij.psi.PsiElement
import com.jetbrains.php.lang.psi.PhpPsiUtil
import com.jetbrains.php.lang.psi.elements.ArrayCreationExpression
import com.jetbrains.php.lang.psi.elements.PhpReference
import com.jetbrains.php.lang.psi.elements.PhpTypedElement
import com.jetbrains.php.lang.psi.elements.TernaryExpression
import com.jetbrains.php.lang.psi.elements.impl.ArrayCreationExpressionImpl

object PhpUnpackedArrayTypeResolver {
  @JvmStatic
  fun getElementType(element: PhpTypedElement): PhpType? {
    val unparenthesized = PhpPsiUtil.unparenthesize(element) ?: element
    // An empty array literal has no elements, so null is returned here rather than an empty
    // PhpType.
    if (unparenthesized is ArrayCreationExpression && ArrayCreationExpressionImpl.children(unparenthesized).isEmpty()) {
      return null
    }
    // For `a ? b : c`, the branches are resolved separately and combined into one type. A short `a
    // ?: b` falls through and uses the whole expression's type.
    if (unparenthesized is TernaryExpression && !unparenthesized.isShort) {
      val result = PhpType()
      val trueVariant = unparenthesized.trueVariant as? PhpTypedElement
      val falseVariant = unparenthesized.falseVariant as? PhpTypedElement
      if (trueVariant != null) {
        result.add(getElementType(trueVariant))
      }
      if (falseVariant != null) {
        result.add(getElementType(falseVariant))
      }
      // Returns null when neither branch yields a type, the same result as for an empty literal.
      return result.takeIf { !it.isEmpty }
    }
    return getSourceType(element, unparenthesized).elementType()
  }

  @JvmStatic
  fun getKeyType(element: PhpTypedElement): PhpType {
    val unparenthesized = PhpPsiUtil.unparenthesize(element) ?: element
    if (unparenthesized is TernaryExpression && !unparenthesized.isShort) {
      val result = PhpType()
      val trueVariant = unparenthesized.trueVariant as? PhpTypedElement
      val falseVariant = unparenthesized.falseVariant as? PhpTypedElement
      // A branch with no element type, such as `[]`, adds no key type.
      if (trueVariant != null && getElementType(trueVariant) != null) {
        result.add(getKeyType(trueVariant))
      }
      if (falseVariant != null && getElementType(falseVariant) != null) {
        result.add(getKeyType(falseVariant))
      }
      return result
    }
    val sourceType = getSourceType(element, unparenthesized)
    val result = PhpType()
    for (type in sourceType.typesWithParametrisedParts) {
      // Key signatures take priority: when any are present, only they are returned, each with its
      // two-character prefix removed.
      if (PhpKeyTypeProvider.isArrayKeySignature(type)) {
        // drop the key signature prefix
        val s = type.substring(2)
        result.add(s)
      }
    }
    if (!result.isEmpty) {
      return result
    }
    // Fallback rules: a plural type such as `Foo[]` gets int keys. For `array<K,V>`, the key is
    // STRING or INT only when every part of K is that type, so `array<string|int,Foo>` gives
    // MIXED. Any other type adds MIXED.
    for (type in sourceType.typesWithParametrisedParts) {
      if (PhpType.isPluralType(type)) {
        result.add(PhpType.INT)
      }
      else {
        val parameters = PhpType.getParametrizedParts(type)
        if (PhpType.removeParametrisedType(type).equals("\\array", ignoreCase = true) && parameters.size == 2) {
          val keyType = PhpType.from(parameters[0])
          if (keyType.types.all { it.equals("\\string", ignoreCase = true) }) {
            result.add(PhpType.STRING)
          }
          else if (keyType.types.all { it.equals("\\int", ignoreCase = true) }) {
            result.add(PhpType.INT)
          }
          else {
            result.add(PhpType.MIXED)
          }
        }
        else {
          result.add(PhpType.MIXED)
        }
      }
    }
    return result
  }

  /**
   * Public overload that strips parentheses itself before delegating.
   */
  @JvmStatic
  fun getSourceType(element: PhpTypedElement): PhpType {
    val unparenthesized = PhpPsiUtil.unparenthesize(element) ?: element
    return getSourceType(element, unparenthesized)
  }

  // prefers the locally resolved type of a reference, falling back to the element's full type
  private fun getSourceType(element: PhpTypedElement, unparenthesized: PsiElement): PhpType {
    // An empty local type falls back to the type of the original element, not of the
    // unparenthesized one.
    if (unparenthesized is PhpReference) {
      val localType = unparenthesized.resolveLocalType()
      if (!localType.isEmpty) {
        return localType
      }
    }
    return element.type
  }
}

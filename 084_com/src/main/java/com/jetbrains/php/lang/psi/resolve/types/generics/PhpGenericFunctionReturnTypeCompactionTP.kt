/*
 * A type provider that acts only when a signature is completed: getType returns null and
 * getBySignature returns nothing. complete skips a two-character prefix and splits the rest into
 * two serialized types, then makes both global. It filters the first type against the compactable
 * supertypes found in the second.
 */
package com.jetbrains.php.lang.psi.resolve.types.generics

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiElement
import com.jetbrains.php.lang.psi.elements.PhpNamedElement
import com.jetbrains.php.lang.psi.resolve.types.PhpType
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeProvider4
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class PhpGenericFunctionReturnTypeCompactionTP : PhpTypeProvider4 {
  override fun getKey() = KEY.key

  override fun getType(element: PsiElement): PhpType? = null

  override fun complete(expression: String, project: Project): PhpType? {
    // Empty sections are dropped. Exactly two must remain, or the signature is rejected with null.
    val sections = StringUtil.split(expression.substring(2), "\u7778", true, true)
    if (sections.size != 2) return null

    val unfilteredType = deserialize(sections[0]).global(project)

    val types = deserialize(sections[1]).global(project).types

    // When nothing in the second type is compactable, the first type is returned unchanged.
    // LinkedHashSet keeps the original order and drops duplicates.
    val fallbackSupertypes = types.asSequence()
      .filter { isCompactableSupertype(it) }
      .toCollection(LinkedHashSet())
      .takeIf{ it.isNotEmpty() } ?: return unfilteredType

    return filterExtraneousSupertypes(project, unfilteredType, fallbackSupertypes)
  }

  override fun getBySignature(expression: String, visited: Set<String>, depth: Int, project: Project): Collection<PhpNamedElement> =
    emptyList()
}

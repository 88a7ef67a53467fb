/*
 * Gives a Redshift nested array type element its type by wrapping the resolved inner element type.
 */
package com.intellij.sql.dialects.redshift.psi

import com.intellij.database.dialects.redshift.types.RsNestedArrayType
import com.intellij.database.types.DasType
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.impl.SqlSimpleConstructedTypeElementBase

class RsNestedArrayTypeElementImpl(elementType: IElementType) : SqlSimpleConstructedTypeElementBase(elementType) {
  /**
   * Built through the type's factory method rather than a constructor.
   */
  override fun createDasType(innerType: DasType): DasType = RsNestedArrayType.of(innerType)
}

/*
 * Gives a Hive array type element its type by wrapping the resolved inner element type in a list
 * type.
 */
package com.intellij.sql.dialects.hive.psi

import com.intellij.database.dialects.hivebase.types.HiveListType
import com.intellij.database.types.DasType
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.impl.SqlSimpleConstructedTypeElementBase

class HiveArrayTypeElementImpl(elementType: IElementType) : SqlSimpleConstructedTypeElementBase(elementType) {
  /**
   * Wraps whatever inner type it receives, with no check on it here.
   */
  override fun createDasType(innerType: DasType): DasType = HiveListType(innerType)
}

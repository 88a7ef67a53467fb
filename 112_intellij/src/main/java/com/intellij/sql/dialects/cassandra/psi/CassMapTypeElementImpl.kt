/*
 * Map type element that combines the key and value types resolved by the base class into a
 * Cassandra map type.
 */
package com.intellij.sql.dialects.cassandra.psi

import com.intellij.database.dialects.cassandra.types.CassMapType
import com.intellij.database.types.DasType
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.impl.SqlBiConstructedTypeElementBase

class CassMapTypeElementImpl(elementType: IElementType) : SqlBiConstructedTypeElementBase(elementType) {
  override fun createDasType(leftType: DasType, rightType: DasType): DasType = CassMapType(leftType, rightType)
}

/*
 * Tuple type element that turns the ordered argument types resolved by the base class into a
 * Cassandra tuple type.
 */
package com.intellij.sql.dialects.cassandra.psi

import com.intellij.database.dialects.cassandra.types.CassTupleType
import com.intellij.database.types.DasType
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.impl.SqlConstructedTypeElementBase

class CassTupleTypeElementImpl(elementType: IElementType) : SqlConstructedTypeElementBase(elementType) {
  override fun createDasType(arguments: List<DasType>): DasType = CassTupleType(arguments)
}

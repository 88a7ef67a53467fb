/*
 * Frozen type element that wraps the single inner type resolved by the base class into a Cassandra
 * frozen type.
 */
package com.intellij.sql.dialects.cassandra.psi

import com.intellij.database.dialects.cassandra.types.CassFrozenType
import com.intellij.database.types.DasType
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.impl.SqlSimpleConstructedTypeElementBase

class CassFrozenTypeElementImpl(elementType: IElementType) : SqlSimpleConstructedTypeElementBase(elementType) {
  override fun createDasType(innerType: DasType): DasType = CassFrozenType(innerType)
}

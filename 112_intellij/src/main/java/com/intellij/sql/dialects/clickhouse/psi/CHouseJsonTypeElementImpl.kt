/*
 * Gives a ClickHouse JSON type element an unresolved type reference named "json" instead of a
 * resolved type.
 */
package com.intellij.sql.dialects.clickhouse.psi

import com.intellij.database.types.DasType
import com.intellij.database.types.DasUnresolvedTypeReference
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.impl.SqlTypeElementBase

class CHouseJsonTypeElementImpl(elementType: IElementType) : SqlTypeElementBase(elementType) {
  override fun computeDasType(): DasType = DasUnresolvedTypeReference.of("json")
}

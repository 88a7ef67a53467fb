/*
 * Resolves a Redshift struct type element to the table type built by the inherited table logic,
 * passing null.
 */
package com.intellij.sql.dialects.redshift.psi

import com.intellij.database.types.DasType
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.impl.SqlTableTypeElementImpl

class RsStructTypeElement(elementType: IElementType) : SqlTableTypeElementImpl(elementType) {
  override fun computeDasType(): DasType {
    return createTableType(null)
  }
}

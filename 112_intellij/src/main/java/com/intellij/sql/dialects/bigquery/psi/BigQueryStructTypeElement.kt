/*
 * Types a struct type element as a table type, built by the inherited factory with a null
 * argument.
 */
package com.intellij.sql.dialects.bigquery.psi

import com.intellij.database.types.DasType
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.impl.SqlTableTypeElementImpl

class BigQueryStructTypeElement(elementType: IElementType) : SqlTableTypeElementImpl(elementType) {
  override fun computeDasType(): DasType = createTableType(null)
}

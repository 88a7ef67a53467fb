/*
 * Computes the result table type of a set operation and lets its column list resolve names against
 * operand columns. Operand table types are folded left to right with a combiner picked from the
 * modifiers, then narrowed by the column list if one is present.
 */
package com.intellij.sql.dialects.bigquery.psi

import com.intellij.database.model.CasingProvider
import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlScopeProcessor
import com.intellij.sql.psi.SqlTableType
import com.intellij.sql.psi.impl.SqlImplUtil
import com.intellij.sql.psi.impl.SqlTableTypeBase
import com.intellij.sql.psi.impl.sqlDialect

internal fun BigQuerySetOperationExpression.doComputeTableType(): SqlTableType {
  val arguments = arguments
  // With fewer than two operands there is nothing to combine, so the type is empty.
  if (arguments.size < 2) return SqlTableTypeBase.EMPTY_TABLE

  // BY NAME INNER and plain CORRESPONDING intersect columns, FULL adds distinct ones, and every
  // other case keeps the left type.
  val folder: (SqlTableType, SqlTableType) -> SqlTableType =
    if (isByName()) {
      if (isInner())
        ({ l, r -> l.intersect(r, sqlDialect as CasingProvider) })
      else if (isFull())
        ({ l, r -> l.addDistinct(r, sqlDialect as CasingProvider) })
      else ({ l, r -> l })
    } else if (isCorresponding()) {
      when {
        isFull() -> ({ l, r -> l.addDistinct(r, sqlDialect as CasingProvider) })
        isStrict() || isLeft() -> ({ l, r -> l })
        else -> ({ l, r -> l.intersect(r, sqlDialect as CasingProvider) })
      }
    } else
      ({ l, r -> l })

  val source = arguments.first().dasType as? SqlTableType ?: return SqlTableTypeBase.EMPTY_TABLE
  val type = arguments.subList(1, arguments.size).fold(source) { l, r ->
    val v = (r as SqlExpression).dasType as? SqlTableType ?: return SqlTableTypeBase.EMPTY_TABLE
    folder(l, v)
  }

  return columnList?.let {
    type.intersect(SqlImplUtil.getSelectType(it.referenceList, it), sqlDialect as CasingProvider)
  } ?: type
}

internal fun BigQuerySetOperationExpression.processDeclarationsInArgumentTypes(
  processor: SqlScopeProcessor,
  state: ResolveState,
  lastParent: PsiElement?,
  place: PsiElement
): Boolean {
  // Only lookups coming from the column list see operand columns.
  if (lastParent == columnList) {
    for (it in arguments) {
      if (!SqlImplUtil.processDeclarationsInType(it as SqlExpression, processor, state, place)) {
        return false
      }
    }
  }
  return true
}

/*
 * Writes a single-table SELECT into the task's builder in a fixed order: a limit fragment before
 * SELECT, the SELECT keyword, a limit fragment right after it, the column list, FROM with table
 * and alias, an optional WHERE and ORDER BY, then the trailing limit fragments. Each limit
 * fragment comes from asking one LimitPlace constant (BOTH, BEGIN or END) to append at that point,
 * always given the place the helper picked for this table. Whether any limit fragment is written
 * is decided once, up front. Subclasses can disable limits or change how the trailing limit is
 * written.
 */
package com.intellij.database.dialects.base.generator.dml

import com.intellij.database.Dbms
import com.intellij.database.datagrid.GridUtilCore
import com.intellij.database.dialects.DatabaseDialectEx
import com.intellij.database.dialects.base.BaseDmlHelper
import com.intellij.database.dialects.base.LimitPlace
import com.intellij.database.model.DasObject
import com.intellij.database.script.generator.dml.SelectGenerationResult
import com.intellij.database.script.generator.dml.SelectTask
import com.intellij.database.script.generator.dml.queryColumns
import com.intellij.database.script.generator.dml.space
import com.intellij.database.util.DbImplUtilCore
import com.intellij.database.util.DdlBuilder

open class BaseSelectGenerator(task: SelectTask,
                               protected val dbms: Dbms,
                               protected val helper: BaseDmlHelper) : DmlGenerator<SelectGenerationResult, SelectTask>(task) {
  override fun generate(): SelectGenerationResult {
    val builder = task.output
    val table = task.table
    val dialect = DbImplUtilCore.getDatabaseDialect(dbms)

    // A limit is written only if the dialect supports it and either the page size is finite or the
    // offset is positive; an unlimited page size with offset 0 writes no limit fragment anywhere.
    val limited = isLimitSupported && (!GridUtilCore.isPageSizeUnlimited(task.limit) || task.offset > 0)
    val limitPlace = helper.getPlaceForLimit(table)
    if (limited) {
      // This call and the BEGIN one run before the column list and pass true in the argument where
      // the trailing calls in appendLimitAtTheEnd pass false.
      LimitPlace.BOTH.appendLimit(table, builder, helper, dialect, limitPlace, task.limit, task.offset, true)
    }

    builder.keyword("SELECT").space()

    if (limited) {
      LimitPlace.BEGIN.appendLimit(table, builder, helper, dialect, limitPlace, task.limit, task.offset, true)
    }

    // When appendAlias is set and no alias is given, "t" is used; without appendAlias the alias is
    // null, so columns are unqualified and FROM gets an empty alias.
    val alias = if (task.appendAlias) task.alias ?: "t" else null
    // The row-id index and the columns to hide in the returned result come from this column
    // generation step.
    val columnsResult = helper.generate(queryColumns(task.columns).withExpressions(task.expressionColumns).table(table).version(task.version)
      .alias(alias).appendRowId(task.appendRowId).build(builder))

    builder.space(task.insertNewLines)
    helper.appendFromTable(builder, table, alias ?: "", task.tableSamplingSize)

    val where = task.whereClause
    if (where != null) {
      builder.space(task.insertNewLines)
      generateWhere(dbms, where, builder, task, true)
    }

    val orderBy = task.orderBy
    if (orderBy != null) {
      builder.space(task.insertNewLines)
      generateOrderBy(orderBy, builder, true)
    }

    if (limited) {
      // The trailing limit is also told whether an ORDER BY was emitted.
      appendLimitAtTheEnd(table, builder, dialect, limitPlace, task.limit, task.offset, task.orderBy != null)
    }

    return SelectGenerationResult(builder,
                                  columnsResult.rowIdIdx,
                                  columnsResult.columnsToHide)
  }

  /**
   * Overriding this to false suppresses every limit fragment, including the one before SELECT.
   */
  protected open val isLimitSupported: Boolean get() = true

  protected open fun appendLimitAtTheEnd(table: DasObject?,
                                         builder: DdlBuilder,
                                         dialect: DatabaseDialectEx,
                                         limitPlace: LimitPlace,
                                         limit: Int,
                                         offset: Int,
                                         hasTopLevelOrderBy: Boolean) {
    // The BOTH place is asked a second time here, now with false and the ORDER BY flag, before the
    // END place.
    LimitPlace.BOTH.appendLimit(table, builder, helper, dialect, limitPlace, limit, offset, false, hasTopLevelOrderBy)
    LimitPlace.END.appendLimit(table, builder, helper, dialect, limitPlace, limit, offset, false, hasTopLevelOrderBy)
  }
}

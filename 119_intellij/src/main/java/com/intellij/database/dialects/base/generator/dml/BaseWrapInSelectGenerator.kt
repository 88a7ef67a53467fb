/*
 * Wraps an arbitrary query as SELECT columns FROM (query) alias, optionally followed by WHERE and
 * ORDER BY, and returns the statement with a length adjustment. For a CountAll request, it first
 * cuts the query's top-level ORDER BY. It then tries to rewrite the query's own select list into
 * COUNT(*), which is allowed only for plain FROM/WHERE queries without DISTINCT or function calls.
 * For Microsoft dialects, the wrapped query gets generated names after unnamed select expressions
 * so the outer SELECT can refer to them. The result is null when the text does not parse as a
 * query.
 */
package com.intellij.database.dialects.base.generator.dml

import com.intellij.database.Dbms
import com.intellij.database.script.generator.dml.CountAll
import com.intellij.database.script.generator.dml.WrapInSelectResult
import com.intellij.database.script.generator.dml.WrapInSelectTask
import com.intellij.database.script.generator.dml.dmlGenerator
import com.intellij.database.script.generator.dml.getTableAlias
import com.intellij.database.script.generator.dml.insertNewLines
import com.intellij.database.script.generator.dml.queryColumns
import com.intellij.database.script.generator.dml.space
import com.intellij.database.util.DbSqlUtilCore
import com.intellij.database.util.DdlBuilder
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.SyntaxTraverser
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.elementType
import com.intellij.sql.dialects.SqlLanguageDialect
import com.intellij.sql.psi.SqlAsExpression
import com.intellij.sql.psi.SqlClause
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlFunctionCallExpression
import com.intellij.sql.psi.SqlOrderByClause
import com.intellij.sql.psi.SqlQueryExpression
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlResultSetExpression
import com.intellij.sql.psi.SqlSelectClause
import com.intellij.sql.psi.SqlWithQueryExpression
import com.intellij.sql.psi.impl.SqlImplUtil
import com.intellij.util.containers.ContainerUtil
import it.unimi.dsi.fastutil.ints.IntArrayList

/**
 * Generate a SELECT statement that wraps arbitrary SELECT query.
 * <pre>
 * SELECT %columns% FROM (%query%) %table%
 * </pre>
 */
open class BaseWrapInSelectGenerator(task: WrapInSelectTask, private val dbms: Dbms) : DmlGenerator<WrapInSelectResult?, WrapInSelectTask>(
  task) {
  override fun generate(): WrapInSelectResult? {
    val builder = task.builder
    // Only one trailing ";" is removed, so the query can sit inside parentheses.
    var queryText = StringUtil.trimEnd(task.query, ";")

    val dialect = DbSqlUtilCore.getSqlDialect(dbms)
    if (task.columns is CountAll) {
      // Ordering does not change a row count, so the top-level ORDER BY is cut before the text is
      // parsed and wrapped.
      queryText = removeOrderByClause(task.project, queryText, dialect)
    }
    var resultSet = DbSqlUtilCore.parseSqlQueryResultSetExpression(task.project, dialect, queryText, null)
    if (resultSet == null) {
      // Nothing has been written to the builder yet at this point.
      return null
    }

    // optimize count(SELECT ...) to SELECT COUNT(*)
    if (task.columns == CountAll) {
      val query = resultSet.findQuery()
      if (query != null) {
        // On success, the builder holds the rewritten query instead of a wrapper, and the returned
        // value is how much longer that text is than the original.
        val optimizedSize = buildOptimizedCountQuery(builder, query, queryText)
        if (optimizedSize != null) {
          return WrapInSelectResult(builder.statement, optimizedSize)
        }
      }
    }

    builder.keyword("SELECT").space()

    dmlGenerator(dbms).generate(queryColumns(task.columns).table(task.table).alias(task.getTableAlias()).build(builder))

    builder.space().keyword("FROM").space().symbol("(")

    val head = builder.length()
    // PSI offsets index into queryText, because the result set was parsed from that same string.
    val tail = appendWrappedQueryTail(builder, resultSet, queryText, task.getTableAlias() ?: "t")
    // The adjustment is the wrapper prefix length plus the generated name lengths; for example, a
    // 15-character prefix plus names _1 and _2 gives 19.
    val addition = head + tail

    val where = task.whereClause
    if (where != null) {
      builder.space(task.insertNewLines())
      generateWhere(dbms, where, builder, task, true)
    }

    val orderBy = task.orderBy
    if (orderBy != null) {
      builder.space(task.insertNewLines())
      generateOrderBy(orderBy, builder, true)
    }
    return WrapInSelectResult(builder.statement, addition)
  }

  private fun removeOrderByClause(project: Project, query: String, dialect: SqlLanguageDialect): String {
    val resultSet = DbSqlUtilCore.parseSqlQueryResultSetExpression(project, dialect, query, null) ?: return query
    val clause = PsiTreeUtil.getChildOfType(resultSet.findQuery(), SqlOrderByClause::class.java) ?: return query
    // The ORDER BY text range is cut out, and the trailing spaces it leaves are trimmed; if
    // parsing fails or there is no top-level ORDER BY, the text is returned unchanged.
    val queryText = query.substring(0, clause.textRange.startOffset) + query.substring(clause.textRange.endOffset)
    return StringUtil.trimEnd(queryText, " ")
  }

  /**
   * Inserts dummy column names to make SELECT query usable in with subexpressions or subqueries.
   * For example {@code SELECT a.*, (SELECT COUNT(*) FROM b WHERE b.x=a.x) FROM a} has empty column name
   * for the subquery.
   *
   * @param builder current query builder, will be populated with tail
   * @param resultSet parsed query that will be wrapped in SELECT ... FROM ( ) t
   * @param query raw query that will be wrapped in SELECT ... FROM ( ) t
   * @return total length of all inserted placeholders for column names
   */
  private fun appendWrappedQueryTail(builder: DdlBuilder, resultSet: SqlResultSetExpression, query: String, alias: String): Int {
    var placeholdersOffset = 0
    val needSelectTargetAliases = builder.dialect.dbms.isMicrosoft
    if (needSelectTargetAliases) {
      val endOffsets = IntArrayList()
      // SELECT clauses are gathered from the whole tree, including nested subqueries, and only
      // expressions that are neither AS-aliased nor plain references get a name.
      for (clause in SyntaxTraverser.psiTraverser(resultSet).filter(SqlSelectClause::class.java)) {
        for (expression in clause.expressions) {
          if (expression !is SqlAsExpression && expression !is SqlReferenceExpression) {
            endOffsets.add(expression.textRange.endOffset)
          }
        }
      }
      // Pre-order traversal lists an outer subquery expression before the nested expressions
      // inside it, which end earlier in the text, so sorting is needed to copy the slices in text
      // order.
      endOffsets.sort()
      var prevIdx = 0
      for ((i, offset) in endOffsets.withIndex()) {
        // For example, "SELECT a, b+1, c*2 FROM t" becomes "SELECT a, b+1 _1, c*2 _2 FROM t", and
        // 4 is returned, counting only the names.
        builder.plain(query.substring(prevIdx, offset))
        val name = "_${i + 1}"
        placeholdersOffset += name.length
        builder.space().columnRef(name)
        prevIdx = offset
      }
      builder.plain(query.substring(prevIdx))
    }
    else {
      builder.plain(query)
    }

    builder.symbol(")").space().alias(alias)
    return placeholdersOffset
  }

  private fun SqlResultSetExpression.findQuery(): SqlQueryExpression? {
    return when (this) {
      is SqlWithQueryExpression -> expression as? SqlQueryExpression
      is SqlQueryExpression -> this
      else -> null
    }
  }

  private fun buildOptimizedCountQuery(builder: DdlBuilder, query: SqlQueryExpression, queryText: String): Int? {
    val selectClause = query.selectClause
    if (selectClause == null) return null
    for (option in selectClause.options) {
      // DISTINCT, or any select option carrying a clause, can change how many rows come back, so
      // COUNT(*) would not match.
      if (StringUtil.startsWithIgnoreCase(option.optionName, "DISTINCT") || option.clause != null) {
        return null
      }
    }

    val tableExp = query.tableExpression
    if (tableExp == null) return null
    // By default only FROM and WHERE are accepted; any other clause, such as grouping, makes the
    // rewrite stop.
    if (!SqlImplUtil.sqlChildren(tableExp).filter(SqlClause::class.java).all(::clauseSupportsOptimizedCount)) {
      return null
    }
    val expressions = selectClause.expressions
    for (e in expressions) {
      // Any function call anywhere in the select list blocks the rewrite, since an aggregate such
      // as MAX(x) yields one row where COUNT(*) would count rows.
      if (!SyntaxTraverser.psiTraverser().withRoot(e).preOrderDfsTraversal().filter(SqlFunctionCallExpression::class.java).isEmpty) {
        return null
      }
    }
    val firstExpression = ContainerUtil.getFirstItem(expressions)
    val lastExpression = ContainerUtil.getLastItem(expressions)
    if (firstExpression == null || lastExpression == null) {
      return null
    }

    val start = firstExpression.textRange.startOffset
    val end = lastExpression.textRange.endOffset

    // Everything from the first select expression to the end of the last is replaced; for example,
    // "SELECT a, b FROM t" (18 characters) becomes "SELECT COUNT(*) FROM t", giving 22 - 18 = 4 if
    // the builder adds no extra spacing.
    builder.clear().plain(queryText.substring(0, start)).keyword("COUNT").symbol("(").symbol("*").symbol(")").plain(queryText.substring(end))
    return builder.length() - queryText.length
  }

  /**
   * Subclasses can widen the set of clauses under which the COUNT(*) rewrite is allowed.
   */
  protected open fun clauseSupportsOptimizedCount(clause: SqlClause): Boolean {
    val type = clause.elementType
    return type == SqlCompositeElementTypes.SQL_FROM_CLAUSE || type == SqlCompositeElementTypes.SQL_WHERE_CLAUSE
  }
}

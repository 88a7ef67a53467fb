package com.intellij.sql.crossQueries

import com.intellij.database.DatabaseDataKeysCore
import com.intellij.database.dataSource.CrossDatabaseQueryService
import com.intellij.database.dataSource.DataSourceFun
import com.intellij.database.model.DasObject
import com.intellij.database.model.DasTable
import com.intellij.database.psi.DbDataSource
import com.intellij.database.psi.DbPsiFacade
import com.intellij.database.script.generator.NamingServices
import com.intellij.database.types.DasType
import com.intellij.database.util.DasUtil
import com.intellij.database.util.DbImplUtilCore
import com.intellij.lang.injection.InjectedLanguageManager
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.SyntaxTraverser
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.dialects.EvaluationHelper
import com.intellij.sql.psi.SqlAsExpression
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlDbElementType
import com.intellij.sql.psi.SqlExplicitTableExpression
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlFromClause
import com.intellij.sql.psi.SqlFunctionCallExpression
import com.intellij.sql.psi.SqlJoinExpression
import com.intellij.sql.psi.SqlQueryExpression
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlStringLiteralExpression
import com.intellij.sql.psi.impl.SqlFileImpl
import com.intellij.sql.psi.impl.SqlImplUtil
import com.intellij.sql.psi.impl.getSqlDialect
import org.jetbrains.annotations.ApiStatus

/**
 * The segment of [ref]'s qualifier chain (starting with [ref] itself) that is flagged as a
 * cross-data-source reference, or null.
 */
internal fun crossDataSourceHead(ref: SqlReferenceExpression): SqlReferenceExpression? {
  var cur: PsiElement? = ref
  while (cur is SqlReferenceExpression) {
    // Walking inward from ref, this returns the flagged segment nearest ref, not the innermost
    // one.
    if (cur.referenceElementType === SqlCompositeElementTypes.SQL_CROSS_DATA_SOURCE_REFERENCE) return cur
    cur = cur.qualifierExpression
  }
  return null
}

/**
 * The table source item for [source]: its outermost enclosing explicit-table wrapper, or
 * [source] itself when it has none.
 */
internal fun tableSourceItem(source: PsiElement): PsiElement =
  generateSequence(source) { element ->
    val parent = element.parent
    // The sequence stops at the first parent that is not an explicit-table wrapper, so last() is
    // the outermost consecutive wrapper.
    if (parent is SqlExplicitTableExpression) parent else null
  }.last()

/** Whether this unqualified reference stands as a table source in a `from` or `join`, aliased or not. */
internal fun isBareTableSource(ref: SqlReferenceExpression): Boolean {
  // A qualified reference is never treated as a bare table source.
  if (ref.qualifierExpression != null) return false
  val item = tableSourceItem(ref)
  val parent = item.parent
  // With `from t as x` the item's parent is the as-expression, so the container is one level
  // higher. This step up applies only when the item is the aliased expression itself.
  val container = if (parent is SqlAsExpression && parent.expression === item) parent.parent else parent
  return container is SqlFromClause || container is SqlJoinExpression
}

/**
 * The single data source the element is configured for, when it is a cross-database host;
 * null otherwise.
 */
internal fun singleCrossHost(element: PsiElement): DbDataSource? {
  val dataSources = SqlImplUtil.getDataSources(element)
  // Zero or several configured data sources mean there is no single host.
  if (dataSources.size != 1) return null
  val host = dataSources.first()
  // A host without a local data source cannot be checked for cross-database use.
  val local = DataSourceFun.getLocalDataSource(host) ?: return null
  return host.takeIf { CrossDatabaseQueryService.isCrossDatabaseDS(local) }
}

/**
 * The `(dataSource, qualifiers, table)` name parts of a cross-source chain such as
 * `ds.schema.table`, with the qualifiers in written order; null when the chain has no
 * cross-data-source head.
 */
internal fun crossChainParts(chain: SqlReferenceExpression): Triple<String, List<String>, String?>? {
  // Segments run from the chain itself inward. For `ds.db.schema.t` they are [t, schema, db, ds],
  // giving data source "ds", qualifiers [db, schema] and table "t".
  val segments = generateSequence(chain) { it.qualifierExpression as? SqlReferenceExpression }.toList()
  // The innermost flagged segment is taken as the head, so any segment written before it is
  // ignored.
  val headIdx = segments.indexOfLast {
    it.referenceElementType === SqlCompositeElementTypes.SQL_CROSS_DATA_SOURCE_REFERENCE
  }
  if (headIdx < 0) return null
  val head = segments.subList(0, headIdx + 1)
  val dataSource: String = head.last().name
  val table: String = head.first().name
  // A chain that is only the head yields the head's name as both data source and table, with no
  // qualifiers. A two-segment chain also has no qualifiers.
  val qualifiers = head.drop(1).dropLast(1).asReversed().map { it.name }
  return Triple(dataSource, qualifiers, table)
}

/**
 * The local table alias a cross-source object gets: the table name of a chain, or for a
 * sugar call its table, else its data source name.
 */
internal fun crossAliasBase(source: PsiElement): String? =
  when (source) {
    is SqlReferenceExpression -> crossChainParts(source)?.third
    is SqlFunctionCallExpression -> crossSugarCallParts(source)?.let { it.third ?: it.first }
    else -> null
  }

/** Whether [source] is an expression standing unaliased as a table source in a `from` or `join`. */
internal fun isUnaliasedTableSource(source: PsiElement): Boolean {
  // Non-expression sources are never unaliased table sources.
  if (source !is SqlExpression) return false
  val container = tableSourceItem(source).parent
  return container is SqlFromClause || container is SqlJoinExpression
}

/** The [crossAliasBase] of [source] when it is an unaliased table source, else null. */
internal fun crossAliasName(source: PsiElement): String? =
  if (isUnaliasedTableSource(source)) crossAliasBase(source) else null

/** The [crossAliasName] of [source], scripted the way its dialect writes a local alias. */
internal fun crossAliasText(source: PsiElement): String? =
  crossAliasName(source)?.let { name ->
    NamingServices.getNamingService(source.getSqlDialect().dbms)
      .catToScript(name, SqlDbElementType.LOCAL_ALIAS)
  }

/**
 * The qualifier chain of [outer], from [outer] itself down to its cross-data-source head, or
 * null when the chain has no such head.
 */
private fun crossHeadSegments(outer: SqlReferenceExpression): List<SqlReferenceExpression>? {
  val segments = generateSequence(outer) {
    it.qualifierExpression as? SqlReferenceExpression
  }.toList()
  val headIdx = segments.indexOfLast {
    it.referenceElementType === SqlCompositeElementTypes.SQL_CROSS_DATA_SOURCE_REFERENCE
  }
  return if (headIdx < 0) null else segments.subList(0, headIdx + 1)
}

/** All data sources known to [project]'s database PSI facade. */
internal fun allDataSources(project: Project): Sequence<DbDataSource> =
  DbPsiFacade.getInstance(project).dataSources.asSequence()

/** The data sources named [dsName], matched case-insensitively; none for an empty name. */
internal fun findTargetDataSources(project: Project, dsName: String): List<DbDataSource> =
  if (dsName.isEmpty()) emptyList()
  else allDataSources(project).filter { it.name.equals(dsName, ignoreCase = true) }.toList()

/** The first of [findTargetDataSources]. */
internal fun findTargetDataSource(project: Project, dsName: String): DbDataSource? =
  findTargetDataSources(project, dsName).firstOrNull()

/**
 * The table [tableName] inside the data source named [dsName]. With [qualifiers] only a table
 * whose parent chain matches them is taken; without, the first table of that name within the
 * introspection scope.
 */
internal fun resolveCrossTable(project: Project, dsName: String, qualifiers: List<String>, tableName: String): DasTable? {
  // An empty table name returns null before any data source lookup.
  if (tableName.isEmpty()) return null
  val targetDs = findTargetDataSource(project, dsName) ?: return null
  // A qualifier match is tried before the name-only lookup.
  matchByQualifiers(targetDs, qualifiers, tableName)?.let { return it }
  // Given qualifiers that match nothing, no name-only fallback is made, so a same-named table
  // under other parents is not returned.
  if (qualifiers.isNotEmpty()) return null
  return DasUtil.getTables(targetDs).firstOrNull { table ->
    table.name.equals(tableName, ignoreCase = true) &&
    isInIntrospectionScope(table, targetDs)
  }
}

/**
 * Tables outside the data source's introspection scope are never returned by either lookup.
 */
private fun isInIntrospectionScope(obj: DasObject, ds: DbDataSource): Boolean =
  DbImplUtilCore.isExpandable(obj, DbImplUtilCore.getIntrospectionScope(ds))

private fun matchByQualifiers(ds: DbDataSource, qualifiers: List<String>, tableName: String): DasTable? {
  // With no qualifiers this returns null, leaving the lookup to the name-only path in
  // resolveCrossTable.
  if (qualifiers.isEmpty()) return null
  // At most the last two qualifiers are compared, each against any name in the table's parent chain.
  val effective = if (qualifiers.size <= 2) qualifiers else qualifiers.takeLast(2)
  return DasUtil.getTables(ds).firstOrNull { table ->
    table.name.equals(tableName, ignoreCase = true) &&
    isInIntrospectionScope(table, ds) &&
    generateSequence(table.dasParent) { it.dasParent }
      .map { it.name }
      .let { parents -> effective.all { q -> parents.any { it.equals(q, ignoreCase = true) } } }
  }
}

/**
 * The name of a cross-source data-source sugar call — `prefix` + `query` or
 * `prefix` + `filter`, matched case-insensitively, with the prefix from
 * [CrossDatabaseQueryService.getSugarPrefix].
 */
internal fun crossSugarName(call: SqlFunctionCallExpression): String? {
  val name = call.nameElement?.name ?: return null
  val p = CrossDatabaseQueryService.getSugarPrefix()
  // The prefix comes from the service on every call, and case is ignored on both forms.
  return name.takeIf {
    it.equals("${p}query", ignoreCase = true) || it.equals("${p}filter", ignoreCase = true)
  }
}

/** Whether [call] is the filter form of the sugar call. */
internal fun isCrossFilterCall(call: SqlFunctionCallExpression): Boolean =
  call.nameElement?.name?.equals("${CrossDatabaseQueryService.getSugarPrefix()}filter", ignoreCase = true) == true

/**
 * The source-name parts of a cross-source data-source sugar call, mirroring [crossChainParts]:
 * `(dataSource, qualifiers, table)`. Only the filter form has a table: the segment next to the
 * data source; the remaining segments are the qualifiers.
 */
internal fun crossSugarCallParts(call: SqlFunctionCallExpression): Triple<String, List<String>, String?>? {
  // Calls that are not sugar calls yield null before their qualifier is examined.
  crossSugarName(call) ?: return null
  val filter = isCrossFilterCall(call)
  // The data source chain is the qualifier of the call name. An unqualified sugar call has no data
  // source and yields null.
  val qualifier = call.nameElement?.qualifierExpression as? SqlReferenceExpression ?: return null
  val head = crossHeadSegments(qualifier) ?: return null
  val dataSource: String = head.last().name
  // For `ds.s.t.<prefix>filter(...)` the head is [t, s, ds], so afterHead is [t, s]. The filter
  // form yields table "t" and qualifiers [s]. The query form yields qualifiers [s, t] and no
  // table.
  val afterHead = head.dropLast(1)
  val table = if (filter) afterHead.firstOrNull()?.name else null
  val qualifierRefs = if (filter) afterHead.drop(1) else afterHead
  return Triple(dataSource, qualifierRefs.asReversed().map { it.name }, table)
}

/**
 * Every distinct data source the cross-source chains and sugar calls under [roots] name that
 * resolves in [project], one name match per source.
 */
internal fun crossTargetDataSources(project: Project, roots: Iterable<PsiElement>): List<DbDataSource> =
  SyntaxTraverser.psiTraverser().withRoots(roots).traverse()
    .filterMap(::sugarDataSourceName)
    .unique()
    .filterMap { findTargetDataSource(project, it) }
    .toList()

/** The data source name of a cross-source sugar call or chain, or null. */
private fun sugarDataSourceName(node: PsiElement): String? =
  when (node) {
    is SqlFunctionCallExpression -> crossSugarCallParts(node)?.first
    is SqlReferenceExpression -> crossChainParts(node)?.first
    else -> null
  }

/** The first argument of a cross-source data-source sugar call, when a string literal. */
internal fun crossSugarArgLiteral(call: SqlFunctionCallExpression): SqlStringLiteralExpression? {
  val expressions = call.parameterList?.expressionList
  // Only the first argument is looked at. A missing parameter list, no arguments, or a non-literal
  // first argument all yield null.
  return (expressions?.firstOrNull() as? SqlStringLiteralExpression)
}

/**
 * The table type of the query injected into [host]: the select list's type when the injected
 * SQL file has a non-empty one, otherwise the type the language's [EvaluationHelper] parses
 * from the injected text.
 */
@ApiStatus.Internal
fun injectedQueryTableType(host: PsiElement): DasType? {
  // Only the first injected file is used. No injection, or a first element that is not a PsiFile,
  // yields null.
  val injected = InjectedLanguageManager.getInstance(host.project)
    .getInjectedPsiFiles(host)?.firstOrNull()?.first as? PsiFile ?: return null
  if (injected is SqlFileImpl) {
    val selectClause = PsiTreeUtil.findChildOfType(injected, SqlQueryExpression::class.java)?.selectClause
    val selectExpressions = selectClause?.expressions
    // A missing or empty select list falls through to the language's EvaluationHelper.
    if (selectClause != null && !selectExpressions.isNullOrEmpty()) {
      return SqlImplUtil.getSelectType(selectExpressions, selectClause.parent)
    }
  }
  // Non-SQL injected files also reach this point. The data source and search path come from the
  // injected file's user data and may be null.
  return EvaluationHelper.EP
    .forLanguage(injected.language)
    .parseQueryTableType(
      host.project,
      injected.language,
      injected.getUserData(DatabaseDataKeysCore.DATA_SOURCE_KEY),
      injected.getUserData(DatabaseDataKeysCore.SEARCH_PATH_KEY),
      injected.text,
      null,
    )
}

/*
 * Walks a parsed SQL script and turns the target name of each CREATE, ALTER and DROP statement
 * into an affected-object mention, gathering them into Impactees. determineAffectedObjects picks a
 * Determiner by whether the DBMS is multi-database. It feeds every statement to analyze, which
 * dispatches by PSI type down to handleIdentifier or handleRename. Those lex the name text into
 * innermost-first ScriptedNames and hand a mention to acceptObject. There the concrete determiner
 * fills in missing schema (and database) names from the search path and stores the mention in a
 * sorted set. Subclasses adjust kinds and areas through refineObjectKind and
 * determineBelongingKind.
 */
package com.intellij.database.dialects.base

import com.intellij.database.Dbms
import com.intellij.database.diagnostic.DiagnosticMonitor
import com.intellij.database.dialects.SqlAffectAnalyzer
import com.intellij.database.dialects.base.introspector.BaseIntrospectionFunctions
import com.intellij.database.introspection.AffectedObjectScriptedMention
import com.intellij.database.introspection.BelongingAreaKind
import com.intellij.database.introspection.Impactees
import com.intellij.database.introspection.ObjectEffectType
import com.intellij.database.introspection.ScriptedName
import com.intellij.database.introspection.ScriptedNameFun
import com.intellij.database.model.DasDataSource
import com.intellij.database.model.ModelFun
import com.intellij.database.model.ObjectKind
import com.intellij.database.script.generator.NamingService
import com.intellij.database.script.generator.NamingServices
import com.intellij.database.util.DbSqlUtilCore
import com.intellij.database.util.SearchPath
import com.intellij.database.util.common.toStringWithUnits
import com.intellij.lang.LanguageParserDefinitions
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.dialects.SqlLanguageDialect
import com.intellij.sql.psi.SqlAlterStatement
import com.intellij.sql.psi.SqlBatchBlock
import com.intellij.sql.psi.SqlCallStatement
import com.intellij.sql.psi.SqlCommonTokens
import com.intellij.sql.psi.SqlCreateIndexStatement
import com.intellij.sql.psi.SqlCreateStatement
import com.intellij.sql.psi.SqlCreateTriggerStatement
import com.intellij.sql.psi.SqlDbElementType
import com.intellij.sql.psi.SqlDdlStatement
import com.intellij.sql.psi.SqlElement
import com.intellij.sql.psi.SqlFile
import com.intellij.sql.psi.SqlIdentifierKeywordTokenType
import com.intellij.sql.psi.SqlKeywordTokenType
import com.intellij.sql.psi.SqlNameElement
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlStatement
import com.intellij.sql.psi.SqlTokens
import com.intellij.sql.psi.impl.SqlDropStatementImpl
import com.intellij.sql.psi.impl.SqlImplUtil
import java.util.TreeSet

/**
 * Determines the set of objects that are affected by the DDL statements of a script.
 */
open class BaseAffectAnalyzer() : SqlAffectAnalyzer {

  companion object {

    /**
     * With strict set to false, PsiTreeUtil returns the receiver itself when it already is a P;
     * otherwise it returns the first descendant of that type, or null.
     */
    inline fun <reified P : PsiElement> PsiElement.child(): P? =
      PsiTreeUtil.findChildOfType(this, P::class.java, false)

    /**
     * @param str the text of a (possibly qualified) identifier
     * @param skip how many right-most names to drop, e.g. to get from a constraint name to its table
     * @return the names from the innermost to the outermost one, or null when nothing is left after skipping
     */
    fun parseQualifiedIdentifier(str: String, dialect: SqlLanguageDialect, project: Project, skip: Int = 0): List<ScriptedName>? {
      val parsedNames = lexQualifiedIdentifier(dialect, project, str)
      // If nothing remains once skip names are dropped, the result is null rather than an empty
      // list, so callers treat null as "no object".
      if (parsedNames.size <= skip) return null

      // Example: "db.sch.tbl" with skip 1 lexes to [db, sch, tbl]; the first two are kept and
      // reversed to [sch, db]. A zero or negative skip keeps every name.
      val adjustedNames = if (skip <= 0) parsedNames else parsedNames.subList(0, parsedNames.size - skip)
      return adjustedNames.asReversed()
    }

    /**
     * Keyword tokens count as names so that an object named like a keyword still yields a part;
     * the custom Postgres operator token is accepted too, so operator names parse.
     */
    private fun isIdent(t: IElementType): Boolean =
      t == SqlTokens.SQL_IDENT || t == SqlTokens.SQL_IDENT_DELIMITED || t == SqlCommonTokens.PG_OP_CUSTOM ||
      t is SqlIdentifierKeywordTokenType ||
      t is SqlKeywordTokenType

    /**
     * Lexes [str] into the [ScriptedName]s of its identifier parts, left to right.
     * An empty part between two dots becomes an unspecified name.
     */
    private fun lexQualifiedIdentifier(dialect: SqlLanguageDialect, project: Project, str: String): List<ScriptedName> {
      val list = mutableListOf<ScriptedName>()
      val dbms = dialect.dbms
      val ns: NamingService = NamingServices.getNamingService(dbms)
      // The lexer comes from the SQL dialect registered for the dialect's DBMS, not from the
      // passed dialect object, and the text is only lexed, never parsed.
      val lexer = LanguageParserDefinitions.INSTANCE.forLanguage(DbSqlUtilCore.getSqlDialect(dbms)).createLexer(project)
      lexer.start(str)
      var afterDot = false
      // Tokens that are neither names nor periods, such as whitespace, add nothing but do reset
      // afterDot.
      while (lexer.tokenType != null) {
        val t = lexer.tokenType
        if (isIdent(t)) {
          val text = lexer.tokenText
          list.add(ScriptedName(ns.unquoteIdentifier(text), ns.isQuoted(text)))
        }
        // Two periods in a row mark a skipped part: "a..b" gives [a, unspecified, b]. A leading
        // period adds nothing, so ".b" gives just [b].
        if (t == SqlCommonTokens.SQL_PERIOD && afterDot) {
          list.add(ScriptedName.unspecified)
        }
        afterDot = t == SqlCommonTokens.SQL_PERIOD
        lexer.advance()
      }
      return list
    }
  }

  override fun determineAffectedObjects(dataSource: DasDataSource, script: List<PsiElement>, searchPath: SearchPath?): Impactees {
    // An empty script returns before any determiner is built, and nothing is recorded to the
    // diagnostic monitor.
    if (script.isEmpty()) return Impactees.EMPTY

    val dbms = dataSource.dbms
    val determiner = prepareDeterminer(dbms, searchPath)
    for (psiStatement in script) {
      determiner.analyze(psiStatement)
    }

    val impactees = determiner.impactees
    // The message is built lazily in the lambda; inner newlines are followed by a tab so the
    // multi-line script and impact texts stay indented under their headers.
    DiagnosticMonitor.record(dataSource.uniqueId) { """|Analysing script: ${describeScript(script).replace("\n", "\n\t")}
         |Determined impact: ${impactees.toString().replace("\n", "\n\t")}
      """.trimMargin()
    }
    return impactees
  }

  /**
   * Gives the statement count with its unit, then one line per statement naming its PSI class.
   */
  private fun describeScript(script: List<PsiElement>) : String =
    "${script.size.toStringWithUnits("statement")}:" + script.joinToString("") { "\n\t- " + it.javaClass.simpleName }

  /**
   * On multi-database systems, missing database and schema names are both defaulted; otherwise
   * only the schema is.
   */
  protected open fun prepareDeterminer(dbms: Dbms, searchPath: SearchPath?): Determiner =
    if (ModelFun.isMultiDatabase(dbms))
      MultiDatabaseDeterminer(searchPath)
    else
      SingleDatabaseDeterminer(searchPath)

  /**
   * Hook for dialects; by default the kind reported by the PSI is used unchanged.
   */
  protected open fun refineObjectKind(statement: SqlDdlStatement, objectKind: ObjectKind): ObjectKind = objectKind

  /**
   * Returning null lets acceptObject derive the area: A_SCHEMA when the script spells out a
   * schema, else none.
   */
  protected open fun determineBelongingKind(objectKind: ObjectKind): BelongingAreaKind? = null


  /**
   * A fresh determiner is built per determineAffectedObjects call and accumulates mentions across
   * all its statements; being inner, it reaches the analyzer's overridable hooks.
   */
  protected abstract inner class Determiner {

    abstract fun getImpactees() : Impactees

    /**
     * Files and batch blocks are descended into recursively; any other element kind is silently
     * ignored.
     */
    open fun analyze(statement: PsiElement) {
      when (statement) {
        is SqlBatchBlock -> analyzeBatchBlock(statement)
        is SqlStatement -> analyzeStatement(statement)
        is SqlFile ->
          statement.children.forEach {
            analyze(it)
          }
      }
    }

    protected open fun analyzeBatchBlock(block: SqlBatchBlock) {
      block.children.forEach {
        analyze(it)
      }
    }

    /**
     * Statements other than DDL and calls, such as queries and DML, add no mentions.
     */
    protected open fun analyzeStatement(statement: SqlStatement): Unit =
      when (statement) {
        is SqlDdlStatement -> analyzeDdlStatement(statement)
        is SqlCallStatement -> analyzeCallStatement(statement)
        else -> {
        }
      }

    protected open fun analyzeDdlStatement(statement: SqlDdlStatement) =
      when (statement) {
        is SqlCreateStatement -> analyzeCreateStatement(statement)
        is SqlAlterStatement -> analyzeAlterStatement(statement)
        is SqlDropStatementImpl -> analyzeDropStatement(statement)
        else -> { /* ignore */ }
      }

    /**
     * CREATE INDEX and CREATE TRIGGER are recorded as altering the table they act on, with kind
     * TABLE and area A_SCHEMA fixed; the refine and belonging hooks are not consulted here.
     */
    protected open fun analyzeCreateStatement(statement: SqlCreateStatement): Unit =
      when (statement) {
        is SqlCreateIndexStatement ->
          handleIdentifier(
            ObjectEffectType.WAS_ALTERED, BelongingAreaKind.A_SCHEMA, ObjectKind.TABLE, statement.targetReference
          ) // implicit ALTER of TABLE
        is SqlCreateTriggerStatement ->
          handleIdentifier(
            ObjectEffectType.WAS_ALTERED, BelongingAreaKind.A_SCHEMA, ObjectKind.TABLE, statement.targetContextExpression
          )
        else -> analyzeGenericCreateStatement(statement)
      }

    private fun analyzeGenericCreateStatement(statement: SqlCreateStatement) {
      if (SqlImplUtil.createsSavepoint(statement)) {
        return // a SAVEPOINT affects no objects
      }
      val kind = refineObjectKind(statement, statement.kind)
      handleIdentifier(ObjectEffectType.WAS_CREATED, determineBelongingKind(kind), kind, statement.nameElement)
    }

    /**
     * An ALTER whose target reference is absent is ignored.
     */
    protected open fun analyzeAlterStatement(statement: SqlAlterStatement) {
      val objectRef = statement.alterTargetReference ?: return
      val kind = refineObjectKind(statement, objectRef.kind)
      handleIdentifier(ObjectEffectType.WAS_ALTERED, determineBelongingKind(kind), kind, objectRef)
    }

    /**
     * By default calls add nothing; dialects may override to report what a procedure call changes.
     */
    protected open fun analyzeCallStatement(statement: SqlCallStatement) {}

    protected open fun analyzeDropStatement(statement: SqlDropStatementImpl) {
      if (SqlImplUtil.dropsSavepoint(statement)) {
        return // a SAVEPOINT affects no objects
      }
      // A DROP with no recognised target type is reported as UNKNOWN_OBJECT before the dialect may
      // refine it.
      val kind = refineObjectKind(statement, statement.targetType ?: ObjectKind.UNKNOWN_OBJECT)
      handleIdentifier(ObjectEffectType.WAS_DROPPED, determineBelongingKind(kind), kind, statement.targetExpression)
    }

    /**
     * skipNames drops right-most parts, letting a caller name the owner of a qualified element. If
     * the element is not in an SQL dialect, the ISO dialect is used for lexing.
     */
    protected fun handleIdentifier(
      actionType: ObjectEffectType,
      belongingAreaKind: BelongingAreaKind?,
      objectKind: ObjectKind?,
      identifierElement: SqlNameElement?,
      skipNames: Int = 0
    ) {
      if (identifierElement == null) return
      val identifierText = identifierElement.text
      val dialect = identifierElement.language as? SqlLanguageDialect ?: SqlLanguageDialect.getIsoDialect()
      val qi = parseQualifiedIdentifier(identifierText, dialect, identifierElement.project, skipNames)
      // When skipping leaves no names, no mention is emitted.
      if (qi != null) {
        acceptObject(AffectedObjectScriptedMention.wasAffected(qi, objectKind ?: ObjectKind.UNKNOWN_OBJECT, belongingAreaKind, actionType))
      }
    }

    protected fun handleRename(
      belongingAreaKind: BelongingAreaKind?,
      oldReference: SqlReferenceExpression?,
      newIdentifierElement: SqlElement?
    ) {
      if (oldReference == null) return
      // The kind comes from the old reference, passed through nullize against
      // SqlDbElementType.ANY; a null kind becomes SCHEMA_OBJECT in the overload below.
      handleRename(belongingAreaKind, BaseIntrospectionFunctions.nullize(oldReference.kind, SqlDbElementType.ANY), oldReference, newIdentifierElement)
    }

    protected fun handleRename(
      belongingAreaKind: BelongingAreaKind?,
      objectKind: ObjectKind?,
      oldIdentifierElement: SqlNameElement?,
      newIdentifierElement: SqlElement?
    ) {
      // A rename needs both the old and the new name; if either is missing or lexes to nothing, it
      // is dropped.
      if (oldIdentifierElement == null || newIdentifierElement == null) return

      val project = oldIdentifierElement.project
      val dialect = oldIdentifierElement.language as? SqlLanguageDialect ?: SqlLanguageDialect.getIsoDialect()
      val theKind = objectKind ?: ObjectKind.SCHEMA_OBJECT
      val oqi = parseQualifiedIdentifier(oldIdentifierElement.text, dialect, project) ?: return
      val nqi = parseQualifiedIdentifier(newIdentifierElement.text, dialect, project) ?: return
      if (nqi.isEmpty()) return

      // Only the innermost part of the new name is kept, so a new name "s.t2" records t2.
      acceptObject(AffectedObjectScriptedMention.wasRenamed(oqi, nqi[0], theKind, belongingAreaKind))
    }

    protected abstract fun acceptObject(mention: AffectedObjectScriptedMention?)
  }


  protected inner class SingleDatabaseDeterminer(searchPath: SearchPath?) : Determiner() {

    override fun getImpactees() = Impactees.of(mentions)

    /**
     * The default schema is the first SCHEMA entry on the search path; with no path or none found,
     * it is converted from null.
     */
    protected val currSchema: ScriptedName =
      ScriptedNameFun.toScriptedName(searchPath?.elements?.firstOrNull { it.kind == ObjectKind.SCHEMA })

    /**
     * A TreeSet keeps mentions ordered and collapses those that compare equal, so repeated changes
     * to one object are stored once.
     */
    protected val mentions: TreeSet<AffectedObjectScriptedMention> = TreeSet()

    /**
     * Example: "DROP TABLE t" with public on the search path becomes schema public, with no
     * belonging area, since no schema was written. The database is always set to the current one.
     */
    override fun acceptObject(mention: AffectedObjectScriptedMention?) {
      if (mention == null) return
      val s = mention.schemaName.orDefault(currSchema)
      val belongingAreaKind = mention.belongingAreaKind ?: if (mention.schemaName.isSpecified) BelongingAreaKind.A_SCHEMA else null
      val m = mention.copy(ScriptedName.current, s, belongingAreaKind = belongingAreaKind)
      mentions.add(m)
    }
  }


  protected inner class MultiDatabaseDeterminer(searchPath: SearchPath?) : Determiner() {

    override fun getImpactees() = Impactees.of(mentions)

    protected val currDatabase: ScriptedName
    protected val currSchema: ScriptedName

    protected val mentions: TreeSet<AffectedObjectScriptedMention> = TreeSet()

    init {
      // Defaults come from the parents of the first search-path entry, whatever its own kind.
      val currPath = searchPath?.elements?.firstOrNull()
      currDatabase = ScriptedNameFun.toScriptedName(currPath?.findParent(ObjectKind.DATABASE, false))
      currSchema = ScriptedNameFun.toScriptedName(currPath?.findParent(ObjectKind.SCHEMA, false))
    }

    override fun acceptObject(mention: AffectedObjectScriptedMention?) {
      if (mention == null) return
      var m: AffectedObjectScriptedMention = mention
      var d = mention.databaseName
      var s = mention.schemaName
      val databaseIsSpecified = d.isSpecified
      val schemaIsSpecified = s.isSpecified
      // Mentions that already name both database and schema and carry an area are stored as is;
      // all others get defaults filled.
      if (!(databaseIsSpecified && schemaIsSpecified) || m.belongingAreaKind == null) {
        d = d.orDefault(currDatabase)
        // When the script names a database but no schema, the schema becomes "current" rather than
        // the session schema, which belongs to another database.
        s = s.orDefault(if (databaseIsSpecified) ScriptedName.current else currSchema)
        val belongingAreaKind = m.belongingAreaKind ?: if (schemaIsSpecified) BelongingAreaKind.A_SCHEMA else null
        m = m.copy(d, s, belongingAreaKind = belongingAreaKind)
      }
      mentions.add(m)
    }
  }

}

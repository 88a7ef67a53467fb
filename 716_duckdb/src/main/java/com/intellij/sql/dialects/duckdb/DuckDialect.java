/*
 * Defines the DuckDB SQL dialect: its DBMS, its supported operators and syntax flags, and its own
 * name resolution. getBaseImports picks a default catalog from the connection config.
 * applyImplicitImports then adds the system database and the main and pg_catalog schemas, so
 * unqualified names can resolve against them. Resolution hooks add the excluded pseudo-table,
 * table-function symbols, and select aliases in WHERE, GROUP BY, HAVING and QUALIFY. References
 * inside table-function argument lists are not resolved, and neither are argument references of
 * functions that accept any named argument.
 */
package com.intellij.sql.dialects.duckdb;

import com.intellij.database.Dbms;
import com.intellij.database.dataSource.url.JdbcUrlParser;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.types.DasType;
import com.intellij.database.util.TreePattern;
import com.intellij.database.util.TreePatternUtils;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.crossQueries.CrossChainResolutionKt;
import com.intellij.sql.dialects.BuiltinFunction;
import com.intellij.sql.dialects.ReservedEntity;
import com.intellij.sql.dialects.SqlDialectImplUtilCore;
import com.intellij.sql.dialects.SqlImportUtil;
import com.intellij.sql.dialects.base.SqlLanguageDialectBase;
import com.intellij.sql.dialects.base.TokensHelper;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.psi.SqlClause;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlExpressionList;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlGroupByClause;
import com.intellij.sql.psi.SqlHavingClause;
import com.intellij.sql.psi.SqlQualifyClause;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlSelectOption;
import com.intellij.sql.psi.SqlWhereClause;
import com.intellij.sql.psi.impl.SqlFunctionCallTableExpressionImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlReferenceImpl;
import com.intellij.util.PathUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DuckDialect extends SqlLanguageDialectBase {

  /**
   * Single shared instance; the constructor is private, so every caller uses this object.
   */
  public static final DuckDialect INSTANCE = new DuckDialect();

  private static final @NotNull ObjectName MAIN_NAME = ObjectName.plain("main");
  private static final @NotNull ObjectName SYSTEM_NAME = ObjectName.plain("system");
  private static final @NotNull ObjectName PG_CATALOG_NAME = ObjectName.plain("pg_catalog");
  /**
   * Schemas that applyImplicitImports adds on the data source, database and schema path, so names
   * inside them can be written without a schema.
   */
  private static final @NotNull List<ObjectName> IMPLICIT_SCHEMAS = List.of(
    MAIN_NAME, PG_CATALOG_NAME
  );

  /**
   * Catalog name that getDbName returns when the connection has no database name and no usable
   * file parameter.
   */
  private static final String IN_MEMORY_CATALOG = "memory";

  private DuckDialect() {
    super("DuckDB");
  }

  /**
   * Holds the lambda pseudo-type that addTypes registers alongside the base types.
   */
  static final class Types {
    static final BuiltinFunction.Type LAMBDA = SqlFunctionsUtil.newType("lambda", DataTypeFactory.of("lambda"));
  }

  @Override
  protected void addTypes(@NotNull Map<String, BuiltinFunction.Type> myTypes) {
    // The base types are added first, and the lambda type is added to the same map afterwards.
    super.addTypes(myTypes);
    SqlFunctionsUtil.addSimpleType(myTypes, Types.LAMBDA);
  }

  @Override
  public @NotNull Dbms getDbms() {
    return DuckDbms.DUCK;
  }

  @Override
  public boolean supportsEscapeStringLiterals() {
    return true;
  }

  @Override
  public @NotNull TreePattern getBaseImports(@Nullable DbDataSource dataSource, ObjectName @Nullable [] dsNames) {
    ObjectName dbName = getDbName(dataSource);
    DasNamespace ns = getDefaultNamespace(dataSource, dbName);
    // With a default namespace, the pattern is built from it; if that namespace is not a schema,
    // the main schema is nested under it. Without one, a database pattern for dbName holding main
    // is built instead.
    return ns != null
           ? SqlDialectImplUtilCore.createObjectPattern(dsNames, ns, ns.getKind() == SqlDbElementType.SCHEMA ? null : TreePatternUtils.create(MAIN_NAME, SqlDbElementType.SCHEMA))
           : new TreePattern(SqlImportUtil.createDataSources(dsNames, SqlImportUtil.optAr(SqlImportUtil.createPositiveDatabase(dataSource == null, dbName, TreePatternUtils.create(MAIN_NAME, SqlDbElementType.SCHEMA)))));
  }

  @Override
  public @NotNull TreePattern applyImplicitImports(ObjectName @Nullable [] dsNames, @NotNull TreePattern pattern) {
    // Makes the system database visible under each listed data source.
    pattern = SqlImportUtil.addObjectsByPath(pattern, dsNames, Collections.singletonList(SYSTEM_NAME), false, SqlImportUtil.DATA_SOURCE, SqlDbElementType.DATABASE);
    pattern = SqlImportUtil.addObjectsByPath(pattern, dsNames, IMPLICIT_SCHEMAS, true, SqlImportUtil.DATA_SOURCE, SqlDbElementType.DATABASE, SqlDbElementType.SCHEMA);
    return pattern;
  }

  @Override
  protected TreePattern createRefPattern(@NotNull TreePattern prev, @NotNull SqlReferenceExpression ref) {
    ObjectKind targetKind = ref.getReferenceElementType().getTargetKind();

    // Schema references, and references of unknown kind that carry a qualifier, are matched at
    // schema level only.
    if (targetKind == SqlDbElementType.SCHEMA ||
        targetKind == SqlDbElementType.ANY && ref.getQualifierExpression() != null) {
      return SqlImportUtil.createRefPattern(ref, SqlDbElementType.SCHEMA, getDbms());
    }

    // All other references start from the previous pattern expanded down to schemas; a database
    // reference needs nothing more.
    TreePattern catalogResult = SqlDialectImplUtilCore.refPatternExpandedToSchema(prev, ref, this);
    if (targetKind == SqlDbElementType.DATABASE) return catalogResult;

    TreePattern schemaResult = SqlImportUtil.createRefPattern(ref, SqlDbElementType.SCHEMA, getDbms());
    // Other kinds may be qualified by either a catalog or a schema, so both patterns are merged;
    // when no schema pattern exists, the catalog one is used alone.
    return schemaResult == null ? catalogResult : TreePatternUtils.union(catalogResult, schemaResult);
  }

  @Override
  public double getReferenceCompletionPriority(@NotNull SqlReferenceExpression reference) {
    // References that carry a cross-chain alias name get the fixed priority 30; all others keep
    // the base priority.
    return CrossChainResolutionKt.crossAliasName(reference) != null
           ? 30.0
           : super.getReferenceCompletionPriority(reference);
  }

  /**
   * Returns null without a connection config. Otherwise it uses the configured database name, else
   * the stem of the file parameter, else "memory". For example, file "/data/sales.duckdb" gives
   * "sales.duckdb" as the file name and "sales" as the catalog.
   */
  private static @Nullable ObjectName getDbName(@Nullable DbDataSource dataSource) {
    RawConnectionConfig config = SqlImportUtil.getConnectionConfig(dataSource);
    if (config == null) return null;

    String databaseName = SqlDialectImplUtilCore.getDatabaseName(config);
    if (databaseName != null) return ObjectName.plain(databaseName);

    //without a database name the catalog is named after the database file
    JdbcUrlParser url = SqlDialectImplUtilCore.getParsed(config);
    String onDiskDatabasePath = url == null ? null : url.getParameter("file");
    // An empty file parameter becomes null, so it is treated the same as an in-memory database.
    onDiskDatabasePath = StringUtil.nullize(onDiskDatabasePath);

    //handle both in-memory and on-disk
    String fileStem = onDiskDatabasePath == null
                      ? null
                      : StringUtil.nullize(FileUtilRt.getNameWithoutExtension(
                        PathUtil.getFileName(onDiskDatabasePath)));
    // A file name whose stem comes out empty also falls back to the in-memory catalog name.
    return ObjectName.plain(fileStem == null ? IN_MEMORY_CATALOG : fileStem);
  }

  @Override
  public boolean processReservedEntitiesWithType(@Nullable String name, @NotNull PsiElement place, boolean resolve, @NotNull SqlScopeProcessor processor) {
    // Each step returns false to stop as soon as the processor is done. Base reserved entities
    // come first, then excluded, then the table-function symbol.
    if (!super.processReservedEntitiesWithType(name, place, resolve, processor)) return false;
    //the "excluded" pseudo-table of ON CONFLICT clauses
    if (!SqlImplUtil.processExcludedRefInInsertConflict(name, place, resolve, processor, LazyData.RE_EXCLUDED)) return false;

    // A reference at a recognised table function offers that function's symbol to the processor as
    // a target.
    if (place instanceof SqlReferenceExpression ref) {
      DuckTableFunction tableFunction = DuckTableFunction.at(ref);
      if (tableFunction != null && !processor.executeTarget(tableFunction.symbol(ref), null, null, ResolveState.initial())) return false;
    }
    return true;
  }

  @Override
  public boolean processUnqualifiedResolve(@NotNull SqlScopeProcessor processor,
                                           @NotNull ResolveState state,
                                           @NotNull PsiReference ref) {
    //in clauses of a select, select aliases are processed before the default resolve
    PsiElement refParent = ref.getElement().getParent();
    // This applies only when the reference sits directly in a clause of a select. There, aliases
    // are offered before the default resolve, and if the processor stops on an alias the default
    // resolve never runs.
    if (refParent instanceof SqlClause && refParent.getParent() instanceof SqlSelectOption) {
      if (!processAliases(processor, state, ref)) return false;
    }
    return super.processUnqualifiedResolve(processor, state, ref);
  }

  @Override
  public boolean shallResolve(@Nullable SqlReferenceExpression o, ObjectKind type) {
    // Inside a call whose definition has named_args set to "any", argument names are not checked
    // against a fixed list.
    if (type == ObjectKind.ARGUMENT && namesItsOwnArgument(o)) {
      return false;
    }

    // Covers any depth of nesting inside a table function call's arguments.
    if (inTableFunctionArgumentList(o)) return false; // skip arguments of table functions

    return super.shallResolve(o, type);
  }

  //handles functions where any argument may be named
  private static boolean namesItsOwnArgument(@Nullable SqlReferenceExpression o) {
    // Only the nearest enclosing function call is checked.
    SqlFunctionCallExpression function = PsiTreeUtil.getParentOfType(o, SqlFunctionCallExpression.class);
    BuiltinFunction functionDefinition = function == null ? null : function.getFunctionDefinition();
    return functionDefinition != null && "any".equals(functionDefinition.getDialectAttribute("named_args"));
  }

  private static boolean inTableFunctionArgumentList(@Nullable SqlReferenceExpression o) {
    // Walks outward through every enclosing expression list, so x in a call like t(f(x)) used as a
    // table also counts; the walk stops at the first list whose call is a table expression.
    SqlExpressionList argList = PsiTreeUtil.getParentOfType(o, SqlExpressionList.class);
    while (argList != null) {
      if (argList.getParent() instanceof SqlFunctionCallExpression functionCall && functionCall.getParent() instanceof SqlFunctionCallTableExpressionImpl) {
        return true;
      }
      argList = PsiTreeUtil.getParentOfType(argList, SqlExpressionList.class);
    }
    return false;
  }

  @Override
  public @Nullable DasType getTableFunctionReturnType(@NotNull SqlFunctionCallExpression call) {
    SqlReferenceExpression reference = call.getNameElement();
    // A call without a name element looks up a null name. The result is null unless the name
    // matches a known table function.
    DuckTableFunction function = DuckTableFunction.byName(reference == null ? null : reference.getName());
    return function == null ? null : function.returnType(call);
  }

  @Override
  protected @NotNull TokensHelper createTokensHelper() {
    return createTokensHelper(DuckTokens.class);
  }

  @Override
  public @NotNull Set<String> getSystemVariables() {
    // No system variables are offered for this dialect.
    return Collections.emptySet();
  }

  @Override
  public boolean isVariablePrefix(@Nullable String prefix) {
    // Only "$" marks a variable.
    return "$".equals(prefix);
  }

  @Override
  public boolean supportsNaturalJoin() {
    return true;
  }

  @Override
  public boolean supportsJoinUsing() {
    return true;
  }

  @Override
  public boolean isOperatorSupported(@Nullable IElementType tokenType) {
    // A null token is never supported; otherwise the token must be in the fixed operator set.
    return tokenType != null && LazyData.ourSupportedOperators.contains(tokenType);
  }

  @Override
  public boolean shouldWrap(SqlDefinition o, ObjectKind kind) {
    // Package definitions are never wrapped; other kinds follow the base rule.
    return kind != ObjectKind.PACKAGE && super.shouldWrap(o, kind);
  }

  @Override
  public <T extends Collection<ObjectKind>> T getParentDbTypes(T res, ObjectKind type) {
    // On top of the base parents, a column may be nested in a column and a schema in a schema.
    res = super.getParentDbTypes(res, type);
    if (type == ObjectKind.COLUMN) res.add(ObjectKind.COLUMN);
    if (type == SqlDbElementType.SCHEMA) res.add(SqlDbElementType.SCHEMA);
    return res;
  }

  @Override
  public boolean isSelectAliasVisibleIn(@NotNull SqlClause clause) {
    // Select aliases are visible in exactly these four clause kinds.
    return clause instanceof SqlWhereClause
           || clause instanceof SqlGroupByClause
           || clause instanceof SqlHavingClause
           || clause instanceof SqlQualifyClause;
  }

  @Override
  public boolean useSelectAliasesInGeneratedGroupBy() {
    return true;
  }

  @Override
  public boolean isNamespaceParent(@NotNull SqlReferenceImpl enclosing) {
    PsiElement parent = enclosing.getElement().getParent();
    // True when the reference names the called function itself and that call has a cross-chain
    // sugar name.
    boolean isMapFunctionItselfInAColumn = parent instanceof SqlFunctionCallExpression parentFunction
                                           && parentFunction.getNameElement() == enclosing.getElement()
                                           && CrossChainResolutionKt.crossSugarName(parentFunction) != null;
    //the name of a call with a cross-chain sugar name is not a namespace parent
    return !isMapFunctionItselfInAColumn;
  }

  @Override
  public boolean expandsPartialColumnAliasList() {
    return true;
  }

  @Override
  public boolean insertsLengthParenthesesForVarchar() {
    // No length parentheses are inserted after varchar.
    return false;
  }

  /**
   * Holder class, so the reserved entity and operator set are created only on first use of its
   * fields.
   */
  private static final class LazyData {
    /**
     * The table offered to ON CONFLICT clauses under the name excluded.
     */
    static final ReservedEntity RE_EXCLUDED = new ReservedEntity(DuckDbms.DUCK, "excluded", ObjectKind.TABLE);
    /**
     * Membership here decides isOperatorSupported; a token not listed is reported as unsupported.
     */
    static final Set<IElementType> ourSupportedOperators = Set.of(
      DuckTypes.DUCK_OP_PLUS, DuckTypes.DUCK_OP_MINUS, DuckTypes.DUCK_OP_MUL,
      DuckTypes.DUCK_OP_DIV, DuckTypes.DUCK_OP_DIV_INT, DuckTypes.DUCK_OP_MODULO, DuckTypes.DUCK_OP_POWER, DuckTypes.DUCK_OP_EXP,
      DuckTypes.DUCK_OP_EQ, DuckTypes.DUCK_OP_EQEQ, DuckTypes.DUCK_OP_NEQ, DuckTypes.DUCK_OP_NEQ2, DuckTypes.DUCK_OP_LT, DuckTypes.DUCK_OP_GT, DuckTypes.DUCK_OP_LE, DuckTypes.DUCK_OP_GE,
      DuckTypes.DUCK_OP_BITWISE_AND, DuckTypes.DUCK_OP_BITWISE_OR, DuckTypes.DUCK_OP_BITWISE_NOT, DuckTypes.DUCK_OP_LEFT_SHIFT, DuckTypes.DUCK_OP_RIGHT_SHIFT,
      DuckTypes.DUCK_OP_CONCAT, DuckTypes.DUCK_OP_CONTAINS, DuckTypes.DUCK_OP_CONTAINED, DuckTypes.DUCK_OP_OVERLAP,
      DuckTypes.DUCK_OP_ABS, DuckTypes.DUCK_OP_FACTORIAL, DuckTypes.DUCK_OP_FACTORIAL2, DuckTypes.DUCK_OP_SQRT, DuckTypes.DUCK_OP_CBRT,
      DuckTypes.DUCK_OP_REGEXP_ILIKE, DuckTypes.DUCK_OP_CUSTOM, DuckTypes.DUCK_OP_QUESTION
    );
  }
}

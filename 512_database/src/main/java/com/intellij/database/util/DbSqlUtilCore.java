/*
 * Resolves which SQL language dialect, language or Dbms applies to PSI elements, files, data
 * sources and database dialects, and falls back to the generic SQL dialect where a non-null answer
 * is promised. It also picks the data sources a file resolves against, builds SQL string literals
 * through the nested SqlRegexDecorator, renders column names so they are unambiguous, and tests
 * how model objects refer to each other. A per-file resolve mode is kept as a VFS file attribute:
 * setFileResolveMode writes it and triggers a reparse, and getFileResolveMode reads it back or
 * falls back to a default. Code fragments share that attribute with the file of their context.
 */
package com.intellij.database.util;

import com.google.common.collect.Iterables;
import com.intellij.database.Dbms;
import com.intellij.database.console.JdbcConsoleCore;
import com.intellij.database.console.JdbcConsoleProviderCore;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasConstraint;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasNamed;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasSynonym;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.remote.jdbc.helpers.JdbcHelper;
import com.intellij.database.script.MongoJSLanguage;
import com.intellij.database.script.ScriptModel;
import com.intellij.database.script.ScriptModelUtilCore;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageUtil;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.newvfs.FileAttribute;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SingleRootFileViewProvider;
import com.intellij.psi.impl.source.DummyHolder;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.SqlFileType;
import com.intellij.sql.database.SqlDataSource;
import com.intellij.sql.dialects.EvaluationHelper;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.editor.SqlEditorOptions;
import com.intellij.sql.psi.SqlCodeFragment;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlFileAttributes;
import com.intellij.sql.psi.SqlFileResolveMode;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlResultSetExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.testFramework.ReadOnlyLightVirtualFile;
import com.intellij.util.FileContentUtilCore;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PairFunction;
import com.intellij.util.containers.CollectionFactory;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public class DbSqlUtilCore {

  /**
   * VFS attribute that holds the serialized SqlFileResolveMode of a file; getFileResolveMode reads
   * it and setFileResolveMode writes it.
   */
  private static final FileAttribute ourResolveModeAttribute = new FileAttribute("sql.file.resolve.mode");

  /**
   * The class holds no instance state; every member is static.
   */
  protected DbSqlUtilCore() {
  }

  /**
   * True when string literals for this Dbms use backslash escapes; toStringLiteralInner and
   * SqlRegexDecorator.decorateInner use this to choose how to escape quotes and backslashes.
   */
  public static boolean stringsAreEscapedWithSlash(@NotNull Dbms dbms) {
    return dbms.isClickHouse() || dbms.isHive() || dbms.isMysql() || dbms.isRedshift() || dbms.isSnowflake() || dbms.isMongo() ||
           dbms.isBigQuery();
  }

  /**
   * False when no SQL dialect is registered for the Dbms; otherwise the dialect decides.
   * toStringLiteralInner puts an "e" before the literal when this is true.
   */
  public static boolean supportsEscapeStringLiterals(@NotNull Dbms dbms) {
    SqlLanguageDialect dialect = SqlLanguageDialect.EP.forDbms(dbms);

    return dialect != null && dialect.supportsEscapeStringLiterals();
  }

  /**
   * Checks run in a fixed order: an SqlFile gives its SQL language, a DummyHolder gives its own
   * language, a DbElement outside those files uses its data source, and anything else uses the
   * language mapped to its virtual file. Returns null for a null element or a language that is not
   * an SqlLanguageDialect.
   */
  public static @Nullable SqlLanguageDialect getSqlDialect(@Nullable PsiElement element) {
    if (element == null) return null;
    PsiFile containingFile = element.getContainingFile(); 
    Language language;
    if (containingFile instanceof SqlFile) language = ((SqlFile)containingFile).getSqlLanguage();
    else if (containingFile instanceof DummyHolder) language = containingFile.getLanguage();
    else if (element instanceof DbElement) return getSqlDialect((DbElement)element);
    else {
      VirtualFile virtualFile = PsiUtilCore.getVirtualFile(element);
      language = LanguageUtil.getLanguageForPsi(element.getProject(), virtualFile);
    }
    return language instanceof SqlLanguageDialect ? (SqlLanguageDialect)language : null;
  }

  /**
   * Never null: the generic dialect is returned when the element, its data source or a query
   * language that is an SqlLanguageDialect is missing.
   */
  public static @NotNull SqlLanguageDialect getSqlDialect(@Nullable DbElement element) {
    DbDataSource dataSource = element == null ? null : element.getDataSource();
    SqlLanguageDialect language = dataSource == null ? null : ObjectUtils.tryCast(dataSource.getQueryLanguage(), SqlLanguageDialect.class);
    SqlLanguageDialect dialect = language == null ? SqlDialects.getGenericDialect() : language;
    return dialect;
  }

  /**
   * Unlike getSqlDialect, returns the data source's query language even when it is not an SQL
   * dialect; the generic dialect is used only when there is no data source.
   */
  public static @NotNull Language getLanguage(@Nullable DbElement element) {
    DbDataSource dataSource = element == null ? null : element.getDataSource();
    Language language = dataSource == null ? SqlDialects.getGenericDialect() : dataSource.getQueryLanguage();
    return language;
  }

  /**
   * DbDataSource and LocalDataSource use their own overloads; any other kind is looked up by
   * unique id in the project, and the generic dialect is used when no match is registered.
   */
  public static @NotNull SqlLanguageDialect getSqlDialect(@NotNull Project project, @NotNull DasDataSource databaseSystem) {
    if (databaseSystem instanceof DbDataSource) return getSqlDialect((DbDataSource)databaseSystem);
    if (databaseSystem instanceof LocalDataSource) return getSqlDialect((LocalDataSource)databaseSystem);
    DbDataSource dataSource = DbPsiFacade.getInstance(project).findDataSource(databaseSystem.getUniqueId());
    return dataSource == null ? SqlDialects.getGenericDialect() : getSqlDialect(dataSource);
  }

  /**
   * Identity mapping that calls ProgressManager.checkCanceled on every n-th element, counting per
   * returned instance; with every=100 the check runs on elements 100, 200 and so on. A zero
   * argument makes the modulo throw ArithmeticException.
   */
  public static @NotNull <T> JBIterable.SFun<T, T> checkCancelled(final int every) {
    return new JBIterable.SFun<>() {
      int cnt = 0;

      @Override
      public T fun(T t) {
        if (++cnt % every == 0) ProgressManager.checkCanceled();
        return t;
      }
    };
  }

  /**
   * Mapping where fun gets a swapper that stores a new value and returns the previous one,
   * starting from init. With init null, the first swap of a returns null and a later swap of b
   * returns a, so one instance carries state across all elements it maps.
   */
  public static @NotNull <E, T, U> JBIterable.SFun<E, U> track(@Nullable final T init,
                                                               @NotNull final PairFunction<Function.Mono<T>, ? super E, ? extends U> fun) {
    return new JBIterable.SFun<>() {
      T prev = init;

      // stores the new value and hands back the one seen before it
      private T track(T t) {
        T tmp = prev;
        prev = t;
        return tmp;
      }

      @Override
      public U fun(E o) {
        // Hands over the swapper as a method reference, so fun decides whether and when to record
        // a value for the next element.
        return fun.fun(this::track, o);
      }
    };
  }

  /**
   * A DbElement is unwrapped to its delegate and checked again; if that delegate is not a
   * DasObject the call sees null and returns true. Each kind not listed, including null, counts as
   * quoted.
   */
  public static boolean isQuoted(@Nullable DasObject object) {
    if (object instanceof DbElement) {
      return isQuoted(ObjectUtils.tryCast(((DbElement)object).getDelegate(), DasObject.class));
    }
    else if (object instanceof SqlDefinition) {
      return ((SqlDefinition)object).isNameQuoted();
    }
    else if (object instanceof SqlNameElement) {
      return isQuoted((SqlNameElement)object);
    }
    else if (object instanceof BasicElement) {
      return BasicPaths.isQuoted((BasicElement)object);
    }
    else {
      return true;
    }
  }

  public static boolean isQuoted(@Nullable SqlNameElement element) {
    return element != null && element.isQuotedIdentifier();
  }

  /**
   * Symbols are unwrapped to their model object; a DasNamed of any other kind gives null.
   */
  public static @Nullable DasObject getDasObject(@NotNull DasNamed named) {
    if (named instanceof DasObject) return (DasObject)named;
    if (named instanceof DasSymbol) return ((DasSymbol)named).getDasObject();
    return null;
  }

  /**
   * A DbElement is replaced by its delegate. The result is non-null only when that delegate, or
   * the argument itself, is a PsiElement.
   */
  public static @Nullable PsiElement getPsiDelegate(@Nullable DasObject info) {
    Object delegate = info instanceof DbElement ? ((DbElement)info).getDelegate() : info;
    return delegate instanceof PsiElement ? (PsiElement) delegate: null;
  }

  /**
   * True for SqlElement objects and for BasicNamedElement objects whose name is scripted; a
   * DbElement is judged by its delegate, and null or other kinds give false.
   */
  public static boolean isSqlObject(@Nullable DasObject object) {
    if (object instanceof DbElement) {
      return isSqlObject(ObjectUtils.tryCast(((DbElement)object).getDelegate(), DasObject.class));
    }
    else if (object instanceof SqlElement) {
      return true;
    }
    else if (object instanceof BasicNamedElement) {
      return ((BasicNamedElement)object).isNameScripted();
    }
    else {
      return false;
    }
  }

  /**
   * A null name yields a condition that matches nothing. Otherwise a candidate matches when the id
   * is null or equals the identity of its DasObject ignoring case, and when NameChecker accepts
   * its name under the quoting and casing rules. With a non-null id, candidates without a
   * DasObject never match. The checker is built once and shared by every test.
   */
  public static @NotNull <C extends DasNamed> Condition<C> byName(@Nullable final String name,
                                                                  boolean quoted,
                                                                  @Nullable final String id,
                                                                  @NotNull final CasingProvider provider) {
    if (name == null) {
      Condition condition = Conditions.alwaysFalse();
      return condition;
    }
    final NameChecker checker = new NameChecker(name, quoted, provider, null);

    Condition<C> condition = candidate -> {
      DasObject dasObject = getDasObject(candidate);
      return (id == null || dasObject != null && id.equalsIgnoreCase(ObjectPaths.getIdentity(dasObject))) &&
             checker.checkName(candidate, null);
    };
    return condition;
  }

  /**
   * Resolve mode, limited to data sources whose dialect matches the file.
   */
  public static @NotNull JBIterable<DbDataSource> getDataSourcesForResolve(@NotNull PsiFile sqlFile) {
    return getAppropriateDataSources(sqlFile, true, true);
  }

  /**
   * JavaScript files, such as Mongo scripts, use the Mongo database dialect or the generic one as
   * fallback. Every other file uses its SQL dialect, or the generic one when it has none. The
   * virtual file is read inside a blocking read action before the selection runs.
   */
  public static @NotNull JBIterable<DbDataSource> getAppropriateDataSources(@NotNull PsiFile sqlFile,
                                                                            final boolean forResolve,
                                                                            final boolean matchingOnly) {
    DatabaseDialect dialect;
    if (isJSLanguage(sqlFile.getLanguage())) {
      dialect = ObjectUtils.notNull(DatabaseDialect.EP.forDbms(Dbms.MONGO), SqlDialects.getGenericDialect().getDatabaseDialect());
    }
    else {
      SqlLanguageDialect sqlDialect = ObjectUtils.notNull(getSqlDialect(sqlFile), SqlDialects.getGenericDialect());
      dialect = sqlDialect.getDatabaseDialect();
    }
    VirtualFile vfile = ReadAction.computeBlocking(() -> PsiUtilCore.getVirtualFile(sqlFile));
    return getAppropriateDataSources(dialect, vfile, sqlFile.getProject(), forResolve, matchingOnly);
  }

  /**
   * Only valid data sources are considered. For read-only light files, sources whose delegate is an
   * SqlDataSource are left out.
   */
  public static @NotNull JBIterable<DbDataSource> getAppropriateDataSources(@NotNull DatabaseDialect databaseDialect,
                                                                            @Nullable VirtualFile virtualFile,
                                                                            @NotNull Project project,
                                                                            boolean forResolve,
                                                                            boolean matchingOnly) {
    DbPsiFacade facade = DbPsiFacade.getInstance(project);
    boolean isReadonly = virtualFile instanceof ReadOnlyLightVirtualFile;
    // Lazy sequence of valid sources; read-only light files leave out sources backed by an
    // SqlDataSource.
    JBIterable<DbDataSource> resultAll = JBIterable.from(facade.getDataSources())
      .filter(ds -> (!isReadonly || !(ds.getDelegate() instanceof SqlDataSource)) && ds.isValid());
    // Sources whose database dialect is similar to the requested one; like resultAll, this is
    // evaluated lazily.
    JBIterable<DbDataSource> resultSelected = resultAll.filter(ds -> DbImplUtilCore.getDatabaseDialect(ds).similarTo(databaseDialect));

    // For a writable file of SQL type being resolved, SqlDataSource sources that contain the file
    // take priority and are returned alone. collect() evaluates the filter once so the emptiness
    // check and the result share the same list.
    if (!isReadonly && forResolve && virtualFile != null && FileTypeRegistry.getInstance().isFileOfType(virtualFile, SqlFileType.INSTANCE)) {
      JBIterable<DbDataSource> sqlDataSources = resultAll
        .filterMap(ds -> ds.getDelegate() instanceof SqlDataSource ? ds : null)
        .filter(ds -> ((SqlDataSource)ds.getDelegate()).containsFile(virtualFile))
        .collect();
      if (!sqlDataSources.isEmpty()) return sqlDataSources;
    }
    // When matchingOnly is false and nothing matches the dialect, every valid source is returned.
    // For example, a MySQL file with only PostgreSQL sources gets all of them with matchingOnly
    // false and none with matchingOnly true.
    return !matchingOnly && resultSelected.isEmpty() ? resultAll : resultSelected;
  }


  /**
   * The Mongo JS language matches directly; any other language matches when it, or a language up
   * its base-language chain, has the id "JavaScript". Null gives false.
   */
  public static boolean isJSLanguage(@Nullable Language language) {
    if (language == MongoJSLanguage.INSTANCE) return true;
    while (language != null) {
      if ("JavaScript".equals(language.getID())) return true;
      language = language.getBaseLanguage();
    }
    return false;
  }

  /**
   * The quoted flag comes from isQuoted, so objects of unknown kinds produce a quoted name. A null
   * object gives null.
   */
  public static ObjectName getName(@Nullable DasObject object) {
    return object == null ? null : new ObjectName(object.getName(), isQuoted(object));
  }

  public static ObjectName getName(@NotNull SqlReferenceExpression expression) {
    return new ObjectName(expression.getName(), expression.isQuoted());
  }

  public static @Nullable SqlLanguageDialect findSqlDialect(@NotNull DatabaseDialect dialect) {
    return findSqlDialect(dialect.getDbms());
  }

  /**
   * Null when no SQL dialect is registered for this Dbms.
   */
  public static @Nullable SqlLanguageDialect findSqlDialect(@NotNull Dbms dbms) {
    return SqlLanguageDialect.EP.forDbms(dbms);
  }

  /**
   * Uses the source's explicit default dialect or a dialect guessed from its connection settings,
   * with the generic dialect as fallback.
   */
  public static @NotNull SqlLanguageDialect getSqlDialect(@Nullable LocalDataSource dataSource) {
    SqlLanguageDialect dialect = findSqlDialect(dataSource);
    SqlLanguageDialect dialect1 = dialect == null ? SqlDialects.getGenericDialect() : dialect;
    return dialect1;
  }

  /**
   * The cast selects the DbElement overload, so the same fallback rules apply.
   */
  public static @NotNull SqlLanguageDialect getSqlDialect(@Nullable DbDataSource dataSource) {
    return getSqlDialect((DbElement)dataSource);
  }

  /**
   * "*" or a qualified star such as "t.*" expands to the column elements of the reference's table
   * type, in column order, so "t.*" over three columns gives three elements. A star whose type is
   * not a table type gives an empty list, and any other reference gives its single resolve target,
   * or an empty list when it does not resolve.
   */
  public static @NotNull @Unmodifiable List<PsiElement> resolveToColumnList(@NotNull SqlReferenceExpression ref) {
    String text = StringUtil.notNullize(ref.getText());
    if ("*".equals(text) || text.endsWith(".*")) {
      SqlTableType type = ObjectUtils.tryCast(ref.getDasType(), SqlTableType.class);
      if (type == null) {
        List list = Collections.emptyList();
        return list;
      }
      List<PsiElement> res = new ArrayList<>(type.getColumnCount());

      for (int i = 0; i < type.getColumnCount(); ++i) {
        res.add(type.getColumnElement(i));
      }

      return res;
    }
    else {
      PsiElement resolve = ref.getReference().resolve();
      List list = ContainerUtil.createMaybeSingletonList(resolve);
      return list;
    }
  }

  /**
   * Only a delegate that is a DasObject can be mapped; it is then looked up through the element's
   * data source.
   */
  public static @Nullable DasObject getSqlSourceElement(@Nullable DbElement element) {
    DasObject dasObject = element == null ? null : ObjectUtils.tryCast(element.getDelegate(), DasObject.class);
    if (dasObject == null) return null;
    return getSqlSourceElement(element.getDataSource(), dasObject);
  }

  /**
   * Mapping exists only for data sources whose delegate is an SqlDataSource; any other source, or
   * a null argument, gives null.
   */
  public static @Nullable DasObject getSqlSourceElement(@Nullable DbDataSource dataSource, @Nullable DasObject dasObject) {
    if (dataSource == null || dasObject == null) return null;
    SqlDataSource source = ObjectUtils.tryCast(dataSource.getDelegate(), SqlDataSource.class);
    return source == null ? null : source.fromModel(dasObject);
  }

  public static @NotNull String sql2Html(@NotNull Project project, @NotNull Language language, @NotNull CharSequence sequence) {
    DocumentationBuilderService documentationBuilderService = DocumentationBuilderService.getService();
    String s = documentationBuilderService.convertSql2Html(project, language, sequence);
    return s;
  }

  /**
   * Names come from partType, but duplicates are counted over fullType. If fullType has columns
   * id, name and ID, then "id" is a duplicate ignoring case, and a partType column id with alias a
   * is rendered as a.id.
   */
  public static @NotNull List<String> getUnambiguousColumnNames(@NotNull Project project,
                                                                @NotNull DatabaseDialectEx dialect,
                                                                @NotNull final SqlTableType partType,
                                                                @NotNull SqlTableType fullType,
                                                                @Nullable PairFunction<? super SqlTableType, ? super Integer, Boolean> forceQualify) {
    List<String> partColumnNames = getColumnNames(partType);
    List<String> fullColumnNames = getColumnNames(fullType);
    Set<String> duplicates = getDuplicateNames(fullColumnNames);
    makeUnambiguousColumnNames(project, dialect, partType, partColumnNames, duplicates, forceQualify);
    return partColumnNames;
  }

  /**
   * Rewrites each entry of columnNames in place with SQL text built by one reused DdlBuilder. A
   * column is prefixed with its type alias only when it has one and its name is a duplicate or
   * forceQualify asks for it. Indexes in columnNames must line up with the columns of type.
   */
  protected static void makeUnambiguousColumnNames(@NotNull Project project,
                                                   @NotNull DatabaseDialectEx dialect,
                                                   @NotNull final SqlTableType type,
                                                   @NotNull final List<String> columnNames,
                                                   @NotNull final Set<String> duplicates,
                                                   @Nullable final PairFunction<? super SqlTableType, ? super Integer, Boolean> forceQualify) {
    final DdlBuilder builder = new DdlBuilder(new StringBuilder())
      .configureBuilder(project, getSqlDialect(dialect))
      .withDialect(dialect);
    for (int i = 0; i < columnNames.size(); i++) {
      final String name = columnNames.get(i);
      final String typeAlias = type.getColumnTypeAlias(i);
      if (typeAlias != null && (duplicates.contains(name) || forceQualify != null && forceQualify.fun(type, i))) {
        // The alias is quoted or not according to its own quoted flag, independently of the column
        // name.
        builder.suppressQuoteIdentifiers(!type.isColumnTypeAliasQuoted(i));
        builder.columnRef(typeAlias).symbol(".");
      }
      // Reset for the column name, so the alias's quoting setting does not carry over to it.
      builder.suppressQuoteIdentifiers(!type.isColumnQuoted(i));
      builder.columnRef(name);
      columnNames.set(i, builder.getStatement());
      // Clearing is required because the builder is reused; without it each entry would also
      // contain the text of every column before it.
      builder.clear();
    }
  }

  /**
   * Null column names become empty strings, so the list size equals the column count and indexes
   * stay aligned with the type.
   */
  protected static List<String> getColumnNames(final SqlTableType type) {
    final List<String> columnNames = new ArrayList<>(type.getColumnCount());
    for (int i = 0; i < type.getColumnCount(); i++) {
      columnNames.add(StringUtil.notNullize(type.getColumnName(i)));
    }
    return columnNames;
  }

  /**
   * Both sets ignore case, and each name that appears two or more times ends up once in the
   * result. For [a, A, a] the result holds "A", the first repeat, and contains("a") is true.
   */
  protected static Set<String> getDuplicateNames(List<String> names) {
    final Set<String> duplicates = CollectionFactory.createCaseInsensitiveStringSet();
    final Set<String> distinctNames = CollectionFactory.createCaseInsensitiveStringSet();
    for (String name : names) {
      if (!distinctNames.add(name)) {
        duplicates.add(name);
      }
    }
    return duplicates;
  }

  /**
   * Generic dialect when no SQL dialect is registered for this database dialect's Dbms.
   */
  public static @NotNull SqlLanguageDialect getSqlDialect(@NotNull DatabaseDialect dialect) {
    SqlLanguageDialect res = findSqlDialect(dialect);
    SqlLanguageDialect dialect1 = res == null ? SqlDialects.getGenericDialect() : res;
    return dialect1;
  }

  /**
   * The cast selects the DbElement overload, so the query language is returned as stored even when
   * it is not SQL.
   */
  public static @NotNull Language getLanguage(@Nullable DbDataSource dataSource) {
    return getLanguage((DbElement)dataSource);
  }

  /**
   * DbElement and LocalDataSource use their own rules. An SqlDataSource is first mapped by unique
   * id to a registered DbDataSource. Everything else, or an SqlDataSource with no match, uses the
   * dialect registered for its Dbms, and null or an unregistered Dbms gives the generic dialect.
   */
  public static @NotNull SqlLanguageDialect getSqlDialect(@Nullable DasDataSource dataSource) {
    if (dataSource instanceof DbElement) return getSqlDialect((DbElement)dataSource);
    if (dataSource instanceof LocalDataSource) return getSqlDialect((LocalDataSource)dataSource);
    if (dataSource instanceof SqlDataSource) {
      DbDataSource dbDs = DbPsiFacade.getInstance(((SqlDataSource)dataSource).getProject()).findDataSource(dataSource.getUniqueId());
      if (dbDs != null) return getSqlDialect(dbDs);
    }
    final SqlLanguageDialect dialect = dataSource == null ? null : findSqlDialect(dataSource.getDbms());
    final SqlLanguageDialect dialect1 = dialect == null ? SqlDialects.getGenericDialect() : dialect;
    return dialect1;
  }

  /**
   * The source's default dialect id is tried first. An empty or unknown id falls back to a dialect
   * guessed from the connection settings, which may also be null.
   */
  public static @Nullable SqlLanguageDialect findSqlDialect(@Nullable LocalDataSource dataSource) {
    if (dataSource == null) return null;
    String defaultDialect = dataSource.getDefaultDialect();
    SqlLanguageDialect result = StringUtil.isEmpty(defaultDialect) ? null : SqlDialects.findDialectById(defaultDialect);
    return result != null ? result : guessSqlDialect(dataSource);
  }

  /**
   * Null when there are no settings or no database dialect can be guessed from them.
   */
  public static @Nullable SqlLanguageDialect guessSqlDialect(@Nullable RawConnectionConfig connectionInfo) {
    DatabaseDialectEx dbDialect = connectionInfo == null ? null : DbImplUtilCore.guessDatabaseDialect(connectionInfo);
    return dbDialect == null ? null : findSqlDialect(dbDialect);
  }

  /**
   * JavaScript languages map to MONGO; null and every other non-SQL language map to UNKNOWN.
   */
  public static @NotNull Dbms getDbms(@Nullable Language language) {
    Dbms dbms = language instanceof SqlLanguageDialect ? ((SqlLanguageDialect)language).getDbms() :
           isJSLanguage(language) ? Dbms.MONGO :
                Dbms.UNKNOWN;
    return dbms;
  }

  /**
   * A null object passes a null name on, which produces a condition that matches nothing.
   */
  public static @NotNull <C extends DasObject> Condition<C> byName(@Nullable DasObject obj,
                                                                   @Nullable String id,
                                                                   @NotNull CasingProvider provider) {
    return byName(obj == null ? null : obj.getName(), isQuoted(obj), id, provider);
  }

  public static @NotNull SqlLanguageDialect getSqlDialect(@NotNull Dbms dbms) {
    SqlLanguageDialect res = findSqlDialect(dbms);
    SqlLanguageDialect dialect = res == null ? SqlDialects.getGenericDialect() : res;
    return dialect;
  }

  /**
   * Mongo JS or an SQL dialect from findLanguage, with the generic dialect when neither is found.
   */
  public static @NotNull Language getLanguage(@Nullable LocalDataSource dataSource) {
    Language language = findLanguage(dataSource);
    Language language1 = language == null ? SqlDialects.getGenericDialect() : language;
    return language1;
  }

  /**
   * Mongo JS applies when the default dialect id names it or the Dbms is MONGO. Otherwise the SQL
   * dialect rules of findSqlDialect decide.
   */
  public static @Nullable Language findLanguage(@Nullable LocalDataSource dataSource) {
    if (dataSource != null) {
      String defaultDialect = dataSource.getDefaultDialect();
      if (MongoJSLanguage.INSTANCE.getID().equals(defaultDialect) || dataSource.getDbms() == Dbms.MONGO) {
        return MongoJSLanguage.INSTANCE;
      }
    }
    return findSqlDialect(dataSource);
  }

  /**
   * A LocalDataSource uses its own settings. Any other source with Dbms MONGO gets Mongo JS, and
   * the rest go through getSqlDialect, which also covers null.
   */
  public static @NotNull Language getLanguage(@Nullable DasDataSource dataSource) {
    if (dataSource instanceof LocalDataSource) return getLanguage((LocalDataSource)dataSource);
    if (dataSource != null && dataSource.getDbms() == Dbms.MONGO) {
      MongoJSLanguage language = MongoJSLanguage.INSTANCE;
      return language;
    }
    return getSqlDialect(dataSource);
  }

  /**
   * Decorator choice: regex escaping with helper escape support gives WITH_ESCAPE_CLAUSE, regex
   * escaping alone gives DEFAULT, and no regex escaping gives NONE. For Mongo, any given prefix or
   * suffix is discarded: they become the anchors "^" and "$" when null and regex escaping is on,
   * and empty otherwise. Elsewhere, null prefix and suffix become empty strings.
   */
  @Contract("!null, _, _, _, _, _, _ -> !null")
  public static @Nullable String toStringLiteral(@Nullable String value,
                                                 final @NotNull Dbms dbms,
                                                 final boolean escapeSqlRegexSymbols,
                                                 @Nullable String prefix,
                                                 @Nullable String suffix,
                                                 boolean multiline,
                                                 @NotNull JdbcHelper helper) {
    if (value == null) return null;
    SqlRegexDecorator sqlRegexDecorator = escapeSqlRegexSymbols && helper.supportsEscape()
                                          ? SqlRegexDecorator.WITH_ESCAPE_CLAUSE
                                          : escapeSqlRegexSymbols ? SqlRegexDecorator.DEFAULT : SqlRegexDecorator.NONE;
    prefix = dbms.isMongo() ? prefix == null && escapeSqlRegexSymbols ? "^" : "" : prefix;
    suffix = dbms.isMongo() ? suffix == null && escapeSqlRegexSymbols ? "$" : "" : suffix;
    return toStringLiteralInner(value, dbms, sqlRegexDecorator, StringUtil.notNullize(prefix), StringUtil.notNullize(suffix), multiline);
  }

  /**
   * Builds the quoted literal in one of two ways, depending on whether the value holds newline,
   * tab or carriage-return characters that the dialect can express with backslash escapes. Regex
   * decoration inside the quotes always comes before wrapping, and the ESCAPE clause is added
   * last, outside the quotes.
   */
  private static @NotNull String toStringLiteralInner(final @NotNull String value,
                                                      @NotNull Dbms dbms,
                                                      @NotNull SqlRegexDecorator sqlRegexDecorator,
                                                      @NotNull String prefix,
                                                      @NotNull String suffix,
                                                      boolean multiline) {
    // Mongo literals use double quotes; every other Dbms uses single quotes.
    char quote = dbms.isMongo() ? '"' : '\'';
    String s = value;
    if ((s.contains("\n") || s.contains("\t") || s.contains("\r")) && (stringsAreEscapedWithSlash(dbms) || supportsEscapeStringLiterals(dbms))) {

      // Backslashes are doubled before any escapes are added, so the escapes added later are not
      // doubled again.
      s = StringUtil.escapeBackSlashes(s);
      s = sqlRegexDecorator.decorateInner(s, dbms);
      s = StringUtil.escapeChar(s, quote);
      // Unless multiline is set, line breaks and tabs become escape sequences, so for a backslash
      // Dbms "a", newline, "b" becomes 'a\nb' on one line.
      s = multiline ? s : StringUtil.escapeLineBreak(s);
      s = multiline ? s : StringUtil.replace(s, "\t", "\\t");
      s = quote + prefix + s + suffix + quote;
      // Dialects with escape-string literals need the e prefix for the backslash sequences to be
      // read as escapes.
      s = supportsEscapeStringLiterals(dbms) ? "e" + s : s;
    }
    else {
      // Plain path: a quote is doubled, so O'Brien becomes 'O''Brien', except for backslash Dbms,
      // where backslashes are doubled first and the quote becomes \'.
      s = sqlRegexDecorator.decorateInner(s, dbms);
      String escapeChar = stringsAreEscapedWithSlash(dbms) ? "\\" : "'";
      if (stringsAreEscapedWithSlash(dbms)) s = StringUtil.escapeBackSlashes(s);
      s = StringUtil.replace(s, String.valueOf(quote), escapeChar + quote);
      s = quote + prefix + s + suffix + quote;
      // MSSQL-like systems get the N prefix that marks a national (Unicode) string literal.
      s = dbms.in(Dbms.MSSQL_LIKE) ? "N" + s : s;
    }
    // Adds an ESCAPE clause only for WITH_ESCAPE_CLAUSE and only when the finished literal
    // contains the helper's escape character.
    String s1 = sqlRegexDecorator.decorateOuter(s, dbms);
    return s1;
  }

  public static @Nullable SqlResultSetExpression parseSqlQueryResultSetExpression(@NotNull Project project,
                                                                                  @NotNull SqlLanguageDialect language,
                                                                                  @NotNull String queryText,
                                                                                  @Nullable Language hostLanguage) {
    // Parsing is done by the EvaluationHelper registered for the language; a result that is not a
    // result-set expression gives null.
    EvaluationHelper helper = EvaluationHelper.EP.forLanguage(language);
    PsiElement resultSetExpression = helper.parseQueryResultSetExpression(project, language, queryText, hostLanguage);
    return resultSetExpression instanceof SqlResultSetExpression ? (SqlResultSetExpression)resultSetExpression : null;
  }

  public static @Nullable <T> T getSqlFileAttributeAt(@NotNull PsiFile file, @NotNull Key<T> attr, int offset) {
    SqlFile sqlFile = ObjectUtils.tryCast(file, SqlFile.class);
    // Files that are not SQL files have no attributes, so the result is null.
    return sqlFile != null ? sqlFile.getAttributeAt(attr, offset) : null;
  }

  public static @NotNull String getDelimiterAt(@Nullable PsiFile file, int offset) {
    String delim = file == null ? null : getSqlFileAttributeAt(file, SqlFileAttributes.DELIMITER, offset);
    // Falls back to ";" when there is no file, it is not an SQL file, or no delimiter is set at
    // that offset.
    String s = StringUtil.notNullize(delim, ";");
    return s;
  }

  public static boolean delimiterNeedsSpacing(@NotNull String delim) {
    // True for every delimiter other than a plain semicolon.
    return !delim.equals(";");
  }


  public static @NotNull List<String> getQueries(@NotNull String text, @NotNull Project project, @NotNull Language language) {
    SqlPsiFacade facade = SqlPsiFacade.getInstance(project);
    // The text is parsed in a temporary read-only light file, which getAppropriateDataSources
    // treats as read-only and so leaves out SqlDataSource-backed sources.
    ScriptModel<?> model = facade.createScriptModel(createTemporaryFile(text, project, language));
    try {
      // toList builds the whole list before the finally block runs, which matters because the
      // model is disposed there.
      List list = model.statements().transform(ScriptModelUtilCore.TO_QUERY).toList();
      return list;
    }
    finally {
      // Runs even when mapping the statements throws, so the script model is always disposed.
      Disposer.dispose(model);
    }
  }

  @ApiStatus.Internal
  public static @NotNull PsiFile createTemporaryFile(@NotNull String text, @NotNull Project project, @NotNull Language language) {
    // The name is fixed; text and language alone determine the PSI.
    ReadOnlyLightVirtualFile file = new ReadOnlyLightVirtualFile("a", language, text);
    // Lifts the file-size limit so large texts still produce PSI rather than none.
    SingleRootFileViewProvider.doNotCheckFileSizeLimit(file);
    FileViewProvider viewProvider = new SingleRootFileViewProvider(PsiManager.getInstance(project), file, false);
    PsiFile psi = viewProvider.getPsi(language);
    // Reports the language id and text length, but not the text, when no PSI exists for the
    // language.
    if (psi == null) throw new AssertionError("language: " + language.getID() + "; text length: " + text.length());
    return psi;
  }

  public static @NotNull JBIterable<DasObject> findObjects(@NotNull DbDataSource dbDataSource, @NotNull ObjectPath path) {
    JBIterable iterable = dbDataSource.findObjects(path);
    return iterable;
  }

  /**
   * For TABLE, a foreign key matches when its referenced table equals the target. For COLUMN, a
   * constraint or index matches when its own columns, or a foreign key's referenced columns,
   * contain the target. For other kinds, a synonym matches when it resolves to the identical
   * target object. Regardless of kind, two BasicElement objects also match when the target is
   * among the candidate's predecessors.
   */
  public static boolean referencesTarget(@NotNull DasObject candidate, @NotNull DasObject target, @NotNull ObjectKind targetKind) {
    if (targetKind == ObjectKind.TABLE) {
      if (candidate instanceof DasForeignKey) {
        DasTable refTable = ((DasForeignKey)candidate).getRefTable();
        if (target.equals(refTable)) return true;
      }
    }
    else if (targetKind == ObjectKind.COLUMN) {
      if (candidate instanceof DasConstraint) {
        if (ContainerUtil.find(((DasConstraint)candidate).getColumnsRef().resolveObjects(), target) != null) return true;
        if (candidate instanceof DasForeignKey && ContainerUtil.find(((DasForeignKey)candidate).getRefColumns().resolveObjects(), target) != null) {
          return true;
        }
      }
      else if (candidate instanceof DasIndex) {
        if (ContainerUtil.find(((DasIndex)candidate).getColumnsRef().resolveObjects(), target) != null) return true;
      }
    }
    else {
      if (candidate instanceof DasSynonym && ((DasSynonym)candidate).resolveTarget() == target) return true;
    }
    if (candidate instanceof BasicElement && target instanceof BasicElement &&
        Iterables.contains(((BasicElement)candidate).getPredecessors(), target)) {
      return true;
    }
    return false;
  }

  /**
   * Null when the source is not a DbDataSource and no source with its unique id is registered in
   * the project.
   */
  public static @Nullable DbDataSource getDbDataSource(@NotNull Project project, @NotNull DasDataSource dataSource) {
    if (dataSource instanceof DbDataSource) return (DbDataSource)dataSource;
    DbPsiFacade facade = DbPsiFacade.getInstance(project);
    return facade.findDataSource(dataSource.getUniqueId());
  }

  public static @Nullable DbElement findElement(@NotNull DbDataSource dbDataSource, @NotNull ObjectPath path) {
    return dbDataSource.findElement(path);
  }

  /**
   * A code fragment with a context uses the file of that context, so it shares the host file's
   * stored resolve mode; a fragment without a context uses itself.
   */
  private static @Nullable PsiFile getFileForResolveMode(@NotNull PsiElement element) {
    PsiFile file = element.getContainingFile();
    if (file instanceof SqlCodeFragment) {
      PsiElement context = file.getContext();
      if (context != null) file = context.getContainingFile();
    }
    return file;
  }

  /**
   * SCRIPT by default; only files that are open as a JDBC console use the configured console
   * resolve mode.
   */
  public static @NotNull SqlFileResolveMode getDefaultFileResolveMode(@NotNull PsiElement element) {
    PsiFile file = getFileForResolveMode(element);
    if (file == null) {
      SqlFileResolveMode mode = SqlFileResolveMode.SCRIPT;
      return mode;
    }
    final VirtualFile vFile = file.getVirtualFile();
    JdbcConsoleCore console = vFile != null ? JdbcConsoleProviderCore.getConsole(file.getProject(), vFile) : null;
    SqlFileResolveMode mode = console != null ? DatabaseSettings.getSettings().defaultConsoleResolveMode : SqlFileResolveMode.SCRIPT;
    return mode;
  }

  public static @NotNull SqlFileResolveMode getFileResolveMode(@NotNull PsiElement element) {
    final PsiFile file = getFileForResolveMode(element);
    final VirtualFile vFile = file != null ? file.getVirtualFile() : null;
    if (vFile != null) {
      // A missing attribute, or one that does not deserialize to a mode, falls through to the
      // default below.
      String value = DbImplUtilCore.readVFSAttributeSafe(vFile, ourResolveModeAttribute);
      SqlFileResolveMode mode = SqlFileResolveMode.deserialize(value);
      if (mode != null) {
        return mode;
      }
    }
    return getDefaultFileResolveMode(element);
  }

  /**
   * Does nothing when the element has no file or the file has no virtual file.
   */
  public static void setFileResolveMode(@NotNull PsiElement element, @NotNull SqlFileResolveMode mode) {
    final PsiFile file = getFileForResolveMode(element);
    if (file == null) return;
    final VirtualFile vFile = file.getVirtualFile();
    if (vFile == null) return;
    DbImplUtilCore.writeVFSAttributeSafe(file.getVirtualFile(), ourResolveModeAttribute, mode.serialize());
    // Reparsing makes PSI built under the old resolve mode pick up the new one.
    FileContentUtilCore.reparseFiles(vFile);
  }

  /**
   * Maps a parent kind to the matching qualification setting: local alias, table or view kinds,
   * schema, or database. Every other kind gives NOT_QUALIFY.
   */
  public static @NotNull SqlEditorOptions.QualificationType getQualificationByParentKind(@NotNull ObjectKind kind) {
    SqlEditorOptions options = SqlEditorOptions.getInstance();
    if (kind == SqlDbElementType.LOCAL_ALIAS) {
      SqlEditorOptions.QualificationType aliasQualification = options.getAliasQualification();
      return aliasQualification;
    }
    if (ModelConsts.TABLE_OR_VIEW_KINDS.contains(kind)) {
      SqlEditorOptions.QualificationType tableQualification = options.getTableQualification();
      return tableQualification;
    }
    if (kind == ObjectKind.SCHEMA) {
      SqlEditorOptions.QualificationType schemaQualification = options.getSchemaQualification();
      return schemaQualification;
    }
    if (kind == ObjectKind.DATABASE) {
      SqlEditorOptions.QualificationType databaseQualification = options.getDatabaseQualification();
      return databaseQualification;
    }
    SqlEditorOptions.QualificationType type = SqlEditorOptions.QualificationType.NOT_QUALIFY;
    return type;
  }

  public static @NotNull SqlEditorOptions.QualificationType getQualification(@NotNull ObjectKind kind, @NotNull Dbms dbms) {
    // Only the first parent kind in the Dbms meta model counts: for a kind whose first parent kind
    // is SCHEMA, the schema qualification setting applies.
    ObjectKind parentKind = DbImplUtilCore.getMetaModel(dbms).getParentKinds(kind).first();
    SqlEditorOptions.QualificationType type = parentKind != null ? getQualificationByParentKind(parentKind) : SqlEditorOptions.QualificationType.NOT_QUALIFY;
    return type;
  }

  /**
   * Each constant combines two flags: whether regex symbols inside the literal are escaped, and
   * whether an ESCAPE clause is appended after it.
   */
  public enum SqlRegexDecorator {
    NONE(false, false),
    DEFAULT(true, false),
    WITH_ESCAPE_CLAUSE(true, true);

    private final boolean escapeSqlRegex;
    private final boolean appendEscapeClause;

    SqlRegexDecorator(boolean escapeSqlRegex, boolean appendEscapeClause) {
      this.escapeSqlRegex = escapeSqlRegex;
      this.appendEscapeClause = appendEscapeClause;
    }

    @NotNull
    String decorateInner(@NotNull String value, @NotNull Dbms dbms) {
      if (!this.escapeSqlRegex) return value;
      JdbcHelper helper = DbImplUtilCore.getJdbcHelper(dbms);
      if (!(DbSqlUtilCore.stringsAreEscapedWithSlash(dbms) || helper.supportsEscape())) {
        value = StringUtil.escapeBackSlashes(value);
      }
      String s = (String)helper.escapeSqlRegex(value, true);
      return s;
    }

    @NotNull
    String decorateOuter(@NotNull String value, @NotNull Dbms dbms) {
      if (!this.appendEscapeClause) return value;
      JdbcHelper helper = DbImplUtilCore.getJdbcHelper(dbms);
      if (value.indexOf(helper.getEscapeChar()) == -1) return value;
      String s = value + getTail(dbms);
      return s;
    }

    @NotNull
    public String getTail(@NotNull Dbms dbms) {
      if (!this.appendEscapeClause) return "";
      JdbcHelper helper = DbImplUtilCore.getJdbcHelper(dbms);
      String s = " ESCAPE '" + helper.getEscapeChar() + "'";
      return s;
    }
  }
}

/*
 * Provides a Liquibase database whose metadata comes from the IDE project model instead of a live
 * server. Liquibase dialect questions get fixed answers, and model queries for entities, schemas,
 * the generator and the database type go to the IntellijConnection wrapped inside a
 * JdbcConnection. setConnection chooses the mode. A JDBC connection supplies the project and
 * DbType directly. An offline connection is parsed into the offlineProject and offlineDbType
 * fields, which getProject and getDbType fall back to. Entity lookups go through the project's
 * IntellijDatabaseManager and need the JDBC-backed IntellijConnection, so in offline mode they
 * return null or empty lists.
 */
package liquibase.ext.intellij.database;

import com.intellij.jpa.jpb.model.core.model.dbtype.DbType;
import com.intellij.jpa.jpb.model.core.model.dbtype.MysqlType;
import com.intellij.jpa.jpb.model.liquibase.ns.PhysicalNamingStrategy;
import com.intellij.jpa.jpb.model.orm.jpa.JpaOrmFramework;
import com.intellij.jpa.jpb.model.orm.model.OrmEntity;
import com.intellij.jpa.jpb.model.orm.model.OrmFramework;
import com.intellij.liquibase.orm.IntellijDatabaseManager;
import com.intellij.liquibase.orm.LiquibaseGenerationContext;
import com.intellij.liquibase.orm.LiquibaseModelObjectFactory;
import com.intellij.liquibase.orm.LiquibaseModelObjectFactoryBean;
import com.intellij.liquibase.orm.StubLiquibaseModelObjectFactory;
import com.intellij.liquibase.orm.ddl.LiquibaseGenerator;
import com.intellij.liquibase.orm.extension.OrmDiffModelProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.project.ProjectUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import liquibase.database.AbstractJdbcDatabase;
import liquibase.database.DatabaseConnection;
import liquibase.database.OfflineConnection;
import liquibase.database.jvm.JdbcConnection;
import liquibase.exception.DatabaseException;
import liquibase.ext.intellij.database.connection.IntellijConnection;
import liquibase.ext.intellij.database.connection.IntellijDriver;
import liquibase.structure.core.Schema;
import liquibase.structure.core.Sequence;

import one.util.streamex.StreamEx;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class IntellijDatabase extends AbstractJdbcDatabase {

  public static final String PERSISTENCE_UNIT_PROP = "persistenceUnit";

  public static final String SHORT_NAME = "intellijPsiClass";

  public static final String DEFAULT_SCHEMA = "JPA_BUDDY";
  public static final String URL_PREFIX = "jpab";
  /**
   * Set to true only in setConnection, for MySQL and MariaDB connections; no later call resets it
   * to false, and offline connections never set it.
   */
  private boolean indexesForForeignKeys = false;
  /**
   * Filled together with offlineDbType by tryParseOfflineConnection; both stay null unless a
   * snapshot file inside an open project was found.
   */
  private Project offlineProject;
  private DbType offlineDbType;

  /**
   * With the output flags off, generated statements leave out the JPA_BUDDY schema and catalog
   * names.
   */
  public IntellijDatabase() {
    setDefaultCatalogName(DEFAULT_SCHEMA);
    setDefaultSchemaName(DEFAULT_SCHEMA);
    setOutputDefaultSchema(false);
    setOutputDefaultCatalog(false);
  }

  @Override
  public boolean requiresPassword() {
    return false;
  }

  @Override
  public boolean requiresUsername() {
    return false;
  }

  @Override
  public String getDefaultDriver(final String url) {
    // Any URL beginning with "jpab" maps to the bundled driver; returning null for other URLs
    // tells Liquibase this implementation offers no driver for them.
    if (url.startsWith(URL_PREFIX)) {
      return IntellijDriver.class.getName();
    } else {
      return null;
    }
  }

  @Override
  public int getPriority() {
    return 1;
  }

  @Override
  public void setConnection(final DatabaseConnection conn) {
    super.setConnection(conn);
    // Only the JDBC path carries an IntellijConnection, so only it can read the real DbType for
    // the foreign-key index flag.
    if (conn instanceof JdbcConnection) {
      IntellijConnection intellijConnection = getIntellijConnection();
      if (intellijConnection != null) {
        DbType dbType = intellijConnection.getDbType();
        if (dbType instanceof MysqlType || dbType == DbType.MARIA) {
          indexesForForeignKeys = true;
        }
      }
    } else if (conn instanceof OfflineConnection) {
      tryParseOfflineConnection((OfflineConnection) conn);
    }
  }

  public LiquibaseGenerationContext getGenerationContext() {
    IntellijConnection intellijConnection = getIntellijConnection();
    return intellijConnection != null? intellijConnection.getGenerationContext() : null;
  }

  /**
   * Falls back to JPA whenever there is no generation context, for example with an offline
   * connection.
   */
  public OrmFramework getOrmFramework() {
    LiquibaseGenerationContext context = getGenerationContext();
    if (context != null) {
      return context.getOrmFramework();
    } else {
      return JpaOrmFramework.INSTANCE;
    }
  }

  // Resolves the project and database type from an offline URL whose snapshot file lies inside an open project
  private void tryParseOfflineConnection(final OfflineConnection offlineConnection) {
    // Cleared first so that any early return below leaves offline mode off instead of keeping
    // values from an earlier connection.
    offlineProject = null;
    offlineDbType = null;
    String url = offlineConnection.getURL();
    if (StringUtil.isEmpty(url)) {
      return;
    }
    // For "offline:mysql?snapshot=/p/s.json", group 1 is "mysql" and group 2 is
    // "snapshot=/p/s.json". Because the "?" is optional, "offline:mysql" also matches, with an
    // empty group 2.
    Matcher matcher = Pattern.compile("offline:(\\w+)\\??(.*)").matcher(url);
    if (!matcher.matches()) {
      return;
    }
    String databaseShortName = matcher.group(1).toLowerCase();
    if (StringUtil.isEmpty(databaseShortName)) {
      return;
    }
    // Picks the first unique main type whose Liquibase DBMS name equals the lowercased short name;
    // an unknown name ends parsing with offline mode off.
    DbType foundDbType = StreamEx.of(DbType.getUniqueMainTypes()).findFirst(dbType -> dbType.getLiquibaseDbms().equals(databaseShortName)).orElse(null);
    if (foundDbType == null) {
      return;
    }
    String params = StringUtils.trimToNull(matcher.group(2));
    if (params == null) {
      return;
    }
    String[] keyValues = params.split("&");
    for (final String param : keyValues) {
      // A parameter without "=" is skipped. For "a=b=c" the value is only "b".
      String[] split = param.split("=");
      if (split.length < 2) {
        continue;
      }
      String key = URLDecoder.decode(split[0], StandardCharsets.UTF_8);
      String value = URLDecoder.decode(split[1], StandardCharsets.UTF_8);
      if ("snapshot".equals(key)) {
        // Takes the first open project whose guessed directory strictly contains the snapshot
        // file. If several snapshot parameters match, the last one wins, because each match
        // overwrites the fields.
        Project defaultProject = StreamEx.of(ProjectManager.getInstance().getOpenProjects()).findFirst(prj-> {
          VirtualFile projectVf = ProjectUtil.guessProjectDir(prj);
          if (projectVf == null) {
            return false;
          }
          // Passing false means no VFS refresh, so the snapshot file must already be known to the
          // virtual file system.
          VirtualFile snapshotVf = VfsUtil.findFileByIoFile(new File(value), false);
          return (snapshotVf != null) && VfsUtilCore.isAncestor(projectVf, snapshotVf, true);
        }).orElse(null);
        if (defaultProject != null) {
          offlineProject = defaultProject;
          offlineDbType = foundDbType;
        }
      }
    }
  }

  @Nullable
  public IntellijConnection getIntellijConnection() {
    DatabaseConnection connection = getConnection();
    // The cast relies on every JdbcConnection given to this class wrapping an IntellijConnection.
    // Offline or absent connections yield null.
    return connection instanceof JdbcConnection ? (IntellijConnection) ((JdbcConnection)connection).getUnderlyingConnection() : null;
  }

  @Override
  public boolean createsIndexesForForeignKeys() {
    return indexesForForeignKeys;
  }

  @Override
  public Integer getDefaultPort() {
    return 0;
  }

  @Override
  public boolean supportsInitiallyDeferrableColumns() {
    return false;
  }

  @Override
  public boolean supportsTablespaces() {
    return false;
  }

  @Override
  protected String getConnectionCatalogName() throws DatabaseException {
    return getDefaultCatalogName();
  }

  @Override
  protected String getConnectionSchemaName() {
    return getDefaultSchemaName();
  }

  @Override
  public String getDefaultSchemaName() {
    return DEFAULT_SCHEMA;
  }

  @Override
  public String getDefaultCatalogName() {
    return DEFAULT_SCHEMA;
  }

  @Override
  public boolean isSafeToRunUpdate() throws DatabaseException {
    return true;
  }

  @Override
  public boolean isCaseSensitive() {
    return false;
  }

  @Override
  protected String getDefaultDatabaseProductName() {
    return "Intellij Psi Class Metadata";
  }

  @Override
  public boolean isCorrectDatabaseImplementation(final DatabaseConnection conn) throws DatabaseException {
    String url = conn.getURL();
    // Only URLs that start with "jpab?" are claimed as this implementation.
    return url.startsWith(URL_PREFIX + "?");
  }

  public String getShortName() {
    return SHORT_NAME;
  }

  public Project getProject() {
    IntellijConnection intellijConnection = getIntellijConnection();
    // The live connection's project takes priority; otherwise the project found from an offline
    // snapshot is used, which may be null.
    return intellijConnection != null ? intellijConnection.getProject() : offlineProject;
  }

  public LiquibaseGenerator getLiquibaseGenerator() {
    IntellijConnection intellijConnection = getIntellijConnection();
    if (intellijConnection != null) {
      return intellijConnection.getLiquibaseGenerator();
    } else if (offlineDbType != null && offlineProject != null) {
      return intellijConnection.getGenerationContext().getGenerator(offlineDbType);
    } else {
      return null;
    }
  }

  /**
   * Same precedence as getProject: the connection's type first, then the offline type.
   */
  public DbType getDbType() {
    IntellijConnection intellijConnection = getIntellijConnection();
    if (intellijConnection != null) {
      return intellijConnection.getDbType();
    } else {
      return offlineDbType;
    }
  }

  @Nullable
  public IntellijDatabaseManager getManager() {
    Project project = getProject();
    return project == null ? null : IntellijDatabaseManager.getInstance(project);
  }

  @NotNull
  public LiquibaseModelObjectFactory getDbObjectFactory() {
    Project project = getProject();
    // The real factory is used only for JPA with a resolved project; every other case gets the
    // stub, so the result is never null.
    return project != null && getOrmFramework() == JpaOrmFramework.INSTANCE ? LiquibaseModelObjectFactoryBean.getInstance(project) : StubLiquibaseModelObjectFactory.INSTANCE;
  }

  @Nullable
  public OrmEntity findOrmEntityByTableName(@NotNull String tableName) {
    IntellijConnection intellijConnection = getIntellijConnection();
    IntellijDatabaseManager manager = getManager();
    // Needs both the live connection and a manager, so offline mode always returns null.
    return intellijConnection != null && manager != null ? manager.findEntityByTableName(intellijConnection, tableName) : null;
  }

  public List<OrmEntity> getOrmEntitiesToProcess() {
    IntellijConnection intellijConnection = getIntellijConnection();
    IntellijDatabaseManager manager = getManager();
    // Returns an empty list rather than null when there is no live connection or manager.
    return intellijConnection != null && manager != null ? manager.collectEntitiesToProcess(intellijConnection) : Collections.emptyList();
  }

  public List<OrmEntity> getAllOrmEntities() {
    IntellijConnection intellijConnection = getIntellijConnection();
    IntellijDatabaseManager manager = getManager();
    return intellijConnection != null && manager != null ? manager.collectAllEntities(intellijConnection) : Collections.emptyList();
  }

  public Collection<String> getAllSchemaNames() {
    Project project = getProject();
    if (project == null) {
      return Collections.emptyList();
    }
    OrmDiffModelProvider ormDiffModelProvider = OrmDiffModelProvider.Companion.getForFramework(getOrmFramework());
    List<OrmEntity> entitiesToProcess = getOrmEntitiesToProcess();
    // The LinkedHashSet removes duplicates after PhysicalNamingStrategy has converted each name.
    // Raw names that map to the same physical schema therefore appear once, in first-seen order,
    // with entity schemas before sequence-only schemas.
    LinkedHashSet<String> result = entitiesToProcess
        .stream()
        .map(ormDiffModelProvider::getSchemaName)
        .filter(StringUtil::isNotEmpty)
        .map(s-> PhysicalNamingStrategy.getInstance(project).toSchemaName(s))
        .collect(Collectors.toCollection(LinkedHashSet::new));
    // Sequences contribute schemas that no entity declares. Sequences without a schema, or with an
    // empty schema name, are skipped.
    ormDiffModelProvider.getSequences(project, entitiesToProcess, getDbType(), null)
        .stream()
        .map(Sequence::getSchema)
        .filter(it -> it != null)
        .map(Schema::getName)
        .filter(StringUtil::isNotEmpty)
        .map(s-> PhysicalNamingStrategy.getInstance(project).toSchemaName(s))
        .forEach(result::add);
    return result;
  }

  /**
   * Selects the entities that belong to the given schema. An entity without a schema name counts
   * as belonging to JPA_BUDDY or to an empty or null schema name. An entity with a schema name is
   * matched through PhysicalNamingStrategy.compareSchema rather than by plain string equality.
   */
  public List<OrmEntity> getOrmEntitiesToProcess(@NotNull Schema schema) {
    String schemaName = schema.getName();
    OrmDiffModelProvider ormDiffModelProvider = OrmDiffModelProvider.Companion.getForFramework(getOrmFramework());
    PhysicalNamingStrategy physicalNamingStrategy = PhysicalNamingStrategy.getInstance(getProject());
    return StreamEx.of(getOrmEntitiesToProcess())
        .filter(entity-> {
          String entitySchema = ormDiffModelProvider.getSchemaName(entity);
          return StringUtil.isEmpty(entitySchema) ?
              (IntellijDatabase.DEFAULT_SCHEMA.equals(schemaName) || StringUtil.isEmpty(schemaName)) :
              physicalNamingStrategy.compareSchema(entitySchema, schemaName);
        })
        .toList();
  }

}

/*
 * Provides the shared behaviour of concrete database dialects. Identifier casing and quoting go to
 * a NamingService fetched lazily for this dialect's DBMS, and type names and JDBC type codes go to
 * the TypeHelper given at construction. Routine prototypes are written into a DdlBuilder, and
 * capability flags return fixed defaults. It also decides which parsed SQL elements should cause
 * the database model to be introspected again.
 */
package com.intellij.database.dialects.base;

import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.DialectUtils;
import com.intellij.database.extractors.ObjectFormatterUtil;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.script.generator.NamingService;
import com.intellij.database.script.generator.NamingServices;
import com.intellij.database.util.Case;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbSqlUtilCore;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.SearchPath;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;
import com.intellij.sql.formatter.settings.SqlCodeStyles;
import com.intellij.sql.psi.SqlAlterStatement;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlDdlStatement;
import com.intellij.sql.psi.SqlDropStatement;
import com.intellij.sql.psi.SqlImportForeignSchemaStatement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlRenameToClause;
import com.intellij.sql.psi.SqlTableDefinition;
import com.intellij.sql.psi.impl.SqlImplUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractDatabaseDialect extends DatabaseDialectEx {
  private final TypeHelper myTypeHelper;
  /**
   * Filled on first use by getNamingService; volatile so other threads see the assigned instance,
   * and concurrent first calls may each fetch and assign one.
   */
  private volatile NamingService myNamingService;

  protected AbstractDatabaseDialect(TypeHelper typeHelper) {
    myTypeHelper = typeHelper;
  }

  @Override
  public final @NotNull Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
    return getNamingService().getCasing(kind, context);
  }

  protected @NotNull NamingService getNamingService() {
    if (myNamingService == null) myNamingService = NamingServices.getNamingService(getDbms());
    return myNamingService;
  }

  protected SqlCodeStyleSettings getCodeStyle() {
    // No project is passed; the settings are looked up only through the SQL dialect derived from
    // getDbms().
    return SqlCodeStyles.getSqlSettings((Project)null, DbSqlUtilCore.getSqlDialect(getDbms()));
  }

  protected boolean isValidPlainIdentifier(@NotNull String identifier) {
    return getNamingService().isPlain(identifier);
  }

  public boolean canUnquoteAlias(@NotNull String alias, @Nullable ObjectKind kind, boolean afterAS) {
    // An alias may stay unquoted only if the naming service's script form is identical to it, so
    // any quoting or recasing it would apply rules this out.
    return StringUtil.equals(getNamingService().catToScript(alias, kind), alias);
  }

  public String catToScript(@NotNull String identifier, @Nullable ObjectKind kind, boolean forceQuoting, boolean suppress, @NotNull Casing casing) {
    // Reserved keywords are always quoted, whatever the casing rules say.
    forceQuoting |= isReservedKeyword(identifier);

    // Applies when quoted names keep their exact case but plain names fold to one case. For
    // example, with plain UPPER, a mixed-case "myTable" is quoted. An all-upper "ORDERS" matches
    // and stays plain, while an all-lower "orders" differs and is quoted.
    if (!forceQuoting && !suppress && casing.quoted == Case.EXACT && casing.plain != Case.EXACT && casing.plain != Case.MIXED) {
      Case c = Case.forString(identifier);
      forceQuoting = c == Case.MIXED || c != casing.plain;
    }

    return getNamingService().catToScript(identifier, kind, true, null, forceQuoting);
  }

  private boolean isReservedKeyword(String name) {
    return DbSqlUtilCore.getSqlDialect(getDbms()).getReservedKeywords().contains(name);
  }

  public @NotNull DdlBuilder sqlDropProcedure(@NotNull DdlBuilder builder, @NotNull DasRoutine procedure) {
    return DialectUtils.sqlDropProcedure(builder, procedure, false);
  }

  public boolean supportsInsertDefaultIntoAutoVal() {
    return false;
  }

  public @NotNull String getTypeWithSubstitution(@NotNull String name, int length, int precision, int scale) {
    return myTypeHelper.getTypeWithSubstitution(name, length, precision, scale);
  }

  public int getJavaTypeForNativeType(@NotNull String nativeColumnTypeName) {
    return myTypeHelper.findJdbcType(nativeColumnTypeName);
  }

  public boolean supportsTableInfo() {
    return false;
  }

  public boolean supportsSearchPath() {
    return false;
  }

  public ObjectKind getSearchPathObjectKind() {
    return ObjectKind.SCHEMA;
  }

  public String sqlSetSearchPath(@NotNull SearchPath path) {
    return null;
  }

  public boolean supportsInsertInto() {
    return true;
  }

  public String getBinaryLiteralString(byte @NotNull [] binaryData) {
    // The hex text from ObjectFormatterUtil is placed between single quotes with no prefix.
    return "\'" + ObjectFormatterUtil.toHexString(binaryData) + '\'';
  }

  public boolean supportsQualificationBySchema() {
    return true;
  }

  @Override
  public boolean supportsQualifiedAsteriskInCalls() {
    return false;
  }

  /**
   * Writes the parameter list in parentheses, then the return type. Long mode gives "(a, b)
   * returns int" and short mode gives "(a, b): int". The return part is skipped when withReturn is
   * false or the routine has no return argument.
   */
  public @NotNull DdlBuilder sqlDefinePrototype(@NotNull DdlBuilder builder, @NotNull DasRoutine routine, boolean longMode, boolean withReturn) {
    DasArgument ret = routine.getReturnArgument();

    builder.symbol("(");
    sqlParameters(builder, routine, longMode);
    builder.symbol(")");
    if (ret != null && withReturn) {
      if (longMode) {
        builder.space().keyword("returns").space();
      }
      else {
        builder.plain(": ");
      }
      builder.type(ret);
    }

    return builder;
  }

  protected void sqlParameters(@NotNull DdlBuilder builder, @NotNull DasRoutine routine, boolean longMode) {
    boolean first = true;
    // SELF arguments are left out. ", " is written before every parameter but the first, so a
    // routine without parameters yields just "()".
    for (DasArgument p : DasUtil.getParameters(routine).filter(a -> a.getArgumentDirection() != ArgumentDirection.SELF)) {
      if (first) {
        first = false;
      }
      else {
        builder.symbol(",").space();
      }

      sqlParameter(builder, p, longMode);
    }
  }

  protected void sqlParameter(@NotNull DdlBuilder builder, DasArgument parameter, boolean longMode) {
    DialectUtils.sqlParameter(builder, parameter, longMode, 0, false);
  }

  public boolean supportsLoadDatabaseList() {
    return false;
  }

  public @Nullable String sqlResetSearchPath() {
    return null;
  }

  public boolean similarTo(@NotNull DatabaseDialect dialect) {
    // Only the same instance counts as similar; subclasses can widen this.
    return dialect == this;
  }

  public boolean triggersIntrospection(@NotNull PsiElement element) {
    // The specific statement types are matched before the general SqlDdlStatement case. Savepoint
    // creates and drops therefore return false, while any other DDL returns true, and non-DDL
    // elements return false.
    return switch (element) {
      case SqlTableDefinition ignored -> true;
      case SqlImportForeignSchemaStatement ignored -> true;
      case SqlAlterStatement alter -> alterTriggersIntrospection(alter);
      case SqlCreateStatement create -> !SqlImplUtil.createsSavepoint(create);
      case SqlDropStatement drop -> !SqlImplUtil.dropsSavepoint(drop);
      case SqlDdlStatement ignored -> true;
      default -> false;
    };
  }

  public boolean supportsSchemaChanging() {
    return true;
  }

  private static boolean alterTriggersIntrospection(@NotNull SqlAlterStatement alter) {
    SqlReferenceExpression ref = alter.getAlterTargetReference();

    // Without a resolvable alter target there is nothing to refresh.
    if (ref == null) {
      return false;
    }

    ObjectKind kind = ref.getReferenceElementType().getTargetKind();
    if (kind == ObjectKind.DATABASE || kind == ObjectKind.SCHEMA) {
      // for databases and schemas only a rename needs introspection
      return PsiTreeUtil.getChildOfType(alter, SqlRenameToClause.class) != null;
    }

    // Altering any object kind other than a database or schema always triggers introspection.
    return true;
  }
}

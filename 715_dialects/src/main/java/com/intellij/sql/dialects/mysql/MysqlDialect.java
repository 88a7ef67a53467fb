/*
 * Configures the MySQL flavour of the SQL language: which operators and functions it supports,
 * which keyword sets it uses, how identifiers are quoted, and that dual resolves to an empty
 * table. It also widens schema import checks. Beyond the base dialect's rules, a schema counts as
 * imported when a USE statement in the file names it, or when a mapped data source's MySQL JDBC
 * URL selects it. The function table is loaded lazily through a holder class and shared by all
 * callers.
 */
package com.intellij.sql.dialects.mysql;

import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.database.DatabaseConnectionInfo;
import com.intellij.persistence.database.psi.DbDataSourceElement;
import com.intellij.persistence.database.psi.DbElementType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlDataSourceMappings;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.util.SqlTokenRegistry;
import com.intellij.util.PairConsumer;

import gnu.trove.THashMap;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class MysqlDialect extends SqlLanguageDialect {
  /**
   * Shared instance that the element types and lexer refer to.
   */
  public static final MysqlDialect INSTANCE = new MysqlDialect();

  /**
   * Binary, unary and keyword operators accepted in MySQL expressions; isOperatorSupported returns
   * false for any token not listed here.
   */
  private static final TokenSet ourSupportedOperators = TokenSet.create(
          MysqlTokens.SQL_OP_PLUS,
          MysqlTokens.SQL_OP_MINUS,
          MysqlTokens.SQL_OP_MUL,
          MysqlTokens.SQL_OP_DIV,

          MysqlTokens.SQL_OP_NEQ,
          MysqlTokens.SQL_OP_LE,
          MysqlTokens.SQL_OP_LT,
          MysqlTokens.SQL_OP_GE,
          MysqlTokens.SQL_OP_EQ,
          MysqlTokens.SQL_OP_GT,
          MysqlTokens.SQL_OP_CONCAT,

          MysqlTokens.SQL_AND,
          MysqlTokens.SQL_NOT,
          MysqlTokens.SQL_OR,

          MysqlTokens.SQL_IS,
          MysqlTokens.SQL_LIKE,
          MysqlTokens.SQL_COLLATE,
          MysqlTokens.SQL_IN,

          MysqlTokens.SQL_OP_LOGICAL_AND,	// &&
          MysqlTokens.SQL_OP_BITWISE_AND,
          MysqlTokens.SQL_OP_INVERT, // ~
          MysqlTokens.SQL_OP_BITWISE_OR, //|
          MysqlTokens.SQL_OP_LOGICAL_OR, //||
          MysqlTokens.SQL_OP_BITWISE_XOR, // ^
          MysqlTokens.SQL_OP_NULLSAFE_EQ, //<=>
          MysqlTokens.SQL_OP_LEFT_SHIFT, //<<
          MysqlTokens.SQL_OP_RIGHT_SHIFT, //>>
          MysqlTokens.SQL_OP_MODULO, // %
          MysqlTokens.SQL_OP_NEQ2, // !=
          MysqlTokens.SQL_OP_NOT2, //!
          MysqlTokens.SQL_OP_ASSIGN,

          MysqlTokens.MYSQL_REGEXP,
          MysqlTokens.MYSQL_RLIKE,
          MysqlTokens.MYSQL_SOUNDS,


          MysqlTokens.MYSQL_DIV,
          MysqlTokens.MYSQL_MOD,
          MysqlTokens.MYSQL_XOR,

          MysqlTokens.MYSQL_BINARY

  );
  public MysqlDialect() {
    super("MySQL");
  }

  @Override
  public boolean isOptionalKeyword(IElementType tokenType) {
    // Membership is checked against the token set built from MysqlOptionalKeywords.
    return SqlTokenRegistry.getTokenSet(MysqlOptionalKeywords.class).contains(tokenType);
  }

  /**
   * Holder class: the function definitions are read only when getSupportedFunctions first touches
   * it, and class initialization runs that load once even with concurrent callers.
   */
  private static class LazyData {
    private static final Map<String, SqlFunctionDefinition> ourFunctionMap = SqlFunctionsUtil.loadFunctionDefinition(MysqlDialect.class, new THashMap<String, SqlFunctionDefinition>());
  }

  @NotNull
  @Override
  public Map<String, SqlFunctionDefinition> getSupportedFunctions() {
    // Read-only view, so callers cannot change the shared map.
    return Collections.unmodifiableMap(LazyData.ourFunctionMap);
  }

  @Override
  public boolean isOperatorSupported(IElementType tokenType) {
    return ourSupportedOperators.contains(tokenType);
  }

  @NotNull
  @Override
  public Set<String> getKeywords() {
    return SqlTokenRegistry.getTokens(MysqlTokens.class);
  }

  @NotNull
  @Override
  public SqlType getReservedEntityType(String referenceName, Set<DbElementType> expectedTypes, SqlElement element) {
    // Compared ignoring case, so DUAL or Dual also give the empty table; every other name gets
    // UNKNOWN.
    if (Comparing.strEqual(referenceName, "dual", false)) {
      return SqlTableType.EMPTY_TABLE;
    }

    return SqlType.UNKNOWN;
  }

  @Override
  public String quoteIdentifier(String identifierText) {
    // Backtick quoting wraps the text as given, e.g. order becomes `order`.
    return "`" + identifierText + "`";
  }


  /**
   * Feeds each schema name a file may refer to into the consumer. Names from USE statements in the
   * file come first, each paired with its statement. Names from MySQL data sources mapped to the
   * file follow, paired with null because no element in the file stands for them.
   */
  private static final PairConsumer<SqlFile, PairConsumer<String, PsiElement>> MY_IMPORT_INFOS_PROVIDER = new PairConsumer<SqlFile, PairConsumer<String, PsiElement>>() {
    @Override
    public void consume(SqlFile file, PairConsumer<String, PsiElement> consumer) {
      // todo source root resolve strategy support?

      for (SqlStatement statement : file.getDdl()) {
        if (statement instanceof MysqlUseStatement) {
          SqlReferenceExpression ref = ((MysqlUseStatement)statement).getDbReference();
          // A USE statement without a parsed database reference contributes nothing.
          if (ref != null) consumer.consume(SqlImplUtil.getCanonicalName(ref), statement);
        }
      }
      // check datasources
      for (DbDataSourceElement element : SqlDataSourceMappings.getInstance(file.getProject()).getDataSources(file)) {
        if (element.getDelegate() instanceof DatabaseConnectionInfo) {
          DatabaseConnectionInfo info = (DatabaseConnectionInfo)element.getDelegate();
          String url = info.getUrl();
          // Only MySQL JDBC URLs are parsed; URLs of other drivers are skipped.
          if (!StringUtil.isEmpty(url) && url.startsWith("jdbc:mysql:")) {
            int paramsIdx = url.indexOf('?');

            int end = paramsIdx > 0 ? paramsIdx : url.length();
            int start = url.lastIndexOf('/', end - 1);
            if (start > -1) {
              String databaseName = url.substring(start + 1, end);
              consumer.consume(databaseName, null);
            }
          }
        }
      }
    }

  };


  @Override
  public boolean isImportedAtPlace(@NotNull SqlFile sqlFile, @NotNull DbElementType defintionType, @NotNull String qName, PsiElement place) {
    // Anything the base dialect already treats as imported is accepted first.
    if (super.isImportedAtPlace(sqlFile, defintionType, qName, place)) {
      return true;
    }

    // Only schemas get the MySQL-specific USE and URL sources.
    if (defintionType != DbElementType.SCHEMA) {
      return false;
    }

    return SqlDialectImplUtil.checkFileImports(sqlFile, qName, place, MY_IMPORT_INFOS_PROVIDER);
  }
}

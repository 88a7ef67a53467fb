/*
 * Maps parse-tree element types to the PSI classes instantiated for MySQL files. A static
 * initializer fills one shared Info registry, first with the default registrations and then with
 * MySQL ones. getStaticInfo returns that same registry to the base factory.
 */
package com.intellij.sql.dialects.mysql;

import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

import com.intellij.sql.dialects.mysql.psi.MysqlAlterDatabaseStatement;
import com.intellij.sql.dialects.mysql.psi.MysqlCreateDatabaseStatement;
import com.intellij.sql.dialects.mysql.psi.MysqlDoStatement;
import com.intellij.sql.dialects.mysql.psi.MysqlDropStatement;
import com.intellij.sql.dialects.mysql.psi.MysqlLoadStatement;
import com.intellij.sql.dialects.mysql.psi.MysqlRenameTableStatement;
import com.intellij.sql.psi.impl.SqlCreateFunctionStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateProcedureStatementImpl;
import com.intellij.sql.psi.impl.parser.SqlElementFactory;

public class MysqlElementFactory extends SqlElementFactory {
  private final static Info ourMap = new Info();

  static {
    // Starts from the shared defaults; the MySQL entries below are registered after them.
    getDefaultRegistrations(ourMap);

    registerImplementation(ourMap, MysqlElementTypes.MYSQL_CREATE_DATABASE_STATEMENT, MysqlCreateDatabaseStatement.class);
    // All four drop statement kinds, schema, table, view and index, map to the one MySQL drop
    // class.
    registerImplementation(ourMap, SQL_DROP_SCHEMA_STATEMENT, MysqlDropStatement.class);
    registerImplementation(ourMap, SQL_DROP_TABLE_STATEMENT, MysqlDropStatement.class);
    registerImplementation(ourMap, SQL_DROP_VIEW_STATEMENT, MysqlDropStatement.class);
    registerImplementation(ourMap, SQL_DROP_INDEX_STATEMENT, MysqlDropStatement.class);
    registerImplementation(ourMap, MysqlElementTypes.MYSQL_ALTER_DATABASE_STATEMENT, MysqlAlterDatabaseStatement.class);
    registerImplementation(ourMap, MysqlElementTypes.MYSQL_RENAME_TABLE_STATEMENT, MysqlRenameTableStatement.class);
    registerImplementation(ourMap, MysqlElementTypes.MYSQL_LOAD_STATEMENT, MysqlLoadStatement.class);
    registerImplementation(ourMap, MysqlElementTypes.MYSQL_DO_STATEMENT, MysqlDoStatement.class);
    // This binding makes USE statements appear in the tree as MysqlUseStatement, which the
    // dialect's import scan looks for with instanceof.
    registerImplementation(ourMap, MysqlElementTypes.MYSQL_USE_STATEMENT, MysqlUseStatement.class);
    // Procedure and function creation are bound explicitly to the generic implementations.
    registerImplementation(ourMap, SQL_CREATE_PROCEDURE_STATEMENT, SqlCreateProcedureStatementImpl.class);
    registerImplementation(ourMap, SQL_CREATE_FUNCTION_STATEMENT, SqlCreateFunctionStatementImpl.class);
  }

  @Override
  protected Info getStaticInfo() {
    return ourMap;
  }
}

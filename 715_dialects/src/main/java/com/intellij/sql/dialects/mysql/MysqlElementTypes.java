/*
 * Declares the element types a MySQL parse tree can contain beyond the shared ones, as interface
 * constants. Because the interface extends MysqlTokens, token types are reachable through the same
 * name. The database-definition, rename and USE statements use stub element types, so their key
 * data can be kept in stubs rather than read from the full tree.
 */
package com.intellij.sql.dialects.mysql;

import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.stubs.SqlAlterStatementStubElementType;
import com.intellij.sql.psi.stubs.SqlCreateViewElementType;
import com.intellij.sql.psi.stubs.SqlDefinitionStubElementType;
import com.intellij.sql.psi.stubs.SqlFileElementType;
import com.intellij.sql.psi.stubs.SqlNamedStubElementType;

/**
 * Describes composite and virtual element types specific to MySQL
 */
@SuppressWarnings("unchecked")
public interface MysqlElementTypes extends MysqlTokens {
  /**
   * Root type of a MySQL SQL file, tied to MysqlDialect.INSTANCE.
   */
  IFileElementType MYSQL_SQL_FILE = new SqlFileElementType("SQL_FILE", MysqlDialect.INSTANCE);

  SqlDefinitionStubElementType MYSQL_CREATE_DATABASE_STATEMENT = new SqlDefinitionStubElementType("MYSQL_CREATE_DATABASE_STATEMENT");
  SqlCompositeElementType MYSQL_ALTER_DATABASE_STATEMENT = new SqlCompositeElementType("MYSQL_ALTER_DATABASE_STATEMENT");
  /**
   * Stub type for RENAME TABLE, built with the table-reference type as its second argument.
   */
  SqlAlterStatementStubElementType MYSQL_RENAME_TABLE_STATEMENT = new SqlAlterStatementStubElementType("MYSQL_RENAME_TABLE_STATEMENT", SqlElementTypes.SQL_TABLE_REFERENCE);
  /**
   * Both view aliases point at the shared create-view type, so CREATE VIEW and ALTER VIEW produce
   * the same element type.
   */
  SqlCreateViewElementType MYSQL_CREATE_VIEW_STATEMENT = SqlElementTypes.SQL_CREATE_VIEW_STATEMENT;
  SqlCreateViewElementType MYSQL_ALTER_VIEW_STATEMENT = SqlElementTypes.SQL_CREATE_VIEW_STATEMENT;

  SqlCompositeElementType MYSQL_LOAD_STATEMENT = new SqlCompositeElementType("MYSQL_LOAD_STATEMENT");
  SqlCompositeElementType MYSQL_DO_STATEMENT = new SqlCompositeElementType("MYSQL_DO_STATEMENT");
  SqlNamedStubElementType MYSQL_USE_STATEMENT = new SqlNamedStubElementType<MysqlUseStatement>("MYSQL_USE_STATEMENT") {
    @Override
    protected String getElementName(MysqlUseStatement psi) {
      SqlReferenceExpression ref = psi.getDbReference();
      return ref == null ? null : ref.getText();
    }
  };
}

/*
 * PSI node for a USE statement, built either from a parse tree or from a stub. getDbReference
 * prefers the stub, so the database reference can be read without the file's tree. The dialect
 * uses it to learn which schema a file switches to.
 */
package com.intellij.sql.dialects.mysql;

import com.intellij.lang.ASTNode;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;
import com.intellij.sql.psi.stubs.SqlStubbedCompositeElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MysqlUseStatement extends SqlStubbedCompositeElement<SqlNamedElementStub<MysqlUseStatement>> implements SqlStatement, StubBasedPsiElement<SqlNamedElementStub> {
  public MysqlUseStatement(@NotNull ASTNode node) {super(node);}

  public MysqlUseStatement(SqlNamedElementStub<MysqlUseStatement> stub) {
    super(stub, MysqlElementTypes.MYSQL_USE_STATEMENT);
  }

  @Override
  public void accept(SqlVisitor sqlVisitor) {
    // Visited as a plain statement; visitors get no USE-specific callback.
    sqlVisitor.visitSqlStatement(this);
  }

  @Nullable
  public SqlReferenceExpression getDbReference(){
    SqlNamedElementStub<MysqlUseStatement> stub = getStub();
    if (stub != null) {
      // With a stub, the reference is rebuilt from the stored name as a schema reference.
      return stub.getNameReference(SqlElementTypes.SQL_SCHEMA_REFERENCE);
    }
    // Without a stub, takes the first reference-expression child, or null if there is none.
    return (SqlReferenceExpression)findChildByClass(SqlReferenceExpression.class);
  }
}

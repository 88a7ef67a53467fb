/*
 * Describes a database table as a PSI element, narrowing the inherited table info to element types
 * for its schema parent, data source, columns and name-based column lookup.
 */
package com.intellij.persistence.database.psi;

import com.intellij.persistence.database.PsiDatabaseTableLongInfo;
import com.intellij.persistence.database.TableType;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DbTableElement extends DbElement, PsiDatabaseTableLongInfo {
  /**
   * Shared zero-length array for returning no tables without allocating.
   */
  DbTableElement[] EMPTY_ARRAY = new DbTableElement[0];

  DbSchemaElement getDbParent();
  
  @Override @NotNull DbDataSourceElement getDataSource();

  @Override
  @NotNull
  TableType getTableType();

  @Override @NotNull List<? extends DbColumnElement> getColumns();

  /**
   * May return null, such as when no column matches.
   */
  @Nullable DbColumnElement findColumn(String columnName);
}

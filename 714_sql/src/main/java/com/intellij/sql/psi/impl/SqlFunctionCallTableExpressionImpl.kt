/*
 * Exposes a function call used as a table source as a table with exactly one synthetic column, so
 * that names and types resolve against it. Typing runs through two paths. computeDasType uses a
 * column alias list child when one yields a type; otherwise it falls back to the base computation.
 * computeDasTypeWithoutOrdinality converts the call's type into a table type, or wraps a non-table
 * type as the synthetic column. Naming reads and renames the call's name element. The synthetic
 * table is built lazily, and clearCaches drops it so the next access builds a fresh one.
 */
package com.intellij.sql.psi.impl

import com.intellij.database.Dbms
import com.intellij.database.model.DasColumn
import com.intellij.database.model.DasObject
import com.intellij.database.model.DasTable
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.PsiColumn
import com.intellij.database.model.PsiObject
import com.intellij.database.model.PsiTable
import com.intellij.database.symbols.DasColumnSymbol
import com.intellij.database.symbols.DasTableSymbol
import com.intellij.database.types.DasType
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.database.types.unwrap
import com.intellij.database.util.DasUtil
import com.intellij.database.util.DbSqlUtilCore
import com.intellij.openapi.util.ClearableLazyValue
import com.intellij.psi.PsiElement
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.psi.SqlAsExpression
import com.intellij.sql.psi.SqlDefinition
import com.intellij.sql.psi.SqlFunctionCallExpression
import com.intellij.sql.psi.SqlNameElement
import com.intellij.util.IncorrectOperationException
import com.intellij.util.containers.JBIterable

open class SqlFunctionCallTableExpressionImpl(elementType: IElementType) : SqlExplicitTableExpressionWithOrdinalityBase(elementType), SqlDefinition {
  /**
   * Holds the synthetic table, created on the first getValue and reset by clearCaches; getTable
   * and the scalar typing path both read it.
   */
  @Volatile
  private var myTable: ClearableLazyValue<FakeTable> = ClearableLazyValue.create { FakeTable() }

  override fun getDbms(): Dbms {
    return getSqlDialect(this).dbms
  }

  override fun clearCaches() {
    // Dropping this before the base clear means the next getTable call builds a new FakeTable with
    // a new column.
    myTable.drop()
    super.clearCaches()
  }

  override suspend fun DeepRecursiveScope<SqlDasTypeAwareDeepRecursiveElement, DasType?>.computeDasType(): DasType? {
    // The alias list's type is computed against the synthetic table; a null result falls through
    // to doComputeDasType instead of returning null.
    val aliasList = PsiTreeUtil.getChildOfType(this@SqlFunctionCallTableExpressionImpl, SqlColumnAliasListImpl::class.java)
    if (aliasList != null) {
      val sqlType = aliasList.getDasType(this@SqlFunctionCallTableExpressionImpl.table)
      if (sqlType != null) return sqlType
    }

    return doComputeDasType()
  }

  override suspend fun DeepRecursiveScope<SqlDasTypeAwareDeepRecursiveElement, DasType?>.computeDasTypeWithoutOrdinality(): DasType? {
    val call = this@SqlFunctionCallTableExpressionImpl.functionCall
    // With no function call child, the result is an empty table type still bound to the synthetic
    // table.
    if (call == null) {
      return SqlTableTypeBase.createType(
        this@SqlFunctionCallTableExpressionImpl,
        TableBasedSqlTableTypeImpl(emptyList<SqlTableColumnType>(), null),
        null,
        false,
        false,
        true,
        this@SqlFunctionCallTableExpressionImpl.table,
        null
      )
    }

    val name = call.nameElement
    // The call's type is computed through the same deep-recursive scope and unwrapped before
    // conversion.
    val dasType: DasType = nestedDasType(call).unwrap()

    // A null result means the call's type is not table-like, which sends it to the scalar branch
    // at the end.
    val tableType = SqlImplUtil.convertToTableType(dasType, this@SqlFunctionCallTableExpressionImpl)

    val alias = name?.name
    val table = this@SqlFunctionCallTableExpressionImpl.table

    // The function's name becomes the table alias. For a call named f with one unnamed column,
    // that column is aliased f as well; two columns, or one named column, keep their own names.
    if (tableType != null) {
      val aliases =
        if (tableType.columnCount == 1 && tableType.getColumnName(0).isNullOrEmpty()) {
          // a single unnamed column takes the function name as its alias
          listOfNotNull(name)
        }
        else {
          emptyList()
        }
      return tableType.alias(alias, table, aliases)
    }

    // A non-table result becomes a one-column table built on the cached FakeColumn, aliased by the
    // function name with its quoting.
    return SqlTableTypeBase.createType(myTable.getValue().column, dasType, alias, DbSqlUtilCore.isQuoted(name), false, true, table, null)
  }

  private val functionCall: SqlFunctionCallExpression?
    get() = PsiTreeUtil.getChildOfType<SqlFunctionCallExpression?>(this, SqlFunctionCallExpression::class.java)

  /**
   * Gives NO_NAME both when there is no call and when the call's name element has no name.
   */
  override fun getName(): String {
    val nameElement = nameElement
    return if (nameElement != null) {
      nameElement.getName() ?: DasUtil.NO_NAME
    }
    else DasUtil.NO_NAME
  }

  @Throws(IncorrectOperationException::class)
  override fun setName(name: String): PsiElement {
    val nameElement = nameElement
    // With no function call this does nothing, yet it still returns this element.
    if (nameElement != null) nameElement.setName(name)
    return this
  }

  override fun getNameElement(): SqlNameElement? {
    val functionCall = functionCall
    return if (functionCall != null) functionCall.getNameElement() else null
  }

  override fun getKind(): ObjectKind {
    return ObjectKind.TABLE
  }

  override fun getNameIdentifier(): PsiElement? {
    return null
  }

  override fun isNameQuoted(): Boolean {
    return DbSqlUtilCore.isQuoted(nameElement)
  }

  override fun getTable(): PsiTable {
    return myTable.getValue()
  }

  /**
   * The name element is looked up on the current function call each time, so synthetic objects
   * follow edits to the call.
   */
  private abstract inner class FakeDefinition(parent: PsiElement?) : SqlExplicitTableExpressionWithOrdinalityBase.FakeDefinition(parent) {
    override fun getNameElement(): SqlNameElement? {
      val expression = this@SqlFunctionCallTableExpressionImpl.functionCall
      return expression?.getNameElement()
    }
  }

  /**
   * A table that is never system or temporary, has no column attributes, and has the single column
   * below as its only child.
   */
  private inner class FakeTable : FakeDefinition(this@SqlFunctionCallTableExpressionImpl), PsiTable, DasTableSymbol {
    private inner class FakeColumn : FakeDefinition(this@FakeTable), PsiColumn, DasColumnSymbol {
      override fun getDasObject(): DasColumn = this

      /**
       * A named AS expression wrapping this table expression supplies the column name; otherwise
       * the inherited name is used.
       */
      override fun getName(): String {
        val parent = this@SqlFunctionCallTableExpressionImpl.getParent()
        if (parent is SqlAsExpression) {
          val name = (parent as SqlAsExpression).getName()
          if (name != null) return name
        }

        return super.getName()
      }

      override fun getTable(): DasTable {
        return this@FakeTable
      }

      /**
       * It is the only column, so its position is always 0.
       */
      override fun getPosition(): Short {
        return 0
      }

      override fun getDasParent(): DasObject {
        return getTable()
      }

      override fun getKind(): ObjectKind {
        return ObjectKind.COLUMN
      }

      override fun getDasType(): DasType {
        val expression = this@SqlFunctionCallTableExpressionImpl.functionCall
        // Falls back to UNKNOWN when the call is missing or has no type.
        return expression?.getDasType() ?: DasTypeSystemBase.UNKNOWN
      }

      override fun isNotNull(): Boolean = false

      override fun getDefault(): String? = null
    }

    /**
     * Created once per FakeTable, so children listing and scalar typing share this instance.
     */
    val column: FakeColumn = FakeColumn()

    override fun getDasObject(): DasTable = this

    override fun getDasChildren(kind: ObjectKind?): JBIterable<PsiObject> {
      // The single column is returned only if it passes the kind filter.
      return JBIterable.of<PsiObject>(column).filter(DasUtil.byKind(kind))
    }

    override fun getKind(): ObjectKind {
      return ObjectKind.TABLE
    }

    override fun isSystem(): Boolean = false

    override fun isTemporary(): Boolean {
      return false
    }

    override fun getColumnAttrs(columnInfo: DasColumn?): Set<DasColumn.Attribute> {
      return emptySet()
    }
  }
}

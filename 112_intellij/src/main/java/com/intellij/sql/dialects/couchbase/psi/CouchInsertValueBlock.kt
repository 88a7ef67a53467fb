/*
 * Supplies column symbols when a name inside an insert value block is resolved, and answers only
 * column lookups. A name coming from a select clause sees the columns of the first table
 * expression inside this block. Any other place sees the column references written in the insert
 * instruction's select clause, and the search stops there.
 */
package com.intellij.sql.dialects.couchbase.psi

import com.intellij.database.model.DasScopeAware
import com.intellij.database.model.ObjectKind
import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.psi.SqlScopeProcessor
import com.intellij.sql.psi.SqlTableExpression
import com.intellij.sql.psi.impl.SqlExpressionImpl
import com.intellij.sql.psi.impl.SqlInsertDmlInstructionImpl
import com.intellij.sql.psi.impl.SqlReferenceExpressionImpl
import com.intellij.sql.psi.impl.SqlSelectClauseImpl
import com.intellij.sql.symbols.DasSymbolUtil

public class CouchInsertValueBlock(elementType: IElementType) : SqlExpressionImpl(elementType), DasScopeAware {
  
  override fun processDeclarations(processor: SqlScopeProcessor, state: ResolveState, lastParent: PsiElement?, place: PsiElement): Boolean {
    // Lookups for anything other than columns return true, so resolution continues in outer
    // scopes.
    if (processor.isExpected(ObjectKind.COLUMN)) {
      if (lastParent is SqlSelectClauseImpl) {
        val selectTableExpression: SqlTableExpression? = PsiTreeUtil.findChildOfType(this, SqlTableExpression::class.java)
        if (selectTableExpression == null) {
          // With no table expression there is nothing to offer, and the search goes on outward.
          return true
        }
        return selectTableExpression.processDeclarations(processor, state, lastParent, place)
      }
      // The cast throws if this block's parent is not an insert instruction.
      val parentInstruction = getParent() as SqlInsertDmlInstructionImpl
      val selectTarget = PsiTreeUtil.findChildOfType(parentInstruction, SqlSelectClauseImpl::class.java)
      // References without a symbol are skipped by the continue.
      for (columnReference in PsiTreeUtil.findChildrenOfType(selectTarget, SqlReferenceExpressionImpl::class.java)) {
        processor.execute(DasSymbolUtil.getSymbolByPsi(columnReference) ?: continue, state)
      }
      // Returning false stops resolution here, so outer scopes cannot supply other columns.
      return false
    }
    return true
  }
}

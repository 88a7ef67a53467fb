/*
 * Lets name resolution see the definitions declared directly inside a collection predicate
 * expression before falling back to the scope rules of the unary expression.
 */
package com.intellij.sql.dialects.couchbase.psi

import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.psi.SqlScopeProcessor
import com.intellij.sql.psi.impl.SqlDefinitionImpl
import com.intellij.sql.psi.impl.SqlUnaryExpressionImpl
import com.intellij.sql.symbols.DasSymbolUtil

class CouchCollectionPredicateExprImpl(elementType: IElementType) : SqlUnaryExpressionImpl(elementType) {
  override fun processDeclarations(processor: SqlScopeProcessor,
                                   state: ResolveState,
                                   lastParent: PsiElement?,
                                   place: PsiElement): Boolean {
    // Only immediate children are checked; definitions nested deeper are not offered here.
    for (def in PsiTreeUtil.getChildrenOfTypeAsList(this, SqlDefinitionImpl::class.java)) {
      val symbol = DasSymbolUtil.getSymbolByPsi(def)
      // Definitions with no symbol are skipped. A false result from the processor ends the search
      // at once, so the inherited declarations are then never visited.
      if (symbol != null && !processor.execute(symbol, state)) return false
    }

    return super.processDeclarations(processor, state, lastParent, place)
  }
}

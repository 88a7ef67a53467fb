/*
 * Marker PSI node for a match pattern clause; all behaviour comes from SqlClauseImpl.
 */
package com.intellij.sql.psi.impl

import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlMatchPatternClause

class SqlMatchPatternClauseImpl(elementType: IElementType) : SqlClauseImpl(elementType), SqlMatchPatternClause

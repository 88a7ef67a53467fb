/*
 * Marker PSI node for a match define clause; all behaviour comes from SqlClauseImpl.
 */
package com.intellij.sql.psi.impl

import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlMatchDefineClause

class SqlMatchDefineClauseImpl(elementType: IElementType) : SqlClauseImpl(elementType), SqlMatchDefineClause

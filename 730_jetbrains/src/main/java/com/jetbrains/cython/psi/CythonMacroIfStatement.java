/*
 * A PSI node that reuses the Python if-statement implementation, adding nothing.
 */
package com.jetbrains.cython.psi;

import com.intellij.lang.ASTNode;
import com.jetbrains.python.psi.impl.PyIfStatementImpl;

public class CythonMacroIfStatement extends PyIfStatementImpl {
  public CythonMacroIfStatement(ASTNode astNode) {
    super(astNode);
  }
}

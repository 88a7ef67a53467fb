/*
 * PSI node that the Dynamo factory binds to DYNAMO_CREATE_STATEMENT, typing it as an
 * SqlDdlStatement with no added behaviour.
 */
package com.intellij.sql.dialects.dynamo.psi;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlDdlStatement;
import com.intellij.sql.psi.impl.SqlCompositeElementImpl;

import org.jetbrains.annotations.NotNull;

public class DynamoDdlStatement extends SqlCompositeElementImpl implements SqlDdlStatement {
  public DynamoDdlStatement(@NotNull IElementType elementType) {
    super(elementType);
  }
}

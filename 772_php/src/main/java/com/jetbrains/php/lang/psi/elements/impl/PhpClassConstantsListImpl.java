/*
 * Constant declaration list that reuses the class fields list and differs only in its node type
 * and in which children count as entries.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.tree.TokenSet;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.parser.PhpStubElementTypes;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.stubs.PhpClassFieldsListStub;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

public class PhpClassConstantsListImpl extends PhpClassFieldsListImpl {

  @ApiStatus.Internal
  public PhpClassConstantsListImpl(final PhpClassFieldsListStub stub) {
    // Lists built from a stub carry the CLASS_CONSTANTS node type instead of the CLASS_FIELDS
    // default.
    super(stub, PhpElementTypes.CLASS_CONSTANTS);
  }

  public PhpClassConstantsListImpl(final ASTNode node) {
    super(node);
  }

  @Override
  public @NotNull Collection<Field> getFields() {
    // Collects CLASS_CONST children from the stub when one is present, or otherwise from the tree.
    // With none found, an immutable empty list is returned; otherwise the result is a fixed-size
    // list backed by the array.
    Field[] constantDeclarationList =
      getStubOrPsiChildren(TokenSet.create(PhpStubElementTypes.CLASS_CONST),
                           Field.ARRAY_FACTORY);
    return (constantDeclarationList.length > 0) ? Arrays.<Field>asList(constantDeclarationList) : Collections.<Field>emptyList();
  }
}

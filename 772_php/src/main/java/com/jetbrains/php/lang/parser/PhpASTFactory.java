/*
 * Creates leaf nodes for the syntax tree: a token whose type is a PhpDocElementType becomes a
 * PhpDocTokenImpl leaf, and any other type gets the default ASTFactory leaf.
 */
package com.jetbrains.php.lang.parser;

import com.intellij.lang.ASTFactory;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.tree.IElementType;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocElementType;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocTokenImpl;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Factory for custom PHPDoc tokens.
 */
@ApiStatus.Internal
public final class PhpASTFactory extends ASTFactory {
  @Override
  public @Nullable LeafElement createLeaf(@NotNull IElementType type, @NotNull CharSequence text) {
    // The test is on the element type itself, so a subclass of PhpDocElementType also gets the
    // PHPDoc leaf.
    if (type instanceof PhpDocElementType) {
      return new PhpDocTokenImpl(type, text);
    }

    return super.createLeaf(type, text);
  }
}

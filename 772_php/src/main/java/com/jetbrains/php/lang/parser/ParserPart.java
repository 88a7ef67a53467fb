package com.jetbrains.php.lang.parser;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.ApiStatus;

/**
 * Parser for some specific element/expression/part of grammar.
 */
@ApiStatus.Internal
public interface ParserPart {
  /**
   * Callers treat PhpElementTypes.EMPTY_INPUT as nothing parsed.
   */
  IElementType parse(PhpPsiBuilder builder);
}

/*
 * Adapts _PhpLexer to the platform lexer interface through FlexAdapter, forwarding the context
 * flag and, optionally, an initial lexer state.
 */
package com.jetbrains.php.lang.lexer;

import com.intellij.lexer.FlexAdapter;

public class PhpLexer extends FlexAdapter {
  public PhpLexer(boolean supportsMultipleContexts) {
    super(new _PhpLexer(supportsMultipleContexts));
  }

  public PhpLexer(boolean supportsMultipleContexts, int initialState) {
    super(new _PhpLexer(supportsMultipleContexts, initialState));
  }
}

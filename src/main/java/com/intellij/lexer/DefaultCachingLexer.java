/*
 * Wraps a JspLexer in CachingLexerInput, merging runs of the token types that SKIP_STATES flags.
 */
package com.intellij.lexer;

public class DefaultCachingLexer extends CachingLexerInput {

  private static final boolean[] SKIP_STATES =
    BooleanArrayUtil.makeSet((short) 25, new short[]{2, 1, 6});

  public DefaultCachingLexer() {
    super(new JspLexer(), SKIP_STATES);
  }
}

/*
 * Wraps the generated flex scanner as the MySQL lexer; the static block registers MySQL tokens,
 * keyword sets and dialect once, before any instance exists.
 */
package com.intellij.sql.dialects.mysql;

import com.intellij.lexer.FlexAdapter;
import com.intellij.sql.psi.impl.lexer.SqlLexer;
import com.intellij.sql.psi.impl.lexer._MysqlLexer;

public class MysqlLexer extends SqlLexer {
  static {
    initTokensAndFunctions(MysqlTokens.class, MysqlReservedKeywords.class, MysqlOptionalKeywords.class, MysqlDialect.INSTANCE);
  }

  public MysqlLexer() {
    super(new FlexAdapter(new _MysqlLexer()), MysqlTokens.class);
  }
}

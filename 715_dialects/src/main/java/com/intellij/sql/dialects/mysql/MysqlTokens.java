/*
 * Gathers MySQL reserved and optional keyword tokens and adds the dialect's line-comment token.
 */
package com.intellij.sql.dialects.mysql;

import com.intellij.sql.psi.impl.SqlTokenType;

public interface MysqlTokens extends MysqlReservedKeywords, MysqlOptionalKeywords {
  SqlTokenType MYSQL_LINE_COMMENT = new SqlTokenType("MYSQL_LINE_COMMENT", MysqlDialect.INSTANCE);
}

/*
 * Supplies Redis-specific commands and key-type handling to the shared execution environment. A
 * value is selected by echoing it, and the connection is kept alive with PING. The single-row
 * result of a key type query is mapped to the model's key kind variant.
 */
package com.intellij.database.dialects.redis;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dialects.base.BaseExecutionEnvironmentHelper;
import com.intellij.database.dialects.redis.model.RedisModelHelper;
import com.intellij.database.dialects.redis.model.properties.RedisKeyType;
import com.intellij.database.model.ModelHelper;
import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.openapi.project.Project;
import com.intellij.sql.psi.SqlElement;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RedisExecutionEnvironmentHelper extends BaseExecutionEnvironmentHelper {

  private static final String NON_EXISTENT_KEY_TYPE_NAME = "none";

  @Override
  protected @NotNull String generateSelectStatement(@NotNull String text, @NotNull SqlElement sqlElement) {
    // Redis has no SELECT, and ECHO returns its argument unchanged, so text "1" becomes "ECHO 1";
    // the SQL element is not used.
    return String.format("ECHO %s", text);
  }

  @Override
  public @NotNull String getKeepAliveQuery(@NotNull Project project, @NotNull LocalDataSource dataSource) {
    return "PING";
  }

  @Override
  public @Nullable ModelHelper.ObjectKindVariant getTableKindVariant(@NotNull RemoteResultSet resultSet) throws RemoteException, SQLException {
    // The result must hold at least one row, and only the first column of that first row is read.
    if (!resultSet.next()) throw new AssertionError("Incorrect key type query!");
    String rawTypeName = resultSet.getString(1);
    if (rawTypeName == null) throw new AssertionError("Empty key type!");
    // Lower-casing with a fixed English locale keeps the match independent of the user's locale,
    // so "HASH" becomes "hash".
    final String typeName = rawTypeName.toLowerCase(Locale.ENGLISH);
    // the key type query reports "none" for a key that does not exist
    if (NON_EXISTENT_KEY_TYPE_NAME.equals(typeName)) {
      throw new SQLException(DatabaseBundle.message("error.message.redis.the.key.does.not.exist"));
    }
    RedisKeyType knownType = RedisKeyType.Companion.from(typeName);
    // A type name the enum does not recognise falls back to OTHER instead of failing.
    RedisKeyType type = knownType != null ? knownType : RedisKeyType.OTHER;
    return RedisModelHelper.INSTANCE.getKeyVariant(type);
  }
}

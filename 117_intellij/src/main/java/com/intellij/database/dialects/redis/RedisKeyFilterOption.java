/*
 * Provides a per-data-source key filter setting for Redis data sources, edited as a text field in
 * the general settings area. The value is kept in the data source's additional properties under
 * one key, with "*" as the default. Changes to it are flagged as affecting introspection.
 */
package com.intellij.database.dialects.redis;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.dataSource.DbOptionProvider;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A filter of keys for Redis data sources, stored as an additional data source property.
 * Defaults to {@code *}.
 */
public final class RedisKeyFilterOption extends DbOptionProvider.LocalDataSourceOptionProvider<String> {

  private static final String KEY = "database.redis.default.key.filter";

  public boolean isApplicable(@Nullable Project project, @NotNull LocalDataSource dataSource) {
    return dataSource.getDbms() == RedisDbms.REDIS;
  }

  public @Nls String getDisplayName() {
    return DatabaseBundle.message("redis.key.filter.option.name");
  }

  public @Nls String getDescription() {
    return DatabaseBundle.message("redis.key.filter.option.desc");
  }

  public String getStoredDefault(@NotNull LocalDataSource dataSource) {
    // The stored default is the same for every data source.
    return getDefault();
  }

  public String load(@NotNull LocalDataSource dataSource) {
    String value = dataSource.getAdditionalProperty(KEY);
    // An unset property reads back as the default "*".
    return value != null ? value : getDefault();
  }

  public void store(@NotNull LocalDataSource dataSource, String value) {
    // Storing the default passes null instead of "*". Because load maps null back to "*", both
    // cases round-trip to the same filter, and only non-default values are written.
    dataSource.setAdditionalProperty(KEY, !getDefault().equals(value) ? value : null);
  }

  public static @Nls String getDefault() {
    return "*";
  }

  public EditorDesc<String> getEditor(@NotNull LocalDataSource dataSource, @NotNull DataContext dataContext) {
    return DbOptionProvider.getTextField(getDefault());
  }

  public @NotNull UiLocation getLocation() {
    return UiLocation.GENERAL;
  }

  public boolean isAffectsIntrospection() {
    return true;
  }
}

/*
 * Models a Redis schema as a child of a Redis root that holds a modifiable naming family of keys.
 */
package com.intellij.database.dialects.redis.model;

import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.NamingFamily;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RedisSchema extends BasicModSchema {
  default @Nullable RedisRoot getRoot() {
    // The root is simply the parent, so it is null whenever the parent is.
    return getParent();
  }

  @Override
  @Nullable RedisRoot getParent();

  @Override
  default @Nullable NamingFamily<? extends @NotNull RedisSchema> getParentFamily() {
    return null;
  }

  @NotNull ModNamingFamily<? extends @NotNull RedisKey> getKeys();
}

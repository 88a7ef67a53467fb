/*
 * Models a Redis key as a major schema object whose schema is its parent. It has an optional key
 * type that is exposed through accessors and through the TYPE meta property id.
 */
package com.intellij.database.dialects.redis.model;

import com.intellij.database.dialects.redis.model.properties.RedisKeyType;
import com.intellij.database.dialects.redis.model.properties.RedisPropertyConverter;
import com.intellij.database.model.basic.BasicModMajorSchemaObject;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.meta.BasicMetaPropertyId;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RedisKey extends BasicModMajorSchemaObject {
  @Override
  default @Nullable RedisSchema getSchema() {
    // The schema is the parent itself, so both are null together.
    return getParent();
  }

  @Override
  @Nullable RedisSchema getParent();

  @Override
  default @Nullable NamingFamily<? extends @NotNull RedisKey> getParentFamily() {
    return null;
  }

  @Nullable RedisKeyType getType();
  void setType(@Nullable RedisKeyType type);

  /**
   * Meta property id named "Type", converted with the Redis key type converter and titled by a
   * bundle key.
   */
  BasicMetaPropertyId<RedisKeyType> TYPE = BasicMetaPropertyId.create("Type", RedisPropertyConverter.T_REDIS_KEY_TYPE, "property.Type.title");
}

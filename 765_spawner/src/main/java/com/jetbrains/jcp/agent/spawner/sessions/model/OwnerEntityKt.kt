/*
 * Creates an OwnerEntity by running the block on a new Builder and then calling build().
 */
@file:JvmName("OwnerEntityKt")

package com.jetbrains.jcp.agent.spawner.sessions.model

fun OwnerEntity(block: OwnerEntity.Builder.() -> Unit): OwnerEntity {
  val builder = OwnerEntity.Builder()
  block(builder)
  return builder.build()
}

/*
 * Builds a SessionsList by running the block on a fresh Builder.
 */
@file:JvmName("SessionsListKt")

package com.jetbrains.jcp.agent.spawner.sessions.model

fun SessionsList(block: SessionsList.Builder.() -> Unit): SessionsList {
  return SessionsList.Builder().apply(block).build()
}

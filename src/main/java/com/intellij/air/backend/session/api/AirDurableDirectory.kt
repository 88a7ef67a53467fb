package com.intellij.air.backend.session.api

import org.jetbrains.annotations.ApiStatus

/** A named durable storage directory and the class that owns it. */
@ApiStatus.Internal
data class AirDurableDirectory(
  val name: String,
  val ownerClassName: String,
  val ownerClassLoader: ClassLoader? = null,
)

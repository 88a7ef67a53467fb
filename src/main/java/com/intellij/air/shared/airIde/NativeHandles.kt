package com.intellij.air.shared.airIde

import java.lang.invoke.MethodHandle

/** The method handles of the native transport functions. */
class NativeHandles(
  val free: MethodHandle,
  val connect: MethodHandle,
  val send: MethodHandle,
  val receive: MethodHandle,
  val disconnect: MethodHandle,
)

/*
 * Wraps a PathVariableContext receiver as a one-argument function from UParameter to a nullable
 * PathVariableConsumerInfo, recording the target method's owner class, name and JVM signature for
 * reflection.
 */
package com.intellij.microservices.jvm.pathvars

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl
import org.jetbrains.uast.UParameter

// Bound reference to PathVariableContext.extractPathVariableUsageFromParameter
internal class ParameterUsageFunction(receiver: Any?) : FunctionReferenceImpl(
  1,
  receiver,
  PathVariableContext::class.java,
  "extractPathVariableUsageFromParameter",
  "extractPathVariableUsageFromParameter(Lorg/jetbrains/uast/UParameter;)Lcom/intellij/microservices/jvm/pathvars/PathVariableConsumerInfo;",
  0
), Function1<UParameter, PathVariableConsumerInfo?> {
  /**
   * The receiver is cast on every call, so a receiver that is not a PathVariableContext throws
   * ClassCastException here rather than at construction.
   */
  override fun invoke(p0: UParameter) = (receiver as PathVariableContext).extractPathVariableUsageFromParameter(p0)
}

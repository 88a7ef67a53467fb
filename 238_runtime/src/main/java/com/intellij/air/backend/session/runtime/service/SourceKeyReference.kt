package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.api.sourceKey
import kotlin.jvm.internal.PropertyReference1Impl

// Reference to the top-level sourceKey extension property; its owner is the file facade class.
internal object SourceKeyReference :
  PropertyReference1Impl(
    Class.forName("com.intellij.air.backend.session.api.AgentThreadSourceKeyKt"),
    "sourceKey",
    "getSourceKey(Lcom/intellij/air/backend/session/api/AgentSessionSource;)Lcom/intellij/air/backend/session/api/AgentThreadSourceKey;",
    1,
  ) {
  /**
   * The receiver must be an AgentSessionSource. Any other value, including null, makes the cast
   * throw instead of returning a key.
   */
  override fun get(receiver: Any?): Any = (receiver as AgentSessionSource).sourceKey
}

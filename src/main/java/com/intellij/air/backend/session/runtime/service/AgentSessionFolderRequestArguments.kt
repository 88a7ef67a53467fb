/*
 * Holds the optional arguments of folder-related session requests, where every field is nullable
 * and defaults to null, so a request sets only what it uses.
 */
package com.intellij.air.backend.session.runtime.service

import kotlin.jvm.JvmField

private data class AgentSessionFolderRequestArguments(
  @JvmField val folderId: String? = null,
  @JvmField val name: String? = null,
  @JvmField val key: String? = null,
  @JvmField val value: String? = null,
  @JvmField val includeDone: Boolean? = null,
  @JvmField val metadata: Map<String, String>? = null,
  @JvmField val assignCurrentThread: Boolean? = null,
  @JvmField val path: String? = null,
  @JvmField val agentId: String? = null,
  @JvmField val launchTargetId: String? = null,
  @JvmField val threadId: String? = null,
)

/*
 * Carries the parameters for creating a task as a kotlinx.serialization class whose JSON keys
 * match the property names. Code outside the module cannot create instances, because the
 * constructor, the Builder constructor and build are all internal. Inside it, callers either use
 * the constructor or set Builder properties and call build. Equality and hashing compare all seven
 * properties, including the deprecated UUID.
 */
package com.jetbrains.jcp.agent.spawner.tasks.model

import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * UUID has no built-in serializer, so encoding a non-null attachExistingSession needs a contextual
 * UUID serializer registered in the Json instance's serializers module.
 */
@Serializable
class CreateTaskRequest internal constructor(
  @SerialName("repositoryUrl")
  val repositoryUrl: String,
  @SerialName("clientInfo")
  val clientInfo: CreateTaskRequestClientInfo,
  @SerialName("ref")
  val ref: String? = null,
  @SerialName("commitHash")
  val commitHash: String? = null,
  @SerialName("aiPlatformToken")
  val aiPlatformToken: String? = null,
  @SerialName("sessions")
  val sessions: List<TaskSessionSpec>? = null,
  @SerialName("attachExistingSession")
  @Deprecated("This property is deprecated.")
  @Contextual
  val attachExistingSession: UUID? = null,
) {
  override fun toString(): String = buildString {
    append("CreateTaskRequest(")
    append("repositoryUrl=$repositoryUrl, ")
    append("clientInfo=$clientInfo, ")
    append("ref=$ref, ")
    append("commitHash=$commitHash, ")
    append("aiPlatformToken=$aiPlatformToken, ")
    append("sessions=$sessions, ")
    append("attachExistingSession=$attachExistingSession")
    append(")")
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CreateTaskRequest) return false
    // Compares fields one by one, so two requests are equal only when all seven match. sessions
    // uses List equality, so the same specs in a different order make the requests unequal.
    if (repositoryUrl != other.repositoryUrl) return false
    if (clientInfo != other.clientInfo) return false
    if (ref != other.ref) return false
    if (commitHash != other.commitHash) return false
    if (aiPlatformToken != other.aiPlatformToken) return false
    if (sessions != other.sessions) return false
    if (attachExistingSession != other.attachExistingSession) return false
    return true
  }

  override fun hashCode(): Int {
    // Folds the fields with the multiplier 31 in the same order as equals. A null field adds 0, so
    // equal requests always hash alike.
    var result = repositoryUrl.hashCode()
    result = 31 * result + clientInfo.hashCode()
    result = 31 * result + (ref?.hashCode() ?: 0)
    result = 31 * result + (commitHash?.hashCode() ?: 0)
    result = 31 * result + (aiPlatformToken?.hashCode() ?: 0)
    result = 31 * result + (sessions?.hashCode() ?: 0)
    result = 31 * result + (attachExistingSession?.hashCode() ?: 0)
    return result
  }

  class Builder {
    /**
     * These are lateinit, so calling build before assigning repositoryUrl or clientInfo throws
     * UninitializedPropertyAccessException.
     */
    lateinit var repositoryUrl: String
    lateinit var clientInfo: CreateTaskRequestClientInfo
    var ref: String? = null
    var commitHash: String? = null
    var aiPlatformToken: String? = null
    var sessions: List<TaskSessionSpec>? = null

    @Deprecated("This property is deprecated.")
    var attachExistingSession: UUID? = null

    internal constructor() {
    }

    internal fun build(): CreateTaskRequest = CreateTaskRequest(
      repositoryUrl = repositoryUrl,
      clientInfo = clientInfo,
      ref = ref,
      commitHash = commitHash,
      aiPlatformToken = aiPlatformToken,
      sessions = sessions,
      attachExistingSession = attachExistingSession,
    )
  }
}

/*
 * Plain class holding a nullable rollback command and report digest; equality is by identity.
 */
package com.intellij.air.acp.models

class SessionMetadataSnapshot(
    val rollbackCommand: String?,
    val reportDigest: String?,
)

package com.intellij.air.acp.cloud

/** Token minting failed; [authRequired] marks failures that require authentication. */
class AirCloudTokenMintException(
  message: String,
  val httpStatusCode: Int?,
  val authRequired: Boolean,
) : AirCloudException(message)

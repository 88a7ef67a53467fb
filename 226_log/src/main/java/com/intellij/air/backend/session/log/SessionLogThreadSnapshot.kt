package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.backend.session.log.models.SessionListProjection

/** The list projection of a thread, loaded when the snapshot is created. */
class SessionLogThreadSnapshot(
  val projection: SessionListProjection?,
) {
  /**
   * Calls source.load at construction, so the projection reflects the store at the moment the
   * change object is created.
   */
  constructor(
    pathKey: SessionLogPathKey,
    threadId: SessionId,
    source: SessionLogProjectionSource = StoredSessionLogProjectionSource,
  ) : this(source.load(pathKey, threadId))
}

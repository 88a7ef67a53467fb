/*
 * Raised when paging stops because the agent returned a cursor a second time.
 */
package com.intellij.air.acp

class AcpSessionListCursorLoopException(cursor: String) : IllegalStateException(
  "ACP session/list returned repeated pagination cursor '$cursor'"
)

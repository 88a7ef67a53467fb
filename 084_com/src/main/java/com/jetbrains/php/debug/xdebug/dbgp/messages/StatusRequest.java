/*
 * Builds the DBGp "status" query, answered by a StatusResponse.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public class StatusRequest extends DbgpRequest<StatusResponse> {
  public StatusRequest() {
    super("status");
  }
}

/*
 * A detach command that can carry a reason as its data section.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import com.intellij.openapi.diagnostic.Logger;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public class DetachRequest extends DbgpRequest<StatusResponse> {
  private static final Logger LOG = Logger.getInstance(DetachRequest.class);

  public DetachRequest() {
    super(DETACH_REQUEST);
  }

  public DetachRequest(@Nullable String reason) {
    super(DETACH_REQUEST);
    // A null or empty reason behaves like the no-arg constructor. Otherwise a help reference
    // sentence is appended, and the text is sent as UTF-8 data and logged.
    if (reason != null && !reason.isEmpty()) {
      String reasonString =
        reason + ". For more information, refer to https://docs.example/help/troubleshooting-debugging.html#detach-reasons.";
      setData(reasonString, "UTF-8");
      LOG.info("Sending detach request with reason: " + reasonString);
    }
  }
}

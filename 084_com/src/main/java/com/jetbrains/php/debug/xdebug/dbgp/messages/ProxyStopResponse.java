/*
 * Parses the proxy's reply to a proxystop unregistration into a success flag and an optional error
 * message, using the same base-class helpers as the proxyinit reply.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import java.io.IOException;

import org.jdom.Element;
import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public class ProxyStopResponse extends DbgpInputMessage {
  private boolean mySuccess;
  private String myErrorMessage;

  @Override
  public DbgpInputMessage deserialize(Element packet) throws IOException {
    mySuccess = getSuccessAttribute(packet);
    myErrorMessage = getErrorMessage(packet, true);
    return this;
  }

  public boolean isSuccess() {
    return mySuccess;
  }

  @Nullable
  public String getErrorMessage() {
    return myErrorMessage;
  }
}

/*
 * Parses the proxy's reply to a proxyinit registration into three values. These are a success
 * flag, an optional error message and the idekey echoed back by the proxy, which is null when that
 * attribute is absent.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import java.io.IOException;

import org.jdom.Element;
import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public class ProxyInitResponse extends DbgpInputMessage {
  private boolean mySuccess;
  private String myErrorMessage;
  private String myIdeKey;

  @Override
  public DbgpInputMessage deserialize(Element packet) throws IOException {
    mySuccess = getSuccessAttribute(packet);
    myErrorMessage = getErrorMessage(packet, true);
    myIdeKey = packet.getAttributeValue("idekey");
    return this;
  }

  public boolean isSuccess() {
    return mySuccess;
  }

  @Nullable
  public String getErrorMessage() {
    return myErrorMessage;
  }

  @Nullable
  public String getIdeKey() {
    return myIdeKey;
  }
}

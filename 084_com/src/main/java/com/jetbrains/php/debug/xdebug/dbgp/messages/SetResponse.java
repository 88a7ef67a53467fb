/*
 * Parses a reply that carries a success flag: the base parsing runs first, then the success
 * attribute is read once and exposed through isSuccess.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import java.io.IOException;

import org.jdom.Element;
import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public class SetResponse extends DbgpResponse {
  /**
   * Stays false until deserialize has run.
   */
  private boolean mySuccess;

  @Override
  public DbgpInputMessage deserialize(final Element packet) throws IOException {
    super.deserialize(packet);

    mySuccess = getSuccessAttribute(packet);

    return this;
  }

  public boolean isSuccess() {
    return mySuccess;
  }
}

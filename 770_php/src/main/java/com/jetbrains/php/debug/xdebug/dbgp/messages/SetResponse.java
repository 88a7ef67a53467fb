/*
 * Parses a reply by keeping its root success attribute, after the base class has read the
 * transaction id.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import java.io.IOException;

import org.jdom.Document;

public class SetResponse extends DbgpResponse {
  
  private boolean mySuccess;
  
  @Override
  public DbgpInputMessage deserialize(Document packet) throws IOException {
    super.deserialize(packet);
    
    mySuccess = getSuccessAttribute(packet);
    
    return this;
  }

  public boolean isSuccess() {
    return mySuccess;
  }
}

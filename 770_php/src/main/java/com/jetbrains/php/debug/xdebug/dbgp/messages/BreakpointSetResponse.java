/*
 * Parses a reply by reading the root 'id' attribute into the breakpoint id, after the base class
 * has read the transaction id. An absent attribute leaves the id null.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import java.io.IOException;

import org.jdom.Document;

public class BreakpointSetResponse extends DbgpResponse {
  
  private String myBreakpointId;
  
  @Override
  public DbgpInputMessage deserialize(Document packet) throws IOException {
    super.deserialize(packet);

    myBreakpointId = packet.getRootElement().getAttributeValue("id");

    return this;
  }

  public String getBreakpointId() {
    return myBreakpointId;
  }
}

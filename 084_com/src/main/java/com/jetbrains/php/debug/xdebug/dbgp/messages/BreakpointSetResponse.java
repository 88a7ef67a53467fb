/*
 * Parses a breakpoint_set reply and keeps the breakpoint id that the debugger engine assigned,
 * which later get and remove requests need.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;

import java.io.IOException;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;
import org.jetbrains.annotations.ApiStatus;

/**
 * For internal usage only.
 */
@ApiStatus.Internal
public class BreakpointSetResponse extends DbgpResponse {
  private static final Logger LOG = Logger.getInstance(BreakpointSetResponse.class);
  private String myBreakpointId;

  @Override
  public DbgpInputMessage deserialize(Element packet) throws IOException {
    super.deserialize(packet);

    // The id is read from the reply element's own id attribute. A missing or empty id is logged
    // along with the whole packet as XML, but nothing is thrown, so getBreakpointId can return
    // null or an empty string.
    myBreakpointId = packet.getAttributeValue("id");
    if (StringUtil.isEmpty(myBreakpointId)) {
      LOG.error("Invalid 'breakpoint_set' response, breakpoint id is empty: \n" + new XMLOutputter().outputString(packet));
    }
    return this;
  }

  public String getBreakpointId() {
    return myBreakpointId;
  }
}

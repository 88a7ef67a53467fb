/*
 * Holds one breakpoint as the debugger engine reports it, filled from a breakpoint XML element by
 * deserialize. The element's type attribute decides how the location is stored. Line breakpoints
 * keep the file and line, call and return breakpoints keep the function name, exception
 * breakpoints keep the exception name, and any other type keeps only the type string.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import com.intellij.openapi.util.text.StringUtil;

import java.io.IOException;

import org.jdom.Element;
import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

/**
 * For internal usage only.
 */
@ApiStatus.Internal
public class DbgpBreakpoint {
  private String myBreakpointId;
  private String myState;
  private boolean myResolved;
  private DbgpBreakpointPosition myPosition;

  public String getBreakpointId() {
    return myBreakpointId;
  }

  public String getState() {
    return myState;
  }

  public boolean isResolved() {
    return myResolved;
  }

  /**
   * This getter and getPresentation read the position, which only exists once deserialize has run.
   */
  public String getType() {
    return myPosition.getType();
  }

  public String getPresentation() {
    return myPosition.getPresentation();
  }

  public DbgpBreakpointPosition getPosition() {
    return myPosition;
  }

  @NotNull
  public DbgpBreakpoint deserialize(@NotNull Element breakpoint) throws IOException {
    myBreakpointId = breakpoint.getAttributeValue("id");
    myState = breakpoint.getAttributeValue("state");

    // Resolved is true only when the attribute is exactly "resolved". A missing attribute or any
    // other value gives false.
    myResolved = StringUtil.equals(breakpoint.getAttributeValue("resolved"), "resolved");

    String type = breakpoint.getAttributeValue("type");
    if (StringUtil.equals(type, BreakpointSetRequest.TYPE_LINE)) {
      String filePath = breakpoint.getAttributeValue("filename");
      // A missing or unparsable lineno becomes 0. For example, lineno="abc" in file f gives the
      // position presentation "f:0" once the file is decoded.
      int lineno = StringUtil.parseInt(breakpoint.getAttributeValue("lineno"), 0);
      myPosition = new DbgpBreakpointPosition.DbgpLineBreakpointPosition(filePath, lineno);
    } else if (StringUtil.equals(type, BreakpointSetRequest.TYPE_CALL) || StringUtil.equals(type, BreakpointSetRequest.TYPE_RETURN)) {
      String function = breakpoint.getAttributeValue("function");
      // A call or return breakpoint without a function attribute is shown as "<undefined>" instead
      // of null.
      function = StringUtil.notNullize(function, "<undefined>");
      myPosition = new DbgpBreakpointPosition(type, function);
    } else if (StringUtil.equals(type, BreakpointSetRequest.TYPE_EXCEPTION)) {
      String presentation = breakpoint.getAttributeValue("exception");
      presentation = StringUtil.notNullize(presentation, "<undefined>");
      myPosition = new DbgpBreakpointPosition(type, presentation);
    } else {
      // Other types, or no type attribute at all, get a null presentation, so callers must handle
      // that case.
      myPosition = new DbgpBreakpointPosition(type, null);
    }
    return this;
  }
}

/*
 * Parses a "breakpoint_resolved" notification and exposes the reported breakpoint's id, state,
 * type, presentation and position. It does this by delegating to one DbgpBreakpoint held for the
 * object's lifetime. Packets with any other name fail with an IOException. A packet with no
 * breakpoint child is accepted and leaves the breakpoint freshly constructed.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import com.intellij.openapi.util.text.StringUtil;

import java.io.IOException;

import org.jdom.Element;
import org.jdom.Namespace;
import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public class PhpResolvedBreakpointNotification extends DbgpInputMessage {
  /**
   * Created up front so every getter has an object to delegate to, even when no breakpoint child
   * was found.
   */
  private final DbgpBreakpoint myBreakpoint = new DbgpBreakpoint();

  @Override
  public DbgpInputMessage deserialize(Element packet) throws IOException {
    final String name = packet.getAttributeValue("name");
    if (!StringUtil.equals(name, "breakpoint_resolved")) {
      throw new IOException("Invalid type of notification");
    }

    Element breakpointElement = getXdebugBreakpointTag(packet);
    if (breakpointElement != null) {
      myBreakpoint.deserialize(breakpointElement);
    }

    return this;
  }

  @Nullable
  private static Element getXdebugBreakpointTag(@NotNull final Element packet) {
    // <breakpoint> without namespace first, then in the "xdebug" namespace
    Element breakpointElement = packet.getChild("breakpoint", null);
    if (breakpointElement != null) {
      return breakpointElement;
    }
    // Falls back to the namespace bound to the "xdebug" prefix in the packet's scope, so both
    // plain and prefixed breakpoint elements are found.
    Namespace namespace = packet.getNamespace("xdebug");
    return packet.getChild("breakpoint", namespace);
  }

  public String getBreakpointId() {
    return myBreakpoint.getBreakpointId();
  }

  public String getState() {
    return myBreakpoint.getState();
  }

  public boolean isResolved() {
    return myBreakpoint.isResolved();
  }

  public String getType() {
    return myBreakpoint.getType();
  }

  public String getPresentation() {
    return myBreakpoint.getPresentation();
  }

  public DbgpBreakpointPosition getPosition() {
    return myBreakpoint.getPosition();
  }
}

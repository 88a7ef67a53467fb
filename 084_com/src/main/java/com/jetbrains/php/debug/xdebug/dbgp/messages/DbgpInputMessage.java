/*
 * Base for every parsed DBGP message. Subclasses implement deserialize on a JDOM element, and the
 * static helpers here read the attributes and children they share. Optional values such as the
 * property child, status and reason come back null when absent. Status and reason strings go
 * through their own deserializers, which can throw IOException. Error-text lookup can optionally
 * fall back to elements that have no namespace.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import com.jetbrains.php.debug.connection.InputMessage;
import com.jetbrains.php.debug.xdebug.dbgp.DbgpUtil;
import com.jetbrains.php.debug.xdebug.dbgp.model.DbgpProperty;

import java.io.IOException;

import org.jdom.Element;
import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DbgpInputMessage implements InputMessage {
  /**
   * For internal usage only.
   */
  @ApiStatus.Internal
  public abstract DbgpInputMessage deserialize(Element packet) throws IOException;

  /**
   * For internal usage only.
   */
  @ApiStatus.Internal
  @Nullable
  protected static DbgpProperty getPropertyChild(@NotNull Element packet) throws IOException {
    // Only the first property child in the DBGP namespace is read. Any further ones are ignored
    // here.
    Element element = packet.getChild("property", DbgpUtil.DBGP_NAMESPACE);
    if (element != null) {
      return new DbgpProperty(element);
    }
    return null;
  }

  /**
   * For internal usage only.
   */
  @ApiStatus.Internal
  @Nullable
  protected static DbgpStatus getStatusAttribute(@NotNull Element packet) throws IOException {
    String status = packet.getAttributeValue("status");
    // A missing status attribute gives null, while a status that is present is handed to
    // DbgpStatus.deserialize to parse.
    if (status != null) {
      return DbgpStatus.deserialize(status);
    }
    return null;
  }

  /**
   * For internal usage only.
   */
  @ApiStatus.Internal
  @Nullable
  protected static DbgpReason getReasonAttribute(@NotNull Element packet) throws IOException {
    String reason = packet.getAttributeValue("reason");
    if (reason != null) {
      return DbgpReason.deserialize(reason);
    }
    return null;
  }

  /**
   * For internal usage only.
   */
  @ApiStatus.Internal
  public static boolean getSuccessAttribute(@NotNull Element packet) throws IOException {
    // The raw attribute value, which may be null when the attribute is absent, goes straight to
    // DbgpUtil.toBoolean.
    return DbgpUtil.toBoolean(packet.getAttributeValue("success"));
  }

  /**
   * For internal usage only.
   */
  @ApiStatus.Internal
  protected static boolean getSupportedAttribute(@NotNull Element packet) throws IOException {
    return DbgpUtil.toBoolean(packet.getAttributeValue("supported"));
  }

  /**
   * For internal usage only.
   */
  @ApiStatus.Internal
  @Nullable
  public static String getErrorMessage(@NotNull Element packet) {
    return getErrorMessage(packet, false);
  }

  /**
   * For internal usage only.
   */
  @Nullable
  @ApiStatus.Internal
  public static String getErrorMessage(@NotNull Element packet, boolean checkEmptyNamespace) {
    // The result is the text of the message inside error. Both lookups use the same namespace
    // rule, and the method returns null if either element is missing.
    Element errorTag = getChild(packet, "error", checkEmptyNamespace);
    if (errorTag != null) {
      Element messageTag = getChild(errorTag, "message", checkEmptyNamespace);
      if (messageTag != null) {
        return messageTag.getText();
      }
    }
    return null;
  }

  /**
   * For internal usage only.
   */
  @ApiStatus.Internal
  @Nullable
  public static Element getChild(@NotNull Element element, @NotNull String name, boolean checkEmptyNamespace) {
    Element errorTag = element.getChild(name, DbgpUtil.DBGP_NAMESPACE);
    // The plain-name lookup runs only when the flag is set and the namespaced lookup found
    // nothing. When both forms exist, the namespaced element wins.
    return errorTag == null && checkEmptyNamespace ? element.getChild(name) : errorTag;
  }
}

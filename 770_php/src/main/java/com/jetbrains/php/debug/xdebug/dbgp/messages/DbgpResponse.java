/*
 * Common parsing for DBGP replies: deserialize reads the root transaction_id attribute into the
 * request id, and each subclass calls it first before reading its own attributes. The static
 * helpers read standard root attributes, or the property child, for those subclasses and return
 * null when an optional attribute or child is absent.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.php.debug.connection.Response;
import com.jetbrains.php.debug.xdebug.dbgp.DbgpUtil;
import com.jetbrains.php.debug.xdebug.dbgp.model.DbgpProperty;

import java.io.IOException;

import org.jdom.Document;
import org.jdom.Element;
import org.jetbrains.annotations.Nullable;

public abstract class DbgpResponse extends DbgpInputMessage implements Response {

  private static final Logger LOG = Logger.getInstance("#com.jetbrains.php.debug.xdebug.dbgp.messages.DbgpResponse");

  public static final String BASE64 = "base64";

  private int myRequestId;

  @Override
  public final int getRequestId() {
    return myRequestId;
  }

  @Override
  public DbgpInputMessage deserialize(org.jdom.Document packet) throws IOException {
    LOG.debug(DbgpUtil.dump(packet));
    // A missing, empty or non-numeric value ends in IOException; for example '12' yields id 12,
    // while 'abc' fails.
    String idValue = packet.getRootElement().getAttributeValue("transaction_id");

    if (StringUtil.isEmpty(idValue)) {
      throw new IOException("");
    }

    try {
      myRequestId = Integer.parseInt(idValue);
      return this;
    } catch (NumberFormatException ignore) {
      throw new IOException("");
    }
  }

  /**
   * Reports success by default; ErrorResponse overrides this to report failure.
   */
  @Override
  public boolean isSuccessResponse() {
    return true;
  }

  @Nullable
  protected static DbgpProperty getPropertyChild(Document packet) throws IOException {
    // Only a direct child named property in the DBGP namespace is found; deeper ones are not
    // searched.
    Element element = packet.getRootElement().getChild("property", DbgpUtil.DBGP_NAMESPACE);
    return (element != null) ? new DbgpProperty(element) : null;
  }

  @Nullable
  protected static DbgpStatus getStatusAttribute(Document packet) throws IOException {
    String status = packet.getRootElement().getAttributeValue("status");
    return status != null ? DbgpStatus.deserialize(status) : null;
  }

  @Nullable
  protected static DbgpReason getReasonAttribute(Document packet) throws IOException {
    String reason = packet.getRootElement().getAttributeValue("reason");
    return reason != null ? DbgpReason.deserialize(reason) : null;
  }

  protected static boolean getSuccessAttribute(Document packet) throws IOException {
    return DbgpUtil.toBoolean(packet.getRootElement().getAttributeValue("success"));
  }

  /**
   * Retrieves value of 'supported' attribute.
   *
   * @param packet where to take value from
   * @return value of boolean attribute 'supported'
   * @throws IOException if response doesn't have 'supported' attribute
   */
  protected static boolean getSupportedAttribute(Document packet) throws IOException {
    return DbgpUtil.toBoolean(packet.getRootElement().getAttributeValue("supported"));
  }
}

/*
 * Parses a DBGp reply that reports the engine state. Status and reason are required; an optional
 * Xdebug message element adds the stop location and any exception. The run, step, stop and status
 * requests in this package all declare this reply type. toString gives a short summary of the
 * parsed fields.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.util.text.StringUtilRt;
import com.intellij.util.io.URLUtil;
import com.jetbrains.php.debug.xdebug.dbgp.DbgpUtil;

import java.io.IOException;
import java.util.List;

import org.jdom.Content;
import org.jdom.Element;
import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public class StatusResponse extends DbgpResponse {
  private DbgpStatus myStatus;
  private DbgpReason myReason;

  private String myUrl;
  private DbgpExceptionBreak myException;

  private int myLineNumber;

  @Override
  public DbgpInputMessage deserialize(final Element packet) throws IOException {
    super.deserialize(packet);

    String statusValue = packet.getAttributeValue("status");
    String reasonValue = packet.getAttributeValue("reason");

    // The base parsing has already run, but a missing status or reason throws before either value
    // is stored.
    if (reasonValue == null || statusValue == null) {
      throw new IOException("Deserialization exception: Status response: status or reason is null");
    }

    myReason = DbgpReason.deserialize(reasonValue);
    myStatus = DbgpStatus.deserialize(statusValue);

    // Without a message element, url, line and exception keep their earlier values, which are
    // null, 0 and null on a new object.
    Element message = DbgpUtil.getXdebugTag(packet, "message");

    if (message != null) {
      myUrl = URLUtil.decode(message.getAttributeValue("filename"));
      // Example: lineno 12 becomes 11, and a missing or invalid lineno becomes 0 - 1 = -1.
      String lineno = message.getAttributeValue("lineno");

      // convert to a zero-based line number
      myLineNumber = StringUtilRt.parseInt(lineno, 0) - 1;

      String exceptionName = message.getAttributeValue("exception");
      // Only a non-empty exception attribute creates an exception break. Its text comes from the
      // first content node of the whole packet, not of the message element, and is empty when the
      // packet has no content.
      if (StringUtil.isNotEmpty(exceptionName)) {
        final List<Content> content = packet.getContent();
        final String messageText = !content.isEmpty() ? content.get(0).getValue() : "";
        final String code = message.getAttributeValue("code");
        myException = new DbgpExceptionBreak(exceptionName, messageText, code);
      }
    }

    return this;
  }

  public DbgpReason getReason() {
    return myReason;
  }

  public DbgpStatus getStatus() {
    return myStatus;
  }

  public String getUrl() {
    return myUrl;
  }

  public int getLineNumber() {
    return myLineNumber;
  }

  public DbgpExceptionBreak getException() {
    return myException;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("status=").append(myStatus).append(", reason=").append(myReason);

    if (StringUtil.isNotEmpty(myUrl)) {
      sb.append(", filename='").append(myUrl).append('\'');
      // Only positive line numbers are printed, so 0 and the -1 fallback are left out.
      if (myLineNumber > 0) {
        sb.append(", lineno='").append(myLineNumber).append('\'');
      }
    }

    return sb.toString();
  }
}

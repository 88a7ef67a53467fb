/*
 * Parses a status reply. The status and reason attributes are mandatory and are mapped to
 * DbgpStatus and DbgpReason, while an optional message child supplies the file URL and line.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import com.jetbrains.php.debug.dbgp.DbgpPacket;
import com.jetbrains.php.debug.xdebug.dbgp.DbgpUtil;

import java.io.IOException;

import org.jdom.Document;
import org.jdom.Element;

public class StatusResponse extends DbgpResponse {

  private DbgpStatus myStatus;
  private DbgpReason myReason;
  private String myUrl;
  private int myLineNumber;

  @Override
  public DbgpInputMessage deserialize(Document packet) throws IOException {
    super.deserialize(packet);

    String status = packet.getRootElement().getAttributeValue("status");
    String reason = packet.getRootElement().getAttributeValue("reason");
    // Both attributes are checked before either is parsed, so a reply lacking either one fails
    // with IOException.
    if (reason == null || status == null) {
      throw new IOException("Deserialization exception: Status response: status or reason is null");
    }
    myReason = DbgpReason.deserialize(reason);
    myStatus = DbgpStatus.deserialize(status);
    Element messageTag = packet.getRootElement().getChild("message", DbgpPacket.XDEBUG_NAMESPACE);
    if (messageTag != null) {
      myUrl = DbgpUtil.decodeUrl(messageTag.getAttributeValue("filename"));
      String line = messageTag.getAttributeValue("lineno");
      myLineNumber = DbgpUtil.toInt(line) - 1;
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
}

/*
 * Parses an Xdebug "error" notification into error type, file URL, line and text, and formats them
 * as one readable line. deserialize rejects any packet whose name attribute is not "error". A
 * packet with no message tag is accepted, with its strings left null and the line left at 0.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.util.text.StringUtilRt;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.util.io.URLUtil;
import com.jetbrains.php.debug.xdebug.dbgp.DbgpUtil;

import java.io.IOException;

import org.jdom.Element;
import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

/**
 * PHP notification sent by Xdebug when some error occurs.
 */
@ApiStatus.Internal
public class PhpErrorNotification extends DbgpInputMessage {
  private String myErrorType;
  private String myUrl;
  private int myLineNumber;
  private String myText;

  @Override
  public DbgpInputMessage deserialize(final Element packet) throws IOException {
    final String name = packet.getAttributeValue("name");
    if (!StringUtil.equals(name, "error")) {
      throw new IOException("Invalid type of notification");
    }

    // With no message tag the parse ends here, so getPresentableMessage later prints the untouched
    // fields as they are.
    Element messageTag = DbgpUtil.getXdebugTag(packet, "message");
    if (messageTag == null) {
      return this;
    }
    final String filePath = messageTag.getAttributeValue("filename");
    // An empty or absent filename becomes "<undefined>"; any other value has its percent-escapes
    // decoded.
    myUrl = StringUtil.isNotEmpty(filePath) ? URLUtil.decode(filePath) : "<undefined>";
    // A missing or non-numeric lineno gives 0 instead of failing the parse.
    myLineNumber = StringUtilRt.parseInt(messageTag.getAttributeValue("lineno"), 0);
    myErrorType = StringUtil.notNullize(messageTag.getAttributeValue("type"));
    myText = StringUtil.notNullize(messageTag.getText());
    return this;
  }

  public String getErrorType() {
    return myErrorType;
  }

  public String getUrl() {
    return myUrl;
  }

  public int getLineNumber() {
    return myLineNumber;
  }

  public String getText() {
    return myText;
  }

  @NotNull
  public String getPresentableMessage() {
    StringBuilder out = new StringBuilder("PHP ");
    out.append(getErrorType()).append(": ").append(getText());
    final String url = getUrl();
    if (StringUtil.isNotEmpty(url)) {
      // print local path in nice way
      out.append(" in ").append(VirtualFileManager.extractPath(url));
    }
    out.append(" on line ").append(getLineNumber()).append("\n");
    return out.toString();
  }
}

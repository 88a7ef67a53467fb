/*
 * Parses an Xdebug "user" notification into a variable's property plus the file and line where it
 * was emitted. getPresentableMessage then formats these as path:line, followed by the value's
 * var_dump-style text. deserialize must run before the message is built.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.util.text.StringUtilRt;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.util.io.URLUtil;
import com.jetbrains.php.debug.xdebug.dbgp.DbgpUtil;
import com.jetbrains.php.debug.xdebug.dbgp.model.DbgpProperty;
import com.jetbrains.php.util.PhpOsUtil;

import java.io.IOException;

import org.jdom.Element;
import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

/**
 * Xdebug "user" notification carrying a variable's value and its source location.
 */
@ApiStatus.Internal
public class XdebugVariableNotification extends DbgpInputMessage {
  private int myLineNumber;
  private DbgpProperty myProperty;
  private String myFilePath;

  @Override
  public DbgpInputMessage deserialize(final Element packet) throws IOException {
    final String messageType = packet.getAttributeValue("name");
    // Any name other than "user", including a missing name, is rejected with IOException before
    // any field changes.
    if (!StringUtil.equals(messageType, "user")) {
      throw new IOException("Invalid type of notification");
    }

    Element location = DbgpUtil.getXdebugTag(packet, "location");
    // The property is read even when the location element is missing.
    myProperty = getPropertyChild(packet);

    if (location != null) {
      final String filename = location.getAttributeValue("filename");
      // Unlike the stack and status replies, lineno is kept as sent rather than made zero-based,
      // and a missing lineno gives 0.
      myLineNumber = StringUtilRt.parseInt(location.getAttributeValue("lineno"), 0);

        // An empty or missing filename shows as "<undefined>"; otherwise the decoded URL is
        // reduced to its path.
        String path = StringUtil.isNotEmpty(filename) ? VirtualFileManager.extractPath(URLUtil.decode(filename)) : "<undefined>";
        // When PhpOsUtil.isSlashPrefixedWindowsDrivePath accepts the path, its first character is
        // removed.
        myFilePath = PhpOsUtil.isSlashPrefixedWindowsDrivePath(path) ? path.substring(1) : path;
    }

    return this;
  }

  @NotNull
  public String getPresentableMessage(@NotNull final String encoding) {
    return myFilePath + ":" + myLineNumber + ":\n" + myProperty.getPresentationAsInVarDump(encoding) + "\n";
  }
}

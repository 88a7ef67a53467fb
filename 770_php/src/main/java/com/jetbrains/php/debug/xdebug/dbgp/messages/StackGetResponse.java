/*
 * Turns each stack child of the reply root into a DbgpStackFrame, in document order, and exposes
 * the frames as a list. With no stack children the list stays empty.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import com.jetbrains.php.debug.dbgp.DbgpPacket;
import com.jetbrains.php.debug.xdebug.dbgp.DbgpUtil;
import com.jetbrains.php.debug.xdebug.dbgp.model.DbgpStackFrame;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

public class StackGetResponse extends DbgpResponse {

  private final List<DbgpStackFrame> myStackFrames = new ArrayList<DbgpStackFrame>();

  @Override
  public DbgpInputMessage deserialize(Document packet) throws IOException {
    super.deserialize(packet);

    for (final Object o : packet.getRootElement().getChildren("stack", DbgpPacket.DBGP_NAMESPACE)) {
      final Element frameElement = (Element)o;

      final int level = DbgpUtil.toInt(frameElement.getAttributeValue("level"));
      final String remoteUrl = DbgpUtil.decodeUrl(frameElement.getAttributeValue("filename"));
      final int line = DbgpUtil.toInt(frameElement.getAttributeValue("lineno")) - 1;
      final String functionName = frameElement.getAttributeValue("where");

      myStackFrames.add(new DbgpStackFrame(level, remoteUrl, line, functionName));
    }

    return this;
  }

  /**
   * Returns the internal list itself, not a copy.
   */
  public List<DbgpStackFrame> getStackFrames() {
    return myStackFrames;
  }
}

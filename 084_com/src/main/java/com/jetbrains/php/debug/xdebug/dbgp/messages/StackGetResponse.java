/*
 * Turns a stack_get reply into a list of stack frames, one per stack child in the DBGp namespace,
 * kept in document order. Each frame holds its level, decoded file URL, zero-based line and where
 * text.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import com.intellij.openapi.util.text.StringUtilRt;
import com.intellij.util.io.URLUtil;
import com.jetbrains.php.debug.xdebug.dbgp.DbgpUtil;
import com.jetbrains.php.debug.xdebug.dbgp.model.DbgpStackFrame;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public class StackGetResponse extends DbgpResponse {

  private final List<DbgpStackFrame> myStackFrames = new ArrayList<>();

  @Override
  public DbgpInputMessage deserialize(final Element packet) throws IOException {
    super.deserialize(packet);

    for (Element frame : packet.getChildren("stack", DbgpUtil.DBGP_NAMESPACE)) {
      // A missing or non-numeric level becomes 0.
      int level = StringUtilRt.parseInt(frame.getAttributeValue("level"), 0);
      String filename = frame.getAttributeValue("filename");

      // Frames without a filename are dropped, so a list index need not match the frame's level.
      if (filename == null) {
        continue;
      }

      // For the line below, lineno 12 becomes 11, and a missing or unparsable lineno gives 0 - 1 =
      // -1.
      String url = URLUtil.decode(filename);

      // convert to a zero-based line number
      int lineNo = StringUtilRt.parseInt(frame.getAttributeValue("lineno"), 0) - 1;
      String where = frame.getAttributeValue("where");

      // Calling deserialize again on the same object appends to this list rather than replacing
      // it.
      myStackFrames.add(new DbgpStackFrame(level, url, lineNo, where));
    }

    return this;
  }

  /**
   * Returns the field itself, which is empty until deserialize runs.
   */
  public List<DbgpStackFrame> getStackFrames() {
    return myStackFrames;
  }
}

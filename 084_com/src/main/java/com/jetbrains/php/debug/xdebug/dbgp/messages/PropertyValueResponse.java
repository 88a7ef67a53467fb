/*
 * Parses a property_value reply whose value arrives base64-encoded, keeping the decoded bytes and
 * the declared size. getValue turns those bytes into a string in a charset the caller chooses. Any
 * other encoding, including none at all, fails with an IOException.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import com.intellij.openapi.util.text.StringUtilRt;
import com.jetbrains.php.debug.xdebug.dbgp.DbgpUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Base64;

import org.jdom.Element;
import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

/**
 * DBGP property_value response message.
 *
 */
@ApiStatus.Internal
public class PropertyValueResponse extends DbgpResponse {
  private int mySize;
  private byte[] myRawValue;

  @Override
  public DbgpInputMessage deserialize(Element packet) throws IOException {
    super.deserialize(packet);

    // The value comes from a DBGP-namespace value child when one exists, otherwise from the
    // packet's own text.
    Element valueElement = getValueElement(packet);
    String encoding = valueElement.getAttributeValue("encoding");
    String rawValue = valueElement.getText();

    if ("base64".equals(encoding)) {
      myRawValue = Base64.getDecoder().decode(rawValue);
      // The size attribute is 0 when missing or unparsable, and it is not checked against the
      // decoded byte count.
      mySize = StringUtilRt.parseInt(packet.getAttributeValue("size"), 0);
    }
    else {
      throw new IOException("Unsupported encoding" + encoding);
    }
    return this;
  }

  public int getSize() {
    return mySize;
  }

  /**
   * Needs a successful deserialize first, because the raw bytes are only set there.
   */
  public String getValue(@NotNull String encoding) throws UnsupportedEncodingException {
    return new String(myRawValue, encoding);
  }

  private static Element getValueElement(Element packet) {
    Element valueElement = packet.getChild("value", DbgpUtil.DBGP_NAMESPACE);
    return valueElement != null ? valueElement : packet;
  }

}

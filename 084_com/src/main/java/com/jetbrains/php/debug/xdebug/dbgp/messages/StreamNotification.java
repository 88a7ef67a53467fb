/*
 * Base class for stream notifications. deserialize stores the raw text and its encoding, and
 * getData later decodes that text into the caller's charset. Only base64 is decoded; any other
 * encoding is logged and the raw text is returned.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Base64;

import org.jdom.Element;
import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public abstract class StreamNotification extends DbgpInputMessage {

  private static final Logger LOG = Logger.getInstance(StreamNotification.class);

  private String myData;
  private String myEncoding;

  @Override
  public DbgpInputMessage deserialize(final Element packet) throws IOException {
    // A missing attribute becomes an empty string, which leads to the warning branch in getData.
    myEncoding = StringUtil.notNullize(packet.getAttributeValue("encoding"));
    myData = packet.getText();
    return this;
  }

  @NotNull
  public String getData(@NotNull final String targetEncoding) {
    if ("base64".equals(myEncoding)) {
      // Empty or null base64 data skips decoding and is returned as it is.
      if (!StringUtil.isEmpty(myData)) {
        try {
          return new String(Base64.getDecoder().decode(myData), targetEncoding);
        }
        catch (UnsupportedEncodingException e) {
          // An unknown charset name is logged, and the method then returns the still-encoded text.
          LOG.error(e);
        }
      }
    }
    else {
      LOG.warn("Unsupported data encoding: " + myEncoding);
    }

    return myData;
  }
}

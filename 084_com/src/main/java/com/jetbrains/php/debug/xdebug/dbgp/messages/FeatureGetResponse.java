/*
 * Parses a feature_get reply: after the transaction id, it keeps the supported flag read by the
 * inherited getSupportedAttribute helper. It also keeps the element's text, which JDOM returns as
 * an empty string rather than null when the element has none.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import java.io.IOException;

import org.jdom.Element;
import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public class FeatureGetResponse extends DbgpResponse {
  private boolean mySupported;
  private String myText;

  @Override
  public DbgpInputMessage deserialize(final Element packet) throws IOException {
    super.deserialize(packet);

    mySupported = getSupportedAttribute(packet);
    myText = packet.getText();

    return this;
  }

  public boolean isSupported() {
    return mySupported;
  }

  public @NotNull String getText() {
    return myText;
  }
}

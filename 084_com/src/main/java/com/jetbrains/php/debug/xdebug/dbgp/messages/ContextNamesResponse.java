/*
 * Parses a context_names reply into a map from numeric context id to context name.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import com.intellij.openapi.util.text.StringUtilRt;
import com.jetbrains.php.debug.xdebug.dbgp.DbgpUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;
import org.jetbrains.annotations.ApiStatus;

/**
 * For internal usage only.
 */
@ApiStatus.Internal
public class ContextNamesResponse extends DbgpResponse {
  private final Map<Integer, String> myContexts = new HashMap<>();

  @Override
  public DbgpInputMessage deserialize(Element packet) throws IOException {
    super.deserialize(packet);

    List<Element> contexts = packet.getChildren("context", DbgpUtil.DBGP_NAMESPACE);
    for (Element context : contexts) {
      // A missing or non-numeric id becomes 0. Ids that repeat overwrite each other, so the last
      // one wins: two contexts without ids both map to 0, and the later name stays.
      int contextId = StringUtilRt.parseInt(context.getAttributeValue("id"), 0);
      String contextName = context.getAttributeValue("name");
      myContexts.put(contextId, contextName);
    }
    return this;
  }

  public Map<Integer, String> getContexts() {
    return myContexts;
  }
}

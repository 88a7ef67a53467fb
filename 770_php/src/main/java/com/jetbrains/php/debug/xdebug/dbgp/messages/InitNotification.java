/*
 * Parses the engine's first packet, which has no transaction id and so is read directly rather
 * than through DbgpResponse. It records the idekey as the session id, the decoded file URI and the
 * version of the required engine child.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.php.debug.xdebug.dbgp.DbgpUtil;

import java.io.IOException;

import org.jdom.Document;
import org.jdom.Element;

public class InitNotification extends DbgpInputMessage {

  public static final String IDE_KEY_ATTR = "idekey";
  public static final String SESSION_ATTR = "session";
  public static final String THREAD_ATTR = "thread";
  public static final String PARENT_ATTR = "parent";
  public static final String LANG_ATTR = "language";
  public static final String PROTOCOL_VERSION_ATTR = "protocol_version";
  public static final String FILE_URI_ATTR = "fileuri";

  private String mySessionId;
  private String myFileUri;
  private String myEngineVersion;

  public String getSessionId() {
    return mySessionId;
  }

  public String getFileUri() {
    return myFileUri;
  }

  public String getEngineVersion() {
    return myEngineVersion;
  }

  @Override
  public DbgpInputMessage deserialize(Document packet) throws IOException {
    // A missing idekey becomes an empty string, so after deserialize getSessionId does not return
    // null.
    mySessionId = StringUtil.notNullize(packet.getRootElement().getAttributeValue(IDE_KEY_ATTR));
    myFileUri = DbgpUtil.decodeUrl(packet.getRootElement().getAttributeValue(FILE_URI_ATTR));
    Element element = packet.getRootElement().getChild("engine", DbgpUtil.DBGP_NAMESPACE);
    // The engine child is required; the session id and file URI are already stored when this
    // throws.
    if (element == null) {
      throw new IOException("Cannot find <engine> child");
    }
    myEngineVersion = element.getAttributeValue("version");
    return this;
  }
}

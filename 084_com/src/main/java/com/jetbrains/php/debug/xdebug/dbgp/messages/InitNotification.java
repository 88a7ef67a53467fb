/*
 * Parses the engine's init packet and keeps its values for plain getters, so deserialize must run
 * first; before that every getter returns null. The IDE key and user id become empty strings when
 * absent, and the file URI is URL-decoded. A packet without an engine child in the DBGP namespace
 * fails with an IOException, but only after the other fields are already set.
 */
package com.jetbrains.php.debug.xdebug.dbgp.messages;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.io.URLUtil;
import com.jetbrains.php.debug.xdebug.dbgp.DbgpUtil;

import java.io.IOException;

import org.jdom.Element;
import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nullable;

/**
 * Server's init notification.
 *
 */
@ApiStatus.Internal
public class InitNotification extends DbgpInputMessage {
  public static final String IDE_KEY_ATTR = "idekey";
  public static final String CLOUDID_ATTR = "userid";
  public static final String FILE_URI_ATTR = "fileuri";
  private static final String ENGINE_ELEMENT = "engine";

  private String mySessionId;
  private String myCloudId;
  private String myFileUri;
  private String myEngineVersion;
  private String myLanguageVersion;

  public String getCloudId() {
    return myCloudId;
  }

  public String getSessionId() {
    return mySessionId;
  }

  public String getFileUri() {
    return myFileUri;
  }

  public String getEngineVersion() {
    return myEngineVersion;
  }

  @Nullable
  public String getLanguageVersion() {
    return myLanguageVersion;
  }

  @Override
  public DbgpInputMessage deserialize(Element packet) throws IOException {
    // The idekey attribute is what gets stored and returned as the session id.
    mySessionId = StringUtil.notNullize(packet.getAttributeValue(IDE_KEY_ATTR));
    myCloudId = StringUtil.notNullize(DbgpUtil.getXdebugAttribute(CLOUDID_ATTR, packet));

    myFileUri = URLUtil.decode(packet.getAttributeValue(FILE_URI_ATTR));
    // Left as read and possibly null, which the Nullable getter reflects.
    myLanguageVersion = DbgpUtil.getXdebugAttribute("language_version", packet);

    final Element element = packet.getChild(ENGINE_ELEMENT, DbgpUtil.DBGP_NAMESPACE);
    if (element == null) {
      throw new IOException("Cannot find <" + ENGINE_ELEMENT + "> child");
    }
    // The engine version is taken from the engine element's version attribute, not from its text.
    myEngineVersion = element.getAttributeValue("version");
    return this;
  }

  @Override
  public String toString() {
    return IDE_KEY_ATTR + "='" + mySessionId + "', " + FILE_URI_ATTR + "='" + myFileUri + "', " +
           "language_version='" + myLanguageVersion + "', engine='" + myEngineVersion + "'";
  }
}

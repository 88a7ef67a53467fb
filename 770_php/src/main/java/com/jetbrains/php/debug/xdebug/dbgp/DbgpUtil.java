/*
 * Reads DBGP messages from a debugger connection and turns them into typed message objects, with
 * small helpers for building and converting protocol values. readMessage chains two steps.
 * readPacket frames one length-prefixed, NUL-terminated packet, strips characters XML forbids,
 * parses it with JDOM and checks the root namespace. parsePacket then picks a deserializer from
 * the root tag and its command or stream type attribute. The class holds no mutable state beyond
 * its logger.
 */
package com.jetbrains.php.debug.xdebug.dbgp;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.JDOMUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.debug.dbgp.DbgpPacket;
import com.jetbrains.php.debug.util.XMLChar;
import com.jetbrains.php.debug.xdebug.dbgp.messages.BreakpointRemoveResponse;
import com.jetbrains.php.debug.xdebug.dbgp.messages.BreakpointSetResponse;
import com.jetbrains.php.debug.xdebug.dbgp.messages.ContextGetResponse;
import com.jetbrains.php.debug.xdebug.dbgp.messages.ContextNamesResponse;
import com.jetbrains.php.debug.xdebug.dbgp.messages.DbgpInputMessage;
import com.jetbrains.php.debug.xdebug.dbgp.messages.DbgpRequest;
import com.jetbrains.php.debug.xdebug.dbgp.messages.ErrorResponse;
import com.jetbrains.php.debug.xdebug.dbgp.messages.EvalResponse;
import com.jetbrains.php.debug.xdebug.dbgp.messages.InitNotification;
import com.jetbrains.php.debug.xdebug.dbgp.messages.PropertyGetResponse;
import com.jetbrains.php.debug.xdebug.dbgp.messages.PropertyValueResponse;
import com.jetbrains.php.debug.xdebug.dbgp.messages.SetResponse;
import com.jetbrains.php.debug.xdebug.dbgp.messages.StackGetResponse;
import com.jetbrains.php.debug.xdebug.dbgp.messages.StatusResponse;
import com.jetbrains.php.debug.xdebug.dbgp.messages.StderrNotification;
import com.jetbrains.php.debug.xdebug.dbgp.messages.StdoutNotification;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.apache.commons.codec.binary.Base64;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"UtilityClass"})
public final class DbgpUtil {
  // DBGP encodes booleans as these strings; toBoolean below treats only TRUE as true.
  public static final String TRUE = "1";
  public static final String FALSE = "0";
  public static final String BASE64 = "base64";

  public static final int DEFAULT_MAX_DEPTH = 3;
  public static final int DEFAULT_MAX_CHILDREN = 100;

  // readPacket rejects any packet whose root element is not in this namespace.
  public static final Namespace DBGP_NAMESPACE = Namespace.getNamespace("urn:debugger_protocol_v1");
  public static final Namespace XDEBUG_NAMESPACE = Namespace.getNamespace("xdebug", "http://xdebug.org/dbgp/xdebug");

  public static final String ELEMENT_INIT = "init";
  public static final String ELEMENT_PROPERTY = "property";
  public static final String ELEMENT_CONTEXT = "context";
  public static final String ELEMENT_ERROR = "error";
  public static final String ELEMENT_MESSAGE = "message";
  public static final String ELEMENT_RESPONSE = "response";
  public static final String ELEMENT_STREAM = "stream";

  public static final String ATTR_RESPONSE_ID = "transaction_id";
  public static final String ATTR_RESPONSE_COMMAND = "command";
  public static final String ATTR_FILENAME = "filename";
  public static final String ATTR_STACK = "stack";
  public static final String ATTR_LEVEL = "level";
  public static final String ATTR_LINENO = "lineno";
  public static final String ATTR_WHERE = "where";
  public static final String ATTR_STATUS = "status";
  public static final String ATTR_REASON = "reason";
  public static final String ATTR_SUCCESS = "success";
  public static final String ATTR_SUPPORTED = "supported";
  public static final String ATTR_STATE = "state";
  public static final String ATTR_ID = "id";
  public static final String ATTR_STREAM_TYPE = "type";
  public static final String ATTR_NAME = "name";
  public static final String ATTR_ENCODING = "encoding";

  public static final String STREAM_TYPE_STDOUT = "stdout";
  public static final String STREAM_TYPE_STDERR = "stderr";

  private DbgpUtil() {
  }

  // Pretty-prints the whole document and trims surrounding whitespace, giving a readable
  // multi-line form.
  public static String dump(Document packet) {
    return new XMLOutputter(Format.getPrettyFormat()).outputString(packet).trim();
  }

  // Raw bytes are Base64-wrapped as "BASE64[...]" so NULs, invalid UTF-8 or control bytes in a bad
  // packet reach the log intact on one line.
  private static String dump(ByteArrayOutputStream buffer) {
    return "BASE64[" + new String(new Base64().encode(buffer.toByteArray())) + "]";
  }

  // Converts text to bytes with the named charset first, then Base64. For example, "ab" in UTF-8
  // gives bytes 0x61 0x62 and the result "YWI=". An unknown charset name throws
  // UnsupportedEncodingException.
  public static String encode(String expression, String encoding) throws UnsupportedEncodingException {
    byte[] data = expression.getBytes(encoding);

    return new String(new Base64().encode(data));
  }

  // Expects ASCII decimal length digits, a NUL, then the XML body and a trailing NUL. Every
  // malformed case is logged and surfaces as IOException, never as a null result.
  @NotNull
  private static Document readPacket(@NotNull InputStream is) throws IOException {
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    int b, count;

    // read packet size
    for (;;) {
      // Bytes before the first NUL are the length digits; end of stream here, even before any
      // byte, is an IOException.
      b = is.read();

      if (b == -1) {
        throw new IOException("input stream is finished");
      }

      if (b == 0) {
        break;
      }

      buffer.write(b);
    }

    int size;

    try {
      // An empty prefix (NUL as the very first byte) or any non-digit fails here. A leading sign
      // is accepted by parseInt, so negatives are caught just below.
      size = Integer.parseInt(buffer.toString("UTF-8"));
    }
    catch (NumberFormatException e) {
      LOG.warn("Invalid packet: cannot parse size, got " + dump(buffer));
      throw new IOException(PhpBundle.message("dbgp.invalid.packet"));
    }

    if (size < 0) {
      LOG.warn("Invalid packet size: " + size);
      throw new IOException(PhpBundle.message("dbgp.invalid.packet"));
    }

    // A fresh buffer keeps the length digits out of the XML text.
    buffer = new ByteArrayOutputStream();

    // read packet
    count = 0;
    // count is incremented before the body runs, so inside the loop it is the 1-based position of
    // the byte just read. The loop reads size + 1 bytes, the body plus its terminator; for size 5
    // it reads positions 1 to 6.
    while (count++ <= size) {
      b = is.read();

      if (b == -1) {
        throw new EOFException();
      }
      // A NUL at position size or later is dropped rather than stored. With size 5, the terminator
      // at position 6 gives count 6, which is not below 5, so it is skipped. A NUL at position 3
      // means the declared length exceeds the body, and the packet is rejected.
      if (b == 0) {
        if (count < size) {
          // <packet_length> is incorrect
          LOG.warn("Invalid packet size: " + count + " while expected " + size);
          LOG.warn("Last packet: " + dump(buffer));

          throw new IOException(PhpBundle.message("dbgp.invalid.packet"));
        }
        else {
          continue;
        }
      }

      buffer.write(b);
    }

    Document document;
    StringBuilder packet = new StringBuilder(buffer.toString("UTF-8"));
    boolean dump = false;
    // strip characters not allowed in XML; after a deletion the same index is checked again
    for (int i = 0; i < packet.length(); ) {
      char c = packet.charAt(i);
      if (!XMLChar.isValid(c)) {
        // Each removed character is logged by its hex code. buffer still holds the raw bytes, so
        // the single dump below shows the packet as received.
        LOG.warn("Illegal symbol in packet: 0x" + Integer.toHexString(c));
        dump = true;
        packet.deleteCharAt(i);
      }
      else {
        ++i;
      }
    }

    if (dump) {
      LOG.warn(dump(buffer));
    }

    try {
      // The namespace check sits inside the try, but its IOException is not a JDOMException, so it
      // propagates directly without the parse-failure logging.
      document = JDOMUtil.loadDocument(packet);

      if (!DBGP_NAMESPACE.equals(document.getRootElement().getNamespace())) {
        throw new IOException(PhpBundle.message("dbgp.invalid.packet.namespace", document.getRootElement().getNamespace()));
      }
    }
    catch (JDOMException e) {
      // very bad situation. Cannot parse XML, and then?
      if (!dump) {
        // If the raw bytes were already dumped because of illegal characters, only the exception
        // is logged, avoiding the same dump twice.
        LOG.warn("Could not parse packet", e);
        LOG.warn(dump(buffer));
      }
      else {
        LOG.warn("Could not parse the last packet", e);
      }

      throw new IOException(PhpBundle.message("dbgp.invalid.packet"));
    }

    return document;
  }

  // Dispatches on the root tag: response by its command attribute, stream by its type, init on its
  // own. A deserializer returning null, an unknown command or stream type, or any other root tag
  // all end at the final IOException.
  @NotNull
  private static DbgpInputMessage parsePacket(@NotNull Document messageDocument) throws IOException {
    Element rootTag = messageDocument.getRootElement();
    String rootTagName = rootTag.getName();

    if (ELEMENT_RESPONSE.equals(rootTagName)) {
      String commandName = rootTag.getAttributeValue(ATTR_RESPONSE_COMMAND);

      if (commandName == null) {
        throw new IOException("Deserialization exception: Cannot find attribute command name in response");
      }

      // The error child is checked first, so a failed command of any kind becomes ErrorResponse
      // instead of reaching its command-specific parser.
      Element errorTag = messageDocument.getRootElement().getChild(ELEMENT_ERROR, DbgpPacket.DBGP_NAMESPACE);

      if (errorTag != null) {
        DbgpInputMessage message = new ErrorResponse().deserialize(messageDocument);
        if (message != null) {
          return message;
        }
      } else if (DbgpRequest.STATUS_RESPONSE_SET.contains(commandName.toLowerCase())) {
        DbgpInputMessage message = new StatusResponse().deserialize(messageDocument);
        if (message != null) {
          return message;
        }
      } else if ("breakpoint_set".equalsIgnoreCase(commandName.toLowerCase())) {
        DbgpInputMessage message = new BreakpointSetResponse().deserialize(messageDocument);
        if (message != null) {
          return message;
        }
      } else if ("breakpoint_remove".equalsIgnoreCase(commandName.toLowerCase())) {
        DbgpInputMessage message = new BreakpointRemoveResponse().deserialize(messageDocument);
        if (message != null) {
          return message;
        }
      } else if ("eval".equalsIgnoreCase(commandName.toLowerCase())) {
        DbgpInputMessage message = new EvalResponse().deserialize(messageDocument);
        if (message != null) {
          return message;
        }
      } else if ("property_get".equalsIgnoreCase(commandName.toLowerCase())) {
        DbgpInputMessage message = new PropertyGetResponse().deserialize(messageDocument);
        if (message != null) {
          return message;
        }
      } else if ("property_value".equalsIgnoreCase(commandName)) {
        DbgpInputMessage message = new PropertyValueResponse().deserialize(messageDocument);
        if (message != null) {
          return message;
        }
      } else if ("stack_get".equalsIgnoreCase(commandName)) {
        DbgpInputMessage message = new StackGetResponse().deserialize(messageDocument);
        if (message != null) {
          return message;
        }
      } else if ("context_names".equalsIgnoreCase(commandName)) {
        DbgpInputMessage message = new ContextNamesResponse().deserialize(messageDocument);
        if (message != null) {
          return message;
        }
      } else if ("context_get".equalsIgnoreCase(commandName)) {
        DbgpInputMessage message = new ContextGetResponse().deserialize(messageDocument);
        if (message != null) {
          return message;
        }
      } else if (DbgpRequest.SET_RESPONSE_SET.contains(commandName.toLowerCase())) {
        DbgpInputMessage message = new SetResponse().deserialize(messageDocument);
        if (message != null) {
          return message;
        }
      }
    } else if (ELEMENT_STREAM.equals(rootTagName)) {
      // A missing type attribute yields null, which matches neither constant and falls through to
      // the exception.
      String streamType = rootTag.getAttributeValue(ATTR_STREAM_TYPE);

      if (STREAM_TYPE_STDERR.equals(streamType)) {
        DbgpInputMessage message = new StderrNotification().deserialize(messageDocument);
        if (message != null) {
          return message;
        }
      } else if (STREAM_TYPE_STDOUT.equals(streamType)) {
        DbgpInputMessage message = new StdoutNotification().deserialize(messageDocument);
        if (message != null) {
          return message;
        }
      }
    } else if (ELEMENT_INIT.equals(rootTagName)) {
      DbgpInputMessage message = new InitNotification().deserialize(messageDocument);
      if (message != null) {
        return message;
      }
    }

    throw new IOException("cannot parse packet");
  }

  // Consumes exactly one framed packet per call, so concurrent calls on one stream would
  // interleave bytes. After an IOException the stream may be left mid-packet, for instance when
  // the length fails to parse before the body is read.
  @NotNull
  public static DbgpInputMessage readMessage(@NotNull InputStream is) throws IOException {
    return parsePacket(readPacket(is));
  }

  // Static initialization finishes before any method runs, so readPacket can use LOG above its
  // declaration.
  private static final Logger LOG = Logger.getInstance("#com.jetbrains.php.debug.xdebug.dbgp.DbgpUtil");

  // Builds a response element carrying id and command, holding an error element with a code
  // attribute that wraps a message element with the text, all in DbgpPacket's namespace. For
  // example, errorCode 5 gives code="5". setContent replaces existing content, so each element
  // ends with the single child set here.
  public static Document createErrorPacket(String id, String commandName, int errorCode, String message) {
    Document document = new Document();

    Element rootTag = new Element(DbgpPacket.Response.TAG, DbgpPacket.DBGP_NAMESPACE);
    rootTag.setAttribute(DbgpPacket.Response.ID_ATTR, id);
    rootTag.setAttribute(ATTR_RESPONSE_COMMAND, commandName);

    document.setContent(rootTag);

    Element errorTag = new Element(ELEMENT_ERROR, DbgpPacket.DBGP_NAMESPACE);
    errorTag.setAttribute("code", String.valueOf(errorCode));
    rootTag.setContent(errorTag);
    Element messageTag = new Element(ELEMENT_MESSAGE, DbgpPacket.DBGP_NAMESPACE);
    messageTag.setText(message);
    errorTag.setContent(messageTag);

    return document;
  }

  // Only the exact string "1" is true; null, "0", "true" or " 1" all give false.
  public static boolean toBoolean(@Nullable String value) throws IOException {
    if ("1".equals(value)) {
      return true;
    } else {
      return false;
    }
  }

  // Integer.parseInt throws NumberFormatException on null as well, so null, empty, non-numeric and
  // out-of-range input such as "3000000000" all map to 0. None of these can be told apart from a
  // real "0".
  public static int toInt(@Nullable String value) throws IOException {
    try {
      return Integer.parseInt(value);
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  @NotNull
  public static String decodeUrl(@NotNull String url) {
    try {
      return URLDecoder.decode(url, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      return null;
    }
  }
}

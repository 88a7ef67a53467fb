/*
 * Sends HTTP requests and turns the replies into strings, typed auth results or parsed responses
 * paired with their raw text. A static initializer decodes a table of constant strings, reads a
 * timeout and builds an SSL context, loading client keys from a key store when a path is found.
 * Public methods build a form or a URL and pass it down a chain: connect, a proxy step with a
 * direct fallback, then connectViaProxy, which opens the connection, sets headers and body and
 * returns a status with a reader. readAll or handleResponse then drain that reader. Each call
 * between steps goes through a Method or Field from ReflectionTable, chosen by a numeric id and a
 * long key, and many steps branch on whether CallTracker.flags() returned null and on the sign of
 * that key.
 */
package com.jetbrains.beanutil;

import com.intellij.remoteDevAccount.auth.errors.ValidationException;
import com.jetbrains.codeWithMe.model.ReflectionTable;
import com.jetbrains.ls.requests.AbstractRequest;
import com.jetbrains.ls.responses.AbstractResponse;
import com.jetbrains.ls.responses.HubAuthTokenResponse;
import com.jetbrains.ls.responses.ObtainUserIdResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HubClient {
  /**
   * Read and connect timeout in milliseconds, assigned once in the static initializer. Its value
   * is parsed from the String that a resolved method returns when given the text 30000, and it
   * falls back to 30000 when that lookup or the parse fails.
   */
  private static final int timeoutMillis;

  private static SSLSocketFactory socketFactory;

  private static SSLContext sslContext;

  private static Throwable initFailure;

  /**
   * Constant strings after the initializer's first decoding pass. decrypt picks one entry by slot
   * and decodes it a second time.
   */
  private static final String[] encryptedStrings;

  /**
   * Lazy cache of fully decoded strings, created with the same length as the table (39). A cell
   * stays null until decrypt first fills it with an interned String, and later calls read the cell
   * directly.
   */
  private static final String[] decryptedStrings;

  static {
    // The loop below walks a packed text in chunks. The char after each chunk gives the next
    // chunk's length, each chunk is XOR-decoded in place and appended to strings. A first pass
    // uses mask 91. When its text runs out, a second text whose first chunk is 22 chars long is
    // read with mask 124, and the end of that pass installs the tables and runs the timeout and
    // SSL setup. Any Throwable leaves through rethrow$ and makes class initialization fail.
    try {
      long l = 11238696837011L;
      // Room for 39 decoded entries; count is the next free index and grows by one for each
      // finished chunk.
      String[] strings = new String[39];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      // Length of the first chunk only; every later length is read from the packed text itself.
      char chunkLength = '\u0014';
      // Starts at -1 because each round increments before taking a substring, so the first chunk
      // begins at index 0 and later increments step over the length char that follows each chunk.
      int offset = -1;
      outer:
      while (true) {
        // XOR base for the first pass. A continue to the outer loop resets it to 91, while the
        // second pass sets it to 124.
        int mask = 91;
        offset++;
        String chunk = packed.substring(offset, offset + chunkLength);
        // Phase -1 marks the first pass and 0 the second; it selects the switch branch once a
        // chunk is fully decoded.
        int phase = -1;
        while (true) {
          int currentPhase = phase;
          // target and chars are the same array, so the in-place writes done during decoding are
          // what becomes the stored String.
          char[] chars = chunk.toCharArray();
          int charCount = chars.length;
          int index = 0;
          int limit = charCount;
          char[] target = chars;
          int currentMask = mask;
          int ready;
          // A one-char chunk skips the end check and decodes its only char first; longer chunks
          // reach decoding after a first check of the end condition.
          if (charCount <= 1) {
            ready = 0;
          } else {
            ready = 1;
          }
          while (true) {
            if (ready != 0) {
              // All chars are decoded once index reaches the chunk length; the chunk then becomes
              // an interned String and is filed by phase.
              if (limit <= index) {
                String value = new String(target).intern();
                switch (currentPhase) {
                  case 0: {
                    strings[count++] = value;
                    // offset now points at the char just past the chunk. While the text continues,
                    // that char is read as the next chunk's length and decoding goes on in the
                    // second pass.
                    if ((offset += chunkLength) < packedLength) {
                      chunkLength = packed.charAt(offset);
                      break;
                    }
                    // Second text exhausted: the decoded chunks become the table that decrypt
                    // reads, paired with an empty cache of the same size.
                    encryptedStrings = strings;
                    decryptedStrings = new String[39];
                    int timeout;
                    try {
                      // Asks a resolved static method for a String, giving it a decoded name and
                      // the text 30000, and parses the answer as the timeout.
                      Object[] args = ReflectionTable.args(decrypt(1232582280 + 16519, -1232582280 - 14571, (int) l),
                          String.valueOf(30000));
                      // The Method is chosen with the same key l that the whole initializer uses.
                      Method method = ReflectionTable.method(6833352428875753800L, l);
                      String timeoutText;
                      try {
                        timeoutText = (String) method.invoke(null, args);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      // Example: an answer of 15000 sets a 15000 ms timeout; an answer such as abc
                      // throws NumberFormatException and lands on the fallback below.
                      timeout = Integer.parseInt(timeoutText);
                    } catch (Throwable e) {
                      timeout = 30000;
                    }
                    timeoutMillis = timeout;
                    try {
                      // The protocol name given to SSLContext.getInstance is itself a decoded
                      // constant.
                      SSLContext context = SSLContext.getInstance(decrypt(1232582280 + 16516, 1232582280 - 1157, (int) l));
                      // Stays null unless a key store path is found; with null, SSLContext.init
                      // receives no client key managers.
                      KeyManager[] keyManagers = null;
                      // First lookup for a key store path: a resolved method called with one
                      // decoded argument, returning a String or null.
                      Object[] args = ReflectionTable.args(decrypt(1232582280 + 16517, 1232582280 - 9211, (int) l));
                      Method method = ReflectionTable.method(6826468766748751537L, l);
                      String foundPath;
                      try {
                        foundPath = (String) method.invoke(null, args);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      String keyStorePath = foundPath;
                      String password;
                      // When the first lookup gave a path, its password comes from a lookup whose
                      // default argument is the empty string; otherwise a second path lookup and
                      // its own password lookup are used.
                      if (keyStorePath != null) {
                        Object[] passwordArgs = ReflectionTable.args(decrypt(1232582280 + 16514, 1232582280 + 14296, (int) l), "");
                        Method passwordMethod = ReflectionTable.method(6833352428875753800L, l);
                        try {
                          password = (String) passwordMethod.invoke(null, passwordArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                      } else {
                        // Second path source, consulted only when the first returned null; if it
                        // also returns null, no key store is loaded.
                        Object[] pathArgs = ReflectionTable.args(decrypt(1232582280 + 16515, -1232582280 - 2804, (int) l));
                        Method pathMethod = ReflectionTable.method(6826468766748751537L, l);
                        String otherPath;
                        try {
                          otherPath = (String) pathMethod.invoke(null, pathArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        keyStorePath = otherPath;
                        Object[] passwordArgs = ReflectionTable.args(decrypt(1232582280 + 16512, 1232582280 + 14749, (int) l), "");
                        Method passwordMethod = ReflectionTable.method(6833352428875753800L, l);
                        try {
                          password = (String) passwordMethod.invoke(null, passwordArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                      }
                      // Only with a path is a key store loaded; without one the context is set up
                      // with null key managers.
                      if (keyStorePath != null) {
                        Object[] typeArgs = ReflectionTable.noArgs();
                        // The store type and the KeyStore instance both come from resolved
                        // methods; the second takes the first one's result as its only argument.
                        Method typeMethod = ReflectionTable.method(6711325579909703923L, l);
                        Object storeType;
                        try {
                          storeType = typeMethod.invoke(null, typeArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        Object[] storeArgs = ReflectionTable.args(storeType);
                        Method storeMethod = ReflectionTable.method(6711408189677474112L, l);
                        KeyStore keyStore;
                        try {
                          keyStore = (KeyStore) storeMethod.invoke(null, storeArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        // try-with-resources closes the file stream whether loading succeeds or
                        // throws.
                        try (InputStream stream = new BufferedInputStream(new FileInputStream(keyStorePath))) {
                          // The same password String is turned into a char array here and again
                          // for the key manager factory, so both steps use the same chars.
                          Object[] loadArgs = ReflectionTable.args(stream, password.toCharArray());
                          Method loadMethod = ReflectionTable.method(6711469692466304171L, l);
                          try {
                            loadMethod.invoke(keyStore, loadArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                        }
                        // Uses the platform's default key manager algorithm rather than naming
                        // one.
                        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                        // A password that does not unlock the key entries makes init throw a
                        // GeneralSecurityException, which the catch below records instead of
                        // failing.
                        keyManagerFactory.init(keyStore, password.toCharArray());
                        keyManagers = keyManagerFactory.getKeyManagers();
                      }
                      // Null trust managers and a null SecureRandom let JSSE choose its defaults
                      // for both.
                      context.init(keyManagers, null, null);
                      SSLSocketFactory factory = context.getSocketFactory();
                      // The factory and the context are stored into static fields found through
                      // ReflectionTable rather than by direct assignment.
                      ReflectionTable.field(6711041153849870139L, l).set(null, factory);
                      ReflectionTable.field(6711118191675295541L, l).set(null, context);
                    } catch (GeneralSecurityException | IOException e) {
                      ReflectionTable.field(6710937070801090604L, l).set(null, e);
                    }
                    // Leaves the chunk loop; class initialization is complete at this point.
                    break outer;
                  }
                  default:
                    // First-pass chunk: store it and, while the first text has more, restart the
                    // outer loop, which resets mask to 91 and phase to -1.
                    strings[count++] = value;
                    if ((offset += chunkLength) < packedLength) {
                      chunkLength = packed.charAt(offset);
                      continue outer;
                    }
                    // First text exhausted: switch to the second text, whose first chunk is 22
                    // chars long, and reset offset for the pre-increment.
                    packed = "";
                    packedLength = "".length();
                    chunkLength = '\u0016';
                    offset = -1;
                    break;
                }
                // Sets up the next second-pass chunk with mask 124 and phase 0 after stepping over
                // its length char; both the switch into the second pass and each later second-pass
                // chunk go through here.
                mask = 124;
                offset++;
                chunk = packed.substring(offset, offset + chunkLength);
                phase = 0;
                break;
              }
              // Chunk not finished: drop to the decoding step for the char at index, then come
              // back to the end check.
              ready = 0;
              continue;
            }
            int xorMask = currentMask;
            char[] buffer = target;
            int position = index;
            while (true) {
              char ch = buffer[position];
              int salt;
              // Each position uses one of seven salts in turn, and a char is XORed with mask ^
              // salt. Example: in the first pass, index 0 uses 91 ^ 37 = 126, and index 7 uses 126
              // again because 7 % 7 is 0.
              switch (index % 7) {
                case 0:
                  salt = 37;
                  break;
                case 1:
                  salt = 96;
                  break;
                case 2:
                  salt = 24;
                  break;
                case 3:
                  salt = 12;
                  break;
                case 4:
                  salt = 110;
                  break;
                case 5:
                  salt = 28;
                  break;
                default:
                  salt = 12;
                  break;
              }
              buffer[position] = (char) (ch ^ (xorMask ^ salt));
              index++;
              // mask is only ever 91 or 124, so this branch is taken after each char: one char is
              // decoded and control returns to the end check.
              if (currentMask != 0) {
                ready = 1;
                break;
              }
              xorMask = currentMask;
              buffer = target;
              position = currentMask;
            }
          }
        }
      }
    } catch (Throwable undeclared$) {
      // Passes any failure to rethrow$, which throws it unchanged.
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Reads the whole reader into a String in blocks of 1024 chars. When l is positive and
   * CallTracker.flags() is non-null, blocks are appended until read returns -1 and the reader is
   * then closed. A negative l returns after the first block without closing, and an l of zero
   * reads everything but leaves the reader open. On a read failure with positive l the reader is
   * closed first, and any failure from close is attached as suppressed before the read failure is
   * rethrown.
   */
  @NotNull
  private static String readAll(long l, BufferedReader reader) throws IOException {
    try {
      int[] flags = CallTracker.flags();
      StringBuilder builder = new StringBuilder();
      int[] flags1 = flags;
      // Block size for each read; read returns how many chars it filled, or -1 at end of input.
      char[] buffer = new char[1024];
      BufferedReader source = reader;
      StringBuilder result;
      done: {
        skipClose: {
          finished: {
            try {
              int read = reader.read(buffer);
              reading:
              while (read >= 0) {
                // Appends only the chars filled by this read, so a short last block adds nothing
                // left over from the previous one.
                result = builder.append(buffer, 0, read);
                if (l < 0L) {
                  break done;
                }
                read = reader.read(buffer);
                // With flags non-null this goes back to the while test for the next block; with
                // flags null it leaves at once and the reader is not closed.
                do {
                  try {
                    if (flags1 == null) {
                      break skipClose;
                    }
                    if (flags1 != null) {
                      continue reading;
                    }
                  } catch (Throwable e) {
                    throw passThrough(e);
                  }
                } while (l < 0L);
                break finished;
              }
            } catch (Throwable e) {
              // Read failure: with positive l and a non-null reader the reader is closed, and a
              // failure from close is added as suppressed, so the read failure stays the one
              // thrown.
              closed: {
                Throwable e1;
                closeFailed: {
                  BufferedReader toClose;
                  closeSource: {
                    try {
                      if (l <= 0L) {
                        break closed;
                      }
                      toClose = source;
                      if (flags1 == null) {
                        break closeSource;
                      }
                      if (toClose == null) {
                        break closed;
                      }
                    } catch (Throwable e2) {
                      throw passThrough(e2);
                    }
                    try {
                      toClose = source;
                    } catch (Throwable e2) {
                      e1 = e2;
                      break closeFailed;
                    }
                  }
                  try {
                    toClose.close();
                    break closed;
                  } catch (Throwable e2) {
                    e1 = e2;
                  }
                }
                e.addSuppressed(e1);
              }
              throw e;
            }
          }
          BufferedReader toClose;
          try {
            // Normal end of input: the reader is closed only when l is positive and the reader is
            // not null.
            if (l <= 0L) {
              break skipClose;
            }
            toClose = source;
            if (flags1 != null) {
              if (toClose == null) {
                break skipClose;
              }
              toClose = source;
            }
          } catch (Throwable e) {
            throw passThrough(e);
          }
          toClose.close();
        }
        result = builder;
      }
      return result.toString();
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Performs a request and returns its body as a String, throwing IOException unless the status is
   * 200.
   */
  private static String getText(char keyHigh, URL url, Map params, boolean flag, char keyMid, int keyLow) throws IOException {
    try {
      // Rebuilds the 64-bit key from three parts: keyHigh fills bits 48 to 63, keyMid bits 32 to
      // 47 and keyLow the low 32 bits. Example: keyHigh 1, keyMid 2 and keyLow 3 give
      // 0x0001000200000003.
      long l = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      // Two derived keys: l1 goes to the connection step and l2 to the step that reads the body.
      long l1 = l ^ 0x773ae15f0db4L;
      long l2 = l ^ 0x25573f4de65bL;
      // Calls a resolved static method with url, l1, params and flag; that argument list matches
      // connect, and its result carries a status and a reader.
      Object[] args = ReflectionTable.args(url, l1, params, flag);
      Method method = ReflectionTable.method(4242879720938486195L, l);
      CertificateSource result;
      try {
        result = (CertificateSource) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Drains the result's BufferedReader field through a resolved method whose (long,
      // BufferedReader) arguments match readAll.
      Object[] readArgs = ReflectionTable.args(l2,
          (BufferedReader) ReflectionTable.field(4112850716812849479L, l).get(result));
      Method readMethod = ReflectionTable.method(4243064731157389903L, l);
      String body;
      try {
        body = (String) readMethod.invoke(null, readArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        // The status is an Integer field of the result; any value but 200 becomes an IOException
        // whose message is a decoded prefix followed by the body, so the reply text reaches the
        // caller.
        if (((Integer) ReflectionTable.field(4112678538719872705L, l).get(result)).intValue() != 200) {
          throw new IOException(decrypt(-224916120 - 31867, -224916120 - 23578, (int) l) + body);
        }
        return body;
      } catch (IOException e) {
        throw passThrough(e);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Fetches url without parameters and returns the body for status 200. The request goes to a
   * resolved method whose argument list matches requestWithHandler. For other codes the handler
   * returns, rather than throws, an IOException, and this method throws it once the call has come
   * back.
   */
  public static String fetchString(URL url, long l) throws IOException {
    try {
      // l1 is the key handed on to the request call, while l itself selects the Method.
      long l1 = l ^ 0x2236b80ab212L;
      int[] flags = CallTracker.flags();
      Object[] args = ReflectionTable.args(url, Collections.emptyMap(), l1, (ResponseHandler<Object>) (code, body) -> {
        try {
          long l2 = 65901826398671L;
          int[] flags2 = CallTracker.flags();
          try {
            // Status 200 hands the body back unchanged as the result.
            if (code == 200) {
              return body;
            }
          } catch (ValidationException e) {
            throw passThrough(e);
          }
          // Other codes build a message from a decoded prefix and the numeric code. Example: code
          // 404 with an empty body gives just the prefix followed by 404.
          StringBuilder builder = new StringBuilder();
          appendBody: {
            String text;
            try {
              builder.append(decrypt(151779060 + 31353, -151779060 - 15026, (int) l2)).append(code);
              text = body;
              if (flags2 != null) {
                // A null body ends the message after the code; a non-empty body is appended after
                // a second decoded piece.
                if (text == null) {
                  break appendBody;
                }
                text = body;
              }
            } catch (ValidationException e) {
              throw passThrough(e);
            }
            try {
              if (!text.isEmpty()) {
                builder.append(decrypt(151779060 + 31326, -151779060 - 18234, (int) l2)).append(body);
              }
            } catch (ValidationException e) {
              throw passThrough(e);
            }
          }
          // Returned, not thrown, so the failure crosses the reflective handler call as an
          // ordinary result value.
          return new IOException(builder.toString());
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      });
      Method method = ReflectionTable.method(9056208064844035850L, l);
      Object result;
      int[] flags1;
      try {
        result = method.invoke(null, args);
        flags1 = flags;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object value;
      checked: {
        notError: {
          IOException e;
          try {
            if (false) {
              throw (IOException) null;
            }
            value = result;
            if (flags1 == null) {
              break checked;
            }
            // The result is either the body String or the IOException that the handler built; an
            // IOException is thrown here instead of being returned.
            if (!(value instanceof IOException)) {
              break notError;
            }
          } catch (IOException e1) {
            try {
              throw passThrough(e1);
            } catch (IOException e2) {
              e = e2;
              throw passThrough(e);
            }
          }
          try {
            throw (IOException) result;
          } catch (IOException e1) {
            e = e1;
          }
          throw passThrough(e);
        }
        value = result;
      }
      // Reached with the handler's non-exception result, which the status-200 path makes the body
      // String.
      return (String) value;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Runs a request with params and hands the status and body to handler, returning what it
   * returns. It forwards to a resolved method whose argument list matches handleResponse, with
   * flag set to true and the key XORed with a constant.
   */
  public static Object requestWithHandler(URL url, Map params, long l, ResponseHandler handler) throws IOException {
    try {
      Object[] args = ReflectionTable.args(url, params, true, l ^ 0x75cf580fb605L, handler);
      Method method = ReflectionTable.method(-3477730515740360315L, l);
      try {
        return method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Connects, reads the reply line by line and calls handler with the status and text. The
   * connection comes from a resolved method whose arguments match connect; the reader and the
   * status are fields of its result, and handler is invoked reflectively with an int and a String.
   * The reader is closed before handler runs, and on a read failure it is closed before that
   * failure is rethrown.
   */
  private static Object handleResponse(URL url, Map params, boolean flag, long l, ResponseHandler handler) throws IOException {
    try {
      Object[] args = ReflectionTable.args(url, l ^ 0x63c47bc94eeaL, params, flag);
      Method method = ReflectionTable.method(8772915724137626349L, l);
      CertificateSource result;
      try {
        result = (CertificateSource) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int[] flags = CallTracker.flags();
      // The BufferedReader is taken from a field of the connection result; this method owns it
      // from here on and closes it on every path that reads.
      BufferedReader reader = (BufferedReader) ReflectionTable.field(8812932116863087129L, l).get(result);
      int[] flags1 = flags;
      StringBuilder builder = new StringBuilder();
      String line;
      Throwable readError;
      try {
        // The first read stands apart from the loop so that a failure here also closes the reader
        // before propagating.
        line = reader.readLine();
      } catch (Throwable e1) {
        readError = e1;
        reader.close();
        throw readError;
      }
      while (true) {
        int finished;
        try {
          // null from readLine marks end of input and moves on to closing the reader and calling
          // the handler.
          if (line == null) {
            finished = 1;
          } else {
            finished = 0;
          }
        } catch (Throwable e1) {
          readError = e1;
          break;
        }
        while (true) {
          Object value;
          if (finished == 0) {
            try {
              IOException e1;
              rethrow: {
                IOException e2;
                rethrowInner: {
                  skipAppend: {
                    try {
                      if (false) {
                        throw (IOException) null;
                      }
                      value = builder;
                      int[] flags2 = flags1;
                      if (l > 0L) {
                        if (flags2 == null) {
                          return value;
                        }
                        try {
                          if (false) {
                            throw (IOException) null;
                          }
                          flags2 = flags1;
                        } catch (IOException e3) {
                          e2 = e3;
                          break rethrowInner;
                        }
                      }
                      try {
                        if (false) {
                          throw (IOException) null;
                        }
                        if (flags2 == null) {
                          break skipAppend;
                        }
                        try {
                          if (false) {
                            throw (IOException) null;
                          }
                          // Lines are joined with a newline only between them. Example: reading a
                          // and then b gives a, a newline and b, with no trailing newline; the
                          // source's own line terminators are dropped.
                          if (l >= 0L) {
                            if (((StringBuilder) value).length() > 0) {
                              builder.append("\n");
                            }
                            value = builder;
                          }
                        } catch (IOException e3) {
                          e1 = e3;
                          break rethrow;
                        }
                      } catch (IOException e3) {
                        e2 = e3;
                        break rethrowInner;
                      }
                    } catch (IOException e3) {
                      try {
                        throw passThrough(e3);
                      } catch (IOException e4) {
                        e2 = e4;
                        break rethrowInner;
                      }
                    }
                    ((StringBuilder) value).append(line);
                  }
                  // The next line is read before the loop re-tests for null, so the text ends
                  // exactly at the last non-null line.
                  line = reader.readLine();
                  if (flags1 == null) {
                    finished = 1;
                    continue;
                  }
                  break;
                }
                try {
                  throw passThrough(e2);
                } catch (IOException e3) {
                  e1 = e3;
                }
              }
              throw passThrough(e1);
            } catch (Throwable e1) {
              readError = e1;
              reader.close();
              throw readError;
            }
          }
          // All lines read: the reader is closed before handler sees the text.
          reader.close();
          if (l < 0L) {
            finished = 0;
            continue;
          }
          // The status is unboxed from an Integer field of the connection result and passed
          // together with the collected text.
          Object[] handlerArgs = ReflectionTable.args(((Integer) ReflectionTable.field(8812770044494939551L, l)
              .get(result)).intValue(), builder.toString());
          Method handlerMethod = ReflectionTable.method(8771936170461443056L, l);
          try {
            value = handlerMethod.invoke(handler, handlerArgs);
            return value;
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        }
      }
      reader.close();
      throw readError;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Opens a connection for url and returns its status and reader, with a single retry. The first
   * try goes to a resolved method whose arguments match obtainProxyList, with wrapFactory false.
   * If it throws IOException, a resolved method whose arguments match isLoopbackHost decides: true
   * repeats the attempt with wrapFactory true, and false rethrows the first failure.
   */
  @NotNull
  private static CertificateSource connect(URL url, long l, Map params, boolean flag) throws IOException {
    try {
      long l1 = l ^ 0x7fd597981195L;
      long l2 = l ^ 0x176c5ea0d556L;
      // Splits l2 into parts that callees rebuild: bits 48 to 63, bits 32 to 47 and the low 32
      // bits, passed on as char, char and int. Example: l2 0x0001000200000003 gives 1, 2 and 3.
      int keyHigh = (int) (l2 >>> 48);
      int keyMid = (int) (l2 << 16 >>> 48);
      int keyLow = (int) (l2 << 32 >>> 32);
      int[] flags = CallTracker.flags();
      try {
        Object[] args = ReflectionTable.args(url, l1, false, params, flag);
        Method method = ReflectionTable.method(3986753575229842029L, l);
        try {
          return (CertificateSource) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IOException e) {
        Object target;
        boolean wrap;
        retry: {
          localHost: {
            IOException e1;
            try {
              target = url;
              InvocationTargetException e2;
              // The host check runs only when l is non-negative; it receives the first failure,
              // whose type it inspects.
              if (l >= 0L) {
                wrap = flag;
                if (flags == null) {
                  break retry;
                }
                Object[] args = ReflectionTable.args(target, wrap, (char) keyHigh, (char) keyMid, e, keyLow);
                Method method = ReflectionTable.method(3989121745125507769L, l);
                try {
                  target = method.invoke(null, args);
                } catch (InvocationTargetException e3) {
                  e2 = e3;
                  throw e2.getTargetException();
                }
              }
              boolean local;
              try {
                if (false) {
                  throw (InvocationTargetException) null;
                }
                local = (Boolean) target;
              } catch (InvocationTargetException e3) {
                e2 = e3;
                throw e2.getTargetException();
              }
              // true leads to the second attempt; false drops through to rethrow the first
              // IOException.
              if (local) {
                break localHost;
              }
            } catch (IOException e2) {
              try {
                throw passThrough(e2);
              } catch (IOException e3) {
                e1 = e3;
                throw passThrough(e1);
              }
            }
            try {
              throw e;
            } catch (IOException e2) {
              e1 = e2;
            }
            throw passThrough(e1);
          }
          // Retry: the same url, params and flag, but wrapFactory true, which connectViaProxy uses
          // to wrap the socket factory in TrustingSocketFactory.
          target = url;
          wrap = true;
        }
        Object[] args = ReflectionTable.args(target, l1, wrap, params, flag);
        Method method = ReflectionTable.method(3986753575229842029L, l);
        try {
          return (CertificateSource) method.invoke(null, args);
        } catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Connects through a proxy chosen for url, with a direct connection as fallback. A resolved
   * method given url and l1 picks the Proxy, and if it throws IOException the proxy stays null.
   * The connection is made by a resolved method whose arguments match connectViaProxy. If that
   * fails with IOException while a proxy was in use, one more try is made with a null proxy and
   * its outcome, success or failure, is final; without a proxy the first failure is rethrown.
   */
  @NotNull
  private static CertificateSource obtainProxyList(URL url, long l, boolean wrapFactory, Map params, boolean flag) throws IOException {
    try {
      long l1 = l ^ 0x52bd928b8d42L;
      long l2 = l ^ 0x1537fbc0b5eaL;
      Proxy proxy = null;
      try {
        try {
          Object[] args = ReflectionTable.args(url, l1);
          Method method = ReflectionTable.method(2794776795407883148L, l);
          try {
            proxy = (Proxy) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IOException e) {
          // no proxy could be determined; connect directly
        }
        Object[] args = ReflectionTable.args(url, wrapFactory, l2, proxy, params, flag);
        Method method = ReflectionTable.method(2795030534518496275L, l);
        try {
          return (CertificateSource) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IOException e) {
        noProxy: {
          try {
            Object value = proxy;
            InvocationTargetException e1;
            if (l >= 0L) {
              // No proxy was in use, so there is nothing to fall back from, and the first failure
              // is rethrown unchanged.
              if (value == null) {
                break noProxy;
              }
              // Direct retry: every argument is the same except the proxy, which is now null.
              Object[] args = ReflectionTable.args(url, wrapFactory, l2, null, params, flag);
              Method method = ReflectionTable.method(2795030534518496275L, l);
              try {
                value = method.invoke(null, args);
              } catch (InvocationTargetException e2) {
                e1 = e2;
                throw e1.getTargetException();
              }
            }
            try {
              if (false) {
                throw (InvocationTargetException) null;
              }
              return (CertificateSource) value;
            } catch (InvocationTargetException e2) {
              e1 = e2;
            }
            throw e1.getTargetException();
          } catch (IOException e1) {
            throw passThrough(e1);
          }
        }
        throw e;
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Classifies the host of url for a connection failure. On the path where CallTracker.flags() is
   * non-null: a null or empty host gives false, a host resolving to several addresses gives true,
   * and with exactly one address flag must be set, after which a loopback or wildcard address, or
   * a failure that is an IOException, gives true. An unknown host returns flag itself, and any
   * other failure during resolution returns false.
   */
  private static boolean isLoopbackHost(URL url, boolean flag, char keyHigh, char keyMid, Throwable failure, int keyLow) {
    try {
      // Rebuilds the 64-bit key from its three parts in the same bit layout that connect used to
      // split it.
      long l = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      int[] flags = CallTracker.flags();
      // On the non-null flags path, a null or empty host goes straight to the false result without
      // any name lookup.
      String host = url.getHost();
      int[] flags1 = flags;
      boolean empty;
      notLocal: {
        String name;
        try {
          if (false) {
            throw (UnknownHostException) null;
          }
          name = host;
          if (flags1 != null) {
            if (name == null) {
              break notLocal;
            }
            name = host;
          }
        } catch (UnknownHostException e) {
          throw passThrough(e);
        }
        try {
          if (false) {
            throw (UnknownHostException) null;
          }
          empty = name.isEmpty();
          if (flags1 == null) {
            return empty;
          }
          if (empty) {
            break notLocal;
          }
        } catch (UnknownHostException e) {
          throw passThrough(e);
        }
        try {
          // Resolution may query the network; UnknownHostException is caught at the end and
          // answered with flag.
          InetAddress[] allByName = InetAddress.getAllByName(host);
          InetAddress[] addresses;
          singleAddress: {
            int length;
            checkCount: {
              UnknownHostException e1;
              reportOuter: {
                UnknownHostException e2;
                reportMiddle: {
                  UnknownHostException e3;
                  reportInner: {
                    int[] flags2;
                    checkFlags: {
                      try {
                        if (false) {
                          throw (UnknownHostException) null;
                        }
                        length = allByName.length;
                        flags2 = flags1;
                        if (keyMid < '\0') {
                          break checkFlags;
                        }
                        if (flags2 != null) {
                          // More than one address returns true at once, before flag or the kind of
                          // address is looked at.
                          if (length > 1) {
                            return true;
                          }
                          // length is reused as a flag: 1 when flag is set, 0 otherwise, and 0
                          // ends in false even for a single loopback address.
                          length = flag ? 1 : 0;
                        }
                      } catch (UnknownHostException e4) {
                        throw passThrough(e4);
                      }
                      try {
                        if (false) {
                          throw (UnknownHostException) null;
                        }
                        if (keyHigh < '\0') {
                          break checkCount;
                        }
                        flags2 = flags1;
                      } catch (UnknownHostException e4) {
                        e3 = e4;
                        break reportInner;
                      }
                    }
                    try {
                      if (false) {
                        throw (UnknownHostException) null;
                      }
                      if (flags2 != null) {
                        try {
                          if (false) {
                            throw (UnknownHostException) null;
                          }
                          if (length != 0) {
                            try {
                              if (false) {
                                throw (UnknownHostException) null;
                              }
                              addresses = allByName;
                              if (flags1 != null) {
                                length = addresses.length;
                                break checkCount;
                              }
                              break singleAddress;
                            } catch (UnknownHostException e4) {
                              e1 = e4;
                              break reportOuter;
                            }
                          }
                          break notLocal;
                        } catch (UnknownHostException e4) {
                          e2 = e4;
                          break reportMiddle;
                        }
                      }
                      break checkCount;
                    } catch (UnknownHostException e4) {
                      e3 = e4;
                    }
                  }
                  try {
                    throw passThrough(e3);
                  } catch (UnknownHostException e4) {
                    e2 = e4;
                  }
                }
                try {
                  throw passThrough(e2);
                } catch (UnknownHostException e3) {
                  e1 = e3;
                }
              }
              throw passThrough(e1);
            }
            try {
              if (false) {
                throw (UnknownHostException) null;
              }
              // Exactly one address is required for the per-address checks that follow.
              if (length != 1) {
                break notLocal;
              }
              addresses = allByName;
            } catch (UnknownHostException e1) {
              throw passThrough(e1);
            }
          }
          InetAddress address = addresses[0];
          UnknownHostException e1;
          addressFailOuter: {
            UnknownHostException e2;
            addressFailMiddle: {
              UnknownHostException e3;
              addressFailInner: {
                UnknownHostException e4;
                try {
                  if (false) {
                    throw (UnknownHostException) null;
                  }
                  boolean local = address.isLoopbackAddress();
                  if (flags1 == null) {
                    return local;
                  }
                  try {
                    if (false) {
                      throw (UnknownHostException) null;
                    }
                    if (!local) {
                      try {
                        if (false) {
                          throw (UnknownHostException) null;
                        }
                        local = address.isAnyLocalAddress();
                        if (flags1 != null) {
                          try {
                            if (false) {
                              throw (UnknownHostException) null;
                            }
                            if (!local) {
                              try {
                                if (false) {
                                  throw (UnknownHostException) null;
                                }
                                // Neither kind of local address: the answer depends only on
                                // whether the failure passed in is an IOException.
                                local = failure instanceof IOException;
                                if (flags1 != null) {
                                  if (local) {
                                    return true;
                                  }
                                  return false;
                                }
                                return local;
                              } catch (UnknownHostException e5) {
                                e1 = e5;
                                break addressFailOuter;
                              }
                            }
                            return true;
                          } catch (UnknownHostException e5) {
                            e2 = e5;
                            break addressFailMiddle;
                          }
                        }
                        return local;
                      } catch (UnknownHostException e5) {
                        e3 = e5;
                        break addressFailInner;
                      }
                    }
                    return true;
                  } catch (UnknownHostException e5) {
                    e4 = e5;
                  }
                } catch (UnknownHostException e5) {
                  try {
                    throw passThrough(e5);
                  } catch (UnknownHostException e6) {
                    e4 = e6;
                  }
                }
                try {
                  throw passThrough(e4);
                } catch (UnknownHostException e5) {
                  e3 = e5;
                }
              }
              try {
                throw passThrough(e3);
              } catch (UnknownHostException e4) {
                e2 = e4;
              }
            }
            try {
              throw passThrough(e2);
            } catch (UnknownHostException e3) {
              e1 = e3;
            }
          }
          throw passThrough(e1);
        } catch (UnknownHostException e1) {
          // Name resolution failed, so the caller's flag becomes the answer.
          return flag;
        } catch (Throwable e1) {
          // any other failure counts as not local
        }
      }
      // Null or empty hosts, other resolution failures and the single-address case without flag
      // all end here as false.
      empty = false;
      return empty;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Opens url directly or through proxy, prepares the request and returns the status with a
   * reader. For HTTPS it first checks a static Throwable field and throws it, wrapped in
   * IOException when it is not one; otherwise it installs the static socket factory, wrapped in
   * TrustingSocketFactory when wrapFactory is set. It then sets timeouts, a fixed header, an
   * optional token header and a credentials header from url's user info, turns params into headers
   * or a form body, and reads the reply.
   */
  @NotNull
  private static CertificateSource connectViaProxy(URL url, boolean wrapFactory, @Nullable long l, @Nullable Proxy proxy, Map params, boolean flag)
      throws IOException {
    try {
      // Derives l1 for the token lookup and l2, which is cut into the char, char and int triple
      // passed to the credential transform.
      long l1 = l ^ 0x7afc097d1686L;
      long l2 = l ^ 0x2fda2e851f18L;
      int keyHigh = (int) (l2 >>> 48);
      int keyMid = (int) (l2 << 16 >>> 48);
      int keyLow = (int) (l2 << 32 >>> 32);
      int[] flags = CallTracker.flags();
      URLConnection opened;
      open: {
        try {
          // A null proxy means the no-argument openConnection, which follows the JVM's default
          // proxy selection.
          if (proxy == null) {
            opened = url.openConnection();
            break open;
          }
        } catch (Throwable e) {
          throw passThrough(e);
        }
        opened = url.openConnection(proxy);
      }
      URLConnection connection = opened;
      Object value;
      InvocationTargetException invokeError;
      authHeader: {
        timeouts: {
          ssl: {
            try {
              value = connection;
              if (l < 0L) {
                break authHeader;
              }
              if (flags == null) {
                break timeouts;
              }
              // Connections that are not HTTPS skip socket factory setup but still receive the
              // timeouts.
              if (!(value instanceof HttpsURLConnection)) {
                break ssl;
              }
            } catch (Throwable e1) {
              throw passThrough(e1);
            }
            // A non-null Throwable in this static field stops the request: an IOException is
            // thrown as it is, and anything else is wrapped in a new IOException with it as cause.
            Throwable initError = (Throwable) ReflectionTable.field(-7842318621970876892L, l).get(null);
            Throwable e2;
            failed: {
              Throwable e3;
              failedInner: {
                int[] flags1;
                checkFailure: {
                  useFactory: {
                    try {
                      e2 = initError;
                      flags1 = flags;
                      if (l < 0L) {
                        break checkFailure;
                      }
                      if (flags1 == null) {
                        break useFactory;
                      }
                      if (e2 != null) {
                        e2 = initError;
                        break useFactory;
                      }
                    } catch (Throwable e4) {
                      throw passThrough(e4);
                    }
                    HttpsURLConnection https = (HttpsURLConnection) connection;
                    SSLSocketFactory factory;
                    chooseFactory: {
                      try {
                        // With wrapFactory the static factory is wrapped in TrustingSocketFactory
                        // together with flag; without it the static factory is installed directly.
                        if (wrapFactory) {
                          factory = new TrustingSocketFactory((SSLSocketFactory) ReflectionTable.field(-7842423737992869581L,
                              l).get(null), flag);
                          break chooseFactory;
                        }
                      } catch (Throwable e4) {
                        throw passThrough(e4);
                      }
                      factory = (SSLSocketFactory) ReflectionTable.field(-7842423737992869581L, l).get(null);
                    }
                    https.setSSLSocketFactory(factory);
                    break ssl;
                  }
                  try {
                    flags1 = flags;
                  } catch (Throwable e4) {
                    e3 = e4;
                    break failedInner;
                  }
                }
                IOException e4;
                asIs: {
                  wrapped: {
                    try {
                      if (flags1 == null) {
                        break asIs;
                      }
                      try {
                        if (!(e2 instanceof IOException)) {
                          break wrapped;
                        }
                        e2 = initError;
                      } catch (Throwable e5) {
                        e2 = e5;
                        break failed;
                      }
                    } catch (Throwable e5) {
                      e3 = e5;
                      break failedInner;
                    }
                    if (l < 0L) {
                      break failed;
                    }
                    break asIs;
                  }
                  e4 = new IOException(initError);
                  throw e4;
                }
                e4 = (IOException) e2;
                throw e4;
              }
              try {
                throw passThrough(e3);
              } catch (Throwable e4) {
                e2 = e4;
              }
            }
            throw passThrough(e2);
          }
          // Both timeouts take the same static int in milliseconds, so a value of 30000 allows 30
          // seconds to connect and 30 seconds for each blocking read.
          connection.setReadTimeout(ReflectionTable.field(-7841591076905734495L, l).getInt(null));
          connection.setConnectTimeout(ReflectionTable.field(-7841591076905734495L, l).getInt(null));
          value = connection;
        }
        ((URLConnection) value).setRequestProperty(decrypt(2140110960 + (char) -18249, -2140110960 + -(char) -7332, (int) l),
            decrypt(2140110960 + (char) -18252, 2140110960 + (char) -30358, (int) l));
        // A token comes from a resolved method given l1; when it is null the header for it is not
        // set at all.
        Object[] args = ReflectionTable.args(l1);
        Method method = ReflectionTable.method(-7841340639931885618L, l);
        try {
          value = method.invoke(null, args);
        } catch (InvocationTargetException e1) {
          invokeError = e1;
          throw invokeError.getTargetException();
        }
      }
      String authToken;
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        authToken = (String) value;
      } catch (InvocationTargetException e1) {
        invokeError = e1;
        throw invokeError.getTargetException();
      }
      String userInfo;
      readUserInfo: {
        setAuth: {
          Throwable e1;
          try {
            userInfo = authToken;
            if (flags == null) {
              break readUserInfo;
            }
            try {
              if (userInfo != null) {
                connection.setRequestProperty(decrypt(2140110960 + (char) -18251, -2140110960 + -(char) -410, (int) l), authToken);
              }
              break setAuth;
            } catch (Throwable e2) {
              e1 = e2;
            }
          } catch (Throwable e2) {
            try {
              throw passThrough(e2);
            } catch (Throwable e3) {
              e1 = e3;
            }
          }
          throw passThrough(e1);
        }
        // Credentials come from the user-info part of the URL authority, the text before the @
        // sign, or null when there is none.
        userInfo = url.getUserInfo();
      }
      String credentials = userInfo;
      int length;
      int[] flags1;
      Throwable error;
      paramsChecked: {
        mapChecked: {
          noCredentials: {
            String text;
            try {
              text = credentials;
              if (l >= 0L && flags != null) {
                if (text == null) {
                  break noCredentials;
                }
                text = credentials;
              }
            } catch (Throwable e2) {
              throw passThrough(e2);
            }
            try {
              length = text.length();
              flags1 = flags;
              if (l <= 0L) {
                break paramsChecked;
              }
              if (flags1 == null) {
                break mapChecked;
              }
              // Empty user info is treated like none, and no credentials header is added.
              if (length <= 0) {
                break noCredentials;
              }
            } catch (Throwable e2) {
              throw passThrough(e2);
            }
            // The UTF-8 bytes of the user info are transformed by a resolved method, and the
            // result, read back as UTF-8, is set after a decoded prefix in a decoded header.
            Object[] args = ReflectionTable.args((char) keyHigh, (char) keyMid, credentials.getBytes(StandardCharsets.UTF_8), keyLow);
            Method method = ReflectionTable.method(-7850361300569703454L, l);
            byte[] encoded;
            try {
              encoded = (byte[]) method.invoke(null, args);
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
            String encodedText = new String(encoded, StandardCharsets.UTF_8);
            connection.setRequestProperty(decrypt(2140110960 + (char) -18254, 2140110960 + (char) -29604, (int) l),
                decrypt(2140110960 + (char) -18253, 2140110960 + (char) -25356, (int) l) + encodedText);
          }
          // length is reused as a flag: 1 for an empty params map, which skips building any body.
          length = params.isEmpty() ? 1 : 0;
        }
        try {
          flags1 = flags;
        } catch (Throwable e2) {
          error = e2;
          throw passThrough(error);
        }
      }
      URLConnection target;
      responseReady: {
        checkStatus: {
          int[] flags2;
          Throwable e2;
          httpCheck: {
            bodyWritten: {
              noBody: {
                try {
                  if (flags1 == null) {
                    break checkStatus;
                  }
                  if (length != 0) {
                    break noBody;
                  }
                } catch (Throwable e3) {
                  error = e3;
                  throw passThrough(error);
                }
                StringBuilder builder = new StringBuilder();
                // Entries are visited in the map's own iteration order, so a HashMap gives no
                // fixed field order in the body.
                Iterator iterator = params.entrySet().iterator();
                entries:
                while (true) {
                  Object item = null;
                  int finished;
                  if (iterator.hasNext()) {
                    item = iterator.next();
                    finished = 0;
                  } else {
                    finished = 1;
                  }
                  while (true) {
                    Throwable e3;
                    bodyFailure: {
                      Throwable e4;
                      bodyFailureInner: {
                        int[] flags3;
                        afterEntries: {
                          entriesDone: {
                            if (finished == 0) {
                              Map.Entry entry = (Map.Entry) item;
                              String key = (String) entry.getKey();
                              int[] flags4;
                              entryHandled: {
                                entryAppended: {
                                  appendEntry: {
                                    Throwable e5;
                                    entryFailure: {
                                      Throwable e6;
                                      entryFailureWrap: {
                                        notHeader: {
                                          Throwable e7;
                                          headerFailure: {
                                            Throwable e8;
                                            try {
                                              // Keys starting with a decoded prefix become request
                                              // headers named by the rest of the key; all other
                                              // entries go into the form body.
                                              length = key.startsWith(decrypt(2140110960 + (char) -18256,
                                                  2140110960 + (char) -12360, (int) l)) ? 1 : 0;
                                              flags3 = flags;
                                              if (l < 0L) {
                                                break afterEntries;
                                              }
                                              if (flags3 == null) {
                                                break entriesDone;
                                              }
                                              try {
                                                if (flags != null) {
                                                  try {
                                                    if (length != 0) {
                                                      try {
                                                        // The header name is the key with the prefix's
                                                        // length cut off the front, and the value is used as
                                                        // given, without URL encoding.
                                                        connection.setRequestProperty(key.substring(decrypt(2140110960
                                                            + (char) -18255, 2140110960 + (char) -22992, (int) l)
                                                            .length()), (String) entry.getValue());
                                                        flags4 = flags;
                                                        if (l > 0L) {
                                                          if (flags4 == null) {
                                                            break notHeader;
                                                          }
                                                          break entryAppended;
                                                        }
                                                        break entryHandled;
                                                      } catch (Throwable e9) {
                                                        e6 = e9;
                                                        break entryFailureWrap;
                                                      }
                                                    }
                                                    break notHeader;
                                                  } catch (Throwable e9) {
                                                    e7 = e9;
                                                    break headerFailure;
                                                  }
                                                }
                                                break appendEntry;
                                              } catch (Throwable e9) {
                                                e8 = e9;
                                              }
                                            } catch (Throwable e9) {
                                              try {
                                                throw passThrough(e9);
                                              } catch (Throwable e10) {
                                                e8 = e10;
                                              }
                                            }
                                            try {
                                              throw passThrough(e8);
                                            } catch (Throwable e9) {
                                              e7 = e9;
                                            }
                                          }
                                          try {
                                            throw passThrough(e7);
                                          } catch (Throwable e8) {
                                            e6 = e8;
                                            break entryFailureWrap;
                                          }
                                        }
                                        try {
                                          try {
                                            if (flags != null) {
                                              length = builder.length();
                                              break appendEntry;
                                            }
                                            break entryAppended;
                                          } catch (Throwable e7) {
                                            e5 = e7;
                                            break entryFailure;
                                          }
                                        } catch (Throwable e7) {
                                          e6 = e7;
                                        }
                                      }
                                      try {
                                        throw passThrough(e6);
                                      } catch (Throwable e7) {
                                        e5 = e7;
                                      }
                                    }
                                    throw passThrough(e5);
                                  }
                                  try {
                                    if (length > 0) {
                                      builder.append("");
                                    }
                                  } catch (Throwable e5) {
                                    throw passThrough(e5);
                                  }
                                  // Form values are URL-encoded as UTF-8, so a value a b is sent
                                  // as a+b; keys are appended without encoding.
                                  builder.append(key).append("")
                                      .append(URLEncoder.encode((String) entry.getValue(), StandardCharsets.UTF_8));
                                }
                                flags4 = flags;
                              }
                              if (flags4 == null) {
                                finished = 1;
                                continue;
                              }
                              break;
                            }
                            item = builder;
                            if (l <= 0L) {
                              finished = 0;
                              continue;
                            }
                            length = ((StringBuilder) item).length();
                          }
                          try {
                            flags3 = flags;
                          } catch (Throwable e5) {
                            e4 = e5;
                            break bodyFailureInner;
                          }
                        }
                        try {
                          if (flags3 == null) {
                            break checkStatus;
                          }
                          try {
                            // No body text, from an empty map or from header-only entries, means
                            // no output stream is opened. Otherwise setDoOutput(true) is called,
                            // which makes an HttpURLConnection send a POST.
                            if (length <= 0) {
                              break entries;
                            }
                            connection.setDoOutput(true);
                            target = connection;
                            flags2 = flags;
                            if (l <= 0L) {
                              break httpCheck;
                            }
                            if (flags2 == null) {
                              break bodyWritten;
                            }
                          } catch (Throwable e5) {
                            e3 = e5;
                            break bodyFailure;
                          }
                        } catch (Throwable e5) {
                          e4 = e5;
                          break bodyFailureInner;
                        }
                        OutputStream outputStream = target.getOutputStream();
                        try {
                          // The body is sent as UTF-8 bytes. On a write failure the stream is
                          // still closed when l is positive, and a failure from close is kept as
                          // suppressed.
                          outputStream.write(builder.toString().getBytes(StandardCharsets.UTF_8));
                        } catch (Throwable e5) {
                          closed: {
                            Throwable e6;
                            closeFailed: {
                              OutputStream stream;
                              closeStream: {
                                try {
                                  if (l <= 0L) {
                                    break closed;
                                  }
                                  stream = outputStream;
                                  if (flags == null) {
                                    break closeStream;
                                  }
                                  if (stream == null) {
                                    break closed;
                                  }
                                } catch (Throwable e7) {
                                  throw passThrough(e7);
                                }
                                try {
                                  stream = outputStream;
                                } catch (Throwable e7) {
                                  e6 = e7;
                                  break closeFailed;
                                }
                              }
                              try {
                                stream.close();
                                break closed;
                              } catch (Throwable e7) {
                                e6 = e7;
                              }
                            }
                            e5.addSuppressed(e6);
                          }
                          throw e5;
                        }
                        OutputStream stream = outputStream;
                        if (l > 0L) {
                          if (stream == null) {
                            break entries;
                          }
                          stream = outputStream;
                        }
                        // Closing the output stream completes the body before the response is
                        // requested.
                        stream.close();
                        break entries;
                      }
                      try {
                        throw passThrough(e4);
                      } catch (Throwable e5) {
                        e3 = e5;
                      }
                    }
                    throw passThrough(e3);
                  }
                }
              }
              target = connection;
            }
            try {
              flags2 = flags;
            } catch (Throwable e3) {
              e2 = e3;
              throw passThrough(e2);
            }
          }
          try {
            if (flags2 != null) {
              // Only HTTP connections have a status to check; other connection types are read as
              // if they had returned 200.
              length = target instanceof HttpURLConnection ? 1 : 0;
              break checkStatus;
            }
            break responseReady;
          } catch (Throwable e3) {
            e2 = e3;
          }
          throw passThrough(e2);
        }
        if (length != 0) {
          HttpURLConnection http = (HttpURLConnection) connection;
          target = http;
          if (flags != null) {
            int responseCode = ((HttpURLConnection) target).getResponseCode();
            // A status other than 200 returns early with that status and a reader over the status
            // message, or over an empty text when the message is null, so the error body is never
            // read.
            if (responseCode != 200) {
              String responseMessage = http.getResponseMessage();
              Integer status;
              String message;
              try {
                status = responseCode;
                message = responseMessage != null ? responseMessage : "";
              } catch (Throwable e2) {
                throw passThrough(e2);
              }
              return new CertificateSource<>(status, new BufferedReader(new StringReader(message)));
            }
            target = connection;
          }
        } else {
          target = connection;
        }
      }
      InputStream inputStream = target.getInputStream();
      // getContentEncoding may return null, and equalsIgnoreCase(null) is false, so an absent
      // header leaves the stream as it is; a match with the decoded name wraps it in
      // GZIPInputStream.
      String contentEncoding = connection.getContentEncoding();
      if (decrypt(2140110960 + (char) -18242, 2140110960 + (char) -4100, (int) l).equalsIgnoreCase(contentEncoding)) {
        inputStream = new GZIPInputStream(inputStream);
      }
      // The reader uses the platform default charset, since the InputStreamReader is built without
      // naming one.
      return new CertificateSource<>(200, new BufferedReader(new InputStreamReader(inputStream)));
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Requests an auth token with a form of three entries: a fixed decoded key and value, plus
   * firstValue and secondValue under decoded keys. The form and url go to a resolved method whose
   * arguments match postAuthForm, with l1 split into char, char and int parts that it rebuilds.
   */
  public static HubAuthTokenResponse requestAuthToken(String url, String firstValue, String secondValue, long l) throws IOException {
    try {
      long l1 = l ^ 0x67babf2f0f54L;
      // Example of the split: l1 0x0005000600000007 gives keyHigh 5, keyMid 6 and keyLow 7.
      int keyHigh = (int) (l1 >>> 48);
      int keyMid = (int) (l1 << 16 >>> 48);
      int keyLow = (int) (l1 << 32 >>> 32);
      // A HashMap, so the order of entries in the eventual form body follows hashing, not the
      // order of the put calls.
      Map form = new HashMap<>();
      form.put(decrypt(1374531090 + 23563, -1374531090 - 24434, (int) l),
          decrypt(1374531090 + 23564, 1374531090 + 22533, (int) l));
      form.put(decrypt(1374531090 + 23565, -1374531090 + -(char) -27178, (int) l), firstValue);
      form.put(decrypt(1374531090 + 23558, 1374531090 + (char) -27306, (int) l), secondValue);
      Object[] args = ReflectionTable.args((char) keyHigh, url, (char) keyMid, keyLow, form);
      Method method = ReflectionTable.method(-6912530954694729389L, l);
      try {
        return (HubAuthTokenResponse) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Works like requestAuthToken, but the form carries four caller values under decoded keys
   * besides the fixed pair, and a different Method id selects the call whose arguments match
   * postAuthForm.
   */
  public static HubAuthTokenResponse requestAuthTokenWithDetails(String url, String firstValue, long l, String secondValue,
      String thirdValue, String fourthValue) throws IOException {
    try {
      long l1 = l ^ 0x75b36e3d095dL;
      int keyHigh = (int) (l1 >>> 48);
      int keyMid = (int) (l1 << 16 >>> 48);
      int keyLow = (int) (l1 << 32 >>> 32);
      Map form = new HashMap<>();
      form.put(decrypt(-2130936060 - 29428, -2130936060 - 29312, (int) l),
          decrypt(-2130936060 - 29425, -2130936060 - 15337, (int) l));
      form.put(decrypt(-2130936060 - 29426, 2130936060 + 7603, (int) l), firstValue);
      form.put(decrypt(-2130936060 - 29431, 2130936060 + 12182, (int) l), secondValue);
      form.put(decrypt(-2130936060 - 29432, 2130936060 + 22215, (int) l), thirdValue);
      form.put(decrypt(-2130936060 - 29429, 2130936060 + 16855, (int) l), fourthValue);
      Object[] args = ReflectionTable.args((char) keyHigh, url, (char) keyMid, keyLow, form);
      Method method = ReflectionTable.method(-6478195305273268390L, l);
      try {
        return (HubAuthTokenResponse) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Posts form to url and maps the reply to a HubAuthTokenResponse. Two more fixed decoded pairs
   * are put into the caller's map, so the map passed in is changed. The request goes to a resolved
   * method whose arguments match handleResponse with flag false; the handler wraps a status-200
   * body directly and passes other statuses, with the body, to a resolved error builder.
   */
  private static HubAuthTokenResponse postAuthForm(char keyHigh, String url, char keyMid, int keyLow, Map form) throws IOException {
    try {
      // Rebuilds the 64-bit key: keyHigh in bits 48 to 63, keyMid in bits 32 to 47 and keyLow in
      // the low 32 bits.
      long l = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long l1 = l ^ 0x36af86c0d6f3L;
      form.put(decrypt(-289402560 - -(char) -3053, -289271490 + -(char) -12280, (int) l),
          decrypt(-289402560 - -(char) -3052, 289271490 + (char) -1830, (int) l));
      form.put(decrypt(-289402560 - -(char) -3051, -289271490 + -(char) -8319, (int) l),
          decrypt(-289402560 - -(char) -3050, -289271490 + -(char) -20841, (int) l));
      // new URL throws MalformedURLException, an IOException, for a malformed url before any
      // request is sent.
      Object[] args = ReflectionTable.args(new URL(url), form, false, l1,
          (ResponseHandler<HubAuthTokenResponse>) (code, body) -> {
        try {
          long l2 = 78195544854038L;
          int[] flags = CallTracker.flags();
          int status;
          fallback: {
            failed: {
              ValidationException error;
              try {
                status = code;
                if (flags == null) {
                  break fallback;
                }
                // Only a status of exactly 200 gives the success response; every other code,
                // including other 2xx codes, goes to the error builder.
                if (status != 200) {
                  break failed;
                }
              } catch (ValidationException e) {
                try {
                  throw passThrough(e);
                } catch (ValidationException e1) {
                  error = e1;
                  throw passThrough(error);
                }
              }
              try {
                // The success response carries the raw body, ResponseCode.OK, an empty message and
                // the status code.
                return new HubAuthTokenResponse(body, ResponseCode.OK, "", code);
              } catch (ValidationException e) {
                error = e;
              }
              throw passThrough(error);
            }
            status = code;
          }
          // A resolved static method turns the status and body into an error response of the same
          // type.
          Object[] errorArgs = ReflectionTable.args(status, body);
          Method errorMethod = ReflectionTable.method(-8309363822320402539L, l2);
          try {
            return (HubAuthTokenResponse) errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      });
      Method method = ReflectionTable.method(-5815591991868792461L, l);
      Object response;
      try {
        response = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (HubAuthTokenResponse) response;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Looks up a user id with a two-entry form built from the two values under decoded keys. The
   * target address is a String from a resolved method given l1, and the request goes to a resolved
   * method whose arguments match requestWithHandler. The handler builds an error from a decoded
   * message for 401, an error from the body for other non-200 codes, and a success response for
   * 200.
   */
  public static ObtainUserIdResponse obtainUserId(String firstValue, String secondValue, long l) throws IOException, CallTracker {
    try {
      long l1 = l ^ 0xd659492fa8dL;
      long l2 = l ^ 0x6f7baa9b6835L;
      Map form = new HashMap<>();
      form.put(decrypt(-1701550740 - -(char) -22488, -1701419670 + -(char) -194, (int) l), firstValue);
      form.put(decrypt(-1701550740 - -(char) -22481, -1701550740 - -(char) -21680, (int) l), secondValue);
      Object[] args = ReflectionTable.args(l1);
      Method method = ReflectionTable.method(-6374504094288669051L, l);
      String address;
      try {
        address = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // new URL on the looked-up address throws MalformedURLException when that address is
      // malformed.
      Object[] requestArgs = ReflectionTable.args(new URL(address), form, l2,
          (ResponseHandler<ObtainUserIdResponse>) (code, body) -> {
        try {
          long l3 = 30606640010633L;
          int[] flags = CallTracker.flags();
          int status;
          int expected;
          checkOk: {
            notUnauthorized: {
              ValidationException error;
              try {
                status = code;
                expected = 401;
                if (flags == null) {
                  break checkOk;
                }
                // 401 is tested before 200 so that it gets a fixed decoded message instead of the
                // server's body.
                if (status != expected) {
                  break notUnauthorized;
                }
              } catch (ValidationException e) {
                try {
                  throw passThrough(e);
                } catch (ValidationException e1) {
                  error = e1;
                  throw passThrough(error);
                }
              }
              try {
                Object[] errorArgs = ReflectionTable.args(decrypt(-703059480 - -21314, -703059480 - -4100, (int) l3));
                Method errorMethod = ReflectionTable.method(-2940801236351605713L, l3);
                try {
                  return (ObtainUserIdResponse) errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
              } catch (ValidationException e) {
                error = e;
              }
              throw passThrough(error);
            }
            status = code;
            expected = 200;
          }
          try {
            // Here expected is 200. Example: status 500 with body err builds the error response
            // from err.
            if (status != expected) {
              Object[] errorArgs = ReflectionTable.args(body);
              Method errorMethod = ReflectionTable.method(-2940801236351605713L, l3);
              try {
                return (ObtainUserIdResponse) errorMethod.invoke(null, errorArgs);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
            }
          } catch (ValidationException e) {
            throw passThrough(e);
          }
          // Success keeps the body, ResponseCode.OK and an empty message, and passes 0 as the last
          // argument.
          return new ObtainUserIdResponse(body, ResponseCode.OK, "", 0L);
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      });
      Method requestMethod = ReflectionTable.method(-6374475777049645779L, l);
      Object response;
      try {
        response = requestMethod.invoke(null, requestArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (ObtainUserIdResponse) response;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Sends request to a base URL obtained from a resolved method given l1. It rebuilds its 64-bit
   * key from three parts, derives l2, splits that again, and passes request, a static field value
   * and flag true to a resolved method whose arguments match performRequest.
   */
  public static CertificateSource dispatch(char keyHigh, char keyMid, int keyLow, AbstractRequest request) throws IOException, CallTracker {
    try {
      // Example: keyHigh 0x12, keyMid 0x34 and keyLow 0x56 give 0x0012003400000056.
      long l = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long l1 = l ^ 0x1760f45e8147L;
      long l2 = l ^ 0x2a8016bdb30cL;
      int nextHigh = (int) (l2 >>> 48);
      int nextMid = (int) (l2 << 16 >>> 48);
      int nextLow = (int) (l2 << 32 >>> 32);
      Object[] args = ReflectionTable.args(l1);
      Method method = ReflectionTable.method(-5850324866886225340L, l);
      Object baseUrl;
      try {
        baseUrl = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] requestArgs = ReflectionTable.args(baseUrl, (char) nextHigh, request,
          ReflectionTable.field(-5931723040875579873L, l).get(null), true, (char) nextMid, nextLow);
      Method requestMethod = ReflectionTable.method(-5895777022112467523L, l);
      try {
        return (CertificateSource) requestMethod.invoke(null, requestArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Same as dispatch, but with a caller-given base URL and flag false; the three key parts are cut
   * from l1 inline, high, middle and low in that order.
   */
  @NotNull
  public static CertificateSource send(String baseUrl, AbstractRequest request, long l) throws IOException, CallTracker {
    try {
      long l1 = l ^ 0x1d972c3bc446L;
      Object[] args = ReflectionTable.args(baseUrl, (char) (int) (l1 >>> 48), request,
          ReflectionTable.field(-2788102752989909795L, l).get(null), false,
          (char) (int) (l1 << 16 >>> 48), (int) (l1 << 32 >>> 32));
      Method method = ReflectionTable.method(-2781033113645153545L, l);
      try {
        return (CertificateSource) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Builds a URL from the base, the request's path and its query, sends it, and parses the body
   * into a response paired with the raw text. After parsing it copies a value into the response
   * and requires the response id to equal the request id. When parsing throws CallTracker, a
   * second parse may lead to RetryException; otherwise a response code read from the body decides
   * which exception is thrown.
   */
  @NotNull
  private static CertificateSource performRequest(String baseUrl, char keyHigh, AbstractRequest request, KeyHolder holder, boolean flag,
      char keyMid, int keyLow) throws CallTracker, IOException {
    try {
      // Rebuilds l and derives six more keys from it by XOR with constants; l2 and l5 are split
      // again into char, char and int triples for the callees that take their key in three parts.
      long l = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long l1 = l ^ 0x1fd0aad91952L;
      long l2 = l ^ 0x6d73961927c7L;
      int sendHigh = (int) (l2 >>> 48);
      int sendMid = (int) (l2 << 16 >>> 48);
      int sendLow = (int) (l2 << 32 >>> 32);
      long l3 = l ^ 0x7103729d6836L;
      long l4 = l ^ 0x41577e8b5c63L;
      long l5 = l ^ 0x109289ce210bL;
      int messageHigh = (int) (l5 >>> 48);
      int messageMid = (int) (l5 << 16 >>> 48);
      int messageLow = (int) (l5 << 32 >>> 32);
      long l6 = l ^ 0x5194f409d3eL;
      // Calls a resolved method on request with the int 15 before anything else is read from it.
      Object[] args = ReflectionTable.args(15);
      Method method = ReflectionTable.method(2100289799109858204L, l);
      try {
        method.invoke(request, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int[] flags = CallTracker.flags();
      // The query text comes from a resolved method whose (long, AbstractRequest) arguments match
      // buildQuery.
      Object[] queryArgs = ReflectionTable.args(l1, request);
      Method queryMethod = ReflectionTable.method(2100315355665492604L, l);
      String query;
      int[] flags1;
      try {
        query = (String) queryMethod.invoke(null, queryArgs);
        flags1 = flags;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A decoded separator is chosen to go between the base URL and the request's path.
      String separator;
      separatorChosen: {
        int endsWith;
        pickIndex: {
          noSlash: {
            CallTracker error;
            try {
              if (false) {
                throw (CallTracker) null;
              }
              separator = baseUrl;
              if (flags1 == null) {
                break separatorChosen;
              }
              try {
                if (false) {
                  throw (CallTracker) null;
                }
                endsWith = separator.endsWith("") ? 1 : 0;
                if (keyMid > '\0') {
                  if (endsWith != 0) {
                    separator = decrypt(1687133040 - (char) -7107, -1687133040 - -(char) -1270, (int) l);
                    break separatorChosen;
                  }
                  break noSlash;
                }
                break pickIndex;
              } catch (CallTracker e) {
                error = e;
              }
            } catch (CallTracker e) {
              try {
                throw passThrough(e);
              } catch (CallTracker e1) {
                error = e1;
              }
            }
            throw passThrough(error);
          }
          endsWith = 1687133040 - (char) -7104;
        }
        separator = decrypt(endsWith, 1687133040 - (char) -6840, (int) l);
      }
      String path;
      String querySeparator;
      built: {
        CallTracker error;
        try {
          Object[] pathArgs = ReflectionTable.noArgs();
          Method pathMethod = ReflectionTable.method(2099819731748839012L, l);
          try {
            path = (String) pathMethod.invoke(request, pathArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          querySeparator = query;
          if (flags1 == null) {
            break built;
          }
          try {
            if (false) {
              throw (CallTracker) null;
            }
            querySeparator = querySeparator.isEmpty() ? "" : "";
            break built;
          } catch (CallTracker e) {
            error = e;
          }
        } catch (CallTracker e) {
          try {
            throw passThrough(e);
          } catch (CallTracker e1) {
            error = e1;
          }
        }
        throw passThrough(error);
      }
      // The final address is base, separator, path, query separator and query joined in that
      // order, and new URL rejects a malformed result with MalformedURLException.
      String address = baseUrl + separator + path + querySeparator + query;
      URL url = new URL(address);
      Object value;
      InvocationTargetException invokeError;
      readHeaders: {
        try {
          value = baseUrl;
          if (keyLow >= 0) {
            break readHeaders;
          }
          // With a negative keyLow, the built URL's host must appear in the base text; otherwise
          // CallTracker is thrown before any connection is made.
          if (!((String) value).contains(url.getHost())) {
            throw new CallTracker();
          }
        } catch (CallTracker e1) {
          throw passThrough(e1);
        }
        Object[] headerArgs = ReflectionTable.noArgs();
        // The request supplies its own header map through a resolved method.
        Method headerMethod = ReflectionTable.method(2099886190638986437L, l);
        try {
          value = headerMethod.invoke(request, headerArgs);
        } catch (InvocationTargetException e1) {
          invokeError = e1;
          throw invokeError.getTargetException();
        }
      }
      Map headers;
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        headers = (Map) value;
      } catch (InvocationTargetException e1) {
        invokeError = e1;
        throw invokeError.getTargetException();
      }
      Object sendResult;
      InvocationTargetException sendError;
      sent: {
        Map prefixed;
        call: {
          copy: {
            Map source;
            useEmpty: {
              try {
                if (false) {
                  throw (CallTracker) null;
                }
                source = headers;
                if (flags1 == null) {
                  break useEmpty;
                }
                // A null header map is replaced by an empty one, while a non-null map is copied
                // with every key given a decoded prefix.
                if (source != null) {
                  break copy;
                }
              } catch (CallTracker e1) {
                throw passThrough(e1);
              }
              source = Collections.emptyMap();
            }
            prefixed = source;
            sendResult = flags1;
            if (keyLow > 0) {
              break sent;
            }
            if (sendResult != null) {
              break call;
            }
          }
          prefixed = new HashMap<>();
          // The prefixed keys travel in the same params map as form fields; connectViaProxy sets
          // any key starting with its decoded prefix as a request header.
          for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
            String key = (String) entry.getKey();
            prefixed.put(decrypt(1687133040 - (char) -7101, 1687133040 - (char) -3388, (int) l) + key,
                (String) entry.getValue());
            if (flags1 == null) {
              break;
            }
          }
        }
        // Sends through a resolved method whose arguments match getText, which throws unless the
        // status is 200.
        Object[] sendArgs = ReflectionTable.args((char) sendHigh, url, prefixed, flag, (char) sendMid, sendLow);
        Method sendMethod = ReflectionTable.method(2100004610575289105L, l);
        try {
          sendResult = sendMethod.invoke(null, sendArgs);
        } catch (InvocationTargetException e2) {
          sendError = e2;
          throw sendError.getTargetException();
        }
      }
      String body;
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        // The body is the String returned by the send step.
        body = (String) sendResult;
      } catch (InvocationTargetException e2) {
        sendError = e2;
        throw sendError.getTargetException();
      }
      CallTracker failure;
      responseFailed: {
        InvocationTargetException parseError;
        parseFailed: {
          Object parsed;
          parse: {
            reparse: {
              checkEmpty: {
                CallTracker error;
                try {
                  if (false) {
                    throw (CallTracker) null;
                  }
                  parsed = body;
                  if (keyLow >= 0) {
                    break parse;
                  }
                  if (flags1 == null) {
                    break reparse;
                  }
                  try {
                    if (false) {
                      throw (CallTracker) null;
                    }
                    // An empty body is rejected with an IOException carrying a decoded message.
                    if (((String) parsed).isEmpty()) {
                      throw new IOException(decrypt(1687133040 - (char) -7105,
                          -1687001970 + -(char) -2528, (int) l));
                    }
                    break checkEmpty;
                  } catch (CallTracker e2) {
                    error = e2;
                  }
                } catch (CallTracker e2) {
                  try {
                    throw passThrough(e2);
                  } catch (CallTracker e3) {
                    error = e3;
                  }
                }
                throw passThrough(error);
              }
              try {
                if (false) {
                  throw (CallTracker) null;
                }
                parsed = body;
              } catch (CallTracker e2) {
                failure = e2;
                break responseFailed;
              }
            }
            try {
              if (false) {
                throw (CallTracker) null;
              }
              // Parses the body with l3 and an empty KeyHolder array through a resolved static
              // method; the result is cast to CertificateSource.
              Object[] parseArgs = ReflectionTable.args(parsed, l3, new KeyHolder[]{});
              Method parseMethod = ReflectionTable.method(2150186158103566355L, l);
              try {
                parsed = parseMethod.invoke(null, parseArgs);
              } catch (InvocationTargetException e3) {
                parseError = e3;
                break parseFailed;
              }
            } catch (CallTracker e2) {
              failure = e2;
              break responseFailed;
            }
          }
          CertificateSource parsedResult;
          try {
            if (false) {
              throw (CallTracker) null;
            }
            try {
              if (false) {
                throw (InvocationTargetException) null;
              }
              parsedResult = (CertificateSource) parsed;
            } catch (InvocationTargetException e3) {
              parseError = e3;
              break parseFailed;
            }
          } catch (CallTracker e2) {
            failure = e2;
            break responseFailed;
          }
          // A second resolved method builds the AbstractResponse from the same body, using l6.
          Object[] responseArgs = ReflectionTable.args(body, l6);
          Method responseMethod = ReflectionTable.method(2099716240615046386L, l);
          Object responseValue;
          try {
            responseValue = responseMethod.invoke(null, responseArgs);
          } catch (InvocationTargetException e3) {
            throw e3.getTargetException();
          }
          AbstractResponse response = (AbstractResponse) responseValue;
          try {
            // A String field of the parsed result is handed to the response through a resolved
            // method.
            Object[] setArgs = ReflectionTable.args((String) ReflectionTable.field(2221477640288362758L, l).get(parsedResult));
            Method setMethod = ReflectionTable.method(2099780801576304272L, l);
            try {
              setMethod.invoke(response, setArgs);
            } catch (InvocationTargetException e3) {
              throw e3.getTargetException();
            }
            Object[] responseIdArgs = ReflectionTable.noArgs();
            Method responseIdMethod = ReflectionTable.method(2099264651969949603L, l);
            long responseId;
            try {
              // Both ids are unboxed from Long, so a null from either call would throw
              // NullPointerException here.
              responseId = (Long) responseIdMethod.invoke(response, responseIdArgs);
            } catch (InvocationTargetException e3) {
              throw e3.getTargetException();
            }
            Object[] requestIdArgs = ReflectionTable.noArgs();
            Method requestIdMethod = ReflectionTable.method(2099367096611184661L, l);
            long requestId;
            try {
              requestId = (Long) requestIdMethod.invoke(request, requestIdArgs);
            } catch (InvocationTargetException e3) {
              throw e3.getTargetException();
            }
            // A mismatch throws CallTracker with a decoded message, so a reply to a different
            // request is never returned as this one's result.
            if (responseId != requestId) {
              throw new CallTracker(decrypt(1687133040 - (char) -7110, -1687133040 - -(char) -10251, (int) l));
            }
          } catch (CallTracker e2) {
            throw passThrough(e2);
          }
          // Success: the response and the raw body travel back together.
          return new CertificateSource<>(response, body);
        }
        try {
          // Only a CallTracker from parsing is kept for the fallback below; any other target
          // exception propagates unchanged.
          throw parseError.getTargetException();
        } catch (CallTracker e2) {
          failure = e2;
        }
      }
      int reparsed = 0;
      tryParse: {
        try {
          if (false) {
            throw (CallTracker) null;
          }
          // The second parse is skipped when holder is the very object stored in a static
          // KeyHolder field; the comparison is by reference.
          if (flags1 == null || holder == (KeyHolder) ReflectionTable.field(2100066578109551238L, l).get(null)) {
            break tryParse;
          }
        } catch (CallTracker e2) {
          throw passThrough(e2);
        }
        try {
          // Same call and arguments as the first parse. If it succeeds this time, a RetryException
          // is thrown instead of a response being returned.
          Object[] parseArgs = ReflectionTable.args(body, l3, new KeyHolder[]{});
          Method parseMethod = ReflectionTable.method(2150186158103566355L, l);
          try {
            parseMethod.invoke(null, parseArgs);
            reparsed = 1;
          } catch (InvocationTargetException e2) {
            throw e2.getTargetException();
          }
        } catch (CallTracker e2) {
          // still not parsable; the response code decides below
        }
      }
      try {
        if (reparsed != 0) {
          throw new RetryException();
        }
      } catch (CallTracker e2) {
        throw passThrough(e2);
      }
      // A ResponseCode is read from the body with l4; a null code or OK leads straight to
      // rethrowing the parse failure.
      Object[] codeArgs = ReflectionTable.args(body, l4);
      Method codeMethod = ReflectionTable.method(2099548149635345475L, l);
      ResponseCode code;
      try {
        code = (ResponseCode) codeMethod.invoke(null, codeArgs);
      } catch (InvocationTargetException e2) {
        throw e2.getTargetException();
      }
      checkCode: {
        ResponseCode current;
        try {
          if (false) {
            throw (CallTracker) null;
          }
          current = code;
          if (flags1 != null) {
            if (current == null) {
              break checkCode;
            }
            current = code;
          }
        } catch (CallTracker e2) {
          throw passThrough(e2);
        }
        if (current != ResponseCode.OK) {
          // For any other code a message is extracted from the body; a non-empty message becomes a
          // new CallTracker that keeps the parse failure as its cause.
          Object[] messageArgs = ReflectionTable.args((char) messageHigh, body, (char) messageMid, messageLow);
          Method messageMethod = ReflectionTable.method(2099631597948030033L, l);
          String message;
          try {
            message = (String) messageMethod.invoke(null, messageArgs);
          } catch (InvocationTargetException e2) {
            throw e2.getTargetException();
          }
          String text;
          try {
            if (false) {
              throw (CallTracker) null;
            }
            text = message;
            if (keyMid >= '\0' && flags1 != null) {
              if (text == null) {
                break checkCode;
              }
              text = message;
            }
          } catch (CallTracker e2) {
            throw passThrough(e2);
          }
          try {
            if (!text.isEmpty()) {
              throw new CallTracker(message, failure);
            }
          } catch (CallTracker e2) {
            throw passThrough(e2);
          }
        }
      }
      // Reached when the code is null or OK or the message is null or empty, so the parse failure
      // itself is thrown.
      throw failure;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Turns the non-null field values of request into a query string. The field list comes from a
   * resolved static method given the request's class and l1. For each entry a getter object is
   * fetched and invoked with request, and the name comes from another method on the field; each
   * present value is appended after its name as UTF-8 URL-encoded text. Any Exception is wrapped
   * in a CallTracker with a decoded message.
   */
  @NotNull
  public static String buildQuery(long l, AbstractRequest request) throws CallTracker {
    try {
      long l1 = l ^ 0x7ef1b2fd8320L;
      long l2 = l ^ 0x3dceb8c90cb9L;
      long l3 = l ^ 0x5a6e8d3e26d6L;
      int[] flags = CallTracker.flags();
      StringBuilder builder = new StringBuilder();
      int[] flags1 = flags;
      try {
        // Uses the runtime class of request, not the declared AbstractRequest type, to look up the
        // fields.
        Object[] args = ReflectionTable.args(request.getClass(), l1);
        Method method = ReflectionTable.method(319910360009150493L, l);
        List fields;
        try {
          fields = (List) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Each element is treated as a RequestField that supplies both the getter and the name
        // used in the query.
        for (RequestField field : (List<RequestField>) fields) {
          Object[] getterArgs = ReflectionTable.args(l2);
          Method getterMethod = ReflectionTable.method(320644933317730442L, l);
          Object getter;
          try {
            getter = getterMethod.invoke(field, getterArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Passes request as the target and an empty Object array as the arguments, the same
          // shape as Method.invoke takes.
          Object[] invokeArgs = ReflectionTable.args(request, new Object[0]);
          Method invokeMethod = ReflectionTable.method(357983867404106119L, l);
          Object fieldValue;
          try {
            fieldValue = invokeMethod.invoke(getter, invokeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Exception e;
          failed: {
            Exception e1;
            failedMiddle: {
              Exception e2;
              failedInner: {
                skip: {
                  StringBuilder target;
                  try {
                    Object current = flags1;
                    // With a positive l and flags null the loop stops at the first field, and the
                    // query gathered so far is returned.
                    if (l > 0L) {
                      if (current == null) {
                        break;
                      }
                      try {
                        current = fieldValue;
                      } catch (Exception e3) {
                        e2 = e3;
                        break failedInner;
                      }
                    }
                    try {
                      // A null value leaves the field out entirely, so an absent field adds
                      // neither its name nor a value.
                      if (current == null) {
                        break skip;
                      }
                      try {
                        target = builder;
                        if (flags1 == null) {
                          break skip;
                        }
                        try {
                          if (l >= 0L) {
                            if (target.length() > 0) {
                              builder.append("");
                            }
                            target = builder;
                          }
                        } catch (Exception e3) {
                          e = e3;
                          break failed;
                        }
                      } catch (Exception e3) {
                        e1 = e3;
                        break failedMiddle;
                      }
                    } catch (Exception e3) {
                      e2 = e3;
                      break failedInner;
                    }
                  } catch (Exception e3) {
                    try {
                      throw passThrough(e3);
                    } catch (Exception e4) {
                      e2 = e4;
                      break failedInner;
                    }
                  }
                  Object[] nameArgs = ReflectionTable.args(l3);
                  Method nameMethod = ReflectionTable.method(319986656493937520L, l);
                  String name;
                  try {
                    name = (String) nameMethod.invoke(field, nameArgs);
                  } catch (InvocationTargetException e3) {
                    throw e3.getTargetException();
                  }
                  // The value goes through toString before encoding. Example: 42 becomes 42 and a
                  // b becomes a+b.
                  target.append(name).append("")
                      .append(URLEncoder.encode(fieldValue.toString(), StandardCharsets.UTF_8));
                }
                if (flags1 == null) {
                  break;
                }
                continue;
              }
              try {
                throw passThrough(e2);
              } catch (Exception e3) {
                e1 = e3;
              }
            }
            try {
              throw passThrough(e1);
            } catch (Exception e2) {
              e = e2;
            }
          }
          throw passThrough(e);
        }
      } catch (Exception e) {
        throw new CallTracker(decrypt(-833080920 + -(char) -31933, -833080920 - 20161, (int) l), e);
      }
      return builder.toString();
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Returns its argument unchanged, so that throw passThrough(e) is an explicit throw of the same
   * object.
   */
  private static Throwable passThrough(Throwable e) {
    return e;
  }

  // Decodes an entry of the encrypted string table and caches the result.
  private static String decrypt(int index, int key, int seed) {
    // The slot is index ^ seed ^ a constant, cut to 16 bits; it selects both the source entry and
    // the cache cell. Callers pass the low 32 bits of their key as seed.
    int slot = (index ^ seed ^ 0xffffa8bd) & 0xffff;
    // Each cache cell is decoded at most once, after which calls return the cached, interned
    // String.
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first stored char selects an offset from a fixed table of 256 entries.
      switch (chars[0] & 0xff) {
        case 0: shift = 91; break;
        case 1: shift = 248; break;
        case 2: shift = 22; break;
        case 3: shift = 154; break;
        case 4: shift = 64; break;
        case 5: shift = 158; break;
        case 6: shift = 164; break;
        case 7: shift = 3; break;
        case 8: shift = 63; break;
        case 9: shift = 83; break;
        case 10: shift = 161; break;
        case 11: shift = 144; break;
        case 12: shift = 157; break;
        case 13: shift = 21; break;
        case 14: shift = 187; break;
        case 15: shift = 27; break;
        case 16: shift = 180; break;
        case 17: shift = 95; break;
        case 18: shift = 50; break;
        case 19: shift = 243; break;
        case 20: shift = 19; break;
        case 21: shift = 119; break;
        case 22: shift = 69; break;
        case 23: shift = 235; break;
        case 24: shift = 41; break;
        case 25: shift = 18; break;
        case 26: shift = 202; break;
        case 27: shift = 1; break;
        case 28: shift = 99; break;
        case 29: shift = 29; break;
        case 30: shift = 211; break;
        case 31: shift = 240; break;
        case 32: shift = 210; break;
        case 33: shift = 89; break;
        case 34: shift = 178; break;
        case 35: shift = 100; break;
        case 36: shift = 20; break;
        case 37: shift = 82; break;
        case 38: shift = 209; break;
        case 39: shift = 33; break;
        case 40: shift = 68; break;
        case 41: shift = 138; break;
        case 42: shift = 124; break;
        case 43: shift = 140; break;
        case 44: shift = 113; break;
        case 45: shift = 67; break;
        case 46: shift = 177; break;
        case 47: shift = 238; break;
        case 48: shift = 9; break;
        case 49: shift = 162; break;
        case 50: shift = 225; break;
        case 51: shift = 115; break;
        case 52: shift = 149; break;
        case 53: shift = 98; break;
        case 54: shift = 44; break;
        case 55: shift = 90; break;
        case 56: shift = 28; break;
        case 57: shift = 223; break;
        case 58: shift = 176; break;
        case 59: shift = 190; break;
        case 60: shift = 88; break;
        case 61: shift = 109; break;
        case 62: shift = 78; break;
        case 63: shift = 51; break;
        case 64: shift = 12; break;
        case 65: shift = 97; break;
        case 66: shift = 228; break;
        case 67: shift = 197; break;
        case 68: shift = 239; break;
        case 69: shift = 253; break;
        case 70: shift = 123; break;
        case 71: shift = 183; break;
        case 72: shift = 254; break;
        case 73: shift = 148; break;
        case 74: shift = 165; break;
        case 75: shift = 125; break;
        case 76: shift = 45; break;
        case 77: shift = 23; break;
        case 78: shift = 42; break;
        case 79: shift = 204; break;
        case 80: shift = 167; break;
        case 81: shift = 142; break;
        case 82: shift = 111; break;
        case 83: shift = 122; break;
        case 84: shift = 120; break;
        case 85: shift = 104; break;
        case 86: shift = 156; break;
        case 87: shift = 227; break;
        case 88: shift = 107; break;
        case 89: shift = 32; break;
        case 90: shift = 79; break;
        case 91: shift = 196; break;
        case 92: shift = 201; break;
        case 93: shift = 192; break;
        case 94: shift = 15; break;
        case 95: shift = 16; break;
        case 96: shift = 136; break;
        case 97: shift = 65; break;
        case 98: shift = 85; break;
        case 99: shift = 53; break;
        case 100: shift = 70; break;
        case 101: shift = 221; break;
        case 102: shift = 189; break;
        case 103: shift = 169; break;
        case 104: shift = 234; break;
        case 105: shift = 110; break;
        case 106: shift = 117; break;
        case 107: shift = 237; break;
        case 108: shift = 75; break;
        case 109: shift = 0; break;
        case 110: shift = 81; break;
        case 111: shift = 171; break;
        case 112: shift = 188; break;
        case 113: shift = 102; break;
        case 114: shift = 8; break;
        case 115: shift = 172; break;
        case 116: shift = 62; break;
        case 117: shift = 47; break;
        case 118: shift = 126; break;
        case 119: shift = 141; break;
        case 120: shift = 5; break;
        case 121: shift = 179; break;
        case 122: shift = 194; break;
        case 123: shift = 251; break;
        case 124: shift = 103; break;
        case 125: shift = 96; break;
        case 126: shift = 184; break;
        case 127: shift = 203; break;
        case 128: shift = 185; break;
        case 129: shift = 114; break;
        case 130: shift = 127; break;
        case 131: shift = 84; break;
        case 132: shift = 24; break;
        case 133: shift = 216; break;
        case 134: shift = 131; break;
        case 135: shift = 222; break;
        case 136: shift = 55; break;
        case 137: shift = 175; break;
        case 138: shift = 208; break;
        case 139: shift = 54; break;
        case 140: shift = 218; break;
        case 141: shift = 232; break;
        case 142: shift = 168; break;
        case 143: shift = 155; break;
        case 144: shift = 71; break;
        case 145: shift = 236; break;
        case 146: shift = 2; break;
        case 147: shift = 146; break;
        case 148: shift = 6; break;
        case 149: shift = 74; break;
        case 150: shift = 233; break;
        case 151: shift = 116; break;
        case 152: shift = 121; break;
        case 153: shift = 229; break;
        case 154: shift = 224; break;
        case 155: shift = 94; break;
        case 156: shift = 134; break;
        case 157: shift = 160; break;
        case 158: shift = 246; break;
        case 159: shift = 186; break;
        case 160: shift = 220; break;
        case 161: shift = 17; break;
        case 162: shift = 150; break;
        case 163: shift = 174; break;
        case 164: shift = 48; break;
        case 165: shift = 7; break;
        case 166: shift = 60; break;
        case 167: shift = 252; break;
        case 168: shift = 106; break;
        case 169: shift = 14; break;
        case 170: shift = 52; break;
        case 171: shift = 199; break;
        case 172: shift = 207; break;
        case 173: shift = 49; break;
        case 174: shift = 245; break;
        case 175: shift = 86; break;
        case 176: shift = 193; break;
        case 177: shift = 195; break;
        case 178: shift = 217; break;
        case 179: shift = 101; break;
        case 180: shift = 212; break;
        case 181: shift = 151; break;
        case 182: shift = 133; break;
        case 183: shift = 73; break;
        case 184: shift = 226; break;
        case 185: shift = 36; break;
        case 186: shift = 72; break;
        case 187: shift = 152; break;
        case 188: shift = 219; break;
        case 189: shift = 170; break;
        case 190: shift = 87; break;
        case 191: shift = 191; break;
        case 192: shift = 80; break;
        case 193: shift = 129; break;
        case 194: shift = 153; break;
        case 195: shift = 92; break;
        case 196: shift = 250; break;
        case 197: shift = 198; break;
        case 198: shift = 10; break;
        case 199: shift = 26; break;
        case 200: shift = 37; break;
        case 201: shift = 163; break;
        case 202: shift = 105; break;
        case 203: shift = 206; break;
        case 204: shift = 215; break;
        case 205: shift = 181; break;
        case 206: shift = 173; break;
        case 207: shift = 205; break;
        case 208: shift = 200; break;
        case 209: shift = 244; break;
        case 210: shift = 213; break;
        case 211: shift = 130; break;
        case 212: shift = 128; break;
        case 213: shift = 43; break;
        case 214: shift = 58; break;
        case 215: shift = 241; break;
        case 216: shift = 230; break;
        case 217: shift = 57; break;
        case 218: shift = 112; break;
        case 219: shift = 139; break;
        case 220: shift = 35; break;
        case 221: shift = 93; break;
        case 222: shift = 135; break;
        case 223: shift = 4; break;
        case 224: shift = 46; break;
        case 225: shift = 66; break;
        case 226: shift = 56; break;
        case 227: shift = 182; break;
        case 228: shift = 39; break;
        case 229: shift = 25; break;
        case 230: shift = 11; break;
        case 231: shift = 255; break;
        case 232: shift = 159; break;
        case 233: shift = 40; break;
        case 234: shift = 77; break;
        case 235: shift = 132; break;
        case 236: shift = 59; break;
        case 237: shift = 147; break;
        case 238: shift = 145; break;
        case 239: shift = 143; break;
        case 240: shift = 13; break;
        case 241: shift = 61; break;
        case 242: shift = 76; break;
        case 243: shift = 30; break;
        case 244: shift = 249; break;
        case 245: shift = 231; break;
        case 246: shift = 214; break;
        case 247: shift = 108; break;
        case 248: shift = 38; break;
        case 249: shift = 34; break;
        case 250: shift = 118; break;
        case 251: shift = 137; break;
        case 252: shift = 247; break;
        case 253: shift = 31; break;
        case 254: shift = 166; break;
        default: shift = 242; break;
      }
      int offset = shift;
      int mixed;
      // Two running keys, one for even and one for odd positions, start from the low byte and the
      // next byte of key ^ seed minus the offset, kept in 0 to 255. Example: a low byte of 40 with
      // an offset of 100 gives 40 - 100 + 256 = 196.
      int evenKey = ((mixed = key ^ seed) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Each char is XORed with the key for its parity, and that key is then rotated right by
      // three bits within a byte and XORed with the decoded char, so each output depends on
      // earlier ones of the same parity. Example: a key of 0x01 rotates to 0x20 before the mix.
      for (int i = 0; i < chars.length; i++) {
        int parity = i % 2;
        char c = chars[i];
        if (parity == 0) {
          chars[i] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interning makes every decode of equal text share one String instance.
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  /**
   * Throws thrown unchanged while the compiler treats it as unchecked: the cast to T is erased at
   * run time, and the RuntimeException return type lets callers write throw rethrow$(x).
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

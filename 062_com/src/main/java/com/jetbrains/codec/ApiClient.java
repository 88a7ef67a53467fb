/*
 * Sends HTTP(S) requests to a remote API and turns the answers into response objects, with most
 * literals taken from a string table that decode unpacks lazily and most helper calls and field
 * reads resolved through ReflectionBridge by a pair of long keys. The static initializer runs
 * first and fills shared state: the string table, the timeout, and the TLS socket factory or the
 * error met while building it. Every public entry point ends in connect, then
 * openConnectionWithFallback, then openConnection, and each passes a CertSource holding a status
 * and a reader back up. Methods derive their callees' keys by XOR with constants, and some split a
 * key into its high bits and a low 16-bit char that the callee joins again.
 */
package com.jetbrains.codec;

import com.jetbrains.codeWithMe.model.ReflectionBridge;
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
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApiClient {
  // Masks applied per character position while unpacking the string table.
  private static final int[] CHUNK_MASKS = {35, 93, 50, 29, 116, 48, 9};
  // Seed per first character of an encrypted string, used by decode.
  private static final int[] DECODE_SEEDS = {
      183, 207, 176, 152, 100, 23, 59, 186, 21, 68,
      99, 181, 81, 120, 147, 103, 45, 142, 78, 158,
      202, 192, 211, 12, 73, 159, 85, 252, 130, 224,
      26, 201, 135, 226, 107, 234, 3, 242, 58, 9,
      110, 237, 6, 222, 174, 87, 115, 164, 134, 0,
      238, 244, 102, 146, 20, 123, 56, 8, 137, 131,
      48, 140, 198, 31, 117, 53, 190, 218, 179, 93,
      4, 185, 111, 230, 119, 28, 108, 72, 44, 35,
      90, 41, 49, 43, 10, 213, 36, 88, 196, 24,
      18, 63, 204, 112, 5, 217, 62, 64, 232, 104,
      116, 173, 235, 40, 151, 82, 19, 197, 14, 71,
      195, 57, 132, 124, 145, 77, 203, 52, 33, 67,
      245, 178, 248, 109, 126, 187, 188, 70, 89, 215,
      180, 61, 175, 13, 97, 91, 205, 212, 225, 177,
      236, 200, 167, 125, 83, 246, 153, 144, 47, 84,
      22, 149, 206, 17, 94, 233, 249, 39, 220, 170,
      121, 1, 76, 2, 148, 227, 95, 114, 74, 243,
      208, 189, 92, 113, 46, 139, 219, 133, 34, 69,
      38, 247, 160, 32, 182, 171, 75, 157, 106, 101,
      128, 255, 54, 150, 214, 239, 228, 27, 30, 254,
      155, 251, 241, 136, 127, 154, 216, 143, 65, 7,
      37, 172, 98, 165, 231, 79, 162, 66, 221, 209,
      55, 163, 86, 96, 11, 25, 138, 42, 199, 194,
      51, 250, 15, 156, 141, 253, 16, 60, 122, 229,
      29, 169, 210, 80, 193, 191, 240, 168, 118, 105,
      161, 50, 184, 129, 223, 166
  };
  /**
   * Connect and read timeout in milliseconds for every connection, set once in the static
   * initializer.
   */
  private static final int timeout;
  /**
   * Factory installed on each HTTPS connection; set only when TLS setup succeeded.
   */
  private static SSLSocketFactory socketFactory;
  private static SSLContext sslContext;
  /**
   * Failure from TLS setup, kept so that each later HTTPS connection can report it instead of
   * class loading failing.
   */
  private static Throwable initError;
  /**
   * Unmasked but still encrypted strings, indexed by the slot that decode computes.
   */
  private static final String[] encryptedStrings;
  /**
   * Cache filled lazily by decode, one entry per slot of encryptedStrings.
   */
  private static final String[] decodedStrings;

  static {
    long key = 86431966951618L;
    // The packed table holds length-prefixed chunks in two parts, each part masked with its own key.
    String[] strings = new String[39];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '\u0014';
    int position = -1;
    // Each pass steps over the length char, unmasks the next chunkLength chars, then reads the
    // following chunk's length from the char just after them. With a first length of 20, the chunk
    // covers indexes 0 to 19, index 20 holds the next length L, and the next chunk covers 21 to
    // 20+L. The loop stops once position reaches the end.
    while (true) {
      position++;
      strings[count++] = unmask(packed.substring(position, position + chunkLength), 114);
      position += chunkLength;
      if (position >= packedLength) {
        break;
      }
      chunkLength = packed.charAt(position);
    }
    // The second part uses the same layout with its own first length and mask key, and count
    // carries on, so its strings follow the first part's in the same array.
    packed = "";
    packedLength = packed.length();
    chunkLength = '\u0016';
    position = -1;
    while (true) {
      position++;
      strings[count++] = unmask(packed.substring(position, position + chunkLength), 10);
      position += chunkLength;
      if (position >= packedLength) {
        break;
      }
      chunkLength = packed.charAt(position);
    }
    encryptedStrings = strings;
    decodedStrings = new String[39];

    int parsedTimeout;
    try {
      // The value comes from a reflective lookup given a decoded name and the text 30000. Any
      // Throwable, including a NumberFormatException from a value that isn't a number, leaves the
      // timeout at 30000 ms.
      String timeoutValue = (String) invoke(-464275181989541162L, key, null,
          ReflectionBridge.args(decode(45088080 - 11959, 45088080 - 24642, (int) key), String.valueOf(30000)));
      parsedTimeout = Integer.parseInt(timeoutValue);
    } catch (Throwable e) {
      parsedTimeout = 30000;
    }
    timeout = parsedTimeout;

    try {
        SSLContext context = SSLContext.getInstance(decode(45088080 - 11958, 45088080 - 9023, (int) key));
        KeyManager[] kms = null;
        // The client certificate path is looked up under a first name, and the password under a
        // matching name. Only when that path is null are both looked up again under a second pair
        // of names.
        String clientCertPath = (String) invoke(-436543473640636328L, key, null,
            ReflectionBridge.args(decode(45088080 - 11957, -45088080 - -7067, (int) key)));
        String clientCertPassword;
        if (clientCertPath != null) {
          clientCertPassword = (String) invoke(-464275181989541162L, key, null,
              ReflectionBridge.args(decode(45088080 - 11956, 45088080 - 19401, (int) key), ""));
        } else {
          clientCertPath = (String) invoke(-436543473640636328L, key, null,
              ReflectionBridge.args(decode(45088080 - 11955, -45088080 - -25765, (int) key)));
          clientCertPassword = (String) invoke(-464275181989541162L, key, null,
              ReflectionBridge.args(decode(45088080 - 11954, 45088080 - 11173, (int) key), ""));
        }

        // Without a path, kms stays null, and SSLContext.init then searches the installed
        // providers for default key managers. Trust managers and the random source are left to
        // provider defaults in both cases.
        if (clientCertPath != null) {
          Object keyStoreType = invoke(-397165356197475544L, key, null, ReflectionBridge.noArgs());
          KeyStore keyStore = (KeyStore) invoke(-397248995376323921L, key, null, ReflectionBridge.args(keyStoreType));
          // The key store comes from reflective calls and is loaded from the certificate file with
          // the password. The same password then unlocks the keys in KeyManagerFactory.
          try (InputStream is = new BufferedInputStream(new FileInputStream(clientCertPath))) {
            invoke(-397090069126306304L, key, keyStore, ReflectionBridge.args(is, clientCertPassword.toCharArray()));
          }

          KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
          keyManagerFactory.init(keyStore, clientCertPassword.toCharArray());
          kms = keyManagerFactory.getKeyManagers();
        }
        context.init(kms, null, null);

        socketFactory = context.getSocketFactory();
        sslContext = context;
    } catch (GeneralSecurityException | IOException e) {
      initError = e;
    }
  }

  @NotNull
  private static String readAll(long key, BufferedReader bufferedReader) throws IOException {
    StringBuilder stringBuilder = new StringBuilder();
    char[] buffer = new char[1024];
    try (BufferedReader reader = bufferedReader) {
      int readCount = reader.read(buffer);
      while (readCount >= 0) {
        stringBuilder.append(buffer, 0, readCount);
        readCount = reader.read(buffer);
      }
    }
    return stringBuilder.toString();
  }

  private static String getText(long key, URL url, Map<String, String> parameters, boolean needToBeAuthorized) throws IOException {

    // For a non-200 answer, openConnection puts the HTTP reason phrase in the reader, so the text
    // in the exception is that phrase and not the server's body.
    CertSource respCon = connect(url, parameters, needToBeAuthorized, key ^ 0x5d5cf52b547dL);
    String response = readAll(key ^ 0x2006cbdaa1b1L, (BufferedReader) fieldValue(-7880508485660093418L, key, respCon));
    if (((Integer) fieldValue(-7880672884845145566L, key, respCon)).intValue() != 200) {
      throw new IOException(decode(-1521460560 + -(char) -19168, -1521460560 + -(char) -26800, (int) key) + response);
    }
    return response;
  }

  public static String getString(URL url, long key) throws IOException {
    // Splits the key so that request can join it again: (k >>> 16) << 16 | (k & 0xffff) equals k
    // for every long.
    long requestKey = key ^ 0x7c5a57719995L;
    long requestKeyHead = requestKey >>> 16;
    int requestKeyTail = (int) (requestKey << 48 >>> 48);
    // The handler reports failure through its return value, so it returns an IOException holding
    // the status and any non-empty answer, and getString throws it after request returns.
    Object result = request(url, requestKeyHead, Collections.emptyMap(), (ResponseHandler<Object>) (statusCode, answer) -> {
      long messageKey = 59396048969709L;
      if (statusCode == 200) {
        return answer;
      }
      StringBuilder builder = new StringBuilder();
      builder.append(decode(946194330 + (char) -24082, 946194330 + 32473, (int) messageKey)).append(statusCode);
      if (answer != null && !answer.isEmpty())
        builder.append(decode(946194330 + (char) -24035, 946194330 + 25518, (int) messageKey)).append(answer);

      return new IOException(builder.toString());
    }, (char) requestKeyTail);
    if (result instanceof IOException) {
      throw (IOException) result;
    }
    return (String) result;
  }


  /**
   * Joins the high part and the 16-bit suffix back into one key. With key 0x1234 and suffix 0xABCD
   * this gives 0x1234ABCD. Requests made here always pass true as the authorization flag.
   */
  public static Object request(URL url, long key, Map<String, String> parameters, ResponseHandler<?> handler, char keySuffix) throws IOException {
    long combinedKey = key << 16 | (long) keySuffix << 48 >>> 48;
    return readAndHandle(url, combinedKey ^ 0x6aa8c4152c34L, parameters, true, handler);
  }

  private static Object readAndHandle(URL url, long key, Map<String, String> parameters, boolean needToBeAuthorized, ResponseHandler<?> handler) throws IOException {
    // The reader and the status are read out of the CertSource by reflective field access.
    CertSource respCon = connect(url, parameters, needToBeAuthorized, key ^ 0x7ccf8813d443L);
    BufferedReader in = (BufferedReader) fieldValue(1341209415763612712L, key, respCon);
    StringBuilder response = new StringBuilder();
    try {
        String inputLine;
        // Lines are joined with a newline between them, so "a\nb\n" becomes "a\nb". The reader is
        // closed in finally even when reading fails, and the handler is called only after the
        // whole body has been read.
        while ((inputLine = in.readLine()) != null) {
            if (response.length() > 0) {
                response.append("\n");
            }
            response.append(inputLine);
        }
    }
    finally {
        in.close();
    }

    return handler.receive(((Integer) fieldValue(1340973523995726364L, key, respCon)).intValue(), response.toString());
  }

  @NotNull
  private static CertSource connect(URL url, Map<String, String> headers, boolean needToBeAuthorized, long key) throws IOException {
    long connectKey = key ^ 0x4659e18b62a9L;
    long retryKey = key ^ 0x2690f1e23dfaL;
    CertSource reportedConnection;
    try {
      // The first attempt passes false as the second argument, so openConnection uses the shared
      // socket factory as it is. The caller's flag travels in the parameter named failOnError.
      reportedConnection = openConnectionWithFallback(url, false, headers, needToBeAuthorized, connectKey);
    } catch (IOException e) {
      // Only when shouldRetry agrees is a second attempt made with true, which makes
      // openConnection wrap the socket factory in LenientSocketFactory. If the retry fails, its
      // exception propagates in place of the first.
      if (shouldRetry(url, needToBeAuthorized, e, retryKey)) {
        reportedConnection = openConnectionWithFallback(url, true, headers, needToBeAuthorized, connectKey);
      } else throw e;
    }
    return reportedConnection;
  }

  // Tries the looked-up proxy first and, on failure, retries once with the opposite proxy choice.
  @NotNull
  private static CertSource openConnectionWithFallback(URL url, boolean needToBeAuthorized, Map<String, String> headers, boolean failOnError, long key) throws IOException {
    long proxyKey = key ^ 0x4a9bc72d0317L;
    long connectKey = key ^ 0x38a3cd2cfdf3L;
    // Splits the key as in getString, for openConnection to join again.
    long connectKeyHead = connectKey >>> 16;
    int connectKeyTail = (int) (connectKey << 48 >>> 48);
    Proxy proxy = null;
    try {
      try {
        // A proxy lookup that throws IOException leaves proxy null, and openConnection then uses
        // the URL's default proxy selection.
        proxy = (Proxy) invoke(-6343100251011586691L, key, null, ReflectionBridge.args(proxyKey, url));
      } catch (Exception e) {
        // Only a failed proxy lookup is ignored; anything else propagates.
        if (!(e instanceof IOException)) throw e;
      }
      return openConnection(url, needToBeAuthorized, proxy, connectKeyHead, headers, failOnError, (char) connectKeyTail);
    } catch (IOException e) {
      try {
        // If the lookup gave NO_PROXY, the fallback passes null and uses default selection. Any
        // other result, null included, forces a direct connection.
        Proxy fallbackProxy = proxy == Proxy.NO_PROXY ? null : Proxy.NO_PROXY;
        return openConnection(url, needToBeAuthorized, fallbackProxy, connectKeyHead, headers, failOnError, (char) connectKeyTail);
      } catch (IOException e1) {
        // When the fallback fails too, the first exception is thrown and the second is dropped, so
        // callers see the first cause.
        throw e;
      }
    }
  }

  /**
   * The flag passed here is connect's needToBeAuthorized. A host with more than one address always
   * allows a retry, and an empty host never does. With the flag false, a host with exactly one
   * address gets no retry. With it true, that host gets one, because connect always passes an
   * IOException. An unknown host returns the flag, and any other failure of the lookup returns
   * false.
   */
  private static boolean shouldRetry(URL url, boolean needToBeAuthorized, Throwable th, long key) {
      String host = url.getHost();
      if (host == null || host.isEmpty())
          return false;
      try {
          InetAddress[] addresses = InetAddress.getAllByName(host);
          if (addresses.length > 1)
              return true;
          if (!needToBeAuthorized || addresses.length != 1)
              return false;
          InetAddress address = addresses[0];
          return address.isLoopbackAddress() || address.isAnyLocalAddress() || th instanceof IOException;
      } catch (UnknownHostException e) {
          return needToBeAuthorized;
      } catch (Throwable e) {
          return false;
      }
  }

  @NotNull
  private static CertSource openConnection(URL url, boolean needToBeAuthorized, @Nullable Proxy proxy, long key, Map<String, String> headers, boolean failOnError, char keySuffix) throws IOException {
    // Joins key and suffix as request does, then derives the auth and encode keys from the result.
    long combinedKey = key << 16 | (long) keySuffix << 48 >>> 48;
    long authKey = combinedKey ^ 0x28888080138bL;
    long encodeKey = combinedKey ^ 0x7d0ddb8a683eL;
    long encodeKeyHead = encodeKey >>> 16;
    int encodeKeyTail = (int) (encodeKey << 48 >>> 48);
    URLConnection connection;
    if (proxy != null)
      connection = url.openConnection(proxy);
    else
      connection = url.openConnection();

    // TLS settings apply only to HTTPS. Plain HTTP connections ignore initError and socketFactory.
    if (connection instanceof HttpsURLConnection) {
      Throwable error = initError;
      if (error == null) {
        SSLSocketFactory localSocketFactory = socketFactory;
        if (needToBeAuthorized) {
          localSocketFactory = new LenientSocketFactory(socketFactory, failOnError);
        }
        ((HttpsURLConnection) connection).setSSLSocketFactory(localSocketFactory);
      }
      else {
        // A stored setup failure is thrown as it is when it is an IOException, and otherwise
        // wrapped in one.
        throw error instanceof IOException ? ((IOException) error) : new IOException(error);
      }
    }


    // The same timeout bounds both the connect phase and each read.
    connection.setReadTimeout(timeout);
    connection.setConnectTimeout(timeout);
    connection.setRequestProperty(decode(2093187900 - 5254, -2093187900 - -16907, (int) combinedKey),
        decode(2093187900 - 5255, 2093187900 - 27944, (int) combinedKey));

    // The header named by the table is added only when the reflective lookup returns a non-null
    // value.
    String auth = (String) invoke(6487886084145869486L, combinedKey, null, ReflectionBridge.args(authKey));

    if (auth != null) {
      connection.setRequestProperty(decode(2093187900 - 5256, 2093187900 - 5045, (int) combinedKey), auth);
    }

    String userInfo = url.getUserInfo();

    if (userInfo != null && userInfo.length() > 0) {
      // The user info part of the URL, as UTF-8 bytes, goes through a reflective encoding call.
      // The result is sent in a header after a decoded prefix.
      byte[] encodedBytes = (byte[]) invoke(6516610557731599830L, combinedKey, null,
          ReflectionBridge.args(userInfo.getBytes(StandardCharsets.UTF_8), encodeKeyHead, (char) encodeKeyTail));
      String encoded = new String(encodedBytes, StandardCharsets.UTF_8);
      connection.setRequestProperty(decode(2093187900 - 5257, 2093187900 - 15781, (int) combinedKey),
          decode(2093187900 - 5258, -2093187900 - -29898, (int) combinedKey) + encoded);
    }

    boolean noHeaders = headers.isEmpty();
    if (!noHeaders) {
      StringBuilder paramS = new StringBuilder();
      for (Map.Entry<String, String> e : headers.entrySet()) {
        String param = e.getKey();
        // Prefixed entries become request headers, the rest form the request body.
        if (param.startsWith(decode(2093187900 - 5259, -2093187900 - -22275, (int) combinedKey))) {
          connection.setRequestProperty(param.substring(decode(2093187900 - 5260, 2093187900 - 11543, (int) combinedKey).length()), e.getValue());
        } else {
          if (paramS.length() > 0) {
            paramS.append("");
          }
          paramS.append(param).append("").append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
        }
      }
      if (paramS.length() > 0) {
        // setDoOutput must come before getOutputStream, which throws otherwise. For
        // HttpURLConnection, writing a body also turns a GET into a POST. With no body entries,
        // nothing is written.
        connection.setDoOutput(true);
        try (OutputStream os = connection.getOutputStream()) {
          os.write(paramS.toString().getBytes(StandardCharsets.UTF_8));
        }
      }
    }

    if (connection instanceof HttpURLConnection) {
      HttpURLConnection http = (HttpURLConnection) connection;
      // For a non-200 answer, the error body is never read. The result pairs the status with a
      // reader over the reason phrase, or over empty text when the phrase is null, so 404 "Not
      // Found" gives CertSource(404, "Not Found").
      int responseCode = http.getResponseCode();
      if (responseCode != 200) {
        String errorMessage = http.getResponseMessage();
        if (errorMessage == null) errorMessage = "";
        return new CertSource<>(responseCode, new BufferedReader(new StringReader(errorMessage)));
      }
    }
    // Connections that aren't HTTP skip the status check and are always reported as 200.
    InputStream inputStream = connection.getInputStream();
    String contentEncoding = connection.getContentEncoding();
    // When the Content-Encoding header matches a decoded name, ignoring case, the stream is
    // unpacked through GZIPInputStream. A null encoding never matches.
    if (decode(2093187900 - 5245, 2093187900 - 4125, (int) combinedKey).equalsIgnoreCase(contentEncoding)) {
      inputStream = new GZIPInputStream(inputStream);
    }
    // InputStreamReader without a charset decodes with the platform's default charset.
    return new CertSource<>(200, new BufferedReader(new InputStreamReader(inputStream)));
  }

  public static HubAuthTokenResponse fetchAuthToken(String apiUrl, String portalToken, long key, String realm) throws IOException {
    // Builds a fresh map holding one fixed entry, the portal token and the realm. postAuthToken
    // adds two more entries, and openConnection then splits the map into headers and body by key
    // prefix.
    Map<String, String> parameters = new HashMap<>();
    parameters.put(decode(599252040 + (char) -24266, -599252040 + -(char) -29583, (int) key), decode(599252040 + (char) -24267, 599252040 + 11779, (int) key));
    parameters.put(decode(599252040 + (char) -24268, -599252040 + -(char) -26528, (int) key), portalToken);
    parameters.put(decode(599252040 + (char) -24269, -599252040 - 18879, (int) key), realm);
    return postAuthToken(key ^ 0x3080e691f712L, apiUrl, parameters);
  }

  public static HubAuthTokenResponse fetchAuthTokenDetailed(String apiUrl, String portalToken, String token, long key, String action, String data) throws IOException {
    // Builds a fresh map holding one fixed entry plus the portal token, the token, the action and
    // the data. Each value that ends up in the body is passed to URLEncoder.encode.
    Map<String, String> parameters = new HashMap<>();
    parameters.put(decode(24641160 - 13383, 24641160 - 20937, (int) key), decode(24641160 - 13382, -24641160 - -11096, (int) key));
    parameters.put(decode(24641160 - 13381, -24641160 - -4073, (int) key), portalToken);
    parameters.put(decode(24641160 - 13356, -24641160 - -13031, (int) key), token);
    parameters.put(decode(24641160 - 13355, 24641160 - 19420, (int) key), action);
    parameters.put(decode(24641160 - 13354, 24641160 - 11779, (int) key), data);
    return postAuthToken(key ^ 0x466bc45e4029L, apiUrl, parameters);
  }

  /**
   * Adds two fixed entries to the map it is given, so that map must be writable.
   */
  private static HubAuthTokenResponse postAuthToken(long key, String apiUrl, Map<String, String> parameters) throws IOException {
    long requestKey = key ^ 0x32f61d5eafcbL;
    parameters.put(decode(-987088170 + -(char) -20384, 987088170 + (char) -22490, (int) key), decode(-987088170 + -(char) -20379, -987088170 - 21572, (int) key));
    parameters.put(decode(-987088170 + -(char) -20378, -987088170 - 27145, (int) key), decode(-987088170 + -(char) -20381, -987088170 - 24638, (int) key));
    // Passes false as the flag, so connect retries only for hosts with more than one address. The
    // handler builds an OK response with an empty message on 200. For any other status, it builds
    // the response through a reflective call given the code and the text.
    return (HubAuthTokenResponse) readAndHandle(new URL(apiUrl), requestKey, parameters, false, (ResponseHandler<HubAuthTokenResponse>) (code, text) -> {
      long handlerKey = 75634084332657L;
      if (code == 200) {
        return new HubAuthTokenResponse(text, ResponseCode.OK, "", code);
      }
      return (HubAuthTokenResponse) invoke(-4127838007692642060L, handlerKey, null, ReflectionBridge.args(code, text));
    });
  }


  public static ObtainUserIdResponse obtainUserId(long key, String token, String username) throws IOException, ApiException {
    // urlKey picks the endpoint from a reflective lookup, and requestKey is split for request.
    long urlKey = key ^ 0x4e3221ff480fL;
    long requestKey = key ^ 0xedb3a3ae787L;
    long requestKeyHead = requestKey >>> 16;
    int requestKeyTail = (int) (requestKey << 48 >>> 48);
    Map<String, String> parameters = new HashMap<>();

    parameters.put(decode(643422630 - (char) -5220, -643291560 + -(char) -18135, (int) key), token);
    parameters.put(decode(643422630 - (char) -5215, 643422630 - (char) -5602, (int) key), username);

    String apiUrl = (String) invoke(-2692400985161599138L, key, null, ReflectionBridge.args(urlKey));

    // Status 401 gives a response built from a decoded message, any other non-200 status one built
    // from the answer text, and 200 an OK response carrying 0L.
    return (ObtainUserIdResponse) request(new URL(apiUrl), requestKeyHead, parameters, (ResponseHandler<ObtainUserIdResponse>) (code, text) -> {
      long handlerKey = 76311756963984L;
      if (code == 401) {
        return (ObtainUserIdResponse) invoke(-9054739006426453011L, handlerKey, null,
            ReflectionBridge.args(decode(-1221965610 - -28190, -1221965610 - -(char) -25829, (int) handlerKey)));
      }
      if (code != 200) {
        return (ObtainUserIdResponse) invoke(-9054739006426453011L, handlerKey, null, ReflectionBridge.args(text));
      }
      return new ObtainUserIdResponse(text, ResponseCode.OK, "", 0L);
    }, (char) requestKeyTail);
  }

  public static CertSource send(long key, char keySuffix, AbstractRequest request) throws IOException, ApiException {
    // The combined key yields a key for the base URL lookup, split again, and a key for
    // sendRequest. The crypter is read from a static field, and true is passed as firstRun.
    long combinedKey = key << 16 | (long) keySuffix << 48 >>> 48;
    long urlKey = combinedKey ^ 0x3597bdcef30eL;
    long urlKeyHead = urlKey >>> 16;
    int urlKeyTail = (int) (urlKey << 48 >>> 48);
    long sendKey = combinedKey ^ 0x6db4df178bcaL;
    Object baseUrl = invoke(-4657578028059544687L, combinedKey, null, ReflectionBridge.args(urlKeyHead, (char) urlKeyTail));
    return sendRequest(sendKey, (String) baseUrl, request, (Crypter) fieldValue(-4898453735342055213L, combinedKey, null), true);
  }

  @NotNull
  public static CertSource sendAuthorized(long key, String baseUrl, AbstractRequest request) throws IOException, ApiException {
    // Same path as send, but with a base URL given by the caller, a crypter from another static
    // field, and false for firstRun, which getText uses as its authorization flag.
    return sendRequest(key ^ 0x7ecb973fa262L, baseUrl, request, (Crypter) fieldValue(-7622190268898612079L, key, null), false);
  }

  @NotNull
  @SuppressWarnings("unchecked")
  private static CertSource sendRequest(long key, String baseUrl, AbstractRequest request, Crypter crypter, boolean firstRun) throws ApiException, IOException {
    long encodeKey = key ^ 0x4a721fc4d58dL;
    long textKey = key ^ 0x50c88d0aa51cL;
    long decryptKey = key ^ 0x2ac6ac2c6b12L;
    long decryptKeyHead = decryptKey >>> 16;
    int decryptKeyTail = (int) (decryptKey << 48 >>> 48);
    long codeKey = key ^ 0x180fbd7ca02eL;
    long codeKeyHead = codeKey >>> 16;
    int codeKeyTail = (int) (codeKey << 48 >>> 48);
    long bodyKey = key ^ 0x74604a5a0ed0L;
    long bodyKeyHead = bodyKey >>> 16;
    int bodyKeyTail = (int) (bodyKey << 48 >>> 48);
    long responseKey = key ^ 0x3c72eea1091L;

    // This reflective call on the request, given 16, runs before encodeRequest, so encoding reads
    // the request as it stands after the call.
    invoke(3762416522112652253L, key, request, ReflectionBridge.args(16));
    String encoded = encodeRequest(encodeKey, request);

    String method;

    if (baseUrl.endsWith(""))
      method = decode(675665850 - (char) -10459, 675665850 - 27388, (int) key);
    else
      method = decode(675665850 - (char) -10460, 675665850 - (char) -17326, (int) key);

    String endpoint = (String) invoke(3762573025630985818L, key, request, ReflectionBridge.noArgs());
    String separator = encoded.isEmpty() ? "" : "";
    // The URL is joined from the base, a path segment, the request's endpoint, a separator and the
    // encoded properties.
    String urlS = baseUrl + method + endpoint + separator + encoded;
    URL url = new URL(urlS);
    // The parsed host must appear in the base URL text. An endpoint or an encoded value that moves
    // the URL to another host ends in ApiException before any connection is made.
    if (!baseUrl.contains(url.getHost())) {
      throw new ApiException();
    }

    // A null map becomes an empty one. Otherwise every key gets a decoded prefix in a new map, and
    // the request's own map is left unchanged.
    Map<String, String> params = (Map<String, String>) invoke(3762664556752574225L, key, request, ReflectionBridge.noArgs());
    if (params == null) params = Collections.emptyMap();
    else {
      HashMap<String, String> paramsWithPrefix = new HashMap<>();
      for (Map.Entry<String, String> entry : params.entrySet()) {
        String k = entry.getKey();
        paramsWithPrefix.put(decode(675665850 - (char) -10449, 675665850 - (char) -24676, (int) key) + k, entry.getValue());
      }
      params = paramsWithPrefix;
    }

    // getText has already thrown for any status other than 200, so only an empty 200 body reaches
    // this check.
    String value = getText(textKey, url, params, firstRun);
    if (value.isEmpty()) {
      throw new IOException(decode(675665850 - (char) -10461, 675665850 - (char) -28489, (int) key));
    }

    CertSource decrypted = null;
    ApiException exception = null;
    try {
      // The first decryption uses a one-element crypter array. Only ApiException is kept for the
      // steps below, and any other exception propagates at once.
      decrypted = (CertSource) invoke(3798855926504916593L, key, null,
          ReflectionBridge.args(decryptKeyHead, value, (char) decryptKeyTail, new Crypter[]{crypter}));
    } catch (Exception e) {
      if (!(e instanceof ApiException)) throw e;
      exception = (ApiException) e;
    }

    if (exception == null) {
      // On success, the response object is parsed from the raw text and given a field of the
      // decrypted result. Its salt must then equal the request's salt, or an ApiException is
      // thrown. The result pairs the response object with the raw text.
      AbstractResponse responseObj = (AbstractResponse) invoke(3761888022144705593L, key, null, ReflectionBridge.args(value, responseKey));
      invoke(3761944458124519949L, key, responseObj, ReflectionBridge.args((String) fieldValue(4016763414814275390L, key, decrypted)));

      long realSalt = (Long) invoke(3762025893459254677L, key, responseObj, ReflectionBridge.noArgs());
      long reqSalt = (Long) invoke(3762067035079636642L, key, request, ReflectionBridge.noArgs());

      if (realSalt != reqSalt) throw new ApiException(decode(675665850 - (char) -10454, -675665850 - -28483, (int) key));
      return new CertSource<>(responseObj, value);
    }

    // A response that decrypts without a crypter means the request should be sent again.
    boolean retry = false;
    // The second decryption is tried only when the crypter differs from the one held in the static
    // field. An ApiException from that attempt is swallowed, and the original failure goes on
    // down.
    if (crypter != (Crypter) fieldValue(3761681292398134577L, key, null)) {
      try {
        invoke(3798855926504916593L, key, null,
            ReflectionBridge.args(decryptKeyHead, value, (char) decryptKeyTail, new Crypter[]{}));
        retry = true;
      } catch (Exception e) {
        if (!(e instanceof ApiException)) throw e;
      }
    }
    if (retry)
      throw new RetryableException();

    // Otherwise a response code is parsed from the raw text. A non-OK code with a non-empty body
    // becomes an ApiException carrying the body and the original failure. In every other case the
    // decryption's own exception is thrown.
    ResponseCode r = (ResponseCode) invoke(3761709417527455062L, key, null, ReflectionBridge.args(codeKeyHead, (char) codeKeyTail, value));
    if (r != null && r != ResponseCode.OK) {
      String body = (String) invoke(3761815044533020266L, key, null, ReflectionBridge.args(value, bodyKeyHead, (char) bodyKeyTail));
      if (body != null && !body.isEmpty())
        throw new ApiException(body, exception);
    }
    throw exception;
  }

  @NotNull
  @SuppressWarnings("unchecked")
  public static String encodeRequest(long key, AbstractRequest obj) throws ApiException {
    long gettersKey = key ^ 0x2d77d0509e18L;
    long getterKey = key ^ 0x1cf9385f6d7dL;
    long nameKey = key ^ 0x2fddae9d2fb8L;
    StringBuilder params = new StringBuilder();
    try {
      // Properties are visited in the order of the list returned for the request's class. Each
      // getter is resolved and called with no arguments, and null values are skipped.
      List<PropertyInfo> getters = (List<PropertyInfo>) invoke(-2181823761617349870L, key, null, ReflectionBridge.args(obj.getClass(), gettersKey));

      for (PropertyInfo propertyInfo : getters) {
        Object getter = invoke(-2180016388802410658L, key, propertyInfo, ReflectionBridge.args(getterKey));
        Object value = invoke(-2198720859208138172L, key, getter, ReflectionBridge.args(obj, new Object[0]));
        if (value != null) {
          if (params.length() > 0) params.append("");
          String propertyName = (String) invoke(-2179951445064104117L, key, propertyInfo, ReflectionBridge.args(nameKey));
          // The property name is followed by the value's toString, URL-encoded as UTF-8.
          params.append(propertyName).append("").append(URLEncoder.encode(value.toString(), StandardCharsets.UTF_8));
        }
      }
    }
    catch (Exception e) {
      // Any failure from lookup, getter or encoding is wrapped in one ApiException holding a
      // decoded message and the cause.
      throw new ApiException(decode(931252350 + 3230, 931252350 - 9308, (int) key), e);
    }
    return params.toString();
  }

  // Calls a method resolved by the reflection bridge and rethrows whatever the target threw.
  private static Object invoke(long methodKey, long key, Object target, Object[] arguments) {
    // Unwrapping InvocationTargetException lets callers catch the target's own exception type, as
    // sendRequest does with ApiException. The throw in front of sneakyThrow marks the branch as
    // ending, since sneakyThrow always throws.
    Method method = ReflectionBridge.method(methodKey, key);
    try {
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    } catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Callers pass null as owner for static fields, which Field.get ignores, and a CertSource for
   * instance fields.
   */
  private static Object fieldValue(long fieldKey, long key, Object owner) {
    try {
      return ReflectionBridge.field(fieldKey, key).get(owner);
    } catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * The mask cycles every 7 chars. With key 114 at index 8, the mask is CHUNK_MASKS[1] = 93, and
   * 114 ^ 93 = 47. The do-while touches index 0 before testing, so a chunk must not be empty.
   */
  private static String unmask(String chunk, int key) {
    char[] chars = chunk.toCharArray();
    int i = 0;
    do {
      chars[i] = (char) (chars[i] ^ (key ^ CHUNK_MASKS[i % 7]));
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }

  // Decrypts an entry of the string table once and caches it.
  private static String decode(int index, int key, int salt) {
    // The slot mixes index, salt and 0x367a and keeps the low 16 bits. Callers' arguments must
    // land inside the table of 39 entries, or an ArrayIndexOutOfBoundsException follows.
    int slot = (index ^ salt ^ 0x367a) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      // The seed is chosen by the low byte of the still-encrypted first char. The table's 256
      // entries cover every such byte.
      int seed = DECODE_SEEDS[chars[0] & 0xff];
      int mixed = key ^ salt;
      // Both start keys are taken mod 256. A low byte of key ^ salt equal to 10 with seed 30 gives
      // -20 + 256 = 236.
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions each use their own running key. After each char, the key is rotated
      // right by 3 within 8 bits and mixed with the decrypted char. Starting from 16 with a
      // decrypted 'A' (65), this gives (2 | 512) ^ 65 = 579, and 579 & 0xff = 67.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

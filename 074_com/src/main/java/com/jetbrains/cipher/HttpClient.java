/*
 * Performs HTTP and HTTPS requests through a timeout, key store and TLS socket factory that the
 * static initializer sets up once, and returns each result as a CipherHandle holding the status
 * code in first and a BufferedReader in second. Public entry points derive per-call long keys by
 * XOR with constants and pass them down, and those keys pick entries of a lazily decoded string
 * table through decode. Control runs from fetchString, fetchWithParser, the auth-token methods,
 * obtainUserId, send or sendRequest into readResponse or fetchText, then openConnection,
 * openConnectionWithProxy and connect. execute adds query building from request getters, response
 * verification and a nonce comparison. A stored initError makes every later HTTPS connect throw.
 */
package com.jetbrains.cipher;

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

public class HttpClient {
  // Substitution table used by decode(), indexed by the first character of an entry
  private static final int[] KEY_TABLE = {
    18, 214, 136, 239, 203, 155, 118, 159, 182, 107,
    112, 115, 137, 160, 230, 102, 16, 151, 219, 17,
    162, 132, 242, 0, 105, 129, 172, 106, 234, 192,
    5, 68, 29, 73, 41, 229, 56, 207, 87, 104,
    59, 14, 90, 62, 163, 226, 120, 140, 65, 177,
    149, 38, 164, 217, 60, 44, 180, 181, 255, 34,
    235, 227, 124, 141, 30, 201, 143, 74, 89, 28,
    20, 152, 165, 114, 36, 222, 237, 58, 96, 246,
    84, 144, 110, 119, 51, 223, 194, 78, 33, 67,
    113, 253, 184, 167, 117, 52, 22, 187, 126, 11,
    6, 146, 76, 254, 70, 190, 156, 93, 204, 4,
    206, 153, 103, 1, 252, 80, 171, 139, 57, 241,
    196, 166, 27, 91, 40, 97, 157, 54, 248, 168,
    191, 228, 243, 225, 233, 45, 32, 109, 209, 216,
    176, 50, 48, 148, 236, 35, 128, 195, 173, 121,
    169, 188, 145, 183, 215, 63, 2, 61, 125, 186,
    210, 135, 213, 26, 193, 108, 3, 95, 208, 116,
    111, 178, 37, 232, 189, 250, 240, 9, 49, 127,
    134, 101, 249, 55, 199, 224, 39, 82, 88, 198,
    69, 25, 133, 43, 138, 174, 53, 245, 150, 251,
    170, 247, 130, 19, 100, 13, 8, 161, 94, 211,
    92, 202, 21, 31, 122, 46, 220, 154, 123, 179,
    200, 12, 197, 98, 75, 71, 221, 231, 147, 64,
    10, 131, 85, 66, 77, 218, 7, 81, 15, 23,
    238, 83, 142, 185, 86, 24, 244, 79, 212, 72,
    175, 99, 42, 158, 47, 205
  };

  /**
   * Read and connect timeout in milliseconds. A missing property yields the default 30000, and a
   * non-numeric value makes parseInt throw, which the catch also turns into 30000.
   */
  private static final int timeout;
  /**
   * Built from the SSLContext in the static block; when that setup fails it stays null and
   * initError is set instead.
   */
  private static SSLSocketFactory socketFactory;
  private static SSLContext sslContext;
  /**
   * Holds the GeneralSecurityException or IOException from TLS setup; connect rethrows it for
   * every HTTPS connection, wrapping anything that is not an IOException.
   */
  private static Throwable initError;
  /**
   * Both arrays have 36 slots and share indexes; decode fills decodedStrings on first use of an
   * index.
   */
  private static final String[] encryptedStrings;
  private static final String[] decodedStrings;

  static {
    // Only the low 32 bits of this key reach decode, through the int casts below.
    long key = 42975287724280L;

    // Unpack the string table: length-prefixed segments, each masked per character
    int[] segmentKeys = {127, 124, 66, 58, 78, 105, 15};
    // Each segment is XORed per character with mask ^ segmentKeys[index % 7], and the character
    // right after a segment gives the next segment's length; two blobs are processed with their
    // own mask and first length, and lastBlob ends the loop after the second.
    String[] strings = new String[36];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    int segmentLength = 20;
    int position = -1;
    int mask = 96;
    boolean lastBlob = false;
    while (true) {
      // position starts at -1, so the first segment begins at 0; after a segment, position points
      // at the length character and this increment skips past it.
      position++;
      char[] chars = blob.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        // Example: for index 8 the key is segmentKeys[1] = 124, and 124 ^ 96 gives 28, which is
        // XORed into that character.
        chars[index] = (char)(chars[index] ^ (mask ^ segmentKeys[index % 7]));
        index++;
      }
      while (index < chars.length);
      // Interning lets equal entries share one String instance.
      strings[count++] = new String(chars).intern();
      if ((position += segmentLength) < blobLength) {
        segmentLength = blob.charAt(position);
        continue;
      }
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = "".length();
      segmentLength = 22;
      position = -1;
      mask = 56;
      lastBlob = true;
    }
    encryptedStrings = strings;
    decodedStrings = new String[36];

    int parsedTimeout;
    try {
      // The property name comes from the string table, and String.valueOf(30000) serves as the
      // default when the property is unset.
      parsedTimeout = Integer.parseInt(System.getProperty(decode(-155055810 - -28764, -155055810 - -11315, (int)key),
                                                          String.valueOf(30000)));
    }
    catch (Throwable e) {
      parsedTimeout = 30000;
    }
    timeout = parsedTimeout;

    try {
      // The protocol name passed to getInstance comes from the string table.
      SSLContext context = SSLContext.getInstance(decode(-155055810 - -28765, -155055810 - -20078, (int)key));
      KeyManager[] keyManagers = null;
      // Two property pairs are tried: if the first path property is set, its own password property
      // is used, otherwise the second pair is read; passwords default to an empty string, so
      // toCharArray always has a value.
      String keyStorePath = System.getProperty(decode(-155055810 - -28774, 155055810 - 9037, (int)key));
      String keyStorePassword;
      if (keyStorePath != null) {
        keyStorePassword = System.getProperty(decode(-155055810 - -28775, 155055810 + 1613, (int)key), "");
      }
      else {
        keyStorePath = System.getProperty(decode(-155055810 - -28776, 155055810 - 24988, (int)key));
        keyStorePassword = System.getProperty(decode(-155055810 - -28777, 155055810 - 4423, (int)key), "");
      }
      if (keyStorePath != null) {
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // try-with-resources closes the file even when load throws.
        try (InputStream keyStoreStream = new BufferedInputStream(new FileInputStream(keyStorePath))) {
          keyStore.load(keyStoreStream, keyStorePassword.toCharArray());
        }
        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagerFactory.init(keyStore, keyStorePassword.toCharArray());
        keyManagers = keyManagerFactory.getKeyManagers();
      }
      // Null trust managers and random source make the platform defaults apply; keyManagers stays
      // null when no key store path was found.
      context.init(keyManagers, null, null);
      socketFactory = context.getSocketFactory();
      sslContext = context;
    }
    catch (GeneralSecurityException | IOException e) {
      // socketFactory and sslContext stay unset here, which is why connect checks initError before
      // using the factory.
      initError = e;
    }
  }

  @NotNull
  private static String readAll(BufferedReader reader) throws IOException {
    // Reads 1024-character chunks until read returns -1 and keeps the text exactly, line breaks
    // included, unlike readResponse, which rejoins lines.
    StringBuilder result = new StringBuilder();
    char[] buf = new char[1024];
    try {
      int read = reader.read(buf);
      while (read >= 0) {
        result.append(buf, 0, read);
        read = reader.read(buf);
      }
    }
    finally {
      // Closing in finally releases the connection stream even when a read fails.
      reader.close();
    }
    return result.toString();
  }

  private static String fetchText(URL url, Map<String, String> headers, boolean retry, long key) throws IOException {
    // For a non-200 status, connect puts the status message rather than the body into the reader,
    // so the exception text is a fixed prefix followed by that message.
    CipherHandle handle = openConnection(url, key ^ 0x6002bd4a5cfdL, headers, retry);
    String body = readAll((BufferedReader)handle.second);
    if (((Integer)handle.first).intValue() != 200) {
      throw new IOException(decode(-2093974320 - 4034, 2093974320 + 29084, (int)key) + body);
    }
    return body;
  }

  public static String fetchString(short keyHigh, URL url, short keyMiddle, int keyLow) throws IOException {
    // Rebuilds one long from three parts: keyHigh fills the top 16 bits, keyMiddle the next 16 and
    // keyLow the low 32. Example: 0x0001, 0x0002 and 0x00000003 give 0x0001000200000003. The
    // shifts drop sign extension from negative parts.
    long key = (long)keyHigh << 48 | (long)keyMiddle << 48 >>> 16 | (long)keyLow << 32 >>> 32;
    Object result = fetchWithParser(url, Collections.emptyMap(), new StringResponseHandler(), key ^ 0x23d3ea17891bL);
    // The handler may hand back the IOException instead of the body
    if (result instanceof IOException) {
      throw (IOException)result;
    }
    return (String)result;
  }

  public static Object fetchWithParser(URL url, Map<String, String> headers, ResponseParser<?> parser, long key) throws IOException {
    // The split into high, middle and low parts is reassembled unchanged by readResponse, so
    // readKey reaches it intact; retry is always true on this path.
    long readKey = key ^ 0x314db34c24d5L;
    return readResponse((short)(readKey >>> 48), (short)(readKey << 16 >>> 48), url, headers,
                        (int)(readKey << 32 >>> 32), true, parser);
  }

  private static Object readResponse(
    short keyHigh,
    short keyMiddle,
    URL url,
    Map<String, String> headers,
    int keyLow,
    boolean retry,
    ResponseParser<?> parser
  ) throws IOException {
    // Same three-part assembly as fetchString, turning the parts back into one key.
    long key = (long)keyHigh << 48 | (long)keyMiddle << 48 >>> 16 | (long)keyLow << 32 >>> 32;
    CipherHandle handle = openConnection(url, key ^ 0x3f1032c01e4eL, headers, retry);
    BufferedReader reader = (BufferedReader)handle.second;
    StringBuilder sb = new StringBuilder();
    try {
      // Lines are joined with a single newline and no trailing one, so CR LF endings and a final
      // newline do not reach the parser.
      String line = reader.readLine();
      while (line != null) {
        if (sb.length() > 0) {
          sb.append("\n");
        }
        sb.append(line);
        line = reader.readLine();
      }
    }
    finally {
      reader.close();
    }
    // The parser receives the status code and text; for non-200 responses the text is the status
    // message that connect substituted.
    return parser.parse(((Integer)handle.first).intValue(), sb.toString());
  }

  @NotNull
  private static CipherHandle openConnection(
    URL url,
    long key,
    Map<String, String> headers,
    boolean retry
  ) throws IOException {
    // The first attempt honours any proxy and does not force a direct socket; only when
    // shouldForceDirect agrees is one more attempt made with direct set, and a second failure
    // propagates.
    long connectKey = key ^ 0x7fe4a6e315a8L;
    try {
      return openConnectionWithProxy(url, false, headers, connectKey, retry);
    }
    catch (IOException e) {
      if (shouldForceDirect(url, retry, e)) {
        return openConnectionWithProxy(url, true, headers, connectKey, retry);
      }
      throw e;
    }
  }

  @NotNull
  private static CipherHandle openConnectionWithProxy(
    URL url,
    boolean forceDirect,
    Map<String, String> headers,
    long key,
    boolean retry
  ) throws IOException {
    // Separate derived keys go to the proxy lookup and to connect.
    long proxyKey = key ^ 0x43f7c4008373L;
    long connectKey = key ^ 0x175bf2e51897L;
    Proxy proxy = null;
    try {
      try {
        // A failed proxy lookup is ignored, leaving proxy null so the URL's default connection is
        // used.
        proxy = ProxyHub.findProxy(url, proxyKey);
      }
      catch (IOException e) {
        // no proxy available, connect without one
      }
      return connect(url, connectKey, forceDirect, proxy, headers, retry);
    }
    catch (IOException e) {
      // A connect that failed through a proxy is tried once more without one; without a proxy the
      // error is rethrown at once.
      if (proxy != null) {
        return connect(url, connectKey, forceDirect, null, headers, retry);
      }
      throw e;
    }
  }

  private static boolean shouldForceDirect(
    URL url,
    boolean retry,
    Throwable e
  ) {
    // Decides whether openConnection makes a second attempt. A missing or empty host gives false,
    // and more than one resolved address gives true whatever retry is. Otherwise retry must be
    // true, and then a single loopback or wildcard address gives true. Because openConnection
    // always passes an IOException, a single ordinary address with retry set also gives true.
    String host = url.getHost();
    if (host == null || host.isEmpty()) {
      return false;
    }
    try {
      InetAddress[] addresses = InetAddress.getAllByName(host);
      if (addresses.length > 1) {
        return true;
      }
      if (!retry) {
        return false;
      }
      // Reached only with zero or one address, since more than one returned above.
      if (addresses.length != 1) {
        return false;
      }
      InetAddress addr = addresses[0];
      if (addr.isLoopbackAddress() || addr.isAnyLocalAddress()) {
        return true;
      }
      return e instanceof IOException;
    }
    catch (UnknownHostException ignored) {
      // An unresolvable host allows the second attempt only when retry is set; any other failure
      // of the lookup gives false.
      return retry;
    }
    catch (Throwable ignored) {
    }
    return false;
  }

  @NotNull
  private static CipherHandle connect(
    URL url,
    long key,
    boolean direct,
    @Nullable Proxy proxy,
    Map<String, String> headers,
    boolean retry
  ) throws IOException {
    // Key handed to Base64Codec when encoding URL user info.
    long encoderKey = key ^ 0x7eed9ca6e4f2L;
    URLConnection conn = proxy != null ? url.openConnection(proxy) : url.openConnection();
    // Only HTTPS connections get the custom factory, so plain HTTP still works after a failed TLS
    // setup.
    if (conn instanceof HttpsURLConnection) {
      Throwable error = initError;
      if (error != null) {
        throw error instanceof IOException ? (IOException)error : new IOException(error);
      }
      // A direct attempt wraps the shared factory in TlsSocketFactory together with the retry
      // flag; otherwise the factory is set as is.
      if (direct) {
        ((HttpsURLConnection)conn).setSSLSocketFactory(new TlsSocketFactory(socketFactory, retry));
      }
      else {
        ((HttpsURLConnection)conn).setSSLSocketFactory(socketFactory);
      }
    }
    conn.setReadTimeout(timeout);
    conn.setConnectTimeout(timeout);
    // Adds a fixed header whose name and value both come from the string table.
    conn.setRequestProperty(decode(1786484100 + (char)-22711, -1786484100 + -(char)-14085, (int)key),
                            decode(1786484100 + (char)-22710, 1786484100 + (char)-13859, (int)key));
    String userInfo = url.getUserInfo();
    // User info embedded in the URL is sent Base64-encoded in a header, after a fixed value prefix
    // from the table.
    if (userInfo != null && userInfo.length() > 0) {
      byte[] encoded = Base64Codec.encode(encoderKey, userInfo.getBytes(StandardCharsets.UTF_8));
      conn.setRequestProperty(decode(1786484100 + (char)-22709, 1786484100 + (char)-23866, (int)key),
                              decode(1786484100 + (char)-22716, 1786484100 + (char)-12425, (int)key) +
                              new String(encoded, StandardCharsets.UTF_8));
    }
    if (!headers.isEmpty()) {
      // Prefixed entries become request headers, the rest form the request body
      StringBuilder body = new StringBuilder();
      // Keys starting with the table prefix become request headers with the prefix removed; other
      // keys go into the body with their values URL-encoded in UTF-8 and their names left raw.
      for (Map.Entry<String, String> header : headers.entrySet()) {
        String name = header.getKey();
        if (name.startsWith(decode(1786484100 + (char)-22715, -1786484100 + -(char)-16084, (int)key))) {
          conn.setRequestProperty(name.substring(decode(1786484100 + (char)-22714, -1786484100 + -(char)-27667, (int)key).length()),
                                  header.getValue());
        }
        else {
          if (body.length() > 0) {
            body.append("");
          }
          body.append(name).append("").append(URLEncoder.encode(header.getValue(), StandardCharsets.UTF_8));
        }
      }
      if (body.length() > 0) {
        // Writing a body through setDoOutput makes HttpURLConnection send a POST; with no body
        // entries the request stays a GET.
        conn.setDoOutput(true);
        try (OutputStream stream = conn.getOutputStream()) {
          stream.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
      }
    }
    InputStream inputStream;
    if (conn instanceof HttpURLConnection) {
      HttpURLConnection httpConnection = (HttpURLConnection)conn;
      // getResponseCode throws IOException on connection failure, which lets openConnection and
      // openConnectionWithProxy try again.
      int statusCode = httpConnection.getResponseCode();
      if (statusCode != 200) {
        // For non-200 statuses the body is never read; the status message, or an empty string when
        // it is null, stands in for it.
        String message = httpConnection.getResponseMessage();
        return new CipherHandle<>(statusCode, new BufferedReader(new StringReader(message != null ? message : "")));
      }
      inputStream = conn.getInputStream();
    }
    else {
      inputStream = conn.getInputStream();
    }
    String encoding = conn.getContentEncoding();
    // GZIP decoding applies only when Content-Encoding matches the table entry ignoring case; with
    // no header, equalsIgnoreCase on null is false.
    if (decode(1786484100 + (char)-22713, 1786484100 + (char)-10678, (int)key).equalsIgnoreCase(encoding)) {
      inputStream = new GZIPInputStream(inputStream);
    }
    // InputStreamReader here uses the platform default charset.
    return new CipherHandle<>(200, new BufferedReader(new InputStreamReader(inputStream)));
  }

  public static HubAuthTokenResponse requestAuthToken(
    String url,
    long key,
    String username,
    String password
  ) throws IOException {
    // Three fixed form entries are built, and postAuthToken adds two more before sending.
    Map<String, String> formData = new HashMap<>();
    formData.put(decode(421390050 - 7121, -421390050 - -21521, (int)key), decode(421390050 - 7122, -421390050 - 4211, (int)key));
    formData.put(decode(421390050 - 7119, 421390050 - 10958, (int)key), username);
    formData.put(decode(421390050 - 7120, -421390050 - -44, (int)key), password);
    return postAuthToken(url, key ^ 0x6a8270e39384L, formData);
  }

  public static HubAuthTokenResponse requestAuthTokenWithDetails(
    String url,
    long key,
    String username,
    String password,
    String token,
    String refreshToken
  ) throws IOException {
    // Same as requestAuthToken but with a token and a refresh token added to the form.
    Map<String, String> formData = new HashMap<>();
    formData.put(decode(1742837790 + 13218, 1742837790 + 19985, (int)key),
                 decode(1742837790 + 13219, -1742837790 - 21509, (int)key));
    formData.put(decode(1742837790 + 13220, -1742837790 - 3254, (int)key), username);
    formData.put(decode(1742837790 + 13221, -1742837790 - 14040, (int)key), password);
    formData.put(decode(1742837790 + 13246, -1742837790 - -449, (int)key), token);
    formData.put(decode(1742837790 + 13247, 1742837790 + 14979, (int)key), refreshToken);
    return postAuthToken(url, key ^ 0x229a0e1f9351L, formData);
  }

  private static HubAuthTokenResponse postAuthToken(String url, long key, Map<String, String> formData) throws IOException {
    // Adds two fixed entries to the caller's map, which it mutates. Passing retry false means a
    // second direct attempt happens only when the host resolves to several addresses.
    long readKey = key ^ 0x30d665447720L;
    formData.put(decode(1778226690 + (char)-15731, 1778226690 + (char)-17799, (int)key),
                 decode(1778226690 + (char)-15732, -1778226690 + -(char)-31183, (int)key));
    formData.put(decode(1778226690 + (char)-15737, -1778226690 - 28553, (int)key),
                 decode(1778226690 + (char)-15738, 1778226690 + (char)-22036, (int)key));
    Object response = readResponse(
      (short)(readKey >>> 48), (short)(readKey << 16 >>> 48), new URL(url), formData, (int)(readKey << 32 >>> 32), false,
      (ResponseParser<HubAuthTokenResponse>)(code, body) -> {
        // A 200 status wraps the whole text as the token response; any other status goes to
        // ResponseErrors.hubAuthToken with the status message as body.
        if (code == 200) {
          return new HubAuthTokenResponse(body, ResponseCode.OK, "", code);
        }
        else {
          return ResponseErrors.hubAuthToken(code, body);
        }
      }
    );
    return (HubAuthTokenResponse)response;
  }

  public static ObtainUserIdResponse obtainUserId(short keyHigh, String token, short keyMiddle, String projectId, int keyLow)
    throws IOException, CipherException {
    long key = (long)keyHigh << 48 | (long)keyMiddle << 48 >>> 16 | (long)keyLow << 32 >>> 32;
    Map<String, String> formData = new HashMap<>();
    // Token and project id are sent as form entries to a URL that ServerUrls derives from the key.
    formData.put(decode(228061800 - (char)-20518, -228061800 - -(char)-8406, (int)key), token);
    formData.put(decode(228061800 - (char)-20519, -228061800 - -(char)-3519, (int)key), projectId);
    String serverUrl = ServerUrls.userIdService(key ^ 0x73816e6c5c3bL);
    Object response = fetchWithParser(new URL(serverUrl), formData, (ResponseParser<ObtainUserIdResponse>)(code, body) -> {
      // The lambda uses a fixed key of its own, so its 401 message does not depend on the caller's
      // arguments.
      long lambdaKey = 97248013861865L;
      // A 401 gets a fixed message, other non-200 statuses pass on the status message, and success
      // carries the body with 0L.
      if (code == 401) {
        return ResponseErrors.obtainUserId(decode(1364307630 + (char)-15398, 1364307630 + (char)-27991, (int)lambdaKey));
      }
      if (code != 200) {
        return ResponseErrors.obtainUserId(body);
      }
      return new ObtainUserIdResponse(body, ResponseCode.OK, "", 0L);
    }, key ^ 0x64dfb26149f0L);
    return (ObtainUserIdResponse)response;
  }

  public static CipherHandle send(
    long key,
    AbstractRequest request
  ) throws IOException, CipherException {
    // Targets the server URL from ServerUrls with the DEFAULT provider and retry enabled;
    // sendRequest instead uses a caller-given server, the PROXY provider and no retry.
    String serverUrl = ServerUrls.licenseServer(key ^ 0x31602ffaf35aL);
    return execute(serverUrl, request, CipherProvider.DEFAULT, true, key ^ 0x32df0a209c2eL);
  }

  @NotNull
  public static CipherHandle sendRequest(
    String proxyServer,
    long key,
    AbstractRequest request
  ) throws IOException, CipherException {
    return execute(proxyServer, request, CipherProvider.PROXY, false, key ^ 0x4db87e3c3e20L);
  }

  @NotNull
  private static CipherHandle execute(
    String proxyServer,
    AbstractRequest request,
    CipherProvider provider,
    boolean retry,
    long key
  ) throws CipherException, IOException {
    // Each later step gets its own derived key; verifyKey is split into three parts because
    // InitServer.verify takes its key that way.
    long queryKey = key ^ 0x5e7cfcb93005L;
    long fetchKey = key ^ 0x7c12fb0956a2L;
    long verifyKey = key ^ 0x2cd46daf9fb3L;
    short verifyHigh = (short)(verifyKey >>> 48);
    short verifyMiddle = (short)(verifyKey << 16 >>> 48);
    int verifyLow = (int)(verifyKey << 32 >>> 32);
    long codeKey = key ^ 0x62becdf99aa1L;
    long messageKey = key ^ 0x59ba657e3068L;
    long parseKey = key ^ 0x704c63070835L;
    // fill runs before the query is built and before the request nonce is read, so both see its
    // effect.
    request.fill(14);
    String query = buildQuery(request, queryKey);
    String project = request.getProject();
    String separator = query.isEmpty() ? "" : "";
    // The final URL is the server, a fixed path piece from the table, the project, the separator
    // and the query.
    String url = proxyServer + decode(2017036230 - 19474, -2017036230 - -6722, (int)key) + project + separator + query;
    URL resolvedUrl = new URL(url);
    // The resolved host must appear as a substring of the server string, so a project or query
    // value that moves the request to another host throws CipherException.
    if (!proxyServer.contains(resolvedUrl.getHost())) {
      throw new CipherException();
    }
    String path = request.getPath();
    Map<String, String> params;
    // A request path is sent as one body entry, so the request becomes a POST; without one the
    // request is a GET with no body.
    if (path != null) {
      params = Collections.singletonMap(decode(2017036230 - 19473, -2017036230 - -6883, (int)key), path);
    }
    else {
      params = Collections.emptyMap();
    }
    String responseText = fetchText(resolvedUrl, params, retry, fetchKey);
    // An empty body is rejected before verification.
    if (responseText.isEmpty()) {
      throw new IOException(decode(2017036230 - 19472, -2017036230 - -6963, (int)key));
    }
    CipherHandle verified = null;
    CipherException failure = null;
    try {
      // Verification is tried with only the given provider; on success the text is parsed, filled
      // with the verified second value and must carry the request's nonce.
      verified = InitServer.verify(verifyHigh, responseText, verifyMiddle, verifyLow, new CipherProvider[]{provider});
    }
    catch (CipherException e) {
      failure = e;
    }
    if (failure == null) {
      AbstractResponse response = (AbstractResponse)ResponseReader.read(parseKey, responseText);
      response.fill((String)verified.second);
      long responseNonce = response.getNonce();
      long requestNonce = request.getNonce();
      if (responseNonce != requestNonce) {
        throw new CipherException(decode(2017036230 - 19471, 2017036230 - 15355, (int)key));
      }
      // The returned handle pairs the parsed response with the raw text.
      return new CipherHandle<>(response, responseText);
    }
    boolean retried = false;
    // For a non-DEFAULT provider that failed, a second verification with no providers decides the
    // outcome: if it passes, RetryRequestException tells the caller to repeat the request.
    if (provider != CipherProvider.DEFAULT) {
      try {
        InitServer.verify(verifyHigh, responseText, verifyMiddle, verifyLow, new CipherProvider[]{});
        retried = true;
      }
      catch (CipherException e) {
        // still not verifiable, report the original failure
      }
    }
    if (retried) {
      throw new RetryRequestException();
    }
    // Otherwise a non-OK code that comes with a non-empty message becomes a CipherException
    // carrying that message and the original failure as cause; in every other case the original
    // failure is rethrown.
    ResponseCode responseCode = ResponseReader.readCode(responseText, codeKey);
    if (responseCode != null && responseCode != ResponseCode.OK) {
      String detail = ResponseReader.readMessage(responseText, messageKey);
      if (detail != null && !detail.isEmpty()) {
        throw new CipherException(detail, failure);
      }
    }
    throw failure;
  }

  @NotNull
  public static String buildQuery(AbstractRequest request, long key) throws CipherException {
    // Walks the accessors that Parser.fields returns for the request's class in the order given,
    // calls each getter with no arguments and skips null values. Names are appended raw and values
    // are URL-encoded in UTF-8. Any exception, reflective ones included, becomes a CipherException
    // with a fixed message.
    long fieldsKey = key ^ 0xe624195e3b2L;
    long getterKey = key ^ 0x4674705bd5d4L;
    long nameKey = key ^ 0x4dbff1838b6eL;
    StringBuilder sb = new StringBuilder();
    try {
      List<FieldAccessor> fields = Parser.fields(request.getClass(), fieldsKey);
      for (FieldAccessor field : fields) {
        Method getter = field.getGetter(getterKey);
        Object value = getter.invoke(request, new Object[0]);
        if (value != null) {
          if (sb.length() > 0) sb.append("");
          sb.append(field.getName(nameKey)).append("")
            .append(URLEncoder.encode(value.toString(), StandardCharsets.UTF_8));
        }
      }
    }
    catch (Exception e) {
      throw new CipherException(decode(-2071954560 - 28619, -2071954560 - 17722, (int)key), e);
    }
    return sb.toString();
  }

  // Decodes and caches an entry of the string table
  private static String decode(int id, int salt, int key) {
    // Only the low 16 bits select the entry, and the result must lie in 0 to 35. Example: 0x10005
    // would be masked to entry 5.
    int index = (id ^ key ^ 0x317c) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      // KEY_TABLE has 256 entries, so masking the first character to one byte always gives a valid
      // index.
      int shift = KEY_TABLE[chars[0] & 0xff];
      int mixed = salt ^ key;
      // The low byte of salt ^ key minus the shift, wrapped into 0 to 255, seeds even positions.
      // Example: a low byte of 16 with shift 18 gives -2, which becomes 254. The second byte seeds
      // odd positions the same way.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // After each XOR the key for that parity is rotated right by 3 within 8 bits and mixed with
      // the decoded character, so every character depends on earlier ones of the same parity.
      // Example: a key of 1 rotates to 32 before the mix.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // The first successful decode fixes the cached string for an index, and later calls with
      // another salt or key get that cached value.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }
}

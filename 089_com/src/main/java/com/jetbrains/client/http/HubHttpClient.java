/*
 * Sends HTTP(S) requests and turns their replies into text or response objects, with most calls,
 * field reads and string constants looked up at run time from long keys. The static initializer
 * builds the string table, the timeout and one shared SSL socket factory; if the SSL setup fails,
 * the failure is kept and raised later, and only for HTTPS connections. Each public entry point
 * derives new keys by XOR and calls readResponseLines or fetchText, which go through openResponse,
 * connectWithProxy and openConnection to get a CipherHandle holding a status code and a reader.
 * openResponse may retry once with FallbackSslSocketFactory, and connectWithProxy may retry once
 * without the proxy.
 */
package com.jetbrains.client.http;

import com.jetbrains.codeWithMe.model.ReflectionUtil;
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
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HubHttpClient {
    /**
     * Used for both the connect and the read timeout of every connection; it is 30000 ms whenever
     * the configured text cannot be read or parsed.
     */
    private final static int timeoutMillis;

    /**
     * Set together with sslContext, and only when SSL setup succeeds; otherwise both stay null and
     * failure is set instead.
     */
    private static SSLSocketFactory sslSocketFactory;
    private static SSLContext sslContext;

    /**
     * Holds the GeneralSecurityException or IOException from SSL setup; openConnection throws it
     * for each HTTPS connection, so plain HTTP connections keep working after such a failure.
     */
    private static Throwable failure;

    /**
     * Table entries as packed, indexed by decryptString; decodedStrings caches the decoded form of
     * each slot, and both arrays have 36 slots.
     */
    private static final String[] encryptedStrings;
    private static final String[] decodedStrings;

    // Per-position masks used when unpacking the string table
    private static final int[] CHUNK_MASKS = {51, 39, 18, 2, 92, 100, 127};

    // Start offsets for string decryption, selected by the first char of an entry
    private static final int[] DECRYPT_SHIFTS = {
            146, 215, 12, 163, 17, 181, 3, 53, 37, 200,
            147, 31, 98, 136, 84, 19, 157, 220, 152, 26,
            139, 249, 66, 58, 78, 228, 178, 159, 112, 122,
            68, 246, 255, 254, 211, 142, 52, 206, 155, 204,
            123, 127, 131, 7, 210, 18, 183, 238, 106, 97,
            207, 138, 185, 79, 130, 205, 83, 13, 59, 65,
            224, 44, 165, 223, 27, 173, 104, 201, 6, 187,
            5, 252, 36, 179, 16, 191, 48, 193, 212, 8,
            91, 1, 253, 219, 171, 203, 96, 87, 132, 208,
            103, 69, 232, 70, 75, 186, 233, 143, 247, 117,
            133, 76, 110, 141, 107, 166, 216, 153, 134, 71,
            199, 108, 73, 245, 101, 28, 242, 80, 213, 45,
            225, 35, 209, 15, 161, 46, 196, 113, 221, 164,
            95, 33, 168, 160, 120, 22, 50, 30, 42, 34,
            234, 25, 128, 94, 194, 198, 126, 116, 111, 154,
            182, 140, 149, 10, 175, 240, 55, 158, 63, 82,
            0, 4, 100, 2, 229, 102, 218, 9, 60, 40,
            151, 190, 81, 21, 137, 202, 236, 197, 23, 118,
            77, 90, 235, 144, 222, 227, 11, 74, 237, 49,
            61, 226, 244, 67, 180, 109, 195, 105, 62, 88,
            119, 176, 169, 129, 64, 57, 14, 170, 192, 41,
            156, 72, 248, 121, 145, 148, 124, 177, 114, 162,
            167, 174, 47, 54, 51, 251, 38, 217, 250, 20,
            92, 29, 184, 89, 230, 214, 188, 172, 189, 243,
            135, 231, 24, 125, 150, 39, 56, 85, 239, 99,
            86, 241, 93, 43, 115, 32
    };

    static {
        try {
            // One key serves every reflective lookup and string decode in this initializer; its
            // low 32 bits are passed to decryptString.
            long key = 126247070829647L;
            String[] strings = new String[36];
            int count = 0;
            String blob = "";
            int blobLength = "".length();
            char chunkLength = '\u0014';
            int position = -1;
            int mask = 82;
            boolean lastBlob = false;
            // Unpacks the length-prefixed chunks of both packed blobs into the string table
            while (true) {
                position++;
                char[] chars = blob.substring(position, position + chunkLength).toCharArray();
                int index = 0;
                do {
                    // The mask cycles with period 7 through CHUNK_MASKS, so the eighth char of a
                    // chunk uses the same mask as the first.
                    chars[index] = (char) (chars[index] ^ (mask ^ CHUNK_MASKS[index % 7]));
                    index++;
                } while (index < chars.length);
                strings[count++] = new String(chars).intern();
                // Each chunk is followed by the char giving the length of the next one; when the
                // end of the current blob is reached, the loop switches to the second blob or
                // stops after it.
                if ((position += chunkLength) < blobLength) {
                    chunkLength = blob.charAt(position);
                    continue;
                }
                if (lastBlob) {
                    break;
                }
                blob = "";
                blobLength = "".length();
                chunkLength = '\u0016';
                position = -1;
                mask = 28;
                lastBlob = true;
            }
            encryptedStrings = strings;
            decodedStrings = new String[36];

            int timeout;
            try {
                // Calls a static method found by key with a table name and the text "30000" as the
                // default; any failure in the lookup or in parseInt falls back to 30000 below.
                String value = (String) invoke(-8227678375320749439L, key, null,
                        ReflectionUtil.args(decryptString(-802148400 - -780, -802148400 - -19174, (int) key), String.valueOf(30000)));
                timeout = Integer.parseInt(value);
            }
            catch (Throwable e) {
                timeout = 30000;
            }
            timeoutMillis = timeout;

            try {
                SSLContext context = SSLContext.getInstance(decryptString(-802148400 - -781, 802148400 - 837, (int) key));
                KeyManager[] keyManagers = null;
                // The keystore path is looked up first under one name; if that gives null, a
                // second pair of names supplies both the path and the password.
                String storePath = (String) invoke(-8258978276482812678L, key, null,
                        ReflectionUtil.args(decryptString(-802148400 - -786, -802148400 - 11249, (int) key)));
                String storePassword;
                if (storePath != null) {
                    storePassword = (String) invoke(-8227678375320749439L, key, null,
                            ReflectionUtil.args(decryptString(-802148400 - -787, -802148400 - -1708, (int) key), ""));
                }
                else {
                    storePath = (String) invoke(-8258978276482812678L, key, null,
                            ReflectionUtil.args(decryptString(-802148400 - -784, 802148400 + 601, (int) key)));
                    storePassword = (String) invoke(-8227678375320749439L, key, null,
                            ReflectionUtil.args(decryptString(-802148400 - -785, -802148400 - -14032, (int) key), ""));
                }
                // Without a path, keyManagers stays null, so the context has no client keys;
                // passing null trust managers and a null random to SSLContext.init makes JSSE use
                // its defaults.
                if (storePath != null) {
                    // Obtains a store type, creates a KeyStore of that type, then loads the file
                    // with the password; the file stream is closed by try-with-resources even if
                    // loading fails.
                    Object storeType = invoke(-8154844285318181732L, key, null, ReflectionUtil.noArgs());
                    KeyStore keyStore = (KeyStore) invoke(-8154661767473783179L, key, null, ReflectionUtil.args(storeType));
                    try (InputStream file = new BufferedInputStream(new FileInputStream(storePath))) {
                        invoke(-8154723628645318002L, key, keyStore, ReflectionUtil.args(file, storePassword.toCharArray()));
                    }
                    KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                    factory.init(keyStore, storePassword.toCharArray());
                    keyManagers = factory.getKeyManagers();
                }
                context.init(keyManagers, null, null);
                SSLSocketFactory factory = context.getSocketFactory();
                sslSocketFactory = factory;
                sslContext = context;
            }
            catch (GeneralSecurityException | IOException e) {
                failure = e;
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @NotNull
    private static String readAll(short keyHigh, int keyMid, char keyLow, BufferedReader reader) throws IOException {
        StringBuilder buf = new StringBuilder();
        char[] block = new char[1024];
        try {
            int len = reader.read(block);
            while (len >= 0) {
                buf.append(block, 0, len);
                len = reader.read(block);
            }
        }
        finally {
            reader.close();
        }
        return buf.toString();
    }

    private static String fetchText(URL url, Map<String, String> headers, long key, boolean sslOption) throws IOException {
        try {
            // Both derived keys come from the caller's key; readKey is split into 16, 32 and 16
            // bit parts for readAll.
            long responseKey = key ^ 0x31cecc6f1507L;
            long readKey = key ^ 0x7e3a1f9cf4a3L;
            CipherHandle result = openResponse(url, responseKey, headers, sslOption);
            String body = readAll((short) (readKey >>> 48), (int) (readKey << 16 >>> 32), (char) (readKey << 48 >>> 48),
                    (BufferedReader) ReflectionUtil.field(-4994597934332752841L, key).get(result));
            // For a non-200 reply, openConnection puts the HTTP reason phrase into the reader, so
            // the message here is a table prefix followed by that phrase, not the response body.
            if (((Integer) ReflectionUtil.field(-4994653829509324907L, key).get(result)).intValue() != HttpURLConnection.HTTP_OK) {
                throw new IOException(decryptString(1075167210 - (char) -17715, -1075167210 - -(char) -27850, (int) key) + body);
            }
            return body;
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static String downloadText(long key, URL url) throws IOException {
        // The handler's result is the outcome: an IOException returned as the result is thrown
        // here, and any other result is taken to be the text.
        Object result = sendWithHandler(url, Collections.emptyMap(), key ^ 0x56b2d6fe2e3L, new TextResponseHandler());
        if (result instanceof IOException) {
            throw (IOException) result;
        }
        return (String) result;
    }

    public static Object sendWithHandler(URL url, Map<String, String> headers, long key, ResponseHandler<?> consume) throws IOException {
        // sslOption is always true on this path, which allows shouldFallBack to approve a retry
        // for single-address hosts.
        return readResponseLines(url, key ^ 0x7eaa0cc6894fL, headers, true, consume);
    }

    private static Object readResponseLines(URL url, long key, Map<String, String> headers, boolean sslOption, ResponseHandler<?> consume) throws IOException {
        try {
            CipherHandle result = openResponse(url, key ^ 0x2c377b453551L, headers, sslOption);
            BufferedReader reader = (BufferedReader) ReflectionUtil.field(-7279643984054948767L, key).get(result);
            StringBuilder sb = new StringBuilder();
            try {
                String line = reader.readLine();
                // Lines are joined with "\n", with no trailing newline; readLine also drops "\r",
                // so "a\r\nb\n" becomes "a\nb".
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
            // The handler is called reflectively with the status code and the joined text, and
            // whatever it returns is the result; the reader has been closed before this call.
            return invoke(-7396177864679808773L, key, consume,
                    ReflectionUtil.args(((Integer) ReflectionUtil.field(-7279662838490628157L, key).get(result)).intValue(), sb.toString()));
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @NotNull
    private static CipherHandle openResponse(URL url, long key, Map<String, String> headers, boolean sslOption) throws IOException {
        long connectKey = key ^ 0x83cb1496234L;
        long fallbackKey = key ^ 0x3394292dbd54L;
        try {
            // The first attempt uses the shared socket factory; the same connectKey is reused for
            // the retry.
            return connectWithProxy(url, false, headers, connectKey, sslOption);
        } catch (IOException ex) {
            // Only an IOException can reach shouldFallBack here; if it refuses, the original
            // exception is thrown unchanged.
            if (!shouldFallBack(url, sslOption, (short) (fallbackKey >>> 48), (int) (fallbackKey << 16 >>> 32),
                    (char) (fallbackKey << 48 >>> 48), ex)) {
                throw ex;
            }
            return connectWithProxy(url, true, headers, connectKey, sslOption);
        }
    }

    @NotNull
    private static CipherHandle connectWithProxy(URL url, boolean fallback, Map<String, String> headers, long key, boolean sslOption) throws IOException {
        try {
            long proxyKey = key ^ 0x5efce0fc7b7eL;
            long connectionKey = key ^ 0x364bcd8a0643L;
            Proxy proxy = null;
            try {
                try {
                    // A proxy is chosen for the URL by a static method found by key; an
                    // IOException from that lookup just leaves proxy null, so the connection goes
                    // direct.
                    proxy = (Proxy) invoke(-3602825463657443988L, key, null, ReflectionUtil.args(url, (short) (proxyKey >>> 48),
                            (int) (proxyKey << 16 >>> 32), (char) (proxyKey << 48 >>> 48)));
                }
                catch (IOException ignored) {
                }
                return openConnection(connectionKey, url, fallback, proxy, headers, sslOption);
            } catch (IOException ex) {
                // A connection through a proxy that fails is retried once directly; a failed
                // direct attempt is thrown as is.
                if (proxy != null) {
                    return openConnection(connectionKey, url, fallback, null, headers, sslOption);
                }
                throw ex;
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Decides whether to retry with the fallback socket factory. A host with more than one address
     * always qualifies; otherwise qualifying requires defaultResult, and then either a loopback or
     * wildcard address or an IOException as the failure. An unknown host returns defaultResult,
     * and any other error returns false. For example, with defaultResult false, a host resolving
     * to two addresses gives true and one resolving to one address gives false.
     */
    private static boolean shouldFallBack(URL url, boolean defaultResult, short keyHigh, int keyMid, char keyLow, Throwable failure) {
        String host = url.getHost();
        if (host == null || host.isEmpty()) {
            return false;
        }
        try {
            InetAddress[] addresses = InetAddress.getAllByName(host);
            if (addresses.length > 1) {
                return true;
            }
            if (!defaultResult) {
                return false;
            }
            if (addresses.length != 1) {
                return false;
            }
            InetAddress address = addresses[0];
            if (address.isLoopbackAddress() || address.isAnyLocalAddress()) {
                return true;
            }
            return failure instanceof IOException;
        } catch (UnknownHostException ex) {
            return defaultResult;
        } catch (Throwable ex) {
        }
        return false;
    }

    @NotNull
    private static CipherHandle openConnection(long key, URL url, @Nullable boolean fallback, @Nullable Proxy proxy, Map<String, String> headers, boolean sslOption) throws IOException {
        try {
            long encodeKey = key ^ 0x458bff5c2861L;
            URLConnection conn;
            if (proxy == null) {
                conn = url.openConnection();
            }
            else {
                conn = url.openConnection(proxy);
            }
            // SSL setup errors surface here, at the first HTTPS use, wrapped in an IOException if
            // they are not one already.
            if (conn instanceof HttpsURLConnection) {
                Throwable error = failure;
                if (error != null) {
                    if (error instanceof IOException) {
                        throw (IOException) error;
                    }
                    throw new IOException(error);
                }
                ((HttpsURLConnection) conn).setSSLSocketFactory(fallback ? new FallbackSslSocketFactory(sslSocketFactory, sslOption) : sslSocketFactory);
            }
            conn.setReadTimeout(timeoutMillis);
            conn.setConnectTimeout(timeoutMillis);
            conn.setRequestProperty(decryptString(-256241850 + -(char) -25894, 256241850 + (char) -10297, (int) key),
                    decryptString(-256241850 + -(char) -25897, -256241850 + -(char) -13431, (int) key));
            String userInfo = url.getUserInfo();
            if (userInfo != null && userInfo.length() > 0) {
                // Credentials embedded in the URL are encoded by a method found by key and sent as
                // a header value after a table prefix.
                byte[] encoded = (byte[]) invoke(-4008077409528950788L, key, null,
                        ReflectionUtil.args(userInfo.getBytes(StandardCharsets.UTF_8), encodeKey));
                conn.setRequestProperty(decryptString(-256241850 + -(char) -25896, -256241850 + -(char) -24056, (int) key),
                        decryptString(-256241850 + -(char) -25891, -256241850 + -(char) -736, (int) key) + new String(encoded, StandardCharsets.UTF_8));
            }

            // Entries whose names start with a table prefix become request headers with that
            // prefix removed; all other entries are URL-encoded into a form body. HashMap
            // iteration order decides the order of body fields.
            boolean noHeaders = headers.isEmpty();
            if (!noHeaders) {
                StringBuilder postData = new StringBuilder();
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    String name = entry.getKey();
                    if (name.startsWith(decryptString(-256241850 + -(char) -25890, 256241850 + (char) -27113, (int) key))) {
                        conn.setRequestProperty(name.substring(decryptString(-256241850 + -(char) -25893, 256241850 + (char) -19802, (int) key)
                                        .length()),
                                entry.getValue());
                    }
                    else {
                        if (postData.length() > 0) {
                            postData.append("");
                        }
                        postData.append(name).append("").append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
                    }
                }
                // The body is written only if at least one entry was not a header;
                // setDoOutput(true) makes HttpURLConnection send the request as POST.
                if (postData.length() > 0) {
                    conn.setDoOutput(true);
                    try (final OutputStream ros = conn.getOutputStream()) {
                        ros.write(postData.toString().getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
            if (conn instanceof HttpURLConnection) {
                HttpURLConnection httpConn = (HttpURLConnection) conn;
                // getResponseCode sends the request if it has not been sent yet. Any code other
                // than 200 returns at once with the reason phrase as the only content, and the
                // response body is never read.
                int responseCode = httpConn.getResponseCode();
                if (responseCode != 200) {
                    String body = httpConn.getResponseMessage();
                    return new CipherHandle<>(responseCode, new BufferedReader(new StringReader(body != null ? body : "")));
                }
            }
            // Connections that are not HTTP are always reported with code 200. The reader uses the
            // platform default charset.
            InputStream is = conn.getInputStream();
            String contentEncoding = conn.getContentEncoding();
            // The stream is wrapped in GZIPInputStream when Content-Encoding matches a table name,
            // ignoring case.
            if (decryptString(-256241850 + -(char) -25892, 256241850 + (char) -13580, (int) key).equalsIgnoreCase(contentEncoding)) {
                is = new GZIPInputStream(is);
            }
            return new CipherHandle<>(200, new BufferedReader(new InputStreamReader(is)));
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Builds a map with one fixed entry plus the user id and secret; postAuthToken adds two more
     * entries and sends the map. Entry names decide which values become headers and which go into
     * the form body.
     */
    public static HubAuthTokenResponse requestAuthToken(long key, String baseUrl, String userId, String secretToken) throws IOException {
        long postKey = key ^ 0x5a767c40db77L;
        Map<String, String> headers = new HashMap<>();
        headers.put(decryptString(2023851870 + 7296, -2023851870 - 9105, (int) key), decryptString(2023851870 + 7297, 2023851870 + 14210, (int) key));
        headers.put(decryptString(2023851870 + 7294, 2023851870 + 29902, (int) key), userId);
        headers.put(decryptString(2023851870 + 7295, -2023851870 - 5955, (int) key), secretToken);
        return postAuthToken(baseUrl, postKey, headers);
    }

    /**
     * Same as requestAuthToken, with two more token entries; the caller's map is changed by
     * postAuthToken, so a new map is built on each call.
     */
    public static HubAuthTokenResponse requestAuthTokenFull(String baseUrl, String userId, long key, String secretToken, String clientToken, String serviceToken) throws IOException {
        long postKey = key ^ 0xb0cfdd0cf1bL;
        Map<String, String> headers = new HashMap<>();
        headers.put(decryptString(-114161970 - 20248, -114161970 - 20875, (int) key), decryptString(-114161970 - 20247, -114161970 - 29949, (int) key));
        headers.put(decryptString(-114161970 - 20250, -114161970 - 4751, (int) key), userId);
        headers.put(decryptString(-114161970 - 20249, -114161970 - 28314, (int) key), secretToken);
        headers.put(decryptString(-114161970 - 20260, -114161970 - 12527, (int) key), clientToken);
        headers.put(decryptString(-114161970 - 20259, -114161970 - 22124, (int) key), serviceToken);
        return postAuthToken(baseUrl, postKey, headers);
    }

    private static HubAuthTokenResponse postAuthToken(String baseUrl, long key, Map<String, String> headers) throws IOException {
        long readKey = key ^ 0x27a9f3de5deaL;
        headers.put(decryptString(81918750 - (char) -32149, -81918750 - -(char) -6667, (int) key),
                decryptString(81918750 - (char) -32148, -81918750 - -(char) -27610, (int) key));
        headers.put(decryptString(81918750 - (char) -32151, -81918750 - -(char) -6011, (int) key),
                decryptString(81918750 - (char) -32150, 81918750 - 31762, (int) key));
        // sslOption is false, so for a single-address host a failed first connection is retried
        // with the fallback factory only when the address is loopback or a wildcard address.
        return (HubAuthTokenResponse) readResponseLines(new URL(baseUrl), readKey, headers, false,
                (ResponseHandler<HubAuthTokenResponse>) (code, response) -> {
                    try {
                        // The handler uses a fixed key, not one derived from the caller's key.
                        long handlerKey = 88610136280445L;
                        if (code == HttpURLConnection.HTTP_OK) {
                            return new HubAuthTokenResponse(response, ResponseCode.OK, "", code);
                        }
                        // Replies other than 200 are turned into a response by a static factory
                        // found by key, given the status code and the text.
                        return (HubAuthTokenResponse) invoke(5753753241140485113L, handlerKey, null, ReflectionUtil.args(code, response));
                    }
                    catch (Throwable t) {
                        throw rethrow(t);
                    }
                });
    }

    public static ObtainUserIdResponse obtainUserId(long key, String secretToken, String baseUrl) throws IOException, ProtocolException {
        try {
            long addressKey = key ^ 0x710cd279ee1fL;
            long sendKey = key ^ 0x2f9224660dbaL;
            Map<String, String> headers = new HashMap<>();
            headers.put(decryptString(-543154080 - 32440, -543154080 - 21807, (int) key), secretToken);
            headers.put(decryptString(-543154080 - 32439, 543154080 + 24497, (int) key), baseUrl);
            // The target address comes from a static method found by key and is unrelated to
            // baseUrl, which is sent as one of the entries.
            String address = (String) invoke(2130582860717080132L, key, null, ReflectionUtil.args(addressKey));
            return (ObtainUserIdResponse) sendWithHandler(new URL(address), headers, sendKey,
                    (ResponseHandler<ObtainUserIdResponse>) (code, response) -> {
                        try {
                            long handlerKey = 75325146067077L;
                            // 401 produces a response with a fixed table message; any other
                            // non-200 code uses the reply text as the message.
                            if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                                return (ObtainUserIdResponse) invoke(-997963967360701799L, handlerKey, null,
                                        ReflectionUtil.args(decryptString(-9568110 + -(char) -19843, 9568110 + (char) -17182, (int) handlerKey)));
                            }
                            if (code != HttpURLConnection.HTTP_OK) {
                                return (ObtainUserIdResponse) invoke(-997963967360701799L, handlerKey, null, ReflectionUtil.args(response));
                            }
                            return new ObtainUserIdResponse(response, ResponseCode.OK, "", 0L);
                        }
                        catch (Throwable t) {
                            throw rethrow(t);
                        }
                    });
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * The base address and the CipherBase both come from static lookups, and sslOption is true;
     * sendRequestTo instead takes the address from the caller, uses a different static field and
     * passes false.
     */
    public static CipherHandle performRequest(AbstractRequest request, long key) throws IOException, ProtocolException {
        try {
            long addressKey = key ^ 0x7630e0c3cf35L;
            long requestKey = key ^ 0x307a47b9675cL;
            Object address = invoke(1870376550822732407L, key, null, ReflectionUtil.args(addressKey));
            return executeRequest((String) address, request, (CipherBase) ReflectionUtil.field(1943659000359866499L, key).get(null),
                    requestKey, true);
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @NotNull
    public static CipherHandle sendRequestTo(long key, String targetUrl, AbstractRequest request) throws IOException, ProtocolException {
        try {
            return executeRequest(targetUrl, request, (CipherBase) ReflectionUtil.field(-4758151024821257266L, key).get(null),
                    key ^ 0x71450af8c3ebL, false);
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @NotNull
    private static CipherHandle executeRequest(String targetUrl, AbstractRequest request, CipherBase protocolService, long key, boolean sslOption) throws ProtocolException, IOException {
        try {
            long queryKey = key ^ 0x6b9a464898d1L;
            long fetchKey = key ^ 0x4ad4a7adc706L;
            long parseKey = key ^ 0x3179741ddaf0L;
            long codeKey = key ^ 0x3b4c796893d5L;
            long messageKey = key ^ 0x2a6c03549ff3L;
            long responseKey = key ^ 0x3acb2f878496L;
            // Calls a method on the request with the value 14 before any of its data is read, so
            // this step must come before buildQuery.
            invoke(9082600765425361204L, key, request, ReflectionUtil.args(14));
            String queryString = buildQuery((short) (queryKey >>> 48), request, (int) (queryKey << 16 >>> 32), (char) (queryKey << 48 >>> 48));
            String path = (String) invoke(9081608697553386746L, key, request, ReflectionUtil.noArgs());
            String separator = queryString.isEmpty() ? "" : "";
            // The URL is targetUrl, a table separator, the request's path, then the query string.
            URL url = new URL(targetUrl + decryptString(-407365560 - -(char) -22085, 407365560 - (char) -6815, (int) key) + path + separator + queryString);

            // The host of the built URL must appear as text in targetUrl; otherwise the path or
            // query has changed the host, and the request is refused before anything is sent.
            if (!targetUrl.contains(url.getHost())) {
                throw new ProtocolException();
            }
            String headerValue = (String) invoke(9081526595667797769L, key, request, ReflectionUtil.noArgs());
            Map<String, String> headers = headerValue == null
                    ? Collections.<String, String>emptyMap()
                    : Collections.singletonMap(decryptString(-407365560 - -(char) -22086, 407365560 - (char) -28165, (int) key), headerValue);
            // fetchText throws for any status other than 200, so response is always a body of a
            // 200 reply here.
            String response = fetchText(url, headers, fetchKey, sslOption);
            if (response.isEmpty()) {
                throw new IOException(decryptString(-407365560 - -(char) -22087, 407365560 - (char) -15481, (int) key));
            }

            CipherHandle parsed;
            try {
                parsed = (CipherHandle) invoke(9131708032847162117L, key, null, ReflectionUtil.args(parseKey, response, new CipherBase[]{}));
            }
            catch (ProtocolException parseError) {
                boolean parsedWithoutService = false;
                if (protocolService != ReflectionUtil.field(9081692112416134098L, key).get(null)) {
                    try {
                        invoke(9131708032847162117L, key, null, ReflectionUtil.args(parseKey, response, new CipherBase[]{}));
                        parsedWithoutService = true;
                    }
                    catch (ProtocolException ignored) {
                    }
                }
                if (parsedWithoutService) {
                    throw new ServiceMismatchException();
                }
                // Otherwise the code and message are taken from the raw text; a non-OK code with a
                // non-empty message gives a ProtocolException that wraps the parse error, and
                // every other case rethrows parseError itself.
                ResponseCode httpCode = (ResponseCode) invoke(9081868310310698347L, key, null, ReflectionUtil.args(codeKey, response));
                if (httpCode != null && httpCode != ResponseCode.OK) {
                    String message = (String) invoke(9081822407019302940L, key, null, ReflectionUtil.args((short) (messageKey >>> 48),
                            (int) (messageKey << 16 >>> 32), response, (char) (messageKey << 48 >>> 48)));
                    if (message != null && !message.isEmpty()) {
                        throw new ProtocolException(message, parseError);
                    }
                }
                throw parseError;
            }

            AbstractResponse abstractResponse = (AbstractResponse) invoke(9082068553211739201L, key, null, ReflectionUtil.args(response, responseKey));
            // A string field of the parsed handle is applied to the response object before the ids
            // are compared.
            invoke(9081965228275159571L, key, abstractResponse,
                    ReflectionUtil.args((String) ReflectionUtil.field(9054810421795526803L, key).get(parsed)));
            long responseId = (Long) invoke(9094589171336058655L, key, abstractResponse, ReflectionUtil.noArgs());
            long requestId = (Long) invoke(9094503255385233875L, key, request, ReflectionUtil.noArgs());
            // The reply must carry the same id as the request; a mismatch is a ProtocolException
            // even when parsing succeeded.
            if (responseId != requestId) {
                throw new ProtocolException(decryptString(-407365560 - -(char) -22088, -407365560 - -(char) -9911, (int) key));
            }
            return new CipherHandle<>(abstractResponse, response);
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @NotNull
    public static String buildQuery(short keyHigh, AbstractRequest request, int keyMid, char keyLow) throws ProtocolException {
        try {
            // Joins the three parts back into one 64-bit key: the high part fills bits 48 to 63,
            // the middle part bits 16 to 47 and the low part bits 0 to 15. Shifting left first
            // drops the sign extension of the short and the int, so 0x0001, 0x00000002 and 0x0003
            // give 0x0001000000020003, the value callers split with >>> 48, << 16 >>> 32 and << 48
            // >>> 48.
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long fieldsKey = key ^ 0x2ac3c805173L;
            long accessorKey = key ^ 0x22baec8b0861L;
            long nameKey = key ^ 0x33a30535e3e1L;
            StringBuilder sb = new StringBuilder();
            try {
                // Lists the request fields for the request's runtime class; each field yields an
                // accessor that is called on the request with no arguments.
                List fields = (List) invoke(-1808298977642444969L, key, null, ReflectionUtil.args(request.getClass(), fieldsKey));
                Iterator iterator = fields.iterator();
                while (iterator.hasNext()) {
                    RequestField field = (RequestField) iterator.next();
                    Object accessor = invoke(-1808715813349195790L, key, field, ReflectionUtil.args(accessorKey));
                    Object value = invoke(-1848115674788832317L, key, accessor, ReflectionUtil.args(request, new Object[0]));
                    // Fields whose value is null are left out, so a request with only null values
                    // gives an empty query.
                    if (value != null) {
                        if (sb.length() > 0) {
                            sb.append("");
                        }
                        String name = (String) invoke(-1808213867174211494L, key, field, ReflectionUtil.args(nameKey));
                        sb.append(name).append("").append(URLEncoder.encode(value.toString(), StandardCharsets.UTF_8));
                    }
                }
            }
            catch (Exception ex) {
                throw new ProtocolException(decryptString(-1578082800 - 826, -1578082800 - 7771, (int) key), ex);
            }

            return sb.toString();
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Resolves a method by its key and calls it, unwrapping exceptions thrown by the target
    private static Object invoke(long methodKey, long seed, Object target, Object[] args) throws Throwable {
        Method method = ReflectionUtil.method(methodKey, seed);
        try {
            // Unwrapping InvocationTargetException lets callers catch the target's own exception
            // type, such as the ProtocolException caught in executeRequest.
            return method.invoke(target, args);
        }
        catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    // Decrypts an entry of the string table on first use and caches it
    private static String decryptString(int id, int seed, int key) {
        // The low 16 bits of id, key and the constant, XORed together, select the slot; callers
        // must pass values that combine to an index below 36.
        int index = (id ^ key ^ 0xffffbe8d) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encryptedStrings[index].toCharArray();
            // The low byte of the first packed char selects the starting shift.
            int shift = DECRYPT_SHIFTS[chars[0] & 0xff];
            int mixed = seed ^ key;
            // Bits 0 to 7 of seed XOR key seed the key for even positions and bits 8 to 15 the key
            // for odd positions, each minus the shift and wrapped into 0 to 255; for a low byte of
            // 10 and a shift of 146 the result is -136 + 256 = 120.
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    // The key is rotated right by 3 within 8 bits and then XORed with the char
                    // just decoded, so each char depends on all earlier chars at the same parity;
                    // 120 rotates to 15 before the XOR.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                }
                else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // The decoded value is cached, so the seed and key of the first call for a slot decide
            // what every later call for that slot returns.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    /**
     * The unchecked cast to T lets any Throwable, checked ones included, be thrown from methods
     * that do not declare it; the RuntimeException return type only lets callers write throw
     * rethrow(t), and the original exception passes through unchanged.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T)t;
    }
}

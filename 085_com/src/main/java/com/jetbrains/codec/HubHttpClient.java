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
import java.util.Iterator;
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

public class HubHttpClient {

  private static final int timeoutMillis;

  private static SSLSocketFactory socketFactory;
  private static SSLContext sslContext;
  private static Throwable initError;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    try {
      long key = 110498621942718L;
      // unpack the encoded string table, segment by segment
      String[] strings = new String[36];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      char segmentLength = '\u0014';
      int position = -1;
      int seed = 30;
      boolean lastBlock = false;
      while (true) {
        position++;
        char[] chars = data.substring(position, position + segmentLength).toCharArray();
        int index = 0;
        do {
          int mask;
          switch (index % 7) {
            case 0:
              mask = 3;
              break;
            case 1:
              mask = 62;
              break;
            case 2:
              mask = 109;
              break;
            case 3:
              mask = 119;
              break;
            case 4:
              mask = 7;
              break;
            case 5:
              mask = 18;
              break;
            default:
              mask = 19;
              break;
          }
          chars[index] = (char) (chars[index] ^ (seed ^ mask));
          index++;
        } while (index < chars.length);
        strings[count++] = new String(chars).intern();
        if ((position += segmentLength) < dataLength) {
          segmentLength = data.charAt(position);
          continue;
        }
        if (lastBlock) {
          break;
        }
        data = "";
        dataLength = "".length();
        segmentLength = '\u0016';
        position = -1;
        seed = 111;
        lastBlock = true;
      }
      encodedStrings = strings;
      decodedStrings = new String[36];

      int mTimeout;
      try {
        Object[] timeoutArgs = ReflectionBridge.args(decode(1998293220 + 2871, 1998293220 + 22151, (int) key), String.valueOf(30000));
        Method timeoutMethod = ReflectionBridge.method(-1575220284823373075L, key);
        String timeoutValue;
        try {
          timeoutValue = (String) timeoutMethod.invoke(null, timeoutArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        mTimeout = Integer.parseInt(timeoutValue);
      }
      catch (Throwable ignored) {
        // fall back to the default timeout
        mTimeout = 30000;
      }
      timeoutMillis = mTimeout;

      try {
        SSLContext context = SSLContext.getInstance(decode(1998293220 + 2870, -1998293220 - 2824, (int) key));
        KeyManager[] km = null;
        Object[] fileArgs = ReflectionBridge.args(decode(1998293220 + 2881, -1998293220 - 28589, (int) key));
        Method fileMethod = ReflectionBridge.method(-1543782247923476716L, key);
        String clientKeyFile;
        try {
          clientKeyFile = (String) fileMethod.invoke(null, fileArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        String clientKeyPassword;
        if (clientKeyFile != null) {
          Object[] passwordArgs = ReflectionBridge.args(decode(1998293220 + 2880, -1998293220 - 8954, (int) key), "");
          Method passwordMethod = ReflectionBridge.method(-1575220284823373075L, key);
          try {
            clientKeyPassword = (String) passwordMethod.invoke(null, passwordArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          Object[] otherFileArgs = ReflectionBridge.args(decode(1998293220 + 2883, 1998293220 + 15578, (int) key));
          Method otherFileMethod = ReflectionBridge.method(-1543782247923476716L, key);
          try {
            clientKeyFile = (String) otherFileMethod.invoke(null, otherFileArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] passwordArgs = ReflectionBridge.args(decode(1998293220 + 2882, 1998293220 + 15626, (int) key), "");
          Method passwordMethod = ReflectionBridge.method(-1575220284823373075L, key);
          try {
            clientKeyPassword = (String) passwordMethod.invoke(null, passwordArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (clientKeyFile != null) {
          Object[] typeArgs = ReflectionBridge.noArgs();
          Method typeMethod = ReflectionBridge.method(-1646786411768010390L, key);
          Object keyStoreType;
          try {
            keyStoreType = typeMethod.invoke(null, typeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] storeArgs = ReflectionBridge.args(keyStoreType);
          Method storeMethod = ReflectionBridge.method(-1646856866906285879L, key);
          KeyStore ks;
          try {
            ks = (KeyStore) storeMethod.invoke(null, storeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          try (InputStream keyIn = new BufferedInputStream(new FileInputStream(clientKeyFile))) {
            Object[] loadArgs = ReflectionBridge.args(keyIn, clientKeyPassword.toCharArray());
            Method loadMethod = ReflectionBridge.method(-1646685436811862127L, key);
            try {
              loadMethod.invoke(ks, loadArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
          kmf.init(ks, clientKeyPassword.toCharArray());
          km = kmf.getKeyManagers();
        }
        context.init(km, null, null);
        SSLSocketFactory factory = context.getSocketFactory();
        ReflectionBridge.field(-1647629737153475717L, key).set(null, factory);
        ReflectionBridge.field(-1647686469555176710L, key).set(null, context);
      } catch (GeneralSecurityException | IOException e) {
        ReflectionBridge.field(-1646750604517231691L, key).set(null, e);
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @NotNull
  private static String readFully(byte keyHigh, BufferedReader reader, long keyLow) throws IOException {
    try {
      StringBuilder builder = new StringBuilder();
      String marker = ApiException.marker();
      char[] buffer = new char[1024];
      try {
        int read = reader.read(buffer);
        while (read >= 0) {
          builder.append(buffer, 0, read);
          read = reader.read(buffer);
          if (marker != null) {
            if (keyLow >= 0L) {
              return builder.toString();
            }
            // a negative key never leaves this branch
            while (true) {
            }
          }
        }
      } catch (Throwable e) {
        reader.close();
        throw e;
      }
      reader.close();
      return builder.toString();
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private static String fetchText(URL url, Map map, long key, boolean factoryFlag) throws IOException {
    try {
      long openKey = key ^ 0x73eb3a370002L;
      long readKey = key ^ 0x58c6b73299eeL;
      Object[] openArgs = ReflectionBridge.args((byte) (int) (openKey >>> 56), url, map, openKey << 8 >>> 8, factoryFlag);
      Method openMethod = ReflectionBridge.method(8848106171851661784L, key);
      ApplicationHolder holder;
      try {
        holder = (ApplicationHolder) openMethod.invoke(null, openArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] readArgs = ReflectionBridge.args((byte) (int) (readKey >>> 56),
          (BufferedReader) ReflectionBridge.field(8748546629690925570L, key).get(holder), readKey << 8 >>> 8);
      Method readMethod = ReflectionBridge.method(8848064763374897433L, key);
      String text;
      try {
        text = (String) readMethod.invoke(null, readArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (((Integer) ReflectionBridge.field(8748644370917259235L, key).get(holder)).intValue() != 200) {
        throw new IOException(decode(1354084170 + 22691, -1354084170 + -(char) -20267, (int) key) + text);
      }
      return text;
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public static String fetchString(URL url, long key) throws IOException {
    try {
      long handlerKey = key ^ 0x5b08937957fdL;
      String marker = ApiException.marker();
      Object[] arguments = ReflectionBridge.args(handlerKey, url, Collections.emptyMap(), new DefaultCallback());
      Method method = ReflectionBridge.method(2624924276463787519L, key);
      Object result;
      try {
        result = method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (marker == null && result instanceof IOException) {
        throw (IOException) result;
      }
      return (String) result;
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public static Object sendWithHandler(long key, URL url, Map map, Callback callback) throws IOException {
    try {
      Object[] arguments = ReflectionBridge.args(url, map, true, callback, key ^ 0x639ad1350640L);
      Method method = ReflectionBridge.method(8328133069143276369L, key);
      try {
        return method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private static Object readResponseBody(URL url, Map map, boolean factoryFlag, Callback callback, long key) throws IOException {
    try {
      long openKey = key ^ 0x16efd49c0f25L;
      Object[] openArgs = ReflectionBridge.args((byte) (int) (openKey >>> 56), url, map, openKey << 8 >>> 8, factoryFlag);
      Method openMethod = ReflectionBridge.method(8497637926426111743L, key);
      ApplicationHolder holder;
      try {
        holder = (ApplicationHolder) openMethod.invoke(null, openArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String marker = ApiException.marker();
      BufferedReader reader = (BufferedReader) ReflectionBridge.field(8524876258079681829L, key).get(holder);
      StringBuilder builder = new StringBuilder();
      String line;
      try {
        line = reader.readLine();
      } catch (Throwable e) {
        reader.close();
        throw e;
      }
      boolean finished = line == null;
      while (true) {
        if (!finished) {
          try {
            if (key > 0L && marker != null) {
              return builder;
            }
            if (marker == null) {
              if (key >= 0L && builder.length() > 0) {
                builder.append("\n");
              }
              builder.append(line);
            }
            line = reader.readLine();
          } catch (Throwable e) {
            reader.close();
            throw e;
          }
          finished = marker != null || line == null;
          continue;
        }
        reader.close();
        if (key <= 0L) {
          finished = false;
          continue;
        }
        Object[] callbackArgs = ReflectionBridge.args(((Integer) ReflectionBridge.field(8524760727067916484L, key).get(holder)).intValue(),
            builder.toString());
        Method callbackMethod = ReflectionBridge.method(8497228918909323285L, key);
        try {
          return callbackMethod.invoke(callback, callbackArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @NotNull
  private static ApplicationHolder openResponse(byte keyHigh, URL url, Map map, long keyLow, boolean factoryFlag) throws IOException {
    try {
      long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
      long connectKey = key ^ 0x2394db574458L;
      long retryKey = key ^ 0x15221a0ef35eL;
      String marker = ApiException.marker();
      try {
        Object[] arguments = ReflectionBridge.args(url, false, map, factoryFlag, connectKey);
        Method method = ReflectionBridge.method(8860361688985097039L, key);
        try {
          return (ApplicationHolder) method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IOException e) {
        Object target = url;
        if (keyLow < 0L) {
          return (ApplicationHolder) target;
        }
        boolean wrapFactory = factoryFlag;
        if (marker == null) {
          Object[] retryArgs = ReflectionBridge.args(target, retryKey, wrapFactory, e);
          Method retryMethod = ReflectionBridge.method(8860439126719434414L, key);
          boolean retry;
          try {
            retry = (Boolean) retryMethod.invoke(null, retryArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          if (!retry) {
            throw e;
          }
          wrapFactory = true;
        }
        Object[] arguments = ReflectionBridge.args(target, wrapFactory, map, factoryFlag, connectKey);
        Method method = ReflectionBridge.method(8860361688985097039L, key);
        try {
          target = method.invoke(null, arguments);
        } catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
        return (ApplicationHolder) target;
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @NotNull
  private static ApplicationHolder openConnectionWithRetry(URL url, boolean wrapFactory, Map map, boolean factoryFlag, long key) throws IOException {
    try {
      long proxyKey = key ^ 0x8daa696e1c8L;
      long connectKey = key ^ 0x3a346043fe0aL;
      byte connectKeyHigh = (byte) (int) (connectKey >>> 56);
      long connectKeyLow = connectKey << 8 >>> 8;
      Proxy proxy = null;
      try {
        try {
          Object[] proxyArgs = ReflectionBridge.args(url, proxyKey);
          Method proxyMethod = ReflectionBridge.method(4516796174312958027L, key);
          try {
            proxy = (Proxy) proxyMethod.invoke(null, proxyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IOException e) {
          // no proxy could be determined, connect directly
        }
        Object[] arguments = ReflectionBridge.args(url, connectKeyHigh, wrapFactory, connectKeyLow, proxy, map, factoryFlag);
        Method method = ReflectionBridge.method(4516875447408268606L, key);
        try {
          return (ApplicationHolder) method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IOException e) {
        Object result = proxy;
        if (key >= 0L) {
          if (result == null) {
            throw e;
          }
          // the proxied attempt failed, try again without a proxy
          Object[] arguments = ReflectionBridge.args(url, connectKeyHigh, wrapFactory, connectKeyLow, null, map, factoryFlag);
          Method method = ReflectionBridge.method(4516875447408268606L, key);
          try {
            result = method.invoke(null, arguments);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        }
        return (ApplicationHolder) result;
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private static boolean shouldRetry(URL url, long key, boolean factoryFlag, Throwable error) {
    try {
      String marker = ApiException.marker();
      String host = url.getHost();
      if (key >= 0L && marker == null && host == null) {
        return false;
      }
      boolean empty = host.isEmpty();
      if (marker != null) {
        return empty;
      }
      if (empty) {
        return false;
      }
      try {
        InetAddress[] addresses = InetAddress.getAllByName(host);
        if (key > 0L) {
          if (addresses.length > 1) {
            return true;
          }
          if (!factoryFlag) {
            return false;
          }
        }
        if (addresses.length != 1) {
          return false;
        }
        InetAddress address = addresses[0];
        if (address.isLoopbackAddress()) {
          return true;
        }
        if (address.isAnyLocalAddress()) {
          return true;
        }
        return error instanceof IOException;
      } catch (UnknownHostException e) {
        return factoryFlag;
      } catch (Throwable e) {
        return false;
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @NotNull
  private static ApplicationHolder connect(URL url, byte keyHigh, @Nullable boolean wrapFactory, long keyLow, @Nullable Proxy proxy, Map mp,
                                           boolean factoryFlag) throws IOException {
    try {
      long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
      long encodeKey = key ^ 0x341488c58a21L;
      String marker = ApiException.marker();
      URLConnection connection;
      if (proxy == null) {
        connection = url.openConnection();
      } else {
        connection = url.openConnection(proxy);
      }

      String headerName;
      if (keyLow <= 0L) {
        headerName = marker;
      } else {
        if (marker == null) {
          if (connection instanceof HttpsURLConnection) {
            Throwable t = (Throwable) ReflectionBridge.field(-4567269238483903987L, key).get(null);
            if (t != null) {
              throw t instanceof IOException ? (IOException) t : new IOException(t);
            }
            HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
            SSLSocketFactory factory;
            if (wrapFactory) {
              factory = new WrappingSocketFactory((SSLSocketFactory) ReflectionBridge.field(-4568289787297471805L, key).get(null), factoryFlag);
            } else {
              factory = (SSLSocketFactory) ReflectionBridge.field(-4568289787297471805L, key).get(null);
            }
            httpsConnection.setSSLSocketFactory(factory);
          }
          connection.setReadTimeout(ReflectionBridge.field(-4564640141866783926L, key).getInt(null));
          connection.setConnectTimeout(ReflectionBridge.field(-4564640141866783926L, key).getInt(null));
        }
        headerName = decode(-778686870 - 28846, 778686870 + 24165, (int) key);
      }
      connection.setRequestProperty(headerName, decode(-778686870 - 28843, -778686870 - 23258, (int) key));

      String userInfo = url.getUserInfo();
      URLConnection responseConnection = connection;
      if (keyLow <= 0L || marker != null) {
        if (userInfo.length() != 0) {
          responseConnection = (HttpURLConnection) connection;
        }
      } else {
        if (userInfo != null && userInfo.length() > 0) {
          Object[] encodeArgs = ReflectionBridge.args(encodeKey, userInfo.getBytes(StandardCharsets.UTF_8));
          Method encodeMethod = ReflectionBridge.method(-4573933706544989566L, key);
          byte[] encoded;
          try {
            encoded = (byte[]) encodeMethod.invoke(null, encodeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          String userinfoEncoded = new String(encoded, StandardCharsets.UTF_8);
          connection.setRequestProperty(decode(-778686870 - 28844, 778686870 + 29810, (int) key),
              decode(-778686870 - 28849, -778686870 - 29684, (int) key) + userinfoEncoded);
        }

        if (!mp.isEmpty()) {
          StringBuilder param = new StringBuilder();
          Iterator iterator = mp.entrySet().iterator();
          while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String name = (String) entry.getKey();
            if (name.startsWith(decode(-778686870 - 28850, -778686870 - 22784, (int) key))) {
              // prefixed entries are sent as request headers
              connection.setRequestProperty(name.substring(decode(-778686870 - 28847, 778686870 + 17201, (int) key).length()),
                  (String) entry.getValue());
            } else {
              if (param.length() > 0) {
                param.append("");
              }
              param.append(name).append("").append(URLEncoder.encode((String) entry.getValue(), StandardCharsets.UTF_8));
            }
          }
          if (param.length() > 0) {
            connection.setDoOutput(true);
            try (OutputStream stream = connection.getOutputStream()) {
              stream.write(param.toString().getBytes(StandardCharsets.UTF_8));
            }
          }
        }

        if (connection instanceof HttpURLConnection) {
          HttpURLConnection httpConnection = (HttpURLConnection) connection;
          int responseCode = httpConnection.getResponseCode();
          if (responseCode != 200) {
            String responseMessage = httpConnection.getResponseMessage();
            return new ApplicationHolder<>(responseCode, new BufferedReader(new StringReader(responseMessage != null ? responseMessage : "")));
          }
        }
      }

      InputStream inputStream = responseConnection.getInputStream();
      String contentEncoding = connection.getContentEncoding();
      if (decode(-778686870 - 28848, 778686870 + 31848, (int) key).equalsIgnoreCase(contentEncoding)) {
        inputStream = new GZIPInputStream(inputStream);
      }
      return new ApplicationHolder<>(200, new BufferedReader(new InputStreamReader(inputStream)));
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public static HubAuthTokenResponse requestAuthToken(String url, long l, String clientId, String clientSecret) throws IOException {
    try {
      long authKey = l ^ 0x72870a156b53L;
      Map clientInfo = new HashMap<>();
      clientInfo.put(decode(59767920 - 27020, 59767920 - 5183, (int) l), decode(59767920 - 27019, 59767920 - 25955, (int) l));
      clientInfo.put(decode(59767920 - 27018, -59767920 - -31544, (int) l), clientId);
      clientInfo.put(decode(59767920 - 27017, 59767920 - 27376, (int) l), clientSecret);
      Object[] arguments = ReflectionBridge.args(url, clientInfo, authKey);
      Method method = ReflectionBridge.method(-1156273460380897242L, l);
      try {
        return (HubAuthTokenResponse) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public static HubAuthTokenResponse requestAuthTokenWithDetails(long l, String url, String clientId, String clientSecret, String timeZone, String deviceName)
          throws IOException {
    try {
      long authKey = l ^ 0x116e981a6f58L;
      Map params = new HashMap<>();
      params.put(decode(-1853854080 - -10347, -1853854080 - -24173, (int) l),
          decode(-1853854080 - -10346, 1853854080 - (char) -28882, (int) l));
      params.put(decode(-1853854080 - -10345, -1853854080 - -23727, (int) l), clientId);
      params.put(decode(-1853854080 - -10344, -1853854080 - -15936, (int) l), clientSecret);
      params.put(decode(-1853854080 - -10359, 1853854080 - 9661, (int) l), timeZone);
      params.put(decode(-1853854080 - -10358, -1853854080 - -14911, (int) l), deviceName);
      Object[] arguments = ReflectionBridge.args(url, params, authKey);
      Method method = ReflectionBridge.method(-1441305260872698835L, l);
      try {
        return (HubAuthTokenResponse) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private static HubAuthTokenResponse postAuthRequest(String url, Map requestArgs, long l) throws IOException {
    try {
      long handlerKey = l ^ 0x7b7b787f175L;
      requestArgs.put(decode(161216100 - (char) -841, 161085030 + (char) -20384, (int) l),
          decode(161216100 - (char) -840, 161216100 - (char) -914, (int) l));
      requestArgs.put(decode(161216100 - (char) -839, 161085030 + (char) -11912, (int) l),
          decode(161216100 - (char) -838, 161085030 + (char) -8203, (int) l));
      Object[] arguments = ReflectionBridge.args(new URL(url), requestArgs, false,
          (Callback<HubAuthTokenResponse>) (callStatus, result) -> {
            try {
              long lambdaKey = 128917993781547L;
              String marker = ApiException.marker();
              if (marker == null && callStatus == 200) {
                return new HubAuthTokenResponse(result, ResponseCode.OK, "", callStatus);
              }
              Object[] errorArgs = ReflectionBridge.args(callStatus, result);
              Method errorMethod = ReflectionBridge.method(8901559689138740802L, lambdaKey);
              try {
                return (HubAuthTokenResponse) errorMethod.invoke(null, errorArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable e) {
              throw rethrow(e);
            }
          }, handlerKey);
      Method method = ReflectionBridge.method(-8888385154036986780L, l);
      Object response;
      try {
        response = method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (HubAuthTokenResponse) response;
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public static ObtainUserIdResponse obtainUserId(long l, String uri, String accessToken) throws IOException, ApiException {
    try {
      long urlKey = l ^ 0x1748b1338855L;
      long handlerKey = l ^ 0x44796917c9a6L;
      Map requestArgs = new HashMap<>();
      requestArgs.put(decode(104856000 - 12934, -104856000 - -5602, (int) l), uri);
      requestArgs.put(decode(104856000 - 12933, 104856000 - 8531, (int) l), accessToken);
      Object[] urlArgs = ReflectionBridge.args(urlKey);
      Method urlMethod = ReflectionBridge.method(-5028590787079140866L, l);
      String userIdUrl;
      try {
        userIdUrl = (String) urlMethod.invoke(null, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] arguments = ReflectionBridge.args(handlerKey, new URL(userIdUrl), requestArgs,
          (Callback<ObtainUserIdResponse>) (callStatus, s) -> {
            try {
              long lambdaKey = 111104988247024L;
              String marker = ApiException.marker();
              int expectedStatus = 401;
              if (marker == null) {
                if (callStatus == 401) {
                  Object[] errorArgs = ReflectionBridge.args(decode(-1520805210 - -(char) -20048, 1520674140 + (char) -8588, (int) lambdaKey));
                  Method errorMethod = ReflectionBridge.method(8166125351671521573L, lambdaKey);
                  try {
                    return (ObtainUserIdResponse) errorMethod.invoke(null, errorArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                expectedStatus = 200;
              }
              if (callStatus != expectedStatus) {
                Object[] errorArgs = ReflectionBridge.args(s);
                Method errorMethod = ReflectionBridge.method(8166125351671521573L, lambdaKey);
                try {
                  return (ObtainUserIdResponse) errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              return new ObtainUserIdResponse(s, ResponseCode.OK, "", 0L);
            } catch (Throwable e) {
              throw rethrow(e);
            }
          });
      Method method = ReflectionBridge.method(-5028684834797337692L, l);
      Object response;
      try {
        response = method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (ObtainUserIdResponse) response;
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public static ApplicationHolder sendRequest(AbstractRequest request, long l) throws IOException, ApiException {
    try {
      long endpointKey = l ^ 0x4a729c619ec7L;
      long requestKey = l ^ 0x539fc10ccfd9L;
      Object[] endpointArgs = ReflectionBridge.args((byte) (int) (endpointKey >>> 56), endpointKey << 8 >>> 8);
      Method endpointMethod = ReflectionBridge.method(-5101644194603526070L, l);
      Object endpoint;
      try {
        endpoint = endpointMethod.invoke(null, endpointArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] requestArgs = ReflectionBridge.args((byte) (int) (requestKey >>> 56), requestKey << 8 >>> 8, endpoint, request,
          ReflectionBridge.field(-5026054050215198856L, l).get(null), true);
      Method requestMethod = ReflectionBridge.method(-5067559578835700869L, l);
      try {
        return (ApplicationHolder) requestMethod.invoke(null, requestArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @NotNull
  public static ApplicationHolder sendRequestTo(String fullUrl, AbstractRequest request, byte keyHigh, long l) throws IOException, ApiException {
    try {
      long key = (long) keyHigh << 56 | l << 8 >>> 8;
      long requestKey = key ^ 0x5d09596d3d14L;
      Object[] arguments = ReflectionBridge.args((byte) (int) (requestKey >>> 56), requestKey << 8 >>> 8, fullUrl, request,
          ReflectionBridge.field(5425259425656226534L, key).get(null), false);
      Method method = ReflectionBridge.method(5431736970923426230L, key);
      try {
        return (ApplicationHolder) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @NotNull
  private static ApplicationHolder performRequest(byte keyHigh, long keyLow, String endpoint, AbstractRequest request, CipherBase cryptoProvider,
                                                  boolean factoryFlag) throws ApiException, IOException {
    try {
      long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
      long queryKey = key ^ 0x6c4e0a12845fL;
      long fetchKey = key ^ 0x152986eb0c82L;
      long verifyKey = key ^ 0x48bb97364e99L;
      byte verifyKeyHigh = (byte) (int) (verifyKey >>> 56);
      long verifyKeyLow = verifyKey << 8 >>> 8;
      long codeKey = key ^ 0xb3421aff181L;
      long messageKey = key ^ 0x1815e666667eL;
      long parseKey = key ^ 0x2869bb8faf83L;
      String marker = ApiException.marker();

      Object[] prepareArgs = ReflectionBridge.args(14);
      Method prepareMethod = ReflectionBridge.method(8523367987187697250L, key);
      try {
        prepareMethod.invoke(request, prepareArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] queryArgs = ReflectionBridge.args(request, queryKey);
      Method queryMethod = ReflectionBridge.method(8523617538851454799L, key);
      String query;
      try {
        query = (String) queryMethod.invoke(null, queryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] pathArgs = ReflectionBridge.noArgs();
      Method pathMethod = ReflectionBridge.method(8523544354099512774L, key);
      String requestPath;
      try {
        requestPath = (String) pathMethod.invoke(request, pathArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String separator = query;
      if (marker == null) {
        separator = separator.isEmpty() ? "" : "";
      }
      String fullUrl = endpoint + decode(-698603100 - -(char) -7725, 698472030 + (char) -20449, (int) key) + requestPath + separator + query;
      URL url = new URL(fullUrl);

      String headerValue = endpoint;
      if (keyLow < 0L || marker == null) {
        String host = keyLow >= 0L ? url.getHost() : marker;
        if (!endpoint.contains(host)) {
          throw new ApiException();
        }
        Object[] headerArgs = ReflectionBridge.noArgs();
        Method headerMethod = ReflectionBridge.method(8523701655582362277L, key);
        try {
          headerValue = (String) headerMethod.invoke(request, headerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Map requestArgs;
      if (keyHigh < 0) {
        requestArgs = Collections.singletonMap(headerValue, marker);
      } else if (marker != null) {
        requestArgs = Collections.singletonMap(headerValue, headerValue);
      } else if (headerValue == null) {
        requestArgs = Collections.emptyMap();
      } else {
        requestArgs = Collections.singletonMap(decode(-698603100 - -(char) -7726, -698472030 + -(char) -14041, (int) key), headerValue);
      }

      Object[] fetchArgs = ReflectionBridge.args(url, requestArgs, fetchKey, factoryFlag);
      Method fetchMethod = ReflectionBridge.method(8523635987446564720L, key);
      String body;
      try {
        body = (String) fetchMethod.invoke(null, fetchArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (marker == null && body.isEmpty()) {
        throw new IOException(decode(-698603100 - -(char) -7727, -698472030 + -(char) -2166, (int) key));
      }

      ApplicationHolder holder = null;
      ApiException verifyError = null;
      try {
        Object[] verifyArgs = ReflectionBridge.args(body, verifyKeyHigh, verifyKeyLow, new CipherBase[]{cryptoProvider});
        Method verifyMethod = ReflectionBridge.method(8574713310188976635L, key);
        try {
          holder = (ApplicationHolder) verifyMethod.invoke(null, verifyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (ApiException e) {
        verifyError = e;
      }

      if (verifyError == null) {
        Object[] parseArgs = ReflectionBridge.args(parseKey, body);
        Method parseMethod = ReflectionBridge.method(8523918957613630672L, key);
        Object parsed;
        try {
          parsed = parseMethod.invoke(null, parseArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        AbstractResponse aresponse = (AbstractResponse) parsed;
        Object[] signatureArgs = ReflectionBridge.args((String) ReflectionBridge.field(8497017726870846305L, key).get(holder));
        Method signatureMethod = ReflectionBridge.method(8524119539496795070L, key);
        try {
          signatureMethod.invoke(aresponse, signatureArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] responseIdArgs = ReflectionBridge.noArgs();
        Method responseIdMethod = ReflectionBridge.method(8524103671237351739L, key);
        long responseId;
        try {
          responseId = (Long) responseIdMethod.invoke(aresponse, responseIdArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] requestIdArgs = ReflectionBridge.noArgs();
        Method requestIdMethod = ReflectionBridge.method(8535537237204201030L, key);
        long requestId;
        try {
          requestId = (Long) requestIdMethod.invoke(request, requestIdArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (responseId != requestId) {
          throw new ApiException(decode(-698603100 - -(char) -7728, 698472030 + (char) -20458, (int) key));
        }
        return new ApplicationHolder<>(aresponse, body);
      }

      // the response may still verify against the default provider
      boolean verifiedWithDefault = false;
      if (marker == null && cryptoProvider != (CipherBase) ReflectionBridge.field(8523838276750012271L, key).get(null)) {
        try {
          Object[] retryArgs = ReflectionBridge.args(body, verifyKeyHigh, verifyKeyLow,
              new CipherBase[]{(CipherBase) ReflectionBridge.field(8523838276750012271L, key).get(null)});
          Method retryMethod = ReflectionBridge.method(8574713310188976635L, key);
          try {
            retryMethod.invoke(null, retryArgs);
            verifiedWithDefault = true;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (ApiException e) {
          // not verifiable with the default provider either
        }
      }
      if (verifiedWithDefault) {
        throw new SkipException();
      }

      Object[] codeArgs = ReflectionBridge.args(body, codeKey);
      Method codeMethod = ReflectionBridge.method(8523794090469829657L, key);
      ResponseCode code;
      try {
        code = (ResponseCode) codeMethod.invoke(null, codeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (marker != null || code != null) {
        if (code != ResponseCode.OK) {
          Object[] messageArgs = ReflectionBridge.args(messageKey, body);
          Method messageMethod = ReflectionBridge.method(8524026835187519631L, key);
          String message;
          try {
            message = (String) messageMethod.invoke(null, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (keyLow <= 0L || marker != null || message != null) {
            if (!message.isEmpty()) {
              throw new ApiException(message, verifyError);
            }
          }
        }
      }
      throw verifyError;
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @NotNull
  public static String encodeRequestParams(AbstractRequest request, long l) throws ApiException {
    try {
      long bindingsKey = l ^ 0x59816f40b8b6L;
      long accessorKey = l ^ 0x1ae7e5555abdL;
      long nameKey = l ^ 0x79daf7aa8e3bL;
      String marker = ApiException.marker();
      StringBuilder sb = new StringBuilder();

      try {
        Object[] bindingsArgs = ReflectionBridge.args(request.getClass(), bindingsKey);
        Method bindingsMethod = ReflectionBridge.method(-996592306547975521L, l);
        List bindings;
        try {
          bindings = (List) bindingsMethod.invoke(null, bindingsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Iterator iterator = bindings.iterator();
        while (iterator.hasNext()) {
          FieldBinding binding = (FieldBinding) iterator.next();
          Object[] accessorArgs = ReflectionBridge.args(accessorKey);
          Method accessorMethod = ReflectionBridge.method(-996424153255110848L, l);
          Object accessor;
          try {
            accessor = accessorMethod.invoke(binding, accessorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] valueArgs = ReflectionBridge.args(request, new Object[0]);
          Method valueMethod = ReflectionBridge.method(-966025285303696446L, l);
          Object value;
          try {
            value = valueMethod.invoke(accessor, valueArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (l < 0L) {
            return marker;
          }
          if (marker != null) {
            break;
          }
          if (value != null) {
            if (sb.length() > 0) {
              sb.append("");
            }
            Object[] nameArgs = ReflectionBridge.args(nameKey);
            Method nameMethod = ReflectionBridge.method(-996527751112846493L, l);
            String name;
            try {
              name = (String) nameMethod.invoke(binding, nameArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            sb.append(name).append("").append(URLEncoder.encode(value.toString(), StandardCharsets.UTF_8));
          }
        }
      } catch (Exception e) {
        throw new ApiException(decode(-598727760 + -(char) -27516, 598727760 + 23273, (int) l), e);
      }
      return sb.toString();
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private static String decode(int index, int seed, int key) {
    int slot = (index ^ key ^ 0x7fbb) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int base;
      switch (chars[0] & 0xff) {
        case 0: base = 179; break;
        case 1: base = 60; break;
        case 2: base = 230; break;
        case 3: base = 81; break;
        case 4: base = 6; break;
        case 5: base = 242; break;
        case 6: base = 133; break;
        case 7: base = 44; break;
        case 8: base = 208; break;
        case 9: base = 52; break;
        case 10: base = 103; break;
        case 11: base = 155; break;
        case 12: base = 181; break;
        case 13: base = 126; break;
        case 14: base = 124; break;
        case 15: base = 26; break;
        case 16: base = 22; break;
        case 17: base = 204; break;
        case 18: base = 34; break;
        case 19: base = 46; break;
        case 20: base = 43; break;
        case 21: base = 223; break;
        case 22: base = 33; break;
        case 23: base = 214; break;
        case 24: base = 99; break;
        case 25: base = 206; break;
        case 26: base = 11; break;
        case 27: base = 30; break;
        case 28: base = 80; break;
        case 29: base = 168; break;
        case 30: base = 175; break;
        case 31: base = 64; break;
        case 32: base = 76; break;
        case 33: base = 134; break;
        case 34: base = 56; break;
        case 35: base = 86; break;
        case 36: base = 3; break;
        case 37: base = 125; break;
        case 38: base = 13; break;
        case 39: base = 237; break;
        case 40: base = 197; break;
        case 41: base = 170; break;
        case 42: base = 42; break;
        case 43: base = 172; break;
        case 44: base = 159; break;
        case 45: base = 93; break;
        case 46: base = 160; break;
        case 47: base = 89; break;
        case 48: base = 132; break;
        case 49: base = 184; break;
        case 50: base = 245; break;
        case 51: base = 10; break;
        case 52: base = 14; break;
        case 53: base = 73; break;
        case 54: base = 21; break;
        case 55: base = 82; break;
        case 56: base = 177; break;
        case 57: base = 104; break;
        case 58: base = 140; break;
        case 59: base = 147; break;
        case 60: base = 227; break;
        case 61: base = 102; break;
        case 62: base = 198; break;
        case 63: base = 75; break;
        case 64: base = 205; break;
        case 65: base = 62; break;
        case 66: base = 228; break;
        case 67: base = 144; break;
        case 68: base = 110; break;
        case 69: base = 162; break;
        case 70: base = 29; break;
        case 71: base = 9; break;
        case 72: base = 254; break;
        case 73: base = 57; break;
        case 74: base = 207; break;
        case 75: base = 53; break;
        case 76: base = 255; break;
        case 77: base = 229; break;
        case 78: base = 169; break;
        case 79: base = 114; break;
        case 80: base = 91; break;
        case 81: base = 153; break;
        case 82: base = 151; break;
        case 83: base = 183; break;
        case 84: base = 101; break;
        case 85: base = 196; break;
        case 86: base = 58; break;
        case 87: base = 240; break;
        case 88: base = 193; break;
        case 89: base = 39; break;
        case 90: base = 220; break;
        case 91: base = 234; break;
        case 92: base = 118; break;
        case 93: base = 92; break;
        case 94: base = 195; break;
        case 95: base = 236; break;
        case 96: base = 253; break;
        case 97: base = 174; break;
        case 98: base = 65; break;
        case 99: base = 213; break;
        case 100: base = 45; break;
        case 101: base = 199; break;
        case 102: base = 36; break;
        case 103: base = 192; break;
        case 104: base = 50; break;
        case 105: base = 137; break;
        case 106: base = 78; break;
        case 107: base = 123; break;
        case 108: base = 117; break;
        case 109: base = 249; break;
        case 110: base = 233; break;
        case 111: base = 35; break;
        case 112: base = 59; break;
        case 113: base = 24; break;
        case 114: base = 74; break;
        case 115: base = 180; break;
        case 116: base = 116; break;
        case 117: base = 48; break;
        case 118: base = 185; break;
        case 119: base = 241; break;
        case 120: base = 16; break;
        case 121: base = 25; break;
        case 122: base = 248; break;
        case 123: base = 130; break;
        case 124: base = 95; break;
        case 125: base = 222; break;
        case 126: base = 31; break;
        case 127: base = 120; break;
        case 128: base = 246; break;
        case 129: base = 182; break;
        case 130: base = 210; break;
        case 131: base = 55; break;
        case 132: base = 176; break;
        case 133: base = 119; break;
        case 134: base = 202; break;
        case 135: base = 54; break;
        case 136: base = 238; break;
        case 137: base = 142; break;
        case 138: base = 141; break;
        case 139: base = 139; break;
        case 140: base = 149; break;
        case 141: base = 4; break;
        case 142: base = 215; break;
        case 143: base = 77; break;
        case 144: base = 138; break;
        case 145: base = 8; break;
        case 146: base = 71; break;
        case 147: base = 84; break;
        case 148: base = 98; break;
        case 149: base = 47; break;
        case 150: base = 88; break;
        case 151: base = 79; break;
        case 152: base = 83; break;
        case 153: base = 163; break;
        case 154: base = 97; break;
        case 155: base = 69; break;
        case 156: base = 157; break;
        case 157: base = 129; break;
        case 158: base = 19; break;
        case 159: base = 232; break;
        case 160: base = 152; break;
        case 161: base = 0; break;
        case 162: base = 194; break;
        case 163: base = 15; break;
        case 164: base = 209; break;
        case 165: base = 61; break;
        case 166: base = 250; break;
        case 167: base = 190; break;
        case 168: base = 239; break;
        case 169: base = 111; break;
        case 170: base = 18; break;
        case 171: base = 156; break;
        case 172: base = 171; break;
        case 173: base = 38; break;
        case 174: base = 217; break;
        case 175: base = 164; break;
        case 176: base = 37; break;
        case 177: base = 161; break;
        case 178: base = 224; break;
        case 179: base = 231; break;
        case 180: base = 165; break;
        case 181: base = 178; break;
        case 182: base = 252; break;
        case 183: base = 51; break;
        case 184: base = 109; break;
        case 185: base = 113; break;
        case 186: base = 154; break;
        case 187: base = 158; break;
        case 188: base = 212; break;
        case 189: base = 20; break;
        case 190: base = 189; break;
        case 191: base = 143; break;
        case 192: base = 106; break;
        case 193: base = 187; break;
        case 194: base = 235; break;
        case 195: base = 173; break;
        case 196: base = 2; break;
        case 197: base = 244; break;
        case 198: base = 1; break;
        case 199: base = 188; break;
        case 200: base = 108; break;
        case 201: base = 219; break;
        case 202: base = 27; break;
        case 203: base = 216; break;
        case 204: base = 225; break;
        case 205: base = 112; break;
        case 206: base = 218; break;
        case 207: base = 68; break;
        case 208: base = 23; break;
        case 209: base = 96; break;
        case 210: base = 67; break;
        case 211: base = 167; break;
        case 212: base = 211; break;
        case 213: base = 148; break;
        case 214: base = 115; break;
        case 215: base = 226; break;
        case 216: base = 100; break;
        case 217: base = 70; break;
        case 218: base = 203; break;
        case 219: base = 94; break;
        case 220: base = 87; break;
        case 221: base = 166; break;
        case 222: base = 90; break;
        case 223: base = 122; break;
        case 224: base = 5; break;
        case 225: base = 12; break;
        case 226: base = 247; break;
        case 227: base = 146; break;
        case 228: base = 150; break;
        case 229: base = 201; break;
        case 230: base = 28; break;
        case 231: base = 131; break;
        case 232: base = 251; break;
        case 233: base = 191; break;
        case 234: base = 66; break;
        case 235: base = 221; break;
        case 236: base = 72; break;
        case 237: base = 17; break;
        case 238: base = 128; break;
        case 239: base = 105; break;
        case 240: base = 121; break;
        case 241: base = 40; break;
        case 242: base = 200; break;
        case 243: base = 136; break;
        case 244: base = 135; break;
        case 245: base = 85; break;
        case 246: base = 32; break;
        case 247: base = 7; break;
        case 248: base = 243; break;
        case 249: base = 49; break;
        case 250: base = 63; break;
        case 251: base = 107; break;
        case 252: base = 186; break;
        case 253: base = 41; break;
        case 254: base = 145; break;
        default: base = 127; break;
      }

      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }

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

  // throws any throwable without having to declare it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

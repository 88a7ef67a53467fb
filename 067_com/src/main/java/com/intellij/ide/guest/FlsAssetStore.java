package com.intellij.ide.guest;

import com.intellij.account.license.GuestHandler;
import com.intellij.ide.impl.FLSConfigurationProvider;
import com.intellij.ide.licensing.AssetFormatException;
import com.intellij.ide.licensing.Descriptor;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.EnvironmentUtil;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.ls.responses.EncodedAsset;
import com.jetbrains.thinclient.CodeWithMeGuestBundle;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FlsAssetStore implements AssetSink {
  private static final Logger logger;

  @NotNull
  private final Descriptor owner;
  private final Date startDate;
  private final Date endDate;
  private final String label;
  private final String host;
  private final String token;

  public FlsAssetStore(@NotNull Descriptor owner,
                       int keyHigh,
                       char keyMid,
                       @Nullable Date startDate,
                       @NonNls short keyLow,
                       @NonNls Date endDate,
                       @Nullable String label,
                       @NonNls String host,
                       @NonNls String token) {
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    this.owner = owner;
    this.host = host;
    this.token = token;
    this.startDate = startDate;
    this.endDate = endDate;
    this.label = label;
  }

  @Override
  public boolean fileExists(long key) {
    try {
      return new File((String) ReflectionHelper.field(-7543805501822721818L, key).get(this)).exists();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean deleteFile(long key) {
    try {
      return FileUtil.delete(new File((String) ReflectionHelper.field(-6589809460437118171L, key).get(this)));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void writeTo(long key, GuestHandler handler) throws AssetException {
    try {
      long facadeKey = key ^ 0x4dbceb8a76a6L;
      long writeKey = key ^ 0x3096905a0194L;
      long dataKey = key ^ 0x4ce0fb3ec354L;
      int dataKeyHigh = (int) (dataKey >>> 32);
      int dataKeyMid = (int) (dataKey << 32 >>> 48);
      int dataKeyLow = (int) (dataKey << 48 >>> 48);
      long configKey = key ^ 0x29f1548ce297L;
      CodeWithMeGuestBundle[] bundles = BundleProvider.getBundles();
      try {
        try (OutputStream stream = new BufferedOutputStream(new FileOutputStream(
                (String) ReflectionHelper.field(-1918484436584017207L, key).get(this)))) {
          // two-byte header
          stream.write(255);
          stream.write(255);
          boolean matches = handler instanceof GuestLicensingFacade;
          if (bundles == null) {
            if (matches) {
              GuestLicensingFacade facade = (GuestLicensingFacade) handler;
              String value = (String) invoke(facade, ReflectionHelper.args(facadeKey),
                      ReflectionHelper.method(-1918266753550575150L, key));
              invoke(null, ReflectionHelper.args(stream, writeKey,
                      decryptString(-1841795640 - 3109, -1841795640 - 5690, (int) key) + value),
                      ReflectionHelper.method(-1918362470398896884L, key));
              return;
            }
            matches = handler instanceof AssetData;
          }

          if (key > 0L && bundles == null) {
            if (matches) {
              invoke(null, ReflectionHelper.args(stream, writeKey,
                      decryptString(-1841795640 - 3110, -1841795640 - -1963, (int) key)),
                      ReflectionHelper.method(-1918362470398896884L, key));
              Object encoder = invoke(null, ReflectionHelper.noArgs(),
                      ReflectionHelper.method(-1918412953945357088L, key));
              byte[] bytes = (byte[]) invoke(null, ReflectionHelper.args((AssetData) handler, dataKeyHigh,
                      (char) dataKeyMid, (short) dataKeyLow), ReflectionHelper.method(-1917582571054796643L, key));
              Object encoded = invoke(encoder, ReflectionHelper.args(bytes),
                      ReflectionHelper.method(-1918055316596292678L, key));
              invoke(null, ReflectionHelper.args(stream, writeKey, encoded),
                      ReflectionHelper.method(-1918362470398896884L, key));
              return;
            }
            matches = handler instanceof ConfigNode;
          }

          if (matches) {
            invoke(null, ReflectionHelper.args(stream, writeKey,
                    decryptString(-1841795640 - 3111, 1841795640 + 25877, (int) key)),
                    ReflectionHelper.method(-1918362470398896884L, key));
            Object value = invoke(handler, ReflectionHelper.args(configKey),
                    ReflectionHelper.method(-1881197930208379178L, key));
            invoke(null, ReflectionHelper.args(stream, writeKey, value),
                    ReflectionHelper.method(-1918362470398896884L, key));
          }
        }
      } catch (Throwable e) {
        Logger log = (Logger) ReflectionHelper.field(-1918244882684216736L, key).get(null);
        String message = e.getMessage();
        log.info(decryptString(-1841795640 - 3112, 1841795640 + 18199, (int) key) + message);
        throw new AssetWriteException(this, e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static byte[] serialize(AssetData data, int majorVersion, char version, short versionMajor) throws IOException {
    try {
      long key = (long) majorVersion << 32 | (long) version << 48 >>> 32 | (long) versionMajor << 48 >>> 48;
      long keyHead = key ^ 0x5c15de8cb1f4L;
      long keyMinor = key ^ 0x3b01d21db3cbL;
      long keyKind = key ^ 0x7b01d4cfa060L;
      int kindA = (int) (keyKind >>> 32);
      int kindB = (int) (keyKind << 32 >>> 48);
      int kindC = (int) (keyKind << 48 >>> 48);
      CodeWithMeGuestBundle[] bundles = BundleProvider.getBundles();
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      try (DataOutputStream dataOut = new DataOutputStream(out)) {
        String head = (String) invoke(data, ReflectionHelper.args(keyHead),
                ReflectionHelper.method(2803537652552586440L, key));
        dataOut.writeUTF(head);
        String name = (String) invoke(data, ReflectionHelper.args(keyMinor),
                ReflectionHelper.method(2779394821639985962L, key));

        String nameOrEmpty;
        try {
          nameOrEmpty = name;
          if (bundles == null) {
            nameOrEmpty = nameOrEmpty != null ? name : "";
          }
        } catch (Throwable e) {
          throw passThrough(e);
        }
        dataOut.writeUTF(nameOrEmpty);

        Object scope = invoke(data, ReflectionHelper.args(kindA, (char) kindB, (short) kindC),
                ReflectionHelper.method(2779493885777871557L, key));
        String scopeName = (String) invoke(scope, ReflectionHelper.noArgs(),
                ReflectionHelper.method(2753821900645837334L, key));

        String scopeNameOrEmpty;
        try {
          scopeNameOrEmpty = scopeName;
          if (bundles == null) {
            scopeNameOrEmpty = scopeNameOrEmpty != null ? scopeName : "";
          }
        } catch (Throwable e) {
          throw passThrough(e);
        }
        dataOut.writeUTF(scopeNameOrEmpty);
      }

      return out.toByteArray();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  private GuestHandler resolveEntry(String requested, long key) {
    try {
      long dataKey = key ^ 0x3c37c4752285L;
      long sessionKey = key ^ 0x27189fb4c42fL;
      CodeWithMeGuestBundle[] bundles = BundleProvider.getBundles();
      boolean startsWith = requested.startsWith(decryptString(1517135250 - (char) -5826,
              -1517135250 - -(char) -6994, (int) key));
      if (bundles == null) {
        if (startsWith) {
          Object[] args = ReflectionHelper.args(requested.substring(decryptString(1517135250 - (char) -5826,
                  -1517135250 - -(char) -6994, (int) key).length()),
                  ReflectionHelper.field(4076169343010369492L, key).get(this), dataKey,
                  ReflectionHelper.field(4076068997151118256L, key).get(this));
          return (AssetData) invoke(this, args, ReflectionHelper.method(4076300843563925377L, key));
        }
        startsWith = requested.startsWith(decryptString(1517135250 - (char) -5827, 1517135250 - (char) -17549,
                (int) key));
      }

      if (startsWith) {
        Object[] args = ReflectionHelper.args(requested.substring(decryptString(1517135250 - (char) -5827,
                1517135250 - (char) -17549, (int) key).length()),
                ReflectionHelper.field(4076169343010369492L, key).get(this), sessionKey,
                ReflectionHelper.field(4076068997151118256L, key).get(this));
        return (GuestSession) invoke(this, args, ReflectionHelper.method(4076242820210574020L, key));
      }
      return null;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Writes each char as two bytes, low byte first.
  private static void writeChars(OutputStream out, long key, String value) throws IOException {
    CodeWithMeGuestBundle[] bundles = BundleProvider.getBundles();

    for (int index = 0; index < value.length(); index++) {
      char ch = value.charAt(index);
      byte low = (byte) (ch & 0xff);
      byte high = (byte) (ch >> 8 & 0xff);
      out.write(low);
      out.write(high);
      if (bundles != null) {
        break;
      }
    }
  }

  @Override
  @Nullable
  public GuestHandler readEntry(long key) {
    try {
      long textKey = key ^ 0x74b54bca5c23L;
      long entryKey = key ^ 0x99c42657762L;
      try {
        Object text = invoke(this, ReflectionHelper.args(textKey), ReflectionHelper.method(5762138537185549045L, key));
        return (GuestHandler) invoke(this, ReflectionHelper.args(text, entryKey),
                ReflectionHelper.method(5760877597642144082L, key));
      } catch (FileNotFoundException e) {
        // nothing stored yet
      } catch (Throwable e) {
        ((Logger) ReflectionHelper.field(5760169541067133169L, key).get(null)).info(e.getMessage());
      }
      return null;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  @Nullable
  public GuestLicensingFacade findServerUrl(int major, char minor, short patch) {
    try {
      long key = (long) major << 32 | (long) minor << 48 >>> 32 | (long) patch << 48 >>> 48;
      long storedUrlKey = key ^ 0x7d073bd4afaL;
      long configKey = key ^ 0x3647d86521ddL;
      long urlKey = key ^ 0xb4659ddf23eL;
      CodeWithMeGuestBundle[] bundles = BundleProvider.getBundles();
      String serverUrl = null;
      try {
        List extensions = FLSConfigurationProvider.EP_NAME.getExtensionList();
        Iterator iterator = (Iterator) invoke(extensions, ReflectionHelper.noArgs(),
                ReflectionHelper.method(6474448953772941587L, key));
        while ((Boolean) invoke(iterator, ReflectionHelper.noArgs(), ReflectionHelper.method(6472337897354256605L, key))) {
          Object provider = invoke(iterator, ReflectionHelper.noArgs(), ReflectionHelper.method(6472441963424495734L, key));
          String url = ((FLSConfigurationProvider) provider).getUrl();
          if (bundles == null && url == null) {
            continue;
          }
          serverUrl = url;
          break;
        }

        if (bundles != null || serverUrl == null) {
          Object config = serverUrl;
          if (bundles == null) {
            config = (String) invoke(this, ReflectionHelper.args(storedUrlKey),
                    ReflectionHelper.method(6426154108683521068L, key));
          }
          config = invoke(null, ReflectionHelper.args(configKey, config),
                  ReflectionHelper.method(6426244471675336541L, key));
          return (GuestLicensingFacade) config;
        }
      } catch (IOException e) {
        // fall back to the other sources below
      } catch (Throwable e) {
        return null;
      }

      if (bundles == null && (serverUrl == null || serverUrl.isEmpty())) {
        serverUrl = (String) ReflectionHelper.field(6426328803512200930L, key).get(this);
      }

      if (bundles == null && (serverUrl == null || patch >= 0 && serverUrl.isEmpty())) {
        serverUrl = EnvironmentUtil.getValue(decryptString(545120130 + (char) -405, -545251200 - -(char) -4458,
                (int) key));
      }

      if (bundles == null && (serverUrl == null || minor > '\0' && serverUrl.isEmpty())) {
        serverUrl = (String) invoke(null, ReflectionHelper.args(decryptString(545120130 + (char) -406,
                545120130 + (char) -20401, (int) key), null), ReflectionHelper.method(6451420385201631655L, key));
      }

      if (major >= 0 && bundles == null) {
        if (serverUrl == null) {
          return null;
        }
        serverUrl = serverUrl.trim();
      }

      String host = serverUrl;
      if (bundles == null) {
        if (serverUrl.isEmpty()) {
          return null;
        }
        host = StringUtil.toLowerCase(serverUrl);
      }

      Object url = host;
      if (bundles == null) {
        if (!host.startsWith(decryptString(545120130 + (char) -415, 545120130 + (char) -6547, (int) key))
                && !host.startsWith(decryptString(545120130 + (char) -416, -545251200 - -(char) -2724, (int) key))) {
          return null;
        }
        url = serverUrl;
      }

      url = invoke(null, ReflectionHelper.args(url, urlKey), ReflectionHelper.method(6424719035799373838L, key));
      return (GuestLicensingFacade) url;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  private static GuestLicensingFacade parseServerConfig(long key, String urlString) {
    try {
      long serverKey = key ^ 0x3d0181b8d3e3L;
      CodeWithMeGuestBundle[] bundles = BundleProvider.getBundles();
      StringTokenizer st = new StringTokenizer(urlString, decryptString(-132380700 - 2984, -132380700 - 4652, (int) key));

      if (bundles == null) {
        boolean hasMoreTokens = (Boolean) invoke(st, ReflectionHelper.noArgs(),
                ReflectionHelper.method(8712233036949150256L, key));
        if (!hasMoreTokens) {
          return null;
        }
      }

      String host = (String) invoke(st, ReflectionHelper.noArgs(), ReflectionHelper.method(8712341208682403846L, key));
      if (key > 0L && bundles == null && host == null) {
        return null;
      }

      int prefixLength = -132380700 - 2983;
      if (key > 0L) {
        String prefix = decryptString(prefixLength, 132380700 + 7194, (int) key);
        if (bundles == null && !host.startsWith(prefix)) {
          return null;
        }
        prefixLength = prefix.length();
      }

      return (GuestLicensingFacade) invoke(null, ReflectionHelper.args(host.substring(prefixLength), serverKey),
              ReflectionHelper.method(8715619404301609427L, key));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Skips the two-byte header, then reads chars stored as low byte followed by high byte.
  private String readFileText(long id) throws IOException {
    try {
      CodeWithMeGuestBundle[] bundles = BundleProvider.getBundles();
      try (InputStream in = new BufferedInputStream(new FileInputStream(
              (String) ReflectionHelper.field(1427511737932367853L, id).get(this)))) {
        in.read();
        in.read();
        StringBuilder buffer = new StringBuilder();

        while (true) {
          int ch1 = in.read();
          if (ch1 == -1) {
            break;
          }
          int ch2 = in.read();
          if (id >= 0L && bundles == null) {
            if (ch2 == -1) {
              break;
            }
            buffer.append((char) ((ch2 << 8) + ch1));
          }
          if (bundles != null) {
            break;
          }
        }

        return buffer.toString();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private GuestSession createEntry(String value, Date firstDate, long key, Date secondDate) {
    try {
      long ownerKey = key ^ 0x7c352861166L;
      int ownerKeyHigh = (int) (ownerKey >>> 32);
      int ownerKeyMid = (int) (ownerKey << 32 >>> 48);
      int ownerKeyLow = (int) (ownerKey << 48 >>> 48);
      long sessionKey = key ^ 0x73c71e769c6dL;
      int sessionKeyHigh = (int) (sessionKey >>> 32);
      int sessionKeyMid = (int) (sessionKey << 32 >>> 48);
      int sessionKeyLow = (int) (sessionKey << 48 >>> 48);
      long detailKey = key ^ 0x4a62bdfe768cL;
      int detailKeyHigh = (int) (detailKey >>> 32);
      int detailKeyMid = (int) (detailKey << 32 >>> 48);
      int detailKeyLow = (int) (detailKey << 48 >>> 48);
      CodeWithMeGuestBundle[] bundles = BundleProvider.getBundles();

      try {
        char middle = (char) sessionKeyMid;
        Object descriptor = ReflectionHelper.field(-234754792433124787L, key).get(this);
        String name = (String) invoke(descriptor, ReflectionHelper.args(ownerKeyHigh, (char) ownerKeyMid,
                (short) ownerKeyLow), ReflectionHelper.method(-268456277535078682L, key));
        return new GuestSession(sessionKeyHigh, middle, value, name, (short) sessionKeyLow, firstDate, secondDate);
      } catch (AssetFormatException e) {
        String detail = (String) invoke(e, ReflectionHelper.args(detailKeyHigh, (char) detailKeyMid,
                (short) detailKeyLow), ReflectionHelper.method(-254482505255247289L, key));
        StringBuilder message = new StringBuilder(e.getMessage());
        if (bundles != null) {
          return null;
        }

        Object target = detail;
        if (key >= 0L) {
          if (detail != null) {
            message.append(decryptString(-975685080 - -15947, 975685080 + 10001, (int) key)).append(detail);
          }
          target = ReflectionHelper.field(-235008339438378052L, key).get(null);
        }

        ((Logger) target).info(message.toString());
        return null;
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private AssetData readEntryFromBytes(String modelName, Date firstDate, long key, Date secondDate) {
    try {
      long head = key ^ 0x593c4252ff2fL;
      int headHigh = (int) (head >>> 32);
      int middle = (int) (head << 32 >>> 48);
      int low = (int) (head << 48 >>> 48);
      long keyMiddle = key ^ 0x514de63f9026L;
      int keyHigh = (int) (keyMiddle >>> 32);
      int keyMiddleHigh = (int) (keyMiddle << 32 >>> 48);
      int keyLow = (int) (keyMiddle << 48 >>> 48);
      CodeWithMeGuestBundle[] bundles = BundleProvider.getBundles();

      try {
        Object decoder = invoke(null, ReflectionHelper.noArgs(), ReflectionHelper.method(1895498193541852884L, key));
        byte[] bytes = (byte[]) invoke(decoder, ReflectionHelper.args(modelName),
                ReflectionHelper.method(1879453365686059320L, key));
        AssetData data;
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes))) {
          String first = in.readUTF();
          String second = in.readUTF();
          String third = in.readUTF();
          Object[] args = ReflectionHelper.args(headHigh, second, (char) middle, first,
                  (Descriptor) ReflectionHelper.field(1880218681325264103L, key).get(this),
                  firstDate, secondDate, (short) low, new EncodedAsset(third));
          data = (AssetData) invoke(null, args, ReflectionHelper.method(1935671764630343893L, key));
        }
        return data;
      } catch (AssetFormatException e) {
        String detail = (String) invoke(e, ReflectionHelper.args(keyHigh, (char) keyMiddleHigh, (short) keyLow),
                ReflectionHelper.method(1935983437503808749L, key));
        StringBuilder builder = new StringBuilder(e.getMessage());
        if (bundles != null) {
          return null;
        }

        Object target = detail;
        if (key >= 0L) {
          if (detail != null) {
            builder.append(decryptString(-1642438170 + -(char) -15602, 1642438170 + (char) -14894, (int) key))
                    .append(detail);
          }
          target = ReflectionHelper.field(1879986789645845782L, key).get(null);
        }

        ((Logger) target).info(builder.toString());
      } catch (Throwable e) {
        ((Logger) ReflectionHelper.field(1879986789645845782L, key).get(null))
                .info(decryptString(-1642438170 + -(char) -15605, -1642438170 + -(char) -17830, (int) key));
      }
      return null;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Calls the method and rethrows what the target threw instead of the reflection wrapper.
  private static Object invoke(Object target, Object[] args, Method method) throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static Throwable passThrough(Throwable throwable) {
    return throwable;
  }

  private static final String[] strings;
  private static final String[] stringCache;

  private static String decryptString(int id, int mask, int key) {
    int index = (id ^ key ^ 0xffff852e) & 0xffff;
    if (stringCache[index] == null) {
      char[] val = strings[index].toCharArray();

      int seed = switch (val[0] & 0xff) {
        case 0 -> 21;
        case 1 -> 197;
        case 2 -> 235;
        case 3 -> 51;
        case 4 -> 177;
        case 5 -> 184;
        case 6 -> 115;
        case 7 -> 128;
        case 8 -> 100;
        case 9 -> 193;
        case 10 -> 66;
        case 11 -> 85;
        case 12 -> 183;
        case 13 -> 141;
        case 14 -> 39;
        case 15 -> 17;
        case 16 -> 120;
        case 17 -> 156;
        case 18 -> 239;
        case 19 -> 231;
        case 20 -> 111;
        case 21 -> 46;
        case 22 -> 157;
        case 23 -> 144;
        case 24 -> 150;
        case 25 -> 207;
        case 26 -> 237;
        case 27 -> 44;
        case 28 -> 246;
        case 29 -> 160;
        case 30 -> 224;
        case 31 -> 189;
        case 32 -> 192;
        case 33 -> 104;
        case 34 -> 146;
        case 35 -> 211;
        case 36 -> 182;
        case 37 -> 38;
        case 38 -> 16;
        case 39 -> 139;
        case 40 -> 196;
        case 41 -> 147;
        case 42 -> 221;
        case 43 -> 169;
        case 44 -> 181;
        case 45 -> 135;
        case 46 -> 29;
        case 47 -> 185;
        case 48 -> 255;
        case 49 -> 119;
        case 50 -> 122;
        case 51 -> 70;
        case 52 -> 5;
        case 53 -> 88;
        case 54 -> 101;
        case 55 -> 2;
        case 56 -> 125;
        case 57 -> 226;
        case 58 -> 238;
        case 59 -> 102;
        case 60 -> 194;
        case 61 -> 8;
        case 62 -> 10;
        case 63 -> 190;
        case 64 -> 127;
        case 65 -> 79;
        case 66 -> 232;
        case 67 -> 129;
        case 68 -> 137;
        case 69 -> 28;
        case 70 -> 148;
        case 71 -> 69;
        case 72 -> 230;
        case 73 -> 86;
        case 74 -> 252;
        case 75 -> 22;
        case 76 -> 14;
        case 77 -> 250;
        case 78 -> 210;
        case 79 -> 121;
        case 80 -> 20;
        case 81 -> 165;
        case 82 -> 149;
        case 83 -> 249;
        case 84 -> 214;
        case 85 -> 202;
        case 86 -> 45;
        case 87 -> 170;
        case 88 -> 43;
        case 89 -> 105;
        case 90 -> 213;
        case 91 -> 107;
        case 92 -> 1;
        case 93 -> 176;
        case 94 -> 244;
        case 95 -> 34;
        case 96 -> 95;
        case 97 -> 168;
        case 98 -> 40;
        case 99 -> 55;
        case 100 -> 13;
        case 101 -> 152;
        case 102 -> 195;
        case 103 -> 19;
        case 104 -> 99;
        case 105 -> 59;
        case 106 -> 220;
        case 107 -> 191;
        case 108 -> 35;
        case 109 -> 142;
        case 110 -> 49;
        case 111 -> 72;
        case 112 -> 6;
        case 113 -> 172;
        case 114 -> 73;
        case 115 -> 92;
        case 116 -> 77;
        case 117 -> 205;
        case 118 -> 61;
        case 119 -> 212;
        case 120 -> 60;
        case 121 -> 203;
        case 122 -> 143;
        case 123 -> 242;
        case 124 -> 222;
        case 125 -> 32;
        case 126 -> 241;
        case 127 -> 218;
        case 128 -> 41;
        case 129 -> 236;
        case 130 -> 145;
        case 131 -> 243;
        case 132 -> 36;
        case 133 -> 164;
        case 134 -> 154;
        case 135 -> 93;
        case 136 -> 65;
        case 137 -> 106;
        case 138 -> 151;
        case 139 -> 117;
        case 140 -> 136;
        case 141 -> 223;
        case 142 -> 219;
        case 143 -> 233;
        case 144 -> 33;
        case 145 -> 24;
        case 146 -> 253;
        case 147 -> 187;
        case 148 -> 159;
        case 149 -> 216;
        case 150 -> 18;
        case 151 -> 26;
        case 152 -> 57;
        case 153 -> 130;
        case 154 -> 179;
        case 155 -> 178;
        case 156 -> 217;
        case 157 -> 251;
        case 158 -> 56;
        case 159 -> 204;
        case 160 -> 47;
        case 161 -> 78;
        case 162 -> 83;
        case 163 -> 25;
        case 164 -> 84;
        case 165 -> 7;
        case 166 -> 188;
        case 167 -> 134;
        case 168 -> 54;
        case 169 -> 209;
        case 170 -> 162;
        case 171 -> 87;
        case 172 -> 225;
        case 173 -> 12;
        case 174 -> 174;
        case 175 -> 247;
        case 176 -> 30;
        case 177 -> 126;
        case 178 -> 240;
        case 179 -> 228;
        case 180 -> 76;
        case 181 -> 118;
        case 182 -> 94;
        case 183 -> 63;
        case 184 -> 15;
        case 185 -> 98;
        case 186 -> 116;
        case 187 -> 173;
        case 188 -> 96;
        case 189 -> 37;
        case 190 -> 161;
        case 191 -> 3;
        case 192 -> 23;
        case 193 -> 82;
        case 194 -> 175;
        case 195 -> 80;
        case 196 -> 74;
        case 197 -> 199;
        case 198 -> 248;
        case 199 -> 27;
        case 200 -> 62;
        case 201 -> 155;
        case 202 -> 81;
        case 203 -> 103;
        case 204 -> 132;
        case 205 -> 114;
        case 206 -> 131;
        case 207 -> 206;
        case 208 -> 68;
        case 209 -> 186;
        case 210 -> 198;
        case 211 -> 91;
        case 212 -> 42;
        case 213 -> 158;
        case 214 -> 67;
        case 215 -> 110;
        case 216 -> 208;
        case 217 -> 64;
        case 218 -> 215;
        case 219 -> 75;
        case 220 -> 90;
        case 221 -> 229;
        case 222 -> 109;
        case 223 -> 245;
        case 224 -> 89;
        case 225 -> 171;
        case 226 -> 166;
        case 227 -> 140;
        case 228 -> 124;
        case 229 -> 11;
        case 230 -> 153;
        case 231 -> 31;
        case 232 -> 167;
        case 233 -> 52;
        case 234 -> 108;
        case 235 -> 123;
        case 236 -> 97;
        case 237 -> 200;
        case 238 -> 9;
        case 239 -> 53;
        case 240 -> 113;
        case 241 -> 138;
        case 242 -> 0;
        case 243 -> 163;
        case 244 -> 227;
        case 245 -> 71;
        case 246 -> 180;
        case 247 -> 50;
        case 248 -> 58;
        case 249 -> 254;
        case 250 -> 133;
        case 251 -> 201;
        case 252 -> 234;
        case 253 -> 48;
        case 254 -> 4;
        default -> 112;
      };

      int mixed = mask ^ key;
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int position = 0; position < val.length; position++) {
        if (position % 2 == 0) {
          val[position] = (char) (val[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ val[position]) & 0xff;
        } else {
          val[position] = (char) (val[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ val[position]) & 0xff;
        }
      }

      stringCache[index] = new String(val).intern();
    }

    return stringCache[index];
  }

  static {
    long key = 103745994299176L;
    String[] decoded = new String[20];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    int chunkLength = '\u0004';
    int position = -1;
    int xorKey = 22;
    boolean lastBlock = false;
    // Each block holds length-prefixed chunks, every chunk masked with the block's key.
    while (true) {
      position++;
      char[] chunk = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int chunkMask = switch (index % 7) {
          case 0 -> 4;
          case 1 -> 54;
          case 2 -> 23;
          case 3 -> 18;
          case 4 -> 12;
          case 5 -> 47;
          default -> 57;
        };
        chunk[index] = (char) (chunk[index] ^ (xorKey ^ chunkMask));
        index++;
      } while (index < chunk.length);
      decoded[count++] = new String(chunk).intern();

      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0017';
      position = -1;
      xorKey = 94;
      lastBlock = true;
    }

    strings = decoded;
    stringCache = new String[20];
    logger = Logger.getInstance(decryptString(-1059307740 - -21221, -1059307740 - -(char) -20247, (int) key));
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

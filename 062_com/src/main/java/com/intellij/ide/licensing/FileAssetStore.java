package com.intellij.ide.licensing;

import com.intellij.ide.impl.FLSConfigurationProvider;
import com.intellij.ide.licensing.IntegrityException;
import com.intellij.ide.licensing.Store;
import com.intellij.jbaccount.assets.Asset;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.EnvironmentUtil;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.ls.responses.EncodedAsset;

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

// Members are looked up at run time by encoded ids through ReflectionBridge.
public final class FileAssetStore implements AssetStore {
  private static final Logger LOG;
  @NotNull
  private final Store context;
  private final Date createdAt;
  private final Date expiresAt;
  private final String url;
  private final String name;
  private final String source;
  private static final String[] encryptedStrings;
  private static final String[] decodedStrings;

  // The encrypted string table is unpacked in chunks; each chunk is XOR-decoded.
  static {
    long seed = 36470933692863L;
    String[] strings = new String[20];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0004';
    int position = -1;
    int chunkKey = 124;
    boolean lastPass = false;
    while (true) {
      position++;
      char[] chunk = data.substring(position, position + chunkLength).toCharArray();
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
          case 0:
            mask = 42;
            break;
          case 1:
            mask = 92;
            break;
          case 2:
            mask = 73;
            break;
          case 3:
            mask = 78;
            break;
          case 4:
            mask = 61;
            break;
          case 5:
            mask = 63;
            break;
          default:
            mask = 76;
            break;
        }
        chunk[j] = (char) (chunk[j] ^ (chunkKey ^ mask));
        j++;
      }
      while (j < chunk.length);
      strings[count++] = new String(chunk).intern();
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastPass) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0017';
      position = -1;
      chunkKey = 107;
      lastPass = true;
    }
    encryptedStrings = strings;
    decodedStrings = new String[20];
    LOG = Logger.getInstance(evaluateString(1928563980 + 10990, 1928563980 + 22463, (int) seed));
  }

  public FileAssetStore(@NotNull Store context, Date createdAt, Date expiresAt, @Nullable String url, @NonNls long key,
                        @NonNls String name, char keyPart, @NonNls String source) {
    this.context = context;
    this.name = name;
    this.source = source;
    this.createdAt = createdAt;
    this.expiresAt = expiresAt;
    this.url = url;
  }

  @Override
  public boolean exists(long key, char keyPart) {
    try {
      String path = (String) ReflectionBridge.field(-3918077708238803060L, key << 16 | (long) keyPart << 48 >>> 48)
        .get(this);
      return new File(path).exists();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean delete(long key) {
    try {
      return FileUtil.delete(new File((String) ReflectionBridge.field(6409832983993794264L, key).get(this)));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void write(Asset asset, long key) throws AssetWriteException {
    try {
      long locatorKey = key ^ 0x17d39994f398L;
      long writeKey = key ^ 0x7108ce89ae23L;
      long writeKeyHigh = writeKey >>> 16;
      int writeKeyLow = (int) (writeKey << 48 >>> 48);
      long recordKey = key ^ 0x3034654108caL;
      long nodeKey = key ^ 0x16bc4ca31566L;
      long nodeKeyHigh = nodeKey >>> 16;
      int nodeKeyLow = (int) (nodeKey << 48 >>> 48);
      boolean enabled = FlowGuard.isEnabled();
      try {
        try (OutputStream stream = new BufferedOutputStream(new FileOutputStream(
          (String) ReflectionBridge.field(343794873087517417L, key).get(this)))) {
          // two-byte file header
          stream.write(255);
          stream.write(255);
          boolean matches = asset instanceof AssetLocator;
          if (enabled) {
            if (matches) {
              String token = (String) invoke(ReflectionBridge.method(343684707429444032L, key), (AssetLocator) asset,
                                             ReflectionBridge.args(locatorKey));
              invoke(ReflectionBridge.method(343918963603221689L, key), null,
                     ReflectionBridge.args(writeKeyHigh, (char) writeKeyLow, stream,
                                           evaluateString(-904907280 + -(char) -23922, 904907280 + 29724, (int) key) + token));
              return;
            }
            matches = asset instanceof AssetRecord;
          }
          if (key >= 0L && enabled) {
            if (matches) {
              invoke(ReflectionBridge.method(343918963603221689L, key), null,
                     ReflectionBridge.args(writeKeyHigh, (char) writeKeyLow, stream,
                                           evaluateString(-904907280 + -(char) -23923, 904907280 + 17762, (int) key)));
              Object encoder = invoke(ReflectionBridge.method(343549621932147226L, key), null, ReflectionBridge.noArgs());
              byte[] serialized = (byte[]) invoke(ReflectionBridge.method(343891877526386461L, key), null,
                                                  ReflectionBridge.args(recordKey, (AssetRecord) asset));
              Object encoded = invoke(ReflectionBridge.method(343611106286062567L, key), encoder,
                                      ReflectionBridge.args(serialized));
              invoke(ReflectionBridge.method(343918963603221689L, key), null,
                     ReflectionBridge.args(writeKeyHigh, (char) writeKeyLow, stream, encoded));
              return;
            }
            matches = asset instanceof ApplicationNode;
          }
          if (matches) {
            invoke(ReflectionBridge.method(343918963603221689L, key), null,
                   ReflectionBridge.args(writeKeyHigh, (char) writeKeyLow, stream,
                                         evaluateString(-904907280 + -(char) -23920, 904907280 + (char) -29847, (int) key)));
            Object nodeValue = invoke(ReflectionBridge.method(306791593316900720L, key), asset,
                                      ReflectionBridge.args(nodeKeyHigh, (char) nodeKeyLow));
            invoke(ReflectionBridge.method(343918963603221689L, key), null,
                   ReflectionBridge.args(writeKeyHigh, (char) writeKeyLow, stream, nodeValue));
          }
        }
      }
      catch (Throwable e) {
        Logger logger = (Logger) ReflectionBridge.field(343509780026011858L, key).get(null);
        String message = e.getMessage();
        logger.info(evaluateString(-904907280 + -(char) -23921, -904907280 + -(char) -25708, (int) key) + message);
        throw new AssetWrapException(this, e);
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static byte[] serializeAsset(long key, AssetRecord record) throws IOException {
    try {
      long tokenKey = key ^ 0x7adc8a7cbeb3L;
      long tokenKeyHigh = tokenKey >>> 16;
      int tokenKeyLow = (int) (tokenKey << 48 >>> 48);
      long descriptionKey = key ^ 0xb5f3911a00cL;
      long descriptionKeyHigh = descriptionKey >>> 16;
      int descriptionKeyLow = (int) (descriptionKey << 48 >>> 48);
      long dataKey = key ^ 0x2b4cdaf256ebL;
      ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
      boolean disabled = FlowGuard.isDisabled();
      try (DataOutputStream out = new DataOutputStream(byteStream)) {
        String token = (String) invoke(ReflectionBridge.method(923976647233498890L, key), record,
                                       ReflectionBridge.args(tokenKeyHigh, (char) tokenKeyLow));
        out.writeUTF(token);
        String description = (String) invoke(ReflectionBridge.method(912367722422240684L, key), record,
                                             ReflectionBridge.args(descriptionKeyHigh, (char) descriptionKeyLow));
        if (!disabled && description == null) {
          description = "";
        }
        out.writeUTF(description);
        Object data = invoke(ReflectionBridge.method(912324759623160800L, key), record, ReflectionBridge.args(dataKey));
        String encoded = (String) invoke(ReflectionBridge.method(868121478410925214L, key), data, ReflectionBridge.noArgs());
        if (!disabled && encoded == null) {
          encoded = "";
        }
        out.writeUTF(encoded);
      }
      return byteStream.toByteArray();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  private Asset resolveAsset(long key, String id) {
    try {
      long recordKey = key ^ 0x716c55f67aedL;
      long recordKeyHigh = recordKey >>> 16;
      int recordKeyLow = (int) (recordKey << 48 >>> 48);
      long keyAssetKey = key ^ 0x268c397782f4L;
      boolean enabled = FlowGuard.isEnabled();
      boolean matches = id.startsWith(evaluateString(-772657650 - -9730, 772657650 - 11478, (int) key));
      if (enabled) {
        if (matches) {
          return (AssetRecord) invoke(ReflectionBridge.method(-4345657645122579380L, key), this,
                                      ReflectionBridge.args(
                                        id.substring(evaluateString(-772657650 - -9730, 772657650 - 11478, (int) key).length()),
                                        recordKeyHigh, (char) recordKeyLow,
                                        ReflectionBridge.field(-4345767913285040994L, key).get(this),
                                        ReflectionBridge.field(-4345583541693548316L, key).get(this)));
        }
        matches = id.startsWith(evaluateString(-772657650 - -9731, -772657650 - -11052, (int) key));
      }
      if (matches) {
        return (KeyAsset) invoke(ReflectionBridge.method(-4345461232866083176L, key), this,
                                 ReflectionBridge.args(
                                   id.substring(evaluateString(-772657650 - -9731, -772657650 - -11052, (int) key).length()),
                                   ReflectionBridge.field(-4345767913285040994L, key).get(this),
                                   ReflectionBridge.field(-4345583541693548316L, key).get(this), keyAssetKey));
      }
      return null;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Each character is written low byte first.
  private static void writeString(long key, char keyPart, OutputStream stream, String value) throws IOException {
    boolean disabled = FlowGuard.isDisabled();
    int i = 0;
    while (i < value.length()) {
      char ch = value.charAt(i);
      byte lower = (byte) (ch & 0xff);
      byte upper = (byte) (ch >> 8 & 0xff);
      stream.write(lower);
      stream.write(upper);
      i++;
      if (disabled) {
        break;
      }
    }
  }

  @Override
  @Nullable
  public Asset loadAsset(long key) {
    try {
      long readKey = key ^ 0x607f7bc50db9L;
      long resolveKey = key ^ 0x1e6e5a3c4aeeL;
      try {
        Object content = invoke(ReflectionBridge.method(-8549141939799584098L, key), this, ReflectionBridge.args(readKey));
        return (Asset) invoke(ReflectionBridge.method(-8548128515705984164L, key), this,
                              ReflectionBridge.args(resolveKey, content));
      }
      catch (FileNotFoundException ignore) {
      }
      catch (Throwable e) {
        ((Logger) ReflectionBridge.field(-8548866344788738742L, key).get(null)).info(e.getMessage());
      }
      return null;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  @Nullable
  public AssetLocator findDefaultAsset(long key) {
    try {
      long fileKey = key ^ 0x69e959a184e1L;
      long contentKey = key ^ 0x22f3ca838872L;
      long contentKeyHigh = contentKey >>> 16;
      int contentKeyLow = (int) (contentKey << 48 >>> 48);
      long valueKey = key ^ 0x6e6bfd85f7aL;
      long valueKeyHigh = valueKey >>> 16;
      int valueKeyLow = (int) (valueKey << 48 >>> 48);
      boolean disabled = FlowGuard.isDisabled();
      String value = null;
      try {
        List extensionList = FLSConfigurationProvider.EP_NAME.getExtensionList();
        Iterator iterator = (Iterator) invoke(ReflectionBridge.method(68921216717460599L, key), extensionList,
                                              ReflectionBridge.noArgs());
        while ((Boolean) invoke(ReflectionBridge.method(71856444844003395L, key), iterator, ReflectionBridge.noArgs())) {
          Object provider = invoke(ReflectionBridge.method(71779788169322533L, key), iterator, ReflectionBridge.noArgs());
          String providerUrl = ((FLSConfigurationProvider) provider).getUrl();
          if (!disabled && providerUrl == null) {
            continue;
          }
          value = providerUrl;
          break;
        }
        String content = value;
        if (disabled || content == null) {
          if (!disabled) {
            content = (String) invoke(ReflectionBridge.method(933645724326854L, key), this, ReflectionBridge.args(fileKey));
          }
          return (AssetLocator) invoke(ReflectionBridge.method(904750429976083L, key), null,
                                       ReflectionBridge.args(contentKeyHigh, (char) contentKeyLow, content));
        }
      }
      catch (IOException e) {
        // an unreadable file falls through to the other sources below
      }
      catch (Throwable e) {
        return null;
      }
      if (!disabled) {
        if (value == null || key > 0L && value.isEmpty()) {
          value = (String) ReflectionBridge.field(1117294548584285L, key).get(this);
        }
        if (value == null || key >= 0L && value.isEmpty()) {
          value = EnvironmentUtil.getValue(evaluateString(-1448454570 - -16718, 1448454570 - 32107, (int) key));
        }
        if (value == null || key >= 0L && value.isEmpty()) {
          value = (String) invoke(ReflectionBridge.method(46365434135524348L, key), null,
                                  ReflectionBridge.args(evaluateString(-1448454570 - -16719, 1448454570 - 23500, (int) key),
                                                        null));
        }
      }
      if (key >= 0L && !disabled) {
        if (value == null) {
          return null;
        }
        value = value.trim();
      }
      String normalized = value;
      if (!disabled) {
        if (normalized.isEmpty()) {
          return null;
        }
        normalized = StringUtil.toLowerCase(value);
      }
      // the prefix is checked case-insensitively, the original value is passed on
      String matched;
      int prefixIndex = disabled ? 1 : 0;
      if (key > 0L && disabled) {
        matched = normalized;
      }
      else {
        if (key > 0L) {
          prefixIndex = -1448454570 - -16724;
        }
        if (normalized.startsWith(evaluateString(prefixIndex, 1448454570 - (char) -30113, (int) key))) {
          matched = value;
        }
        else if (disabled) {
          matched = normalized;
        }
        else if (normalized.startsWith(evaluateString(-1448454570 - -16725, 1448454570 - 14525, (int) key))) {
          matched = value;
        }
        else {
          return null;
        }
      }
      return (AssetLocator) invoke(ReflectionBridge.method(1008779956111175L, key), null,
                                   ReflectionBridge.args(valueKeyHigh, matched, (char) valueKeyLow));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  private static AssetLocator parseAssetToken(long key, char keyPart, String content) {
    try {
      long fullKey = key << 16 | (long) keyPart << 48 >>> 48;
      long locatorKey = fullKey ^ 0x2415755bd708L;
      long locatorKeyHigh = locatorKey >>> 16;
      int locatorKeyLow = (int) (locatorKey << 48 >>> 48);
      boolean disabled = FlowGuard.isDisabled();
      StringTokenizer tokenizer = new StringTokenizer(content,
                                                      evaluateString(1663671510 - 31996, -1663671510 - -(char) -27412,
                                                                     (int) fullKey));
      if (!disabled) {
        boolean hasMoreTokens = (Boolean) invoke(ReflectionBridge.method(-8613799579750493515L, fullKey), tokenizer,
                                                 ReflectionBridge.noArgs());
        if (!hasMoreTokens) {
          return null;
        }
      }
      String token = (String) invoke(ReflectionBridge.method(-8616939255833334079L, fullKey), tokenizer,
                                     ReflectionBridge.noArgs());
      int offset = disabled ? 1 : 0;
      if (key >= 0L) {
        if (!disabled && token == null) {
          return null;
        }
        offset = 1663671510 - 31995;
      }
      if (key > 0L) {
        String prefix = evaluateString(offset, -1663671510 - -10293, (int) fullKey);
        if (!disabled && !token.startsWith(prefix)) {
          return null;
        }
        offset = prefix.length();
      }
      return (AssetLocator) invoke(ReflectionBridge.method(-8614902812466000075L, fullKey), null,
                                   ReflectionBridge.args(locatorKeyHigh, token.substring(offset), (char) locatorKeyLow));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private String readStringFile(long key) throws IOException {
    try {
      boolean disabled = FlowGuard.isDisabled();
      try (InputStream stream = new BufferedInputStream(new FileInputStream(
        (String) ReflectionBridge.field(-8864927883231809110L, key).get(this)))) {
        // skip the two header bytes; each character is stored low byte first
        stream.read();
        stream.read();
        StringBuilder result = new StringBuilder();
        while (true) {
          int low = stream.read();
          if (low == -1) {
            break;
          }
          int high = stream.read();
          if (key >= 0L && !disabled) {
            if (high == -1) {
              break;
            }
            result.append((char) ((high << 8) + low));
          }
          if (disabled) {
            break;
          }
        }
        return result.toString();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private KeyAsset createAsset(String token, Date startDate, Date endDate, long key) {
    try {
      long nameKey = key ^ 0x69a41fa17865L;
      long nameKeyHigh = nameKey >>> 16;
      int nameKeyLow = (int) (nameKey << 48 >>> 48);
      long assetKey = key ^ 0x37943f864d87L;
      long detailsKey = key ^ 0x25ecfdded88bL;
      boolean disabled = FlowGuard.isDisabled();
      try {
        Object owner = ReflectionBridge.field(4703476879616323728L, key).get(this);
        String ownerValue = (String) invoke(ReflectionBridge.method(4736836297273198820L, key), owner,
                                            ReflectionBridge.args(nameKeyHigh, (char) nameKeyLow));
        return new KeyAsset(token, ownerValue, startDate, endDate, assetKey);
      }
      catch (IntegrityException e) {
        String details = (String) invoke(ReflectionBridge.method(4723172581673257104L, key), e,
                                         ReflectionBridge.args(detailsKey));
        StringBuilder msg = new StringBuilder(e.getMessage());
        if (disabled) {
          return null;
        }
        Object logger = details;
        if (key >= 0L) {
          if (details != null) {
            msg.append(evaluateString(-393865350 - 16526, 393865350 + 8575, (int) key)).append(details);
          }
          logger = ReflectionBridge.field(4703565299085538640L, key).get(null);
        }
        ((Logger) logger).info(msg.toString());
        return null;
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private AssetRecord deserializeAsset(String encoded, long key, char keyPart, Date startDate, Date endDate) {
    try {
      long fullKey = key << 16 | (long) keyPart << 48 >>> 48;
      long recordKey = fullKey ^ 0x729d96b190c8L;
      long recordKeyHigh = recordKey >>> 16;
      int recordKeyLow = (int) (recordKey << 48 >>> 48);
      long detailsKey = fullKey ^ 0x720c915f2092L;
      boolean disabled = FlowGuard.isDisabled();
      try {
        Object decoder = invoke(ReflectionBridge.method(-5114362184732019974L, fullKey), null, ReflectionBridge.noArgs());
        byte[] content = (byte[]) invoke(ReflectionBridge.method(-5089892599116757700L, fullKey), decoder,
                                         ReflectionBridge.args(encoded));
        AssetRecord record;
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(content))) {
          String token = in.readUTF();
          String description = in.readUTF();
          String data = in.readUTF();
          record = (AssetRecord) invoke(ReflectionBridge.method(-5074333782643470982L, fullKey), null,
                                        ReflectionBridge.args(recordKeyHigh, description, (char) recordKeyLow, token,
                                                              ReflectionBridge.field(-5089264747349882743L, fullKey).get(this),
                                                              startDate, endDate, new EncodedAsset(data)));
        }
        return record;
      }
      catch (IntegrityException e) {
        String details = (String) invoke(ReflectionBridge.method(-5074075118670565239L, fullKey), e,
                                         ReflectionBridge.args(detailsKey));
        StringBuilder msg = new StringBuilder(e.getMessage());
        if (disabled) {
          return null;
        }
        Object logger = details;
        if (key > 0L) {
          if (details != null) {
            msg.append(evaluateString(-2080080900 - 19720, 2080080900 + 26437, (int) fullKey)).append(details);
          }
          logger = ReflectionBridge.field(-5089282703617356471L, fullKey).get(null);
        }
        ((Logger) logger).info(msg.toString());
      }
      catch (Throwable e) {
        ((Logger) ReflectionBridge.field(-5089282703617356471L, fullKey).get(null))
          .info(evaluateString(-2080080900 - 19717, 2080080900 + 11905, (int) fullKey));
      }
      return null;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Calls the method and rethrows what it threw instead of the reflection wrapper.
  private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Decodes an entry of the encrypted string table and caches the result.
  private static String evaluateString(int index, int seed, int key) {
    int lookupIndex = (index ^ key ^ 0xffff964a) & 0xffff;
    if (decodedStrings[lookupIndex] == null) {
      char[] encrypted = encryptedStrings[lookupIndex].toCharArray();
      int shift;
      switch (encrypted[0] & 0xff) {
        case 0:
          shift = 107;
          break;
        case 1:
          shift = 41;
          break;
        case 2:
          shift = 7;
          break;
        case 3:
          shift = 15;
          break;
        case 4:
          shift = 103;
          break;
        case 5:
          shift = 28;
          break;
        case 6:
          shift = 101;
          break;
        case 7:
          shift = 200;
          break;
        case 8:
          shift = 74;
          break;
        case 9:
          shift = 38;
          break;
        case 10:
          shift = 14;
          break;
        case 11:
          shift = 138;
          break;
        case 12:
          shift = 116;
          break;
        case 13:
          shift = 143;
          break;
        case 14:
          shift = 32;
          break;
        case 15:
          shift = 66;
          break;
        case 16:
          shift = 218;
          break;
        case 17:
          shift = 252;
          break;
        case 18:
          shift = 17;
          break;
        case 19:
          shift = 146;
          break;
        case 20:
          shift = 217;
          break;
        case 21:
          shift = 221;
          break;
        case 22:
          shift = 250;
          break;
        case 23:
          shift = 50;
          break;
        case 24:
          shift = 179;
          break;
        case 25:
          shift = 134;
          break;
        case 26:
          shift = 78;
          break;
        case 27:
          shift = 20;
          break;
        case 28:
          shift = 95;
          break;
        case 29:
          shift = 81;
          break;
        case 30:
          shift = 234;
          break;
        case 31:
          shift = 141;
          break;
        case 32:
          shift = 148;
          break;
        case 33:
          shift = 36;
          break;
        case 34:
          shift = 174;
          break;
        case 35:
          shift = 100;
          break;
        case 36:
          shift = 219;
          break;
        case 37:
          shift = 153;
          break;
        case 38:
          shift = 233;
          break;
        case 39:
          shift = 91;
          break;
        case 40:
          shift = 45;
          break;
        case 41:
          shift = 178;
          break;
        case 42:
          shift = 73;
          break;
        case 43:
          shift = 163;
          break;
        case 44:
          shift = 58;
          break;
        case 45:
          shift = 85;
          break;
        case 46:
          shift = 18;
          break;
        case 47:
          shift = 26;
          break;
        case 48:
          shift = 124;
          break;
        case 49:
          shift = 173;
          break;
        case 50:
          shift = 112;
          break;
        case 51:
          shift = 202;
          break;
        case 52:
          shift = 105;
          break;
        case 53:
          shift = 242;
          break;
        case 54:
          shift = 80;
          break;
        case 55:
          shift = 90;
          break;
        case 56:
          shift = 225;
          break;
        case 57:
          shift = 6;
          break;
        case 58:
          shift = 94;
          break;
        case 59:
          shift = 249;
          break;
        case 60:
          shift = 170;
          break;
        case 61:
          shift = 161;
          break;
        case 62:
          shift = 62;
          break;
        case 63:
          shift = 159;
          break;
        case 64:
          shift = 181;
          break;
        case 65:
          shift = 171;
          break;
        case 66:
          shift = 46;
          break;
        case 67:
          shift = 97;
          break;
        case 68:
          shift = 243;
          break;
        case 69:
          shift = 216;
          break;
        case 70:
          shift = 48;
          break;
        case 71:
          shift = 16;
          break;
        case 72:
          shift = 13;
          break;
        case 73:
          shift = 35;
          break;
        case 74:
          shift = 123;
          break;
        case 75:
          shift = 65;
          break;
        case 76:
          shift = 12;
          break;
        case 77:
          shift = 128;
          break;
        case 78:
          shift = 142;
          break;
        case 79:
          shift = 151;
          break;
        case 80:
          shift = 191;
          break;
        case 81:
          shift = 71;
          break;
        case 82:
          shift = 227;
          break;
        case 83:
          shift = 255;
          break;
        case 84:
          shift = 156;
          break;
        case 85:
          shift = 189;
          break;
        case 86:
          shift = 231;
          break;
        case 87:
          shift = 77;
          break;
        case 88:
          shift = 1;
          break;
        case 89:
          shift = 60;
          break;
        case 90:
          shift = 254;
          break;
        case 91:
          shift = 183;
          break;
        case 92:
          shift = 79;
          break;
        case 93:
          shift = 130;
          break;
        case 94:
          shift = 131;
          break;
        case 95:
          shift = 137;
          break;
        case 96:
          shift = 236;
          break;
        case 97:
          shift = 239;
          break;
        case 98:
          shift = 11;
          break;
        case 99:
          shift = 127;
          break;
        case 100:
          shift = 165;
          break;
        case 101:
          shift = 110;
          break;
        case 102:
          shift = 122;
          break;
        case 103:
          shift = 93;
          break;
        case 104:
          shift = 169;
          break;
        case 105:
          shift = 117;
          break;
        case 106:
          shift = 228;
          break;
        case 107:
          shift = 121;
          break;
        case 108:
          shift = 205;
          break;
        case 109:
          shift = 99;
          break;
        case 110:
          shift = 27;
          break;
        case 111:
          shift = 87;
          break;
        case 112:
          shift = 42;
          break;
        case 113:
          shift = 39;
          break;
        case 114:
          shift = 63;
          break;
        case 115:
          shift = 33;
          break;
        case 116:
          shift = 185;
          break;
        case 117:
          shift = 152;
          break;
        case 118:
          shift = 51;
          break;
        case 119:
          shift = 49;
          break;
        case 120:
          shift = 247;
          break;
        case 121:
          shift = 55;
          break;
        case 122:
          shift = 192;
          break;
        case 123:
          shift = 114;
          break;
        case 124:
          shift = 180;
          break;
        case 125:
          shift = 240;
          break;
        case 126:
          shift = 31;
          break;
        case 127:
          shift = 238;
          break;
        case 128:
          shift = 37;
          break;
        case 129:
          shift = 59;
          break;
        case 130:
          shift = 149;
          break;
        case 131:
          shift = 56;
          break;
        case 132:
          shift = 120;
          break;
        case 133:
          shift = 245;
          break;
        case 134:
          shift = 206;
          break;
        case 135:
          shift = 2;
          break;
        case 136:
          shift = 167;
          break;
        case 137:
          shift = 186;
          break;
        case 138:
          shift = 150;
          break;
        case 139:
          shift = 98;
          break;
        case 140:
          shift = 244;
          break;
        case 141:
          shift = 190;
          break;
        case 142:
          shift = 212;
          break;
        case 143:
          shift = 132;
          break;
        case 144:
          shift = 224;
          break;
        case 145:
          shift = 4;
          break;
        case 146:
          shift = 182;
          break;
        case 147:
          shift = 133;
          break;
        case 148:
          shift = 230;
          break;
        case 149:
          shift = 75;
          break;
        case 150:
          shift = 139;
          break;
        case 151:
          shift = 162;
          break;
        case 152:
          shift = 160;
          break;
        case 153:
          shift = 0;
          break;
        case 154:
          shift = 226;
          break;
        case 155:
          shift = 108;
          break;
        case 156:
          shift = 89;
          break;
        case 157:
          shift = 175;
          break;
        case 158:
          shift = 10;
          break;
        case 159:
          shift = 53;
          break;
        case 160:
          shift = 47;
          break;
        case 161:
          shift = 251;
          break;
        case 162:
          shift = 222;
          break;
        case 163:
          shift = 203;
          break;
        case 164:
          shift = 208;
          break;
        case 165:
          shift = 199;
          break;
        case 166:
          shift = 115;
          break;
        case 167:
          shift = 220;
          break;
        case 168:
          shift = 184;
          break;
        case 169:
          shift = 197;
          break;
        case 170:
          shift = 24;
          break;
        case 171:
          shift = 177;
          break;
        case 172:
          shift = 96;
          break;
        case 173:
          shift = 22;
          break;
        case 174:
          shift = 9;
          break;
        case 175:
          shift = 64;
          break;
        case 176:
          shift = 232;
          break;
        case 177:
          shift = 158;
          break;
        case 178:
          shift = 241;
          break;
        case 179:
          shift = 209;
          break;
        case 180:
          shift = 210;
          break;
        case 181:
          shift = 172;
          break;
        case 182:
          shift = 195;
          break;
        case 183:
          shift = 23;
          break;
        case 184:
          shift = 104;
          break;
        case 185:
          shift = 157;
          break;
        case 186:
          shift = 211;
          break;
        case 187:
          shift = 34;
          break;
        case 188:
          shift = 70;
          break;
        case 189:
          shift = 166;
          break;
        case 190:
          shift = 43;
          break;
        case 191:
          shift = 126;
          break;
        case 192:
          shift = 214;
          break;
        case 193:
          shift = 82;
          break;
        case 194:
          shift = 88;
          break;
        case 195:
          shift = 125;
          break;
        case 196:
          shift = 19;
          break;
        case 197:
          shift = 118;
          break;
        case 198:
          shift = 154;
          break;
        case 199:
          shift = 69;
          break;
        case 200:
          shift = 52;
          break;
        case 201:
          shift = 61;
          break;
        case 202:
          shift = 198;
          break;
        case 203:
          shift = 229;
          break;
        case 204:
          shift = 140;
          break;
        case 205:
          shift = 187;
          break;
        case 206:
          shift = 176;
          break;
        case 207:
          shift = 223;
          break;
        case 208:
          shift = 72;
          break;
        case 209:
          shift = 30;
          break;
        case 210:
          shift = 111;
          break;
        case 211:
          shift = 164;
          break;
        case 212:
          shift = 145;
          break;
        case 213:
          shift = 204;
          break;
        case 214:
          shift = 235;
          break;
        case 215:
          shift = 201;
          break;
        case 216:
          shift = 29;
          break;
        case 217:
          shift = 147;
          break;
        case 218:
          shift = 76;
          break;
        case 219:
          shift = 40;
          break;
        case 220:
          shift = 92;
          break;
        case 221:
          shift = 144;
          break;
        case 222:
          shift = 83;
          break;
        case 223:
          shift = 119;
          break;
        case 224:
          shift = 207;
          break;
        case 225:
          shift = 155;
          break;
        case 226:
          shift = 193;
          break;
        case 227:
          shift = 136;
          break;
        case 228:
          shift = 5;
          break;
        case 229:
          shift = 109;
          break;
        case 230:
          shift = 84;
          break;
        case 231:
          shift = 3;
          break;
        case 232:
          shift = 196;
          break;
        case 233:
          shift = 135;
          break;
        case 234:
          shift = 168;
          break;
        case 235:
          shift = 113;
          break;
        case 236:
          shift = 213;
          break;
        case 237:
          shift = 129;
          break;
        case 238:
          shift = 188;
          break;
        case 239:
          shift = 253;
          break;
        case 240:
          shift = 67;
          break;
        case 241:
          shift = 68;
          break;
        case 242:
          shift = 86;
          break;
        case 243:
          shift = 106;
          break;
        case 244:
          shift = 21;
          break;
        case 245:
          shift = 248;
          break;
        case 246:
          shift = 8;
          break;
        case 247:
          shift = 237;
          break;
        case 248:
          shift = 102;
          break;
        case 249:
          shift = 246;
          break;
        case 250:
          shift = 194;
          break;
        case 251:
          shift = 57;
          break;
        case 252:
          shift = 25;
          break;
        case 253:
          shift = 54;
          break;
        case 254:
          shift = 44;
          break;
        default:
          shift = 215;
          break;
      }
      int mixed = seed ^ key;
      int keyA = (mixed & 0xff) - shift;
      if (keyA < 0) {
        keyA += 256;
      }
      int keyB = ((mixed & 0xffff) >>> 8) - shift;
      if (keyB < 0) {
        keyB += 256;
      }
      for (int i = 0; i < encrypted.length; i++) {
        if (i % 2 == 0) {
          encrypted[i] = (char) (encrypted[i] ^ keyA);
          keyA = ((keyA >>> 3 | keyA << 5) ^ encrypted[i]) & 0xff;
        }
        else {
          encrypted[i] = (char) (encrypted[i] ^ keyB);
          keyB = ((keyB >>> 3 | keyB << 5) ^ encrypted[i]) & 0xff;
        }
      }
      decodedStrings[lookupIndex] = new String(encrypted).intern();
    }
    return decodedStrings[lookupIndex];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

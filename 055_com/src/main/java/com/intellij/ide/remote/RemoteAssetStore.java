package com.intellij.ide.remote;

import com.intellij.account.ActionHandler;
import com.intellij.ide.impl.FLSConfigurationProvider;
import com.intellij.ide.licensing.ErrorContext;
import com.intellij.ide.licensing.MissingAssetException;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.EnvironmentUtil;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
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

public final class RemoteAssetStore implements LicenseStore {
  private static final Logger LOG;
  @NotNull private final ErrorContext context;

  private final Date creationDate;
  private final String comment;
  private final String url;
  private final String name;
  private final Date expiryDate;

  private static final String[] decodedStrings;
  private static final String[] stringCache;

  // Unpacks the string table used by decodeString.
  static {
    long key = 52070923873955L;
    String[] parts = new String[20];
    int count = 0;
    String data = "";
    int length = ""
      .length();
    char chunkLength = '\u0004';
    int position = -1;
    int xorKey = 127;
    boolean secondPass = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 101;
            break;
          case 1:
            mask = 120;
            break;
          case 2:
            mask = 87;
            break;
          case 3:
            mask = 52;
            break;
          case 4:
            mask = 18;
            break;
          case 5:
            mask = 106;
            break;
          default:
            mask = 87;
            break;
        }
        chars[index] = (char)(chars[index] ^ (xorKey ^ mask));
        index++;
      }
      while (index < chars.length);
      parts[count++] = new String(chars).intern();
      if ((position += chunkLength) < length) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (secondPass) {
        break;
      }
      data = "";
      length = ""
        .length();
      chunkLength = '\u0017';
      position = -1;
      xorKey = 31;
      secondPass = true;
    }
    decodedStrings = parts;
    stringCache = new String[20];
    LOG = Logger.getInstance(decodeString(-1259582700 + -(char)-24963, -1259582700 - 27533, (int)key));
  }

  public RemoteAssetStore(@NotNull ErrorContext context, Date creationDate, Date expiryDate, @Nullable String comment, @NonNls String name,
                          @NonNls String url, long mask) {

    this.context = context;
    this.name = name;
    this.url = url;
    this.creationDate = creationDate;
    this.expiryDate = expiryDate;
    this.comment = comment;
  }

  @Override
  public boolean fileExists(long key) {
    try {
      return new File((String)ReflectionHelper.field(-574026546934956466L, key).get(this)).exists();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean deleteFile(long key) {
    try {
      return FileUtil.delete(new File((String)ReflectionHelper.field(-3527852145434949300L, key).get(this)));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void write(ActionHandler.Handle handle, long key) throws ErrorInfo {
    try {
      long infoKey = key ^ 0x3F40180E5EFFL;
      int infoKeyHigh = (int)(infoKey >>> 32);
      int infoKeyMiddle = (int)(infoKey << 32 >>> 48);
      int infoKeyLow = (int)(infoKey << 48 >>> 48);
      long mask = key ^ 0x78EE04B5B584L;
      long serializeKey = key ^ 0x166A8440CD9DL;
      long assetKey = key ^ 0x2EA6EFC9ABF5L;
      int flag = LicenseSession.flowFlag();

      try {
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream((String)ReflectionHelper.field(5120839535059108182L, key).get(this)))) {
          out.write(255);
          out.write(255);
          boolean matches = handle instanceof LicenseInfo;
          if (flag != 0) {
            if (matches) {
              LicenseInfo info = (LicenseInfo)handle;
              String value = (String)call(ReflectionHelper.method(5120776266026914299L, key), info,
                                          ReflectionHelper.args(infoKeyHigh, infoKeyMiddle, (char)infoKeyLow));
              call(ReflectionHelper.method(5120984486029699125L, key), null,
                   ReflectionHelper.args(out, decodeString(-546692970 - -9289, 546692970 - 8793, (int)key) + value, mask));
              return;
            }
            matches = handle instanceof AgreementContentProvider;
          }

          if (key >= 0L && flag != 0) {
            if (matches) {
              call(ReflectionHelper.method(5120984486029699125L, key), null,
                   ReflectionHelper.args(out, decodeString(-546692970 - -9288, -546692970 - -4322, (int)key), mask));
              Object encoder = call(ReflectionHelper.method(5120647462434117672L, key), null, ReflectionHelper.noArgs());
              byte[] bytes = (byte[])call(ReflectionHelper.method(5120936055081632672L, key), null,
                                          ReflectionHelper.args(serializeKey, (AgreementContentProvider)handle));
              Object encoded = call(ReflectionHelper.method(5120699171289055317L, key), encoder, ReflectionHelper.args(bytes));
              call(ReflectionHelper.method(5120984486029699125L, key), null, ReflectionHelper.args(out, encoded, mask));
              return;
            }
            matches = handle instanceof AssetHandle;
          }

          if (matches) {
            call(ReflectionHelper.method(5120984486029699125L, key), null,
                 ReflectionHelper.args(out, decodeString(-546692970 - -9287, -546692970 - -10361, (int)key), mask));
            Object asset = call(ReflectionHelper.method(5154608694739481948L, key), handle, ReflectionHelper.args(assetKey));
            call(ReflectionHelper.method(5120984486029699125L, key), null, ReflectionHelper.args(out, asset, mask));
          }
        }
      }
      catch (Throwable e) {
        Logger logger = (Logger)ReflectionHelper.field(5122586484497158617L, key).get(null);
        String message = e.getMessage();
        logger.info(decodeString(-546692970 - -9286, -546692970 - -7115, (int)key) + message);
        throw new StoreException(this, e);
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static byte[] serialize(long key, AgreementContentProvider agreementContentProvider) throws IOException {
    try {
      long idKey = key ^ 0x12C6AF400A8FL;
      long commentKey = key ^ 0x16E515AA0D78L;
      long typeKey = key ^ 0x5BB20BC8D3FDL;
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      int flag = LicenseSession.checkFlag();

      try (DataOutputStream out = new DataOutputStream(bytes)) {
        String id = (String)call(ReflectionHelper.method(-8487239147567801560L, key), agreementContentProvider, ReflectionHelper.args(idKey));
        out.writeUTF(id);
        String cId = (String)call(ReflectionHelper.method(-8487292224282387291L, key), agreementContentProvider,
                                  ReflectionHelper.args(commentKey));
        out.writeUTF(flag != 0 || cId != null ? cId : "");
        Object type = call(ReflectionHelper.method(-8487100944666585086L, key), agreementContentProvider, ReflectionHelper.args(typeKey));
        cId = (String)call(ReflectionHelper.method(-8463127003808590499L, key), type, ReflectionHelper.noArgs());
        out.writeUTF(flag != 0 || cId != null ? cId : "");
      }

      return bytes.toByteArray();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  private ActionHandler.Handle resolveFromUrl(String value, long key) {
    try {
      long entryKey = key ^ 0x68B20BA6906CL;
      int entryKeyHigh = (int)(entryKey >>> 32);
      int entryKeyMiddle = (int)(entryKey << 32 >>> 48);
      int entryKeyLow = (int)(entryKey << 48 >>> 48);
      long mask = key ^ 0xC7ABEC3A406L;
      int flag = LicenseSession.flowFlag();
      boolean startsWith = value.startsWith(decodeString(1751619480 - (char)-1302, 1751619480 - (char)-19828, (int)key));
      if (flag != 0) {
        if (startsWith) {
          return (AgreementContentProvider)call(ReflectionHelper.method(-6960328364969243679L, key), this,
                                                ReflectionHelper.args(entryKeyHigh,
                                                                      value.substring(decodeString(1751619480 - (char)-1302, 1751619480 - (char)-19828, (int)key).length()),
                                                                      entryKeyMiddle, (char)entryKeyLow,
                                                                      ReflectionHelper.field(-6960516247836070908L, key).get(this),
                                                                      ReflectionHelper.field(-6960532717295801502L, key).get(this)));
        }
        startsWith = value.startsWith(decodeString(1751619480 - (char)-1303, -1751488410 + -(char)-1128, (int)key));
      }

      return startsWith
             ? (LicenseInfo2)call(ReflectionHelper.method(-6960397343135059902L, key), this,
                                  ReflectionHelper.args(value.substring(decodeString(1751619480 - (char)-1303, -1751488410 + -(char)-1128, (int)key).length()),
                                                        ReflectionHelper.field(-6960516247836070908L, key).get(this),
                                                        ReflectionHelper.field(-6960532717295801502L, key).get(this), mask))
             : null;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Each char is written as two bytes, low byte first.
  private static void writeString(OutputStream out, String msg, long key) throws IOException {
    int flag = LicenseSession.flowFlag();
    char[] chars = msg.toCharArray();

    for (int index = 0; index < chars.length; ++index) {
      char c = chars[index];
      byte low = (byte)(c & 255);
      byte high = (byte)(c >> 8 & 255);
      out.write(low);
      out.write(high);
      if (flag == 0) {
        break;
      }
    }
  }

  @Nullable
  @Override
  public ActionHandler.Handle readAsset(long key) {
    try {
      long readKey = key ^ 0x368CA6C8CD6L;
      int readKeyHigh = (int)(readKey >>> 32);
      int readKeyMiddle = (int)(readKey << 32 >>> 48);
      int readKeyLow = (int)(readKey << 48 >>> 48);
      long mask = key ^ 0x1C7CBB4C42C8L;

      try {
        Object stored = call(ReflectionHelper.method(-2473769809271921576L, key), this,
                             ReflectionHelper.args(readKeyHigh, readKeyMiddle, (char)readKeyLow));
        return (ActionHandler.Handle)call(ReflectionHelper.method(-2473412148227454700L, key), this, ReflectionHelper.args(stored, mask));
      }
      catch (FileNotFoundException e) {
        // nothing stored yet
      }
      catch (Throwable e) {
        ((Logger)ReflectionHelper.field(-2474121540087903388L, key).get(null)).info(e.getMessage());
      }

      return null;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  @Override
  public LicenseInfo findProviderUrl(long key) {
    try {
      long storedKey = key ^ 0x1184819B661L;
      int storedKeyHigh = (int)(storedKey >>> 32);
      int storedKeyMiddle = (int)(storedKey << 32 >>> 48);
      int storedKeyLow = (int)(storedKey << 48 >>> 48);
      long parseKey = key ^ 0x624704CB791EL;
      int parseKeyHigh = (int)(parseKey >>> 32);
      int parseKeyMiddle = (int)(parseKey << 32 >>> 48);
      int parseKeyLow = (int)(parseKey << 48 >>> 48);
      long mask = key ^ 0x58F769FBD239L;
      int flag = LicenseSession.checkFlag();
      String value = null;

      try {
        List<?> extensionList = FLSConfigurationProvider.EP_NAME.getExtensionList();
        Iterator<?> iterator = (Iterator<?>)call(ReflectionHelper.method(-1744032499367544164L, key), extensionList, ReflectionHelper.noArgs());
        while ((Boolean)call(ReflectionHelper.method(-1743369837352313043L, key), iterator, ReflectionHelper.noArgs())) {
          Object next = call(ReflectionHelper.method(-1743445835143066225L, key), iterator, ReflectionHelper.noArgs());
          String providerUrl = ((FLSConfigurationProvider)next).getUrl();
          if (flag == 0 && providerUrl == null) {
            continue;
          }
          value = providerUrl;
          break;
        }

        if (flag != 0 || value == null) {
          String config = flag != 0
                          ? value
                          : (String)call(ReflectionHelper.method(-1793447468508651793L, key), this,
                                         ReflectionHelper.args(storedKeyHigh, storedKeyMiddle, (char)storedKeyLow));
          return (LicenseInfo)call(ReflectionHelper.method(-1793522965128412544L, key), null,
                                   ReflectionHelper.args(parseKeyHigh, config, parseKeyMiddle, (char)parseKeyLow));
        }
      }
      catch (IOException e) {
        // fall back to the other sources below
      }
      catch (Throwable e) {
        return null;
      }

      if (flag == 0 && (value == null || key >= 0L && value.isEmpty())) {
        value = (String)ReflectionHelper.field(-1793331350601575242L, key).get(this);
      }

      if (flag == 0 && (value == null || key > 0L && value.isEmpty())) {
        value = EnvironmentUtil.getValue(decodeString(1365225120 + 13875, 1365225120 - 30, (int)key));
      }

      if (flag == 0 && (value == null || key >= 0L && value.isEmpty())) {
        value = (String)call(ReflectionHelper.method(-1755911585112753991L, key), null,
                             ReflectionHelper.args(decodeString(1365225120 + 13874, 1365225120 - 7157, (int)key), null));
      }

      if (key >= 0L && flag == 0) {
        if (value == null) {
          return null;
        }
        value = value.trim();
      }

      String lowered = value;
      if (flag == 0) {
        if (lowered.isEmpty()) {
          return null;
        }
        lowered = StringUtil.toLowerCase(value);
      }

      Object result = lowered;
      if (key <= 0L || flag == 0) {
        int prefixId = key > 0L ? 1365225120 + 13885 : flag;
        if (lowered.startsWith(decodeString(prefixId, -1365225120 - -3797, (int)key))) {
          result = value;
        }
        else {
          if (key < 0L) {
            return (LicenseInfo)result;
          }
          if (flag == 0) {
            if (!lowered.startsWith(decodeString(1365225120 + 13884, 1365225120 - 10907, (int)key))) {
              return null;
            }
            result = value;
          }
        }
      }

      result = call(ReflectionHelper.method(-1793369548706375881L, key), null, ReflectionHelper.args(mask, result));
      return (LicenseInfo)result;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  private static LicenseInfo parseConfig(int keyHigh, String config, int keyMiddle, char keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMiddle << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long mask = key ^ 0x3AB06D30AB27L;
      int flag = LicenseSession.flowFlag();
      StringTokenizer tokenizer = new StringTokenizer(config, decodeString(1435740780 + (char)-3243, 1435871850 - (char)-18854, (int)key));
      if (flag != 0 && !(Boolean)call(ReflectionHelper.method(-7059629678138902699L, key), tokenizer, ReflectionHelper.noArgs())) {
        return null;
      }

      String id = (String)call(ReflectionHelper.method(-7059588824247410141L, key), tokenizer, ReflectionHelper.noArgs());
      int start = flag;
      if (keyMiddle >= 0) {
        if (flag != 0 && id == null) {
          return null;
        }
        start = 1435740780 + (char)-3244;
      }

      if (keyMiddle > 0) {
        String prefix = decodeString(start, 1435740780 + (char)-272, (int)key);
        if (flag != 0) {
          if (!id.startsWith(prefix)) {
            return null;
          }
          prefix = decodeString(1435740780 + (char)-3244, 1435740780 + (char)-272, (int)key);
        }
        start = prefix.length();
      }

      return (LicenseInfo)call(ReflectionHelper.method(-7060859565212832215L, key), null, ReflectionHelper.args(mask, id.substring(start)));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private String readString(int keyHigh, int keyMiddle, char keyLow) throws IOException {
    try {
      long key = (long)keyHigh << 32 | (long)keyMiddle << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      int flag = LicenseSession.checkFlag();

      String result;
      try (InputStream in = new BufferedInputStream(new FileInputStream((String)ReflectionHelper.field(5870715421542484990L, key).get(this)))) {
        // skip the two-byte marker written by write
        in.read();
        in.read();
        StringBuilder builder = new StringBuilder();

        while (true) {
          int low = in.read();
          if (low == -1) {
            break;
          }
          int high = in.read();
          if (keyMiddle > 0 && flag == 0) {
            if (high == -1) {
              break;
            }
            builder.append((char)((high << 8) + low));
          }
          if (flag != 0) {
            break;
          }
        }

        result = builder.toString();
      }

      return result;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private LicenseInfo2 createAsset(String componentName, Date start, Date finish, long mask) {
    try {
      long valueKey = mask ^ 0x66C7FAB93673L;
      int valueKeyHigh = (int)(valueKey >>> 32);
      int valueKeyMiddle = (int)(valueKey << 32 >>> 48);
      int valueKeyLow = (int)(valueKey << 48 >>> 48);
      long assetKey = mask ^ 0x4712133C181DL;
      int assetKeyHigh = (int)(assetKey >>> 32);
      int assetKeyMiddle = (int)(assetKey << 32 >>> 48);
      int assetKeyLow = (int)(assetKey << 48 >>> 48);
      long detailKey = mask ^ 0x22B7307994BFL;
      int detailKeyHigh = (int)(detailKey >>> 32);
      int detailKeyMiddle = (int)(detailKey << 32 >>> 48);
      int detailKeyLow = (int)(detailKey << 48 >>> 48);
      int flag = LicenseSession.flowFlag();

      try {
        Object source = ReflectionHelper.field(4279770218013971530L, mask).get(this);
        String value = (String)call(ReflectionHelper.method(4290641160908800186L, mask), source,
                                    ReflectionHelper.args(valueKeyHigh, valueKeyMiddle, (char)valueKeyLow));
        return new LicenseInfo2(assetKeyHigh, assetKeyMiddle, componentName, value, start, (char)assetKeyLow, finish);
      }
      catch (MissingAssetException e) {
        String detail = (String)call(ReflectionHelper.method(4296967070872076322L, mask), e,
                                     ReflectionHelper.args(detailKeyHigh, detailKeyMiddle, (char)detailKeyLow));
        StringBuilder message = new StringBuilder(e.getMessage());
        if (flag == 0) {
          return null;
        }
        Object logger = detail;
        if (mask > 0L) {
          if (detail != null) {
            message.append(decodeString(-693753510 + -(char)-3910, -693753510 + -(char)-3216, (int)mask)).append(detail);
          }
          logger = ReflectionHelper.field(4279606668970749354L, mask).get(null);
        }

        ((Logger)logger).info(message.toString());
        return null;
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private AgreementContentProvider readEntry(int keyHigh, String value, int keyMiddle, char keyLow, Date start, Date finish) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMiddle << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long entryKey = key ^ 0x7A585DB328C0L;
      long detailKey = key ^ 0x467F851CA0D5L;
      int detailKeyHigh = (int)(detailKey >>> 32);
      int detailKeyMiddle = (int)(detailKey << 32 >>> 48);
      int detailKeyLow = (int)(detailKey << 48 >>> 48);
      int flag = LicenseSession.checkFlag();

      try {
        Object decoder = call(ReflectionHelper.method(1100082981061944824L, key), null, ReflectionHelper.noArgs());
        byte[] bytes = (byte[])call(ReflectionHelper.method(1085061048146015924L, key), decoder, ReflectionHelper.args(value));

        AgreementContentProvider entry;
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes))) {
          String id = in.readUTF();
          String cId = in.readUTF();
          String encodedAsset = in.readUTF();
          entry = (AgreementContentProvider)call(ReflectionHelper.method(1084811129836751530L, key), null,
                                                 ReflectionHelper.args(cId, id, entryKey,
                                                                       ReflectionHelper.field(1084989957747105824L, key).get(this),
                                                                       start, finish, new EncodedAsset(encodedAsset)));
        }

        return entry;
      }
      catch (MissingAssetException e) {
        String detail = (String)call(ReflectionHelper.method(1138144070133396552L, key), e,
                                     ReflectionHelper.args(detailKeyHigh, detailKeyMiddle, (char)detailKeyLow));
        StringBuilder message = new StringBuilder(e.getMessage());
        if (flag != 0) {
          return null;
        }
        Object logger = detail;
        if (keyHigh >= 0) {
          if (detail != null) {
            message.append(decodeString(1673501760 + 28811, -1673501760 + -(char)-7742, (int)key)).append(detail);
          }
          logger = ReflectionHelper.field(1084896231605524928L, key).get(null);
        }

        ((Logger)logger).info(message.toString());
      }
      catch (Throwable e) {
        ((Logger)ReflectionHelper.field(1084896231605524928L, key).get(null))
          .info(decodeString(1673501760 + 28808, -1673501760 - 27880, (int)key));
      }

      return null;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static String decodeString(int id, int seed, int key) {
    int index = (id ^ key ^ 571) & '\uffff';
    if (stringCache[index] == null) {
      char[] chars = decodedStrings[index].toCharArray();
      int offset = 222;
      switch (chars[0] & 255) {
        case 0:
          offset = 145;
          break;
        case 1:
          offset = 101;
          break;
        case 2:
          offset = 216;
          break;
        case 3:
          offset = 63;
          break;
        case 4:
          offset = 80;
          break;
        case 5:
          offset = 133;
          break;
        case 6:
          offset = 184;
          break;
        case 7:
          offset = 8;
          break;
        case 8:
          offset = 137;
          break;
        case 9:
          offset = 38;
          break;
        case 10:
          offset = 190;
          break;
        case 11:
          offset = 187;
          break;
        case 12:
          offset = 237;
          break;
        case 13:
          offset = 120;
          break;
        case 14:
          offset = 159;
          break;
        case 15:
          offset = 53;
          break;
        case 16:
          offset = 75;
          break;
        case 17:
          offset = 238;
          break;
        case 18:
          offset = 152;
          break;
        case 19:
          offset = 186;
          break;
        case 20:
          offset = 167;
          break;
        case 21:
          offset = 27;
          break;
        case 22:
          offset = 2;
          break;
        case 23:
          offset = 213;
          break;
        case 24:
          offset = 35;
          break;
        case 25:
          offset = 175;
          break;
        case 26:
          offset = 6;
          break;
        case 27:
          offset = 17;
          break;
        case 28:
          offset = 23;
          break;
        case 29:
          offset = 77;
          break;
        case 30:
          offset = 226;
          break;
        case 31:
          offset = 92;
          break;
        case 32:
          offset = 45;
          break;
        case 33:
          offset = 39;
          break;
        case 34:
          offset = 176;
          break;
        case 35:
          offset = 158;
          break;
        case 36:
          offset = 56;
          break;
        case 37:
          offset = 107;
          break;
        case 38:
          offset = 118;
          break;
        case 39:
          offset = 98;
          break;
        case 40:
          offset = 51;
          break;
        case 41:
          offset = 163;
          break;
        case 42:
          offset = 83;
          break;
        case 43:
          offset = 91;
          break;
        case 44:
          offset = 191;
          break;
        case 45:
          offset = 142;
          break;
        case 46:
          offset = 30;
          break;
        case 47:
          offset = 194;
          break;
        case 48:
          offset = 104;
          break;
        case 49:
          offset = 82;
          break;
        case 50:
          offset = 144;
          break;
        case 51:
          offset = 139;
          break;
        case 52:
          offset = 5;
          break;
        case 53:
          offset = 228;
          break;
        case 54:
          offset = 52;
          break;
        case 55:
          offset = 243;
          break;
        case 56:
          offset = 124;
          break;
        case 57:
          offset = 235;
          break;
        case 58:
          offset = 70;
          break;
        case 59:
          offset = 212;
          break;
        case 60:
          offset = 129;
          break;
        case 61:
          offset = 206;
          break;
        case 62:
          offset = 240;
          break;
        case 63:
          offset = 203;
          break;
        case 64:
          offset = 136;
          break;
        case 65:
          offset = 131;
          break;
        case 66:
          offset = 141;
          break;
        case 67:
          offset = 74;
          break;
        case 68:
          offset = 29;
          break;
        case 69:
          offset = 61;
          break;
        case 70:
          offset = 43;
          break;
        case 71:
          offset = 11;
          break;
        case 72:
          offset = 182;
          break;
        case 73:
          offset = 47;
          break;
        case 74:
          offset = 215;
          break;
        case 75:
          offset = 172;
          break;
        case 76:
          offset = 150;
          break;
        case 77:
          offset = 125;
          break;
        case 78:
          offset = 49;
          break;
        case 79:
          offset = 55;
          break;
        case 80:
          offset = 250;
          break;
        case 81:
          offset = 251;
          break;
        case 82:
          offset = 210;
          break;
        case 83:
          offset = 85;
          break;
        case 84:
          offset = 62;
          break;
        case 85:
          offset = 99;
          break;
        case 86:
          offset = 60;
          break;
        case 87:
          offset = 95;
          break;
        case 88:
          offset = 72;
          break;
        case 89:
          offset = 135;
          break;
        case 90:
          offset = 78;
          break;
        case 91:
          offset = 15;
          break;
        case 92:
          offset = 19;
          break;
        case 93:
          offset = 188;
          break;
        case 94:
          offset = 24;
          break;
        case 95:
          offset = 46;
          break;
        case 96:
          offset = 134;
          break;
        case 97:
          offset = 109;
          break;
        case 98:
          offset = 166;
          break;
        case 99:
          offset = 42;
          break;
        case 100:
          offset = 33;
          break;
        case 101:
          offset = 232;
          break;
        case 102:
          offset = 183;
          break;
        case 103:
          offset = 100;
          break;
        case 104:
          offset = 67;
          break;
        case 105:
          offset = 73;
          break;
        case 106:
          offset = 65;
          break;
        case 107:
          offset = 48;
          break;
        case 108:
          offset = 147;
          break;
        case 109:
          offset = 168;
          break;
        case 110:
          offset = 181;
          break;
        case 111:
          offset = 16;
          break;
        case 112:
          offset = 3;
          break;
        case 113:
          offset = 185;
          break;
        case 114:
          offset = 201;
          break;
        case 115:
          offset = 31;
          break;
        case 116:
          offset = 79;
          break;
        case 117:
          offset = 160;
          break;
        case 118:
          offset = 244;
          break;
        case 119:
          offset = 20;
          break;
        case 120:
          offset = 106;
          break;
        case 121:
          offset = 26;
          break;
        case 122:
          offset = 86;
          break;
        case 123:
          offset = 110;
          break;
        case 124:
          offset = 204;
          break;
        case 125:
          offset = 44;
          break;
        case 126:
          offset = 208;
          break;
        case 127:
          offset = 111;
          break;
        case 128:
          offset = 121;
          break;
        case 129:
          offset = 246;
          break;
        case 130:
          offset = 230;
          break;
        case 131:
          offset = 245;
          break;
        case 132:
          offset = 68;
          break;
        case 133:
          offset = 173;
          break;
        case 134:
          offset = 164;
          break;
        case 135:
          offset = 200;
          break;
        case 136:
          offset = 22;
          break;
        case 137:
          offset = 225;
          break;
        case 138:
          offset = 66;
          break;
        case 139:
          offset = 155;
          break;
        case 140:
          offset = 94;
          break;
        case 141:
          offset = 140;
          break;
        case 142:
          offset = 115;
          break;
        case 143:
          offset = 18;
          break;
        case 144:
          offset = 12;
          break;
        case 145:
          offset = 59;
          break;
        case 146:
          offset = 231;
          break;
        case 147:
          offset = 69;
          break;
        case 148:
          offset = 227;
          break;
        case 149:
          offset = 169;
          break;
        case 150:
          offset = 224;
          break;
        case 151:
          offset = 138;
          break;
        case 152:
          offset = 148;
          break;
        case 153:
          offset = 157;
          break;
        case 154:
          offset = 214;
          break;
        case 155:
          offset = 1;
          break;
        case 156:
          offset = 247;
          break;
        case 157:
          offset = 156;
          break;
        case 158:
          offset = 146;
          break;
        case 159:
          offset = 255;
          break;
        case 160:
          offset = 161;
          break;
        case 161:
          offset = 211;
          break;
        case 162:
          offset = 96;
          break;
        case 163:
          offset = 9;
          break;
        case 164:
          offset = 180;
          break;
        case 165:
          offset = 239;
          break;
        case 166:
          offset = 242;
          break;
        case 167:
          offset = 252;
          break;
        case 168:
          offset = 248;
          break;
        case 169:
          offset = 89;
          break;
        case 170:
          offset = 165;
          break;
        case 171:
          offset = 97;
          break;
        case 172:
          offset = 127;
          break;
        case 173:
          offset = 13;
          break;
        case 174:
          offset = 122;
          break;
        case 175:
          offset = 218;
          break;
        case 176:
          offset = 113;
          break;
        case 177:
          offset = 36;
          break;
        case 178:
          offset = 178;
          break;
        case 179:
          offset = 193;
          break;
        case 180:
          offset = 32;
          break;
        case 181:
          offset = 198;
          break;
        case 182:
          offset = 197;
          break;
        case 183:
          offset = 192;
          break;
        case 184:
          offset = 103;
          break;
        case 185:
          offset = 108;
          break;
        case 186:
          offset = 123;
          break;
        case 187:
          offset = 205;
          break;
        case 188:
          offset = 209;
          break;
        case 189:
          offset = 253;
          break;
        case 190:
          offset = 81;
          break;
        case 191:
          offset = 207;
          break;
        case 192:
          offset = 84;
          break;
        case 193:
          offset = 189;
          break;
        case 194:
          offset = 93;
          break;
        case 195:
          offset = 171;
          break;
        case 196:
          offset = 10;
          break;
        case 197:
          offset = 7;
          break;
        case 198:
          offset = 154;
          break;
        case 199:
          offset = 105;
          break;
        case 200:
          offset = 54;
          break;
        case 201:
          offset = 223;
          break;
        case 202:
          offset = 153;
          break;
        case 203:
          offset = 170;
          break;
        case 204:
          offset = 177;
          break;
        case 205:
          offset = 88;
          break;
        case 206:
          offset = 112;
          break;
        case 207:
          offset = 162;
          break;
        case 208:
          offset = 219;
          break;
        case 209:
          offset = 58;
          break;
        case 210:
          offset = 37;
          break;
        case 211:
          offset = 64;
          break;
        case 212:
          offset = 40;
          break;
        case 213:
          offset = 132;
          break;
        case 214:
          offset = 233;
          break;
        case 215:
          offset = 119;
          break;
        case 216:
          offset = 102;
          break;
        case 217:
          offset = 41;
          break;
        case 218:
          offset = 202;
          break;
        case 219:
          offset = 34;
          break;
        case 220:
          offset = 151;
          break;
        case 221:
          offset = 217;
          break;
        case 222:
          offset = 195;
          break;
        case 223:
          offset = 130;
          break;
        case 224:
          offset = 234;
          break;
        case 225:
          offset = 114;
          break;
        case 226:
          offset = 14;
          break;
        case 227:
          offset = 116;
          break;
        case 228:
          offset = 25;
          break;
        case 229:
          offset = 76;
          break;
        case 230:
          offset = 241;
          break;
        case 231:
          offset = 254;
          break;
        case 232:
          offset = 87;
          break;
        case 233:
          offset = 249;
          break;
        case 234:
          offset = 174;
          break;
        case 235:
          offset = 196;
          break;
        case 236:
          offset = 143;
          break;
        case 237:
          offset = 4;
          break;
        case 238:
          offset = 149;
          break;
        case 239:
          offset = 57;
          break;
        case 240:
          offset = 199;
          break;
        case 241:
          offset = 128;
          break;
        case 242:
          offset = 236;
          break;
        case 243:
          offset = 21;
          break;
        case 244:
          offset = 28;
          break;
        case 245:
          offset = 90;
          break;
        case 246:
          offset = 221;
          break;
        case 247:
          offset = 117;
          break;
        case 248:
          offset = 50;
          break;
        case 249:
          offset = 220;
          break;
        case 250:
          offset = 126;
          break;
        case 251:
          offset = 0;
          break;
        case 252:
          offset = 71;
          break;
        case 253:
          offset = 229;
          break;
        case 254:
          offset = 179;
          break;
      }

      int combined;
      int evenKey = ((combined = seed ^ key) & 255) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((combined & '\uffff') >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int position = 0; position < chars.length; ++position) {
        if (position % 2 == 0) {
          chars[position] = (char)(chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 255;
        }
        else {
          chars[position] = (char)(chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 255;
        }
      }

      stringCache[index] = (new String(chars)).intern();
    }

    return stringCache[index];
  }

  // Invokes reflectively and rethrows what the target method threw.
  private static Object call(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}

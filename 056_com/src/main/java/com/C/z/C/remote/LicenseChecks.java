package com.C.z.C.remote;

import com.plugin.common.license.Asset;
import com.plugin.ide.license.AssetContext;
import com.plugin.ide.license.License2;
import com.plugin.ide.license.Messages;
import com.plugin.ide.license.Session;
import com.app.vfs.core.ReflectionHelper;
import com.elrora.events.session.LicenseType;
import com.elrora.events.session.Session2;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.containers.ContainerUtil;

import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public final class LicenseChecks {
  public static final @NotNull AssetContext product;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  public static void runInMode(long key, AccountState accountState) {
    long mixedKey = key ^ 0x4510781e6a12L;
    int high = (int) (mixedKey >>> 48);
    int middle = (int) (mixedKey << 16 >>> 32);
    int low = (int) (mixedKey << 48 >>> 48);
    Session2.getInstance();

    try {
      (decodeString(162133590 + 13327, 162133590 + 13716, (int) key)
          .equalsIgnoreCase(System.getProperty(decodeString(162133590 + 13326, -162133590 - 8315, (int) key)))
          ? new DateMarker()
          : new FallbackMarker()).run(accountState, (char) high, middle, low);
    } finally {
      Session2.getInstance().finish();
    }
  }

  public static boolean hasVisibleFrame() {
    Window[] windows = Window.getWindows();
    int count = windows.length;
    int index = 0;

    while (index < count) {
      Window window = windows[index];
      if (window instanceof Frame && window.isVisible()) {
        return true;
      }

      ++index;
    }

    return false;
  }

  public static boolean isStartupComplete() {
    CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
    return isInitialStart != null && !isInitialStart.isCompleted();
  }

  public static boolean isFreeProduct(@NotNull AssetContext assetContext) {
    return assetContext == AssetContext.FREE;
  }

  public static boolean isTrustedProduct(
      @NotNull char lastChar,
      @NotNull int prefix,
      @NotNull AssetContext actualProduct,
      @NotNull AccountState state,
      int otherChar
  ) {
    long key = (long) lastChar << 48 | (long) prefix << 32 >>> 16 | (long) otherChar << 48 >>> 48;

    return decodeString(219804390 - (char) -21026, 219804390 - 32217, (int) key)
        .equalsIgnoreCase(System.getProperty(decodeString(219804390 - (char) -21027, -219804390 - -(char) -20577, (int) key)))
        ? true
        : matchesProductSource(actualProduct, state);
  }

  public static boolean matchesProductSource(@NotNull AssetContext assetContext, @NotNull AccountState state) {
    if (assetContext.equals(state.getCurrentProduct())) {
      return false;
    }

    return !state.hasProduct(assetContext);
  }

  public static boolean hasActiveLicense(@NotNull AssetContext assetContext, @NotNull AccountState state) {
    License2 license = state.getLicense(assetContext);
    return license != null && license.isActive();
  }

  @NotNull
  static LicenseType getLicenseType(@NotNull AccountState state) {
    AssetContext currentProduct = state.getCurrentProduct();
    if (currentProduct == null) {
      return LicenseType.None;
    }

    License2 license = state.getLicense(currentProduct);
    if (license == null) {
      return LicenseType.None;
    }

    if (license.isTrial()) {
      return LicenseType.Trial;
    }

    Asset asset = license.getAsset();
    if (asset == null) {
      return LicenseType.None;
    }

    if (asset.isStudent()) {
      return LicenseType.Student;
    }

    if (asset.isClassroom()) {
      return LicenseType.Classroom;
    }

    if (asset.isOpenSource()) {
      return LicenseType.OpenSource;
    }

    if (asset.isPersonal()) {
      return LicenseType.Personal;
    }

    if (asset.isNonCommercial()) {
      return LicenseType.NonCommercial;
    }

    return LicenseType.Commercial;
  }

  public static boolean checkApplicationState(long key) {
    try {
      long sessionKey = key ^ 0x26be3447dc9fL;
      Application application = ApplicationManager.getApplication();
      // Application method is resolved and invoked reflectively.
      Object[] arguments = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.findMethod(7177249203521958834L, key);
      boolean applicationFlag;
      try {
        applicationFlag = ((Boolean) method.invoke(application, arguments)).booleanValue();
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (!applicationFlag) {
        return true;
      }

      return Session.isAvailable(sessionKey);
    } catch (Throwable thrown) {
      throw throwException(thrown);
    }
  }

  public static boolean isProductFlagSet(@NotNull long key, @NotNull AssetContext assetContext) {
    long flagKey = key ^ 0x6e41559aa004L;

    return checkProductFlag(flagKey, Session.getInstance(), assetContext);
  }

  public static boolean checkProductFlag(@Nullable long key, @Nullable com.plugin.ide.license.@NotNull Session session, @NotNull AssetContext assetContext) {
    long sessionKey = key ^ 0x79df02b17f23L;
    if (!assetContext.hasFlag()) {
      return false;
    }

    return session != null && !session.isAllowed(sessionKey);
  }

  @Nls
  @NotNull
  static String getProductTitle(@NotNull long key, @NotNull AccountState accountState) {
    try {
      // The title is built through reflectively resolved calls.
      Object[] productArguments = ReflectionHelper.args(accountState.getCurrentProduct());
      Method productMethod = ReflectionHelper.findMethod(4888519302924912015L, key);
      Object titleBuilder;
      try {
        titleBuilder = productMethod.invoke(null, productArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] nameArguments = ReflectionHelper.args((Function<AssetContext, String>) assetContext -> accountState.getDisplayName(assetContext));
      Method nameMethod = ReflectionHelper.findMethod(4888178824609925658L, key);
      Object namedBuilder;
      try {
        namedBuilder = nameMethod.invoke(titleBuilder, nameArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] versionArguments = ReflectionHelper.args((Supplier<String>) () -> ApplicationInfoImpl.getShadowInstance().getVersionName());
      Method versionMethod = ReflectionHelper.findMethod(4827902542261802413L, key);
      Object result;
      try {
        result = versionMethod.invoke(namedBuilder, versionArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      String title = (String) result;
      if (StringUtil.isEmptyOrSpaces(title)) {
        return Messages.format(decodeString(759812790 + (char) -19732, -759943860 - -(char) -3353, (int) key), new Object[0]);
      }

      if (title.length() > 25) {
        title = title.substring(0, 24) + decodeString(759812790 + (char) -19731, -759943860 - -(char) -5923, (int) key);
      }

      String format = decodeString(759812790 + (char) -19734, 759812790 + (char) -10713, (int) key);
      Object[] formatArguments = new Object[1];
      formatArguments[0] = title;
      return Messages.format(format, formatArguments);
    } catch (Throwable thrown) {
      throw throwException(thrown);
    }
  }

  public static @NotNull @Unmodifiable List<IdeaPluginDescriptor> getPaidPlugins() {
    return ContainerUtil.filter(PluginManager.getPlugins(),
        descriptor -> !descriptor.isEnabled() && descriptor.getProductCode() != null);
  }

  // Decodes an encoded string constant on first use and caches it.
  private static String decodeString(int index, int seed, int key) {
    int slot = (index ^ key ^ -14803) & '\uffff';
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift = switch (chars[0] & 255) {
        case 0 -> 173;
        case 1 -> 178;
        case 2 -> 22;
        case 3 -> 45;
        case 4 -> 105;
        case 5 -> 15;
        case 6 -> 226;
        case 7 -> 55;
        case 8 -> 175;
        case 9 -> 46;
        case 10 -> 6;
        case 11 -> 93;
        case 12 -> 140;
        case 13 -> 127;
        case 14 -> 70;
        case 15 -> 198;
        case 16 -> 116;
        case 17 -> 135;
        case 18 -> 189;
        case 19 -> 9;
        case 20 -> 4;
        case 21 -> 243;
        case 22 -> 83;
        case 23 -> 36;
        case 24 -> 126;
        case 25 -> 31;
        case 26 -> 66;
        case 27 -> 82;
        case 28 -> 0;
        case 29 -> 49;
        case 30 -> 97;
        case 31 -> 239;
        case 32 -> 236;
        case 33 -> 1;
        case 34 -> 234;
        case 35 -> 200;
        case 36 -> 117;
        case 37 -> 60;
        case 38 -> 115;
        case 39 -> 155;
        case 40 -> 191;
        case 41 -> 138;
        case 42 -> 100;
        case 43 -> 177;
        case 44 -> 221;
        case 45 -> 194;
        case 46 -> 110;
        case 47 -> 222;
        case 48 -> 225;
        case 49 -> 38;
        case 50 -> 206;
        case 51 -> 61;
        case 52 -> 78;
        case 53 -> 233;
        case 54 -> 84;
        case 55 -> 52;
        case 56 -> 120;
        case 57 -> 215;
        case 58 -> 37;
        case 59 -> 26;
        case 60 -> 112;
        case 61 -> 248;
        case 62 -> 231;
        case 63 -> 111;
        case 64 -> 76;
        case 65 -> 180;
        case 66 -> 146;
        case 67 -> 168;
        case 68 -> 89;
        case 69 -> 73;
        case 70 -> 148;
        case 71 -> 58;
        case 72 -> 237;
        case 73 -> 13;
        case 74 -> 98;
        case 75 -> 255;
        case 76 -> 56;
        case 77 -> 202;
        case 78 -> 53;
        case 79 -> 232;
        case 80 -> 245;
        case 81 -> 249;
        case 82 -> 159;
        case 83 -> 204;
        case 84 -> 247;
        case 85 -> 71;
        case 86 -> 207;
        case 87 -> 11;
        case 88 -> 130;
        case 89 -> 170;
        case 90 -> 224;
        case 91 -> 43;
        case 92 -> 229;
        case 93 -> 87;
        case 94 -> 172;
        case 95 -> 77;
        case 96 -> 176;
        case 97 -> 39;
        case 98 -> 163;
        case 99 -> 235;
        case 100 -> 54;
        case 101 -> 80;
        case 102 -> 219;
        case 103 -> 28;
        case 104 -> 34;
        case 105 -> 195;
        case 106 -> 121;
        case 107 -> 131;
        case 108 -> 108;
        case 109 -> 114;
        case 110 -> 157;
        case 111 -> 244;
        case 112 -> 145;
        case 113 -> 104;
        case 114 -> 192;
        case 115 -> 211;
        case 116 -> 68;
        case 117 -> 228;
        case 118 -> 18;
        case 119 -> 19;
        case 120 -> 132;
        case 121 -> 165;
        case 122 -> 24;
        case 123 -> 209;
        case 124 -> 92;
        case 125 -> 88;
        case 126 -> 72;
        case 127 -> 91;
        case 128 -> 35;
        case 129 -> 75;
        case 130 -> 50;
        case 131 -> 64;
        case 132 -> 101;
        case 133 -> 213;
        case 134 -> 123;
        case 135 -> 102;
        case 136 -> 106;
        case 137 -> 144;
        case 138 -> 187;
        case 139 -> 5;
        case 140 -> 199;
        case 141 -> 125;
        case 142 -> 8;
        case 143 -> 63;
        case 144 -> 151;
        case 145 -> 153;
        case 146 -> 188;
        case 147 -> 21;
        case 148 -> 44;
        case 149 -> 174;
        case 150 -> 16;
        case 151 -> 48;
        case 152 -> 152;
        case 153 -> 30;
        case 154 -> 208;
        case 155 -> 169;
        case 156 -> 17;
        case 157 -> 74;
        case 158 -> 203;
        case 159 -> 205;
        case 160 -> 14;
        case 161 -> 167;
        case 162 -> 156;
        case 163 -> 29;
        case 164 -> 81;
        case 165 -> 240;
        case 166 -> 10;
        case 167 -> 42;
        case 168 -> 109;
        case 169 -> 136;
        case 170 -> 171;
        case 171 -> 62;
        case 172 -> 184;
        case 173 -> 150;
        case 174 -> 41;
        case 175 -> 57;
        case 176 -> 139;
        case 177 -> 23;
        case 178 -> 190;
        case 179 -> 246;
        case 180 -> 216;
        case 181 -> 201;
        case 182 -> 183;
        case 183 -> 227;
        case 184 -> 147;
        case 185 -> 158;
        case 186 -> 27;
        case 187 -> 96;
        case 188 -> 252;
        case 189 -> 185;
        case 190 -> 218;
        case 191 -> 251;
        case 192 -> 253;
        case 193 -> 220;
        case 194 -> 160;
        case 195 -> 162;
        case 196 -> 238;
        case 197 -> 85;
        case 198 -> 119;
        case 199 -> 149;
        case 200 -> 32;
        case 201 -> 51;
        case 202 -> 154;
        case 203 -> 242;
        case 204 -> 20;
        case 205 -> 95;
        case 206 -> 33;
        case 207 -> 217;
        case 208 -> 129;
        case 209 -> 182;
        case 210 -> 196;
        case 211 -> 47;
        case 212 -> 103;
        case 213 -> 128;
        case 214 -> 197;
        case 215 -> 223;
        case 216 -> 69;
        case 217 -> 250;
        case 218 -> 141;
        case 219 -> 143;
        case 220 -> 90;
        case 221 -> 59;
        case 222 -> 214;
        case 223 -> 65;
        case 224 -> 161;
        case 225 -> 3;
        case 226 -> 164;
        case 227 -> 94;
        case 228 -> 2;
        case 229 -> 254;
        case 230 -> 210;
        case 231 -> 122;
        case 232 -> 25;
        case 233 -> 142;
        case 234 -> 166;
        case 235 -> 118;
        case 236 -> 193;
        case 237 -> 230;
        case 238 -> 99;
        case 239 -> 86;
        case 240 -> 186;
        case 241 -> 107;
        case 242 -> 12;
        case 243 -> 179;
        case 244 -> 67;
        case 245 -> 79;
        case 246 -> 134;
        case 247 -> 133;
        case 248 -> 241;
        case 249 -> 113;
        case 250 -> 124;
        case 251 -> 40;
        case 252 -> 181;
        case 253 -> 137;
        case 254 -> 212;
        default -> 7;
      };
      int mixed = seed ^ key;
      int evenKey = (mixed & 255) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((mixed & 65535) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 255;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 255;
        }
      }

      decodedStrings[slot] = new String(chars).intern();
    }

    return decodedStrings[slot];
  }

  static {
    long seed = 122861003695463L;
    long mixedKey = seed ^ 0x1e0d60654f4L;
    int high = (int) (mixedKey >>> 48);
    int middle = (int) (mixedKey << 16 >>> 32);
    int low = (int) (mixedKey << 48 >>> 48);
    String[] strings = new String[26];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0004';
    int position = -1;
    int chunkKey = 30;
    boolean lastBlock = false;

    // Each chunk is prefixed by its length and XOR-masked with a rotating key.
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 124;
            break;
          case 1:
            mask = 36;
            break;
          case 2:
            mask = 94;
            break;
          case 3:
            mask = 87;
            break;
          case 4:
            mask = 105;
            break;
          case 5:
            mask = 109;
            break;
          default:
            mask = 23;
            break;
        }

        chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
        index++;
      } while (index < chars.length);

      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }

      if (lastBlock) {
        break;
      }

      // The second block uses its own first chunk length and key.
      data = "";
      dataLength = "".length();
      chunkLength = '\u0018';
      position = -1;
      chunkKey = 49;
      lastBlock = true;
    }

    encodedStrings = strings;
    decodedStrings = new String[26];
    product = AssetContext.create(
        decodeString(830721660 + (char) -11055, 830852730 - (char) -5004, (int) seed),
        decodeString(830721660 + (char) -11066, -830721660 + -(char) -3957, (int) seed),
        (char) high, middle, low);
  }

  private static <T extends Throwable> RuntimeException throwException(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

package com.intellij.ide.remote;

import com.intellij.ide.dialogs.ConnectionInfo;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RemoteConfig {
  private static final SettingKey<String> nameKey;
  private static final SettingKey<String> hostKey;
  private static final SettingKey<String> pathKey;
  private static final SettingKey<Number> timeoutKey;
  private static final SettingKey<String> labelKey;
  private static final SettingKey<String> descriptionKey;
  private static final SettingKey<String> tokenKey;
  private static final SettingKey<String> propertiesKey;

  private final long expiration;
  private final @NotNull Map<String, String> properties;
  private final String name;
  private final String host;
  private final String path;
  private final String label;
  private final long timeout;

  private static final String[] stringTable;
  private static final String[] stringCache;

  static {
    long seed = 9740740493621L;

    // Unpacks the string table: length-prefixed chunks, each masked per character
    String[] unpacked = new String[18];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    int chunkLength = '\r';
    int mask = 80;
    boolean lastPart = false;
    int pos = -1;
    while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int k = 0;
      do {
        int salt = switch (k % 7) {
          case 0 -> 53;
          case 1 -> 83;
          case 2 -> 44;
          case 3 -> 111;
          case 4 -> 1;
          case 5 -> 31;
          default -> 47;
        };
        chars[k] = (char) (chars[k] ^ (mask ^ salt));
        k++;
      } while (k < chars.length);
      unpacked[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      if (lastPart) break;
      packed = "";
      packedLength = "".length();
      chunkLength = '\u000e';
      mask = 102;
      lastPart = true;
      pos = -1;
    }
    stringTable = unpacked;
    stringCache = new String[18];

    nameKey = SettingKey.create(decryptString(-245363040 - -(char) -23031, 245363040 - 32548, (int) seed), String.class);
    hostKey = SettingKey.create(decryptString(-245363040 - -(char) -23026, 245363040 - (char) -15688, (int) seed), String.class);
    pathKey = SettingKey.create(decryptString(-245363040 - -(char) -23025, 245363040 - (char) -5895, (int) seed), String.class);
    timeoutKey = SettingKey.create(decryptString(-245363040 - -(char) -23028, 245363040 - (char) -22844, (int) seed), Number.class);
    labelKey = SettingKey.create(decryptString(-245363040 - -(char) -23027, -245363040 - -(char) -25590, (int) seed), String.class);
    descriptionKey = SettingKey.create(decryptString(-245363040 - -(char) -23038, 245363040 - (char) -15124, (int) seed), String.class);
    tokenKey = SettingKey.create(decryptString(-245363040 - -(char) -23037, -245363040 - -(char) -4801, (int) seed), String.class);
    propertiesKey = SettingKey.create(decryptString(-245363040 - -(char) -23040, -245363040 - -(char) -20369, (int) seed), String.class);
  }

  RemoteConfig(long exp,
               String name,
               @Nullable long host,
               @Nullable String authToken,
               String userName,
               String path,
               String label,
               long timeout)
  {
    this(exp, name == null ? Collections.emptyMap() : Map.of(decryptString(-770298390 - 20472, -770298390 - 12005, (int) host), name), authToken, userName, host ^ 0x5b5984a5547aL, path, label, timeout);
  }

  RemoteConfig(@NotNull long key, @NotNull Map<String, String> properties) {
    this(0, Map.copyOf(properties), null, null, key ^ 0x3d5830d257a7L, null, null, 3600);
  }

  private RemoteConfig(long exp,
               @NotNull Map<String, String> properties,
               @Nullable String name,
               String host,
               long x,
               String path,
               String label,
               long timeout)
  {
    expiration = Math.max(exp, 0);
    this.properties = properties;
    this.name = name;
    this.host = host;
    this.path = path;
    this.label = label;
    this.timeout = timeout;
  }

  public boolean isEmpty(long tk) {
    if (properties.isEmpty())
      return false;
    if (name != null)
      return false;
    if (host != null)
      return false;
    if (path != null)
      return false;

    return label == null;
  }

  public @NotNull Map<String, String> getProperties(long tk) {
    return properties;
  }

  public String getDisplayName(long tk) {
    return properties.get(decryptString(-2099086050 - -(char) -19836, 2099086050 - (char) -27677, (int) tk));
  }

  public @Nullable String getHost(long tk) {
    return host;
  }

  public String getName(long tk) {
    return name;
  }

  public String getLabel(char x, int y, int z) {
    return label;
  }

  public String getDescription(long tk) {
    return path;
  }

  public long getTimeout(long tk) {
    return timeout;
  }

  public long getRemainingTime(long tk) {
    return TimeUnit.NANOSECONDS.toSeconds(System.nanoTime() - expiration);
  }

  public @Nullable ConnectionInfo createConnectionInfo(long tk) {
    long key = tk ^ 0x7fcfdb142844L;

    return RemoteConfig.parse((char) (key >>> 48), path, (int) (key << 16 >>> 32), (int) (key << 48 >>> 48));
  }

  public static @Nullable ConnectionInfo parse(char x, String s, int y, int z) {
    long tk = (long) x << 48 | (long) y << 32 >>> 16 | (long) z << 48 >>> 48;

    long k1 = tk ^ 0x30e812051d8eL;
    long k2 = tk ^ 0x2014fd19fab0L;
    try {
      if (s == null) return null;

      var split = s.split(decryptString(1244640720 + (char) -7116, -1244640720 + -(char) -7288, (int) tk));
      if (split.length != 3) return null;

      // the middle part carries the claims
      var payload = Base64.getUrlDecoder().decode(split[1].getBytes(StandardCharsets.UTF_8));
      var claims = TokenClaims.parse(k1, new String(payload, StandardCharsets.UTF_8));

      String subject = (String) claims.get(k2, pathKey);
      if (subject == null) return null;
      String title = (String) claims.get(k2, labelKey);
      String description = (String) claims.get(k2, descriptionKey);
      String details = (String) claims.get(k2, propertiesKey);

      return new ParsedEntry(
        subject,
        s, description, details, title
      );
    } catch (Throwable e) {
      return null;
    }
  }

  public RemoteConfig copyWith(String key, String host, long x, Number timeout) {
    long k1 = x ^ 0x52bb53f4231bL;
    long k2 = x ^ 0x4b320302d14aL;

    long exp = key != null ? System.nanoTime() : expiration;
    var prop = key != null ? key : getDisplayName(k1);

    host = host != null ? host : this.host;

    if(timeout == null) timeout = this.timeout;

    return new RemoteConfig(exp, prop, k2, name, host, path, label, timeout.longValue());
  }

  public static RemoteConfig decrypt(RemoteConfig cfg, String host, long x) {
    long k1 = x ^ 0x11b5945dfb2aL;
    long k2 = x ^ 0x1497b411c14L;
    long k3 = x ^ 0x156a1d7f701aL;

    var claims = TokenClaims.parse(k1, host);
    var name = (String) claims.get(k2, tokenKey);
    var path = (String) claims.get(k2, hostKey);
    var timeout = (Number) claims.get(k2, timeoutKey);

    return cfg.copyWith(name, path, k3, timeout);
  }

  public static RemoteConfig create(char x, String key, String host, int y, String path, int z) {
    long tk = (long) x << 48 | (long) y << 32 >>> 16 | (long) z << 48 >>> 48;
    long k1 = tk ^ 0x6c2e3e32a4ccL;
    long k2 = tk ^ 0x7cd2d12e43f2L;
    long k3 = tk ^ 0x23c3b412feb6L;

    long exp = System.nanoTime();
    var claims = TokenClaims.parse(k1, key);

    var token = (String) claims.get(k2, tokenKey);
    if (token == null) return null;

    var userName = (String) claims.get(k2, hostKey);
    if (userName == null) return null;

    var timeout = (Number) claims.get(k2, timeoutKey);
    var name = (String) claims.get(k2, nameKey);

    var t = timeout != null ? timeout.longValue() : 3600L;

    return new RemoteConfig(exp, token, k3, name, userName, host, path, t);
  }

  @Override
  public String toString() {
    long tk = 51372676283806L;
    return getDisplayName(tk ^ 0x5e7ea0fde7a2L) + "" + name + "" + host + "" + label + "" + path + "" + timeout;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    var other = (RemoteConfig) obj;

    return properties.equals(other.properties) &&
           Objects.equals(name, other.name) &&
           Objects.equals(host, other.host) &&
           Objects.equals(label, other.label) &&
           Objects.equals(path, other.path) &&
           timeout == other.timeout;
  }

  @Override
  public int hashCode() {
    return Objects.hash(properties, name, host, label, path, timeout);
  }

  // Decodes an entry of the string table on first use and caches it
  private static String decryptString(int selector, int mask, int key) {
    int index = (selector ^ key ^ 0x359f) & 0xffff;
    if (stringCache[index] == null) {
      char[] chars = stringTable[index].toCharArray();
      int offset = switch (chars[0] & 0xff) {
        case 0 -> 14;
        case 1 -> 76;
        case 2 -> 188;
        case 3 -> 77;
        case 4 -> 140;
        case 5 -> 159;
        case 6 -> 106;
        case 7 -> 123;
        case 8 -> 34;
        case 9 -> 61;
        case 10 -> 138;
        case 11 -> 224;
        case 12 -> 249;
        case 13 -> 222;
        case 14 -> 92;
        case 15 -> 101;
        case 16 -> 114;
        case 17 -> 64;
        case 18 -> 169;
        case 19 -> 197;
        case 20 -> 207;
        case 21 -> 198;
        case 22 -> 142;
        case 23 -> 70;
        case 24 -> 231;
        case 25 -> 27;
        case 26 -> 242;
        case 27 -> 39;
        case 28 -> 30;
        case 29 -> 191;
        case 30 -> 126;
        case 31 -> 238;
        case 32 -> 47;
        case 33 -> 164;
        case 34 -> 211;
        case 35 -> 195;
        case 36 -> 228;
        case 37 -> 155;
        case 38 -> 156;
        case 39 -> 161;
        case 40 -> 32;
        case 41 -> 190;
        case 42 -> 213;
        case 43 -> 216;
        case 44 -> 128;
        case 45 -> 62;
        case 46 -> 78;
        case 47 -> 132;
        case 48 -> 186;
        case 49 -> 134;
        case 50 -> 88;
        case 51 -> 75;
        case 52 -> 240;
        case 53 -> 236;
        case 54 -> 112;
        case 55 -> 143;
        case 56 -> 130;
        case 57 -> 218;
        case 58 -> 117;
        case 59 -> 83;
        case 60 -> 184;
        case 61 -> 176;
        case 62 -> 81;
        case 63 -> 237;
        case 64 -> 209;
        case 65 -> 110;
        case 66 -> 220;
        case 67 -> 165;
        case 68 -> 4;
        case 69 -> 58;
        case 70 -> 51;
        case 71 -> 119;
        case 72 -> 234;
        case 73 -> 87;
        case 74 -> 43;
        case 75 -> 146;
        case 76 -> 170;
        case 77 -> 79;
        case 78 -> 174;
        case 79 -> 181;
        case 80 -> 99;
        case 81 -> 139;
        case 82 -> 12;
        case 83 -> 183;
        case 84 -> 178;
        case 85 -> 144;
        case 86 -> 13;
        case 87 -> 196;
        case 88 -> 223;
        case 89 -> 26;
        case 90 -> 72;
        case 91 -> 63;
        case 92 -> 135;
        case 93 -> 215;
        case 94 -> 167;
        case 95 -> 109;
        case 96 -> 245;
        case 97 -> 255;
        case 98 -> 217;
        case 99 -> 166;
        case 100 -> 0;
        case 101 -> 90;
        case 102 -> 97;
        case 103 -> 55;
        case 104 -> 120;
        case 105 -> 71;
        case 106 -> 157;
        case 107 -> 252;
        case 108 -> 54;
        case 109 -> 86;
        case 110 -> 153;
        case 111 -> 235;
        case 112 -> 243;
        case 113 -> 208;
        case 114 -> 33;
        case 115 -> 179;
        case 116 -> 158;
        case 117 -> 203;
        case 118 -> 45;
        case 119 -> 38;
        case 120 -> 230;
        case 121 -> 182;
        case 122 -> 44;
        case 123 -> 113;
        case 124 -> 68;
        case 125 -> 35;
        case 126 -> 66;
        case 127 -> 6;
        case 128 -> 49;
        case 129 -> 104;
        case 130 -> 115;
        case 131 -> 28;
        case 132 -> 102;
        case 133 -> 107;
        case 134 -> 171;
        case 135 -> 16;
        case 136 -> 96;
        case 137 -> 239;
        case 138 -> 40;
        case 139 -> 50;
        case 140 -> 56;
        case 141 -> 80;
        case 142 -> 57;
        case 143 -> 194;
        case 144 -> 232;
        case 145 -> 137;
        case 146 -> 254;
        case 147 -> 5;
        case 148 -> 205;
        case 149 -> 67;
        case 150 -> 103;
        case 151 -> 248;
        case 152 -> 19;
        case 153 -> 65;
        case 154 -> 233;
        case 155 -> 152;
        case 156 -> 116;
        case 157 -> 201;
        case 158 -> 162;
        case 159 -> 192;
        case 160 -> 98;
        case 161 -> 8;
        case 162 -> 229;
        case 163 -> 53;
        case 164 -> 150;
        case 165 -> 136;
        case 166 -> 15;
        case 167 -> 108;
        case 168 -> 94;
        case 169 -> 100;
        case 170 -> 193;
        case 171 -> 20;
        case 172 -> 89;
        case 173 -> 121;
        case 174 -> 22;
        case 175 -> 122;
        case 176 -> 210;
        case 177 -> 60;
        case 178 -> 37;
        case 179 -> 244;
        case 180 -> 202;
        case 181 -> 147;
        case 182 -> 241;
        case 183 -> 148;
        case 184 -> 41;
        case 185 -> 74;
        case 186 -> 172;
        case 187 -> 48;
        case 188 -> 219;
        case 189 -> 69;
        case 190 -> 9;
        case 191 -> 212;
        case 192 -> 129;
        case 193 -> 105;
        case 194 -> 82;
        case 195 -> 85;
        case 196 -> 131;
        case 197 -> 214;
        case 198 -> 225;
        case 199 -> 31;
        case 200 -> 145;
        case 201 -> 59;
        case 202 -> 250;
        case 203 -> 73;
        case 204 -> 42;
        case 205 -> 29;
        case 206 -> 204;
        case 207 -> 200;
        case 208 -> 95;
        case 209 -> 246;
        case 210 -> 206;
        case 211 -> 1;
        case 212 -> 21;
        case 213 -> 11;
        case 214 -> 251;
        case 215 -> 18;
        case 216 -> 149;
        case 217 -> 7;
        case 218 -> 199;
        case 219 -> 93;
        case 220 -> 3;
        case 221 -> 247;
        case 222 -> 2;
        case 223 -> 173;
        case 224 -> 227;
        case 225 -> 111;
        case 226 -> 180;
        case 227 -> 133;
        case 228 -> 17;
        case 229 -> 118;
        case 230 -> 127;
        case 231 -> 189;
        case 232 -> 175;
        case 233 -> 125;
        case 234 -> 84;
        case 235 -> 124;
        case 236 -> 91;
        case 237 -> 187;
        case 238 -> 253;
        case 239 -> 25;
        case 240 -> 151;
        case 241 -> 10;
        case 242 -> 221;
        case 243 -> 52;
        case 244 -> 141;
        case 245 -> 168;
        case 246 -> 24;
        case 247 -> 160;
        case 248 -> 36;
        case 249 -> 154;
        case 250 -> 163;
        case 251 -> 226;
        case 252 -> 46;
        case 253 -> 177;
        case 254 -> 185;
        default -> 23;
      };
      int mixed = mask ^ key;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int k = 0; k < chars.length; k++) {
        if (k % 2 == 0) {
          chars[k] = (char) (chars[k] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[k]) & 0xff;
        } else {
          chars[k] = (char) (chars[k] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[k]) & 0xff;
        }
      }
      stringCache[index] = new String(chars).intern();
    }
    return stringCache[index];
  }
}

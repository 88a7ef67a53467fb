package com.intellij.account;

import com.intellij.ide.licensing.IdeSettings;
import com.intellij.ide.about.Descriptor;
import com.intellij.ide.remote.ActivationRule;
import com.intellij.ide.licensing.remote.ClientSession;
import com.intellij.ide.remote.FeatureFlags;
import com.intellij.ide.licensing.remote.LicenseListSource;
import com.intellij.ide.remote.Option;
import com.intellij.ide.remote.SessionManager;
import com.intellij.ide.remote.SessionServiceImpl;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.beaninfo.Entry;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JbaAccountLoader {
  // Encoded string constants and their lazily decoded forms, see crypt()
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;
  private static IdeSettings[] handles;

  static {
    String[] strings = new String[22];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0006';
    setHandles((IdeSettings[]) null);
    int position = -1;
    int seed = 35;
    boolean lastTable = false;
    // Two packed tables; every chunk is prefixed by the length of the next one
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int x = 0;
      do {
        int mask = switch (x % 7) {
          case 0 -> 113;
          case 1 -> 10;
          case 2 -> 64;
          case 3 -> 38;
          case 4 -> 49;
          case 5 -> 82;
          default -> 12;
        };
        chars[x] = (char)(chars[x] ^ (seed ^ mask));
        x++;
      } while (x < chars.length);
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (lastTable) break;
      packed = "";
      packedLength = "".length();
      chunkLength = '\u001e';
      position = -1;
      seed = 86;
      lastTable = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[22];
  }

  @Nullable
  public static JBAccountInfoService.JBAData fetchAccountData(@Nullable Descriptor service, long $key) {
    try {
      if (getHandles() == null && service == null) return null;
      String displayName = (String)ReflectionHelper.findMethod(-301978076299426127L, $key).invoke(service, ReflectionHelper.emptyArgs());
      if (displayName == null) return null;
      String id = (String)ReflectionHelper.findMethod(-305347152014890627L, $key).invoke(service, ReflectionHelper.args($key ^ 0x4464a0b5aed1L));
      String name = (String)ReflectionHelper.findMethod(-307125532337211326L, $key).invoke(service, ReflectionHelper.args($key ^ 0xafa077c45d3L));
      String state = (String)ReflectionHelper.findMethod(-301889336384718342L, $key).invoke(service, ReflectionHelper.args($key ^ 0x4e7d6d18da6L));

      return new JBAccountInfoService.JBAData(displayName, id, name, state);
    } catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    } catch (IllegalAccessException e) {
      throw rethrow(e);
    }
  }

  @NotNull
  public static JBAccountInfoService.LicenseListResult.LicenseList loadLicenseList(long $key, @NotNull LicenseListSource session) {
    try {
      // A negative key passes the handle array itself as the argument list
      Object[] arguments = $key < 0L ? getHandles() : ReflectionHelper.emptyArgs();
      @SuppressWarnings("unchecked")
      List<Option> remoteLicenses =
        (List<Option>)ReflectionHelper.findMethod(-8388025463311998511L, $key).invoke(session, arguments);
      return new JBAccountInfoService.LicenseListResult.LicenseList(ContainerUtil.map(remoteLicenses, option -> convertLicense(option)));
    } catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    } catch (IllegalAccessException e) {
      throw rethrow(e);
    }
  }

  @NotNull
  public static JBAccountInfoService.JbaLicense toJbaLicense(@NotNull Option option, long $key) {
    try {
      IdeSettings[] currentHandles = getHandles();
      String number = (String)ReflectionHelper.findMethod(3805636394888161453L, $key).invoke(option, ReflectionHelper.args($key ^ 0x413846aae645L));
      String licensee = (String)ReflectionHelper.findMethod(3988346837462707720L, $key).invoke(option, ReflectionHelper.args($key ^ 0x63e41d3f335eL));
      JBAccountInfoService.LicenseKind licenseKind = (JBAccountInfoService.LicenseKind) ReflectionHelper.findMethod(3839880928145045115L, $key).invoke(null, ReflectionHelper
                                                                                                                                    .args($key ^ 0x1494c538d4eaL, option));
      char typeCode = (Character)ReflectionHelper.findMethod(3839765938461366911L, $key).invoke(option, ReflectionHelper
      .args($key ^ 0xfa00fb30164L));
      JBAccountInfoService.LicenseeType licenseeType;
      switch (typeCode) {
        case 80: // 'P'
          licenseeType = JBAccountInfoService.LicenseeType.INDIVIDUAL;
        break;

        case 69: // 'E'
          licenseeType = JBAccountInfoService.LicenseeType.STUDENT;
        break;

        case 76: // 'L'
          licenseeType = JBAccountInfoService.LicenseeType.CLASSROOM;
        break;

        case 79: // 'O'
          licenseeType = JBAccountInfoService.LicenseeType.OPENSOURCE;
        break;

        case 70: // 'F'
          licenseeType = JBAccountInfoService.LicenseeType.INDIVIDUAL;
        break;

        case 67: // 'C'
          licenseeType = JBAccountInfoService.LicenseeType.COMPANY;
        break;

        default:
          licenseeType = JBAccountInfoService.LicenseeType.UNKNOWN;
        break;
      }
      String productCode = (String)ReflectionHelper.findMethod(3997909094395116526L, $key).invoke(option, ReflectionHelper.args($key ^ 0x7641e2ace2ddL));
      Date date = (Date)ReflectionHelper.findMethod(3974942596021542770L, $key).invoke(option, ReflectionHelper.args($key ^ 0x4205dc2bd3b4L));
      Instant endDate = currentHandles != null || date != null ? date.toInstant() : Instant.MAX;
      JBAccountInfoService.JbaLicense license = new JBAccountInfoService.JbaLicense(number, licensee, licenseKind, licenseeType, productCode, endDate);
      if (currentHandles != null) {
        boolean isDisableChecks = IdeSettings.disableChecks();
        IdeSettings.restoreChecks(isDisableChecks);
      }
      return license;
    } catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    } catch (IllegalAccessException e) {
      throw rethrow(e);
    }
  }

  @NotNull
  private static JBAccountInfoService.LicenseKind resolveLicenseKind(long $key, @NotNull Option option) {
    try {
      long quotaKey = $key ^ 0x51c57dff8253L;
      IdeSettings[] currentHandles = getHandles();
      String value;
      if (currentHandles != null || option instanceof ClientSession) {
        Object quota = ReflectionHelper.findMethod(-2058677180750741257L, $key).invoke((ClientSession)option, ReflectionHelper.args(
          (short)(quotaKey >>> 48), (int)(quotaKey << 16 >>> 32), (int)(quotaKey << 48 >>> 48)));
        Object ticket = ReflectionHelper.findMethod(-2058625263321037077L, $key).invoke(quota, ReflectionHelper.args(
          new ActivationRule(), $key ^ 0x35ab12814699L));
        value = String.valueOf(ticket);
      } else {
        value = "";
      }

      boolean matches = value.startsWith(crypt(2095153950 + 1824, 2095153950 + 4510, (int) $key));
      if ($key > 0L && getHandlesSnapshot(currentHandles) == null) {
        if (matches) return JBAccountInfoService.LicenseKind.TRIAL;
        matches = value.startsWith(crypt(2095153950 + 1825, 2095153950 + 6798, (int) $key));
      }
      if (matches) return JBAccountInfoService.LicenseKind.FREE;
      return JBAccountInfoService.LicenseKind.STANDARD;
    } catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    } catch (IllegalAccessException e) {
      throw rethrow(e);
    }
  }

  private static IdeSettings[] getHandlesSnapshot(IdeSettings[] snapshot) {
    return snapshot;
  }

  @NotNull
  public static JBAccountInfoService.JbaServiceConfiguration loadServiceConfiguration(short bot, int mid, int top)
    throws IOException {
    try {
      long $key = ((long)bot << 48 | (long)mid << 32 >>> 16 | (long)top << 48 >>> 48);
      long firstKey = $key ^ 0x2b1520c715f3L;
      long secondKey = $key ^ 0x4fb82050ee0dL;
      String serverUrl = (String)ReflectionHelper.findMethod(-3104224324744926041L, $key).invoke(null, ReflectionHelper.args(
        (short)(firstKey >>> 48), (int)(firstKey << 16 >>> 32), (int)(firstKey << 48 >>> 48)));
      String accountUrl = (String)ReflectionHelper.findMethod(-3050982031582326283L, $key).invoke(null, ReflectionHelper.args(
        (short)(secondKey >>> 48), (int)(secondKey << 16 >>> 32), (int)(secondKey << 48 >>> 48)));
      String clientId = (String)ReflectionHelper.findMethod(-3152580156895731160L, $key).invoke(null, ReflectionHelper.args(
        $key ^ 0x456bfdee39b9L));
      Object serviceProvider = ReflectionHelper.findMethod(-3130306024658076138L, $key).invoke(null, ReflectionHelper.args(
        $key ^ 0x1412c93ad438L));
      @SuppressWarnings("unchecked")
      List<Entry> entries = (List<Entry>)ReflectionHelper.findMethod(-3130377564291604012L, $key).invoke(serviceProvider, ReflectionHelper.args($key ^ 0x3500c35d9cceL));
      List<JBAccountInfoService.JbaOAuthProvider> oauthProviders = ContainerUtil.map(entries, entry -> toOAuthProvider(entry));
      return new JBAccountInfoService.JbaServiceConfiguration(serverUrl, accountUrl, clientId, oauthProviders);
    } catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    } catch (IllegalAccessException e) {
      throw rethrow(e);
    }
  }

  @NotNull
  private static JBAccountInfoService.JbaOAuthProvider toOAuthProvider(@NotNull Entry entry) {
    try {
      long $key = 96280859741602L;
      long thirdKey = $key ^ 0x2a2c0be921cbL;
      return new JBAccountInfoService.JbaOAuthProvider(
        (String)ReflectionHelper.findMethod(-8131405413575468050L, $key).invoke(entry, ReflectionHelper.args($key ^ 0x1b9f7d4c82deL)),
        (String)ReflectionHelper.findMethod(-8206221269807167651L, $key).invoke(entry, ReflectionHelper.args($key ^ 0x4caab8979724L)),
        (String)ReflectionHelper.findMethod(-8134753741598036576L, $key).invoke(entry, ReflectionHelper.args(
          (short)(thirdKey >>> 48), (int)(thirdKey << 16 >>> 32), (int)(thirdKey << 48 >>> 48))),
        (String)ReflectionHelper.findMethod(-8134683886517950544L, $key).invoke(entry, ReflectionHelper.args(
          $key ^ 0x59d77a115394L)));
    } catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    } catch (IllegalAccessException e) {
      throw rethrow(e);
    }
  }

  @Nullable
  private static String readConfigValue(long $key) {
    try {
      try {
        return (String)ReflectionHelper.findMethod(-1299003020870459655L, $key).invoke(null, ReflectionHelper.args($key ^ 0x135c52782267L));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (IOException ignored) {
      return null;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static void loadAccountData(@Nullable JBAccountInfoService.JBAData data, long $key) {
    IdeSettings[] currentHandles = getHandles();
    Application application = ApplicationManager.getApplication();
    Object listener;
    if (currentHandles != null) {
      listener = application;
    } else {
      if (application == null) return;
      listener = application.getMessageBus().syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC);
    }
    ((JBAccountInfoService.AuthStateListener)listener).authStateChanged(data);
  }

  @NotNull
  public static Descriptor getAccountService(short bot, int mid, int top) {
    try {
      long $key = ((long)bot << 48 | (long)mid << 32 >>> 16 | (long)top << 48 >>> 48);
      IdeSettings[] currentHandles = getHandles();
      SessionManager serviceProvider = (SessionManager)ReflectionHelper.findMethod(-577506701238587546L, $key).invoke(null,
                                                                                                                      ReflectionHelper.args(
                                                                                                                        $key ^ 0x47ee28fa4a37L));
      Object[] arguments;
      if (top < 0) {
        arguments = currentHandles;
      } else {
        if (currentHandles == null && serviceProvider == null) {
          return (Descriptor)ReflectionHelper.findField(-625781850936456014L, $key).get(null);
        }
        arguments = ReflectionHelper.args($key ^ 0x78be6d2933edL);
      }

      return (Descriptor)ReflectionHelper.findMethod(-733290841830028560L, $key).invoke(serviceProvider, arguments);
    } catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    } catch (IllegalAccessException e) {
      throw rethrow(e);
    }
  }

  @NotNull
  public static SessionManager getSession(long $key) {
    try {
      IdeSettings[] currentHandles = getHandles();
      ReflectionHelper.findMethod(5153721754750414096L, $key).invoke(null, ReflectionHelper.args($key ^ 0x2f9a36ce88a4L));
      SessionManager session = (SessionManager)ReflectionHelper.findMethod(5156105069574987540L, $key).invoke(null, ReflectionHelper
                                                                                                                     .args(
                                                                                                                      $key ^ 0x25673925fa45L));
      if ($key > 0L && currentHandles == null && session == null) {
        throw new IllegalStateException(crypt(753259290 + 22774, -753259290 + -(char) -23546, (int) $key));
      }
      return session;
    } catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    } catch (IllegalAccessException e) {
      throw rethrow(e);
    }
  }

  @Nullable
  public static SessionManager findSession(long $key) {
    try {
      IdeSettings[] currentHandles = getHandles();
      IdeSettings settings =
        (Boolean)ReflectionHelper.findMethod(-4633447831330867388L, $key).invoke(null, ReflectionHelper.args($key ^ 0x2ba81ad0da34L))
        ? (IdeSettings)ReflectionHelper.findMethod(-4677876679236334805L, $key).invoke(null, ReflectionHelper.args($key ^ 0xa3c3aee0218L))
        : null;
      boolean isFeatureFlags = settings instanceof FeatureFlags;
      if (currentHandles == null) {
        if (isFeatureFlags) {
          FeatureFlags featureFlags = (FeatureFlags)settings;
          return (SessionManager)ReflectionHelper.findMethod(-4681209668710948286L, $key).invoke(featureFlags, ReflectionHelper.args($key ^ 0x7ec3024abe62L));
        }
        if (!(settings instanceof SessionServiceImpl)) return null;
      } else if (!isFeatureFlags) {
        return null;
      }

      SessionServiceImpl sessionServiceImpl = (SessionServiceImpl)settings;
      return (SessionManager)ReflectionHelper.findMethod(-4770606277099127871L, $key).invoke(sessionServiceImpl, ReflectionHelper.args($key ^ 0x65a7ff4be0b4L));
    } catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    } catch (IllegalAccessException e) {
      throw rethrow(e);
    }
  }

  @NotNull
  public static IdeSettings getProvider(long $key) {
    try {
      boolean available = (Boolean)ReflectionHelper.findMethod(-3651393169581193819L, $key).invoke(null, ReflectionHelper.args($key ^ 0x2155153ba8d5L));
      if (!available) {
        throw new IllegalStateException(crypt(438822360 + (char) -16675, -438953430 - -(char) -2956, (int) $key));
      }
      return (IdeSettings)ReflectionHelper.findMethod(-3605732879392065078L, $key).invoke(null, ReflectionHelper.args(
                                                                                         $key ^ 0xc1350570f9L));
    } catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    } catch (IllegalAccessException e) {
      throw rethrow(e);
    }
  }

  public static void validateIdentifier(@NotNull String identifier, long $key) {
    IdeSettings[] currentHandles = getHandles();
    char[] chars = identifier.toCharArray();
    int index = 0;
    while (index < chars.length) {
      char ch = chars[index];
      if ($key >= 0L && currentHandles == null) {
        if (!(ch == '_' || Character.isLetterOrDigit(ch)))
          throw new IllegalArgumentException(crypt(1192474860 - 24278, 1192474860 - 26413, (int) $key) + identifier);
        index++;
      }

      if (currentHandles != null) break;
    }
  }

  private static JBAccountInfoService.JbaLicense convertLicense(Option option) {
    try {
      long $key = 123325896106284L;
      return (JBAccountInfoService.JbaLicense)ReflectionHelper.findMethod(-6706927369509579992L, $key).invoke(null, ReflectionHelper.args(option, $key ^ 0x44c7b5e397dbL));
    } catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    } catch (IllegalAccessException e) {
      throw rethrow(e);
    }
  }

  public static void setHandles(IdeSettings[] handles) {
    JbaAccountLoader.handles = handles;
  }

  public static IdeSettings[] getHandles() {
    return handles;
  }

  private static String crypt(int index, int key, int salt) {
    int k = (index ^ salt ^ 26659) & 0xffff;
    if (decodedStrings[k] == null) {
      char[] chars = encodedStrings[k].toCharArray();
      int i = switch (chars[0] & 0xff) {
        case 0 -> 229;
        case 1 -> 192;
        case 2 -> 133;
        case 3 -> 122;
        case 4 -> 145;
        case 5 -> 115;
        case 6 -> 78;
        case 7 -> 212;
        case 8 -> 152;
        case 9 -> 184;
        case 10 -> 110;
        case 11 -> 175;
        case 12 -> 209;
        case 13 -> 39;
        case 14 -> 72;
        case 15 -> 123;
        case 16 -> 93;
        case 17 -> 81;
        case 18 -> 125;
        case 19 -> 89;
        case 20 -> 59;
        case 21 -> 171;
        case 22 -> 166;
        case 23 -> 188;
        case 24 -> 46;
        case 25 -> 87;
        case 26 -> 15;
        case 27 -> 20;
        case 28 -> 56;
        case 29 -> 218;
        case 30 -> 21;
        case 31 -> 52;
        case 32 -> 1;
        case 33 -> 232;
        case 34 -> 130;
        case 35 -> 96;
        case 36 -> 22;
        case 37 -> 19;
        case 38 -> 97;
        case 39 -> 74;
        case 40 -> 128;
        case 41 -> 248;
        case 42 -> 65;
        case 43 -> 137;
        case 44 -> 149;
        case 45 -> 38;
        case 46 -> 2;
        case 47 -> 253;
        case 48 -> 11;
        case 49 -> 136;
        case 50 -> 111;
        case 51 -> 230;
        case 52 -> 246;
        case 53 -> 126;
        case 54 -> 189;
        case 55 -> 160;
        case 56 -> 43;
        case 57 -> 13;
        case 58 -> 98;
        case 59 -> 140;
        case 60 -> 217;
        case 61 -> 185;
        case 62 -> 170;
        case 63 -> 169;
        case 64 -> 147;
        case 65 -> 108;
        case 66 -> 119;
        case 67 -> 105;
        case 68 -> 194;
        case 69 -> 240;
        case 70 -> 92;
        case 71 -> 50;
        case 72 -> 142;
        case 73 -> 163;
        case 74 -> 8;
        case 75 -> 95;
        case 76 -> 237;
        case 77 -> 124;
        case 78 -> 180;
        case 79 -> 33;
        case 80 -> 144;
        case 81 -> 48;
        case 82 -> 63;
        case 83 -> 223;
        case 84 -> 24;
        case 85 -> 205;
        case 86 -> 204;
        case 87 -> 10;
        case 88 -> 215;
        case 89 -> 233;
        case 90 -> 62;
        case 91 -> 201;
        case 92 -> 247;
        case 93 -> 112;
        case 94 -> 151;
        case 95 -> 68;
        case 96 -> 225;
        case 97 -> 238;
        case 98 -> 213;
        case 99 -> 187;
        case 100 -> 227;
        case 101 -> 199;
        case 102 -> 86;
        case 103 -> 109;
        case 104 -> 195;
        case 105 -> 57;
        case 106 -> 85;
        case 107 -> 7;
        case 108 -> 121;
        case 109 -> 242;
        case 110 -> 18;
        case 111 -> 45;
        case 112 -> 61;
        case 113 -> 206;
        case 114 -> 191;
        case 115 -> 91;
        case 116 -> 165;
        case 117 -> 113;
        case 118 -> 3;
        case 119 -> 76;
        case 120 -> 73;
        case 121 -> 207;
        case 122 -> 53;
        case 123 -> 102;
        case 124 -> 127;
        case 125 -> 6;
        case 126 -> 221;
        case 127 -> 107;
        case 128 -> 83;
        case 129 -> 161;
        case 130 -> 103;
        case 131 -> 176;
        case 132 -> 70;
        case 133 -> 208;
        case 134 -> 249;
        case 135 -> 239;
        case 136 -> 255;
        case 137 -> 60;
        case 138 -> 254;
        case 139 -> 158;
        case 140 -> 231;
        case 141 -> 241;
        case 142 -> 17;
        case 143 -> 16;
        case 144 -> 181;
        case 145 -> 99;
        case 146 -> 26;
        case 147 -> 210;
        case 148 -> 190;
        case 149 -> 58;
        case 150 -> 35;
        case 151 -> 34;
        case 152 -> 234;
        case 153 -> 77;
        case 154 -> 222;
        case 155 -> 224;
        case 156 -> 235;
        case 157 -> 141;
        case 158 -> 44;
        case 159 -> 219;
        case 160 -> 71;
        case 161 -> 243;
        case 162 -> 164;
        case 163 -> 197;
        case 164 -> 168;
        case 165 -> 12;
        case 166 -> 69;
        case 167 -> 27;
        case 168 -> 134;
        case 169 -> 114;
        case 170 -> 90;
        case 171 -> 40;
        case 172 -> 183;
        case 173 -> 29;
        case 174 -> 31;
        case 175 -> 132;
        case 176 -> 55;
        case 177 -> 25;
        case 178 -> 47;
        case 179 -> 203;
        case 180 -> 75;
        case 181 -> 157;
        case 182 -> 51;
        case 183 -> 9;
        case 184 -> 116;
        case 185 -> 154;
        case 186 -> 153;
        case 187 -> 0;
        case 188 -> 186;
        case 189 -> 79;
        case 190 -> 202;
        case 191 -> 88;
        case 192 -> 84;
        case 193 -> 179;
        case 194 -> 37;
        case 195 -> 28;
        case 196 -> 129;
        case 197 -> 245;
        case 198 -> 228;
        case 199 -> 49;
        case 200 -> 159;
        case 201 -> 200;
        case 202 -> 143;
        case 203 -> 182;
        case 204 -> 4;
        case 205 -> 236;
        case 206 -> 146;
        case 207 -> 167;
        case 208 -> 139;
        case 209 -> 32;
        case 210 -> 36;
        case 211 -> 244;
        case 212 -> 82;
        case 213 -> 104;
        case 214 -> 100;
        case 215 -> 94;
        case 216 -> 148;
        case 217 -> 250;
        case 218 -> 138;
        case 219 -> 64;
        case 220 -> 172;
        case 221 -> 252;
        case 222 -> 120;
        case 223 -> 156;
        case 224 -> 196;
        case 225 -> 177;
        case 226 -> 42;
        case 227 -> 5;
        case 228 -> 23;
        case 229 -> 66;
        case 230 -> 251;
        case 231 -> 226;
        case 232 -> 54;
        case 233 -> 174;
        case 234 -> 101;
        case 235 -> 135;
        case 236 -> 14;
        case 237 -> 220;
        case 238 -> 41;
        case 239 -> 131;
        case 240 -> 106;
        case 241 -> 80;
        case 242 -> 198;
        case 243 -> 193;
        case 244 -> 67;
        case 245 -> 150;
        case 246 -> 211;
        case 247 -> 155;
        case 248 -> 30;
        case 249 -> 117;
        case 250 -> 216;
        case 251 -> 173;
        case 252 -> 214;
        case 253 -> 178;
        case 254 -> 118;
        default -> 162;
      };
      int xor = key ^ salt;
      int lo = (xor & 0xff) - i;
      if (lo < 0) lo += 256;
      int hi = ((xor & 0xffff) >>> 8) - i;
      if (hi < 0) hi += 256;

      for (int x = 0; x < chars.length; ++x) {
        chars[x] = (char)(chars[x] ^ ((x & 1) == 0 ? (char)lo : (char)hi));
        if ((x & 1) == 0) {
          lo = lo >>> 3 | lo << 5;
          lo ^= chars[x];
          lo &= 255;
        } else {
          hi = hi >>> 3 | hi << 5;
          hi ^= chars[x];
          hi &= 255;
        }
      }

      decodedStrings[k] = new String(chars).intern();
    }

    return decodedStrings[k];
  }

  // Throws a checked throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

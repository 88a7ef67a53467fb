package com.intellij.ide.plugin.info;

import com.intellij.ide.plugin.ApplicationContext;
import com.intellij.ide.plugin.ActivationChecker;
import com.intellij.ide.plugin.EventSink;
import com.intellij.ide.plugin.PluginFilter;
import com.intellij.ide.licensing.RecordStore;
import com.intellij.ide.licensing.PluginStore;
import com.intellij.ide.licensing.Label;
import com.intellij.ide.licensing.DateMismatch;
import com.intellij.ide.licensing.Marker2;
import com.intellij.ide.licensing.PluginFailureException;
import com.intellij.ide.licensing.Bucket;
import com.intellij.ide.licensing.InvalidPluginException;
import com.intellij.ide.licensing.PluginName;
import com.intellij.ide.plugin.licensing.ReflectionHelper;
import com.intellij.ide.licensing.BuildRecord;
import com.intellij.ide.plugins.PluginManagerCore;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PluginInfo implements ActivationChecker {
  private final EventSink sink;
  private final Date date;
  private final int buildNumber;
  private final PluginStore pluginStore;
  private final String formattedDate;
  private final boolean bundled;
  private final boolean developedByJetBrains;

  public PluginInfo(@NotNull PluginContext context, @Nullable String pluginName, @NotNull long key, @NotNull File licenseDir) {
    try {
      long firstPartKey = key ^ 0x2bd5512750e6L;
      long secondPartKey = key ^ 0x3831b4015e76L;
      long sinkKey = key ^ 0x7c5a1ce65af0L;
      long dateKey = key ^ 0x39f22611cddcL;
      long bundledKey = key ^ 0x549f35123ee7L;
      long vendorKey = key ^ 0x1cbf9cf8bcb0L;
      long buildKey = key ^ 0x2e1c7ba9f197L;
      int buildKeyHigh = (int) (buildKey >>> 32);
      int buildKeyMid = (int) (buildKey << 32 >>> 48);
      int buildKeyLow = (int) (buildKey << 48 >>> 48);
      long fallbackBuildKey = key ^ 0x6bca82a2c134L;
      long storeIdKey = key ^ 0x514fe0aae26fL;
      int storeIdKeyHigh = (int) (storeIdKey >>> 32);
      int storeIdKeyMid = (int) (storeIdKey << 32 >>> 48);
      int storeIdKeyLow = (int) (storeIdKey << 48 >>> 48);
      long storeKey = key ^ 0x592784ed704dL;
      ApplicationContext[] flags = ContextRegistry.current();

      Object[] firstPartArgs = ReflectionHelper.args(firstPartKey);
      Method firstPartMethod = ReflectionHelper.method(-1651424749955598401L, key);
      Object firstPart;
      try {
        firstPart = firstPartMethod.invoke(context, firstPartArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondPartArgs = ReflectionHelper.args(secondPartKey);
      Method secondPartMethod = ReflectionHelper.method(-1374875477027875337L, key);
      Object secondPart;
      try {
        secondPart = secondPartMethod.invoke(context, secondPartArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sinkArgs = ReflectionHelper.args(firstPart, sinkKey, secondPart);
      Method sinkMethod = ReflectionHelper.method(-1510934502546096217L, key);
      EventSink createdSink;
      try {
        createdSink = (EventSink) sinkMethod.invoke(null, sinkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      sink = createdSink;

      Object[] dateArgs = ReflectionHelper.args(dateKey);
      Method dateMethod = ReflectionHelper.method(-1374833239673268420L, key);
      Date issued;
      try {
        issued = (Date) dateMethod.invoke(context, dateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Date currentDate = issued;
      if (flags == null) {
        currentDate = currentDate != null ? issued : new Date();
      }
      date = currentDate;
      formattedDate = issued != null ? new SimpleDateFormat(decode(67369980 - 17366, -67369980 - (-21419), (int) key), Locale.US).format(issued) : "";

      Object[] bundledArgs = ReflectionHelper.args(bundledKey);
      Method bundledMethod = ReflectionHelper.method(-1652799831262475963L, key);
      boolean isBundled;
      try {
        isBundled = (Boolean) bundledMethod.invoke(context, bundledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      bundled = isBundled;

      Object[] vendorArgs = ReflectionHelper.args(vendorKey);
      Method vendorMethod = ReflectionHelper.method(-1377560287310992729L, key);
      String vendor;
      try {
        vendor = (String) vendorMethod.invoke(context, vendorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      developedByJetBrains = PluginManagerCore.isDevelopedByJetBrains(vendor);

      Object[] buildArgs = ReflectionHelper.args(buildKeyHigh, buildKeyMid, buildKeyLow);
      Method buildMethod = ReflectionHelper.method(-1374734580900272980L, key);
      int build;
      try {
        build = (Integer) buildMethod.invoke(context, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags == null && build == 0) {
        try {
          Object[] fallbackArgs = ReflectionHelper.args(ReflectionHelper.field(-1374656791685768317L, key).get(this), fallbackBuildKey);
          Method fallbackMethod = ReflectionHelper.method(-1535208509250079267L, key);
          try {
            build = (Integer) fallbackMethod.invoke(null, fallbackArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable ignored) {
          // the reported build number is kept when no fallback can be computed
        }
      }
      buildNumber = flags == null ? build : 0;

      Object storeSource = ReflectionHelper.field(-1375027259146982337L, key).get(this);
      Object[] storeIdArgs = ReflectionHelper.args(storeIdKeyHigh, storeIdKeyMid, storeIdKeyLow);
      Method storeIdMethod = ReflectionHelper.method(-1644449258785661804L, key);
      String storeFileId;
      try {
        storeFileId = (String) storeIdMethod.invoke(storeSource, storeIdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final String name = new File(licenseDir, decode(67369980 - 17365, 67369980 - 14952, (int) key) + storeFileId + decode(67369980 - 17368, -67369980 - (-11386), (int) key)).getAbsolutePath();
      pluginStore = new RecordStore((EventSink) ReflectionHelper.field(-1375027259146982337L, key).get(this), (Date) ReflectionHelper.field(-1374656791685768317L, key).get(this),
              (Date) ReflectionHelper.field(-1374656791685768317L, key).get(this), pluginName, name, name, storeKey);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean isEnabled(long key) {
    try {
      return ReflectionHelper.field(-7719242873856538433L, key).getBoolean(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean isDeprecated(long key) {
    try {
      return ReflectionHelper.field(4220666323614082061L, key).getBoolean(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public com.intellij.account.event.ConsentEvent createUpdate(String licenseKey, long key) {
    long idKey = key ^ 0x5c061f7ef646L;
    int idKeyHigh = (int) (idKey >>> 32);
    int idKeyMid = (int) (idKey << 32 >>> 48);
    int idKeyLow = (int) (idKey << 48 >>> 48);
    long updateKey = key ^ 0x3d32d57d4b97L;
    try {
      Object source = ReflectionHelper.field(-521319454806329322L, key).get(this);
      Object[] idArgs = ReflectionHelper.args(idKeyHigh, idKeyMid, idKeyLow);
      Method idMethod = ReflectionHelper.method(-214849702922221379L, key);
      String id;
      try {
        id = (String) idMethod.invoke(source, idArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new com.intellij.ide.licensing.License2(licenseKey, id, (Date) ReflectionHelper.field(-520955585933750358L, key).get(this),
              (Date) ReflectionHelper.field(-520955585933750358L, key).get(this), updateKey);
    } catch (Throwable e) {
      // any failure while building the update yields no update
      return null;
    }
  }

  @Override
  public BuildRecord createRecord(String productCode, long startNumber, String addonCode, String eap, int number, long key, String id, String companyName, String brandName) {
    long recordKey = key ^ 0x299cbce25d3dL;
    return new BuildRecord(productCode, startNumber, addonCode, eap, number, id, (int) (recordKey >>> 32), (int) (recordKey << 32 >>> 48), companyName, (int) (recordKey << 48 >>> 48), brandName);
  }

  @Override
  public PluginFilter getFilter() {
    return plugin -> {
      try {
        long key = 66921950999979L;
        long checkKey = key ^ 0x34f1cea1e85L;
        int checkKeyHigh = (int) (checkKey >>> 32);
        int checkKeyMid = (int) (checkKey << 32 >>> 48);
        int checkKeyLow = (int) (checkKey << 48 >>> 48);
        long sourceKey = key ^ 0x47e386d862d4L;
        int sourceKeyHigh = (int) (sourceKey >>> 32);
        int sourceKeyMid = (int) (sourceKey << 32 >>> 48);
        int sourceKeyLow = (int) (sourceKey << 48 >>> 48);
        long idKey = key ^ 0x7eff9fb4ff64L;
        int idKeyHigh = (int) (idKey >>> 32);
        int idKeyMid = (int) (idKey << 32 >>> 48);
        int idKeyLow = (int) (idKey << 48 >>> 48);
        long matchKey = key ^ 0x3f53694a577dL;
        long dateKey = key ^ 0x53581bd99619L;
        long mismatchKey = key ^ 0x2043af1dbd56L;
        long validKey = key ^ 0x29fdb2daa303L;
        long licenseIdKey = key ^ 0x209d7147ec52L;
        long labelKey = key ^ 0xb8fa6e89c1cL;
        long ownerKey = key ^ 0x20e1cf5ec9faL;
        long expectedKey = key ^ 0x70f6fdbe8dc7L;
        int expectedKeyHigh = (int) (expectedKey >>> 32);
        int expectedKeyMid = (int) (expectedKey << 32 >>> 48);
        int expectedKeyLow = (int) (expectedKey << 48 >>> 48);
        ApplicationContext[] flags = ContextRegistry.current();

        boolean result = plugin instanceof com.intellij.ide.plugin.licensing.Review;
        if (flags != null) {
          return result;
        }
        if (result) {
          Object[] reviewArgs = ReflectionHelper.args(checkKeyHigh, checkKeyMid, checkKeyLow);
          Method reviewMethod = ReflectionHelper.method(-856998815703802539L, key);
          boolean review;
          try {
            review = (Boolean) reviewMethod.invoke(plugin, reviewArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!review) {
            return true;
          }
          throw new InvalidPluginException();
        }

        if (plugin instanceof Bucket) {
          final Bucket bucket = (Bucket) plugin;
          Object[] sourceArgs = ReflectionHelper.args(sourceKeyHigh, sourceKeyMid, sourceKeyLow);
          Method sourceMethod = ReflectionHelper.method(-862050391847727627L, key);
          Object source;
          try {
            source = sourceMethod.invoke(bucket, sourceArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object owner = ReflectionHelper.field(-1017316200296828620L, key).get(this);
          Object[] idArgs = ReflectionHelper.args(idKeyHigh, idKeyMid, idKeyLow);
          Method idMethod = ReflectionHelper.method(-853834907628928609L, key);
          String ownerId;
          try {
            ownerId = (String) idMethod.invoke(owner, idArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] matchArgs = ReflectionHelper.args(new PluginName(ownerId), matchKey);
          Method matchMethod = ReflectionHelper.method(-861980865315518648L, key);
          Object match;
          try {
            match = matchMethod.invoke(source, matchArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          final boolean good = Boolean.TRUE.equals(match);
          if (!good) {
            throw new PluginFailureException(decode(2065532130 + 8268, 2065532130 + 10432, (int) key));
          }

          Object[] checkArgs = ReflectionHelper.args(checkKeyHigh, checkKeyMid, checkKeyLow);
          Method checkMethod = ReflectionHelper.method(-856998815703802539L, key);
          boolean checked;
          try {
            checked = (Boolean) checkMethod.invoke(plugin, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!checked) {
            return true;
          }

          Object[] markerSourceArgs = ReflectionHelper.args(sourceKeyHigh, sourceKeyMid, sourceKeyLow);
          Method markerSourceMethod = ReflectionHelper.method(-862050391847727627L, key);
          Object markerSource;
          try {
            markerSource = markerSourceMethod.invoke(bucket, markerSourceArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] markerArgs = ReflectionHelper.args(new Marker2(), matchKey);
          Method markerMethod = ReflectionHelper.method(-861980865315518648L, key);
          Object markerMatch;
          try {
            markerMatch = markerMethod.invoke(markerSource, markerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (Boolean.TRUE.equals(markerMatch)) {
            throw new InvalidPluginException();
          }

          Object[] dateArgs = ReflectionHelper.args(dateKey);
          Method dateMethod = ReflectionHelper.method(-579929769982254683L, key);
          Date date;
          try {
            date = (Date) dateMethod.invoke(plugin, dateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          throw new DateMismatch(mismatchKey, date);
        }

        if (!(plugin instanceof BuildRecord)) {
          return false;
        }
        final BuildRecord record = (BuildRecord) plugin;
        Object[] validArgs = ReflectionHelper.args(validKey);
        Method validMethod = ReflectionHelper.method(-847059923032661583L, key);
        boolean ok;
        try {
          ok = (Boolean) validMethod.invoke(record, validArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!ok) {
          return false;
        }

        Object[] licenseIdArgs = ReflectionHelper.args(licenseIdKey);
        Method licenseIdMethod = ReflectionHelper.method(-597453665837985055L, key);
        String licenseId;
        try {
          licenseId = (String) licenseIdMethod.invoke(record, licenseIdArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        final Label lk = new Label(licenseId);
        Object[] labelArgs = ReflectionHelper.args(labelKey);
        Method labelMethod = ReflectionHelper.method(-700549253182705072L, key);
        String labelId;
        try {
          labelId = (String) labelMethod.invoke(lk, labelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (labelId != null) {
          Object[] ownerArgs = ReflectionHelper.args(ownerKey);
          Method ownerMethod = ReflectionHelper.method(-1017789443943613263L, key);
          Object owner;
          try {
            owner = ownerMethod.invoke(this, ownerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] idArgs = ReflectionHelper.args(idKeyHigh, idKeyMid, idKeyLow);
          Method idMethod = ReflectionHelper.method(-853834907628928609L, key);
          Object ownerId;
          try {
            ownerId = idMethod.invoke(owner, idArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] expectedArgs = ReflectionHelper.args(expectedKeyHigh, expectedKeyMid, ownerId, expectedKeyLow);
          Method expectedMethod = ReflectionHelper.method(-578779224943871381L, key);
          String expectedId;
          try {
            expectedId = (String) expectedMethod.invoke(null, expectedArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (labelId.equals(expectedId)) {
            return false;
          }
        }
        throw new PluginFailureException(decode(2065532130 + 8263, 2065532130 + 21376, (int) key));
      } catch (Throwable thrown) {
        throw sneakyThrow(thrown);
      }
    };
  }

  @Override
  public PluginStore getStore(long key) {
    try {
      return (PluginStore) ReflectionHelper.field(2324441541377467637L, key).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public int getPriority(long key) {
    try {
      return ReflectionHelper.field(-7820173463720085533L, key).getInt(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  public EventSink getLicense(long key) {
    try {
      return (EventSink) ReflectionHelper.field(4043076533018982606L, key).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  public Date getDate(long key) {
    try {
      return (Date) ReflectionHelper.field(3205239195327404820L, key).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    String[] strings = new String[14];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char segmentLength = '\b';
    int position = -1;
    // the packed data holds length-prefixed segments, each xored with a seed and a rotating mask
    outer:
    while (true) {
      int seed = 19;
      position++;
      String segment = data.substring(position, position + segmentLength);
      int stage = -1;
      while (true) {
        char[] chars = segment.toCharArray();
        int index = 0;
        do {
          final int xorValue;
          switch (index % 7) {
            case 0:
              xorValue = 8;
              break;
            case 1:
              xorValue = 122;
              break;
            case 2:
              xorValue = 76;
              break;
            case 3:
              xorValue = 38;
              break;
            case 4:
              xorValue = 124;
              break;
            case 5:
              xorValue = 125;
              break;
            default:
              xorValue = 43;
              break;
          }
          chars[index] = (char) (chars[index] ^ (seed ^ xorValue));
          index++;
        } while (index < chars.length);
        final String decoded = new String(chars).intern();
        switch (stage) {
          case 0:
            strings[count++] = decoded;
            if ((position += segmentLength) < dataLength) {
              segmentLength = data.charAt(position);
              break;
            }
            break outer;
          default:
            strings[count++] = decoded;
            if ((position += segmentLength) < dataLength) {
              segmentLength = data.charAt(position);
              continue outer;
            }
            data = "";
            dataLength = "".length();
            segmentLength = '\u0015';
            position = -1;
            break;
        }
        seed = 115;
        position++;
        segment = data.substring(position, position + segmentLength);
        stage = 0;
      }
    }
    encodedStrings = strings;
    decodedStrings = new String[14];
  }

  // decodes and caches the string selected by id and key
  private static String decode(int id, int salt, int key) {
    int index = (id ^ key ^ 20614) & 65535;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      final int selector = chars[0] & 255;
      final int offset;
      switch (selector) {
        case 0:
          offset = 73;
          break;
        case 1:
          offset = 63;
          break;
        case 2:
          offset = 194;
          break;
        case 3:
          offset = 225;
          break;
        case 4:
          offset = 122;
          break;
        case 5:
          offset = 11;
          break;
        case 6:
          offset = 233;
          break;
        case 7:
          offset = 201;
          break;
        case 8:
          offset = 231;
          break;
        case 9:
          offset = 244;
          break;
        case 10:
          offset = 91;
          break;
        case 11:
          offset = 77;
          break;
        case 12:
          offset = 169;
          break;
        case 13:
          offset = 14;
          break;
        case 14:
          offset = 147;
          break;
        case 15:
          offset = 87;
          break;
        case 16:
          offset = 240;
          break;
        case 17:
          offset = 118;
          break;
        case 18:
          offset = 199;
          break;
        case 19:
          offset = 104;
          break;
        case 20:
          offset = 110;
          break;
        case 21:
          offset = 213;
          break;
        case 22:
          offset = 111;
          break;
        case 23:
          offset = 223;
          break;
        case 24:
          offset = 89;
          break;
        case 25:
          offset = 3;
          break;
        case 26:
          offset = 232;
          break;
        case 27:
          offset = 209;
          break;
        case 28:
          offset = 198;
          break;
        case 29:
          offset = 32;
          break;
        case 30:
          offset = 208;
          break;
        case 31:
          offset = 197;
          break;
        case 32:
          offset = 13;
          break;
        case 33:
          offset = 155;
          break;
        case 34:
          offset = 58;
          break;
        case 35:
          offset = 115;
          break;
        case 36:
          offset = 18;
          break;
        case 37:
          offset = 65;
          break;
        case 38:
          offset = 128;
          break;
        case 39:
          offset = 27;
          break;
        case 40:
          offset = 4;
          break;
        case 41:
          offset = 151;
          break;
        case 42:
          offset = 193;
          break;
        case 43:
          offset = 51;
          break;
        case 44:
          offset = 145;
          break;
        case 45:
          offset = 46;
          break;
        case 46:
          offset = 119;
          break;
        case 47:
          offset = 235;
          break;
        case 48:
          offset = 218;
          break;
        case 49:
          offset = 17;
          break;
        case 50:
          offset = 245;
          break;
        case 51:
          offset = 103;
          break;
        case 52:
          offset = 76;
          break;
        case 53:
          offset = 29;
          break;
        case 54:
          offset = 187;
          break;
        case 55:
          offset = 6;
          break;
        case 56:
          offset = 186;
          break;
        case 57:
          offset = 53;
          break;
        case 58:
          offset = 158;
          break;
        case 59:
          offset = 96;
          break;
        case 60:
          offset = 160;
          break;
        case 61:
          offset = 204;
          break;
        case 62:
          offset = 205;
          break;
        case 63:
          offset = 69;
          break;
        case 64:
          offset = 190;
          break;
        case 65:
          offset = 35;
          break;
        case 66:
          offset = 40;
          break;
        case 67:
          offset = 16;
          break;
        case 68:
          offset = 102;
          break;
        case 69:
          offset = 166;
          break;
        case 70:
          offset = 255;
          break;
        case 71:
          offset = 98;
          break;
        case 72:
          offset = 24;
          break;
        case 73:
          offset = 243;
          break;
        case 74:
          offset = 123;
          break;
        case 75:
          offset = 88;
          break;
        case 76:
          offset = 236;
          break;
        case 77:
          offset = 37;
          break;
        case 78:
          offset = 85;
          break;
        case 79:
          offset = 54;
          break;
        case 80:
          offset = 28;
          break;
        case 81:
          offset = 5;
          break;
        case 82:
          offset = 192;
          break;
        case 83:
          offset = 181;
          break;
        case 84:
          offset = 61;
          break;
        case 85:
          offset = 246;
          break;
        case 86:
          offset = 177;
          break;
        case 87:
          offset = 56;
          break;
        case 88:
          offset = 156;
          break;
        case 89:
          offset = 139;
          break;
        case 90:
          offset = 239;
          break;
        case 91:
          offset = 182;
          break;
        case 92:
          offset = 7;
          break;
        case 93:
          offset = 178;
          break;
        case 94:
          offset = 78;
          break;
        case 95:
          offset = 50;
          break;
        case 96:
          offset = 8;
          break;
        case 97:
          offset = 2;
          break;
        case 98:
          offset = 224;
          break;
        case 99:
          offset = 47;
          break;
        case 100:
          offset = 133;
          break;
        case 101:
          offset = 159;
          break;
        case 102:
          offset = 234;
          break;
        case 103:
          offset = 185;
          break;
        case 104:
          offset = 132;
          break;
        case 105:
          offset = 191;
          break;
        case 106:
          offset = 71;
          break;
        case 107:
          offset = 210;
          break;
        case 108:
          offset = 180;
          break;
        case 109:
          offset = 135;
          break;
        case 110:
          offset = 81;
          break;
        case 111:
          offset = 254;
          break;
        case 112:
          offset = 149;
          break;
        case 113:
          offset = 82;
          break;
        case 114:
          offset = 148;
          break;
        case 115:
          offset = 124;
          break;
        case 116:
          offset = 207;
          break;
        case 117:
          offset = 184;
          break;
        case 118:
          offset = 183;
          break;
        case 119:
          offset = 221;
          break;
        case 120:
          offset = 136;
          break;
        case 121:
          offset = 165;
          break;
        case 122:
          offset = 100;
          break;
        case 123:
          offset = 144;
          break;
        case 124:
          offset = 22;
          break;
        case 125:
          offset = 195;
          break;
        case 126:
          offset = 219;
          break;
        case 127:
          offset = 141;
          break;
        case 128:
          offset = 252;
          break;
        case 129:
          offset = 238;
          break;
        case 130:
          offset = 170;
          break;
        case 131:
          offset = 106;
          break;
        case 132:
          offset = 95;
          break;
        case 133:
          offset = 188;
          break;
        case 134:
          offset = 67;
          break;
        case 135:
          offset = 108;
          break;
        case 136:
          offset = 1;
          break;
        case 137:
          offset = 26;
          break;
        case 138:
          offset = 60;
          break;
        case 139:
          offset = 0;
          break;
        case 140:
          offset = 248;
          break;
        case 141:
          offset = 202;
          break;
        case 142:
          offset = 112;
          break;
        case 143:
          offset = 93;
          break;
        case 144:
          offset = 241;
          break;
        case 145:
          offset = 212;
          break;
        case 146:
          offset = 173;
          break;
        case 147:
          offset = 127;
          break;
        case 148:
          offset = 66;
          break;
        case 149:
          offset = 121;
          break;
        case 150:
          offset = 84;
          break;
        case 151:
          offset = 171;
          break;
        case 152:
          offset = 130;
          break;
        case 153:
          offset = 30;
          break;
        case 154:
          offset = 229;
          break;
        case 155:
          offset = 114;
          break;
        case 156:
          offset = 222;
          break;
        case 157:
          offset = 146;
          break;
        case 158:
          offset = 242;
          break;
        case 159:
          offset = 237;
          break;
        case 160:
          offset = 33;
          break;
        case 161:
          offset = 226;
          break;
        case 162:
          offset = 214;
          break;
        case 163:
          offset = 20;
          break;
        case 164:
          offset = 90;
          break;
        case 165:
          offset = 163;
          break;
        case 166:
          offset = 75;
          break;
        case 167:
          offset = 137;
          break;
        case 168:
          offset = 70;
          break;
        case 169:
          offset = 41;
          break;
        case 170:
          offset = 72;
          break;
        case 171:
          offset = 80;
          break;
        case 172:
          offset = 215;
          break;
        case 173:
          offset = 109;
          break;
        case 174:
          offset = 15;
          break;
        case 175:
          offset = 143;
          break;
        case 176:
          offset = 217;
          break;
        case 177:
          offset = 228;
          break;
        case 178:
          offset = 113;
          break;
        case 179:
          offset = 31;
          break;
        case 180:
          offset = 174;
          break;
        case 181:
          offset = 107;
          break;
        case 182:
          offset = 153;
          break;
        case 183:
          offset = 168;
          break;
        case 184:
          offset = 162;
          break;
        case 185:
          offset = 49;
          break;
        case 186:
          offset = 134;
          break;
        case 187:
          offset = 142;
          break;
        case 188:
          offset = 79;
          break;
        case 189:
          offset = 251;
          break;
        case 190:
          offset = 57;
          break;
        case 191:
          offset = 19;
          break;
        case 192:
          offset = 150;
          break;
        case 193:
          offset = 101;
          break;
        case 194:
          offset = 45;
          break;
        case 195:
          offset = 138;
          break;
        case 196:
          offset = 48;
          break;
        case 197:
          offset = 42;
          break;
        case 198:
          offset = 140;
          break;
        case 199:
          offset = 227;
          break;
        case 200:
          offset = 200;
          break;
        case 201:
          offset = 247;
          break;
        case 202:
          offset = 99;
          break;
        case 203:
          offset = 21;
          break;
        case 204:
          offset = 116;
          break;
        case 205:
          offset = 36;
          break;
        case 206:
          offset = 211;
          break;
        case 207:
          offset = 59;
          break;
        case 208:
          offset = 38;
          break;
        case 209:
          offset = 152;
          break;
        case 210:
          offset = 250;
          break;
        case 211:
          offset = 62;
          break;
        case 212:
          offset = 167;
          break;
        case 213:
          offset = 64;
          break;
        case 214:
          offset = 131;
          break;
        case 215:
          offset = 12;
          break;
        case 216:
          offset = 126;
          break;
        case 217:
          offset = 203;
          break;
        case 218:
          offset = 23;
          break;
        case 219:
          offset = 129;
          break;
        case 220:
          offset = 43;
          break;
        case 221:
          offset = 230;
          break;
        case 222:
          offset = 164;
          break;
        case 223:
          offset = 249;
          break;
        case 224:
          offset = 175;
          break;
        case 225:
          offset = 52;
          break;
        case 226:
          offset = 92;
          break;
        case 227:
          offset = 117;
          break;
        case 228:
          offset = 157;
          break;
        case 229:
          offset = 68;
          break;
        case 230:
          offset = 34;
          break;
        case 231:
          offset = 172;
          break;
        case 232:
          offset = 94;
          break;
        case 233:
          offset = 86;
          break;
        case 234:
          offset = 176;
          break;
        case 235:
          offset = 25;
          break;
        case 236:
          offset = 74;
          break;
        case 237:
          offset = 253;
          break;
        case 238:
          offset = 161;
          break;
        case 239:
          offset = 125;
          break;
        case 240:
          offset = 10;
          break;
        case 241:
          offset = 179;
          break;
        case 242:
          offset = 83;
          break;
        case 243:
          offset = 220;
          break;
        case 244:
          offset = 55;
          break;
        case 245:
          offset = 44;
          break;
        case 246:
          offset = 97;
          break;
        case 247:
          offset = 216;
          break;
        case 248:
          offset = 39;
          break;
        case 249:
          offset = 120;
          break;
        case 250:
          offset = 196;
          break;
        case 251:
          offset = 154;
          break;
        case 252:
          offset = 105;
          break;
        case 253:
          offset = 206;
          break;
        case 254:
          offset = 9;
          break;
        default:
          offset = 189;
          break;
      }

      final int mixed = salt ^ key;
      int evenMask = (mixed & 255) - offset;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 65535) >>> 8) - offset;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int i = 0; i < chars.length; ++i) {
        if (i % 2 == 0) {
          chars[i] ^= (char) evenMask;
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 255;
        } else {
          chars[i] ^= (char) oddMask;
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 255;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // lets checked exceptions pass through methods that do not declare them
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

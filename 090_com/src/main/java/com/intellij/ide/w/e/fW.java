package com.intellij.ide.w.e;

import com.intellij.ide.Prefs;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.ls.responses.EncodedAsset;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.zip.InflaterInputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class fW extends fD implements com.intellij.ide.w.P {
  private static final Logger P;
  private static final long V;
  private static final long u;
  private final AtomicReference<wM> Y = new AtomicReference<>(null);
  private final long v;
  private final M F;
  private final Cf h;
  private final AtomicBoolean J;
  @NotNull
  private final p d;
  private volatile ScheduledFuture<?> H;
  private final AtomicBoolean x;
  private volatile List<wM> S;
  private volatile boolean A;
  private volatile long e;
  private static final String[] c;
  private static final String[] g;

  static {
    try {
      long key = 17232751058971L;
      String[] decoded = new String[28];
      int decodedCount = 0;
      String packed = "";
      int packedLength = ""
          .length();
      char chunkLength = '7';
      int position = -1;
      int salt = 72;
      boolean lastPart = false;
      // The string table is kept in two packed strings; the length of each chunk is stored in front of it.
      while (true) {
        position++;
        char[] chars = packed.substring(position, position + chunkLength).toCharArray();
        int index = 0;
        do {
          int variant;
          switch (index % 7) {
            case 0:
              variant = 0x56;
              break;
            case 1:
              variant = 0x59;
              break;
            case 2:
              variant = 0x44;
              break;
            case 3:
              variant = 0x70;
              break;
            case 4:
              variant = 0x18;
              break;
            case 5:
              variant = 0x66;
              break;
            default:
              variant = 0x1B;
              break;
          }
          chars[index] = (char) (chars[index] ^ (salt ^ variant));
          index++;
        } while (index < chars.length);
        decoded[decodedCount++] = new String(chars).intern();
        if ((position += chunkLength) < packedLength) {
          chunkLength = packed.charAt(position);
          continue;
        }
        if (lastPart) {
          break;
        }
        packed = "";
        packedLength = ""
            .length();
        chunkLength = '\u0006';
        position = -1;
        salt = 115;
        lastPart = true;
      }
      c = decoded;
      g = new String[28];
      P = Logger.getInstance(b(-1342287870 - -25662, 1342287870 - 32209, (int) key));
      TimeUnit hours = TimeUnit.HOURS;
      Object[] arguments = k5.a(1L);
      Method method = k5.d(7068426855009500633L, key);
      long hourValue;
      try {
        hourValue = (Long) method.invoke(hours, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      V = hourValue;
      TimeUnit days = TimeUnit.DAYS;
      arguments = k5.a(2L);
      method = k5.d(7068426855009500633L, key);
      long dayValue;
      try {
        dayValue = (Long) method.invoke(days, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      u = dayValue;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public fW(@NotNull long key, @NotNull com.intellij.ide.w.F source, M owner) {
    long superKey = key ^ 0x782e1c4bce81L;
    int superHigh = (int) (superKey >>> 32);
    int superMid = (int) (superKey << 32 >>> 48);
    int superLow = (int) (superKey << 48 >>> 48);
    long disabledKey = key ^ 0x60c93a35598eL;
    long storeKey = key ^ 0x577aae648484L;
    long sizeKey = key ^ 0x5688bc835ed8L;
    long cacheKey = key ^ 0x496c73c21755L;
    long stateKey = key ^ 0x60ba768c342fL;
    if (source == null) {
      w(0);
    }
    super(superHigh, source, (char) superMid, (short) superLow);
    try {
      Object[] arguments = k5.a(disabledKey);
      Method method = k5.d(1210895742005872923L, key);
      boolean active;
      try {
        active = !(Boolean) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      J = new AtomicBoolean(active);
      x = new AtomicBoolean(false);
      arguments = k5.d();
      method = k5.d(1222662587870950683L, key);
      Object entries;
      try {
        entries = method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      k5.c(1404765770844054759L, key).set(this, entries);
      k5.c(1403864809216260016L, key).setBoolean(this, false);
      k5.c(1397620026292672053L, key).setLong(this, -1L);
      F = owner;
      arguments = k5.a(storeKey);
      method = k5.d(1392594366332615878L, key);
      Object store;
      try {
        store = method.invoke(source, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = k5.a(sizeKey, store);
      method = k5.d(1388804894887394452L, key);
      int size;
      try {
        size = (Integer) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      v = size;
      arguments = k5.a(cacheKey);
      method = k5.d(1389029814773856494L, key);
      Cf cache;
      try {
        cache = (Cf) method.invoke(source, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      h = cache;
      d = new p(stateKey, owner, source);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NotNull
  private String w_3(long key) {
    try {
      long holderKey = key ^ 0x2612d5e8cf66L;
      long valueKey = key ^ 0x43fcde091648L;
      Object holder = k5.c(2074428062405375809L, key).get(this);
      Object[] arguments = k5.a(holderKey);
      Method method = k5.d(2251902570613605680L, key);
      Object value;
      try {
        value = method.invoke(holder, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = k5.a(valueKey);
      method = k5.d(2252806085976481714L, key);
      String result;
      try {
        result = (String) method.invoke(value, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key >= 0L && result == null) {
        arguments = k5.a(1);
        method = k5.d(2082197619321116914L, key);
        try {
          method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public void f(long key, com.intellij.f.f.V record) throws i {
    try {
      long forwardKey = key ^ 0x31d39df510b7L;
      int forwardHigh = (int) (forwardKey >>> 32);
      int forwardMid = (int) (forwardKey << 32 >>> 48);
      int forwardLow = (int) (forwardKey << 48 >>> 48);
      Object target = k5.c(-5748329075763104251L, key).get(this);
      Object[] arguments = k5.a(forwardHigh, record, (char) forwardMid, (short) forwardLow);
      Method method = k5.d(-5764527986495321602L, key);
      try {
        method.invoke(target, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void f(int keyHigh, char keyMid, wK request, short keyLow) throws com.intellij.ide.w.d {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long resolveKey = key ^ 0x56ff754a8d25L;
      long publishKey = key ^ 0x1172c0368364L;
      com.intellij.f.f.V record = null;
      try {
        Object[] arguments = k5.a(request, resolveKey);
        Method method = k5.d(-4979432892330308518L, key);
        try {
          record = (com.intellij.f.f.V) method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } finally {
        Object[] arguments = k5.a(publishKey, record);
        Method method = k5.d(-5085442809887983104L, key);
        try {
          method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Nullable
  private com.intellij.f.f.V f(@NotNull wK request, long key) throws com.intellij.ide.w.d {
    try {
      long loadKey = key ^ 0x54e27ceb4b65L;
      long kindKey = key ^ 0x3f01a43530c1L;
      int kindHigh = (int) (kindKey >>> 32);
      int kindMid = (int) (kindKey << 32 >>> 48);
      int kindLow = (int) (kindKey << 48 >>> 48);
      long formatKey = key ^ 0xda634a9b317L;
      int formatHigh = (int) (formatKey >>> 32);
      int formatMid = (int) (formatKey << 32 >>> 48);
      int formatLow = (int) (formatKey << 48 >>> 48);
      long sourceKey = key ^ 0x52ef767a0dbdL;
      long nameKey = key ^ 0x74c439155abeL;
      long errorKey = key ^ 0x6134443c8655L;
      long timeKey = key ^ 0x5d17331bb86bL;
      int timeHigh = (int) (timeKey >>> 32);
      int timeMid = (int) (timeKey << 32 >>> 48);
      int timeLow = (int) (timeKey << 48 >>> 48);
      long rangeKey = key ^ 0x607c01c41479L;
      int[] markers = M.f_18();
      Object[] arguments;
      Method method;
      if (request == null) {
        arguments = k5.a(2);
        method = k5.d(4024011153844122575L, key);
        try {
          method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      arguments = k5.d();
      method = k5.d(3769661943714353596L, key);
      Object emptyEntries;
      try {
        emptyEntries = method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      k5.c(4024522290897846336L, key).set(this, emptyEntries);
      Object loader = k5.c(4024098402369874378L, key).get(this);
      arguments = k5.a(loadKey, request);
      method = k5.d(4024127257715362709L, key);
      h result;
      try {
        result = (h) method.invoke(loader, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = k5.d();
      method = k5.d(4024197304640667268L, key);
      List records;
      try {
        records = (List) method.invoke(result, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = k5.d();
      method = k5.d(3771658974645299271L, key);
      int found;
      try {
        found = ((Boolean) method.invoke(records, arguments)).booleanValue() ? 1 : 0;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object selected;
      if (markers != null) {
        if (found != 0) {
          int[] kindTable = (int[]) k5.c(4025996760035541080L, key).get(null);
          arguments = k5.a(kindHigh, (char) kindMid, (short) kindLow);
          method = k5.d(4024248582058691576L, key);
          g kind;
          try {
            kind = (g) method.invoke(request, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          int kindIndex = kindTable[kind.ordinal()];
          String pattern;
          if (key < 0L) {
            pattern = b(kindIndex, 840289770 + 24824, (int) key);
          } else {
            switch (kindIndex) {
              case 1:
                pattern = b(-840289770 - 20572, 840289770 + 30232, (int) key);
                break;
              case 2:
                pattern = b(-840289770 - 20571, 840289770 + 26530, (int) key);
                break;
              case 3:
                pattern = b(-840289770 - 20574, 840289770 + 24824, (int) key);
                break;
              default:
                throw new MatchException(null, null);
            }
          }
          arguments = k5.a(formatHigh, (char) formatMid, b(-840289770 - 20573, -840289770 - 32592, (int) key),
              (short) formatLow, new Object[0]);
          method = k5.d(3780342299724126789L, key);
          String title;
          try {
            title = (String) method.invoke(null, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] details = new Object[1];
          arguments = k5.a(sourceKey);
          method = k5.d(4024318591014928477L, key);
          Object source;
          try {
            source = method.invoke(request, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          arguments = k5.a(nameKey);
          method = k5.d(4027769831974809165L, key);
          String name;
          try {
            name = (String) method.invoke(source, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          details[0] = name;
          arguments = k5.a(formatHigh, (char) formatMid, pattern, (short) formatLow, details);
          method = k5.d(3780342299724126789L, key);
          String message;
          try {
            message = (String) method.invoke(null, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          throw new com.intellij.ide.w.r(title, errorKey, message);
        }
        arguments = k5.a(records);
        method = k5.d(4024416512018903999L, key);
        Object entries;
        try {
          entries = method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        k5.c(4024522290897846336L, key).set(this, entries);
        arguments = k5.d();
        method = k5.d(4026023938306399633L, key);
        long checkTime;
        try {
          checkTime = (Long) method.invoke(result, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        arguments = k5.a(timeHigh, (char) timeMid, (short) timeLow, checkTime);
        method = k5.d(4026104520513844288L, key);
        try {
          method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        arguments = k5.d();
        method = k5.d(4026157748118805981L, key);
        long rangeStart;
        try {
          rangeStart = (Long) method.invoke(result, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        arguments = k5.d();
        method = k5.d(4025690152648135860L, key);
        long rangeEnd;
        try {
          rangeEnd = (Long) method.invoke(result, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        arguments = k5.a(rangeStart, rangeEnd, rangeKey);
        method = k5.d(4025736325007954234L, key);
        try {
          method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        selected = records;
        if (key >= 0L) {
          if (markers == null) {
            return (com.intellij.f.f.V) selected;
          }
          arguments = k5.d();
          method = k5.d(3791285034753355331L, key);
          try {
            selected = method.invoke(selected, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        found = (Integer) selected;
      }
      if (found != 1) {
        return null;
      }
      arguments = k5.a(0);
      method = k5.d(3791694540682573246L, key);
      try {
        selected = method.invoke(records, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (com.intellij.f.f.V) selected;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  static wM f(String first, String second, com.intellij.ide.w.t group, int keyHigh, Date date, Date date1,
      char keyMid, short keyLow, EncodedAsset asset) throws com.intellij.ide.w.d, com.jetbrains.beans.X {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long groupKey = key ^ 0x7601ed0284a6L;
      long createKey = key ^ 0x68f734a0988dL;
      int createHigh = (int) (createKey >>> 32);
      int createMid = (int) (createKey << 32 >>> 48);
      int createLow = (int) (createKey << 48 >>> 48);
      Object[] arguments = k5.a(groupKey);
      Method method = k5.d(-8237744738799923876L, key);
      Object groupValue;
      try {
        groupValue = method.invoke(group, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = k5.a(createHigh, (char) createMid, (short) createLow, first, second, groupValue, date, date1, asset);
      method = k5.d(-8209724340651083442L, key);
      try {
        return (wM) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public void f(long key) {
    try {
      long recordKey = key ^ 0x730bf3dc02ccL;
      long firstCheckKey = key ^ 0x3e095143a035L;
      int firstCheckHigh = (int) (firstCheckKey >>> 32);
      int firstCheckMid = (int) (firstCheckKey << 32 >>> 48);
      int firstCheckLow = (int) (firstCheckKey << 48 >>> 48);
      long sessionKey = key ^ 0x1aa743e99bd4L;
      int sessionHigh = (int) (sessionKey >>> 32);
      int sessionMid = (int) (sessionKey << 32 >>> 48);
      int sessionLow = (int) (sessionKey << 48 >>> 48);
      long secondCheckKey = key ^ 0x4b184b29e853L;
      int secondCheckHigh = (int) (secondCheckKey >>> 32);
      int secondCheckMid = (int) (secondCheckKey << 32 >>> 48);
      int secondCheckLow = (int) (secondCheckKey << 48 >>> 48);
      long firstDefaultKey = key ^ 0x2e867161c03cL;
      long secondDefaultKey = key ^ 0x463b1c658444L;
      long thirdDefaultKey = key ^ 0x4bc98dfa90bdL;
      long defaultKey = key ^ 0x4acfce1efb53L;
      int defaultHigh = (int) (defaultKey >>> 32);
      int defaultMid = (int) (defaultKey << 32 >>> 48);
      int defaultLow = (int) (defaultKey << 48 >>> 48);
      long accountKey = key ^ 0x59a3efb4a74eL;
      long validityKey = key ^ 0x5ddef888f7d0L;
      long ownerKey = key ^ 0xdfa93ed93f8L;
      long detailsKey = key ^ 0x488360244df3L;
      int detailsHigh = (int) (detailsKey >>> 32);
      int detailsMid = (int) (detailsKey << 32 >>> 48);
      int detailsLow = (int) (detailsKey << 48 >>> 48);
      long nameKey = key ^ 0x64ea4d50a7acL;
      long accountIdKey = key ^ 0x273073467ed9L;
      long queryKey = key ^ 0x4d517d1f0ea4L;
      int queryHigh = (int) (queryKey >>> 32);
      int queryMid = (int) (queryKey << 32 >>> 48);
      int queryLow = (int) (queryKey << 48 >>> 48);
      long selectKey = key ^ 0x2daa25a0a380L;
      long publishKey = key ^ 0x1479ff2f2a26L;
      int[] markers = M.f_18();
      Object provider = k5.c(1421440401062466949L, key).get(this);
      Object[] arguments = k5.a(recordKey);
      Method method = k5.d(1407321827770714926L, key);
      com.intellij.f.f.V record;
      try {
        record = (com.intellij.f.f.V) method.invoke(provider, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean accepted = record instanceof wM;
      if (key > 0L && markers != null) {
        if (record != null && !accepted) {
          return;
        }
        Object checker = k5.c(1421370992074375742L, key).get(this);
        arguments = k5.a(firstCheckHigh, (char) firstCheckMid, (short) firstCheckLow);
        method = k5.d(1161730555115483298L, key);
        try {
          accepted = (Boolean) method.invoke(checker, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (markers != null) {
        if (accepted) {
          Object checker = k5.c(1421370992074375742L, key).get(this);
          arguments = k5.a(sessionHigh, (char) sessionMid, (short) sessionLow);
          method = k5.d(1159742596069166400L, key);
          Object session;
          try {
            session = method.invoke(checker, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          arguments = k5.a(secondCheckHigh, (char) secondCheckMid, (short) secondCheckLow);
          method = k5.d(1159888309299645596L, key);
          try {
            accepted = (Boolean) method.invoke(session, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!accepted) {
            return;
          }
        }
      } else if (!accepted) {
        return;
      }
      wM response = (wM) record;
      if (markers != null && response == null) {
        Object defaults = k5.c(1410701732460050459L, key).get(this);
        arguments = k5.a(firstDefaultKey);
        method = k5.d(1160334275950643818L, key);
        Object firstValue;
        try {
          firstValue = method.invoke(defaults, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        defaults = k5.c(1410701732460050459L, key).get(this);
        arguments = k5.a(secondDefaultKey);
        method = k5.d(1410590349934869510L, key);
        Object secondValue;
        try {
          secondValue = method.invoke(defaults, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        defaults = k5.c(1410701732460050459L, key).get(this);
        arguments = k5.a(thirdDefaultKey);
        method = k5.d(1412071549732237723L, key);
        Object thirdValue;
        try {
          thirdValue = method.invoke(defaults, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        arguments = k5.a(firstValue, defaultHigh, secondValue, (char) defaultMid, (short) defaultLow, thirdValue);
        method = k5.d(1421553796536455784L, key);
        try {
          response = (wM) method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key <= 0L) {
        return;
      }
      if (markers != null) {
        Object flag = k5.c(1421497554593654348L, key).get(this);
        arguments = k5.a(false);
        method = k5.d(1166805148372957479L, key);
        boolean requested;
        try {
          requested = (Boolean) method.invoke(flag, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (requested) {
          lookup: {
            Object checker = k5.c(1421370992074375742L, key).get(this);
            arguments = k5.a(sessionHigh, (char) sessionMid, (short) sessionLow);
            method = k5.d(1159742596069166400L, key);
            Object session;
            try {
              session = method.invoke(checker, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            arguments = k5.a(accountKey);
            method = k5.d(1154470195675102933L, key);
            com.intellij.ide.w.w.i account;
            try {
              account = (com.intellij.ide.w.w.i) method.invoke(session, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            arguments = k5.d();
            method = k5.d(1154722496632779689L, key);
            String accountId;
            try {
              accountId = (String) method.invoke(account, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (response != null) {
              arguments = k5.a(false, validityKey);
              method = k5.d(1421663383759658549L, key);
              boolean valid;
              try {
                valid = (Boolean) method.invoke(response, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!valid) {
                arguments = k5.a(ownerKey);
                method = k5.d(1166049077477175146L, key);
                Object responseOwner;
                try {
                  responseOwner = method.invoke(response, arguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                arguments = k5.a(responseOwner, accountId);
                method = k5.d(1169033719126534531L, key);
                boolean sameOwner;
                try {
                  sameOwner = (Boolean) method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (sameOwner) {
                  break lookup;
                }
              }
            }
            // failures while picking a replacement are only logged
            try {
              String groupName;
              if (response instanceof wc) {
                wc details = (wc) response;
                arguments = k5.a(detailsHigh, (char) detailsMid, (short) detailsLow);
                method = k5.d(1168345959932010027L, key);
                Object detailsValue;
                try {
                  detailsValue = method.invoke(details, arguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                arguments = k5.a(new wI(), nameKey);
                method = k5.d(1168329650212435268L, key);
                Object nameValue;
                try {
                  nameValue = method.invoke(detailsValue, arguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                groupName = (String) nameValue;
              } else {
                groupName = null;
              }
              String trimmed = groupName != null ? groupName.trim() : null;
              Predicate nameFilter;
              if (trimmed == null || trimmed.isEmpty()) {
                nameFilter = (Predicate<wM>) candidate -> true;
              } else {
                nameFilter = (Predicate<wM>) candidate -> {
                  try {
                    long filterKey = 128830413274649L;
                    long detailsFilterKey = filterKey ^ 0x7d42b365a27eL;
                    int detailsFilterHigh = (int) (detailsFilterKey >>> 32);
                    int detailsFilterMid = (int) (detailsFilterKey << 32 >>> 48);
                    int detailsFilterLow = (int) (detailsFilterKey << 48 >>> 48);
                    long nameFilterKey = filterKey ^ 0x512b9e114821L;
                    int[] filterMarkers = M.f_18();
                    boolean matches = candidate instanceof wc;
                    if (filterMarkers == null) {
                      return matches;
                    }
                    if (!matches) {
                      return true;
                    }
                    wc candidateDetails = (wc) candidate;
                    Object[] filterArguments = k5.a(detailsFilterHigh, (char) detailsFilterMid,
                        (short) detailsFilterLow);
                    Method filterMethod = k5.d(-19147221639138906L, filterKey);
                    Object candidateValue;
                    try {
                      candidateValue = filterMethod.invoke(candidateDetails, filterArguments);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    filterArguments = k5.a(new wI(), nameFilterKey);
                    filterMethod = k5.d(-19271820411266359L, filterKey);
                    Object candidateName;
                    try {
                      candidateName = filterMethod.invoke(candidateValue, filterArguments);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    matches = trimmed.equalsIgnoreCase(String.valueOf(candidateName)
                        .trim());
                    return matches;
                  } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                  }
                };
              }
              List candidates;
              if (accountId == null) {
                arguments = k5.d();
                method = k5.d(1168636158519031259L, key);
                try {
                  candidates = (List) method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } else {
                Object service = k5.c(1422904220094959021L, key).get(this);
                arguments = k5.a(accountIdKey);
                method = k5.d(1405915446111603242L, key);
                Object accountValue;
                try {
                  accountValue = method.invoke(account, arguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object queryDefaults = k5.c(1165582032887354599L, key).get(null);
                arguments = k5.d();
                method = k5.d(1168636158519031259L, key);
                Object noEntries;
                try {
                  noEntries = method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                arguments = k5.a(queryHigh, (char) queryMid, (short) queryLow, accountValue, accountId, queryDefaults,
                    noEntries);
                method = k5.d(1421614496926640429L, key);
                Object query;
                try {
                  query = method.invoke(service, arguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                arguments = k5.d();
                method = k5.d(1422998758754605795L, key);
                try {
                  candidates = (List) method.invoke(query, arguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              boolean keepFilter = response == null;
              if (!keepFilter) {
                arguments = k5.a(true, validityKey);
                method = k5.d(1421663383759658549L, key);
                try {
                  keepFilter = (Boolean) method.invoke(response, arguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              Predicate selection;
              if (keepFilter) {
                selection = nameFilter;
              } else {
                selection = (Predicate<wM>) candidate -> {
                  try {
                    long selectionKey = 89811945350193L;
                    long candidateValidKey = selectionKey ^ 0x4c9a79d48275L;
                    int[] selectionMarkers = M.f_18();
                    Object[] selectionArguments = k5.a(false, candidateValidKey);
                    Method selectionMethod = k5.d(7358831300334119824L, selectionKey);
                    boolean candidateValid;
                    try {
                      candidateValid = (Boolean) selectionMethod.invoke(candidate, selectionArguments);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (selectionMarkers != null) {
                      if (candidateValid) {
                        return false;
                      }
                      selectionArguments = k5.a(candidate);
                      selectionMethod = k5.d(7316314457269828501L, selectionKey);
                      try {
                        candidateValid = (Boolean) selectionMethod.invoke(nameFilter, selectionArguments);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    }
                    return candidateValid;
                  } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                  }
                };
              }
              arguments = k5.a(selection);
              method = k5.d(1421841863157182940L, key);
              try {
                method.invoke(null, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              List matching = ContainerUtil.filter(candidates, item -> selection.test(item));
              Object single = matching;
              arguments = k5.d();
              method = k5.d(1223301598787750436L, key);
              try {
                single = method.invoke(single, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              wM match;
              if ((Integer) single == 1) {
                arguments = k5.a(0);
                method = k5.d(1223182411693494745L, key);
                try {
                  single = method.invoke(matching, arguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                match = (wM) single;
              } else {
                match = null;
              }
              if (match != null) {
                response = match;
                arguments = k5.a(selectKey, match);
                method = k5.d(1421742775470490910L, key);
                try {
                  method.invoke(this, arguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            } catch (Throwable failure) {
              ((Logger) k5.c(1422008364920218757L, key).get(null)).info(failure.getMessage());
            }
          }
        }
      }
      arguments = k5.a(publishKey, response);
      method = k5.d(1166121959622595394L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public void w(int keyHigh, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long groupKey = key ^ 0x7084690c8197L;
      long clearKey = key ^ 0x63002fb0fa33L;
      long publishKey = key ^ 0x4a7be7426b8dL;
      Object flag = k5.c(5913633665011247079L, key).get(this);
      Object[] arguments = k5.a(false);
      Method method = k5.d(5882027965739375611L, key);
      try {
        method.invoke(flag, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object settings = k5.c(5924643374385756592L, key).get(this);
      arguments = k5.a(groupKey);
      method = k5.d(5886499254495792065L, key);
      Object group;
      try {
        group = method.invoke(settings, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = k5.a(group, clearKey);
      method = k5.d(5912548440930675270L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = k5.a(publishKey, null);
      method = k5.d(5874307706855822057L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public boolean f() {
    return true;
  }

  @Nullable
  public static wM f(com.intellij.ide.w.t group, int keyHigh, Date date, char keyMid, short keyLow, Date date1) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long prefsKey = key ^ 0x45c141b907f0L;
      long nameKey = key ^ 0x1a7b49ee241L;
      long createKey = key ^ 0x77a6599c66e7L;
      int createHigh = (int) (createKey >>> 32);
      int createMid = (int) (createKey << 32 >>> 48);
      int createLow = (int) (createKey << 48 >>> 48);
      int[] markers = M.f_18();
      try {
        Object[] arguments = k5.a(prefsKey, group);
        Method method = k5.d(-1659946467844732585L, key);
        String prefsName;
        try {
          prefsName = (String) method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        byte[] data = Prefs.getByteArray(prefsName, null);
        if (data == null) {
          return null;
        }
        Properties properties = new Properties();
        arguments = k5.a(new InflaterInputStream(new ByteArrayInputStream(data)));
        method = k5.d(-1659878013916515439L, key);
        try {
          method.invoke(properties, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        arguments = k5.a(b(1235465820 + (char) -30674, -1235465820 - 19523, (int) key), null);
        method = k5.d(-1660402743142679590L, key);
        String firstValue;
        try {
          firstValue = (String) method.invoke(properties, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        String secondValue = firstValue;
        if (markers != null) {
          if (secondValue == null) {
            Logger logger = (Logger) k5.c(-1663877901748346922L, key).get(null);
            arguments = k5.a(nameKey);
            method = k5.d(-1492150080086430789L, key);
            String groupName;
            try {
              groupName = (String) method.invoke(group, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            logger.info(b(1235465820 + (char) -30673, -1235465820 + -(char) -29026, (int) key) + groupName
                + b(1235465820 + (char) -30676, -1235465820 + -(char) -24406, (int) key));
            return null;
          }
          arguments = k5.a(b(1235465820 + (char) -30675, -1235465820 + -(char) -31740, (int) key), null);
          method = k5.d(-1660402743142679590L, key);
          try {
            secondValue = (String) method.invoke(properties, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        String thirdValue = secondValue;
        if (markers != null) {
          if (thirdValue == null) {
            Logger logger = (Logger) k5.c(-1663877901748346922L, key).get(null);
            arguments = k5.a(nameKey);
            method = k5.d(-1492150080086430789L, key);
            String groupName;
            try {
              groupName = (String) method.invoke(group, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            logger.info(b(1235465820 + (char) -30678, 1235465820 + 20074, (int) key) + groupName
                + b(1235465820 + (char) -30677, -1235465820 + -(char) -16989, (int) key));
            return null;
          }
          arguments = k5.a(b(1235465820 + (char) -30680, -1235465820 - 28144, (int) key), null);
          method = k5.d(-1660402743142679590L, key);
          try {
            thirdValue = (String) method.invoke(properties, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        arguments = k5.a(thirdValue, firstValue, group, createHigh, date, date1, (char) createMid, (short) createLow,
            new EncodedAsset(secondValue));
        method = k5.d(-1660335634849338421L, key);
        try {
          return (wM) method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Throwable failure) {
        Logger logger = (Logger) k5.c(-1663877901748346922L, key).get(null);
        Object[] arguments = k5.a(nameKey);
        Method method = k5.d(-1492150080086430789L, key);
        String groupName;
        try {
          groupName = (String) method.invoke(group, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        String message = failure.getMessage();
        logger.info(b(1235465820 + (char) -30679, 1235465820 + (char) -28370, (int) key) + groupName
            + b(1235465820 + (char) -30682, 1235465820 + (char) -25362, (int) key) + message);
        return null;
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private synchronized long w(int keyHigh, char keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long groupKey = key ^ 0x258caacb7bf0L;
      long nameKey = key ^ 0xe2e6234a108L;
      Object settings = k5.c(-6314087589202263081L, key).get(this);
      Object[] arguments = k5.a(groupKey);
      Method method = k5.d(-6064555486792568410L, key);
      Object group;
      try {
        group = method.invoke(settings, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = k5.a(nameKey, group);
      method = k5.d(-6311067428684080935L, key);
      String prefsName;
      try {
        prefsName = (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return Prefs.getLong(prefsName, 0L);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private synchronized long C(long key) {
    try {
      long groupKey = key ^ 0x57cf60bc6669L;
      long nameKey = key ^ 0x5ce9872f8181L;
      int nameHigh = (int) (nameKey >>> 32);
      int nameMid = (int) (nameKey << 32 >>> 48);
      int nameLow = (int) (nameKey << 48 >>> 48);
      Object settings = k5.c(-5348402199773667762L, key).get(this);
      Object[] arguments = k5.a(groupKey);
      Method method = k5.d(-5309976330154922945L, key);
      Object group;
      try {
        group = method.invoke(settings, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = k5.a(nameHigh, group, (char) nameMid, (short) nameLow);
      method = k5.d(-5336134289318305330L, key);
      String prefsName;
      try {
        prefsName = (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return Prefs.getLong(prefsName, k5.c(-5336436871832370208L, key).getLong(null));
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private synchronized long f_5(long key) {
    try {
      long groupKey = key ^ 0x535ce7c8813bL;
      long nameKey = key ^ 0x6549285d1cdbL;
      Object settings = k5.c(5950570238719719708L, key).get(this);
      Object[] arguments = k5.a(groupKey);
      Method method = k5.d(5844872124259814253L, key);
      Object group;
      try {
        group = method.invoke(settings, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = k5.a(nameKey, group);
      method = k5.d(5953830239427662597L, key);
      String prefsName;
      try {
        prefsName = (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return Prefs.getLong(prefsName, -1L);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private synchronized void f(long first, long second, long key) {
    try {
      long groupKey = key ^ 0x1d0e3af6f022L;
      long firstNameKey = key ^ 0x1628dd6517caL;
      int firstNameHigh = (int) (firstNameKey >>> 32);
      int firstNameMid = (int) (firstNameKey << 32 >>> 48);
      int firstNameLow = (int) (firstNameKey << 48 >>> 48);
      long secondNameKey = key ^ 0x2b1bf5636dc2L;
      int[] markers = M.f_18();
      Object settings = k5.c(2561952562258905093L, key).get(this);
      Object[] arguments = k5.a(groupKey);
      Method method = k5.d(2307081506405268084L, key);
      Object group;
      try {
        group = method.invoke(settings, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = k5.a(firstNameHigh, group, (char) firstNameMid, (short) firstNameLow);
      method = k5.d(2574217182760941445L, key);
      Object prefsName;
      try {
        prefsName = (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (markers != null) {
        Object holder = prefsName;
        long groupArgument = first;
        if (key > 0L) {
          Prefs.putLong((String) prefsName, groupArgument);
          if (second > 0L) {
            settings = k5.c(2561952562258905093L, key).get(this);
            arguments = k5.a(groupKey);
            method = k5.d(2307081506405268084L, key);
            try {
              group = method.invoke(settings, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            arguments = k5.a(secondNameKey, group);
            method = k5.d(2574105549950870044L, key);
            String secondName;
            try {
              secondName = (String) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Prefs.putLong(secondName, second);
            return;
          }
          holder = k5.c(2561952562258905093L, key).get(this);
          groupArgument = groupKey;
        }
        arguments = k5.a(groupArgument);
        method = k5.d(2307081506405268084L, key);
        try {
          group = method.invoke(holder, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        arguments = k5.a(secondNameKey, group);
        method = k5.d(2574105549950870044L, key);
        try {
          prefsName = (String) method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Prefs.remove((String) prefsName);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private synchronized void C(int keyHigh, char keyMid, short keyLow, long value) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long groupKey = key ^ 0x206508295c30L;
      long nameKey = key ^ 0xbc7c0d686c8L;
      Object settings = k5.c(-8097508262933978089L, key).get(this);
      Object[] arguments = k5.a(groupKey);
      Method method = k5.d(-8352388389731363226L, key);
      Object group;
      try {
        group = method.invoke(settings, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = k5.a(nameKey, group);
      method = k5.d(-8094498544614015207L, key);
      String prefsName;
      try {
        prefsName = (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.putLong(prefsName, value);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private void f(com.intellij.ide.w.t group, long key) {
    try {
      long firstNameKey = key ^ 0x38268e43a15cL;
      long secondNameKey = key ^ 0x320cb87a473bL;
      long thirdNameKey = key ^ 0x18a2a12f9c4cL;
      int thirdNameHigh = (int) (thirdNameKey >>> 32);
      int thirdNameMid = (int) (thirdNameKey << 32 >>> 48);
      int thirdNameLow = (int) (thirdNameKey << 48 >>> 48);
      long clearKey = key ^ 0xe605ee1cbacL;
      Object[] arguments = k5.a(firstNameKey, group);
      Method method = k5.d(-6323436968520165235L, key);
      String firstName;
      try {
        firstName = (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(firstName);
      arguments = k5.a(secondNameKey, group);
      method = k5.d(-6323660023210702436L, key);
      String secondName;
      try {
        secondName = (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(secondName);
      arguments = k5.a(thirdNameHigh, group, (char) thirdNameMid, (short) thirdNameLow);
      method = k5.d(-6323200756431799293L, key);
      String thirdName;
      try {
        thirdName = (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(thirdName);
      Object entries = k5.c(-6331562442033058275L, key).get(this);
      arguments = k5.a(clearKey);
      method = k5.d(-6332194481448580302L, key);
      try {
        method.invoke(entries, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static String e(long key, com.intellij.ide.w.t group) {
    try {
      Object[] arguments = k5.a(key ^ 0x4466f527e5b1L);
      Method method = k5.d(-1388634080759141301L, key);
      String name;
      try {
        name = (String) method.invoke(group, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return b(136181730 - (char) -16785, 136181730 - (char) -6496, (int) key) + name;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static String w(long key, com.intellij.ide.w.t group) {
    try {
      Object[] arguments = k5.a(key ^ 0xa2a3639e667L, group);
      Method method = k5.d(676068328203331776L, key);
      String prefix;
      try {
        prefix = (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return prefix + b(1042661850 - (char) -7485, 1042530780 + (char) -12441, (int) key);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static String f(int keyHigh, com.intellij.ide.w.t group, char keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      Object[] arguments = k5.a(key ^ 0x2aae1955db77L, group);
      Method method = k5.d(3779012755229480400L, key);
      String prefix;
      try {
        prefix = (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return prefix + b(289926840 + (char) -3250, 289926840 + (char) -17634, (int) key);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static String C(long key, com.intellij.ide.w.t group) {
    try {
      Object[] arguments = k5.a(key ^ 0x179d3153a17fL, group);
      Method method = k5.d(5654829151171506136L, key);
      String prefix;
      try {
        prefix = (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return prefix + b(961398450 + (char) -11937, 961398450 + (char) -17734, (int) key);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public wM f_6(long key) {
    try {
      Object current = k5.c(-3148987808893046811L, key).get(this);
      Object[] arguments = k5.d();
      Method method = k5.d(-2917114570008965375L, key);
      Object value;
      try {
        value = method.invoke(current, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (wM) value;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public void w(long key, com.intellij.f.f.V record) {
    try {
      long cancelKey = key ^ 0x3b58480a94aaL;
      int cancelHigh = (int) (cancelKey >>> 32);
      int cancelMid = (int) (cancelKey << 32 >>> 48);
      int cancelLow = (int) (cancelKey << 48 >>> 48);
      int[] markers = M.f_18();
      if (markers != null) {
        Object current = k5.c(4144065453776044587L, key).get(this);
        Object[] arguments = k5.a((wM) record);
        Method method = k5.d(4181000244694087381L, key);
        try {
          method.invoke(current, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (record != null) {
          return;
        }
      }
      Object[] arguments = k5.a(cancelHigh, (char) cancelMid, (short) cancelLow);
      Method method = k5.d(4145111498799815395L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public List f_7(long key) {
    try {
      return (List) k5.c(-1041538278901856750L, key).get(this);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public void C(int keyHigh, char keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long cancelKey = key ^ 0x6edb07e4a46cL;
      Object[] arguments = k5.a((int) (cancelKey >>> 32), (char) (int) (cancelKey << 32 >>> 48),
          (short) (int) (cancelKey << 48 >>> 48));
      Method method = k5.d(666587106381376037L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private void V(int keyHigh, char keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      int[] markers = M.f_18();
      ScheduledFuture future = (ScheduledFuture) k5.c(-5966816068590130359L, key).get(this);
      if (markers != null) {
        if (future == null) {
          return;
        }
        k5.c(-5966816068590130359L, key).set(this, null);
      }
      Object[] arguments = k5.a(true);
      Method method = k5.d(-5878082266354938957L, key);
      try {
        method.invoke(future, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public void f(boolean now, long key) {
    try {
      long periodKey = key ^ 0x46aa70d47674L;
      long scheduleKey = key ^ 0x506a26b71c81L;
      long delayKey = key ^ 0x7b28dc088b50L;
      int[] markers = M.f_18();
      Object[] arguments;
      Method method;
      if (markers != null && now) {
        arguments = k5.a(periodKey);
        method = k5.d(-4357551853210558617L, key);
        long period;
        try {
          period = (Long) method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        arguments = k5.a(1L, period, scheduleKey);
        method = k5.d(-4358019054370088556L, key);
        try {
          method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }
      arguments = k5.a(periodKey);
      method = k5.d(-4357551853210558617L, key);
      long period;
      try {
        period = (Long) method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = k5.e(period, delayKey);
      method = k5.d(-4357839676246217745L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private void f(long period, long key) {
    try {
      long scheduleKey = key ^ 0x2b42fabf97d1L;
      int[] markers = M.f_18();
      int flag = k5.c(5245235687237741569L, key).getBoolean(this) ? 1 : 0;
      long initialDelay;
      resolved: {
        if (markers == null || flag != 0) {
          if (markers != null) {
            flag = period < 0L ? -1 : period == 0L ? 0 : 1;
          }
          initialDelay = flag <= 0 ? k5.c(5248126723408428740L, key).getLong(null) : period;
          if (key < 0L) {
            return;
          }
          if (markers != null) {
            break resolved;
          }
        }
        TimeUnit minutes = TimeUnit.MINUTES;
        Object[] arguments = k5.a(5L);
        Method method = k5.d(5252907231722673959L, key);
        long limit;
        try {
          limit = (Long) method.invoke(minutes, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        try {
          arguments = k5.a(b(985384260 - 9863, -985384260 - 3324, (int) key));
          method = k5.d(5446123760119736560L, key);
          String configured;
          try {
            configured = (String) method.invoke(null, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          limit = Math.min(Long.parseLong(configured), limit);
        } catch (Throwable e) {
          // a missing or malformed value keeps the default limit
        }
        initialDelay = limit;
      }
      Object[] arguments = k5.a(initialDelay, period, scheduleKey);
      Method method = k5.d(5248188808820396740L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private void w(long initialDelay, long period, long key) {
    try {
      long cancelKey = key ^ 0x40a8f09b722cL;
      int cancelHigh = (int) (cancelKey >>> 32);
      int cancelMid = (int) (cancelKey << 32 >>> 48);
      int cancelLow = (int) (cancelKey << 48 >>> 48);
      int[] markers = M.f_18();
      Object[] arguments = k5.a(cancelHigh, (char) cancelMid, (short) cancelLow);
      Method method = k5.d(-2377866505761555355L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ScheduledExecutorService executor = AppExecutorUtil.getAppScheduledExecutorService();
      Runnable refresh = () -> {
        long taskKey = 26813011918013L;
        long currentKey = taskKey ^ 0x6d2609c82ac1L;
        long retryKey = taskKey ^ 0x1c432148b658L;
        int[] taskMarkers = M.f_18();
        try {
          Object[] taskArguments = k5.a(currentKey);
          Method taskMethod = k5.d(-203110648240142316L, taskKey);
          wM response;
          try {
            response = (wM) taskMethod.invoke(this, taskArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (response != null) {
            Application application = ApplicationManager.getApplication();
            if (taskMarkers == null || application != null) {
              taskArguments = k5.a((Runnable) () -> {
                try {
                  long uiKey = 74129028630101L;
                  long updateKey = uiKey ^ 0x24d19d92189eL;
                  long runKey = uiKey ^ 0x1e319280f54L;
                  int runHigh = (int) (runKey >>> 32);
                  int runMid = (int) (runKey << 32 >>> 48);
                  int runLow = (int) (runKey << 48 >>> 48);
                  U update = new U(updateKey, this, response, period);
                  Object[] uiArguments = k5.a(runHigh, (char) runMid, (short) runLow);
                  Method uiMethod = k5.d(4927240252828599689L, uiKey);
                  try {
                    uiMethod.invoke(update, uiArguments);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw rethrow$(thrown);
                }
              });
              taskMethod = k5.d(-160306806642337060L, taskKey);
              try {
                taskMethod.invoke(application, taskArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (taskMarkers != null) {
                return;
              }
            }
            taskArguments = k5.e(period, retryKey);
            taskMethod = k5.d(-104233097788287257L, taskKey);
            try {
              taskMethod.invoke(this, taskArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (Throwable e) {
          // failures of a single run are ignored
        }
      };
      long delay = period;
      if (markers != null) {
        delay = delay <= 0L ? k5.c(-2376708526383699691L, key).getLong(null) : period;
      }
      arguments = k5.a(refresh, initialDelay, delay, TimeUnit.MILLISECONDS);
      method = k5.d(-2373049011879009665L, key);
      Object future;
      try {
        future = method.invoke(executor, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      k5.c(-2369495047863477915L, key).set(this, future);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private boolean C_3(long key) {
    try {
      long sessionKey = key ^ 0x60da9fa89844L;
      int sessionHigh = (int) (sessionKey >>> 32);
      int sessionMid = (int) (sessionKey << 32 >>> 48);
      int sessionLow = (int) (sessionKey << 48 >>> 48);
      long accountKey = key ^ 0x23de33f5a4deL;
      long requestKey = key ^ 0x3d94eeae6d16L;
      long loadKey = key ^ 0x7f76e358aad2L;
      int loadHigh = (int) (loadKey >>> 32);
      int loadMid = (int) (loadKey << 32 >>> 48);
      int loadLow = (int) (loadKey << 48 >>> 48);
      long currentKey = key ^ 0x4fd349c0c478L;
      long publishKey = key ^ 0x57d7f9e1a010L;
      long periodKey = key ^ 0x334cd9ca5c5L;
      long scheduleKey = key ^ 0x3eb6614058e1L;
      int[] markers = M.f_18();
      try {
        Object checker = k5.c(1164676517249302958L, key).get(this);
        Object[] arguments = k5.a(sessionHigh, (char) sessionMid, (short) sessionLow);
        Method method = k5.d(1407447188284804816L, key);
        Object session;
        try {
          session = method.invoke(checker, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        arguments = k5.a(accountKey);
        method = k5.d(1411310015817219397L, key);
        com.intellij.ide.w.w.i account;
        try {
          account = (com.intellij.ide.w.w.i) method.invoke(session, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object current;
        if (key < 0L) {
          current = markers;
        } else {
          if (markers != null) {
            arguments = k5.d();
            method = k5.d(1411350184984834105L, key);
            String accountId;
            try {
              accountId = (String) method.invoke(account, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (accountId == null) {
              return false;
            }
            g kind = (g) k5.c(1411518851905031562L, key).get(null);
            arguments = k5.d();
            method = k5.d(1411592095625445158L, key);
            List entries;
            try {
              entries = (List) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            arguments = k5.a(loadHigh, (char) loadMid, new wK(account, kind, requestKey, entries), (short) loadLow);
            method = k5.d(1411649429569398905L, key);
            try {
              method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          arguments = k5.a(currentKey);
          method = k5.d(1411672892919572141L, key);
          try {
            current = method.invoke(this, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        wM response = (wM) current;
        if (markers == null) {
          return true;
        }
        if (response != null) {
          arguments = k5.a(publishKey, response);
          method = k5.d(1165150240075187854L, key);
          try {
            method.invoke(this, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          arguments = k5.a(periodKey);
          method = k5.d(1168569977402477782L, key);
          long period;
          try {
            period = (Long) method.invoke(this, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          arguments = k5.e(period, scheduleKey);
          method = k5.d(1167719253939681374L, key);
          try {
            method.invoke(this, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return true;
        }
        return false;
      } catch (com.intellij.ide.w.d | i e) {
        return false;
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public com.intellij.f.f.V f_3() {
    try {
      long key = 35988740021555L;
      Object[] arguments = k5.a(key ^ 0x55ffa5d44b4fL);
      Method method = k5.d(-7160618779338053222L, key);
      try {
        return (wM) method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public void f(Object item) throws com.intellij.ide.w.d {
    try {
      long key = 35478492033547L;
      long loadKey = key ^ 0x65a53db68addL;
      Object[] arguments = k5.a((int) (loadKey >>> 32), (char) (int) (loadKey << 32 >>> 48), (wK) item,
          (short) (int) (loadKey << 48 >>> 48));
      Method method = k5.d(3717780310129363062L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static void w(int code) {
    try {
      long key = 68949042079583L;
      int[] markers = M.f_18();
      String pattern;
      if (code == 1) {
        pattern = b(-1932102870 - -32728, -1932102870 - -12215, (int) key);
      } else {
        pattern = b(-1932102870 - -32731, -1932102870 - -6091, (int) key);
      }
      int size = code;
      if (markers != null) {
        size = code == 1 ? 2 : 3;
      }
      Object[] arguments = new Object[size];
      if (markers != null) {
        switch (code) {
          case 1:
            arguments[0] = b(-1932102870 - -32726, 1932102870 - 9318, (int) key);
            break;
          case 2:
            arguments[0] = b(-1932102870 - -32727, -1932102870 - -25957, (int) key);
            break;
          default:
            arguments[0] = b(-1932102870 - -32729, 1932102870 - 23163, (int) key);
            break;
        }
      }
      if (code != 1) {
        arguments[1] = b(-1932102870 - -32740, -1932102870 - -10449, (int) key);
      }
      if (code == 1 || markers == null) {
        arguments[1] = b(-1932102870 - -32741, -1932102870 - -29649, (int) key);
      }
      if (code != 1 && code != 2) {
        arguments[2] = b(-1932102870 - -32738, 1932102870 - 31711, (int) key);
      }
      if (code == 2 || markers == null) {
        arguments[2] = b(-1932102870 - -32739, 1932102870 - 16088, (int) key);
      }
      String message = String.format(pattern, arguments);
      RuntimeException failure;
      if (code == 1) {
        failure = new IllegalStateException(message);
      } else {
        failure = new IllegalArgumentException(message);
      }
      throw failure;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Decodes an entry of the string table once and caches it.
  private static String b(int key1, int key2, int key3) {
    int index = (key1 ^ key3 ^ 0xFFFFD449) & 0xFFFF;
    if (g[index] == null) {
      char[] chars = c[index].toCharArray();
      int initialXor;
      switch (chars[0] & 0xFF) {
        case 0:
          initialXor = 0xAB;
          break;
        case 1:
          initialXor = 0x73;
          break;
        case 2:
          initialXor = 0xB2;
          break;
        case 3:
          initialXor = 0xD6;
          break;
        case 4:
          initialXor = 0x4F;
          break;
        case 5:
          initialXor = 0xB4;
          break;
        case 6:
          initialXor = 0x58;
          break;
        case 7:
          initialXor = 0xE2;
          break;
        case 8:
          initialXor = 0x60;
          break;
        case 9:
          initialXor = 0xDD;
          break;
        case 10:
          initialXor = 0xD7;
          break;
        case 11:
          initialXor = 0x44;
          break;
        case 12:
          initialXor = 0x54;
          break;
        case 13:
          initialXor = 0x47;
          break;
        case 14:
          initialXor = 0x2C;
          break;
        case 15:
          initialXor = 0xD4;
          break;
        case 16:
          initialXor = 0xE0;
          break;
        case 17:
          initialXor = 0x7C;
          break;
        case 18:
          initialXor = 0x43;
          break;
        case 19:
          initialXor = 0x0B;
          break;
        case 20:
          initialXor = 0xCA;
          break;
        case 21:
          initialXor = 0x96;
          break;
        case 22:
          initialXor = 0xC7;
          break;
        case 23:
          initialXor = 0x41;
          break;
        case 24:
          initialXor = 0xC2;
          break;
        case 25:
          initialXor = 0x24;
          break;
        case 26:
          initialXor = 0xE9;
          break;
        case 27:
          initialXor = 0x68;
          break;
        case 28:
          initialXor = 0x7F;
          break;
        case 29:
          initialXor = 0x86;
          break;
        case 30:
          initialXor = 0x89;
          break;
        case 31:
          initialXor = 0x35;
          break;
        case 32:
          initialXor = 0x5E;
          break;
        case 33:
          initialXor = 0x27;
          break;
        case 34:
          initialXor = 0x4B;
          break;
        case 35:
          initialXor = 0x10;
          break;
        case 36:
          initialXor = 0xDC;
          break;
        case 37:
          initialXor = 0xB0;
          break;
        case 38:
          initialXor = 0x79;
          break;
        case 39:
          initialXor = 0x8C;
          break;
        case 40:
          initialXor = 0x98;
          break;
        case 41:
          initialXor = 0x17;
          break;
        case 42:
          initialXor = 0x70;
          break;
        case 43:
          initialXor = 0xE4;
          break;
        case 44:
          initialXor = 0x36;
          break;
        case 45:
          initialXor = 0xB6;
          break;
        case 46:
          initialXor = 0x50;
          break;
        case 47:
          initialXor = 0x46;
          break;
        case 48:
          initialXor = 0x33;
          break;
        case 49:
          initialXor = 0x32;
          break;
        case 50:
          initialXor = 0x1B;
          break;
        case 51:
          initialXor = 0x6A;
          break;
        case 52:
          initialXor = 0xBA;
          break;
        case 53:
          initialXor = 0x55;
          break;
        case 54:
          initialXor = 0x4C;
          break;
        case 55:
          initialXor = 0x97;
          break;
        case 56:
          initialXor = 0xCE;
          break;
        case 57:
          initialXor = 0xF2;
          break;
        case 58:
          initialXor = 0x07;
          break;
        case 59:
          initialXor = 0xDB;
          break;
        case 60:
          initialXor = 0x5D;
          break;
        case 61:
          initialXor = 0x94;
          break;
        case 62:
          initialXor = 0x9D;
          break;
        case 63:
          initialXor = 0x51;
          break;
        case 64:
          initialXor = 0xF6;
          break;
        case 65:
          initialXor = 0x5C;
          break;
        case 66:
          initialXor = 0x20;
          break;
        case 67:
          initialXor = 0xFA;
          break;
        case 68:
          initialXor = 0x88;
          break;
        case 69:
          initialXor = 0x28;
          break;
        case 70:
          initialXor = 0x9A;
          break;
        case 71:
          initialXor = 0x1A;
          break;
        case 72:
          initialXor = 0x84;
          break;
        case 73:
          initialXor = 0xBE;
          break;
        case 74:
          initialXor = 0x34;
          break;
        case 75:
          initialXor = 0xAE;
          break;
        case 76:
          initialXor = 0x3C;
          break;
        case 77:
          initialXor = 0xDE;
          break;
        case 78:
          initialXor = 0x2D;
          break;
        case 79:
          initialXor = 0xD2;
          break;
        case 80:
          initialXor = 0x0E;
          break;
        case 81:
          initialXor = 0x75;
          break;
        case 82:
          initialXor = 0x61;
          break;
        case 83:
          initialXor = 0x4D;
          break;
        case 84:
          initialXor = 0x1C;
          break;
        case 85:
          initialXor = 0xBB;
          break;
        case 86:
          initialXor = 0xAD;
          break;
        case 87:
          initialXor = 0x2F;
          break;
        case 88:
          initialXor = 0x5B;
          break;
        case 89:
          initialXor = 0xF0;
          break;
        case 90:
          initialXor = 0x77;
          break;
        case 91:
          initialXor = 0xA9;
          break;
        case 92:
          initialXor = 0x08;
          break;
        case 93:
          initialXor = 0x81;
          break;
        case 94:
          initialXor = 0x21;
          break;
        case 95:
          initialXor = 0x4E;
          break;
        case 96:
          initialXor = 0xA2;
          break;
        case 97:
          initialXor = 0xF3;
          break;
        case 98:
          initialXor = 0x6E;
          break;
        case 99:
          initialXor = 0xAA;
          break;
        case 100:
          initialXor = 0xAC;
          break;
        case 101:
          initialXor = 0xCD;
          break;
        case 102:
          initialXor = 0x0A;
          break;
        case 103:
          initialXor = 0x92;
          break;
        case 104:
          initialXor = 0x3F;
          break;
        case 105:
          initialXor = 0xA8;
          break;
        case 106:
          initialXor = 0x8B;
          break;
        case 107:
          initialXor = 0x8A;
          break;
        case 108:
          initialXor = 0xA6;
          break;
        case 109:
          initialXor = 0x9F;
          break;
        case 110:
          initialXor = 0xC0;
          break;
        case 111:
          initialXor = 0x37;
          break;
        case 112:
          initialXor = 0xC8;
          break;
        case 113:
          initialXor = 0xDF;
          break;
        case 114:
          initialXor = 0xF4;
          break;
        case 115:
          initialXor = 0xEF;
          break;
        case 116:
          initialXor = 0x8F;
          break;
        case 117:
          initialXor = 0xF1;
          break;
        case 118:
          initialXor = 0x2B;
          break;
        case 119:
          initialXor = 0xB1;
          break;
        case 120:
          initialXor = 0xD1;
          break;
        case 121:
          initialXor = 0xD5;
          break;
        case 122:
          initialXor = 0x49;
          break;
        case 123:
          initialXor = 0xB3;
          break;
        case 124:
          initialXor = 0x1F;
          break;
        case 125:
          initialXor = 0x59;
          break;
        case 126:
          initialXor = 0x30;
          break;
        case 127:
          initialXor = 0xA5;
          break;
        case 128:
          initialXor = 0xA3;
          break;
        case 129:
          initialXor = 0x3A;
          break;
        case 130:
          initialXor = 0xF7;
          break;
        case 131:
          initialXor = 0x2E;
          break;
        case 132:
          initialXor = 0x66;
          break;
        case 133:
          initialXor = 0x90;
          break;
        case 134:
          initialXor = 0x65;
          break;
        case 135:
          initialXor = 0xC4;
          break;
        case 136:
          initialXor = 0xC3;
          break;
        case 137:
          initialXor = 0xE1;
          break;
        case 138:
          initialXor = 0x18;
          break;
        case 139:
          initialXor = 0x23;
          break;
        case 140:
          initialXor = 0x83;
          break;
        case 141:
          initialXor = 0xF8;
          break;
        case 142:
          initialXor = 0xD0;
          break;
        case 143:
          initialXor = 0x3B;
          break;
        case 144:
          initialXor = 0x9B;
          break;
        case 145:
          initialXor = 0xA0;
          break;
        case 146:
          initialXor = 0x52;
          break;
        case 147:
          initialXor = 0xD8;
          break;
        case 148:
          initialXor = 0x12;
          break;
        case 149:
          initialXor = 0x7A;
          break;
        case 150:
          initialXor = 0x22;
          break;
        case 151:
          initialXor = 0x95;
          break;
        case 152:
          initialXor = 0xE7;
          break;
        case 153:
          initialXor = 0xB5;
          break;
        case 154:
          initialXor = 0xFB;
          break;
        case 155:
          initialXor = 0xEC;
          break;
        case 156:
          initialXor = 0x15;
          break;
        case 157:
          initialXor = 0x71;
          break;
        case 158:
          initialXor = 0x64;
          break;
        case 159:
          initialXor = 0xE3;
          break;
        case 160:
          initialXor = 0x6F;
          break;
        case 161:
          initialXor = 0x6D;
          break;
        case 162:
          initialXor = 0xA4;
          break;
        case 163:
          initialXor = 0x8D;
          break;
        case 164:
          initialXor = 0xCF;
          break;
        case 165:
          initialXor = 0xEE;
          break;
        case 166:
          initialXor = 0x06;
          break;
        case 167:
          initialXor = 0x1D;
          break;
        case 168:
          initialXor = 0xFC;
          break;
        case 169:
          initialXor = 0xFF;
          break;
        case 170:
          initialXor = 0x38;
          break;
        case 171:
          initialXor = 0x78;
          break;
        case 172:
          initialXor = 0xFE;
          break;
        case 173:
          initialXor = 0x7E;
          break;
        case 174:
          initialXor = 0x82;
          break;
        case 175:
          initialXor = 0x63;
          break;
        case 176:
          initialXor = 0x02;
          break;
        case 177:
          initialXor = 0x13;
          break;
        case 178:
          initialXor = 0x76;
          break;
        case 179:
          initialXor = 0x26;
          break;
        case 180:
          initialXor = 0xAF;
          break;
        case 181:
          initialXor = 0x40;
          break;
        case 182:
          initialXor = 0x74;
          break;
        case 183:
          initialXor = 0xFD;
          break;
        case 184:
          initialXor = 0xD9;
          break;
        case 185:
          initialXor = 0xA7;
          break;
        case 186:
          initialXor = 0x9C;
          break;
        case 187:
          initialXor = 0x39;
          break;
        case 188:
          initialXor = 0x5F;
          break;
        case 189:
          initialXor = 0x69;
          break;
        case 190:
          initialXor = 0x05;
          break;
        case 191:
          initialXor = 0x9E;
          break;
        case 192:
          initialXor = 0x91;
          break;
        case 193:
          initialXor = 0xBF;
          break;
        case 194:
          initialXor = 0x09;
          break;
        case 195:
          initialXor = 0x04;
          break;
        case 196:
          initialXor = 0x19;
          break;
        case 197:
          initialXor = 0x62;
          break;
        case 198:
          initialXor = 0xC9;
          break;
        case 199:
          initialXor = 0x00;
          break;
        case 200:
          initialXor = 0x85;
          break;
        case 201:
          initialXor = 0xE8;
          break;
        case 202:
          initialXor = 0x56;
          break;
        case 203:
          initialXor = 0xC6;
          break;
        case 204:
          initialXor = 0x14;
          break;
        case 205:
          initialXor = 0xCC;
          break;
        case 206:
          initialXor = 0x1E;
          break;
        case 207:
          initialXor = 0x99;
          break;
        case 208:
          initialXor = 0x72;
          break;
        case 209:
          initialXor = 0xBD;
          break;
        case 210:
          initialXor = 0x87;
          break;
        case 211:
          initialXor = 0x31;
          break;
        case 212:
          initialXor = 0x6B;
          break;
        case 213:
          initialXor = 0xBC;
          break;
        case 214:
          initialXor = 0xD3;
          break;
        case 215:
          initialXor = 0x42;
          break;
        case 216:
          initialXor = 0x3D;
          break;
        case 217:
          initialXor = 0x0C;
          break;
        case 218:
          initialXor = 0xB8;
          break;
        case 219:
          initialXor = 0xE5;
          break;
        case 220:
          initialXor = 0xDA;
          break;
        case 221:
          initialXor = 0x7D;
          break;
        case 222:
          initialXor = 0x16;
          break;
        case 223:
          initialXor = 0x03;
          break;
        case 224:
          initialXor = 0xCB;
          break;
        case 225:
          initialXor = 0x53;
          break;
        case 226:
          initialXor = 0x01;
          break;
        case 227:
          initialXor = 0x57;
          break;
        case 228:
          initialXor = 0x45;
          break;
        case 229:
          initialXor = 0x4A;
          break;
        case 230:
          initialXor = 0x48;
          break;
        case 231:
          initialXor = 0x67;
          break;
        case 232:
          initialXor = 0x80;
          break;
        case 233:
          initialXor = 0x2A;
          break;
        case 234:
          initialXor = 0xB7;
          break;
        case 235:
          initialXor = 0x3E;
          break;
        case 236:
          initialXor = 0x11;
          break;
        case 237:
          initialXor = 0xC1;
          break;
        case 238:
          initialXor = 0xEA;
          break;
        case 239:
          initialXor = 0x5A;
          break;
        case 240:
          initialXor = 0x93;
          break;
        case 241:
          initialXor = 0x8E;
          break;
        case 242:
          initialXor = 0xEB;
          break;
        case 243:
          initialXor = 0xF5;
          break;
        case 244:
          initialXor = 0xF9;
          break;
        case 245:
          initialXor = 0x0F;
          break;
        case 246:
          initialXor = 0xA1;
          break;
        case 247:
          initialXor = 0xED;
          break;
        case 248:
          initialXor = 0x0D;
          break;
        case 249:
          initialXor = 0x7B;
          break;
        case 250:
          initialXor = 0x6C;
          break;
        case 251:
          initialXor = 0xC5;
          break;
        case 252:
          initialXor = 0x25;
          break;
        case 253:
          initialXor = 0x29;
          break;
        case 254:
          initialXor = 0xE6;
          break;
        default:
          initialXor = 0xB9;
          break;
      }
      int combined = (key2 ^ key3);
      int firstKey = (combined & 0xFF) - initialXor;
      if (firstKey < 0) {
        firstKey += 0x100;
      }
      int secondKey = ((combined & 0xFFFF) >>> 0x8) - initialXor;
      if (secondKey < 0) {
        secondKey += 0x100;
      }
      for (int i = 0; i < chars.length; i++) {
        int parity = i % 2;
        chars[i] = (char) (chars[i] ^ (parity == 0 ? (firstKey) : (secondKey)));
        if (parity == 0) {
          firstKey = ((((firstKey >>> 0x3) | (firstKey << 0x5)) ^ chars[i]) & 0xFF);
        }
        else {
          secondKey = ((((secondKey >>> 0x3) | (secondKey << 0x5)) ^ chars[i]) & 0xFF);
        }
      }
      g[index] = (new String(chars)).intern();
    }
    return g[index];
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

package com.intellij.ide.P.d;

import com.intellij.openapi.diagnostic.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SP {

  @NotNull
  private final com.intellij.ide.P.Y u;
  @NotNull
  private final Collection<com.intellij.ide.P.F<?>> S;
  @Nullable
  private volatile com.intellij.ide.P.F<?> P;
  final Pu outer;
  private static final String[] a;
  private static final String[] b;

  // Decrypts the string table used by a(int, int, int).
  static {
    String[] decoded = new String[15];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char partLength = '\u0003';
    int pos = -1;
    int key = 26;
    boolean secondPart = false;
    while (true) {
      pos++;
      char[] chars = data.substring(pos, pos + partLength).toCharArray();
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
          case 0:
            mask = 65;
            break;
          case 1:
            mask = 94;
            break;
          case 2:
            mask = 85;
            break;
          case 3:
            mask = 32;
            break;
          case 4:
            mask = 120;
            break;
          case 5:
            mask = 102;
            break;
          default:
            mask = 84;
            break;
        }
        chars[j] = (char) (chars[j] ^ (key ^ mask));
        j++;
      } while (j < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((pos += partLength) < dataLength) {
        partLength = data.charAt(pos);
        continue;
      }
      if (secondPart) {
        break;
      }
      secondPart = true;
      data = "";
      dataLength = data.length();
      partLength = '\n';
      pos = -1;
      key = 59;
    }
    a = decoded;
    b = new String[15];
  }

  SP(final @NotNull long host, final @NotNull Pu outer, final com.intellij.ide.P.Y owner) {
    this(host ^ 0x7688a2a9f3c4L, outer, checkConnection(owner), List.of(
      new P1(host ^ 0x61b0fa7b7df4L, owner, outer),
      new PZ(outer, owner, host ^ 0x3a4de0d72403L),
      new PJ(owner, host ^ 0x4274e9faeb4L, outer),
      new Pq(host ^ 0x7ae4d4ad2a54L, owner)));
  }

  private static com.intellij.ide.P.Y checkConnection(final com.intellij.ide.P.Y owner) {
    if (owner == null) {
      S(0);
    }
    return owner;
  }

  protected SP(final @NotNull long host, final @NotNull Pu outer, final @NotNull com.intellij.ide.P.Y owner,
            Collection entries) {
    try {
      long ownerKey = host ^ 0xa8c4dc83eccL;
      long packed = host ^ 0xbbc5ac94db3L;
      int high = (int) (packed >>> 32);
      int mid = (int) (packed << 32 >>> 48);
      int low = (int) (packed << 48 >>> 48);
      long secondKey = host ^ 0x14a02ec9b594L;
      long modeKey = host ^ 0xc7adca4c94fL;
      int[] flags = Pu.S_20();
      if (owner == null) {
        S(1);
      }
      if (entries == null) {
        S(2);
      }
      this.outer = outer;
      this.u = owner;
      Object[] stateArgs = ii.a(ownerKey);
      Method getState = ii.d(-6234102061024815543L, host);
      Object ownerState;
      try {
        ownerState = getState.invoke(owner, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] checkArgs = ii.a(high, (short) mid, low);
      Method check = ii.d(-6143416151061814730L, host);
      boolean featureEnabled;
      try {
        featureEnabled = (Boolean) check.invoke(ownerState, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags != null) {
        if (!featureEnabled) {
          Collection source = entries;
          Object[] streamArgs = ii.d();
          Method stream = ii.d(-6143361089629954407L, host);
          Object streamed;
          try {
            streamed = stream.invoke(source, streamArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] filterArgs = ii.a((Predicate<com.intellij.ide.P.F>) SP::S);
          Method filter = ii.d(-6143316872238488309L, host);
          Object filtered;
          try {
            filtered = filter.invoke(streamed, filterArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] listArgs = ii.d();
          Method toList = ii.d(-6143222258165089376L, host);
          try {
            entries = (List) toList.invoke(filtered, listArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] currentStateArgs = ii.a(ownerKey);
        Method getCurrentState = ii.d(-6234102061024815543L, host);
        Object currentState;
        try {
          currentState = getCurrentState.invoke(owner, currentStateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] secondArgs = ii.a(secondKey);
        Method secondCheck = ii.d(-6143149359853320946L, host);
        try {
          featureEnabled = (Boolean) secondCheck.invoke(currentState, secondArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (!featureEnabled) {
        Collection source = entries;
        Object[] streamArgs = ii.d();
        Method stream = ii.d(-6143361089629954407L, host);
        Object streamed;
        try {
          streamed = stream.invoke(source, streamArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] filterArgs = ii.a((Predicate<com.intellij.ide.P.F>) SP::P);
        Method filter = ii.d(-6143316872238488309L, host);
        Object filtered;
        try {
          filtered = filter.invoke(streamed, filterArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] listArgs = ii.d();
        Method toList = ii.d(-6143222258165089376L, host);
        try {
          entries = (List) toList.invoke(filtered, listArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Collection result;
      try {
        Object[] modeStateArgs = ii.a(ownerKey);
        Method getModeState = ii.d(-6234102061024815543L, host);
        Object modeState;
        try {
          modeState = getModeState.invoke(owner, modeStateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] modeArgs = ii.a(modeKey, modeState);
        Method modeCheck = ii.d(-6143117418346159446L, host);
        boolean replaceEntries;
        try {
          replaceEntries = (Boolean) modeCheck.invoke(null, modeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (replaceEntries) {
          Object[] noArgs = ii.d();
          Method replacement = ii.d(-6246058895833675428L, host);
          try {
            result = (List) replacement.invoke(null, noArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          result = entries;
        }
      } catch (IllegalArgumentException ill) {
        throw a(ill);
      }
      S = result;
    } catch (Throwable thr) {
      throw rethrow(thr);
    }
  }

  @NotNull
  public com.intellij.ide.P.R S(final long key) {
    try {
      long brokerKey = key ^ 0x278eac91772fL;
      try {
        Object holder = ii.c(-2063587359875354124L, key).get(this);
        Object[] args = ii.a(brokerKey);
        Method method = ii.d(-2261044273807056982L, key);
        com.intellij.ide.P.R result;
        try {
          result = (com.intellij.ide.P.R) method.invoke(holder, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && result == null) {
          Object[] reportArgs = ii.a(3);
          Method report = ii.d(-2063806805319502063L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException ill) {
        throw a(ill);
      }
    } catch (Throwable thr) {
      throw rethrow(thr);
    }
  }

  @NotNull
  public String P(final long key) {
    try {
      long currentKey = key ^ 0x643ac5d2686eL;
      long packed = key ^ 0x494bd5f6d528L;
      int high = (int) (packed >>> 32);
      int mid = (int) (packed << 32 >>> 48);
      int low = (int) (packed << 48 >>> 48);
      try {
        Object[] args = ii.a(currentKey);
        Method method = ii.d(-8576104032111281967L, key);
        Object current;
        try {
          current = method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] textArgs = ii.a(high, (short) mid, low);
        Method getText = ii.d(-8576333069947518284L, key);
        String text;
        try {
          text = (String) getText.invoke(current, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && text == null) {
          Object[] reportArgs = ii.a(4);
          Method report = ii.d(-8415672307351560321L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return text;
      } catch (IllegalArgumentException ill) {
        throw a(ill);
      }
    } catch (Throwable thr) {
      throw rethrow(thr);
    }
  }

  @NotNull
  public String S() {
    try {
      long key = 117413077739056L;
      long currentKey = key ^ 0x4f4bd13e8721L;
      long packed = key ^ 0x5ad50b03a7edL;
      int high = (int) (packed >>> 32);
      int mid = (int) (packed << 32 >>> 48);
      int low = (int) (packed << 48 >>> 48);
      try {
        Object[] args = ii.a(currentKey);
        Method method = ii.d(7472779802250499998L, key);
        Object current;
        try {
          current = method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] textArgs = ii.a(high, (short) mid, low);
        Method getText = ii.d(7475287912557056377L, key);
        String text;
        try {
          text = (String) getText.invoke(current, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (text == null) {
          Object[] reportArgs = ii.a(5);
          Method report = ii.d(7240290592739766320L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return text;
      } catch (IllegalArgumentException ill) {
        throw a(ill);
      }
    } catch (Throwable thr) {
      throw rethrow(thr);
    }
  }

  @NotNull
  public Date S_3(final long key) {
    try {
      long currentKey = key ^ 0xafbdefab617L;
      long dateKey = key ^ 0x2ff4094882a2L;
      try {
        Object[] args = ii.a(currentKey);
        Method method = ii.d(-4966280430930188960L, key);
        Object current;
        try {
          current = method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] dateArgs = ii.a(dateKey);
        Method getDate = ii.d(-5135563661539215424L, key);
        Date date;
        try {
          date = (Date) getDate.invoke(current, dateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && date == null) {
          Object[] reportArgs = ii.a(6);
          Method report = ii.d(-5118684791678505796L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return date;
      } catch (IllegalArgumentException ill) {
        throw a(ill);
      }
    } catch (Throwable thr) {
      throw rethrow(thr);
    }
  }

  @NotNull
  public com.intellij.ide.P.Y S_4(final long key) {
    try {
      try {
        com.intellij.ide.P.Y owner = (com.intellij.ide.P.Y) ii.c(1073691974268443726L, key).get(this);
        if (key > 0L && owner == null) {
          Object[] reportArgs = ii.a(7);
          Method report = ii.d(1072364370345089707L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return owner;
      } catch (IllegalArgumentException ill) {
        throw a(ill);
      }
    } catch (Throwable thr) {
      throw rethrow(thr);
    }
  }

  @Nullable
  public com.intellij.S.C.S S_5(final long key) {
    try {
      long packed = key ^ 0x74f746f5d2aeL;
      int high = (int) (packed >>> 32);
      int mid = (int) (packed << 32 >>> 48);
      int low = (int) (packed << 48 >>> 48);
      int[] flags = Pu.S_20();
      Object[] args = ii.a(high, (short) mid, low);
      Method getCurrent = ii.d(7562464022080824570L, key);
      com.intellij.ide.P.F current;
      try {
        current = (com.intellij.ide.P.F) getCurrent.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object result = current;
      if (key > 0L) {
        try {
          if (flags != null && result == null) {
            return null;
          }
        } catch (IllegalArgumentException ill) {
          throw a(ill);
        }
        Object[] noArgs = ii.d();
        Method method = ii.d(7556141685443883262L, key);
        try {
          result = method.invoke(current, noArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (com.intellij.S.C.S) result;
    } catch (Throwable thr) {
      throw rethrow(thr);
    }
  }

  @Nullable
  public com.intellij.ide.P.F S(final int high, final short mid, final int low) {
    try {
      return (com.intellij.ide.P.F) ii.c(-5065419039059223666L,
              (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48).get(this);
    } catch (Throwable thr) {
      throw rethrow(thr);
    }
  }

  public void S(final @Nullable com.intellij.ide.P.F target, boolean save, final long key) {
    try {
      long saveKey = key ^ 0x4c70fddfb839L;
      long handlerKey = key ^ 0x70d5fc271909L;
      long detailsKey = key ^ 0x1f0cb0d395d8L;
      long reportKey = key ^ 0x2c3461a9edd7L;
      long packed = key ^ 0x65d015f172c8L;
      int high = (int) (packed >>> 32);
      int mid = (int) (packed << 32 >>> 48);
      int low = (int) (packed << 48 >>> 48);
      long resetKey = key ^ 0x69dafc4cef17L;
      long releaseKey = key ^ 0x69dafc4cef17L;
      int[] flags = Pu.S_20();
      com.intellij.ide.P.F previous = (com.intellij.ide.P.F) ii.c(8539425230579307704L, key).get(this);
      ii.c(8539425230579307704L, key).set(this, target);
      boolean shouldSave = save;
      if (flags != null && shouldSave) {
        if (key <= 0L) {
          return;
        }
        shouldSave = target instanceof com.intellij.ide.P.z;
      }
      if (shouldSave) {
        Object[] noArgs = ii.d();
        Method getState = ii.d(8450050442569543014L, key);
        com.intellij.S.C.S state;
        try {
          state = (com.intellij.S.C.S) getState.invoke(target, noArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        try {
          com.intellij.ide.P.z saver = (com.intellij.ide.P.z) target;
          Object[] saveArgs = ii.a(state, saveKey);
          Method saveMethod = ii.d(8539506688934904267L, key);
          try {
            saveMethod.invoke(saver, saveArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Sq failure) {
          Logger logger = (Logger) ii.c(8457148402839407382L, key).get(null);
          String message = failure.getMessage();
          if (flags != null) {
            message = message != null ? failure.getMessage() : a(-1026015960 - -23927, 1026015960 - 24647, (int) key);
          }
          logger.error(a(-1026015960 - -23926, -1026015960 - -30029, (int) key) + message, failure);
          Object outerRef = ii.c(8539529458985208301L, key).get(this);
          Object[] handlerArgs = ii.a(handlerKey);
          Method getHandler = ii.d(8454070369062180728L, key);
          Object handler;
          try {
            handler = getHandler.invoke(outerRef, handlerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] detailsArgs = ii.a(detailsKey);
          Method getDetails = ii.d(8452682436792796519L, key);
          Object details;
          try {
            details = getDetails.invoke(this, detailsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] reportArgs = ii.a(reportKey, details, failure);
          Method report = ii.d(8539658077418844504L, key);
          try {
            report.invoke(handler, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      if (key > 0L && flags != null && previous == target) {
        return;
      }
      // Releases the previously selected entry according to its type.
      boolean matches = previous instanceof Pa;
      if (key >= 0L && flags != null) {
        if (matches) {
          Pa pa = (Pa) previous;
          Object[] args = ii.a(high, (short) mid, low);
          Method method = ii.d(8568721077280425126L, key);
          try {
            method.invoke(pa, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        matches = previous instanceof PJ;
      }
      if (key >= 0L && flags != null) {
        if (matches) {
          PJ pj = (PJ) previous;
          Object[] args = ii.a(null, resetKey);
          Method method = ii.d(8463292952065845390L, key);
          try {
            method.invoke(pj, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        matches = previous instanceof PZ;
      }
      if (flags != null) {
        if (matches) {
          PZ pz = (PZ) previous;
          Object[] args = ii.a(null, releaseKey);
          Method method = ii.d(8462205112227994213L, key);
          try {
            method.invoke(pz, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        if (key <= 0L) {
          return;
        }
        matches = previous instanceof Pq;
      }
      if (!matches) {
        return;
      }
      Pq pq = (Pq) previous;
      Object[] args = ii.a(null, releaseKey);
      Method method = ii.d(8462205112227994213L, key);
      try {
        method.invoke(pq, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thr) {
      throw rethrow(thr);
    }
  }

  @NotNull
  public Collection S_6(final long key) {
    try {
      try {
        Collection entries = (Collection) ii.c(-2051248629868605176L, key).get(this);
        if (key >= 0L && entries == null) {
          Object[] reportArgs = ii.a(8);
          Method report = ii.d(-2049215853218580539L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return entries;
      } catch (IllegalArgumentException ill) {
        throw a(ill);
      }
    } catch (Throwable thr) {
      throw rethrow(thr);
    }
  }

  public com.intellij.ide.P.F S(final Class type, final long key) {
    try {
      long entriesKey = key ^ 0x642f1d7a233fL;
      int[] flags = Pu.S_20();
      Object[] args = ii.a(entriesKey);
      Method getEntries = ii.d(-4365516515790297038L, key);
      Object entries;
      try {
        entries = getEntries.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = ii.d();
      Method iteratorMethod = ii.d(-4361615923737261997L, key);
      Iterator it;
      try {
        it = (Iterator) iteratorMethod.invoke(entries, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object result;
      while (true) {
        Object[] hasNextArgs = ii.d();
        Method hasNextMethod = ii.d(-4354676107843673162L, key);
        boolean has;
        try {
          has = (Boolean) hasNextMethod.invoke(it, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!has) {
          return null;
        }
        Object[] nextArgs = ii.d();
        Method nextMethod = ii.d(-4354597041229052230L, key);
        Object next;
        try {
          next = nextMethod.invoke(it, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        com.intellij.ide.P.F f = (com.intellij.ide.P.F) next;
        try {
          if (key < 0L) {
            result = type;
            break;
          }
          if (flags != null && !type.isAssignableFrom(f.getClass())) {
            continue;
          }
        } catch (IllegalArgumentException ill) {
          throw a(ill);
        }
        result = type.cast(f);
        break;
      }
      return (com.intellij.ide.P.F) result;
    } catch (Throwable thr) {
      throw rethrow(thr);
    }
  }

  private static boolean P(final com.intellij.ide.P.F f) {
    try {
      final int[] flags = Pu.S_20();
      try {
        boolean result = f instanceof PZ;
        if (flags != null) {
          result = !result;
        }
        return result;
      } catch (IllegalArgumentException ill) {
        throw a(ill);
      }
    } catch (Throwable thr) {
      throw rethrow(thr);
    }
  }

  private static boolean S(final com.intellij.ide.P.F f) {
    try {
      final int[] flags = Pu.S_20();
      try {
        boolean result = f instanceof P1;
        if (flags != null) {
          result = !result;
        }
        return result;
      } catch (IllegalArgumentException ill) {
        throw a(ill);
      }
    } catch (Throwable thr) {
      throw rethrow(thr);
    }
  }

  // Builds the message for a null argument (0-2) or a null result (3-8) and throws it.
  private static void S(int stage) {
    try {
      long key = 59392346216305L;
      final int[] flags = Pu.S_20();
      final String format;
      switch (stage) {
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
          format = a(-1538499660 - -(char) -8848, 1538499660 - (char) -20532, (int) key);
          break;
        default:
          format = a(-1538499660 - -(char) -8847, -1538368590 + -(char) -1371, (int) key);
          break;
      }
      int size = stage;
      if (flags != null) {
        switch (stage) {
          case 3:
          case 4:
          case 5:
          case 6:
          case 7:
          case 8:
            size = 2;
            break;
          default:
            size = 3;
            break;
        }
      }
      Object[] va = new Object[size];
      if (flags != null) {
        switch (stage) {
          case 2:
            va[0] = a(-1538499660 - -(char) -8850, 1538368590 + (char) -1983, (int) key);
            break;
          case 3:
          case 4:
          case 5:
          case 6:
          case 7:
          case 8:
            va[0] = a(-1538499660 - -(char) -8851, 1538499660 - (char) -5224, (int) key);
            break;
          default:
            va[0] = a(-1538499660 - -(char) -8849, -1538499660 - -(char) -11924, (int) key);
            break;
        }
      }
      switch (stage) {
        default:
          va[1] = a(-1538499660 - -(char) -8852, 1538368590 + (char) -4453, (int) key);
          if (flags != null) {
            break;
          }
        case 3:
          va[1] = a(-1538499660 - -(char) -8837, 1538499660 - (char) -3122, (int) key);
          if (flags != null) {
            break;
          }
        case 4:
          va[1] = a(-1538499660 - -(char) -8838, -1538499660 - -(char) -5545, (int) key);
          if (flags != null) {
            break;
          }
        case 5:
          va[1] = a(-1538499660 - -(char) -8839, 1538499660 - (char) -15579, (int) key);
          if (flags != null) {
            break;
          }
        case 6:
          va[1] = a(-1538499660 - -(char) -8840, 1538499660 - (char) -19265, (int) key);
          if (flags != null) {
            break;
          }
        case 7:
          va[1] = a(-1538499660 - -(char) -8841, 1538499660 - (char) -12669, (int) key);
          if (flags != null) {
            break;
          }
        case 8:
          va[1] = a(-1538499660 - -(char) -8842, -1538499660 - -(char) -9909, (int) key);
          break;
      }
      switch (stage) {
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
          break;
        default:
          va[2] = a(-1538499660 - -(char) -8843, 1538368590 + (char) -685, (int) key);
          break;
      }
      RuntimeException exception;
      try {
        String message = String.format(format, va);
        switch (stage) {
          case 3:
          case 4:
          case 5:
          case 6:
          case 7:
          case 8:
            exception = new IllegalStateException(message);
            break;
          default:
            exception = new IllegalArgumentException(message);
            break;
        }
      } catch (IllegalArgumentException ill) {
        throw a(ill);
      }
      throw exception;
    } catch (Throwable thr) {
      throw rethrow(thr);
    }
  }

  private static Exception a(Exception ill) {
    return ill;
  }

  private static String a(int index, int seed, int key) {
    final int c = (index ^ key ^ 0xffffee56) & 0xffff;
    if (b[c] == null) {
      final char[] chars = a[c].toCharArray();
      int start;
      switch (chars[0] & 0x000000FF) {
        default:
          start = 181;
          break;
        case 0:
          start = 67;
          break;
        case 1:
          start = 131;
          break;
        case 2:
          start = 15;
          break;
        case 3:
          start = 228;
          break;
        case 4:
          start = 208;
          break;
        case 5:
          start = 172;
          break;
        case 6:
          start = 56;
          break;
        case 7:
          start = 192;
          break;
        case 8:
          start = 167;
          break;
        case 9:
          start = 153;
          break;
        case 10:
          start = 38;
          break;
        case 11:
          start = 83;
          break;
        case 12:
          start = 180;
          break;
        case 13:
          start = 207;
          break;
        case 14:
          start = 102;
          break;
        case 15:
          start = 251;
          break;
        case 16:
          start = 139;
          break;
        case 17:
          start = 46;
          break;
        case 18:
          start = 182;
          break;
        case 19:
          start = 115;
          break;
        case 20:
          start = 229;
          break;
        case 21:
          start = 90;
          break;
        case 22:
          start = 247;
          break;
        case 23:
          start = 116;
          break;
        case 24:
          start = 11;
          break;
        case 25:
          start = 92;
          break;
        case 26:
          start = 69;
          break;
        case 27:
          start = 155;
          break;
        case 28:
          start = 216;
          break;
        case 29:
          start = 73;
          break;
        case 30:
          start = 227;
          break;
        case 31:
          start = 85;
          break;
        case 32:
          start = 59;
          break;
        case 33:
          start = 89;
          break;
        case 34:
          start = 140;
          break;
        case 35:
          start = 154;
          break;
        case 36:
          start = 234;
          break;
        case 37:
          start = 225;
          break;
        case 38:
          start = 114;
          break;
        case 39:
          start = 103;
          break;
        case 40:
          start = 129;
          break;
        case 41:
          start = 211;
          break;
        case 42:
          start = 99;
          break;
        case 43:
          start = 70;
          break;
        case 44:
          start = 122;
          break;
        case 45:
          start = 245;
          break;
        case 46:
          start = 60;
          break;
        case 47:
          start = 205;
          break;
        case 48:
          start = 81;
          break;
        case 49:
          start = 107;
          break;
        case 50:
          start = 61;
          break;
        case 51:
          start = 202;
          break;
        case 52:
          start = 57;
          break;
        case 53:
          start = 188;
          break;
        case 54:
          start = 66;
          break;
        case 55:
          start = 189;
          break;
        case 56:
          start = 165;
          break;
        case 57:
          start = 217;
          break;
        case 58:
          start = 201;
          break;
        case 59:
          start = 123;
          break;
        case 60:
          start = 179;
          break;
        case 61:
          start = 214;
          break;
        case 62:
          start = 253;
          break;
        case 63:
          start = 100;
          break;
        case 64:
          start = 43;
          break;
        case 65:
          start = 248;
          break;
        case 66:
          start = 20;
          break;
        case 67:
          start = 190;
          break;
        case 68:
          start = 63;
          break;
        case 69:
          start = 238;
          break;
        case 70:
          start = 174;
          break;
        case 71:
          start = 77;
          break;
        case 72:
          start = 7;
          break;
        case 73:
          start = 16;
          break;
        case 74:
          start = 8;
          break;
        case 75:
          start = 149;
          break;
        case 76:
          start = 86;
          break;
        case 77:
          start = 243;
          break;
        case 78:
          start = 31;
          break;
        case 79:
          start = 50;
          break;
        case 80:
          start = 219;
          break;
        case 81:
          start = 226;
          break;
        case 82:
          start = 186;
          break;
        case 83:
          start = 36;
          break;
        case 84:
          start = 52;
          break;
        case 85:
          start = 30;
          break;
        case 86:
          start = 137;
          break;
        case 87:
          start = 88;
          break;
        case 88:
          start = 51;
          break;
        case 89:
          start = 127;
          break;
        case 90:
          start = 41;
          break;
        case 91:
          start = 98;
          break;
        case 92:
          start = 2;
          break;
        case 93:
          start = 10;
          break;
        case 94:
          start = 146;
          break;
        case 95:
          start = 198;
          break;
        case 96:
          start = 47;
          break;
        case 97:
          start = 255;
          break;
        case 98:
          start = 17;
          break;
        case 99:
          start = 74;
          break;
        case 100:
          start = 249;
          break;
        case 101:
          start = 252;
          break;
        case 102:
          start = 55;
          break;
        case 103:
          start = 3;
          break;
        case 104:
          start = 169;
          break;
        case 105:
          start = 160;
          break;
        case 106:
          start = 134;
          break;
        case 107:
          start = 108;
          break;
        case 108:
          start = 125;
          break;
        case 109:
          start = 94;
          break;
        case 110:
          start = 156;
          break;
        case 111:
          start = 231;
          break;
        case 112:
          start = 161;
          break;
        case 113:
          start = 162;
          break;
        case 114:
          start = 4;
          break;
        case 115:
          start = 121;
          break;
        case 116:
          start = 212;
          break;
        case 117:
          start = 133;
          break;
        case 118:
          start = 32;
          break;
        case 119:
          start = 230;
          break;
        case 120:
          start = 34;
          break;
        case 121:
          start = 28;
          break;
        case 122:
          start = 233;
          break;
        case 123:
          start = 168;
          break;
        case 124:
          start = 95;
          break;
        case 125:
          start = 96;
          break;
        case 126:
          start = 62;
          break;
        case 127:
          start = 144;
          break;
        case 128:
          start = 183;
          break;
        case 129:
          start = 75;
          break;
        case 130:
          start = 27;
          break;
        case 131:
          start = 142;
          break;
        case 132:
          start = 128;
          break;
        case 133:
          start = 171;
          break;
        case 134:
          start = 157;
          break;
        case 135:
          start = 13;
          break;
        case 136:
          start = 177;
          break;
        case 137:
          start = 68;
          break;
        case 138:
          start = 78;
          break;
        case 139:
          start = 110;
          break;
        case 140:
          start = 21;
          break;
        case 141:
          start = 64;
          break;
        case 142:
          start = 126;
          break;
        case 143:
          start = 18;
          break;
        case 144:
          start = 113;
          break;
        case 145:
          start = 166;
          break;
        case 146:
          start = 222;
          break;
        case 147:
          start = 240;
          break;
        case 148:
          start = 12;
          break;
        case 149:
          start = 91;
          break;
        case 150:
          start = 135;
          break;
        case 151:
          start = 97;
          break;
        case 152:
          start = 204;
          break;
        case 153:
          start = 84;
          break;
        case 154:
          start = 173;
          break;
        case 155:
          start = 35;
          break;
        case 156:
          start = 187;
          break;
        case 157:
          start = 194;
          break;
        case 158:
          start = 106;
          break;
        case 159:
          start = 45;
          break;
        case 160:
          start = 71;
          break;
        case 161:
          start = 25;
          break;
        case 162:
          start = 39;
          break;
        case 163:
          start = 109;
          break;
        case 164:
          start = 148;
          break;
        case 165:
          start = 221;
          break;
        case 166:
          start = 138;
          break;
        case 167:
          start = 152;
          break;
        case 168:
          start = 49;
          break;
        case 169:
          start = 72;
          break;
        case 170:
          start = 111;
          break;
        case 171:
          start = 117;
          break;
        case 172:
          start = 118;
          break;
        case 173:
          start = 119;
          break;
        case 174:
          start = 197;
          break;
        case 175:
          start = 254;
          break;
        case 176:
          start = 158;
          break;
        case 177:
          start = 242;
          break;
        case 178:
          start = 147;
          break;
        case 179:
          start = 141;
          break;
        case 180:
          start = 42;
          break;
        case 181:
          start = 235;
          break;
        case 182:
          start = 58;
          break;
        case 183:
          start = 218;
          break;
        case 184:
          start = 215;
          break;
        case 185:
          start = 65;
          break;
        case 186:
          start = 170;
          break;
        case 187:
          start = 132;
          break;
        case 188:
          start = 159;
          break;
        case 189:
          start = 24;
          break;
        case 190:
          start = 54;
          break;
        case 191:
          start = 223;
          break;
        case 192:
          start = 164;
          break;
        case 193:
          start = 22;
          break;
        case 194:
          start = 44;
          break;
        case 195:
          start = 210;
          break;
        case 196:
          start = 130;
          break;
        case 197:
          start = 79;
          break;
        case 198:
          start = 209;
          break;
        case 199:
          start = 250;
          break;
        case 200:
          start = 232;
          break;
        case 201:
          start = 150;
          break;
        case 202:
          start = 1;
          break;
        case 203:
          start = 120;
          break;
        case 204:
          start = 5;
          break;
        case 205:
          start = 6;
          break;
        case 206:
          start = 29;
          break;
        case 207:
          start = 193;
          break;
        case 208:
          start = 105;
          break;
        case 209:
          start = 19;
          break;
        case 210:
          start = 184;
          break;
        case 211:
          start = 14;
          break;
        case 212:
          start = 191;
          break;
        case 213:
          start = 93;
          break;
        case 214:
          start = 48;
          break;
        case 215:
          start = 236;
          break;
        case 216:
          start = 239;
          break;
        case 217:
          start = 40;
          break;
        case 218:
          start = 53;
          break;
        case 219:
          start = 178;
          break;
        case 220:
          start = 213;
          break;
        case 221:
          start = 82;
          break;
        case 222:
          start = 33;
          break;
        case 223:
          start = 175;
          break;
        case 224:
          start = 196;
          break;
        case 225:
          start = 176;
          break;
        case 226:
          start = 244;
          break;
        case 227:
          start = 37;
          break;
        case 228:
          start = 200;
          break;
        case 229:
          start = 76;
          break;
        case 230:
          start = 101;
          break;
        case 231:
          start = 143;
          break;
        case 232:
          start = 220;
          break;
        case 233:
          start = 163;
          break;
        case 234:
          start = 237;
          break;
        case 235:
          start = 112;
          break;
        case 236:
          start = 195;
          break;
        case 237:
          start = 203;
          break;
        case 238:
          start = 124;
          break;
        case 239:
          start = 104;
          break;
        case 240:
          start = 26;
          break;
        case 241:
          start = 87;
          break;
        case 242:
          start = 23;
          break;
        case 243:
          start = 136;
          break;
        case 244:
          start = 241;
          break;
        case 245:
          start = 224;
          break;
        case 246:
          start = 206;
          break;
        case 247:
          start = 145;
          break;
        case 248:
          start = 9;
          break;
        case 249:
          start = 0;
          break;
        case 250:
          start = 199;
          break;
        case 251:
          start = 80;
          break;
        case 252:
          start = 185;
          break;
        case 253:
          start = 151;
          break;
        case 254:
          start = 246;
          break;
      }
      int v = start;
      int mixed = seed ^ key;
      int x = (mixed & 0x000000FF) - v;
      if (x < 0) {
        x += 256;
      }
      int y = ((mixed & 0x0000FFFF) >>> 8) - v;
      if (y < 0) {
        y += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] ^= x;
          x = (((x >>> 3) | (x << (8 - 3))) ^ chars[i]) & 0x000000FF;
        } else {
          chars[i] ^= y;
          y = (((y >>> 3) | (y << (8 - 3))) ^ chars[i]) & 0x000000FF;
        }
      }
      b[c] = (new String(chars)).intern();
    }
    return b[c];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

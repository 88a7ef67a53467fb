package com.intellij.ide.o.y;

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

public class o4 {
  @NotNull
  private final com.intellij.ide.o.u o;
  @NotNull
  private final Collection<com.intellij.ide.o.L<?>> J;
  @Nullable
  private volatile com.intellij.ide.o.L<?> b;
  final S this$0;
  private static final String[] a;
  private static final String[] c;

  // Unpacks the string table read by a(int, int, int).
  static {
    String[] decoded = new String[15];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0003';
    int offset = -1;
    decode: while (true) {
      int seed = 41;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int pass = -1;
      while (true) {
        int currentPass = pass;
        int passCopy = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int xorSeed = seed;
        int readyToCheck;
        if (charCount <= 1) {
          readyToCheck = 0;
        } else {
          readyToCheck = 1;
        }
        while (true) {
          if (readyToCheck != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int seedCopy = xorSeed;
            limit = limitCopy;
            if (limitCopy <= position) {
              String decodedString = new String(buffer).intern();
              int limitAgain = limit;
              switch (currentPass) {
                case 0:
                  decoded[count++] = decodedString;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  a = decoded;
                  c = new String[15];
                  break decode;
                default:
                  decoded[count++] = decodedString;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue decode;
                  }
                  packed = "";
                  packedLength = "".length();
                  chunkLength = '\n';
                  offset = -1;
                  break;
              }
              seed = 17;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              pass = 0;
              break;
            }
            readyToCheck = 0;
            continue;
          }
          int seedValue = xorSeed;
          char[] target = buffer;
          int targetIndex = position;
          while (true) {
            char[] output = target;
            int outputIndex = targetIndex;
            int mixSeed = seedValue;
            char original = target[targetIndex];
            int mask;
            switch (position % 7) {
              case 0:
                mask = 94;
                break;
              case 1:
                mask = 46;
                break;
              case 2:
                mask = 95;
                break;
              case 3:
                mask = 17;
                break;
              case 4:
                mask = 93;
                break;
              case 5:
                mask = 20;
                break;
              default:
                mask = 3;
                break;
            }
            output[outputIndex] = (char) (original ^ (mixSeed ^ mask));
            position++;
            if (xorSeed != 0) {
              readyToCheck = 1;
              break;
            }
            seedValue = xorSeed;
            target = buffer;
            targetIndex = xorSeed;
          }
        }
      }
    }
  }

  o4(@NotNull S sp, long value, com.intellij.ide.o.u _owner) {
    if (_owner == null) {
      b(0);
    }
    this(value ^ 0x4d1d13d55a5aL,
         sp,
         _owner,
         List.of(new h(_owner, value ^ 0x770fb1e5ff1cL, sp),
                 new m(sp,
                       (char) (((value ^ 0x968341ea98dL) >>> 48)),
                       (char) ((((value ^ 0x968341ea98dL) << 16) >>> 48)),
                       (int) ((((value ^ 0x968341ea98dL) << 32) >>> 32)),
                       _owner),
                 new e(_owner, value ^ 0x3e94fdb3a62dL, sp),
                 new l((char) (((value ^ 0x268fae64f57L) >>> 48)),
                       (char) ((((value ^ 0x268fae64f57L) << 16) >>> 48)),
                       (int) ((((value ^ 0x268fae64f57L) << 32) >>> 32)),
                       _owner)));
  }

  protected o4(@NotNull long l,
               @NotNull S sp,
               @NotNull com.intellij.ide.o.u _owner,
               Collection collection) {
    try {
      long stateKey = l ^ 0x57685bebe11bL;
      long firstCheckKey = l ^ 0x33c05c29181fL;
      int firstCheckHigh = (int) (firstCheckKey >>> 48);
      int firstCheckMiddle = (int) (firstCheckKey << 16 >>> 48);
      int firstCheckLow = (int) (firstCheckKey << 32 >>> 32);
      long secondCheckKey = l ^ 0x3949f803207bL;
      long overrideKey = l ^ 0x52b9469c3adbL;
      int overrideHigh = (int) (overrideKey >>> 48);
      int overrideMiddle = (int) (overrideKey << 16 >>> 48);
      int overrideLow = (int) (overrideKey << 32 >>> 32);
      String sa[] = S.o();
      if (_owner == null) {
        b(1);
      }
      if (collection == null) {
        b(2);
      }
      this$0 = sp;
      o = _owner;
      Object[] stateArgs = yd.a(stateKey);
      Method stateMethod = yd.d(5451482264259436839L, l);
      Object state;
      try {
        state = stateMethod.invoke(_owner, stateArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] checkArgs = yd.a((char) firstCheckHigh, (char) firstCheckMiddle, firstCheckLow);
      Method checkMethod = yd.d(5215638882494622642L, l);
      boolean checkPassed;
      try {
        checkPassed = (Boolean) checkMethod.invoke(state, checkArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      if (sa == null) {
        if (!checkPassed) {
          Collection source = collection;
          Object[] streamArgs = yd.d();
          Method streamMethod = yd.d(5216927785049596893L, l);
          Object stream;
          try {
            stream = streamMethod.invoke(source, streamArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] filterArgs = yd.a((Predicate<com.intellij.ide.o.L>) o4::o);
          Method filterMethod = yd.d(5216901693835248865L, l);
          Object filtered;
          try {
            filtered = filterMethod.invoke(stream, filterArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] listArgs = yd.d();
          Method listMethod = yd.d(5217084558195013511L, l);
          try {
            collection = (List) listMethod.invoke(filtered, listArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        Object[] secondStateArgs = yd.a(stateKey);
        Method secondStateMethod = yd.d(5451482264259436839L, l);
        Object secondState;
        try {
          secondState = secondStateMethod.invoke(_owner, secondStateArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] secondCheckArgs = yd.a(secondCheckKey);
        Method secondCheckMethod = yd.d(5217061045696146797L, l);
        try {
          checkPassed = (Boolean) secondCheckMethod.invoke(secondState, secondCheckArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      if (!checkPassed) {
        Collection source = collection;
        Object[] streamArgs = yd.d();
        Method streamMethod = yd.d(5216927785049596893L, l);
        Object stream;
        try {
          stream = streamMethod.invoke(source, streamArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] filterArgs = yd.a((Predicate<com.intellij.ide.o.L>) o4::b);
        Method filterMethod = yd.d(5216901693835248865L, l);
        Object filtered;
        try {
          filtered = filterMethod.invoke(stream, filterArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] listArgs = yd.d();
        Method listMethod = yd.d(5217084558195013511L, l);
        try {
          collection = (List) listMethod.invoke(filtered, listArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      Collection resolved;
      try {
        Object[] thirdStateArgs = yd.a(stateKey);
        Method thirdStateMethod = yd.d(5451482264259436839L, l);
        Object thirdState;
        try {
          thirdState = thirdStateMethod.invoke(_owner, thirdStateArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] overrideArgs = yd.a((char) overrideHigh, thirdState, (char) overrideMiddle, overrideLow);
        Method overrideMethod = yd.d(5217243604249539878L, l);
        boolean useOverride;
        try {
          useOverride = (Boolean) overrideMethod.invoke(null, overrideArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (useOverride) {
          Object[] replacementArgs = yd.d();
          Method replacementMethod = yd.d(5442943364418634204L, l);
          try {
            resolved = (List) replacementMethod.invoke(null, replacementArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } else {
          resolved = collection;
        }
      } catch (IllegalArgumentException ex) {
        throw a(ex);
      }
      J = resolved;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NotNull
  public com.intellij.ide.o.l b(long query) {
    try {
      long ownerKey = query ^ 0x6438e8760811L;
      try {
        Object owner = yd.c(-6814749693913582889L, query).get(this);
        Object[] args = yd.a(ownerKey);
        Method method = yd.d(-6724510393699710931L, query);
        com.intellij.ide.o.l result;
        try {
          result = (com.intellij.ide.o.l) method.invoke(owner, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (query >= 0L && result == null) {
          Object[] reportArgs = yd.a(3);
          Method report = yd.d(-6815385101159087182L, query);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException ex) {
        throw a(ex);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NotNull
  public String o(char c1, char c2, int i) {
    try {
      long key = (long) c1 << 48 | (long) c2 << 48 >>> 16 | (long) i << 32 >>> 32;
      long holderKey = key ^ 0x4ce061d53f20L;
      long labelKey = key ^ 0x3ed73e595351L;
      try {
        Object[] holderArgs = yd.a(holderKey);
        Method holderMethod = yd.d(-7096368491876543520L, key);
        Object holder;
        try {
          holder = holderMethod.invoke(this, holderArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] labelArgs = yd.a(labelKey);
        Method labelMethod = yd.d(-7096096605410775369L, key);
        String label;
        try {
          label = (String) labelMethod.invoke(holder, labelArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (c2 > '\0' && label == null) {
          Object[] reportArgs = yd.a(4);
          Method report = yd.d(-7040621844307018606L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return label;
      } catch (IllegalArgumentException ex) {
        throw a(ex);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NotNull
  public String b() {
    try {
      long key = 127151865651088L;
      long holderKey = key ^ 0xf9a427d7cb0L;
      long labelKey = key ^ 0x4913020fdf29L;
      try {
        Object[] holderArgs = yd.a(holderKey);
        Method holderMethod = yd.d(-2444081246204800912L, key);
        Object holder;
        try {
          holder = holderMethod.invoke(this, holderArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] labelArgs = yd.a(labelKey);
        Method labelMethod = yd.d(-2441517132810539649L, key);
        String label;
        try {
          label = (String) labelMethod.invoke(holder, labelArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (label == null) {
          Object[] reportArgs = yd.a(5);
          Method report = yd.d(-2460393909519302910L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return label;
      } catch (IllegalArgumentException ex) {
        throw a(ex);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NotNull
  public Date b_3(long query) {
    try {
      long holderKey = query ^ 0x46756b3c7b5bL;
      long dateKey = query ^ 0x79e91fbe7ac0L;
      try {
        Object[] holderArgs = yd.a(holderKey);
        Method holderMethod = yd.d(-5194642356335794523L, query);
        Object holder;
        try {
          holder = holderMethod.invoke(this, holderArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] dateArgs = yd.a(dateKey);
        Method dateMethod = yd.d(-5455648565844425866L, query);
        Date date;
        try {
          date = (Date) dateMethod.invoke(holder, dateArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (query > 0L && date == null) {
          Object[] reportArgs = yd.a(6);
          Method report = yd.d(-5474800075601062179L, query);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return date;
      } catch (IllegalArgumentException ex) {
        throw a(ex);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NotNull
  public com.intellij.ide.o.u b_4(long any) {
    try {
      try {
        com.intellij.ide.o.u owner = (com.intellij.ide.o.u) yd.c(-3505741982846657309L, any).get(this);
        if (any > 0L && owner == null) {
          Object[] reportArgs = yd.a(7);
          Method report = yd.d(-3504121413160653434L, any);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return owner;
      } catch (IllegalArgumentException ex) {
        throw a(ex);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Nullable
  public com.intellij.b.b.o b_5(long value) {
    try {
      long itemKey = value ^ 0x7d00db9db6c1L;
      String sa[] = S.o();
      Object[] itemArgs = yd.a(itemKey);
      Method itemMethod = yd.d(-4845680391457149296L, value);
      com.intellij.ide.o.L item;
      try {
        item = (com.intellij.ide.o.L) itemMethod.invoke(this, itemArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] componentArgs = sa;
      if (value > 0L) {
        if (sa == null && item == null) {
          return null;
        }
        componentArgs = yd.d();
      }
      Method componentMethod = yd.d(-4833464457648938209L, value);
      try {
        return (com.intellij.b.b.o) componentMethod.invoke(item, componentArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Nullable
  public com.intellij.ide.o.L b_6(long defaultItem) {
    try {
      return (com.intellij.ide.o.L) yd.c(714629812078741512L, defaultItem).get(this);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void b(@Nullable char type, char id, int versionNumber, @Nullable com.intellij.ide.o.L value, boolean isItemBackedByDefaults) {
    try {
      long key = (long) type << 48 | (long) id << 48 >>> 16 | (long) versionNumber << 32 >>> 32;
      long editKey = key ^ 0x65e6edb1417fL;
      int editHigh = (int) (editKey >>> 48);
      int editMiddle = (int) (editKey << 16 >>> 48);
      int editLow = (int) (editKey << 32 >>> 32);
      long notifierKey = key ^ 0x2e5a9663067L;
      long detailsKey = key ^ 0x254a0c2ab03aL;
      long reportKey = key ^ 0x18d9f053bbafL;
      long resetKey = key ^ 0x18fdeecf3208L;
      long clearKey = key ^ 0xb01a9e512bcL;
      long releaseKey = key ^ 0xb01a9e512bcL;
      String sa[] = S.o();
      com.intellij.ide.o.L previous = (com.intellij.ide.o.L) yd.c(1247644032837849266L, key).get(this);
      yd.c(1247644032837849266L, key).set(this, value);
      boolean startEditing = isItemBackedByDefaults;
      if (sa == null && isItemBackedByDefaults) {
        if (type < '\0') {
          return;
        }
        startEditing = value instanceof com.intellij.ide.o.e;
      }
      if (startEditing) {
        Object[] componentArgs = yd.d();
        Method componentMethod = yd.d(1339553758508633444L, key);
        com.intellij.b.b.o component;
        try {
          component = (com.intellij.b.b.o) componentMethod.invoke(value, componentArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        try {
          com.intellij.ide.o.e editor = (com.intellij.ide.o.e) value;
          Object[] editArgs = yd.a((char) editHigh, (char) editMiddle, editLow, component);
          Method editMethod = yd.d(1247898388216828317L, key);
          try {
            editMethod.invoke(editor, editArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (bk problem) {
          Logger logger = (Logger) yd.c(1337227367160433663L, key).get(null);
          String message = problem.getMessage();
          if (sa == null) {
            if (message == null) {
              message = a(-1751226270 - -(char) -21120, -1751226270 - -(char) -21618, (int) key);
            } else {
              message = problem.getMessage();
            }
          }
          logger.error(a(-1751226270 - -(char) -21119, -1751095200 + -(char) -3862, (int) key) + message, problem);
          Object source = yd.c(1247799557161737071L, key).get(this);
          Object[] notifierArgs = yd.a(notifierKey);
          Method notifierMethod = yd.d(1333582485048926974L, key);
          Object notifier;
          try {
            notifier = notifierMethod.invoke(source, notifierArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] detailsArgs = yd.a(detailsKey);
          Method detailsMethod = yd.d(1341733893406137594L, key);
          Object details;
          try {
            details = detailsMethod.invoke(this, detailsArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] reportArgs = yd.a(details, problem, reportKey);
          Method reportMethod = yd.d(1248003164959748084L, key);
          try {
            reportMethod.invoke(notifier, reportArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      }
      // The same item was set again.
      if (versionNumber <= 0 && sa == null && previous == value) {
        return;
      }
      boolean matches = previous instanceof N;
      if (sa == null) {
        if (type >= '\0') {
          if (matches) {
            N resettable = (N) previous;
            Object[] resetArgs = yd.a(resetKey);
            Method resetMethod = yd.d(1240939175282197260L, key);
            try {
              resetMethod.invoke(resettable, resetArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            return;
          }
          matches = previous instanceof e;
        }
        if (versionNumber <= 0) {
          if (matches) {
            e store = (e) previous;
            Object[] clearArgs = yd.a(clearKey, null);
            Method clearMethod = yd.d(1342131758664812530L, key);
            try {
              clearMethod.invoke(store, clearArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            return;
          }
          matches = previous instanceof m;
        }
        if (matches) {
          m marker = (m) previous;
          Object[] releaseArgs = yd.a(releaseKey, null);
          Method releaseMethod = yd.d(1350234248564341467L, key);
          try {
            releaseMethod.invoke(marker, releaseArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          return;
        }
        if (id <= '\0') {
          return;
        }
        if (!(previous instanceof l)) {
          return;
        }
      } else if (!matches) {
        return;
      }
      l consent = (l) previous;
      Object[] releaseArgs = yd.a(releaseKey, null);
      Method releaseMethod = yd.d(1350234248564341467L, key);
      try {
        releaseMethod.invoke(consent, releaseArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NotNull
  public Collection b_7(long value) {
    try {
      try {
        Collection collection = (Collection) yd.c(4263205494513398765L, value).get(this);
        if (value >= 0L && collection == null) {
          Object[] reportArgs = yd.a(8);
          Method report = yd.d(4264573286371875318L, value);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return collection;
      } catch (IllegalArgumentException ex) {
        throw a(ex);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public com.intellij.ide.o.L b(Class type, long hash) {
    try {
      long itemsKey = hash ^ 0x54b229f81b12L;
      String sa[] = S.o();
      Object[] itemsArgs = yd.a(itemsKey);
      Method itemsMethod = yd.d(2586857678477215229L, hash);
      Object items;
      try {
        items = itemsMethod.invoke(this, itemsArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] iteratorArgs = yd.d();
      Method iteratorMethod = yd.d(2590733768127113365L, hash);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(items, iteratorArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object found;
      while (true) {
        Object[] hasNextArgs = yd.d();
        Method hasNextMethod = yd.d(2530118836070002645L, hash);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (!hasNext) {
          return null;
        }
        Object[] nextArgs = yd.d();
        Method nextMethod = yd.d(2530202438051291298L, hash);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        com.intellij.ide.o.L candidate = (com.intellij.ide.o.L) next;
        found = type;
        if (hash < 0L) {
          break;
        }
        if (sa != null || type.isAssignableFrom(candidate.getClass())) {
          found = type.cast(candidate);
          break;
        }
      }
      return (com.intellij.ide.o.L) found;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static boolean b(com.intellij.ide.o.L i) {
    long xhash;
    xhash = 44526551399679L;
    String[] strArr = S.o();
    boolean bool = i instanceof m;
    return strArr == null ? !bool : bool;
  }

  private static boolean o(com.intellij.ide.o.L s) {
    long xhash;
    xhash = 36292278004347L;
    String[] sa = S.o();
    boolean h = s instanceof h;
    return sa == null ? !h : h;
  }

  // Formats the message for the given slot and throws it as an IllegalArgumentException or IllegalStateException.
  private static void b(int desc) {
    int number;
    long l;
    l = 29549129209112L;
    String sa[] = S.o();
    String decrypted;
    switch (desc) {
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        decrypted = a(-245756250 - 31427, 245756250 + 14615, (int) l);
        break;
      default:
        decrypted = a(-245756250 - 31428, 245756250 + 13581, (int) l);
        break;
    }
    number = desc;
    if (sa == null) {
      switch (number) {
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
          number = 2;
          break;
        default:
          number = 3;
          break;
      }
    }
    Object[] varargs = new Object[number];
    if (sa == null) {
      switch (desc) {
        case 2:
          varargs[0] = a(-245756250 - 31425, -245756250 + -(char) -31539, (int) l);
          break;
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
          varargs[0] = a(-245756250 - 31424, 245756250 + 10440, (int) l);
          break;
        default:
          varargs[0] = a(-245756250 - 31426, -245756250 - 4245, (int) l);
          break;
      }
    }
    // Without the pool each following entry is written in turn.
    switch (desc) {
      default:
        varargs[1] = a(-245756250 - 31423, 245756250 + 27958, (int) l);
        if (sa == null) {
          break;
        }
      case 3:
        varargs[1] = a(-245756250 - 31422, -245756250 - 13810, (int) l);
        if (sa == null) {
          break;
        }
      case 4:
        varargs[1] = a(-245756250 - 31421, -245756250 - 5840, (int) l);
        if (sa == null) {
          break;
        }
      case 5:
        varargs[1] = a(-245756250 - 31420, -245756250 - 21058, (int) l);
        if (sa == null) {
          break;
        }
      case 6:
        varargs[1] = a(-245756250 - 31419, 245756250 + 23059, (int) l);
        if (sa == null) {
          break;
        }
      case 7:
        varargs[1] = a(-245756250 - 31418, -245756250 + -(char) -29098, (int) l);
        if (sa == null) {
          break;
        }
      case 8:
        varargs[1] = a(-245756250 - 31417, 245756250 + 3880, (int) l);
        break;
    }
    switch (desc) {
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        break;
      default:
        varargs[2] = a(-245756250 - 31416, 245756250 + 25284, (int) l);
        break;
    }
    String message = String.format(decrypted, varargs);
    RuntimeException error;
    switch (desc) {
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        error = new IllegalStateException(message);
        break;
      default:
        error = new IllegalArgumentException(message);
        break;
    }
    throw error;
  }

  private static Exception a(Exception exception) {
    return exception;
  }

  private static String a(int code, int seed, int key) {
    int slot = (code ^ key ^ 0x6f8) & 0xffff;
    if (o4.c[slot] == null) {
      char[] chars = a[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
          case 0:
              shift = 247;
              break;
          case 1:
              shift = 63;
              break;
          case 2:
              shift = 8;
              break;
          case 3:
              shift = 215;
              break;
          case 4:
              shift = 41;
              break;
          case 5:
              shift = 35;
              break;
          case 6:
              shift = 20;
              break;
          case 7:
              shift = 186;
              break;
          case 8:
              shift = 148;
              break;
          case 9:
              shift = 110;
              break;
          case 10:
              shift = 225;
              break;
          case 11:
              shift = 171;
              break;
          case 12:
              shift = 221;
              break;
          case 13:
              shift = 207;
              break;
          case 14:
              shift = 108;
              break;
          case 15:
              shift = 201;
              break;
          case 16:
              shift = 194;
              break;
          case 17:
              shift = 103;
              break;
          case 18:
              shift = 239;
              break;
          case 19:
              shift = 95;
              break;
          case 20:
              shift = 24;
              break;
          case 21:
              shift = 198;
              break;
          case 22:
              shift = 89;
              break;
          case 23:
              shift = 45;
              break;
          case 24:
              shift = 59;
              break;
          case 25:
              shift = 191;
              break;
          case 26:
              shift = 73;
              break;
          case 27:
              shift = 245;
              break;
          case 28:
              shift = 183;
              break;
          case 29:
              shift = 109;
              break;
          case 30:
              shift = 243;
              break;
          case 31:
              shift = 47;
              break;
          case 32:
              shift = 252;
              break;
          case 33:
              shift = 219;
              break;
          case 34:
              shift = 125;
              break;
          case 35:
              shift = 196;
              break;
          case 36:
              shift = 21;
              break;
          case 37:
              shift = 241;
              break;
          case 38:
              shift = 42;
              break;
          case 39:
              shift = 67;
              break;
          case 40:
              shift = 30;
              break;
          case 41:
              shift = 28;
              break;
          case 42:
              shift = 100;
              break;
          case 43:
              shift = 60;
              break;
          case 44:
              shift = 12;
              break;
          case 45:
              shift = 161;
              break;
          case 46:
              shift = 32;
              break;
          case 47:
              shift = 232;
              break;
          case 48:
              shift = 162;
              break;
          case 49:
              shift = 249;
              break;
          case 50:
              shift = 68;
              break;
          case 51:
              shift = 102;
              break;
          case 52:
              shift = 164;
              break;
          case 53:
              shift = 61;
              break;
          case 54:
              shift = 71;
              break;
          case 55:
              shift = 19;
              break;
          case 56:
              shift = 117;
              break;
          case 57:
              shift = 254;
              break;
          case 58:
              shift = 26;
              break;
          case 59:
              shift = 44;
              break;
          case 60:
              shift = 165;
              break;
          case 61:
              shift = 111;
              break;
          case 62:
              shift = 214;
              break;
          case 63:
              shift = 27;
              break;
          case 64:
              shift = 187;
              break;
          case 65:
              shift = 224;
              break;
          case 66:
              shift = 87;
              break;
          case 67:
              shift = 17;
              break;
          case 68:
              shift = 62;
              break;
          case 69:
              shift = 193;
              break;
          case 70:
              shift = 216;
              break;
          case 71:
              shift = 189;
              break;
          case 72:
              shift = 175;
              break;
          case 73:
              shift = 38;
              break;
          case 74:
              shift = 91;
              break;
          case 75:
              shift = 137;
              break;
          case 76:
              shift = 222;
              break;
          case 77:
              shift = 205;
              break;
          case 78:
              shift = 217;
              break;
          case 79:
              shift = 122;
              break;
          case 80:
              shift = 253;
              break;
          case 81:
              shift = 66;
              break;
          case 82:
              shift = 223;
              break;
          case 83:
              shift = 155;
              break;
          case 84:
              shift = 3;
              break;
          case 85:
              shift = 145;
              break;
          case 86:
              shift = 212;
              break;
          case 87:
              shift = 96;
              break;
          case 88:
              shift = 124;
              break;
          case 89:
              shift = 121;
              break;
          case 90:
              shift = 56;
              break;
          case 91:
              shift = 34;
              break;
          case 92:
              shift = 98;
              break;
          case 93:
              shift = 128;
              break;
          case 94:
              shift = 43;
              break;
          case 95:
              shift = 199;
              break;
          case 96:
              shift = 97;
              break;
          case 97:
              shift = 25;
              break;
          case 98:
              shift = 236;
              break;
          case 99:
              shift = 104;
              break;
          case 100:
              shift = 72;
              break;
          case 101:
              shift = 90;
              break;
          case 102:
              shift = 169;
              break;
          case 103:
              shift = 64;
              break;
          case 104:
              shift = 36;
              break;
          case 105:
              shift = 142;
              break;
          case 106:
              shift = 29;
              break;
          case 107:
              shift = 37;
              break;
          case 108:
              shift = 180;
              break;
          case 109:
              shift = 33;
              break;
          case 110:
              shift = 85;
              break;
          case 111:
              shift = 149;
              break;
          case 112:
              shift = 209;
              break;
          case 113:
              shift = 88;
              break;
          case 114:
              shift = 140;
              break;
          case 115:
              shift = 101;
              break;
          case 116:
              shift = 86;
              break;
          case 117:
              shift = 138;
              break;
          case 118:
              shift = 192;
              break;
          case 119:
              shift = 132;
              break;
          case 120:
              shift = 107;
              break;
          case 121:
              shift = 246;
              break;
          case 122:
              shift = 182;
              break;
          case 123:
              shift = 190;
              break;
          case 124:
              shift = 126;
              break;
          case 125:
              shift = 115;
              break;
          case 126:
              shift = 80;
              break;
          case 127:
              shift = 185;
              break;
          case 128:
              shift = 113;
              break;
          case 129:
              shift = 156;
              break;
          case 130:
              shift = 7;
              break;
          case 131:
              shift = 51;
              break;
          case 132:
              shift = 235;
              break;
          case 133:
              shift = 76;
              break;
          case 134:
              shift = 163;
              break;
          case 135:
              shift = 172;
              break;
          case 136:
              shift = 227;
              break;
          case 137:
              shift = 160;
              break;
          case 138:
              shift = 127;
              break;
          case 139:
              shift = 131;
              break;
          case 140:
              shift = 49;
              break;
          case 141:
              shift = 18;
              break;
          case 142:
              shift = 0;
              break;
          case 143:
              shift = 82;
              break;
          case 144:
              shift = 139;
              break;
          case 145:
              shift = 52;
              break;
          case 146:
              shift = 58;
              break;
          case 147:
              shift = 16;
              break;
          case 148:
              shift = 94;
              break;
          case 149:
              shift = 75;
              break;
          case 150:
              shift = 147;
              break;
          case 151:
              shift = 116;
              break;
          case 152:
              shift = 230;
              break;
          case 153:
              shift = 83;
              break;
          case 154:
              shift = 112;
              break;
          case 155:
              shift = 174;
              break;
          case 156:
              shift = 167;
              break;
          case 157:
              shift = 203;
              break;
          case 158:
              shift = 244;
              break;
          case 159:
              shift = 133;
              break;
          case 160:
              shift = 119;
              break;
          case 161:
              shift = 200;
              break;
          case 162:
              shift = 39;
              break;
          case 163:
              shift = 250;
              break;
          case 164:
              shift = 211;
              break;
          case 165:
              shift = 79;
              break;
          case 166:
              shift = 92;
              break;
          case 167:
              shift = 11;
              break;
          case 168:
              shift = 14;
              break;
          case 169:
              shift = 153;
              break;
          case 170:
              shift = 6;
              break;
          case 171:
              shift = 74;
              break;
          case 172:
              shift = 210;
              break;
          case 173:
              shift = 208;
              break;
          case 174:
              shift = 213;
              break;
          case 175:
              shift = 255;
              break;
          case 176:
              shift = 84;
              break;
          case 177:
              shift = 123;
              break;
          case 178:
              shift = 234;
              break;
          case 179:
              shift = 10;
              break;
          case 180:
              shift = 226;
              break;
          case 181:
              shift = 54;
              break;
          case 182:
              shift = 170;
              break;
          case 183:
              shift = 184;
              break;
          case 184:
              shift = 81;
              break;
          case 185:
              shift = 206;
              break;
          case 186:
              shift = 176;
              break;
          case 187:
              shift = 178;
              break;
          case 188:
              shift = 78;
              break;
          case 189:
              shift = 130;
              break;
          case 190:
              shift = 158;
              break;
          case 191:
              shift = 237;
              break;
          case 192:
              shift = 251;
              break;
          case 193:
              shift = 4;
              break;
          case 194:
              shift = 240;
              break;
          case 195:
              shift = 202;
              break;
          case 196:
              shift = 69;
              break;
          case 197:
              shift = 13;
              break;
          case 198:
              shift = 197;
              break;
          case 199:
              shift = 93;
              break;
          case 200:
              shift = 228;
              break;
          case 201:
              shift = 77;
              break;
          case 202:
              shift = 23;
              break;
          case 203:
              shift = 218;
              break;
          case 204:
              shift = 229;
              break;
          case 205:
              shift = 146;
              break;
          case 206:
              shift = 204;
              break;
          case 207:
              shift = 53;
              break;
          case 208:
              shift = 135;
              break;
          case 209:
              shift = 134;
              break;
          case 210:
              shift = 154;
              break;
          case 211:
              shift = 168;
              break;
          case 212:
              shift = 5;
              break;
          case 213:
              shift = 1;
              break;
          case 214:
              shift = 143;
              break;
          case 215:
              shift = 99;
              break;
          case 216:
              shift = 173;
              break;
          case 217:
              shift = 106;
              break;
          case 218:
              shift = 242;
              break;
          case 219:
              shift = 231;
              break;
          case 220:
              shift = 22;
              break;
          case 221:
              shift = 55;
              break;
          case 222:
              shift = 136;
              break;
          case 223:
              shift = 157;
              break;
          case 224:
              shift = 50;
              break;
          case 225:
              shift = 159;
              break;
          case 226:
              shift = 188;
              break;
          case 227:
              shift = 31;
              break;
          case 228:
              shift = 46;
              break;
          case 229:
              shift = 150;
              break;
          case 230:
              shift = 195;
              break;
          case 231:
              shift = 114;
              break;
          case 232:
              shift = 238;
              break;
          case 233:
              shift = 70;
              break;
          case 234:
              shift = 233;
              break;
          case 235:
              shift = 40;
              break;
          case 236:
              shift = 15;
              break;
          case 237:
              shift = 129;
              break;
          case 238:
              shift = 181;
              break;
          case 239:
              shift = 105;
              break;
          case 240:
              shift = 65;
              break;
          case 241:
              shift = 9;
              break;
          case 242:
              shift = 152;
              break;
          case 243:
              shift = 57;
              break;
          case 244:
              shift = 2;
              break;
          case 245:
              shift = 48;
              break;
          case 246:
              shift = 120;
              break;
          case 247:
              shift = 166;
              break;
          case 248:
              shift = 144;
              break;
          case 249:
              shift = 179;
              break;
          case 250:
              shift = 248;
              break;
          case 251:
              shift = 220;
              break;
          case 252:
              shift = 177;
              break;
          case 253:
              shift = 151;
              break;
          case 254:
              shift = 141;
              break;
          default:
              shift = 118;
              break;
      }
      int base = shift;
      int mixed;
      int evenKey = ((mixed = seed ^ key) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int at = pos;
        char ch = chars[at];
        if (parity == 0) {
          chars[at] = (char) (ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[at] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      o4.c[slot] = new String(chars).intern();
    }
    return o4.c[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }

}

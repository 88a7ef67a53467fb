package com.intellij.ide.u.u;

import com.intellij.ide.licensing.mj;
import com.intellij.ide.u.v;
import com.intellij.internal.statistic.eventLog.events.EventField;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.internal.statistic.eventLog.events.VarargEventId;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Logs statistics events; fields and methods are reached through keyed reflective lookups.
public class l {
  private static final AtomicInteger r;

  private final long N;
  private final int l;
  private volatile F u;
  private volatile U U;
  private static final String[] a;
  private static final String[] b;

  static {
    // decrypts the string table in two sections, each a run of length-prefixed chunks
    String[] decoded = new String[15];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    int chunkLength = '*';
    int position = -1;
    int key = 85;
    boolean lastSection = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 60;
            break;
          case 1:
            mask = 106;
            break;
          case 2:
            mask = 71;
            break;
          case 3:
            mask = 92;
            break;
          case 4:
            mask = 20;
            break;
          case 5:
            mask = 41;
            break;
          default:
            mask = 121;
            break;
        }
        chars[index] = (char)(chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastSection) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u000f';
      position = -1;
      key = 24;
      lastSection = true;
    }
    a = decoded;
    b = new String[15];
    r = new AtomicInteger(0);
  }

  l() {
    try {
      long key = 35068466531619L;
      Object[] timestampArgs = mj.d();
      Method timestampMethod = mj.d(-8335110684361202264L, key);
      long timestamp;
      try {
        timestamp = (Long)timestampMethod.invoke(null, timestampArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      N = timestamp;
      Object target = mj.c(-8202460801102026952L, key).get(null);
      Object[] valueArgs = mj.d();
      Method valueMethod = mj.d(-8202322159611255792L, key);
      int value;
      try {
        value = (Integer)valueMethod.invoke(target, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      l = value;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static void u(VarargEventId eventId, long key, List pairs) {
    try {
      long dispatchKey = key ^ 0x25bc225a4865L;
      Object[] args = mj.a((char)(int)(dispatchKey >>> 48), (short)(int)(dispatchKey << 16 >>> 48),
          (int)(dispatchKey << 32 >>> 32), (Runnable) () -> eventId.log(pairs));
      Method caller = mj.d(-3916875675552731981L, key);
      try {
        caller.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NotNull
  private r l(long key) {
    try {
      long addKey = key ^ 0x2da274945258L;
      try {
        r record = new r();
        Object[] valueArgs = mj.a(mj.c(8509787671235678700L, key).get(null),
            Integer.valueOf(mj.c(8509920784332999047L, key).getInt(this)), addKey);
        Method valueMethod = mj.d(8508894320188611235L, key);
        Object withValue;
        try {
          withValue = valueMethod.invoke(record, valueArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        EventField elapsedField = (EventField)mj.c(8509719954999159259L, key).get(null);
        Object[] nowArgs = mj.d();
        Method nowMethod = mj.d(8385945022085045659L, key);
        long now;
        try {
          now = (Long)nowMethod.invoke(null, nowArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] elapsedArgs = mj.a(elapsedField, Long.valueOf(now - mj.c(8509851716811553437L, key).getLong(this)), addKey);
        Method elapsedMethod = mj.d(8508894320188611235L, key);
        r result;
        try {
          result = (r)elapsedMethod.invoke(withValue, elapsedArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && result == null) {
          Object[] failArgs = mj.a(0);
          Method failMethod = mj.d(8510045432544129453L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void flush(long key) {
    try {
      Object[] args = mj.a(key ^ 0x461ede46e574L);
      Method caller = mj.d(-8055573052863427137L, key);
      try {
        caller.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void l(boolean firstFlag, boolean secondFlag, char keyHigh, boolean thirdFlag, short keyMiddle, int keyLow) {
    try {
      long key = (long)keyHigh << 48 | (long)keyMiddle << 48 >>> 16 | (long)keyLow << 32 >>> 32;
      long recordKey = key ^ 0x3f2fb3e8a643L;
      long addKey = key ^ 0x128dc77cf41bL;
      long buildKey = key ^ 0x3d918486c33L;
      long logKey = key ^ 0x570bd05c1b38L;
      Object[] recordArgs = mj.a(recordKey);
      Method recordMethod = mj.d(-3434745502690805879L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = mj.a(mj.c(-3433237661460656567L, key).get(null), Boolean.valueOf(firstFlag), addKey);
      Method firstMethod = mj.d(-3434393413761958688L, key);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(record, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = mj.a(mj.c(-3433613947894664016L, key).get(null), Boolean.valueOf(secondFlag), addKey);
      Method secondMethod = mj.d(-3434393413761958688L, key);
      Object withSecond;
      try {
        withSecond = secondMethod.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = mj.a(mj.c(-3433643274671272798L, key).get(null), Boolean.valueOf(thirdFlag), addKey);
      Method thirdMethod = mj.d(-3434393413761958688L, key);
      Object withThird;
      try {
        withThird = thirdMethod.invoke(withSecond, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = mj.a(buildKey);
      Method buildMethod = mj.d(-3434782765994985235L, key);
      List pairs;
      try {
        pairs = (List)buildMethod.invoke(withThird, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = mj.a(mj.c(-3433433158484821927L, key).get(null), logKey, pairs);
      Method logMethod = mj.d(-3434624169055401970L, key);
      try {
        logMethod.invoke(null, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void l(boolean firstFlag, boolean secondFlag, long key) {
    try {
      long recordKey = key ^ 0x27c7fbaea9efL;
      long addKey = key ^ 0xa658f3afbb7L;
      long buildKey = key ^ 0x1b31500e639fL;
      long logKey = key ^ 0x4fe3981a1494L;
      Object[] recordArgs = mj.a(recordKey);
      Method recordMethod = mj.d(-2307727840135055323L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = mj.a(mj.c(-2309686735465978950L, key).get(null), Boolean.valueOf(firstFlag), addKey);
      Method firstMethod = mj.d(-2307376232519371956L, key);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(record, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = mj.a(mj.c(-2309735185206950220L, key).get(null), Boolean.valueOf(secondFlag), addKey);
      Method secondMethod = mj.d(-2307376232519371956L, key);
      Object withSecond;
      try {
        withSecond = secondMethod.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = mj.a(buildKey);
      Method buildMethod = mj.d(-2307765309865838783L, key);
      List pairs;
      try {
        pairs = (List)buildMethod.invoke(withSecond, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = mj.a(mj.c(-2309554950894636445L, key).get(null), logKey, pairs);
      Method logMethod = mj.d(-2307572075902187614L, key);
      try {
        logMethod.invoke(null, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void U(long key) {
    try {
      long recordKey = key ^ 0x30995c81526cL;
      long buildKey = key ^ 0xc6ff721981cL;
      long logKey = key ^ 0x58bd3f35ef17L;
      Object eventId = mj.c(2624848040379708592L, key).get(null);
      Object[] recordArgs = mj.a(recordKey);
      Method recordMethod = mj.d(2628512972499551142L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = mj.a(buildKey);
      Method buildMethod = mj.d(2628480347558759618L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(record, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = mj.a(eventId, logKey, pairs);
      Method logMethod = mj.d(2628637851621964833L, key);
      try {
        logMethod.invoke(null, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void X(long key) {
    try {
      long recordKey = key ^ 0x27755a720b55L;
      long buildKey = key ^ 0x1b83f1d2c125L;
      long logKey = key ^ 0x4f5139c6b62eL;
      Object eventId = mj.c(9030874655026828716L, key).get(null);
      Object[] recordArgs = mj.a(recordKey);
      Method recordMethod = mj.d(9026143235497843359L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = mj.a(buildKey);
      Method buildMethod = mj.d(9026105490889151995L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(record, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = mj.a(eventId, logKey, pairs);
      Method logMethod = mj.d(9026299828667278616L, key);
      try {
        logMethod.invoke(null, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void g(long key) {
    try {
      long recordKey = key ^ 0x13197d01436cL;
      long buildKey = key ^ 0x2fefd6a1891cL;
      long logKey = key ^ 0x7b3d1eb5fe17L;
      Object eventId = mj.c(3849999113515823469L, key).get(null);
      Object[] recordArgs = mj.a(recordKey);
      Method recordMethod = mj.d(3853525605703717542L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = mj.a(buildKey);
      Method buildMethod = mj.d(3853427010065259970L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(record, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = mj.a(eventId, logKey, pairs);
      Method logMethod = mj.d(3853655982384262433L, key);
      try {
        logMethod.invoke(null, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void r(long key) {
    try {
      long recordKey = key ^ 0x2c3567632360L;
      long buildKey = key ^ 0x10c3ccc3e910L;
      long logKey = key ^ 0x441104d79e1bL;
      Object eventId = mj.c(6152384777893806708L, key).get(null);
      Object[] recordArgs = mj.a(recordKey);
      Method recordMethod = mj.d(6158186725445595818L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = mj.a(buildKey);
      Method buildMethod = mj.d(6158145133351517646L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(record, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = mj.a(eventId, logKey, pairs);
      Method logMethod = mj.d(6158338921105247533L, key);
      try {
        logMethod.invoke(null, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void u(long key, boolean firstFlag, boolean secondFlag) {
    try {
      long forwardKey = key ^ 0x643121e4b398L;
      Object[] args = mj.a((char)(int)(forwardKey >>> 48), (short)(int)(forwardKey << 16 >>> 48), firstFlag, secondFlag, null,
          (int)(forwardKey << 32 >>> 32));
      Method caller = mj.d(-1462742004837480018L, key);
      try {
        caller.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void l(char keyHigh, short keyMiddle, @Nullable boolean firstFlag, boolean secondFlag, @Nullable Set formats, int keyLow) {
    try {
      long key = (long)keyHigh << 48 | (long)keyMiddle << 48 >>> 16 | (long)keyLow << 32 >>> 32;
      long recordKey = key ^ 0x15bbf2902e28L;
      long addKey = key ^ 0x381986047c70L;
      long buildKey = key ^ 0x294d5930e458L;
      long logKey = key ^ 0x7d9f91249353L;
      int[] guard = A.l();
      Object[] recordArgs = mj.a(recordKey);
      Method recordMethod = mj.d(6358660176090169314L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = mj.a(mj.c(6357964799554530074L, key).get(null), Boolean.valueOf(firstFlag), addKey);
      Method firstMethod = mj.d(6358449315030922379L, key);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(record, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = mj.a(mj.c(6358235561236850614L, key).get(null), Boolean.valueOf(secondFlag), addKey);
      Method secondMethod = mj.d(6358449315030922379L, key);
      r withSecond;
      try {
        withSecond = (r)secondMethod.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object eventId;
      try {
        if (guard != null) {
          return;
        }
        eventId = formats;
        if (keyLow <= 0) {
          if (formats != null) {
            // each entry records whether the set contains a given element
            Object firstField = mj.c(6358147054236967405L, key).get(null);
            Object[] firstContainsArgs = mj.a(mj.c(6358719235818109407L, key).get(null));
            Method firstContains = mj.d(6507258305089163440L, key);
            boolean firstPresent;
            try {
              firstPresent = (Boolean)firstContains.invoke(formats, firstContainsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] firstAddArgs = mj.a(firstField, Boolean.valueOf(firstPresent), addKey);
            Method firstAdd = mj.d(6358449315030922379L, key);
            try {
              firstAdd.invoke(withSecond, firstAddArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object secondField = mj.c(6358311486096326592L, key).get(null);
            Object[] secondContainsArgs = mj.a(mj.c(6358900565636284928L, key).get(null));
            Method secondContains = mj.d(6507258305089163440L, key);
            boolean secondPresent;
            try {
              secondPresent = (Boolean)secondContains.invoke(formats, secondContainsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] secondAddArgs = mj.a(secondField, Boolean.valueOf(secondPresent), addKey);
            Method secondAdd = mj.d(6358449315030922379L, key);
            try {
              secondAdd.invoke(withSecond, secondAddArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object thirdField = mj.c(6358278264789527245L, key).get(null);
            Object[] thirdContainsArgs = mj.a(mj.c(6358820366262272369L, key).get(null));
            Method thirdContains = mj.d(6507258305089163440L, key);
            boolean thirdPresent;
            try {
              thirdPresent = (Boolean)thirdContains.invoke(formats, thirdContainsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] thirdAddArgs = mj.a(thirdField, Boolean.valueOf(thirdPresent), addKey);
            Method thirdAdd = mj.d(6358449315030922379L, key);
            try {
              thirdAdd.invoke(withSecond, thirdAddArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object fourthField = mj.c(6358468145286104023L, key).get(null);
            Object[] fourthContainsArgs = mj.a(mj.c(6359044800505200324L, key).get(null));
            Method fourthContains = mj.d(6507258305089163440L, key);
            boolean fourthPresent;
            try {
              fourthPresent = (Boolean)fourthContains.invoke(formats, fourthContainsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] fourthAddArgs = mj.a(fourthField, Boolean.valueOf(fourthPresent), addKey);
            Method fourthAdd = mj.d(6358449315030922379L, key);
            try {
              fourthAdd.invoke(withSecond, fourthAddArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          eventId = mj.c(6358957658560668774L, key).get(null);
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      Object[] buildArgs = mj.a(buildKey);
      Method buildMethod = mj.d(6358548111635558534L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withSecond, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = mj.a(eventId, logKey, pairs);
      Method logMethod = mj.d(6358775979946786917L, key);
      try {
        logMethod.invoke(null, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void N(boolean flag, char keyHigh, short keyMiddle, int keyLow) {
    try {
      long key = (long)keyHigh << 48 | (long)keyMiddle << 48 >>> 16 | (long)keyLow << 32 >>> 32;
      long recordKey = key ^ 0x61ce2302509cL;
      long addKey = key ^ 0x4c6c579602c4L;
      long buildKey = key ^ 0x5d3888a29aecL;
      long logKey = key ^ 0x9ea40b6ede7L;
      Object[] recordArgs = mj.a(recordKey);
      Method recordMethod = mj.d(2777045074969919830L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = mj.a(mj.c(2775886879676954774L, key).get(null), Boolean.valueOf(flag), addKey);
      Method flagMethod = mj.d(2776974410784705087L, key);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(record, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = mj.a(buildKey);
      Method buildMethod = mj.d(2777152672859868722L, key);
      List pairs;
      try {
        pairs = (List)buildMethod.invoke(withFlag, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = mj.a(mj.c(2776176590964163862L, key).get(null), logKey, pairs);
      Method logMethod = mj.d(2777205179803614929L, key);
      try {
        logMethod.invoke(null, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void l(@NotNull long key, @NotNull @Nullable g group, @Nullable H eventData) {
    try {
      long recordKey = key ^ 0x295b71607cf1L;
      long addKey = key ^ 0x4f905f42ea9L;
      long buildKey = key ^ 0x15addac0b681L;
      long logKey = key ^ 0x417f12d4c18aL;
      try {
        if (group == null) {
          Object[] failArgs = mj.a(1);
          Method failMethod = mj.d(786133637821762908L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      Object eventId = mj.c(787144773062599844L, key).get(null);
      Object[] recordArgs = mj.a(recordKey);
      Method recordMethod = mj.d(785670726990867771L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = mj.a(mj.c(786520183563311419L, key).get(null), group, addKey);
      Method groupMethod = mj.d(784896366308370002L, key);
      Object withGroup;
      try {
        withGroup = groupMethod.invoke(record, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dataArgs = mj.a(mj.c(787517391075588707L, key).get(null), eventData, addKey);
      Method dataMethod = mj.d(784896366308370002L, key);
      Object withData;
      try {
        withData = dataMethod.invoke(withGroup, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = mj.a(buildKey);
      Method buildMethod = mj.d(785637552562692703L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withData, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = mj.a(eventId, logKey, pairs);
      Method logMethod = mj.d(785831890005496508L, key);
      try {
        logMethod.invoke(null, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void l(@NotNull char keyHigh, short keyMiddle, @NotNull g eventGroup, int keyLow) {
    try {
      long key = (long)keyHigh << 48 | (long)keyMiddle << 48 >>> 16 | (long)keyLow << 32 >>> 32;
      long recordKey = key ^ 0x5b73e809fa40L;
      long addKey = key ^ 0x76d19c9da818L;
      long buildKey = key ^ 0x678543a93030L;
      long logKey = key ^ 0x33578bbd473bL;
      try {
        if (eventGroup == null) {
          Object[] failArgs = mj.a(2);
          Method failMethod = mj.d(-8333459999343539219L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      Object eventId = mj.c(-8332160240982566319L, key).get(null);
      Object[] recordArgs = mj.a(recordKey);
      Method recordMethod = mj.d(-8334419679508485238L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = mj.a(mj.c(-8333007483478024310L, key).get(null), eventGroup, addKey);
      Method groupMethod = mj.d(-8334490283800026909L, key);
      Object withGroup;
      try {
        withGroup = groupMethod.invoke(record, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = mj.a(buildKey);
      Method buildMethod = mj.d(-8334378293035965202L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withGroup, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = mj.a(eventId, logKey, pairs);
      Method logMethod = mj.d(-8334289512744479731L, key);
      try {
        logMethod.invoke(null, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void u(@NotNull g eventGroup, @Nullable long key, @Nullable H eventData) {
    try {
      long recordKey = key ^ 0x140764822c8L;
      long addKey = key ^ 0x2ce202dc7090L;
      long buildKey = key ^ 0x3db6dde8e8b8L;
      long logKey = key ^ 0x696415fc9fb3L;
      try {
        if (eventGroup == null) {
          Object[] failArgs = mj.a(3);
          Method failMethod = mj.d(6111877807647904613L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      Object eventId = mj.c(6113075888570718810L, key).get(null);
      Object[] recordArgs = mj.a(recordKey);
      Method recordMethod = mj.d(6115443292803887874L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = mj.a(mj.c(6112352176843982594L, key).get(null), eventGroup, addKey);
      Method groupMethod = mj.d(6115231942106839147L, key);
      Object withGroup;
      try {
        withGroup = groupMethod.invoke(record, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dataArgs = mj.a(mj.c(6112786563256083546L, key).get(null), eventData, addKey);
      Method dataMethod = mj.d(6115231942106839147L, key);
      Object withData;
      try {
        withData = dataMethod.invoke(withGroup, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = mj.a(buildKey);
      Method buildMethod = mj.d(6115339818283875430L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withData, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = mj.a(eventId, logKey, pairs);
      Method logMethod = mj.d(6115604533127924869L, key);
      try {
        logMethod.invoke(null, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void l(@Nullable long key, @Nullable FusInputEvent inputEvent, @Nullable @NotNull H eventData, @NotNull g eventGroup) {
    try {
      long recordKey = key ^ 0x635f7192e78aL;
      long addKey = key ^ 0x4efd0506b5d2L;
      long buildKey = key ^ 0x5fa9da322dfaL;
      long logKey = key ^ 0xb7b12265af1L;
      try {
        if (eventGroup == null) {
          Object[] failArgs = mj.a(4);
          Method failMethod = mj.d(-7956837562416851417L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      Object eventId = mj.c(-7956508555107626035L, key).get(null);
      Object[] recordArgs = mj.a(recordKey);
      Method recordMethod = mj.d(-7954472563713493440L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] inputArgs = mj.a(mj.c(-7956570195793040756L, key).get(null), inputEvent, addKey);
      Method inputMethod = mj.d(-7953417337032622807L, key);
      Object withInput;
      try {
        withInput = inputMethod.invoke(record, inputArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dataArgs = mj.a(mj.c(-7956003599342755560L, key).get(null), eventData, addKey);
      Method dataMethod = mj.d(-7953417337032622807L, key);
      Object withData;
      try {
        withData = dataMethod.invoke(withInput, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = mj.a(mj.c(-7957563722463591872L, key).get(null), eventGroup, addKey);
      Method groupMethod = mj.d(-7953417337032622807L, key);
      Object withGroup;
      try {
        withGroup = groupMethod.invoke(withData, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = mj.a(buildKey);
      Method buildMethod = mj.d(-7954360568246798044L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withGroup, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = mj.a(eventId, logKey, pairs);
      Method logMethod = mj.d(-7954306968301008441L, key);
      try {
        logMethod.invoke(null, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void A(long key) {
    try {
      long finishKey = key ^ 0x7da8001274e1L;
      int[] guard = A.l();
      F pending;
      try {
        pending = (F)mj.c(1307485890162410595L, key).get(this);
        if (guard == null) {
          if (pending == null) {
            return;
          }
          pending = (F)mj.c(1307485890162410595L, key).get(this);
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      Object[] args = mj.a(finishKey);
      Method caller = mj.d(1313350007963512372L, key);
      try {
        caller.invoke(pending, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void l(@NotNull g eventGroup, @Nullable H eventData, @Nullable long key, @Nullable String formatString, @Nullable FusInputEvent inputEvent) {
    try {
      long pendingKey = key ^ 0x43e4d118a504L;
      long recordKey = key ^ 0x3ac1f568b414L;
      long addKey = key ^ 0x176381fce64cL;
      long buildKey = key ^ 0x6375ec87e64L;
      long logKey = key ^ 0x52e596dc096fL;
      A.l();
      try {
        if (eventGroup == null) {
          Object[] failArgs = mj.a(5);
          Method failMethod = mj.d(-4463634602877860423L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      F pending = new F(this, pendingKey, eventGroup, eventData, formatString, inputEvent);
      mj.c(-4464438413296430003L, key).set(this, pending);
      Object[] recordArgs = mj.a(recordKey);
      Method recordMethod = mj.d(-4466919062273890850L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dataArgs = mj.a(mj.c(-4465106277025418618L, key).get(null), eventData, addKey);
      Method dataMethod = mj.d(-4467130421464338761L, key);
      Object withData;
      try {
        withData = dataMethod.invoke(record, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] textArgs = mj.a(mj.c(-4464335276338054130L, key).get(null), formatString, addKey);
      Method textMethod = mj.d(-4467130421464338761L, key);
      Object withText;
      try {
        withText = textMethod.invoke(withData, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] inputArgs = mj.a(mj.c(-4464531717705565934L, key).get(null), inputEvent, addKey);
      Method inputMethod = mj.d(-4467130421464338761L, key);
      Object withInput;
      try {
        withInput = inputMethod.invoke(withText, inputArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = mj.a(mj.c(-4463255891155643938L, key).get(null), eventGroup, addKey);
      Method groupMethod = mj.d(-4467130421464338761L, key);
      Object withGroup;
      try {
        withGroup = groupMethod.invoke(withInput, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = mj.a(buildKey);
      Method buildMethod = mj.d(-4466947769936106822L, key);
      List pairs;
      try {
        pairs = (List)buildMethod.invoke(withGroup, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Object[] logArgs = mj.a(mj.c(-4464194625516581677L, key).get(null), logKey, pairs);
        Method logMethod = mj.d(-4466789720671954343L, key);
        try {
          logMethod.invoke(null, logArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int size = v.r() ? 1 : 0;
        if (key >= 0L) {
          if (size == 0) {
            return;
          }
          size = 5;
        }
        A.l(new int[size]);
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void l(boolean flag, long key) {
    try {
      long closeKey = key ^ 0xc431df072abL;
      int[] guard = A.l();
      try {
        if (guard == null && (F)mj.c(2134812392790838246L, key).get(this) != null) {
          Object pending = mj.c(2134812392790838246L, key).get(this);
          Object[] args = mj.a(flag, closeKey);
          Method caller = mj.d(2142855002998996227L, key);
          try {
            caller.invoke(pending, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      mj.c(2134812392790838246L, key).set(this, null);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void H(char keyHigh, short keyMiddle, int keyLow) {
    try {
      long key = (long)keyHigh << 48 | (long)keyMiddle << 48 >>> 16 | (long)keyLow << 32 >>> 32;
      long stateKey = key ^ 0x4e746563aa12L;
      int stateHigh = (int)(stateKey >>> 48);
      int stateMiddle = (int)(stateKey << 16 >>> 48);
      int stateLow = (int)(stateKey << 32 >>> 32);
      int[] guard = A.l();
      U state;
      try {
        state = (U)mj.c(-347331144382591415L, key).get(this);
        if (guard == null) {
          if (state == null) {
            return;
          }
          state = (U)mj.c(-347331144382591415L, key).get(this);
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      Object[] args = mj.a((char)stateHigh, (short)stateMiddle, stateLow);
      Method caller = mj.d(-347242621566619111L, key);
      try {
        caller.invoke(state, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void r(boolean flag, long key) {
    try {
      long stateKey = key ^ 0xeb0f2b38e21L;
      int[] guard = A.l();
      U state;
      try {
        state = (U)mj.c(-2665796118988165530L, key).get(this);
        if (guard == null) {
          if (state == null) {
            return;
          }
          state = (U)mj.c(-2665796118988165530L, key).get(this);
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      Object[] args = mj.a(stateKey, flag);
      Method caller = mj.d(-2665700188487776455L, key);
      try {
        caller.invoke(state, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void N(char keyHigh, short keyMiddle, int keyLow) {
    try {
      long key = (long)keyHigh << 48 | (long)keyMiddle << 48 >>> 16 | (long)keyLow << 32 >>> 32;
      long stateKey = key ^ 0x36b9931230a1L;
      int[] guard = A.l();
      U state;
      try {
        state = (U)mj.c(8686404414049734123L, key).get(this);
        if (guard == null) {
          if (state == null) {
            return;
          }
          state = (U)mj.c(8686404414049734123L, key).get(this);
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      Object[] args = mj.a(stateKey);
      Method caller = mj.d(8686484878275419341L, key);
      try {
        caller.invoke(state, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void u(long key) {
    try {
      long stateKey = key ^ 0x6d6be949747eL;
      U state = new U((char)(int)(stateKey >>> 48), this, (short)(int)(stateKey << 16 >>> 48), (int)(stateKey << 32 >>> 32));
      mj.c(-6516631563840712457L, key).set(this, state);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void u(long key, boolean flag) {
    try {
      long closeKey = key ^ 0xa4127b56311L;
      int[] guard = A.l();
      try {
        if (guard == null && (U)mj.c(6515337683968323340L, key).get(this) != null) {
          Object state = mj.c(6515337683968323340L, key).get(this);
          Object[] args = mj.a(flag, closeKey);
          Method caller = mj.d(6515038458400867193L, key);
          try {
            caller.invoke(state, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      mj.c(6515337683968323340L, key).set(this, null);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void l(boolean flag, @NotNull g eventGroup, @NotNull X eventValue, @Nullable u change, long key) {
    try {
      long recordKey = key ^ 0x2a9aa3689a78L;
      long addKey = key ^ 0x738d7fcc820L;
      long buildKey = key ^ 0x166c08c85008L;
      long logKey = key ^ 0x42bec0dc2703L;
      try {
        if (eventGroup == null) {
          Object[] failArgs = mj.a(6);
          Method failMethod = mj.d(-1413589730383959083L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      Object eventId;
      try {
        eventId = eventValue;
        if (key >= 0L) {
          if (eventValue == null) {
            Object[] failArgs = mj.a(7);
            Method failMethod = mj.d(-1413589730383959083L, key);
            try {
              failMethod.invoke(null, failArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          eventId = mj.c(-1413135867108787757L, key).get(null);
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      Object[] recordArgs = mj.a(recordKey);
      Method recordMethod = mj.d(-1410118591294059598L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = mj.a(mj.c(-1413667129162124686L, key).get(null), Boolean.valueOf(flag), addKey);
      Method flagMethod = mj.d(-1410329443208609573L, key);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(record, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = mj.a(mj.c(-1413210879612174414L, key).get(null), eventGroup, addKey);
      Method groupMethod = mj.d(-1410329443208609573L, key);
      Object withGroup;
      try {
        withGroup = groupMethod.invoke(withFlag, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] valueArgs = mj.a(mj.c(-1413224607797708536L, key).get(null), eventValue, addKey);
      Method valueMethod = mj.d(-1410329443208609573L, key);
      Object withValue;
      try {
        withValue = valueMethod.invoke(withGroup, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] changeArgs = mj.a(mj.c(-1413011235050871487L, key).get(null), change, addKey);
      Method changeMethod = mj.d(-1410329443208609573L, key);
      Object withChange;
      try {
        withChange = changeMethod.invoke(withValue, changeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = mj.a(buildKey);
      Method buildMethod = mj.d(-1410146817450179370L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withChange, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = mj.a(eventId, logKey, pairs);
      Method logMethod = mj.d(-1409954127060175819L, key);
      try {
        logMethod.invoke(null, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void l(char keyHigh, @NotNull boolean flag, short keyMiddle, int keyLow, @NotNull g eventGroup) {
    try {
      long key = (long)keyHigh << 48 | (long)keyMiddle << 48 >>> 16 | (long)keyLow << 32 >>> 32;
      long recordKey = key ^ 0x174cb016d4e6L;
      long addKey = key ^ 0x3aeec48286beL;
      long buildKey = key ^ 0x2bba1bb61e96L;
      long logKey = key ^ 0x7f68d3a2699dL;
      try {
        if (eventGroup == null) {
          Object[] failArgs = mj.a(8);
          Method failMethod = mj.d(-6701401913290873525L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      Object eventId = mj.c(-6702920480774471958L, key).get(null);
      Object[] recordArgs = mj.a(recordKey);
      Method recordMethod = mj.d(-6705722084854594260L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = mj.a(mj.c(-6701469587753698068L, key).get(null), Boolean.valueOf(flag), addKey);
      Method flagMethod = mj.d(-6704807604302344635L, key);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(record, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = mj.a(mj.c(-6702066635995221716L, key).get(null), eventGroup, addKey);
      Method groupMethod = mj.d(-6704807604302344635L, key);
      Object withGroup;
      try {
        withGroup = groupMethod.invoke(withFlag, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = mj.a(buildKey);
      Method buildMethod = mj.d(-6705829991713453496L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withGroup, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = mj.a(eventId, logKey, pairs);
      Method logMethod = mj.d(-6705600467759187285L, key);
      try {
        logMethod.invoke(null, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void l(long key, boolean flag, X eventValue) {
    try {
      long recordKey = key ^ 0x4ce1965de903L;
      long addKey = key ^ 0x6143e2c9bb5bL;
      long buildKey = key ^ 0x70173dfd2373L;
      long logKey = key ^ 0x24c5f5e95478L;
      Object[] recordArgs = mj.a(recordKey);
      Method recordMethod = mj.d(-6983632869435688759L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = mj.a(mj.c(-6982053561189252855L, key).get(null), Boolean.valueOf(flag), addKey);
      Method flagMethod = mj.d(-6983140542352477280L, key);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(record, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] valueArgs = mj.a(mj.c(-6982741269427189133L, key).get(null), eventValue, addKey);
      Method valueMethod = mj.d(-6983140542352477280L, key);
      r withValue;
      try {
        withValue = (r)valueMethod.invoke(withFlag, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object eventId = mj.c(-6980764366179674791L, key).get(null);
      Object[] buildArgs = mj.a(buildKey);
      Method buildMethod = mj.d(-6983604677438244947L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withValue, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = mj.a(eventId, logKey, pairs);
      Method logMethod = mj.d(-6983481814626203826L, key);
      try {
        logMethod.invoke(null, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void l(long key, boolean flag, @Nullable X eventValue, @Nullable H eventData) {
    try {
      long recordKey = key ^ 0x10560ec0fe4fL;
      long addKey = key ^ 0x3df47a54ac17L;
      long buildKey = key ^ 0x2ca0a560343fL;
      long logKey = key ^ 0x78726d744334L;
      Object[] recordArgs = mj.a(recordKey);
      Method recordMethod = mj.d(-8621725525744406651L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = mj.a(mj.c(-8622528580023396795L, key).get(null), Boolean.valueOf(flag), addKey);
      Method flagMethod = mj.d(-8621373910095584020L, key);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(record, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] valueArgs = mj.a(mj.c(-8623252575887024833L, key).get(null), eventValue, addKey);
      Method valueMethod = mj.d(-8621373910095584020L, key);
      Object withValue;
      try {
        withValue = valueMethod.invoke(withFlag, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dataArgs = mj.a(mj.c(-8623289477904713507L, key).get(null), eventData, addKey);
      Method dataMethod = mj.d(-8621373910095584020L, key);
      r withData;
      try {
        withData = (r)dataMethod.invoke(withValue, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object eventId = mj.c(-8623377344757606296L, key).get(null);
      Object[] buildArgs = mj.a(buildKey);
      Method buildMethod = mj.d(-8621828965636218655L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withData, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = mj.a(eventId, logKey, pairs);
      Method logMethod = mj.d(-8621599437043331070L, key);
      try {
        logMethod.invoke(null, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void i(long key) {
    try {
      long recordKey = key ^ 0x1606aefb7bcfL;
      long buildKey = key ^ 0x2af0055bb1bfL;
      long logKey = key ^ 0x7e22cd4fc6b4L;
      Object eventId = mj.c(994579527499876576L, key).get(null);
      Object[] recordArgs = mj.a(recordKey);
      Method recordMethod = mj.d(997965135356996101L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = mj.a(buildKey);
      Method buildMethod = mj.d(997857847174751585L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(record, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = mj.a(eventId, logKey, pairs);
      Method logMethod = mj.d(998086821716465026L, key);
      try {
        logMethod.invoke(null, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void u(@Nullable long key, @Nullable H eventData) {
    try {
      long recordKey = key ^ 0x7871f7e850dcL;
      long addKey = key ^ 0x55d3837c0284L;
      long buildKey = key ^ 0x44875c489aacL;
      long logKey = key ^ 0x1055945ceda7L;
      Object eventId = mj.c(2793299315592698655L, key).get(null);
      Object[] recordArgs = mj.a(recordKey);
      Method recordMethod = mj.d(2795066823567900950L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dataArgs = mj.a(mj.c(2792376696383772238L, key).get(null), eventData, addKey);
      Method dataMethod = mj.d(2794996201815411327L, key);
      Object withData;
      try {
        withData = dataMethod.invoke(record, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = mj.a(buildKey);
      Method buildMethod = mj.d(2795174180402548338L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withData, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = mj.a(eventId, logKey, pairs);
      Method logMethod = mj.d(2795192591757065873L, key);
      try {
        logMethod.invoke(null, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void F(char keyHigh, short keyMiddle, int keyLow) {
    try {
      long key = (long)keyHigh << 48 | (long)keyMiddle << 48 >>> 16 | (long)keyLow << 32 >>> 32;
      long recordKey = key ^ 0x445e1f829b36L;
      long buildKey = key ^ 0x78a8b4225146L;
      long logKey = key ^ 0x2c7a7c36264dL;
      Object eventId = mj.c(-1354321264418720886L, key).get(null);
      Object[] recordArgs = mj.a(recordKey);
      Method recordMethod = mj.d(-1360036129854436612L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = mj.a(buildKey);
      Method buildMethod = mj.d(-1360007697607031400L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(record, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = mj.a(eventId, logKey, pairs);
      Method logMethod = mj.d(-1359883722139011717L, key);
      try {
        logMethod.invoke(null, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void k(char keyHigh, short keyMiddle, int keyLow) {
    try {
      long key = (long)keyHigh << 48 | (long)keyMiddle << 48 >>> 16 | (long)keyLow << 32 >>> 32;
      long recordKey = key ^ 0x351cb699e6ddL;
      long buildKey = key ^ 0x9ea1d392cadL;
      long logKey = key ^ 0x5d38d52d5ba6L;
      Object eventId = mj.c(-8007451111512342567L, key).get(null);
      Object[] recordArgs = mj.a(recordKey);
      Method recordMethod = mj.d(-8013206543089584361L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = mj.a(buildKey);
      Method buildMethod = mj.d(-8013247929562335117L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(record, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = mj.a(eventId, logKey, pairs);
      Method logMethod = mj.d(-8013089324041369456L, key);
      try {
        logMethod.invoke(null, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void n(long key) {
    try {
      long recordKey = key ^ 0x329525c1e30fL;
      long buildKey = key ^ 0xe638e61297fL;
      long logKey = key ^ 0x5ab146755e74L;
      Object eventId = mj.c(-7706345615820724786L, key).get(null);
      Object[] recordArgs = mj.a(recordKey);
      Method recordMethod = mj.d(-7703028298114714939L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = mj.a(buildKey);
      Method buildMethod = mj.d(-7703056421124473439L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(record, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = mj.a(eventId, logKey, pairs);
      Method logMethod = mj.d(-7702898919468823230L, key);
      try {
        logMethod.invoke(null, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void O(long key) {
    try {
      long recordKey = key ^ 0x199ef7ca8fa6L;
      long buildKey = key ^ 0x25685c6a45d6L;
      long logKey = key ^ 0x71ba947e32ddL;
      Object eventId = mj.c(-457865710784951996L, key).get(null);
      Object[] recordArgs = mj.a(recordKey);
      Method recordMethod = mj.d(-454736463173755284L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = mj.a(buildKey);
      Method buildMethod = mj.d(-454839422297435896L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(record, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = mj.a(eventId, logKey, pairs);
      Method logMethod = mj.d(-454611545388129813L, key);
      try {
        logMethod.invoke(null, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void l(long key, k eventSink) {
    try {
      long recordKey = key ^ 0x196aca25a11cL;
      long addKey = key ^ 0x34c8beb1f344L;
      long buildKey = key ^ 0x259c61856b6cL;
      long logKey = key ^ 0x714ea9911c67L;
      Object[] recordArgs = mj.a(recordKey);
      Method recordMethod = mj.d(-2951419695209418538L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sinkArgs = mj.a(mj.c(-2946441754095496306L, key).get(null), eventSink, addKey);
      Method sinkMethod = mj.d(-2951631098262848577L, key);
      Object withSink;
      try {
        withSink = sinkMethod.invoke(record, sinkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = mj.a(buildKey);
      Method buildMethod = mj.d(-2951523513058377806L, key);
      List pairs;
      try {
        pairs = (List)buildMethod.invoke(withSink, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = mj.a(mj.c(-2946221902914057990L, key).get(null), logKey, pairs);
      Method logMethod = mj.d(-2951293986620944559L, key);
      try {
        logMethod.invoke(null, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void l(@Nullable long key, @Nullable H eventData) {
    try {
      long recordKey = key ^ 0x4bf30058dc16L;
      long addKey = key ^ 0x665174cc8e4eL;
      long buildKey = key ^ 0x7705abf81666L;
      long logKey = key ^ 0x23d763ec616dL;
      Object[] recordArgs = mj.a(recordKey);
      Method recordMethod = mj.d(-6196915749474398756L, key);
      Object record;
      try {
        record = recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dataArgs = mj.a(mj.c(-6193944490643285372L, key).get(null), eventData, addKey);
      Method dataMethod = mj.d(-6195860454653917515L, key);
      Object withData;
      try {
        withData = dataMethod.invoke(record, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = mj.a(buildKey);
      Method buildMethod = mj.d(-6196874362733444424L, key);
      List pairs;
      try {
        pairs = (List)buildMethod.invoke(withData, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = mj.a(mj.c(-6190734658578316508L, key).get(null), logKey, pairs);
      Method logMethod = mj.d(-6196751495693913509L, key);
      try {
        logMethod.invoke(null, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Throws the error for a failed null check; the index selects the message and its arguments.
  private static void l(int index) {
    long key = 62700946627497L;
    int[] guard = A.l();
    String format;
    switch (index) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        format = a(-1280947110 - -(char) -27778, 1280947110 - (char) -31873, (int) key);
        break;
      default:
        format = a(-1280947110 - -(char) -27777, -1280947110 - -19994, (int) key);
        break;
    }
    int size;
    if (guard != null) {
      size = index;
    } else {
      switch (index) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
          size = 3;
          break;
        default:
          size = 2;
          break;
      }
    }
    Object[] args = new Object[size];
    if (guard == null) {
      switch (index) {
        case 1:
        case 4:
        case 5:
        case 6:
        case 8:
          args[0] = a(-1280947110 - -(char) -27776, -1280947110 - -(char) -30249, (int) key);
          break;
        case 2:
        case 3:
          args[0] = a(-1280947110 - -(char) -27773, -1280947110 - -16363, (int) key);
          break;
        case 7:
          args[0] = a(-1280947110 - -(char) -27774, 1280947110 - 29469, (int) key);
          break;
        default:
          args[0] = a(-1280947110 - -(char) -27775, -1280947110 - -(char) -24564, (int) key);
          break;
      }
    }
    switch (index) {
      default:
        args[1] = a(-1280947110 - -(char) -27771, -1280947110 - -(char) -29423, (int) key);
        if (guard == null) {
          break;
        }
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        args[1] = a(-1280947110 - -(char) -27772, 1280947110 - 24160, (int) key);
        break;
    }
    // with the guard set, each case falls through to the following ones
    switch (index) {
      default:
        if (guard == null) {
          break;
        }
      case 1:
        args[2] = a(-1280947110 - -(char) -27785, -1280947110 - -(char) -26175, (int) key);
        if (guard == null) {
          break;
        }
      case 2:
        args[2] = a(-1280947110 - -(char) -27786, -1280947110 - -19617, (int) key);
        if (guard == null) {
          break;
        }
      case 3:
        args[2] = a(-1280947110 - -(char) -27783, -1280947110 - -28706, (int) key);
        if (guard == null) {
          break;
        }
      case 4:
        args[2] = a(-1280947110 - -(char) -27784, -1280947110 - -22597, (int) key);
        if (guard == null) {
          break;
        }
      case 5:
        args[2] = a(-1280947110 - -(char) -27781, 1280947110 - (char) -31358, (int) key);
        if (guard == null) {
          break;
        }
      case 6:
      case 7:
        args[2] = a(-1280947110 - -(char) -27782, 1280947110 - (char) -31944, (int) key);
        if (guard == null) {
          break;
        }
      case 8:
        args[2] = a(-1280947110 - -(char) -27779, 1280947110 - 32084, (int) key);
        break;
    }
    String message = String.format(format, args);
    RuntimeException error;
    switch (index) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        error = new IllegalArgumentException(message);
        break;
      default:
        error = new IllegalStateException(message);
        break;
    }
    throw error;
  }

  private static IllegalStateException a(IllegalStateException e) {
    return e;
  }

  // Decrypts one entry of the string table and caches it.
  private static String a(int slotKey, int cipherKey, int seed) {
    int index = (slotKey ^ seed ^ 0x4470) & 0xffff;
    if (b[index] == null) {
      char[] chars = a[index].toCharArray();
      int mask;
      switch (chars[0] & 0xff) {
        case 0: mask = 225; break;
        case 1: mask = 192; break;
        case 2: mask = 196; break;
        case 3: mask = 61; break;
        case 4: mask = 96; break;
        case 5: mask = 72; break;
        case 6: mask = 62; break;
        case 7: mask = 47; break;
        case 8: mask = 235; break;
        case 9: mask = 32; break;
        case 10: mask = 207; break;
        case 11: mask = 2; break;
        case 12: mask = 212; break;
        case 13: mask = 73; break;
        case 14: mask = 24; break;
        case 15: mask = 200; break;
        case 16: mask = 92; break;
        case 17: mask = 80; break;
        case 18: mask = 237; break;
        case 19: mask = 42; break;
        case 20: mask = 76; break;
        case 21: mask = 233; break;
        case 22: mask = 185; break;
        case 23: mask = 117; break;
        case 24: mask = 137; break;
        case 25: mask = 77; break;
        case 26: mask = 146; break;
        case 27: mask = 204; break;
        case 28: mask = 84; break;
        case 29: mask = 123; break;
        case 30: mask = 74; break;
        case 31: mask = 127; break;
        case 32: mask = 182; break;
        case 33: mask = 81; break;
        case 34: mask = 8; break;
        case 35: mask = 189; break;
        case 36: mask = 149; break;
        case 37: mask = 126; break;
        case 38: mask = 20; break;
        case 39: mask = 29; break;
        case 40: mask = 17; break;
        case 41: mask = 70; break;
        case 42: mask = 82; break;
        case 43: mask = 34; break;
        case 44: mask = 162; break;
        case 45: mask = 161; break;
        case 46: mask = 71; break;
        case 47: mask = 93; break;
        case 48: mask = 49; break;
        case 49: mask = 50; break;
        case 50: mask = 215; break;
        case 51: mask = 175; break;
        case 52: mask = 88; break;
        case 53: mask = 230; break;
        case 54: mask = 142; break;
        case 55: mask = 40; break;
        case 56: mask = 27; break;
        case 57: mask = 25; break;
        case 58: mask = 176; break;
        case 59: mask = 222; break;
        case 60: mask = 116; break;
        case 61: mask = 248; break;
        case 62: mask = 180; break;
        case 63: mask = 160; break;
        case 64: mask = 217; break;
        case 65: mask = 214; break;
        case 66: mask = 249; break;
        case 67: mask = 218; break;
        case 68: mask = 114; break;
        case 69: mask = 244; break;
        case 70: mask = 166; break;
        case 71: mask = 184; break;
        case 72: mask = 94; break;
        case 73: mask = 99; break;
        case 74: mask = 231; break;
        case 75: mask = 169; break;
        case 76: mask = 151; break;
        case 77: mask = 234; break;
        case 78: mask = 245; break;
        case 79: mask = 121; break;
        case 80: mask = 75; break;
        case 81: mask = 210; break;
        case 82: mask = 170; break;
        case 83: mask = 122; break;
        case 84: mask = 240; break;
        case 85: mask = 174; break;
        case 86: mask = 250; break;
        case 87: mask = 227; break;
        case 88: mask = 107; break;
        case 89: mask = 18; break;
        case 90: mask = 19; break;
        case 91: mask = 221; break;
        case 92: mask = 65; break;
        case 93: mask = 155; break;
        case 94: mask = 197; break;
        case 95: mask = 140; break;
        case 96: mask = 56; break;
        case 97: mask = 144; break;
        case 98: mask = 86; break;
        case 99: mask = 13; break;
        case 100: mask = 0; break;
        case 101: mask = 173; break;
        case 102: mask = 22; break;
        case 103: mask = 186; break;
        case 104: mask = 252; break;
        case 105: mask = 254; break;
        case 106: mask = 194; break;
        case 107: mask = 90; break;
        case 108: mask = 63; break;
        case 109: mask = 152; break;
        case 110: mask = 46; break;
        case 111: mask = 236; break;
        case 112: mask = 251; break;
        case 113: mask = 9; break;
        case 114: mask = 53; break;
        case 115: mask = 1; break;
        case 116: mask = 253; break;
        case 117: mask = 135; break;
        case 118: mask = 4; break;
        case 119: mask = 45; break;
        case 120: mask = 188; break;
        case 121: mask = 209; break;
        case 122: mask = 10; break;
        case 123: mask = 124; break;
        case 124: mask = 108; break;
        case 125: mask = 228; break;
        case 126: mask = 145; break;
        case 127: mask = 12; break;
        case 128: mask = 211; break;
        case 129: mask = 66; break;
        case 130: mask = 14; break;
        case 131: mask = 57; break;
        case 132: mask = 202; break;
        case 133: mask = 55; break;
        case 134: mask = 115; break;
        case 135: mask = 205; break;
        case 136: mask = 226; break;
        case 137: mask = 5; break;
        case 138: mask = 164; break;
        case 139: mask = 23; break;
        case 140: mask = 128; break;
        case 141: mask = 239; break;
        case 142: mask = 79; break;
        case 143: mask = 51; break;
        case 144: mask = 129; break;
        case 145: mask = 153; break;
        case 146: mask = 198; break;
        case 147: mask = 191; break;
        case 148: mask = 98; break;
        case 149: mask = 109; break;
        case 150: mask = 154; break;
        case 151: mask = 242; break;
        case 152: mask = 132; break;
        case 153: mask = 110; break;
        case 154: mask = 156; break;
        case 155: mask = 36; break;
        case 156: mask = 100; break;
        case 157: mask = 37; break;
        case 158: mask = 238; break;
        case 159: mask = 179; break;
        case 160: mask = 255; break;
        case 161: mask = 59; break;
        case 162: mask = 157; break;
        case 163: mask = 15; break;
        case 164: mask = 21; break;
        case 165: mask = 69; break;
        case 166: mask = 195; break;
        case 167: mask = 54; break;
        case 168: mask = 58; break;
        case 169: mask = 193; break;
        case 170: mask = 172; break;
        case 171: mask = 105; break;
        case 172: mask = 60; break;
        case 173: mask = 119; break;
        case 174: mask = 102; break;
        case 175: mask = 163; break;
        case 176: mask = 39; break;
        case 177: mask = 125; break;
        case 178: mask = 113; break;
        case 179: mask = 48; break;
        case 180: mask = 229; break;
        case 181: mask = 104; break;
        case 182: mask = 118; break;
        case 183: mask = 91; break;
        case 184: mask = 97; break;
        case 185: mask = 187; break;
        case 186: mask = 247; break;
        case 187: mask = 43; break;
        case 188: mask = 130; break;
        case 189: mask = 133; break;
        case 190: mask = 139; break;
        case 191: mask = 136; break;
        case 192: mask = 190; break;
        case 193: mask = 7; break;
        case 194: mask = 87; break;
        case 195: mask = 11; break;
        case 196: mask = 220; break;
        case 197: mask = 150; break;
        case 198: mask = 83; break;
        case 199: mask = 28; break;
        case 200: mask = 30; break;
        case 201: mask = 6; break;
        case 202: mask = 246; break;
        case 203: mask = 206; break;
        case 204: mask = 131; break;
        case 205: mask = 143; break;
        case 206: mask = 181; break;
        case 207: mask = 171; break;
        case 208: mask = 35; break;
        case 209: mask = 216; break;
        case 210: mask = 64; break;
        case 211: mask = 52; break;
        case 212: mask = 33; break;
        case 213: mask = 67; break;
        case 214: mask = 31; break;
        case 215: mask = 148; break;
        case 216: mask = 106; break;
        case 217: mask = 213; break;
        case 218: mask = 203; break;
        case 219: mask = 158; break;
        case 220: mask = 224; break;
        case 221: mask = 208; break;
        case 222: mask = 147; break;
        case 223: mask = 183; break;
        case 224: mask = 101; break;
        case 225: mask = 223; break;
        case 226: mask = 85; break;
        case 227: mask = 159; break;
        case 228: mask = 44; break;
        case 229: mask = 103; break;
        case 230: mask = 89; break;
        case 231: mask = 199; break;
        case 232: mask = 138; break;
        case 233: mask = 68; break;
        case 234: mask = 243; break;
        case 235: mask = 78; break;
        case 236: mask = 134; break;
        case 237: mask = 167; break;
        case 238: mask = 165; break;
        case 239: mask = 41; break;
        case 240: mask = 38; break;
        case 241: mask = 112; break;
        case 242: mask = 232; break;
        case 243: mask = 141; break;
        case 244: mask = 120; break;
        case 245: mask = 219; break;
        case 246: mask = 178; break;
        case 247: mask = 201; break;
        case 248: mask = 111; break;
        case 249: mask = 168; break;
        case 250: mask = 3; break;
        case 251: mask = 16; break;
        case 252: mask = 95; break;
        case 253: mask = 26; break;
        case 254: mask = 241; break;
        default: mask = 177; break;
      }
      int salt = cipherKey ^ seed;
      int evenKey = (salt & 0xff) - mask;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((salt & 0xffff) >>> 8) - mask;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        char c = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char)(c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char)(c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      b[index] = new String(chars).intern();
    }
    return b[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T)thrown;
  }
}

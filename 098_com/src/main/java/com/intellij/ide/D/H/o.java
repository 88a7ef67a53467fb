package com.intellij.ide.D.H;

import com.intellij.ide.D.R;
import com.intellij.ide.D.d.DG;
import com.intellij.ide.D.d.DY;
import com.intellij.ide.D.d.Da;
import com.intellij.ide.D.d.Do;
import com.intellij.ide.D.d.Dz;
import com.intellij.ide.D.d.W;
import com.intellij.ide.D.d.d4;
import com.intellij.ide.D.d.d8;
import com.intellij.ide.D.d.dG;
import com.intellij.ide.D.d.dH;
import com.intellij.ide.D.d.dd;
import com.intellij.ide.D.d.dh;
import com.intellij.ide.D.d.dr;
import com.intellij.ide.D.x;
import com.jetbrains.codeWithMe.model.u;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class o implements com.intellij.ide.D.o {

  private final boolean M;

  private final R d;

  private final Date H_2;

  private final String D;

  private final d4 l;

  private int J;

  private static final String[] a;

  private static final String[] b;

  public o(@NotNull long ability,
      @NotNull @Nullable l clientHandle,
      @Nullable @NotNull String clientProtocol,
      @NotNull File pluginsDir) {
    try {
      // Keys for the reflective calls below
      long productKey = ability ^ 0x3acae119101aL;
      long codeKey = ability ^ 0x11c4116d0a91L;
      int codeKeyChar = (int) (codeKey >>> 48);
      int codeKeyMid = (int) (codeKey << 16 >>> 32);
      int codeKeyLow = (int) (codeKey << 48 >>> 48);
      long registryKey = ability ^ 0x584de03f1f81L;
      long dateKey = ability ^ 0x7b5084347336L;
      long offlineKey = ability ^ 0x2189213f3eabL;
      long seatsKey = ability ^ 0x30301f06c0d2L;
      int seatsKeyChar = (int) (seatsKey >>> 48);
      int seatsKeyMid = (int) (seatsKey << 16 >>> 32);
      int seatsKeyLow = (int) (seatsKey << 48 >>> 48);
      long defaultSeatsKey = ability ^ 0x41a0c9543957L;
      long nameKey = ability ^ 0x1cb7c8752166L;
      int nameKeyChar = (int) (nameKey >>> 48);
      int nameKeyMid = (int) (nameKey << 16 >>> 32);
      int nameKeyLow = (int) (nameKey << 48 >>> 48);
      long storeKey = ability ^ 0x41e45ade1c5cL;
      String abilityClientProtocol = H.l();
      if (clientHandle == null) {
        D(0);
      }
      if (pluginsDir == null) {
        D(1);
      }
      Object[] productArgs = u.a(productKey);
      Method productMethod = u.d(8241121545433453688L, ability);
      Object product;
      try {
        product = productMethod.invoke(clientHandle, productArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] codeArgs = u.a((char) codeKeyChar, codeKeyMid, codeKeyLow);
      Method codeMethod = u.d(8103056615612111019L, ability);
      Object code;
      try {
        code = codeMethod.invoke(clientHandle, codeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] registryArgs = u.a(product, registryKey, code);
      Method registryMethod = u.d(8230223510559306273L, ability);
      R registry;
      try {
        registry = (R) registryMethod.invoke(null, registryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      d = registry;
      Object[] dateArgs = u.a(dateKey);
      Method dateMethod = u.d(8101976142184548599L, ability);
      Date value;
      try {
        value = (Date) dateMethod.invoke(clientHandle, dateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Date validity;
      resolveValidity: {
        try {
          validity = value;
          if (abilityClientProtocol != null) {
            break resolveValidity;
          }
        } catch (Throwable e) {
          throw a(e);
        }
        validity = validity != null ? value : new Date();
      }
      String formattedDate;
      try {
        H_2 = validity;
        formattedDate = value != null
            ? new SimpleDateFormat(a(-519430410 - -3069, -519430410 - 288, (int) ability), Locale.US)
            .format(value) : "";
      } catch (Throwable e) {
        throw a(e);
      }
      D = formattedDate;
      Object[] offlineArgs = u.a(offlineKey);
      Method offlineMethod = u.d(8237252448465975402L, ability);
      boolean offline;
      try {
        offline = (Boolean) offlineMethod.invoke(clientHandle, offlineArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      M = offline;
      Object[] seatsArgs = u.a((char) seatsKeyChar, seatsKeyMid, seatsKeyLow);
      Method seatsMethod = u.d(8102113112244117505L, ability);
      int seats;
      try {
        seats = (Integer) seatsMethod.invoke(clientHandle, seatsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      assignSeats: {
        keepSeats: {
          try {
            if (abilityClientProtocol != null) {
              break assignSeats;
            }
            if (seats != 0) {
              break keepSeats;
            }
          } catch (Throwable e) {
            throw a(e);
          }
          try {
            Object[] defaultSeatsArgs = u.a(defaultSeatsKey, u.c(8102162983361520043L, ability).get(this));
            Method defaultSeatsMethod = u.d(8243731284324125275L, ability);
            try {
              seats = (Integer) defaultSeatsMethod.invoke(null, defaultSeatsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable e) {}
        }
        J = seats;
      }
      Object registryField = u.c(8102900265297892918L, ability).get(this);
      Object[] nameArgs = u.a((char) nameKeyChar, nameKeyMid, nameKeyLow);
      Method nameMethod = u.d(8257792655924213583L, ability);
      String name;
      try {
        name = (String) nameMethod.invoke(registryField, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String ospath = new File(pluginsDir,
          a(-519430410 - -3068, -519430410 - -8529, (int) ability) + name
          + a(-519430410 - -3067, 519430410 - 24198, (int) ability)).getAbsolutePath();
      l = new dh((R) u.c(8102900265297892918L, ability).get(this), storeKey, (Date) u.c(8102162983361520043L, ability).get(this),
          (Date) u.c(8102162983361520043L, ability).get(this), clientProtocol, ospath, ospath);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public int D_3(long ability) {
    try {
      return u.c(-260196705065633651L, ability).getInt(this);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public boolean D_5(long ability) {
    try {
      return u.c(7112666505794288312L, ability).getBoolean(this);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public d4 D_4(long ability) {
    try {
      return (d4) u.c(-2545801154548912244L, ability).get(this);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public dG D(char genesis1, int genesis2, String genesis3,
      int genesis4, long ability, String name, String productName, int flags,
      String parseKey, String expireMark, String grace) {
    long descriptorAbility =
        ((long) genesis1 << 48 | (long) genesis2 << 32 >>> 16 | (long) genesis4 << 48 >>> 48) ^ 0x456b807f5e48L;
    return new dG((char) (int) (descriptorAbility >>> 48), genesis3, ability, name, productName, flags, parseKey,
        (int) (descriptorAbility << 16 >>> 32), expireMark,
        (int) (descriptorAbility << 48 >>> 48), grace);
  }

  @Override
  public com.intellij.D.s.d D(char genesis1, int genesis2, String genesis3,
      int genesis4) {
    long descriptorAbility = (long) genesis1 << 48 | (long) genesis2 << 32 >>> 16 | (long) genesis4 << 48 >>> 48;
    long nameKey = descriptorAbility ^ 0x13131b0fa4aL;
    int nameKeyChar = (int) (nameKey >>> 48);
    int nameKeyMid = (int) (nameKey << 16 >>> 32);
    int nameKeyLow = (int) (nameKey << 48 >>> 48);
    long infoKey = descriptorAbility ^ 0x1639bf1c3b85L;
    try {
      Object registry = u.c(-6098061522133971686L, descriptorAbility).get(this);
      Object[] nameArgs = u.a((char) nameKeyChar, nameKeyMid, nameKeyLow);
      Method nameMethod = u.d(-6217906283774415773L, descriptorAbility);
      String name;
      try {
        name = (String) nameMethod.invoke(registry, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new dH(genesis3, infoKey, name, (Date) u.c(-6098797723089044857L, descriptorAbility).get(this),
          (Date) u.c(-6098797723089044857L, descriptorAbility).get(this));
    } catch (Throwable throwable) {
      return null;
    }
  }

  @Override
  public x D() {
    return object -> {
      try {
        long ability = 115571497636499L;
        long validKey = ability ^ 0x356825d92b46L;
        long checkerKey = ability ^ 0x1f849c259635L;
        int checkerKeyChar = (int) (checkerKey >>> 48);
        int checkerKeyMid = (int) (checkerKey << 16 >>> 32);
        int checkerKeyLow = (int) (checkerKey << 48 >>> 48);
        long codeKey = ability ^ 0x7444bf6f4033L;
        int codeKeyChar = (int) (codeKey >>> 48);
        int codeKeyMid = (int) (codeKey << 16 >>> 32);
        int codeKeyLow = (int) (codeKey << 48 >>> 48);
        long matchKey = ability ^ 0x444ad726ca18L;
        long dateKey = ability ^ 0x51028e42cee2L;
        int dateKeyChar = (int) (dateKey >>> 48);
        int dateKeyMid = (int) (dateKey << 16 >>> 32);
        int dateKeyLow = (int) (dateKey << 48 >>> 48);
        long errorKey = ability ^ 0x767641007796L;
        int errorKeyChar = (int) (errorKey >>> 48);
        int errorKeyMid = (int) (errorKey << 16 >>> 32);
        int errorKeyLow = (int) (errorKey << 48 >>> 48);
        long enabledKey = ability ^ 0x5e16aff9d579L;
        long valueKey = ability ^ 0x2f222ac3c9b2L;
        long parsedKey = ability ^ 0x6ff71b161e7bL;
        long registryKey = ability ^ 0x220be2551d48L;
        int registryKeyChar = (int) (registryKey >>> 48);
        int registryKeyMid = (int) (registryKey << 16 >>> 32);
        int registryKeyLow = (int) (registryKey << 48 >>> 48);
        long expectedKey = ability ^ 0x79d4d47061d1L;
        int expectedKeyChar = (int) (expectedKey >>> 48);
        int expectedKeyMid = (int) (expectedKey << 16 >>> 32);
        int expectedKeyLow = (int) (expectedKey << 48 >>> 48);
        String clientProtocol = H.l();
        boolean result;
        firstCheck: {
          notChecked: {
            DG error;
            DG failure;
            rethrowOuter: {
              DG caught;
              rethrowInner: {
                try {
                  if (false) {
                    throw (DG) null;
                  }
                  result = object instanceof d8;
                  if (clientProtocol != null) {
                    break firstCheck;
                  }
                  if (!result) {
                    break notChecked;
                  }
                } catch (DG thrown) {
                  try {
                    throw a(thrown);
                  } catch (DG rethrown) {
                    caught = rethrown;
                    break rethrowInner;
                  }
                }
                try {
                  boolean valid;
                  try {
                    Object[] validArgs = u.a(validKey);
                    Method validMethod = u.d(1432278015208525027L, ability);
                    try {
                      valid = (Boolean) validMethod.invoke(object, validArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (clientProtocol != null) {
                      return valid;
                    }
                  } catch (DG thrown) {
                    caught = thrown;
                    break rethrowInner;
                  }
                  if (!valid) {
                    valid = true;
                    return valid;
                  }
                } catch (DG thrown) {
                  error = thrown;
                  break rethrowOuter;
                }
                try {
                  throw new Do();
                } catch (DG thrown) {
                  failure = thrown;
                  throw a(failure);
                }
              }
              try {
                throw a(caught);
              } catch (DG thrown) {
                error = thrown;
              }
            }
            try {
              throw a(error);
            } catch (DG caught) {
              failure = caught;
            }
            throw a(failure);
          }
          result = object instanceof dd;
        }
        secondCheck: {
          notRestricted: {
            try {
              if (false) {
                throw (DG) null;
              }
              if (clientProtocol != null) {
                break secondCheck;
              }
              if (!result) {
                break notRestricted;
              }
            } catch (DG error) {
              throw a(error);
            }
            dd restricted = (dd) object;
            boolean equals;
            verifyChecked: {
              matched: {
                DG error;
                try {
                  Boolean trueValue = Boolean.TRUE;
                  Object[] checkerArgs = u.a((char) checkerKeyChar, checkerKeyMid, checkerKeyLow);
                  Method checkerMethod = u.d(1432706739307630646L, ability);
                  Object checker;
                  try {
                    checker = checkerMethod.invoke(restricted, checkerArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object registry = u.c(1235710535277066083L, ability).get(this);
                  Object[] codeArgs = u.a((char) codeKeyChar, codeKeyMid, codeKeyLow);
                  Method codeMethod = u.d(1426790439078024730L, ability);
                  String code;
                  try {
                    code = (String) codeMethod.invoke(registry, codeArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] matchArgs = u.a(matchKey, new dr(code));
                  Method matchMethod = u.d(1432585290824162632L, ability);
                  Object matchResult;
                  try {
                    matchResult = matchMethod.invoke(checker, matchArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  equals = trueValue.equals(matchResult);
                  if (clientProtocol != null) {
                    break verifyChecked;
                  }
                  if (equals) {
                    break matched;
                  }
                } catch (DG failure) {
                  try {
                    throw a(failure);
                  } catch (DG caught) {
                    error = caught;
                    throw a(error);
                  }
                }
                try {
                  throw new Da(a(-1777309200 - 7755, -1777309200 - 20654, (int) ability));
                } catch (DG failure) {
                  error = failure;
                }
                throw a(error);
              }
              Object[] validArgs = u.a(validKey);
              Method validMethod = u.d(1432278015208525027L, ability);
              try {
                equals = (Boolean) validMethod.invoke(object, validArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            DG error;
            DG failure;
            rethrowRange: {
              try {
                if (false) {
                  throw (DG) null;
                }
                if (clientProtocol != null) {
                  return equals;
                }
                if (!equals) {
                  equals = true;
                  return equals;
                }
              } catch (DG caught) {
                try {
                  throw a(caught);
                } catch (DG thrown) {
                  error = thrown;
                  break rethrowRange;
                }
              }
              notUnlimited: {
                try {
                  try {
                    Boolean trueValue = Boolean.TRUE;
                    Object[] checkerArgs = u.a((char) checkerKeyChar, checkerKeyMid, checkerKeyLow);
                    Method checkerMethod = u.d(1432706739307630646L, ability);
                    Object checker;
                    try {
                      checker = checkerMethod.invoke(restricted, checkerArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] unlimitedArgs = u.a(matchKey, new DY());
                    Method unlimitedMethod = u.d(1432585290824162632L, ability);
                    Object unlimitedResult;
                    try {
                      unlimitedResult = unlimitedMethod.invoke(checker, unlimitedArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (!trueValue.equals(unlimitedResult)) {
                      break notUnlimited;
                    }
                  } catch (DG caught) {
                    error = caught;
                    break rethrowRange;
                  }
                  throw new Do();
                } catch (DG caught) {
                  failure = caught;
                  throw a(failure);
                }
              }
              Object[] dateArgs = u.a((char) dateKeyChar, dateKeyMid, dateKeyLow);
              Method dateMethod = u.d(1390778926449007632L, ability);
              Date date;
              try {
                date = (Date) dateMethod.invoke(object, dateArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              throw new Dz((char) errorKeyChar, date, errorKeyMid, errorKeyLow);
            }
            try {
              throw a(error);
            } catch (DG caught) {
              failure = caught;
            }
            throw a(failure);
          }
          result = object instanceof dG;
        }
        try {
          if (false) {
            throw (DG) null;
          }
          if (clientProtocol != null) {
            return result;
          }
          if (!result) {
            result = false;
            return result;
          }
        } catch (DG error) {
          throw a(error);
        }
        dG descriptor = (dG) object;
        try {
          Object[] enabledArgs = u.a(enabledKey);
          Method enabledMethod = u.d(1374337028733113052L, ability);
          try {
            result = (Boolean) enabledMethod.invoke(descriptor, enabledArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (clientProtocol != null) {
            return result;
          }
          if (!result) {
            result = false;
            return result;
          }
        } catch (DG error) {
          throw a(error);
        }
        Object[] valueArgs = u.a(valueKey);
        Method valueMethod = u.d(1388781316042024602L, ability);
        String value;
        try {
          value = (String) valueMethod.invoke(descriptor, valueArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        W parsed = new W(value);
        Object[] parsedArgs = u.a(parsedKey);
        Method parsedMethod = u.d(1290113998679817197L, ability);
        String parsedValue;
        try {
          parsedValue = (String) parsedMethod.invoke(parsed, parsedArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        DG error;
        noValue: {
          String candidate;
          try {
            if (false) {
              throw (DG) null;
            }
            candidate = parsedValue;
            if (clientProtocol == null) {
              if (candidate == null) {
                break noValue;
              }
              candidate = parsedValue;
            }
          } catch (DG failure) {
            throw a(failure);
          }
          try {
            Object[] registryArgs = u.a((char) registryKeyChar, registryKeyMid, registryKeyLow);
            Method registryMethod = u.d(1235887498138394154L, ability);
            Object registry;
            try {
              registry = registryMethod.invoke(this, registryArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] codeArgs = u.a((char) codeKeyChar, codeKeyMid, codeKeyLow);
            Method codeMethod = u.d(1426790439078024730L, ability);
            Object code;
            try {
              code = codeMethod.invoke(registry, codeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] expectedArgs = u.a((char) expectedKeyChar, expectedKeyMid, code, expectedKeyLow);
            Method expectedMethod = u.d(1400962415360789852L, ability);
            String expected;
            try {
              expected = (String) expectedMethod.invoke(null, expectedArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            result = candidate.equals(expected);
            if (clientProtocol != null) {
              return result;
            }
            if (result) {
              result = false;
              return result;
            }
          } catch (DG failure) {
            try {
              throw a(failure);
            } catch (DG caught) {
              error = caught;
              throw a(error);
            }
          }
        }
        try {
          throw new Da(a(-1777309200 - 7758, -1777309200 - 12854, (int) ability));
        } catch (DG failure) {
          error = failure;
        }
        throw a(error);
      } catch (Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    };
  }

  @Override
  @NotNull
  public R D(char genesis1, int genesis2, int genesis4) {
    try {
      long descriptorAbility = (long) genesis1 << 48 | (long) genesis2 << 32 >>> 16 | (long) genesis4 << 48 >>> 48;
      try {
        R registry = (R) u.c(895655732457810475L, descriptorAbility).get(this);
        if (registry == null) {
          Object[] reportArgs = u.a(2);
          Method reportMethod = u.d(895560575125419083L, descriptorAbility);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return registry;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  @NotNull
  public Date D(long ability) {
    try {
      try {
        Date date = (Date) u.c(-3423987647923715680L, ability).get(this);
        if (ability > 0L && date == null) {
          Object[] reportArgs = u.a(3);
          Method reportMethod = u.d(-3423925045795936163L, ability);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return date;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  // Decrypts the string table used by a(int, int, int)
  static {
    String[] encrypted = new String[14];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    char chunkLength = '\b';
    int offset = -1;
    decode: while (true) {
      int seed = 50;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      int mode = -1;
      while (true) {
        int currentMode = mode;
        int modeCopy = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int seedCopy = seed;
        int pending;
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int seedValue = seedCopy;
            limit = limitCopy;
            if (limitCopy <= index) {
              String decoded = new String(buffer).intern();
              int finalLimit = limit;
              switch (currentMode) {
                case 0:
                  encrypted[count++] = decoded;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  a = encrypted;
                  b = new String[14];
                  break decode;
                default:
                  encrypted[count++] = decoded;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue decode;
                  }
                  data = "";
                  dataLength = ""
                      .length();
                  chunkLength = '\u0015';
                  offset = -1;
                  break;
              }
              seed = 101;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              mode = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int keyBase = seedCopy;
          char[] target = buffer;
          int position = index;
          while (true) {
            char[] targetRef = target;
            int positionRef = position;
            int keyRef = keyBase;
            char original = target[position];
            int mask;
            switch (index % 7) {
              case 0:
                mask = 40;
                break;
              case 1:
                mask = 89;
                break;
              case 2:
                mask = 99;
                break;
              case 3:
                mask = 14;
                break;
              case 4:
                mask = 80;
                break;
              case 5:
                mask = 25;
                break;
              default:
                mask = 113;
                break;
            }
            targetRef[positionRef] = (char) (original ^ (keyRef ^ mask));
            index++;
            if (seedCopy != 0) {
              pending = 1;
              break;
            }
            keyBase = seedCopy;
            target = buffer;
            position = seedCopy;
          }
        }
      }
    }
  }

  // Throws for a null parameter (0, 1) or a null result (2, 3)
  private static void D(int argumentIndex) {
    try {
      long key = 41236474484555L;
      String clientProtocol = H.l();
      String format;
      chooseFormat: {
        try {
          switch (argumentIndex) {
            case 2:
            case 3:
              break;
            default:
              format = a(493478550 - 21531, -493478550 - -3385, (int) key);
              break chooseFormat;
          }
        } catch (IllegalArgumentException e) {
          throw a(e);
        }
        format = a(493478550 - 21534, 493478550 - 3869, (int) key);
      }
      int argumentCount;
      countArguments: {
        IllegalArgumentException e;
        try {
          argumentCount = argumentIndex;
          if (clientProtocol != null) {
            break countArguments;
          }
          switch (argumentCount) {
            case 2:
            case 3:
              argumentCount = 2;
              break countArguments;
            default:
              break;
          }
        } catch (IllegalArgumentException failure) {
          try {
            throw a(failure);
          } catch (IllegalArgumentException caught) {
            e = caught;
            throw a(e);
          }
        }
        try {
          argumentCount = 3;
          break countArguments;
        } catch (IllegalArgumentException failure) {
          e = failure;
        }
        throw a(e);
      }
      Object[] arguments;
      fillFirst: {
        IllegalArgumentException e;
        stateFirst: {
          IllegalArgumentException failure;
          rethrowFirst: {
            parameterFirst: {
              IllegalArgumentException caught;
              rethrowDefault: {
                try {
                  arguments = new Object[argumentCount];
                  if (clientProtocol != null) {
                    break fillFirst;
                  }
                  switch (argumentIndex) {
                    case 1:
                      break parameterFirst;
                    case 2:
                    case 3:
                      break stateFirst;
                    default:
                      break;
                  }
                } catch (IllegalArgumentException thrown) {
                  try {
                    throw a(thrown);
                  } catch (IllegalArgumentException rethrown) {
                    caught = rethrown;
                    break rethrowDefault;
                  }
                }
                try {
                  try {
                    arguments[0] = a(493478550 - 21533, -493478550 - -20664, (int) key);
                    if (clientProtocol != null) {
                      break parameterFirst;
                    }
                    break fillFirst;
                  } catch (IllegalArgumentException thrown) {
                    caught = thrown;
                  }
                } catch (IllegalArgumentException thrown) {
                  failure = thrown;
                  break rethrowFirst;
                }
              }
              try {
                throw a(caught);
              } catch (IllegalArgumentException thrown) {
                failure = thrown;
                break rethrowFirst;
              }
            }
            try {
              try {
                arguments[0] = a(493478550 - 21536, 493478550 + 3462, (int) key);
                if (clientProtocol != null) {
                  break stateFirst;
                }
                break fillFirst;
              } catch (IllegalArgumentException caught) {
                failure = caught;
              }
            } catch (IllegalArgumentException caught) {
              e = caught;
              throw a(e);
            }
          }
          try {
            throw a(failure);
          } catch (IllegalArgumentException caught) {
            e = caught;
            throw a(e);
          }
        }
        try {
          arguments[0] = a(493478550 - 21535, -493478550 - -12178, (int) key);
          break fillFirst;
        } catch (IllegalArgumentException failure) {
          e = failure;
        }
        throw a(e);
      }
      fillSecond: {
        IllegalArgumentException e;
        stateSecond: {
          IllegalArgumentException failure;
          rethrowSecond: {
            try {
              switch (argumentIndex) {
                case 2:
                  break;
                case 3:
                  break stateSecond;
                default:
                  arguments[1] = a(493478550 - 21538, -493478550 - 7095, (int) key);
                  if (clientProtocol != null) {
                    break;
                  }
                  break fillSecond;
              }
            } catch (IllegalArgumentException caught) {
              try {
                throw a(caught);
              } catch (IllegalArgumentException thrown) {
                failure = thrown;
                break rethrowSecond;
              }
            }
            try {
              try {
                arguments[1] = a(493478550 - 21537, 493478550 - 17393, (int) key);
                if (clientProtocol != null) {
                  break stateSecond;
                }
                break fillSecond;
              } catch (IllegalArgumentException caught) {
                failure = caught;
              }
            } catch (IllegalArgumentException caught) {
              e = caught;
              throw a(e);
            }
          }
          try {
            throw a(failure);
          } catch (IllegalArgumentException caught) {
            e = caught;
            throw a(e);
          }
        }
        try {
          arguments[1] = a(493478550 - 21540, -493478550 - -5145, (int) key);
          break fillSecond;
        } catch (IllegalArgumentException failure) {
          e = failure;
        }
        throw a(e);
      }
      try {
        switch (argumentIndex) {
          case 2:
          case 3:
            break;
          default:
            arguments[2] = a(493478550 - 21539, 493478550 - 4811, (int) key);
            break;
        }
      } catch (IllegalArgumentException e) {
        try {
          throw a(e);
        } catch (IllegalArgumentException failure) {
          throw a(failure);
        }
      }
      RuntimeException exception;
      createException: {
        String message;
        try {
          message = String.format(format, arguments);
          switch (argumentIndex) {
            case 2:
            case 3:
              break;
            default:
              exception = new IllegalArgumentException(message);
              break createException;
          }
        } catch (IllegalArgumentException failure) {
          throw a(failure);
        }
        exception = new IllegalStateException(message);
      }
      throw exception;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private static Throwable a(Throwable e) {
    return e;
  }

  // Decrypts and caches the string in the given table slot
  private static String a(int index, int key, int seed) {
    int slot = (index ^ seed ^ 0x5935) & 0xffff;
    if (b[slot] == null) {
      char[] chars = a[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 201; break;
        case 1: shift = 189; break;
        case 2: shift = 97; break;
        case 3: shift = 205; break;
        case 4: shift = 28; break;
        case 5: shift = 67; break;
        case 6: shift = 209; break;
        case 7: shift = 144; break;
        case 8: shift = 155; break;
        case 9: shift = 151; break;
        case 10: shift = 102; break;
        case 11: shift = 202; break;
        case 12: shift = 207; break;
        case 13: shift = 115; break;
        case 14: shift = 80; break;
        case 15: shift = 224; break;
        case 16: shift = 62; break;
        case 17: shift = 10; break;
        case 18: shift = 18; break;
        case 19: shift = 182; break;
        case 20: shift = 136; break;
        case 21: shift = 25; break;
        case 22: shift = 163; break;
        case 23: shift = 63; break;
        case 24: shift = 43; break;
        case 25: shift = 4; break;
        case 26: shift = 65; break;
        case 27: shift = 174; break;
        case 28: shift = 110; break;
        case 29: shift = 46; break;
        case 30: shift = 247; break;
        case 31: shift = 157; break;
        case 32: shift = 196; break;
        case 33: shift = 199; break;
        case 34: shift = 81; break;
        case 35: shift = 55; break;
        case 36: shift = 246; break;
        case 37: shift = 78; break;
        case 38: shift = 123; break;
        case 39: shift = 142; break;
        case 40: shift = 206; break;
        case 41: shift = 8; break;
        case 42: shift = 153; break;
        case 43: shift = 165; break;
        case 44: shift = 70; break;
        case 45: shift = 71; break;
        case 46: shift = 39; break;
        case 47: shift = 146; break;
        case 48: shift = 112; break;
        case 49: shift = 193; break;
        case 50: shift = 204; break;
        case 51: shift = 113; break;
        case 52: shift = 20; break;
        case 53: shift = 180; break;
        case 54: shift = 145; break;
        case 55: shift = 164; break;
        case 56: shift = 166; break;
        case 57: shift = 79; break;
        case 58: shift = 252; break;
        case 59: shift = 41; break;
        case 60: shift = 13; break;
        case 61: shift = 27; break;
        case 62: shift = 98; break;
        case 63: shift = 159; break;
        case 64: shift = 218; break;
        case 65: shift = 233; break;
        case 66: shift = 29; break;
        case 67: shift = 237; break;
        case 68: shift = 152; break;
        case 69: shift = 49; break;
        case 70: shift = 118; break;
        case 71: shift = 93; break;
        case 72: shift = 186; break;
        case 73: shift = 77; break;
        case 74: shift = 232; break;
        case 75: shift = 34; break;
        case 76: shift = 141; break;
        case 77: shift = 143; break;
        case 78: shift = 127; break;
        case 79: shift = 44; break;
        case 80: shift = 31; break;
        case 81: shift = 92; break;
        case 82: shift = 95; break;
        case 83: shift = 59; break;
        case 84: shift = 140; break;
        case 85: shift = 37; break;
        case 86: shift = 24; break;
        case 87: shift = 26; break;
        case 88: shift = 19; break;
        case 89: shift = 181; break;
        case 90: shift = 169; break;
        case 91: shift = 156; break;
        case 92: shift = 119; break;
        case 93: shift = 179; break;
        case 94: shift = 175; break;
        case 95: shift = 94; break;
        case 96: shift = 251; break;
        case 97: shift = 117; break;
        case 98: shift = 73; break;
        case 99: shift = 32; break;
        case 100: shift = 255; break;
        case 101: shift = 82; break;
        case 102: shift = 86; break;
        case 103: shift = 47; break;
        case 104: shift = 200; break;
        case 105: shift = 14; break;
        case 106: shift = 239; break;
        case 107: shift = 87; break;
        case 108: shift = 250; break;
        case 109: shift = 111; break;
        case 110: shift = 16; break;
        case 111: shift = 64; break;
        case 112: shift = 162; break;
        case 113: shift = 131; break;
        case 114: shift = 66; break;
        case 115: shift = 11; break;
        case 116: shift = 128; break;
        case 117: shift = 54; break;
        case 118: shift = 1; break;
        case 119: shift = 76; break;
        case 120: shift = 185; break;
        case 121: shift = 177; break;
        case 122: shift = 253; break;
        case 123: shift = 134; break;
        case 124: shift = 147; break;
        case 125: shift = 248; break;
        case 126: shift = 90; break;
        case 127: shift = 2; break;
        case 128: shift = 116; break;
        case 129: shift = 17; break;
        case 130: shift = 88; break;
        case 131: shift = 223; break;
        case 132: shift = 244; break;
        case 133: shift = 96; break;
        case 134: shift = 149; break;
        case 135: shift = 85; break;
        case 136: shift = 211; break;
        case 137: shift = 225; break;
        case 138: shift = 138; break;
        case 139: shift = 6; break;
        case 140: shift = 60; break;
        case 141: shift = 132; break;
        case 142: shift = 3; break;
        case 143: shift = 91; break;
        case 144: shift = 170; break;
        case 145: shift = 125; break;
        case 146: shift = 173; break;
        case 147: shift = 100; break;
        case 148: shift = 167; break;
        case 149: shift = 101; break;
        case 150: shift = 231; break;
        case 151: shift = 137; break;
        case 152: shift = 183; break;
        case 153: shift = 33; break;
        case 154: shift = 21; break;
        case 155: shift = 249; break;
        case 156: shift = 226; break;
        case 157: shift = 7; break;
        case 158: shift = 210; break;
        case 159: shift = 235; break;
        case 160: shift = 191; break;
        case 161: shift = 243; break;
        case 162: shift = 114; break;
        case 163: shift = 104; break;
        case 164: shift = 109; break;
        case 165: shift = 219; break;
        case 166: shift = 216; break;
        case 167: shift = 190; break;
        case 168: shift = 53; break;
        case 169: shift = 228; break;
        case 170: shift = 238; break;
        case 171: shift = 154; break;
        case 172: shift = 23; break;
        case 173: shift = 130; break;
        case 174: shift = 120; break;
        case 175: shift = 217; break;
        case 176: shift = 254; break;
        case 177: shift = 242; break;
        case 178: shift = 48; break;
        case 179: shift = 220; break;
        case 180: shift = 12; break;
        case 181: shift = 194; break;
        case 182: shift = 124; break;
        case 183: shift = 36; break;
        case 184: shift = 61; break;
        case 185: shift = 245; break;
        case 186: shift = 214; break;
        case 187: shift = 45; break;
        case 188: shift = 0; break;
        case 189: shift = 171; break;
        case 190: shift = 83; break;
        case 191: shift = 236; break;
        case 192: shift = 241; break;
        case 193: shift = 208; break;
        case 194: shift = 56; break;
        case 195: shift = 198; break;
        case 196: shift = 122; break;
        case 197: shift = 188; break;
        case 198: shift = 229; break;
        case 199: shift = 5; break;
        case 200: shift = 150; break;
        case 201: shift = 148; break;
        case 202: shift = 161; break;
        case 203: shift = 107; break;
        case 204: shift = 35; break;
        case 205: shift = 197; break;
        case 206: shift = 230; break;
        case 207: shift = 22; break;
        case 208: shift = 178; break;
        case 209: shift = 203; break;
        case 210: shift = 168; break;
        case 211: shift = 160; break;
        case 212: shift = 38; break;
        case 213: shift = 176; break;
        case 214: shift = 106; break;
        case 215: shift = 129; break;
        case 216: shift = 50; break;
        case 217: shift = 57; break;
        case 218: shift = 139; break;
        case 219: shift = 184; break;
        case 220: shift = 221; break;
        case 221: shift = 69; break;
        case 222: shift = 68; break;
        case 223: shift = 52; break;
        case 224: shift = 195; break;
        case 225: shift = 108; break;
        case 226: shift = 9; break;
        case 227: shift = 187; break;
        case 228: shift = 135; break;
        case 229: shift = 126; break;
        case 230: shift = 213; break;
        case 231: shift = 192; break;
        case 232: shift = 133; break;
        case 233: shift = 40; break;
        case 234: shift = 15; break;
        case 235: shift = 103; break;
        case 236: shift = 75; break;
        case 237: shift = 72; break;
        case 238: shift = 105; break;
        case 239: shift = 240; break;
        case 240: shift = 158; break;
        case 241: shift = 99; break;
        case 242: shift = 215; break;
        case 243: shift = 234; break;
        case 244: shift = 222; break;
        case 245: shift = 51; break;
        case 246: shift = 227; break;
        case 247: shift = 172; break;
        case 248: shift = 74; break;
        case 249: shift = 121; break;
        case 250: shift = 30; break;
        case 251: shift = 58; break;
        case 252: shift = 212; break;
        case 253: shift = 84; break;
        case 254: shift = 89; break;
        default: shift = 42; break;
      }
      int offset = shift;
      int mixed;
      int evenKey = ((mixed = key ^ seed) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int current = position;
        char ch = chars[current];
        if (parity == 0) {
          chars[current] = (char) (ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[current] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      b[slot] = new String(chars).intern();
    }
    return b[slot];
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

package com.intellij.ide.about;

import com.intellij.icons.AllIcons;
import com.intellij.ide.w.L.cq;
import com.intellij.ide.w.T.H_;
import com.intellij.openapi.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class Hr extends W implements e {

  @NotNull
  private static final Hi<@NotNull Boolean> Y;

  @NotNull
  private static final Hi<@NotNull Boolean> f;

  @Nullable
  private J Q;

  private static final String[] a;
  private static final String[] b;

  // Builds the encoded string table and the two state holders.
  static {
    String[] strings = new String[11];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    char chunkLength = '\u0019';
    int offset = -1;
    outer: while (true) {
      int salt = 75;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int mode = -1;
      while (true) {
        int currentMode = mode;
        int savedMode = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int currentSalt = salt;
        int decoding;
        if (charCount <= 1) {
          decoding = 0;
        } else {
          decoding = 1;
        }
        while (true) {
          if (decoding != 0) {
            int remaining = limit;
            char[] bufferView = buffer;
            int saltView = currentSalt;
            limit = remaining;
            if (remaining <= index) {
              String decoded = new String(buffer).intern();
              int decodedLimit = limit;
              switch (currentMode) {
                case 0:
                  strings[count++] = decoded;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  a = strings;
                  b = new String[11];
                  Y = new Hi<>();
                  f = new Hi<>();
                  break outer;
                default:
                  strings[count++] = decoded;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue outer;
                  }
                  packed = "";
                  packedLength = ""
                    .length();
                  chunkLength = '\u0006';
                  offset = -1;
                  break;
              }
              salt = 37;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              mode = 0;
              break;
            }
            decoding = 0;
            continue;
          }
          int xorSalt = currentSalt;
          char[] target = buffer;
          int position = index;
          while (true) {
            char[] targetArray = target;
            int targetIndex = position;
            int saltValue = xorSalt;
            char original = target[position];
            int step;
            switch (index % 7) {
              case 0:
                step = 36;
                break;
              case 1:
                step = 91;
                break;
              case 2:
                step = 38;
                break;
              case 3:
                step = 44;
                break;
              case 4:
                step = 76;
                break;
              case 5:
                step = 123;
                break;
              default:
                step = 30;
                break;
            }
            targetArray[targetIndex] = (char) (original ^ (saltValue ^ step));
            index++;
            if (currentSalt != 0) {
              decoding = 1;
              break;
            }
            xorSalt = currentSalt;
            target = buffer;
            position = currentSalt;
          }
        }
      }
    }
  }

  Hr(@NotNull long key,
     @NotNull com.intellij.ide.w.t context,
     @NotNull com.intellij.ide.w.i actionContext,
     @NotNull H_ handler,
     @NotNull com.intellij.ide.accessibility.L accessibilityUser,
     @NotNull com.intellij.ide.w.T.n defaultActivationSource) {
    super(context, actionContext, handler, accessibilityUser, key ^ 0x1a8302e2d1d8L, defaultActivationSource);
    long initKey = key ^ 0x60b1f7a5eb28L;
    try {
      Object[] initArgs = cq.a(initKey);
      Method init = cq.d(-580676389727905948L, key);
      try {
        init.invoke(this, initArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private void F(long key) {
    try {
      long setterSeed = key ^ 0x49fa21c7d796L;
      long setterKey = setterSeed >>> 8;
      int setterSalt = (int) (setterSeed << 56 >>> 56);
      long querySeed = key ^ 0x5691ab28654cL;
      long queryKey = querySeed >>> 8;
      int querySalt = (int) (querySeed << 56 >>> 56);
      long messageKey = key ^ 0x1cc09981fd65L;
      long linkSeed = key ^ 0x7fd62c678074L;
      long linkKey = linkSeed >>> 8;
      int linkSalt = (int) (linkSeed << 56 >>> 56);
      long filterKey = key ^ 0x7419f57727e9L;
      long stateFilterKey = key ^ 0x7000bcac6e47L;
      long notifierKey = key ^ 0x677b0618dd8eL;
      long pairKey = key ^ 0x127e7d7b883bL;
      Object[] firstArgs = cq.a(setterKey, cq.c(1888451035121369763L, key).get(null), Boolean.valueOf(false), (byte) setterSalt);
      Method firstSetter = cq.d(1939558350207871707L, key);
      try {
        firstSetter.invoke(this, firstArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] secondArgs = cq.a(setterKey, cq.c(2079313718858496885L, key).get(null), Boolean.valueOf(false), (byte) setterSalt);
      Method secondSetter = cq.d(1939558350207871707L, key);
      try {
        secondSetter.invoke(this, secondArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] thirdArgs = cq.a(setterKey, cq.c(2079374902425641941L, key).get(null), Boolean.valueOf(false), (byte) setterSalt);
      Method thirdSetter = cq.d(1939558350207871707L, key);
      try {
        thirdSetter.invoke(this, thirdArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object createdSlot = cq.c(1888810772893402373L, key).get(null);
      Object[] noArgs = cq.d();
      Method factory = cq.d(1831946747399965372L, key);
      Object created;
      try {
        created = factory.invoke(null, noArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] createdArgs = cq.a(setterKey, createdSlot, created, (byte) setterSalt);
      Method createdSetter = cq.d(1939558350207871707L, key);
      try {
        createdSetter.invoke(this, createdArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object source = cq.c(1903380694349494609L, key).get(this);
      Object[] lookupArgs = cq.a(queryKey, (byte) querySalt);
      Method lookup = cq.d(1954733500207453905L, key);
      Object found;
      try {
        found = lookup.invoke(source, lookupArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] streamArgs = cq.a(found);
      Method streamFactory = cq.d(1893098382708625029L, key);
      Object stream;
      try {
        stream = streamFactory.invoke(null, streamArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] mapArgs = cq.a((Function<com.intellij.ide.w.T.He, String>) com.intellij.ide.w.T.He::H);
      Method mapper = cq.d(1893136301697490011L, key);
      Object mapped;
      try {
        mapped = mapper.invoke(stream, mapArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] joinArgs = cq.a("");
      Method joiner = cq.d(1875465866395868719L, key);
      Object joined;
      try {
        joined = joiner.invoke(mapped, joinArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      String joinedText = (String) joined;
      Object linkSlot = cq.c(1888297109597742043L, key).get(null);
      Object[] messageArgs = cq.a(messageKey, a(109050240 + (char) -25681, 109050240 + (char) -3184, (int) key), new Object[0]);
      Method messageLookup = cq.d(1826782617605929024L, key);
      String message;
      try {
        message = (String) messageLookup.invoke(null, messageArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] linkArgs = cq.a(setterKey, linkSlot, new Ht(message, linkKey, AllIcons.Ide.External_link_arrow, (byte) linkSalt, joinedText), (byte) setterSalt);
      Method linkSetter = cq.d(1939558350207871707L, key);
      try {
        linkSetter.invoke(this, linkArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object combinedSlot = cq.c(1889259499524979568L, key).get(null);
      Object[] combineArgs = cq.a(cq.c(2006703439540620638L, key).get(null), cq.c(2006720932633929123L, key).get(null),
                                  cq.c(2006835593506602627L, key).get(null), cq.c(2006858972778438406L, key).get(null));
      Method combine = cq.d(1951173305175295375L, key);
      Object combined;
      try {
        combined = combine.invoke(null, combineArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] combinedArgs = cq.a(setterKey, combinedSlot, combined, (byte) setterSalt);
      Method combinedSetter = cq.d(1939558350207871707L, key);
      try {
        combinedSetter.invoke(this, combinedArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] filterArgs = cq.a(cq.c(1888491779836885938L, key).get(null), cq.c(1888810772893402373L, key).get(null), filterKey,
                                 (Function<Set, Boolean>) set -> {
        try {
          long lambdaKey = 43261825765950L;
          int flag = Hi.w();
          boolean result;
          try {
            Object[] emptyArgs = cq.d();
            Method check = cq.d(-3174370648707161530L, lambdaKey);
            try {
              result = (Boolean) check.invoke(set, emptyArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (flag != 0) {
              result = !result;
            }
          } catch (IllegalArgumentException ex) {
            throw c(ex);
          }
          return result;
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      });
      Method filterRegistrar = cq.d(1876117145085275651L, key);
      try {
        filterRegistrar.invoke(this, filterArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] stateFilterArgs = cq.a(cq.c(1888451035121369763L, key).get(null), stateFilterKey, cq.c(1881751458974835863L, key).get(null),
                                      cq.c(1888810772893402373L, key).get(null), (BiFunction<r, Set, Boolean>) (state, set) -> {
        try {
          long lambdaKey = 79944125849370L;
          long firstKey = lambdaKey ^ 0x3134dee64e38L;
          long secondKey = lambdaKey ^ 0x47ac45940467L;
          int flag = Hi.H();
          boolean result;
          done: {
            rejected: {
              Object current;
              try {
                current = state;
                if (flag == 0) {
                  if (current == null) {
                    break rejected;
                  }
                  current = state;
                }
              } catch (IllegalArgumentException ex) {
                throw c(ex);
              }
              resolved: {
                IllegalArgumentException failure;
                try {
                  if (flag != 0) {
                    break resolved;
                  }
                  Object[] checkArgs = cq.a(firstKey);
                  Method check = cq.d(2138165446377071703L, lambdaKey);
                  Object receiver = current;
                  boolean matches;
                  try {
                    matches = (Boolean) check.invoke(receiver, checkArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  if (matches) {
                    break rejected;
                  }
                } catch (IllegalArgumentException ex) {
                  try {
                    throw c(ex);
                  } catch (IllegalArgumentException rethrown) {
                    failure = rethrown;
                    throw c(failure);
                  }
                }
                try {
                  Object[] kindArgs = cq.a(secondKey);
                  Method kindGetter = cq.d(2138664442982816098L, lambdaKey);
                  try {
                    current = (Object) kindGetter.invoke(state, kindArgs);
                    break resolved;
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                } catch (IllegalArgumentException ex) {
                  failure = ex;
                }
                throw c(failure);
              }
              IllegalArgumentException failure;
              try {
                if (current != (com.intellij.ide.w.w.n) cq.c(2133986884711904471L, lambdaKey).get(null)) {
                  break rejected;
                }
                Object[] emptyArgs = cq.d();
                Method emptyCheck = cq.d(2222017735055568738L, lambdaKey);
                try {
                  result = (Boolean) emptyCheck.invoke(set, emptyArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                if (flag != 0) {
                  break done;
                }
              } catch (IllegalArgumentException ex) {
                try {
                  throw c(ex);
                } catch (IllegalArgumentException rethrown) {
                  failure = rethrown;
                  throw c(failure);
                }
              }
              try {
                if (result) {
                  break rejected;
                }
                result = true;
                break done;
              } catch (IllegalArgumentException ex) {
                failure = ex;
              }
              throw c(failure);
            }
            result = false;
          }
          return result;
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      });
      Method stateFilterRegistrar = cq.d(1875600636988817595L, key);
      try {
        stateFilterRegistrar.invoke(this, stateFilterArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] notifierArgs = cq.a(cq.c(1878937359880932428L, key).get(null), notifierKey, (Consumer<A>) notifier -> {
        try {
          long lambdaKey = 128853827899257L;
          long registerKey = lambdaKey ^ 0x8f0e1c40a28L;
          int flag = Hi.H();
          A target;
          try {
            target = notifier;
            if (flag == 0) {
              if (target == null) {
                return;
              }
              target = notifier;
            }
          } catch (IllegalArgumentException ex) {
            throw c(ex);
          }
          Object[] registerArgs = cq.a(cq.c(-3621134639257822849L, lambdaKey).get(null), registerKey, (Consumer<J>) value -> {
            try {
              long innerKey = 60773263980035L;
              long enableKey = innerKey ^ 0x2b79cf15a5bdL;
              long disableKey = innerKey ^ 0x1ec3de6c1e75L;
              int innerFlag = Hi.H();
              finish: {
                IllegalArgumentException failure;
                fallback: {
                  checked: {
                    IllegalArgumentException error;
                    try {
                      if (innerFlag != 0) {
                        break checked;
                      }
                      if (!(value instanceof e)) {
                        break fallback;
                      }
                    } catch (IllegalArgumentException ex) {
                      try {
                        throw c(ex);
                      } catch (IllegalArgumentException rethrown) {
                        error = rethrown;
                        throw c(error);
                      }
                    }
                    try {
                      Object[] callArgs = cq.a(enableKey);
                      Method call = cq.d(-5618887986504046622L, innerKey);
                      try {
                        call.invoke(this, callArgs);
                        break checked;
                      } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                      }
                    } catch (IllegalArgumentException ex) {
                      error = ex;
                    }
                    throw c(error);
                  }
                  try {
                    if (innerFlag == 0) {
                      break finish;
                    }
                  } catch (IllegalArgumentException ex) {
                    failure = ex;
                    throw c(failure);
                  }
                }
                try {
                  Object[] callArgs = cq.a(disableKey);
                  Method call = cq.d(-5618865016314854724L, innerKey);
                  try {
                    call.invoke(this, callArgs);
                    break finish;
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                } catch (IllegalArgumentException ex) {
                  failure = ex;
                }
                throw c(failure);
              }
              cq.c(-5618317128522060322L, innerKey).set(this, value);
            } catch (Throwable undeclared$) {
              throw rethrow$(undeclared$);
            }
          });
          Method register = cq.d(-3615553896875458476L, lambdaKey);
          A receiver = target;
          try {
            register.invoke(receiver, registerArgs);
            return;
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      });
      Method notifierRegistrar = cq.d(1897407137823732830L, key);
      try {
        notifierRegistrar.invoke(this, notifierArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] pairArgs = cq.a(cq.c(1888451035121369763L, key).get(null), cq.c(2079313718858496885L, key).get(null),
                               (Consumer<Pair>) pair -> {
        try {
          long lambdaKey = 78511183357982L;
          long checkSeed = lambdaKey ^ 0x5ed935e80237L;
          long checkKey = checkSeed >>> 8;
          int checkSalt = (int) (checkSeed << 56 >>> 56);
          long applyKey = lambdaKey ^ 0x24d00af32623L;
          int flag = Hi.w();
          boolean enabled;
          readPair: {
            IllegalArgumentException failure;
            try {
              enabled = (Boolean) pair.getFirst();
              if (flag == 0) {
                break readPair;
              }
              if (!enabled) {
                return;
              }
            } catch (IllegalArgumentException ex) {
              try {
                throw c(ex);
              } catch (IllegalArgumentException rethrown) {
                failure = rethrown;
                throw c(failure);
              }
            }
            try {
              enabled = (Boolean) pair.getSecond();
              break readPair;
            } catch (IllegalArgumentException ex) {
              failure = ex;
            }
            throw c(failure);
          }
          Hr panel;
          apply: {
            evaluated: {
              IllegalArgumentException failure;
              IllegalArgumentException error;
              failed: {
                try {
                  if (flag == 0) {
                    break evaluated;
                  }
                  if (!enabled) {
                    return;
                  }
                } catch (IllegalArgumentException ex) {
                  try {
                    throw c(ex);
                  } catch (IllegalArgumentException rethrown) {
                    failure = rethrown;
                    break failed;
                  }
                }
                try {
                  try {
                    panel = this;
                    if (flag == 0) {
                      break apply;
                    }
                  } catch (IllegalArgumentException ex) {
                    failure = ex;
                    break failed;
                  }
                  Object[] checkArgs = cq.a(checkKey, (byte) checkSalt, cq.c(-1433778925758082284L, lambdaKey).get(null));
                  Method check = cq.d(-1545698407923077414L, lambdaKey);
                  Hr receiver = panel;
                  Object checked;
                  try {
                    checked = check.invoke(receiver, checkArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  enabled = (Boolean) checked;
                  break evaluated;
                } catch (IllegalArgumentException ex) {
                  error = ex;
                  throw c(error);
                }
              }
              try {
                throw c(failure);
              } catch (IllegalArgumentException ex) {
                error = ex;
              }
              throw c(error);
            }
            if (!enabled) {
              return;
            }
            panel = this;
          }
          Object[] applyArgs = cq.a(applyKey);
          Method applier = cq.d(-1433281896829329379L, lambdaKey);
          Hr receiver = panel;
          try {
            applier.invoke(receiver, applyArgs);
            return;
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      }, pairKey);
      Method pairRegistrar = cq.d(1908887110007176659L, key);
      try {
        pairRegistrar.invoke(this, pairArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private void j(long key) {
    try {
      long setterSeed = key ^ 0x4f7cf762dcf7L;
      long setterKey = setterSeed >>> 8;
      int setterSalt = (int) (setterSeed << 56 >>> 56);
      long querySeed = key ^ 0x582d503f997L;
      long queryKey = querySeed >>> 8;
      int querySalt = (int) (querySeed << 56 >>> 56);
      long kindKey = key ^ 0x13251b7708c3L;
      int flag = Hi.H();
      boolean matchingOwner = cq.c(1709838641635166307L, key).get(this) instanceof M;
      int mode = flag;
      Hr panel = this;
      Hi state = (Hi) cq.c(1709796597150542004L, key).get(null);
      if (mode == 0) {
        Boolean initial = true;
        Hi stateArg = state;
        try {
          Object[] args = cq.a(setterKey, stateArg, initial, (byte) setterSalt);
          Method setter = cq.d(1264302641378058682L, key);
          Hr receiver = panel;
          try {
            setter.invoke(receiver, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          if (!matchingOwner) {
            Object createdSlot = cq.c(1249575058475257444L, key).get(null);
            Object[] noArgs = cq.d();
            Method factory = cq.d(1300809505781580253L, key);
            Object created;
            try {
              created = factory.invoke(null, noArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] createdArgs = cq.a(setterKey, createdSlot, created, (byte) setterSalt);
            Method createdSetter = cq.d(1264302641378058682L, key);
            try {
              createdSetter.invoke(this, createdArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
        } catch (IllegalArgumentException ex) {
          throw c(ex);
        }
        panel = this;
        state = (Hi) cq.c(1259974894647619574L, key).get(null);
      }
      Hi stateArg = state;
      Object[] queryArgs = cq.a(queryKey, (byte) querySalt, stateArg);
      Method query = cq.d(1237584068140356986L, key);
      Hr receiver = panel;
      Object found;
      try {
        found = query.invoke(receiver, queryArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      r entry = (r) found;
      boolean matched;
      decided: {
        mismatch: {
          Object current;
          resolved: {
            IllegalArgumentException failure;
            try {
              current = entry;
              if (key < 0L || mode != 0) {
                break resolved;
              }
              if (current == null) {
                break mismatch;
              }
            } catch (IllegalArgumentException ex) {
              try {
                throw c(ex);
              } catch (IllegalArgumentException rethrown) {
                failure = rethrown;
                throw c(failure);
              }
            }
            try {
              Object[] kindArgs = cq.a(kindKey);
              Method kindGetter = cq.d(1227894400296474054L, key);
              try {
                current = (Object) kindGetter.invoke(entry, kindArgs);
                break resolved;
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (IllegalArgumentException ex) {
              failure = ex;
            }
            throw c(failure);
          }
          try {
            if (current == (com.intellij.ide.w.w.n) cq.c(1241064175103080563L, key).get(null)) {
              matched = true;
              break decided;
            }
          } catch (IllegalArgumentException ex) {
            throw c(ex);
          }
        }
        matched = false;
      }
      boolean isMatch = matched;
      Hi targetState;
      boolean value;
      try {
        targetState = (Hi) cq.c(1709734299056287764L, key).get(null);
        value = isMatch;
        if (mode == 0) {
          value = !value;
        }
      } catch (IllegalArgumentException ex) {
        throw c(ex);
      }
      Object[] finalArgs = cq.a(setterKey, targetState, Boolean.valueOf(value), (byte) setterSalt);
      Method finalSetter = cq.d(1264302641378058682L, key);
      try {
        finalSetter.invoke(this, finalArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private void n(long key) {
    try {
      long seed = key ^ 0x7ac6e61b673fL;
      Object[] args = cq.a(seed >>> 8, cq.c(-6020644988291001476L, key).get(null), Boolean.valueOf(false),
                           (byte) (int) (seed << 56 >>> 56));
      Method setter = cq.d(-6177952187066033550L, key);
      try {
        setter.invoke(this, args);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  public void H(@NotNull g filter,
                long filterId,
                byte order,
                boolean apply) {
    try {
      long fullKey = filterId << 8 | (long) order << 56 >>> 56;
      long readSeed = fullKey ^ 0x65bdd67ddefeL;
      long readKey = readSeed >>> 8;
      int readSalt = (int) (readSeed << 56 >>> 56);
      long writeSeed = fullKey ^ 0x2f43f41cfb9eL;
      long writeKey = writeSeed >>> 8;
      int writeSalt = (int) (writeSeed << 56 >>> 56);
      int flag = Hi.H();
      Object[] readArgs = cq.a(readKey, (byte) readSalt, cq.c(3908563563155106061L, fullKey).get(null));
      Method reader = cq.d(3910716673183609363L, fullKey);
      Object current;
      try {
        current = reader.invoke(this, readArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      HashSet filters = new HashSet<>((Collection) current);
      store: {
        IllegalArgumentException failure;
        remove: {
          IllegalArgumentException error;
          failed: {
            try {
              if (flag != 0) {
                break store;
              }
              if (!apply) {
                break remove;
              }
            } catch (IllegalArgumentException ex) {
              try {
                throw c(ex);
              } catch (IllegalArgumentException rethrown) {
                error = rethrown;
                break failed;
              }
            }
            try {
              try {
                Object[] addArgs = cq.a(filter);
                Method add = cq.d(3517967996900207886L, fullKey);
                try {
                  add.invoke(filters, addArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                if (order < 0) {
                  if (flag != 0) {
                    break remove;
                  }
                  break store;
                }
                return;
              } catch (IllegalArgumentException ex) {
                error = ex;
              }
            } catch (IllegalArgumentException ex) {
              failure = ex;
              throw c(failure);
            }
          }
          try {
            throw c(error);
          } catch (IllegalArgumentException ex) {
            failure = ex;
            throw c(failure);
          }
        }
        try {
          Object[] removeArgs = cq.a(filter);
          Method remover = cq.d(3517895857312205113L, fullKey);
          try {
            ((Boolean) remover.invoke(filters, removeArgs)).booleanValue();
            break store;
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (IllegalArgumentException ex) {
          failure = ex;
        }
        throw c(failure);
      }
      Object[] writeArgs = cq.a(writeKey, cq.c(3908563563155106061L, fullKey).get(null), filters, (byte) writeSalt);
      Method writer = cq.d(3954957286984861395L, fullKey);
      try {
        writer.invoke(this, writeArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  public void A(long key) {
    try {
      long lookupKey = key ^ 0x576355042324L;
      long runKey = key ^ 0x7ac63f474567L;
      int flag = Hi.H();
      Object[] lookupArgs = cq.a(this, lookupKey);
      Method lookup = cq.d(-3875144959279528502L, key);
      A notifier;
      int mode;
      try {
        notifier = (A) lookup.invoke(null, lookupArgs);
        mode = flag;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      A target;
      try {
        target = notifier;
        if (key <= 0L) {
          return;
        }
        if (mode == 0) {
          if (target == null) {
            return;
          }
          target = notifier;
        }
      } catch (IllegalArgumentException ex) {
        throw c(ex);
      }
      Object[] runArgs = cq.a(runKey);
      Method run = cq.d(-3874377251621028932L, key);
      A receiver = target;
      try {
        run.invoke(receiver, runArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private static IllegalArgumentException c(IllegalArgumentException exception) {
    return exception;
  }

  // Decodes an entry of the string table on first use and caches it.
  private static String a(int keyEncoded1, int keyEncoded2, int keyEncoded3) {
    int v = (keyEncoded1 ^ keyEncoded3 ^ 0xFFFF8DF0) & 0xFFFF;
    if (b[v] == null) {
        char[] oldChars = a[v].toCharArray();
        int encodeKey = switch (oldChars[0] & 0xFF) {
            case 0 -> 104;
            case 1 -> 58;
            case 2 -> 92;
            case 3 -> 133;
            case 4 -> 237;
            case 5 -> 235;
            case 6 -> 88;
            case 7 -> 53;
            case 8 -> 173;
            case 9 -> 201;
            case 10 -> 38;
            case 11 -> 245;
            case 12 -> 166;
            case 13 -> 79;
            case 14 -> 47;
            case 15 -> 115;
            case 16 -> 143;
            case 17 -> 123;
            case 18 -> 198;
            case 19 -> 249;
            case 20 -> 210;
            case 21 -> 33;
            case 22 -> 139;
            case 23 -> 29;
            case 24 -> 41;
            case 25 -> 1;
            case 26 -> 56;
            case 27 -> 71;
            case 28 -> 251;
            case 29 -> 252;
            case 30 -> 83;
            case 31 -> 39;
            case 32 -> 171;
            case 33 -> 45;
            case 34 -> 25;
            case 35 -> 195;
            case 36 -> 134;
            case 37 -> 206;
            case 38 -> 159;
            case 39 -> 108;
            case 40 -> 149;
            case 41 -> 61;
            case 42 -> 118;
            case 43 -> 22;
            case 44 -> 101;
            case 45 -> 50;
            case 46 -> 132;
            case 47 -> 226;
            case 48 -> 5;
            case 49 -> 23;
            case 50 -> 179;
            case 51 -> 137;
            case 52 -> 186;
            case 53 -> 165;
            case 54 -> 231;
            case 55 -> 85;
            case 56 -> 247;
            case 57 -> 178;
            case 58 -> 60;
            case 59 -> 98;
            case 60 -> 228;
            case 61 -> 20;
            case 62 -> 248;
            case 63 -> 187;
            case 64 -> 233;
            case 65 -> 51;
            case 66 -> 55;
            case 67 -> 244;
            case 68 -> 87;
            case 69 -> 100;
            case 70 -> 232;
            case 71 -> 246;
            case 72 -> 174;
            case 73 -> 193;
            case 74 -> 30;
            case 75 -> 36;
            case 76 -> 111;
            case 77 -> 34;
            case 78 -> 84;
            case 79 -> 221;
            case 80 -> 145;
            case 81 -> 175;
            case 82 -> 202;
            case 83 -> 136;
            case 84 -> 54;
            case 85 -> 12;
            case 86 -> 131;
            case 87 -> 227;
            case 88 -> 155;
            case 89 -> 75;
            case 90 -> 161;
            case 91 -> 69;
            case 92 -> 151;
            case 93 -> 238;
            case 94 -> 120;
            case 95 -> 184;
            case 96 -> 217;
            case 97 -> 170;
            case 98 -> 112;
            case 99 -> 135;
            case 100 -> 129;
            case 101 -> 154;
            case 102 -> 86;
            case 103 -> 64;
            case 104 -> 110;
            case 105 -> 157;
            case 106 -> 182;
            case 107 -> 7;
            case 108 -> 138;
            case 109 -> 65;
            case 110 -> 169;
            case 111 -> 121;
            case 112 -> 105;
            case 113 -> 183;
            case 114 -> 196;
            case 115 -> 213;
            case 116 -> 13;
            case 117 -> 204;
            case 118 -> 180;
            case 119 -> 172;
            case 120 -> 18;
            case 121 -> 197;
            case 122 -> 63;
            case 123 -> 14;
            case 124 -> 15;
            case 125 -> 140;
            case 126 -> 16;
            case 127 -> 78;
            case 128 -> 241;
            case 129 -> 205;
            case 130 -> 19;
            case 131 -> 220;
            case 132 -> 177;
            case 133 -> 144;
            case 134 -> 96;
            case 135 -> 52;
            case 136 -> 230;
            case 137 -> 219;
            case 138 -> 229;
            case 139 -> 141;
            case 140 -> 200;
            case 141 -> 156;
            case 142 -> 66;
            case 143 -> 126;
            case 144 -> 146;
            case 145 -> 62;
            case 146 -> 122;
            case 147 -> 212;
            case 148 -> 49;
            case 149 -> 95;
            case 150 -> 67;
            case 151 -> 42;
            case 152 -> 11;
            case 153 -> 211;
            case 154 -> 125;
            case 155 -> 37;
            case 156 -> 203;
            case 157 -> 4;
            case 158 -> 162;
            case 159 -> 164;
            case 160 -> 243;
            case 161 -> 218;
            case 162 -> 44;
            case 163 -> 59;
            case 164 -> 253;
            case 165 -> 24;
            case 166 -> 57;
            case 167 -> 236;
            case 168 -> 168;
            case 169 -> 142;
            case 170 -> 10;
            case 171 -> 21;
            case 172 -> 8;
            case 173 -> 163;
            case 174 -> 97;
            case 175 -> 158;
            case 176 -> 70;
            case 177 -> 240;
            case 178 -> 103;
            case 179 -> 181;
            case 180 -> 31;
            case 181 -> 43;
            case 182 -> 73;
            case 183 -> 124;
            case 184 -> 17;
            case 185 -> 224;
            case 186 -> 0;
            case 187 -> 116;
            case 188 -> 48;
            case 189 -> 26;
            case 190 -> 199;
            case 191 -> 90;
            case 192 -> 113;
            case 193 -> 40;
            case 194 -> 35;
            case 195 -> 208;
            case 196 -> 106;
            case 197 -> 117;
            case 198 -> 80;
            case 199 -> 46;
            case 200 -> 9;
            case 201 -> 242;
            case 202 -> 77;
            case 203 -> 28;
            case 204 -> 6;
            case 205 -> 188;
            case 206 -> 215;
            case 207 -> 82;
            case 208 -> 74;
            case 209 -> 148;
            case 210 -> 190;
            case 211 -> 130;
            case 212 -> 89;
            case 213 -> 194;
            case 214 -> 72;
            case 215 -> 153;
            case 216 -> 152;
            case 217 -> 192;
            case 218 -> 76;
            case 219 -> 150;
            case 220 -> 176;
            case 221 -> 191;
            case 222 -> 107;
            case 223 -> 167;
            case 224 -> 99;
            case 225 -> 119;
            case 226 -> 128;
            case 227 -> 207;
            case 228 -> 185;
            case 229 -> 147;
            case 230 -> 223;
            case 231 -> 68;
            case 232 -> 250;
            case 233 -> 160;
            case 234 -> 2;
            case 235 -> 81;
            case 236 -> 114;
            case 237 -> 255;
            case 238 -> 222;
            case 239 -> 216;
            case 240 -> 189;
            case 241 -> 94;
            case 242 -> 254;
            case 243 -> 225;
            case 244 -> 93;
            case 245 -> 214;
            case 246 -> 209;
            case 247 -> 102;
            case 248 -> 91;
            case 249 -> 32;
            case 250 -> 109;
            case 251 -> 27;
            case 252 -> 234;
            case 253 -> 127;
            case 254 -> 239;
            default -> 3;
        };

        int keyEncoded = keyEncoded2 ^ keyEncoded3;
        int xorKey1 = ((keyEncoded & 0xFF) - encodeKey) & 0xFF;
        if (xorKey1 < 0) {
            xorKey1 += 256;
        }
        int xorKey2 = (((keyEncoded & 0xFFFF) >>> 8) - encodeKey) & 0xFF;
        if (xorKey2 < 0) {
            xorKey2 += 256;
        }
        for (int i = 0; i < oldChars.length; i++) {
            if ((i % 2) == 0) {
                oldChars[i] = (char) (oldChars[i] ^ xorKey1);
                xorKey1 = ((xorKey1 << 5 | xorKey1 >>> 3) ^ oldChars[i]) & 0xFF;
            } else {
                oldChars[i] = (char) (oldChars[i] ^ xorKey2);
                xorKey2 = ((xorKey2 << 5 | xorKey2 >>> 3) ^ oldChars[i]) & 0xFF;
            }
        }
        b[v] = new String(oldChars).intern();
    }
    return b[v];
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

package com.intellij.ide.V.x.V;

import com.intellij.icons.AllIcons;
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

final class m extends J implements Vx {
  @NotNull
  private static final w<@NotNull Boolean> enabledFlag;
  @NotNull
  private static final w<@NotNull Boolean> visibleFlag;
  @Nullable
  private F target;
  private static final String[] encodedStrings;
  private static final String[] decryptedStrings;

  // Decodes the string table and creates the flags.
  static {
    String[] strings = new String[11];
    int count = 0;
    String encoded = "";
    int encodedLength = ""
        .length();
    char chunkLength = '\u0019';
    int offset = -1;
    decode: while (true) {
      int key = 21;
      offset++;
      String chunk = encoded.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int previousStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int remaining = charCount;
        char[] buffer = chars;
        int xorKey = key;
        int pending;
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int limit = remaining;
            char[] scratch = buffer;
            int keyCopy = xorKey;
            remaining = limit;
            if (limit <= index) {
              String value = new String(buffer).intern();
              int end = remaining;
              switch (currentStage) {
                case 0:
                  strings[count++] = value;
                  if ((offset += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(offset);
                    break;
                  }
                  encodedStrings = strings;
                  decryptedStrings = new String[11];
                  enabledFlag = new w<>();
                  visibleFlag = new w<>();
                  break decode;
                default:
                  strings[count++] = value;
                  if ((offset += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(offset);
                    continue decode;
                  }
                  encoded = "";
                  encodedLength = ""
                      .length();
                  chunkLength = '\u0006';
                  offset = -1;
                  break;
              }
              key = 123;
              offset++;
              chunk = encoded.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int mixKey = xorKey;
          char[] scratch = buffer;
          int position = index;
          while (true) {
            char[] out = scratch;
            int at = position;
            int mix = mixKey;
            char original = scratch[position];
            int salt;
            switch (index % 7) {
              case 0:
                salt = 43;
                break;
              case 1:
                salt = 45;
                break;
              case 2:
                salt = 117;
                break;
              case 3:
                salt = 93;
                break;
              case 4:
                salt = 101;
                break;
              case 5:
                salt = 88;
                break;
              default:
                salt = 46;
                break;
            }
            out[at] = (char) (original ^ (mix ^ salt));
            index++;
            if (xorKey != 0) {
              pending = 1;
              break;
            }
            mixKey = xorKey;
            scratch = buffer;
            position = xorKey;
          }
        }
      }
    }
  }

  m(@NotNull com.intellij.ide.V.G project,
    @NotNull com.intellij.ide.V.y context,
    @NotNull com.intellij.ide.V.x.Vl actionContext,
    @NotNull com.intellij.ide.V.v.E linkSettings,
    @NotNull long mask,
    @NotNull com.intellij.ide.V.x.Va controller) {
    super(mask ^ 0x380fb9e66737L, project, context, actionContext, linkSettings, controller);
    long setUpKey = mask ^ 0x7f551e3aa769L;
    int setUpHigh = (int) (setUpKey >>> 48);
    int setUpMiddle = (int) (setUpKey << 16 >>> 32);
    int setUpLow = (int) (setUpKey << 48 >>> 48);
    try {
      Object[] args = com.jetbrains.codeWithMe.model.m.a((char) setUpHigh, setUpMiddle, (short) setUpLow);
      Method method = com.jetbrains.codeWithMe.model.m.d(-7972996075741623104L, mask);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void setUpComponents(char high, int middle, short low) {
    try {
      long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
      long flagKey = key ^ 0x3fdf5533d119L;
      long lookupKey = key ^ 0x5b58df2bd5a1L;
      long messageKey = key ^ 0x6c649a41ec5cL;
      long linkKey = key ^ 0x298ecadee647L;
      long conditionKey = key ^ 0x35d20d877319L;
      long stateKey = key ^ 0x5186b9682a17L;
      long listenerKey = key ^ 0x55b44d5d5b05L;
      long pairKey = key ^ 0x6fa2fc078ba7L;
      int pairHigh = (int) (pairKey >>> 48);
      int pairMiddle = (int) (pairKey << 16 >>> 32);
      int pairLow = (int) (pairKey << 48 >>> 48);
      Object[] clearFirstArgs = com.jetbrains.codeWithMe.model.m.a(com.jetbrains.codeWithMe.model.m.c(3998021939772837917L, key)
          .get(null), Boolean.valueOf(false), flagKey);
      Method clearFirst = com.jetbrains.codeWithMe.model.m.d(4030067319032085777L, key);
      try {
        clearFirst.invoke(this, clearFirstArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] clearSecondArgs = com.jetbrains.codeWithMe.model.m.a(com.jetbrains.codeWithMe.model.m.c(3904917021789051597L,
          key).get(null), Boolean.valueOf(false), flagKey);
      Method clearSecond = com.jetbrains.codeWithMe.model.m.d(4030067319032085777L, key);
      try {
        clearSecond.invoke(this, clearSecondArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] clearThirdArgs = com.jetbrains.codeWithMe.model.m.a(com.jetbrains.codeWithMe.model.m.c(3905024742573209903L,
          key).get(null), Boolean.valueOf(false), flagKey);
      Method clearThird = com.jetbrains.codeWithMe.model.m.d(4030067319032085777L, key);
      try {
        clearThird.invoke(this, clearThirdArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object defaultFlag = com.jetbrains.codeWithMe.model.m.c(3997816012765833509L, key).get(null);
      Object[] defaultArgs = com.jetbrains.codeWithMe.model.m.d();
      Method defaultFactory = com.jetbrains.codeWithMe.model.m.d(3754332651522469909L, key);
      Object defaultValue;
      try {
        defaultValue = defaultFactory.invoke(null, defaultArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] setDefaultArgs = com.jetbrains.codeWithMe.model.m.a(defaultFlag, defaultValue, flagKey);
      Method setDefault = com.jetbrains.codeWithMe.model.m.d(4030067319032085777L, key);
      try {
        setDefault.invoke(this, setDefaultArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object source = com.jetbrains.codeWithMe.model.m.c(4012030749698321955L, key).get(this);
      Object[] itemsArgs = com.jetbrains.codeWithMe.model.m.a(lookupKey);
      Method itemsGetter = com.jetbrains.codeWithMe.model.m.d(3907667641267857558L, key);
      Object items;
      try {
        items = itemsGetter.invoke(source, itemsArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] streamArgs = com.jetbrains.codeWithMe.model.m.a(items);
      Method streamFactory = com.jetbrains.codeWithMe.model.m.d(4002027896754324117L, key);
      Object stream;
      try {
        stream = streamFactory.invoke(null, streamArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] mapArgs = com.jetbrains.codeWithMe.model.m.a((Function<com.intellij.ide.V.x.n, String>) com.intellij.ide.V.x.n::v);
      Method mapMethod = com.jetbrains.codeWithMe.model.m.d(4002123300253833137L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(stream, mapArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] joinArgs = com.jetbrains.codeWithMe.model.m.a("");
      Method joinMethod = com.jetbrains.codeWithMe.model.m.d(3949327635195469316L, key);
      Object joined;
      try {
        joined = joinMethod.invoke(mapped, joinArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      String link = (String) joined;
      Object linkFlag = com.jetbrains.codeWithMe.model.m.c(3996225409184904786L, key).get(null);
      Object[] messageArgs = com.jetbrains.codeWithMe.model.m.a(decryptString(-231338550 - -30163, 231338550 - (char) -9250, (int) key),
          messageKey, new Object[0]);
      Method messageFormatter = com.jetbrains.codeWithMe.model.m.d(3799154574487347117L, key);
      String message;
      try {
        message = (String) messageFormatter.invoke(null, messageArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] setLinkArgs = com.jetbrains.codeWithMe.model.m.a(linkFlag, new V6(linkKey, message, AllIcons.Ide.External_link_arrow, link),
          flagKey);
      Method setLink = com.jetbrains.codeWithMe.model.m.d(4030067319032085777L, key);
      try {
        setLink.invoke(this, setLinkArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object optionsFlag = com.jetbrains.codeWithMe.model.m.c(3997129586795536838L, key).get(null);
      Object[] optionsArgs = com.jetbrains.codeWithMe.model.m.a(com.jetbrains.codeWithMe.model.m.c(3978038830408662386L,
          key).get(null), com.jetbrains.codeWithMe.model.m.c(3978653735478756660L, key).get(null),
          com.jetbrains.codeWithMe.model.m.c(3978763503451659259L, key).get(null),
          com.jetbrains.codeWithMe.model.m.c(3978817013505072063L, key).get(null));
      Method optionsFactory = com.jetbrains.codeWithMe.model.m.d(3924827239471269947L, key);
      Object options;
      try {
        options = optionsFactory.invoke(null, optionsArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] setOptionsArgs = com.jetbrains.codeWithMe.model.m.a(optionsFlag, options, flagKey);
      Method setOptions = com.jetbrains.codeWithMe.model.m.d(4030067319032085777L, key);
      try {
        setOptions.invoke(this, setOptionsArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] conditionArgs = com.jetbrains.codeWithMe.model.m.a(com.jetbrains.codeWithMe.model.m.c(3997529867708359672L,
          key).get(null), com.jetbrains.codeWithMe.model.m.c(3997816012765833509L, key).get(null), conditionKey,
          (Function<Set, Boolean>) set -> {
            try {
              long setKey = 24717644055204L;
              String setMode = w.V();
              boolean matches;
              try {
                Object[] testArgs = com.jetbrains.codeWithMe.model.m.d();
                Method test = com.jetbrains.codeWithMe.model.m.d(-4334028652832451851L, setKey);
                try {
                  matches = (Boolean) test.invoke(set, testArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                if (setMode != null) {
                  matches = !matches;
                }
              } catch (IllegalArgumentException caught) {
                throw unwrap(caught);
              }
              return matches;
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          });
      Method addCondition = com.jetbrains.codeWithMe.model.m.d(3985299829721758276L, key);
      try {
        addCondition.invoke(this, conditionArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] stateArgs = com.jetbrains.codeWithMe.model.m.a(stateKey,
          com.jetbrains.codeWithMe.model.m.c(3998021939772837917L, key).get(null),
          com.jetbrains.codeWithMe.model.m.c(4008423759661682777L, key).get(null),
          com.jetbrains.codeWithMe.model.m.c(3997816012765833509L, key).get(null),
          (BiFunction<d, Set, Boolean>) (state, set) -> {
            try {
              long lambdaKey = 135192495410764L;
              long checkKey = lambdaKey ^ 0x6479818f2fb3L;
              int checkHigh = (int) (checkKey >>> 48);
              int checkMiddle = (int) (checkKey << 16 >>> 32);
              int checkLow = (int) (checkKey << 48 >>> 48);
              long resolveKey = lambdaKey ^ 0x27395ee38af3L;
              String stateMode = w.V();
              boolean accepted;
              evaluate: {
                reject: {
                  Object current;
                  try {
                    current = state;
                    if (stateMode != null) {
                      if (current == null) {
                        break reject;
                      }
                      current = state;
                    }
                  } catch (IllegalArgumentException caught) {
                    throw unwrap(caught);
                  }
                  compare: {
                    IllegalArgumentException failure;
                    try {
                      if (stateMode == null) {
                        break compare;
                      }
                      Object[] checkArgs = com.jetbrains.codeWithMe.model.m.a((char) checkHigh, checkMiddle, (short) checkLow);
                      Method check = com.jetbrains.codeWithMe.model.m.d(5493802162719438224L, lambdaKey);
                      Object receiver = current;
                      boolean skip;
                      try {
                        skip = (Boolean) check.invoke(receiver, checkArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      if (skip) {
                        break reject;
                      }
                    } catch (IllegalArgumentException caught) {
                      try {
                        throw unwrap(caught);
                      } catch (IllegalArgumentException rethrown) {
                        failure = rethrown;
                        throw unwrap(failure);
                      }
                    }
                    try {
                      Object[] resolveArgs = com.jetbrains.codeWithMe.model.m.a(resolveKey);
                      Method resolve = com.jetbrains.codeWithMe.model.m.d(5486406566215990140L, lambdaKey);
                      try {
                        current = (Object) resolve.invoke(state, resolveArgs);
                        break compare;
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                    } catch (IllegalArgumentException caught) {
                      failure = caught;
                    }
                    throw unwrap(failure);
                  }
                  IllegalArgumentException failure;
                  try {
                    if (current != (com.intellij.ide.V.v.S) com.jetbrains.codeWithMe.model.m.c(5479009440975192925L,
                        lambdaKey).get(null)) {
                      break reject;
                    }
                    Object[] setCheckArgs = com.jetbrains.codeWithMe.model.m.d();
                    Method setCheck = com.jetbrains.codeWithMe.model.m.d(5706627426654625309L, lambdaKey);
                    try {
                      accepted = (Boolean) setCheck.invoke(set, setCheckArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    if (stateMode == null) {
                      break evaluate;
                    }
                  } catch (IllegalArgumentException caught) {
                    try {
                      throw unwrap(caught);
                    } catch (IllegalArgumentException rethrown) {
                      failure = rethrown;
                      throw unwrap(failure);
                    }
                  }
                  try {
                    if (accepted) {
                      break reject;
                    }
                    accepted = true;
                    break evaluate;
                  } catch (IllegalArgumentException caught) {
                    failure = caught;
                  }
                  throw unwrap(failure);
                }
                accepted = false;
              }
              return accepted;
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          });
      Method addStateCondition = com.jetbrains.codeWithMe.model.m.d(3983624821302434483L, key);
      try {
        addStateCondition.invoke(this, stateArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] listenerArgs = com.jetbrains.codeWithMe.model.m.a(com.jetbrains.codeWithMe.model.m.c(3986973856254419088L,
          key).get(null), listenerKey, (Consumer<x>) component -> {
            try {
              long lambdaKey = 78820365164163L;
              long selectionKey = lambdaKey ^ 0x125e8b49b05bL;
              String componentMode = w.V();
              x resolved;
              try {
                resolved = component;
                if (componentMode != null) {
                  if (resolved == null) {
                    return;
                  }
                  resolved = component;
                }
              } catch (IllegalArgumentException caught) {
                throw unwrap(caught);
              }
              Object[] selectionArgs = com.jetbrains.codeWithMe.model.m.a(com.jetbrains.codeWithMe.model.m.c(-2593663712986490919L,
                  lambdaKey).get(null), selectionKey, (Consumer<F>) selected -> {
                    try {
                      long innerKey = 35565338371055L;
                      long typedKey = innerKey ^ 0x6832880a7c71L;
                      long otherKey = innerKey ^ 0x4bd7480cecadL;
                      String innerMode = w.V();
                      assign: {
                        IllegalArgumentException failure;
                        otherwise: {
                          typed: {
                            IllegalArgumentException typedFailure;
                            try {
                              if (innerMode == null) {
                                break typed;
                              }
                              if (!(selected instanceof Vx)) {
                                break otherwise;
                              }
                            } catch (IllegalArgumentException caught) {
                              try {
                                throw unwrap(caught);
                              } catch (IllegalArgumentException rethrown) {
                                typedFailure = rethrown;
                                throw unwrap(typedFailure);
                              }
                            }
                            try {
                              Object[] typedArgs = com.jetbrains.codeWithMe.model.m.a(typedKey);
                              Method onTyped = com.jetbrains.codeWithMe.model.m.d(2306303360862844899L,
                                  innerKey);
                              try {
                                onTyped.invoke(this, typedArgs);
                                break typed;
                              } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                              }
                            } catch (IllegalArgumentException caught) {
                              typedFailure = caught;
                            }
                            throw unwrap(typedFailure);
                          }
                          try {
                            if (innerMode != null) {
                              break assign;
                            }
                          } catch (IllegalArgumentException caught) {
                            failure = caught;
                            throw unwrap(failure);
                          }
                        }
                        try {
                          Object[] otherArgs = com.jetbrains.codeWithMe.model.m.a(otherKey);
                          Method onOther = com.jetbrains.codeWithMe.model.m.d(2306379644076054196L, innerKey);
                          try {
                            onOther.invoke(this, otherArgs);
                            break assign;
                          } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                          }
                        } catch (IllegalArgumentException caught) {
                          failure = caught;
                        }
                        throw unwrap(failure);
                      }
                      com.jetbrains.codeWithMe.model.m.c(2306842388693955153L, innerKey).set(this, selected);
                    } catch (Throwable thrown) {
                      throw rethrow(thrown);
                    }
                  });
              Method register = com.jetbrains.codeWithMe.model.m.d(-2529806883697224109L, lambdaKey);
              x receiver = resolved;
              try {
                register.invoke(receiver, selectionArgs);
                return;
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          });
      Method addListener = com.jetbrains.codeWithMe.model.m.d(4005362120333074212L, key);
      try {
        addListener.invoke(this, listenerArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] pairArgs = com.jetbrains.codeWithMe.model.m.a(com.jetbrains.codeWithMe.model.m.c(3998021939772837917L,
          key).get(null), (char) pairHigh, com.jetbrains.codeWithMe.model.m.c(3904917021789051597L, key).get(null),
          (Consumer<Pair>) pair -> {
            try {
              long lambdaKey = 137749855785007L;
              long checkKey = lambdaKey ^ 0x1376ab13069cL;
              long applyKey = lambdaKey ^ 0x7bca7a9c06bfL;
              String pairMode = w.V();
              boolean enabled;
              read: {
                IllegalArgumentException failure;
                try {
                  enabled = (Boolean) pair.getFirst();
                  if (pairMode == null) {
                    break read;
                  }
                  if (!enabled) {
                    return;
                  }
                } catch (IllegalArgumentException caught) {
                  try {
                    throw unwrap(caught);
                  } catch (IllegalArgumentException rethrown) {
                    failure = rethrown;
                    throw unwrap(failure);
                  }
                }
                try {
                  enabled = (Boolean) pair.getSecond();
                  break read;
                } catch (IllegalArgumentException caught) {
                  failure = caught;
                }
                throw unwrap(failure);
              }
              m self;
              resolved: {
                checked: {
                  IllegalArgumentException failure;
                  IllegalArgumentException error;
                  failed: {
                    try {
                      if (pairMode == null) {
                        break checked;
                      }
                      if (!enabled) {
                        return;
                      }
                    } catch (IllegalArgumentException caught) {
                      try {
                        throw unwrap(caught);
                      } catch (IllegalArgumentException rethrown) {
                        failure = rethrown;
                        break failed;
                      }
                    }
                    try {
                      try {
                        self = this;
                        if (pairMode == null) {
                          break resolved;
                        }
                      } catch (IllegalArgumentException caught) {
                        failure = caught;
                        break failed;
                      }
                      Object[] checkArgs = com.jetbrains.codeWithMe.model.m.a(com.jetbrains.codeWithMe.model.m.c(-3187683920021938979L,
                          lambdaKey).get(null), checkKey);
                      Method check = com.jetbrains.codeWithMe.model.m.d(-3287505427800226965L, lambdaKey);
                      m receiver = self;
                      Object result;
                      try {
                        result = check.invoke(receiver, checkArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      enabled = (Boolean) result;
                      break checked;
                    } catch (IllegalArgumentException caught) {
                      error = caught;
                      throw unwrap(error);
                    }
                  }
                  try {
                    throw unwrap(failure);
                  } catch (IllegalArgumentException caught) {
                    error = caught;
                  }
                  throw unwrap(error);
                }
                if (!enabled) {
                  return;
                }
                self = this;
              }
              Object[] applyArgs = com.jetbrains.codeWithMe.model.m.a(applyKey);
              Method apply = com.jetbrains.codeWithMe.model.m.d(-3187732161180532129L, lambdaKey);
              m receiver = self;
              try {
                apply.invoke(receiver, applyArgs);
                return;
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          }, pairMiddle, (short) pairLow);
      Method addPairListener = com.jetbrains.codeWithMe.model.m.d(4000093088480396981L, key);
      try {
        addPairListener.invoke(this, pairArgs);
        return;
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void refreshSelection(long line) {
    try {
      long flagKey = line ^ 0x77f063acbb5aL;
      long itemKey = line ^ 0x2654f37d892dL;
      long stateKey = line ^ 0x15a7911f9b21L;
      String mode = w.V();
      boolean remote = com.jetbrains.codeWithMe.model.m.c(6661638435110964768L, line).get(this) instanceof B;
      String modeCopy = mode;
      m self;
      w flag;
      selected: {
        fallback: {
          IllegalArgumentException failure;
          try {
            self = this;
            flag = (w) com.jetbrains.codeWithMe.model.m.c(6661430227307107180L, line).get(null);
            if (modeCopy == null) {
              break selected;
            }
            Object[] enableArgs = com.jetbrains.codeWithMe.model.m.a(flag, Boolean.valueOf(true), flagKey);
            Method setFlag = com.jetbrains.codeWithMe.model.m.d(6750584614899554130L, line);
            m receiver = self;
            try {
              setFlag.invoke(receiver, enableArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            if (remote) {
              break fallback;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw unwrap(caught);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw unwrap(failure);
            }
          }
          try {
            Object defaultFlag = com.jetbrains.codeWithMe.model.m.c(6717207167018582886L, line).get(null);
            Object[] defaultArgs = com.jetbrains.codeWithMe.model.m.d();
            Method defaultFactory = com.jetbrains.codeWithMe.model.m.d(6798563555428457046L, line);
            Object defaultValue;
            try {
              defaultValue = defaultFactory.invoke(null, defaultArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            Object[] setDefaultArgs = com.jetbrains.codeWithMe.model.m.a(defaultFlag, defaultValue, flagKey);
            Method setDefault = com.jetbrains.codeWithMe.model.m.d(6750584614899554130L, line);
            try {
              setDefault.invoke(this, setDefaultArgs);
              break fallback;
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
          } catch (IllegalArgumentException caught) {
            failure = caught;
          }
          throw unwrap(failure);
        }
        self = this;
        flag = (w) com.jetbrains.codeWithMe.model.m.c(6765391823285369370L, line).get(null);
      }
      Object[] itemArgs = com.jetbrains.codeWithMe.model.m.a(flag, itemKey);
      Method itemGetter = com.jetbrains.codeWithMe.model.m.d(6760283580735294682L, line);
      m receiver = self;
      Object item;
      try {
        item = itemGetter.invoke(receiver, itemArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      d current = (d) item;
      boolean matches;
      compared: {
        mismatch: {
          Object actual;
          Object expected;
          IllegalArgumentException failure;
          compare: {
            resolveExpected: {
              IllegalArgumentException stateFailure;
              try {
                actual = current;
                expected = modeCopy;
                if (line <= 0L) {
                  break compare;
                }
                if (expected == null) {
                  break resolveExpected;
                }
                if (actual == null) {
                  break mismatch;
                }
              } catch (IllegalArgumentException caught) {
                try {
                  throw unwrap(caught);
                } catch (IllegalArgumentException rethrown) {
                  stateFailure = rethrown;
                  throw unwrap(stateFailure);
                }
              }
              try {
                Object[] stateArgs = com.jetbrains.codeWithMe.model.m.a(stateKey);
                Method stateGetter = com.jetbrains.codeWithMe.model.m.d(6769353527393299118L, line);
                try {
                  actual = (Object) stateGetter.invoke(current, stateArgs);
                  break resolveExpected;
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
              } catch (IllegalArgumentException caught) {
                stateFailure = caught;
              }
              throw unwrap(stateFailure);
            }
            try {
              expected = com.jetbrains.codeWithMe.model.m.c(6763114235085623951L, line).get(null);
            } catch (IllegalArgumentException caught) {
              failure = caught;
              throw unwrap(failure);
            }
          }
          try {
            if (actual == (com.intellij.ide.V.v.S) expected) {
              matches = true;
              break compared;
            }
            break mismatch;
          } catch (IllegalArgumentException caught) {
            failure = caught;
          }
          throw unwrap(failure);
        }
        matches = false;
      }
      boolean sameState = matches;
      w resultFlag;
      boolean flagValue;
      try {
        resultFlag = (w) com.jetbrains.codeWithMe.model.m.c(6661463183477420174L, line).get(null);
        flagValue = sameState;
        if (modeCopy != null) {
          flagValue = !flagValue;
        }
      } catch (IllegalArgumentException caught) {
        throw unwrap(caught);
      }
      Object[] resultArgs = com.jetbrains.codeWithMe.model.m.a(resultFlag, Boolean.valueOf(flagValue), flagKey);
      Method setResult = com.jetbrains.codeWithMe.model.m.d(6750584614899554130L, line);
      try {
        setResult.invoke(this, resultArgs);
        return;
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void disableSharing(long line) {
    try {
      Object[] args = com.jetbrains.codeWithMe.model.m.a(com.jetbrains.codeWithMe.model.m.c(-3698013181420633168L,
          line).get(null), Boolean.valueOf(false), line ^ 0x5415a3aa2b86L);
      Method method = com.jetbrains.codeWithMe.model.m.d(-3642630254821341298L, line);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void V(@NotNull o participant, long station, boolean minute) {
    try {
      long readKey = station ^ 0x1961421e21b6L;
      long writeKey = station ^ 0x48c5d2cf13c1L;
      String mode = w.V();
      Object[] readArgs = com.jetbrains.codeWithMe.model.m.a(com.jetbrains.codeWithMe.model.m.c(-746630646755333123L, station)
          .get(null), readKey);
      Method getter = com.jetbrains.codeWithMe.model.m.d(-771693142934969279L, station);
      Object current;
      try {
        current = getter.invoke(this, readArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      HashSet modifiable = new HashSet<>((Collection) current);
      update: {
        IllegalArgumentException failure;
        removal: {
          IllegalArgumentException addFailure;
          addFailed: {
            try {
              if (mode == null) {
                break update;
              }
              if (!minute) {
                break removal;
              }
            } catch (IllegalArgumentException caught) {
              try {
                throw unwrap(caught);
              } catch (IllegalArgumentException rethrown) {
                addFailure = rethrown;
                break addFailed;
              }
            }
            try {
              try {
                Object[] addArgs = com.jetbrains.codeWithMe.model.m.a(participant);
                Method add = com.jetbrains.codeWithMe.model.m.d(-799253289848375381L, station);
                try {
                  add.invoke(modifiable, addArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                if (station >= 0L) {
                  if (mode == null) {
                    break removal;
                  }
                  break update;
                }
                return;
              } catch (IllegalArgumentException caught) {
                addFailure = caught;
              }
            } catch (IllegalArgumentException caught) {
              failure = caught;
              throw unwrap(failure);
            }
          }
          try {
            throw unwrap(addFailure);
          } catch (IllegalArgumentException caught) {
            failure = caught;
            throw unwrap(failure);
          }
        }
        try {
          Object[] removeArgs = com.jetbrains.codeWithMe.model.m.a(participant);
          Method remove = com.jetbrains.codeWithMe.model.m.d(-799373564322735074L, station);
          try {
            ((Boolean) remove.invoke(modifiable, removeArgs)).booleanValue();
            break update;
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        } catch (IllegalArgumentException caught) {
          failure = caught;
        }
        throw unwrap(failure);
      }
      Object[] writeArgs = com.jetbrains.codeWithMe.model.m.a(com.jetbrains.codeWithMe.model.m.c(-746630646755333123L,
          station).get(null), modifiable, writeKey);
      Method setter = com.jetbrains.codeWithMe.model.m.d(-777473719950000183L, station);
      try {
        setter.invoke(this, writeArgs);
        return;
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void G(long ride) {
    try {
      long lookupKey = ride ^ 0x3df6d548564eL;
      long actionKey = ride ^ 0x54550e3c6c78L;
      String mode = w.V();
      Object[] lookupArgs = com.jetbrains.codeWithMe.model.m.a(lookupKey, this);
      Method lookup = com.jetbrains.codeWithMe.model.m.d(-3063021999275891493L, ride);
      x found;
      String modeCopy;
      try {
        found = (x) lookup.invoke(null, lookupArgs);
        modeCopy = mode;
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      x handler;
      try {
        handler = found;
        if (ride <= 0L) {
          return;
        }
        if (modeCopy != null) {
          if (handler == null) {
            return;
          }
          handler = found;
        }
      } catch (IllegalArgumentException caught) {
        throw unwrap(caught);
      }
      Object[] actionArgs = com.jetbrains.codeWithMe.model.m.a(actionKey);
      Method action = com.jetbrains.codeWithMe.model.m.d(-3062962424372372572L, ride);
      x receiver = handler;
      try {
        action.invoke(receiver, actionArgs);
        return;
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static IllegalArgumentException unwrap(IllegalArgumentException illegalArgumentException) {
    return illegalArgumentException;
  }

  // Decrypts an entry of the string table and caches the result.
  private static String decryptString(int key1, int key2, int seed) {
    int mapIdx = (key1 ^ seed ^ 0xffffb640) & 0xffff;
    if (decryptedStrings[mapIdx] == null) {
      char[] data = encodedStrings[mapIdx].toCharArray();
      int keyIdx;
      switch (data[0] & 0xff) {
        case 0:
          keyIdx = 251;
          break;
        case 1:
          keyIdx = 239;
          break;
        case 2:
          keyIdx = 210;
          break;
        case 3:
          keyIdx = 32;
          break;
        case 4:
          keyIdx = 146;
          break;
        case 5:
          keyIdx = 96;
          break;
        case 6:
          keyIdx = 18;
          break;
        case 7:
          keyIdx = 65;
          break;
        case 8:
          keyIdx = 24;
          break;
        case 9:
          keyIdx = 79;
          break;
        case 10:
          keyIdx = 197;
          break;
        case 11:
          keyIdx = 123;
          break;
        case 12:
          keyIdx = 254;
          break;
        case 13:
          keyIdx = 61;
          break;
        case 14:
          keyIdx = 78;
          break;
        case 15:
          keyIdx = 193;
          break;
        case 16:
          keyIdx = 127;
          break;
        case 17:
          keyIdx = 33;
          break;
        case 18:
          keyIdx = 173;
          break;
        case 19:
          keyIdx = 232;
          break;
        case 20:
          keyIdx = 11;
          break;
        case 21:
          keyIdx = 41;
          break;
        case 22:
          keyIdx = 59;
          break;
        case 23:
          keyIdx = 230;
          break;
        case 24:
          keyIdx = 238;
          break;
        case 25:
          keyIdx = 21;
          break;
        case 26:
          keyIdx = 28;
          break;
        case 27:
          keyIdx = 136;
          break;
        case 28:
          keyIdx = 191;
          break;
        case 29:
          keyIdx = 220;
          break;
        case 30:
          keyIdx = 221;
          break;
        case 31:
          keyIdx = 164;
          break;
        case 32:
          keyIdx = 229;
          break;
        case 33:
          keyIdx = 244;
          break;
        case 34:
          keyIdx = 165;
          break;
        case 35:
          keyIdx = 60;
          break;
        case 36:
          keyIdx = 175;
          break;
        case 37:
          keyIdx = 206;
          break;
        case 38:
          keyIdx = 104;
          break;
        case 39:
          keyIdx = 16;
          break;
        case 40:
          keyIdx = 200;
          break;
        case 41:
          keyIdx = 125;
          break;
        case 42:
          keyIdx = 22;
          break;
        case 43:
          keyIdx = 207;
          break;
        case 44:
          keyIdx = 199;
          break;
        case 45:
          keyIdx = 92;
          break;
        case 46:
          keyIdx = 208;
          break;
        case 47:
          keyIdx = 152;
          break;
        case 48:
          keyIdx = 196;
          break;
        case 49:
          keyIdx = 215;
          break;
        case 50:
          keyIdx = 246;
          break;
        case 51:
          keyIdx = 128;
          break;
        case 52:
          keyIdx = 231;
          break;
        case 53:
          keyIdx = 88;
          break;
        case 54:
          keyIdx = 75;
          break;
        case 55:
          keyIdx = 56;
          break;
        case 56:
          keyIdx = 147;
          break;
        case 57:
          keyIdx = 45;
          break;
        case 58:
          keyIdx = 149;
          break;
        case 59:
          keyIdx = 72;
          break;
        case 60:
          keyIdx = 182;
          break;
        case 61:
          keyIdx = 249;
          break;
        case 62:
          keyIdx = 74;
          break;
        case 63:
          keyIdx = 132;
          break;
        case 64:
          keyIdx = 134;
          break;
        case 65:
          keyIdx = 81;
          break;
        case 66:
          keyIdx = 126;
          break;
        case 67:
          keyIdx = 242;
          break;
        case 68:
          keyIdx = 217;
          break;
        case 69:
          keyIdx = 157;
          break;
        case 70:
          keyIdx = 116;
          break;
        case 71:
          keyIdx = 144;
          break;
        case 72:
          keyIdx = 111;
          break;
        case 73:
          keyIdx = 113;
          break;
        case 74:
          keyIdx = 129;
          break;
        case 75:
          keyIdx = 138;
          break;
        case 76:
          keyIdx = 139;
          break;
        case 77:
          keyIdx = 67;
          break;
        case 78:
          keyIdx = 181;
          break;
        case 79:
          keyIdx = 227;
          break;
        case 80:
          keyIdx = 250;
          break;
        case 81:
          keyIdx = 82;
          break;
        case 82:
          keyIdx = 124;
          break;
        case 83:
          keyIdx = 68;
          break;
        case 84:
          keyIdx = 178;
          break;
        case 85:
          keyIdx = 212;
          break;
        case 86:
          keyIdx = 47;
          break;
        case 87:
          keyIdx = 13;
          break;
        case 88:
          keyIdx = 198;
          break;
        case 89:
          keyIdx = 48;
          break;
        case 90:
          keyIdx = 34;
          break;
        case 91:
          keyIdx = 154;
          break;
        case 92:
          keyIdx = 135;
          break;
        case 93:
          keyIdx = 17;
          break;
        case 94:
          keyIdx = 209;
          break;
        case 95:
          keyIdx = 23;
          break;
        case 96:
          keyIdx = 83;
          break;
        case 97:
          keyIdx = 142;
          break;
        case 98:
          keyIdx = 12;
          break;
        case 99:
          keyIdx = 80;
          break;
        case 100:
          keyIdx = 141;
          break;
        case 101:
          keyIdx = 69;
          break;
        case 102:
          keyIdx = 145;
          break;
        case 103:
          keyIdx = 161;
          break;
        case 104:
          keyIdx = 159;
          break;
        case 105:
          keyIdx = 50;
          break;
        case 106:
          keyIdx = 37;
          break;
        case 107:
          keyIdx = 70;
          break;
        case 108:
          keyIdx = 211;
          break;
        case 109:
          keyIdx = 94;
          break;
        case 110:
          keyIdx = 101;
          break;
        case 111:
          keyIdx = 53;
          break;
        case 112:
          keyIdx = 25;
          break;
        case 113:
          keyIdx = 26;
          break;
        case 114:
          keyIdx = 190;
          break;
        case 115:
          keyIdx = 54;
          break;
        case 116:
          keyIdx = 35;
          break;
        case 117:
          keyIdx = 201;
          break;
        case 118:
          keyIdx = 20;
          break;
        case 119:
          keyIdx = 172;
          break;
        case 120:
          keyIdx = 52;
          break;
        case 121:
          keyIdx = 176;
          break;
        case 122:
          keyIdx = 168;
          break;
        case 123:
          keyIdx = 9;
          break;
        case 124:
          keyIdx = 10;
          break;
        case 125:
          keyIdx = 222;
          break;
        case 126:
          keyIdx = 110;
          break;
        case 127:
          keyIdx = 102;
          break;
        case 128:
          keyIdx = 130;
          break;
        case 129:
          keyIdx = 85;
          break;
        case 130:
          keyIdx = 213;
          break;
        case 131:
          keyIdx = 84;
          break;
        case 132:
          keyIdx = 119;
          break;
        case 133:
          keyIdx = 241;
          break;
        case 134:
          keyIdx = 163;
          break;
        case 135:
          keyIdx = 204;
          break;
        case 136:
          keyIdx = 90;
          break;
        case 137:
          keyIdx = 46;
          break;
        case 138:
          keyIdx = 158;
          break;
        case 139:
          keyIdx = 114;
          break;
        case 140:
          keyIdx = 76;
          break;
        case 141:
          keyIdx = 155;
          break;
        case 142:
          keyIdx = 243;
          break;
        case 143:
          keyIdx = 42;
          break;
        case 144:
          keyIdx = 184;
          break;
        case 145:
          keyIdx = 14;
          break;
        case 146:
          keyIdx = 183;
          break;
        case 147:
          keyIdx = 252;
          break;
        case 148:
          keyIdx = 174;
          break;
        case 149:
          keyIdx = 202;
          break;
        case 150:
          keyIdx = 234;
          break;
        case 151:
          keyIdx = 137;
          break;
        case 152:
          keyIdx = 100;
          break;
        case 153:
          keyIdx = 148;
          break;
        case 154:
          keyIdx = 248;
          break;
        case 155:
          keyIdx = 133;
          break;
        case 156:
          keyIdx = 62;
          break;
        case 157:
          keyIdx = 177;
          break;
        case 158:
          keyIdx = 171;
          break;
        case 159:
          keyIdx = 99;
          break;
        case 160:
          keyIdx = 1;
          break;
        case 161:
          keyIdx = 194;
          break;
        case 162:
          keyIdx = 38;
          break;
        case 163:
          keyIdx = 57;
          break;
        case 164:
          keyIdx = 160;
          break;
        case 165:
          keyIdx = 166;
          break;
        case 166:
          keyIdx = 226;
          break;
        case 167:
          keyIdx = 117;
          break;
        case 168:
          keyIdx = 218;
          break;
        case 169:
          keyIdx = 186;
          break;
        case 170:
          keyIdx = 118;
          break;
        case 171:
          keyIdx = 223;
          break;
        case 172:
          keyIdx = 51;
          break;
        case 173:
          keyIdx = 19;
          break;
        case 174:
          keyIdx = 87;
          break;
        case 175:
          keyIdx = 39;
          break;
        case 176:
          keyIdx = 40;
          break;
        case 177:
          keyIdx = 89;
          break;
        case 178:
          keyIdx = 179;
          break;
        case 179:
          keyIdx = 151;
          break;
        case 180:
          keyIdx = 7;
          break;
        case 181:
          keyIdx = 233;
          break;
        case 182:
          keyIdx = 49;
          break;
        case 183:
          keyIdx = 170;
          break;
        case 184:
          keyIdx = 4;
          break;
        case 185:
          keyIdx = 86;
          break;
        case 186:
          keyIdx = 245;
          break;
        case 187:
          keyIdx = 30;
          break;
        case 188:
          keyIdx = 43;
          break;
        case 189:
          keyIdx = 36;
          break;
        case 190:
          keyIdx = 71;
          break;
        case 191:
          keyIdx = 185;
          break;
        case 192:
          keyIdx = 140;
          break;
        case 193:
          keyIdx = 98;
          break;
        case 194:
          keyIdx = 55;
          break;
        case 195:
          keyIdx = 216;
          break;
        case 196:
          keyIdx = 29;
          break;
        case 197:
          keyIdx = 91;
          break;
        case 198:
          keyIdx = 180;
          break;
        case 199:
          keyIdx = 105;
          break;
        case 200:
          keyIdx = 8;
          break;
        case 201:
          keyIdx = 108;
          break;
        case 202:
          keyIdx = 106;
          break;
        case 203:
          keyIdx = 143;
          break;
        case 204:
          keyIdx = 253;
          break;
        case 205:
          keyIdx = 121;
          break;
        case 206:
          keyIdx = 44;
          break;
        case 207:
          keyIdx = 169;
          break;
        case 208:
          keyIdx = 6;
          break;
        case 209:
          keyIdx = 63;
          break;
        case 210:
          keyIdx = 2;
          break;
        case 211:
          keyIdx = 107;
          break;
        case 212:
          keyIdx = 240;
          break;
        case 213:
          keyIdx = 153;
          break;
        case 214:
          keyIdx = 5;
          break;
        case 215:
          keyIdx = 131;
          break;
        case 216:
          keyIdx = 15;
          break;
        case 217:
          keyIdx = 103;
          break;
        case 218:
          keyIdx = 187;
          break;
        case 219:
          keyIdx = 112;
          break;
        case 220:
          keyIdx = 27;
          break;
        case 221:
          keyIdx = 64;
          break;
        case 222:
          keyIdx = 77;
          break;
        case 223:
          keyIdx = 73;
          break;
        case 224:
          keyIdx = 225;
          break;
        case 225:
          keyIdx = 219;
          break;
        case 226:
          keyIdx = 93;
          break;
        case 227:
          keyIdx = 235;
          break;
        case 228:
          keyIdx = 150;
          break;
        case 229:
          keyIdx = 192;
          break;
        case 230:
          keyIdx = 189;
          break;
        case 231:
          keyIdx = 122;
          break;
        case 232:
          keyIdx = 224;
          break;
        case 233:
          keyIdx = 0;
          break;
        case 234:
          keyIdx = 3;
          break;
        case 235:
          keyIdx = 156;
          break;
        case 236:
          keyIdx = 195;
          break;
        case 237:
          keyIdx = 167;
          break;
        case 238:
          keyIdx = 58;
          break;
        case 239:
          keyIdx = 236;
          break;
        case 240:
          keyIdx = 97;
          break;
        case 241:
          keyIdx = 162;
          break;
        case 242:
          keyIdx = 247;
          break;
        case 243:
          keyIdx = 228;
          break;
        case 244:
          keyIdx = 214;
          break;
        case 245:
          keyIdx = 205;
          break;
        case 246:
          keyIdx = 203;
          break;
        case 247:
          keyIdx = 95;
          break;
        case 248:
          keyIdx = 237;
          break;
        case 249:
          keyIdx = 31;
          break;
        case 250:
          keyIdx = 120;
          break;
        case 251:
          keyIdx = 188;
          break;
        case 252:
          keyIdx = 255;
          break;
        case 253:
          keyIdx = 115;
          break;
        case 254:
          keyIdx = 66;
          break;
        default:
          keyIdx = 109;
          break;
      }

      int key = keyIdx;
      int mixed;
      int evenKey = ((mixed = key2 ^ seed) & 0xff) - key;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - key;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < data.length; i++) {
        int parity = i % 2;
        int pos = i;
        char c = data[pos];
        if (parity == 0) {
          data[pos] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ data[i]) & 0xff;
        } else {
          data[pos] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ data[i]) & 0xff;
        }
      }
      decryptedStrings[mapIdx] = new String(data).intern();
    }

    return decryptedStrings[mapIdx];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

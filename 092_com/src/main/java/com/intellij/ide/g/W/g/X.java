package com.intellij.ide.g.W.g;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.g.W.g0;
import com.intellij.ide.feedback.g;
import com.intellij.ide.licensing.an;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.platform.experiment.ab.temporary.ShowTrialSurveyOption;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Executor;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class X extends j implements m {

  private static final Logger m;
  private final List<gl> z;
  private final g0 D;
  private final Executor k;
  private static final String[] a;
  private static final String[] c;

  // Decodes the packed string table and sets up the logger.
  static {
    String[] decoded = new String[22];
    int index = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u001b';
    int position = -1;
    outer: while (true) {
      int salt = 23;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      int mode = -1;
      while (true) {
        int currentMode = mode;
        int modeCopy = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int limit = charCount;
        char[] buffer = chars;
        int saltCopy = salt;
        int pending;
        if (charCount <= 1) {
          pending = 0;
        }
        else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int saltValue = saltCopy;
            limit = limitCopy;
            if (limitCopy <= charIndex) {
              String value = new String(buffer).intern();
              int limitValue = limit;
              switch (currentMode) {
                case 0:
                  decoded[index++] = value;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    break;
                  }
                  a = decoded;
                  c = new String[22];
                  m = Logger.getInstance(X.class);
                  break outer;
                default:
                  decoded[index++] = value;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue outer;
                  }
                  packed = "";
                  packedLength = "".length();
                  chunkLength = '\u0006';
                  position = -1;
                  break;
              }
              salt = 108;
              position++;
              chunk = packed.substring(position, position + chunkLength);
              mode = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int xorSalt = saltCopy;
          char[] target = buffer;
          int targetIndex = charIndex;
          while (true) {
            char[] current = target;
            int currentIndex = targetIndex;
            int currentXor = xorSalt;
            char ch = target[targetIndex];
            int mask;
            switch (charIndex % 7) {
              case 0:
                mask = 10;
                break;
              case 1:
                mask = 78;
                break;
              case 2:
                mask = 41;
                break;
              case 3:
                mask = 68;
                break;
              case 4:
                mask = 20;
                break;
              case 5:
                mask = 101;
                break;
              default:
                mask = 9;
                break;
            }
            current[currentIndex] = (char) (ch ^ (currentXor ^ mask));
            charIndex++;
            if (saltCopy != 0) {
              pending = 1;
              break;
            }
            xorSalt = saltCopy;
            target = buffer;
            targetIndex = saltCopy;
          }
        }
      }
    }
  }

  public X(@NotNull byte position, @NotNull com.intellij.ide.g.I application, @NotNull com.intellij.ide.g.K productInfo,
           @NotNull com.intellij.ide.g.W.l context, @NotNull g actionContext, @NotNull F prompt, @NotNull int shortcut,
           @NotNull List items, int keyLow, @NotNull Executor executor) throws IllegalAccessException {
    super(application, productInfo, packedId(position, shortcut, keyLow) ^ 0x641f10678328L, context, actionContext,
          (com.intellij.ide.g.W.gv) an.c(-8559465581877003231L, packedId(position, shortcut, keyLow)).get(null));
    try {
      long key = packedId(position, shortcut, keyLow);
      long validateKey = key ^ 0x7f91de626906L;
      long listenerKey = key ^ 0xa19d42cd413L;
      long subscribeKey = key ^ 0xa19d42cd413L;
      long helperKey = key ^ 0x46c10931665bL;
      long layoutKey = key ^ 0xccb775735e5L;
      int layoutHigh = (int) (layoutKey >>> 56);
      int layoutMiddle = (int) (layoutKey << 8 >>> 32);
      int layoutLow = (int) (layoutKey << 40 >>> 40);
      String flag = M.g();
      k = executor;
      Object[] validateArgs = an.a(items, validateKey);
      Method validateMethod = an.d(-8565539080721056629L, key);
      try {
        validateMethod.invoke(null, validateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      z = new ArrayList<>();
      Object[] ownListenerArgs = an.a(listenerKey, an.c(-8561030849534336230L, key).get(null), (Consumer<gj>) event -> {
        try {
          long eventKey = 36872797290913L;
          long forwardKey = eventKey ^ 0x5b93766ba6caL;
          Object[] forwardArgs = an.a(an.c(244662341017004366L, eventKey).get(null), (byte) (int) (forwardKey >>> 56),
                                      (int) (forwardKey << 8 >>> 32), (int) (forwardKey << 40 >>> 40), event);
          Method forwardMethod = an.d(219590982180930042L, eventKey);
          try {
            forwardMethod.invoke(prompt, forwardArgs);
            return;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      });
      Method ownListenerMethod = an.d(-8539149927352245692L, key);
      try {
        ownListenerMethod.invoke(this, ownListenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] promptListenerArgs = an.a(subscribeKey, an.c(-8561030849534336230L, key).get(null), (Consumer<gj>) event -> {
        try {
          long eventKey = 10557915346076L;
          long forwardKey = eventKey ^ 0x73805f5c93f7L;
          Object[] forwardArgs = an.a(an.c(3915914001645362291L, eventKey).get(null), (byte) (int) (forwardKey >>> 56),
                                      (int) (forwardKey << 8 >>> 32), (int) (forwardKey << 40 >>> 40), event);
          Method forwardMethod = an.d(3938850319818805226L, eventKey);
          try {
            forwardMethod.invoke(this, forwardArgs);
            return;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      });
      Method promptListenerMethod = an.d(-8548218410298590951L, key);
      try {
        promptListenerMethod.invoke(prompt, promptListenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object promptTarget = an.c(-8565431424056068931L, key).get(this);
      Object[] addPromptArgs = an.a(prompt);
      Method addPromptMethod = an.d(-8477029324540950048L, key);
      try {
        addPromptMethod.invoke(promptTarget, addPromptArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object itemsTarget = an.c(-8565431424056068931L, key).get(this);
      Object[] addItemsArgs = an.a(items);
      Method addItemsMethod = an.d(-8487550780508627608L, key);
      try {
        addItemsMethod.invoke(itemsTarget, addItemsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      D = new g0(actionContext, context, helperKey, productInfo);
      Object[] layoutArgs = an.a(productInfo, (byte) layoutHigh, layoutMiddle, layoutLow);
      Method layoutMethod = an.d(-8565370641707662673L, key);
      try {
        layoutMethod.invoke(this, layoutArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = an.d();
      Method iteratorMethod = an.d(-8466105358095255786L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(items, iteratorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = an.d();
        Method hasNextMethod = an.d(-8457771189341730713L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          break;
        }
        Object[] nextArgs = an.d();
        Method nextMethod = an.d(-8458275919513617448L, key);
        Object element;
        try {
          element = nextMethod.invoke(iterator, nextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        gl item = (gl) element;
        try {
          Object[] itemListenerArgs = an.a(subscribeKey, an.c(-8556488823313322715L, key).get(null), (Consumer<z>) state -> {
            try {
              long eventKey = 45260783062277L;
              long forwardKey = eventKey ^ 0x533073722a6eL;
              Object[] forwardArgs = an.a(an.c(-8092657598430106667L, eventKey).get(null), (byte) (int) (forwardKey >>> 56),
                                          (int) (forwardKey << 8 >>> 32), (int) (forwardKey << 40 >>> 40), state);
              Method forwardMethod = an.d(-8128790829334169997L, eventKey);
              try {
                forwardMethod.invoke(this, forwardArgs);
                return;
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (Throwable thrown) {
              throw rethrow$(thrown);
            }
          });
          Method itemListenerMethod = an.d(-8548218410298590951L, key);
          try {
            itemListenerMethod.invoke(item, itemListenerArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] itemEventArgs = an.a(subscribeKey, an.c(-8561030849534336230L, key).get(null), (Consumer<gj>) event -> {
            try {
              long eventKey = 113725175887856L;
              long forwardKey = eventKey ^ 0x1d74df22509bL;
              Object[] forwardArgs = an.a(an.c(-777871499901919457L, eventKey).get(null), (byte) (int) (forwardKey >>> 56),
                                          (int) (forwardKey << 8 >>> 32), (int) (forwardKey << 40 >>> 40), event);
              Method forwardMethod = an.d(-736912983564415866L, eventKey);
              try {
                forwardMethod.invoke(this, forwardArgs);
                return;
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (Throwable thrown) {
              throw rethrow$(thrown);
            }
          });
          Method itemEventMethod = an.d(-8548218410298590951L, key);
          try {
            itemEventMethod.invoke(item, itemEventArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] itemStatusArgs = an.a(subscribeKey, an.c(-8548718246739809949L, key).get(null),
                                         (Consumer<com.intellij.ide.g.i.w>) status -> {
            try {
              long eventKey = 52477021516273L;
              long forwardKey = eventKey ^ 0x55a029ae569aL;
              Object[] forwardArgs = an.a(an.c(-911705241483078809L, eventKey).get(null), (byte) (int) (forwardKey >>> 56),
                                          (int) (forwardKey << 8 >>> 32), (int) (forwardKey << 40 >>> 40), status);
              Method forwardMethod = an.d(-881371410016433529L, eventKey);
              try {
                forwardMethod.invoke(this, forwardArgs);
                return;
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (Throwable thrown) {
              throw rethrow$(thrown);
            }
          });
          Method itemStatusMethod = an.d(-8548218410298590951L, key);
          try {
            itemStatusMethod.invoke(item, itemStatusArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          String currentFlag = flag;
          if (position >= 0) {
            if (currentFlag != null) {
              return;
            }
            currentFlag = flag;
          }
          if (currentFlag == null) {
            continue;
          }
        }
        catch (IllegalArgumentException e) {
          throw c(e);
        }
        break;
      }
      Object[] optionListenerArgs = an.a(listenerKey, an.c(-8548011472117158918L, key).get(null),
                                         (Consumer<com.intellij.ide.g.W.Q>) option -> {
        try {
          long optionKey = 108767453426140L;
          long providerKey = optionKey ^ 0x50e2a9e908edL;
          long notifyKey = optionKey ^ 0x18f60efb16b7L;
          int notifyHigh = (int) (notifyKey >>> 56);
          int notifyMiddle = (int) (notifyKey << 8 >>> 32);
          int notifyLow = (int) (notifyKey << 40 >>> 40);
          Object[] providerArgs = an.a(providerKey, an.c(-5541974942970807186L, optionKey).get(null),
                                       (Supplier<com.intellij.ide.g.W.gv>) () -> {
            try {
              return (com.intellij.ide.g.W.gv) an.c(-1503295636141331L, 16467794591033L).get(null);
            }
            catch (Throwable thrown) {
              throw rethrow$(thrown);
            }
          });
          Method providerMethod = an.d(-5515037516045370755L, optionKey);
          try {
            providerMethod.invoke(option, providerArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] notifyArgs = an.a(an.c(-5515164166990786093L, optionKey).get(null), (byte) notifyHigh, notifyMiddle,
                                     notifyLow, option);
          Method notifyMethod = an.d(-5516514059713334905L, optionKey);
          try {
            notifyMethod.invoke(prompt, notifyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          items.forEach((Consumer<gl>) listItem -> {
            try {
              long itemKey = 86161308078367L;
              long itemCallKey = itemKey ^ 0x344695bef674L;
              Object[] itemArgs = an.a(an.c(6031762296018628880L, itemKey).get(null), (byte) (int) (itemCallKey >>> 56),
                                       (int) (itemCallKey << 8 >>> 32), (int) (itemCallKey << 40 >>> 40), option);
              Method itemMethod = an.d(6030965315902591300L, itemKey);
              try {
                itemMethod.invoke(listItem, itemArgs);
                return;
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (Throwable thrown) {
              throw rethrow$(thrown);
            }
          });
        }
        catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      });
      Method optionListenerMethod = an.d(-8539149927352245692L, key);
      try {
        optionListenerMethod.invoke(this, optionListenerArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static long packedId(byte high, int middle, int low) {
    return (long) high << 56 | (long) middle << 32 >>> 8 | (long) low << 40 >>> 40;
  }

  private static void g(List items, long key) {
    try {
      String flag = M.g();
      boolean result;
      resolved: {
        checked: {
          IllegalArgumentException failure;
          try {
            Object[] checkArgs = an.d();
            Method checkMethod = an.d(-2065143249991903314L, key);
            try {
              result = (Boolean) checkMethod.invoke(items, checkArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (flag != null) {
              break resolved;
            }
            if (!result) {
              break checked;
            }
          }
          catch (IllegalArgumentException e) {
            try {
              throw c(e);
            }
            catch (IllegalArgumentException nested) {
              failure = nested;
              throw c(failure);
            }
          }
          try {
            throw new IllegalArgumentException(a(-1677564930 - 10758, -1677564930 - 1340, (int) key));
          }
          catch (IllegalArgumentException e) {
            failure = e;
          }
          throw c(failure);
        }
        result = ContainerUtil.exists(items, candidate -> (gl) candidate instanceof gv);
      }
      try {
        if (!result) {
          throw new IllegalStateException(a(-1677564930 - 10757, -1677564930 - 22462, (int) key));
        }
        return;
      }
      catch (IllegalArgumentException e) {
        throw c(e);
      }
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private void g(com.intellij.ide.g.K productInfo, byte position, int shortcut, int keyLow) {
    try {
      long key = (long) position << 56 | (long) shortcut << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      long actionKey = key ^ 0x6bca221114caL;
      long callKey = key ^ 0x7b8ea15f197bL;
      int callHigh = (int) (callKey >>> 56);
      int callMiddle = (int) (callKey << 8 >>> 32);
      int callLow = (int) (callKey << 40 >>> 40);
      Object[] actionArgs = an.a(actionKey, an.c(-4838621461158253190L, key).get(null), an.c(-4839549762144803087L, key).get(null),
                                 (Function<gl, Runnable>) item -> {
        long unusedKey = 31131739907628L;
        try {
          if (item instanceof F) {
            return null;
          }
        }
        catch (IllegalArgumentException e) {
          throw c(e);
        }
        return () -> {
          try {
            long runKey = 69553812625439L;
            long runCallKey = runKey ^ 0x455829dcff74L;
            Object[] runArgs = an.a(an.c(6546344860344615166L, runKey).get(null), (byte) (int) (runCallKey >>> 56),
                                    (int) (runCallKey << 8 >>> 32), (int) (runCallKey << 40 >>> 40),
                                    (gl) ContainerUtil.find((List) an.c(6542406024102389591L, runKey).get(this),
                                                            candidate -> (gl) candidate instanceof F));
            Method runMethod = an.d(6497196346527425385L, runKey);
            try {
              runMethod.invoke(this, runArgs);
              return;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable thrown) {
            throw rethrow$(thrown);
          }
        };
      });
      Method actionMethod = an.d(-4844067779090720723L, key);
      try {
        actionMethod.invoke(this, actionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] productArgs = an.a(an.c(-4850822475714060506L, key).get(null), (byte) callHigh, callMiddle, callLow, productInfo);
      Method productMethod = an.d(-4889339703574641306L, key);
      try {
        productMethod.invoke(this, productArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] promptArgs = an.a(an.c(-4839549762144803087L, key).get(null), (byte) callHigh, callMiddle, callLow,
                                 (gl) ContainerUtil.find((List) an.c(-4844618333448027816L, key).get(this),
                                                         candidate -> (gl) candidate instanceof F));
      Method promptMethod = an.d(-4889339703574641306L, key);
      try {
        promptMethod.invoke(this, promptArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  static List g(@NotNull long key, @NotNull m surveyListener, List pendingItems) {
    try {
      long messageKey = key ^ 0x1138b6cf5cd4L;
      int messageHigh = (int) (messageKey >>> 56);
      int messageMiddle = (int) (messageKey << 8 >>> 32);
      int messageLow = (int) (messageKey << 40 >>> 40);
      long taskKey = key ^ 0x70c6823c80aL;
      String flag = M.g();
      try {
        if (surveyListener == null) {
          Object[] failArgs = an.a(7);
          Method failMethod = an.d(319157875647841237L, key);
          try {
            failMethod.invoke(null, failArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw c(e);
      }
      ArrayList tasks = new ArrayList<>();
      Object[] iteratorArgs = an.d();
      Method iteratorMethod = an.d(562462569878387290L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(pendingItems, iteratorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = an.d();
        Method hasNextMethod = an.d(564053141767472427L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object element = null;
        int done;
        if (hasNext) {
          Object[] nextArgs = an.d();
          Method nextMethod = an.d(563570556391716500L, key);
          try {
            element = nextMethod.invoke(iterator, nextArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          done = 0;
        }
        else {
          done = 1;
        }
        while (true) {
          if (done != 0) {
            element = tasks;
            if (key > 0L) {
              return (List) element;
            }
            done = 0;
            continue;
          }
          gl item = (gl) element;
          IllegalArgumentException outerFailure;
          IllegalArgumentException outerRethrown;
          firstChecks: {
            boolean matches;
            String currentFlag;
            firstBranch: {
              secondType: {
                firstType: {
                  IllegalArgumentException firstFailure;
                  try {
                    matches = item instanceof gB;
                    currentFlag = flag;
                    if (key < 0L) {
                      break firstBranch;
                    }
                    if (currentFlag != null) {
                      break secondType;
                    }
                    if (!matches) {
                      break firstType;
                    }
                  }
                  catch (IllegalArgumentException e) {
                    try {
                      throw c(e);
                    }
                    catch (IllegalArgumentException nested) {
                      firstFailure = nested;
                      throw c(firstFailure);
                    }
                  }
                  try {
                    Object[] nameArgs = an.a((byte) messageHigh, messageMiddle,
                                             a(1423944480 - (char) -12944, -1423944480 - -(char) -8232, (int) key),
                                             messageLow, new Object[0]);
                    Method nameMethod = an.d(521294449230613917L, key);
                    Object name;
                    try {
                      name = nameMethod.invoke(null, nameArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] requireArgs = an.a(surveyListener);
                    Method requireMethod = an.d(330904095431780405L, key);
                    try {
                      requireMethod.invoke(null, requireArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] taskArgs = an.a(name, (Supplier<CompletionStage>) () -> surveyListener.d(), taskKey);
                    Method taskMethod = an.d(318660012951132122L, key);
                    Object task;
                    try {
                      task = taskMethod.invoke(null, taskArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] addArgs = an.a(task);
                    Method addMethod = an.d(511039862234956972L, key);
                    try {
                      addMethod.invoke(tasks, addArgs);
                      break firstType;
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  catch (IllegalArgumentException e) {
                    firstFailure = e;
                  }
                  throw c(firstFailure);
                }
                matches = item instanceof A;
              }
              try {
                currentFlag = flag;
              }
              catch (IllegalArgumentException e) {
                outerFailure = e;
                break firstChecks;
              }
            }
            IllegalArgumentException innerFailure;
            IllegalArgumentException innerRethrown;
            secondChecks: {
              thirdBranch: {
                thirdType: {
                  secondBranch: {
                    try {
                      if (key < 0L) {
                        break thirdBranch;
                      }
                      if (currentFlag != null) {
                        break thirdType;
                      }
                      if (!matches) {
                        break secondBranch;
                      }
                    }
                    catch (IllegalArgumentException e) {
                      outerFailure = e;
                      break firstChecks;
                    }
                    try {
                      Object[] nameArgs = an.a((byte) messageHigh, messageMiddle,
                                               a(1423944480 - (char) -12945, 1423944480 - (char) -3592, (int) key),
                                               messageLow, new Object[0]);
                      Method nameMethod = an.d(521294449230613917L, key);
                      Object name;
                      try {
                        name = nameMethod.invoke(null, nameArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] descriptionArgs = an.a((byte) messageHigh, messageMiddle,
                                                      a(1423944480 - (char) -12950, 1423944480 - (char) -7934, (int) key),
                                                      messageLow, new Object[0]);
                      Method descriptionMethod = an.d(521294449230613917L, key);
                      Object description;
                      try {
                        description = descriptionMethod.invoke(null, descriptionArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] requireArgs = an.a(surveyListener);
                      Method requireMethod = an.d(330904095431780405L, key);
                      try {
                        requireMethod.invoke(null, requireArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] taskArgs = an.a(name, description, (Supplier<CompletionStage>) () -> surveyListener.i());
                      Method taskMethod = an.d(318754386338161154L, key);
                      Object task;
                      try {
                        task = taskMethod.invoke(null, taskArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] addArgs = an.a(task);
                      Method addMethod = an.d(511039862234956972L, key);
                      try {
                        addMethod.invoke(tasks, addArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    }
                    catch (IllegalArgumentException e) {
                      outerRethrown = e;
                      throw c(outerRethrown);
                    }
                  }
                  matches = item instanceof gv;
                }
                try {
                  currentFlag = flag;
                }
                catch (IllegalArgumentException e) {
                  innerFailure = e;
                  break secondChecks;
                }
              }
              thirdCall: {
                try {
                  try {
                    if (currentFlag != null || !matches) {
                      break thirdCall;
                    }
                  }
                  catch (IllegalArgumentException e) {
                    innerFailure = e;
                    break secondChecks;
                  }
                  Object[] nameArgs = an.a((byte) messageHigh, messageMiddle,
                                           a(1423944480 - (char) -12951, 1423944480 - (char) -271, (int) key), messageLow,
                                           new Object[0]);
                  Method nameMethod = an.d(521294449230613917L, key);
                  Object name;
                  try {
                    name = nameMethod.invoke(null, nameArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] requireArgs = an.a(surveyListener);
                  Method requireMethod = an.d(330904095431780405L, key);
                  try {
                    requireMethod.invoke(null, requireArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] taskArgs = an.a(name, (Supplier<CompletionStage>) () -> surveyListener.r(), taskKey);
                  Method taskMethod = an.d(318660012951132122L, key);
                  Object task;
                  try {
                    task = taskMethod.invoke(null, taskArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] addArgs = an.a(task);
                  Method addMethod = an.d(511039862234956972L, key);
                  try {
                    ((Boolean) addMethod.invoke(tasks, addArgs)).booleanValue();
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                catch (IllegalArgumentException e) {
                  innerRethrown = e;
                  throw c(innerRethrown);
                }
              }
              if (flag != null) {
                done = 1;
                continue;
              }
              break;
            }
            try {
              throw c(innerFailure);
            }
            catch (IllegalArgumentException e) {
              innerRethrown = e;
            }
            throw c(innerRethrown);
          }
          try {
            throw c(outerFailure);
          }
          catch (IllegalArgumentException e) {
            outerRethrown = e;
          }
          throw c(outerRethrown);
        }
      }
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public CompletionStage<Void> r() {
    try {
      long key = 92758119336112L;
      long callKey = key ^ 0x2e4685576fdbL;
      int callHigh = (int) (callKey >>> 56);
      int callMiddle = (int) (callKey << 8 >>> 32);
      int callLow = (int) (callKey << 40 >>> 40);
      long stateKey = key ^ 0x1fe132a7e379L;
      long statusKey = key ^ 0x614d00b86d8L;
      int statusHigh = (int) (statusKey >>> 56);
      int statusMiddle = (int) (statusKey << 8 >>> 32);
      int statusLow = (int) (statusKey << 40 >>> 40);
      long resetKey = key ^ 0x7b8f0e248ab2L;
      gv item = (gv) ContainerUtil.find((List) an.c(-3862926833121740808L, key).get(this),
                                        candidate -> (gl) candidate instanceof gv);
      String flag = M.g();
      Object[] showArgs = an.a(an.c(-3857857643343245231L, key).get(null), (byte) callHigh, callMiddle, callLow, item);
      Method showMethod = an.d(-3853455404479532090L, key);
      String currentFlag;
      try {
        showMethod.invoke(this, showArgs);
        currentFlag = flag;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      done: {
        gv target;
        reset: {
          IllegalArgumentException failure;
          try {
            target = item;
            if (currentFlag != null) {
              break reset;
            }
            Object[] stateArgs = an.a(stateKey, an.c(-3858956745478601429L, key).get(null));
            Method stateMethod = an.d(-3883935796620216492L, key);
            gv stateTarget = target;
            Object state;
            try {
              state = stateMethod.invoke(stateTarget, stateArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            z stateHolder = (z) state;
            Object[] statusArgs = an.a((byte) statusHigh, statusMiddle, statusLow);
            Method statusMethod = an.d(-3889946375366960173L, key);
            Object status;
            try {
              status = (Object) statusMethod.invoke(stateHolder, statusArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (status != (com.intellij.ide.feedback.I) an.c(-3875527424051243031L, key).get(null)) {
              break done;
            }
          }
          catch (IllegalArgumentException e) {
            try {
              throw c(e);
            }
            catch (IllegalArgumentException nested) {
              failure = nested;
              throw c(failure);
            }
          }
          try {
            target = item;
            break reset;
          }
          catch (IllegalArgumentException e) {
            failure = e;
          }
          throw c(failure);
        }
        Object[] resetArgs = an.a(resetKey);
        Method resetMethod = an.d(-3857175252678399175L, key);
        gv resetTarget = target;
        try {
          resetMethod.invoke(resetTarget, resetArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] resultArgs = an.a(null);
      Method resultMethod = an.d(-3844117131437056584L, key);
      try {
        return (CompletableFuture) resultMethod.invoke(null, resultArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public CompletionStage<Void> d() {
    try {
      long key = 96970761584105L;
      long messageKey = key ^ 0x5ae4de226784L;
      int messageHigh = (int) (messageKey >>> 56);
      int messageMiddle = (int) (messageKey << 8 >>> 32);
      int messageLow = (int) (messageKey << 40 >>> 40);
      long reportKey = key ^ 0x7c37de9e0463L;
      int reportHigh = (int) (reportKey >>> 56);
      int reportMiddle = (int) (reportKey << 8 >>> 32);
      int reportLow = (int) (reportKey << 40 >>> 40);
      long showKey = key ^ 0x222ba85b9a82L;
      int showHigh = (int) (showKey >>> 56);
      int showMiddle = (int) (showKey << 8 >>> 32);
      int showLow = (int) (showKey << 40 >>> 40);
      String flag = M.g();
      gl item = (gl) ContainerUtil.find((List) an.c(4556847799277765281L, key).get(this),
                                        candidate -> (gl) candidate instanceof gB);
      String currentFlag = flag;
      done: {
        found: {
          try {
            if (currentFlag != null) {
              break done;
            }
            if (item != null) {
              break found;
            }
          }
          catch (IllegalArgumentException e) {
            throw c(e);
          }
          Object[] messageArgs = an.a((byte) messageHigh, messageMiddle, a(1010025420 + 8984, -1010025420 - -9938, (int) key),
                                      messageLow, new Object[0]);
          Method messageMethod = an.d(4353935574771119821L, key);
          String text;
          try {
            text = (String) messageMethod.invoke(null, messageArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          String message = text;
          Object[] reportArgs = an.a((byte) reportHigh, reportMiddle, reportLow, an.c(4562741685116107333L, key).get(null),
                                     message, new n[0]);
          Method reportMethod = an.d(4563628317164174333L, key);
          try {
            reportMethod.invoke(this, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] failedArgs = an.a(new IllegalArgumentException(message));
          Method failedMethod = an.d(4556729258296456180L, key);
          try {
            return (CompletableFuture) failedMethod.invoke(null, failedArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] showArgs = an.a(an.c(4552908896717301000L, key).get(null), (byte) showHigh, showMiddle, showLow, item);
        Method showMethod = an.d(4601775934624548511L, key);
        try {
          showMethod.invoke(this, showArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] resultArgs = an.a(null);
      Method resultMethod = an.d(4611685722825402593L, key);
      try {
        return (CompletableFuture) resultMethod.invoke(null, resultArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public CompletionStage<Void> i() {
    try {
      long key = 120510341915119L;
      long modeKey = key ^ 0x64c647fd8563L;
      long showKey = key ^ 0x1780eb888684L;
      int showHigh = (int) (showKey >>> 56);
      int showMiddle = (int) (showKey << 8 >>> 32);
      int showLow = (int) (showKey << 40 >>> 40);
      long stateKey = key ^ 0x26275c780a26L;
      long statusKey = key ^ 0x3fd2bed46f87L;
      int statusHigh = (int) (statusKey >>> 56);
      int statusMiddle = (int) (statusKey << 8 >>> 32);
      int statusLow = (int) (statusKey << 40 >>> 40);
      long startKey = key ^ 0x8dcd2d49899L;
      long defaultKey = key ^ 0x6b3d5125554cL;
      int defaultHigh = (int) (defaultKey >>> 56);
      int defaultMiddle = (int) (defaultKey << 8 >>> 32);
      int defaultLow = (int) (defaultKey << 40 >>> 40);
      String flag = M.g();
      Object state;
      resolved: {
        checkState: {
          IllegalArgumentException failure;
          try {
            if (!ShowTrialSurveyOption.isTrialSurveyEnabled()) {
              break checkState;
            }
            Object[] modeArgs = an.a(modeKey);
            Method modeMethod = an.d(2533777373236870691L, key);
            try {
              state = (com.intellij.ide.g.W.gv) modeMethod.invoke(this, modeArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (flag != null) {
              break resolved;
            }
          }
          catch (IllegalArgumentException e) {
            try {
              throw c(e);
            }
            catch (IllegalArgumentException nested) {
              failure = nested;
              throw c(failure);
            }
          }
          try {
            if (state != (com.intellij.ide.g.W.gv) an.c(2534624586956887611L, key).get(null)) {
              break checkState;
            }
          }
          catch (IllegalArgumentException e) {
            failure = e;
            throw c(failure);
          }
          A surveyItem = (A) ContainerUtil.find((List) an.c(2538650600718720679L, key).get(this),
                                                candidate -> (gl) candidate instanceof A);
          Object[] showArgs = an.a(an.c(2533586156874889486L, key).get(null), (byte) showHigh, showMiddle, showLow, surveyItem);
          Method showMethod = an.d(2583658259540859545L, key);
          try {
            showMethod.invoke(this, showArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] resultArgs = an.a(null);
          Method resultMethod = an.d(2592325232466113767L, key);
          try {
            return (CompletableFuture) resultMethod.invoke(null, resultArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] stateArgs = an.a(stateKey, an.c(2534684980378430580L, key).get(null));
        Method stateMethod = an.d(2557386272926395229L, key);
        Object stateValue;
        try {
          stateValue = stateMethod.invoke(this, stateArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        z stateHolder = (z) stateValue;
        Object[] statusArgs = an.a((byte) statusHigh, statusMiddle, statusLow);
        Method statusMethod = an.d(2547660421673841292L, key);
        try {
          state = (Object) statusMethod.invoke(stateHolder, statusArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean accepted;
      try {
        accepted = state == (com.intellij.ide.feedback.I) an.c(2551400863205424822L, key).get(null);
      }
      catch (IllegalArgumentException e) {
        throw c(e);
      }
      CompletableFuture future;
      started: {
        X self;
        fallback: {
          begin: {
            IllegalArgumentException failure;
            try {
              self = this;
              if (flag != null) {
                break fallback;
              }
              Object showField = an.c(2547733896117585727L, key).get(null);
              Object[] createArgs = an.d();
              Method createMethod = an.d(2545539190562046082L, key);
              Object created;
              try {
                created = createMethod.invoke(null, createArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] showArgs = an.a(showField, (byte) showHigh, showMiddle, showLow, created);
              Method showMethod = an.d(2583658259540859545L, key);
              X target = self;
              try {
                showMethod.invoke(target, showArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!accepted) {
                break begin;
              }
            }
            catch (IllegalArgumentException e) {
              try {
                throw c(e);
              }
              catch (IllegalArgumentException nested) {
                failure = nested;
                throw c(failure);
              }
            }
            try {
              Object runner = an.c(2538492077459851369L, key).get(this);
              Object[] argumentArgs = an.d();
              Method argumentMethod = an.d(2327286429462703893L, key);
              Object argument;
              try {
                argument = argumentMethod.invoke(null, argumentArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] startArgs = an.a(startKey, argument);
              Method startMethod = an.d(2533384212571881262L, key);
              try {
                future = (CompletableFuture) startMethod.invoke(runner, startArgs);
                break started;
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (IllegalArgumentException e) {
              failure = e;
            }
            throw c(failure);
          }
          self = this;
        }
        Object runner = an.c(2538492077459851369L, key).get(self);
        Object[] defaultArgs = an.a((byte) defaultHigh, defaultMiddle, defaultLow);
        Method defaultMethod = an.d(2533328240143501361L, key);
        try {
          future = (CompletableFuture) defaultMethod.invoke(runner, defaultArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      CompletableFuture result = future;
      Object[] handleArgs = an.a((BiFunction<com.intellij.g.g.d, Throwable, Void>) (data, error) -> {
        try {
          long handlerKey = 109248775107728L;
          long outcomeKey = handlerKey ^ 0x42b7cf78bce4L;
          long logKey = handlerKey ^ 0x19461df913fbL;
          int logHigh = (int) (logKey >>> 56);
          int logMiddle = (int) (logKey << 8 >>> 32);
          int logLow = (int) (logKey << 40 >>> 40);
          long finishKey = handlerKey ^ 0x86399e33a3eL;
          long errorKey = handlerKey ^ 0x6aa50a6a4e7eL;
          int errorHigh = (int) (errorKey >>> 56);
          int errorMiddle = (int) (errorKey << 8 >>> 32);
          int errorLow = (int) (errorKey << 40 >>> 40);
          String handlerFlag = M.g();
          reportError: {
            IllegalArgumentException handlerFailure;
            withError: {
              IllegalArgumentException checkFailure;
              IllegalArgumentException checkRethrown;
              checks: {
                try {
                  if (handlerFlag != null) {
                    break reportError;
                  }
                  if (error != null) {
                    break withError;
                  }
                }
                catch (IllegalArgumentException e) {
                  try {
                    throw c(e);
                  }
                  catch (IllegalArgumentException nested) {
                    checkFailure = nested;
                    break checks;
                  }
                }
                com.intellij.ide.g.i.w outcome;
                chosen: {
                  declined: {
                    try {
                      try {
                        if (!accepted) {
                          break declined;
                        }
                      }
                      catch (IllegalArgumentException e) {
                        checkFailure = e;
                        break checks;
                      }
                      outcome = (com.intellij.ide.g.i.w) an.c(-5309499238391876013L, handlerKey).get(null);
                      break chosen;
                    }
                    catch (IllegalArgumentException e) {
                      checkRethrown = e;
                      throw c(checkRethrown);
                    }
                  }
                  outcome = (com.intellij.ide.g.i.w) an.c(-5307087517963003686L, handlerKey).get(null);
                }
                try {
                  Object[] outcomeArgs = an.a(outcomeKey, outcome);
                  Method outcomeMethod = an.d(-5319150651115462776L, handlerKey);
                  try {
                    outcomeMethod.invoke(this, outcomeArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object logField = an.c(-5322040090954952128L, handlerKey).get(null);
                  Object[] convertArgs = an.a(data);
                  Method convertMethod = an.d(-5321778320962408100L, handlerKey);
                  Object converted;
                  try {
                    converted = convertMethod.invoke(null, convertArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] logArgs = an.a(logField, (byte) logHigh, logMiddle, logLow, converted);
                  Method logMethod = an.d(-5285552808720969754L, handlerKey);
                  try {
                    logMethod.invoke(this, logArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] finishArgs = an.a(an.c(-5320116689301081284L, handlerKey).get(null), finishKey, null);
                  Method finishMethod = an.d(-5318988361867523487L, handlerKey);
                  try {
                    finishMethod.invoke(this, finishArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (handlerFlag != null) {
                    break withError;
                  }
                  return null;
                }
                catch (IllegalArgumentException e) {
                  handlerFailure = e;
                  throw c(handlerFailure);
                }
              }
              try {
                throw c(checkFailure);
              }
              catch (IllegalArgumentException e) {
                checkRethrown = e;
              }
              throw c(checkRethrown);
            }
            try {
              Object logField = an.c(-5322040090954952128L, handlerKey).get(null);
              Object[] convertArgs = an.a(null);
              Method convertMethod = an.d(-5321778320962408100L, handlerKey);
              Object converted;
              try {
                converted = convertMethod.invoke(null, convertArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] logArgs = an.a(logField, (byte) logHigh, logMiddle, logLow, converted);
              Method logMethod = an.d(-5285552808720969754L, handlerKey);
              try {
                logMethod.invoke(this, logArgs);
                break reportError;
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (IllegalArgumentException e) {
              handlerFailure = e;
            }
            throw c(handlerFailure);
          }
          Object logField = an.c(-5320116689301081284L, handlerKey).get(null);
          Object[] errorArgs = an.a((byte) errorHigh, errorMiddle, errorLow, error);
          Method errorMethod = an.d(-5318898811432489679L, handlerKey);
          Object describedError;
          try {
            describedError = errorMethod.invoke(null, errorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] logArgs = an.a(logField, (byte) logHigh, logMiddle, logLow, describedError);
          Method logMethod = an.d(-5285552808720969754L, handlerKey);
          try {
            logMethod.invoke(this, logArgs);
            return null;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }, an.c(2538137095364518015L, key).get(this));
      Method handleMethod = an.d(2545603479241877268L, key);
      try {
        return (CompletableFuture) handleMethod.invoke(result, handleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NotNull
  private static K g(String subtitle, Supplier job, long key) {
    try {
      try {
        Object[] createArgs = an.a(subtitle, subtitle, job);
        Method createMethod = an.d(-3718154285101651448L, key);
        K created;
        try {
          created = (K) createMethod.invoke(null, createArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && created == null) {
          Object[] failArgs = an.a(8);
          Method failMethod = an.d(-3717748525096645665L, key);
          try {
            failMethod.invoke(null, failArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return created;
      }
      catch (IllegalArgumentException e) {
        throw c(e);
      }
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static K g(String target, String trigger, Supplier<CompletionStage<Void>> job) {
    return new k(job, target, trigger);
  }

  @Override
  public void F(byte position, int shortcut, int keyLow) {
    try {
      long key = (long) position << 56 | (long) shortcut << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      long linkKey = key ^ 0x4cb88bda8292L;
      long productKey = key ^ 0x1dd5922b02L;
      long urlKey = key ^ 0x404caed7dd3L;
      Object source = an.c(179761472772104047L, key).get(this);
      Object[] builderArgs = an.a(linkKey);
      Method builderMethod = an.d(94855912715408563L, key);
      com.intellij.ide.g.e linkBuilder;
      try {
        linkBuilder = (com.intellij.ide.g.e) builderMethod.invoke(source, builderArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.g.e builder = linkBuilder;
      Object[] productArgs = an.a(productKey, an.c(177083616779084285L, key).get(null));
      Method productMethod = an.d(169324212850707065L, key);
      Object product;
      try {
        product = productMethod.invoke(this, productArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] urlArgs = an.a((com.intellij.ide.g.K) product, urlKey, false);
      Method urlMethod = an.d(201916171111719179L, key);
      String url;
      try {
        url = (String) urlMethod.invoke(builder, urlArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BrowserUtil.browse(url);
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Builds and throws the error for the given check code.
  private static void g(int index) {
    long key = 48334961692566L;
    String flag = M.g();
    String format;
    pickFormat: {
      try {
        switch (index) {
          case 8:
            break;
          default:
            format = a(600300600 - (char) -14434, -600300600 - -23701, (int) key);
            break pickFormat;
        }
      }
      catch (IllegalArgumentException e) {
        throw c(e);
      }
      format = a(600300600 - (char) -14429, -600300600 - -(char) -30407, (int) key);
    }
    int count;
    pickCount: {
      IllegalArgumentException failure;
      try {
        count = index;
        if (flag != null) {
          break pickCount;
        }
        switch (count) {
          case 8:
            count = 2;
            break pickCount;
          default:
            break;
        }
      }
      catch (IllegalArgumentException e) {
        try {
          throw c(e);
        }
        catch (IllegalArgumentException nested) {
          failure = nested;
          throw c(failure);
        }
      }
      try {
        count = 3;
        break pickCount;
      }
      catch (IllegalArgumentException e) {
        failure = e;
      }
      throw c(failure);
    }
    Object[] args;
    filled: {
      IllegalArgumentException case8Failure;
      forCase8: {
        IllegalArgumentException case7Failure;
        failed7: {
          forCase7: {
            IllegalArgumentException case6Failure;
            failed6: {
              forCase6: {
                IllegalArgumentException case5Failure;
                failed5: {
                  forCase5: {
                    IllegalArgumentException case4Failure;
                    failed4: {
                      forCase4: {
                        IllegalArgumentException case3Failure;
                        failed3: {
                          forCase3: {
                            IllegalArgumentException case2Failure;
                            failed2: {
                              forCase2: {
                                IllegalArgumentException case1Failure;
                                failed1: {
                                  forCase1: {
                                    IllegalArgumentException defaultFailure;
                                    failedDefault: {
                                      try {
                                        args = new Object[count];
                                        if (flag != null) {
                                          break filled;
                                        }
                                        switch (index) {
                                          case 1:
                                            break forCase1;
                                          case 2:
                                            break forCase2;
                                          case 3:
                                            break forCase3;
                                          case 4:
                                            break forCase4;
                                          case 5:
                                            break forCase5;
                                          case 6:
                                            break forCase6;
                                          case 7:
                                            break forCase7;
                                          case 8:
                                            break forCase8;
                                          default:
                                            break;
                                        }
                                      }
                                      catch (IllegalArgumentException e) {
                                        try {
                                          throw c(e);
                                        }
                                        catch (IllegalArgumentException nested) {
                                          defaultFailure = nested;
                                          break failedDefault;
                                        }
                                      }
                                      try {
                                        try {
                                          args[0] = a(600300600 - (char) -14428, -600300600 - -(char) -20920, (int) key);
                                          if (flag != null) {
                                            break forCase1;
                                          }
                                          break filled;
                                        }
                                        catch (IllegalArgumentException e) {
                                          defaultFailure = e;
                                        }
                                      }
                                      catch (IllegalArgumentException e) {
                                        case1Failure = e;
                                        break failed1;
                                      }
                                    }
                                    try {
                                      throw c(defaultFailure);
                                    }
                                    catch (IllegalArgumentException e) {
                                      case1Failure = e;
                                      break failed1;
                                    }
                                  }
                                  try {
                                    try {
                                      args[0] = a(600300600 - (char) -14431, 600300600 - (char) -26183, (int) key);
                                      if (flag != null) {
                                        break forCase2;
                                      }
                                      break filled;
                                    }
                                    catch (IllegalArgumentException e) {
                                      case1Failure = e;
                                    }
                                  }
                                  catch (IllegalArgumentException e) {
                                    case2Failure = e;
                                    break failed2;
                                  }
                                }
                                try {
                                  throw c(case1Failure);
                                }
                                catch (IllegalArgumentException e) {
                                  case2Failure = e;
                                  break failed2;
                                }
                              }
                              try {
                                try {
                                  args[0] = a(600300600 - (char) -14430, -600300600 - -(char) -26909, (int) key);
                                  if (flag != null) {
                                    break forCase3;
                                  }
                                  break filled;
                                }
                                catch (IllegalArgumentException e) {
                                  case2Failure = e;
                                }
                              }
                              catch (IllegalArgumentException e) {
                                case3Failure = e;
                                break failed3;
                              }
                            }
                            try {
                              throw c(case2Failure);
                            }
                            catch (IllegalArgumentException e) {
                              case3Failure = e;
                              break failed3;
                            }
                          }
                          try {
                            try {
                              args[0] = a(600300600 - (char) -14425, 600300600 - 24066, (int) key);
                              if (flag != null) {
                                break forCase4;
                              }
                              break filled;
                            }
                            catch (IllegalArgumentException e) {
                              case3Failure = e;
                            }
                          }
                          catch (IllegalArgumentException e) {
                            case4Failure = e;
                            break failed4;
                          }
                        }
                        try {
                          throw c(case3Failure);
                        }
                        catch (IllegalArgumentException e) {
                          case4Failure = e;
                          break failed4;
                        }
                      }
                      try {
                        try {
                          args[0] = a(600300600 - (char) -14424, 600300600 - (char) -25309, (int) key);
                          if (flag != null) {
                            break forCase5;
                          }
                          break filled;
                        }
                        catch (IllegalArgumentException e) {
                          case4Failure = e;
                        }
                      }
                      catch (IllegalArgumentException e) {
                        case5Failure = e;
                        break failed5;
                      }
                    }
                    try {
                      throw c(case4Failure);
                    }
                    catch (IllegalArgumentException e) {
                      case5Failure = e;
                      break failed5;
                    }
                  }
                  try {
                    try {
                      args[0] = a(600300600 - (char) -14427, 600300600 - (char) -26253, (int) key);
                      if (flag != null) {
                        break forCase6;
                      }
                      break filled;
                    }
                    catch (IllegalArgumentException e) {
                      case5Failure = e;
                    }
                  }
                  catch (IllegalArgumentException e) {
                    case6Failure = e;
                    break failed6;
                  }
                }
                try {
                  throw c(case5Failure);
                }
                catch (IllegalArgumentException e) {
                  case6Failure = e;
                  break failed6;
                }
              }
              try {
                try {
                  args[0] = a(600300600 - (char) -14426, -600300600 - -(char) -11152, (int) key);
                  if (flag != null) {
                    break forCase7;
                  }
                  break filled;
                }
                catch (IllegalArgumentException e) {
                  case6Failure = e;
                }
              }
              catch (IllegalArgumentException e) {
                case7Failure = e;
                break failed7;
              }
            }
            try {
              throw c(case6Failure);
            }
            catch (IllegalArgumentException e) {
              case7Failure = e;
              break failed7;
            }
          }
          try {
            try {
              args[0] = a(600300600 - (char) -14421, 600300600 - (char) -23024, (int) key);
              if (flag != null) {
                break forCase8;
              }
              break filled;
            }
            catch (IllegalArgumentException e) {
              case7Failure = e;
            }
          }
          catch (IllegalArgumentException e) {
            case8Failure = e;
            throw c(case8Failure);
          }
        }
        try {
          throw c(case7Failure);
        }
        catch (IllegalArgumentException e) {
          case8Failure = e;
          throw c(case8Failure);
        }
      }
      try {
        args[0] = a(600300600 - (char) -14420, -600300600 - -(char) -14509, (int) key);
        break filled;
      }
      catch (IllegalArgumentException e) {
        case8Failure = e;
      }
      throw c(case8Failure);
    }
    secondArg: {
      IllegalArgumentException failure;
      try {
        switch (index) {
          case 8:
            break;
          default:
            args[1] = a(600300600 - (char) -14423, -600300600 - -29309, (int) key);
            if (flag != null) {
              break;
            }
            break secondArg;
        }
      }
      catch (IllegalArgumentException e) {
        try {
          throw c(e);
        }
        catch (IllegalArgumentException nested) {
          failure = nested;
          throw c(failure);
        }
      }
      try {
        args[1] = a(600300600 - (char) -14422, -600300600 - -(char) -20895, (int) key);
        break secondArg;
      }
      catch (IllegalArgumentException e) {
        failure = e;
      }
      throw c(failure);
    }
    thirdArg: {
      IllegalArgumentException failure;
      IllegalArgumentException rethrown;
      thirdFailed: {
        try {
          switch (index) {
            case 7:
              break;
            case 8:
              break thirdArg;
            default:
              args[2] = a(600300600 - (char) -14417, 600300600 - (char) -28877, (int) key);
              if (flag != null) {
                break;
              }
              break thirdArg;
          }
        }
        catch (IllegalArgumentException e) {
          try {
            throw c(e);
          }
          catch (IllegalArgumentException nested) {
            failure = nested;
            break thirdFailed;
          }
        }
        try {
          try {
            args[2] = a(600300600 - (char) -14416, -600300600 - -24395, (int) key);
            break thirdArg;
          }
          catch (IllegalArgumentException e) {
            failure = e;
          }
        }
        catch (IllegalArgumentException e) {
          rethrown = e;
          throw c(rethrown);
        }
      }
      try {
        throw c(failure);
      }
      catch (IllegalArgumentException e) {
        rethrown = e;
      }
      throw c(rethrown);
    }
    RuntimeException exception;
    pickType: {
      String message;
      try {
        message = String.format(format, args);
        switch (index) {
          case 8:
            break;
          default:
            exception = new IllegalArgumentException(message);
            break pickType;
        }
      }
      catch (IllegalArgumentException e) {
        throw c(e);
      }
      exception = new IllegalStateException(message);
    }
    throw exception;
  }

  private static IllegalArgumentException c(IllegalArgumentException e) {
    return e;
  }

  // Decrypts the string at the slot selected by the seeds and caches it.
  private static String a(int seedA, int seedB, int seedC) {
    int N = (seedA ^ seedC ^ 0xffffdb0b) & 0xffff;
    if (X.c[N] == null) {
      char[] chars = a[N].toCharArray();
      int key;
      switch (chars[0] & 0xff) {
        case 0:
          key = 68;
          break;
        case 1:
          key = 35;
          break;
        case 2:
          key = 10;
          break;
        case 3:
          key = 219;
          break;
        case 4:
          key = 43;
          break;
        case 5:
          key = 78;
          break;
        case 6:
          key = 58;
          break;
        case 7:
          key = 138;
          break;
        case 8:
          key = 53;
          break;
        case 9:
          key = 224;
          break;
        case 10:
          key = 63;
          break;
        case 11:
          key = 250;
          break;
        case 12:
          key = 248;
          break;
        case 13:
          key = 3;
          break;
        case 14:
          key = 192;
          break;
        case 15:
          key = 4;
          break;
        case 16:
          key = 158;
          break;
        case 17:
          key = 141;
          break;
        case 18:
          key = 199;
          break;
        case 19:
          key = 102;
          break;
        case 20:
          key = 162;
          break;
        case 21:
          key = 62;
          break;
        case 22:
          key = 40;
          break;
        case 23:
          key = 51;
          break;
        case 24:
          key = 121;
          break;
        case 25:
          key = 202;
          break;
        case 26:
          key = 74;
          break;
        case 27:
          key = 24;
          break;
        case 28:
          key = 229;
          break;
        case 29:
          key = 146;
          break;
        case 30:
          key = 236;
          break;
        case 31:
          key = 159;
          break;
        case 32:
          key = 101;
          break;
        case 33:
          key = 195;
          break;
        case 34:
          key = 151;
          break;
        case 35:
          key = 49;
          break;
        case 36:
          key = 166;
          break;
        case 37:
          key = 227;
          break;
        case 38:
          key = 72;
          break;
        case 39:
          key = 127;
          break;
        case 40:
          key = 107;
          break;
        case 41:
          key = 26;
          break;
        case 42:
          key = 60;
          break;
        case 43:
          key = 82;
          break;
        case 44:
          key = 153;
          break;
        case 45:
          key = 54;
          break;
        case 46:
          key = 65;
          break;
        case 47:
          key = 66;
          break;
        case 48:
          key = 42;
          break;
        case 49:
          key = 203;
          break;
        case 50:
          key = 75;
          break;
        case 51:
          key = 16;
          break;
        case 52:
          key = 96;
          break;
        case 53:
          key = 180;
          break;
        case 54:
          key = 52;
          break;
        case 55:
          key = 116;
          break;
        case 56:
          key = 23;
          break;
        case 57:
          key = 67;
          break;
        case 58:
          key = 179;
          break;
        case 59:
          key = 124;
          break;
        case 60:
          key = 0;
          break;
        case 61:
          key = 184;
          break;
        case 62:
          key = 183;
          break;
        case 63:
          key = 109;
          break;
        case 64:
          key = 255;
          break;
        case 65:
          key = 71;
          break;
        case 66:
          key = 145;
          break;
        case 67:
          key = 212;
          break;
        case 68:
          key = 20;
          break;
        case 69:
          key = 91;
          break;
        case 70:
          key = 220;
          break;
        case 71:
          key = 222;
          break;
        case 72:
          key = 135;
          break;
        case 73:
          key = 1;
          break;
        case 74:
          key = 237;
          break;
        case 75:
          key = 240;
          break;
        case 76:
          key = 148;
          break;
        case 77:
          key = 178;
          break;
        case 78:
          key = 160;
          break;
        case 79:
          key = 198;
          break;
        case 80:
          key = 29;
          break;
        case 81:
          key = 156;
          break;
        case 82:
          key = 134;
          break;
        case 83:
          key = 132;
          break;
        case 84:
          key = 76;
          break;
        case 85:
          key = 59;
          break;
        case 86:
          key = 31;
          break;
        case 87:
          key = 6;
          break;
        case 88:
          key = 37;
          break;
        case 89:
          key = 114;
          break;
        case 90:
          key = 228;
          break;
        case 91:
          key = 103;
          break;
        case 92:
          key = 128;
          break;
        case 93:
          key = 201;
          break;
        case 94:
          key = 197;
          break;
        case 95:
          key = 214;
          break;
        case 96:
          key = 188;
          break;
        case 97:
          key = 88;
          break;
        case 98:
          key = 140;
          break;
        case 99:
          key = 47;
          break;
        case 100:
          key = 34;
          break;
        case 101:
          key = 169;
          break;
        case 102:
          key = 206;
          break;
        case 103:
          key = 218;
          break;
        case 104:
          key = 19;
          break;
        case 105:
          key = 56;
          break;
        case 106:
          key = 14;
          break;
        case 107:
          key = 238;
          break;
        case 108:
          key = 215;
          break;
        case 109:
          key = 126;
          break;
        case 110:
          key = 45;
          break;
        case 111:
          key = 100;
          break;
        case 112:
          key = 234;
          break;
        case 113:
          key = 196;
          break;
        case 114:
          key = 69;
          break;
        case 115:
          key = 118;
          break;
        case 116:
          key = 108;
          break;
        case 117:
          key = 189;
          break;
        case 118:
          key = 191;
          break;
        case 119:
          key = 231;
          break;
        case 120:
          key = 175;
          break;
        case 121:
          key = 129;
          break;
        case 122:
          key = 41;
          break;
        case 123:
          key = 150;
          break;
        case 124:
          key = 235;
          break;
        case 125:
          key = 164;
          break;
        case 126:
          key = 27;
          break;
        case 127:
          key = 239;
          break;
        case 128:
          key = 163;
          break;
        case 129:
          key = 21;
          break;
        case 130:
          key = 149;
          break;
        case 131:
          key = 97;
          break;
        case 132:
          key = 241;
          break;
        case 133:
          key = 81;
          break;
        case 134:
          key = 186;
          break;
        case 135:
          key = 154;
          break;
        case 136:
          key = 217;
          break;
        case 137:
          key = 139;
          break;
        case 138:
          key = 57;
          break;
        case 139:
          key = 122;
          break;
        case 140:
          key = 44;
          break;
        case 141:
          key = 12;
          break;
        case 142:
          key = 17;
          break;
        case 143:
          key = 172;
          break;
        case 144:
          key = 225;
          break;
        case 145:
          key = 152;
          break;
        case 146:
          key = 85;
          break;
        case 147:
          key = 79;
          break;
        case 148:
          key = 136;
          break;
        case 149:
          key = 193;
          break;
        case 150:
          key = 187;
          break;
        case 151:
          key = 123;
          break;
        case 152:
          key = 130;
          break;
        case 153:
          key = 93;
          break;
        case 154:
          key = 64;
          break;
        case 155:
          key = 15;
          break;
        case 156:
          key = 253;
          break;
        case 157:
          key = 86;
          break;
        case 158:
          key = 111;
          break;
        case 159:
          key = 176;
          break;
        case 160:
          key = 244;
          break;
        case 161:
          key = 115;
          break;
        case 162:
          key = 99;
          break;
        case 163:
          key = 92;
          break;
        case 164:
          key = 181;
          break;
        case 165:
          key = 232;
          break;
        case 166:
          key = 73;
          break;
        case 167:
          key = 36;
          break;
        case 168:
          key = 117;
          break;
        case 169:
          key = 211;
          break;
        case 170:
          key = 167;
          break;
        case 171:
          key = 147;
          break;
        case 172:
          key = 77;
          break;
        case 173:
          key = 200;
          break;
        case 174:
          key = 252;
          break;
        case 175:
          key = 133;
          break;
        case 176:
          key = 11;
          break;
        case 177:
          key = 8;
          break;
        case 178:
          key = 245;
          break;
        case 179:
          key = 157;
          break;
        case 180:
          key = 205;
          break;
        case 181:
          key = 120;
          break;
        case 182:
          key = 84;
          break;
        case 183:
          key = 247;
          break;
        case 184:
          key = 144;
          break;
        case 185:
          key = 25;
          break;
        case 186:
          key = 182;
          break;
        case 187:
          key = 190;
          break;
        case 188:
          key = 226;
          break;
        case 189:
          key = 230;
          break;
        case 190:
          key = 223;
          break;
        case 191:
          key = 249;
          break;
        case 192:
          key = 5;
          break;
        case 193:
          key = 173;
          break;
        case 194:
          key = 70;
          break;
        case 195:
          key = 254;
          break;
        case 196:
          key = 87;
          break;
        case 197:
          key = 38;
          break;
        case 198:
          key = 95;
          break;
        case 199:
          key = 221;
          break;
        case 200:
          key = 210;
          break;
        case 201:
          key = 171;
          break;
        case 202:
          key = 208;
          break;
        case 203:
          key = 9;
          break;
        case 204:
          key = 194;
          break;
        case 205:
          key = 233;
          break;
        case 206:
          key = 168;
          break;
        case 207:
          key = 7;
          break;
        case 208:
          key = 83;
          break;
        case 209:
          key = 50;
          break;
        case 210:
          key = 80;
          break;
        case 211:
          key = 22;
          break;
        case 212:
          key = 89;
          break;
        case 213:
          key = 251;
          break;
        case 214:
          key = 110;
          break;
        case 215:
          key = 204;
          break;
        case 216:
          key = 30;
          break;
        case 217:
          key = 142;
          break;
        case 218:
          key = 207;
          break;
        case 219:
          key = 105;
          break;
        case 220:
          key = 185;
          break;
        case 221:
          key = 55;
          break;
        case 222:
          key = 112;
          break;
        case 223:
          key = 243;
          break;
        case 224:
          key = 33;
          break;
        case 225:
          key = 113;
          break;
        case 226:
          key = 165;
          break;
        case 227:
          key = 213;
          break;
        case 228:
          key = 216;
          break;
        case 229:
          key = 94;
          break;
        case 230:
          key = 125;
          break;
        case 231:
          key = 46;
          break;
        case 232:
          key = 98;
          break;
        case 233:
          key = 61;
          break;
        case 234:
          key = 174;
          break;
        case 235:
          key = 28;
          break;
        case 236:
          key = 131;
          break;
        case 237:
          key = 48;
          break;
        case 238:
          key = 106;
          break;
        case 239:
          key = 32;
          break;
        case 240:
          key = 104;
          break;
        case 241:
          key = 143;
          break;
        case 242:
          key = 2;
          break;
        case 243:
          key = 90;
          break;
        case 244:
          key = 246;
          break;
        case 245:
          key = 177;
          break;
        case 246:
          key = 209;
          break;
        case 247:
          key = 161;
          break;
        case 248:
          key = 18;
          break;
        case 249:
          key = 242;
          break;
        case 250:
          key = 137;
          break;
        case 251:
          key = 155;
          break;
        case 252:
          key = 119;
          break;
        case 253:
          key = 39;
          break;
        case 254:
          key = 170;
          break;
        default:
          key = 13;
          break;
      }
      int keyCopy = key;
      int mixed;
      int longKeyA = ((mixed = seedB ^ seedC) & 0xff) - keyCopy;
      if (longKeyA < 0) {
        longKeyA += 256;
      }
      int longKeyB = ((mixed & 0xffff) >>> 8) - keyCopy;
      if (longKeyB < 0) {
        longKeyB += 256;
      }
      for (int charIndex = 0; charIndex < chars.length; charIndex++) {
        int parity = charIndex % 2;
        int current = charIndex;
        char ch = chars[current];
        if (parity == 0) {
          chars[current] = (char) (ch ^ longKeyA);
          longKeyA = ((longKeyA >>> 3 | longKeyA << 5) ^ chars[charIndex]) & 0xff;
        }
        else {
          chars[current] = (char) (ch ^ longKeyB);
          longKeyB = ((longKeyB >>> 3 | longKeyB << 5) ^ chars[charIndex]) & 0xff;
        }
      }
      X.c[N] = new String(chars).intern();
    }
    return X.c[N];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

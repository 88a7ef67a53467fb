package com.intellij.ide.V.x.V;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.V.O.Vi;
import com.intellij.ide.V.O.vC;
import com.intellij.ide.V.O.vS;
import com.intellij.ide.V.O.vf;
import com.intellij.ide.V.x.VN;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.net.HttpConfigurable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Vt {
  private static final Logger x;
  private final List<Consumer<String>> v;
  @NotNull
  private final com.intellij.ide.V.x.Vl V;
  @NotNull
  private final com.intellij.ide.V.v.E c;
  @NotNull
  private final com.intellij.ide.V.Z.v O;
  @NotNull
  private final Runnable Z;
  @Nullable
  private com.intellij.ide.V.x.g Y;
  private static final String[] a;
  private static final String[] b;

  // Unpacks the encoded string table; entries are decoded on demand by a(int, int, int).
  static {
    long seed = 8487565705307L;
    String[] decoded = new String[20];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = '\u0018';
    int offset = -1;
    readChunks:
    while (true) {
      int chunkKey = 13;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int phase = -1;
      while (true) {
        int currentPhase = phase;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int key = chunkKey;
        boolean checkDone = charCount > 1;
        while (true) {
          if (checkDone) {
            if (charCount <= index) {
              String value = new String(chars).intern();
              switch (currentPhase) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  break readChunks;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue readChunks;
                  }
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u000f';
                  offset = -1;
                  break;
              }
              chunkKey = 40;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              phase = 0;
              break;
            }
            checkDone = false;
            continue;
          }
          char[] target = chars;
          int position = index;
          int mask = key;
          while (true) {
            char ch = target[position];
            int salt;
            switch (index % 7) {
              case 0:
                salt = 56;
                break;
              case 1:
                salt = 59;
                break;
              case 2:
                salt = 3;
                break;
              case 3:
                salt = 33;
                break;
              case 4:
                salt = 123;
                break;
              case 5:
                salt = 80;
                break;
              default:
                salt = 55;
                break;
            }
            target[position] = (char) (ch ^ (mask ^ salt));
            index++;
            if (key != 0) {
              checkDone = true;
              break;
            }
            mask = key;
            target = chars;
            position = key;
          }
        }
      }
    }
    a = decoded;
    b = new String[20];
    x = Logger.getInstance(a(710268330 + (char) -4865, 710268330 + (char) -15913, (int) seed));
  }

  public Vt(@NotNull com.intellij.ide.V.x.Vl provider, @NotNull long projectHandle, @NotNull com.intellij.ide.V.Z.v handler,
            @NotNull Runnable onClose) {
    try {
      long sessionKey = projectHandle ^ 0x3a74a5c3a6L;
      v = new ArrayList<>();
      V = provider;
      Object[] sessionArgs = com.jetbrains.codeWithMe.model.m.a(sessionKey);
      Method sessionMethod = com.jetbrains.codeWithMe.model.m.d(-4733519728830958807L, projectHandle);
      com.intellij.ide.V.O.t session;
      try {
        session = (com.intellij.ide.V.O.t) sessionMethod.invoke(provider, sessionArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      c = new com.intellij.ide.V.v.p(session,
          (vf) com.jetbrains.codeWithMe.model.m.c(-4733911153583278932L, projectHandle).get(null));
      Z = onClose;
      O = handler;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Nullable
  public com.intellij.ide.V.x.g V(long key) {
    try {
      return (com.intellij.ide.V.x.g) com.jetbrains.codeWithMe.model.m.c(-1510888399220845106L, key).get(this);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NlsSafe
  @NotNull
  public String v(long key) {
    return ApplicationInfoImpl.getShadowInstance().getFullApplicationName();
  }

  @NotNull
  public String V(char keyHigh, int keyMid, short keyLow) {
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  public List V_3(long key) {
    try {
      long messageKey = key ^ 0x4f5f476a77f1L;
      long versionKey = key ^ 0x8612ceb238bL;
      int versionKeyHigh = (int) (versionKey >>> 48);
      int versionKeyMid = (int) (versionKey << 16 >>> 32);
      int versionKeyLow = (int) (versionKey << 48 >>> 48);
      long stateKey = key ^ 0x533686672c99L;
      long checkKey = key ^ 0x22b2f4a22f9aL;
      Object[] firstTitleArgs = com.jetbrains.codeWithMe.model.m.a(a(-790483170 - -32109, 790483170 - (char) -28005, (int) key),
          messageKey, new Object[0]);
      Method firstTitleMethod = com.jetbrains.codeWithMe.model.m.d(-5830914880802798592L, key);
      String firstTitle;
      try {
        firstTitle = (String) firstTitleMethod.invoke(null, firstTitleArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      AbstractAction firstAction = new Vq(this, firstTitle);
      Object[] secondTitleArgs = com.jetbrains.codeWithMe.model.m.a(a(-790483170 - -32108, 790483170 - 24872, (int) key), messageKey,
          new Object[0]);
      Method secondTitleMethod = com.jetbrains.codeWithMe.model.m.d(-5830914880802798592L, key);
      String secondTitle;
      try {
        secondTitle = (String) secondTitleMethod.invoke(null, secondTitleArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      V5 secondAction = new V5(this, secondTitle);
      String marker = w.V();
      String pattern = a(-790483170 - -32107, -790483170 - -(char) -29708, (int) key);
      Object[] formatArgs = new Object[1];
      Object[] versionArgs = com.jetbrains.codeWithMe.model.m.a((char) versionKeyHigh, versionKeyMid, (short) versionKeyLow);
      Method versionMethod = com.jetbrains.codeWithMe.model.m.d(-5913974719906119424L, key);
      String version;
      try {
        version = (String) versionMethod.invoke(this, versionArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      formatArgs[0] = version;
      Object[] thirdTitleArgs = com.jetbrains.codeWithMe.model.m.a(pattern, messageKey, formatArgs);
      Method thirdTitleMethod = com.jetbrains.codeWithMe.model.m.d(-5830914880802798592L, key);
      String thirdTitle;
      try {
        thirdTitle = (String) thirdTitleMethod.invoke(null, thirdTitleArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      AbstractAction thirdAction = new e(this, thirdTitle);
      Object stateSource = com.jetbrains.codeWithMe.model.m.c(-5913868352515035736L, key).get(this);
      Object[] stateArgs = com.jetbrains.codeWithMe.model.m.a(stateKey);
      Method stateMethod = com.jetbrains.codeWithMe.model.m.d(-6023214547043231952L, key);
      com.intellij.ide.V.y state;
      try {
        state = (com.intellij.ide.V.y) stateMethod.invoke(stateSource, stateArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      int actionCount;
      buildList:
      {
        twoActions:
        {
          defaultFirst:
          {
            if (marker == null) {
              break twoActions;
            }
            if (state == null) {
              break defaultFirst;
            }
            Object[] checkArgs = com.jetbrains.codeWithMe.model.m.a(checkKey);
            Method checkMethod = com.jetbrains.codeWithMe.model.m.d(-6005508518444584571L, key);
            try {
              actionCount = ((Boolean) checkMethod.invoke(state, checkArgs)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (marker == null) {
              break buildList;
            }
            if (actionCount == 0) {
              break defaultFirst;
            }
            thirdAction.putValue(a(-790483170 - -32106, 790483170 - 31075, (int) key), true);
            Object[] listArgs = com.jetbrains.codeWithMe.model.m.a(new Action[]{thirdAction, firstAction, secondAction});
            Method listMethod = com.jetbrains.codeWithMe.model.m.d(-6017450950483984980L, key);
            try {
              return (List) listMethod.invoke(null, listArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          firstAction.putValue(a(-790483170 - -32113, -790483170 - -24394, (int) key), true);
        }
        actionCount = 2;
      }
      Action[] actions = new Action[actionCount];
      actions[0] = firstAction;
      actions[1] = secondAction;
      Object[] listArgs = com.jetbrains.codeWithMe.model.m.a(actions);
      Method listMethod = com.jetbrains.codeWithMe.model.m.d(-6017450950483984980L, key);
      try {
        return (List) listMethod.invoke(null, listArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void V_4(char keyHigh, int keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long recordKey = key ^ 0x4ebb28e9a772L;
      long infoKey = key ^ 0x5fcf46f9d8f5L;
      int infoKeyHigh = (int) (infoKey >>> 48);
      int infoKeyMid = (int) (infoKey << 16 >>> 32);
      int infoKeyLow = (int) (infoKey << 48 >>> 48);
      long builderKey = key ^ 0x49642eb311e6L;
      long pathKey = key ^ 0x18a24b7dd409L;
      long linkKey = key ^ 0x7efc6820ab71L;
      Object recorder = com.jetbrains.codeWithMe.model.m.c(6143193083522967582L, key).get(this);
      Object[] recordArgs = com.jetbrains.codeWithMe.model.m.a(com.jetbrains.codeWithMe.model.m.c(6143079003973817429L, key)
          .get(null), recordKey, com.jetbrains.codeWithMe.model.m.c(6143184179045199743L, key).get(null));
      Method recordMethod = com.jetbrains.codeWithMe.model.m.d(6143317190007415910L, key);
      try {
        recordMethod.invoke(recorder, recordArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] infoArgs = com.jetbrains.codeWithMe.model.m.a((char) infoKeyHigh, infoKeyMid, (short) infoKeyLow);
      Method infoMethod = com.jetbrains.codeWithMe.model.m.d(6311074806645729785L, key);
      Object info;
      try {
        info = infoMethod.invoke(null, infoArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] builderArgs = com.jetbrains.codeWithMe.model.m.a(builderKey);
      Method builderMethod = com.jetbrains.codeWithMe.model.m.d(6297207757994602234L, key);
      com.intellij.ide.V.U linkBuilder;
      try {
        linkBuilder = (com.intellij.ide.V.U) builderMethod.invoke(info, builderArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object pathSource = com.jetbrains.codeWithMe.model.m.c(6160347614428550456L, key).get(this);
      Object[] pathArgs = com.jetbrains.codeWithMe.model.m.a(pathKey);
      Method pathMethod = com.jetbrains.codeWithMe.model.m.d(6123054760042901408L, key);
      Object path;
      try {
        path = pathMethod.invoke(pathSource, pathArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] linkArgs = com.jetbrains.codeWithMe.model.m.a(path, linkKey, false);
      Method linkMethod = com.jetbrains.codeWithMe.model.m.d(6298081799160938699L, key);
      String url;
      try {
        url = (String) linkMethod.invoke(linkBuilder, linkArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      BrowserUtil.browse(url);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void V(Runnable beforeStart, long key, Runnable onFinish) {
    try {
      long stateKey = key ^ 0x1e1112daf9f0L;
      int stateKeyHigh = (int) (stateKey >>> 48);
      int stateKeyMid = (int) (stateKey << 16 >>> 32);
      int stateKeyLow = (int) (stateKey << 48 >>> 48);
      long taskKey = key ^ 0x29cfd1ae52bdL;
      int taskKeyHigh = (int) (taskKey >>> 48);
      int taskKeyMid = (int) (taskKey << 16 >>> 32);
      int taskKeyLow = (int) (taskKey << 48 >>> 48);
      Object stateOwner = com.jetbrains.codeWithMe.model.m.c(-4860425664279346733L, key).get(this);
      Object[] stateArgs = com.jetbrains.codeWithMe.model.m.a((char) stateKeyHigh, stateKeyMid, (short) stateKeyLow);
      Method stateMethod = com.jetbrains.codeWithMe.model.m.d(-4859487182092406125L, key);
      try {
        stateMethod.invoke(stateOwner, stateArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      beforeStart.run();
      Object[] taskArgs = com.jetbrains.codeWithMe.model.m.a((Callable<Va>) () -> {
        try {
          long lambdaKey = 136611606239598L;
          Object[] sessionArgs = com.jetbrains.codeWithMe.model.m.a(lambdaKey ^ 0x1380d49440b3L);
          Method sessionMethod = com.jetbrains.codeWithMe.model.m.d(1931428269751944100L, lambdaKey);
          try {
            return (Va) sessionMethod.invoke(this, sessionArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }, (char) taskKeyHigh, (Consumer<Va>) result -> {
        try {
          long lambdaKey = 110663205797949L;
          long messageKey = lambdaKey ^ 0x8845e9a99bcL;
          long notifyKey = lambdaKey ^ 0xaf7beae963eL;
          long sourceKey = lambdaKey ^ 0x14ed9f97c2d4L;
          long applyKey = lambdaKey ^ 0x1f52b48d62aL;
          long refreshKey = lambdaKey ^ 0x3154132489b9L;
          long expandKey = lambdaKey ^ 0x4217fb90a9dcL;
          String marker = w.V();
          if (marker == null) {
            return;
          }
          if ((com.intellij.V.v.x) com.jetbrains.codeWithMe.model.m.c(4873704853566841775L, lambdaKey)
              .get(result) == null) {
            ((Logger) com.jetbrains.codeWithMe.model.m.c(4873572098785315497L, lambdaKey).get(null))
                .error(a(-921553170 - -3027, -921553170 - 7246, (int) lambdaKey));
            Object[] messageArgs = com.jetbrains.codeWithMe.model.m.a(a(-921553170 - -3040,
                -921553170 - -15217, (int) lambdaKey), messageKey, new Object[0]);
            Method messageMethod = com.jetbrains.codeWithMe.model.m.d(4708841151581727309L, lambdaKey);
            Object message;
            try {
              message = messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] notifyArgs = com.jetbrains.codeWithMe.model.m.a(message,
                com.jetbrains.codeWithMe.model.m.c(4874015997912306812L, lambdaKey).get(null), notifyKey);
            Method notifyMethod = com.jetbrains.codeWithMe.model.m.d(4873526232233575094L, lambdaKey);
            try {
              notifyMethod.invoke(this, notifyArgs);
              return;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          try {
            Object receiver = com.jetbrains.codeWithMe.model.m.c(4873176048018801637L, lambdaKey).get(this);
            Object source = com.jetbrains.codeWithMe.model.m.c(4873176048018801637L, lambdaKey).get(this);
            Object[] sourceArgs = com.jetbrains.codeWithMe.model.m.a(sourceKey);
            Method sourceMethod = com.jetbrains.codeWithMe.model.m.d(4766067978946296189L, lambdaKey);
            Object sourceValue;
            try {
              sourceValue = sourceMethod.invoke(source, sourceArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] applyArgs = com.jetbrains.codeWithMe.model.m.a(applyKey, sourceValue,
                com.jetbrains.codeWithMe.model.m.c(4873639645932045487L, lambdaKey).get(result));
            Method applyMethod = com.jetbrains.codeWithMe.model.m.d(4752155840890302333L, lambdaKey);
            try {
              applyMethod.invoke(receiver, applyArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            ((Runnable) com.jetbrains.codeWithMe.model.m.c(4872140901642730165L, lambdaKey).get(this)).run();
            Object[] refreshArgs = com.jetbrains.codeWithMe.model.m.a(refreshKey);
            Method refreshMethod = com.jetbrains.codeWithMe.model.m.d(4872104723840379570L, lambdaKey);
            try {
              refreshMethod.invoke(this, refreshArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object expandTarget = com.jetbrains.codeWithMe.model.m.c(4873176048018801637L, lambdaKey).get(this);
            Object[] expandArgs = com.jetbrains.codeWithMe.model.m.a(false, expandKey);
            Method expandMethod = com.jetbrains.codeWithMe.model.m.d(4873908771666718662L, lambdaKey);
            try {
              expandMethod.invoke(expandTarget, expandArgs);
              return;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (Exception failure) {
            ((Logger) com.jetbrains.codeWithMe.model.m.c(4873572098785315497L, lambdaKey).get(null)).error(failure);
            Object[] notifyArgs = com.jetbrains.codeWithMe.model.m.a(failure.getMessage(),
                com.jetbrains.codeWithMe.model.m.c(4874015997912306812L, lambdaKey).get(null), notifyKey);
            Method notifyMethod = com.jetbrains.codeWithMe.model.m.d(4873526232233575094L, lambdaKey);
            try {
              notifyMethod.invoke(this, notifyArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } finally {
            onFinish.run();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }, (Consumer<Exception>) error -> {
        try {
          long lambdaKey = 35001908748122L;
          long detailKey = lambdaKey ^ 0x61ab78db39ceL;
          long notifyKey = lambdaKey ^ 0x7187f3ea8959L;
          ((Logger) com.jetbrains.codeWithMe.model.m.c(6684770597586507214L, lambdaKey).get(null)).error(error);
          String marker = w.V();
          String message = error.getMessage();
          boolean flag;
          chooseKind:
          {
            useMessage:
            {
              flag = error instanceof com.intellij.ide.V.h;
              if (marker == null) {
                break chooseKind;
              }
              if (!flag) {
                break useMessage;
              }
              com.intellij.ide.V.h failure = (com.intellij.ide.V.h) error;
              Object[] detailArgs = com.jetbrains.codeWithMe.model.m.a(detailKey);
              Method detailMethod = com.jetbrains.codeWithMe.model.m.d(6837495122028529200L, lambdaKey);
              String detail;
              try {
                detail = (String) detailMethod.invoke(failure, detailArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              flag = StringUtil.isEmpty(detail);
              if (marker == null) {
                break chooseKind;
              }
              if (flag) {
                break useMessage;
              }
              Object[] messageArgs = com.jetbrains.codeWithMe.model.m.a(detailKey);
              Method messageMethod = com.jetbrains.codeWithMe.model.m.d(6837495122028529200L, lambdaKey);
              try {
                message = (String) messageMethod.invoke(failure, messageArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
            flag = error instanceof j;
          }
          com.intellij.ide.V.Z.x kind;
          if (flag) {
            kind = (com.intellij.ide.V.Z.x) com.jetbrains.codeWithMe.model.m.c(6700119914757516362L,
                lambdaKey).get(null);
          } else {
            kind = (com.intellij.ide.V.Z.x) com.jetbrains.codeWithMe.model.m.c(6684609350728043291L, lambdaKey)
                .get(null);
          }
          Object[] notifyArgs = com.jetbrains.codeWithMe.model.m.a(message, kind, notifyKey);
          Method notifyMethod = com.jetbrains.codeWithMe.model.m.d(6684825336482405841L, lambdaKey);
          try {
            notifyMethod.invoke(this, notifyArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          onFinish.run();
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }, taskKeyMid, (short) taskKeyLow);
      Method runMethod = com.jetbrains.codeWithMe.model.m.d(-4859414563559775477L, key);
      try {
        runMethod.invoke(null, taskArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private void v_3(long key) {
    try {
      long targetKey = key ^ 0x62d481374791L;
      int targetKeyHigh = (int) (targetKey >>> 48);
      int targetKeyMid = (int) (targetKey << 16 >>> 32);
      int targetKeyLow = (int) (targetKey << 48 >>> 48);
      long dataKey = key ^ 0x5b718549cde8L;
      int dataKeyHigh = (int) (dataKey >>> 48);
      int dataKeyMid = (int) (dataKey << 16 >>> 32);
      int dataKeyLow = (int) (dataKey << 48 >>> 48);
      long numberKey = key ^ 0x77d22bd7e73eL;
      long stateKey = key ^ 0x25b98cb34b6dL;
      long nameKey = key ^ 0x7bc20c35613cL;
      long sourceKey = key ^ 0x577c2f84b031L;
      long textKey = key ^ 0x758b542e5736L;
      long builderKey = key ^ 0x747fe97d8e82L;
      long linkKey = key ^ 0x442bc8230b44L;
      long formatKey = key ^ 0xd2562c149a0L;
      int formatKeyHigh = (int) (formatKey >>> 48);
      int formatKeyMid = (int) (formatKey << 16 >>> 32);
      int formatKeyLow = (int) (formatKey << 48 >>> 48);
      Object[] targetArgs = com.jetbrains.codeWithMe.model.m.a((char) targetKeyHigh, targetKeyMid, (short) targetKeyLow);
      Method targetMethod = com.jetbrains.codeWithMe.model.m.d(-3967306222464944483L, key);
      com.intellij.ide.V.G target;
      try {
        target = (com.intellij.ide.V.G) targetMethod.invoke(null, targetArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      String marker = w.V();
      Object[] dataArgs = com.jetbrains.codeWithMe.model.m.a((char) dataKeyHigh, dataKeyMid, (short) dataKeyLow);
      Method dataMethod = com.jetbrains.codeWithMe.model.m.d(-3967483678927671450L, key);
      Object data;
      try {
        data = dataMethod.invoke(target, dataArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] numberArgs = com.jetbrains.codeWithMe.model.m.a(numberKey);
      Method numberMethod = com.jetbrains.codeWithMe.model.m.d(-4026058112646358016L, key);
      int number;
      try {
        number = (Integer) numberMethod.invoke(data, numberArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      String numberText = Integer.toString(number);
      Object stateSource = com.jetbrains.codeWithMe.model.m.c(-3883846017220687268L, key).get(this);
      Object[] stateArgs = com.jetbrains.codeWithMe.model.m.a(stateKey);
      Method stateMethod = com.jetbrains.codeWithMe.model.m.d(-3774780892337033020L, key);
      com.intellij.ide.V.y state;
      try {
        state = (com.intellij.ide.V.y) stateMethod.invoke(stateSource, stateArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      String name;
      resolveName:
      {
        Object value;
        readName:
        {
          value = state;
          if (key < 0L) {
            break readName;
          }
          if (marker != null && value == null) {
            name = null;
            break resolveName;
          }
          Object[] nameArgs = com.jetbrains.codeWithMe.model.m.a(nameKey);
          Method nameMethod = com.jetbrains.codeWithMe.model.m.d(-3967430719134826855L, key);
          try {
            value = nameMethod.invoke(value, nameArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        name = (String) value;
      }
      Object textSource = com.jetbrains.codeWithMe.model.m.c(-3883925514212216437L, key).get(this);
      Object[] sourceArgs = com.jetbrains.codeWithMe.model.m.a(sourceKey);
      Method sourceMethod = com.jetbrains.codeWithMe.model.m.d(-3770723264307794177L, key);
      Object source;
      try {
        source = sourceMethod.invoke(textSource, sourceArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] textArgs = com.jetbrains.codeWithMe.model.m.a(textKey);
      Method textMethod = com.jetbrains.codeWithMe.model.m.d(-3780091033818165561L, key);
      String text;
      try {
        text = (String) textMethod.invoke(source, textArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] builderArgs = com.jetbrains.codeWithMe.model.m.a(builderKey);
      Method builderMethod = com.jetbrains.codeWithMe.model.m.d(-4035207621260299874L, key);
      Object builderSource;
      try {
        builderSource = builderMethod.invoke(target, builderArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] linkArgs = com.jetbrains.codeWithMe.model.m.a(linkKey);
      Method linkMethod = com.jetbrains.codeWithMe.model.m.d(-3765350015215531197L, key);
      Object linkBuilder;
      try {
        linkBuilder = linkMethod.invoke(builderSource, linkArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] urlArgs = com.jetbrains.codeWithMe.model.m.a(name, numberText, (char) formatKeyHigh, formatKeyMid, text,
          (short) formatKeyLow);
      Method urlMethod = com.jetbrains.codeWithMe.model.m.d(-3759161531571679648L, key);
      String url;
      try {
        url = (String) urlMethod.invoke(linkBuilder, urlArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      if (marker != null && url == null) {
        return;
      }
      BrowserUtil.browse(url);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void V(char keyHigh, int keyMid, JComponent component, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long recordKey = key ^ 0x735132c06ecbL;
      Object recorder = com.jetbrains.codeWithMe.model.m.c(3241476520831127971L, key).get(this);
      Object[] recordArgs = com.jetbrains.codeWithMe.model.m.a(recordKey,
          com.jetbrains.codeWithMe.model.m.c(3241907807605779944L, key).get(null));
      Method recordMethod = com.jetbrains.codeWithMe.model.m.d(3241624576456881834L, key);
      try {
        recordMethod.invoke(recorder, recordArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      HttpConfigurable.editConfigurable(component);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void V(Consumer consumer, long key) {
    try {
      Object listeners = com.jetbrains.codeWithMe.model.m.c(-2634396490478747658L, key).get(this);
      Object[] addArgs = com.jetbrains.codeWithMe.model.m.a(consumer);
      Method addMethod = com.jetbrains.codeWithMe.model.m.d(-2791144109633216764L, key);
      try {
        addMethod.invoke(listeners, addArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private Va V_5(long key) throws com.intellij.ide.V.h {
    try {
      long kindKey = key ^ 0x61d88386b9b9L;
      long targetKey = key ^ 0x5398ded044f8L;
      int targetKeyHigh = (int) (targetKey >>> 48);
      int targetKeyMid = (int) (targetKey << 16 >>> 32);
      int targetKeyLow = (int) (targetKey << 48 >>> 48);
      long messageKey = key ^ 0x39e1d5f805cL;
      long failureKey = key ^ 0x201ccd61b796L;
      long contextKey = key ^ 0x6d327f652068L;
      long requestKey = key ^ 0x1ca959a312fdL;
      long submitKey = key ^ 0x746af621f0e3L;
      long resultKey = key ^ 0x237ec6f471e1L;
      int resultKeyHigh = (int) (resultKey >>> 48);
      int resultKeyMid = (int) (resultKey << 16 >>> 32);
      int resultKeyLow = (int) (resultKey << 48 >>> 48);
      long componentKey = key ^ 0xa023731e1f8L;
      int componentKeyHigh = (int) (componentKey >>> 48);
      int componentKeyMid = (int) (componentKey << 16 >>> 32);
      int componentKeyLow = (int) (componentKey << 48 >>> 48);
      long stateKey = key ^ 0x59313a52b73fL;
      long applyKey = key ^ 0xe51d8063c1cL;
      String marker = w.V();
      if (marker != null) {
        Object session = com.jetbrains.codeWithMe.model.m.c(6503404693852283346L, key).get(this);
        Object[] kindArgs = com.jetbrains.codeWithMe.model.m.a(kindKey);
        Method kindMethod = com.jetbrains.codeWithMe.model.m.d(6598593596545646015L, key);
        com.intellij.ide.V.v.S kind;
        try {
          kind = (com.intellij.ide.V.v.S) kindMethod.invoke(session, kindArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (kind == (com.intellij.ide.V.v.S) com.jetbrains.codeWithMe.model.m.c(6600112414973990092L, key)
            .get(null)) {
          Object[] targetArgs = com.jetbrains.codeWithMe.model.m.a(com.jetbrains.codeWithMe.model.m.c(6503467043191216645L,
              key).get(this), (char) targetKeyHigh, targetKeyMid, (short) targetKeyLow);
          Method targetMethod = com.jetbrains.codeWithMe.model.m.d(6504137099741490389L, key);
          com.intellij.ide.V.O.B target;
          try {
            target = (com.intellij.ide.V.O.B) targetMethod.invoke(null, targetArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          if (target == null) {
            Object[] messageArgs = com.jetbrains.codeWithMe.model.m.a(a(-1965656790 - -(char) -6663,
                -1965656790 - -(char) -4535, (int) key), messageKey, new Object[0]);
            Method messageMethod = com.jetbrains.codeWithMe.model.m.d(6393177491854341037L, key);
            String message;
            try {
              message = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            throw new j(message, failureKey);
          }
          Object contextSource = com.jetbrains.codeWithMe.model.m.c(6503404693852283346L, key).get(this);
          Object[] contextArgs = com.jetbrains.codeWithMe.model.m.a(contextKey);
          Method contextMethod = com.jetbrains.codeWithMe.model.m.d(6625509068771458726L, key);
          VN context;
          try {
            context = (VN) contextMethod.invoke(contextSource, contextArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          vS scope = (vS) com.jetbrains.codeWithMe.model.m.c(6362905237465083821L, key).get(null);
          Object[] listArgs = com.jetbrains.codeWithMe.model.m.d();
          Method listMethod = com.jetbrains.codeWithMe.model.m.d(6376782181749568612L, key);
          List list;
          try {
            list = (List) listMethod.invoke(null, listArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] submitArgs = com.jetbrains.codeWithMe.model.m.a(new vC(context, scope, list, requestKey), submitKey);
          Method submitMethod = com.jetbrains.codeWithMe.model.m.d(6362517352827391106L, key);
          try {
            submitMethod.invoke(target, submitArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] resultArgs = com.jetbrains.codeWithMe.model.m.a((char) resultKeyHigh, resultKeyMid, (short) resultKeyLow);
          Method resultMethod = com.jetbrains.codeWithMe.model.m.d(6362717839507462338L, key);
          Vi result;
          try {
            result = (Vi) resultMethod.invoke(target, resultArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          return new Va(target, result);
        }
      }
      Object[] componentArgs = com.jetbrains.codeWithMe.model.m.a((char) componentKeyHigh,
          com.jetbrains.codeWithMe.model.m.c(6503467043191216645L, key).get(this), componentKeyMid, (short) componentKeyLow);
      Method componentMethod = com.jetbrains.codeWithMe.model.m.d(6504073476003396905L, key);
      com.intellij.ide.V.O.d component;
      try {
        component = (com.intellij.ide.V.O.d) componentMethod.invoke(null, componentArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object value;
      readValue:
      {
        prepare:
        {
          value = component;
          if (key < 0L) {
            break readValue;
          }
          if (marker == null) {
            break prepare;
          }
          if (value == null) {
            Object[] messageArgs = com.jetbrains.codeWithMe.model.m.a(a(-1965656790 - -(char) -6666,
                -1965656790 - -(char) -20872, (int) key), messageKey, new Object[0]);
            Method messageMethod = com.jetbrains.codeWithMe.model.m.d(6393177491854341037L, key);
            String message;
            try {
              message = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            throw new j(message, failureKey);
          }
          Object[] stateArgs = com.jetbrains.codeWithMe.model.m.a(stateKey);
          Method stateMethod = com.jetbrains.codeWithMe.model.m.d(6364051645437262737L, key);
          Object state;
          try {
            state = stateMethod.invoke(component, stateArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] applyArgs = com.jetbrains.codeWithMe.model.m.a(state, applyKey);
          Method applyMethod = com.jetbrains.codeWithMe.model.m.d(6363696019891246305L, key);
          try {
            applyMethod.invoke(component, applyArgs);
            value = component;
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        Object[] readArgs = com.jetbrains.codeWithMe.model.m.d();
        Method readMethod = com.jetbrains.codeWithMe.model.m.d(6364109149675878368L, key);
        try {
          value = readMethod.invoke(value, readArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      com.intellij.V.v.x data = (com.intellij.V.v.x) value;
      return new Va(component, data);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private void V(String message, com.intellij.ide.V.Z.x kind, long key) {
    try {
      long statusKey = key ^ 0x7065ea5a1256L;
      Object status = com.jetbrains.codeWithMe.model.m.c(-3052869661105231619L, key).get(this);
      Object[] statusArgs = com.jetbrains.codeWithMe.model.m.a(kind, statusKey);
      Method statusMethod = com.jetbrains.codeWithMe.model.m.d(-3053313757814522924L, key);
      try {
        statusMethod.invoke(status, statusArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      ((List) com.jetbrains.codeWithMe.model.m.c(-3053524407312092903L, key).get(this))
          .forEach((Consumer<Consumer>) listener -> {
            try {
              long lambdaKey = 123286479558055L;
              Object[] listenerArgs = com.jetbrains.codeWithMe.model.m.a(message);
              Method listenerMethod = com.jetbrains.codeWithMe.model.m.d(-3111091453734751441L, lambdaKey);
              try {
                listenerMethod.invoke(listener, listenerArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (Throwable thrown) {
              throw rethrow$(thrown);
            }
          });
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static com.intellij.ide.V.O.B V(com.intellij.ide.V.x.Vl provider, char keyHigh, int keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long sessionKey = key ^ 0x4c6f02829fccL;
      long handlesKey = key ^ 0x7f9ff1316d6fL;
      int handlesKeyHigh = (int) (handlesKey >>> 48);
      int handlesKeyMid = (int) (handlesKey << 16 >>> 32);
      int handlesKeyLow = (int) (handlesKey << 48 >>> 48);
      Object[] sessionArgs = com.jetbrains.codeWithMe.model.m.a(sessionKey);
      Method sessionMethod = com.jetbrains.codeWithMe.model.m.d(2250710273384014949L, key);
      Object session;
      try {
        session = sessionMethod.invoke(provider, sessionArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] handlesArgs = com.jetbrains.codeWithMe.model.m.a(session, (char) handlesKeyHigh, handlesKeyMid, (short) handlesKeyLow);
      Method handlesMethod = com.jetbrains.codeWithMe.model.m.d(2237326404474059448L, key);
      Object handles;
      try {
        handles = handlesMethod.invoke(provider, handlesArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] streamArgs = com.jetbrains.codeWithMe.model.m.d();
      Method streamMethod = com.jetbrains.codeWithMe.model.m.d(2086159803484028993L, key);
      Object stream;
      try {
        stream = streamMethod.invoke(handles, streamArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] filterArgs = com.jetbrains.codeWithMe.model.m.a((Predicate<com.intellij.ide.V.D>) element -> element instanceof com.intellij.ide.V.O.B);
      Method filterMethod = com.jetbrains.codeWithMe.model.m.d(2086071199380943880L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(stream, filterArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] mapArgs = com.jetbrains.codeWithMe.model.m.a((Function<com.intellij.ide.V.D, com.intellij.ide.V.O.B>) element -> (com.intellij.ide.V.O.B) element);
      Method mapMethod = com.jetbrains.codeWithMe.model.m.d(2081443488425502400L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(filtered, mapArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] firstArgs = com.jetbrains.codeWithMe.model.m.d();
      Method firstMethod = com.jetbrains.codeWithMe.model.m.d(2213550885073436180L, key);
      Object first;
      try {
        first = firstMethod.invoke(mapped, firstArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] orElseArgs = com.jetbrains.codeWithMe.model.m.a(null);
      Method orElseMethod = com.jetbrains.codeWithMe.model.m.d(2177183574832953084L, key);
      Object found;
      try {
        found = orElseMethod.invoke(first, orElseArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return (com.intellij.ide.V.O.B) found;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static com.intellij.ide.V.O.d V(char keyHigh, com.intellij.ide.V.x.Vl provider, int keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long sessionKey = key ^ 0x15f5eb633accL;
      long handlesKey = key ^ 0x260518d0c86fL;
      int handlesKeyHigh = (int) (handlesKey >>> 48);
      int handlesKeyMid = (int) (handlesKey << 16 >>> 32);
      int handlesKeyLow = (int) (handlesKey << 48 >>> 48);
      Object[] sessionArgs = com.jetbrains.codeWithMe.model.m.a(sessionKey);
      Method sessionMethod = com.jetbrains.codeWithMe.model.m.d(-5027010544440065691L, key);
      Object session;
      try {
        session = sessionMethod.invoke(provider, sessionArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] handlesArgs = com.jetbrains.codeWithMe.model.m.a(session, (char) handlesKeyHigh, handlesKeyMid, (short) handlesKeyLow);
      Method handlesMethod = com.jetbrains.codeWithMe.model.m.d(-5040428379021074504L, key);
      Object handles;
      try {
        handles = handlesMethod.invoke(provider, handlesArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] streamArgs = com.jetbrains.codeWithMe.model.m.d();
      Method streamMethod = com.jetbrains.codeWithMe.model.m.d(-5047445758882814655L, key);
      Object stream;
      try {
        stream = streamMethod.invoke(handles, streamArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] filterArgs = com.jetbrains.codeWithMe.model.m.a((Predicate<com.intellij.ide.V.D>) element -> element instanceof com.intellij.ide.V.O.d);
      Method filterMethod = com.jetbrains.codeWithMe.model.m.d(-5047568510123273976L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(stream, filterArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] mapArgs = com.jetbrains.codeWithMe.model.m.a((Function<com.intellij.ide.V.D, com.intellij.ide.V.O.d>) element -> (com.intellij.ide.V.O.d) element);
      Method mapMethod = com.jetbrains.codeWithMe.model.m.d(-5052303991216061504L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(filtered, mapArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] firstArgs = com.jetbrains.codeWithMe.model.m.d();
      Method firstMethod = com.jetbrains.codeWithMe.model.m.d(-4920106349768205548L, key);
      Object first;
      try {
        first = firstMethod.invoke(mapped, firstArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] orElseArgs = com.jetbrains.codeWithMe.model.m.a(null);
      Method orElseMethod = com.jetbrains.codeWithMe.model.m.d(-4956579210964888580L, key);
      Object found;
      try {
        found = orElseMethod.invoke(first, orElseArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return (com.intellij.ide.V.O.d) found;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static void v(Callable task, char keyHigh, Consumer onSuccess, Consumer onError, int keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      Application application = ApplicationManager.getApplication();
      Object[] runArgs = com.jetbrains.codeWithMe.model.m.a((Runnable) () -> {
        try {
          long lambdaKey = 102798871297983L;
          try {
            Object[] callArgs = com.jetbrains.codeWithMe.model.m.d();
            Method callMethod = com.jetbrains.codeWithMe.model.m.d(-280332180113418580L, lambdaKey);
            Object output;
            try {
              output = (Object) callMethod.invoke(task, callArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            SwingUtilities.invokeLater(() -> {
              try {
                long deliverKey = 22633450851523L;
                Object[] deliverArgs = com.jetbrains.codeWithMe.model.m.a(output);
                Method deliverMethod = com.jetbrains.codeWithMe.model.m.d(5600026554882026059L, deliverKey);
                try {
                  deliverMethod.invoke(onSuccess, deliverArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              } catch (Throwable thrown) {
                throw rethrow$(thrown);
              }
            });
          } catch (Exception failure) {
            SwingUtilities.invokeLater(() -> {
              try {
                long deliverKey = 73851095518676L;
                Object[] deliverArgs = com.jetbrains.codeWithMe.model.m.a(failure);
                Method deliverMethod = com.jetbrains.codeWithMe.model.m.d(-8313612183151596708L, deliverKey);
                try {
                  deliverMethod.invoke(onError, deliverArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              } catch (Throwable thrown) {
                throw rethrow$(thrown);
              }
            });
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      });
      Method runMethod = com.jetbrains.codeWithMe.model.m.d(-1212376208185029575L, key);
      try {
        runMethod.invoke(application, runArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Decodes the table entry selected by id and key once and caches it.
  private static String a(int id, int mask, int key) {
    int slot = (id ^ key ^ 0x2fb) & 0xffff;
    if (b[slot] == null) {
      char[] chars = a[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 159; break;
        case 1: shift = 185; break;
        case 2: shift = 80; break;
        case 3: shift = 184; break;
        case 4: shift = 13; break;
        case 5: shift = 109; break;
        case 6: shift = 170; break;
        case 7: shift = 96; break;
        case 8: shift = 237; break;
        case 9: shift = 223; break;
        case 10: shift = 93; break;
        case 11: shift = 202; break;
        case 12: shift = 87; break;
        case 13: shift = 73; break;
        case 14: shift = 157; break;
        case 15: shift = 86; break;
        case 16: shift = 243; break;
        case 17: shift = 107; break;
        case 18: shift = 197; break;
        case 19: shift = 130; break;
        case 20: shift = 37; break;
        case 21: shift = 89; break;
        case 22: shift = 125; break;
        case 23: shift = 177; break;
        case 24: shift = 48; break;
        case 25: shift = 231; break;
        case 26: shift = 112; break;
        case 27: shift = 195; break;
        case 28: shift = 90; break;
        case 29: shift = 253; break;
        case 30: shift = 5; break;
        case 31: shift = 49; break;
        case 32: shift = 194; break;
        case 33: shift = 95; break;
        case 34: shift = 92; break;
        case 35: shift = 190; break;
        case 36: shift = 19; break;
        case 37: shift = 62; break;
        case 38: shift = 166; break;
        case 39: shift = 66; break;
        case 40: shift = 216; break;
        case 41: shift = 217; break;
        case 42: shift = 226; break;
        case 43: shift = 131; break;
        case 44: shift = 99; break;
        case 45: shift = 108; break;
        case 46: shift = 121; break;
        case 47: shift = 78; break;
        case 48: shift = 82; break;
        case 49: shift = 6; break;
        case 50: shift = 59; break;
        case 51: shift = 188; break;
        case 52: shift = 155; break;
        case 53: shift = 146; break;
        case 54: shift = 215; break;
        case 55: shift = 65; break;
        case 56: shift = 52; break;
        case 57: shift = 102; break;
        case 58: shift = 169; break;
        case 59: shift = 11; break;
        case 60: shift = 0; break;
        case 61: shift = 149; break;
        case 62: shift = 228; break;
        case 63: shift = 245; break;
        case 64: shift = 7; break;
        case 65: shift = 248; break;
        case 66: shift = 21; break;
        case 67: shift = 39; break;
        case 68: shift = 161; break;
        case 69: shift = 28; break;
        case 70: shift = 134; break;
        case 71: shift = 53; break;
        case 72: shift = 182; break;
        case 73: shift = 180; break;
        case 74: shift = 236; break;
        case 75: shift = 4; break;
        case 76: shift = 238; break;
        case 77: shift = 126; break;
        case 78: shift = 69; break;
        case 79: shift = 24; break;
        case 80: shift = 218; break;
        case 81: shift = 98; break;
        case 82: shift = 227; break;
        case 83: shift = 94; break;
        case 84: shift = 234; break;
        case 85: shift = 14; break;
        case 86: shift = 232; break;
        case 87: shift = 118; break;
        case 88: shift = 164; break;
        case 89: shift = 45; break;
        case 90: shift = 26; break;
        case 91: shift = 150; break;
        case 92: shift = 213; break;
        case 93: shift = 17; break;
        case 94: shift = 132; break;
        case 95: shift = 72; break;
        case 96: shift = 51; break;
        case 97: shift = 242; break;
        case 98: shift = 1; break;
        case 99: shift = 205; break;
        case 100: shift = 111; break;
        case 101: shift = 186; break;
        case 102: shift = 219; break;
        case 103: shift = 114; break;
        case 104: shift = 176; break;
        case 105: shift = 138; break;
        case 106: shift = 15; break;
        case 107: shift = 9; break;
        case 108: shift = 58; break;
        case 109: shift = 46; break;
        case 110: shift = 18; break;
        case 111: shift = 145; break;
        case 112: shift = 211; break;
        case 113: shift = 252; break;
        case 114: shift = 151; break;
        case 115: shift = 250; break;
        case 116: shift = 255; break;
        case 117: shift = 181; break;
        case 118: shift = 235; break;
        case 119: shift = 139; break;
        case 120: shift = 35; break;
        case 121: shift = 141; break;
        case 122: shift = 165; break;
        case 123: shift = 162; break;
        case 124: shift = 214; break;
        case 125: shift = 41; break;
        case 126: shift = 174; break;
        case 127: shift = 83; break;
        case 128: shift = 206; break;
        case 129: shift = 67; break;
        case 130: shift = 160; break;
        case 131: shift = 135; break;
        case 132: shift = 63; break;
        case 133: shift = 128; break;
        case 134: shift = 241; break;
        case 135: shift = 136; break;
        case 136: shift = 207; break;
        case 137: shift = 172; break;
        case 138: shift = 56; break;
        case 139: shift = 43; break;
        case 140: shift = 137; break;
        case 141: shift = 154; break;
        case 142: shift = 247; break;
        case 143: shift = 220; break;
        case 144: shift = 68; break;
        case 145: shift = 106; break;
        case 146: shift = 142; break;
        case 147: shift = 163; break;
        case 148: shift = 113; break;
        case 149: shift = 85; break;
        case 150: shift = 36; break;
        case 151: shift = 8; break;
        case 152: shift = 116; break;
        case 153: shift = 204; break;
        case 154: shift = 249; break;
        case 155: shift = 115; break;
        case 156: shift = 191; break;
        case 157: shift = 77; break;
        case 158: shift = 97; break;
        case 159: shift = 75; break;
        case 160: shift = 143; break;
        case 161: shift = 88; break;
        case 162: shift = 32; break;
        case 163: shift = 187; break;
        case 164: shift = 57; break;
        case 165: shift = 203; break;
        case 166: shift = 117; break;
        case 167: shift = 22; break;
        case 168: shift = 55; break;
        case 169: shift = 42; break;
        case 170: shift = 70; break;
        case 171: shift = 33; break;
        case 172: shift = 44; break;
        case 173: shift = 129; break;
        case 174: shift = 168; break;
        case 175: shift = 81; break;
        case 176: shift = 76; break;
        case 177: shift = 152; break;
        case 178: shift = 178; break;
        case 179: shift = 246; break;
        case 180: shift = 120; break;
        case 181: shift = 224; break;
        case 182: shift = 103; break;
        case 183: shift = 167; break;
        case 184: shift = 54; break;
        case 185: shift = 179; break;
        case 186: shift = 156; break;
        case 187: shift = 171; break;
        case 188: shift = 221; break;
        case 189: shift = 189; break;
        case 190: shift = 105; break;
        case 191: shift = 198; break;
        case 192: shift = 254; break;
        case 193: shift = 183; break;
        case 194: shift = 200; break;
        case 195: shift = 16; break;
        case 196: shift = 229; break;
        case 197: shift = 50; break;
        case 198: shift = 61; break;
        case 199: shift = 153; break;
        case 200: shift = 12; break;
        case 201: shift = 91; break;
        case 202: shift = 251; break;
        case 203: shift = 127; break;
        case 204: shift = 123; break;
        case 205: shift = 175; break;
        case 206: shift = 3; break;
        case 207: shift = 173; break;
        case 208: shift = 29; break;
        case 209: shift = 100; break;
        case 210: shift = 201; break;
        case 211: shift = 225; break;
        case 212: shift = 60; break;
        case 213: shift = 2; break;
        case 214: shift = 193; break;
        case 215: shift = 74; break;
        case 216: shift = 196; break;
        case 217: shift = 30; break;
        case 218: shift = 104; break;
        case 219: shift = 23; break;
        case 220: shift = 79; break;
        case 221: shift = 84; break;
        case 222: shift = 230; break;
        case 223: shift = 222; break;
        case 224: shift = 40; break;
        case 225: shift = 20; break;
        case 226: shift = 209; break;
        case 227: shift = 119; break;
        case 228: shift = 199; break;
        case 229: shift = 233; break;
        case 230: shift = 158; break;
        case 231: shift = 64; break;
        case 232: shift = 71; break;
        case 233: shift = 25; break;
        case 234: shift = 122; break;
        case 235: shift = 10; break;
        case 236: shift = 140; break;
        case 237: shift = 27; break;
        case 238: shift = 148; break;
        case 239: shift = 47; break;
        case 240: shift = 212; break;
        case 241: shift = 239; break;
        case 242: shift = 208; break;
        case 243: shift = 101; break;
        case 244: shift = 244; break;
        case 245: shift = 210; break;
        case 246: shift = 147; break;
        case 247: shift = 31; break;
        case 248: shift = 34; break;
        case 249: shift = 240; break;
        case 250: shift = 133; break;
        case 251: shift = 192; break;
        case 252: shift = 110; break;
        case 253: shift = 124; break;
        case 254: shift = 38; break;
        default: shift = 144; break;
      }
      int seed = mask ^ key;
      int evenKey = (seed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((seed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int index = 0; index < chars.length; index++) {
        char ch = chars[index];
        if (index % 2 == 0) {
          chars[index] = (char) (ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      b[slot] = new String(chars).intern();
    }
    return b[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

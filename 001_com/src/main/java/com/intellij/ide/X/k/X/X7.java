package com.intellij.ide.X.k.X;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.X.V.X8;
import com.intellij.ide.X.V.XE;
import com.intellij.ide.X.V.Xc;
import com.intellij.ide.X.V.gw;
import com.intellij.ide.X.V.kh;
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

public class X7 {
  private static final Logger k;

  private final List<Consumer<String>> V;
  @NotNull
  private final com.intellij.ide.X.k.XJ Q;
  @NotNull
  private final com.intellij.ide.X.X.M X;
  @Nullable
  private com.intellij.ide.X.k.XO D;
  @NotNull
  private final com.intellij.ide.X.d.M d;
  @NotNull
  private final Runnable L;
  private static final String[] a;
  private static final String[] b;

  // Unpacks the string table that a(int, int, int) decodes lazily.
  static {
    long loggerKey = 12837003057635L;
    String[] decoded = new String[20];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '\u0018';
    int position = -1;
    int mask = 89;
    boolean secondBlock = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt = switch (index % 7) {
          case 0 -> 17;
          case 1 -> 89;
          case 2 -> 97;
          case 3 -> 77;
          case 4 -> 95;
          case 5 -> 111;
          default -> 112;
        };
        chars[index] = (char) (chars[index] ^ (mask ^ salt));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (secondBlock) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u000f';
      position = -1;
      mask = 14;
      secondBlock = true;
    }
    a = decoded;
    b = new String[20];
    k = Logger.getInstance(a(-654170370 - 18865, -654170370 + -(char) -30361, (int) loggerKey));
  }

  public X7(@NotNull long key, @NotNull com.intellij.ide.X.k.XJ settings, @NotNull com.intellij.ide.X.d.M context,
      @NotNull Runnable callback) {
    try {
      long contextKey = key ^ 0x1274730e9b42L;
      if (settings == null) {
        X(0);
      }
      if (context == null) {
        X(1);
      }
      if (callback == null) {
        X(2);
      }
      V = new ArrayList<>();
      Q = settings;
      var any = gw.a(contextKey);
      var method = gw.d(2710116094433610607L, key);
      Xc consentCtx;
      try {
        consentCtx = (Xc) method.invoke(settings, any);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
      var provider = (kh) gw.c(2710427221543633942L, key).get(null);
      X = new com.intellij.ide.X.X.j(consentCtx, provider);
      L = callback;
      this.d = context;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Nullable
  public com.intellij.ide.X.k.XO X(long key) {
    try {
      var field = gw.c(-5850712238428634955L, key);
      return (com.intellij.ide.X.k.XO) field.get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NlsSafe
  @NotNull
  public String k(long key) {
    try {
      String fullApplicationName = ApplicationInfoImpl.getShadowInstance().getFullApplicationName();
      if (key >= 0L && fullApplicationName == null) {
        var any = gw.a(3);
        var method = gw.d(1214413816191890868L, key);
        try {
          method.invoke(null, any);
        } catch (InvocationTargetException exc) {
          throw exc.getTargetException();
        }
      }
      return fullApplicationName;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  public String X_3(long key) {
    try {
      String versionName = ApplicationInfoImpl.getShadowInstance().getVersionName();
      if (key > 0L && versionName == null) {
        var any = gw.a(4);
        var method = gw.d(6645953409242691925L, key);
        try {
          method.invoke(null, any);
        } catch (InvocationTargetException exc) {
          throw exc.getTargetException();
        }
      }
      return versionName;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public List X(byte keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      long textKey = key ^ 0x5ee54dfb583fL;
      int textHigh = (int) (textKey >>> 56);
      int textMiddle = (int) (textKey << 8 >>> 32);
      int textLow = (int) (textKey << 40 >>> 40);
      long nameKey = key ^ 0x3598832da89fL;
      long adapterKey = key ^ 0x48edf37ab2b8L;
      long activeKey = key ^ 0xe6573d86d15L;
      int activeHigh = (int) (activeKey >>> 56);
      int activeMiddle = (int) (activeKey << 8 >>> 32);
      int activeLow = (int) (activeKey << 40 >>> 40);
      var textArgs = gw.a(a(471196650 + 4060, 471196650 - 22791, (int) key), (byte) textHigh, textMiddle, textLow,
          new Object[0]);
      var textMethod = gw.d(-656305414850398390L, key);
      String sinkText;
      try {
        sinkText = (String) textMethod.invoke(null, textArgs);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
      AbstractAction matcher1 = new X6(this, sinkText);
      String sinkText1 = T.X();
      var defaultArgs = gw.a(a(471196650 + 4061, -471196650 - 5480, (int) key), (byte) textHigh, textMiddle,
          textLow, new Object[0]);
      var defaultMethod = gw.d(-656305414850398390L, key);
      String sinkDefaultText1;
      try {
        sinkDefaultText1 = (String) defaultMethod.invoke(null, defaultArgs);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
      Xj matcher2 = new Xj(this, sinkDefaultText1);
      String sinkText2 = a(471196650 + 4058, -471196650 - -1346, (int) key);
      Object[] params = new Object[1];
      var nameArgs = gw.a(nameKey);
      var nameMethod = gw.d(-819372871631516159L, key);
      String applicationName;
      try {
        applicationName = (String) nameMethod.invoke(this, nameArgs);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
      params[0] = applicationName;
      var noticeArgs = gw.a(sinkText2, (byte) textHigh, textMiddle, textLow, params);
      var noticeMethod = gw.d(-656305414850398390L, key);
      String notice;
      try {
        notice = (String) noticeMethod.invoke(null, noticeArgs);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
      AbstractAction configuredAction = new q(this, notice);
      String boundary = sinkText1;
      var service = gw.c(-819133586956950777L, key).get(this);
      var adapterArgs = gw.a(adapterKey);
      var adapterMethod = gw.d(-791795948205731447L, key);
      com.intellij.ide.X.H adapter;
      try {
        adapter = (com.intellij.ide.X.H) adapterMethod.invoke(service, adapterArgs);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
      if (boundary != null) {
        if (adapter != null) {
          var activeArgs = gw.a((byte) activeHigh, activeMiddle, activeLow);
          var activeMethod = gw.d(-808097739636564333L, key);
          boolean hasActivated;
          try {
            hasActivated = (Boolean) activeMethod.invoke(adapter, activeArgs);
          } catch (InvocationTargetException exc) {
            throw exc.getTargetException();
          }
          if (hasActivated) {
            configuredAction.putValue(a(471196650 + 4059, -471196650 - -18108, (int) key), true);
            var listArgs = gw.a(new Action[]{configuredAction, matcher1, matcher2});
            var listMethod = gw.d(-776763289813724727L, key);
            try {
              return (List) listMethod.invoke(null, listArgs);
            } catch (InvocationTargetException exc) {
              throw exc.getTargetException();
            }
          }
        }
        matcher1.putValue(a(471196650 + 4056, 471196650 + 5959, (int) key), true);
      }
      Action[] actions = new Action[2];
      actions[0] = matcher1;
      actions[1] = matcher2;
      var listArgs = gw.a(actions);
      var listMethod = gw.d(-776763289813724727L, key);
      try {
        return (List) listMethod.invoke(null, listArgs);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void k_3(long key) {
    try {
      long trackKey = key ^ 0x43ca6bf4bcbdL;
      long managerKey = key ^ 0x6242e7da6024L;
      long resolverKey = key ^ 0x2dff15c5edccL;
      long descriptorKey = key ^ 0x4aa97ac11ed1L;
      long linkKey = key ^ 0x56d9b89e011cL;
      var sink = gw.c(6398557697649933057L, key).get(this);
      var trackArgs = gw.a(
          trackKey,
          gw.c(6398384093241048264L, key).get(null),
          gw.c(6398459598894497072L, key).get(null)
      );
      var trackMethod = gw.d(6398604625175244313L, key);
      try {
        trackMethod.invoke(sink, trackArgs);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
      var managerArgs = gw.a(managerKey);
      var managerMethod = gw.d(6553331149650947872L, key);
      Object manager;
      try {
        manager = managerMethod.invoke(null, managerArgs);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
      var resolverArgs = gw.a(resolverKey);
      var resolverMethod = gw.d(6526779133725698264L, key);
      com.intellij.ide.X.O resolver;
      try {
        resolver = (com.intellij.ide.X.O) resolverMethod.invoke(manager, resolverArgs);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
      var source = gw.c(6397600847809564526L, key).get(this);
      var descriptorArgs = gw.a(descriptorKey);
      var descriptorMethod = gw.d(6443520232834285024L, key);
      Object descriptor;
      try {
        descriptor = descriptorMethod.invoke(source, descriptorArgs);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
      var linkArgs = gw.a(linkKey, descriptor, false);
      var linkMethod = gw.d(6417153923879451274L, key);
      String resolved;
      try {
        resolved = (String) linkMethod.invoke(resolver, linkArgs);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
      BrowserUtil.browse(resolved);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void X(Runnable callback, long key, Runnable onComplete) {
    try {
      long startKey = key ^ 0x2ba09637e25cL;
      long taskKey = key ^ 0x4ed79436cd35L;
      int taskHigh = (int) (taskKey >>> 56);
      int taskMiddle = (int) (taskKey << 8 >>> 32);
      int taskLow = (int) (taskKey << 40 >>> 40);
      var tracker = gw.c(-244272141971071151L, key).get(this);
      var startArgs = gw.a(startKey);
      var startMethod = gw.d(-243782982332316427L, key);
      try {
        startMethod.invoke(tracker, startArgs);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
      callback.run();
      var taskArgs = gw.a(
          (byte) taskHigh,
          (Callable<Xg>) () -> {
            try {
              long resultKey = 39580233109174L;
              long loadKey = resultKey ^ 0x5669dc874ce2L;
              var loadArgs = gw.a((byte) (int) (loadKey >>> 56), (int) (loadKey << 8 >>> 32),
                  (int) (loadKey << 40 >>> 40));
              var loadMethod = gw.d(968434715721255159L, resultKey);
              try {
                return (Xg) loadMethod.invoke(this, loadArgs);
              } catch (InvocationTargetException exc) {
                throw exc.getTargetException();
              }
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          },
          taskMiddle,
          (Consumer<Xg>) result -> {
            try {
              long resultKey = 53060364591599L;
              long errorKey = resultKey ^ 0x16ad45c04eb1L;
              int errorHigh = (int) (errorKey >>> 56);
              int errorMiddle = (int) (errorKey << 8 >>> 32);
              int errorLow = (int) (errorKey << 40 >>> 40);
              long notifyKey = resultKey ^ 0x77074a3ccbb8L;
              long optionsKey = resultKey ^ 0xa5fb41a436L;
              long showKey = resultKey ^ 0x1dc59981f5edL;
              int showHigh = (int) (showKey >>> 56);
              int showMiddle = (int) (showKey << 8 >>> 32);
              int showLow = (int) (showKey << 40 >>> 40);
              long refreshKey = resultKey ^ 0x6af3b301c3acL;
              long enableKey = resultKey ^ 0x7760acf52ef8L;
              int enableHigh = (int) (enableKey >>> 56);
              int enableMiddle = (int) (enableKey << 8 >>> 32);
              int enableLow = (int) (enableKey << 40 >>> 40);
              String sinkText1 = T.X();
              if (sinkText1 == null) {
                return;
              }
              if ((com.intellij.X.D.D) gw.c(-2148888693528446074L, resultKey).get(result) == null) {
                ((Logger) gw.c(-2149032074298738077L, resultKey).get(null))
                    .error(a(338553810 + (char) -1667, -338553810 + -(char) -16399, (int) resultKey));
                var errorArgs = gw.a(a(338553810 + (char) -1682, -338553810 + -(char) -18983, (int) resultKey),
                    (byte) errorHigh, errorMiddle, errorLow, new Object[0]);
                var errorMethod = gw.d(-2275973694124318268L, resultKey);
                Object errorText;
                try {
                  errorText = errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException exc) {
                  throw exc.getTargetException();
                }
                var notifyArgs = gw.a(errorText, gw.c(-2148623103898765882L, resultKey).get(null), notifyKey);
                var notifyMethod = gw.d(-2148979928312013805L, resultKey);
                try {
                  notifyMethod.invoke(this, notifyArgs);
                } catch (InvocationTargetException exc) {
                  throw exc.getTargetException();
                }
                return;
              }
              try {
                var target = gw.c(-2148337832204307063L, resultKey).get(this);
                var source = gw.c(-2148337832204307063L, resultKey).get(this);
                var optionsArgs = gw.a(optionsKey);
                var optionsMethod = gw.d(-2050068499591493881L, resultKey);
                Object options;
                try {
                  options = optionsMethod.invoke(source, optionsArgs);
                } catch (InvocationTargetException exc) {
                  throw exc.getTargetException();
                }
                var showArgs = gw.a(options, (byte) showHigh, showMiddle, showLow,
                    gw.c(-2148841158907220219L, resultKey).get(result));
                var showMethod = gw.d(-2281084552361648441L, resultKey);
                try {
                  showMethod.invoke(target, showArgs);
                } catch (InvocationTargetException exc) {
                  throw exc.getTargetException();
                }
                var task = (Runnable) gw.c(-2149320076904439677L, resultKey).get(this);
                task.run();
                var refreshArgs = gw.a(refreshKey);
                var refreshMethod = gw.d(-2149261299035645179L, resultKey);
                try {
                  refreshMethod.invoke(this, refreshArgs);
                } catch (InvocationTargetException exc) {
                  throw exc.getTargetException();
                }
                var panel = gw.c(-2148337832204307063L, resultKey).get(this);
                var enableArgs = gw.a(false, (byte) enableHigh, enableMiddle, enableLow);
                var enableMethod = gw.d(-2148505370571052556L, resultKey);
                try {
                  enableMethod.invoke(panel, enableArgs);
                } catch (InvocationTargetException exc) {
                  throw exc.getTargetException();
                }
              } catch (Exception error) {
                ((Logger) gw.c(-2149032074298738077L, resultKey).get(null)).error(error);
                var notifyArgs = gw.a(error.getMessage(), gw.c(-2148623103898765882L, resultKey).get(null),
                    notifyKey);
                var notifyMethod = gw.d(-2148979928312013805L, resultKey);
                try {
                  notifyMethod.invoke(this, notifyArgs);
                } catch (InvocationTargetException exc) {
                  throw exc.getTargetException();
                }
              } finally {
                onComplete.run();
              }
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          },
          taskLow,
          (Consumer<Exception>) failure -> {
            try {
              long failureKey = 25022893458164L;
              long statusKey = failureKey ^ 0xf13f143cd83L;
              long notifyKey = failureKey ^ 0x518746bf28a3L;
              String sinkText1 = T.X();
              ((Logger) gw.c(87323449231628664L, failureKey).get(null)).error(failure);
              String message = failure.getMessage();
              boolean flagged = failure instanceof com.intellij.ide.X.N;
              if (sinkText1 != null) {
                if (flagged) {
                  var throwable1 = (com.intellij.ide.X.N) failure;
                  var statusArgs = gw.a(statusKey);
                  var statusMethod = gw.d(64541665984388402L, failureKey);
                  String status;
                  try {
                    status = (String) statusMethod.invoke(throwable1, statusArgs);
                  } catch (InvocationTargetException exc) {
                    throw exc.getTargetException();
                  }
                  if (!StringUtil.isEmpty(status)) {
                    var messageArgs = gw.a(statusKey);
                    var messageMethod = gw.d(64541665984388402L, failureKey);
                    try {
                      message = (String) messageMethod.invoke(throwable1, messageArgs);
                    } catch (InvocationTargetException exc) {
                      throw exc.getTargetException();
                    }
                  }
                }
                flagged = failure instanceof l;
              }
              com.intellij.ide.X.d.l level;
              if (flagged) {
                level = (com.intellij.ide.X.d.l) gw.c(85743377014108063L, failureKey).get(null);
              } else {
                level = (com.intellij.ide.X.d.l) gw.c(87160673450677981L, failureKey).get(null);
              }
              var notifyArgs = gw.a(message, level, notifyKey);
              var notifyMethod = gw.d(87376694864215816L, failureKey);
              try {
                notifyMethod.invoke(this, notifyArgs);
              } catch (InvocationTargetException exc) {
                throw exc.getTargetException();
              }
              onComplete.run();
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          }
      );
      var runMethod = gw.d(-243884480284557700L, key);
      try {
        runMethod.invoke(null, taskArgs);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void X_4(long key) {
    try {
      long managerKey = key ^ 0x42bdd55b196fL;
      long descriptorKey = key ^ 0x63539ecd4649L;
      long countKey = key ^ 0x3d3ed80be8e0L;
      int countHigh = (int) (countKey >>> 56);
      int countMiddle = (int) (countKey << 8 >>> 32);
      int countLow = (int) (countKey << 40 >>> 40);
      long adapterKey = key ^ 0x6a564840679aL;
      long organizationKey = key ^ 0x23966f9c00deL;
      long optionsKey = key ^ 0x4061ec578929L;
      long descKey = key ^ 0x570ea85b49faL;
      int descHigh = (int) (descKey >>> 56);
      int descMiddle = (int) (descKey << 8 >>> 32);
      int descLow = (int) (descKey << 40 >>> 40);
      long builderKey = key ^ 0xd0027449487L;
      long linkKey = key ^ 0x1e6de3316c2dL;
      int linkHigh = (int) (linkKey >>> 56);
      int linkMiddle = (int) (linkKey << 8 >>> 32);
      int linkLow = (int) (linkKey << 40 >>> 40);
      long urlKey = key ^ 0x75cddc355f64L;
      String product1 = T.X();
      var managerArgs = gw.a(managerKey);
      var managerMethod = gw.d(2574153578653619819L, key);
      com.intellij.ide.X.T manager;
      try {
        manager = (com.intellij.ide.X.T) managerMethod.invoke(null, managerArgs);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
      var descriptorArgs = gw.a(descriptorKey);
      var descriptorMethod = gw.d(2574216993929769137L, key);
      Object descriptor;
      try {
        descriptor = descriptorMethod.invoke(manager, descriptorArgs);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
      var countArgs = gw.a((byte) countHigh, countMiddle, countLow);
      var countMethod = gw.d(2586632534654227106L, key);
      int count;
      try {
        count = (Integer) countMethod.invoke(descriptor, countArgs);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
      String outOfTime = Integer.toString(count);
      String boundary = product1;
      var service = gw.c(2415047517947049509L, key).get(this);
      var adapterArgs = gw.a(adapterKey);
      var adapterMethod = gw.d(2315091534218806443L, key);
      com.intellij.ide.X.H handler;
      try {
        handler = (com.intellij.ide.X.H) adapterMethod.invoke(service, adapterArgs);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
      Object organization = handler;
      String organizationName;
      if (key < 0L) {
        organizationName = (String) organization;
      } else if (boundary != null && handler == null) {
        organizationName = null;
      } else {
        var nameArgs = gw.a(organizationKey);
        var nameMethod = gw.d(2580219664279404334L, key);
        try {
          organization = nameMethod.invoke(handler, nameArgs);
        } catch (InvocationTargetException exc) {
          throw exc.getTargetException();
        }
        organizationName = (String) organization;
      }
      var options = gw.c(2414968180549112919L, key).get(this);
      var optionsArgs = gw.a(optionsKey);
      var optionsMethod = gw.d(2321284346333790496L, key);
      Object optionsValue;
      try {
        optionsValue = optionsMethod.invoke(options, optionsArgs);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
      var descArgs = gw.a((byte) descHigh, descMiddle, descLow);
      var descMethod = gw.d(2329953496091209259L, key);
      String desc;
      try {
        desc = (String) descMethod.invoke(optionsValue, descArgs);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
      var builderArgs = gw.a(builderKey);
      var builderMethod = gw.d(2583069427958780307L, key);
      Object builderSource;
      try {
        builderSource = builderMethod.invoke(manager, builderArgs);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
      var linkArgs = gw.a((byte) linkHigh, linkMiddle, linkLow);
      var linkMethod = gw.d(2321747957505255832L, key);
      Object builder;
      try {
        builder = linkMethod.invoke(builderSource, linkArgs);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
      var urlArgs = gw.a(organizationName, urlKey, outOfTime, desc);
      var urlMethod = gw.d(2366494323358252689L, key);
      String link;
      try {
        link = (String) urlMethod.invoke(builder, urlArgs);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
      if (boundary != null && link == null) {
        return;
      }
      BrowserUtil.browse(link);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void X(JComponent parent, byte keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      long trackKey = key ^ 0x53a8dff1e009L;
      var sink = gw.c(3476793559763227533L, key).get(this);
      var trackArgs = gw.a(trackKey, gw.c(3478911344976729156L, key).get(null));
      var trackMethod = gw.d(3476961155171278784L, key);
      try {
        trackMethod.invoke(sink, trackArgs);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
      HttpConfigurable.editConfigurable(parent);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void X(Consumer listener, long key) {
    try {
      var sink = gw.c(1072201259814649638L, key).get(this);
      var addArgs = gw.a(listener);
      var addMethod = gw.d(905117133657930456L, key);
      try {
        addMethod.invoke(sink, addArgs);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private Xg k(byte keyHigh, int keyMiddle, int keyLow) throws com.intellij.ide.X.N {
    try {
      long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      long scopeKey = key ^ 0x3c2ac6a77f42L;
      int scopeHigh = (int) (scopeKey >>> 56);
      int scopeMiddle = (int) (scopeKey << 8 >>> 32);
      int scopeLow = (int) (scopeKey << 40 >>> 40);
      long panelKey = key ^ 0x74b9b0ef473eL;
      long messageKey = key ^ 0x5379f0d5ed0aL;
      int messageHigh = (int) (messageKey >>> 56);
      int messageMiddle = (int) (messageKey << 8 >>> 32);
      int messageLow = (int) (messageKey << 40 >>> 40);
      long errorKey = key ^ 0x734c3d8f30a6L;
      long modelKey = key ^ 0x6f46ea43e93eL;
      long requestKey = key ^ 0x5e3c6e8369c7L;
      long sendKey = key ^ 0x17a4cba34495L;
      long responseKey = key ^ 0x333656216f3cL;
      long toolKey = key ^ 0x6a2d9cfc1e38L;
      long valueKey = key ^ 0x39ff543e808dL;
      long applyKey = key ^ 0x552971bf58fbL;
      String sinkText3 = T.X();
      if (sinkText3 != null) {
        var sink = gw.c(4725577714505102400L, key).get(this);
        var scopeArgs = gw.a((byte) scopeHigh, scopeMiddle, scopeLow);
        var scopeMethod = gw.d(4667721836560273846L, key);
        com.intellij.ide.X.X.u sinkScope;
        try {
          sinkScope = (com.intellij.ide.X.X.u) scopeMethod.invoke(sink, scopeArgs);
        } catch (InvocationTargetException exc) {
          throw exc.getTargetException();
        }
        if (sinkScope == (com.intellij.ide.X.X.u) gw.c(4671180943005182979L, key).get(null)) {
          var panelArgs = gw.a(gw.c(4725639176047318578L, key).get(this), panelKey);
          var panelMethod = gw.d(4725787467634481673L, key);
          com.intellij.ide.X.V.q panel;
          try {
            panel = (com.intellij.ide.X.V.q) panelMethod.invoke(null, panelArgs);
          } catch (InvocationTargetException exc) {
            throw exc.getTargetException();
          }
          if (panel == null) {
            var messageArgs = gw.a(a(-1590010170 - -(char) -6096, 1589879100 + (char) -6688, (int) key),
                (byte) messageHigh, messageMiddle, messageLow, new Object[0]);
            var messageMethod = gw.d(4886784031414518399L, key);
            String sinkText4;
            try {
              sinkText4 = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException exc) {
              throw exc.getTargetException();
            }
            throw new l(errorKey, sinkText4);
          }
          var sink2 = gw.c(4725577714505102400L, key).get(this);
          var modelArgs = gw.a(modelKey);
          var modelMethod = gw.d(4621244036298236215L, key);
          com.intellij.ide.X.k.x model;
          try {
            model = (com.intellij.ide.X.k.x) modelMethod.invoke(sink2, modelArgs);
          } catch (InvocationTargetException exc) {
            throw exc.getTargetException();
          }
          var provider = (com.intellij.ide.X.V.e) gw.c(4883633641117261375L, key).get(null);
          var entriesArgs = gw.d();
          var entriesMethod = gw.d(4897446224705696773L, key);
          List entries;
          try {
            entries = (List) entriesMethod.invoke(null, entriesArgs);
          } catch (InvocationTargetException exc) {
            throw exc.getTargetException();
          }
          var requestArgs = gw.a(new X8(model, provider, requestKey, entries), sendKey);
          var requestMethod = gw.d(4883756088186524773L, key);
          try {
            requestMethod.invoke(panel, requestArgs);
          } catch (InvocationTargetException exc) {
            throw exc.getTargetException();
          }
          var responseArgs = gw.a(responseKey);
          var responseMethod = gw.d(4883966075889391886L, key);
          XE manager;
          try {
            manager = (XE) responseMethod.invoke(panel, responseArgs);
          } catch (InvocationTargetException exc) {
            throw exc.getTargetException();
          }
          return new Xg(panel, manager);
        }
      }
      var toolArgs = gw.a(gw.c(4725639176047318578L, key).get(this), toolKey);
      var toolMethod = gw.d(4725738638921689847L, key);
      com.intellij.ide.X.V.Q tool;
      try {
        tool = (com.intellij.ide.X.V.Q) toolMethod.invoke(null, toolArgs);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
      Object content = tool;
      if (keyLow > 0) {
        if (sinkText3 != null) {
          if (tool == null) {
            var messageArgs = gw.a(a(-1590010170 - -(char) -6097, 1590010170 - (char) -15446, (int) key),
                (byte) messageHigh, messageMiddle, messageLow, new Object[0]);
            var messageMethod = gw.d(4886784031414518399L, key);
            String sinkText5;
            try {
              sinkText5 = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException exc) {
              throw exc.getTargetException();
            }
            throw new l(errorKey, sinkText5);
          }
          var valueArgs = gw.a(valueKey);
          var valueMethod = gw.d(4889262447908660910L, key);
          Object value;
          try {
            value = valueMethod.invoke(tool, valueArgs);
          } catch (InvocationTargetException exc) {
            throw exc.getTargetException();
          }
          var applyArgs = gw.a(applyKey, value);
          var applyMethod = gw.d(4889456674914507056L, key);
          try {
            applyMethod.invoke(tool, applyArgs);
          } catch (InvocationTargetException exc) {
            throw exc.getTargetException();
          }
        }
        var contentArgs = gw.d();
        var contentMethod = gw.d(4889353706546286436L, key);
        try {
          content = contentMethod.invoke(tool, contentArgs);
        } catch (InvocationTargetException exc) {
          throw exc.getTargetException();
        }
      }
      var manager1 = (com.intellij.X.D.D) content;
      return new Xg(tool, manager1);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void X(String message, com.intellij.ide.X.d.l level, long key) {
    try {
      long stateKey = key ^ 0x19facf360790L;
      var sink = gw.c(2995741857801013854L, key).get(this);
      var stateArgs = gw.a(stateKey, level);
      var stateMethod = gw.d(2995254634281139373L, key);
      try {
        stateMethod.invoke(sink, stateArgs);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
      ((List) gw.c(2996965710859884624L, key).get(this)).forEach((Consumer<Consumer>) listener -> {
        try {
          long acceptKey = 2722849371446L;
          var acceptArgs = gw.a(message);
          var acceptMethod = gw.d(3805505151030547634L, acceptKey);
          try {
            acceptMethod.invoke(listener, acceptArgs);
          } catch (InvocationTargetException exc) {
            throw exc.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static com.intellij.ide.X.V.q X(com.intellij.ide.X.k.XJ provider, long key) {
    try {
      long assetKey = key ^ 0x31c8febb40b3L;
      long descriptorKey = key ^ 0x1597969b0665L;
      var assetArgs = gw.a(assetKey);
      var assetMethod = gw.d(507078144182412162L, key);
      Object asset;
      try {
        asset = assetMethod.invoke(provider, assetArgs);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
      var descriptorArgs = gw.a(descriptorKey, asset);
      var descriptorMethod = gw.d(505994027824876501L, key);
      Object descriptor;
      try {
        descriptor = descriptorMethod.invoke(provider, descriptorArgs);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
      var streamArgs = gw.d();
      var streamMethod = gw.d(515114694217126046L, key);
      Object items;
      try {
        items = streamMethod.invoke(descriptor, streamArgs);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
      var filterArgs = gw.a(
          (Predicate<com.intellij.ide.X.g>) item -> item instanceof com.intellij.ide.X.V.q
      );
      var filterMethod = gw.d(515239151227871434L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(items, filterArgs);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
      var mapArgs = gw.a(
          (Function<com.intellij.ide.X.g, com.intellij.ide.X.V.q>) item -> (com.intellij.ide.X.V.q) item
      );
      var mapMethod = gw.d(350747616620843941L, key);
      Object sinkScope;
      try {
        sinkScope = mapMethod.invoke(filtered, mapArgs);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
      var firstArgs = gw.d();
      var firstMethod = gw.d(554056487865601775L, key);
      Object hasFirst;
      try {
        hasFirst = firstMethod.invoke(sinkScope, firstArgs);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
      var orElseArgs = gw.a(null);
      var orElseMethod = gw.d(555010170369521595L, key);
      Object panel;
      try {
        panel = orElseMethod.invoke(hasFirst, orElseArgs);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
      return (com.intellij.ide.X.V.q) panel;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static com.intellij.ide.X.V.Q X_5(com.intellij.ide.X.k.XJ provider, long key) {
    try {
      long assetKey = key ^ 0x2f5cd2a819b5L;
      long descriptorKey = key ^ 0xb03ba885f63L;
      var assetArgs = gw.a(assetKey);
      var assetMethod = gw.d(6777810196497971844L, key);
      Object asset;
      try {
        asset = assetMethod.invoke(provider, assetArgs);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
      var descriptorArgs = gw.a(descriptorKey, asset);
      var descriptorMethod = gw.d(6774461085784986323L, key);
      Object descriptor;
      try {
        descriptor = descriptorMethod.invoke(provider, descriptorArgs);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
      var streamArgs = gw.d();
      var streamMethod = gw.d(6782439188872956312L, key);
      Object items;
      try {
        items = streamMethod.invoke(descriptor, streamArgs);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
      var filterArgs = gw.a(
          (Predicate<com.intellij.ide.X.g>) item -> item instanceof com.intellij.ide.X.V.Q
      );
      var filterMethod = gw.d(6782528598145038796L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(items, filterArgs);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
      var mapArgs = gw.a(
          (Function<com.intellij.ide.X.g, com.intellij.ide.X.V.Q>) item -> (com.intellij.ide.X.V.Q) item
      );
      var mapMethod = gw.d(6762160945701800611L, key);
      Object sinkScope;
      try {
        sinkScope = mapMethod.invoke(filtered, mapArgs);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
      var firstArgs = gw.d();
      var firstMethod = gw.d(6824776308114429929L, key);
      Object hasFirst;
      try {
        hasFirst = firstMethod.invoke(sinkScope, firstArgs);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
      var orElseArgs = gw.a(null);
      var orElseMethod = gw.d(6824594298186100413L, key);
      Object tool;
      try {
        tool = orElseMethod.invoke(hasFirst, orElseArgs);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
      return (com.intellij.ide.X.V.Q) tool;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void k(byte keyHigh, Callable task, int keyMiddle, Consumer onSuccess, int keyLow,
      Consumer onFail) {
    try {
      long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      Application application = ApplicationManager.getApplication();
      var runArgs = gw.a(
          (Runnable) () -> {
            try {
              long callKey = 95486383507762L;
              try {
                var callArgs = gw.d();
                var callMethod = gw.d(5400970206097977741L, callKey);
                Object result;
                try {
                  result = callMethod.invoke(task, callArgs);
                } catch (InvocationTargetException exc) {
                  throw exc.getTargetException();
                }
                SwingUtilities.invokeLater(() -> {
                  try {
                    long acceptKey = 60899752132987L;
                    var acceptArgs = gw.a(result);
                    var acceptMethod = gw.d(-4574834927967166209L, acceptKey);
                    try {
                      acceptMethod.invoke(onSuccess, acceptArgs);
                    } catch (InvocationTargetException exc) {
                      throw exc.getTargetException();
                    }
                  } catch (Throwable thrown) {
                    throw rethrow(thrown);
                  }
                });
              } catch (Exception failure) {
                SwingUtilities.invokeLater(() -> {
                  try {
                    long rejectKey = 124846104424978L;
                    var rejectArgs = gw.a(failure);
                    var rejectMethod = gw.d(-5482097666574462058L, rejectKey);
                    try {
                      rejectMethod.invoke(onFail, rejectArgs);
                    } catch (InvocationTargetException exc) {
                      throw exc.getTargetException();
                    }
                  } catch (Throwable thrown) {
                    throw rethrow(thrown);
                  }
                });
              }
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          }
      );
      var runMethod = gw.d(3681134008733274802L, key);
      try {
        runMethod.invoke(application, runArgs);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Throws for a null constructor argument (0-2) or a null result (3-4).
  private static void X(int index) {
    try {
      long key = 80849510825096L;
      String sinkDefaultText = T.X();
      String format;
      switch (index) {
        case 3:
        case 4: {
          format = a(1046462880 - 18812, -1046462880 - -(char) -24397, (int) key);
          break;
        }
        default: {
          format = a(1046462880 - 18811, 1046462880 - (char) -16607, (int) key);
          break;
        }
      }
      int length;
      if (sinkDefaultText == null) {
        length = index;
      } else if (index == 3 || index == 4) {
        length = 2;
      } else {
        length = 3;
      }
      Object[] args = new Object[length];
      if (sinkDefaultText != null) {
        switch (index) {
          case 1: {
            args[0] = a(1046462880 - 18814, 1046462880 - 30687, (int) key);
            break;
          }
          case 2: {
            args[0] = a(1046462880 - 18815, -1046462880 - -21585, (int) key);
            break;
          }
          case 3:
          case 4: {
            args[0] = a(1046462880 - 18816, 1046462880 - (char) -20907, (int) key);
            break;
          }
          default: {
            args[0] = a(1046462880 - 18813, -1046462880 - -(char) -32402, (int) key);
            break;
          }
        }
      }
      switch (index) {
        case 3: {
          args[1] = a(1046462880 - 18786, 1046462880 - 25625, (int) key);
          if (sinkDefaultText == null) {
            args[1] = a(1046462880 - 18787, -1046462880 - -19944, (int) key);
          }
          break;
        }
        case 4: {
          args[1] = a(1046462880 - 18787, -1046462880 - -19944, (int) key);
          break;
        }
        default: {
          args[1] = a(1046462880 - 18785, -1046462880 - -(char) -26569, (int) key);
          if (sinkDefaultText == null) {
            args[1] = a(1046462880 - 18786, 1046462880 - 25625, (int) key);
            args[1] = a(1046462880 - 18787, -1046462880 - -19944, (int) key);
          }
          break;
        }
      }
      if (index != 3 && index != 4) {
        args[2] = a(1046462880 - 18788, -1046462880 - -(char) -27384, (int) key);
      }
      var msg = String.format(format, args);
      RuntimeException exception;
      if (index != 3 && index != 4) {
        exception = new IllegalArgumentException(msg);
      } else {
        exception = new IllegalStateException(msg);
      }
      throw exception;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static String a(int id, int salt, int seed) {
    int slot = (id ^ seed ^ 0x4a7) & 0xffff;
    if (b[slot] == null) {
      char[] data = a[slot].toCharArray();
      int init = switch (data[0] & 255) {
        case 0 -> 174;
        case 1 -> 151;
        case 2 -> 59;
        case 3 -> 182;
        case 4 -> 184;
        case 5 -> 100;
        case 6 -> 31;
        case 7 -> 133;
        case 8 -> 71;
        case 9 -> 146;
        case 10 -> 103;
        case 11 -> 204;
        case 12 -> 61;
        case 13 -> 209;
        case 14 -> 109;
        case 15 -> 80;
        case 16 -> 52;
        case 17 -> 207;
        case 18 -> 15;
        case 19 -> 62;
        case 20 -> 191;
        case 21 -> 70;
        case 22 -> 212;
        case 23 -> 138;
        case 24 -> 232;
        case 25 -> 220;
        case 26 -> 224;
        case 27 -> 180;
        case 28 -> 168;
        case 29 -> 112;
        case 30 -> 60;
        case 31 -> 194;
        case 32 -> 230;
        case 33 -> 253;
        case 34 -> 130;
        case 35 -> 160;
        case 36 -> 247;
        case 37 -> 82;
        case 38 -> 163;
        case 39 -> 208;
        case 40 -> 122;
        case 41 -> 72;
        case 42 -> 158;
        case 43 -> 47;
        case 44 -> 131;
        case 45 -> 41;
        case 46 -> 48;
        case 47 -> 30;
        case 48 -> 126;
        case 49 -> 6;
        case 50 -> 171;
        case 51 -> 26;
        case 52 -> 86;
        case 53 -> 214;
        case 54 -> 37;
        case 55 -> 197;
        case 56 -> 43;
        case 57 -> 172;
        case 58 -> 53;
        case 59 -> 0;
        case 60 -> 51;
        case 61 -> 238;
        case 62 -> 104;
        case 63 -> 128;
        case 64 -> 12;
        case 65 -> 1;
        case 66 -> 79;
        case 67 -> 65;
        case 68 -> 206;
        case 69 -> 69;
        case 70 -> 84;
        case 71 -> 228;
        case 72 -> 198;
        case 73 -> 235;
        case 74 -> 251;
        case 75 -> 107;
        case 76 -> 217;
        case 77 -> 147;
        case 78 -> 73;
        case 79 -> 155;
        case 80 -> 29;
        case 81 -> 161;
        case 82 -> 89;
        case 83 -> 203;
        case 84 -> 156;
        case 85 -> 114;
        case 86 -> 237;
        case 87 -> 159;
        case 88 -> 118;
        case 89 -> 178;
        case 90 -> 99;
        case 91 -> 125;
        case 92 -> 83;
        case 93 -> 9;
        case 94 -> 127;
        case 95 -> 87;
        case 96 -> 101;
        case 97 -> 148;
        case 98 -> 190;
        case 99 -> 231;
        case 100 -> 173;
        case 101 -> 35;
        case 102 -> 16;
        case 103 -> 2;
        case 104 -> 85;
        case 105 -> 28;
        case 106 -> 110;
        case 107 -> 225;
        case 108 -> 123;
        case 109 -> 129;
        case 110 -> 222;
        case 111 -> 210;
        case 112 -> 42;
        case 113 -> 245;
        case 114 -> 39;
        case 115 -> 143;
        case 116 -> 167;
        case 117 -> 74;
        case 118 -> 188;
        case 119 -> 113;
        case 120 -> 24;
        case 121 -> 169;
        case 122 -> 170;
        case 123 -> 153;
        case 124 -> 186;
        case 125 -> 229;
        case 126 -> 215;
        case 127 -> 66;
        case 128 -> 124;
        case 129 -> 240;
        case 130 -> 46;
        case 131 -> 14;
        case 132 -> 183;
        case 133 -> 27;
        case 134 -> 117;
        case 135 -> 246;
        case 136 -> 201;
        case 137 -> 19;
        case 138 -> 139;
        case 139 -> 149;
        case 140 -> 185;
        case 141 -> 106;
        case 142 -> 8;
        case 143 -> 116;
        case 144 -> 134;
        case 145 -> 63;
        case 146 -> 226;
        case 147 -> 34;
        case 148 -> 4;
        case 149 -> 243;
        case 150 -> 44;
        case 151 -> 141;
        case 152 -> 121;
        case 153 -> 23;
        case 154 -> 142;
        case 155 -> 21;
        case 156 -> 255;
        case 157 -> 22;
        case 158 -> 57;
        case 159 -> 252;
        case 160 -> 181;
        case 161 -> 18;
        case 162 -> 120;
        case 163 -> 97;
        case 164 -> 108;
        case 165 -> 254;
        case 166 -> 196;
        case 167 -> 175;
        case 168 -> 115;
        case 169 -> 75;
        case 170 -> 187;
        case 171 -> 234;
        case 172 -> 227;
        case 173 -> 162;
        case 174 -> 144;
        case 175 -> 132;
        case 176 -> 119;
        case 177 -> 216;
        case 178 -> 233;
        case 179 -> 241;
        case 180 -> 94;
        case 181 -> 177;
        case 182 -> 200;
        case 183 -> 205;
        case 184 -> 64;
        case 185 -> 218;
        case 186 -> 135;
        case 187 -> 96;
        case 188 -> 140;
        case 189 -> 236;
        case 190 -> 20;
        case 191 -> 176;
        case 192 -> 7;
        case 193 -> 13;
        case 194 -> 55;
        case 195 -> 5;
        case 196 -> 58;
        case 197 -> 102;
        case 198 -> 33;
        case 199 -> 95;
        case 200 -> 244;
        case 201 -> 189;
        case 202 -> 98;
        case 203 -> 76;
        case 204 -> 90;
        case 205 -> 45;
        case 206 -> 211;
        case 207 -> 221;
        case 208 -> 3;
        case 209 -> 242;
        case 210 -> 78;
        case 211 -> 248;
        case 212 -> 36;
        case 213 -> 93;
        case 214 -> 88;
        case 215 -> 150;
        case 216 -> 152;
        case 217 -> 136;
        case 218 -> 111;
        case 219 -> 25;
        case 220 -> 40;
        case 221 -> 154;
        case 222 -> 50;
        case 223 -> 249;
        case 224 -> 56;
        case 225 -> 157;
        case 226 -> 91;
        case 227 -> 77;
        case 228 -> 67;
        case 229 -> 223;
        case 230 -> 192;
        case 231 -> 239;
        case 232 -> 219;
        case 233 -> 17;
        case 234 -> 11;
        case 235 -> 145;
        case 236 -> 68;
        case 237 -> 250;
        case 238 -> 199;
        case 239 -> 49;
        case 240 -> 105;
        case 241 -> 137;
        case 242 -> 81;
        case 243 -> 10;
        case 244 -> 179;
        case 245 -> 32;
        case 246 -> 92;
        case 247 -> 195;
        case 248 -> 164;
        case 249 -> 213;
        case 250 -> 202;
        case 251 -> 165;
        case 252 -> 38;
        case 253 -> 54;
        case 254 -> 166;
        default -> 193;
      };
      int x = salt ^ seed;
      int k1 = (x & 255) - init;
      if (k1 < 0) {
        k1 += 256;
      }
      int k2 = ((x & '\uffff') >>> 8) - init;
      if (k2 < 0) {
        k2 += 256;
      }
      int i = 0;
      while (i < data.length) {
        if (i % 2 == 0) {
          data[i] ^= k1;
          k1 = ((k1 >>> 3 | k1 << 5) ^ data[i]) & 255;
        } else {
          data[i] ^= k2;
          k2 = ((k2 >>> 3 | k2 << 5) ^ data[i]) & 255;
        }
        i++;
      }
      b[slot] = new String(data).intern();
    }
    return b[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
    throw (E) thrown;
  }
}

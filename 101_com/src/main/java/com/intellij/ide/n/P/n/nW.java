package com.intellij.ide.n.P.n;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.n.P.n5;
import com.intellij.ide.eventlog.n;
import com.intellij.ide.licensing.Pp;
import com.intellij.ide.licensing.ji;
import com.intellij.ide.licensing.n4;
import com.intellij.ide.licensing.nH;
import com.intellij.ide.licensing.u1;
import com.intellij.ide.licensing.uf;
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

public class nW {

  private static final Logger s;

  // callbacks that receive status messages
  private final List<Consumer<String>> l;

  @NotNull
  private final com.intellij.ide.n.P.nt n;
  @NotNull
  private final com.intellij.ide.n.l.u u;
  @NotNull
  private final n y;
  @NotNull
  private final Runnable P;

  @Nullable
  private com.intellij.ide.n.P.R i;

  // encrypted string table and the cache of decrypted entries
  private static final String[] a;
  private static final String[] b;

  // Decodes the encrypted string table.
  static {
    long seed = 112617581740376L;
    String[] decoded = new String[20];
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    char chunkLength = '\u0018';
    int offset = -1;
    outer:
    while (true) {
      int xorKey = 39;
      offset++;
      String chunk = encoded.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        int roundKey = xorKey;
        boolean checkEnd = chars.length > 1;
        while (true) {
          if (checkEnd) {
            if (chars.length <= index) {
              String value = new String(chars).intern();
              switch (stage) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(offset);
                    break;
                  }
                  a = decoded;
                  b = new String[20];
                  s = Logger.getInstance(a(-755749620 - -(char) -18606, -755749620 - -(char) -30898, (int) seed));
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(offset);
                    continue outer;
                  }
                  encoded = "";
                  encodedLength = "".length();
                  chunkLength = '\u000f';
                  offset = -1;
                  break;
              }
              xorKey = 15;
              offset++;
              chunk = encoded.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            checkEnd = false;
            continue;
          }
          int position = index;
          while (true) {
            int mask;
            switch (index % 7) {
              case 0:
                mask = 100;
                break;
              case 1:
                mask = 99;
                break;
              case 2:
                mask = 75;
                break;
              case 3:
                mask = 93;
                break;
              case 4:
                mask = 29;
                break;
              case 5:
                mask = 108;
                break;
              default:
                mask = 68;
                break;
            }
            chars[position] = (char) (chars[position] ^ (roundKey ^ mask));
            index++;
            if (roundKey != 0) {
              checkEnd = true;
              break;
            }
            position = roundKey;
          }
        }
      }
    }
  }

  public nW(@NotNull com.intellij.ide.n.P.nt owner, @NotNull n context, @NotNull long key, @NotNull Runnable callback) {
    try {
      long sourceKey = key ^ 0x17cdf6c9592bL;
      if (owner == null) {
        n(0);
      }

      if (context == null) {
        n(1);
      }

      if (callback == null) {
        n(2);
      }

      l = new ArrayList<>();
      n = owner;
      Object[] sourceArgs = ji.a(sourceKey);
      Method sourceGetter = ji.d(7231513698495907581L, key);
      u1 source;
      try {
        source = (u1) sourceGetter.invoke(owner, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      u = new com.intellij.ide.consent.dialog.T(source, (com.intellij.ide.n.s.nQ) ji.c(7230645306011502047L, key).get(null));
      P = callback;
      y = context;
    } catch (Throwable failure) {
      throw rethrow$(failure);
    }
  }

  @Nullable
  public com.intellij.ide.n.P.R n(long key) {
    try {
      return (com.intellij.ide.n.P.R) ji.c(-6991009864797441338L, key).get(this);
    } catch (Throwable failure) {
      throw rethrow$(failure);
    }
  }

  @NlsSafe
  @NotNull
  public String u(long key) {
    try {
      String name = ApplicationInfoImpl.getShadowInstance().getFullApplicationName();
      if (key > 0L && name == null) {
        Object[] args = ji.a(3);
        Method method = ji.d(-3835088730169163665L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return name;
    } catch (Throwable failure) {
      throw rethrow$(failure);
    }
  }

  @NotNull
  public String n_3(long key) {
    try {
      String version = ApplicationInfoImpl.getShadowInstance().getVersionName();
      if (key >= 0L && version == null) {
        Object[] args = ji.a(4);
        Method method = ji.d(7926110836635756375L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return version;
    } catch (Throwable failure) {
      throw rethrow$(failure);
    }
  }

  public List n_4(long key) {
    try {
      long textKey = key ^ 0x299fae55d644L;
      int textHigh = (int) (textKey >>> 48);
      int textMiddle = (int) (textKey << 16 >>> 32);
      int textLow = (int) (textKey << 48 >>> 48);
      long nameKey = key ^ 0x1f4a16280fc8L;
      long stateKey = key ^ 0x39df3774bbb0L;
      int stateHigh = (int) (stateKey >>> 48);
      int stateMiddle = (int) (stateKey << 16 >>> 32);
      int stateLow = (int) (stateKey << 48 >>> 48);
      long checkKey = key ^ 0x5ea7a03cf400L;
      String[] _tmp = ng.n();

      Object[] defaultTextArgs = ji.a(a(100792830 + 2816, 100792830 + 32752, (int) key), (short) textHigh, textMiddle,
              (short) textLow, new Object[0]);
      Method defaultFormat = ji.d(6950318289543250290L, key);
      String defaultText;
      try {
        defaultText = (String) defaultFormat.invoke(null, defaultTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      AbstractAction defaultAction = new D(this, defaultText);

      Object[] secondTextArgs = ji.a(a(100792830 + 2817, -100792830 - 4365, (int) key), (short) textHigh, textMiddle,
              (short) textLow, new Object[0]);
      Method secondFormat = ji.d(6950318289543250290L, key);
      String secondText;
      try {
        secondText = (String) secondFormat.invoke(null, secondTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      l secondAction = new l(this, secondText);

      String namedPattern = a(100792830 + 2814, -100792830 - 4715, (int) key);
      Object[] patternArgs = new Object[1];
      Object[] nameArgs = ji.a(nameKey);
      Method nameGetter = ji.d(7075204754525660715L, key);
      String name;
      try {
        name = (String) nameGetter.invoke(this, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      patternArgs[0] = name;
      Object[] namedTextArgs = ji.a(namedPattern, (short) textHigh, textMiddle, (short) textLow, patternArgs);
      Method namedFormat = ji.d(6950318289543250290L, key);
      String namedText;
      try {
        namedText = (String) namedFormat.invoke(null, namedTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      AbstractAction namedAction = new n0(this, namedText);

      Object stateHolder = ji.c(7075284056783673197L, key).get(this);
      Object[] stateArgs = ji.a((short) stateHigh, stateMiddle, (short) stateLow);
      Method stateGetter = ji.d(7175756278105032338L, key);
      com.intellij.ide.n.b state;
      try {
        state = (com.intellij.ide.n.b) stateGetter.invoke(stateHolder, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      int actionCount;
      resolved:
      {
        if (_tmp != null) {
          if (state != null) {
            Object[] checkArgs = ji.a(checkKey);
            Method check = ji.d(7086480549272119911L, key);
            try {
              actionCount = ((Boolean) check.invoke(state, checkArgs)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (_tmp == null) {
              break resolved;
            }
            if (actionCount != 0) {
              namedAction.putValue(a(100792830 + 2815, 100792830 + 9981, (int) key), true);
              Object[] listArgs = ji.a(new Action[]{namedAction, defaultAction, secondAction});
              Method listOf = ji.d(7181186903006542457L, key);
              try {
                return (List) listOf.invoke(null, listArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
          defaultAction.putValue(a(100792830 + 2812, 100792830 + 14356, (int) key), true);
        }
        actionCount = 2;
      }

      Action[] actions = new Action[actionCount];
      actions[0] = defaultAction;
      actions[1] = secondAction;
      Object[] listArgs = ji.a(actions);
      Method listOf = ji.d(7181186903006542457L, key);
      try {
        return (List) listOf.invoke(null, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable failure) {
      throw rethrow$(failure);
    }
  }

  public void n(short high, int middle, short low) {
    try {
      long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
      long eventKey = key ^ 0x603d1c88cb2dL;
      long providerKey = key ^ 0x575dddb96b0dL;
      long builderKey = key ^ 0x165472c905a3L;
      long inputKey = key ^ 0x70a8d6061623L;
      int inputHigh = (int) (inputKey >>> 48);
      int inputMiddle = (int) (inputKey << 16 >>> 32);
      int inputLow = (int) (inputKey << 48 >>> 48);
      long urlKey = key ^ 0x3078bb2c2003L;

      Object reporter = ji.c(-3483741509764385395L, key).get(this);
      Object[] reportArgs = ji.a(ji.c(-3483869388684182867L, key).get(null), eventKey,
              ji.c(-3484028075289103322L, key).get(null));
      Method report = ji.d(-3483932216658587067L, key);
      try {
        report.invoke(reporter, reportArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] providerArgs = ji.a(providerKey);
      Method providerGetter = ji.d(-3631982473909300195L, key);
      Object provider;
      try {
        provider = providerGetter.invoke(null, providerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] builderArgs = ji.a(builderKey);
      Method builderGetter = ji.d(-3604673559561643337L, key);
      com.intellij.ide.n.k builder;
      try {
        builder = (com.intellij.ide.n.k) builderGetter.invoke(provider, builderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object inputHolder = ji.c(-3484875530855908610L, key).get(this);
      Object[] inputArgs = ji.a((short) inputHigh, inputMiddle, (short) inputLow);
      Method inputGetter = ji.d(-3601154400409064703L, key);
      Object input;
      try {
        input = inputGetter.invoke(inputHolder, inputArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] urlArgs = ji.a(urlKey, input, false);
      Method urlBuilder = ji.d(-3574478394295982666L, key);
      String url;
      try {
        url = (String) urlBuilder.invoke(builder, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      BrowserUtil.browse(url);
    } catch (Throwable failure) {
      throw rethrow$(failure);
    }
  }

  public void n(Runnable callback, Runnable myDoExit, long key) {
    try {
      long startKey = key ^ 0x2ba14614f9b2L;
      int startHigh = (int) (startKey >>> 48);
      int startMiddle = (int) (startKey << 16 >>> 32);
      int startLow = (int) (startKey << 48 >>> 48);
      long taskKey = key ^ 0x570ca7c48a78L;

      Object reporter = ji.c(-1402021566357186911L, key).get(this);
      Object[] startArgs = ji.a((short) startHigh, startMiddle, (short) startLow);
      Method start = ji.d(-1402795691688104677L, key);
      try {
        start.invoke(reporter, startArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      callback.run();

      Object[] taskArgs = ji.a((Callable<E>) () -> {
        try {
          long lambdaKey = 80694276001295L;
          long loadKey = lambdaKey ^ 0x69619dcc905eL;
          Object[] loadArgs = ji.a((short) (int) (loadKey >>> 48), (int) (loadKey << 16 >>> 32),
                  (short) (int) (loadKey << 48 >>> 48));
          Method load = ji.d(993058551486100079L, lambdaKey);
          try {
            return (E) load.invoke(this, loadArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable failure) {
          throw rethrow$(failure);
        }
      }, (Consumer<E>) outcome -> {
        try {
          long lambdaKey = 20971723360688L;
          long textKey = lambdaKey ^ 0x2537448be05L;
          int textHigh = (int) (textKey >>> 48);
          int textMiddle = (int) (textKey << 16 >>> 32);
          int textLow = (int) (textKey << 48 >>> 48);
          long notifyKey = lambdaKey ^ 0x1d89f7b1a1d9L;
          long sourceKey = lambdaKey ^ 0x1213ed69d3f1L;
          int sourceHigh = (int) (sourceKey >>> 48);
          int sourceMiddle = (int) (sourceKey << 16 >>> 32);
          int sourceLow = (int) (sourceKey << 48 >>> 48);
          long applyKey = lambdaKey ^ 0x228e95b1de81L;
          long refreshKey = lambdaKey ^ 0xc6ea9e55b32L;
          long closeKey = lambdaKey ^ 0x1516e0a899aaL;
          String[] _tmp = ng.n();
          if (_tmp == null) {
            return;
          }

          if ((com.intellij.n.u.P) ji.c(753073381641154112L, lambdaKey).get(outcome) == null) {
            ((Logger) ji.c(752943232716433751L, lambdaKey).get(null))
                    .error(a(-601873440 + -(char) -18648, -601873440 + -(char) -10888, (int) lambdaKey));
            Object[] textArgs = ji.a(a(-601873440 + -(char) -18647, -602004510 - -(char) -899, (int) lambdaKey),
                    (short) textHigh, textMiddle, (short) textLow, new Object[0]);
            Method format = ji.d(591473914341566771L, lambdaKey);
            Object text;
            try {
              text = format.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] notifyArgs = ji.a(text, notifyKey, ji.c(752791218643289178L, lambdaKey).get(null));
            Method notifyMethod = ji.d(752996987870408349L, lambdaKey);
            try {
              notifyMethod.invoke(this, notifyArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }

          try {
            Object receiver = ji.c(752486585912409900L, lambdaKey).get(this);
            Object provider = ji.c(752486585912409900L, lambdaKey).get(this);
            Object[] sourceArgs = ji.a((short) sourceHigh, sourceMiddle, (short) sourceLow);
            Method sourceGetter = ji.d(852380567665618643L, lambdaKey);
            Object source;
            try {
              source = sourceGetter.invoke(provider, sourceArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] applyArgs = ji.a(applyKey, source, ji.c(753146648672656404L, lambdaKey).get(outcome));
            Method apply = ji.d(579016483804953082L, lambdaKey);
            try {
              apply.invoke(receiver, applyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            ((Runnable) ji.c(753195108201438633L, lambdaKey).get(this)).run();
            Object[] refreshArgs = ji.a(refreshKey);
            Method refresh = ji.d(753259093608524614L, lambdaKey);
            try {
              refresh.invoke(this, refreshArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object closer = ji.c(752486585912409900L, lambdaKey).get(this);
            Object[] closeArgs = ji.a(false, closeKey);
            Method close = ji.d(752868286899564232L, lambdaKey);
            try {
              close.invoke(closer, closeArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Exception e) {
            ((Logger) ji.c(752943232716433751L, lambdaKey).get(null)).error(e);
            Object[] notifyArgs = ji.a(e.getMessage(), notifyKey, ji.c(752791218643289178L, lambdaKey).get(null));
            Method notifyMethod = ji.d(752996987870408349L, lambdaKey);
            try {
              notifyMethod.invoke(this, notifyArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } finally {
            myDoExit.run();
          }
        } catch (Throwable failure) {
          throw rethrow$(failure);
        }
      }, taskKey, (Consumer<Exception>) error -> {
        try {
          long lambdaKey = 25158145964327L;
          long detailKey = lambdaKey ^ 0x31e7c7637248L;
          long notifyKey = lambdaKey ^ 0x187abdf4d14eL;
          String[] _tmp = ng.n();
          ((Logger) ji.c(8855757001848625600L, lambdaKey).get(null)).error(error);
          String message = error.getMessage();
          boolean matched;
          checked:
          {
            fallback:
            {
              matched = error instanceof com.intellij.ide.n.O;
              if (_tmp == null) {
                break checked;
              }
              if (!matched) {
                break fallback;
              }
              com.intellij.ide.n.O domainError = (com.intellij.ide.n.O) error;
              Object[] detailArgs = ji.a(detailKey);
              Method detailGetter = ji.d(8878513120268389518L, lambdaKey);
              String detail;
              try {
                detail = (String) detailGetter.invoke(domainError, detailArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              matched = StringUtil.isEmpty(detail);
              if (_tmp == null) {
                break checked;
              }
              if (matched) {
                break fallback;
              }
              Object[] messageArgs = ji.a(detailKey);
              Method messageGetter = ji.d(8878513120268389518L, lambdaKey);
              try {
                message = (String) messageGetter.invoke(domainError, messageArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            matched = error instanceof t;
          }

          com.intellij.ide.eventlog.C kind;
          if (matched) {
            kind = (com.intellij.ide.eventlog.C) ji.c(8854752515792220214L, lambdaKey).get(null);
          } else {
            kind = (com.intellij.ide.eventlog.C) ji.c(8855614451525694669L, lambdaKey).get(null);
          }

          Object[] notifyArgs = ji.a(message, notifyKey, kind);
          Method notifyMethod = ji.d(8855250278525509130L, lambdaKey);
          try {
            notifyMethod.invoke(this, notifyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          myDoExit.run();
        } catch (Throwable failure) {
          throw rethrow$(failure);
        }
      });
      Method runTask = ji.d(-1402709237458230938L, key);
      try {
        runTask.invoke(null, taskArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable failure) {
      throw rethrow$(failure);
    }
  }

  private void u_3(long key) {
    try {
      long productKey = key ^ 0x39884f33f5edL;
      long versionHolderKey = key ^ 0x76536ff84f2dL;
      long versionKey = key ^ 0x7533c3a72340L;
      long stateKey = key ^ 0x1e7d448c88c3L;
      int stateHigh = (int) (stateKey >>> 48);
      int stateMiddle = (int) (stateKey << 16 >>> 32);
      int stateLow = (int) (stateKey << 48 >>> 48);
      long editionKey = key ^ 0x1370016cdac2L;
      int editionHigh = (int) (editionKey >>> 48);
      int editionMiddle = (int) (editionKey << 16 >>> 32);
      int editionLow = (int) (editionKey << 48 >>> 48);
      long sessionKey = key ^ 0x289f406db568L;
      long idKey = key ^ 0x1a2bf7da23ecL;
      long builderHolderKey = key ^ 0x7881e0439b43L;
      long builderKey = key ^ 0x528cdaae221dL;
      long urlKey = key ^ 0x119b5dd30b89L;
      String[] _tmp = ng.n();

      Object[] productArgs = ji.a(productKey);
      Method productGetter = ji.d(6014827762059807485L, key);
      com.intellij.ide.n.a product;
      try {
        product = (com.intellij.ide.n.a) productGetter.invoke(null, productArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] versionHolderArgs = ji.a(versionHolderKey);
      Method versionHolderGetter = ji.d(6014703766966515485L, key);
      Object versionHolder;
      try {
        versionHolder = versionHolderGetter.invoke(product, versionHolderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] versionArgs = ji.a(versionKey);
      Method versionGetter = ji.d(5991236342795656169L, key);
      int versionNumber;
      try {
        versionNumber = (Integer) versionGetter.invoke(versionHolder, versionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String version = Integer.toString(versionNumber);

      Object stateHolder = ji.c(5855615193709241374L, key).get(this);
      Object[] stateArgs = ji.a((short) stateHigh, stateMiddle, (short) stateLow);
      Method stateGetter = ji.d(5829434671108388321L, key);
      com.intellij.ide.n.b state;
      try {
        state = (com.intellij.ide.n.b) stateGetter.invoke(stateHolder, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      String edition;
      if (key > 0L && _tmp != null && state == null) {
        edition = null;
      } else {
        Object[] editionArgs = key <= 0L ? _tmp : ji.a((short) editionHigh, editionMiddle, (short) editionLow);
        Method editionGetter = ji.d(5985274696934244810L, key);
        try {
          edition = (String) editionGetter.invoke(state, editionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object sessionHolder = ji.c(5855726766028705909L, key).get(this);
      Object[] sessionArgs = ji.a(sessionKey);
      Method sessionGetter = ji.d(5833427732028999554L, key);
      Object session;
      try {
        session = sessionGetter.invoke(sessionHolder, sessionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] idArgs = ji.a(idKey);
      Method idGetter = ji.d(5806669909501567058L, key);
      String id;
      try {
        id = (String) idGetter.invoke(session, idArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] builderHolderArgs = ji.a(builderHolderKey);
      Method builderHolderGetter = ji.d(5988044415105451095L, key);
      Object builderHolder;
      try {
        builderHolder = builderHolderGetter.invoke(product, builderHolderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] builderArgs = ji.a(builderKey);
      Method builderGetter = ji.d(5836297919040407983L, key);
      Object builder;
      try {
        builder = builderGetter.invoke(builderHolder, builderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] urlArgs = ji.a(edition, version, urlKey, id);
      Method urlBuilder = ji.d(5771070809527832760L, key);
      String url;
      try {
        url = (String) urlBuilder.invoke(builder, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (_tmp != null && url == null) {
        return;
      }
      BrowserUtil.browse(url);
    } catch (Throwable failure) {
      throw rethrow$(failure);
    }
  }

  public void n(JComponent component, long key) {
    try {
      long editKey = key ^ 0x69ede1c3ab09L;
      int editHigh = (int) (editKey >>> 48);
      int editMiddle = (int) (editKey << 16 >>> 32);
      int editLow = (int) (editKey << 48 >>> 48);
      Object reporter = ji.c(-3472701922657962524L, key).get(this);
      Object[] editArgs = ji.a((short) editHigh, editMiddle, ji.c(-3472292140257822012L, key).get(null), (short) editLow);
      Method record = ji.d(-3472559166446592966L, key);
      try {
        record.invoke(reporter, editArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      HttpConfigurable.editConfigurable(component);
    } catch (Throwable failure) {
      throw rethrow$(failure);
    }
  }

  public void n(Consumer listener, long key) {
    try {
      Object listeners = ji.c(-8233200398476568763L, key).get(this);
      Object[] args = ji.a(listener);
      Method add = ji.d(-8082898866545971424L, key);
      try {
        add.invoke(listeners, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable failure) {
      throw rethrow$(failure);
    }
  }

  private E u(short high, int middle, short low) throws com.intellij.ide.n.O {
    try {
      long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
      long modeKey = key ^ 0x3b3235291efeL;
      int modeHigh = (int) (modeKey >>> 48);
      int modeMiddle = (int) (modeKey << 16 >>> 32);
      int modeLow = (int) (modeKey << 48 >>> 48);
      long stepKey = key ^ 0x133383c2de3bL;
      int stepHigh = (int) (stepKey >>> 48);
      int stepMiddle = (int) (stepKey << 16 >>> 32);
      int stepLow = (int) (stepKey << 48 >>> 48);
      long textKey = key ^ 0x31442c3329e4L;
      int textHigh = (int) (textKey >>> 48);
      int textMiddle = (int) (textKey << 16 >>> 32);
      int textLow = (int) (textKey << 48 >>> 48);
      long errorKey = key ^ 0x3b4db05dadaL;
      long contextKey = key ^ 0x17e6b1f379bbL;
      long optionsKey = key ^ 0x66c19f34880cL;
      long configureKey = key ^ 0x6e8badf82f31L;
      long resultKey = key ^ 0x71f343e09e3aL;
      int resultHigh = (int) (resultKey >>> 48);
      int resultMiddle = (int) (resultKey << 16 >>> 32);
      int resultLow = (int) (resultKey << 48 >>> 48);
      long rootKey = key ^ 0x7134079bf6f9L;
      int rootHigh = (int) (rootKey >>> 48);
      int rootMiddle = (int) (rootKey << 16 >>> 32);
      int rootLow = (int) (rootKey << 48 >>> 48);
      long prepareKey = key ^ 0x1db25807f238L;
      long applyKey = key ^ 0x2b19b152b9L;
      int applyHigh = (int) (applyKey >>> 48);
      int applyMiddle = (int) (applyKey << 16 >>> 32);
      int applyLow = (int) (applyKey << 48 >>> 48);
      String[] _tmp = ng.n();

      if (_tmp != null) {
        Object modeHolder = ji.c(-7093020918649348954L, key).get(this);
        Object[] modeArgs = ji.a((short) modeHigh, modeMiddle, (short) modeLow);
        Method modeGetter = ji.d(-7150302285460835459L, key);
        com.intellij.ide.n.l.z mode;
        try {
          mode = (com.intellij.ide.n.l.z) modeGetter.invoke(modeHolder, modeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        if (mode == (com.intellij.ide.n.l.z) ji.c(-7145292574243539694L, key).get(null)) {
          Object[] stepArgs = ji.a(ji.c(-7093048984440821555L, key).get(this), (short) stepHigh, stepMiddle, (short) stepLow);
          Method stepFinder = ji.d(-7092912392784573268L, key);
          n4 step;
          try {
            step = (n4) stepFinder.invoke(null, stepArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          if (step == null) {
            Object[] textArgs = ji.a(a(-2073789540 - -32703, 2073789540 - 23826, (int) key), (short) textHigh, textMiddle,
                    (short) textLow, new Object[0]);
            Method format = ji.d(-6929802380036358446L, key);
            String text;
            try {
              text = (String) format.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            throw new t(text, errorKey);
          }

          Object contextHolder = ji.c(-7093020918649348954L, key).get(this);
          Object[] contextArgs = ji.a(contextKey);
          Method contextGetter = ji.d(-7194710529571648687L, key);
          n5 context;
          try {
            context = (n5) contextGetter.invoke(contextHolder, contextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          uf options = (uf) ji.c(-6934519014439503715L, key).get(null);
          Object[] listArgs = ji.d();
          Method listGetter = ji.d(-6921311351580560958L, key);
          List list;
          try {
            list = (List) listGetter.invoke(null, listArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] configureArgs = ji.a(configureKey, new com.intellij.ide.licensing.Y(context, optionsKey, options, list));
          Method configure = ji.d(-6934921107502740592L, key);
          try {
            configure.invoke(step, configureArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] resultArgs = ji.a((short) resultHigh, resultMiddle, (short) resultLow);
          Method resultGetter = ji.d(-6934874479630579410L, key);
          Pp result;
          try {
            result = (Pp) resultGetter.invoke(step, resultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return new E(step, result);
        }
      }

      Object[] rootArgs = ji.a((short) rootHigh, ji.c(-7093048984440821555L, key).get(this), rootMiddle, (short) rootLow);
      Method rootFinder = ji.d(-7092310776769167624L, key);
      nH root;
      try {
        root = (nH) rootFinder.invoke(null, rootArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] finishArgs = _tmp;
      if (low < 0) {
        if (_tmp != null) {
          if (root == null) {
            Object[] textArgs = ji.a(a(-2073789540 - -32700, 2073789540 - 9882, (int) key), (short) textHigh, textMiddle,
                    (short) textLow, new Object[0]);
            Method format = ji.d(-6929802380036358446L, key);
            String text;
            try {
              text = (String) format.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            throw new t(text, errorKey);
          }

          Object[] prepareArgs = ji.a(prepareKey);
          Method prepare = ji.d(-6926635773493663512L, key);
          Object prepared;
          try {
            prepared = prepare.invoke(root, prepareArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] applyArgs = ji.a((short) applyHigh, prepared, applyMiddle, (short) applyLow);
          Method apply = ji.d(-6926542652890611986L, key);
          try {
            apply.invoke(root, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        finishArgs = ji.d();
      }

      Method finish = ji.d(-6926714951897621096L, key);
      com.intellij.n.u.P outcome;
      try {
        outcome = (com.intellij.n.u.P) finish.invoke(root, finishArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new E(root, outcome);
    } catch (Throwable failure) {
      throw rethrow$(failure);
    }
  }

  private void n(String message, long key, com.intellij.ide.eventlog.C kind) {
    try {
      long showKey = key ^ 0x1dcc9f4849f0L;
      int showHigh = (int) (showKey >>> 48);
      int showMiddle = (int) (showKey << 16 >>> 32);
      int showLow = (int) (showKey << 48 >>> 48);
      Object presenter = ji.c(-6076415005221482106L, key).get(this);
      Object[] showArgs = ji.a((short) showHigh, kind, showMiddle, (short) showLow);
      Method show = ji.d(-6075358362261321707L, key);
      try {
        show.invoke(presenter, showArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((List) ji.c(-6077107706073501359L, key).get(this)).forEach((Consumer<Consumer>) listener -> {
        try {
          long lambdaKey = 63033688334443L;
          Object[] acceptArgs = ji.a(message);
          Method accept = ji.d(2418809736923700104L, lambdaKey);
          try {
            accept.invoke(listener, acceptArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable failure) {
          throw rethrow$(failure);
        }
      });
    } catch (Throwable failure) {
      throw rethrow$(failure);
    }
  }

  private static n4 n(com.intellij.ide.n.P.nt owner, short high, int middle, short low) {
    try {
      long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
      long sourceKey = key ^ 0x323736d09a2bL;
      int sourceHigh = (int) (sourceKey >>> 48);
      int sourceMiddle = (int) (sourceKey << 16 >>> 32);
      int sourceLow = (int) (sourceKey << 48 >>> 48);
      long lookupKey = key ^ 0x462cad3c2386L;

      Object[] sourceArgs = ji.a((short) sourceHigh, sourceMiddle, (short) sourceLow);
      Method sourceGetter = ji.d(4759851502105716489L, key);
      Object source;
      try {
        source = sourceGetter.invoke(owner, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] containerArgs = ji.a(source, lookupKey);
      Method containerGetter = ji.d(4763248754175060111L, key);
      Object container;
      try {
        container = containerGetter.invoke(owner, containerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = ji.d();
      Method streamGetter = ji.d(4766645306302891895L, key);
      Object stream;
      try {
        stream = streamGetter.invoke(container, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] filterArgs = ji.a((Predicate<com.intellij.ide.n.z>) candidate -> candidate instanceof n4);
      Method filter = ji.d(4766715256446772264L, key);
      Object filtered;
      try {
        filtered = filter.invoke(stream, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ji.a((Function<com.intellij.ide.n.z, n4>) candidate -> (n4) candidate);
      Method map = ji.d(4746320239316400790L, key);
      Object mapped;
      try {
        mapped = map.invoke(filtered, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ji.d();
      Method firstGetter = ji.d(4805686744063737521L, key);
      Object first;
      try {
        first = firstGetter.invoke(mapped, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] orElseArgs = ji.a(null);
      Method orElse = ji.d(4805535145117494966L, key);
      Object found;
      try {
        found = orElse.invoke(first, orElseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (n4) found;
    } catch (Throwable failure) {
      throw rethrow$(failure);
    }
  }

  private static nH n(short high, com.intellij.ide.n.P.nt owner, int middle, short low) {
    try {
      long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
      long sourceKey = key ^ 0x5030b289b2e9L;
      int sourceHigh = (int) (sourceKey >>> 48);
      int sourceMiddle = (int) (sourceKey << 16 >>> 32);
      int sourceLow = (int) (sourceKey << 48 >>> 48);
      long lookupKey = key ^ 0x242b29650b44L;

      Object[] sourceArgs = ji.a((short) sourceHigh, sourceMiddle, (short) sourceLow);
      Method sourceGetter = ji.d(7695527784911196107L, key);
      Object source;
      try {
        source = sourceGetter.invoke(owner, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] containerArgs = ji.a(source, lookupKey);
      Method containerGetter = ji.d(7698929430859874381L, key);
      Object container;
      try {
        container = containerGetter.invoke(owner, containerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = ji.d();
      Method streamGetter = ji.d(7702532643793842101L, key);
      Object stream;
      try {
        stream = streamGetter.invoke(container, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] filterArgs = ji.a((Predicate<com.intellij.ide.n.z>) candidate -> candidate instanceof nH);
      Method filter = ji.d(7702461869334252778L, key);
      Object filtered;
      try {
        filtered = filter.invoke(stream, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ji.a((Function<com.intellij.ide.n.z, nH>) candidate -> (nH) candidate);
      Method map = ji.d(7573984867791819348L, key);
      Object mapped;
      try {
        mapped = map.invoke(filtered, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ji.d();
      Method firstGetter = ji.d(7670572061770765939L, key);
      Object first;
      try {
        first = firstGetter.invoke(mapped, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] orElseArgs = ji.a(null);
      Method orElse = ji.d(7670424869455726196L, key);
      Object found;
      try {
        found = orElse.invoke(first, orElseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (nH) found;
    } catch (Throwable failure) {
      throw rethrow$(failure);
    }
  }

  private static void n(Callable task, Consumer onResult, long key, Consumer onError) {
    try {
      Application application = ApplicationManager.getApplication();
      Object[] args = ji.a((Runnable) () -> {
        try {
          long callKey = 60205346061825L;
          try {
            Object[] callArgs = ji.d();
            Method call = ji.d(-160388186214929066L, callKey);
            Object result;
            try {
              result = call.invoke(task, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            SwingUtilities.invokeLater(() -> {
              try {
                long acceptKey = 37852906804468L;
                Object[] acceptArgs = ji.a(result);
                Method accept = ji.d(6128921469152767767L, acceptKey);
                try {
                  accept.invoke(onResult, acceptArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable failure) {
                throw rethrow$(failure);
              }
            });
          } catch (Exception error) {
            SwingUtilities.invokeLater(() -> {
              try {
                long acceptKey = 50059174786762L;
                Object[] acceptArgs = ji.a(error);
                Method accept = ji.d(-5246620514677863127L, acceptKey);
                try {
                  accept.invoke(onError, acceptArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable failure) {
                throw rethrow$(failure);
              }
            });
          }
        } catch (Throwable failure) {
          throw rethrow$(failure);
        }
      });
      Method run = ji.d(7227444899825749611L, key);
      try {
        run.invoke(application, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable failure) {
      throw rethrow$(failure);
    }
  }

  // Throws the failure for the given check code: IllegalStateException for codes 3 and 4,
  // IllegalArgumentException otherwise.
  private static void n(int code) {
    try {
      long key = 85547021481259L;
      String[] _tmp = ng.n();

      String pattern;
      if (code == 3 || code == 4) {
        pattern = a(-137099220 - 14333, -137099220 + -(char) -31712, (int) key);
      } else {
        pattern = a(-137099220 - 14334, -137099220 - 7585, (int) key);
      }

      int size;
      if (_tmp == null) {
        size = code;
      } else if (code == 3 || code == 4) {
        size = 2;
      } else {
        size = 3;
      }

      Object[] args = new Object[size];

      first:
      {
        if (_tmp == null) {
          break first;
        }
        fourth:
        {
          third:
          {
            second:
            {
              switch (code) {
                case 1:
                  break second;
                case 2:
                  break third;
                case 3:
                case 4:
                  break fourth;
                default:
                  break;
              }
              args[0] = a(-137099220 - 14340, -137099220 - 10770, (int) key);
              if (_tmp == null) {
                break second;
              }
              break first;
            }
            args[0] = a(-137099220 - 14339, -137099220 - 2357, (int) key);
            if (_tmp == null) {
              break third;
            }
            break first;
          }
          args[0] = a(-137099220 - 14338, 137099220 + 7355, (int) key);
          if (_tmp == null) {
            break fourth;
          }
          break first;
        }
        args[0] = a(-137099220 - 14337, -137099220 - 30987, (int) key);
      }

      secondArgument:
      {
        lastChoice:
        {
          switch (code) {
            case 3:
              break;
            case 4:
              break lastChoice;
            default:
              args[1] = a(-137099220 - 14328, -137099220 - 10497, (int) key);
              if (_tmp == null) {
                break;
              }
              break secondArgument;
          }
          args[1] = a(-137099220 - 14327, 137099220 + 19695, (int) key);
          if (_tmp == null) {
            break lastChoice;
          }
          break secondArgument;
        }
        args[1] = a(-137099220 - 14326, 137099220 + 9137, (int) key);
      }

      if (code != 3 && code != 4) {
        args[2] = a(-137099220 - 14325, 137099220 + 2834, (int) key);
      }

      String text = String.format(pattern, args);
      RuntimeException exception;
      if (code == 3 || code == 4) {
        exception = new IllegalStateException(text);
      } else {
        exception = new IllegalArgumentException(text);
      }
      throw exception;
    } catch (Throwable failure) {
      throw rethrow$(failure);
    }
  }

  // Decrypts a string table entry on first use and caches it.
  private static String a(int id, int salt, int seed) {
    int slot = (id ^ seed ^ 0x650f) & 0xffff;
    if (b[slot] == null) {
      char[] chars = a[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 111; break;
        case 1: shift = 63; break;
        case 2: shift = 102; break;
        case 3: shift = 71; break;
        case 4: shift = 101; break;
        case 5: shift = 198; break;
        case 6: shift = 88; break;
        case 7: shift = 240; break;
        case 8: shift = 8; break;
        case 9: shift = 86; break;
        case 10: shift = 163; break;
        case 11: shift = 37; break;
        case 12: shift = 28; break;
        case 13: shift = 44; break;
        case 14: shift = 42; break;
        case 15: shift = 206; break;
        case 16: shift = 189; break;
        case 17: shift = 241; break;
        case 18: shift = 26; break;
        case 19: shift = 173; break;
        case 20: shift = 255; break;
        case 21: shift = 177; break;
        case 22: shift = 126; break;
        case 23: shift = 144; break;
        case 24: shift = 81; break;
        case 25: shift = 95; break;
        case 26: shift = 227; break;
        case 27: shift = 115; break;
        case 28: shift = 39; break;
        case 29: shift = 94; break;
        case 30: shift = 150; break;
        case 31: shift = 124; break;
        case 32: shift = 149; break;
        case 33: shift = 224; break;
        case 34: shift = 17; break;
        case 35: shift = 100; break;
        case 36: shift = 195; break;
        case 37: shift = 237; break;
        case 38: shift = 208; break;
        case 39: shift = 6; break;
        case 40: shift = 70; break;
        case 41: shift = 97; break;
        case 42: shift = 222; break;
        case 43: shift = 204; break;
        case 44: shift = 212; break;
        case 45: shift = 172; break;
        case 46: shift = 250; break;
        case 47: shift = 230; break;
        case 48: shift = 79; break;
        case 49: shift = 48; break;
        case 50: shift = 50; break;
        case 51: shift = 65; break;
        case 52: shift = 41; break;
        case 53: shift = 96; break;
        case 54: shift = 83; break;
        case 55: shift = 136; break;
        case 56: shift = 55; break;
        case 57: shift = 190; break;
        case 58: shift = 155; break;
        case 59: shift = 58; break;
        case 60: shift = 47; break;
        case 61: shift = 60; break;
        case 62: shift = 40; break;
        case 63: shift = 31; break;
        case 64: shift = 33; break;
        case 65: shift = 218; break;
        case 66: shift = 209; break;
        case 67: shift = 5; break;
        case 68: shift = 123; break;
        case 69: shift = 130; break;
        case 70: shift = 12; break;
        case 71: shift = 69; break;
        case 72: shift = 235; break;
        case 73: shift = 56; break;
        case 74: shift = 197; break;
        case 75: shift = 46; break;
        case 76: shift = 16; break;
        case 77: shift = 253; break;
        case 78: shift = 14; break;
        case 79: shift = 78; break;
        case 80: shift = 24; break;
        case 81: shift = 154; break;
        case 82: shift = 171; break;
        case 83: shift = 181; break;
        case 84: shift = 217; break;
        case 85: shift = 125; break;
        case 86: shift = 38; break;
        case 87: shift = 30; break;
        case 88: shift = 114; break;
        case 89: shift = 183; break;
        case 90: shift = 13; break;
        case 91: shift = 74; break;
        case 92: shift = 98; break;
        case 93: shift = 194; break;
        case 94: shift = 35; break;
        case 95: shift = 196; break;
        case 96: shift = 107; break;
        case 97: shift = 215; break;
        case 98: shift = 142; break;
        case 99: shift = 127; break;
        case 100: shift = 187; break;
        case 101: shift = 213; break;
        case 102: shift = 20; break;
        case 103: shift = 131; break;
        case 104: shift = 231; break;
        case 105: shift = 245; break;
        case 106: shift = 167; break;
        case 107: shift = 226; break;
        case 108: shift = 156; break;
        case 109: shift = 9; break;
        case 110: shift = 105; break;
        case 111: shift = 158; break;
        case 112: shift = 139; break;
        case 113: shift = 186; break;
        case 114: shift = 87; break;
        case 115: shift = 19; break;
        case 116: shift = 180; break;
        case 117: shift = 178; break;
        case 118: shift = 159; break;
        case 119: shift = 137; break;
        case 120: shift = 246; break;
        case 121: shift = 54; break;
        case 122: shift = 22; break;
        case 123: shift = 68; break;
        case 124: shift = 234; break;
        case 125: shift = 51; break;
        case 126: shift = 188; break;
        case 127: shift = 118; break;
        case 128: shift = 10; break;
        case 129: shift = 174; break;
        case 130: shift = 148; break;
        case 131: shift = 4; break;
        case 132: shift = 145; break;
        case 133: shift = 57; break;
        case 134: shift = 251; break;
        case 135: shift = 220; break;
        case 136: shift = 182; break;
        case 137: shift = 52; break;
        case 138: shift = 152; break;
        case 139: shift = 247; break;
        case 140: shift = 110; break;
        case 141: shift = 62; break;
        case 142: shift = 219; break;
        case 143: shift = 203; break;
        case 144: shift = 1; break;
        case 145: shift = 129; break;
        case 146: shift = 85; break;
        case 147: shift = 49; break;
        case 148: shift = 236; break;
        case 149: shift = 169; break;
        case 150: shift = 120; break;
        case 151: shift = 76; break;
        case 152: shift = 23; break;
        case 153: shift = 202; break;
        case 154: shift = 27; break;
        case 155: shift = 104; break;
        case 156: shift = 175; break;
        case 157: shift = 80; break;
        case 158: shift = 103; break;
        case 159: shift = 106; break;
        case 160: shift = 0; break;
        case 161: shift = 168; break;
        case 162: shift = 191; break;
        case 163: shift = 232; break;
        case 164: shift = 53; break;
        case 165: shift = 164; break;
        case 166: shift = 166; break;
        case 167: shift = 36; break;
        case 168: shift = 242; break;
        case 169: shift = 176; break;
        case 170: shift = 223; break;
        case 171: shift = 239; break;
        case 172: shift = 90; break;
        case 173: shift = 179; break;
        case 174: shift = 221; break;
        case 175: shift = 121; break;
        case 176: shift = 34; break;
        case 177: shift = 249; break;
        case 178: shift = 192; break;
        case 179: shift = 113; break;
        case 180: shift = 61; break;
        case 181: shift = 143; break;
        case 182: shift = 75; break;
        case 183: shift = 91; break;
        case 184: shift = 25; break;
        case 185: shift = 73; break;
        case 186: shift = 99; break;
        case 187: shift = 7; break;
        case 188: shift = 160; break;
        case 189: shift = 244; break;
        case 190: shift = 225; break;
        case 191: shift = 199; break;
        case 192: shift = 162; break;
        case 193: shift = 170; break;
        case 194: shift = 141; break;
        case 195: shift = 210; break;
        case 196: shift = 184; break;
        case 197: shift = 238; break;
        case 198: shift = 200; break;
        case 199: shift = 93; break;
        case 200: shift = 72; break;
        case 201: shift = 153; break;
        case 202: shift = 119; break;
        case 203: shift = 45; break;
        case 204: shift = 2; break;
        case 205: shift = 216; break;
        case 206: shift = 165; break;
        case 207: shift = 122; break;
        case 208: shift = 133; break;
        case 209: shift = 64; break;
        case 210: shift = 147; break;
        case 211: shift = 32; break;
        case 212: shift = 112; break;
        case 213: shift = 82; break;
        case 214: shift = 135; break;
        case 215: shift = 21; break;
        case 216: shift = 185; break;
        case 217: shift = 92; break;
        case 218: shift = 18; break;
        case 219: shift = 59; break;
        case 220: shift = 211; break;
        case 221: shift = 157; break;
        case 222: shift = 138; break;
        case 223: shift = 146; break;
        case 224: shift = 108; break;
        case 225: shift = 252; break;
        case 226: shift = 89; break;
        case 227: shift = 229; break;
        case 228: shift = 43; break;
        case 229: shift = 151; break;
        case 230: shift = 3; break;
        case 231: shift = 233; break;
        case 232: shift = 29; break;
        case 233: shift = 134; break;
        case 234: shift = 161; break;
        case 235: shift = 254; break;
        case 236: shift = 116; break;
        case 237: shift = 117; break;
        case 238: shift = 228; break;
        case 239: shift = 201; break;
        case 240: shift = 214; break;
        case 241: shift = 243; break;
        case 242: shift = 132; break;
        case 243: shift = 66; break;
        case 244: shift = 84; break;
        case 245: shift = 15; break;
        case 246: shift = 67; break;
        case 247: shift = 205; break;
        case 248: shift = 207; break;
        case 249: shift = 11; break;
        case 250: shift = 109; break;
        case 251: shift = 77; break;
        case 252: shift = 128; break;
        case 253: shift = 248; break;
        case 254: shift = 193; break;
        default: shift = 140; break;
      }
      int mixed = salt ^ seed;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      b[slot] = new String(chars).intern();
    }
    return b[slot];
  }

  // Rethrows any throwable, checked or not, without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

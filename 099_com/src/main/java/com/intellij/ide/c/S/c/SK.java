package com.intellij.ide.c.S.c;

import com.intellij.S.J.S;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.c.U.SC;
import com.intellij.ide.c.U.as;
import com.intellij.ide.c.U.cQ;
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

// Fields and methods of other classes are looked up through as by numeric keys.
public class SK {

  private static final Logger w;
  private final List<Consumer<String>> J;
  @NotNull
  private final com.intellij.ide.c.S.e U;
  @NotNull
  private final com.intellij.ide.c.J.X D;
  @NotNull
  private final com.intellij.ide.c.s.w c;
  @NotNull
  private final Runnable S;
  @Nullable
  private com.intellij.ide.c.S.X s;
  private static final String[] a;
  private static final String[] b;

  // keyHigh, keyMid and keyLow are packed back into one lookup key.
  public SK(@NotNull com.intellij.ide.c.S.e source, @NotNull com.intellij.ide.c.s.w logger, @NotNull Runnable runnable, int keyHigh,
      short keyMid, int keyLow) {
    try {
      final long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      final long dataKey = key ^ 0x5e591561b959L;
      final int dataHigh = (int) (dataKey >>> 32);
      final int dataMid = (int) (dataKey << 32 >>> 48);
      final int dataLow = (int) (dataKey << 48 >>> 48);
      J = new ArrayList<>();
      U = source;
      final Object[] args = as.a(dataHigh, (short) dataMid, dataLow);
      final Method method = as.d(-3929911439497513308L, key);
      final com.intellij.ide.c.U.W data;
      try {
        data = (com.intellij.ide.c.U.W) method.invoke(source, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      D = new com.intellij.ide.c.J.f(data, (com.intellij.ide.c.U.Y) as.c(-3930210488273392898L, key).get(null));
      S = runnable;
      this.c = logger;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Nullable
  public com.intellij.ide.c.S.X S(int keyHigh, short keyMid, int keyLow) {
    try {
      return (com.intellij.ide.c.S.X) as.c(-6393438208697722065L,
          (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48).get(this);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NlsSafe
  @NotNull
  public String c(long key) {
    return ApplicationInfoImpl.getShadowInstance().getFullApplicationName();
  }

  @NotNull
  public String S(long key) {
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  public List S_3(long key) {
    try {
      final long messageKey = key ^ 0x40073cecabb2L;
      final long nameKey = key ^ 0x6a794ad24e62L;
      final long statusKey = key ^ 0x18ff3596ebd8L;
      final long checkKey = key ^ 0x76a71e7279d1L;
      final boolean enabled = z.S();
      Object[] args = as.a(a(-1248179610 - 27065, 1248179610 + 25841, (int) key), messageKey, new Object[0]);
      Method method = as.d(-3628749102937478884L, key);
      final String firstLabel;
      try {
        firstLabel = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final AbstractAction firstAction = new S7(this, firstLabel);
      args = as.a(a(-1248179610 - 27066, 1248179610 + 23647, (int) key), messageKey, new Object[0]);
      method = as.d(-3628749102937478884L, key);
      final String secondLabel;
      try {
        secondLabel = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Sd secondAction = new Sd(this, secondLabel);
      final String optionalKey = a(-1248179610 - 27063, 1248179610 + 26692, (int) key);
      final Object[] formatArgs = new Object[1];
      args = as.a(nameKey);
      method = as.d(-3467666608138093877L, key);
      final String name;
      try {
        name = (String) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      formatArgs[0] = name;
      args = as.a(optionalKey, messageKey, formatArgs);
      method = as.d(-3628749102937478884L, key);
      final String optionalLabel;
      try {
        optionalLabel = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final AbstractAction optionalAction = new v(this, optionalLabel);
      final Object holder = as.c(-3467725789983859622L, key).get(this);
      args = as.a(statusKey);
      method = as.d(-3583390220809815877L, key);
      final com.intellij.ide.c.O status;
      try {
        status = (com.intellij.ide.c.O) method.invoke(holder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (enabled) {
        if (status != null) {
          args = as.a(checkKey);
          method = as.d(-3492402961586733007L, key);
          final boolean available;
          try {
            available = ((Boolean) method.invoke(status, args)).booleanValue();
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (available) {
            optionalAction.putValue(a(-1248179610 - 27064, 1248179610 + (char) -18817, (int) key), true);
            args = as.a(new Action[]{optionalAction, firstAction, secondAction});
            method = as.d(-3568887514946094654L, key);
            try {
              return (List) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        firstAction.putValue(a(-1248179610 - 27069, -1248179610 - 22675, (int) key), true);
      }
      final Action[] actions = new Action[2];
      actions[0] = firstAction;
      actions[1] = secondAction;
      args = as.a(actions);
      method = as.d(-3568887514946094654L, key);
      try {
        return (List) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void c(int keyHigh, short keyMid, int keyLow) {
    try {
      final long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      final long reportKey = key ^ 0x7f93b83f9810L;
      final long factoryKey = key ^ 0x20f707d9711aL;
      final long builderKey = key ^ 0x299f646dfe4eL;
      final int builderHigh = (int) (builderKey >>> 32);
      final int builderMid = (int) (builderKey << 32 >>> 48);
      final int builderLow = (int) (builderKey << 48 >>> 48);
      final long valueKey = key ^ 0x4e9c6501ec49L;
      final long urlKey = key ^ 0x1d6fbe74ba86L;
      final Object component = as.c(-4002231029533962254L, key).get(this);
      Object[] args = as.a(as.c(-4002370724912703966L, key).get(null), reportKey, as.c(-4002464138672895134L, key).get(null));
      Method method = as.d(-4002326045195862326L, key);
      try {
        method.invoke(component, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = as.a(factoryKey);
      method = as.d(-3870003253628849156L, key);
      final Object factory;
      try {
        factory = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = as.a(builderHigh, (short) builderMid, builderLow);
      method = as.d(-3878746766218768424L, key);
      final com.intellij.ide.c.f builder;
      try {
        builder = (com.intellij.ide.c.f) method.invoke(factory, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Object source = as.c(-4003278238031143989L, key).get(this);
      args = as.a(valueKey);
      method = as.d(-3903376267389255894L, key);
      final Object value;
      try {
        value = method.invoke(source, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = as.a(urlKey, value, false);
      method = as.d(-3911741955829351468L, key);
      final String url;
      try {
        url = (String) method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BrowserUtil.browse(url);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void S(Runnable beforeStart, long key, Runnable onComplete) {
    try {
      final long startKey = key ^ 0x13b722b30832L;
      final long runKey = key ^ 0x4aed9361c4c3L;
      final Object tracker = as.c(3629728073934829016L, key).get(this);
      Object[] args = as.a(startKey);
      Method method = as.d(3628840987122254451L, key);
      try {
        method.invoke(tracker, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      beforeStart.run();
      args = as.a((Callable<C>) () -> {
        try {
          final long lambdaKey = 85461991864993L;
          final Object[] callArgs = as.a(lambdaKey ^ 0x747a4623400cL);
          final Method callMethod = as.d(-5087345567772724611L, lambdaKey);
          try {
            return (C) callMethod.invoke(this, callArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }, runKey, (Consumer<C>) result -> {
        try {
          final long lambdaKey = 3276549235374L;
          final long messageKey = lambdaKey ^ 0x1c5668f8c53dL;
          final long notifyKey = lambdaKey ^ 0x4a6d23d6e390L;
          final long stateKey = lambdaKey ^ 0x44ae61828557L;
          final long applyKey = lambdaKey ^ 0x350957bac27eL;
          final int applyHigh = (int) (applyKey >>> 32);
          final int applyMid = (int) (applyKey << 32 >>> 48);
          final int applyLow = (int) (applyKey << 48 >>> 48);
          final long resetKey = lambdaKey ^ 0x27ec07cdecd0L;
          final long finishKey = lambdaKey ^ 0x5970d09e6a81L;
          final boolean enabled = z.S();
          if (!enabled) {
            return;
          }
          if ((S) as.c(-6814669011246403500L, lambdaKey).get(result) == null) {
            ((Logger) as.c(-6814809612403255725L, lambdaKey).get(null))
                .error(a(-510779790 + -(char) -28595, -510779790 - 29590, (int) lambdaKey));
            Object[] stepArgs = as.a(a(-510779790 + -(char) -28600, -510779790 - 29686, (int) lambdaKey), messageKey,
                new Object[0]);
            Method stepMethod = as.d(-6689169551232301165L, lambdaKey);
            final Object message;
            try {
              message = stepMethod.invoke(null, stepArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            stepArgs = as.a(message, as.c(-6814957880178353470L, lambdaKey).get(null), notifyKey);
            stepMethod = as.d(-6814737520392473169L, lambdaKey);
            try {
              stepMethod.invoke(this, stepArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return;
          }
          try {
            final Object receiver = as.c(-6814098427948207403L, lambdaKey).get(this);
            final Object provider = as.c(-6814098427948207403L, lambdaKey).get(this);
            Object[] stepArgs = as.a(stateKey);
            Method stepMethod = as.d(-6860563582651607500L, lambdaKey);
            final Object state;
            try {
              state = stepMethod.invoke(provider, stepArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            stepArgs = as.a(applyHigh, (short) applyMid, state, as.c(-6814614345843538028L, lambdaKey).get(result), applyLow);
            stepMethod = as.d(-6694832297204844015L, lambdaKey);
            try {
              stepMethod.invoke(receiver, stepArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            ((Runnable) as.c(-6814540629430497655L, lambdaKey).get(this)).run();
            stepArgs = as.a(resetKey);
            stepMethod = as.d(-6815611842001277054L, lambdaKey);
            try {
              stepMethod.invoke(this, stepArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            final Object finisher = as.c(-6814098427948207403L, lambdaKey).get(this);
            stepArgs = as.a(finishKey, false);
            stepMethod = as.d(-6814866259620932760L, lambdaKey);
            try {
              stepMethod.invoke(finisher, stepArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Exception failure) {
            ((Logger) as.c(-6814809612403255725L, lambdaKey).get(null)).error(failure);
            final Object[] errorArgs = as.a(failure.getMessage(), as.c(-6814957880178353470L, lambdaKey).get(null), notifyKey);
            final Method errorMethod = as.d(-6814737520392473169L, lambdaKey);
            try {
              errorMethod.invoke(this, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } finally {
            onComplete.run();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }, (Consumer<Exception>) error -> {
        try {
          final long lambdaKey = 113778999155166L;
          final long detailKey = lambdaKey ^ 0x3cce19d0e4L;
          final int detailHigh = (int) (detailKey >>> 32);
          final int detailMid = (int) (detailKey << 32 >>> 48);
          final int detailLow = (int) (detailKey << 48 >>> 48);
          final long notifyKey = lambdaKey ^ 0x2fecfe8898e0L;
          final boolean enabled = z.S();
          ((Logger) as.c(-2730154157207507677L, lambdaKey).get(null)).error(error);
          String message = error.getMessage();
          final boolean notFound;
          if (enabled) {
            if (error instanceof com.intellij.ide.c.a) {
              final com.intellij.ide.c.a handledError = (com.intellij.ide.c.a) error;
              Object[] detailArgs = as.a(detailHigh, (short) detailMid, detailLow);
              Method detailMethod = as.d(-2607677394950848472L, lambdaKey);
              final String detail;
              try {
                detail = (String) detailMethod.invoke(handledError, detailArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!StringUtil.isEmpty(detail)) {
                detailArgs = as.a(detailHigh, (short) detailMid, detailLow);
                detailMethod = as.d(-2607677394950848472L, lambdaKey);
                try {
                  message = (String) detailMethod.invoke(handledError, detailArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            }
            notFound = error instanceof Sg;
          } else {
            notFound = error instanceof com.intellij.ide.c.a;
          }
          final com.intellij.ide.c.s.j kind;
          if (notFound) {
            kind = (com.intellij.ide.c.s.j) as.c(-2730532014424288771L, lambdaKey).get(null);
          } else {
            kind = (com.intellij.ide.c.s.j) as.c(-2730304612993719886L, lambdaKey).get(null);
          }
          final Object[] notifyArgs = as.a(message, kind, notifyKey);
          final Method notifyMethod = as.d(-2729931425428762913L, lambdaKey);
          try {
            notifyMethod.invoke(this, notifyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          onComplete.run();
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      });
      method = as.d(3629003296266156150L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private void S_4(long key) {
    try {
      final long sourceKey = key ^ 0xd290497f4d4L;
      final long infoKey = key ^ 0x99b3a6ac477L;
      final long numberKey = key ^ 0x677b7d9cfaadL;
      final long statusKey = key ^ 0x6342664f6987L;
      final long codeKey = key ^ 0x107b4617122dL;
      final long productKey = key ^ 0x284045339bd4L;
      final long nameKey = key ^ 0x2f5d6a760869L;
      final int nameHigh = (int) (nameKey >>> 32);
      final int nameMid = (int) (nameKey << 32 >>> 48);
      final int nameLow = (int) (nameKey << 48 >>> 48);
      final long factoryKey = key ^ 0x44167237b80L;
      final int factoryHigh = (int) (factoryKey >>> 32);
      final int factoryMid = (int) (factoryKey << 32 >>> 48);
      final int factoryLow = (int) (factoryKey << 48 >>> 48);
      final long builderKey = key ^ 0x1d25dfcb885cL;
      final long urlKey = key ^ 0x4750de938852L;
      final int urlHigh = (int) (urlKey >>> 32);
      final int urlMid = (int) (urlKey << 32 >>> 48);
      final int urlLow = (int) (urlKey << 48 >>> 48);
      Object[] args = as.a(sourceKey);
      Method method = as.d(5729934791081866802L, key);
      final com.intellij.ide.c.y source;
      try {
        source = (com.intellij.ide.c.y) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final boolean enabled = z.S();
      args = as.a(infoKey);
      method = as.d(5729847496462127860L, key);
      final Object info;
      try {
        info = method.invoke(source, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = as.a(numberKey);
      method = as.d(5753656342031107185L, key);
      final int number;
      try {
        number = (Integer) method.invoke(info, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final String numberText = Integer.toString(number);
      final Object holder = as.c(5602287141625568773L, key).get(this);
      args = as.a(statusKey);
      method = as.d(5483772639239224036L, key);
      final com.intellij.ide.c.O status;
      try {
        status = (com.intellij.ide.c.O) method.invoke(holder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final String code;
      if (key < 0L) {
        code = (String) (Object) status;
      } else if (enabled && status == null) {
        code = null;
      } else {
        args = as.a(codeKey);
        method = as.d(5761175658266094786L, key);
        try {
          code = (String) method.invoke(status, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      final Object product = as.c(5602346135744728930L, key).get(this);
      args = as.a(productKey);
      method = as.d(5478735872827647657L, key);
      final Object productInfo;
      try {
        productInfo = method.invoke(product, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = as.a(nameHigh, (short) nameMid, nameLow);
      method = as.d(5506048459103486438L, key);
      final String name;
      try {
        name = (String) method.invoke(productInfo, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = as.a(factoryHigh, (short) factoryMid, factoryLow);
      method = as.d(5757220470715533846L, key);
      final Object factory;
      try {
        factory = method.invoke(source, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = as.a(builderKey);
      method = as.d(5477095273647405196L, key);
      final Object builder;
      try {
        builder = method.invoke(factory, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = as.a(code, numberText, urlHigh, (short) urlMid, urlLow, name);
      method = as.d(5542457475971937216L, key);
      final String url;
      try {
        url = (String) method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (enabled && url == null) {
        return;
      }
      BrowserUtil.browse(url);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void S(long key, JComponent component) {
    try {
      final long reportKey = key ^ 0x76e5bf473a34L;
      final Object target = as.c(3384010821109344625L, key).get(this);
      final Object[] args = as.a(as.c(3384432009588650145L, key).get(null), reportKey);
      final Method method = as.d(3384171808911965607L, key);
      try {
        method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HttpConfigurable.editConfigurable(component);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void S(Consumer consumer, long key) {
    try {
      final Object listeners = as.c(-4947050369180349256L, key).get(this);
      final Object[] args = as.a(consumer);
      final Method method = as.d(-5100728818719486522L, key);
      try {
        method.invoke(listeners, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private C S_5(long key) throws com.intellij.ide.c.a {
    try {
      final long modeKey = key ^ 0x19a68c1c2dc3L;
      final long panelKey = key ^ 0x396260ccf2f0L;
      final long messageKey = key ^ 0x276ce4fc9d3eL;
      final long errorKey = key ^ 0x266d92171a3fL;
      final long requestKey = key ^ 0x3496cefa2f07L;
      final long settingsKey = key ^ 0x5cc6f477e140L;
      final long applyKey = key ^ 0x637246930ac9L;
      final long stateKey = key ^ 0x300fbb560738L;
      final long rootKey = key ^ 0x6fb7621f32f0L;
      final long valueKey = key ^ 0x474c83e72273L;
      final long updateKey = key ^ 0x72be10597e7dL;
      final boolean useRootNode = z.c();
      Object[] args;
      Method method;
      if (!useRootNode) {
        final Object modeSource = as.c(-473840075255219279L, key).get(this);
        args = as.a(modeKey);
        method = as.d(-560385766642872357L, key);
        final com.intellij.ide.c.J.N mode;
        try {
          mode = (com.intellij.ide.c.J.N) method.invoke(modeSource, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (mode == (com.intellij.ide.c.J.N) as.c(-564390922548020734L, key).get(null)) {
          args = as.a(panelKey, as.c(-473917344744396074L, key).get(this));
          method = as.d(-473790919556034930L, key);
          final com.intellij.ide.c.U.Sf panel;
          try {
            panel = (com.intellij.ide.c.U.Sf) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (panel == null) {
            args = as.a(a(1837732470 + 17326, -1837732470 - -4621, (int) key), messageKey, new Object[0]);
            method = as.d(-348905269948522608L, key);
            final String message;
            try {
              message = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            throw new Sg(message, errorKey);
          }
          final Object requestSource = as.c(-473840075255219279L, key).get(this);
          args = as.a(requestKey);
          method = as.d(-514679292087676294L, key);
          final com.intellij.ide.c.S.Q request;
          try {
            request = (com.intellij.ide.c.S.Q) method.invoke(requestSource, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          final SC settings = (SC) as.c(-342356559009840431L, key).get(null);
          args = as.d();
          method = as.d(-356204233367205053L, key);
          final List list;
          try {
            list = (List) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = as.a(new cQ(request, settingsKey, settings, list), applyKey);
          method = as.d(-342813965045319137L, key);
          try {
            method.invoke(panel, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = as.a(stateKey);
          method = as.d(-342744435198980763L, key);
          final com.intellij.ide.c.U.V state;
          try {
            state = (com.intellij.ide.c.U.V) method.invoke(panel, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return new C(panel, state);
        }
      }
      args = as.a(as.c(-473917344744396074L, key).get(this), rootKey);
      method = as.d(-473124210651418467L, key);
      final com.intellij.ide.c.U.S6 root;
      try {
        root = (com.intellij.ide.c.U.S6) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object node = root;
      if (key >= 0L) {
        if (!useRootNode) {
          if (root == null) {
            args = as.a(a(1837732470 + 17329, 1837732470 + 19497, (int) key), messageKey, new Object[0]);
            method = as.d(-348905269948522608L, key);
            final String message;
            try {
              message = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            throw new Sg(message, errorKey);
          }
          args = as.a(valueKey);
          method = as.d(-350285256682055862L, key);
          final Object value;
          try {
            value = method.invoke(root, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = as.a(value, updateKey);
          method = as.d(-350156339695195975L, key);
          try {
            method.invoke(root, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        args = as.d();
        method = as.d(-350361804417302482L, key);
        try {
          node = method.invoke(root, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return new C(root, (S) node);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private void S(String message, com.intellij.ide.c.s.j kind, long key) {
    try {
      final long kindKey = key ^ 0x4b38e26c8f9L;
      final Object target = as.c(4826583686772196732L, key).get(this);
      final Object[] args = as.a(kind, kindKey);
      final Method method = as.d(4825778727544391025L, key);
      try {
        method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((List) as.c(4827461496102237470L, key).get(this)).forEach((Consumer<Consumer>) listener -> {
        try {
          final long lambdaKey = 40057988258978L;
          final Object[] listenerArgs = as.a(message);
          final Method acceptMethod = as.d(2114558322070485205L, lambdaKey);
          try {
            acceptMethod.invoke(listener, listenerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      });
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static com.intellij.ide.c.U.Sf S(long key, com.intellij.ide.c.S.e source) {
    try {
      final long scopeKey = key ^ 0x46f68d4a2fa4L;
      final long itemsKey = key ^ 0x5d0c26ec2b3L;
      final int itemsHigh = (int) (itemsKey >>> 32);
      final int itemsMid = (int) (itemsKey << 32 >>> 48);
      final int itemsLow = (int) (itemsKey << 48 >>> 48);
      Object[] args = as.a(scopeKey);
      Method method = as.d(736729543600602311L, key);
      final Object scope;
      try {
        scope = method.invoke(source, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = as.a(scope, itemsHigh, (short) itemsMid, itemsLow);
      method = as.d(733364383766724531L, key);
      final Object items;
      try {
        items = method.invoke(source, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = as.d();
      method = as.d(725538018384614100L, key);
      final Object sequence;
      try {
        sequence = method.invoke(items, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = as.a((Predicate<com.intellij.ide.c.j>) item -> item instanceof com.intellij.ide.c.U.Sf);
      method = as.d(725598711046250578L, key);
      final Object filtered;
      try {
        filtered = method.invoke(sequence, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = as.a((Function<com.intellij.ide.c.j, com.intellij.ide.c.U.Sf>) item -> (com.intellij.ide.c.U.Sf) item);
      method = as.d(714198354106613073L, key);
      final Object mapped;
      try {
        mapped = method.invoke(filtered, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = as.d();
      method = as.d(758341292713282040L, key);
      final Object match;
      try {
        match = method.invoke(mapped, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = as.a(null);
      method = as.d(758753953776504799L, key);
      final Object found;
      try {
        found = method.invoke(match, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (com.intellij.ide.c.U.Sf) found;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static com.intellij.ide.c.U.S6 S(com.intellij.ide.c.S.e source, long key) {
    try {
      final long scopeKey = key ^ 0x10238f99efa4L;
      final long itemsKey = key ^ 0x5305c0bd02b3L;
      final int itemsHigh = (int) (itemsKey >>> 32);
      final int itemsMid = (int) (itemsKey << 32 >>> 48);
      final int itemsLow = (int) (itemsKey << 48 >>> 48);
      Object[] args = as.a(scopeKey);
      Method method = as.d(-3875007417413878585L, key);
      final Object scope;
      try {
        scope = method.invoke(source, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = as.a(scope, itemsHigh, (short) itemsMid, itemsLow);
      method = as.d(-3878380136373583949L, key);
      final Object items;
      try {
        items = method.invoke(source, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = as.d();
      method = as.d(-3886054322491305260L, key);
      final Object sequence;
      try {
        sequence = method.invoke(items, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = as.a((Predicate<com.intellij.ide.c.j>) item -> item instanceof com.intellij.ide.c.U.S6);
      method = as.d(-3886167790734319534L, key);
      final Object filtered;
      try {
        filtered = method.invoke(sequence, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = as.a((Function<com.intellij.ide.c.j, com.intellij.ide.c.U.S6>) item -> (com.intellij.ide.c.U.S6) item);
      method = as.d(-3897582578841764527L, key);
      final Object mapped;
      try {
        mapped = method.invoke(filtered, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = as.d();
      method = as.d(-3853254209315255816L, key);
      final Object match;
      try {
        match = method.invoke(mapped, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = as.a(null);
      method = as.d(-3852842235454926881L, key);
      final Object found;
      try {
        found = method.invoke(match, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (com.intellij.ide.c.U.S6) found;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static void S(Callable callable, long key, Consumer consumer, Consumer errorConsumer) {
    try {
      final Application application = ApplicationManager.getApplication();
      final Object[] args = as.a((Runnable) () -> {
        try {
          final long taskKey = 30024287347499L;
          try {
            final Object[] callArgs = as.d();
            final Method callMethod = as.d(6983986148655314365L, taskKey);
            final Object result;
            try {
              result = callMethod.invoke(callable, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            SwingUtilities.invokeLater(() -> {
              try {
                final long deliverKey = 48999452049174L;
                final Object[] deliverArgs = as.a(result);
                final Method deliverMethod = as.d(-77577790897218719L, deliverKey);
                try {
                  deliverMethod.invoke(consumer, deliverArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable thrown) {
                throw rethrow$(thrown);
              }
            });
          } catch (Exception failure) {
            SwingUtilities.invokeLater(() -> {
              try {
                final long failKey = 13713864036679L;
                final Object[] failArgs = as.a(failure);
                final Method failMethod = as.d(-8017177542197971664L, failKey);
                try {
                  failMethod.invoke(errorConsumer, failArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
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
      final Method method = as.d(-855000515165208499L, key);
      try {
        method.invoke(application, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Returns the decoded entry selected by the codes, caching it in b.
  private static String a(int slotCode, int maskCode, int key) {
    final int slot = (slotCode ^ key ^ 0x2c8c) & 0xffff;
    if (b[slot] == null) {
      final char[] chars = a[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: {
          shift = 208;
          break;
        }
        case 1: {
          shift = 124;
          break;
        }
        case 2: {
          shift = 128;
          break;
        }
        case 3: {
          shift = 212;
          break;
        }
        case 4: {
          shift = 202;
          break;
        }
        case 5: {
          shift = 226;
          break;
        }
        case 6: {
          shift = 2;
          break;
        }
        case 7: {
          shift = 35;
          break;
        }
        case 8: {
          shift = 236;
          break;
        }
        case 9: {
          shift = 78;
          break;
        }
        case 10: {
          shift = 166;
          break;
        }
        case 11: {
          shift = 207;
          break;
        }
        case 12: {
          shift = 247;
          break;
        }
        case 13: {
          shift = 65;
          break;
        }
        case 14: {
          shift = 189;
          break;
        }
        case 15: {
          shift = 223;
          break;
        }
        case 16: {
          shift = 179;
          break;
        }
        case 17: {
          shift = 209;
          break;
        }
        case 18: {
          shift = 99;
          break;
        }
        case 19: {
          shift = 13;
          break;
        }
        case 20: {
          shift = 217;
          break;
        }
        case 21: {
          shift = 149;
          break;
        }
        case 22: {
          shift = 221;
          break;
        }
        case 23: {
          shift = 147;
          break;
        }
        case 24: {
          shift = 127;
          break;
        }
        case 25: {
          shift = 31;
          break;
        }
        case 26: {
          shift = 121;
          break;
        }
        case 27: {
          shift = 250;
          break;
        }
        case 28: {
          shift = 112;
          break;
        }
        case 29: {
          shift = 41;
          break;
        }
        case 30: {
          shift = 36;
          break;
        }
        case 31: {
          shift = 25;
          break;
        }
        case 32: {
          shift = 243;
          break;
        }
        case 33: {
          shift = 67;
          break;
        }
        case 34: {
          shift = 160;
          break;
        }
        case 35: {
          shift = 255;
          break;
        }
        case 36: {
          shift = 87;
          break;
        }
        case 37: {
          shift = 185;
          break;
        }
        case 38: {
          shift = 80;
          break;
        }
        case 39: {
          shift = 88;
          break;
        }
        case 40: {
          shift = 159;
          break;
        }
        case 41: {
          shift = 0;
          break;
        }
        case 42: {
          shift = 238;
          break;
        }
        case 43: {
          shift = 199;
          break;
        }
        case 44: {
          shift = 75;
          break;
        }
        case 45: {
          shift = 181;
          break;
        }
        case 46: {
          shift = 118;
          break;
        }
        case 47: {
          shift = 9;
          break;
        }
        case 48: {
          shift = 126;
          break;
        }
        case 49: {
          shift = 241;
          break;
        }
        case 50: {
          shift = 246;
          break;
        }
        case 51: {
          shift = 136;
          break;
        }
        case 52: {
          shift = 27;
          break;
        }
        case 53: {
          shift = 100;
          break;
        }
        case 54: {
          shift = 56;
          break;
        }
        case 55: {
          shift = 96;
          break;
        }
        case 56: {
          shift = 107;
          break;
        }
        case 57: {
          shift = 156;
          break;
        }
        case 58: {
          shift = 54;
          break;
        }
        case 59: {
          shift = 210;
          break;
        }
        case 60: {
          shift = 60;
          break;
        }
        case 61: {
          shift = 64;
          break;
        }
        case 62: {
          shift = 43;
          break;
        }
        case 63: {
          shift = 235;
          break;
        }
        case 64: {
          shift = 196;
          break;
        }
        case 65: {
          shift = 45;
          break;
        }
        case 66: {
          shift = 150;
          break;
        }
        case 67: {
          shift = 224;
          break;
        }
        case 68: {
          shift = 244;
          break;
        }
        case 69: {
          shift = 24;
          break;
        }
        case 70: {
          shift = 167;
          break;
        }
        case 71: {
          shift = 33;
          break;
        }
        case 72: {
          shift = 15;
          break;
        }
        case 73: {
          shift = 68;
          break;
        }
        case 74: {
          shift = 155;
          break;
        }
        case 75: {
          shift = 26;
          break;
        }
        case 76: {
          shift = 103;
          break;
        }
        case 77: {
          shift = 98;
          break;
        }
        case 78: {
          shift = 1;
          break;
        }
        case 79: {
          shift = 225;
          break;
        }
        case 80: {
          shift = 163;
          break;
        }
        case 81: {
          shift = 51;
          break;
        }
        case 82: {
          shift = 213;
          break;
        }
        case 83: {
          shift = 249;
          break;
        }
        case 84: {
          shift = 205;
          break;
        }
        case 85: {
          shift = 200;
          break;
        }
        case 86: {
          shift = 133;
          break;
        }
        case 87: {
          shift = 165;
          break;
        }
        case 88: {
          shift = 198;
          break;
        }
        case 89: {
          shift = 172;
          break;
        }
        case 90: {
          shift = 171;
          break;
        }
        case 91: {
          shift = 254;
          break;
        }
        case 92: {
          shift = 220;
          break;
        }
        case 93: {
          shift = 134;
          break;
        }
        case 94: {
          shift = 132;
          break;
        }
        case 95: {
          shift = 145;
          break;
        }
        case 96: {
          shift = 231;
          break;
        }
        case 97: {
          shift = 16;
          break;
        }
        case 98: {
          shift = 53;
          break;
        }
        case 99: {
          shift = 22;
          break;
        }
        case 100: {
          shift = 119;
          break;
        }
        case 101: {
          shift = 94;
          break;
        }
        case 102: {
          shift = 211;
          break;
        }
        case 103: {
          shift = 239;
          break;
        }
        case 104: {
          shift = 137;
          break;
        }
        case 105: {
          shift = 73;
          break;
        }
        case 106: {
          shift = 18;
          break;
        }
        case 107: {
          shift = 114;
          break;
        }
        case 108: {
          shift = 169;
          break;
        }
        case 109: {
          shift = 143;
          break;
        }
        case 110: {
          shift = 194;
          break;
        }
        case 111: {
          shift = 141;
          break;
        }
        case 112: {
          shift = 139;
          break;
        }
        case 113: {
          shift = 48;
          break;
        }
        case 114: {
          shift = 101;
          break;
        }
        case 115: {
          shift = 251;
          break;
        }
        case 116: {
          shift = 140;
          break;
        }
        case 117: {
          shift = 180;
          break;
        }
        case 118: {
          shift = 104;
          break;
        }
        case 119: {
          shift = 23;
          break;
        }
        case 120: {
          shift = 192;
          break;
        }
        case 121: {
          shift = 230;
          break;
        }
        case 122: {
          shift = 219;
          break;
        }
        case 123: {
          shift = 108;
          break;
        }
        case 124: {
          shift = 240;
          break;
        }
        case 125: {
          shift = 129;
          break;
        }
        case 126: {
          shift = 191;
          break;
        }
        case 127: {
          shift = 14;
          break;
        }
        case 128: {
          shift = 37;
          break;
        }
        case 129: {
          shift = 70;
          break;
        }
        case 130: {
          shift = 90;
          break;
        }
        case 131: {
          shift = 21;
          break;
        }
        case 132: {
          shift = 125;
          break;
        }
        case 133: {
          shift = 39;
          break;
        }
        case 134: {
          shift = 162;
          break;
        }
        case 135: {
          shift = 47;
          break;
        }
        case 136: {
          shift = 81;
          break;
        }
        case 137: {
          shift = 84;
          break;
        }
        case 138: {
          shift = 183;
          break;
        }
        case 139: {
          shift = 227;
          break;
        }
        case 140: {
          shift = 93;
          break;
        }
        case 141: {
          shift = 10;
          break;
        }
        case 142: {
          shift = 49;
          break;
        }
        case 143: {
          shift = 19;
          break;
        }
        case 144: {
          shift = 214;
          break;
        }
        case 145: {
          shift = 74;
          break;
        }
        case 146: {
          shift = 204;
          break;
        }
        case 147: {
          shift = 146;
          break;
        }
        case 148: {
          shift = 82;
          break;
        }
        case 149: {
          shift = 176;
          break;
        }
        case 150: {
          shift = 72;
          break;
        }
        case 151: {
          shift = 57;
          break;
        }
        case 152: {
          shift = 153;
          break;
        }
        case 153: {
          shift = 6;
          break;
        }
        case 154: {
          shift = 120;
          break;
        }
        case 155: {
          shift = 28;
          break;
        }
        case 156: {
          shift = 144;
          break;
        }
        case 157: {
          shift = 193;
          break;
        }
        case 158: {
          shift = 11;
          break;
        }
        case 159: {
          shift = 229;
          break;
        }
        case 160: {
          shift = 105;
          break;
        }
        case 161: {
          shift = 184;
          break;
        }
        case 162: {
          shift = 157;
          break;
        }
        case 163: {
          shift = 173;
          break;
        }
        case 164: {
          shift = 20;
          break;
        }
        case 165: {
          shift = 148;
          break;
        }
        case 166: {
          shift = 218;
          break;
        }
        case 167: {
          shift = 115;
          break;
        }
        case 168: {
          shift = 234;
          break;
        }
        case 169: {
          shift = 59;
          break;
        }
        case 170: {
          shift = 142;
          break;
        }
        case 171: {
          shift = 109;
          break;
        }
        case 172: {
          shift = 89;
          break;
        }
        case 173: {
          shift = 34;
          break;
        }
        case 174: {
          shift = 8;
          break;
        }
        case 175: {
          shift = 161;
          break;
        }
        case 176: {
          shift = 195;
          break;
        }
        case 177: {
          shift = 86;
          break;
        }
        case 178: {
          shift = 52;
          break;
        }
        case 179: {
          shift = 151;
          break;
        }
        case 180: {
          shift = 4;
          break;
        }
        case 181: {
          shift = 123;
          break;
        }
        case 182: {
          shift = 91;
          break;
        }
        case 183: {
          shift = 3;
          break;
        }
        case 184: {
          shift = 190;
          break;
        }
        case 185: {
          shift = 55;
          break;
        }
        case 186: {
          shift = 110;
          break;
        }
        case 187: {
          shift = 122;
          break;
        }
        case 188: {
          shift = 138;
          break;
        }
        case 189: {
          shift = 252;
          break;
        }
        case 190: {
          shift = 253;
          break;
        }
        case 191: {
          shift = 168;
          break;
        }
        case 192: {
          shift = 38;
          break;
        }
        case 193: {
          shift = 206;
          break;
        }
        case 194: {
          shift = 233;
          break;
        }
        case 195: {
          shift = 111;
          break;
        }
        case 196: {
          shift = 46;
          break;
        }
        case 197: {
          shift = 106;
          break;
        }
        case 198: {
          shift = 69;
          break;
        }
        case 199: {
          shift = 30;
          break;
        }
        case 200: {
          shift = 71;
          break;
        }
        case 201: {
          shift = 215;
          break;
        }
        case 202: {
          shift = 63;
          break;
        }
        case 203: {
          shift = 188;
          break;
        }
        case 204: {
          shift = 12;
          break;
        }
        case 205: {
          shift = 152;
          break;
        }
        case 206: {
          shift = 182;
          break;
        }
        case 207: {
          shift = 97;
          break;
        }
        case 208: {
          shift = 66;
          break;
        }
        case 209: {
          shift = 58;
          break;
        }
        case 210: {
          shift = 237;
          break;
        }
        case 211: {
          shift = 232;
          break;
        }
        case 212: {
          shift = 174;
          break;
        }
        case 213: {
          shift = 248;
          break;
        }
        case 214: {
          shift = 130;
          break;
        }
        case 215: {
          shift = 186;
          break;
        }
        case 216: {
          shift = 203;
          break;
        }
        case 217: {
          shift = 44;
          break;
        }
        case 218: {
          shift = 102;
          break;
        }
        case 219: {
          shift = 245;
          break;
        }
        case 220: {
          shift = 158;
          break;
        }
        case 221: {
          shift = 42;
          break;
        }
        case 222: {
          shift = 117;
          break;
        }
        case 223: {
          shift = 177;
          break;
        }
        case 224: {
          shift = 79;
          break;
        }
        case 225: {
          shift = 92;
          break;
        }
        case 226: {
          shift = 85;
          break;
        }
        case 227: {
          shift = 113;
          break;
        }
        case 228: {
          shift = 242;
          break;
        }
        case 229: {
          shift = 228;
          break;
        }
        case 230: {
          shift = 76;
          break;
        }
        case 231: {
          shift = 116;
          break;
        }
        case 232: {
          shift = 216;
          break;
        }
        case 233: {
          shift = 29;
          break;
        }
        case 234: {
          shift = 40;
          break;
        }
        case 235: {
          shift = 7;
          break;
        }
        case 236: {
          shift = 164;
          break;
        }
        case 237: {
          shift = 131;
          break;
        }
        case 238: {
          shift = 187;
          break;
        }
        case 239: {
          shift = 61;
          break;
        }
        case 240: {
          shift = 178;
          break;
        }
        case 241: {
          shift = 62;
          break;
        }
        case 242: {
          shift = 135;
          break;
        }
        case 243: {
          shift = 154;
          break;
        }
        case 244: {
          shift = 95;
          break;
        }
        case 245: {
          shift = 201;
          break;
        }
        case 246: {
          shift = 32;
          break;
        }
        case 247: {
          shift = 17;
          break;
        }
        case 248: {
          shift = 175;
          break;
        }
        case 249: {
          shift = 222;
          break;
        }
        case 250: {
          shift = 77;
          break;
        }
        case 251: {
          shift = 83;
          break;
        }
        case 252: {
          shift = 197;
          break;
        }
        case 253: {
          shift = 50;
          break;
        }
        case 254: {
          shift = 5;
          break;
        }
        default: {
          shift = 170;
          break;
        }
      }
      final int mixed = maskCode ^ key;
      int evenMask = (mixed & 0xff) - shift;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - shift;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        final char ch = chars[pos];
        if (pos % 2 == 0) {
          chars[pos] = (char) (ch ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (ch ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[pos]) & 0xff;
        }
      }
      b[slot] = new String(chars).intern();
    }
    return b[slot];
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // Decodes the packed string table into a; b caches the entries decoded by a(int, int, int).
  static {
    final long key = 7819588292426L;
    final String[] decoded = new String[20];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0018';
    int offset = -1;
    int mask = 35;
    boolean secondPart = false;
    while (true) {
      final char[] chars = packed.substring(++offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int salt;
        switch (pos % 7) {
          case 0: {
            salt = 70;
            break;
          }
          case 1: {
            salt = 34;
            break;
          }
          case 2: {
            salt = 126;
            break;
          }
          case 3: {
            salt = 23;
            break;
          }
          case 4: {
            salt = 25;
            break;
          }
          case 5: {
            salt = 29;
            break;
          }
          default: {
            salt = 25;
            break;
          }
        }
        chars[pos] = (char) (chars[pos] ^ (mask ^ salt));
        pos++;
      } while (pos < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      if (secondPart) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u000f';
      offset = -1;
      mask = 24;
      secondPart = true;
    }
    a = decoded;
    b = new String[20];
    w = Logger.getInstance(a(-1547150280 - -1943, 1547150280 + 7511, (int) key));
  }
}

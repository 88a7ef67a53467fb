package com.intellij.ide.E.z.E;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.E.z.z8;
import com.intellij.ide.E.z.zI;
import com.intellij.ide.E.z.zZ;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class n extends l implements i {
  private static final Logger i;

  private final Map<com.intellij.ide.E.B, N> R;
  private final z8 t;
  private final com.intellij.ide.E.Z.H f;
  private final Executor J = AppExecutorUtil.getAppExecutorService();
  private static final String[] g;
  private static final String[] h;

  // Decodes the string table: two blobs of length-prefixed chunks, each with its own key.
  static {
    String[] decoded = new String[9];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    char chunkLength = '+';
    int position = -1;
    int key = 13;
    boolean lastBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int offset;
        switch (index % 7) {
          case 0:
            offset = 81;
            break;
          case 1:
            offset = 39;
            break;
          case 2:
            offset = 48;
            break;
          case 3:
            offset = 71;
            break;
          case 4:
            offset = 93;
            break;
          case 5:
            offset = 101;
            break;
          default:
            offset = 15;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ offset));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += chunkLength) < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = "".length();
      chunkLength = '\u0006';
      position = -1;
      key = 40;
      lastBlob = true;
    }
    g = decoded;
    h = new String[9];
    i = Logger.getInstance(n.class);
  }

  n(@NotNull long brokenType,
    @NotNull com.intellij.ide.E.Z.H context,
    @NotNull z8 dispatcher,
    @NotNull Map map) throws IllegalAccessException {
    super((zI) com.jetbrains.codeWithMe.model.n.c(5250006103186132684L, brokenType).get(null), brokenType ^ 0x37c9ae6119b1L);
    try {
      long setupKey = brokenType ^ 0x37fff972fd06L;
      long startKey = brokenType ^ 0x275412610516L;
      int startKeyHigh = (int) (startKey >>> 32);
      long startKeyLow = startKey << 32 >>> 32;
      R = map;
      t = dispatcher;
      f = context;
      Object[] args = com.jetbrains.codeWithMe.model.n.a(setupKey);
      Method method = com.jetbrains.codeWithMe.model.n.d(5312265076108944843L, brokenType);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.n.a(startKeyHigh, startKeyLow);
      method = com.jetbrains.codeWithMe.model.n.d(5312141931619760655L, brokenType);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void J(long brokenType) {
    try {
      long callKey = brokenType ^ 0x63a8b7d3912dL;
      Object target = com.jetbrains.codeWithMe.model.n.c(4736000493655226447L, brokenType).get(this);
      Object[] args = com.jetbrains.codeWithMe.model.n.a(callKey, null);
      Method method = com.jetbrains.codeWithMe.model.n.d(4838950316450090820L, brokenType);
      try {
        method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void R(int keyHigh, long brokenType) {
    try {
      long key = (long) keyHigh << 32 | brokenType << 32 >>> 32;
      Object[] args = com.jetbrains.codeWithMe.model.n.a(key ^ 0x2ec115be0395L,
          com.jetbrains.codeWithMe.model.n.c(-3239249751330559235L, key).get(this), true, null);
      Method method = com.jetbrains.codeWithMe.model.n.d(-3345189457412150635L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void t(int keyHigh, long brokenType) {
    try {
      long key = (long) keyHigh << 32 | brokenType << 32 >>> 32;
      long checkKey = key ^ 0xb17c80adbd3L;
      long refreshKey = key ^ 0x669494fc8c23L;
      long applyKey = key ^ 0x35a237d11c77L;
      int flag = zy.z();

      z8 dispatcher;
      try {
        dispatcher = (z8) com.jetbrains.codeWithMe.model.n.c(-3533665974137908757L, key).get(this);
        if (flag == 0) {
          Object[] args = com.jetbrains.codeWithMe.model.n.a(checkKey);
          Method method = com.jetbrains.codeWithMe.model.n.d(-3532741923188363577L, key);
          boolean ready;
          try {
            ready = (Boolean) method.invoke(dispatcher, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!ready) {
            return;
          }

          Object holder = com.jetbrains.codeWithMe.model.n.c(-3533772133967628541L, key).get(this);
          args = com.jetbrains.codeWithMe.model.n.a(refreshKey);
          method = com.jetbrains.codeWithMe.model.n.d(-3717192645797322391L, key);
          try {
            method.invoke(holder, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          dispatcher = (z8) com.jetbrains.codeWithMe.model.n.c(-3533665974137908757L, key).get(this);
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }

      Object[] args = com.jetbrains.codeWithMe.model.n.a(applyKey);
      Method method = com.jetbrains.codeWithMe.model.n.d(-3532685055583509687L, key);
      try {
        method.invoke(dispatcher, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void i(int keyHigh, long brokenType) {
    try {
      long key = (long) keyHigh << 32 | brokenType << 32 >>> 32;
      Object target = com.jetbrains.codeWithMe.model.n.c(-4846171495555096736L, key).get(this);
      Object[] args = com.jetbrains.codeWithMe.model.n.a((Runnable) () -> {
        try {
          long lambdaKey = 93010008307092L;
          long urlKey = lambdaKey ^ 0x4dbe03f3874aL;

          try {
            Object[] urlArgs = com.jetbrains.codeWithMe.model.n.a(urlKey);
            Method urlMethod = com.jetbrains.codeWithMe.model.n.d(8366516726959380869L, lambdaKey);
            String url;
            try {
              url = (String) urlMethod.invoke(null, urlArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            BrowserUtil.browse(url);
          } catch (Exception e) {
            ((Logger) com.jetbrains.codeWithMe.model.n.c(8539744713687596733L, lambdaKey).get(null)).error(e);
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method method = com.jetbrains.codeWithMe.model.n.d(-4767766654914089928L, key);
      try {
        method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void s(long brokenType) {
    try {
      long lookupKey = brokenType ^ 0x206d3b63708aL;
      Object holder = com.jetbrains.codeWithMe.model.n.c(-5422993000685212765L, brokenType).get(this);
      Object[] args = com.jetbrains.codeWithMe.model.n.a(lookupKey);
      Method method = com.jetbrains.codeWithMe.model.n.d(-5276807857934087221L, brokenType);
      com.intellij.ide.E.B target;
      try {
        target = (com.intellij.ide.E.B) method.invoke(holder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      try {
        Object registered = target;
        if (brokenType > 0L) {
          if (registered == null) {
            return;
          }

          Object registry = com.jetbrains.codeWithMe.model.n.c(-5423380217042789918L, brokenType).get(this);
          args = com.jetbrains.codeWithMe.model.n.a(target);
          method = com.jetbrains.codeWithMe.model.n.d(-5301741869604902469L, brokenType);
          try {
            registered = method.invoke(registry, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        if ((Boolean) registered) {
          return;
        }

        throw new IllegalStateException(c(1303491150 + (char) -16894, -1303491150 - 30646, (int) brokenType));
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void j(int keyHigh, long brokenType) {
    try {
      long key = (long) keyHigh << 32 | brokenType << 32 >>> 32;
      long firstValueKey = key ^ 0x527d5c86bfbeL;
      long putKey = key ^ 0x58ef1e99ca9fL;
      long secondValueKey = key ^ 0x27285e0c366bL;
      long modelsKey = key ^ 0xa9a62d6b0d9L;
      long selectedKey = key ^ 0x30c6d070889aL;
      long listenerKey = key ^ 0x4d6f3a245751L;
      long stateKey = key ^ 0x2022004b0fe4L;
      long fallbackKey = key ^ 0x7dddb3432084L;
      long statusKey = key ^ 0xe58eecfd748L;
      int statusKeyHigh = (int) (statusKey >>> 32);
      long statusKeyLow = statusKey << 32 >>> 32;
      long modelKey = key ^ 0x396a8f60296cL;
      int modelKeyHigh = (int) (modelKey >>> 32);
      long modelKeyLow = modelKey << 32 >>> 32;
      long statusPutKey = key ^ 0x58ef1e99ca9fL;
      long subscribeKey = key ^ 0x2022004b0fe4L;
      long bindKey = key ^ 0x43f0886ddfceL;

      Object firstProperty = com.jetbrains.codeWithMe.model.n.c(5605600066790037733L, key).get(null);
      Object firstSource = com.jetbrains.codeWithMe.model.n.c(5525311194147517787L, key).get(this);
      Object[] args = com.jetbrains.codeWithMe.model.n.a(firstValueKey);
      Method method = com.jetbrains.codeWithMe.model.n.d(5637028521100543087L, key);
      Object firstRaw;
      try {
        firstRaw = method.invoke(firstSource, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.n.a(firstRaw);
      method = com.jetbrains.codeWithMe.model.n.d(5610536266376035339L, key);
      Object firstValue;
      try {
        firstValue = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.n.a(putKey, firstProperty, firstValue);
      method = com.jetbrains.codeWithMe.model.n.d(5684705121049489455L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object secondProperty = com.jetbrains.codeWithMe.model.n.c(5610444271967709274L, key).get(null);
      Object secondSource = com.jetbrains.codeWithMe.model.n.c(5525311194147517787L, key).get(this);
      args = com.jetbrains.codeWithMe.model.n.a(secondValueKey);
      method = com.jetbrains.codeWithMe.model.n.d(5685222412645147073L, key);
      Object secondRaw;
      try {
        secondRaw = method.invoke(secondSource, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.n.a(secondRaw);
      method = com.jetbrains.codeWithMe.model.n.d(5610536266376035339L, key);
      Object secondValue;
      try {
        secondValue = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.n.a(putKey, secondProperty, secondValue);
      method = com.jetbrains.codeWithMe.model.n.d(5684705121049489455L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      int flag = zy.E();
      args = com.jetbrains.codeWithMe.model.n.a(modelsKey,
          com.jetbrains.codeWithMe.model.n.c(5524845304480820732L, key).get(null),
          com.jetbrains.codeWithMe.model.n.c(5525059841986841319L, key).get(null),
          (Function<com.intellij.ide.E.B, N>) callContext -> {
            try {
              long lambdaKey = 113370799214536L;
              long attachKey = lambdaKey ^ 0x7c680c580e53L;
              int attachKeyHigh = (int) (attachKey >>> 32);
              long attachKeyLow = attachKey << 32 >>> 32;
              int lambdaFlag = zy.z();
              Object models = com.jetbrains.codeWithMe.model.n.c(926970403890536835L, lambdaKey).get(this);
              Object[] lambdaArgs = com.jetbrains.codeWithMe.model.n.a(callContext);
              Method lambdaMethod = com.jetbrains.codeWithMe.model.n.d(1040208092311784487L, lambdaKey);
              N model;
              try {
                model = (N) lambdaMethod.invoke(models, lambdaArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (lambdaFlag != 0 || !(model instanceof B)) {
                return model;
              }

              lambdaArgs = com.jetbrains.codeWithMe.model.n.a(attachKeyHigh, attachKeyLow);
              lambdaMethod = com.jetbrains.codeWithMe.model.n.d(927444626319761692L, lambdaKey);
              try {
                lambdaMethod.invoke((B) model, lambdaArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              return model;
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          });
      method = com.jetbrains.codeWithMe.model.n.d(5604542970541538284L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object selectionHolder = com.jetbrains.codeWithMe.model.n.c(5525274846862873523L, key).get(this);
      args = com.jetbrains.codeWithMe.model.n.a(selectedKey);
      method = com.jetbrains.codeWithMe.model.n.d(5680468074672337883L, key);
      com.intellij.ide.E.B selected;
      try {
        selected = (com.intellij.ide.E.B) method.invoke(selectionHolder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      boolean markEmpty;
      Object view = selected;
      if (flag != 0 && view == null) {
        markEmpty = true;
      } else {
        if (flag != 0) {
          Object viewRegistry = com.jetbrains.codeWithMe.model.n.c(5524888453027422706L, key).get(this);
          args = com.jetbrains.codeWithMe.model.n.a(selected);
          method = com.jetbrains.codeWithMe.model.n.d(5629101316687154262L, key);
          try {
            view = method.invoke(viewRegistry, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        B binding = (B) view;
        args = com.jetbrains.codeWithMe.model.n.a(
            com.jetbrains.codeWithMe.model.n.c(5610881081972670429L, key).get(null),
            com.jetbrains.codeWithMe.model.n.c(5609215445641553424L, key).get(null),
            (Consumer<Pair>) pair -> {
              try {
                long lambdaKey = 65256886155212L;
                long emptyKey = lambdaKey ^ 0xf5075ae39cL;
                long contentKey = lambdaKey ^ 0x672ade92174fL;
                int contentKeyHigh = (int) (contentKey >>> 32);
                long contentKeyLow = contentKey << 32 >>> 32;
                long updateKey = lambdaKey ^ 0x1ec78a4332eaL;
                int lambdaFlag = zy.E();
                W first = (W) pair.first;
                com.intellij.z.Z.X second = (com.intellij.z.Z.X) pair.second;
                zy indicator = (zy) com.jetbrains.codeWithMe.model.n.c(-5362195651589939121L, lambdaKey).get(null);

                // Content of the first element counts only when it is not reported as empty.
                Object content = first;
                boolean checkContent = true;
                if (lambdaFlag != 0) {
                  Object[] lambdaArgs = com.jetbrains.codeWithMe.model.n.a(emptyKey);
                  Method lambdaMethod = com.jetbrains.codeWithMe.model.n.d(-5356340238977543923L, lambdaKey);
                  boolean empty;
                  try {
                    empty = (Boolean) lambdaMethod.invoke(first, lambdaArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (empty) {
                    checkContent = false;
                  } else {
                    lambdaArgs = com.jetbrains.codeWithMe.model.n.a(contentKeyHigh, contentKeyLow);
                    lambdaMethod = com.jetbrains.codeWithMe.model.n.d(-5356805011889755718L, lambdaKey);
                    try {
                      content = lambdaMethod.invoke(first, lambdaArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                }
                boolean visible = checkContent && content != null || second != null;

                Object[] lambdaArgs = com.jetbrains.codeWithMe.model.n.a(updateKey, indicator, Boolean.valueOf(visible));
                Method lambdaMethod = com.jetbrains.codeWithMe.model.n.d(-5291334731115968422L, lambdaKey);
                try {
                  lambdaMethod.invoke(this, lambdaArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            }, listenerKey);
        method = com.jetbrains.codeWithMe.model.n.d(5565750049720452615L, key);
        try {
          method.invoke(binding, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        args = com.jetbrains.codeWithMe.model.n.a(stateKey,
            com.jetbrains.codeWithMe.model.n.c(5612382732027917447L, key).get(null),
            (Consumer<com.intellij.ide.E.p.J>) state -> {
              try {
                long lambdaKey = 80465098279803L;
                Object[] lambdaArgs = com.jetbrains.codeWithMe.model.n.a(lambdaKey ^ 0x6cb0fa5e0e5dL,
                    com.jetbrains.codeWithMe.model.n.c(-8565560600874667963L, lambdaKey).get(null), state);
                Method lambdaMethod = com.jetbrains.codeWithMe.model.n.d(-8492076477851339539L, lambdaKey);
                try {
                  lambdaMethod.invoke(this, lambdaArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            });
        method = com.jetbrains.codeWithMe.model.n.d(5613027451834424913L, key);
        try {
          method.invoke(binding, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        markEmpty = keyHigh >= 0 && flag == 0;
      }

      if (markEmpty) {
        args = com.jetbrains.codeWithMe.model.n.a(putKey,
            com.jetbrains.codeWithMe.model.n.c(5611732936493406266L, key).get(null),
            Boolean.valueOf(true));
        method = com.jetbrains.codeWithMe.model.n.d(5684705121049489455L, key);
        try {
          method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object viewRegistry = com.jetbrains.codeWithMe.model.n.c(5524888453027422706L, key).get(this);
      args = com.jetbrains.codeWithMe.model.n.d();
      method = com.jetbrains.codeWithMe.model.n.d(5646940307374315306L, key);
      Object allViews;
      try {
        allViews = method.invoke(viewRegistry, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.n.a(allViews);
      method = com.jetbrains.codeWithMe.model.n.d(5524935356206086471L, key);
      List candidates;
      try {
        candidates = (List) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.n.a(putKey,
          com.jetbrains.codeWithMe.model.n.c(5525748373387588416L, key).get(null), candidates);
      method = com.jetbrains.codeWithMe.model.n.d(5684705121049489455L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object fallbackHolder = com.jetbrains.codeWithMe.model.n.c(5525274846862873523L, key).get(this);
      args = com.jetbrains.codeWithMe.model.n.a(fallbackKey);
      method = com.jetbrains.codeWithMe.model.n.d(5617380113645001406L, key);
      com.intellij.ide.E.B fallback;
      try {
        fallback = (com.intellij.ide.E.B) method.invoke(fallbackHolder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.E.B current = fallback;
      if (brokenType >= 0L && flag != 0) {
        if (current == null) {
          fallback = selected;
        }
        current = fallback;
      }

      if (brokenType > 0L) {
        // Without a current choice, the first candidate is taken if there is one.
        if (current == null) {
          Object candidate = candidates;
          boolean empty = false;
          if (flag != 0) {
            args = com.jetbrains.codeWithMe.model.n.d();
            method = com.jetbrains.codeWithMe.model.n.d(5686916314703717426L, key);
            try {
              empty = (Boolean) method.invoke(candidates, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!empty) {
              args = com.jetbrains.codeWithMe.model.n.a(0);
              method = com.jetbrains.codeWithMe.model.n.d(5684637659446940492L, key);
              try {
                candidate = method.invoke(candidates, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
          if (!empty) {
            fallback = (com.intellij.ide.E.B) candidate;
          }
        }

        args = com.jetbrains.codeWithMe.model.n.a(putKey,
            com.jetbrains.codeWithMe.model.n.c(5525059841986841319L, key).get(null), fallback);
        method = com.jetbrains.codeWithMe.model.n.d(5684705121049489455L, key);
        try {
          method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object statusHolder = com.jetbrains.codeWithMe.model.n.c(5525274846862873523L, key).get(this);
      args = com.jetbrains.codeWithMe.model.n.a(statusKeyHigh, statusKeyLow);
      method = com.jetbrains.codeWithMe.model.n.d(5525677173426090726L, key);
      zZ status;
      try {
        status = (zZ) method.invoke(statusHolder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.n.a(
          com.jetbrains.codeWithMe.model.n.c(5524845304480820732L, key).get(null), modelKeyHigh, modelKeyLow);
      method = com.jetbrains.codeWithMe.model.n.d(5637304944400315526L, key);
      Object rawModel;
      try {
        rawModel = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      N model = (N) rawModel;

      subscription: {
        int bindable = flag;
        if (brokenType > 0L) {
          if (bindable == 0) {
            return;
          }
          if (brokenType < 0L) {
            break subscription;
          }
          bindable = model instanceof B ? 1 : 0;
        }

        if (bindable != 0) {
          args = com.jetbrains.codeWithMe.model.n.a(statusPutKey,
              com.jetbrains.codeWithMe.model.n.c(5564271543407314710L, key).get(null), status);
          method = com.jetbrains.codeWithMe.model.n.d(5612870950839452335L, key);
          try {
            method.invoke((B) model, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        args = com.jetbrains.codeWithMe.model.n.a(subscribeKey,
            com.jetbrains.codeWithMe.model.n.c(5612510031140718451L, key).get(null),
            (Consumer<com.intellij.ide.E.z.t>) descriptor -> {
              try {
                long lambdaKey = 56472063983092L;
                Object[] lambdaArgs = com.jetbrains.codeWithMe.model.n.a(lambdaKey ^ 0x220f52a8e3a4L,
                    com.jetbrains.codeWithMe.model.n.c(4578654949338679364L, lambdaKey).get(null),
                    (Supplier<zI>) () -> {
                      try {
                        return (zI) com.jetbrains.codeWithMe.model.n.c(4948263505156227772L, 103258092226271L).get(null);
                      } catch (Throwable thrown) {
                        throw rethrow(thrown);
                      }
                    });
                Method lambdaMethod = com.jetbrains.codeWithMe.model.n.d(4589024665079834186L, lambdaKey);
                try {
                  lambdaMethod.invoke(descriptor, lambdaArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }

                Object models = com.jetbrains.codeWithMe.model.n.c(4530927901206713279L, lambdaKey).get(this);
                lambdaArgs = com.jetbrains.codeWithMe.model.n.d();
                lambdaMethod = com.jetbrains.codeWithMe.model.n.d(4354777623588073526L, lambdaKey);
                Collection collection;
                try {
                  collection = (Collection) lambdaMethod.invoke(models, lambdaArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                collection.forEach((Consumer<N>) entry -> {
                  try {
                    long entryKey = 113505391883682L;
                    Object[] entryArgs = com.jetbrains.codeWithMe.model.n.a(entryKey ^ 0x42a5cf57b084L,
                        com.jetbrains.codeWithMe.model.n.c(4033182827741445480L, entryKey).get(null), descriptor);
                    Method entryMethod = com.jetbrains.codeWithMe.model.n.d(4035214472521676980L, entryKey);
                    try {
                      entryMethod.invoke(entry, entryArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (Throwable thrown) {
                    throw rethrow(thrown);
                  }
                });
              } catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            });
        method = com.jetbrains.codeWithMe.model.n.d(5674802848225988472L, key);
        try {
          method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      args = com.jetbrains.codeWithMe.model.n.a(bindKey, this,
          com.jetbrains.codeWithMe.model.n.c(5525311194147517787L, key).get(this));
      method = com.jetbrains.codeWithMe.model.n.d(5525116043576185609L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void B(long brokenType) {
    try {
      long serviceKey = brokenType ^ 0x4e51ed41f1b8L;
      long linkKey = brokenType ^ 0x312bbfab590cL;
      int linkKeyHigh = (int) (linkKey >>> 32);
      long linkKeyLow = linkKey << 32 >>> 32;
      long targetKey = brokenType ^ 0x1e1cc7ecc51eL;
      int targetKeyHigh = (int) (targetKey >>> 32);
      long targetKeyLow = targetKey << 32 >>> 32;
      long sameKey = brokenType ^ 0x36e3883a036dL;
      long urlKey = brokenType ^ 0x58808279d19aL;
      int urlKeyHigh = (int) (urlKey >>> 32);
      long urlKeyLow = urlKey << 32 >>> 32;
      int flag = zy.z();

      Object[] args = com.jetbrains.codeWithMe.model.n.a(serviceKey);
      Method method = com.jetbrains.codeWithMe.model.n.d(-6728049452785524308L, brokenType);
      Object service;
      try {
        service = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.n.a(linkKeyHigh, linkKeyLow);
      method = com.jetbrains.codeWithMe.model.n.d(-6727865347817751173L, brokenType);
      com.intellij.ide.E.S links;
      try {
        links = (com.intellij.ide.E.S) method.invoke(service, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.n.a(
          com.jetbrains.codeWithMe.model.n.c(-6854808686248188267L, brokenType).get(null), targetKeyHigh, targetKeyLow);
      method = com.jetbrains.codeWithMe.model.n.d(-6752692937802098444L, brokenType);
      Object rawTarget;
      try {
        rawTarget = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.E.B target = (com.intellij.ide.E.B) rawTarget;

      boolean same;
      try {
        args = com.jetbrains.codeWithMe.model.n.a(target, sameKey);
        method = com.jetbrains.codeWithMe.model.n.d(-6855117267608883883L, brokenType);
        try {
          same = (Boolean) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flag == 0) {
          same = !same;
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }

      args = com.jetbrains.codeWithMe.model.n.a(target, urlKeyHigh, same, urlKeyLow);
      method = com.jetbrains.codeWithMe.model.n.d(-6727892213349450745L, brokenType);
      String url;
      try {
        url = (String) method.invoke(links, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BrowserUtil.browse(url);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private boolean z(@NotNull com.intellij.ide.E.B candidate, long target) {
    try {
      long currentKey = target ^ 0x215310c66785L;
      Object holder = com.jetbrains.codeWithMe.model.n.c(-6651067164056912724L, target).get(this);
      Object[] args = com.jetbrains.codeWithMe.model.n.a(currentKey);
      Method method = com.jetbrains.codeWithMe.model.n.d(-6788611238474785596L, target);
      com.intellij.ide.E.B current;
      try {
        current = (com.intellij.ide.E.B) method.invoke(holder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return candidate.equals(current);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Returns the given exception unchanged.
  private static IllegalStateException a(IllegalStateException e) {
    return e;
  }

  // Lazily decodes and caches an entry of the string table.
  private static String c(int indexCode, int cipherCode, int key) {
    int index = (indexCode ^ key ^ 0xffffc7f9) & 0xffff;
    if (h[index] == null) {
      char[] chars = g[index].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0:
          offset = 46;
          break;
        case 1:
          offset = 140;
          break;
        case 2:
          offset = 14;
          break;
        case 3:
          offset = 237;
          break;
        case 4:
          offset = 148;
          break;
        case 5:
          offset = 219;
          break;
        case 6:
          offset = 255;
          break;
        case 7:
          offset = 138;
          break;
        case 8:
          offset = 184;
          break;
        case 9:
          offset = 109;
          break;
        case 10:
          offset = 100;
          break;
        case 11:
          offset = 146;
          break;
        case 12:
          offset = 241;
          break;
        case 13:
          offset = 197;
          break;
        case 14:
          offset = 55;
          break;
        case 15:
          offset = 12;
          break;
        case 16:
          offset = 123;
          break;
        case 17:
          offset = 216;
          break;
        case 18:
          offset = 27;
          break;
        case 19:
          offset = 254;
          break;
        case 20:
          offset = 104;
          break;
        case 21:
          offset = 222;
          break;
        case 22:
          offset = 171;
          break;
        case 23:
          offset = 160;
          break;
        case 24:
          offset = 128;
          break;
        case 25:
          offset = 49;
          break;
        case 26:
          offset = 137;
          break;
        case 27:
          offset = 251;
          break;
        case 28:
          offset = 113;
          break;
        case 29:
          offset = 142;
          break;
        case 30:
          offset = 194;
          break;
        case 31:
          offset = 162;
          break;
        case 32:
          offset = 101;
          break;
        case 33:
          offset = 147;
          break;
        case 34:
          offset = 151;
          break;
        case 35:
          offset = 25;
          break;
        case 36:
          offset = 157;
          break;
        case 37:
          offset = 134;
          break;
        case 38:
          offset = 34;
          break;
        case 39:
          offset = 93;
          break;
        case 40:
          offset = 26;
          break;
        case 41:
          offset = 71;
          break;
        case 42:
          offset = 54;
          break;
        case 43:
          offset = 181;
          break;
        case 44:
          offset = 98;
          break;
        case 45:
          offset = 231;
          break;
        case 46:
          offset = 177;
          break;
        case 47:
          offset = 32;
          break;
        case 48:
          offset = 143;
          break;
        case 49:
          offset = 170;
          break;
        case 50:
          offset = 72;
          break;
        case 51:
          offset = 38;
          break;
        case 52:
          offset = 107;
          break;
        case 53:
          offset = 108;
          break;
        case 54:
          offset = 29;
          break;
        case 55:
          offset = 136;
          break;
        case 56:
          offset = 190;
          break;
        case 57:
          offset = 16;
          break;
        case 58:
          offset = 50;
          break;
        case 59:
          offset = 209;
          break;
        case 60:
          offset = 207;
          break;
        case 61:
          offset = 196;
          break;
        case 62:
          offset = 35;
          break;
        case 63:
          offset = 36;
          break;
        case 64:
          offset = 23;
          break;
        case 65:
          offset = 233;
          break;
        case 66:
          offset = 141;
          break;
        case 67:
          offset = 122;
          break;
        case 68:
          offset = 234;
          break;
        case 69:
          offset = 56;
          break;
        case 70:
          offset = 24;
          break;
        case 71:
          offset = 166;
          break;
        case 72:
          offset = 150;
          break;
        case 73:
          offset = 235;
          break;
        case 74:
          offset = 9;
          break;
        case 75:
          offset = 41;
          break;
        case 76:
          offset = 79;
          break;
        case 77:
          offset = 91;
          break;
        case 78:
          offset = 117;
          break;
        case 79:
          offset = 165;
          break;
        case 80:
          offset = 45;
          break;
        case 81:
          offset = 86;
          break;
        case 82:
          offset = 85;
          break;
        case 83:
          offset = 188;
          break;
        case 84:
          offset = 40;
          break;
        case 85:
          offset = 236;
          break;
        case 86:
          offset = 204;
          break;
        case 87:
          offset = 195;
          break;
        case 88:
          offset = 70;
          break;
        case 89:
          offset = 249;
          break;
        case 90:
          offset = 172;
          break;
        case 91:
          offset = 230;
          break;
        case 92:
          offset = 2;
          break;
        case 93:
          offset = 218;
          break;
        case 94:
          offset = 152;
          break;
        case 95:
          offset = 211;
          break;
        case 96:
          offset = 163;
          break;
        case 97:
          offset = 186;
          break;
        case 98:
          offset = 76;
          break;
        case 99:
          offset = 169;
          break;
        case 100:
          offset = 175;
          break;
        case 101:
          offset = 124;
          break;
        case 102:
          offset = 115;
          break;
        case 103:
          offset = 217;
          break;
        case 104:
          offset = 246;
          break;
        case 105:
          offset = 44;
          break;
        case 106:
          offset = 158;
          break;
        case 107:
          offset = 127;
          break;
        case 108:
          offset = 120;
          break;
        case 109:
          offset = 253;
          break;
        case 110:
          offset = 73;
          break;
        case 111:
          offset = 19;
          break;
        case 112:
          offset = 206;
          break;
        case 113:
          offset = 119;
          break;
        case 114:
          offset = 154;
          break;
        case 115:
          offset = 64;
          break;
        case 116:
          offset = 212;
          break;
        case 117:
          offset = 214;
          break;
        case 118:
          offset = 129;
          break;
        case 119:
          offset = 96;
          break;
        case 120:
          offset = 66;
          break;
        case 121:
          offset = 238;
          break;
        case 122:
          offset = 103;
          break;
        case 123:
          offset = 33;
          break;
        case 124:
          offset = 167;
          break;
        case 125:
          offset = 48;
          break;
        case 126:
          offset = 77;
          break;
        case 127:
          offset = 15;
          break;
        case 128:
          offset = 208;
          break;
        case 129:
          offset = 183;
          break;
        case 130:
          offset = 215;
          break;
        case 131:
          offset = 199;
          break;
        case 132:
          offset = 189;
          break;
        case 133:
          offset = 59;
          break;
        case 134:
          offset = 62;
          break;
        case 135:
          offset = 126;
          break;
        case 136:
          offset = 6;
          break;
        case 137:
          offset = 139;
          break;
        case 138:
          offset = 232;
          break;
        case 139:
          offset = 105;
          break;
        case 140:
          offset = 202;
          break;
        case 141:
          offset = 68;
          break;
        case 142:
          offset = 164;
          break;
        case 143:
          offset = 17;
          break;
        case 144:
          offset = 226;
          break;
        case 145:
          offset = 213;
          break;
        case 146:
          offset = 43;
          break;
        case 147:
          offset = 1;
          break;
        case 148:
          offset = 156;
          break;
        case 149:
          offset = 223;
          break;
        case 150:
          offset = 176;
          break;
        case 151:
          offset = 99;
          break;
        case 152:
          offset = 74;
          break;
        case 153:
          offset = 192;
          break;
        case 154:
          offset = 125;
          break;
        case 155:
          offset = 61;
          break;
        case 156:
          offset = 31;
          break;
        case 157:
          offset = 78;
          break;
        case 158:
          offset = 95;
          break;
        case 159:
          offset = 210;
          break;
        case 160:
          offset = 82;
          break;
        case 161:
          offset = 149;
          break;
        case 162:
          offset = 106;
          break;
        case 163:
          offset = 94;
          break;
        case 164:
          offset = 102;
          break;
        case 165:
          offset = 229;
          break;
        case 166:
          offset = 239;
          break;
        case 167:
          offset = 11;
          break;
        case 168:
          offset = 182;
          break;
        case 169:
          offset = 225;
          break;
        case 170:
          offset = 174;
          break;
        case 171:
          offset = 42;
          break;
        case 172:
          offset = 243;
          break;
        case 173:
          offset = 178;
          break;
        case 174:
          offset = 220;
          break;
        case 175:
          offset = 227;
          break;
        case 176:
          offset = 118;
          break;
        case 177:
          offset = 67;
          break;
        case 178:
          offset = 21;
          break;
        case 179:
          offset = 133;
          break;
        case 180:
          offset = 161;
          break;
        case 181:
          offset = 5;
          break;
        case 182:
          offset = 130;
          break;
        case 183:
          offset = 112;
          break;
        case 184:
          offset = 121;
          break;
        case 185:
          offset = 145;
          break;
        case 186:
          offset = 53;
          break;
        case 187:
          offset = 18;
          break;
        case 188:
          offset = 80;
          break;
        case 189:
          offset = 173;
          break;
        case 190:
          offset = 198;
          break;
        case 191:
          offset = 144;
          break;
        case 192:
          offset = 0;
          break;
        case 193:
          offset = 240;
          break;
        case 194:
          offset = 228;
          break;
        case 195:
          offset = 10;
          break;
        case 196:
          offset = 201;
          break;
        case 197:
          offset = 242;
          break;
        case 198:
          offset = 110;
          break;
        case 199:
          offset = 47;
          break;
        case 200:
          offset = 84;
          break;
        case 201:
          offset = 200;
          break;
        case 202:
          offset = 187;
          break;
        case 203:
          offset = 89;
          break;
        case 204:
          offset = 20;
          break;
        case 205:
          offset = 97;
          break;
        case 206:
          offset = 3;
          break;
        case 207:
          offset = 250;
          break;
        case 208:
          offset = 57;
          break;
        case 209:
          offset = 75;
          break;
        case 210:
          offset = 92;
          break;
        case 211:
          offset = 179;
          break;
        case 212:
          offset = 247;
          break;
        case 213:
          offset = 203;
          break;
        case 214:
          offset = 244;
          break;
        case 215:
          offset = 51;
          break;
        case 216:
          offset = 8;
          break;
        case 217:
          offset = 13;
          break;
        case 218:
          offset = 69;
          break;
        case 219:
          offset = 131;
          break;
        case 220:
          offset = 83;
          break;
        case 221:
          offset = 39;
          break;
        case 222:
          offset = 30;
          break;
        case 223:
          offset = 193;
          break;
        case 224:
          offset = 185;
          break;
        case 225:
          offset = 191;
          break;
        case 226:
          offset = 116;
          break;
        case 227:
          offset = 81;
          break;
        case 228:
          offset = 65;
          break;
        case 229:
          offset = 28;
          break;
        case 230:
          offset = 245;
          break;
        case 231:
          offset = 63;
          break;
        case 232:
          offset = 155;
          break;
        case 233:
          offset = 52;
          break;
        case 234:
          offset = 205;
          break;
        case 235:
          offset = 224;
          break;
        case 236:
          offset = 90;
          break;
        case 237:
          offset = 22;
          break;
        case 238:
          offset = 87;
          break;
        case 239:
          offset = 168;
          break;
        case 240:
          offset = 248;
          break;
        case 241:
          offset = 252;
          break;
        case 242:
          offset = 60;
          break;
        case 243:
          offset = 7;
          break;
        case 244:
          offset = 4;
          break;
        case 245:
          offset = 221;
          break;
        case 246:
          offset = 153;
          break;
        case 247:
          offset = 159;
          break;
        case 248:
          offset = 58;
          break;
        case 249:
          offset = 132;
          break;
        case 250:
          offset = 111;
          break;
        case 251:
          offset = 114;
          break;
        case 252:
          offset = 180;
          break;
        case 253:
          offset = 37;
          break;
        case 254:
          offset = 135;
          break;
        default:
          offset = 88;
          break;
      }

      int mixed = cipherCode ^ key;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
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

      h[index] = new String(chars).intern();
    }

    return h[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

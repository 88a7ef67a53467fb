package com.intellij.ide.o.i.o;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.dialogs.bV;
import com.intellij.ide.account.yd;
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

public class u extends s implements U {
  private static final Logger B;
  private final List<bM> A;
  private final com.intellij.ide.o.i.t n;
  private final Executor L;
  private static final String[] a;
  private static final String[] d;

  // Decodes the string table that a(int, int, int) reads from
  static {
    String[] decoded = new String[22];
    int count = 0;
    String blob = "";
    int blobLength = ""
      .length();
    char chunkLength = '\u001b';
    int position = -1;

    outer:
    while (true) {
      int key = 48;
      position++;
      String chunk = blob.substring(position, position + chunkLength);
      int phase = -1;

      while (true) {
        char[] chars = chunk.toCharArray();
        int index = 0;

        do {
          int mix;

          switch (index % 7) {
            case 0:
              mix = 57;
              break;
            case 1:
              mix = 67;
              break;
            case 2:
              mix = 121;
              break;
            case 3:
              mix = 89;
              break;
            case 4:
              mix = 28;
              break;
            case 5:
              mix = 73;
              break;
            default:
              mix = 35;
              break;
          }

          chars[index] = (char) (chars[index] ^ (key ^ mix));
          index++;
        } while (index < chars.length);

        String value = new String(chars).intern();

        switch (phase) {
          case 0:
            decoded[count++] = value;

            if ((position += chunkLength) < blobLength) {
              chunkLength = blob.charAt(position);
              break;
            }

            a = decoded;
            d = new String[22];
            B = Logger.getInstance(u.class);
            break outer;
          default:
            decoded[count++] = value;

            if ((position += chunkLength) < blobLength) {
              chunkLength = blob.charAt(position);
              continue outer;
            }

            blob = "";
            blobLength = ""
              .length();
            chunkLength = '\u0006';
            position = -1;
            break;
        }

        key = 97;
        position++;
        chunk = blob.substring(position, position + chunkLength);
        phase = 0;
      }
    }
  }

  public u(
    @NotNull com.intellij.ide.o.B handle,
    @NotNull com.intellij.ide.o.l settings, @NotNull com.intellij.ide.dialogs.B context,
    @NotNull com.intellij.ide.o.b.h factory,
    @NotNull Y submitHandler,
    @NotNull List list,
    @NotNull Executor executor,
    long seed
  ) throws IllegalAccessException {
    long superKey = seed ^ 0x4915150e084eL;
    long argumentKey = seed ^ 0x7979f9f1572bL;
    int argumentKeyHigh = (int) (argumentKey >>> 48);
    int argumentKeyMiddle = (int) (argumentKey << 16 >>> 48);
    int argumentKeyLow = (int) (argumentKey << 32 >>> 32);
    long listenerKey = seed ^ 0x39079b222bd4L;
    long handlerKey = seed ^ 0x39079b222bd4L;
    long browserKey = seed ^ 0x73f16747a98L;
    long setupKey = seed ^ 0x117eb1541fa4L;
    int guard = bc.o();

    if (handle == null) {
      b(0);
    }

    if (settings == null) {
      b(1);
    }

    if (context == null) {
      b(2);
    }

    if (factory == null) {
      b(3);
    }

    if (submitHandler == null) {
      b(4);
    }

    if (list == null) {
      b(5);
    }

    if (executor == null) {
      b(6);
    }

    super(
      handle, settings, context, factory,
      superKey,
      (com.intellij.ide.dialogs.C) yd.c(1637901367886272378L, seed).get(null)
    );

    try {
      L = executor;

      {
        Object[] arguments = yd.a(list, (char) argumentKeyHigh, (char) argumentKeyMiddle, argumentKeyLow);
        Method method = yd.d(1634086721128880736L, seed);

        try {
          method.invoke(null, arguments);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }

      A = new ArrayList<>();

      {
        Object[] arguments = yd.a(
          yd.c(1638537931865653705L, seed).get(null),
          listenerKey,
          (Consumer<v>) value -> {
            try {
              long lambdaKey = 111616093102611L;
              long packedKey = lambdaKey ^ 0x6bd71314d07bL;
              Object[] lambdaArguments = yd.a(
                (char) (int) (packedKey >>> 48),
                yd.c(-6856873596806776925L, lambdaKey).get(null),
                value,
                (char) (int) (packedKey << 16 >>> 48),
                (int) (packedKey << 32 >>> 32)
              );
              Method lambdaMethod = yd.d(-6863908908975495771L, lambdaKey);

              try {
                lambdaMethod.invoke(submitHandler, lambdaArguments);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          }
        );
        Method method = yd.d(1653552256702234062L, seed);

        try {
          method.invoke(this, arguments);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }

      {
        Object[] arguments = yd.a(
          yd.c(1638537931865653705L, seed).get(null),
          handlerKey,
          (Consumer<v>) value -> {
            try {
              long lambdaKey = 113896325088498L;
              long packedKey = lambdaKey ^ 0x69c23b7ff69aL;
              Object[] lambdaArguments = yd.a(
                (char) (int) (packedKey >>> 48),
                yd.c(-8775686231737986750L, lambdaKey).get(null),
                value,
                (char) (int) (packedKey << 16 >>> 48),
                (int) (packedKey << 32 >>> 32)
              );
              Method lambdaMethod = yd.d(-8734784570104831345L, lambdaKey);

              try {
                lambdaMethod.invoke(this, lambdaArguments);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          }
        );
        Method method = yd.d(1644597102986155505L, seed);

        try {
          method.invoke(submitHandler, arguments);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }

      {
        Object target = yd.c(1633967187637739281L, seed).get(this);
        Object[] arguments = yd.a(submitHandler);
        Method method = yd.d(1573944431513296547L, seed);

        try {
          method.invoke(target, arguments);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }

      {
        Object target = yd.c(1633967187637739281L, seed).get(this);
        Object[] arguments = yd.a(list);
        Method method = yd.d(1565665949611712879L, seed);

        try {
          method.invoke(target, arguments);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }

      n = new com.intellij.ide.o.i.t(factory, browserKey, context, settings);

      {
        Object[] arguments = yd.a(setupKey, settings);
        Method method = yd.d(1634233627230626291L, seed);

        try {
          method.invoke(this, arguments);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }

      Iterator iterator;

      {
        Object[] arguments = yd.d();
        Method method = yd.d(1517167373605916562L, seed);

        try {
          iterator = (Iterator) method.invoke(list, arguments);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }

      while (true) {
        boolean hasNext;

        {
          Object[] arguments = yd.d();
          Method method = yd.d(1518721787537856986L, seed);

          try {
            hasNext = (Boolean) method.invoke(iterator, arguments);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }

        if (!hasNext) {
          break;
        }

        Object next;

        {
          Object[] arguments = yd.d();
          Method method = yd.d(1518356771716126381L, seed);

          try {
            next = method.invoke(iterator, arguments);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }

        bM item = (bM) next;

        try {
          {
            Object[] arguments = yd.a(
              yd.c(1643072799370784105L, seed).get(null),
              handlerKey,
              (Consumer<bO>) request -> {
                try {
                  long lambdaKey = 95274451545832L;
                  long packedKey = lambdaKey ^ 0x58f279575c80L;
                  Object[] lambdaArguments = yd.a(
                    (char) (int) (packedKey >>> 48),
                    yd.c(3196519438401738744L, lambdaKey).get(null),
                    request,
                    (char) (int) (packedKey << 16 >>> 48),
                    (int) (packedKey << 32 >>> 32)
                  );
                  Method lambdaMethod = yd.d(3233019959529310357L, lambdaKey);

                  try {
                    lambdaMethod.invoke(this, lambdaArguments);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw rethrow(thrown);
                }
              }
            );
            Method method = yd.d(1644597102986155505L, seed);

            try {
              method.invoke(item, arguments);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }

          {
            Object[] arguments = yd.a(
              yd.c(1638537931865653705L, seed).get(null),
              handlerKey,
              (Consumer<v>) value -> {
                try {
                  long lambdaKey = 70219078151360L;
                  long packedKey = lambdaKey ^ 0x318991b5dea8L;
                  Object[] lambdaArguments = yd.a(
                    (char) (int) (packedKey >>> 48),
                    yd.c(-5907553288115275408L, lambdaKey).get(null),
                    value,
                    (char) (int) (packedKey << 16 >>> 48),
                    (int) (packedKey << 32 >>> 32)
                  );
                  Method lambdaMethod = yd.d(-5839594224779228483L, lambdaKey);

                  try {
                    lambdaMethod.invoke(this, lambdaArguments);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw rethrow(thrown);
                }
              }
            );
            Method method = yd.d(1644597102986155505L, seed);

            try {
              method.invoke(item, arguments);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }

          {
            Object[] arguments = yd.a(
              yd.c(1643968111328958920L, seed).get(null),
              handlerKey,
              (Consumer<com.intellij.ide.stats.log.J>) error -> {
                try {
                  long lambdaKey = 7903331687026L;
                  long packedKey = lambdaKey ^ 0x96495c7681aL;
                  Object[] lambdaArguments = yd.a(
                    (char) (int) (packedKey >>> 48),
                    yd.c(1791256862860908483L, lambdaKey).get(null),
                    error,
                    (char) (int) (packedKey << 16 >>> 48),
                    (int) (packedKey << 32 >>> 32)
                  );
                  Method lambdaMethod = yd.d(1749559467603541007L, lambdaKey);

                  try {
                    lambdaMethod.invoke(this, lambdaArguments);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw rethrow(thrown);
                }
              }
            );
            Method method = yd.d(1644597102986155505L, seed);

            try {
              method.invoke(item, arguments);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }

          if (seed >= 0L && guard == 0) {
            return;
          }

          if (guard != 0) {
            continue;
          }
        } catch (IllegalArgumentException ex) {
          throw c(ex);
        }

        break;
      }

      {
        Object[] arguments = yd.a(
          yd.c(1644701939591365365L, seed).get(null),
          listenerKey,
          (Consumer<bV>) event -> {
            try {
              long lambdaKey = 68250862819907L;
              long supplierKey = lambdaKey ^ 0x4ac6afa12e0bL;
              long packedKey = lambdaKey ^ 0x304652ef682bL;
              int packedKeyHigh = (int) (packedKey >>> 48);
              int packedKeyMiddle = (int) (packedKey << 16 >>> 48);
              int packedKeyLow = (int) (packedKey << 32 >>> 32);
              Object[] lambdaArguments = yd.a(
                yd.c(1768116034017968833L, lambdaKey).get(null),
                (Supplier<com.intellij.ide.dialogs.C>) () -> {
                  try {
                    return (com.intellij.ide.dialogs.C) yd.c(7365532829635946487L, 6948666565876L).get(null);
                  } catch (Throwable thrown) {
                    throw rethrow(thrown);
                  }
                },
                supplierKey
              );
              Method lambdaMethod = yd.d(1795183821732756279L, lambdaKey);

              try {
                lambdaMethod.invoke(event, lambdaArguments);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }

              Object[] handlerArguments = yd.a(
                (char) packedKeyHigh,
                yd.c(1795036811229023439L, lambdaKey).get(null),
                event,
                (char) packedKeyMiddle,
                packedKeyLow
              );
              Method handlerMethod = yd.d(1796413605275229685L, lambdaKey);

              try {
                handlerMethod.invoke(submitHandler, handlerArguments);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }

              list.forEach((Consumer<bM>) listItem -> {
                try {
                  long innerKey = 37620248098545L;
                  long innerPackedKey = innerKey ^ 0x2c6393064499L;
                  Object[] innerArguments = yd.a(
                    (char) (int) (innerPackedKey >>> 48),
                    yd.c(3772710671211782269L, innerKey).get(null),
                    event,
                    (char) (int) (innerPackedKey << 16 >>> 48),
                    (int) (innerPackedKey << 32 >>> 32)
                  );
                  Method innerMethod = yd.d(3772952719865868615L, innerKey);

                  try {
                    innerMethod.invoke(listItem, innerArguments);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw rethrow(thrown);
                }
              });
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          }
        );
        Method method = yd.d(1653552256702234062L, seed);

        try {
          method.invoke(this, arguments);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void b(List list, char keyHigh, char keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      int guard = bc.o();
      boolean result;

      {
        Object[] arguments = yd.d();
        Method method = yd.d(4825158092798089998L, key);

        try {
          result = (Boolean) method.invoke(list, arguments);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }

      if (guard != 0) {
        if (result) {
          throw new IllegalArgumentException(a(-254669010 - -(char) -9476, 254669010 - (char) -9325, (int) key));
        }

        result = ContainerUtil.exists(list, item -> item instanceof i);
      }

      try {
        if (!result) {
          throw new IllegalStateException(a(-254669010 - -(char) -9475, -254669010 - -(char) -8511, (int) key));
        }
      } catch (IllegalArgumentException ex) {
        throw c(ex);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void b(long key, com.intellij.ide.o.l settings) {
    try {
      long factoryKey = key ^ 0x52fb20b97edfL;
      long packedKey = key ^ 0x46f3f10879b5L;
      int packedKeyHigh = (int) (packedKey >>> 48);
      int packedKeyMiddle = (int) (packedKey << 16 >>> 48);
      int packedKeyLow = (int) (packedKey << 32 >>> 32);

      {
        Object[] arguments = yd.a(
          yd.c(654312254852017856L, key).get(null),
          yd.c(656137173922122694L, key).get(null),
          factoryKey,
          (Function<bM, Runnable>) item -> {
            long lambdaKey = 11812069736188L;

            try {
              if (item instanceof Y) {
                return null;
              }
            } catch (IllegalArgumentException ex) {
              throw c(ex);
            }

            return () -> {
              try {
                long actionKey = 36413949174125L;
                long actionPackedKey = actionKey ^ 0x2f4afe011305L;
                Object[] actionArguments = yd.a(
                  (char) (int) (actionPackedKey >>> 48),
                  yd.c(7181967009545445750L, actionKey).get(null),
                  (bM) ContainerUtil.find(
                    (List) yd.c(7185911328045263365L, actionKey).get(this),
                    candidate -> candidate instanceof Y
                  ),
                  (char) (int) (actionPackedKey << 16 >>> 48),
                  (int) (actionPackedKey << 32 >>> 32)
                );
                Method actionMethod = yd.d(7158622509639157520L, actionKey);

                try {
                  actionMethod.invoke(this, actionArguments);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              } catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            };
          }
        );
        Method method = yd.d(651668120893800425L, key);

        try {
          method.invoke(this, arguments);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }

      {
        Object[] arguments = yd.a(
          (char) packedKeyHigh,
          yd.c(676421107836469344L, key).get(null),
          settings,
          (char) packedKeyMiddle,
          packedKeyLow
        );
        Method method = yd.d(714067413898964384L, key);

        try {
          method.invoke(this, arguments);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }

      {
        Object[] arguments = yd.a(
          (char) packedKeyHigh,
          yd.c(656137173922122694L, key).get(null),
          (bM) ContainerUtil.find(
            (List) yd.c(651075804760801461L, key).get(this),
            candidate -> candidate instanceof Y
          ),
          (char) packedKeyMiddle,
          packedKeyLow
        );
        Method method = yd.d(714067413898964384L, key);

        try {
          method.invoke(this, arguments);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  static List b(@NotNull U handler, long key, List items) {
    try {
      long messageKey = key ^ 0xcebe701556bL;
      long stepKey = key ^ 0x19b8e96aeafcL;
      int guard = bc.o();

      try {
        if (handler == null) {
          Object[] reportArguments = yd.a(7);
          Method reportMethod = yd.d(6439188884845606736L, key);

          try {
            reportMethod.invoke(null, reportArguments);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } catch (IllegalArgumentException ex) {
        throw c(ex);
      }

      ArrayList steps = new ArrayList<>();
      Iterator iterator;

      {
        Object[] arguments = yd.d();
        Method method = yd.d(6556983972567023715L, key);

        try {
          iterator = (Iterator) method.invoke(items, arguments);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }

      while (true) {
        boolean hasNext;

        {
          Object[] arguments = yd.d();
          Method method = yd.d(6548951795006789163L, key);

          try {
            hasNext = (Boolean) method.invoke(iterator, arguments);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }

        Object current = null;
        boolean finished;

        if (hasNext) {
          Object[] arguments = yd.d();
          Method method = yd.d(6549167268778776924L, key);

          try {
            current = method.invoke(iterator, arguments);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }

          finished = false;
        } else {
          finished = true;
        }

        while (true) {
          if (finished) {
            current = steps;

            if (key >= 0L) {
              return (List) current;
            }

            finished = false;
            continue;
          }

          bM item = (bM) current;
          boolean matches = item instanceof bP;

          if (key >= 0L && guard != 0) {
            if (matches) {
              Object[] messageArguments = yd.a(messageKey, a(-344058750 - 8592, 344058750 + 14340, (int) key),
                new Object[0]);
              Method messageMethod = yd.d(6488916469422979781L, key);
              Object title;

              try {
                title = messageMethod.invoke(null, messageArguments);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }

              Object[] checkArguments = yd.a(handler);
              Method checkMethod = yd.d(6460112667612396330L, key);

              try {
                checkMethod.invoke(null, checkArguments);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }

              Object[] stepArguments = yd.a(title, stepKey, (Supplier<CompletionStage>) () -> handler.r());
              Method stepMethod = yd.d(6439432149974559384L, key);
              Object step;

              try {
                step = stepMethod.invoke(null, stepArguments);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }

              Object[] addArguments = yd.a(step);
              Method addMethod = yd.d(6496125261746245970L, key);

              try {
                addMethod.invoke(steps, addArguments);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }

            matches = item instanceof b4;
          }

          if (key > 0L && guard != 0) {
            if (matches) {
              Object[] titleArguments = yd.a(messageKey,
                a(-344058750 - 8591, -344058750 + -(char) -31536, (int) key), new Object[0]);
              Method titleMethod = yd.d(6488916469422979781L, key);
              Object title;

              try {
                title = titleMethod.invoke(null, titleArguments);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }

              Object[] descriptionArguments = yd.a(messageKey, a(-344058750 - 8590, 344058750 + 5513, (int) key),
                new Object[0]);
              Method descriptionMethod = yd.d(6488916469422979781L, key);
              Object description;

              try {
                description = descriptionMethod.invoke(null, descriptionArguments);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }

              Object[] checkArguments = yd.a(handler);
              Method checkMethod = yd.d(6460112667612396330L, key);

              try {
                checkMethod.invoke(null, checkArguments);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }

              Object[] stepArguments = yd.a(title, description, (Supplier<CompletionStage>) () -> handler.J());
              Method stepMethod = yd.d(6439317069222643152L, key);
              Object step;

              try {
                step = stepMethod.invoke(null, stepArguments);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }

              Object[] addArguments = yd.a(step);
              Method addMethod = yd.d(6496125261746245970L, key);

              try {
                addMethod.invoke(steps, addArguments);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }

            matches = item instanceof i;
          }

          if (guard != 0 && matches) {
            Object[] messageArguments = yd.a(messageKey, a(-344058750 - 8589, -344058750 - 14391, (int) key),
              new Object[0]);
            Method messageMethod = yd.d(6488916469422979781L, key);
            Object title;

            try {
              title = messageMethod.invoke(null, messageArguments);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }

            Object[] checkArguments = yd.a(handler);
            Method checkMethod = yd.d(6460112667612396330L, key);

            try {
              checkMethod.invoke(null, checkArguments);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }

            Object[] stepArguments = yd.a(title, stepKey, (Supplier<CompletionStage>) () -> handler.i());
            Method stepMethod = yd.d(6439432149974559384L, key);
            Object step;

            try {
              step = stepMethod.invoke(null, stepArguments);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }

            Object[] addArguments = yd.a(step);
            Method addMethod = yd.d(6496125261746245970L, key);

            try {
              ((Boolean) addMethod.invoke(steps, addArguments)).booleanValue();
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }

          if (guard == 0) {
            finished = true;
            continue;
          }

          break;
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public CompletionStage<Void> i() {
    try {
      long key = 82595963172906L;
      long showKey = key ^ 0x454a698b0a42L;
      int showKeyHigh = (int) (showKey >>> 48);
      int showKeyMiddle = (int) (showKey << 16 >>> 48);
      int showKeyLow = (int) (showKey << 32 >>> 32);
      long requestKey = key ^ 0x7ff7b3d73202L;
      int requestKeyHigh = (int) (requestKey >>> 48);
      int requestKeyMiddle = (int) (requestKey << 16 >>> 48);
      int requestKeyLow = (int) (requestKey << 32 >>> 32);
      long statusKey = key ^ 0x663bf52ff97bL;
      long activateKey = key ^ 0x2fa8630f5c5bL;
      int guard = bc.o();
      i controller = (i) ContainerUtil.find(
        (List) yd.c(8862545611583255362L, key).get(this),
        candidate -> candidate instanceof i
      );
      boolean activate = true;

      {
        Object[] showArguments = yd.a((char) showKeyHigh, yd.c(8857475393948350513L, key).get(null), controller,
          (char) showKeyMiddle, showKeyLow);
        Method showMethod = yd.d(8800002052595015255L, key);

        try {
          showMethod.invoke(this, showArguments);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }

      if (guard != 0) {
        Object[] requestArguments = yd.a((char) requestKeyHigh, yd.c(8856393569457770095L, key).get(null),
          (char) requestKeyMiddle, requestKeyLow);
        Method requestMethod = yd.d(8827980736466053871L, key);
        Object request;

        try {
          request = requestMethod.invoke(controller, requestArguments);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }

        bO subscription = (bO) request;
        Object[] statusArguments = yd.a(statusKey);
        Method statusMethod = yd.d(8835553761892050377L, key);
        Object status;

        try {
          status = statusMethod.invoke(subscription, statusArguments);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }

        activate = status == (com.intellij.ide.o.b.x) yd.c(8839793401634640571L, key).get(null);
      }

      if (activate) {
        Object[] activateArguments = yd.a(activateKey);
        Method activateMethod = yd.d(8854841183840711844L, key);

        try {
          activateMethod.invoke(controller, activateArguments);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }

      Object[] arguments = yd.a(null);
      Method method = yd.d(8808133894829172683L, key);

      try {
        return (CompletableFuture) method.invoke(null, arguments);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public CompletionStage<Void> r() {
    try {
      long key = 125513566560144L;
      long messageKey = key ^ 0x3e8b940f9173L;
      long notifyKey = key ^ 0x7e1437bf7fcbL;
      int notifyKeyHigh = (int) (notifyKey >>> 48);
      int notifyKeyMiddle = (int) (notifyKey << 16 >>> 48);
      int notifyKeyLow = (int) (notifyKey << 32 >>> 32);
      long showKey = key ^ 0x7c73d10cedf8L;
      int showKeyHigh = (int) (showKey >>> 48);
      int showKeyMiddle = (int) (showKey << 16 >>> 48);
      int showKeyLow = (int) (showKey << 32 >>> 32);
      int guard = bc.o();
      bM item = (bM) ContainerUtil.find(
        (List) yd.c(-7114509290700139272L, key).get(this),
        candidate -> candidate instanceof bP
      );

      if (guard != 0) {
        if (item == null) {
          Object[] messageArguments = yd.a(messageKey,
            a(-1737332850 - -(char) -12448, -1737332850 - -(char) -17789, (int) key), new Object[0]);
          Method messageMethod = yd.d(-7055608694634070307L, key);
          String message;

          try {
            message = (String) messageMethod.invoke(null, messageArguments);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }

          Object[] notifyArguments = yd.a(yd.c(-7121597363082323567L, key).get(null), (char) notifyKeyHigh,
            (char) notifyKeyMiddle, notifyKeyLow, message, new J[0]);
          Method notifyMethod = yd.d(-7121193579983737721L, key);

          try {
            notifyMethod.invoke(this, notifyArguments);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }

          Object[] failedArguments = yd.a(new IllegalArgumentException(message));
          Method failedMethod = yd.d(-7114008697971176835L, key);

          try {
            return (CompletableFuture) failedMethod.invoke(null, failedArguments);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }

        Object[] showArguments = yd.a((char) showKeyHigh, yd.c(-7109446820953448565L, key).get(null), item,
          (char) showKeyMiddle, showKeyLow);
        Method showMethod = yd.d(-7087018711925278227L, key);

        try {
          showMethod.invoke(this, showArguments);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }

      Object[] arguments = yd.a(null);
      Method method = yd.d(-7095704725192376207L, key);

      try {
        return (CompletableFuture) method.invoke(null, arguments);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public CompletionStage<Void> J() {
    try {
      long key = 52530390051211L;
      long choiceKey = key ^ 0x141a9ed1c734L;
      long showKey = key ^ 0x219219bd5be3L;
      int showKeyHigh = (int) (showKey >>> 48);
      int showKeyMiddle = (int) (showKey << 16 >>> 48);
      int showKeyLow = (int) (showKey << 32 >>> 32);
      long requestKey = key ^ 0x1b2fc3e163a3L;
      int requestKeyHigh = (int) (requestKey >>> 48);
      int requestKeyMiddle = (int) (requestKey << 16 >>> 48);
      int requestKeyLow = (int) (requestKey << 32 >>> 32);
      long statusKey = key ^ 0x2e38519a8daL;
      long surveyKey = key ^ 0xb4127b7ef21L;
      int surveyKeyHigh = (int) (surveyKey >>> 48);
      int surveyKeyMiddle = (int) (surveyKey << 16 >>> 48);
      int surveyKeyLow = (int) (surveyKey << 32 >>> 32);
      long consentKey = key ^ 0x7d4fc98337d2L;
      int guard = bc.J();
      Object status = null;
      boolean requestStatus = true;

      if (ShowTrialSurveyOption.isTrialSurveyEnabled()) {
        Object[] choiceArguments = yd.a(choiceKey);
        Method choiceMethod = yd.d(3120330732116882365L, key);

        try {
          status = (com.intellij.ide.dialogs.C) choiceMethod.invoke(this, choiceArguments);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }

        if (guard != 0) {
          requestStatus = false;
        } else if (status == (com.intellij.ide.dialogs.C) yd.c(3118892837641251464L, key).get(null)) {
          b4 surveyItem = (b4) ContainerUtil.find(
            (List) yd.c(3125342695123034851L, key).get(this),
            candidate -> candidate instanceof b4
          );
          Object[] showArguments = yd.a((char) showKeyHigh, yd.c(3120280037169539472L, key).get(null), surveyItem,
            (char) showKeyMiddle, showKeyLow);
          Method showMethod = yd.d(3152106213258563574L, key);

          try {
            showMethod.invoke(this, showArguments);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }

          Object[] doneArguments = yd.a(null);
          Method doneMethod = yd.d(3142848179052525162L, key);

          try {
            return (CompletableFuture) doneMethod.invoke(null, doneArguments);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      }

      if (requestStatus) {
        Object[] requestArguments = yd.a((char) requestKeyHigh, yd.c(3119129629565378510L, key).get(null),
          (char) requestKeyMiddle, requestKeyLow);
        Method requestMethod = yd.d(3105765743249239158L, key);
        Object request;

        try {
          request = requestMethod.invoke(this, requestArguments);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }

        bO subscription = (bO) request;
        Object[] statusArguments = yd.a(statusKey);
        Method statusMethod = yd.d(3116303531700089960L, key);

        try {
          status = statusMethod.invoke(subscription, statusArguments);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }

      boolean surveyCompleted = status == (com.intellij.ide.o.b.x) yd.c(3101895591143146266L, key).get(null);
      boolean startSurvey = false;

      if (guard == 0) {
        Object step = yd.c(3116253577207287963L, key).get(null);
        Object[] currentArguments = yd.d();
        Method currentMethod = yd.d(3114168902443170367L, key);
        Object current;

        try {
          current = currentMethod.invoke(null, currentArguments);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }

        Object[] showArguments = yd.a((char) showKeyHigh, step, current, (char) showKeyMiddle, showKeyLow);
        Method showMethod = yd.d(3152106213258563574L, key);

        try {
          showMethod.invoke(this, showArguments);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }

        startSurvey = surveyCompleted;
      }

      CompletableFuture future;

      if (startSurvey) {
        Object service = yd.c(3125183082829526366L, key).get(this);
        Object[] currentArguments = yd.d();
        Method currentMethod = yd.d(2893660129367646845L, key);
        Object current;

        try {
          current = currentMethod.invoke(null, currentArguments);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }

        Object[] surveyArguments = yd.a((char) surveyKeyHigh, current, (char) surveyKeyMiddle, surveyKeyLow);
        Method surveyMethod = yd.d(3119938642641646689L, key);

        try {
          future = (CompletableFuture) surveyMethod.invoke(service, surveyArguments);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      } else {
        Object service = yd.c(3125183082829526366L, key).get(this);
        Object[] consentArguments = yd.a(consentKey);
        Method consentMethod = yd.d(3119941017572856352L, key);

        try {
          future = (CompletableFuture) consentMethod.invoke(service, consentArguments);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }

      CompletableFuture pending = future;
      Object[] arguments = yd.a((BiFunction<com.intellij.b.b.o, Throwable, Void>) (result, failure) -> {
        try {
          long handleKey = 4306797032226L;
          long resultKey = handleKey ^ 0x1bdb9427d624L;
          long stateKey = handleKey ^ 0xdbe779b014aL;
          int stateKeyHigh = (int) (stateKey >>> 48);
          int stateKeyMiddle = (int) (stateKey << 16 >>> 48);
          int stateKeyLow = (int) (stateKey << 32 >>> 32);
          long textKey = handleKey ^ 0x58a25c0fb7efL;
          int textKeyHigh = (int) (textKey >>> 48);
          int textKeyMiddle = (int) (textKey << 16 >>> 48);
          int textKeyLow = (int) (textKey << 32 >>> 32);
          long errorKey = handleKey ^ 0x6496ea47e6abL;
          int errorKeyHigh = (int) (errorKey >>> 48);
          int errorKeyMiddle = (int) (errorKey << 16 >>> 48);
          int errorKeyLow = (int) (errorKey << 32 >>> 32);
          int handleGuard = bc.J();

          if (handleGuard == 0) {
            if (failure == null) {
              com.intellij.ide.stats.log.J outcome = surveyCompleted
                ? (com.intellij.ide.stats.log.J) yd.c(8206275501239983351L, handleKey).get(null)
                : (com.intellij.ide.stats.log.J) yd.c(8208682862646768424L, handleKey).get(null);
              Object[] outcomeArguments = yd.a(outcome, resultKey);
              Method outcomeMethod = yd.d(8186657616946270029L, handleKey);

              try {
                outcomeMethod.invoke(this, outcomeArguments);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }

              Object stateField = yd.c(8184733986751072818L, handleKey).get(null);
              Object[] convertArguments = yd.a(result);
              Method convertMethod = yd.d(8185140096093281180L, handleKey);
              Object stateValue;

              try {
                stateValue = convertMethod.invoke(null, convertArguments);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }

              Object[] stateArguments = yd.a((char) stateKeyHigh, stateField, stateValue, (char) stateKeyMiddle,
                stateKeyLow);
              Method stateMethod = yd.d(8149170935118845279L, handleKey);

              try {
                stateMethod.invoke(this, stateArguments);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }

              Object[] textArguments = yd.a((char) textKeyHigh, yd.c(8185698195989951779L, handleKey).get(null),
                (char) textKeyMiddle, null, textKeyLow);
              Method textMethod = yd.d(8186795578446848839L, handleKey);

              try {
                textMethod.invoke(this, textArguments);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }

              return null;
            }

            Object stateField = yd.c(8184733986751072818L, handleKey).get(null);
            Object[] convertArguments = yd.a(null);
            Method convertMethod = yd.d(8185140096093281180L, handleKey);
            Object stateValue;

            try {
              stateValue = convertMethod.invoke(null, convertArguments);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }

            Object[] stateArguments = yd.a((char) stateKeyHigh, stateField, stateValue, (char) stateKeyMiddle,
              stateKeyLow);
            Method stateMethod = yd.d(8149170935118845279L, handleKey);

            try {
              stateMethod.invoke(this, stateArguments);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }

          Object textField = yd.c(8185698195989951779L, handleKey).get(null);
          Object[] errorArguments = yd.a((char) errorKeyHigh, failure, (char) errorKeyMiddle, errorKeyLow);
          Method errorMethod = yd.d(8186742213906574357L, handleKey);
          Object errorText;

          try {
            errorText = errorMethod.invoke(null, errorArguments);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }

          Object[] textArguments = yd.a((char) stateKeyHigh, textField, errorText, (char) stateKeyMiddle,
            stateKeyLow);
          Method textMethod = yd.d(8149170935118845279L, handleKey);

          try {
            textMethod.invoke(this, textArguments);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }

          return null;
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, yd.c(3124667076413565004L, key).get(this));
      Method method = yd.d(3114107233226781748L, key);

      try {
        return (CompletableFuture) method.invoke(pending, arguments);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private static b3 b(String title, long key, Supplier supplier) {
    try {
      try {
        Object[] arguments = yd.a(title, title, supplier);
        Method method = yd.d(-5503093660196344020L, key);
        b3 step;

        try {
          step = (b3) method.invoke(null, arguments);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }

        if (key > 0L && step == null) {
          Object[] reportArguments = yd.a(8);
          Method reportMethod = yd.d(-5503256270855512660L, key);

          try {
            reportMethod.invoke(null, reportArguments);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }

        return step;
      } catch (IllegalArgumentException ex) {
        throw c(ex);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static b3 b(String title, String description, Supplier<CompletionStage<Void>> supplier) {
    return new H(supplier, title, description);
  }

  @Override
  public void k(long key) {
    try {
      long linkKey = key ^ 0x1136a975187cL;
      long settingsKey = key ^ 0x7e4efb507129L;
      int settingsKeyHigh = (int) (settingsKey >>> 48);
      int settingsKeyMiddle = (int) (settingsKey << 16 >>> 48);
      int settingsKeyLow = (int) (settingsKey << 32 >>> 32);
      long urlKey = key ^ 0x557099e3772aL;
      Object provider = yd.c(4158095239380083221L, key).get(this);
      Object[] linkArguments = yd.a(linkKey);
      Method linkMethod = yd.d(4222905198086261477L, key);
      com.intellij.ide.o.w view;

      try {
        view = (com.intellij.ide.o.w) linkMethod.invoke(provider, linkArguments);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      Object[] settingsArguments = yd.a((char) settingsKeyHigh, yd.c(4161083515585130684L, key).get(null),
        (char) settingsKeyMiddle, settingsKeyLow);
      Method settingsMethod = yd.d(4148800540312321788L, key);
      Object settings;

      try {
        settings = settingsMethod.invoke(this, settingsArguments);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      Object[] urlArguments = yd.a((com.intellij.ide.o.l) settings, urlKey, false);
      Method urlMethod = yd.d(4109341016246529327L, key);
      String url;

      try {
        url = (String) urlMethod.invoke(view, urlArguments);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      BrowserUtil.browse(url);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Throws the formatted error for the given check id
  private static void b(int errorId) {
    long key = 90231771188874L;
    int guard = bc.o();
    String msg;

    switch (errorId) {
      case 8:
        msg = a(1196800170 - (char) -12112, 1196669100 + (char) -2714, (int) key);
        break;
      default:
        msg = a(1196800170 - (char) -12107, -1196800170 - -(char) -12581, (int) key);
        break;
    }

    int argumentCount = errorId;

    if (guard != 0) {
      switch (errorId) {
        case 8:
          argumentCount = 2;
          break;
        default:
          argumentCount = 3;
          break;
      }
    }

    Object[] formatArgs = new Object[argumentCount];

    if (guard != 0) {
      switch (errorId) {
        case 1:
          formatArgs[0] = a(1196800170 - (char) -12110, -1196669100 + -(char) -11305, (int) key);
          break;
        case 2:
          formatArgs[0] = a(1196800170 - (char) -12111, -1196800170 - -(char) -2125, (int) key);
          break;
        case 3:
          formatArgs[0] = a(1196800170 - (char) -12116, -1196669100 + -(char) -7227, (int) key);
          break;
        case 4:
          formatArgs[0] = a(1196800170 - (char) -12117, -1196800170 - -(char) -6710, (int) key);
          break;
        case 5:
          formatArgs[0] = a(1196800170 - (char) -12114, 1196669100 + (char) -6643, (int) key);
          break;
        case 6:
          formatArgs[0] = a(1196800170 - (char) -12115, 1196800170 - (char) -15038, (int) key);
          break;
        case 7:
          formatArgs[0] = a(1196800170 - (char) -12088, -1196800170 - -(char) -8736, (int) key);
          break;
        case 8:
          formatArgs[0] = a(1196800170 - (char) -12089, -1196669100 + -(char) -11898, (int) key);
          break;
        default:
          formatArgs[0] = a(1196800170 - (char) -12113, -1196669100 + -(char) -1568, (int) key);
          break;
      }
    }

    if (errorId == 8) {
      formatArgs[1] = a(1196800170 - (char) -12087, 1196800170 - (char) -2222, (int) key);
    } else {
      formatArgs[1] = a(1196800170 - (char) -12086, -1196800170 - -(char) -9185, (int) key);

      if (guard == 0) {
        formatArgs[1] = a(1196800170 - (char) -12087, 1196800170 - (char) -2222, (int) key);
      }
    }

    if (errorId == 7) {
      formatArgs[2] = a(1196800170 - (char) -12093, 1196800170 - (char) -14121, (int) key);
    } else if (errorId != 8) {
      formatArgs[2] = a(1196800170 - (char) -12092, -1196669100 + -(char) -11308, (int) key);

      if (guard == 0) {
        formatArgs[2] = a(1196800170 - (char) -12093, 1196800170 - (char) -14121, (int) key);
      }
    }

    String message = String.format(msg, formatArgs);
    RuntimeException exception;

    switch (errorId) {
      case 8:
        exception = new IllegalStateException(message);
        break;
      default:
        exception = new IllegalArgumentException(message);
        break;
    }

    throw exception;
  }

  private static IllegalArgumentException c(IllegalArgumentException exception) {
    return exception;
  }

  // Decodes and caches an entry of the string table
  private static String a(int indexKey, int maskKey, int globalKey) {
    int index = (indexKey ^ globalKey ^ 0xffffa978) & 0xffff;

    if (d[index] == null) {
      char[] chars = a[index].toCharArray();
      int mask;

      switch (chars[0] & 0xff) {
        case 0:
          mask = 241;
          break;
        case 1:
          mask = 109;
          break;
        case 2:
          mask = 233;
          break;
        case 3:
          mask = 87;
          break;
        case 4:
          mask = 84;
          break;
        case 5:
          mask = 221;
          break;
        case 6:
          mask = 121;
          break;
        case 7:
          mask = 15;
          break;
        case 8:
          mask = 119;
          break;
        case 9:
          mask = 136;
          break;
        case 10:
          mask = 215;
          break;
        case 11:
          mask = 168;
          break;
        case 12:
          mask = 77;
          break;
        case 13:
          mask = 6;
          break;
        case 14:
          mask = 55;
          break;
        case 15:
          mask = 200;
          break;
        case 16:
          mask = 234;
          break;
        case 17:
          mask = 66;
          break;
        case 18:
          mask = 93;
          break;
        case 19:
          mask = 8;
          break;
        case 20:
          mask = 89;
          break;
        case 21:
          mask = 46;
          break;
        case 22:
          mask = 246;
          break;
        case 23:
          mask = 151;
          break;
        case 24:
          mask = 220;
          break;
        case 25:
          mask = 88;
          break;
        case 26:
          mask = 61;
          break;
        case 27:
          mask = 129;
          break;
        case 28:
          mask = 245;
          break;
        case 29:
          mask = 86;
          break;
        case 30:
          mask = 127;
          break;
        case 31:
          mask = 178;
          break;
        case 32:
          mask = 62;
          break;
        case 33:
          mask = 76;
          break;
        case 34:
          mask = 103;
          break;
        case 35:
          mask = 253;
          break;
        case 36:
          mask = 249;
          break;
        case 37:
          mask = 81;
          break;
        case 38:
          mask = 42;
          break;
        case 39:
          mask = 130;
          break;
        case 40:
          mask = 175;
          break;
        case 41:
          mask = 198;
          break;
        case 42:
          mask = 152;
          break;
        case 43:
          mask = 209;
          break;
        case 44:
          mask = 202;
          break;
        case 45:
          mask = 134;
          break;
        case 46:
          mask = 214;
          break;
        case 47:
          mask = 194;
          break;
        case 48:
          mask = 1;
          break;
        case 49:
          mask = 115;
          break;
        case 50:
          mask = 19;
          break;
        case 51:
          mask = 223;
          break;
        case 52:
          mask = 4;
          break;
        case 53:
          mask = 193;
          break;
        case 54:
          mask = 207;
          break;
        case 55:
          mask = 176;
          break;
        case 56:
          mask = 78;
          break;
        case 57:
          mask = 92;
          break;
        case 58:
          mask = 47;
          break;
        case 59:
          mask = 14;
          break;
        case 60:
          mask = 248;
          break;
        case 61:
          mask = 49;
          break;
        case 62:
          mask = 38;
          break;
        case 63:
          mask = 174;
          break;
        case 64:
          mask = 231;
          break;
        case 65:
          mask = 12;
          break;
        case 66:
          mask = 205;
          break;
        case 67:
          mask = 150;
          break;
        case 68:
          mask = 113;
          break;
        case 69:
          mask = 142;
          break;
        case 70:
          mask = 251;
          break;
        case 71:
          mask = 117;
          break;
        case 72:
          mask = 94;
          break;
        case 73:
          mask = 31;
          break;
        case 74:
          mask = 44;
          break;
        case 75:
          mask = 229;
          break;
        case 76:
          mask = 102;
          break;
        case 77:
          mask = 2;
          break;
        case 78:
          mask = 195;
          break;
        case 79:
          mask = 235;
          break;
        case 80:
          mask = 149;
          break;
        case 81:
          mask = 166;
          break;
        case 82:
          mask = 141;
          break;
        case 83:
          mask = 190;
          break;
        case 84:
          mask = 206;
          break;
        case 85:
          mask = 51;
          break;
        case 86:
          mask = 155;
          break;
        case 87:
          mask = 159;
          break;
        case 88:
          mask = 101;
          break;
        case 89:
          mask = 80;
          break;
        case 90:
          mask = 34;
          break;
        case 91:
          mask = 104;
          break;
        case 92:
          mask = 64;
          break;
        case 93:
          mask = 106;
          break;
        case 94:
          mask = 230;
          break;
        case 95:
          mask = 36;
          break;
        case 96:
          mask = 33;
          break;
        case 97:
          mask = 96;
          break;
        case 98:
          mask = 26;
          break;
        case 99:
          mask = 65;
          break;
        case 100:
          mask = 182;
          break;
        case 101:
          mask = 197;
          break;
        case 102:
          mask = 63;
          break;
        case 103:
          mask = 255;
          break;
        case 104:
          mask = 131;
          break;
        case 105:
          mask = 186;
          break;
        case 106:
          mask = 118;
          break;
        case 107:
          mask = 217;
          break;
        case 108:
          mask = 40;
          break;
        case 109:
          mask = 247;
          break;
        case 110:
          mask = 227;
          break;
        case 111:
          mask = 183;
          break;
        case 112:
          mask = 201;
          break;
        case 113:
          mask = 211;
          break;
        case 114:
          mask = 7;
          break;
        case 115:
          mask = 196;
          break;
        case 116:
          mask = 83;
          break;
        case 117:
          mask = 146;
          break;
        case 118:
          mask = 236;
          break;
        case 119:
          mask = 137;
          break;
        case 120:
          mask = 27;
          break;
        case 121:
          mask = 228;
          break;
        case 122:
          mask = 124;
          break;
        case 123:
          mask = 50;
          break;
        case 124:
          mask = 0;
          break;
        case 125:
          mask = 169;
          break;
        case 126:
          mask = 204;
          break;
        case 127:
          mask = 125;
          break;
        case 128:
          mask = 192;
          break;
        case 129:
          mask = 30;
          break;
        case 130:
          mask = 73;
          break;
        case 131:
          mask = 161;
          break;
        case 132:
          mask = 170;
          break;
        case 133:
          mask = 242;
          break;
        case 134:
          mask = 23;
          break;
        case 135:
          mask = 132;
          break;
        case 136:
          mask = 25;
          break;
        case 137:
          mask = 48;
          break;
        case 138:
          mask = 184;
          break;
        case 139:
          mask = 82;
          break;
        case 140:
          mask = 189;
          break;
        case 141:
          mask = 145;
          break;
        case 142:
          mask = 70;
          break;
        case 143:
          mask = 22;
          break;
        case 144:
          mask = 71;
          break;
        case 145:
          mask = 225;
          break;
        case 146:
          mask = 45;
          break;
        case 147:
          mask = 112;
          break;
        case 148:
          mask = 167;
          break;
        case 149:
          mask = 135;
          break;
        case 150:
          mask = 90;
          break;
        case 151:
          mask = 138;
          break;
        case 152:
          mask = 79;
          break;
        case 153:
          mask = 244;
          break;
        case 154:
          mask = 69;
          break;
        case 155:
          mask = 120;
          break;
        case 156:
          mask = 147;
          break;
        case 157:
          mask = 91;
          break;
        case 158:
          mask = 57;
          break;
        case 159:
          mask = 139;
          break;
        case 160:
          mask = 97;
          break;
        case 161:
          mask = 153;
          break;
        case 162:
          mask = 68;
          break;
        case 163:
          mask = 126;
          break;
        case 164:
          mask = 41;
          break;
        case 165:
          mask = 18;
          break;
        case 166:
          mask = 240;
          break;
        case 167:
          mask = 108;
          break;
        case 168:
          mask = 74;
          break;
        case 169:
          mask = 60;
          break;
        case 170:
          mask = 199;
          break;
        case 171:
          mask = 239;
          break;
        case 172:
          mask = 95;
          break;
        case 173:
          mask = 5;
          break;
        case 174:
          mask = 37;
          break;
        case 175:
          mask = 157;
          break;
        case 176:
          mask = 52;
          break;
        case 177:
          mask = 216;
          break;
        case 178:
          mask = 32;
          break;
        case 179:
          mask = 144;
          break;
        case 180:
          mask = 116;
          break;
        case 181:
          mask = 160;
          break;
        case 182:
          mask = 237;
          break;
        case 183:
          mask = 148;
          break;
        case 184:
          mask = 111;
          break;
        case 185:
          mask = 154;
          break;
        case 186:
          mask = 163;
          break;
        case 187:
          mask = 210;
          break;
        case 188:
          mask = 3;
          break;
        case 189:
          mask = 133;
          break;
        case 190:
          mask = 13;
          break;
        case 191:
          mask = 53;
          break;
        case 192:
          mask = 180;
          break;
        case 193:
          mask = 11;
          break;
        case 194:
          mask = 58;
          break;
        case 195:
          mask = 59;
          break;
        case 196:
          mask = 179;
          break;
        case 197:
          mask = 28;
          break;
        case 198:
          mask = 254;
          break;
        case 199:
          mask = 43;
          break;
        case 200:
          mask = 39;
          break;
        case 201:
          mask = 140;
          break;
        case 202:
          mask = 164;
          break;
        case 203:
          mask = 250;
          break;
        case 204:
          mask = 128;
          break;
        case 205:
          mask = 122;
          break;
        case 206:
          mask = 213;
          break;
        case 207:
          mask = 232;
          break;
        case 208:
          mask = 188;
          break;
        case 209:
          mask = 110;
          break;
        case 210:
          mask = 20;
          break;
        case 211:
          mask = 224;
          break;
        case 212:
          mask = 72;
          break;
        case 213:
          mask = 212;
          break;
        case 214:
          mask = 100;
          break;
        case 215:
          mask = 171;
          break;
        case 216:
          mask = 123;
          break;
        case 217:
          mask = 219;
          break;
        case 218:
          mask = 203;
          break;
        case 219:
          mask = 238;
          break;
        case 220:
          mask = 181;
          break;
        case 221:
          mask = 252;
          break;
        case 222:
          mask = 67;
          break;
        case 223:
          mask = 158;
          break;
        case 224:
          mask = 10;
          break;
        case 225:
          mask = 85;
          break;
        case 226:
          mask = 29;
          break;
        case 227:
          mask = 9;
          break;
        case 228:
          mask = 21;
          break;
        case 229:
          mask = 98;
          break;
        case 230:
          mask = 172;
          break;
        case 231:
          mask = 156;
          break;
        case 232:
          mask = 226;
          break;
        case 233:
          mask = 24;
          break;
        case 234:
          mask = 162;
          break;
        case 235:
          mask = 208;
          break;
        case 236:
          mask = 17;
          break;
        case 237:
          mask = 107;
          break;
        case 238:
          mask = 54;
          break;
        case 239:
          mask = 114;
          break;
        case 240:
          mask = 16;
          break;
        case 241:
          mask = 222;
          break;
        case 242:
          mask = 218;
          break;
        case 243:
          mask = 35;
          break;
        case 244:
          mask = 191;
          break;
        case 245:
          mask = 143;
          break;
        case 246:
          mask = 99;
          break;
        case 247:
          mask = 105;
          break;
        case 248:
          mask = 187;
          break;
        case 249:
          mask = 75;
          break;
        case 250:
          mask = 173;
          break;
        case 251:
          mask = 165;
          break;
        case 252:
          mask = 56;
          break;
        case 253:
          mask = 177;
          break;
        case 254:
          mask = 243;
          break;
        default:
          mask = 185;
          break;
      }

      int mixed = maskKey ^ globalKey;
      int evenKey = (mixed & 0xff) - mask;

      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((mixed & 0xffff) >>> 8) - mask;

      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int position = 0; position < chars.length; position++) {
        char current = chars[position];

        if (position % 2 == 0) {
          chars[position] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }

      d[index] = new String(chars).intern();
    }

    return d[index];
  }

  // Rethrows a checked throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

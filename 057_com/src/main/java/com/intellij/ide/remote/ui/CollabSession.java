package com.intellij.ide.remote.ui;

import com.intellij.account.result.Condition;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.recent.ErrorReporter;
import com.intellij.ide.recent.RemoteContext;
import com.intellij.ide.recent.RemoteHandler;
import com.intellij.ide.consent.ChannelProvider;
import com.intellij.ide.consent.ChannelStatus;
import com.intellij.ide.remote.BrowserRequestHandler;
import com.intellij.ide.remote.ClientContext;
import com.intellij.ide.recent.remote.SessionMode;
import com.intellij.ide.recent.remote.StateUpdate;
import com.intellij.ide.recent.Message;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.platform.experiment.ab.temporary.ShowTrialSurveyOption;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.codeWithMe.model.MethodAccessor;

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

public class CollabSession extends AbstractSession implements SessionActions {
  private static final Logger LOG;
  private final List<NotificationModel> participants;
  private final BrowserRequestHandler tracker;
  private final Executor executor;
  private static final String[] ENCRYPTED_STRINGS;
  private static final String[] DECRYPTED_STRINGS;

  // unpacks the string table that decrypt() decodes lazily
  static {
    String[] strings = new String[22];
    int count = 0;
    String blob = "";
    int blobLength = ""
      .length();
    char chunkLength = '\u001b';
    int position = -1;
    int seed = 33;
    boolean lastBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 27;
            break;
          case 1:
            mask = 6;
            break;
          case 2:
            mask = 52;
            break;
          case 3:
            mask = 104;
            break;
          case 4:
            mask = 36;
            break;
          case 5:
            mask = 113;
            break;
          default:
            mask = 22;
            break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      if (lastBlob) {
        break;
      }
      lastBlob = true;
      blob = "";
      blobLength = ""
        .length();
      chunkLength = '\u0006';
      position = -1;
      seed = 46;
    }
    ENCRYPTED_STRINGS = strings;
    DECRYPTED_STRINGS = new String[22];
    LOG = Logger.getInstance(CollabSession.class);
  }

  public CollabSession(@NotNull RemoteHandler handler, @NotNull long key, @NotNull RemoteContext context,
                       @NotNull ClientContext clientContext, @NotNull ChannelProvider channelProvider,
                       @NotNull Presenter presenter, @NotNull List handlers, @NotNull Executor executor)
    throws IllegalAccessException {
    super((char) (int) ((key ^ 0x5faed89932ffL) >>> 48), handler, context, (int) ((key ^ 0x5faed89932ffL) << 16 >>> 32),
          clientContext, channelProvider, (SessionMode) MethodAccessor.field(-19707730804673089L, key).get(null),
          (int) ((key ^ 0x5faed89932ffL) << 48 >>> 48));
    try {
      long matchKey = key ^ 0x39824566b806L;
      long registrationKey = key ^ 0x66aba15ffb7bL;
      int registrationHigh = (int) (registrationKey >>> 48);
      int registrationMid = (int) (registrationKey << 16 >>> 32);
      int registrationLow = (int) (registrationKey << 48 >>> 48);
      long listenerKey = key ^ 0x66aba15ffb7bL;
      int listenerHigh = (int) (listenerKey >>> 48);
      int listenerMid = (int) (listenerKey << 16 >>> 32);
      int listenerLow = (int) (listenerKey << 48 >>> 48);
      long trackerKey = key ^ 0x3c8da239d670L;
      long contextKey = key ^ 0x249913425334L;
      int state = ConnectionKeys.state();
      this.executor = executor;
      Object[] arguments = MethodAccessor.args(matchKey, handlers);
      Method method = MethodAccessor.method(-47413467459291634L, key);
      try {
        method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      participants = new ArrayList<>();
      arguments = MethodAccessor.args(MethodAccessor.field(-20192558496001211L, key).get(null), (char) registrationHigh,
                                      (Consumer<Invitation>) invitation -> {
        try {
          long innerKey = 106690530654417L;
          long derived = innerKey ^ 0x42859d497799L;
          Object[] lambdaArguments = MethodAccessor.args((char) (int) (derived >>> 48),
                                                         MethodAccessor.field(4228431086605538899L, innerKey).get(null),
                                                         (int) (derived << 16 >>> 32), (int) (derived << 48 >>> 48), invitation);
          Method lambdaMethod = MethodAccessor.method(4231542499505095036L, innerKey);
          try {
            lambdaMethod.invoke(presenter, lambdaArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, registrationMid, registrationLow);
      method = MethodAccessor.method(-31771080001684847L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = MethodAccessor.args(MethodAccessor.field(-20192558496001211L, key).get(null), (char) listenerHigh,
                                      (Consumer<Invitation>) invitation -> {
        try {
          long innerKey = 58365631021760L;
          long derived = innerKey ^ 0x169800d30d88L;
          Object[] lambdaArguments = MethodAccessor.args((char) (int) (derived >>> 48),
                                                         MethodAccessor.field(4665504596155558978L, innerKey).get(null),
                                                         (int) (derived << 16 >>> 32), (int) (derived << 48 >>> 48), invitation);
          Method lambdaMethod = MethodAccessor.method(4679263662496416731L, innerKey);
          try {
            lambdaMethod.invoke(this, lambdaArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, listenerMid, listenerLow);
      method = MethodAccessor.method(-26471586637359415L, key);
      try {
        method.invoke(presenter, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object registry = MethodAccessor.field(-47726160151922766L, key).get(this);
      arguments = MethodAccessor.args(presenter);
      method = MethodAccessor.method(-258896364875299306L, key);
      try {
        method.invoke(registry, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      registry = MethodAccessor.field(-47726160151922766L, key).get(this);
      arguments = MethodAccessor.args(handlers);
      method = MethodAccessor.method(-278888468858229341L, key);
      try {
        method.invoke(registry, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      tracker = new BrowserRequestHandler(channelProvider, clientContext, context, trackerKey);
      arguments = MethodAccessor.args(context, contextKey);
      method = MethodAccessor.method(-47792216603694756L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = MethodAccessor.noArgs();
      method = MethodAccessor.method(-247374348589499086L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) method.invoke(handlers, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        arguments = MethodAccessor.noArgs();
        method = MethodAccessor.method(-246858855345344130L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) method.invoke(iterator, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          break;
        }
        arguments = MethodAccessor.noArgs();
        method = MethodAccessor.method(-246973130169346590L, key);
        Object next;
        try {
          next = method.invoke(iterator, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        NotificationModel model = (NotificationModel) next;
        arguments = MethodAccessor.args(MethodAccessor.field(-24639276112084455L, key).get(null), (char) listenerHigh,
                                        (Consumer<LicenseEntry>) entry -> {
          try {
            long innerKey = 110704632778159L;
            long derived = innerKey ^ 0x4722202882e7L;
            Object[] lambdaArguments = MethodAccessor.args((char) (int) (derived >>> 48),
                                                           MethodAccessor.field(-3476684075839114639L, innerKey).get(null),
                                                           (int) (derived << 16 >>> 32), (int) (derived << 48 >>> 48), entry);
            Method lambdaMethod = MethodAccessor.method(-3485992577146712908L, innerKey);
            try {
              lambdaMethod.invoke(this, lambdaArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, listenerMid, listenerLow);
        method = MethodAccessor.method(-26471586637359415L, key);
        try {
          method.invoke(model, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        arguments = MethodAccessor.args(MethodAccessor.field(-20192558496001211L, key).get(null), (char) listenerHigh,
                                        (Consumer<Invitation>) invitation -> {
          try {
            long innerKey = 140701150733205L;
            long derived = innerKey ^ 0x5c7ac47cacddL;
            Object[] lambdaArguments = MethodAccessor.args((char) (int) (derived >>> 48),
                                                           MethodAccessor.field(-2167786865394823913L, innerKey).get(null),
                                                           (int) (derived << 16 >>> 32), (int) (derived << 48 >>> 48), invitation);
            Method lambdaMethod = MethodAccessor.method(-2187237175516355954L, innerKey);
            try {
              lambdaMethod.invoke(this, lambdaArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, listenerMid, listenerLow);
        method = MethodAccessor.method(-26471586637359415L, key);
        try {
          method.invoke(model, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        arguments = MethodAccessor.args(MethodAccessor.field(-26022776753711887L, key).get(null), (char) listenerHigh,
                                        (Consumer<Message>) message -> {
          try {
            long innerKey = 139179625821006L;
            long derived = innerKey ^ 0x5d18064f7c06L;
            Object[] lambdaArguments = MethodAccessor.args((char) (int) (derived >>> 48),
                                                           MethodAccessor.field(3542844870918560376L, innerKey).get(null),
                                                           (int) (derived << 16 >>> 32), (int) (derived << 48 >>> 48), message);
            Method lambdaMethod = MethodAccessor.method(3566391319148524117L, innerKey);
            try {
              lambdaMethod.invoke(this, lambdaArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, listenerMid, listenerLow);
        method = MethodAccessor.method(-26471586637359415L, key);
        try {
          method.invoke(model, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && state != 0) {
          return;
        }
        if (state != 0) {
          break;
        }
      }
      arguments = MethodAccessor.args(MethodAccessor.field(-26423719664397920L, key).get(null), (char) registrationHigh,
                                      (Consumer<StateUpdate>) update -> {
        try {
          long innerKey = 46630763457107L;
          long modeKey = innerKey ^ 0x46e55429d377L;
          long notifyKey = innerKey ^ 0x9e45c70251bL;
          int notifyHigh = (int) (notifyKey >>> 48);
          int notifyMid = (int) (notifyKey << 16 >>> 32);
          int notifyLow = (int) (notifyKey << 48 >>> 48);
          Object[] lambdaArguments = MethodAccessor.args(MethodAccessor.field(7554463969082142347L, innerKey).get(null), modeKey,
                                                         (Supplier<SessionMode>) () -> {
            try {
              return (SessionMode) MethodAccessor.field(5105556397368429788L, 48140897240228L).get(null);
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
          Method lambdaMethod = MethodAccessor.method(7509404977815247962L, innerKey);
          try {
            lambdaMethod.invoke(update, lambdaArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          lambdaArguments = MethodAccessor.args((char) notifyHigh, MethodAccessor.field(7509314736623830580L, innerKey).get(null),
                                                notifyMid, notifyLow, update);
          lambdaMethod = MethodAccessor.method(7510665085224817662L, innerKey);
          try {
            lambdaMethod.invoke(presenter, lambdaArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          handlers.forEach((Consumer<NotificationModel>) listener -> {
            try {
              long nestedKey = 107639532502946L;
              long nestedDerived = nestedKey ^ 0x4268867e70eaL;
              Object[] nestedArguments = MethodAccessor.args((char) (int) (nestedDerived >>> 48),
                                                             MethodAccessor.field(4451591058196763589L, nestedKey).get(null),
                                                             (int) (nestedDerived << 16 >>> 32), (int) (nestedDerived << 48 >>> 48),
                                                             update);
              Method nestedMethod = MethodAccessor.method(4452500472301831695L, nestedKey);
              try {
                nestedMethod.invoke(listener, nestedArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, registrationMid, registrationLow);
      method = MethodAccessor.method(-31771080001684847L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void requireMatch(long key, List handlers) {
    try {
      int state = ConnectionKeys.state();
      Object[] arguments = MethodAccessor.noArgs();
      Method method = MethodAccessor.method(4926344939278746549L, key);
      boolean result;
      try {
        result = (Boolean) method.invoke(handlers, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (state == 0) {
        if (result) {
          throw new IllegalArgumentException(decrypt(-2019395490 - 30329, 2019395490 + 2980, (int) key));
        }
        result = ContainerUtil.exists(handlers, item -> (NotificationModel) item instanceof ConnectionHandle);
      }
      if (!result) {
        throw new IllegalStateException(decrypt(-2019395490 - 30330, -2019395490 - 25385, (int) key));
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void setReferencePortFile(RemoteContext context, long key) {
    try {
      long actionKey = key ^ 0x7da1bfdab72dL;
      int actionHigh = (int) (actionKey >>> 48);
      int actionMid = (int) (actionKey << 16 >>> 32);
      int actionLow = (int) (actionKey << 48 >>> 48);
      long targetKey = key ^ 0x434e9fe1e1bbL;
      int targetHigh = (int) (targetKey >>> 48);
      int targetMid = (int) (targetKey << 16 >>> 32);
      int targetLow = (int) (targetKey << 48 >>> 48);
      Object[] arguments = MethodAccessor.args(MethodAccessor.field(-6019497204072368301L, key).get(null), (char) actionHigh,
                                               actionMid, actionLow,
                                               MethodAccessor.field(-6020510034039053957L, key).get(null),
                                               (Function<NotificationModel, Runnable>) model -> {
        if (model instanceof Presenter) {
          return null;
        }
        return () -> {
          try {
            long innerKey = 77195692296341L;
            long derived = innerKey ^ 0x65b8cbb607ddL;
            Object[] lambdaArguments = MethodAccessor.args((char) (int) (derived >>> 48),
                                                           MethodAccessor.field(5338169583012054813L, innerKey).get(null),
                                                           (int) (derived << 16 >>> 32), (int) (derived << 48 >>> 48),
                                                           (NotificationModel) ContainerUtil.find(
                                                             (List) MethodAccessor.field(5333514440773141216L, innerKey).get(this),
                                                             item -> (NotificationModel) item instanceof Presenter));
            Method lambdaMethod = MethodAccessor.method(5378818178453014926L, innerKey);
            try {
              lambdaMethod.invoke(this, lambdaArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        };
      });
      Method method = MethodAccessor.method(-6025695864672849364L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = MethodAccessor.args((char) targetHigh, MethodAccessor.field(-6013932803716865442L, key).get(null),
                                      targetMid, targetLow, context);
      method = MethodAccessor.method(-5997879545946116120L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = MethodAccessor.args((char) targetHigh, MethodAccessor.field(-6020510034039053957L, key).get(null),
                                      targetMid, targetLow,
                                      (NotificationModel) ContainerUtil.find(
                                        (List) MethodAccessor.field(-6025158971795118970L, key).get(this),
                                        item -> (NotificationModel) item instanceof Presenter));
      method = MethodAccessor.method(-5997879545946116120L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  static List collectTasks(@NotNull long key, @NotNull SessionActions actions, List participants) {
    try {
      long messageKey = key ^ 0x1be0e8584d4fL;
      long commandKey = key ^ 0xa555739a922L;
      int commandHigh = (int) (commandKey >>> 48);
      int commandMid = (int) (commandKey << 16 >>> 32);
      int commandLow = (int) (commandKey << 48 >>> 48);
      int state = ConnectionKeys.state();
      ArrayList tasks = new ArrayList<>();
      Object[] arguments = MethodAccessor.noArgs();
      Method method = MethodAccessor.method(-178660338790597594L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) method.invoke(participants, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        arguments = MethodAccessor.noArgs();
        method = MethodAccessor.method(-178287851856514966L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) method.invoke(iterator, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          break;
        }
        arguments = MethodAccessor.noArgs();
        method = MethodAccessor.method(-178191019440302858L, key);
        Object next;
        try {
          next = method.invoke(iterator, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        NotificationModel item = (NotificationModel) next;
        boolean matches = item instanceof RemoteUser;
        if (key >= 0L && state == 0) {
          if (matches) {
            arguments = MethodAccessor.args(decrypt(-1578344940 - -23265, -1578344940 - -23591, (int) key), messageKey,
                                            new Object[0]);
            method = MethodAccessor.method(-164598499285283191L, key);
            Object title;
            try {
              title = method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            char tag = (char) commandHigh;
            arguments = MethodAccessor.args(actions);
            method = MethodAccessor.method(-120732212399815476L, key);
            try {
              method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            arguments = MethodAccessor.args(tag, commandMid, commandLow, title,
                                            (Supplier<CompletionStage>) () -> actions.promoteHost());
            method = MethodAccessor.method(-125320618655348884L, key);
            Object task;
            try {
              task = method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            arguments = MethodAccessor.args(task);
            method = MethodAccessor.method(-181177346259171582L, key);
            try {
              method.invoke(tasks, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          matches = item instanceof TrialSurveyEntry;
          if (matches) {
            arguments = MethodAccessor.args(decrypt(-1578344940 - -23264, 1578344940 - 20191, (int) key), messageKey,
                                            new Object[0]);
            method = MethodAccessor.method(-164598499285283191L, key);
            Object title;
            try {
              title = method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            arguments = MethodAccessor.args(decrypt(-1578344940 - -23263, -1578344940 - -12826, (int) key), messageKey,
                                            new Object[0]);
            method = MethodAccessor.method(-164598499285283191L, key);
            Object description;
            try {
              description = method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            arguments = MethodAccessor.args(actions);
            method = MethodAccessor.method(-120732212399815476L, key);
            try {
              method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            arguments = MethodAccessor.args(title, description,
                                            (Supplier<CompletionStage>) () -> actions.startTrialSurvey());
            method = MethodAccessor.method(-125749841675434673L, key);
            Object task;
            try {
              task = method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            arguments = MethodAccessor.args(task);
            method = MethodAccessor.method(-181177346259171582L, key);
            try {
              method.invoke(tasks, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          matches = item instanceof ConnectionHandle;
        }
        if (state == 0 && matches) {
          arguments = MethodAccessor.args(decrypt(-1578344940 - -23262, -1578344940 - -32672, (int) key), messageKey,
                                          new Object[0]);
          method = MethodAccessor.method(-164598499285283191L, key);
          Object title;
          try {
            title = method.invoke(null, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          char tag = (char) commandHigh;
          arguments = MethodAccessor.args(actions);
          method = MethodAccessor.method(-120732212399815476L, key);
          try {
            method.invoke(null, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          arguments = MethodAccessor.args(tag, commandMid, commandLow, title,
                                          (Supplier<CompletionStage>) () -> actions.connect());
          method = MethodAccessor.method(-125320618655348884L, key);
          Object task;
          try {
            task = method.invoke(null, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          arguments = MethodAccessor.args(task);
          method = MethodAccessor.method(-181177346259171582L, key);
          try {
            ((Boolean) method.invoke(tasks, arguments)).booleanValue();
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (state != 0) {
          break;
        }
      }
      Object result = tasks;
      if (key < 0L) {
        // negative keys end in a failed cast
        result = (NotificationModel) result;
      }
      return (List) result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public CompletionStage<Void> connect() {
    try {
      long key = 43567344657510L;
      long handleKey = key ^ 0x4129e7d6b2eL;
      int handleHigh = (int) (handleKey >>> 48);
      int handleMid = (int) (handleKey << 16 >>> 32);
      int handleLow = (int) (handleKey << 48 >>> 48);
      long licenseKey = key ^ 0x3dc5a1f72139L;
      long statusKey = key ^ 0x6e6315e74b29L;
      long closeKey = key ^ 0x5f87ce2541dbL;
      ConnectionHandle handle = (ConnectionHandle) ContainerUtil.find(
        (List) MethodAccessor.field(2807733278675070483L, key).get(this),
        item -> (NotificationModel) item instanceof ConnectionHandle);
      int variant = ConnectionKeys.variant();
      Object[] arguments = MethodAccessor.args((char) handleHigh, MethodAccessor.field(2803382301456722926L, key).get(null),
                                               handleMid, handleLow, handle);
      Method method = MethodAccessor.method(2762403155664725373L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean proceed = true;
      if (variant != 0) {
        arguments = MethodAccessor.args(MethodAccessor.field(2745862561115755910L, key).get(null), licenseKey);
        method = MethodAccessor.method(2738763661682646388L, key);
        Object entry;
        try {
          entry = method.invoke(handle, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        LicenseEntry license = (LicenseEntry) entry;
        arguments = MethodAccessor.args(statusKey);
        method = MethodAccessor.method(2740862467335099608L, key);
        Object status;
        try {
          status = method.invoke(license, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        proceed = status == (ChannelStatus) MethodAccessor.field(2747903769438364415L, key).get(null);
      }
      if (proceed) {
        arguments = MethodAccessor.args(closeKey);
        method = MethodAccessor.method(2801859468165407108L, key);
        try {
          method.invoke(handle, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      arguments = MethodAccessor.args(null);
      method = MethodAccessor.method(2771193786551511330L, key);
      try {
        return (CompletableFuture) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public CompletionStage<Void> promoteHost() {
    try {
      long key = 36991214071904L;
      long messageKey = key ^ 0x1d17f99801fcL;
      long reportKey = key ^ 0x64a41e4d4b18L;
      int reportHigh = (int) (reportKey >>> 48);
      int reportMid = (int) (reportKey << 16 >>> 32);
      int reportLow = (int) (reportKey << 48 >>> 48);
      long promoteKey = key ^ 0x229fe4bff28L;
      int promoteHigh = (int) (promoteKey >>> 48);
      int promoteMid = (int) (promoteKey << 16 >>> 32);
      int promoteLow = (int) (promoteKey << 48 >>> 48);
      int state = ConnectionKeys.state();
      NotificationModel user = (NotificationModel) ContainerUtil.find(
        (List) MethodAccessor.field(-5552634114671183339L, key).get(this),
        item -> (NotificationModel) item instanceof RemoteUser);
      Object[] arguments;
      Method method;
      if (state == 0) {
        if (user == null) {
          arguments = MethodAccessor.args(decrypt(-1339273260 - -(char) -23442, -1339273260 - -23486, (int) key), messageKey,
                                          new Object[0]);
          method = MethodAccessor.method(-5691357515509824966L, key);
          String message;
          try {
            message = (String) method.invoke(null, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          arguments = MethodAccessor.args((char) reportHigh, reportMid,
                                          MethodAccessor.field(-5614169608610003496L, key).get(null), message, reportLow,
                                          new RemoteCommand[0]);
          method = MethodAccessor.method(-5613973437519516176L, key);
          try {
            method.invoke(this, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          arguments = MethodAccessor.args(new IllegalArgumentException(message));
          method = MethodAccessor.method(-5552250318436192861L, key);
          try {
            return (CompletableFuture) method.invoke(null, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        arguments = MethodAccessor.args((char) promoteHigh, MethodAccessor.field(-5556989616637640728L, key).get(null),
                                        promoteMid, promoteLow, user);
        method = MethodAccessor.method(-5597973015516745349L, key);
        try {
          method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      arguments = MethodAccessor.args(null);
      method = MethodAccessor.method(-5588047763794641628L, key);
      try {
        return (CompletableFuture) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public CompletionStage<Void> startTrialSurvey() {
    try {
      long key = 46886934296844L;
      long modeKey = key ^ 0x463d22f3fc07L;
      long reportKey = key ^ 0x929f9777644L;
      int reportHigh = (int) (reportKey >>> 48);
      int reportMid = (int) (reportKey << 16 >>> 32);
      int reportLow = (int) (reportKey << 48 >>> 48);
      long licenseKey = key ^ 0x30fec6fd3c53L;
      long statusKey = key ^ 0x635872ed5643L;
      long acceptKey = key ^ 0x21515d3ffc0cL;
      long requestKey = key ^ 0x70eeeee3dea5L;
      int variant = ConnectionKeys.variant();
      Object[] arguments;
      Method method;
      Object status = null;
      boolean resolved = false;
      if (ShowTrialSurveyOption.isTrialSurveyEnabled()) {
        arguments = MethodAccessor.args(modeKey);
        method = MethodAccessor.method(4291344943899905943L, key);
        try {
          status = (SessionMode) method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (variant == 0) {
          resolved = true;
        } else if (status == (SessionMode) MethodAccessor.field(4283650100927541620L, key).get(null)) {
          TrialSurveyEntry entry = (TrialSurveyEntry) ContainerUtil.find(
            (List) MethodAccessor.field(4295624465128256377L, key).get(this),
            item -> (NotificationModel) item instanceof TrialSurveyEntry);
          arguments = MethodAccessor.args((char) reportHigh, MethodAccessor.field(4291244773772883588L, key).get(null),
                                          reportMid, reportLow, entry);
          method = MethodAccessor.method(4268297763765778455L, key);
          try {
            method.invoke(this, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          arguments = MethodAccessor.args(null);
          method = MethodAccessor.method(4260210816003224648L, key);
          try {
            return (CompletableFuture) method.invoke(null, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      if (!resolved) {
        arguments = MethodAccessor.args(MethodAccessor.field(4283290792192329964L, key).get(null), licenseKey);
        method = MethodAccessor.method(4270156202344457808L, key);
        Object license;
        try {
          license = method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        LicenseEntry entry = (LicenseEntry) license;
        arguments = MethodAccessor.args(statusKey);
        method = MethodAccessor.method(4279390373182146994L, key);
        try {
          status = method.invoke(entry, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean accepted = status == (ChannelStatus) MethodAccessor.field(4271821271393550229L, key).get(null);
      if (variant != 0) {
        char tag = (char) reportHigh;
        Object reportType = MethodAccessor.field(4279290781568976594L, key).get(null);
        arguments = MethodAccessor.noArgs();
        method = MethodAccessor.method(4286265889779159837L, key);
        Object payload;
        try {
          payload = method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        arguments = MethodAccessor.args(tag, reportType, reportMid, reportLow, payload);
        method = MethodAccessor.method(4268297763765778455L, key);
        try {
          method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      CompletableFuture future;
      if (variant != 0 && accepted) {
        Object requester = MethodAccessor.field(4296032741614470605L, key).get(this);
        arguments = MethodAccessor.noArgs();
        method = MethodAccessor.method(4084599687623532157L, key);
        Object requestContext;
        try {
          requestContext = method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        arguments = MethodAccessor.args(acceptKey, requestContext);
        method = MethodAccessor.method(4291442541909831103L, key);
        try {
          future = (CompletableFuture) method.invoke(requester, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object requester = MethodAccessor.field(4296032741614470605L, key).get(this);
        arguments = MethodAccessor.args(requestKey);
        method = MethodAccessor.method(4291569225762685422L, key);
        try {
          future = (CompletableFuture) method.invoke(requester, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      arguments = MethodAccessor.args((BiFunction<Condition, Throwable, Void>) (result, error) -> {
        try {
          long innerKey = 127835372818022L;
          long outcomeKey = innerKey ^ 0x141acd8d0484L;
          long reportsKey = innerKey ^ 0x57ceb39bc12eL;
          int reportsHigh = (int) (reportsKey >>> 48);
          int reportsMid = (int) (reportsKey << 16 >>> 32);
          int reportsLow = (int) (reportsKey << 48 >>> 48);
          long clearKey = innerKey ^ 0x228a77083ecfL;
          long errorKey = innerKey ^ 0x69a5e8a142f9L;
          int state = ConnectionKeys.state();
          Object[] lambdaArguments;
          Method lambdaMethod;
          if (state == 0) {
            if (error == null) {
              Message outcome;
              if (accepted) {
                outcome = (Message) MethodAccessor.field(-8350267349203054061L, innerKey).get(null);
              } else {
                outcome = (Message) MethodAccessor.field(-8295002373845304546L, innerKey).get(null);
              }
              lambdaArguments = MethodAccessor.args(outcomeKey, outcome);
              lambdaMethod = MethodAccessor.method(-8349768719643969158L, innerKey);
              try {
                lambdaMethod.invoke(this, lambdaArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              char tag = (char) reportsHigh;
              Object reportType = MethodAccessor.field(-8356069927904775752L, innerKey).get(null);
              lambdaArguments = MethodAccessor.args(result);
              lambdaMethod = MethodAccessor.method(-8352459190710111319L, innerKey);
              Object payload;
              try {
                payload = lambdaMethod.invoke(null, lambdaArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              lambdaArguments = MethodAccessor.args(tag, reportType, reportsMid, reportsLow, payload);
              lambdaMethod = MethodAccessor.method(-8334380786896154755L, innerKey);
              try {
                lambdaMethod.invoke(this, lambdaArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              lambdaArguments = MethodAccessor.args(MethodAccessor.field(-8354138159074640930L, innerKey).get(null), null,
                                                    clearKey);
              lambdaMethod = MethodAccessor.method(-8350791548147024088L, innerKey);
              try {
                lambdaMethod.invoke(this, lambdaArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              return null;
            }
            char tag = (char) reportsHigh;
            Object reportType = MethodAccessor.field(-8356069927904775752L, innerKey).get(null);
            lambdaArguments = MethodAccessor.args(null);
            lambdaMethod = MethodAccessor.method(-8352459190710111319L, innerKey);
            Object payload;
            try {
              payload = lambdaMethod.invoke(null, lambdaArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            lambdaArguments = MethodAccessor.args(tag, reportType, reportsMid, reportsLow, payload);
            lambdaMethod = MethodAccessor.method(-8334380786896154755L, innerKey);
            try {
              lambdaMethod.invoke(this, lambdaArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          char tag = (char) reportsHigh;
          Object reportType = MethodAccessor.field(-8354138159074640930L, innerKey).get(null);
          lambdaArguments = MethodAccessor.args(errorKey, error);
          lambdaMethod = MethodAccessor.method(-8350673563900194798L, innerKey);
          Object payload;
          try {
            payload = lambdaMethod.invoke(null, lambdaArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          lambdaArguments = MethodAccessor.args(tag, reportType, reportsMid, reportsLow, payload);
          lambdaMethod = MethodAccessor.method(-8334380786896154755L, innerKey);
          try {
            lambdaMethod.invoke(this, lambdaArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return null;
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, MethodAccessor.field(4296095632636374728L, key).get(this));
      method = MethodAccessor.method(4286215380446662791L, key);
      try {
        return (CompletableFuture) method.invoke(future, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static Command createCommand(char keyHigh, int keyMid, int keyLow, String title, Supplier supplier) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      Object[] arguments = MethodAccessor.args(title, title, supplier);
      Method method = MethodAccessor.method(6296935503092935789L, key);
      Command command;
      try {
        command = (Command) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return command;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static Command createAction(String title, String description, Supplier<CompletionStage<Void>> supplier) {
    return new RemoteMarker(supplier, title, description);
  }

  @Override
  public void openBrowser(long key) {
    try {
      long reporterKey = key ^ 0x28f5580a43adL;
      int reporterHigh = (int) (reporterKey >>> 48);
      int reporterMid = (int) (reporterKey << 16 >>> 32);
      int reporterLow = (int) (reporterKey << 48 >>> 48);
      long contextKey = key ^ 0x5d4e59a71512L;
      long linkKey = key ^ 0x77b04d1dae8L;
      Object source = MethodAccessor.field(1314407024685876059L, key).get(this);
      Object[] arguments = MethodAccessor.args((char) reporterHigh, reporterMid, reporterLow);
      Method method = MethodAccessor.method(1281667944599208464L, key);
      ErrorReporter reporter;
      try {
        reporter = (ErrorReporter) method.invoke(source, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = MethodAccessor.args(MethodAccessor.field(1311691179392212192L, key).get(null), contextKey);
      method = MethodAccessor.method(1298102950651367185L, key);
      Object context;
      try {
        context = method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = MethodAccessor.args((RemoteContext) context, linkKey, false);
      method = MethodAccessor.method(1282265644860601043L, key);
      String url;
      try {
        url = (String) method.invoke(reporter, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BrowserUtil.browse(url);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static String decrypt(int index, int seed, int key) {
    int slot = (index ^ key ^ 0x4424) & 0xffff;
    if (DECRYPTED_STRINGS[slot] == null) {
      char[] chars = ENCRYPTED_STRINGS[slot].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0: offset = 191; break;
        case 1: offset = 163; break;
        case 2: offset = 69; break;
        case 3: offset = 115; break;
        case 4: offset = 25; break;
        case 5: offset = 73; break;
        case 6: offset = 124; break;
        case 7: offset = 230; break;
        case 8: offset = 214; break;
        case 9: offset = 168; break;
        case 10: offset = 135; break;
        case 11: offset = 193; break;
        case 12: offset = 99; break;
        case 13: offset = 206; break;
        case 14: offset = 195; break;
        case 15: offset = 139; break;
        case 16: offset = 117; break;
        case 17: offset = 51; break;
        case 18: offset = 181; break;
        case 19: offset = 29; break;
        case 20: offset = 229; break;
        case 21: offset = 46; break;
        case 22: offset = 188; break;
        case 23: offset = 59; break;
        case 24: offset = 126; break;
        case 25: offset = 87; break;
        case 26: offset = 148; break;
        case 27: offset = 122; break;
        case 28: offset = 176; break;
        case 29: offset = 103; break;
        case 30: offset = 108; break;
        case 31: offset = 33; break;
        case 32: offset = 57; break;
        case 33: offset = 70; break;
        case 34: offset = 27; break;
        case 35: offset = 235; break;
        case 36: offset = 201; break;
        case 37: offset = 217; break;
        case 38: offset = 64; break;
        case 39: offset = 60; break;
        case 40: offset = 22; break;
        case 41: offset = 190; break;
        case 42: offset = 49; break;
        case 43: offset = 166; break;
        case 44: offset = 174; break;
        case 45: offset = 9; break;
        case 46: offset = 254; break;
        case 47: offset = 216; break;
        case 48: offset = 249; break;
        case 49: offset = 63; break;
        case 50: offset = 184; break;
        case 51: offset = 138; break;
        case 52: offset = 82; break;
        case 53: offset = 52; break;
        case 54: offset = 152; break;
        case 55: offset = 251; break;
        case 56: offset = 18; break;
        case 57: offset = 16; break;
        case 58: offset = 113; break;
        case 59: offset = 189; break;
        case 60: offset = 131; break;
        case 61: offset = 133; break;
        case 62: offset = 151; break;
        case 63: offset = 169; break;
        case 64: offset = 132; break;
        case 65: offset = 97; break;
        case 66: offset = 145; break;
        case 67: offset = 175; break;
        case 68: offset = 90; break;
        case 69: offset = 128; break;
        case 70: offset = 83; break;
        case 71: offset = 121; break;
        case 72: offset = 159; break;
        case 73: offset = 48; break;
        case 74: offset = 81; break;
        case 75: offset = 79; break;
        case 76: offset = 14; break;
        case 77: offset = 140; break;
        case 78: offset = 56; break;
        case 79: offset = 123; break;
        case 80: offset = 153; break;
        case 81: offset = 130; break;
        case 82: offset = 4; break;
        case 83: offset = 244; break;
        case 84: offset = 236; break;
        case 85: offset = 240; break;
        case 86: offset = 36; break;
        case 87: offset = 92; break;
        case 88: offset = 179; break;
        case 89: offset = 182; break;
        case 90: offset = 247; break;
        case 91: offset = 245; break;
        case 92: offset = 7; break;
        case 93: offset = 173; break;
        case 94: offset = 243; break;
        case 95: offset = 96; break;
        case 96: offset = 24; break;
        case 97: offset = 74; break;
        case 98: offset = 134; break;
        case 99: offset = 21; break;
        case 100: offset = 77; break;
        case 101: offset = 110; break;
        case 102: offset = 255; break;
        case 103: offset = 185; break;
        case 104: offset = 2; break;
        case 105: offset = 250; break;
        case 106: offset = 3; break;
        case 107: offset = 120; break;
        case 108: offset = 141; break;
        case 109: offset = 86; break;
        case 110: offset = 111; break;
        case 111: offset = 38; break;
        case 112: offset = 143; break;
        case 113: offset = 43; break;
        case 114: offset = 35; break;
        case 115: offset = 39; break;
        case 116: offset = 211; break;
        case 117: offset = 156; break;
        case 118: offset = 205; break;
        case 119: offset = 55; break;
        case 120: offset = 13; break;
        case 121: offset = 66; break;
        case 122: offset = 5; break;
        case 123: offset = 23; break;
        case 124: offset = 238; break;
        case 125: offset = 187; break;
        case 126: offset = 58; break;
        case 127: offset = 194; break;
        case 128: offset = 78; break;
        case 129: offset = 12; break;
        case 130: offset = 44; break;
        case 131: offset = 213; break;
        case 132: offset = 53; break;
        case 133: offset = 220; break;
        case 134: offset = 129; break;
        case 135: offset = 125; break;
        case 136: offset = 208; break;
        case 137: offset = 228; break;
        case 138: offset = 160; break;
        case 139: offset = 186; break;
        case 140: offset = 233; break;
        case 141: offset = 0; break;
        case 142: offset = 114; break;
        case 143: offset = 34; break;
        case 144: offset = 89; break;
        case 145: offset = 17; break;
        case 146: offset = 88; break;
        case 147: offset = 192; break;
        case 148: offset = 61; break;
        case 149: offset = 101; break;
        case 150: offset = 54; break;
        case 151: offset = 62; break;
        case 152: offset = 170; break;
        case 153: offset = 91; break;
        case 154: offset = 147; break;
        case 155: offset = 154; break;
        case 156: offset = 19; break;
        case 157: offset = 26; break;
        case 158: offset = 231; break;
        case 159: offset = 219; break;
        case 160: offset = 171; break;
        case 161: offset = 227; break;
        case 162: offset = 11; break;
        case 163: offset = 212; break;
        case 164: offset = 172; break;
        case 165: offset = 118; break;
        case 166: offset = 6; break;
        case 167: offset = 127; break;
        case 168: offset = 72; break;
        case 169: offset = 234; break;
        case 170: offset = 41; break;
        case 171: offset = 146; break;
        case 172: offset = 68; break;
        case 173: offset = 183; break;
        case 174: offset = 162; break;
        case 175: offset = 116; break;
        case 176: offset = 102; break;
        case 177: offset = 67; break;
        case 178: offset = 10; break;
        case 179: offset = 30; break;
        case 180: offset = 104; break;
        case 181: offset = 161; break;
        case 182: offset = 137; break;
        case 183: offset = 71; break;
        case 184: offset = 210; break;
        case 185: offset = 95; break;
        case 186: offset = 165; break;
        case 187: offset = 45; break;
        case 188: offset = 222; break;
        case 189: offset = 253; break;
        case 190: offset = 106; break;
        case 191: offset = 177; break;
        case 192: offset = 32; break;
        case 193: offset = 149; break;
        case 194: offset = 100; break;
        case 195: offset = 80; break;
        case 196: offset = 75; break;
        case 197: offset = 246; break;
        case 198: offset = 252; break;
        case 199: offset = 232; break;
        case 200: offset = 15; break;
        case 201: offset = 242; break;
        case 202: offset = 109; break;
        case 203: offset = 200; break;
        case 204: offset = 144; break;
        case 205: offset = 76; break;
        case 206: offset = 203; break;
        case 207: offset = 155; break;
        case 208: offset = 225; break;
        case 209: offset = 204; break;
        case 210: offset = 47; break;
        case 211: offset = 197; break;
        case 212: offset = 37; break;
        case 213: offset = 1; break;
        case 214: offset = 164; break;
        case 215: offset = 136; break;
        case 216: offset = 40; break;
        case 217: offset = 85; break;
        case 218: offset = 158; break;
        case 219: offset = 105; break;
        case 220: offset = 207; break;
        case 221: offset = 199; break;
        case 222: offset = 209; break;
        case 223: offset = 239; break;
        case 224: offset = 8; break;
        case 225: offset = 150; break;
        case 226: offset = 221; break;
        case 227: offset = 223; break;
        case 228: offset = 218; break;
        case 229: offset = 119; break;
        case 230: offset = 93; break;
        case 231: offset = 84; break;
        case 232: offset = 107; break;
        case 233: offset = 224; break;
        case 234: offset = 167; break;
        case 235: offset = 248; break;
        case 236: offset = 226; break;
        case 237: offset = 94; break;
        case 238: offset = 65; break;
        case 239: offset = 178; break;
        case 240: offset = 31; break;
        case 241: offset = 142; break;
        case 242: offset = 50; break;
        case 243: offset = 198; break;
        case 244: offset = 202; break;
        case 245: offset = 98; break;
        case 246: offset = 28; break;
        case 247: offset = 196; break;
        case 248: offset = 180; break;
        case 249: offset = 42; break;
        case 250: offset = 112; break;
        case 251: offset = 157; break;
        case 252: offset = 237; break;
        case 253: offset = 215; break;
        case 254: offset = 241; break;
        default: offset = 20; break;
      }
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      DECRYPTED_STRINGS[slot] = new String(chars).intern();
    }
    return DECRYPTED_STRINGS[slot];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

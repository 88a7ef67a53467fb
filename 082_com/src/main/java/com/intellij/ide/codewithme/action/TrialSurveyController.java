package com.intellij.ide.codeWithMe.action;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.trial.Channel;
import com.intellij.ide.trial.ProjectContext;
import com.intellij.ide.trial.TrialContext;
import com.intellij.ide.trial.dialogs.ActionContext;
import com.intellij.ide.dialogs.ActionHandler;
import com.intellij.ide.dialogs.ActionRegistry;
import com.intellij.ide.dialogs.RemoteCallProxy;
import com.intellij.ide.feedback.CardType;
import com.intellij.ide.feedback.LinkSettings;
import com.intellij.ide.rpc.model.Callback;
import com.intellij.jba.session.ActionHandle;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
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

public class TrialSurveyController extends BaseDialog implements SurveyHost2 {
  private static final Logger LOG;
  private final List<Item> items;
  private final RemoteCallProxy state;
  private final Executor executor;
  private static final String[] strings;
  private static final String[] cache;

  // Decrypts the string table read by decode.
  static {
    String[] decoded = new String[22];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunk = '\u001b';
    int pos = -1;
    outer:
    while (true) {
      int salt = 84;
      pos++;
      String segment = packed.substring(pos, pos + chunk);
      int stage = -1;
      while (true) {
        int mode = stage;
        int modeCopy = stage;
        char[] chars = segment.toCharArray();
        int charCount = chars.length;
        int idx = 0;
        int limit = charCount;
        char[] buffer = chars;
        int saltCopy = salt;
        int phase;
        if (charCount <= 1) {
          phase = 0;
        } else {
          phase = 1;
        }
        while (true) {
          if (phase != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int saltValue = saltCopy;
            limit = limitCopy;
            if (limitCopy <= idx) {
              String value = new String(buffer).intern();
              int limitValue = limit;
              switch (mode) {
                case 0:
                  decoded[count++] = value;
                  if ((pos += chunk) < packedLength) {
                    chunk = packed.charAt(pos);
                    break;
                  }
                  strings = decoded;
                  cache = new String[22];
                  LOG = Logger.getInstance(TrialSurveyController.class);
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((pos += chunk) < packedLength) {
                    chunk = packed.charAt(pos);
                    continue outer;
                  }
                  packed = "";
                  packedLength = "".length();
                  chunk = '\u0006';
                  pos = -1;
                  break;
              }
              salt = 66;
              pos++;
              segment = packed.substring(pos, pos + chunk);
              stage = 0;
              break;
            }
            phase = 0;
            continue;
          }
          int mask = saltCopy;
          char[] target = buffer;
          int at = idx;
          while (true) {
            char[] out = target;
            int outAt = at;
            int outMask = mask;
            char c = target[at];
            int rot;
            switch (idx % 7) {
              case 0:
                rot = 35;
                break;
              case 1:
                rot = 83;
                break;
              case 2:
                rot = 83;
                break;
              case 3:
                rot = 25;
                break;
              case 4:
                rot = 94;
                break;
              case 5:
                rot = 117;
                break;
              default:
                rot = 127;
                break;
            }
            out[outAt] = (char) (c ^ (outMask ^ rot));
            idx++;
            if (saltCopy != 0) {
              phase = 1;
              break;
            }
            mask = saltCopy;
            target = buffer;
            at = saltCopy;
          }
        }
      }
    }
  }

  public TrialSurveyController(
    @NotNull ProjectContext project,
    @NotNull TrialContext context,
    @NotNull ActionContext actionContext,
    @NotNull LinkSettings linkSettings,
    @NotNull RemoteSerializer serializer,
    @NotNull List items,
    @NotNull long modifiers,
    @NotNull Executor executor) throws IllegalAccessException {
    long superKey = modifiers ^ 0x19ec3a72652aL;
    long assertKey = modifiers ^ 0x4df9e596c372L;
    long listenerKey = modifiers ^ 0xb02d0f3fe71L;
    long handlerKey = modifiers ^ 0xb02d0f3fe71L;
    long stateKey = modifiers ^ 0x3a83c4b2acd1L;
    long initKey = modifiers ^ 0x60534d3f0ea1L;
    String token = RuntimeToken.get();
    if (project == null) {
      fail(0);
    }
    if (context == null) {
      fail(1);
    }
    if (actionContext == null) {
      fail(2);
    }
    if (linkSettings == null) {
      fail(3);
    }
    if (serializer == null) {
      fail(4);
    }
    if (items == null) {
      fail(5);
    }
    if (executor == null) {
      fail(6);
    }
    super(superKey, project, context, actionContext, linkSettings,
          (ActionHandler) ReflectionBridge.field(-7866021677910594857L, modifiers).get(null));
    try {
      this.executor = executor;
      Object[] assertArgs = ReflectionBridge.args(items, assertKey);
      Method assertCall = ReflectionBridge.method(-7910533049074275895L, modifiers);
      try {
        assertCall.invoke(null, assertArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      this.items = new ArrayList<>();
      Object[] panelArgs = ReflectionBridge.args(ReflectionBridge.field(-7865853917803391149L, modifiers).get(null),
                                                 listenerKey, (Consumer<SelectionListPanel>) panel -> {
        try {
          long lambdaKey = 65163595784640L;
          Object[] forwardArgs = ReflectionBridge.args(ReflectionBridge.field(-6647389745587689926L, lambdaKey).get(null),
                                                       panel, lambdaKey ^ 0x4de4c004504L);
          Method forward = ReflectionBridge.method(-6653861843906235691L, lambdaKey);
          try {
            forward.invoke(serializer, forwardArgs);
            return;
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrowUnchecked(thrown);
        }
      });
      Method subscribe = ReflectionBridge.method(-7862799969887143344L, modifiers);
      try {
        subscribe.invoke(this, panelArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] panelHandlerArgs = ReflectionBridge.args(ReflectionBridge.field(-7865853917803391149L, modifiers).get(null),
                                                        handlerKey, (Consumer<SelectionListPanel>) panel -> {
        try {
          long lambdaKey = 41848793398167L;
          Object[] forwardArgs = ReflectionBridge.args(ReflectionBridge.field(-438916841370829715L, lambdaKey).get(null),
                                                       panel, lambdaKey ^ 0x1995f68c1f53L);
          Method forward = ReflectionBridge.method(-457244462579535013L, lambdaKey);
          try {
            forward.invoke(this, forwardArgs);
            return;
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrowUnchecked(thrown);
        }
      });
      Method attach = ReflectionBridge.method(-7868268663389169543L, modifiers);
      try {
        attach.invoke(serializer, panelHandlerArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object serializerRegistry = ReflectionBridge.field(-7910359358614813829L, modifiers).get(this);
      Object[] serializerArgs = ReflectionBridge.args(serializer);
      Method register = ReflectionBridge.method(-7996457273122678975L, modifiers);
      try {
        register.invoke(serializerRegistry, serializerArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object itemRegistry = ReflectionBridge.field(-7910359358614813829L, modifiers).get(this);
      Object[] itemsArgs = ReflectionBridge.args(items);
      Method registerAll = ReflectionBridge.method(-7975916616941154974L, modifiers);
      try {
        registerAll.invoke(itemRegistry, itemsArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      this.state = new RemoteCallProxy(stateKey, linkSettings, actionContext, context);
      Object[] initArgs = ReflectionBridge.args(context, initKey);
      Method init = ReflectionBridge.method(-7910367067375177990L, modifiers);
      try {
        init.invoke(this, initArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] iteratorArgs = ReflectionBridge.noArgs();
      Method iteratorCall = ReflectionBridge.method(-7926363280593359415L, modifiers);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorCall.invoke(items, iteratorArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = ReflectionBridge.noArgs();
        Method hasNextCall = ReflectionBridge.method(-7927296619869645886L, modifiers);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextCall.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        if (!hasNext) {
          break;
        }
        Object[] nextArgs = ReflectionBridge.noArgs();
        Method nextCall = ReflectionBridge.method(-7926512026136835764L, modifiers);
        Object next;
        try {
          next = nextCall.invoke(iterator, nextArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        Item item = (Item) next;
        try {
          Object[] controlArgs = ReflectionBridge.args(ReflectionBridge.field(-7870344179088349668L, modifiers).get(null),
                                                       handlerKey, (Consumer<ControlListener>) listener -> {
            try {
              long lambdaKey = 53971428368408L;
              Object[] forwardArgs = ReflectionBridge.args(ReflectionBridge.field(-2128086825634933075L, lambdaKey).get(null),
                                                           listener, lambdaKey ^ 0xe8c6b2a04dcL);
              Method forward = ReflectionBridge.method(-2150295593593296684L, lambdaKey);
              try {
                forward.invoke(this, forwardArgs);
                return;
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
            } catch (Throwable thrown) {
              throw rethrowUnchecked(thrown);
            }
          });
          Method attachControl = ReflectionBridge.method(-7868268663389169543L, modifiers);
          try {
            attachControl.invoke(item, controlArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          Object[] selectionArgs = ReflectionBridge.args(ReflectionBridge.field(-7865853917803391149L, modifiers).get(null),
                                                         handlerKey, (Consumer<SelectionListPanel>) panel -> {
            try {
              long lambdaKey = 119763737913976L;
              Object[] forwardArgs = ReflectionBridge.args(ReflectionBridge.field(2884535316287286658L, lambdaKey).get(null),
                                                           panel, lambdaKey ^ 0x5376f3f4cebcL);
              Method forward = ReflectionBridge.method(2902781574977577652L, lambdaKey);
              try {
                forward.invoke(this, forwardArgs);
                return;
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
            } catch (Throwable thrown) {
              throw rethrowUnchecked(thrown);
            }
          });
          Method attachSelection = ReflectionBridge.method(-7868268663389169543L, modifiers);
          try {
            attachSelection.invoke(item, selectionArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          Object[] statusArgs = ReflectionBridge.args(ReflectionBridge.field(-7868857368179212185L, modifiers).get(null),
                                                      handlerKey, (Consumer<Callback>) status -> {
            try {
              long lambdaKey = 36476338904906L;
              Object[] forwardArgs = ReflectionBridge.args(ReflectionBridge.field(2102983343571734404L, lambdaKey).get(null),
                                                           status, lambdaKey ^ 0x1eb697c3fb8eL);
              Method forward = ReflectionBridge.method(2124165987503789958L, lambdaKey);
              try {
                forward.invoke(this, forwardArgs);
                return;
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
            } catch (Throwable thrown) {
              throw rethrowUnchecked(thrown);
            }
          });
          Method attachStatus = ReflectionBridge.method(-7868268663389169543L, modifiers);
          try {
            attachStatus.invoke(item, statusArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          String guard = token;
          if (modifiers > 0L) {
            if (guard == null) {
              return;
            }
            guard = token;
          }
          if (guard != null) {
            continue;
          }
        } catch (IllegalArgumentException failure) {
          throw wrap(failure);
        }
        break;
      }
      Object[] registryArgs = ReflectionBridge.args(ReflectionBridge.field(-7868747206906162161L, modifiers).get(null),
                                                    listenerKey, (Consumer<ActionRegistry>) registry -> {
        try {
          long lambdaKey = 63841159850945L;
          long defaultKey = lambdaKey ^ 0x21539c8fef96L;
          long bindKey = lambdaKey ^ 0x58a755d4f05L;
          Object[] defaultArgs = ReflectionBridge.args(defaultKey,
                                                       ReflectionBridge.field(-6248954467502595845L, lambdaKey).get(null),
                                                       (Supplier<ActionHandler>) () -> {
            try {
              return (ActionHandler) ReflectionBridge.field(2168900150654756376L, 109075894049894L).get(null);
            } catch (Throwable thrown) {
              throw rethrowUnchecked(thrown);
            }
          });
          Method setDefault = ReflectionBridge.method(-6221933549393564337L, lambdaKey);
          try {
            setDefault.invoke(registry, defaultArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          Object[] bindArgs = ReflectionBridge.args(ReflectionBridge.field(-6222570640138637465L, lambdaKey).get(null),
                                                    registry, bindKey);
          Method bind = ReflectionBridge.method(-6221236093079226156L, lambdaKey);
          try {
            bind.invoke(serializer, bindArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          items.forEach((Consumer<Item>) each -> {
            try {
              long itemKey = 20007444634643L;
              Object[] applyArgs = ReflectionBridge.args(ReflectionBridge.field(6806861923238549685L, itemKey).get(null),
                                                         registry, itemKey ^ 0x2da8005bb8d7L);
              Method apply = ReflectionBridge.method(6808196470431977222L, itemKey);
              try {
                apply.invoke(each, applyArgs);
                return;
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
            } catch (Throwable thrown) {
              throw rethrowUnchecked(thrown);
            }
          });
        } catch (Throwable thrown) {
          throw rethrowUnchecked(thrown);
        }
      });
      Method subscribeRegistry = ReflectionBridge.method(-7862799969887143344L, modifiers);
      try {
        subscribeRegistry.invoke(this, registryArgs);
        return;
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  private static void assertHasItem(List items, long i) {
    try {
      String token = RuntimeToken.get();
      boolean matched;
      checked:
      {
        notEmpty:
        {
          IllegalArgumentException failure;
          try {
            Object[] emptyArgs = ReflectionBridge.noArgs();
            Method emptyCall = ReflectionBridge.method(5928969659151772296L, i);
            try {
              matched = (Boolean) emptyCall.invoke(items, emptyArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            if (token == null) {
              break checked;
            }
            if (!matched) {
              break notEmpty;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw wrap(caught);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw wrap(failure);
            }
          }
          try {
            throw new IllegalArgumentException(decode(-1978763790 - -26234, -1978763790 - -31633, (int) i));
          } catch (IllegalArgumentException caught) {
            failure = caught;
          }
          throw wrap(failure);
        }
        matched = ContainerUtil.exists(items, candidate -> isContainer((Item) candidate));
      }
      try {
        if (!matched) {
          throw new IllegalStateException(decode(-1978763790 - -26235, 1978763790 - 9604, (int) i));
        }
        return;
      } catch (IllegalArgumentException failure) {
        throw wrap(failure);
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  private void initItems(TrialContext context, long l) {
    try {
      long actionKey = l ^ 0xb37dd16d8ccL;
      long registerKey = l ^ 0x13a85a27accL;
      Object[] actionArgs = ReflectionBridge.args(ReflectionBridge.field(-7165906311500444078L, l).get(null),
                                                  ReflectionBridge.field(-7166900913236617390L, l).get(null), actionKey,
                                                  (Function<Item, Runnable>) item -> {
        long lambdaKey = 117531053307490L;
        try {
          if (item instanceof RemoteSerializer) {
            return null;
          }
        } catch (IllegalArgumentException failure) {
          throw wrap(failure);
        }
        return () -> {
          try {
            long runKey = 57282033685771L;
            Object[] selectArgs = ReflectionBridge.args(ReflectionBridge.field(1695894630979492945L, runKey).get(null),
                                                        (Item) ContainerUtil.find((List) ReflectionBridge.field(1700857599155586777L, runKey).get(this),
                                                                                  candidate -> isSerializerItem((Item) candidate)),
                                                        runKey ^ 0xb835bbff1cfL);
            Method select = ReflectionBridge.method(1674099378486074823L, runKey);
            try {
              select.invoke(this, selectArgs);
              return;
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
          }
        };
      });
      Method addAction = ReflectionBridge.method(-7161954923600621167L, l);
      try {
        addAction.invoke(this, actionArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] contextArgs = ReflectionBridge.args(ReflectionBridge.field(-7173699177473060952L, l).get(null), context,
                                                   registerKey);
      Method registerContext = ReflectionBridge.method(-7189836027102439740L, l);
      try {
        registerContext.invoke(this, contextArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] serializerArgs = ReflectionBridge.args(ReflectionBridge.field(-7166900913236617390L, l).get(null),
                                                      (Item) ContainerUtil.find((List) ReflectionBridge.field(-7162515335299674662L, l).get(this),
                                                                                candidate -> isRemoteSerializer((Item) candidate)),
                                                      registerKey);
      Method registerSerializer = ReflectionBridge.method(-7189836027102439740L, l);
      try {
        registerSerializer.invoke(this, serializerArgs);
        return;
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  static List collectTasks(@NotNull SurveyHost2 host2, long l, List items) {
    try {
      long nameKey = l ^ 0x5323c3fad54cL;
      long taskKey = l ^ 0x65d84a34da50L;
      String token = RuntimeToken.get();
      try {
        if (host2 == null) {
          Object[] failArgs = ReflectionBridge.args(7);
          Method failCall = ReflectionBridge.method(1035604984007523032L, l);
          try {
            failCall.invoke(null, failArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        }
      } catch (IllegalArgumentException failure) {
        throw wrap(failure);
      }
      ArrayList tasks = new ArrayList<>();
      Object[] iteratorArgs = ReflectionBridge.noArgs();
      Method iteratorCall = ReflectionBridge.method(980526217375379885L, l);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorCall.invoke(items, iteratorArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = ReflectionBridge.noArgs();
        Method hasNextCall = ReflectionBridge.method(979801510296047526L, l);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextCall.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        Object current = null;
        int finished;
        if (hasNext) {
          Object[] nextArgs = ReflectionBridge.noArgs();
          Method nextCall = ReflectionBridge.method(980446332908279080L, l);
          try {
            current = nextCall.invoke(iterator, nextArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          finished = 0;
        } else {
          finished = 1;
        }
        while (true) {
          if (finished != 0) {
            current = tasks;
            if (l > 0L) {
              return (List) current;
            }
            finished = 0;
            continue;
          }
          Item item = (Item) current;
          IllegalArgumentException outerFailure;
          IllegalArgumentException innerFailure;
          checks:
          {
            boolean matches;
            String guard;
            requestDone:
            {
              requestGuard:
              {
                requestSkipped:
                {
                  IllegalArgumentException requestFailure;
                  try {
                    matches = item instanceof RemoteRequest;
                    guard = token;
                    if (l <= 0L) {
                      break requestDone;
                    }
                    if (guard == null) {
                      break requestGuard;
                    }
                    if (!matches) {
                      break requestSkipped;
                    }
                  } catch (IllegalArgumentException caught) {
                    try {
                      throw wrap(caught);
                    } catch (IllegalArgumentException rethrown) {
                      requestFailure = rethrown;
                      throw wrap(requestFailure);
                    }
                  }
                  try {
                    Object[] titleArgs = ReflectionBridge.args(decode(-1416735630 + -(char) -12038,
                                                                      -1416735630 - 23063, (int) l), nameKey, new Object[0]);
                    Method titleCall = ReflectionBridge.method(984443010167432893L, l);
                    Object title;
                    try {
                      title = titleCall.invoke(null, titleArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    Object[] hostArgs = ReflectionBridge.args(host2);
                    Method hostCheck = ReflectionBridge.method(1030674021293268179L, l);
                    try {
                      hostCheck.invoke(null, hostArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    Object[] taskArgs = ReflectionBridge.args(title,
                                                              (Supplier<CompletionStage>) () -> host2.notifyPending(), taskKey);
                    Method taskCall = ReflectionBridge.method(1035619982151203537L, l);
                    Object task;
                    try {
                      task = taskCall.invoke(null, taskArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    Object[] addArgs = ReflectionBridge.args(task);
                    Method addCall = ReflectionBridge.method(964475708002437925L, l);
                    try {
                      addCall.invoke(tasks, addArgs);
                      break requestSkipped;
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                  } catch (IllegalArgumentException caught) {
                    requestFailure = caught;
                  }
                  throw wrap(requestFailure);
                }
                matches = item instanceof Marker;
              }
              try {
                guard = token;
              } catch (IllegalArgumentException caught) {
                outerFailure = caught;
                break checks;
              }
            }
            IllegalArgumentException containerFailure;
            IllegalArgumentException lastFailure;
            containerFailed:
            {
              containerCheck:
              {
                markerGuard:
                {
                  markerSkipped:
                  {
                    try {
                      if (l < 0L) {
                        break containerCheck;
                      }
                      if (guard == null) {
                        break markerGuard;
                      }
                      if (!matches) {
                        break markerSkipped;
                      }
                    } catch (IllegalArgumentException caught) {
                      outerFailure = caught;
                      break checks;
                    }
                    try {
                      Object[] titleArgs = ReflectionBridge.args(decode(-1416735630
                                                                        + -(char) -12039, -1416735630 + -(char) -27487, (int) l), nameKey,
                                                                 new Object[0]);
                      Method titleCall = ReflectionBridge.method(984443010167432893L, l);
                      Object title;
                      try {
                        title = titleCall.invoke(null, titleArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      Object[] resolveTitleArgs = ReflectionBridge.args(decode(-1416735630
                                                                               + -(char) -12044, 1416735630 + (char) -30756, (int) l), nameKey,
                                                                        new Object[0]);
                      Method resolveTitleCall = ReflectionBridge.method(984443010167432893L, l);
                      Object resolveTitle;
                      try {
                        resolveTitle = resolveTitleCall.invoke(null, resolveTitleArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      Object[] hostArgs = ReflectionBridge.args(host2);
                      Method hostCheck = ReflectionBridge.method(1030674021293268179L, l);
                      try {
                        hostCheck.invoke(null, hostArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      Object[] taskArgs = ReflectionBridge.args(title, resolveTitle,
                                                                (Supplier<CompletionStage>) () -> host2.resolveSurvey());
                      Method taskCall = ReflectionBridge.method(1035703810681936239L, l);
                      Object task;
                      try {
                        task = taskCall.invoke(null, taskArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      Object[] addArgs = ReflectionBridge.args(task);
                      Method addCall = ReflectionBridge.method(964475708002437925L, l);
                      try {
                        addCall.invoke(tasks, addArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                    } catch (IllegalArgumentException caught) {
                      innerFailure = caught;
                      throw wrap(innerFailure);
                    }
                  }
                  matches = item instanceof ContainerItem;
                }
                try {
                  guard = token;
                } catch (IllegalArgumentException caught) {
                  containerFailure = caught;
                  break containerFailed;
                }
              }
              containerSkipped:
              {
                try {
                  try {
                    if (guard == null || !matches) {
                      break containerSkipped;
                    }
                  } catch (IllegalArgumentException caught) {
                    containerFailure = caught;
                    break containerFailed;
                  }
                  Object[] titleArgs = ReflectionBridge.args(decode(-1416735630 + -(char) -12045,
                                                                    1416735630 + 24769, (int) l), nameKey, new Object[0]);
                  Method titleCall = ReflectionBridge.method(984443010167432893L, l);
                  Object title;
                  try {
                    title = titleCall.invoke(null, titleArgs);
                  } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  Object[] hostArgs = ReflectionBridge.args(host2);
                  Method hostCheck = ReflectionBridge.method(1030674021293268179L, l);
                  try {
                    hostCheck.invoke(null, hostArgs);
                  } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  Object[] taskArgs = ReflectionBridge.args(title,
                                                            (Supplier<CompletionStage>) () -> host2.completeSurvey(), taskKey);
                  Method taskCall = ReflectionBridge.method(1035619982151203537L, l);
                  Object task;
                  try {
                    task = taskCall.invoke(null, taskArgs);
                  } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  Object[] addArgs = ReflectionBridge.args(task);
                  Method addCall = ReflectionBridge.method(964475708002437925L, l);
                  try {
                    ((Boolean) addCall.invoke(tasks, addArgs)).booleanValue();
                  } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                } catch (IllegalArgumentException caught) {
                  lastFailure = caught;
                  throw wrap(lastFailure);
                }
              }
              if (token == null) {
                finished = 1;
                continue;
              }
              break;
            }
            try {
              throw wrap(containerFailure);
            } catch (IllegalArgumentException caught) {
              lastFailure = caught;
            }
            throw wrap(lastFailure);
          }
          try {
            throw wrap(outerFailure);
          } catch (IllegalArgumentException caught) {
            innerFailure = caught;
          }
          throw wrap(innerFailure);
        }
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @Override
  public CompletionStage<Void> completeSurvey() {
    try {
      long key = 8708051594026L;
      long showKey = key ^ 0x3871d8a88feeL;
      long listenerKey = key ^ 0x69d54879bd99L;
      long typeKey = key ^ 0x5a262a1baf95L;
      long closeKey = key ^ 0x1cafc861d659L;
      ContainerItem container = (ContainerItem) ContainerUtil.find((List) ReflectionBridge.field(7618853666445211896L, key)
        .get(this), candidate -> isContainerItem((Item) candidate));
      String token = RuntimeToken.get();
      Object[] showArgs = ReflectionBridge.args(ReflectionBridge.field(7613393289618727536L, key).get(null), container,
                                                showKey);
      Method show = ReflectionBridge.method(7573554226644263910L, key);
      String guard;
      try {
        show.invoke(this, showArgs);
        guard = token;
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      done:
      {
        ContainerItem target;
        close:
        {
          IllegalArgumentException failure;
          try {
            target = container;
            if (guard == null) {
              break close;
            }
            Object[] listenerArgs = ReflectionBridge.args(ReflectionBridge.field(7590763869011021486L, key).get(null),
                                                          listenerKey);
            Method listenerCall = ReflectionBridge.method(7588148701605382252L, key);
            ContainerItem owner = target;
            Object listenerResult;
            try {
              listenerResult = listenerCall.invoke(owner, listenerArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            ControlListener listener = (ControlListener) listenerResult;
            Object[] typeArgs = ReflectionBridge.args(typeKey);
            Method typeCall = ReflectionBridge.method(7585711775922036250L, key);
            Object type;
            try {
              type = typeCall.invoke(listener, typeArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            if (type != (CardType) ReflectionBridge.field(7597334053832795707L, key).get(null)) {
              break done;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw wrap(caught);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw wrap(failure);
            }
          }
          try {
            target = container;
            break close;
          } catch (IllegalArgumentException caught) {
            failure = caught;
          }
          throw wrap(failure);
        }
        Object[] closeArgs = ReflectionBridge.args(closeKey);
        Method closeCall = ReflectionBridge.method(7615230865550375292L, key);
        ContainerItem owner = target;
        try {
          closeCall.invoke(owner, closeArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
      }
      Object[] resultArgs = ReflectionBridge.args(null);
      Method completed = ReflectionBridge.method(7582324395620187321L, key);
      try {
        return (CompletableFuture) completed.invoke(null, resultArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @Override
  public CompletionStage<Void> notifyPending() {
    try {
      long key = 56041020523045L;
      long messageKey = key ^ 0x5ed98697dba4L;
      long reportKey = key ^ 0x2d6bde16a046L;
      long selectKey = key ^ 0xd6249e5e6e1L;
      String token = RuntimeToken.get();
      Item request = (Item) ContainerUtil.find((List) ReflectionBridge.field(50856916081660407L, key).get(this),
                                               candidate -> isRemoteRequest((Item) candidate));
      String guard = token;
      done:
      {
        found:
        {
          try {
            if (guard == null) {
              break done;
            }
            if (request != null) {
              break found;
            }
          } catch (IllegalArgumentException failure) {
            throw wrap(failure);
          }
          Object[] messageArgs = ReflectionBridge.args(decode(-287305440 - -31860, -287305440 - -(char) -23454,
                                                              (int) key), messageKey, new Object[0]);
          Method messageCall = ReflectionBridge.method(234605312731539541L, key);
          String formatted;
          try {
            formatted = (String) messageCall.invoke(null, messageArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          String info = formatted;
          Object[] reportArgs = ReflectionBridge.args(ReflectionBridge.field(23594203292103618L, key).get(null), info,
                                                      reportKey, new BannerAction[0]);
          Method report = ReflectionBridge.method(23238511992736929L, key);
          try {
            report.invoke(this, reportArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          Object[] failedArgs = ReflectionBridge.args(new IllegalArgumentException(info));
          Method failed = ReflectionBridge.method(51739243328535896L, key);
          try {
            return (CompletableFuture) failed.invoke(null, failedArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        }
        Object[] selectArgs = ReflectionBridge.args(ReflectionBridge.field(47008312136059775L, key).get(null), request,
                                                    selectKey);
        Method select = ReflectionBridge.method(6085121594051305L, key);
        try {
          select.invoke(this, selectArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
      }
      Object[] resultArgs = ReflectionBridge.args(null);
      Method completed = ReflectionBridge.method(15453425440740790L, key);
      try {
        return (CompletableFuture) completed.invoke(null, resultArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @Override
  public CompletionStage<Void> resolveSurvey() {
    try {
      long key = 105034764109026L;
      long handlerKey = key ^ 0x73dede331ed5L;
      long showKey = key ^ 0x601d17372026L;
      long listenerKey = key ^ 0x31b987e61251L;
      long typeKey = key ^ 0x24ae584005dL;
      long waitKey = key ^ 0x367a40eda35L;
      long startKey = key ^ 0x56e9fe7b1fcdL;
      String token = RuntimeToken.get();
      Object hand;
      resolved:
      {
        fallback:
        {
          IllegalArgumentException failure;
          try {
            if (!ShowTrialSurveyOption.isTrialSurveyEnabled()) {
              break fallback;
            }
            Object[] handlerArgs = ReflectionBridge.args(handlerKey);
            Method handlerCall = ReflectionBridge.method(-4152269443934083364L, key);
            try {
              hand = (ActionHandler) handlerCall.invoke(this, handlerArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            if (token == null) {
              break resolved;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw wrap(caught);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw wrap(failure);
            }
          }
          try {
            if (hand != (ActionHandler) ReflectionBridge.field(-4135070261815296356L, key).get(null)) {
              break fallback;
            }
          } catch (IllegalArgumentException caught) {
            failure = caught;
            throw wrap(failure);
          }
          Marker marker = (Marker) ContainerUtil.find((List) ReflectionBridge.field(-4146755980975565008L, key)
            .get(this), candidate -> isMarker((Item) candidate));
          Object[] showArgs = ReflectionBridge.args(ReflectionBridge.field(-4152199349833658952L, key).get(null),
                                                    marker, showKey);
          Method show = ReflectionBridge.method(-4119963400630072274L, key);
          try {
            show.invoke(this, showArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          Object[] resultArgs = ReflectionBridge.args(null);
          Method completed = ReflectionBridge.method(-4111351389749800079L, key);
          try {
            return (CompletableFuture) completed.invoke(null, resultArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        }
        Object[] listenerArgs = ReflectionBridge.args(ReflectionBridge.field(-4134418902734462618L, key).get(null),
                                                      listenerKey);
        Method listenerCall = ReflectionBridge.method(-4130559572488644698L, key);
        Object listenerResult;
        try {
          listenerResult = listenerCall.invoke(this, listenerArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        ControlListener listener = (ControlListener) listenerResult;
        Object[] typeArgs = ReflectionBridge.args(typeKey);
        Method typeCall = ReflectionBridge.method(-4139506489770692142L, key);
        try {
          hand = typeCall.invoke(listener, typeArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
      }
      boolean cardMatches;
      try {
        cardMatches = hand == (CardType) ReflectionBridge.field(-4132193958221510157L, key).get(null);
      } catch (IllegalArgumentException failure) {
        throw wrap(failure);
      }
      CompletableFuture stop;
      started:
      {
        TrialSurveyController owner;
        start:
        {
          waiting:
          {
            IllegalArgumentException failure;
            try {
              owner = this;
              if (token == null) {
                break start;
              }
              Object mode = ReflectionBridge.field(-4139394235247201705L, key).get(null);
              Object[] createArgs = ReflectionBridge.noArgs();
              Method createCall = ReflectionBridge.method(-4135932080996097692L, key);
              Object created;
              try {
                created = createCall.invoke(null, createArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              Object[] showArgs = ReflectionBridge.args(mode, created, showKey);
              Method show = ReflectionBridge.method(-4119963400630072274L, key);
              TrialSurveyController target = owner;
              try {
                show.invoke(target, showArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              if (!cardMatches) {
                break waiting;
              }
            } catch (IllegalArgumentException caught) {
              try {
                throw wrap(caught);
              } catch (IllegalArgumentException rethrown) {
                failure = rethrown;
                throw wrap(failure);
              }
            }
            try {
              Object session = ReflectionBridge.field(-4147453745782525648L, key).get(this);
              Object[] timeoutArgs = ReflectionBridge.noArgs();
              Method timeoutCall = ReflectionBridge.method(-4232871676403799717L, key);
              Object timeout;
              try {
                timeout = timeoutCall.invoke(null, timeoutArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              Object[] waitArgs = ReflectionBridge.args(waitKey, timeout);
              Method waitCall = ReflectionBridge.method(-4152176772238577103L, key);
              try {
                stop = (CompletableFuture) waitCall.invoke(session, waitArgs);
                break started;
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
            } catch (IllegalArgumentException caught) {
              failure = caught;
            }
            throw wrap(failure);
          }
          owner = this;
        }
        Object session = ReflectionBridge.field(-4147453745782525648L, key).get(owner);
        Object[] startArgs = ReflectionBridge.args(startKey);
        Method startCall = ReflectionBridge.method(-4151922027506341209L, key);
        try {
          stop = (CompletableFuture) startCall.invoke(session, startArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
      }
      CompletableFuture pending = stop;
      Object[] completionArgs = ReflectionBridge.args((BiFunction<ActionHandle, Throwable, Void>) (handle, throwable) -> {
        try {
          long lambdaKey = 46832702141755L;
          long statusKey = lambdaKey ^ 0x2e773da791f7L;
          long reportKey = lambdaKey ^ 0x15024e69d1ffL;
          long resetKey = lambdaKey ^ 0x7ff685acb2e1L;
          long traceKey = lambdaKey ^ 0x4433358a4870L;
          String lambdaToken = RuntimeToken.get();
          failed:
          {
            IllegalArgumentException reported;
            cancelled:
            {
              IllegalArgumentException pendingFailure;
              IllegalArgumentException rethrownFailure;
              checked:
              {
                try {
                  if (lambdaToken == null) {
                    break failed;
                  }
                  if (throwable != null) {
                    break cancelled;
                  }
                } catch (IllegalArgumentException caught) {
                  try {
                    throw wrap(caught);
                  } catch (IllegalArgumentException rethrown) {
                    pendingFailure = rethrown;
                    break checked;
                  }
                }
                Callback status;
                statusChosen:
                {
                  otherStatus:
                  {
                    try {
                      try {
                        if (!cardMatches) {
                          break otherStatus;
                        }
                      } catch (IllegalArgumentException caught) {
                        pendingFailure = caught;
                        break checked;
                      }
                      status = (Callback) ReflectionBridge.field(3983221546548187994L, lambdaKey).get(null);
                      break statusChosen;
                    } catch (IllegalArgumentException caught) {
                      rethrownFailure = caught;
                      throw wrap(rethrownFailure);
                    }
                  }
                  status = (Callback) ReflectionBridge.field(4017145212141202992L, lambdaKey).get(null);
                }
                try {
                  Object[] statusArgs = ReflectionBridge.args(statusKey, status);
                  Method statusCall = ReflectionBridge.method(3981574874055736361L, lambdaKey);
                  try {
                    statusCall.invoke(this, statusArgs);
                  } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  Object resultField = ReflectionBridge.field(3986987219386925966L, lambdaKey).get(null);
                  Object[] wrapArgs = ReflectionBridge.args(handle);
                  Method wrapCall = ReflectionBridge.method(3984546583507040603L, lambdaKey);
                  Object wrapped;
                  try {
                    wrapped = wrapCall.invoke(null, wrapArgs);
                  } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  Object[] reportArgs = ReflectionBridge.args(resultField, wrapped, reportKey);
                  Method reportCall = ReflectionBridge.method(3966411243208277495L, lambdaKey);
                  try {
                    reportCall.invoke(this, reportArgs);
                  } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  Object[] resetArgs = ReflectionBridge.args(ReflectionBridge.field(3985064092061123804L,
                                                                                    lambdaKey).get(null), resetKey, null);
                  Method resetCall = ReflectionBridge.method(3981695648471695682L, lambdaKey);
                  try {
                    resetCall.invoke(this, resetArgs);
                  } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  if (lambdaToken == null) {
                    break cancelled;
                  }
                  return null;
                } catch (IllegalArgumentException caught) {
                  reported = caught;
                  throw wrap(reported);
                }
              }
              try {
                throw wrap(pendingFailure);
              } catch (IllegalArgumentException caught) {
                rethrownFailure = caught;
              }
              throw wrap(rethrownFailure);
            }
            try {
              Object resultField = ReflectionBridge.field(3986987219386925966L, lambdaKey).get(null);
              Object[] wrapArgs = ReflectionBridge.args(null);
              Method wrapCall = ReflectionBridge.method(3984546583507040603L, lambdaKey);
              Object wrapped;
              try {
                wrapped = wrapCall.invoke(null, wrapArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              Object[] reportArgs = ReflectionBridge.args(resultField, wrapped, reportKey);
              Method reportCall = ReflectionBridge.method(3966411243208277495L, lambdaKey);
              try {
                reportCall.invoke(this, reportArgs);
                break failed;
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
            } catch (IllegalArgumentException caught) {
              reported = caught;
            }
            throw wrap(reported);
          }
          Object resultField = ReflectionBridge.field(3985064092061123804L, lambdaKey).get(null);
          Object[] traceArgs = ReflectionBridge.args(throwable, traceKey);
          Method traceCall = ReflectionBridge.method(3981669035813114969L, lambdaKey);
          Object trace;
          try {
            trace = traceCall.invoke(null, traceArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          Object[] reportArgs = ReflectionBridge.args(resultField, trace, reportKey);
          Method reportCall = ReflectionBridge.method(3966411243208277495L, lambdaKey);
          try {
            reportCall.invoke(this, reportArgs);
            return null;
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrowUnchecked(thrown);
        }
      }, ReflectionBridge.field(-4147475566314500562L, key).get(this));
      Method handleCall = ReflectionBridge.method(-4135876882969807218L, key);
      try {
        return (CompletableFuture) handleCall.invoke(pending, completionArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @NotNull
  private static SurveyTask createTask(String message, Supplier stage, long j) {
    try {
      try {
        Object[] args = ReflectionBridge.args(message, message, stage);
        Method createCall = ReflectionBridge.method(-3166053659293007041L, j);
        SurveyTask k;
        try {
          k = (SurveyTask) createCall.invoke(null, args);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        if (j >= 0L && k == null) {
          Object[] failArgs = ReflectionBridge.args(8);
          Method failCall = ReflectionBridge.method(-3166223061203509112L, j);
          try {
            failCall.invoke(null, failArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        }
        return k;
      } catch (IllegalArgumentException failure) {
        throw wrap(failure);
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  private static SurveyTask createNamedTask(String key, String title, Supplier<CompletionStage<Void>> stage) {
    return new SurveyTaskImpl(stage, key, title);
  }

  @Override
  public void openSurveyPage(long l) {
    try {
      long channelKey = l ^ 0x6216ed2657fbL;
      long contextKey = l ^ 0x2da61646c64eL;
      long urlKey = l ^ 0x558eabb5ed6cL;
      Object source = ReflectionBridge.field(1336471630782642710L, l).get(this);
      Object[] channelArgs = ReflectionBridge.args(channelKey);
      Method channelCall = ReflectionBridge.method(1259044602888808679L, l);
      Channel channel;
      try {
        channel = (Channel) channelCall.invoke(source, channelArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Channel ch = channel;
      Object[] contextArgs = ReflectionBridge.args(ReflectionBridge.field(1334362514560991581L, l).get(null),
                                                   contextKey);
      Method contextCall = ReflectionBridge.method(1347229310571332537L, l);
      Object ctx;
      try {
        ctx = contextCall.invoke(this, contextArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] urlArgs = ReflectionBridge.args((TrialContext) ctx, urlKey, false);
      Method urlCall = ReflectionBridge.method(1259428403568838358L, l);
      String contextPath;
      try {
        contextPath = (String) urlCall.invoke(ch, urlArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      BrowserUtil.browse(contextPath);
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  private static boolean isMarker(Item item) {
    return item instanceof Marker;
  }

  private static boolean isRemoteRequest(Item item) {
    return item instanceof RemoteRequest;
  }

  private static boolean isContainerItem(Item item) {
    return item instanceof ContainerItem;
  }

  private static boolean isRemoteSerializer(Item item) {
    return item instanceof RemoteSerializer;
  }

  private static boolean isSerializerItem(Item item) {
    return item instanceof RemoteSerializer;
  }

  private static boolean isContainer(Item item) {
    return item instanceof ContainerItem;
  }

  // Builds and throws the error reported for a null argument.
  private static void fail(int i) {
    long l = 20515024738641L;
    String token = RuntimeToken.get();
    String fmt;
    formatChosen:
    {
      try {
        switch (i) {
          case 8:
            break;
          default:
            fmt = decode(2034075330 - (char) -4127, -2034075330 - -(char) -11041, (int) l);
            break formatChosen;
        }
      } catch (IllegalArgumentException failure) {
        throw wrap(failure);
      }
      fmt = decode(2034075330 - (char) -4140, 2034075330 - (char) -23898, (int) l);
    }
    int len;
    sizeChosen:
    {
      IllegalArgumentException failure;
      try {
        len = i;
        if (token == null) {
          break sizeChosen;
        }
        switch (len) {
          case 8:
            len = 2;
            break sizeChosen;
          default:
            break;
        }
      } catch (IllegalArgumentException caught) {
        try {
          throw wrap(caught);
        } catch (IllegalArgumentException rethrown) {
          failure = rethrown;
          throw wrap(failure);
        }
      }
      try {
        len = 3;
        break sizeChosen;
      } catch (IllegalArgumentException caught) {
        failure = caught;
      }
      throw wrap(failure);
    }
    Object[] cols;
    named:
    {
      IllegalArgumentException eighthFailure;
      caseEight:
      {
        IllegalArgumentException seventhFailure;
        seventhFailed:
        {
          caseSeven:
          {
            IllegalArgumentException sixthFailure;
            sixthFailed:
            {
              caseSix:
              {
                IllegalArgumentException fifthFailure;
                fifthFailed:
                {
                  caseFive:
                  {
                    IllegalArgumentException fourthFailure;
                    fourthFailed:
                    {
                      caseFour:
                      {
                        IllegalArgumentException thirdFailure;
                        thirdFailed:
                        {
                          caseThree:
                          {
                            IllegalArgumentException secondFailure;
                            secondFailed:
                            {
                              caseTwo:
                              {
                                IllegalArgumentException firstFailure;
                                firstFailed:
                                {
                                  caseOne:
                                  {
                                    IllegalArgumentException defaultFailure;
                                    defaultFailed:
                                    {
                                      try {
                                        cols = new Object[len];
                                        if (token == null) {
                                          break named;
                                        }
                                        switch (i) {
                                          case 1:
                                            break caseOne;
                                          case 2:
                                            break caseTwo;
                                          case 3:
                                            break caseThree;
                                          case 4:
                                            break caseFour;
                                          case 5:
                                            break caseFive;
                                          case 6:
                                            break caseSix;
                                          case 7:
                                            break caseSeven;
                                          case 8:
                                            break caseEight;
                                          default:
                                            break;
                                        }
                                      } catch (IllegalArgumentException caught) {
                                        try {
                                          throw wrap(caught);
                                        } catch (IllegalArgumentException rethrown) {
                                          defaultFailure = rethrown;
                                          break defaultFailed;
                                        }
                                      }
                                      try {
                                        try {
                                          cols[0] = decode(2034075330 - (char) -4141,
                                                           2034075330 - (char) -28537, (int) l);
                                          if (token == null) {
                                            break caseOne;
                                          }
                                          break named;
                                        } catch (IllegalArgumentException caught) {
                                          defaultFailure = caught;
                                        }
                                      } catch (IllegalArgumentException caught) {
                                        firstFailure = caught;
                                        break firstFailed;
                                      }
                                    }
                                    try {
                                      throw wrap(defaultFailure);
                                    } catch (IllegalArgumentException caught) {
                                      firstFailure = caught;
                                      break firstFailed;
                                    }
                                  }
                                  try {
                                    try {
                                      cols[0] = decode(2034075330 - (char) -4138,
                                                       2034075330 - (char) -10345, (int) l);
                                      if (token == null) {
                                        break caseTwo;
                                      }
                                      break named;
                                    } catch (IllegalArgumentException caught) {
                                      firstFailure = caught;
                                    }
                                  } catch (IllegalArgumentException caught) {
                                    secondFailure = caught;
                                    break secondFailed;
                                  }
                                }
                                try {
                                  throw wrap(firstFailure);
                                } catch (IllegalArgumentException caught) {
                                  secondFailure = caught;
                                  break secondFailed;
                                }
                              }
                              try {
                                try {
                                  cols[0] = decode(2034075330 - (char) -4139,
                                                   2034075330 - (char) -4765, (int) l);
                                  if (token == null) {
                                    break caseThree;
                                  }
                                  break named;
                                } catch (IllegalArgumentException caught) {
                                  secondFailure = caught;
                                }
                              } catch (IllegalArgumentException caught) {
                                thirdFailure = caught;
                                break thirdFailed;
                              }
                            }
                            try {
                              throw wrap(secondFailure);
                            } catch (IllegalArgumentException caught) {
                              thirdFailure = caught;
                              break thirdFailed;
                            }
                          }
                          try {
                            try {
                              cols[0] = decode(2034075330 - (char) -4136,
                                               2034075330 - (char) -577, (int) l);
                              if (token == null) {
                                break caseFour;
                              }
                              break named;
                            } catch (IllegalArgumentException caught) {
                              thirdFailure = caught;
                            }
                          } catch (IllegalArgumentException caught) {
                            fourthFailure = caught;
                            break fourthFailed;
                          }
                        }
                        try {
                          throw wrap(thirdFailure);
                        } catch (IllegalArgumentException caught) {
                          fourthFailure = caught;
                          break fourthFailed;
                        }
                      }
                      try {
                        try {
                          cols[0] = decode(2034075330 - (char) -4137, 2034075330 - (char) -6668,
                                           (int) l);
                          if (token == null) {
                            break caseFive;
                          }
                          break named;
                        } catch (IllegalArgumentException caught) {
                          fourthFailure = caught;
                        }
                      } catch (IllegalArgumentException caught) {
                        fifthFailure = caught;
                        break fifthFailed;
                      }
                    }
                    try {
                      throw wrap(fourthFailure);
                    } catch (IllegalArgumentException caught) {
                      fifthFailure = caught;
                      break fifthFailed;
                    }
                  }
                  try {
                    try {
                      cols[0] = decode(2034075330 - (char) -4134, -2034075330 - -(char) -4050, (int) l);
                      if (token == null) {
                        break caseSix;
                      }
                      break named;
                    } catch (IllegalArgumentException caught) {
                      fifthFailure = caught;
                    }
                  } catch (IllegalArgumentException caught) {
                    sixthFailure = caught;
                    break sixthFailed;
                  }
                }
                try {
                  throw wrap(fifthFailure);
                } catch (IllegalArgumentException caught) {
                  sixthFailure = caught;
                  break sixthFailed;
                }
              }
              try {
                try {
                  cols[0] = decode(2034075330 - (char) -4135, 2034075330 - (char) -6057, (int) l);
                  if (token == null) {
                    break caseSeven;
                  }
                  break named;
                } catch (IllegalArgumentException caught) {
                  sixthFailure = caught;
                }
              } catch (IllegalArgumentException caught) {
                seventhFailure = caught;
                break seventhFailed;
              }
            }
            try {
              throw wrap(sixthFailure);
            } catch (IllegalArgumentException caught) {
              seventhFailure = caught;
              break seventhFailed;
            }
          }
          try {
            try {
              cols[0] = decode(2034075330 - (char) -4148, -2034075330 - -(char) -4418, (int) l);
              if (token == null) {
                break caseEight;
              }
              break named;
            } catch (IllegalArgumentException caught) {
              seventhFailure = caught;
            }
          } catch (IllegalArgumentException caught) {
            eighthFailure = caught;
            throw wrap(eighthFailure);
          }
        }
        try {
          throw wrap(seventhFailure);
        } catch (IllegalArgumentException caught) {
          eighthFailure = caught;
          throw wrap(eighthFailure);
        }
      }
      try {
        cols[0] = decode(2034075330 - (char) -4149, -2034075330 - -(char) -13580, (int) l);
        break named;
      } catch (IllegalArgumentException caught) {
        eighthFailure = caught;
      }
      throw wrap(eighthFailure);
    }
    secondChosen:
    {
      IllegalArgumentException failure;
      try {
        switch (i) {
          case 8:
            break;
          default:
            cols[1] = decode(2034075330 - (char) -4146, -2034075330 - -(char) -24458, (int) l);
            if (token == null) {
              break;
            }
            break secondChosen;
        }
      } catch (IllegalArgumentException caught) {
        try {
          throw wrap(caught);
        } catch (IllegalArgumentException rethrown) {
          failure = rethrown;
          throw wrap(failure);
        }
      }
      try {
        cols[1] = decode(2034075330 - (char) -4147, 2034075330 - (char) -13841, (int) l);
        break secondChosen;
      } catch (IllegalArgumentException caught) {
        failure = caught;
      }
      throw wrap(failure);
    }
    thirdChosen:
    {
      IllegalArgumentException failure;
      IllegalArgumentException rethrownFailure;
      thirdRejected:
      {
        try {
          switch (i) {
            case 7:
              break;
            case 8:
              break thirdChosen;
            default:
              cols[2] = decode(2034075330 - (char) -4144, 2034075330 - (char) -15403, (int) l);
              if (token == null) {
                break;
              }
              break thirdChosen;
          }
        } catch (IllegalArgumentException caught) {
          try {
            throw wrap(caught);
          } catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            break thirdRejected;
          }
        }
        try {
          try {
            cols[2] = decode(2034075330 - (char) -4145, -2034075330 - -(char) -25589, (int) l);
            break thirdChosen;
          } catch (IllegalArgumentException caught) {
            failure = caught;
          }
        } catch (IllegalArgumentException caught) {
          rethrownFailure = caught;
          throw wrap(rethrownFailure);
        }
      }
      try {
        throw wrap(failure);
      } catch (IllegalArgumentException caught) {
        rethrownFailure = caught;
      }
      throw wrap(rethrownFailure);
    }
    RuntimeException error;
    exceptionChosen:
    {
      String message;
      try {
        message = String.format(fmt, cols);
        switch (i) {
          case 8:
            break;
          default:
            error = new IllegalArgumentException(message);
            break exceptionChosen;
        }
      } catch (IllegalArgumentException failure) {
        throw wrap(failure);
      }
      error = new IllegalStateException(message);
    }
    throw error;
  }

  private static IllegalArgumentException wrap(IllegalArgumentException iae) {
    return iae;
  }

  // Lazily decrypts an entry of the string table and caches it.
  private static String decode(int i, int j, int k) {
    int index = (i ^ k ^ 0xffff8fb7) & 0xffff;
    if (cache[index] == null) {
      char[] chars = strings[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 46; break;
        case 1: shift = 85; break;
        case 2: shift = 67; break;
        case 3: shift = 23; break;
        case 4: shift = 88; break;
        case 5: shift = 15; break;
        case 6: shift = 13; break;
        case 7: shift = 120; break;
        case 8: shift = 42; break;
        case 9: shift = 117; break;
        case 10: shift = 146; break;
        case 11: shift = 92; break;
        case 12: shift = 112; break;
        case 13: shift = 19; break;
        case 14: shift = 28; break;
        case 15: shift = 172; break;
        case 16: shift = 21; break;
        case 17: shift = 56; break;
        case 18: shift = 204; break;
        case 19: shift = 239; break;
        case 20: shift = 199; break;
        case 21: shift = 155; break;
        case 22: shift = 109; break;
        case 23: shift = 174; break;
        case 24: shift = 161; break;
        case 25: shift = 191; break;
        case 26: shift = 152; break;
        case 27: shift = 235; break;
        case 28: shift = 150; break;
        case 29: shift = 240; break;
        case 30: shift = 78; break;
        case 31: shift = 32; break;
        case 32: shift = 173; break;
        case 33: shift = 214; break;
        case 34: shift = 10; break;
        case 35: shift = 50; break;
        case 36: shift = 130; break;
        case 37: shift = 230; break;
        case 38: shift = 236; break;
        case 39: shift = 62; break;
        case 40: shift = 9; break;
        case 41: shift = 87; break;
        case 42: shift = 245; break;
        case 43: shift = 83; break;
        case 44: shift = 158; break;
        case 45: shift = 86; break;
        case 46: shift = 249; break;
        case 47: shift = 137; break;
        case 48: shift = 7; break;
        case 49: shift = 76; break;
        case 50: shift = 228; break;
        case 51: shift = 218; break;
        case 52: shift = 45; break;
        case 53: shift = 250; break;
        case 54: shift = 108; break;
        case 55: shift = 22; break;
        case 56: shift = 110; break;
        case 57: shift = 216; break;
        case 58: shift = 233; break;
        case 59: shift = 251; break;
        case 60: shift = 38; break;
        case 61: shift = 111; break;
        case 62: shift = 59; break;
        case 63: shift = 81; break;
        case 64: shift = 183; break;
        case 65: shift = 144; break;
        case 66: shift = 221; break;
        case 67: shift = 39; break;
        case 68: shift = 115; break;
        case 69: shift = 166; break;
        case 70: shift = 211; break;
        case 71: shift = 89; break;
        case 72: shift = 64; break;
        case 73: shift = 227; break;
        case 74: shift = 139; break;
        case 75: shift = 74; break;
        case 76: shift = 100; break;
        case 77: shift = 246; break;
        case 78: shift = 133; break;
        case 79: shift = 20; break;
        case 80: shift = 73; break;
        case 81: shift = 24; break;
        case 82: shift = 143; break;
        case 83: shift = 25; break;
        case 84: shift = 82; break;
        case 85: shift = 253; break;
        case 86: shift = 91; break;
        case 87: shift = 229; break;
        case 88: shift = 206; break;
        case 89: shift = 44; break;
        case 90: shift = 189; break;
        case 91: shift = 255; break;
        case 92: shift = 16; break;
        case 93: shift = 197; break;
        case 94: shift = 18; break;
        case 95: shift = 224; break;
        case 96: shift = 162; break;
        case 97: shift = 26; break;
        case 98: shift = 237; break;
        case 99: shift = 176; break;
        case 100: shift = 165; break;
        case 101: shift = 68; break;
        case 102: shift = 98; break;
        case 103: shift = 37; break;
        case 104: shift = 12; break;
        case 105: shift = 188; break;
        case 106: shift = 177; break;
        case 107: shift = 4; break;
        case 108: shift = 136; break;
        case 109: shift = 40; break;
        case 110: shift = 107; break;
        case 111: shift = 70; break;
        case 112: shift = 54; break;
        case 113: shift = 36; break;
        case 114: shift = 190; break;
        case 115: shift = 1; break;
        case 116: shift = 122; break;
        case 117: shift = 84; break;
        case 118: shift = 138; break;
        case 119: shift = 51; break;
        case 120: shift = 184; break;
        case 121: shift = 140; break;
        case 122: shift = 131; break;
        case 123: shift = 17; break;
        case 124: shift = 53; break;
        case 125: shift = 132; break;
        case 126: shift = 93; break;
        case 127: shift = 3; break;
        case 128: shift = 201; break;
        case 129: shift = 135; break;
        case 130: shift = 101; break;
        case 131: shift = 186; break;
        case 132: shift = 178; break;
        case 133: shift = 57; break;
        case 134: shift = 34; break;
        case 135: shift = 125; break;
        case 136: shift = 231; break;
        case 137: shift = 252; break;
        case 138: shift = 163; break;
        case 139: shift = 225; break;
        case 140: shift = 77; break;
        case 141: shift = 66; break;
        case 142: shift = 121; break;
        case 143: shift = 154; break;
        case 144: shift = 116; break;
        case 145: shift = 6; break;
        case 146: shift = 30; break;
        case 147: shift = 113; break;
        case 148: shift = 114; break;
        case 149: shift = 157; break;
        case 150: shift = 123; break;
        case 151: shift = 79; break;
        case 152: shift = 141; break;
        case 153: shift = 222; break;
        case 154: shift = 41; break;
        case 155: shift = 47; break;
        case 156: shift = 149; break;
        case 157: shift = 232; break;
        case 158: shift = 241; break;
        case 159: shift = 126; break;
        case 160: shift = 170; break;
        case 161: shift = 61; break;
        case 162: shift = 219; break;
        case 163: shift = 238; break;
        case 164: shift = 69; break;
        case 165: shift = 160; break;
        case 166: shift = 159; break;
        case 167: shift = 217; break;
        case 168: shift = 127; break;
        case 169: shift = 156; break;
        case 170: shift = 220; break;
        case 171: shift = 43; break;
        case 172: shift = 147; break;
        case 173: shift = 203; break;
        case 174: shift = 31; break;
        case 175: shift = 171; break;
        case 176: shift = 80; break;
        case 177: shift = 168; break;
        case 178: shift = 49; break;
        case 179: shift = 97; break;
        case 180: shift = 104; break;
        case 181: shift = 124; break;
        case 182: shift = 175; break;
        case 183: shift = 196; break;
        case 184: shift = 200; break;
        case 185: shift = 5; break;
        case 186: shift = 102; break;
        case 187: shift = 48; break;
        case 188: shift = 29; break;
        case 189: shift = 103; break;
        case 190: shift = 90; break;
        case 191: shift = 187; break;
        case 192: shift = 63; break;
        case 193: shift = 248; break;
        case 194: shift = 182; break;
        case 195: shift = 209; break;
        case 196: shift = 148; break;
        case 197: shift = 128; break;
        case 198: shift = 192; break;
        case 199: shift = 75; break;
        case 200: shift = 210; break;
        case 201: shift = 0; break;
        case 202: shift = 198; break;
        case 203: shift = 243; break;
        case 204: shift = 129; break;
        case 205: shift = 215; break;
        case 206: shift = 142; break;
        case 207: shift = 151; break;
        case 208: shift = 94; break;
        case 209: shift = 65; break;
        case 210: shift = 52; break;
        case 211: shift = 96; break;
        case 212: shift = 202; break;
        case 213: shift = 194; break;
        case 214: shift = 33; break;
        case 215: shift = 71; break;
        case 216: shift = 145; break;
        case 217: shift = 195; break;
        case 218: shift = 242; break;
        case 219: shift = 95; break;
        case 220: shift = 55; break;
        case 221: shift = 205; break;
        case 222: shift = 27; break;
        case 223: shift = 169; break;
        case 224: shift = 35; break;
        case 225: shift = 244; break;
        case 226: shift = 118; break;
        case 227: shift = 180; break;
        case 228: shift = 212; break;
        case 229: shift = 213; break;
        case 230: shift = 207; break;
        case 231: shift = 153; break;
        case 232: shift = 105; break;
        case 233: shift = 247; break;
        case 234: shift = 2; break;
        case 235: shift = 72; break;
        case 236: shift = 164; break;
        case 237: shift = 208; break;
        case 238: shift = 99; break;
        case 239: shift = 106; break;
        case 240: shift = 185; break;
        case 241: shift = 254; break;
        case 242: shift = 226; break;
        case 243: shift = 179; break;
        case 244: shift = 119; break;
        case 245: shift = 134; break;
        case 246: shift = 11; break;
        case 247: shift = 58; break;
        case 248: shift = 181; break;
        case 249: shift = 167; break;
        case 250: shift = 8; break;
        case 251: shift = 60; break;
        case 252: shift = 193; break;
        case 253: shift = 234; break;
        case 254: shift = 223; break;
        default: shift = 14; break;
      }
      int base = shift;
      int mixed;
      int even = ((mixed = j ^ k) & 0xff) - base;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mixed & 0xffff) >>> 8) - base;
      if (odd < 0) {
        odd += 256;
      }
      for (int m = 0; m < chars.length; m++) {
        int parity = m % 2;
        int at = m;
        char c = chars[at];
        if (parity == 0) {
          chars[at] = (char) (c ^ even);
          even = ((even >>> 3 | even << 5) ^ chars[m]) & 0xff;
        } else {
          chars[at] = (char) (c ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[m]) & 0xff;
        }
      }
      cache[index] = new String(chars).intern();
    }
    return cache[index];
  }

  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
    throw (T) t;
  }
}

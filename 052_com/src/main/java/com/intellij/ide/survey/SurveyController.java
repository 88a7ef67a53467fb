package com.intellij.ide.survey;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.licensing.Item;
import com.intellij.ide.licensing.ProjectContext;
import com.intellij.ide.licensing.RequestHandler;
import com.intellij.ide.licensing.events.HasName;
import com.intellij.ide.browser.ActionOwner;
import com.intellij.ide.browser.ActionSource;
import com.intellij.ide.browser.BrowserRequestHandler;
import com.intellij.ide.licensing.flow.StepRegistry;
import com.intellij.ide.licensing.model.DividerItem;
import com.intellij.ide.binding.RemoteService;
import com.intellij.ide.licensing.reflect.ReflectionHelper;
import com.intellij.licensing.flow.FlowResult;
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

public class SurveyController extends AbstractSubscriptionService implements SurveyStepper {
  private static final Logger LOG;

  private final List<ContextAdapter> items;
  private final BrowserRequestHandler requestHandler;
  private final Executor executor;

  private static final String[] decodedStrings;
  private static final String[] decodedCache;

  // Unpacks the encoded string table; each chunk is XOR-masked with a rotating salt.
  static {
    String[] strings = new String[22];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    char chunkLength = '\u001b';
    int offset = -1;
    int key = 125;
    boolean secondPart = false;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt;
        switch (index % 7) {
          case 0:
            salt = 62;
            break;
          case 1:
            salt = 77;
            break;
          case 2:
            salt = 27;
            break;
          case 3:
            salt = 53;
            break;
          case 4:
            salt = 111;
            break;
          case 5:
            salt = 62;
            break;
          default:
            salt = 9;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ salt));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((offset += chunkLength) < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      if (secondPart) {
        break;
      }
      data = "";
      dataLength = ""
        .length();
      chunkLength = '\u0006';
      offset = -1;
      key = 16;
      secondPart = true;
    }
    decodedStrings = strings;
    decodedCache = new String[22];
    LOG = Logger.getInstance(SurveyController.class);
  }

  public SurveyController(
    @NotNull ProjectContext context, long key, @NotNull Item item, @NotNull ActionSource source,
    @NotNull RemoteService remote, @NotNull PanelModel panel, @NotNull List contexts, @NotNull Executor executor
  ) throws IllegalAccessException {
    super(context, item, source, remote, key ^ 0x5813e24b7da2L, (ActionOwner) ReflectionHelper.field(-505310571807941788L, key).get(null));
    int flag = FeatureFlags.mask();
    try {
      this.executor = executor;
      Object[] args = ReflectionHelper.args(key ^ 0xdd5142a6784L, contexts);
      Method method = ReflectionHelper.method(-510228138188855405L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.items = new ArrayList<>();
      args = ReflectionHelper.args(key ^ 0x5865548a6035L, ReflectionHelper.field(-505714864932061594L, key).get(null), (Consumer<ActionGroupInfo>) info -> {
        try {
          long innerKey = 123084532050295L;
          Object[] innerArgs = ReflectionHelper.args(innerKey ^ 0x1d76951677dL, ReflectionHelper.field(7760548887886654766L, innerKey).get(null), info);
          Method innerMethod = ReflectionHelper.method(7771540672822687791L, innerKey);
          try {
            innerMethod.invoke(panel, innerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      method = ReflectionHelper.method(-526054582960851842L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(key ^ 0x5865548a6035L, ReflectionHelper.field(-505714864932061594L, key).get(null), (Consumer<ActionGroupInfo>) info -> {
        try {
          long innerKey = 70780753788473L;
          Object[] innerArgs = ReflectionHelper.args(innerKey ^ 0x2e795d31b033L, ReflectionHelper.field(-4828652963198551456L, innerKey).get(null), info);
          Method innerMethod = ReflectionHelper.method(-4896375942832994381L, innerKey);
          try {
            innerMethod.invoke(this, innerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      method = ReflectionHelper.method(-534587400636172291L, key);
      try {
        method.invoke(panel, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object steps = ReflectionHelper.field(-510150882233396072L, key).get(this);
      args = ReflectionHelper.args(panel);
      method = ReflectionHelper.method(-319228754691324916L, key);
      try {
        method.invoke(steps, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      steps = ReflectionHelper.field(-510150882233396072L, key).get(this);
      args = ReflectionHelper.args(contexts);
      method = ReflectionHelper.method(-289244242460330448L, key);
      try {
        method.invoke(steps, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.requestHandler = new BrowserRequestHandler(remote, key ^ 0x702e8d439993L, source, item);
      args = ReflectionHelper.args(key ^ 0x48d48555480eL, item);
      method = ReflectionHelper.method(-510035989260499020L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.noArgs();
      method = ReflectionHelper.method(-339813130075181000L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) method.invoke(contexts, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      while (true) {
        args = ReflectionHelper.noArgs();
        method = ReflectionHelper.method(-336629597562411287L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) method.invoke(iterator, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          break;
        }
        args = ReflectionHelper.noArgs();
        method = ReflectionHelper.method(-336536916059862246L, key);
        Object next;
        try {
          next = method.invoke(iterator, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        ContextAdapter adapter = (ContextAdapter) next;
        args = ReflectionHelper.args(key ^ 0x5865548a6035L, ReflectionHelper.field(-537236494412611540L, key).get(null), (Consumer<StepEvent>) event -> {
          try {
            long innerKey = 114155038448094L;
            Object[] innerArgs = ReflectionHelper.args(innerKey ^ 0x9f47a1a17d4L, ReflectionHelper.field(1975399602693465037L, innerKey).get(null), event);
            Method innerMethod = ReflectionHelper.method(2011899057655537748L, innerKey);
            try {
              innerMethod.invoke(this, innerArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });
        method = ReflectionHelper.method(-534587400636172291L, key);
        try {
          method.invoke(adapter, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = ReflectionHelper.args(key ^ 0x5865548a6035L, ReflectionHelper.field(-505714864932061594L, key).get(null), (Consumer<ActionGroupInfo>) info -> {
          try {
            long innerKey = 36952927001883L;
            Object[] innerArgs = ReflectionHelper.args(innerKey ^ 0x4fbd76885311L, ReflectionHelper.field(6908324408928000322L, innerKey).get(null), info);
            Method innerMethod = ReflectionHelper.method(6858689494008341649L, innerKey);
            try {
              innerMethod.invoke(this, innerArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });
        method = ReflectionHelper.method(-534587400636172291L, key);
        try {
          method.invoke(adapter, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = ReflectionHelper.args(key ^ 0x5865548a6035L, ReflectionHelper.field(-534466923283300263L, key).get(null), (Consumer<HasName>) status -> {
          try {
            long innerKey = 53286857042751L;
            Object[] innerArgs = ReflectionHelper.args(innerKey ^ 0x5e5060b16535L, ReflectionHelper.field(7608052806552867161L, innerKey).get(null), status);
            Method innerMethod = ReflectionHelper.method(7569113003881861813L, innerKey);
            try {
              innerMethod.invoke(this, innerArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });
        method = ReflectionHelper.method(-534587400636172291L, key);
        try {
          method.invoke(adapter, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int current = flag;
        if (key >= 0L) {
          if (current == 0) {
            return;
          }
          current = flag;
        }
        if (current != 0) {
          continue;
        }
        break;
      }

      args = ReflectionHelper.args(key ^ 0x5865548a6035L, ReflectionHelper.field(-534371917105239568L, key).get(null), (Consumer<StepRegistry>) registry -> {
        try {
          long innerKey = 100854136779271L;
          long ownerKey = innerKey ^ 0x2cbf1d74d22eL;
          long panelKey = innerKey ^ 0x359f5e613c0dL;
          Object[] innerArgs = ReflectionHelper.args(ReflectionHelper.field(3516643007867410797L, innerKey).get(null), ownerKey, (Supplier<ActionOwner>) () -> {
            try {
              return (ActionOwner) ReflectionHelper.field(-4751033542331196024L, 13705376021715L).get(null);
            } catch (Throwable t) {
              throw rethrow(t);
            }
          });
          Method innerMethod = ReflectionHelper.method(3507275395145905404L, innerKey);
          try {
            innerMethod.invoke(registry, innerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          innerArgs = ReflectionHelper.args(panelKey, ReflectionHelper.field(3507713399034257864L, innerKey).get(null), registry);
          innerMethod = ReflectionHelper.method(3506680514342347615L, innerKey);
          try {
            innerMethod.invoke(panel, innerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          contexts.forEach((Consumer<ContextAdapter>) step -> {
            try {
              long stepKey = 41876093912448L;
              Object[] stepArgs = ReflectionHelper.args(stepKey ^ 0x4830b92dcb8aL, ReflectionHelper.field(-4095290007611484593L, stepKey).get(null), registry);
              Method stepMethod = ReflectionHelper.method(-4094538460186798888L, stepKey);
              try {
                stepMethod.invoke(step, stepArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable t) {
              throw rethrow(t);
            }
          });
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      method = ReflectionHelper.method(-526054582960851842L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static void requireAny(long key, List list) {
    try {
      int flag = FeatureFlags.mask();
      Object[] args = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.method(-7196860250466754582L, key);
      boolean valid;
      try {
        valid = (Boolean) method.invoke(list, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag != 0) {
        if (valid) {
          throw new IllegalArgumentException(decode(528212100 - (char) -4586, 528212100 - (char) -2393, (int) key));
        }
        valid = ContainerUtil.exists(list, element -> ((ContextAdapter) element) instanceof LicenseItem);
      }
      if (!valid) {
        throw new IllegalStateException(decode(528212100 - (char) -4587, 528081030 + (char) -10243, (int) key));
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void registerSteps(long key, Item item) {
    try {
      long transitionKey = key ^ 0x6b1d16fa33c4L;
      long stepKey = key ^ 0x1c193e9bbc3bL;
      Object[] args = ReflectionHelper.args(transitionKey, ReflectionHelper.field(-5693821961450958588L, key).get(null), ReflectionHelper.field(-5694836947087448600L, key).get(null),
        (Function<ContextAdapter, Runnable>) adapter -> {
          if (adapter instanceof PanelModel) {
            return null;
          }
          return () -> {
            try {
              long innerKey = 12813688654223L;
              Object[] innerArgs = ReflectionHelper.args(innerKey ^ 0x6581dbc24785L, ReflectionHelper.field(5425050161657994838L, innerKey).get(null),
                (ContextAdapter) ContainerUtil.find((List) ReflectionHelper.field(5430115426445879080L, innerKey).get(this),
                  element -> ((ContextAdapter) element) instanceof PanelModel));
              Method innerMethod = ReflectionHelper.method(5456920177010028549L, innerKey);
              try {
                innerMethod.invoke(this, innerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable t) {
              throw rethrow(t);
            }
          };
        });
      Method method = ReflectionHelper.method(-5699368163358209737L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(stepKey, ReflectionHelper.field(-5724118954415770786L, key).get(null), item);
      method = ReflectionHelper.method(-5763298666999592005L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(stepKey, ReflectionHelper.field(-5694836947087448600L, key).get(null),
        (ContextAdapter) ContainerUtil.find((List) ReflectionHelper.field(-5699907116707013482L, key).get(this),
          element -> ((ContextAdapter) element) instanceof PanelModel));
      method = ReflectionHelper.method(-5763298666999592005L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  static List collectSteps(@NotNull SurveyStepper stepper, long key, List list) {
    try {
      long messageKey = key ^ 0x4fcc27247674L;
      long nodeKey = key ^ 0xa106b6dc587L;
      int flag = FeatureFlags.mode();
      ArrayList steps = new ArrayList<>();
      Object[] args = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.method(-2166799138484393315L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) method.invoke(list, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        args = ReflectionHelper.noArgs();
        method = ReflectionHelper.method(-2165867199071126452L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) method.invoke(iterator, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object current = null;
        boolean finished;
        if (hasNext) {
          args = ReflectionHelper.noArgs();
          method = ReflectionHelper.method(-2165906932216671809L, key);
          try {
            current = method.invoke(iterator, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          finished = false;
        }
        else {
          finished = true;
        }
        while (true) {
          if (finished) {
            current = steps;
            if (key > 0L) {
              return (List) current;
            }
            finished = false;
            continue;
          }
          ContextAdapter adapter = (ContextAdapter) current;
          boolean matches = adapter instanceof ToolItem;
          int state = flag;
          if (key >= 0L) {
            if (state == 0) {
              if (matches) {
                args = ReflectionHelper.args(messageKey, decode(-745919370 + -(char) -25303, 745919370 + 31494, (int) key), new Object[0]);
                method = ReflectionHelper.method(-2225056379866335313L, key);
                Object title;
                try {
                  title = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                args = ReflectionHelper.args(title, nodeKey, (Supplier<CompletionStage>) stepper::startFirstStep);
                method = ReflectionHelper.method(-2139459543090273846L, key);
                Object node;
                try {
                  node = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                args = ReflectionHelper.args(node);
                method = ReflectionHelper.method(-2218980180623253847L, key);
                try {
                  method.invoke(steps, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              matches = adapter instanceof SubscriptionCallback;
            }
            state = flag;
          }
          if (key > 0L) {
            if (state == 0) {
              if (matches) {
                args = ReflectionHelper.args(messageKey, decode(-745919370 + -(char) -25302, -745919370 - 26141, (int) key), new Object[0]);
                method = ReflectionHelper.method(-2225056379866335313L, key);
                Object subject;
                try {
                  subject = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                args = ReflectionHelper.args(messageKey, decode(-745919370 + -(char) -25301, -745919370 - 12721, (int) key), new Object[0]);
                method = ReflectionHelper.method(-2225056379866335313L, key);
                Object body;
                try {
                  body = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                args = ReflectionHelper.args(subject, body, (Supplier<CompletionStage>) stepper::runTrialFlow);
                method = ReflectionHelper.method(-2139239752234718831L, key);
                Object holder;
                try {
                  holder = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                args = ReflectionHelper.args(holder);
                method = ReflectionHelper.method(-2218980180623253847L, key);
                try {
                  method.invoke(steps, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              matches = adapter instanceof LicenseItem;
            }
            state = flag;
          }
          if (state == 0 && matches) {
            args = ReflectionHelper.args(messageKey, decode(-745919370 + -(char) -25300, -745919370 + -(char) -27799, (int) key), new Object[0]);
            method = ReflectionHelper.method(-2225056379866335313L, key);
            Object title;
            try {
              title = method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            args = ReflectionHelper.args(title, nodeKey, (Supplier<CompletionStage>) stepper::applyTerminal);
            method = ReflectionHelper.method(-2139459543090273846L, key);
            Object node;
            try {
              node = method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            args = ReflectionHelper.args(node);
            method = ReflectionHelper.method(-2218980180623253847L, key);
            try {
              method.invoke(steps, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (flag != 0) {
            finished = true;
            continue;
          }
          break;
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public CompletionStage<Void> applyTerminal() {
    try {
      long key = 1289855006631L;
      long recordKey = key ^ 0x6f0ae1c779adL;
      long lookupKey = key ^ 0x21d2c9030229L;
      int lookupHigh = (int) (lookupKey >>> 32);
      int lookupMid = (int) (lookupKey << 32 >>> 48);
      int lookupLow = (int) (lookupKey << 48 >>> 48);
      long stateKey = key ^ 0x49441fda511aL;
      int stateHigh = (int) (stateKey >>> 32);
      int stateMid = (int) (stateKey << 32 >>> 48);
      int stateLow = (int) (stateKey << 48 >>> 48);
      long finishKey = key ^ 0x3731c8a7a9c1L;
      int finishHigh = (int) (finishKey >>> 32);
      int finishMid = (int) (finishKey << 32 >>> 48);
      int finishLow = (int) (finishKey << 48 >>> 48);
      int flag = FeatureFlags.mode();
      LicenseItem license = (LicenseItem) ContainerUtil.find((List) ReflectionHelper.field(8463301359107168512L, key).get(this),
        element -> ((ContextAdapter) element) instanceof LicenseItem);
      Object[] args = ReflectionHelper.args(recordKey, ReflectionHelper.field(8458231703788970110L, key).get(null), license);
      Method method = ReflectionHelper.method(8472068552161824301L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean finish = true;
      if (flag == 0) {
        args = ReflectionHelper.args(lookupHigh, (short) lookupMid, ReflectionHelper.field(8459326827030790717L, key).get(null), lookupLow);
        method = ReflectionHelper.method(8434798398451164551L, key);
        StepEvent event;
        try {
          event = (StepEvent) method.invoke(license, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = ReflectionHelper.args(stateHigh, (short) stateMid, stateLow);
        method = ReflectionHelper.method(8436270992164466483L, key);
        Object state;
        try {
          state = method.invoke(event, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        finish = state == (DividerItem) ReflectionHelper.field(8439841011269441792L, key).get(null);
      }
      if (finish) {
        args = ReflectionHelper.args(finishHigh, (short) finishMid, finishLow);
        method = ReflectionHelper.method(8461707691978958084L, key);
        try {
          method.invoke(license, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      args = ReflectionHelper.args(null);
      method = ReflectionHelper.method(8480773184597460539L, key);
      try {
        return (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public CompletionStage<Void> startFirstStep() {
    try {
      long key = 98532771332534L;
      long messageKey = key ^ 0x6ad186781758L;
      long reportKey = key ^ 0x36688eb9f056L;
      long proceedKey = key ^ 0x37bbc24b8fbcL;
      int flag = FeatureFlags.mask();
      ContextAdapter toolItem = (ContextAdapter) ContainerUtil.find((List) ReflectionHelper.field(-8979343059952783599L, key).get(this),
        element -> ((ContextAdapter) element) instanceof ToolItem);
      if (flag != 0) {
        if (toolItem == null) {
          Object[] args = ReflectionHelper.args(messageKey, decode(1926597930 + 24891, 1926597930 + 3001, (int) key), new Object[0]);
          Method method = ReflectionHelper.method(-9208974897223182717L, key);
          String message;
          try {
            message = (String) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = ReflectionHelper.args(ReflectionHelper.field(-9003328467502909872L, key).get(null), message, reportKey, new EventField[0]);
          method = ReflectionHelper.method(-9004319942364006183L, key);
          try {
            method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = ReflectionHelper.args(new IllegalArgumentException(message));
          method = ReflectionHelper.method(-8979182486490878147L, key);
          try {
            return (CompletableFuture) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] args = ReflectionHelper.args(proceedKey, ReflectionHelper.field(-8975405386076711313L, key).get(null), toolItem);
        Method method = ReflectionHelper.method(-8970170146017380292L, key);
        try {
          method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = ReflectionHelper.args(null);
      Method method = ReflectionHelper.method(-8961992875451879382L, key);
      try {
        return (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public CompletionStage<Void> runTrialFlow() {
    try {
      long key = 6845089370244L;
      long ownerKey = key ^ 0x43dfa6baf016L;
      long selectKey = key ^ 0x681f0f80de8eL;
      long eventKey = key ^ 0x26c72744a50aL;
      int eventHigh = (int) (eventKey >>> 32);
      int eventMid = (int) (eventKey << 32 >>> 48);
      int eventLow = (int) (eventKey << 48 >>> 48);
      long stateKey = key ^ 0x4e51f19df639L;
      int stateHigh = (int) (stateKey >>> 32);
      int stateMid = (int) (stateKey << 32 >>> 48);
      int stateLow = (int) (stateKey << 48 >>> 48);
      long surveyKey = key ^ 0x7874ba30f5b2L;
      long defaultKey = key ^ 0x433f67faa51cL;
      int flag = FeatureFlags.mode();
      Object state = null;
      boolean resolved = false;
      if (ShowTrialSurveyOption.isTrialSurveyEnabled()) {
        Object[] args = ReflectionHelper.args(ownerKey);
        Method method = ReflectionHelper.method(-3295849212717833835L, key);
        try {
          state = (ActionOwner) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flag != 0) {
          resolved = true;
        }
        else if (state == (ActionOwner) ReflectionHelper.field(-3294389291128622625L, key).get(null)) {
          SubscriptionCallback callback = (SubscriptionCallback) ContainerUtil.find((List) ReflectionHelper.field(-3291945874964447709L, key).get(this),
            element -> ((ContextAdapter) element) instanceof SubscriptionCallback);
          args = ReflectionHelper.args(selectKey, ReflectionHelper.field(-3295882869166160035L, key).get(null), callback);
          method = ReflectionHelper.method(-3264596928027252466L, key);
          try {
            method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = ReflectionHelper.args(null);
          method = ReflectionHelper.method(-3273337020234030824L, key);
          try {
            return (CompletableFuture) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      if (!resolved) {
        Object[] args = ReflectionHelper.args(eventHigh, (short) eventMid, ReflectionHelper.field(-3294778969150331618L, key).get(null), eventLow);
        Method method = ReflectionHelper.method(-3308113627112128234L, key);
        StepEvent event;
        try {
          event = (StepEvent) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = ReflectionHelper.args(stateHigh, (short) stateMid, stateLow);
        method = ReflectionHelper.method(-3300961708249282544L, key);
        try {
          state = method.invoke(event, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean stateMatches = state == (DividerItem) ReflectionHelper.field(-3313715036891202013L, key).get(null);

      boolean useSurvey = false;
      if (flag == 0) {
        Object selection = ReflectionHelper.field(-3301025743128548713L, key).get(null);
        Object[] args = ReflectionHelper.noArgs();
        Method method = ReflectionHelper.method(-3298598613759956187L, key);
        Object value;
        try {
          value = method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = ReflectionHelper.args(selectKey, selection, value);
        method = ReflectionHelper.method(-3264596928027252466L, key);
        try {
          method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        useSurvey = stateMatches;
      }
      CompletableFuture future;
      if (useSurvey) {
        Object source = ReflectionHelper.field(-3291505903928918461L, key).get(this);
        Object[] args = ReflectionHelper.noArgs();
        Method method = ReflectionHelper.method(-3375574936862045371L, key);
        Object value;
        try {
          value = method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = ReflectionHelper.args(surveyKey, value);
        method = ReflectionHelper.method(-3295683919948720913L, key);
        try {
          future = (CompletableFuture) method.invoke(source, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        Object source = ReflectionHelper.field(-3291505903928918461L, key).get(this);
        Object[] args = ReflectionHelper.args(defaultKey);
        Method method = ReflectionHelper.method(-3295592993976804031L, key);
        try {
          future = (CompletableFuture) method.invoke(source, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] args = ReflectionHelper.args((BiFunction<FlowResult, Throwable, Void>) (outcome, error) -> {
        try {
          long callbackKey = 57687605625546L;
          long reportKey = callbackKey ^ 0x57348ccc41aeL;
          int reportHigh = (int) (reportKey >>> 32);
          int reportMid = (int) (reportKey << 32 >>> 48);
          int reportLow = (int) (reportKey << 48 >>> 48);
          long recordKey = callbackKey ^ 0x5a51c1a3ccc0L;
          long clearKey = callbackKey ^ 0x2c5f242a4900L;
          long failureKey = callbackKey ^ 0x274116dfec4aL;
          int failureHigh = (int) (failureKey >>> 32);
          int failureMid = (int) (failureKey << 32 >>> 48);
          int failureLow = (int) (failureKey << 48 >>> 48);
          int callbackFlag = FeatureFlags.mode();
          if (callbackFlag == 0) {
            if (error == null) {
              HasName status;
              if (stateMatches) {
                status = (HasName) ReflectionHelper.field(-4608637801834432817L, callbackKey).get(null);
              }
              else {
                status = (HasName) ReflectionHelper.field(-4610753590844728990L, callbackKey).get(null);
              }
              Object[] callbackArgs = ReflectionHelper.args(reportHigh, status, (short) reportMid, reportLow);
              Method callbackMethod = ReflectionHelper.method(-4578684921104208193L, callbackKey);
              try {
                callbackMethod.invoke(this, callbackArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object kind = ReflectionHelper.field(-4576126861917800231L, callbackKey).get(null);
              callbackArgs = ReflectionHelper.args(outcome);
              callbackMethod = ReflectionHelper.method(-4575778618417752694L, callbackKey);
              Object value;
              try {
                value = callbackMethod.invoke(null, callbackArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              callbackArgs = ReflectionHelper.args(recordKey, kind, value);
              callbackMethod = ReflectionHelper.method(-4539663414611821760L, callbackKey);
              try {
                callbackMethod.invoke(this, callbackArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              callbackArgs = ReflectionHelper.args(clearKey, ReflectionHelper.field(-4579688443860486868L, callbackKey).get(null), null);
              callbackMethod = ReflectionHelper.method(-4578567280153565169L, callbackKey);
              try {
                callbackMethod.invoke(this, callbackArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (callbackFlag == 0) {
                return null;
              }
            }
            Object kind = ReflectionHelper.field(-4576126861917800231L, callbackKey).get(null);
            Object[] callbackArgs = ReflectionHelper.args(null);
            Method callbackMethod = ReflectionHelper.method(-4575778618417752694L, callbackKey);
            Object value;
            try {
              value = callbackMethod.invoke(null, callbackArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            callbackArgs = ReflectionHelper.args(recordKey, kind, value);
            callbackMethod = ReflectionHelper.method(-4539663414611821760L, callbackKey);
            try {
              callbackMethod.invoke(this, callbackArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object kind = ReflectionHelper.field(-4579688443860486868L, callbackKey).get(null);
          Object[] callbackArgs = ReflectionHelper.args(failureHigh, (short) failureMid, failureLow, error);
          Method callbackMethod = ReflectionHelper.method(-4578662161887013948L, callbackKey);
          Object value;
          try {
            value = callbackMethod.invoke(null, callbackArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          callbackArgs = ReflectionHelper.args(recordKey, kind, value);
          callbackMethod = ReflectionHelper.method(-4539663414611821760L, callbackKey);
          try {
            callbackMethod.invoke(this, callbackArgs);
            return null;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      }, ReflectionHelper.field(-3291447162658974560L, key).get(this));
      Method method = ReflectionHelper.method(-3298634502236850504L, key);
      try {
        return (CompletableFuture) method.invoke(future, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private static ListItem createNode(String name, long key, Supplier supplier) {
    try {
      Object[] args = ReflectionHelper.args(name, name, supplier);
      Method method = ReflectionHelper.method(2866803773861948438L, key);
      ListItem node;
      try {
        node = (ListItem) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return node;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static ListItem createHolder(String subject, String body, Supplier<CompletionStage<Void>> next) {
    return new SurveyHolder(next, subject, body);
  }

  @Override
  public void openUrl(long key) {
    try {
      long handlerKey = key ^ 0xfb448206da7L;
      int handlerHigh = (int) (handlerKey >>> 32);
      int handlerMid = (int) (handlerKey << 32 >>> 48);
      int handlerLow = (int) (handlerKey << 48 >>> 48);
      long itemKey = key ^ 0x2d83d88d5595L;
      int itemHigh = (int) (itemKey >>> 32);
      int itemMid = (int) (itemKey << 32 >>> 48);
      int itemLow = (int) (itemKey << 48 >>> 48);
      long urlKey = key ^ 0x13f64c873c08L;
      Object source = ReflectionHelper.field(2498710996160774261L, key).get(this);
      Object[] args = ReflectionHelper.args(handlerHigh, (short) handlerMid, handlerLow);
      Method method = ReflectionHelper.method(2414189194154506723L, key);
      RequestHandler handler;
      try {
        handler = (RequestHandler) method.invoke(source, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(itemHigh, (short) itemMid, ReflectionHelper.field(2496585606506029428L, key).get(null), itemLow);
      method = ReflectionHelper.method(2488295324826972553L, key);
      Object currentItem;
      try {
        currentItem = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(urlKey, (Item) currentItem, false);
      method = ReflectionHelper.method(2458247102389761946L, key);
      String url;
      try {
        url = (String) method.invoke(handler, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BrowserUtil.browse(url);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Lazily decodes the string at the slot derived from the arguments and caches it.
  private static String decode(int index, int seed, int key) {
    int slot = (index ^ key ^ 0x6fd5) & 0xffff;
    if (SurveyController.decodedCache[slot] == null) {
      char[] chars = decodedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 140; break;
        case 1: shift = 187; break;
        case 2: shift = 119; break;
        case 3: shift = 141; break;
        case 4: shift = 50; break;
        case 5: shift = 245; break;
        case 6: shift = 157; break;
        case 7: shift = 87; break;
        case 8: shift = 179; break;
        case 9: shift = 213; break;
        case 10: shift = 138; break;
        case 11: shift = 106; break;
        case 12: shift = 70; break;
        case 13: shift = 129; break;
        case 14: shift = 193; break;
        case 15: shift = 41; break;
        case 16: shift = 113; break;
        case 17: shift = 224; break;
        case 18: shift = 174; break;
        case 19: shift = 200; break;
        case 20: shift = 10; break;
        case 21: shift = 49; break;
        case 22: shift = 60; break;
        case 23: shift = 229; break;
        case 24: shift = 91; break;
        case 25: shift = 239; break;
        case 26: shift = 214; break;
        case 27: shift = 89; break;
        case 28: shift = 114; break;
        case 29: shift = 48; break;
        case 30: shift = 22; break;
        case 31: shift = 170; break;
        case 32: shift = 46; break;
        case 33: shift = 167; break;
        case 34: shift = 80; break;
        case 35: shift = 0; break;
        case 36: shift = 217; break;
        case 37: shift = 196; break;
        case 38: shift = 28; break;
        case 39: shift = 94; break;
        case 40: shift = 137; break;
        case 41: shift = 2; break;
        case 42: shift = 1; break;
        case 43: shift = 19; break;
        case 44: shift = 42; break;
        case 45: shift = 101; break;
        case 46: shift = 166; break;
        case 47: shift = 81; break;
        case 48: shift = 133; break;
        case 49: shift = 135; break;
        case 50: shift = 204; break;
        case 51: shift = 27; break;
        case 52: shift = 127; break;
        case 53: shift = 238; break;
        case 54: shift = 85; break;
        case 55: shift = 216; break;
        case 56: shift = 71; break;
        case 57: shift = 6; break;
        case 58: shift = 218; break;
        case 59: shift = 73; break;
        case 60: shift = 52; break;
        case 61: shift = 165; break;
        case 62: shift = 96; break;
        case 63: shift = 161; break;
        case 64: shift = 253; break;
        case 65: shift = 205; break;
        case 66: shift = 147; break;
        case 67: shift = 146; break;
        case 68: shift = 47; break;
        case 69: shift = 16; break;
        case 70: shift = 12; break;
        case 71: shift = 180; break;
        case 72: shift = 251; break;
        case 73: shift = 153; break;
        case 74: shift = 108; break;
        case 75: shift = 33; break;
        case 76: shift = 163; break;
        case 77: shift = 250; break;
        case 78: shift = 78; break;
        case 79: shift = 185; break;
        case 80: shift = 30; break;
        case 81: shift = 230; break;
        case 82: shift = 184; break;
        case 83: shift = 233; break;
        case 84: shift = 90; break;
        case 85: shift = 246; break;
        case 86: shift = 20; break;
        case 87: shift = 152; break;
        case 88: shift = 118; break;
        case 89: shift = 38; break;
        case 90: shift = 139; break;
        case 91: shift = 231; break;
        case 92: shift = 37; break;
        case 93: shift = 84; break;
        case 94: shift = 154; break;
        case 95: shift = 7; break;
        case 96: shift = 202; break;
        case 97: shift = 64; break;
        case 98: shift = 199; break;
        case 99: shift = 126; break;
        case 100: shift = 15; break;
        case 101: shift = 149; break;
        case 102: shift = 195; break;
        case 103: shift = 164; break;
        case 104: shift = 203; break;
        case 105: shift = 82; break;
        case 106: shift = 128; break;
        case 107: shift = 123; break;
        case 108: shift = 219; break;
        case 109: shift = 112; break;
        case 110: shift = 107; break;
        case 111: shift = 145; break;
        case 112: shift = 34; break;
        case 113: shift = 242; break;
        case 114: shift = 223; break;
        case 115: shift = 222; break;
        case 116: shift = 98; break;
        case 117: shift = 93; break;
        case 118: shift = 3; break;
        case 119: shift = 162; break;
        case 120: shift = 77; break;
        case 121: shift = 125; break;
        case 122: shift = 156; break;
        case 123: shift = 61; break;
        case 124: shift = 39; break;
        case 125: shift = 186; break;
        case 126: shift = 198; break;
        case 127: shift = 109; break;
        case 128: shift = 65; break;
        case 129: shift = 68; break;
        case 130: shift = 36; break;
        case 131: shift = 66; break;
        case 132: shift = 183; break;
        case 133: shift = 172; break;
        case 134: shift = 178; break;
        case 135: shift = 102; break;
        case 136: shift = 8; break;
        case 137: shift = 176; break;
        case 138: shift = 57; break;
        case 139: shift = 111; break;
        case 140: shift = 175; break;
        case 141: shift = 211; break;
        case 142: shift = 67; break;
        case 143: shift = 158; break;
        case 144: shift = 171; break;
        case 145: shift = 21; break;
        case 146: shift = 54; break;
        case 147: shift = 247; break;
        case 148: shift = 59; break;
        case 149: shift = 192; break;
        case 150: shift = 215; break;
        case 151: shift = 236; break;
        case 152: shift = 160; break;
        case 153: shift = 5; break;
        case 154: shift = 181; break;
        case 155: shift = 86; break;
        case 156: shift = 31; break;
        case 157: shift = 76; break;
        case 158: shift = 4; break;
        case 159: shift = 88; break;
        case 160: shift = 254; break;
        case 161: shift = 110; break;
        case 162: shift = 100; break;
        case 163: shift = 120; break;
        case 164: shift = 151; break;
        case 165: shift = 69; break;
        case 166: shift = 124; break;
        case 167: shift = 227; break;
        case 168: shift = 103; break;
        case 169: shift = 173; break;
        case 170: shift = 142; break;
        case 171: shift = 235; break;
        case 172: shift = 252; break;
        case 173: shift = 58; break;
        case 174: shift = 18; break;
        case 175: shift = 74; break;
        case 176: shift = 105; break;
        case 177: shift = 191; break;
        case 178: shift = 72; break;
        case 179: shift = 228; break;
        case 180: shift = 130; break;
        case 181: shift = 136; break;
        case 182: shift = 26; break;
        case 183: shift = 212; break;
        case 184: shift = 56; break;
        case 185: shift = 131; break;
        case 186: shift = 44; break;
        case 187: shift = 159; break;
        case 188: shift = 190; break;
        case 189: shift = 116; break;
        case 190: shift = 53; break;
        case 191: shift = 249; break;
        case 192: shift = 24; break;
        case 193: shift = 210; break;
        case 194: shift = 244; break;
        case 195: shift = 17; break;
        case 196: shift = 83; break;
        case 197: shift = 144; break;
        case 198: shift = 234; break;
        case 199: shift = 97; break;
        case 200: shift = 35; break;
        case 201: shift = 168; break;
        case 202: shift = 241; break;
        case 203: shift = 32; break;
        case 204: shift = 14; break;
        case 205: shift = 92; break;
        case 206: shift = 143; break;
        case 207: shift = 132; break;
        case 208: shift = 155; break;
        case 209: shift = 134; break;
        case 210: shift = 197; break;
        case 211: shift = 220; break;
        case 212: shift = 177; break;
        case 213: shift = 240; break;
        case 214: shift = 169; break;
        case 215: shift = 115; break;
        case 216: shift = 95; break;
        case 217: shift = 9; break;
        case 218: shift = 29; break;
        case 219: shift = 232; break;
        case 220: shift = 121; break;
        case 221: shift = 23; break;
        case 222: shift = 63; break;
        case 223: shift = 221; break;
        case 224: shift = 62; break;
        case 225: shift = 189; break;
        case 226: shift = 75; break;
        case 227: shift = 208; break;
        case 228: shift = 122; break;
        case 229: shift = 45; break;
        case 230: shift = 13; break;
        case 231: shift = 226; break;
        case 232: shift = 104; break;
        case 233: shift = 51; break;
        case 234: shift = 11; break;
        case 235: shift = 43; break;
        case 236: shift = 255; break;
        case 237: shift = 209; break;
        case 238: shift = 194; break;
        case 239: shift = 243; break;
        case 240: shift = 55; break;
        case 241: shift = 201; break;
        case 242: shift = 99; break;
        case 243: shift = 188; break;
        case 244: shift = 25; break;
        case 245: shift = 182; break;
        case 246: shift = 79; break;
        case 247: shift = 207; break;
        case 248: shift = 150; break;
        case 249: shift = 237; break;
        case 250: shift = 225; break;
        case 251: shift = 148; break;
        case 252: shift = 206; break;
        case 253: shift = 248; break;
        case 254: shift = 40; break;
        default: shift = 117; break;
      }
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      SurveyController.decodedCache[slot] = new String(chars).intern();
    }
    return SurveyController.decodedCache[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

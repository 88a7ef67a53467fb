package com.intellij.ide.license.ai;

import com.intellij.ide.license.ConfigRegistry;
import com.intellij.ide.license.PluginNode;
import com.intellij.ide.dialog.ActionContext;
import com.intellij.ide.dialog.ActionSource;
import com.intellij.ide.dialog.ProxyBrowserService;
import com.intellij.ide.consent.ConsentComponent;
import com.intellij.consent.state.ConsentState;
import com.intellij.ide.license.reflect.ReflectionHelper;
import com.intellij.ide.license.statistics.UsageEvent;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.service.response.ServiceResponse;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Executor;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

/**
 * Manages the subscription tips and their flags.
 */
public final class SubscriptionTipManager extends AbstractNotifier implements ConfigModel {

  private static final Logger LOG;

  private final boolean sameForm;
  private final boolean tipsAvailable;
  @NotNull
  private final Executor executor;
  @NotNull
  private ProxyBrowserService state;
  private final @NotNull ApplicationInfoEx appInfo;
  private final Map<String, Boolean> flags = new LinkedHashMap<>();
  private final List<OptionItem> tips;
  private final boolean enabled;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Decodes the string table used by decodeString.
  static {
    String[] strings = new String[22];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char segmentLength = '5';
    int position = -1;
    int mask = 32;
    int mode = -1;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      boolean checkBounds = chars.length > 1;
      while (!checkBounds || index < chars.length) {
        int salt;
        switch (index % 7) {
          case 0 -> salt = 115;
          case 1 -> salt = 4;
          case 2 -> salt = 24;
          case 3 -> salt = 38;
          case 4 -> salt = 78;
          case 5 -> salt = 101;
          default -> salt = 62;
        }
        chars[index] = (char) (chars[index] ^ (mask ^ salt));
        index++;
        checkBounds = true;
      }
      strings[count++] = new String(chars).intern();
      if ((position += segmentLength) < dataLength) {
        segmentLength = data.charAt(position);
        continue;
      }
      if (mode == 0) {
        break;
      }
      data = "";
      dataLength = "".length();
      segmentLength = '\u0015';
      position = -1;
      mask = 91;
      mode = 0;
    }
    encodedStrings = strings;
    decodedStrings = new String[22];
    LOG = Logger.getInstance(SubscriptionTipManager.class);
  }

  public SubscriptionTipManager(
    @NotNull ConfigRegistry registry,
    @NotNull PluginNode pluginNode,
    @NotNull long key,
    @NotNull ActionSource eventBus,
    @NotNull ConsentComponent consentComponent,
    @NotNull Executor executor,
    @NotNull ApplicationInfoEx appInfo,
    @NotNull ActionContext actionContext
  ) {
    super(registry, pluginNode, eventBus, consentComponent, actionContext, key ^ 0x6342033cc810L);
    long nodeLookupKey = key ^ 0x687a110775adL;
    long availabilityKey = key ^ 0x1f74bf1b9211L;
    long stateKey = key ^ 0x731e0ae57657L;
    int stateKeyHigh = (int) (stateKey >>> 32);
    int stateKeyMiddle = (int) (stateKey << 32 >>> 48);
    int stateKeyLow = (int) (stateKey << 48 >>> 48);
    long tipsKey = key ^ 0x3c4c112f3e21L;
    int tipsKeyHigh = (int) (tipsKey >>> 32);
    int tipsKeyMiddle = (int) (tipsKey << 32 >>> 48);
    int tipsKeyLow = (int) (tipsKey << 48 >>> 48);
    long enabledKey = key ^ 0x5c1064d263a1L;
    long updateKey = key ^ 0x2f50c3c0eab4L;
    if (registry == null) {
      throwError(0);
    }
    if (pluginNode == null) {
      throwError(1);
    }
    if (eventBus == null) {
      throwError(2);
    }
    if (consentComponent == null) {
      throwError(3);
    }
    if (executor == null) {
      throwError(4);
    }
    if (appInfo == null) {
      throwError(5);
    }
    if (actionContext == null) {
      throwError(6);
    }
    try {
      Object[] nodeArgs = ReflectionHelper.buildArguments(nodeLookupKey);
      Method nodeMethod = ReflectionHelper.findMethod(5778203058560575182L, key);
      PluginNode currentNode;
      try {
        currentNode = (PluginNode) nodeMethod.invoke(eventBus, nodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.sameForm = pluginNode.equals(currentNode);
      Object[] availableArgs = ReflectionHelper.buildArguments(availabilityKey, pluginNode);
      Method availableMethod = ReflectionHelper.findMethod(5870044242508605895L, key);
      boolean available;
      try {
        available = (Boolean) availableMethod.invoke(eventBus, availableArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.tipsAvailable = available;
      this.executor = executor;
      ProxyBrowserService service = new ProxyBrowserService(
        stateKeyHigh,
        (short) stateKeyMiddle,
        consentComponent,
        eventBus,
        stateKeyLow,
        pluginNode
      );
      ReflectionHelper.getField(5869646961091362544L, key).set(this, service);
      this.appInfo = appInfo;
      Object[] tipsArgs = ReflectionHelper.buildArguments(tipsKeyHigh, pluginNode, (short) tipsKeyMiddle, tipsKeyLow, eventBus);
      Method tipsMethod = ReflectionHelper.findMethod(5870156038453165830L, key);
      List computed;
      try {
        computed = (List) tipsMethod.invoke(this, tipsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.tips = computed;
      // Every tip starts with its flag set to false.
      ((List) ReflectionHelper.getField(5869817818269001992L, key).get(this)).forEach((Consumer<OptionItem>) item -> {
        try {
          long itemKey = 140142548341218L;
          Object flagMap = ReflectionHelper.getField(-3243410162558573664L, itemKey).get(this);
          Object[] nameArgs = ReflectionHelper.emptyArguments();
          Method nameMethod = ReflectionHelper.findMethod(-3243179549666897352L, itemKey);
          Object name;
          try {
            name = nameMethod.invoke(item, nameArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] putArgs = ReflectionHelper.buildArguments(name, Boolean.valueOf(false));
          Method putMethod = ReflectionHelper.findMethod(-3415066041162589329L, itemKey);
          try {
            putMethod.invoke(flagMap, putArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Object[] enabledArgs = ReflectionHelper.buildArguments(pluginNode, eventBus, enabledKey);
      Method enabledMethod = ReflectionHelper.findMethod(5776693371697284394L, key);
      boolean enabledValue;
      try {
        enabledValue = (Boolean) enabledMethod.invoke(null, enabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.enabled = enabledValue;
      Object[] updateArgs = ReflectionHelper.buildArguments(updateKey);
      Method updateMethod = ReflectionHelper.findMethod(5870176423119779699L, key);
      try {
        updateMethod.invoke(this, updateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void updateTipState(long key) {
    try {
      long reportKey = key ^ 0x334fdc0143beL;
      boolean flag = Environment.check();
      Object stateEvent = ReflectionHelper.getField(-4917328860101867396L, key).get(null);
      Object[] convertArgs = ReflectionHelper.buildArguments(ReflectionHelper.getField(-4917394901396732996L, key).get(this));
      Method convertMethod = ReflectionHelper.findMethod(-4986986144826734327L, key);
      Object stateValue;
      try {
        stateValue = convertMethod.invoke(null, convertArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] stateArgs = ReflectionHelper.buildArguments(stateEvent, stateValue, reportKey);
      Method stateMethod = ReflectionHelper.findMethod(-4983765372979865884L, key);
      try {
        stateMethod.invoke(this, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Environment countEvent = (Environment) ReflectionHelper.getField(-5042602051915243472L, key).get(null);
      boolean shown = ReflectionHelper.getField(-4917929405090476677L, key).getBoolean(this);
      Integer count;
      if (flag) {
        count = shown ? 30 : null;
      } else {
        count = shown ? 1 : 0;
      }
      Object[] countArgs = ReflectionHelper.buildArguments(countEvent, count, reportKey);
      Method countMethod = ReflectionHelper.findMethod(-4983765372979865884L, key);
      try {
        countMethod.invoke(this, countArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Environment enabledEvent = (Environment) ReflectionHelper.getField(-4917284522183500401L, key).get(null);
      boolean value = ReflectionHelper.getField(-4917929405090476677L, key).getBoolean(this);
      if (flag && !value) {
        value = ReflectionHelper.getField(-4917803963556370743L, key).getBoolean(this);
      }
      Object[] enabledArgs = ReflectionHelper.buildArguments(enabledEvent, Boolean.valueOf(value), reportKey);
      Method enabledMethod = ReflectionHelper.findMethod(-4983765372979865884L, key);
      try {
        enabledMethod.invoke(this, enabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public CompletionStage<Void> loadTipsAsync() {
    try {
      long key = 106190794571051L;
      long stateLookupKey = key ^ 0x7b27c39e5d9dL;
      long checkKey = key ^ 0x906e6a8a40L;
      long stateReportKey = key ^ 0x52a5f65f4675L;
      long stateValueKey = key ^ 0x5590e700137cL;
      int stateKeyHigh = (int) (stateValueKey >>> 32);
      int stateKeyMiddle = (int) (stateValueKey << 32 >>> 48);
      int stateKeyLow = (int) (stateValueKey << 48 >>> 48);
      long refreshKey = key ^ 0x52c8cffcf471L;
      long loadKey = key ^ 0x3494b1be71f6L;
      int loadKeyHigh = (int) (loadKey >>> 32);
      int loadKeyMiddle = (int) (loadKey << 32 >>> 48);
      int loadKeyLow = (int) (loadKey << 48 >>> 48);
      Object[] lookupArgs = ReflectionHelper.buildArguments(stateLookupKey, ReflectionHelper.getField(-4618308270109881392L, key).get(null));
      Method lookupMethod = ReflectionHelper.findMethod(-4631722351295138699L, key);
      Object lookupResult;
      try {
        lookupResult = lookupMethod.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      NodeValue nodeValue = (NodeValue) lookupResult;
      Object[] checkArgs = ReflectionHelper.buildArguments(checkKey);
      Method checkMethod = ReflectionHelper.findMethod(-4639371956486521353L, key);
      boolean invalid;
      try {
        invalid = (Boolean) checkMethod.invoke(nodeValue, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (invalid) {
        String message = decodeString(-2023196520 - -(char) -22627, -2023196520 - -(char) -12454, (int) key);
        ((Logger) ReflectionHelper.getField(-4752970691308842792L, key).get(null)).error(message);
        throw new IllegalStateException(message);
      }
      // Collects the names of all enabled flags.
      Object flagMap = ReflectionHelper.getField(-4741155414369595543L, key).get(this);
      Object[] entriesArgs = ReflectionHelper.emptyArguments();
      Method entriesMethod = ReflectionHelper.findMethod(-4843193111290094969L, key);
      Object entries;
      try {
        entries = entriesMethod.invoke(flagMap, entriesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = ReflectionHelper.emptyArguments();
      Method streamMethod = ReflectionHelper.findMethod(-4642821506265138895L, key);
      Object stream;
      try {
        stream = streamMethod.invoke(entries, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] filterArgs = ReflectionHelper.buildArguments((Predicate<Map.Entry>) entry -> {
        try {
          long entryKey = 33825498625357L;
          Object[] valueArgs = ReflectionHelper.emptyArguments();
          Method valueMethod = ReflectionHelper.findMethod(8408081784130209111L, entryKey);
          Object value;
          try {
            value = valueMethod.invoke(entry, valueArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (Boolean) value;
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method filterMethod = ReflectionHelper.findMethod(-4654549274083257052L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(stream, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionHelper.buildArguments((Function<Map.Entry, String>) entry -> {
        try {
          long entryKey = 94742991725680L;
          Object[] nameArgs = ReflectionHelper.emptyArguments();
          Method nameMethod = ReflectionHelper.findMethod(-1903858439787957115L, entryKey);
          Object name;
          try {
            name = nameMethod.invoke(entry, nameArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (String) name;
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method mapMethod = ReflectionHelper.findMethod(-4855100678346717145L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(filtered, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = ReflectionHelper.emptyArguments();
      Method listMethod = ReflectionHelper.findMethod(-4654917964159693636L, key);
      List enabledNames;
      try {
        enabledNames = (List) listMethod.invoke(mapped, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object reportEvent = ReflectionHelper.getField(-4638829755268291323L, key).get(null);
      Object[] currentArgs = ReflectionHelper.emptyArguments();
      Method currentMethod = ReflectionHelper.findMethod(-4641243249384825214L, key);
      Object reportValue;
      try {
        reportValue = currentMethod.invoke(null, currentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] reportArgs = ReflectionHelper.buildArguments(reportEvent, reportValue, stateReportKey);
      Method reportMethod = ReflectionHelper.findMethod(-4675446533272202449L, key);
      try {
        reportMethod.invoke(this, reportArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] stateArgs = ReflectionHelper.buildArguments(stateKeyHigh, (short) stateKeyMiddle, stateKeyLow);
      Method stateMethod = ReflectionHelper.findMethod(-4639179551965599119L, key);
      Object currentState;
      try {
        currentState = stateMethod.invoke(nodeValue, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean stateMatches = currentState == (ConsentState) ReflectionHelper.getField(-4635051483106750250L, key).get(null);
      CompletableFuture future;
      synchronized ((ActionSource) ReflectionHelper.getField(-4639076318348257384L, key).get(this)) {
        CompletableFuture request;
        if (stateMatches) {
          Object service = ReflectionHelper.getField(-4752878201794735729L, key).get(this);
          Object[] refreshArgs = ReflectionHelper.buildArguments(refreshKey);
          Method refreshMethod = ReflectionHelper.findMethod(-4619736983480108291L, key);
          try {
            request = (CompletableFuture) refreshMethod.invoke(service, refreshArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          Object service = ReflectionHelper.getField(-4752878201794735729L, key).get(this);
          Object[] loadArgs = ReflectionHelper.buildArguments(loadKeyHigh, enabledNames, (short) loadKeyMiddle, loadKeyLow);
          Method loadMethod = ReflectionHelper.findMethod(-4617152371164023887L, key);
          try {
            request = (CompletableFuture) loadMethod.invoke(service, loadArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] handleArgs = ReflectionHelper.buildArguments((BiFunction<ServiceResponse, Throwable, Void>) (response, error) -> {
          try {
            long lambdaKey = 123401676238005L;
            long eventKey = lambdaKey ^ 0x11fba19fb8c7L;
            int eventKeyHigh = (int) (eventKey >>> 32);
            int eventKeyMiddle = (int) (eventKey << 32 >>> 48);
            int eventKeyLow = (int) (eventKey << 48 >>> 48);
            long resultReportKey = lambdaKey ^ 0x420a3fda57ebL;
            long resultKey = lambdaKey ^ 0x598fbb265ad6L;
            int resultKeyHigh = (int) (resultKey >>> 32);
            int resultKeyMiddle = (int) (resultKey << 32 >>> 48);
            int resultKeyLow = (int) (resultKey << 48 >>> 48);
            long errorKey = lambdaKey ^ 0x4b7c1b668440L;
            boolean flag = Environment.check();
            if (flag) {
              if (error == null) {
                UsageEvent event;
                if (stateMatches) {
                  event = (UsageEvent) ReflectionHelper.getField(-5873655173907583813L, lambdaKey).get(null);
                } else {
                  event = (UsageEvent) ReflectionHelper.getField(-5876013410602383886L, lambdaKey).get(null);
                }
                Object[] eventArgs = ReflectionHelper.buildArguments(event, eventKeyHigh, (short) eventKeyMiddle, eventKeyLow);
                Method eventMethod = ReflectionHelper.findMethod(-5905686065389171311L, lambdaKey);
                try {
                  eventMethod.invoke(this, eventArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object responseEvent = ReflectionHelper.getField(-5908300199905872741L, lambdaKey).get(null);
                Object[] describeArgs = ReflectionHelper.buildArguments(response);
                Method describeMethod = ReflectionHelper.findMethod(-5907760527689745621L, lambdaKey);
                Object description;
                try {
                  description = describeMethod.invoke(null, describeArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] resultArgs = ReflectionHelper.buildArguments(responseEvent, description, resultReportKey);
                Method resultMethod = ReflectionHelper.findMethod(-5871732350362090831L, lambdaKey);
                try {
                  resultMethod.invoke(this, resultArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] finishArgs = ReflectionHelper.buildArguments(resultKeyHigh, (short) resultKeyMiddle, resultKeyLow,
                  ReflectionHelper.getField(-5906106718707072334L, lambdaKey).get(null), null);
                Method finishMethod = ReflectionHelper.findMethod(-5875696674416156839L, lambdaKey);
                try {
                  finishMethod.invoke(this, finishArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                return null;
              }
              Object responseEvent = ReflectionHelper.getField(-5908300199905872741L, lambdaKey).get(null);
              Object[] describeArgs = ReflectionHelper.buildArguments(null);
              Method describeMethod = ReflectionHelper.findMethod(-5907760527689745621L, lambdaKey);
              Object description;
              try {
                description = describeMethod.invoke(null, describeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] resultArgs = ReflectionHelper.buildArguments(responseEvent, description, resultReportKey);
              Method resultMethod = ReflectionHelper.findMethod(-5871732350362090831L, lambdaKey);
              try {
                resultMethod.invoke(this, resultArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Object errorEvent = ReflectionHelper.getField(-5906106718707072334L, lambdaKey).get(null);
            Object[] errorArgs = ReflectionHelper.buildArguments(errorKey, error);
            Method errorMethod = ReflectionHelper.findMethod(-5905764383555978236L, lambdaKey);
            Object errorValue;
            try {
              errorValue = errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] errorReportArgs = ReflectionHelper.buildArguments(errorEvent, errorValue, resultReportKey);
            Method errorReportMethod = ReflectionHelper.findMethod(-5871732350362090831L, lambdaKey);
            try {
              errorReportMethod.invoke(this, errorReportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return null;
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        }, ReflectionHelper.getField(-4752732095964829115L, key).get(this));
        Method handleMethod = ReflectionHelper.findMethod(-4641497713240287369L, key);
        try {
          future = (CompletableFuture) handleMethod.invoke(request, handleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return future;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void setFlag(String name, boolean flag, long key) {
    try {
      Object flagMap = ReflectionHelper.getField(5384667216186145767L, key).get(this);
      Object[] args = ReflectionHelper.buildArguments(name, Boolean.valueOf(flag));
      Method method = ReflectionHelper.findMethod(5250078337232765736L, key);
      try {
        method.invoke(flagMap, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean hasFlag(String name, long key) {
    try {
      Boolean expected = Boolean.TRUE;
      Object flagMap = ReflectionHelper.getField(-3193840278847495440L, key).get(this);
      Object[] args = ReflectionHelper.buildArguments(name);
      Method method = ReflectionHelper.findMethod(-3356759524909375373L, key);
      Object value;
      try {
        value = method.invoke(flagMap, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return expected.equals(value);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean isEnabled(long key) {
    try {
      return ReflectionHelper.getField(-694069894616274864L, key).getBoolean(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private List computeTips(@NotNull int keyHigh, @NotNull PluginNode pluginNode, short keyMiddle, int keyLow, @NotNull ActionSource actionSource) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long formatKey = key ^ 0xcce09520be6L;
      boolean alternate = Environment.checkAlternate();
      if (pluginNode == null) {
        Object[] errorArgs = ReflectionHelper.buildArguments(8);
        Method errorMethod = ReflectionHelper.findMethod(8022508777476125187L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (keyLow >= 0 && actionSource == null) {
        Object[] errorArgs = ReflectionHelper.buildArguments(9);
        Method errorMethod = ReflectionHelper.findMethod(8022508777476125187L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String firstTipId = decodeString(2144960550 - (char) -28996, 2144960550 - (char) -10753, (int) key);
      String firstTipPattern = decodeString(2144960550 - (char) -28995, 2144960550 - (char) -12458, (int) key);
      Object[] formatValues = new Object[1];
      Object[] nameArgs = ReflectionHelper.buildArguments(pluginNode);
      Method nameMethod = ReflectionHelper.findMethod(7930076522337006508L, key);
      String name;
      try {
        name = (String) nameMethod.invoke(actionSource, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      formatValues[0] = name;
      Object[] formatArgs = ReflectionHelper.buildArguments(firstTipPattern, formatKey, formatValues);
      Method formatMethod = ReflectionHelper.findMethod(7921931952605251912L, key);
      String firstTipText;
      try {
        firstTipText = (String) formatMethod.invoke(null, formatArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final OptionItem tip1 = new OptionItem(firstTipId, firstTipText);
      String secondTipId = decodeString(2144960550 - (char) -28994, -2144960550 - -(char) -24888, (int) key);
      Object[] secondFormatArgs = ReflectionHelper.buildArguments(
        decodeString(2144960550 - (char) -29001, -2144960550 - -(char) -28629, (int) key), formatKey, new Object[0]);
      Method secondFormatMethod = ReflectionHelper.findMethod(7921931952605251912L, key);
      String secondTipText;
      try {
        secondTipText = (String) secondFormatMethod.invoke(null, secondFormatArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final OptionItem tip2 = new OptionItem(secondTipId, secondTipText);

      Object target;
      formLookup:
      {
        appInfoLookup:
        {
          boolean tipsEnabled;
          flagCheck:
          {
            tipsEnabled = ReflectionHelper.getField(8022338514652600814L, key).getBoolean(this);
            if (alternate) {
              break flagCheck;
            }
            if (!tipsEnabled) {
              tipsEnabled = ReflectionHelper.getField(8022424161233744476L, key).getBoolean(this);
              if (keyHigh < 0 || alternate) {
                break flagCheck;
              }
              if (!tipsEnabled) {
                Object[] defaultArgs = ReflectionHelper.emptyArguments();
                Method defaultMethod = ReflectionHelper.findMethod(7914699770944740763L, key);
                List list;
                try {
                  list = (List) defaultMethod.invoke(null, defaultArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (list != null) {
                  return list;
                }
                Object[] errorArgs = ReflectionHelper.buildArguments(10);
                Method errorMethod = ReflectionHelper.findMethod(8022508777476125187L, key);
                try {
                  errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                return list;
              }
            }
            target = this;
            if (keyMiddle >= 0) {
              break formLookup;
            }
            if (alternate) {
              break appInfoLookup;
            }
            tipsEnabled = ReflectionHelper.getField(8022338514652600814L, key).getBoolean(target);
          }
          if (!tipsEnabled) {
            Object[] pairArgs = ReflectionHelper.buildArguments(tip1, tip2);
            Method pairMethod = ReflectionHelper.findMethod(8028474326273385781L, key);
            List list;
            try {
              list = (List) pairMethod.invoke(null, pairArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (list != null) {
              return list;
            }
            Object[] errorArgs = ReflectionHelper.buildArguments(11);
            Method errorMethod = ReflectionHelper.findMethod(8022508777476125187L, key);
            try {
              errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return list;
          }
          target = this;
        }
        target = ReflectionHelper.getField(8022539745417958154L, key).get(target);
      }

      buildList:
      {
        Object subscriptionFormId = ((ApplicationInfoEx) target).getSubscriptionFormId();
        if (keyLow >= 0) {
          if (subscriptionFormId != null) {
            break buildList;
          }
          Object[] defaultArgs = ReflectionHelper.emptyArguments();
          Method defaultMethod = ReflectionHelper.findMethod(7914699770944740763L, key);
          try {
            subscriptionFormId = defaultMethod.invoke(null, defaultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        List list = (List) subscriptionFormId;
        if (list != null) {
          return list;
        }
        Object[] errorArgs = ReflectionHelper.buildArguments(12);
        Method errorMethod = ReflectionHelper.findMethod(8022508777476125187L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return list;
      }

      ArrayList list = new ArrayList<>();
      boolean subscriptionTipsAvailable = ((ApplicationInfoEx) ReflectionHelper.getField(8022539745417958154L, key)
        .get(this)).areSubscriptionTipsAvailable();
      if (keyMiddle <= 0 && !alternate) {
        if (subscriptionTipsAvailable) {
          Object[] addArgs = ReflectionHelper.buildArguments(tip1);
          Method addMethod = ReflectionHelper.findMethod(7916155645887928619L, key);
          try {
            addMethod.invoke(list, addArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] addArgs = ReflectionHelper.buildArguments(tip2);
        Method addMethod = ReflectionHelper.findMethod(7916155645887928619L, key);
        try {
          ((Boolean) addMethod.invoke(list, addArgs)).booleanValue();
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (keyMiddle <= 0 && list == null) {
        Object[] errorArgs = ReflectionHelper.buildArguments(13);
        Method errorMethod = ReflectionHelper.findMethod(8022508777476125187L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return list;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void throwError(int code) {
    long key = 39750370713150L;
    boolean flag = Environment.check();
    String errorMessage;
    switch (code) {
      case 10, 11, 12, 13:
        errorMessage = decodeString(-448390470 - -10348, 448390470 - 11548, (int) key);
        break;
      default:
        errorMessage = decodeString(-448390470 - -10347, -448390470 - 5102, (int) key);
    }
    int argsCount = code;
    if (flag) {
      switch (code) {
        case 10, 11, 12, 13:
          argsCount = 2;
          break;
        default:
          argsCount = 3;
      }
    }
    Object[] args = new Object[argsCount];
    if (flag) {
      switch (code) {
        case 1:
          args[0] = decodeString(-448390470 - -10350, 448390470 - 15665, (int) key);
          break;
        case 2, 9:
          args[0] = decodeString(-448390470 - -10351, 448390470 - 10767, (int) key);
          break;
        case 3:
          args[0] = decodeString(-448390470 - -10352, -448390470 - 3940, (int) key);
          break;
        case 4:
          args[0] = decodeString(-448390470 - -10353, 448390470 - 12522, (int) key);
          break;
        case 5:
          args[0] = decodeString(-448390470 - -10354, -448390470 - -6765, (int) key);
          break;
        case 6:
          args[0] = decodeString(-448390470 - -10355, 448390470 + 1637, (int) key);
          break;
        case 7:
          args[0] = decodeString(-448390470 - -10356, 448390470 - 9799, (int) key);
          break;
        case 8:
          args[0] = decodeString(-448390470 - -10357, -448390470 - 6120, (int) key);
          break;
        case 10, 11, 12, 13:
          args[0] = decodeString(-448390470 - -10358, 448390470 - 20068, (int) key);
          break;
        default:
          args[0] = decodeString(-448390470 - -10349, -448390470 - -23961, (int) key);
      }
    }
    switch (code) {
      default:
        args[1] = decodeString(-448390470 - -10359, -448390470 - -13479, (int) key);
        if (flag) {
          break;
        }
        // falls through
      case 10, 11, 12, 13:
        args[1] = decodeString(-448390470 - -10360, -448390470 - 5708, (int) key);
    }
    switch (code) {
      case 10, 11, 12, 13:
        break;
      default:
        args[2] = decodeString(-448390470 - -10361, 448390470 - 14055, (int) key);
        if (flag) {
          break;
        }
        // falls through
      case 7:
        args[2] = decodeString(-448390470 - -10362, 448390470 - 17176, (int) key);
        if (flag) {
          break;
        }
        // falls through
      case 8, 9:
        args[2] = decodeString(-448390470 - -10363, 448390470 - 6772, (int) key);
    }
    String message = String.format(errorMessage, args);
    RuntimeException exception;
    switch (code) {
      case 10, 11, 12, 13:
        exception = new IllegalStateException(message);
        break;
      default:
        exception = new IllegalArgumentException(message);
    }
    throw exception;
  }

  private static String decodeString(int id, int seed, int key) {
    int slot = (id ^ key ^ 0xFFFF9D1E) & 0xFFFF;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xFF) {
        case 254 -> shift = 49;
        case 253 -> shift = 22;
        case 252 -> shift = 244;
        case 251 -> shift = 242;
        case 250 -> shift = 114;
        case 249 -> shift = 145;
        case 248 -> shift = 117;
        case 247 -> shift = 21;
        case 246 -> shift = 156;
        case 245 -> shift = 203;
        case 244 -> shift = 100;
        case 243 -> shift = 69;
        case 242 -> shift = 15;
        case 241 -> shift = 19;
        case 240 -> shift = 63;
        case 239 -> shift = 108;
        case 238 -> shift = 230;
        case 237 -> shift = 147;
        case 236 -> shift = 20;
        case 235 -> shift = 221;
        case 234 -> shift = 26;
        case 233 -> shift = 29;
        case 232 -> shift = 66;
        case 231 -> shift = 166;
        case 230 -> shift = 175;
        case 229 -> shift = 135;
        case 228 -> shift = 94;
        case 227 -> shift = 213;
        case 226 -> shift = 76;
        case 225 -> shift = 46;
        case 224 -> shift = 30;
        case 223 -> shift = 25;
        case 222 -> shift = 235;
        case 221 -> shift = 84;
        case 220 -> shift = 45;
        case 219 -> shift = 182;
        case 218 -> shift = 39;
        case 217 -> shift = 136;
        case 216 -> shift = 232;
        case 215 -> shift = 246;
        case 214 -> shift = 10;
        case 213 -> shift = 217;
        case 212 -> shift = 195;
        case 211 -> shift = 58;
        case 210 -> shift = 157;
        case 209 -> shift = 154;
        case 208 -> shift = 74;
        case 207 -> shift = 3;
        case 206 -> shift = 229;
        case 205 -> shift = 137;
        case 204 -> shift = 174;
        case 203 -> shift = 211;
        case 202 -> shift = 201;
        case 201 -> shift = 209;
        case 200 -> shift = 227;
        case 199 -> shift = 152;
        case 198 -> shift = 133;
        case 197 -> shift = 104;
        case 196 -> shift = 9;
        case 195 -> shift = 238;
        case 194 -> shift = 81;
        case 193 -> shift = 97;
        case 192 -> shift = 208;
        case 191 -> shift = 17;
        case 190 -> shift = 2;
        case 189 -> shift = 150;
        case 188 -> shift = 172;
        case 187 -> shift = 178;
        case 186 -> shift = 32;
        case 185 -> shift = 36;
        case 184 -> shift = 62;
        case 183 -> shift = 87;
        case 182 -> shift = 37;
        case 181 -> shift = 251;
        case 180 -> shift = 253;
        case 179 -> shift = 13;
        case 178 -> shift = 216;
        case 177 -> shift = 96;
        case 176 -> shift = 193;
        case 175 -> shift = 214;
        case 174 -> shift = 0;
        case 173 -> shift = 202;
        case 172 -> shift = 51;
        case 171 -> shift = 27;
        case 170 -> shift = 177;
        case 169 -> shift = 181;
        case 168 -> shift = 54;
        case 167 -> shift = 55;
        case 166 -> shift = 143;
        case 165 -> shift = 164;
        case 164 -> shift = 249;
        case 163 -> shift = 144;
        case 162 -> shift = 248;
        case 161 -> shift = 204;
        case 160 -> shift = 91;
        case 159 -> shift = 236;
        case 158 -> shift = 122;
        case 157 -> shift = 234;
        case 156 -> shift = 103;
        case 155 -> shift = 59;
        case 154 -> shift = 93;
        case 153 -> shift = 218;
        case 152 -> shift = 188;
        case 151 -> shift = 170;
        case 150 -> shift = 60;
        case 149 -> shift = 31;
        case 148 -> shift = 197;
        case 147 -> shift = 138;
        case 146 -> shift = 11;
        case 145 -> shift = 83;
        case 144 -> shift = 161;
        case 143 -> shift = 243;
        case 142 -> shift = 34;
        case 141 -> shift = 149;
        case 140 -> shift = 233;
        case 139 -> shift = 134;
        case 138 -> shift = 171;
        case 137 -> shift = 192;
        case 136 -> shift = 241;
        case 135 -> shift = 88;
        case 134 -> shift = 160;
        case 133 -> shift = 169;
        case 132 -> shift = 98;
        case 131 -> shift = 219;
        case 130 -> shift = 64;
        case 129 -> shift = 223;
        case 128 -> shift = 184;
        case 127 -> shift = 153;
        case 126 -> shift = 239;
        case 125 -> shift = 162;
        case 124 -> shift = 124;
        case 123 -> shift = 220;
        case 122 -> shift = 16;
        case 121 -> shift = 71;
        case 120 -> shift = 18;
        case 119 -> shift = 53;
        case 118 -> shift = 176;
        case 117 -> shift = 73;
        case 116 -> shift = 205;
        case 115 -> shift = 40;
        case 114 -> shift = 198;
        case 113 -> shift = 85;
        case 112 -> shift = 120;
        case 111 -> shift = 41;
        case 110 -> shift = 126;
        case 109 -> shift = 78;
        case 108 -> shift = 82;
        case 107 -> shift = 80;
        case 106 -> shift = 61;
        case 105 -> shift = 128;
        case 104 -> shift = 207;
        case 103 -> shift = 77;
        case 102 -> shift = 33;
        case 101 -> shift = 226;
        case 100 -> shift = 38;
        case 99 -> shift = 131;
        case 98 -> shift = 132;
        case 97 -> shift = 163;
        case 96 -> shift = 159;
        case 95 -> shift = 8;
        case 94 -> shift = 151;
        case 93 -> shift = 206;
        case 92 -> shift = 225;
        case 91 -> shift = 115;
        case 90 -> shift = 194;
        case 89 -> shift = 86;
        case 88 -> shift = 70;
        case 87 -> shift = 24;
        case 86 -> shift = 255;
        case 85 -> shift = 107;
        case 84 -> shift = 186;
        case 83 -> shift = 118;
        case 82 -> shift = 110;
        case 81 -> shift = 215;
        case 80 -> shift = 179;
        case 79 -> shift = 57;
        case 78 -> shift = 224;
        case 77 -> shift = 89;
        case 76 -> shift = 254;
        case 75 -> shift = 56;
        case 74 -> shift = 72;
        case 73 -> shift = 140;
        case 72 -> shift = 109;
        case 71 -> shift = 44;
        case 70 -> shift = 146;
        case 69 -> shift = 48;
        case 68 -> shift = 42;
        case 67 -> shift = 247;
        case 66 -> shift = 79;
        case 65 -> shift = 1;
        case 64 -> shift = 148;
        case 63 -> shift = 28;
        case 62 -> shift = 191;
        case 61 -> shift = 245;
        case 60 -> shift = 113;
        case 59 -> shift = 200;
        case 58 -> shift = 129;
        case 57 -> shift = 112;
        case 56 -> shift = 139;
        case 55 -> shift = 167;
        case 54 -> shift = 14;
        case 53 -> shift = 187;
        case 52 -> shift = 65;
        case 51 -> shift = 125;
        case 50 -> shift = 52;
        case 49 -> shift = 252;
        case 48 -> shift = 168;
        case 47 -> shift = 90;
        case 46 -> shift = 127;
        case 45 -> shift = 99;
        case 44 -> shift = 222;
        case 43 -> shift = 23;
        case 42 -> shift = 92;
        case 41 -> shift = 240;
        case 40 -> shift = 237;
        case 39 -> shift = 47;
        case 38 -> shift = 173;
        case 37 -> shift = 185;
        case 36 -> shift = 121;
        case 35 -> shift = 189;
        case 34 -> shift = 102;
        case 33 -> shift = 4;
        case 32 -> shift = 250;
        case 31 -> shift = 231;
        case 30 -> shift = 7;
        case 29 -> shift = 68;
        case 28 -> shift = 50;
        case 27 -> shift = 75;
        case 26 -> shift = 228;
        case 25 -> shift = 155;
        case 24 -> shift = 165;
        case 23 -> shift = 5;
        case 22 -> shift = 141;
        case 21 -> shift = 190;
        case 20 -> shift = 180;
        case 19 -> shift = 158;
        case 18 -> shift = 196;
        case 17 -> shift = 142;
        case 16 -> shift = 43;
        case 15 -> shift = 116;
        case 14 -> shift = 101;
        case 13 -> shift = 119;
        case 12 -> shift = 105;
        case 11 -> shift = 95;
        case 10 -> shift = 106;
        case 9 -> shift = 123;
        case 8 -> shift = 111;
        case 7 -> shift = 35;
        case 6 -> shift = 6;
        case 5 -> shift = 212;
        case 4 -> shift = 67;
        case 3 -> shift = 130;
        case 2 -> shift = 210;
        case 1 -> shift = 199;
        case 0 -> shift = 12;
        default -> shift = 183;
      }
      int seedKey = seed ^ key;
      int evenMask = (seedKey & 0xFF) - shift;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((seedKey & 0xFFFF) >>> 8) - shift;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int index = 0; index < chars.length; index++) {
        if (index % 2 == 0) {
          chars[index] = (char) (chars[index] ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[index]) & 0xFF;
        } else {
          chars[index] = (char) (chars[index] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[index]) & 0xFF;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

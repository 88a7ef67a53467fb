package com.intellij.ide.about;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.Context;
import com.intellij.ide.licensing.DialogService;
import com.intellij.ide.licensing.consent.ConsentService;
import com.intellij.ide.licensing.consent.ConsentStatus;
import com.intellij.ide.dialogs.ActivationHandler;
import com.intellij.ide.licensing.dialogs.NoticeKind;
import com.intellij.ide.licensing.dialogs.NoticePage;
import com.intellij.ide.dialogs.PageLoader;
import com.intellij.ide.licensing.feedback.SurveyOutcome;
import com.intellij.ide.licensing.reflection.ReflectionHelper;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.platform.experiment.ab.temporary.ShowTrialSurveyOption;
import com.intellij.service.api.ServiceReply;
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

public class SurveyTrigger extends AbstractNoticePanel implements Questionnaire {
  private static final Logger LOG;
  private final List<ActivationResult> entries;
  private final PageLoader surveyContext;
  private final Executor executor;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    String[] table = new String[22];
    int count = 0;
    String source = "";
    int sourceLength = ""
      .length();
    char chunkLength = '\u001b';
    int offset = -1;
    chunks:
    while (true) {
      int xorKey = 100;
      offset++;
      String chunk = source.substring(offset, offset + chunkLength);
      int mode = -1;
      while (true) {
        int modeSnapshot = mode;
        int modeAlias = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int keySnapshot = xorKey;
        int finished;
        if (charCount <= 1) {
          finished = 0;
        }
        else {
          finished = 1;
        }
        while (true) {
          if (finished != 0) {
            int limitSnapshot = limit;
            char[] bufferAlias = buffer;
            int keyAlias = keySnapshot;
            limit = limitSnapshot;
            if (limitSnapshot <= position) {
              String text = new String(buffer).intern();
              int limitAlias = limit;
              switch (modeSnapshot) {
                case 0:
                  table[count++] = text;
                  if ((offset += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(offset);
                    break;
                  }
                  encodedStrings = table;
                  decodedStrings = new String[22];
                  LOG = Logger.getInstance(SurveyTrigger.class);
                  break chunks;
                default:
                  table[count++] = text;
                  if ((offset += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(offset);
                    continue chunks;
                  }
                  source = "";
                  sourceLength = ""
                    .length();
                  chunkLength = '\u0006';
                  offset = -1;
                  break;
              }
              xorKey = 91;
              offset++;
              chunk = source.substring(offset, offset + chunkLength);
              mode = 0;
              break;
            }
            finished = 0;
            continue;
          }
          int keyValue = keySnapshot;
          char[] target = buffer;
          int index = position;
          while (true) {
            char[] targetAlias = target;
            int slot = index;
            int keyMix = keyValue;
            char original = target[index];
            int rotation;
            switch (position % 7) {
              case 0:
                rotation = 41;
                break;
              case 1:
                rotation = 97;
                break;
              case 2:
                rotation = 20;
                break;
              case 3:
                rotation = 70;
                break;
              case 4:
                rotation = 102;
                break;
              case 5:
                rotation = 30;
                break;
              default:
                rotation = 12;
                break;
            }
            targetAlias[slot] = (char) (original ^ (keyMix ^ rotation));
            position++;
            if (keySnapshot != 0) {
              finished = 1;
              break;
            }
            keyValue = keySnapshot;
            target = buffer;
            index = keySnapshot;
          }
        }
      }
    }
  }

  public SurveyTrigger(@NotNull Context context,
                       @NotNull long seed,
                       @NotNull ActionContext actionContext,
                       @NotNull ActivationHandler activationHandler,
                       @NotNull byte seedTail,
                       @NotNull ConsentService consentService,
                       @NotNull ItemSource itemSource,
                       @NotNull List activationRequest,
                       @NotNull Executor executor) throws IllegalAccessException {
    long key = seed << 8 | (long) seedTail << 56 >>> 56;
    long superKey = key ^ 0x1e2bc09e42e5L;
    long matchKey = key ^ 0x1ecc022f93deL;
    long listenerKey = key ^ 0x36233c1a59bL;
    long subscribeKey = key ^ 0x36233c1a59bL;
    long loaderKey = key ^ 0x2ff58e77e5dbL;
    long dispatchKey = key ^ 0x29183343064dL;
    int flow = FlowGuard.primary();
    if (context == null) {
      reportNull(0);
    }
    if (actionContext == null) {
      reportNull(1);
    }
    if (activationHandler == null) {
      reportNull(2);
    }
    if (consentService == null) {
      reportNull(3);
    }
    if (itemSource == null) {
      reportNull(4);
    }
    if (activationRequest == null) {
      reportNull(5);
    }
    if (executor == null) {
      reportNull(6);
    }
    super(context,
          actionContext,
          activationHandler,
          consentService,
          superKey,
          (NoticeKind) ReflectionHelper.field(7064405741446784866L, key).get(null));
    try {
      this.executor = executor;
      Object[] matchArgs = ReflectionHelper.args(activationRequest, matchKey);
      Method matchMethod = ReflectionHelper.method(7070188684488735727L, key);
      try {
        matchMethod.invoke(null, matchArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      entries = new ArrayList<>();
      Object[] changeArgs = ReflectionHelper.args(ReflectionHelper.field(7065683593743791956L, key).get(null), listenerKey,
                                                  (Consumer<StateChange>) change -> {
        try {
          long lambdaKey = 54003020779289L;
          long callKey = lambdaKey ^ 0x625d56660050L;
          Object[] callArgs = ReflectionHelper.args(callKey >>> 8, ReflectionHelper.field(-3612706635419494265L, lambdaKey).get(null), change,
                                                    (byte) (int) (callKey << 56 >>> 56));
          Method callMethod = ReflectionHelper.method(-3624217232566536911L, lambdaKey);
          try {
            callMethod.invoke(itemSource, callArgs);
            return;
          }
          catch (InvocationTargetException callFailure) {
            throw callFailure.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method addListenerMethod = ReflectionHelper.method(7080104621240175691L, key);
      try {
        addListenerMethod.invoke(this, changeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] forwardArgs = ReflectionHelper.args(ReflectionHelper.field(7065683593743791956L, key).get(null), subscribeKey,
                                                   (Consumer<StateChange>) change -> {
        try {
          long lambdaKey = 37627394257789L;
          long callKey = lambdaKey ^ 0x717817cf3c34L;
          Object[] callArgs = ReflectionHelper.args(callKey >>> 8, ReflectionHelper.field(-1028785190136781597L, lambdaKey).get(null), change,
                                                    (byte) (int) (callKey << 56 >>> 56));
          Method callMethod = ReflectionHelper.method(-1060445390639169159L, lambdaKey);
          try {
            callMethod.invoke(this, callArgs);
            return;
          }
          catch (InvocationTargetException callFailure) {
            throw callFailure.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method subscribeMethod = ReflectionHelper.method(7089214958678847463L, key);
      try {
        subscribeMethod.invoke(itemSource, forwardArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object sourceRegistry = ReflectionHelper.field(7070098232058043833L, key).get(this);
      Object[] sourceArgs = ReflectionHelper.args(itemSource);
      Method addSourceMethod = ReflectionHelper.method(7017959750886598775L, key);
      try {
        addSourceMethod.invoke(sourceRegistry, sourceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object resultRegistry = ReflectionHelper.field(7070098232058043833L, key).get(this);
      Object[] resultArgs = ReflectionHelper.args(activationRequest);
      Method addResultsMethod = ReflectionHelper.method(6992248574092853987L, key);
      try {
        addResultsMethod.invoke(resultRegistry, resultArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      surveyContext = new PageLoader(consentService, loaderKey, activationHandler, actionContext);
      Object[] dispatchArgs = ReflectionHelper.args(dispatchKey, actionContext);
      Method dispatchMethod = ReflectionHelper.method(7070350534243165888L, key);
      try {
        dispatchMethod.invoke(this, dispatchArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.method(7042808319147883769L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(activationRequest, iteratorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.method(7034830589365287753L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          break;
        }
        Object[] nextArgs = ReflectionHelper.noArgs();
        Method nextMethod = ReflectionHelper.method(7035012395580292035L, key);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        ActivationResult result = (ActivationResult) next;
        try {
          Object[] statusArgs = ReflectionHelper.args(ReflectionHelper.field(7097217324287707166L, key).get(null), subscribeKey,
                                                      (Consumer<ActivationStatus>) status -> {
            try {
              long lambdaKey = 77751450887623L;
              long callKey = lambdaKey ^ 0x15f63324aa8eL;
              Object[] callArgs = ReflectionHelper.args(callKey >>> 8, ReflectionHelper.field(7454400321437093139L, lambdaKey).get(null), status,
                                                        (byte) (int) (callKey << 56 >>> 56));
              Method callMethod = ReflectionHelper.method(7490310844231391171L, lambdaKey);
              try {
                callMethod.invoke(this, callArgs);
                return;
              }
              catch (InvocationTargetException callFailure) {
                throw callFailure.getTargetException();
              }
            }
            catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
          Method statusMethod = ReflectionHelper.method(7089214958678847463L, key);
          try {
            statusMethod.invoke(result, statusArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] entryChangeArgs = ReflectionHelper.args(ReflectionHelper.field(7065683593743791956L, key).get(null), subscribeKey,
                                                           (Consumer<StateChange>) change -> {
            try {
              long lambdaKey = 94548484639229L;
              long callKey = lambdaKey ^ 0x6bd106f86b4L;
              Object[] callArgs = ReflectionHelper.args(callKey >>> 8, ReflectionHelper.field(5420489610660044387L, lambdaKey).get(null), change,
                                                        (byte) (int) (callKey << 56 >>> 56));
              Method callMethod = ReflectionHelper.method(5460893051664743417L, lambdaKey);
              try {
                callMethod.invoke(this, callArgs);
                return;
              }
              catch (InvocationTargetException callFailure) {
                throw callFailure.getTargetException();
              }
            }
            catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
          Method entryChangeMethod = ReflectionHelper.method(7089214958678847463L, key);
          try {
            entryChangeMethod.invoke(result, entryChangeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] outcomeArgs = ReflectionHelper.args(ReflectionHelper.field(7089657099190558119L, key).get(null), subscribeKey,
                                                       (Consumer<SurveyOutcome>) outcome -> {
            try {
              long lambdaKey = 71908565605522L;
              long callKey = lambdaKey ^ 0x12265c3a93dbL;
              Object[] callArgs = ReflectionHelper.args(callKey >>> 8, ReflectionHelper.field(6790225737303482879L, lambdaKey).get(null), outcome,
                                                        (byte) (int) (callKey << 56 >>> 56));
              Method callMethod = ReflectionHelper.method(6820677272059850390L, lambdaKey);
              try {
                callMethod.invoke(this, callArgs);
                return;
              }
              catch (InvocationTargetException callFailure) {
                throw callFailure.getTargetException();
              }
            }
            catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
          Method outcomeMethod = ReflectionHelper.method(7089214958678847463L, key);
          try {
            outcomeMethod.invoke(result, outcomeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          int flowCopy = flow;
          if (seedTail <= 0) {
            if (flowCopy == 0) {
              return;
            }
            flowCopy = flow;
          }
          if (flowCopy != 0) {
            continue;
          }
        }
        catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        break;
      }
      Object[] pageArgs = ReflectionHelper.args(ReflectionHelper.field(7088699821627853334L, key).get(null), listenerKey,
                                                (Consumer<NoticePage>) page -> {
        try {
          long lambdaKey = 126195128037173L;
          long supplierKey = lambdaKey ^ 0x313728be07c6L;
          long supplierSeed = supplierKey >>> 8;
          int supplierTail = (int) (supplierKey << 56 >>> 56);
          long registerKey = lambdaKey ^ 0x2186cf7fa07cL;
          long registerSeed = registerKey >>> 8;
          int registerTail = (int) (registerKey << 56 >>> 56);
          Object[] supplierArgs = ReflectionHelper.args(ReflectionHelper.field(7926332847228196793L, lambdaKey).get(null),
                                                        (Supplier<NoticeKind>) () -> {
            try {
              return (NoticeKind) ReflectionHelper.field(7423858909432799853L, 115914117768645L).get(null);
            }
            catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          }, supplierSeed, (byte) supplierTail);
          Method supplierMethod = ReflectionHelper.method(7899234353053883890L, lambdaKey);
          try {
            supplierMethod.invoke(page, supplierArgs);
          }
          catch (InvocationTargetException callFailure) {
            throw callFailure.getTargetException();
          }
          Object[] registerArgs = ReflectionHelper.args(registerSeed, ReflectionHelper.field(7899052663816439273L, lambdaKey).get(null), page,
                                                        (byte) registerTail);
          Method registerMethod = ReflectionHelper.method(7897187817474495773L, lambdaKey);
          try {
            registerMethod.invoke(itemSource, registerArgs);
          }
          catch (InvocationTargetException callFailure) {
            throw callFailure.getTargetException();
          }
          activationRequest.forEach((Consumer<ActivationResult>) entry -> {
            try {
              long entryKey = 24368417165134L;
              long entryCallKey = entryKey ^ 0x45696e618007L;
              Object[] entryArgs = ReflectionHelper.args(entryCallKey >>> 8, ReflectionHelper.field(5612741208989230482L, entryKey).get(null), page,
                                                         (byte) (int) (entryCallKey << 56 >>> 56));
              Method entryMethod = ReflectionHelper.method(5612354390779376998L, entryKey);
              try {
                entryMethod.invoke(entry, entryArgs);
                return;
              }
              catch (InvocationTargetException entryFailure) {
                throw entryFailure.getTargetException();
              }
            }
            catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method addPageMethod = ReflectionHelper.method(7080104621240175691L, key);
      try {
        addPageMethod.invoke(this, pageArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void requireMatch(List activationResults, long key) {
    try {
      int flow = FlowGuard.primary();
      boolean condition;
      evaluated:
      {
        emptyChecked:
        {
          IllegalArgumentException failure;
          try {
            Object[] emptyArgs = ReflectionHelper.noArgs();
            Method isEmptyMethod = ReflectionHelper.method(-959208500176353930L, key);
            try {
              condition = (Boolean) isEmptyMethod.invoke(activationResults, emptyArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (flow == 0) {
              break evaluated;
            }
            if (!condition) {
              break emptyChecked;
            }
          }
          catch (IllegalArgumentException e) {
            try {
              throw passThrough(e);
            }
            catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw passThrough(failure);
            }
          }
          try {
            throw new IllegalArgumentException(decrypt(-829804170 - 12956, 829804170 + 20359, (int) key));
          }
          catch (IllegalArgumentException e) {
            failure = e;
          }
          throw passThrough(failure);
        }
        condition = ContainerUtil.exists(activationResults, item -> isLicenseEntry((ActivationResult) item));
      }
      try {
        if (!condition) {
          throw new IllegalStateException(decrypt(-829804170 - 12955, -829804170 + -(char) -21116, (int) key));
        }
        return;
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void dispatchEvents(long key, ActionContext actionContext) {
    try {
      long registerKey = key ^ 0x3918f3ed59b1L;
      long applyKey = key ^ 0x4fb275da9ceL;
      long applySeed = applyKey >>> 8;
      int applyTail = (int) (applyKey << 56 >>> 56);
      Object[] registerArgs = ReflectionHelper.args(ReflectionHelper.field(7227920158988890685L, key).get(null),
                                                    ReflectionHelper.field(7224063737532674177L, key).get(null), registerKey,
                                                    (Function<ActivationResult, Runnable>) result -> {
        long lambdaKey = 116194752806835L;
        try {
          if (result instanceof ItemSource) {
            return null;
          }
        }
        catch (IllegalArgumentException invalid) {
          throw passThrough(invalid);
        }
        return () -> {
          try {
            long runKey = 80101945494526L;
            long callKey = runKey ^ 0x1b9ae8b904b7L;
            Object[] callArgs = ReflectionHelper.args(callKey >>> 8, ReflectionHelper.field(-3947377791731835400L, runKey).get(null),
                                                      (ActivationResult) ContainerUtil.find((List) ReflectionHelper.field(-3951276883659164019L, runKey).get(this),
                                                                                            item -> isSourceEntry((ActivationResult) item)),
                                                      (byte) (int) (callKey << 56 >>> 56));
            Method callMethod = ReflectionHelper.method(-3905781497953076742L, runKey);
            try {
              callMethod.invoke(this, callArgs);
              return;
            }
            catch (InvocationTargetException callFailure) {
              throw callFailure.getTargetException();
            }
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        };
      });
      Method registerMethod = ReflectionHelper.method(7228562843095371867L, key);
      try {
        registerMethod.invoke(this, registerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ReflectionHelper.args(applySeed, ReflectionHelper.field(7221820700962953703L, key).get(null), actionContext,
                                                   (byte) applyTail);
      Method contextMethod = ReflectionHelper.method(7256142368394581123L, key);
      try {
        contextMethod.invoke(this, contextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sourceArgs = ReflectionHelper.args(applySeed, ReflectionHelper.field(7224063737532674177L, key).get(null),
                                                  (ActivationResult) ContainerUtil.find((List) ReflectionHelper.field(7229159185083849716L, key).get(this),
                                                                                        item -> isItemSource((ActivationResult) item)),
                                                  (byte) applyTail);
      Method sourceMethod = ReflectionHelper.method(7256142368394581123L, key);
      try {
        sourceMethod.invoke(this, sourceArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  static List collectTargets(@NotNull Questionnaire questionnaire, long seed, byte seedTail, List activationResults) {
    try {
      long key = seed << 8 | (long) seedTail << 56 >>> 56;
      long formatKey = key ^ 0x498cb934af3dL;
      long stageKey = key ^ 0x886c3dccff4L;
      int flow = FlowGuard.secondary();
      try {
        if (questionnaire == null) {
          Object[] nullArgs = ReflectionHelper.args(7);
          Method reportMethod = ReflectionHelper.method(5211666064594371860L, key);
          try {
            reportMethod.invoke(null, nullArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      ArrayList stages = new ArrayList<>();
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.method(5471914843476170420L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(activationResults, iteratorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.method(5471183548063371524L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object current = null;
        int exhausted;
        if (hasNext) {
          Object[] nextArgs = ReflectionHelper.noArgs();
          Method nextMethod = ReflectionHelper.method(5470839822587548046L, key);
          try {
            current = nextMethod.invoke(iterator, nextArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          exhausted = 0;
        }
        else {
          exhausted = 1;
        }
        while (true) {
          if (exhausted != 0) {
            current = stages;
            if (seedTail <= 0) {
              return (List) current;
            }
            exhausted = 0;
            continue;
          }
          ActivationResult result = (ActivationResult) current;
          IllegalArgumentException firstFailure;
          IllegalArgumentException secondFailure;
          rethrowFirst:
          {
            boolean matches;
            int flowCopy;
            trialFlagRead:
            {
              trialCheck:
              {
                showDone:
                {
                  IllegalArgumentException showFailure;
                  try {
                    matches = result instanceof CompletionMarker;
                    flowCopy = flow;
                    if (seed < 0L) {
                      break trialFlagRead;
                    }
                    if (flowCopy != 0) {
                      break trialCheck;
                    }
                    if (!matches) {
                      break showDone;
                    }
                  }
                  catch (IllegalArgumentException caught) {
                    try {
                      throw passThrough(caught);
                    }
                    catch (IllegalArgumentException rethrown) {
                      showFailure = rethrown;
                      throw passThrough(showFailure);
                    }
                  }
                  try {
                    Object[] titleArgs = ReflectionHelper.args(formatKey, decrypt(-641063370 - -8469, -641063370 - -17334, (int) key),
                                                               new Object[0]);
                    Method titleMethod = ReflectionHelper.method(5404984003830163992L, key);
                    Object title;
                    try {
                      title = titleMethod.invoke(null, titleArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] checkArgs = ReflectionHelper.args(questionnaire);
                    Method checkMethod = ReflectionHelper.method(5235985482520628447L, key);
                    try {
                      checkMethod.invoke(null, checkArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] stageArgs = ReflectionHelper.args(title, stageKey,
                                                               (Supplier<CompletionStage>) () -> questionnaire.showSurvey());
                    Method stageMethod = ReflectionHelper.method(5211312829940697745L, key);
                    Object stage;
                    try {
                      stage = stageMethod.invoke(null, stageArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] addArgs = ReflectionHelper.args(stage);
                    Method addMethod = ReflectionHelper.method(5416137520347447866L, key);
                    try {
                      addMethod.invoke(stages, addArgs);
                      break showDone;
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  catch (IllegalArgumentException caught) {
                    showFailure = caught;
                  }
                  throw passThrough(showFailure);
                }
                matches = result instanceof TrialMarker;
              }
              try {
                flowCopy = flow;
              }
              catch (IllegalArgumentException caught) {
                firstFailure = caught;
                break rethrowFirst;
              }
            }
            IllegalArgumentException licenseFailure;
            IllegalArgumentException licenseRethrow;
            rethrowSecond:
            {
              licenseFlagRead:
              {
                licenseCheck:
                {
                  trialDone:
                  {
                    try {
                      if (seed <= 0L) {
                        break licenseFlagRead;
                      }
                      if (flowCopy != 0) {
                        break licenseCheck;
                      }
                      if (!matches) {
                        break trialDone;
                      }
                    }
                    catch (IllegalArgumentException caught) {
                      firstFailure = caught;
                      break rethrowFirst;
                    }
                    try {
                      Object[] titleArgs = ReflectionHelper.args(formatKey, decrypt(-641063370 - -8468, 641063370 - 15633, (int) key),
                                                                 new Object[0]);
                      Method titleMethod = ReflectionHelper.method(5404984003830163992L, key);
                      Object title;
                      try {
                        title = titleMethod.invoke(null, titleArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] parentArgs = ReflectionHelper.args(formatKey, decrypt(-641063370 - -8471, -641063370 - 5472, (int) key),
                                                                  new Object[0]);
                      Method parentMethod = ReflectionHelper.method(5404984003830163992L, key);
                      Object parent;
                      try {
                        parent = parentMethod.invoke(null, parentArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] checkArgs = ReflectionHelper.args(questionnaire);
                      Method checkMethod = ReflectionHelper.method(5235985482520628447L, key);
                      try {
                        checkMethod.invoke(null, checkArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] stageArgs = ReflectionHelper.args(title, parent,
                                                                 (Supplier<CompletionStage>) () -> questionnaire.maybeShowTrialSurvey());
                      Method stageMethod = ReflectionHelper.method(5211231330536635412L, key);
                      Object stage;
                      try {
                        stage = stageMethod.invoke(null, stageArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] addArgs = ReflectionHelper.args(stage);
                      Method addMethod = ReflectionHelper.method(5416137520347447866L, key);
                      try {
                        addMethod.invoke(stages, addArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    }
                    catch (IllegalArgumentException caught) {
                      secondFailure = caught;
                      throw passThrough(secondFailure);
                    }
                  }
                  matches = result instanceof LicenseModel;
                }
                try {
                  flowCopy = flow;
                }
                catch (IllegalArgumentException caught) {
                  licenseFailure = caught;
                  break rethrowSecond;
                }
              }
              licenseDone:
              {
                try {
                  try {
                    if (flowCopy != 0 || !matches) {
                      break licenseDone;
                    }
                  }
                  catch (IllegalArgumentException caught) {
                    licenseFailure = caught;
                    break rethrowSecond;
                  }
                  Object[] titleArgs = ReflectionHelper.args(formatKey, decrypt(-641063370 - -8470, -641063370 - -9468, (int) key),
                                                             new Object[0]);
                  Method titleMethod = ReflectionHelper.method(5404984003830163992L, key);
                  Object title;
                  try {
                    title = titleMethod.invoke(null, titleArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] checkArgs = ReflectionHelper.args(questionnaire);
                  Method checkMethod = ReflectionHelper.method(5235985482520628447L, key);
                  try {
                    checkMethod.invoke(null, checkArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] stageArgs = ReflectionHelper.args(title, stageKey,
                                                             (Supplier<CompletionStage>) () -> questionnaire.sendSurvey());
                  Method stageMethod = ReflectionHelper.method(5211312829940697745L, key);
                  Object stage;
                  try {
                    stage = stageMethod.invoke(null, stageArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] addArgs = ReflectionHelper.args(stage);
                  Method addMethod = ReflectionHelper.method(5416137520347447866L, key);
                  try {
                    ((Boolean) addMethod.invoke(stages, addArgs)).booleanValue();
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                catch (IllegalArgumentException caught) {
                  licenseRethrow = caught;
                  throw passThrough(licenseRethrow);
                }
              }
              if (flow != 0) {
                exhausted = 1;
                continue;
              }
              break;
            }
            try {
              throw passThrough(licenseFailure);
            }
            catch (IllegalArgumentException caught) {
              licenseRethrow = caught;
            }
            throw passThrough(licenseRethrow);
          }
          try {
            throw passThrough(firstFailure);
          }
          catch (IllegalArgumentException caught) {
            secondFailure = caught;
          }
          throw passThrough(secondFailure);
        }
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public CompletionStage<Void> sendSurvey() {
    try {
      long key = 86812313167825L;
      long applyKey = key ^ 0x1db449ae6898L;
      long applySeed = applyKey >>> 8;
      int applyTail = (int) (applyKey << 56 >>> 56);
      long statusKey = key ^ 0x574a6bcf4df8L;
      long statusSeed = statusKey >>> 8;
      int statusTail = (int) (statusKey << 56 >>> 56);
      long readKey = key ^ 0x41eda5bbbcacL;
      long resetKey = key ^ 0x53d908a91c8aL;
      int flow = FlowGuard.secondary();
      LicenseModel license = (LicenseModel) ContainerUtil.find((List) ReflectionHelper.field(-6555771331229574494L, key).get(this),
                                                               item -> isLicenseModel((ActivationResult) item));
      Object[] applyArgs = ReflectionHelper.args(applySeed, ReflectionHelper.field(-6550733054022143529L, key).get(null), license,
                                                 (byte) applyTail);
      Method applyMethod = ReflectionHelper.method(-6492811576634911275L, key);
      int flowCopy;
      try {
        applyMethod.invoke(this, applyArgs);
        flowCopy = flow;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      done:
      {
        LicenseModel target;
        reset:
        {
          IllegalArgumentException failure;
          try {
            target = license;
            if (flowCopy != 0) {
              break reset;
            }
            Object[] statusArgs = ReflectionHelper.args(statusSeed, (byte) statusTail,
                                                        ReflectionHelper.field(-6551885658239198311L, key).get(null));
            Method statusMethod = ReflectionHelper.method(-6523355586423111385L, key);
            LicenseModel receiver = target;
            Object statusObject;
            try {
              statusObject = statusMethod.invoke(receiver, statusArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            ActivationStatus status = (ActivationStatus) statusObject;
            Object[] readArgs = ReflectionHelper.args(readKey);
            Method readMethod = ReflectionHelper.method(-6528801385208585815L, key);
            Object value;
            try {
              value = readMethod.invoke(status, readArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (value != (ConsentStatus) ReflectionHelper.field(-6532902809045054436L, key).get(null)) {
              break done;
            }
          }
          catch (IllegalArgumentException e) {
            try {
              throw passThrough(e);
            }
            catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw passThrough(failure);
            }
          }
          try {
            target = license;
            break reset;
          }
          catch (IllegalArgumentException e) {
            failure = e;
          }
          throw passThrough(failure);
        }
        Object[] resetArgs = ReflectionHelper.args(resetKey);
        Method resetMethod = ReflectionHelper.method(-6550032902098189112L, key);
        LicenseModel resetTarget = target;
        try {
          resetMethod.invoke(resetTarget, resetArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] doneArgs = ReflectionHelper.args(null);
      Method doneMethod = ReflectionHelper.method(-6500946491208466695L, key);
      try {
        return (CompletableFuture) doneMethod.invoke(null, doneArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public CompletionStage<Void> showSurvey() {
    try {
      long key = 81599090131618L;
      long formatKey = key ^ 0x4c4ca436e718L;
      long logKey = key ^ 0x546c67c8a2c1L;
      long applyKey = key ^ 0x19761c70cdebL;
      long applySeed = applyKey >>> 8;
      int applyTail = (int) (applyKey << 56 >>> 56);
      int flow = FlowGuard.primary();
      ActivationResult marker = (ActivationResult) ContainerUtil.find((List) ReflectionHelper.field(33280529461788625L, key).get(this),
                                                                      item -> isCompletionMarker((ActivationResult) item));
      int flowCopy = flow;
      ready:
      {
        found:
        {
          try {
            if (flowCopy == 0) {
              break ready;
            }
            if (marker != null) {
              break found;
            }
          }
          catch (IllegalArgumentException e) {
            throw passThrough(e);
          }
          Object[] formatArgs = ReflectionHelper.args(formatKey, decrypt(-993510600 - 11214, 993510600 + 6601, (int) key), new Object[0]);
          Method formatMethod = ReflectionHelper.method(227248783664439869L, key);
          String formatted;
          try {
            formatted = (String) formatMethod.invoke(null, formatArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          String message = formatted;
          Object[] logArgs = ReflectionHelper.args(ReflectionHelper.field(7079701453166157L, key).get(null), message, logKey, new NamedTask[0]);
          Method logMethod = ReflectionHelper.method(8559941601491571L, key);
          try {
            logMethod.invoke(this, logArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] failArgs = ReflectionHelper.args(new IllegalArgumentException(message));
          Method failMethod = ReflectionHelper.method(33727382075444660L, key);
          try {
            return (CompletableFuture) failMethod.invoke(null, failArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] applyArgs = ReflectionHelper.args(applySeed, ReflectionHelper.field(28176346786501796L, key).get(null), marker,
                                                   (byte) applyTail);
        Method applyMethod = ReflectionHelper.method(42751791619600550L, key);
        try {
          applyMethod.invoke(this, applyArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] doneArgs = ReflectionHelper.args(null);
      Method doneMethod = ReflectionHelper.method(50941878067846026L, key);
      try {
        return (CompletableFuture) doneMethod.invoke(null, doneArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public CompletionStage<Void> maybeShowTrialSurvey() {
    try {
      long key = 25384640800255L;
      long kindKey = key ^ 0x1c852bca6586L;
      long kindSeed = kindKey >>> 8;
      int kindTail = (int) (kindKey << 56 >>> 56);
      long applyKey = key ^ 0x44568ac7aab6L;
      long applySeed = applyKey >>> 8;
      int applyTail = (int) (applyKey << 56 >>> 56);
      long statusKey = key ^ 0xea8a8a68fd6L;
      long statusSeed = statusKey >>> 8;
      int statusTail = (int) (statusKey << 56 >>> 56);
      long readKey = key ^ 0x180f66d27e82L;
      long requestKey = key ^ 0x636f74c4f6b4L;
      long fallbackKey = key ^ 0x1f006987e396L;
      int flow = FlowGuard.primary();
      Object state;
      stateRead:
      {
        lookupStatus:
        {
          IllegalArgumentException failure;
          try {
            if (!ShowTrialSurveyOption.isTrialSurveyEnabled()) {
              break lookupStatus;
            }
            Object[] kindArgs = ReflectionHelper.args(kindSeed, (byte) kindTail);
            Method kindMethod = ReflectionHelper.method(7438127070870100884L, key);
            try {
              state = (NoticeKind) kindMethod.invoke(this, kindArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (flow == 0) {
              break stateRead;
            }
          }
          catch (IllegalArgumentException e) {
            try {
              throw passThrough(e);
            }
            catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw passThrough(failure);
            }
          }
          try {
            if (state != (NoticeKind) ReflectionHelper.field(7439003350792888919L, key).get(null)) {
              break lookupStatus;
            }
          }
          catch (IllegalArgumentException e) {
            failure = e;
            throw passThrough(failure);
          }
          TrialMarker marker = (TrialMarker) ContainerUtil.find((List) ReflectionHelper.field(7434142638581143692L, key).get(this),
                                                                item -> isTrialMarker((ActivationResult) item));
          Object[] applyArgs = ReflectionHelper.args(applySeed, ReflectionHelper.field(7438054446840443897L, key).get(null), marker,
                                                     (byte) applyTail);
          Method applyMethod = ReflectionHelper.method(7479000858374969339L, key);
          try {
            applyMethod.invoke(this, applyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] doneArgs = ReflectionHelper.args(null);
          Method doneMethod = ReflectionHelper.method(7487698919147420887L, key);
          try {
            return (CompletableFuture) doneMethod.invoke(null, doneArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] statusArgs = ReflectionHelper.args(statusSeed, (byte) statusTail, ReflectionHelper.field(7439206990121064887L, key).get(null));
        Method statusMethod = ReflectionHelper.method(7452827420389090107L, key);
        Object statusObject;
        try {
          statusObject = statusMethod.invoke(this, statusArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        ActivationStatus status = (ActivationStatus) statusObject;
        Object[] readArgs = ReflectionHelper.args(readKey);
        Method readMethod = ReflectionHelper.method(7443131156418634631L, key);
        try {
          state = readMethod.invoke(status, readArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean accepted;
      try {
        accepted = state == (ConsentStatus) ReflectionHelper.field(7455760176350367282L, key).get(null);
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      CompletableFuture future;
      requested:
      {
        SurveyTrigger target;
        fallback:
        {
          useFallback:
          {
            IllegalArgumentException failure;
            try {
              target = this;
              if (flow == 0) {
                break fallback;
              }
              Object shownState = ReflectionHelper.field(7443051847334743339L, key).get(null);
              Object[] nowArgs = ReflectionHelper.noArgs();
              Method nowMethod = ReflectionHelper.method(7441027481903028359L, key);
              Object now;
              try {
                now = nowMethod.invoke(null, nowArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] applyArgs = ReflectionHelper.args(applySeed, shownState, now, (byte) applyTail);
              Method applyMethod = ReflectionHelper.method(7479000858374969339L, key);
              SurveyTrigger receiver = target;
              try {
                applyMethod.invoke(receiver, applyArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!accepted) {
                break useFallback;
              }
            }
            catch (IllegalArgumentException e) {
              try {
                throw passThrough(e);
              }
              catch (IllegalArgumentException rethrown) {
                failure = rethrown;
                throw passThrough(failure);
              }
            }
            try {
              Object loader = ReflectionHelper.field(7433967622846409535L, key).get(this);
              Object[] timeArgs = ReflectionHelper.noArgs();
              Method timeMethod = ReflectionHelper.method(7231728550513869568L, key);
              Object time;
              try {
                time = timeMethod.invoke(null, timeArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] requestArgs = ReflectionHelper.args(requestKey, time);
              Method requestMethod = ReflectionHelper.method(7437695800624797264L, key);
              try {
                future = (CompletableFuture) requestMethod.invoke(loader, requestArgs);
                break requested;
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (IllegalArgumentException e) {
              failure = e;
            }
            throw passThrough(failure);
          }
          target = this;
        }
        Object loader = ReflectionHelper.field(7433967622846409535L, key).get(target);
        Object[] fallbackArgs = ReflectionHelper.args(fallbackKey);
        Method fallbackMethod = ReflectionHelper.method(7437815017649427290L, key);
        try {
          future = (CompletableFuture) fallbackMethod.invoke(loader, fallbackArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      CompletableFuture pending = future;
      Object[] completionArgs = ReflectionHelper.args((BiFunction<ServiceReply, Throwable, Void>) (reply, error) -> {
        try {
          long lambdaKey = 3880563261069L;
          long outcomeKey = lambdaKey ^ 0x1eeaacfc810aL;
          long replyKey = lambdaKey ^ 0x50c75b20f1c4L;
          long replySeed = replyKey >>> 8;
          int replyTail = (int) (replyKey << 56 >>> 56);
          long closeKey = lambdaKey ^ 0x25c8403dd22bL;
          long closeSeed = closeKey >>> 8;
          int closeTail = (int) (closeKey << 56 >>> 56);
          long errorKey = lambdaKey ^ 0x25910ebd32f1L;
          int innerFlow = FlowGuard.secondary();
          recorded:
          {
            IllegalArgumentException recordFailure;
            replyMissing:
            {
              IllegalArgumentException checkFailure;
              IllegalArgumentException outcomeFailure;
              rethrowCheck:
              {
                try {
                  if (innerFlow != 0) {
                    break recorded;
                  }
                  if (error != null) {
                    break replyMissing;
                  }
                }
                catch (IllegalArgumentException caught) {
                  try {
                    throw passThrough(caught);
                  }
                  catch (IllegalArgumentException rethrown) {
                    checkFailure = rethrown;
                    break rethrowCheck;
                  }
                }
                SurveyOutcome outcome;
                outcomeChosen:
                {
                  declined:
                  {
                    try {
                      try {
                        if (!accepted) {
                          break declined;
                        }
                      }
                      catch (IllegalArgumentException caught) {
                        checkFailure = caught;
                        break rethrowCheck;
                      }
                      outcome = (SurveyOutcome) ReflectionHelper.field(4345323568963299382L, lambdaKey).get(null);
                      break outcomeChosen;
                    }
                    catch (IllegalArgumentException caught) {
                      outcomeFailure = caught;
                      throw passThrough(outcomeFailure);
                    }
                  }
                  outcome = (SurveyOutcome) ReflectionHelper.field(4342624960890427325L, lambdaKey).get(null);
                }
                try {
                  Object[] outcomeArgs = ReflectionHelper.args(outcomeKey, outcome);
                  Method outcomeMethod = ReflectionHelper.method(4338057266226278693L, lambdaKey);
                  try {
                    outcomeMethod.invoke(this, outcomeArgs);
                  }
                  catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  Object replyField = ReflectionHelper.field(4339531230485976665L, lambdaKey).get(null);
                  Object[] replyArgs = ReflectionHelper.args(reply);
                  Method replyMethod = ReflectionHelper.method(4339353538112533968L, lambdaKey);
                  Object replyValue;
                  try {
                    replyValue = replyMethod.invoke(null, replyArgs);
                  }
                  catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  Object[] recordArgs = ReflectionHelper.args(replySeed, replyField, replyValue, (byte) replyTail);
                  Method recordMethod = ReflectionHelper.method(4375435288280779913L, lambdaKey);
                  try {
                    recordMethod.invoke(this, recordArgs);
                  }
                  catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  Object[] closeArgs = ReflectionHelper.args(ReflectionHelper.field(4338777621172808290L, lambdaKey).get(null), closeSeed,
                                                             (byte) closeTail, null);
                  Method closeMethod = ReflectionHelper.method(4337669734976259675L, lambdaKey);
                  try {
                    closeMethod.invoke(this, closeArgs);
                  }
                  catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  if (innerFlow != 0) {
                    break replyMissing;
                  }
                  return null;
                }
                catch (IllegalArgumentException caught) {
                  recordFailure = caught;
                  throw passThrough(recordFailure);
                }
              }
              try {
                throw passThrough(checkFailure);
              }
              catch (IllegalArgumentException caught) {
                outcomeFailure = caught;
              }
              throw passThrough(outcomeFailure);
            }
            try {
              Object replyField = ReflectionHelper.field(4339531230485976665L, lambdaKey).get(null);
              Object[] replyArgs = ReflectionHelper.args(null);
              Method replyMethod = ReflectionHelper.method(4339353538112533968L, lambdaKey);
              Object replyValue;
              try {
                replyValue = replyMethod.invoke(null, replyArgs);
              }
              catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              Object[] recordArgs = ReflectionHelper.args(replySeed, replyField, replyValue, (byte) replyTail);
              Method recordMethod = ReflectionHelper.method(4375435288280779913L, lambdaKey);
              try {
                recordMethod.invoke(this, recordArgs);
                break recorded;
              }
              catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
            }
            catch (IllegalArgumentException caught) {
              recordFailure = caught;
            }
            throw passThrough(recordFailure);
          }
          Object errorField = ReflectionHelper.field(4338777621172808290L, lambdaKey).get(null);
          Object[] errorArgs = ReflectionHelper.args(error, errorKey);
          Method errorMethod = ReflectionHelper.method(4337561287685823147L, lambdaKey);
          Object errorValue;
          try {
            errorValue = errorMethod.invoke(null, errorArgs);
          }
          catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          Object[] recordArgs = ReflectionHelper.args(replySeed, errorField, errorValue, (byte) replyTail);
          Method recordMethod = ReflectionHelper.method(4375435288280779913L, lambdaKey);
          try {
            recordMethod.invoke(this, recordArgs);
            return null;
          }
          catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, ReflectionHelper.field(7433506864396821815L, key).get(this));
      Method completionMethod = ReflectionHelper.method(7440970249038439125L, key);
      try {
        return (CompletableFuture) completionMethod.invoke(pending, completionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static ListItem lookupElement(String kid, long key, Supplier execution) {
    try {
      try {
        Object[] lookupArgs = ReflectionHelper.args(kid, kid, execution);
        Method lookupMethod = ReflectionHelper.method(-8672231052378803232L, key);
        ListItem nestedStage;
        try {
          nestedStage = (ListItem) lookupMethod.invoke(null, lookupArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && nestedStage == null) {
          Object[] nullArgs = ReflectionHelper.args(8);
          Method reportMethod = ReflectionHelper.method(-8671815039985399072L, key);
          try {
            reportMethod.invoke(null, nullArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return nestedStage;
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static ListItem newStage(String kid, String parentContract, Supplier<CompletionStage<Void>> execution) {
    return new StageListItem(execution, kid, parentContract);
  }

  @Override
  public void openSurveyUrl(long seed, byte seedTail) {
    try {
      long key = seed << 8 | (long) seedTail << 56 >>> 56;
      long serviceKey = key ^ 0x7339750e619dL;
      long contextKey = key ^ 0x69ccc8d85e5cL;
      long contextSeed = contextKey >>> 8;
      int contextTail = (int) (contextKey << 56 >>> 56);
      long linkKey = key ^ 0x3d3664f05208L;
      long linkSeed = linkKey >>> 8;
      int linkTail = (int) (linkKey << 56 >>> 56);
      Object handler = ReflectionHelper.field(-5278048911516752569L, key).get(this);
      Object[] serviceArgs = ReflectionHelper.args(serviceKey);
      Method serviceMethod = ReflectionHelper.method(-5337087768196792044L, key);
      DialogService service;
      try {
        service = (DialogService) serviceMethod.invoke(handler, serviceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      DialogService dialogService = service;
      Object[] contextArgs = ReflectionHelper.args(contextSeed, (byte) contextTail, ReflectionHelper.field(-5275078129016026347L, key).get(null));
      Method contextMethod = ReflectionHelper.method(-5267060467420106063L, key);
      Object actionContextType;
      try {
        actionContextType = contextMethod.invoke(this, contextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] linkArgs = ReflectionHelper.args(linkSeed, (ActionContext) actionContextType, (byte) linkTail, false);
      Method linkMethod = ReflectionHelper.method(-5299774914199248403L, key);
      String feedbackLink;
      try {
        feedbackLink = (String) linkMethod.invoke(dialogService, linkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BrowserUtil.browse(feedbackLink);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static boolean isTrialMarker(ActivationResult result) {
    return result instanceof TrialMarker;
  }

  private static boolean isCompletionMarker(ActivationResult result) {
    return result instanceof CompletionMarker;
  }

  private static boolean isLicenseModel(ActivationResult result) {
    return result instanceof LicenseModel;
  }

  private static boolean isItemSource(ActivationResult result) {
    return result instanceof ItemSource;
  }

  private static boolean isSourceEntry(ActivationResult result) {
    return result instanceof ItemSource;
  }

  private static boolean isLicenseEntry(ActivationResult result) {
    return result instanceof LicenseModel;
  }

  // Builds and throws the error for a null argument (indexes 0-7) or a null result (index 8)
  private static void reportNull(int index) {
    long key = 93053262784387L;
    int flow = FlowGuard.secondary();
    String template;
    templateChosen:
    {
      try {
        switch (index) {
          case 8:
            break;
          default:
            template = decrypt(-1498654380 - -4342, -1498654380 - 19288, (int) key);
            break templateChosen;
        }
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      template = decrypt(-1498654380 - -4337, 1498654380 + 13159, (int) key);
    }
    int size;
    sizeChosen:
    {
      IllegalArgumentException failure;
      try {
        size = index;
        if (flow != 0) {
          break sizeChosen;
        }
        switch (size) {
          case 8:
            size = 2;
            break sizeChosen;
          default:
            break;
        }
      }
      catch (IllegalArgumentException e) {
        try {
          throw passThrough(e);
        }
        catch (IllegalArgumentException rethrown) {
          failure = rethrown;
          throw passThrough(failure);
        }
      }
      try {
        size = 3;
        break sizeChosen;
      }
      catch (IllegalArgumentException e) {
        failure = e;
      }
      throw passThrough(failure);
    }
    Object[] params;
    filled:
    {
      IllegalArgumentException stageError;
      stageSlot:
      {
        IllegalArgumentException questionnaireError;
        questionnaireFailed:
        {
          questionnaireSlot:
          {
            IllegalArgumentException executorError;
            executorFailed:
            {
              executorSlot:
              {
                IllegalArgumentException resultsError;
                resultsFailed:
                {
                  resultsSlot:
                  {
                    IllegalArgumentException sourceError;
                    sourceFailed:
                    {
                      sourceSlot:
                      {
                        IllegalArgumentException consentError;
                        consentFailed:
                        {
                          consentSlot:
                          {
                            IllegalArgumentException handlerError;
                            handlerFailed:
                            {
                              handlerSlot:
                              {
                                IllegalArgumentException actionContextError;
                                actionContextFailed:
                                {
                                  actionContextSlot:
                                  {
                                    IllegalArgumentException contextError;
                                    contextFailed:
                                    {
                                      try {
                                        params = new Object[size];
                                        if (flow != 0) {
                                          break filled;
                                        }
                                        switch (index) {
                                          case 1:
                                            break actionContextSlot;
                                          case 2:
                                            break handlerSlot;
                                          case 3:
                                            break consentSlot;
                                          case 4:
                                            break sourceSlot;
                                          case 5:
                                            break resultsSlot;
                                          case 6:
                                            break executorSlot;
                                          case 7:
                                            break questionnaireSlot;
                                          case 8:
                                            break stageSlot;
                                          default:
                                            break;
                                        }
                                      }
                                      catch (IllegalArgumentException caught) {
                                        try {
                                          throw passThrough(caught);
                                        }
                                        catch (IllegalArgumentException rethrown) {
                                          contextError = rethrown;
                                          break contextFailed;
                                        }
                                      }
                                      try {
                                        try {
                                          params[0] = decrypt(-1498654380 - -4336, 1498654380 - 8342, (int) key);
                                          if (flow != 0) {
                                            break actionContextSlot;
                                          }
                                          break filled;
                                        }
                                        catch (IllegalArgumentException caught) {
                                          contextError = caught;
                                        }
                                      }
                                      catch (IllegalArgumentException caught) {
                                        actionContextError = caught;
                                        break actionContextFailed;
                                      }
                                    }
                                    try {
                                      throw passThrough(contextError);
                                    }
                                    catch (IllegalArgumentException caught) {
                                      actionContextError = caught;
                                      break actionContextFailed;
                                    }
                                  }
                                  try {
                                    try {
                                      params[0] = decrypt(-1498654380 - -4339, 1498654380 + 16939, (int) key);
                                      if (flow != 0) {
                                        break handlerSlot;
                                      }
                                      break filled;
                                    }
                                    catch (IllegalArgumentException caught) {
                                      actionContextError = caught;
                                    }
                                  }
                                  catch (IllegalArgumentException caught) {
                                    handlerError = caught;
                                    break handlerFailed;
                                  }
                                }
                                try {
                                  throw passThrough(actionContextError);
                                }
                                catch (IllegalArgumentException caught) {
                                  handlerError = caught;
                                  break handlerFailed;
                                }
                              }
                              try {
                                try {
                                  params[0] = decrypt(-1498654380 - -4338, 1498654380 + 14174, (int) key);
                                  if (flow != 0) {
                                    break consentSlot;
                                  }
                                  break filled;
                                }
                                catch (IllegalArgumentException caught) {
                                  handlerError = caught;
                                }
                              }
                              catch (IllegalArgumentException caught) {
                                consentError = caught;
                                break consentFailed;
                              }
                            }
                            try {
                              throw passThrough(handlerError);
                            }
                            catch (IllegalArgumentException caught) {
                              consentError = caught;
                              break consentFailed;
                            }
                          }
                          try {
                            try {
                              params[0] = decrypt(-1498654380 - -4333, -1498654380 - -5755, (int) key);
                              if (flow != 0) {
                                break sourceSlot;
                              }
                              break filled;
                            }
                            catch (IllegalArgumentException caught) {
                              consentError = caught;
                            }
                          }
                          catch (IllegalArgumentException caught) {
                            sourceError = caught;
                            break sourceFailed;
                          }
                        }
                        try {
                          throw passThrough(consentError);
                        }
                        catch (IllegalArgumentException caught) {
                          sourceError = caught;
                          break sourceFailed;
                        }
                      }
                      try {
                        try {
                          params[0] = decrypt(-1498654380 - -4332, -1498654380 - 19251, (int) key);
                          if (flow != 0) {
                            break resultsSlot;
                          }
                          break filled;
                        }
                        catch (IllegalArgumentException caught) {
                          sourceError = caught;
                        }
                      }
                      catch (IllegalArgumentException caught) {
                        resultsError = caught;
                        break resultsFailed;
                      }
                    }
                    try {
                      throw passThrough(sourceError);
                    }
                    catch (IllegalArgumentException caught) {
                      resultsError = caught;
                      break resultsFailed;
                    }
                  }
                  try {
                    try {
                      params[0] = decrypt(-1498654380 - -4335, -1498654380 - 2263, (int) key);
                      if (flow != 0) {
                        break executorSlot;
                      }
                      break filled;
                    }
                    catch (IllegalArgumentException caught) {
                      resultsError = caught;
                    }
                  }
                  catch (IllegalArgumentException caught) {
                    executorError = caught;
                    break executorFailed;
                  }
                }
                try {
                  throw passThrough(resultsError);
                }
                catch (IllegalArgumentException caught) {
                  executorError = caught;
                  break executorFailed;
                }
              }
              try {
                try {
                  params[0] = decrypt(-1498654380 - -4334, 1498654380 - 3267, (int) key);
                  if (flow != 0) {
                    break questionnaireSlot;
                  }
                  break filled;
                }
                catch (IllegalArgumentException caught) {
                  executorError = caught;
                }
              }
              catch (IllegalArgumentException caught) {
                questionnaireError = caught;
                break questionnaireFailed;
              }
            }
            try {
              throw passThrough(executorError);
            }
            catch (IllegalArgumentException caught) {
              questionnaireError = caught;
              break questionnaireFailed;
            }
          }
          try {
            try {
              params[0] = decrypt(-1498654380 - -4361, 1498654380 + 5903, (int) key);
              if (flow != 0) {
                break stageSlot;
              }
              break filled;
            }
            catch (IllegalArgumentException caught) {
              questionnaireError = caught;
            }
          }
          catch (IllegalArgumentException caught) {
            stageError = caught;
            throw passThrough(stageError);
          }
        }
        try {
          throw passThrough(questionnaireError);
        }
        catch (IllegalArgumentException caught) {
          stageError = caught;
          throw passThrough(stageError);
        }
      }
      try {
        params[0] = decrypt(-1498654380 - -4360, 1498654380 - 3162, (int) key);
        break filled;
      }
      catch (IllegalArgumentException caught) {
        stageError = caught;
      }
      throw passThrough(stageError);
    }
    secondFilled:
    {
      IllegalArgumentException failure;
      try {
        switch (index) {
          case 8:
            break;
          default:
            params[1] = decrypt(-1498654380 - -4363, -1498654380 - 8322, (int) key);
            if (flow != 0) {
              break;
            }
            break secondFilled;
        }
      }
      catch (IllegalArgumentException caught) {
        try {
          throw passThrough(caught);
        }
        catch (IllegalArgumentException rethrown) {
          failure = rethrown;
          throw passThrough(failure);
        }
      }
      try {
        params[1] = decrypt(-1498654380 - -4362, 1498654380 + 2244, (int) key);
        break secondFilled;
      }
      catch (IllegalArgumentException caught) {
        failure = caught;
      }
      throw passThrough(failure);
    }
    thirdFilled:
    {
      IllegalArgumentException failure;
      IllegalArgumentException rethrowFailure;
      thirdFailed:
      {
        try {
          switch (index) {
            case 7:
              break;
            case 8:
              break thirdFilled;
            default:
              params[2] = decrypt(-1498654380 - -4357, 1498654380 + 848, (int) key);
              if (flow != 0) {
                break;
              }
              break thirdFilled;
          }
        }
        catch (IllegalArgumentException caught) {
          try {
            throw passThrough(caught);
          }
          catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            break thirdFailed;
          }
        }
        try {
          try {
            params[2] = decrypt(-1498654380 - -4356, -1498654380 - 16337, (int) key);
            break thirdFilled;
          }
          catch (IllegalArgumentException caught) {
            failure = caught;
          }
        }
        catch (IllegalArgumentException caught) {
          rethrowFailure = caught;
          throw passThrough(rethrowFailure);
        }
      }
      try {
        throw passThrough(failure);
      }
      catch (IllegalArgumentException caught) {
        rethrowFailure = caught;
      }
      throw passThrough(rethrowFailure);
    }
    RuntimeException exception;
    built:
    {
      String message;
      try {
        message = String.format(template, params);
        switch (index) {
          case 8:
            break;
          default:
            exception = new IllegalArgumentException(message);
            break built;
        }
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      exception = new IllegalStateException(message);
    }
    throw exception;
  }

  private static IllegalArgumentException passThrough(IllegalArgumentException exception) {
    return exception;
  }

  // Decodes an entry of the string table on first use and caches it
  private static String decrypt(int selector, int seed, int key) {
    int index = (selector ^ key ^ 0xdce) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 37; break;
        case 1: shift = 100; break;
        case 2: shift = 31; break;
        case 3: shift = 251; break;
        case 4: shift = 50; break;
        case 5: shift = 78; break;
        case 6: shift = 212; break;
        case 7: shift = 109; break;
        case 8: shift = 70; break;
        case 9: shift = 142; break;
        case 10: shift = 210; break;
        case 11: shift = 29; break;
        case 12: shift = 125; break;
        case 13: shift = 248; break;
        case 14: shift = 185; break;
        case 15: shift = 138; break;
        case 16: shift = 183; break;
        case 17: shift = 91; break;
        case 18: shift = 55; break;
        case 19: shift = 199; break;
        case 20: shift = 15; break;
        case 21: shift = 174; break;
        case 22: shift = 166; break;
        case 23: shift = 237; break;
        case 24: shift = 107; break;
        case 25: shift = 57; break;
        case 26: shift = 252; break;
        case 27: shift = 164; break;
        case 28: shift = 53; break;
        case 29: shift = 190; break;
        case 30: shift = 71; break;
        case 31: shift = 145; break;
        case 32: shift = 21; break;
        case 33: shift = 167; break;
        case 34: shift = 253; break;
        case 35: shift = 159; break;
        case 36: shift = 192; break;
        case 37: shift = 226; break;
        case 38: shift = 10; break;
        case 39: shift = 162; break;
        case 40: shift = 40; break;
        case 41: shift = 191; break;
        case 42: shift = 129; break;
        case 43: shift = 84; break;
        case 44: shift = 25; break;
        case 45: shift = 95; break;
        case 46: shift = 33; break;
        case 47: shift = 49; break;
        case 48: shift = 219; break;
        case 49: shift = 161; break;
        case 50: shift = 64; break;
        case 51: shift = 42; break;
        case 52: shift = 244; break;
        case 53: shift = 13; break;
        case 54: shift = 201; break;
        case 55: shift = 83; break;
        case 56: shift = 73; break;
        case 57: shift = 61; break;
        case 58: shift = 9; break;
        case 59: shift = 233; break;
        case 60: shift = 214; break;
        case 61: shift = 213; break;
        case 62: shift = 247; break;
        case 63: shift = 58; break;
        case 64: shift = 168; break;
        case 65: shift = 22; break;
        case 66: shift = 74; break;
        case 67: shift = 30; break;
        case 68: shift = 245; break;
        case 69: shift = 81; break;
        case 70: shift = 200; break;
        case 71: shift = 113; break;
        case 72: shift = 176; break;
        case 73: shift = 217; break;
        case 74: shift = 175; break;
        case 75: shift = 254; break;
        case 76: shift = 93; break;
        case 77: shift = 116; break;
        case 78: shift = 198; break;
        case 79: shift = 241; break;
        case 80: shift = 224; break;
        case 81: shift = 173; break;
        case 82: shift = 220; break;
        case 83: shift = 1; break;
        case 84: shift = 124; break;
        case 85: shift = 2; break;
        case 86: shift = 242; break;
        case 87: shift = 26; break;
        case 88: shift = 126; break;
        case 89: shift = 249; break;
        case 90: shift = 153; break;
        case 91: shift = 90; break;
        case 92: shift = 134; break;
        case 93: shift = 165; break;
        case 94: shift = 32; break;
        case 95: shift = 28; break;
        case 96: shift = 188; break;
        case 97: shift = 87; break;
        case 98: shift = 229; break;
        case 99: shift = 105; break;
        case 100: shift = 240; break;
        case 101: shift = 177; break;
        case 102: shift = 27; break;
        case 103: shift = 204; break;
        case 104: shift = 135; break;
        case 105: shift = 194; break;
        case 106: shift = 149; break;
        case 107: shift = 112; break;
        case 108: shift = 255; break;
        case 109: shift = 85; break;
        case 110: shift = 43; break;
        case 111: shift = 236; break;
        case 112: shift = 51; break;
        case 113: shift = 207; break;
        case 114: shift = 230; break;
        case 115: shift = 133; break;
        case 116: shift = 102; break;
        case 117: shift = 24; break;
        case 118: shift = 170; break;
        case 119: shift = 171; break;
        case 120: shift = 66; break;
        case 121: shift = 60; break;
        case 122: shift = 110; break;
        case 123: shift = 131; break;
        case 124: shift = 189; break;
        case 125: shift = 184; break;
        case 126: shift = 172; break;
        case 127: shift = 216; break;
        case 128: shift = 18; break;
        case 129: shift = 151; break;
        case 130: shift = 86; break;
        case 131: shift = 141; break;
        case 132: shift = 143; break;
        case 133: shift = 48; break;
        case 134: shift = 89; break;
        case 135: shift = 223; break;
        case 136: shift = 16; break;
        case 137: shift = 88; break;
        case 138: shift = 94; break;
        case 139: shift = 62; break;
        case 140: shift = 208; break;
        case 141: shift = 232; break;
        case 142: shift = 106; break;
        case 143: shift = 238; break;
        case 144: shift = 206; break;
        case 145: shift = 120; break;
        case 146: shift = 181; break;
        case 147: shift = 11; break;
        case 148: shift = 104; break;
        case 149: shift = 193; break;
        case 150: shift = 111; break;
        case 151: shift = 65; break;
        case 152: shift = 243; break;
        case 153: shift = 148; break;
        case 154: shift = 97; break;
        case 155: shift = 96; break;
        case 156: shift = 225; break;
        case 157: shift = 59; break;
        case 158: shift = 115; break;
        case 159: shift = 38; break;
        case 160: shift = 154; break;
        case 161: shift = 127; break;
        case 162: shift = 122; break;
        case 163: shift = 119; break;
        case 164: shift = 54; break;
        case 165: shift = 36; break;
        case 166: shift = 228; break;
        case 167: shift = 123; break;
        case 168: shift = 108; break;
        case 169: shift = 8; break;
        case 170: shift = 56; break;
        case 171: shift = 196; break;
        case 172: shift = 152; break;
        case 173: shift = 69; break;
        case 174: shift = 221; break;
        case 175: shift = 202; break;
        case 176: shift = 218; break;
        case 177: shift = 52; break;
        case 178: shift = 17; break;
        case 179: shift = 139; break;
        case 180: shift = 114; break;
        case 181: shift = 68; break;
        case 182: shift = 197; break;
        case 183: shift = 79; break;
        case 184: shift = 239; break;
        case 185: shift = 157; break;
        case 186: shift = 147; break;
        case 187: shift = 144; break;
        case 188: shift = 155; break;
        case 189: shift = 156; break;
        case 190: shift = 128; break;
        case 191: shift = 92; break;
        case 192: shift = 136; break;
        case 193: shift = 169; break;
        case 194: shift = 178; break;
        case 195: shift = 203; break;
        case 196: shift = 12; break;
        case 197: shift = 222; break;
        case 198: shift = 45; break;
        case 199: shift = 63; break;
        case 200: shift = 209; break;
        case 201: shift = 6; break;
        case 202: shift = 44; break;
        case 203: shift = 146; break;
        case 204: shift = 132; break;
        case 205: shift = 82; break;
        case 206: shift = 211; break;
        case 207: shift = 3; break;
        case 208: shift = 187; break;
        case 209: shift = 19; break;
        case 210: shift = 250; break;
        case 211: shift = 7; break;
        case 212: shift = 5; break;
        case 213: shift = 118; break;
        case 214: shift = 179; break;
        case 215: shift = 160; break;
        case 216: shift = 150; break;
        case 217: shift = 182; break;
        case 218: shift = 99; break;
        case 219: shift = 0; break;
        case 220: shift = 41; break;
        case 221: shift = 163; break;
        case 222: shift = 101; break;
        case 223: shift = 231; break;
        case 224: shift = 227; break;
        case 225: shift = 117; break;
        case 226: shift = 67; break;
        case 227: shift = 195; break;
        case 228: shift = 121; break;
        case 229: shift = 137; break;
        case 230: shift = 205; break;
        case 231: shift = 77; break;
        case 232: shift = 35; break;
        case 233: shift = 235; break;
        case 234: shift = 98; break;
        case 235: shift = 158; break;
        case 236: shift = 140; break;
        case 237: shift = 234; break;
        case 238: shift = 215; break;
        case 239: shift = 4; break;
        case 240: shift = 72; break;
        case 241: shift = 34; break;
        case 242: shift = 23; break;
        case 243: shift = 20; break;
        case 244: shift = 130; break;
        case 245: shift = 80; break;
        case 246: shift = 103; break;
        case 247: shift = 186; break;
        case 248: shift = 39; break;
        case 249: shift = 47; break;
        case 250: shift = 46; break;
        case 251: shift = 76; break;
        case 252: shift = 14; break;
        case 253: shift = 246; break;
        case 254: shift = 180; break;
        default: shift = 75; break;
      }
      int offset = shift;
      int mix;
      int evenKey = ((mix = seed ^ key) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mix & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int slot = position;
        char original = chars[slot];
        if (parity == 0) {
          chars[slot] = (char) (original ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[slot] = (char) (original ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

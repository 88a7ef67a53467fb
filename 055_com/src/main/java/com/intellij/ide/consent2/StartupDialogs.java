package com.intellij.ide.consent2;

import com.intellij.feature.model.FeatureState;
import com.intellij.ide.consent.AuthSession;
import com.intellij.ide.consent.CloudManager;
import com.intellij.ide.consent.ErrorContext;
import com.intellij.ide.statistics.events.EventGroup;
import com.intellij.ide.consent.startup.result.ExitResult;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.z;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public final class StartupDialogs
{

   private static final String[] strings;
   private static final String[] stringCache;

   public static void runStartupFlow(long key, ClientSession2 session)
   {
      try
      {
         long instanceKey = key ^ 0x6fed200a3355L;
         long authKey = key ^ 0x6e2df3855a40L;
         int authHigh = (int) (authKey >>> 32);
         int authMid = (int) (authKey << 32 >>> 48);
         int authLow = (int) (authKey << 48 >>> 48);
         long dialogKey = key ^ 0x31a43f42ceb7L;
         int dialogHigh = (int) (dialogKey >>> 32);
         int dialogMid = (int) (dialogKey << 32 >>> 48);
         int dialogLow = (int) (dialogKey << 48 >>> 48);
         long firstRunKey = key ^ 0x2f4701bbb15L;
         long finishKey = key ^ 0x130b99317019L;
         long initialStartKey = key ^ 0x4db2d7c15318L;
         long exitDialogKey = key ^ 0x5ab35d6e4489L;
         int exitHigh = (int) (exitDialogKey >>> 32);
         int exitMid = (int) (exitDialogKey << 32 >>> 48);
         int exitLow = (int) (exitDialogKey << 48 >>> 48);
         long showKey = key ^ 0x7aa89b978effL;
         long eligibleKey = key ^ 0xf3c65f0a554L;
         int eligibleHigh = (int) (eligibleKey >>> 32);
         int eligibleMid = (int) (eligibleKey << 32 >>> 48);
         int eligibleLow = (int) (eligibleKey << 48 >>> 48);
         long releaseKey = key ^ 0x4e03fd88ff6L;
         long resultKey = key ^ 0x513e4aaeca66L;
         long contextKey = key ^ 0x57b3a045ce57L;
         int contextHigh = (int) (contextKey >>> 32);
         int contextMid = (int) (contextKey << 32 >>> 48);
         int contextLow = (int) (contextKey << 48 >>> 48);
         long editionKey = key ^ 0x320cbe494f31L;
         long messageKey = key ^ 0x3b8f2b9566ebL;
         int messageHigh = (int) (messageKey >>> 32);
         int messageMid = (int) (messageKey << 32 >>> 48);
         int messageLow = (int) (messageKey << 48 >>> 48);
         long messageDialogKey = key ^ 0x57a212d01360L;
         int flag = AuthConfig.stateFlag();
         Object[] instanceArgs = z.a(instanceKey);
         Method instanceGetter = z.d(7937461689689728565L, key);
         try
         {
            instanceGetter.invoke(null, instanceArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         // Every way out of the flow, except the early return, releases the instance again.
         try
         {
            flow:
            {
               Object[] authArgs = z.a(authHigh, authMid, (char) authLow);
               Method authGetter = z.d(7992502997363679306L, key);
               AuthSession authSession;
               try
               {
                  authSession = (AuthSession) authGetter.invoke(null, authArgs);
               }
               catch (InvocationTargetException e)
               {
                  throw e.getTargetException();
               }
               Object[] dialogArgs = z.a(dialogHigh, dialogMid, (char) dialogLow, session);
               Method dialogFactory = z.d(7912104853961837518L, key);
               ConsentDialog consentDialog;
               try
               {
                  consentDialog = (ConsentDialog) dialogFactory.invoke(null, dialogArgs);
               }
               catch (InvocationTargetException e)
               {
                  throw e.getTargetException();
               }
               Object[] firstRunArgs = z.a(firstRunKey);
               Method firstRunCheck = z.d(7990780563740688545L, key);
               boolean proceed;
               try
               {
                  proceed = (Boolean) firstRunCheck.invoke(authSession, firstRunArgs);
               }
               catch (InvocationTargetException e)
               {
                  throw e.getTargetException();
               }
               if (flag != 0)
               {
                  if (proceed)
                  {
                     Object[] finishArgs = z.a(finishKey);
                     Method finish = z.d(7912169727897161343L, key);
                     try
                     {
                        finish.invoke(consentDialog, finishArgs);
                     }
                     catch (InvocationTargetException e)
                     {
                        throw e.getTargetException();
                     }
                     break flow;
                  }
                  Object[] initialStartArgs = z.a(initialStartKey);
                  Method initialStartCheck = z.d(7912203247572520963L, key);
                  try
                  {
                     proceed = (Boolean) initialStartCheck.invoke(null, initialStartArgs);
                  }
                  catch (InvocationTargetException e)
                  {
                     throw e.getTargetException();
                  }
               }
               if (proceed)
               {
                  Object[] exitArgs = z.a(exitHigh, session, exitMid, (char) exitLow);
                  Method exitFactory = z.d(7911204343158883635L, key);
                  ExitDialog exitDialog;
                  try
                  {
                     exitDialog = (ExitDialog) exitFactory.invoke(null, exitArgs);
                  }
                  catch (InvocationTargetException e)
                  {
                     throw e.getTargetException();
                  }
                  Object[] showArgs = z.a(showKey);
                  Method show = z.d(7911213881747390859L, key);
                  try
                  {
                     show.invoke(exitDialog, showArgs);
                  }
                  catch (InvocationTargetException e)
                  {
                     throw e.getTargetException();
                  }
                  int state = flag;
                  if (key >= 0L)
                  {
                     if (state == 0)
                     {
                        return;
                     }
                     Object[] eligibleArgs = z.a(eligibleHigh, eligibleMid, (char) eligibleLow, session);
                     Method eligibleCheck = z.d(7911312988578910158L, key);
                     try
                     {
                        state = ((Boolean) eligibleCheck.invoke(null, eligibleArgs)).booleanValue() ? 1 : 0;
                     }
                     catch (InvocationTargetException e)
                     {
                        throw e.getTargetException();
                     }
                  }
                  if (state != 0)
                  {
                     break flow;
                  }
                  Object result = exitDialog;
                  if (key >= 0L)
                  {
                     if (flag != 0)
                     {
                        if (exitDialog.getExitCode() == 3)
                        {
                           break flow;
                        }
                     }
                     Object[] resultArgs = z.a(resultKey);
                     Method resultGetter = z.d(7911408150567389274L, key);
                     try
                     {
                        result = resultGetter.invoke(result, resultArgs);
                     }
                     catch (InvocationTargetException e)
                     {
                        throw e.getTargetException();
                     }
                  }
                  ExitResult exitResult = (ExitResult) result;
                  if (key >= 0L && flag != 0)
                  {
                     if (exitResult != null)
                     {
                        Object[] contextArgs = z.a(contextHigh, contextMid, (char) contextLow);
                        Method contextGetter = z.d(7988120883023226942L, key);
                        Object currentContext;
                        try
                        {
                           currentContext = contextGetter.invoke(session, contextArgs);
                        }
                        catch (InvocationTargetException e)
                        {
                           throw e.getTargetException();
                        }
                        Object[] wrapArgs = z.a(currentContext);
                        Method wrap = z.d(7936426044033222852L, key);
                        Object wrapped;
                        try
                        {
                           wrapped = wrap.invoke(null, wrapArgs);
                        }
                        catch (InvocationTargetException e)
                        {
                           throw e.getTargetException();
                        }
                        Object[] mapArgs = z.a((Function<ErrorContext, AuthConfig>) errorContext -> {
                           try
                           {
                              long mapKey = 53950263665473L;
                              Object[] mapperArgs = z.a(mapKey ^ 0x707d0fa0679cL, errorContext);
                              Method mapper = z.d(2393393721883819133L, mapKey);
                              try
                              {
                                 return (AuthConfig) mapper.invoke(consentDialog, mapperArgs);
                              }
                              catch (InvocationTargetException e)
                              {
                                 throw e.getTargetException();
                              }
                           }
                           catch (Throwable throwable)
                           {
                              throw sneakyThrow(throwable);
                           }
                        });
                        Method mapping = z.d(7935358916428428986L, key);
                        Object mapped;
                        try
                        {
                           mapped = mapping.invoke(wrapped, mapArgs);
                        }
                        catch (InvocationTargetException e)
                        {
                           throw e.getTargetException();
                        }
                        Object[] consumeArgs = z.a((Consumer<AuthConfig>) config -> {
                           try
                           {
                              long acceptKey = 127030054483060L;
                              long acceptParts = acceptKey ^ 0x6196d1ed207eL;
                              Object[] acceptArgs = z.a((int) (acceptParts >>> 32), (int) (acceptParts << 32 >>> 48),
                                    (char) (int) (acceptParts << 48 >>> 48), exitResult);
                              Method acceptor = z.d(-720118231312239677L, acceptKey);
                              try
                              {
                                 acceptor.invoke(config, acceptArgs);
                                 return;
                              }
                              catch (InvocationTargetException e)
                              {
                                 throw e.getTargetException();
                              }
                           }
                           catch (Throwable throwable)
                           {
                              throw sneakyThrow(throwable);
                           }
                        });
                        Method consume = z.d(7935485216464981384L, key);
                        try
                        {
                           consume.invoke(mapped, consumeArgs);
                        }
                        catch (InvocationTargetException e)
                        {
                           throw e.getTargetException();
                        }
                     }
                     Object[] finishArgs = z.a(finishKey);
                     Method finish = z.d(7912169727897161343L, key);
                     try
                     {
                        finish.invoke(consentDialog, finishArgs);
                     }
                     catch (InvocationTargetException e)
                     {
                        throw e.getTargetException();
                     }
                  }
                  if (flag != 0)
                  {
                     break flow;
                  }
               }
               Object[] contextArgs = z.a(contextHigh, contextMid, (char) contextLow);
               Method contextGetter = z.d(7988120883023226942L, key);
               ErrorContext errorContext;
               try
               {
                  errorContext = (ErrorContext) contextGetter.invoke(session, contextArgs);
               }
               catch (InvocationTargetException e)
               {
                  throw e.getTargetException();
               }
               messageCheck:
               {
                  Object[] eligibleArgs = z.a(eligibleHigh, eligibleMid, (char) eligibleLow, session);
                  Method eligibleCheck = z.d(7911312988578910158L, key);
                  boolean showMessage;
                  try
                  {
                     showMessage = (Boolean) eligibleCheck.invoke(null, eligibleArgs);
                  }
                  catch (InvocationTargetException e)
                  {
                     throw e.getTargetException();
                  }
                  if (flag != 0)
                  {
                     if (showMessage)
                     {
                        break messageCheck;
                     }
                     Object[] editionArgs = z.a(errorContext, editionKey);
                     Method editionCheck = z.d(7911424122688027339L, key);
                     try
                     {
                        showMessage = (Boolean) editionCheck.invoke(null, editionArgs);
                     }
                     catch (InvocationTargetException e)
                     {
                        throw e.getTargetException();
                     }
                  }
                  if (showMessage)
                  {
                     Object[] messageArgs = z.a(errorContext, messageHigh, messageMid, (char) messageLow);
                     Method messageGetter = z.d(7983106589529066738L, key);
                     String message;
                     try
                     {
                        message = (String) messageGetter.invoke(session, messageArgs);
                     }
                     catch (InvocationTargetException e)
                     {
                        throw e.getTargetException();
                     }
                     new MessageDialog(messageDialogKey, message).show();
                  }
               }
               Object[] finishArgs = z.a(finishKey);
               Method finish = z.d(7912169727897161343L, key);
               try
               {
                  finish.invoke(consentDialog, finishArgs);
               }
               catch (InvocationTargetException e)
               {
                  throw e.getTargetException();
               }
            }
         }
         catch (Throwable throwable)
         {
            Object[] cleanupArgs = z.a(instanceKey);
            Method cleanupGetter = z.d(7937461689689728565L, key);
            Object instance;
            try
            {
               instance = cleanupGetter.invoke(null, cleanupArgs);
            }
            catch (InvocationTargetException e)
            {
               throw e.getTargetException();
            }
            Object[] releaseArgs = z.a(releaseKey);
            Method release = z.d(7949701844820605121L, key);
            try
            {
               release.invoke(instance, releaseArgs);
            }
            catch (InvocationTargetException e)
            {
               throw e.getTargetException();
            }
            throw throwable;
         }
         Object[] cleanupArgs = z.a(instanceKey);
         Method cleanupGetter = z.d(7937461689689728565L, key);
         Object instance;
         try
         {
            instance = cleanupGetter.invoke(null, cleanupArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         Object[] releaseArgs = z.a(releaseKey);
         Method release = z.d(7949701844820605121L, key);
         try
         {
            release.invoke(instance, releaseArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
      }
      catch (Throwable throwable)
      {
         throw sneakyThrow(throwable);
      }
   }

   private static boolean isInitialStartPending(long key)
   {
      int flag = AuthConfig.stateFlag();
      CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
      if (key > 0L && flag != 0 && isInitialStart == null)
      {
         return false;
      }
      boolean completed = isInitialStart.isCompleted();
      if (flag == 0)
      {
         return completed;
      }
      return !completed;
   }

   private static boolean isStartupEligible(int keyHigh, int keyMid, char keyLow, ClientSession2 session)
   {
      try
      {
         long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
         long contextKey = key ^ 0x588fc5b56b03L;
         Object[] contextArgs = z.a((int) (contextKey >>> 32), (int) (contextKey << 32 >>> 48),
               (char) (int) (contextKey << 48 >>> 48));
         Method contextGetter = z.d(-3778644733177754262L, key);
         Object context;
         try
         {
            context = contextGetter.invoke(session, contextArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         Object[] wrapArgs = z.a(context);
         Method wrap = z.d(-3785321338781897328L, key);
         Object wrapped;
         try
         {
            wrapped = wrap.invoke(null, wrapArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         Object[] managerArgs = z.a((Function<ErrorContext, CloudManager>) errorContext -> {
            try
            {
               long lookupKey = 132645089991526L;
               Object[] lookupArgs = z.a(errorContext, lookupKey ^ 0x4362cc46bddbL);
               Method lookup = z.d(6554053313156399128L, lookupKey);
               try
               {
                  return (CloudManager) lookup.invoke(session, lookupArgs);
               }
               catch (InvocationTargetException e)
               {
                  throw e.getTargetException();
               }
            }
            catch (Throwable throwable)
            {
               throw sneakyThrow(throwable);
            }
         });
         Method mapToManager = z.d(-3786399358295911442L, key);
         Object managers;
         try
         {
            managers = mapToManager.invoke(wrapped, managerArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         Object[] stateArgs = z.a((Function<CloudManager, FeatureState>) manager -> {
            try
            {
               long stateKey = 121525513460434L;
               Object[] stateGetterArgs = z.a(stateKey ^ 0x7940dbb86a99L);
               Method stateGetter = z.d(-7214157817637203014L, stateKey);
               try
               {
                  return (FeatureState) stateGetter.invoke(manager, stateGetterArgs);
               }
               catch (InvocationTargetException e)
               {
                  throw e.getTargetException();
               }
            }
            catch (Throwable throwable)
            {
               throw sneakyThrow(throwable);
            }
         });
         Method mapToState = z.d(-3786399358295911442L, key);
         Object states;
         try
         {
            states = mapToState.invoke(managers, stateArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         Object[] checkMapArgs = z.a((Function<FeatureState, Boolean>) state -> {
            try
            {
               long checkKey = 98030185263166L;
               long checkParts = checkKey ^ 0x51af3eef1c9dL;
               int checkHigh = (int) (checkParts >>> 32);
               int checkMid = (int) (checkParts << 32 >>> 48);
               int checkLow = (int) (checkParts << 48 >>> 48);
               int mode = AuthConfig.modeFlag();
               boolean enabled;
               Object[] checkArgs = z.a(checkHigh, checkMid, (char) checkLow);
               Method check = z.d(-5690271338245540443L, checkKey);
               try
               {
                  enabled = (Boolean) check.invoke(state, checkArgs);
               }
               catch (InvocationTargetException e)
               {
                  throw e.getTargetException();
               }
               if (mode == 0)
               {
                  enabled = !enabled;
               }
               return enabled;
            }
            catch (Throwable throwable)
            {
               throw sneakyThrow(throwable);
            }
         });
         Method mapToCheck = z.d(-3786399358295911442L, key);
         Object checks;
         try
         {
            checks = mapToCheck.invoke(states, checkMapArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         Object[] fallbackArgs = z.a(Boolean.valueOf(false));
         Method fallback = z.d(-3798901044039281650L, key);
         Object value;
         try
         {
            value = fallback.invoke(checks, fallbackArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         return (Boolean) value;
      }
      catch (Throwable throwable)
      {
         throw sneakyThrow(throwable);
      }
   }

   private static ExitDialog createExitDialog(int keyHigh, ClientSession2 session, int keyMid, char keyLow)
   {
      ExitDialog dialog = new ExitDialog(session,
            ((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0x58e24b6b1c0cL);
      dialog.pack();

      Dimension size = dialog.getSize();
      dialog.setSize(Math.max(size.width, 670), size.height);
      dialog.setModal(true);
      dialog.setResizable(false);
      return dialog;
   }

   public static boolean matchesEdition(ErrorContext context, long key)
   {
      try
      {
         long titleKey = key ^ 0x64890bdc90edL;
         int titleHigh = (int) (titleKey >>> 32);
         int titleMid = (int) (titleKey << 32 >>> 48);
         int titleLow = (int) (titleKey << 48 >>> 48);
         int flag = AuthConfig.stateFlag();
         Object[] titleArgs = z.a(titleHigh, titleMid, (char) titleLow);
         Method titleGetter = z.d(-7127675206675061212L, key);
         String title;
         try
         {
            title = (String) titleGetter.invoke(context, titleArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         boolean matches = decodeString(666884160 + (char) -9236, 666884160 + (char) -17868, (int) key).equals(title);
         if (flag == 0 || matches)
         {
            return matches;
         }
         return decodeString(666884160 + (char) -9235, 666884160 + (char) -15618, (int) key).equals(title);
      }
      catch (Throwable throwable)
      {
         throw sneakyThrow(throwable);
      }
   }

   public static boolean hasVisibleFrame(long key)
   {
      Window[] windows = Window.getWindows();
      int length = windows.length;
      int flag = AuthConfig.stateFlag();
      int index = 0;
      while (index < length)
      {
         Window window = windows[index];
         if (key > 0L && flag != 0)
         {
            if (window instanceof Frame && window.isVisible())
            {
               return true;
            }
         }
         index++;
         if (flag == 0)
         {
            break;
         }
      }
      return false;
   }

   @NotNull
   private static ConsentDialog createStartupDialog(int keyHigh, int keyMid, char keyLow, ClientSession2 session)
   {
      try
      {
         long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
         long dialogKey = key ^ 0x6015654aa3c4L;
         long titleKey = key ^ 0x111dc15dc166L;
         ConsentDialog dialog = new ConsentDialog(dialogKey, session);
         int mode = AuthConfig.modeFlag();
         dialog.setModal(true);
         Object[] titleArgs = z.a(decodeString(1745590260 - 3782, -1745590260 - 11367, (int) key), titleKey,
               new Object[0]);
         Method titleFormatter = z.d(-6904495896694176851L, key);
         String title;
         try
         {
            title = (String) titleFormatter.invoke(null, titleArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         dialog.setTitle(title);
         dialog.pack();

         Dimension size = dialog.getPreferredSize();
         size.width = Math.max(JBUI.scale(800), size.width);
         size.height = Math.max(JBUI.scale(540), size.height);
         if (keyMid < 0)
         {
            return dialog;
         }
         int width = size.width;
         if (mode == 0)
         {
            dialog.setSize(width, size.height);
            dialog.getWindow().setMinimumSize(new JBDimension(800, 540));
            if (dialog != null)
            {
               return dialog;
            }
            width = 0;
         }
         Object[] reportArgs = z.a(width);
         Method report = z.d(-6667435998717223454L, key);
         try
         {
            report.invoke(null, reportArgs);
            return dialog;
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
      }
      catch (Throwable throwable)
      {
         throw sneakyThrow(throwable);
      }
   }

   private static EventGroup findStartupProvider(long key, ClientSession2 session)
   {
      try
      {
         long contextKey = key ^ 0x16c2426e5262L;
         int contextHigh = (int) (contextKey >>> 32);
         int contextMid = (int) (contextKey << 32 >>> 48);
         int contextLow = (int) (contextKey << 48 >>> 48);
         long managerKey = key ^ 0x5f9fae5c1536L;
         long managerCheckKey = key ^ 0x5e46018d5110L;
         int managerCheckHigh = (int) (managerCheckKey >>> 32);
         int managerCheckMid = (int) (managerCheckKey << 32 >>> 48);
         int managerCheckLow = (int) (managerCheckKey << 48 >>> 48);
         long stateKey = key ^ 0x7398b3d503c0L;
         long stateCheckKey = key ^ 0x5737d2d1c29fL;
         int stateCheckHigh = (int) (stateCheckKey >>> 32);
         int stateCheckMid = (int) (stateCheckKey << 32 >>> 48);
         int stateCheckLow = (int) (stateCheckKey << 48 >>> 48);
         long secondCheckKey = key ^ 0x12e2eeada6b6L;
         int mode = AuthConfig.modeFlag();
         Object[] contextArgs = z.a(contextHigh, contextMid, (char) contextLow);
         Method contextGetter = z.d(-941603138718059509L, key);
         ErrorContext context;
         try
         {
            context = (ErrorContext) contextGetter.invoke(session, contextArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         Object provider = context;
         if (key >= 0L)
         {
            if (provider == null)
            {
               return (EventGroup) z.c(-1010643684869831170L, key).get(null);
            }
            Object[] managerArgs = z.a(context, managerKey);
            Method managerGetter = z.d(-1001575661448304395L, key);
            try
            {
               provider = managerGetter.invoke(session, managerArgs);
            }
            catch (InvocationTargetException e)
            {
               throw e.getTargetException();
            }
         }
         CloudManager manager = (CloudManager) provider;
         if (key >= 0L && mode == 0 && manager == null)
         {
            return (EventGroup) z.c(-1010643684869831170L, key).get(null);
         }
         if (mode == 0)
         {
            Object[] managerCheckArgs = z.a(managerCheckHigh, managerCheckMid, (char) managerCheckLow);
            Method managerCheck = z.d(-979118975249274861L, key);
            boolean matched;
            try
            {
               matched = (Boolean) managerCheck.invoke(manager, managerCheckArgs);
            }
            catch (InvocationTargetException e)
            {
               throw e.getTargetException();
            }
            if (matched)
            {
               return (EventGroup) z.c(-1010708414854764448L, key).get(null);
            }
         }
         Object[] stateArgs = z.a(stateKey);
         Method stateGetter = z.d(-956131499490542877L, key);
         Object stateValue;
         try
         {
            stateValue = stateGetter.invoke(manager, stateArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         FeatureState state = (FeatureState) stateValue;
         int checkHigh = mode;
         if (key >= 0L)
         {
            if (mode == 0 && state == null)
            {
               return (EventGroup) z.c(-1010643684869831170L, key).get(null);
            }
            checkHigh = stateCheckHigh;
         }
         Object[] stateCheckArgs = z.a(checkHigh, stateCheckMid, (char) stateCheckLow);
         Method stateCheck = z.d(-944791366685284463L, key);
         boolean enabled;
         try
         {
            enabled = (Boolean) stateCheck.invoke(state, stateCheckArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         if (mode == 0)
         {
            if (enabled)
            {
               return (EventGroup) z.c(-1010518809236287502L, key).get(null);
            }
            Object[] secondCheckArgs = z.a(secondCheckKey);
            Method secondCheck = z.d(-944633176341556012L, key);
            try
            {
               enabled = (Boolean) secondCheck.invoke(state, secondCheckArgs);
            }
            catch (InvocationTargetException e)
            {
               throw e.getTargetException();
            }
         }
         if (enabled)
         {
            return (EventGroup) z.c(-1010985742258533475L, key).get(null);
         }
         return (EventGroup) z.c(-1010618702903696535L, key).get(null);
      }
      catch (Throwable throwable)
      {
         throw sneakyThrow(throwable);
      }
   }

   @Nls
   @NotNull
   private static String buildVersionString(ClientSession2 session, long key)
   {
      try
      {
         long contextKey = key ^ 0x6cd7f1b40f31L;
         int contextHigh = (int) (contextKey >>> 32);
         int contextMid = (int) (contextKey << 32 >>> 48);
         int contextLow = (int) (contextKey << 48 >>> 48);
         long formatKey = key ^ 0x1bddafeeceb7L;
         int flag = AuthConfig.stateFlag();
         Object[] contextArgs = z.a(contextHigh, contextMid, (char) contextLow);
         Method contextGetter = z.d(-5783260761043539624L, key);
         Object context;
         try
         {
            context = contextGetter.invoke(session, contextArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         Object[] wrapArgs = z.a(context);
         Method wrap = z.d(-5816994766185592414L, key);
         Object wrapped;
         try
         {
            wrapped = wrap.invoke(null, wrapArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         Object[] nameArgs = z.a((Function<ErrorContext, String>) errorContext -> {
            try
            {
               long nameKey = 76718732832012L;
               long nameParts = nameKey ^ 0x5b66040d6459L;
               Object[] lookupArgs = z.a(errorContext, (int) (nameParts >>> 32), (int) (nameParts << 32 >>> 48),
                     (char) (int) (nameParts << 48 >>> 48));
               Method lookup = z.d(7817072255412588096L, nameKey);
               try
               {
                  return (String) lookup.invoke(session, lookupArgs);
               }
               catch (InvocationTargetException e)
               {
                  throw e.getTargetException();
               }
            }
            catch (Throwable throwable)
            {
               throw sneakyThrow(throwable);
            }
         });
         Method mapping = z.d(-5816903042900936740L, key);
         Object names;
         try
         {
            names = mapping.invoke(wrapped, nameArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         Object[] fallbackArgs = z.a((Supplier<String>) () -> ApplicationInfoImpl.getShadowInstance()
               .getVersionName());
         Method fallback = z.d(-6005024263728362711L, key);
         Object name;
         try
         {
            name = fallback.invoke(names, fallbackArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         String versionName = (String) name;
         int length = StringUtil.isEmptyOrSpaces(versionName) ? 1 : 0;
         int limit = flag;
         if (key > 0L)
         {
            if (flag != 0 && length != 0)
            {
               String unnamed = decodeString(112720200 + (char) -29258, -112720200 + -(char) -15683, (int) key);
               Object[] unnamedArgs = z.a(unnamed, formatKey, new Object[0]);
               Method unnamedFormatter = z.d(-5764810588369335172L, key);
               try
               {
                  unnamed = (String) unnamedFormatter.invoke(null, unnamedArgs);
               }
               catch (InvocationTargetException e)
               {
                  throw e.getTargetException();
               }
               if (unnamed != null)
               {
                  return unnamed;
               }
               Object[] reportArgs = z.a(1);
               Method report = z.d(-6005118508084637133L, key);
               try
               {
                  report.invoke(null, reportArgs);
                  return unnamed;
               }
               catch (InvocationTargetException e)
               {
                  throw e.getTargetException();
               }
            }
            if (flag != 0)
            {
               length = versionName.length();
            }
            limit = 25;
         }
         if (key < 0L)
         {
            return decodeString(length, limit, (int) key);
         }
         if (length > limit)
         {
            versionName = versionName.substring(0, 24)
                  + decodeString(112720200 + (char) -29263, 112851270 - (char) -667, (int) key);
         }
         String formatted = decodeString(112720200 + (char) -29264, -112720200 + -(char) -14104, (int) key);
         int reportCode = 1;
         if (flag != 0)
         {
            Object[] formatParams = new Object[1];
            formatParams[0] = versionName;
            Object[] formatArgs = z.a(formatted, formatKey, formatParams);
            Method formatter = z.d(-5764810588369335172L, key);
            try
            {
               formatted = (String) formatter.invoke(null, formatArgs);
            }
            catch (InvocationTargetException e)
            {
               throw e.getTargetException();
            }
            if (formatted != null)
            {
               return formatted;
            }
            reportCode = 2;
         }
         Object[] reportArgs = z.a(reportCode);
         Method report = z.d(-6005118508084637133L, key);
         try
         {
            report.invoke(null, reportArgs);
            return formatted;
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
      }
      catch (Throwable throwable)
      {
         throw sneakyThrow(throwable);
      }
   }

   private static boolean confirmProductAction(Component parent, int keyHigh, int keyMid, char keyLow)
   {
      try
      {
         long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
         long textKey = key ^ 0x7cc06562f4a5L;
         String productName = ApplicationNamesInfo.getInstance().getFullProductName();
         Object[] messageArgs = z.a(decodeString(-868994100 - -(char) -30435, 868994100 - 26635, (int) key),
               textKey, new Object[0]);
         Method messageFormatter = z.d(-7643417473729300882L, key);
         String message;
         try
         {
            message = (String) messageFormatter.invoke(null, messageArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         Object[] titleArgs = z.a(decodeString(-868994100 - -(char) -30436,
               -868994100 - -(char) -28079, (int) key), textKey, new Object[]{});
         Method titleFormatter = z.d(-7643417473729300882L, key);
         String title;
         try
         {
            title = (String) titleFormatter.invoke(null, titleArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         Object[] confirmArgs = z.a(decodeString(-868994100 - -(char) -30437, 868994100 - 28187, (int) key),
               textKey, new Object[0]);
         Method confirmFormatter = z.d(-7643417473729300882L, key);
         String confirmLabel;
         try
         {
            confirmLabel = (String) confirmFormatter.invoke(null, confirmArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         Object[] cancelArgs = z.a(decodeString(-868994100 - -(char) -30438,
               -868994100 - -(char) -19711, (int) key), textKey, new Object[0]);
         Method cancelFormatter = z.d(-7643417473729300882L, key);
         String cancelLabel;
         try
         {
            cancelLabel = (String) cancelFormatter.invoke(null, cancelArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         return confirmLabel.equals(new MessageDialogBuilder.Message(title, message)
               .buttons(new String[]
               {
                     cancelLabel,
                     confirmLabel
               })
               .show(null, parent));
      }
      catch (Throwable throwable)
      {
         throw sneakyThrow(throwable);
      }
   }

   private static void configureStartupOptions(long key, ClientSession2 session)
   {
      try
      {
         long settingsKey = key ^ 0x58121fa7633cL;
         long optionKey = key ^ 0x67a22c78bdaeL;
         int optionHigh = (int) (optionKey >>> 32);
         int optionMid = (int) (optionKey << 32 >>> 48);
         int optionLow = (int) (optionKey << 48 >>> 48);
         long contextKey = key ^ 0x682b59339046L;
         int contextHigh = (int) (contextKey >>> 32);
         int contextMid = (int) (contextKey << 32 >>> 48);
         int contextLow = (int) (contextKey << 48 >>> 48);
         long sourceKey = key ^ 0x6efb323253bdL;
         int sourceHigh = (int) (sourceKey >>> 32);
         int sourceMid = (int) (sourceKey << 32 >>> 48);
         int sourceLow = (int) (sourceKey << 48 >>> 48);
         long targetKey = key ^ 0x5075d97c6d44L;
         long refreshKey = key ^ 0x784b750e95baL;
         int mode = AuthConfig.modeFlag();
         Object[] settingsArgs = z.a(settingsKey);
         Method settingsGetter = z.d(3466510888856078613L, key);
         Object settings;
         try
         {
            settings = settingsGetter.invoke(session, settingsArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         Object[] optionArgs = z.a(optionHigh, optionMid, (char) optionLow);
         Method optionCheck = z.d(3527212246537718203L, key);
         boolean optionEnabled;
         try
         {
            optionEnabled = (Boolean) optionCheck.invoke(settings, optionArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         Object[] contextArgs = z.a(contextHigh, contextMid, (char) contextLow);
         Method contextGetter = z.d(3515831393136211503L, key);
         boolean hasContext;
         try
         {
            hasContext = (ErrorContext) contextGetter.invoke(session, contextArgs) != null;
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         Object[] sourceArgs = z.a(sourceHigh, sourceMid, (char) sourceLow);
         Method sourceGetter = z.d(3515847210814927232L, key);
         Object source;
         try
         {
            source = sourceGetter.invoke(session, sourceArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         Object[] sourceCheckArgs = z.c();
         Method sourceCheck = z.d(3499161413109703735L, key);
         boolean sourceEnabled;
         try
         {
            sourceEnabled = (Boolean) sourceCheck.invoke(source, sourceCheckArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         if (mode == 0)
         {
            sourceEnabled = !sourceEnabled;
         }
         Object[] targetArgs = z.a(targetKey);
         Method targetGetter = z.d(3474167309303298084L, key);
         Object target;
         try
         {
            target = targetGetter.invoke(null, targetArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         Object[] refreshArgs = z.a(optionEnabled, hasContext, sourceEnabled, refreshKey);
         Method refresh = z.d(3737521464022240403L, key);
         try
         {
            refresh.invoke(target, refreshArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
      }
      catch (Throwable throwable)
      {
         throw sneakyThrow(throwable);
      }
   }

   private static void applyStartupSetting(long key, ClientSession2 session)
   {
      try
      {
         long settingsKey = key ^ 0x73af6d401436L;
         long optionKey = key ^ 0x4c1f5e9fcaa4L;
         int optionHigh = (int) (optionKey >>> 32);
         int optionMid = (int) (optionKey << 32 >>> 48);
         int optionLow = (int) (optionKey << 48 >>> 48);
         long targetKey = key ^ 0x7bc8ab9b1a4eL;
         long valueKey = key ^ 0x555469bab52eL;
         long applyKey = key ^ 0x2818748788e4L;
         Object[] settingsArgs = z.a(settingsKey);
         Method settingsGetter = z.d(5121066614538452511L, key);
         Object settings;
         try
         {
            settings = settingsGetter.invoke(session, settingsArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         Object[] optionArgs = z.a(optionHigh, optionMid, (char) optionLow);
         Method optionCheck = z.d(5186184575607291569L, key);
         boolean optionEnabled;
         try
         {
            optionEnabled = (Boolean) optionCheck.invoke(settings, optionArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         Object[] targetArgs = z.a(targetKey);
         Method targetGetter = z.d(5133139852114218798L, key);
         Object target;
         try
         {
            target = targetGetter.invoke(null, targetArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         Object[] valueArgs = z.a(valueKey, session);
         Method valueGetter = z.d(4958564260141843046L, key);
         Object value;
         try
         {
            value = valueGetter.invoke(null, valueArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         Object[] applyArgs = z.a(applyKey, optionEnabled, value);
         Method apply = z.d(4958632414501778548L, key);
         try
         {
            apply.invoke(target, applyArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
      }
      catch (Throwable throwable)
      {
         throw sneakyThrow(throwable);
      }
   }

   private static void throwStartupError(int step)
   {
      long key = 92691293736147L;
      int flag = AuthConfig.stateFlag();
      String format = decodeString(1604558940 - 31584, -1604558940 - -8695, (int) key);
      Object[] formatArgs = new Object[2];
      formatArgs[0] = decodeString(1604558940 - 31583, -1604558940 - -(char) -30670, (int) key);
      if (flag != 0)
      {
         switch (step)
         {
            case 1:
            case 2:
               formatArgs[1] = decodeString(1604558940 - 31585, -1604558940 - -24758, (int) key);
               break;
            default:
               formatArgs[1] = decodeString(1604558940 - 31586, -1604558940 - -12256, (int) key);
               break;
         }
      }
      String message = String.format(format, formatArgs);
      throw new IllegalStateException(message);
   }

   // Decodes one entry of the string pool and caches the result.
   private static String decodeString(int slot, int seed, int salt) {
      int index = (slot ^ salt ^ 0x2825) & 0xFFFF;
      if (stringCache[index] == null) {
         char[] chars = strings[index].toCharArray();
         int key0 = chars[0] & 0xFF;
         switch (key0) {
            case 0x00: key0 = 0xD5; break;
            case 0x01: key0 = 0x7B; break;
            case 0x02: key0 = 0x30; break;
            case 0x03: key0 = 0x2B; break;
            case 0x04: key0 = 0x19; break;
            case 0x05: key0 = 0x99; break;
            case 0x06: key0 = 0xB8; break;
            case 0x07: key0 = 0xFD; break;
            case 0x08: key0 = 0x87; break;
            case 0x09: key0 = 0x6E; break;
            case 0x0A: key0 = 0x1C; break;
            case 0x0B: key0 = 0xDF; break;
            case 0x0C: key0 = 0xEB; break;
            case 0x0D: key0 = 0xE2; break;
            case 0x0E: key0 = 0xA9; break;
            case 0x0F: key0 = 0x08; break;
            case 0x10: key0 = 0x5D; break;
            case 0x11: key0 = 0x62; break;
            case 0x12: key0 = 0xCC; break;
            case 0x13: key0 = 0xF9; break;
            case 0x14: key0 = 0x3B; break;
            case 0x15: key0 = 0xEA; break;
            case 0x16: key0 = 0x0E; break;
            case 0x17: key0 = 0xC5; break;
            case 0x18: key0 = 0x8A; break;
            case 0x19: key0 = 0x0C; break;
            case 0x1A: key0 = 0x3C; break;
            case 0x1B: key0 = 0xB1; break;
            case 0x1C: key0 = 0xB9; break;
            case 0x1D: key0 = 0x11; break;
            case 0x1E: key0 = 0xDA; break;
            case 0x1F: key0 = 0x4D; break;
            case 0x20: key0 = 0x10; break;
            case 0x21: key0 = 0x95; break;
            case 0x22: key0 = 0x78; break;
            case 0x23: key0 = 0x8E; break;
            case 0x24: key0 = 0x58; break;
            case 0x25: key0 = 0x05; break;
            case 0x26: key0 = 0xC8; break;
            case 0x27: key0 = 0x40; break;
            case 0x28: key0 = 0x18; break;
            case 0x29: key0 = 0x1A; break;
            case 0x2A: key0 = 0x52; break;
            case 0x2B: key0 = 0xCD; break;
            case 0x2C: key0 = 0x6A; break;
            case 0x2D: key0 = 0x77; break;
            case 0x2E: key0 = 0x3A; break;
            case 0x2F: key0 = 0x84; break;
            case 0x30: key0 = 0x07; break;
            case 0x31: key0 = 0xEE; break;
            case 0x32: key0 = 0xF3; break;
            case 0x33: key0 = 0x25; break;
            case 0x34: key0 = 0xDD; break;
            case 0x35: key0 = 0x93; break;
            case 0x36: key0 = 0xDB; break;
            case 0x37: key0 = 0x67; break;
            case 0x38: key0 = 0x81; break;
            case 0x39: key0 = 0xFC; break;
            case 0x3A: key0 = 0xF2; break;
            case 0x3B: key0 = 0xA8; break;
            case 0x3C: key0 = 0xB6; break;
            case 0x3D: key0 = 0x23; break;
            case 0x3E: key0 = 0x1D; break;
            case 0x3F: key0 = 0x32; break;
            case 0x40: key0 = 0xB4; break;
            case 0x41: key0 = 0xBE; break;
            case 0x42: key0 = 0xD4; break;
            case 0x43: key0 = 0x28; break;
            case 0x44: key0 = 0x35; break;
            case 0x45: key0 = 0x8B; break;
            case 0x46: key0 = 0x6B; break;
            case 0x47: key0 = 0xE1; break;
            case 0x48: key0 = 0x68; break;
            case 0x49: key0 = 0x38; break;
            case 0x4A: key0 = 0xD6; break;
            case 0x4B: key0 = 0xFA; break;
            case 0x4C: key0 = 0x7F; break;
            case 0x4D: key0 = 0x4F; break;
            case 0x4E: key0 = 0x79; break;
            case 0x4F: key0 = 0xD1; break;
            case 0x50: key0 = 0x7D; break;
            case 0x51: key0 = 0xF6; break;
            case 0x52: key0 = 0xDC; break;
            case 0x53: key0 = 0x8F; break;
            case 0x54: key0 = 0x46; break;
            case 0x55: key0 = 0x09; break;
            case 0x56: key0 = 0x5A; break;
            case 0x57: key0 = 0x03; break;
            case 0x58: key0 = 0x27; break;
            case 0x59: key0 = 0x54; break;
            case 0x5A: key0 = 0xC2; break;
            case 0x5B: key0 = 0x4A; break;
            case 0x5C: key0 = 0x34; break;
            case 0x5D: key0 = 0xCB; break;
            case 0x5E: key0 = 0xB2; break;
            case 0x5F: key0 = 0x96; break;
            case 0x60: key0 = 0xCA; break;
            case 0x61: key0 = 0xF7; break;
            case 0x62: key0 = 0x9F; break;
            case 0x63: key0 = 0x8C; break;
            case 0x64: key0 = 0xC6; break;
            case 0x65: key0 = 0x9B; break;
            case 0x66: key0 = 0x80; break;
            case 0x67: key0 = 0x2A; break;
            case 0x68: key0 = 0xF8; break;
            case 0x69: key0 = 0x0D; break;
            case 0x6A: key0 = 0x9D; break;
            case 0x6B: key0 = 0x0A; break;
            case 0x6C: key0 = 0x6C; break;
            case 0x6D: key0 = 0x63; break;
            case 0x6E: key0 = 0x14; break;
            case 0x6F: key0 = 0x8D; break;
            case 0x70: key0 = 0x47; break;
            case 0x71: key0 = 0x98; break;
            case 0x72: key0 = 0xA4; break;
            case 0x73: key0 = 0x85; break;
            case 0x74: key0 = 0x26; break;
            case 0x75: key0 = 0xAD; break;
            case 0x76: key0 = 0x12; break;
            case 0x77: key0 = 0xBA; break;
            case 0x78: key0 = 0xC9; break;
            case 0x79: key0 = 0xB5; break;
            case 0x7A: key0 = 0x0F; break;
            case 0x7B: key0 = 0xCF; break;
            case 0x7C: key0 = 0x7A; break;
            case 0x7D: key0 = 0xD7; break;
            case 0x7E: key0 = 0xFB; break;
            case 0x7F: key0 = 0x06; break;
            case 0x80: key0 = 0x97; break;
            case 0x81: key0 = 0xA6; break;
            case 0x82: key0 = 0xEC; break;
            case 0x83: key0 = 0xED; break;
            case 0x84: key0 = 0x16; break;
            case 0x85: key0 = 0xFF; break;
            case 0x86: key0 = 0xB7; break;
            case 0x87: key0 = 0xA2; break;
            case 0x88: key0 = 0xAF; break;
            case 0x89: key0 = 0x22; break;
            case 0x8A: key0 = 0xAC; break;
            case 0x8B: key0 = 0x42; break;
            case 0x8C: key0 = 0x15; break;
            case 0x8D: key0 = 0x24; break;
            case 0x8E: key0 = 0x86; break;
            case 0x8F: key0 = 0xA7; break;
            case 0x90: key0 = 0xD0; break;
            case 0x91: key0 = 0x1F; break;
            case 0x92: key0 = 0xF5; break;
            case 0x93: key0 = 0xE0; break;
            case 0x94: key0 = 0xD2; break;
            case 0x95: key0 = 0x4E; break;
            case 0x96: key0 = 0xE5; break;
            case 0x97: key0 = 0x9A; break;
            case 0x98: key0 = 0xBC; break;
            case 0x99: key0 = 0x56; break;
            case 0x9A: key0 = 0x82; break;
            case 0x9B: key0 = 0x75; break;
            case 0x9C: key0 = 0x69; break;
            case 0x9D: key0 = 0x3F; break;
            case 0x9E: key0 = 0x89; break;
            case 0x9F: key0 = 0x4C; break;
            case 0xA0: key0 = 0x51; break;
            case 0xA1: key0 = 0x76; break;
            case 0xA2: key0 = 0xD9; break;
            case 0xA3: key0 = 0x1B; break;
            case 0xA4: key0 = 0x3D; break;
            case 0xA5: key0 = 0x04; break;
            case 0xA6: key0 = 0x37; break;
            case 0xA7: key0 = 0xDE; break;
            case 0xA8: key0 = 0x74; break;
            case 0xA9: key0 = 0x31; break;
            case 0xAA: key0 = 0x9C; break;
            case 0xAB: key0 = 0x59; break;
            case 0xAC: key0 = 0x92; break;
            case 0xAD: key0 = 0xE3; break;
            case 0xAE: key0 = 0xC1; break;
            case 0xAF: key0 = 0xF1; break;
            case 0xB0: key0 = 0x66; break;
            case 0xB1: key0 = 0x61; break;
            case 0xB2: key0 = 0x3E; break;
            case 0xB3: key0 = 0x83; break;
            case 0xB4: key0 = 0xBF; break;
            case 0xB5: key0 = 0x90; break;
            case 0xB6: key0 = 0x00; break;
            case 0xB7: key0 = 0xFE; break;
            case 0xB8: key0 = 0xE6; break;
            case 0xB9: key0 = 0xEF; break;
            case 0xBA: key0 = 0xE4; break;
            case 0xBB: key0 = 0x5C; break;
            case 0xBC: key0 = 0xF0; break;
            case 0xBD: key0 = 0x13; break;
            case 0xBE: key0 = 0xC3; break;
            case 0xBF: key0 = 0x6D; break;
            case 0xC0: key0 = 0x2C; break;
            case 0xC1: key0 = 0x65; break;
            case 0xC2: key0 = 0xE8; break;
            case 0xC3: key0 = 0xC7; break;
            case 0xC4: key0 = 0x7E; break;
            case 0xC5: key0 = 0x73; break;
            case 0xC6: key0 = 0x36; break;
            case 0xC7: key0 = 0xA0; break;
            case 0xC8: key0 = 0xAE; break;
            case 0xC9: key0 = 0xAB; break;
            case 0xCA: key0 = 0x6F; break;
            case 0xCB: key0 = 0x57; break;
            case 0xCC: key0 = 0xE9; break;
            case 0xCD: key0 = 0xA3; break;
            case 0xCE: key0 = 0xE7; break;
            case 0xCF: key0 = 0x5F; break;
            case 0xD0: key0 = 0x72; break;
            case 0xD1: key0 = 0x49; break;
            case 0xD2: key0 = 0x02; break;
            case 0xD3: key0 = 0x55; break;
            case 0xD4: key0 = 0xAA; break;
            case 0xD5: key0 = 0xD8; break;
            case 0xD6: key0 = 0xCE; break;
            case 0xD7: key0 = 0x2F; break;
            case 0xD8: key0 = 0x48; break;
            case 0xD9: key0 = 0x20; break;
            case 0xDA: key0 = 0xD3; break;
            case 0xDB: key0 = 0x44; break;
            case 0xDC: key0 = 0x17; break;
            case 0xDD: key0 = 0x2E; break;
            case 0xDE: key0 = 0x43; break;
            case 0xDF: key0 = 0x50; break;
            case 0xE0: key0 = 0xC0; break;
            case 0xE1: key0 = 0x4B; break;
            case 0xE2: key0 = 0xBD; break;
            case 0xE3: key0 = 0xA1; break;
            case 0xE4: key0 = 0x7C; break;
            case 0xE5: key0 = 0x94; break;
            case 0xE6: key0 = 0xB3; break;
            case 0xE7: key0 = 0x5B; break;
            case 0xE8: key0 = 0xBB; break;
            case 0xE9: key0 = 0x29; break;
            case 0xEA: key0 = 0x88; break;
            case 0xEB: key0 = 0x70; break;
            case 0xEC: key0 = 0x21; break;
            case 0xED: key0 = 0x9E; break;
            case 0xEE: key0 = 0x2D; break;
            case 0xEF: key0 = 0x64; break;
            case 0xF0: key0 = 0x53; break;
            case 0xF1: key0 = 0x33; break;
            case 0xF2: key0 = 0x1E; break;
            case 0xF3: key0 = 0x60; break;
            case 0xF4: key0 = 0x01; break;
            case 0xF5: key0 = 0x71; break;
            case 0xF6: key0 = 0x41; break;
            case 0xF7: key0 = 0x39; break;
            case 0xF8: key0 = 0xC4; break;
            case 0xF9: key0 = 0xF4; break;
            case 0xFA: key0 = 0x45; break;
            case 0xFB: key0 = 0xB0; break;
            case 0xFC: key0 = 0x0B; break;
            case 0xFD: key0 = 0xA5; break;
            case 0xFE: key0 = 0x91; break;
            default:   key0 = 0x5E; break;
         }
         int keyLo = key0;
         int pVal = ((seed ^ salt) & 0xFF) - keyLo;
         if (pVal < 0) {
            pVal += 256;
         }
         int cVal = (((seed ^ salt) & 0xFFFF) >>> 8) - keyLo;
         if (cVal < 0) {
            cVal += 256;
         }
         int pos = 0;
         while (chars.length > pos) {

            if (pos % 2 == 0) {
               chars[pos] = (char) (chars[pos] ^ pVal);
               pVal = ((pVal << 5 | pVal >>> 3) ^ chars[pos]) & 0xFF;
            } else {
               chars[pos] = (char) (chars[pos] ^ cVal);
               cVal = ((cVal << 5 | cVal >>> 3) ^ chars[pos]) & 0xFF;
            }
            pos++;
         }

         stringCache[index] = new String(chars).intern();
      }


      return stringCache[index];
   }

   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
   {
      throw (T) thrown;
   }

   // Unpacks the two length-prefixed groups of the string pool.
   static
   {
      String[] decoded = new String[14];
      int count = 0;
      String packed = "";
      int packedLength = ""
            .length();
      char chunkLength = '\u0002';
      int offset = -1;
      int xorBase = 89;
      boolean secondGroup = false;
      while (true)
      {
         offset++;
         char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
         int pos = 0;
         do
         {
            int salt;
            switch (pos % 7)
            {
               case 0:
                  salt = 29;
                  break;
               case 1:
                  salt = 79;
                  break;
               case 2:
                  salt = 62;
                  break;
               case 3:
                  salt = 55;
                  break;
               case 4:
                  salt = 61;
                  break;
               case 5:
                  salt = 99;
                  break;
               default:
                  salt = 74;
                  break;
            }
            chars[pos] = (char) (chars[pos] ^ (xorBase ^ salt));
            pos++;
         }
         while (pos < chars.length);
         decoded[count++] = new String(chars).intern();
         if ((offset += chunkLength) < packedLength)
         {
            chunkLength = packed.charAt(offset);
            continue;
         }
         if (secondGroup)
         {
            break;
         }
         packed = "";
         packedLength = ""
               .length();
         chunkLength = '\u0013';
         offset = -1;
         xorBase = 72;
         secondGroup = true;
      }
      strings = decoded;
      stringCache = new String[14];
   }

}

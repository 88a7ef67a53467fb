package com.intellij.ide.licensing;

import com.intellij.ide.licensing.DispatchEvent;
import com.intellij.ide.licensing.ExitTask;
import com.intellij.ide.licensing.ItemOwner;
import com.intellij.ide.licensing.LicenseContext;
import com.intellij.ide.async.ActionHandler;
import com.intellij.ide.async.ExitSession;
import com.intellij.ide.plugins.DynamicPaidPluginsService;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.jba.core.ConfirmResult;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.NotNull;

public class PluginRestartHandler extends StartupBase implements ActionHandler {
   @NlsSafe
   private final String displayName;
   private final LicenseContext pluginId;
   @NotNull
   private final ExitSession descriptor;
   private final ItemOwner pluginInfo;
   private final LicenseContext target;
   private final Map<LicenseContext, FeedbackWrapper> entries = new HashMap<>();
   private final boolean autoUpdate;
   private final boolean silentMode;
   private boolean dirty;
   final PluginLicenseController owner;
   private static final String[] stringTable;
   private static final String[] decodedCache;

   static {
      String[] table = new String[14];
      int count = 0;
      String data = "";
      int dataLength = data.length();
      char chunkLength = ')';
      int position = -1;
      int chunkKey = 121;
      boolean lastBlock = false;
      // the table is packed as length-prefixed chunks in two blocks with different keys
      while (true) {
         position++;
         String chunk = data.substring(position, position + chunkLength);
         table[count++] = decodeChunk(chunk, chunkKey);
         if ((position += chunkLength) < dataLength) {
            chunkLength = data.charAt(position);
            continue;
         }
         if (lastBlock) {
            break;
         }
         lastBlock = true;
         data = "";
         dataLength = data.length();
         chunkLength = '\u001a';
         position = -1;
         chunkKey = 86;
      }
      stringTable = table;
      decodedCache = new String[14];
   }

   public PluginRestartHandler(
      long key,
      PluginLicenseController owner,
      @NotNull String displayName,
      @NotNull LicenseContext pluginId,
      @NlsContexts.DetailedDescription ExitSession descriptor,
      @NlsContexts.DetailedDescription ItemOwner pluginInfo,
      String code
   ) {
      super(owner, checkPermission(code, (int)((key ^ 0x1fc2dfa946e8L) >>> 32), (short)(int)((key ^ 0x1fc2dfa946e8L) << 32 >>> 48), (int)((key ^ 0x1fc2dfa946e8L) << 48 >>> 48)) ? null : code);
      String flag = FlowControl.current();
      if (descriptor == null) {
         reportNull(0);
      }
      this.owner = owner;
      try {
         autoUpdate = (Boolean)call(null, Reflection.args(code, key ^ 0x1f5ef8facf4dL), Reflection.method(-7373961824726324254L, key));
         silentMode = (Boolean)call(null, Reflection.args(code, key ^ 0x7c6e5de35debL), Reflection.method(-7374075329760339833L, key));
         this.displayName = displayName;
         this.pluginId = pluginId;
         this.descriptor = descriptor;
         this.pluginInfo = pluginInfo;
         Object status = call(owner, Reflection.args(key ^ 0x74c547c0f9a5L), Reflection.method(-7373800282656546216L, key));
         target = (LicenseContext)call(status, Reflection.args(key ^ 0x339d6e31ad10L), Reflection.method(-7358953768128348684L, key));
         long entryKey = key ^ 0x6986a0f0d38eL;
         Object registered = Reflection.field(-7352300028281667164L, key).get(owner);
         Iterator iterator = (Iterator)call(registered, Reflection.args(), Reflection.method(-7419425670504503827L, key));
         do {
            if (!(Boolean)call(iterator, Reflection.args(), Reflection.method(-7416171234129372815L, key))) {
               return;
            }
            FeedbackWrapper entry = (FeedbackWrapper)call(iterator, Reflection.args(), Reflection.method(-7416278103607895507L, key));
            LicenseContext entryId = (LicenseContext)call(
               entry,
               Reflection.args((int)(entryKey >>> 32), (short)(int)(entryKey << 32 >>> 48), (int)(entryKey << 48 >>> 48)),
               Reflection.method(-7351089819889569095L, key)
            );
            Object map = Reflection.field(-7373893716124826360L, key).get(this);
            call(map, Reflection.args(entryId, entry), Reflection.method(-7420229662219942430L, key));
         } while (flag != null);
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   private static boolean checkPermission(String code, int keyHigh, short keyMid, int keyLow) {
      try {
         long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
         String flag = FlowControl.current();
         boolean matched = (Boolean)call(null, Reflection.args(code, key ^ 0x9c275389a5L), Reflection.method(-2359196773130687222L, key));
         if (flag == null || matched) {
            return matched;
         }
         return (Boolean)call(null, Reflection.args(code, key ^ 0x63ac824a1b03L), Reflection.method(-2359294339978322321L, key));
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   private static boolean matchesPrimary(String code, long key) {
      try {
         Object[] arguments = Reflection.args(decodeString(442885530 + (char)-4078, -442885530 + -(char)-6826, (int)key), code);
         return (Boolean)call(null, arguments, Reflection.method(6241713083793225013L, key));
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   private static boolean matchesSecondary(String code, long key) {
      try {
         Object[] arguments = Reflection.args(decodeString(-1082113920 + -(char)-1675, 1082244990 - (char)-8932, (int)key), code);
         return (Boolean)call(null, arguments, Reflection.method(-4307297449568983149L, key));
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   private boolean checkPendingUpdate(long key) {
      try {
         String flag = FlowControl.current();
         Object controller = Reflection.field(-8234753413063214133L, key).get(this);
         FeedbackWrapper entry = (FeedbackWrapper)call(controller, Reflection.args(key ^ 0x66f90b690e92L), Reflection.method(-8224348500021186399L, key));
         Object value = entry;
         if (key > 0L) {
            if (flag != null && entry == null) {
               return false;
            }
            value = call(entry, Reflection.args(key ^ 0x47947a98aa72L), Reflection.method(-8229157272462605628L, key));
         }
         DispatchEvent event = (DispatchEvent)value;
         value = event;
         if (key > 0L) {
            value = flag != null && event == null ? null : call(event, Reflection.args(), Reflection.method(-8222545313910121157L, key));
         }
         ConfirmResult license = (ConfirmResult)value;
         FeedbackState state;
         if (license != null) {
            Object stateController = Reflection.field(-8234753413063214133L, key).get(this);
            Object details = call(entry, Reflection.args(key ^ 0xab0a739725dL), Reflection.method(-8230857782586445932L, key));
            state = (FeedbackState)call(stateController, Reflection.args(details, event, key ^ 0x168ec6484b20L), Reflection.method(-8239946144561622668L, key));
         } else {
            state = (FeedbackState)Reflection.field(-8215064394361135055L, key).get(null);
         }
         boolean result = (Boolean)call(state, Reflection.args(key ^ 0x67aabf3692c0L), Reflection.method(-8222943983976513167L, key));
         if (key < 0L || flag == null || !result) {
            return result;
         }
         return event instanceof UpdateCache;
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   @Override
   public boolean askConfirmation(long key) {
      try {
         long textKey = key ^ 0x23f1fe98cba0L;
         int textHigh = (int)(textKey >>> 32);
         short textMid = (short)(int)(textKey << 32 >>> 48);
         int textLow = (int)(textKey << 48 >>> 48);
         String flag = FlowControl.current();
         boolean pending = (Boolean)call(this, Reflection.args(key ^ 0x5abc91508602L), Reflection.method(843928725291291841L, key));
         if (flag == null) {
            return pending;
         }
         if (!pending) {
            Reflection.field(844140330311084441L, key).setBoolean(this, false);
            return true;
         }
         String title = (String)call(
            null, Reflection.args(textHigh, textMid, textLow, decodeString(938330130 - 16162, -938330130 - -2151, (int)key), new Object[0]),
            Reflection.method(858274588786635696L, key)
         );
         String message = (String)call(
            null, Reflection.args(textHigh, textMid, textLow, decodeString(938330130 - 16161, 938330130 - 3222, (int)key), new Object[0]),
            Reflection.method(858274588786635696L, key)
         );
         MessageDialogBuilder.YesNo dialog = MessageDialogBuilder.yesNo(title, message);
         String yesText = (String)call(
            null, Reflection.args(textHigh, textMid, textLow, decodeString(938330130 - 16156, -938330130 - 6065, (int)key), new Object[0]),
            Reflection.method(858274588786635696L, key)
         );
         dialog = dialog.yesText(yesText);
         String noText = (String)call(
            null, Reflection.args(textHigh, textMid, textLow, decodeString(938330130 - 16155, 938330130 - 14375, (int)key), new Object[0]),
            Reflection.method(858274588786635696L, key)
         );
         boolean confirmed = dialog.noText(noText).guessWindowAndAsk();
         Reflection.field(844140330311084441L, key).setBoolean(this, confirmed);
         return confirmed;
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   @Override
   public void clearPendingState(long key) {
      try {
         if (Reflection.field(-1956360080126769418L, key).getBoolean(this)) {
            call(null, Reflection.args(key ^ 0x50fcd8af3026L), Reflection.method(-1957508677907653865L, key));
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   @Override
   public boolean isActive(long key) {
      try {
         return (Boolean)call(null, Reflection.args(key ^ 0x2c07cce90aeL), Reflection.method(-6049892442985941598L, key));
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   @Override
   public LicenseContext getOwner(int keyHigh, short keyMid, int keyLow) {
      try {
         long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
         String flag = FlowControl.current();
         LicenseContext value = (LicenseContext)Reflection.field(-4065144261767350812L, key).get(this);
         if (flag == null || value != null) {
            return value;
         }
         return (LicenseContext)call(this, Reflection.args(key ^ 0x152fda544f12L), Reflection.method(-4064041892458116707L, key));
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   @NotNull
   @Override
   public ExitSession getDetails(int keyHigh, short keyMid, int keyLow) {
      try {
         long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
         ExitSession session = (ExitSession)Reflection.field(4746079655660035744L, key).get(this);
         if (session == null) {
            call(null, Reflection.args(1), Reflection.method(4746246779838336632L, key));
         }
         return session;
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   @Override
   public LicenseContext getPluginId(long key) {
      try {
         return (LicenseContext)Reflection.field(-8609150926504199800L, key).get(this);
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   @Override
   public Collection getPlugins(int keyHigh, short keyMid, int keyLow) {
      try {
         long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
         Object registry = Reflection.field(-8901668723090188076L, key).get(this);
         Object values = call(registry, Reflection.args(), Reflection.method(-8901062945728871457L, key));
         return (Collection)call(null, Reflection.args(values), Reflection.method(-8924602786088682709L, key));
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   @Override
   public ExitTask findEntry(long key, LicenseContext pluginId) {
      try {
         long flagsKey = key ^ 0x477142732b99L;
         String flag = FlowControl.current();
         Object found = pluginId;
         if (flag != null) {
            LicenseContext current = (LicenseContext)call(this, Reflection.args(key ^ 0x11f32bddbdebL), Reflection.method(3846245273369295716L, key));
            if (pluginId.equals(current)) {
               Object currentEntry = Reflection.field(3846111922543182611L, key).get(this);
               return (ExitTask)call(currentEntry, Reflection.args(key ^ 0x6d53ff1b556cL), Reflection.method(3847171534960414353L, key));
            }
            Object registry = Reflection.field(3847115514409036225L, key).get(this);
            found = call(registry, Reflection.args(pluginId), Reflection.method(3850140188742119172L, key));
         }
         FeedbackWrapper entry = (FeedbackWrapper)found;
         if (entry != null) {
            DispatchEvent event = (DispatchEvent)call(entry, Reflection.args(key ^ 0x2298866212aaL), Reflection.method(3824765561375685148L, key));
            Object details = call(entry, Reflection.args(key ^ 0x431e77fcf1d4L), Reflection.method(3825825474241048212L, key));
            boolean enabled = (Boolean)call(
               details,
               Reflection.args((int)(flagsKey >>> 32), (short)(int)(flagsKey << 32 >>> 48), (int)(flagsKey << 48 >>> 48)),
               Reflection.method(3820784994106331850L, key)
            );
            return new ExitTask(pluginId, event, key ^ 0x217e1d5c901eL, true, enabled);
         }
         return null;
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   @Override
   public boolean containsPlugin(LicenseContext pluginId, long key) {
      try {
         String flag = FlowControl.current();
         Object found = pluginId;
         if (flag != null) {
            LicenseContext current = (LicenseContext)call(this, Reflection.args(key ^ 0x3f4d91c47a67L), Reflection.method(-942179158410494744L, key));
            if (pluginId.equals(current)) {
               return false;
            }
            Object registry = Reflection.field(-941360538852037043L, key).get(this);
            found = call(registry, Reflection.args(pluginId), Reflection.method(-945091108198406008L, key));
         }
         FeedbackWrapper entry = (FeedbackWrapper)found;
         Object result = entry;
         if (key >= 0L) {
            if (flag != null && entry == null) {
               return false;
            }
            result = call(entry, Reflection.args(key ^ 0x3fd3bfe30516L), Reflection.method(-971041543141124333L, key));
         }
         return (Boolean)result;
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   @NotNull
   @Override
   public Collection getItems(long key, LicenseContext pluginId) {
      try {
         String flag = FlowControl.current();
         Object dispatcher;
         if (flag == null) {
            dispatcher = pluginId;
         } else {
            LicenseContext current = (LicenseContext)call(this, Reflection.args(key ^ 0x579d1d7ca5a9L), Reflection.method(3252405820302992166L, key));
            if (pluginId.equals(current)) {
               Object service = Reflection.field(3252271850519386961L, key).get(this);
               dispatcher = Reflection.field(3260328902042063643L, key).get(service);
            } else {
               Object registry = Reflection.field(3252150075536683395L, key).get(this);
               dispatcher = call(registry, Reflection.args(pluginId), Reflection.method(3255034305579906886L, key));
            }
         }
         HandlerDispatcher handlers = (HandlerDispatcher)dispatcher;
         Collection items;
         if (key < 0L) {
            items = (Collection)dispatcher;
         } else if (flag != null && handlers == null) {
            items = (List)call(null, Reflection.args(), Reflection.method(3267255279168550101L, key));
         } else {
            items = (Collection)call(handlers, Reflection.args(key ^ 0x6f1894f29778L), Reflection.method(3270908685040142586L, key));
         }
         if (key > 0L && items == null) {
            call(null, Reflection.args(2), Reflection.method(3255117063808967306L, key));
         }
         return items;
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   @Override
   public ExitTask findEntry(long key, LicenseContext pluginId, DispatchEvent event) {
      try {
         long statusKey = key ^ 0x44ec432092f8L;
         String flag = FlowControl.current();
         LicenseContext current = (LicenseContext)call(this, Reflection.args(key ^ 0x2d68880610d4L), Reflection.method(-7467065862522399141L, key));
         boolean isCurrent = pluginId.equals(current);
         Object registry = Reflection.field(-7467936066785966850L, key).get(this);
         FeedbackWrapper entry = (FeedbackWrapper)call(registry, Reflection.args(pluginId), Reflection.method(-7471103986868272581L, key));
         HandlerDispatcher dispatcher;
         if (entry == null && isCurrent) {
            Object service = Reflection.field(-7467215632991293908L, key).get(this);
            dispatcher = (HandlerDispatcher)Reflection.field(-7475279212932061594L, key).get(service);
         } else {
            dispatcher = entry;
         }
         if (key < 0L || dispatcher != null) {
            boolean extended = event instanceof ExtendedDispatchEvent;
            boolean handled = false;
            if (key > 0L && flag != null) {
               if (extended) {
                  handled = true;
                  Object service = Reflection.field(-7467215632991293908L, key).get(this);
                  if ((Boolean)call(service, Reflection.args(key ^ 0x76401b823fc3L), Reflection.method(-7493329595305595364L, key))) {
                     service = Reflection.field(-7467215632991293908L, key).get(this);
                     Object code = call(pluginId, Reflection.args(key ^ 0x3902bf849677L), Reflection.method(-7492710142913626949L, key));
                     if ((Boolean)call(service, Reflection.args(code), Reflection.method(-7475565245730116386L, key))) {
                        service = Reflection.field(-7467215632991293908L, key).get(this);
                        if ((Boolean)call(
                           service,
                           Reflection.args(
                              dispatcher, key ^ 0x6195e02bc924L, new Date(ApplicationInfoImpl.getShadowInstance().getBuildTime().toInstant().toEpochMilli())
                           ),
                           Reflection.method(-7475847870637431404L, key)
                        )) {
                           service = Reflection.field(-7467215632991293908L, key).get(this);
                           call(service, Reflection.args(key ^ 0x7b4fa0d2866aL), Reflection.method(-7478165531089126378L, key));
                        }
                     }
                  }
               } else {
                  extended = isCurrent;
               }
            }
            if (!handled) {
               FeedbackState state;
               if (extended) {
                  Object service = Reflection.field(-7467215632991293908L, key).get(this);
                  Object details = call(dispatcher, Reflection.args(key ^ 0x5327f81867baL), Reflection.method(-7484622061285016973L, key));
                  state = (FeedbackState)call(service, Reflection.args(details, event, key ^ 0x4f1999695ec7L), Reflection.method(-7475257176430279533L, key));
               } else {
                  Object service = Reflection.field(-7467215632991293908L, key).get(this);
                  state = (FeedbackState)call(service, Reflection.args(entry, event, null, key ^ 0x29e07e1f541bL), Reflection.method(-7477764609324195928L, key));
               }
               if ((Boolean)call(state, Reflection.args(key ^ 0x3e3de0178727L), Reflection.method(-7492470718127139690L, key))) {
                  ConfirmResult license = (ConfirmResult)call(event, Reflection.args(), Reflection.method(-7492583447497242404L, key));
                  if (key > 0L) {
                     if (flag != null) {
                        if (isCurrent && state == (FeedbackState)Reflection.field(-7488450792697342783L, key).get(null) && license != null) {
                           Object service = Reflection.field(-7467215632991293908L, key).get(this);
                           Object store = Reflection.field(-7490211559101220455L, key).get(service);
                           Object code = call(pluginId, Reflection.args(key ^ 0x3902bf849677L), Reflection.method(-7492710142913626949L, key));
                           call(store, Reflection.args(code, license, key ^ 0x40421c28433dL, new Date()), Reflection.method(-7489369268003968212L, key));
                        }
                        call(dispatcher, Reflection.args(event, true, key ^ 0x6f29f92de55fL), Reflection.method(-7487180908283726056L, key));
                        Object service = Reflection.field(-7467215632991293908L, key).get(this);
                        call(
                           service,
                           Reflection.args((int)(statusKey >>> 32), (short)(int)(statusKey << 32 >>> 48), true, null, (int)(statusKey << 48 >>> 48)),
                           Reflection.method(-7491113072246429070L, key)
                        );
                     }
                     Object service = Reflection.field(-7467215632991293908L, key).get(this);
                     call(service, Reflection.args(key ^ 0x7b4fa0d2866aL), Reflection.method(-7478165531089126378L, key));
                  }
               }
            }
         }
         return (ExitTask)call(this, Reflection.args(key ^ 0x3c9ba3dbad3fL, pluginId), Reflection.method(-7470929262330045644L, key));
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   @Override
   public String describePlugin(LicenseContext pluginId) {
      try {
         long key = 34520441526920L;
         String flag = FlowControl.current();
         String description = null;
         lookup: {
            Object found = pluginId;
            if (flag != null) {
               LicenseContext current = (LicenseContext)call(this, Reflection.args(key ^ 0x7e73e4c213d5L), Reflection.method(-7251089852669880998L, key));
               if (pluginId.equals(current)) {
                  description = (String)Reflection.field(-7255062084078639082L, key).get(this);
                  break lookup;
               }
               Object registry = Reflection.field(-7251397186705881089L, key).get(this);
               found = call(registry, Reflection.args(pluginId), Reflection.method(-7255266450243174086L, key));
            }
            FeedbackWrapper entry = (FeedbackWrapper)found;
            if (flag != null && entry == null) {
               break lookup;
            }
            Object details = call(entry, Reflection.args(key ^ 0x2c9eb8e35feaL), Reflection.method(-7267014848463470422L, key));
            description = (String)call(details, Reflection.args(key ^ 0x7967a453f67eL), Reflection.method(-7260607428325440835L, key));
         }
         if (flag == null || description != null) {
            return description;
         }
         return (String)call(pluginId, Reflection.args(key ^ 0x528caecd806L), Reflection.method(-7273940663539757266L, key));
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   @Override
   public void removePlugin(long key, LicenseContext pluginId) {
      try {
         long statusKey = key ^ 0x2ada0a9c383fL;
         String flag = FlowControl.current();
         LicenseContext current = (LicenseContext)call(this, Reflection.args(key ^ 0x1831a625520cL), Reflection.method(-2700028441116584829L, key));
         boolean isCurrent = pluginId.equals(current);
         boolean cleanUp = true;
         try {
            Collection events = (Collection)call(this, Reflection.args(key ^ 0x4facbb59f7a5L, pluginId), Reflection.method(-2700347513649274758L, key));
            Object iterator = (Iterator)call(events, Reflection.args(), Reflection.method(-2678796727460817313L, key));
            Object pending = null;
            boolean hasPending = false;
            boolean restart = false;
            // first pass: every event is notified, failures are ignored
            while (true) {
               Object candidate;
               if (!restart && (Boolean)call(iterator, Reflection.args(), Reflection.method(-2721748838101755297L, key))) {
                  candidate = call(iterator, Reflection.args(), Reflection.method(-2721856360415045373L, key));
               } else {
                  candidate = (Iterator)call(events, Reflection.args(), Reflection.method(-2678796727460817313L, key));
                  if (key >= 0L) {
                     iterator = candidate;
                     break;
                  }
               }
               DispatchEvent event = (DispatchEvent)candidate;
               boolean failed = false;
               try {
                  call(event, Reflection.args(key ^ 0x3f3b57809eebL), Reflection.method(-2700118470024582304L, key));
               } catch (Throwable ignored) {
                  failed = true;
               }
               if (!failed && key < 0L) {
                  pending = flag;
                  hasPending = true;
                  break;
               }
               if (flag == null) {
                  if (!failed) {
                     break;
                  }
                  restart = true;
               }
            }
            // second pass: the first event whose license is no longer valid is removed
            while (true) {
               if (!hasPending) {
                  pending = call(iterator, Reflection.args(), Reflection.method(-2721748838101755297L, key));
               }
               hasPending = false;
               if (!(Boolean)pending) {
                  break;
               }
               DispatchEvent event = (DispatchEvent)call(iterator, Reflection.args(), Reflection.method(-2721856360415045373L, key));
               call(event, Reflection.args((int)(statusKey >>> 32), (int)(statusKey << 32 >>> 32)), Reflection.method(-2683677216994335547L, key));
               ConfirmResult license = (ConfirmResult)call(event, Reflection.args(), Reflection.method(-2676041614696658428L, key));
               if (key <= 0L || flag == null) {
                  cleanUp = false;
                  break;
               }
               if (license != null && !(Boolean)call(license, Reflection.args(key ^ 0xdab35e62806L), Reflection.method(-2674576999594167907L, key))) {
                  call(this, Reflection.args(key ^ 0x35592e2342d8L, pluginId, event), Reflection.method(-2700418982855179047L, key));
                  break;
               }
            }
         } catch (Throwable failure) {
            Object service = Reflection.field(-2700141446997201676L, key).get(this);
            call(service, Reflection.args(key ^ 0x4e168ef1c4b2L), Reflection.method(-2675123562246832434L, key));
            if (key >= 0L && isCurrent) {
               call(null, Reflection.args(key ^ 0x7791b720e74L), Reflection.method(-2699943438756027067L, key));
            }
            throw failure;
         }
         if (cleanUp) {
            Object service = Reflection.field(-2700141446997201676L, key).get(this);
            call(service, Reflection.args(key ^ 0x4e168ef1c4b2L), Reflection.method(-2675123562246832434L, key));
         }
         if (flag != null && isCurrent) {
            call(null, Reflection.args(key ^ 0x7791b720e74L), Reflection.method(-2699943438756027067L, key));
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   private static void disableAndRestart(long key) {
      try {
         call(null, Reflection.args(key ^ 0x108482ae7882L), Reflection.method(-3102519216745135845L, key));
         PluginManagerCore.disablePlugin((PluginId)Reflection.field(-3128711312243880854L, key).get(null));
         Application application = ApplicationManager.getApplication();
         call(application, Reflection.args((Runnable)() -> saveAndExit(application), ModalityState.any()), Reflection.method(-3148944146796190895L, key));
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   @Override
   public void refreshState(int keyHigh, short keyMid, boolean restartRequested, int keyLow) {
      try {
         long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
         String flag = FlowControl.current();
         boolean pending = Reflection.field(-1000670525471990686L, key).getBoolean(this);
         if (flag != null && !pending) {
            pending = Reflection.field(-1000747932740577366L, key).getBoolean(this);
         }
         if (flag == null || pending) {
            boolean reload = pending;
            Object controller = Reflection.field(-1000579259657091986L, key).get(this);
            FeedbackWrapper entry = (FeedbackWrapper)call(controller, Reflection.args(key ^ 0x1be978837137L), Reflection.method(-974955044697665788L, key));
            if (keyMid <= 0 || flag == null || entry != null) {
               Object value = entry;
               if (keyMid > 0) {
                  value = call(entry, Reflection.args(key ^ 0x3a840972d5d7L), Reflection.method(-979158947730473631L, key));
               }
               DispatchEvent event = (DispatchEvent)value;
               value = event;
               if (keyLow > 0) {
                  value = flag != null && event == null ? null : call(event, Reflection.args(), Reflection.method(-988861680710589794L, key));
               }
               ConfirmResult license = (ConfirmResult)value;
               FeedbackState state;
               if (license != null) {
                  Object stateController = Reflection.field(-1000579259657091986L, key).get(this);
                  Object details = call(entry, Reflection.args(key ^ 0x77a0d4d30df8L), Reflection.method(-980831009001533391L, key));
                  state = (FeedbackState)call(stateController, Reflection.args(details, event, key ^ 0x6b9eb5a23485L), Reflection.method(-1008619730016899375L, key));
               } else {
                  state = (FeedbackState)Reflection.field(-983113594183917676L, key).get(null);
               }
               boolean result = (Boolean)call(state, Reflection.args(key ^ 0x1abaccdced65L), Reflection.method(-988750043176534316L, key));
               if (flag != null) {
                  result = !result;
               }
               reload = result;
            }
            if (keyMid < 0) {
               return;
            }
            if (reload) {
               Application application = ApplicationManager.getApplication();
               call(application, Reflection.args((Runnable)this::fireUpdate), Reflection.method(-1005232549266184072L, key));
               return;
            }
         }
         CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
         if (flag == null) {
            return;
         }
         if (restartRequested) {
            CompletableDeferred deferred = isInitialStart;
            if ((keyMid < 0 || deferred != null) && !deferred.isCompleted()) {
               isInitialStart.complete(false);
            }
         }
         ExecutorService executor = AppExecutorUtil.getAppExecutorService();
         call(executor, Reflection.args((Runnable)() -> scheduleReload(restartRequested)), Reflection.method(-956891308708385797L, key));
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   private void scheduleReload(boolean restartRequested) {
      try {
         long key = 8927823882692L;
         long statusKey = key ^ 0x1e943dd15ee6L;
         long filterKey = key ^ 0x8cee8662b5L;
         String flag = FlowControl.current();
         PluginLicenseController controller = (PluginLicenseController)Reflection.field(7499155910286745185L, key).get(this);
         if (flag != null) {
            Object status = call(controller, Reflection.args(key ^ 0x331c670b4018L), Reflection.method(7528217064637678458L, key));
            call(
               status,
               Reflection.args((int)(statusKey >>> 32), (short)(int)(statusKey << 32 >>> 48), (int)(statusKey << 48 >>> 48)),
               Reflection.method(7528285142363713108L, key)
            );
         }
         try {
            reload: {
               if (flag != null) {
                  if (restartRequested && !(Boolean)call(null, Reflection.args(key ^ 0x1e2daa0154b9L), Reflection.method(7502269161025794485L, key))) {
                     Object controllerRef = Reflection.field(7499155910286745185L, key).get(this);
                     call(controllerRef, Reflection.args(key ^ 0xe86093e98beL), Reflection.method(7519289873385828402L, key));
                     break reload;
                  }
                  controller = (PluginLicenseController)Reflection.field(7499155910286745185L, key).get(this);
               }
               FeedbackWrapper current = (FeedbackWrapper)call(controller, Reflection.args(key ^ 0x7b0ef9eeeb38L), Reflection.method(7527524244268225803L, key));
               Object controllerRef = Reflection.field(7499155910286745185L, key).get(this);
               Collection licensed = (Collection)call(
                  controllerRef,
                  Reflection.args(
                     (int)(filterKey >>> 32),
                     (short)(int)(filterKey << 32 >>> 48),
                     false,
                     (Predicate<ConfirmResult>)PluginRestartHandler::isSpecialDescriptor,
                     (int)(filterKey << 48 >>> 48)
                  ),
                  Reflection.method(7514111087979108927L, key)
               );
               ArrayList list = new ArrayList<>(licensed);
               boolean listed = current != null && (Boolean)call(list, Reflection.args(current), Reflection.method(7502219167525998994L, key));
               boolean restart;
               if (flag == null) {
                  restart = listed;
               } else {
                  boolean disabled = false;
                  boolean keep = !listed
                     && current != null
                     && (Boolean)call(
                        call(current, Reflection.args(key ^ 0x3be57981aca6L), Reflection.method(7523956989269537766L, key)),
                        Reflection.args(key ^ 0x576ecedfde29L),
                        Reflection.method(7499808943425838900L, key)
                     );
                  if (!keep && (Boolean)call(null, Reflection.args(false, key ^ 0x392138fd02e5L), Reflection.method(7498570764314120378L, key))) {
                     disabled = true;
                     if (listed) {
                        call(list, Reflection.args(current), Reflection.method(7502317906693124731L, key));
                        Object details = call(current, Reflection.args(key ^ 0x3be57981aca6L), Reflection.method(7523956989269537766L, key));
                        PluginId id = (PluginId)call(details, Reflection.args(key ^ 0x47958213b0cL), Reflection.method(7523998651035979653L, key));
                        PluginManagerCore.disablePlugin(id);
                     }
                  }
                  controllerRef = Reflection.field(7499155910286745185L, key).get(this);
                  Object update = call(controllerRef, Reflection.args(key ^ 0xf7f98d32101L, list), Reflection.method(7522223630523754461L, key));
                  if (!(Boolean)call(update, Reflection.args(), Reflection.method(7496470972475171167L, key))) {
                     disabled = true;
                  }
                  restart = disabled;
                  if (restart && listed) {
                     call(null, Reflection.args(key ^ 0x66c41a59c463L), Reflection.method(7498728079299378682L, key));
                     controllerRef = Reflection.field(7499155910286745185L, key).get(this);
                     call(controllerRef, Reflection.args(key ^ 0x679bc5e082b3L, (Runnable)PluginRestartHandler::notifyStartup), Reflection.method(7528627185154763951L, key));
                     break reload;
                  }
               }
               if (restart) {
                  controllerRef = Reflection.field(7499155910286745185L, key).get(this);
                  call(controllerRef, Reflection.args(key ^ 0x5799f2b1ea37L), Reflection.method(7496524479084360744L, key));
                  if (flag != null) {
                     break reload;
                  }
               }
               controllerRef = Reflection.field(7499155910286745185L, key).get(this);
               Object events = Reflection.field(7498279292396394027L, key).get(controllerRef);
               DispatchEvent event = (DispatchEvent)call(events, Reflection.args(key ^ 0x5a63881f4fd8L), Reflection.method(7522758469280900974L, key));
               if (flag == null) {
                  return;
               }
               if (event != null) {
                  ConfirmResult license = (ConfirmResult)call(event, Reflection.args(), Reflection.method(7514743533900822673L, key));
                  if (license != null) {
                     controllerRef = Reflection.field(7499155910286745185L, key).get(this);
                     call(controllerRef, Reflection.args(key ^ 0x3eda1047a695L), Reflection.method(7499647182419568875L, key));
                     DynamicPaidPluginsService.getInstance().loadPaidPlugins();
                     call(null, Reflection.args(key ^ 0x14e0ae23695aL), Reflection.method(7499891077462250138L, key));
                  }
               }
            }
         } catch (Throwable failure) {
            Object controllerRef = Reflection.field(7499155910286745185L, key).get(this);
            call(controllerRef, Reflection.args(key ^ 0x32f920bf079cL, Reflection.field(7502419224500870273L, key).get(this)), Reflection.method(7497803816558731111L, key));
            throw failure;
         }
         Object controllerRef = Reflection.field(7499155910286745185L, key).get(this);
         call(controllerRef, Reflection.args(key ^ 0x32f920bf079cL, Reflection.field(7502419224500870273L, key).get(this)), Reflection.method(7497803816558731111L, key));
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   private static void notifyStartup() {
      try {
         long key = 111539323120915L;
         call(null, Reflection.args(key ^ 0x798fc05dad8dL), Reflection.method(-5997780552219060659L, key));
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   private static boolean isSpecialDescriptor(ConfirmResult license) {
      try {
         long key = 34638422047675L;
         String flag = FlowControl.current();
         boolean special = license instanceof BuildInfoRecord;
         if (flag == null) {
            return special;
         }
         if (!special) {
            return true;
         }
         return (Boolean)call((BuildInfoRecord)license, Reflection.args(key ^ 0x734e529a1379L), Reflection.method(8804248145433403234L, key));
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   private void fireUpdate() {
      try {
         long key = 119941136089216L;
         Object target = Reflection.field(-9127037663610439899L, key).get(this);
         call(
            target,
            Reflection.args(Reflection.field(-9126644827173296927L, key).getBoolean(this), key ^ 0x3fa39777aa32L),
            Reflection.method(-9128134820837015583L, key)
         );
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   private static void saveAndExit(Application application) {
      try {
         long key = 102424479107380L;
         call(application, Reflection.args(true, true, true, 7), Reflection.method(-8607778473249394656L, key));
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   private static void reportNull(int index) {
      try {
         long key = 12290600668347L;
         String flag = FlowControl.current();
         boolean forResult = index == 1 || index == 2;
         String format = forResult
            ? decodeString(1595646180 + (char)-4802, 1595646180 + (char)-4362, (int)key)
            : decodeString(1595646180 + (char)-4801, 1595777250 - (char)-19470, (int)key);
         Object[] arguments = new Object[flag == null ? index : forResult ? 2 : 3];
         if (flag != null) {
            arguments[0] = forResult
               ? decodeString(1595646180 + (char)-4792, -1595777250 - -(char)-5334, (int)key)
               : decodeString(1595646180 + (char)-4791, 1595777250 - (char)-2149, (int)key);
         }
         if (!forResult) {
            arguments[1] = decodeString(1595646180 + (char)-4789, -1595777250 - -(char)-4579, (int)key);
         }
         if (index == 1 || !forResult && flag == null) {
            arguments[1] = decodeString(1595646180 + (char)-4790, 1595646180 + (char)-2710, (int)key);
         }
         if (index == 2 || flag == null) {
            arguments[1] = decodeString(1595646180 + (char)-4795, 1595646180 + (char)-2964, (int)key);
         }
         if (!forResult) {
            arguments[2] = decodeString(1595646180 + (char)-4796, 1595777250 - (char)-15512, (int)key);
         }
         String message = String.format(format, arguments);
         RuntimeException exception = forResult ? new IllegalStateException(message) : new IllegalArgumentException(message);
         throw exception;
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   // reflective call that rethrows the exception of the called member itself
   private static Object call(Object target, Object[] arguments, Method method) throws Throwable {
      try {
         return method.invoke(target, arguments);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
   }

   private static String decodeChunk(String chunk, int chunkKey) {
      char[] chars = chunk.toCharArray();
      int index = 0;
      do {
         int mask;
         switch (index % 7) {
            case 0:
               mask = 113;
               break;
            case 1:
               mask = 15;
               break;
            case 2:
               mask = 122;
               break;
            case 3:
               mask = 58;
               break;
            case 4:
               mask = 24;
               break;
            case 5:
               mask = 64;
               break;
            default:
               mask = 33;
               break;
         }
         chars[index] = (char)(chars[index] ^ (chunkKey ^ mask));
         index++;
      } while (index < chars.length);
      return new String(chars).intern();
   }

   private static String decodeString(int selector, int seed, int key) {
      int index = (selector ^ key ^ 0xffff829e) & 0xffff;
      if (decodedCache[index] == null) {
         char[] chars = stringTable[index].toCharArray();
         int shift;
         switch (chars[0] & 0xff) {
            case 0: shift = 17; break;
            case 1: shift = 190; break;
            case 2: shift = 255; break;
            case 3: shift = 223; break;
            case 4: shift = 56; break;
            case 5: shift = 83; break;
            case 6: shift = 249; break;
            case 7: shift = 118; break;
            case 8: shift = 201; break;
            case 9: shift = 148; break;
            case 10: shift = 103; break;
            case 11: shift = 106; break;
            case 12: shift = 242; break;
            case 13: shift = 227; break;
            case 14: shift = 116; break;
            case 15: shift = 40; break;
            case 16: shift = 228; break;
            case 17: shift = 109; break;
            case 18: shift = 195; break;
            case 19: shift = 41; break;
            case 20: shift = 184; break;
            case 21: shift = 61; break;
            case 22: shift = 167; break;
            case 23: shift = 58; break;
            case 24: shift = 229; break;
            case 25: shift = 5; break;
            case 26: shift = 169; break;
            case 27: shift = 154; break;
            case 28: shift = 13; break;
            case 29: shift = 114; break;
            case 30: shift = 92; break;
            case 31: shift = 159; break;
            case 32: shift = 96; break;
            case 33: shift = 136; break;
            case 34: shift = 226; break;
            case 35: shift = 12; break;
            case 36: shift = 64; break;
            case 37: shift = 107; break;
            case 38: shift = 168; break;
            case 39: shift = 115; break;
            case 40: shift = 16; break;
            case 41: shift = 224; break;
            case 42: shift = 59; break;
            case 43: shift = 44; break;
            case 44: shift = 232; break;
            case 45: shift = 67; break;
            case 46: shift = 166; break;
            case 47: shift = 23; break;
            case 48: shift = 187; break;
            case 49: shift = 124; break;
            case 50: shift = 182; break;
            case 51: shift = 221; break;
            case 52: shift = 32; break;
            case 53: shift = 194; break;
            case 54: shift = 110; break;
            case 55: shift = 6; break;
            case 56: shift = 233; break;
            case 57: shift = 69; break;
            case 58: shift = 35; break;
            case 59: shift = 20; break;
            case 60: shift = 14; break;
            case 61: shift = 94; break;
            case 62: shift = 199; break;
            case 63: shift = 81; break;
            case 64: shift = 146; break;
            case 65: shift = 207; break;
            case 66: shift = 149; break;
            case 67: shift = 68; break;
            case 68: shift = 236; break;
            case 69: shift = 30; break;
            case 70: shift = 244; break;
            case 71: shift = 82; break;
            case 72: shift = 181; break;
            case 73: shift = 177; break;
            case 74: shift = 47; break;
            case 75: shift = 4; break;
            case 76: shift = 197; break;
            case 77: shift = 222; break;
            case 78: shift = 11; break;
            case 79: shift = 138; break;
            case 80: shift = 174; break;
            case 81: shift = 162; break;
            case 82: shift = 36; break;
            case 83: shift = 238; break;
            case 84: shift = 192; break;
            case 85: shift = 196; break;
            case 86: shift = 130; break;
            case 87: shift = 79; break;
            case 88: shift = 210; break;
            case 89: shift = 175; break;
            case 90: shift = 139; break;
            case 91: shift = 49; break;
            case 92: shift = 98; break;
            case 93: shift = 176; break;
            case 94: shift = 18; break;
            case 95: shift = 179; break;
            case 96: shift = 102; break;
            case 97: shift = 218; break;
            case 98: shift = 113; break;
            case 99: shift = 214; break;
            case 100: shift = 164; break;
            case 101: shift = 129; break;
            case 102: shift = 93; break;
            case 103: shift = 25; break;
            case 104: shift = 150; break;
            case 105: shift = 208; break;
            case 106: shift = 26; break;
            case 107: shift = 206; break;
            case 108: shift = 202; break;
            case 109: shift = 147; break;
            case 110: shift = 134; break;
            case 111: shift = 143; break;
            case 112: shift = 1; break;
            case 113: shift = 246; break;
            case 114: shift = 178; break;
            case 115: shift = 251; break;
            case 116: shift = 216; break;
            case 117: shift = 39; break;
            case 118: shift = 9; break;
            case 119: shift = 74; break;
            case 120: shift = 209; break;
            case 121: shift = 240; break;
            case 122: shift = 213; break;
            case 123: shift = 33; break;
            case 124: shift = 24; break;
            case 125: shift = 119; break;
            case 126: shift = 48; break;
            case 127: shift = 183; break;
            case 128: shift = 15; break;
            case 129: shift = 80; break;
            case 130: shift = 215; break;
            case 131: shift = 205; break;
            case 132: shift = 173; break;
            case 133: shift = 50; break;
            case 134: shift = 43; break;
            case 135: shift = 53; break;
            case 136: shift = 7; break;
            case 137: shift = 140; break;
            case 138: shift = 77; break;
            case 139: shift = 60; break;
            case 140: shift = 27; break;
            case 141: shift = 186; break;
            case 142: shift = 211; break;
            case 143: shift = 220; break;
            case 144: shift = 152; break;
            case 145: shift = 73; break;
            case 146: shift = 250; break;
            case 147: shift = 46; break;
            case 148: shift = 189; break;
            case 149: shift = 38; break;
            case 150: shift = 248; break;
            case 151: shift = 28; break;
            case 152: shift = 3; break;
            case 153: shift = 165; break;
            case 154: shift = 153; break;
            case 155: shift = 212; break;
            case 156: shift = 100; break;
            case 157: shift = 252; break;
            case 158: shift = 117; break;
            case 159: shift = 156; break;
            case 160: shift = 142; break;
            case 161: shift = 78; break;
            case 162: shift = 42; break;
            case 163: shift = 91; break;
            case 164: shift = 19; break;
            case 165: shift = 45; break;
            case 166: shift = 57; break;
            case 167: shift = 86; break;
            case 168: shift = 188; break;
            case 169: shift = 133; break;
            case 170: shift = 219; break;
            case 171: shift = 66; break;
            case 172: shift = 21; break;
            case 173: shift = 84; break;
            case 174: shift = 234; break;
            case 175: shift = 171; break;
            case 176: shift = 37; break;
            case 177: shift = 127; break;
            case 178: shift = 29; break;
            case 179: shift = 198; break;
            case 180: shift = 52; break;
            case 181: shift = 161; break;
            case 182: shift = 237; break;
            case 183: shift = 31; break;
            case 184: shift = 76; break;
            case 185: shift = 54; break;
            case 186: shift = 89; break;
            case 187: shift = 108; break;
            case 188: shift = 172; break;
            case 189: shift = 10; break;
            case 190: shift = 191; break;
            case 191: shift = 160; break;
            case 192: shift = 135; break;
            case 193: shift = 231; break;
            case 194: shift = 247; break;
            case 195: shift = 88; break;
            case 196: shift = 185; break;
            case 197: shift = 170; break;
            case 198: shift = 8; break;
            case 199: shift = 111; break;
            case 200: shift = 0; break;
            case 201: shift = 105; break;
            case 202: shift = 75; break;
            case 203: shift = 85; break;
            case 204: shift = 95; break;
            case 205: shift = 245; break;
            case 206: shift = 230; break;
            case 207: shift = 225; break;
            case 208: shift = 55; break;
            case 209: shift = 65; break;
            case 210: shift = 137; break;
            case 211: shift = 243; break;
            case 212: shift = 203; break;
            case 213: shift = 157; break;
            case 214: shift = 200; break;
            case 215: shift = 253; break;
            case 216: shift = 120; break;
            case 217: shift = 63; break;
            case 218: shift = 51; break;
            case 219: shift = 151; break;
            case 220: shift = 254; break;
            case 221: shift = 144; break;
            case 222: shift = 62; break;
            case 223: shift = 101; break;
            case 224: shift = 121; break;
            case 225: shift = 22; break;
            case 226: shift = 112; break;
            case 227: shift = 132; break;
            case 228: shift = 125; break;
            case 229: shift = 193; break;
            case 230: shift = 217; break;
            case 231: shift = 180; break;
            case 232: shift = 158; break;
            case 233: shift = 155; break;
            case 234: shift = 123; break;
            case 235: shift = 235; break;
            case 236: shift = 241; break;
            case 237: shift = 145; break;
            case 238: shift = 87; break;
            case 239: shift = 104; break;
            case 240: shift = 128; break;
            case 241: shift = 97; break;
            case 242: shift = 99; break;
            case 243: shift = 71; break;
            case 244: shift = 70; break;
            case 245: shift = 239; break;
            case 246: shift = 90; break;
            case 247: shift = 204; break;
            case 248: shift = 141; break;
            case 249: shift = 122; break;
            case 250: shift = 2; break;
            case 251: shift = 126; break;
            case 252: shift = 131; break;
            case 253: shift = 72; break;
            case 254: shift = 163; break;
            default: shift = 34; break;
         }
         int mixed;
         int even = ((mixed = seed ^ key) & 0xff) - shift;
         if (even < 0) {
            even += 256;
         }
         int odd = ((mixed & 0xffff) >>> 8) - shift;
         if (odd < 0) {
            odd += 256;
         }
         for (int i = 0; i < chars.length; i++) {
            if (i % 2 == 0) {
               chars[i] = (char)(chars[i] ^ even);
               even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
            } else {
               chars[i] = (char)(chars[i] ^ odd);
               odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
            }
         }
         decodedCache[index] = new String(chars).intern();
      }
      return decodedCache[index];
   }

   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}

/*
 * Sets up a license notice that shows links about AI terms and, on acceptance, records the user's
 * choice and starts a request whose outcome is written back into the notice. Construction passes
 * parts of a long key to the superclass, builds a BrowseService, and then runs a reflectively
 * found method that writes link entries, titles and flags. accept() reads two states, stores one
 * of them through LicenseAiNonCommercialUtil, and registers a completion callback on the request's
 * result. Nearly every call goes through ReflectionHelper: a method or field is looked up from a
 * numeric id and the current key and then invoked, and an InvocationTargetException is unwrapped
 * so the callee's own exception propagates. Text comes from a static table that decode fills
 * lazily, and rethrow lets any Throwable leave without being wrapped.
 */
package com.intellij.ide.actionlaunch;

import com.intellij.account.model.Context;
import com.intellij.icons.AllIcons;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;
import com.intellij.ide.license.ComponentHost;
import com.intellij.ide.license.ProjectHandle;
import com.intellij.ide.background.ConfigStore;
import com.intellij.ide.dialogs.ActionContext;
import com.intellij.ide.dialogs.BrowseService;
import com.intellij.ide.dialogs.ErrorHandler;
import com.intellij.ide.dialogs.PluginState;
import com.intellij.ide.license.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Extends AbstractLinkProvider for the link entries and implements AcceptHandler through accept().
 * The executor is assigned once in the constructor, and other state is read and written through
 * ReflectionHelper field lookups keyed by ids and a long value.
 */
public final class AiLicenseNotice extends AbstractLinkProvider implements AcceptHandler {
   /**
    * Final, and assigned before any reflective step in the constructor, so the method invoked at
    * the end of construction already sees it set.
    */
   @NotNull
   private final Executor executor;
   @NotNull
   private BrowseService browseService;
   /**
    * Filled once by the static initializer with 14 entries; in this class only decode reads it,
    * using an index derived from its arguments.
    */
   private static final String[] encodedStrings;
   /**
    * Cache parallel to encodedStrings, with the same length of 14. An entry stays null until
    * decode first asks for that index, and afterwards holds the interned decoded text.
    */
   private static final String[] decodedStrings;

   // Builds the encoded string table from two chunked blocks.
   static {
      // The size is fixed at 14 to match decodedStrings; count advances once per decoded chunk
      // across both blocks.
      String[] strings = new String[14];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      // The char '%' is 37, so the first chunk spans 37 characters; every later chunk length is
      // read from the data itself as a char.
      char chunkLength = '%';
      int position = -1;
      // Each character is XORed with chunkKey ^ mask; the first block uses 66 and the second uses
      // 105.
      int chunkKey = 66;
      boolean lastPart = false;

      while (true) {
         // Before this increment, position sits on the length character of the chunk, or at -1 at
         // the start, so the increment moves it to the chunk's first character.
         position++;
         char[] chars = data.substring(position, position + chunkLength).toCharArray();
         int index = 0;
         do {
            int mask;
            // The mask cycles with period 7 over the index inside the chunk and restarts at 0 for
            // each chunk; for example, index 8 uses the same mask as index 1.
            switch (index % 7) {
               case 0:
                  mask = 57;
                  break;
               case 1:
                  mask = 96;
                  break;
               case 2:
                  mask = 69;
                  break;
               case 3:
                  mask = 41;
                  break;
               case 4:
                  mask = 97;
                  break;
               case 5:
                  mask = 118;
                  break;
               default:
                  mask = 38;
                  break;
            }

            // Only the char values change; the chunk keeps its length, so count grows by exactly
            // one per chunk.
            chars[index] = (char)(chars[index] ^ (chunkKey ^ mask));
            index++;
         } while (index < chars.length);

         // Interning makes equal table entries share one String instance.
         strings[count++] = new String(chars).intern();
         // After a chunk, position lands on the character that holds the next chunk's length. For
         // example, a 37-character chunk starting at 0 ends at 36, so position becomes 37, the
         // length is read there, and the next chunk starts at 38 after the increment at the top of
         // the loop.
         position += chunkLength;
         if (position < dataLength) {
            chunkLength = data.charAt(position);
            continue;
         }

         // Both static tables are assigned only after the second block, marked by lastPart, is
         // consumed, so each final field is written exactly once.
         if (lastPart) {
            encodedStrings = strings;
            decodedStrings = new String[14];
            break;
         }

         data = "";
         dataLength = "".length();
         chunkLength = '\u0019';
         position = -1;
         chunkKey = 105;
         lastPart = true;
      }
   }

   public AiLicenseNotice(@NotNull ProjectHandle project, @NotNull ComponentHost componentHost, @NotNull PluginState pluginState, @NotNull ConfigStore store, @NotNull Executor executor, @NotNull long n, @NotNull ActionContext ctx) {
      // The key parameter carries the values handed to the super constructor and to applyLicense.
      long superKey = n ^ 0x79545b18fab9L;
      // Splits superKey into the high 16 bits (48–63), the middle 16 bits (32–47) and the low 32
      // bits. For example, 0x0001000200000003L gives 1, 2 and 3. applyLicense reassembles its
      // parameters with exactly this split.
      int superKeyHigh = (int)(superKey >>> 48);
      int superKeyMiddle = (int)(superKey << 16 >>> 48);
      int superKeyLow = (int)(superKey << 32 >>> 32);
      // Each derived key is n XORed with its own constant, so one incoming value yields separate
      // keys for the superclass, the BrowseService and the reflective call below.
      long serviceKey = n ^ 0x310e22172436L;
      long applyKey = n ^ 0x288d42b9bbb6L;
      int applyKeyHigh = (int)(applyKey >>> 48);
      int applyKeyMiddle = (int)(applyKey << 16 >>> 48);
      int applyKeyLow = (int)(applyKey << 32 >>> 32);
      // The high part is narrowed to char and the middle part to short. A middle part of 0x8001
      // therefore becomes a negative short, which the receiver must mask back, as applyLicense
      // does with << 48 >>> 16.
      super((char)superKeyHigh, project, componentHost, pluginState, (short)superKeyMiddle, store, superKeyLow, ctx);

      try {
         // Stored before the reflective call, so the invoked method sees the executor already set.
         this.executor = executor;
         // The BrowseService gets its own serviceKey plus the same store, plugin state and
         // component host that were handed to the superclass.
         BrowseService service = new BrowseService(serviceKey, store, pluginState, componentHost);
         // A field of this instance, found from the id and n, receives the new service.
         ReflectionHelper.field(5116995760034340148L, n).set(this, service);
         // The three parts of applyKey follow the same split as superKey, so the invoked method
         // receives a char, a short and an int.
         Object[] args = ReflectionHelper.args((char)applyKeyHigh, (short)applyKeyMiddle, applyKeyLow);
         Method invoker = ReflectionHelper.method(5117112656795585840L, n);

         try {
            // The invocation target exception is unwrapped so the caller sees the exception the
            // invoked method threw, not the reflective wrapper.
            invoker.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         // Any Throwable, checked or not, leaves the constructor unchanged through rethrow, so
         // construction fails with the original exception.
         throw rethrow(thrown);
      }
   }

   /**
    * Rebuilds the long key from its parts and then writes, in order: a first link and its flag, a
    * terms link built from joined link parts and its flag, a null entry, an optional true flag,
    * and an alternate link built from joined alternate parts. Each write goes through the method
    * with the same id, with putKey.
    */
   private void applyLicense(char keyHigh, short keyMiddle, int keyLow) {
      try {
         // Reassembly example: a short middle part 0x8001 sign-extends to 0xFFFFFFFFFFFF8001L.
         // Then << 48 gives 0x8001000000000000L, and >>> 16 moves it to 0x0000800100000000L with
         // the sign bits cleared. The int low part is masked the same way with << 32 >>> 32, so a
         // negative part cannot set higher bits.
         long n = (long)keyHigh << 48 | (long)keyMiddle << 48 >>> 16 | (long)keyLow << 32 >>> 32;
         // messageKey goes to each title lookup, linkKey to each LicenseLink, putKey to each
         // write, and listKey to the calls on the shared source field.
         long messageKey = n ^ 0x305cf2fb12f7L;
         long linkKey = n ^ 0x239440a22339L;
         long putKey = n ^ 0x116a543251c0L;
         long listKey = n ^ 0x4eb74f52f8d9L;
         // FlowGuard.state() is read once here and tested only further down, before the optional
         // true flag.
         ProjectHandle[] flowState = FlowGuard.state();
         Object firstLinkField = ReflectionHelper.field(-237618493086844441L, n).get(null);
         // Titles come from a static method found by one id, called with a decoded table entry,
         // messageKey and an empty argument array. decode's first two arguments are constant
         // expressions, and (int)n, the low 32 bits of the key, is the salt that decode mixes into
         // both the index and the keys.
         Object[] titleArgs = ReflectionHelper.args(decode(-204469200 - -(char)-5823, 204469200 - 31963, (int)n), messageKey, new Object[0]);
         Method message = ReflectionHelper.method(-489629244580336031L, n);

         String title;
         try {
            title = (String)message.invoke(null, titleArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // The first link pairs the title with the external-link arrow icon and a second decoded
         // entry as its last argument. It is written under a static value read through a field
         // lookup.
         Object[] firstLinkArgs = ReflectionHelper.args(firstLinkField, new LicenseLink(title, linkKey, AllIcons.Ide.External_link_arrow, decode(-204469200 - -(char)-5824, 204469200 - (char)-17308, (int)n)), putKey);
         Method put = ReflectionHelper.method(-394294296513837013L, n);

         try {
            put.invoke(this, firstLinkArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // Its companion flag is written as false. The later true write uses a different field id,
         // so this flag stays false in this method.
         Object[] firstFlagArgs = ReflectionHelper.args(ReflectionHelper.field(-238101447883354731L, n).get(null), Boolean.valueOf(false), putKey);
         Method putFlag = ReflectionHelper.method(-394294296513837013L, n);

         try {
            putFlag.invoke(this, firstFlagArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // The source is read from an instance field. The same field and list method are looked up
         // again for the alternate link, so the two links come from separate calls on the same
         // source.
         Object source = ReflectionHelper.field(-430986341750676720L, n).get(this);
         Object[] listArgs = ReflectionHelper.args(listKey);
         Method list = ReflectionHelper.method(-238274439246599628L, n);

         Object items;
         try {
            items = list.invoke(source, listArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] streamArgs = ReflectionHelper.args(items);
         Method stream = ReflectionHelper.method(-420417740216692276L, n);

         Object itemStream;
         try {
            itemStream = stream.invoke(null, streamArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // Each item from the source's result is mapped to its link part with
         // ErrorHandler::getLinkPart. The parts are then combined by a call given a string
         // argument, and the combined value becomes the terms link's last argument.
         Object[] mapArgs = ReflectionHelper.args((Function<ErrorHandler, String>)ErrorHandler::getLinkPart);
         Method map = ReflectionHelper.method(-420334299551190391L, n);

         Object parts;
         try {
            parts = map.invoke(itemStream, mapArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] joinArgs = ReflectionHelper.args("");
         Method join = ReflectionHelper.method(-402057475021366578L, n);

         Object joined;
         try {
            joined = join.invoke(parts, joinArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         String linkPart = (String)joined;
         Object termsLinkField = ReflectionHelper.field(-238012100159340878L, n).get(null);
         Object[] termsTitleArgs = ReflectionHelper.args(decode(-204469200 - -(char)-5821, 204469200 - (char)-17636, (int)n), messageKey, new Object[0]);
         Method termsMessage = ReflectionHelper.method(-489629244580336031L, n);

         String termsTitle;
         try {
            termsTitle = (String)termsMessage.invoke(null, termsTitleArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // The terms link reuses linkKey and the same icon; it differs from the first link only in
         // its title and the combined parts.
         Object[] termsLinkArgs = ReflectionHelper.args(termsLinkField, new LicenseLink(termsTitle, linkKey, AllIcons.Ide.External_link_arrow, linkPart), putKey);
         Method putTermsLink = ReflectionHelper.method(-394294296513837013L, n);

         try {
            putTermsLink.invoke(this, termsLinkArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // The terms flag starts as false and is set to true further down only when the
         // non-commercial AI license is available.
         Object[] termsFlagArgs = ReflectionHelper.args(ReflectionHelper.field(-237921599238800477L, n).get(null), Boolean.valueOf(false), putKey);
         Method putTermsFlag = ReflectionHelper.method(-394294296513837013L, n);

         try {
            putTermsFlag.invoke(this, termsFlagArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // This null write uses the same field id as the alternate link written at the end, so
         // after the early return below that entry keeps the null written here.
         Object[] clearLinkArgs = ReflectionHelper.args(ReflectionHelper.field(-237911273801616470L, n).get(null), null, putKey);
         Method clearLink = ReflectionHelper.method(-394294296513837013L, n);

         try {
            clearLink.invoke(this, clearLinkArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // There are three outcomes. A non-null state skips straight to the alternate link. A null
         // state with the license unavailable returns, leaving the terms flag false and the
         // alternate entry null. A null state with the license available sets the terms flag to
         // true and continues to the alternate link.
         if (flowState == null) {
            if (!LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable()) {
               return;
            }

            Object[] enableArgs = ReflectionHelper.args(ReflectionHelper.field(-237921599238800477L, n).get(null), Boolean.valueOf(true), putKey);
            Method enable = ReflectionHelper.method(-394294296513837013L, n);

            try {
               enable.invoke(this, enableArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         // Repeats the terms link's steps, but takes a third title from the table and maps items
         // with a different function.
         Object alternateLinkField = ReflectionHelper.field(-237911273801616470L, n).get(null);
         Object[] alternateTitleArgs = ReflectionHelper.args(decode(-204469200 - -(char)-5822, 204469200 - 29907, (int)n), messageKey, new Object[0]);
         Method alternateMessage = ReflectionHelper.method(-489629244580336031L, n);

         String alternateTitle;
         try {
            alternateTitle = (String)alternateMessage.invoke(null, alternateTitleArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Icon icon = AllIcons.Ide.External_link_arrow;
         Object alternateSource = ReflectionHelper.field(-430986341750676720L, n).get(this);
         Object[] alternateListArgs = ReflectionHelper.args(listKey);
         Method alternateList = ReflectionHelper.method(-238274439246599628L, n);

         Object alternateItems;
         try {
            alternateItems = alternateList.invoke(alternateSource, alternateListArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] alternateStreamArgs = ReflectionHelper.args(alternateItems);
         Method alternateStream = ReflectionHelper.method(-420417740216692276L, n);

         Object alternateItemStream;
         try {
            alternateItemStream = alternateStream.invoke(null, alternateStreamArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // Using getAlternateLinkPart here instead of getLinkPart is the only difference in how
         // the alternate target text is built.
         Object[] alternateMapArgs = ReflectionHelper.args((Function<ErrorHandler, String>)ErrorHandler::getAlternateLinkPart);
         Method alternateMap = ReflectionHelper.method(-420334299551190391L, n);

         Object alternateParts;
         try {
            alternateParts = alternateMap.invoke(alternateItemStream, alternateMapArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] alternateJoinArgs = ReflectionHelper.args("");
         Method alternateJoin = ReflectionHelper.method(-402057475021366578L, n);

         Object alternateJoined;
         try {
            alternateJoined = alternateJoin.invoke(alternateParts, alternateJoinArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // Written with putKey to the entry that received null above.
         Object[] alternateLinkArgs = ReflectionHelper.args(alternateLinkField, new LicenseLink(alternateTitle, linkKey, icon, (String)alternateJoined), putKey);
         Method putAlternateLink = ReflectionHelper.method(-394294296513837013L, n);

         try {
            putAlternateLink.invoke(this, alternateLinkArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Derives its keys from a fixed long and builds the selection list from one state check. It
    * then stores a second state as the AI terms acceptance, records a current value, and under the
    * PluginState lock sends the request and attaches a callback that writes the result or error
    * back.
    */
   @Override
   public void accept() {
      try {
         // The key is a constant here rather than a parameter, so selectionKey, putKey and
         // requestKey are the same on every call.
         long n = 41617401775867L;
         long selectionKey = n ^ 0xf9a0fbcc391L;
         long putKey = n ^ 0xcb46991af8aL;
         long requestKey = n ^ 0x30cd9b65ad43L;
         // requestKey is split into char, short and int parts the same way as in the constructor,
         // for the request call below.
         int requestKeyHigh = (int)(requestKey >>> 48);
         int requestKeyMiddle = (int)(requestKey << 16 >>> 48);
         int requestKeyLow = (int)(requestKey << 32 >>> 32);

         List selected;
         // The method with this id is called twice with selectionKey, once per static field. Its
         // result is cast to Boolean and unboxed, so a null result would throw.
         Object[] checkArgs = ReflectionHelper.args(selectionKey, ReflectionHelper.field(213932117536273375L, n).get(null));
         Method isChecked = ReflectionHelper.method(317694978989834909L, n);

         Object checked;
         try {
            checked = isChecked.invoke(this, checkArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // When the first state holds, the selection is a list built by a static call from one
         // decoded entry; otherwise it comes from a no-argument static call. Either way, the
         // request below receives the list produced here.
         if ((Boolean)checked) {
            Object[] listArgs = ReflectionHelper.args(decode(-831377010 - -(char)-9807, 831245940 + (char)-3242, (int)n));
            Method listOf = ReflectionHelper.method(320779610526522133L, n);

            try {
               selected = (List)listOf.invoke(null, listArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         } else {
            Object[] emptyArgs = ReflectionHelper.noArgs();
            Method emptyList = ReflectionHelper.method(529348926342656428L, n);

            try {
               selected = (List)emptyList.invoke(null, emptyArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         Object[] acceptedArgs = ReflectionHelper.args(selectionKey, ReflectionHelper.field(214103839817172457L, n).get(null));
         Method isAccepted = ReflectionHelper.method(317694978989834909L, n);

         Object accepted;
         try {
            accepted = isAccepted.invoke(this, acceptedArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // The second state is stored as the non-commercial AI terms acceptance before any request
         // is made, so it is saved even if the request later fails.
         LicenseAiNonCommercialUtil.storeAiNonCommercialTermsAcceptedState((Boolean)accepted);
         // A value from a no-argument static call is written under a static key with putKey, in
         // the same style as the writes in applyLicense but through a different method id.
         Object stateKey = ReflectionHelper.field(310706917907443863L, n).get(null);
         Object[] valueArgs = ReflectionHelper.noArgs();
         Method currentValue = ReflectionHelper.method(308125472766454974L, n);

         Object value;
         try {
            value = currentValue.invoke(null, valueArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] putArgs = ReflectionHelper.args(stateKey, value, putKey);
         Method put = ReflectionHelper.method(345988491210356321L, n);

         try {
            put.invoke(this, putArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // The lock is the PluginState read from an instance field. It covers reading the
         // requester, sending the request and attaching the callback.
         synchronized ((PluginState)ReflectionHelper.field(310407433766051162L, n).get(this)) {
            Object requester = ReflectionHelper.field(215906541874485448L, n).get(this);
            // The request takes the selected list plus requestKey's three parts; its result is the
            // object the callback is attached to.
            Object[] requestArgs = ReflectionHelper.args(selected, (char)requestKeyHigh, (short)requestKeyMiddle, requestKeyLow);
            Method request = ReflectionHelper.method(214712791862138874L, n);

            Object future;
            try {
               future = request.invoke(requester, requestArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            // The callback receives the request's result as a Context and any Throwable, and
            // derives its own keys from another fixed long.
            Object[] callbackArgs = ReflectionHelper.args((BiConsumer<Context, Throwable>)(context, error) -> {
               try {
                  long base = 128935515491552L;
                  long resetKey = base ^ 0x1a8b3dcb35abL;
                  long stepKey = base ^ 0x7441726531c5L;
                  // stepKey and finishKey are split into char, short and int parts for the two
                  // calls on this instance that take them.
                  int stepKeyHigh = (int)(stepKey >>> 48);
                  int stepKeyMiddle = (int)(stepKey << 16 >>> 48);
                  int stepKeyLow = (int)(stepKey << 32 >>> 32);
                  long resultKey = base ^ 0x5c29847b2591L;
                  long finishKey = base ^ 0x21e449d10560L;
                  int finishKeyHigh = (int)(finishKey >>> 48);
                  int finishKeyMiddle = (int)(finishKey << 16 >>> 48);
                  int finishKeyLow = (int)(finishKey << 32 >>> 32);
                  long errorKey = base ^ 0x45ec043e9ed9L;
                  // FlowGuard.state() is read again when the callback runs, independently of the
                  // value seen in applyLicense.
                  ProjectHandle[] flowState = FlowGuard.state();
                  if (flowState == null) {
                     // On success, the callback makes a static reset call and a step call on this
                     // with a static field value. It then wraps the context with a static call and
                     // writes it as the result, and finally makes a finish call with the error
                     // field value and null.
                     if (error == null) {
                        Object[] resetArgs = ReflectionHelper.args(resetKey);
                        Method reset = ReflectionHelper.method(-8583234362379756851L, base);

                        try {
                           reset.invoke(null, resetArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }

                        Object[] stepArgs = ReflectionHelper.args(ReflectionHelper.field(-8205221707916531871L, base).get(null), (char)stepKeyHigh, (short)stepKeyMiddle, stepKeyLow);
                        Method step = ReflectionHelper.method(-8187591737259012184L, base);

                        try {
                           step.invoke(this, stepArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }

                        Object resultField = ReflectionHelper.field(-8190769169431807348L, base).get(null);
                        Object[] wrapArgs = ReflectionHelper.args(context);
                        Method wrap = ReflectionHelper.method(-8190222840816458738L, base);

                        Object wrapped;
                        try {
                           wrapped = wrap.invoke(null, wrapArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }

                        Object[] resultArgs = ReflectionHelper.args(resultField, wrapped, resultKey);
                        Method setResult = ReflectionHelper.method(-8154222121453749126L, base);

                        try {
                           setResult.invoke(this, resultArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }

                        Object[] finishArgs = ReflectionHelper.args((char)finishKeyHigh, ReflectionHelper.field(-8188537529490442079L, base).get(null), (short)finishKeyMiddle, finishKeyLow, null);
                        Method finish = ReflectionHelper.method(-8205457127405036300L, base);

                        try {
                           finish.invoke(this, finishArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }

                        // flowState is known to be null inside this branch, so a completion
                        // without error always returns here and never reaches the error write.
                        if (flowState == null) {
                           return;
                        }
                     }

                     // Reached when the state is null and an error arrived: the result entry gets
                     // a wrapped null instead of a context before the error is written.
                     Object clearedField = ReflectionHelper.field(-8190769169431807348L, base).get(null);
                     Object[] clearArgs = ReflectionHelper.args(null);
                     Method clear = ReflectionHelper.method(-8190222840816458738L, base);

                     Object cleared;
                     try {
                        cleared = clear.invoke(null, clearArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }

                     Object[] clearedArgs = ReflectionHelper.args(clearedField, cleared, resultKey);
                     Method setCleared = ReflectionHelper.method(-8154222121453749126L, base);

                     try {
                        setCleared.invoke(this, clearedArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                  }

                  // Reached on any error, and also whenever FlowGuard.state() is non-null, even
                  // with a null error. The message comes from a static call given errorKey and the
                  // Throwable.
                  Object errorField = ReflectionHelper.field(-8188537529490442079L, base).get(null);
                  Object[] messageArgs = ReflectionHelper.args(errorKey, error);
                  Method toMessage = ReflectionHelper.method(-8187655375933689498L, base);

                  Object message;
                  try {
                     message = toMessage.invoke(null, messageArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  Object[] errorArgs = ReflectionHelper.args(errorField, message, resultKey);
                  Method setError = ReflectionHelper.method(-8154222121453749126L, base);

                  try {
                     setError.invoke(this, errorArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               } catch (Throwable thrown) {
                  throw rethrow(thrown);
               }
            }, ReflectionHelper.field(215977752028041503L, n).get(this));
            // Attaching the callback is the last step under the lock; accept itself does not use
            // the callback's outcome.
            Method whenComplete = ReflectionHelper.method(307702554551667015L, n);

            try {
               whenComplete.invoke(future, callbackArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
      } catch (Throwable thrown) {
         // As elsewhere, any Throwable reaches the caller unchanged through rethrow.
         throw rethrow(thrown);
      }
   }

   // Decodes an entry of the string table once and caches the result.
   private static String decode(int id, int key, int salt) {
      // The index is id ^ salt ^ 0xdc0, kept to 16 bits, so callers must pair id and salt to reach
      // the intended entry. For example, id 0x0dc5 with salt 0 gives index 5.
      int index = (id ^ salt ^ 0xdc0) & 0xffff;
      // A null slot means the entry is not yet decoded. Once the slot is filled, later calls
      // return the cached string without recomputing, even if they pass a different key or salt.
      if (decodedStrings[index] == null) {
         char[] chars = encodedStrings[index].toCharArray();
         int seed;
         // The seed is chosen by the low 8 bits of the stored first character from a mapping that
         // covers all 256 values; a character above 255 contributes only its low byte.
         switch (chars[0] & 0xff) {
            case 0: seed = 179; break;
            case 1: seed = 144; break;
            case 2: seed = 246; break;
            case 3: seed = 0; break;
            case 4: seed = 4; break;
            case 5: seed = 123; break;
            case 6: seed = 116; break;
            case 7: seed = 51; break;
            case 8: seed = 113; break;
            case 9: seed = 22; break;
            case 10: seed = 14; break;
            case 11: seed = 186; break;
            case 12: seed = 185; break;
            case 13: seed = 11; break;
            case 14: seed = 25; break;
            case 15: seed = 251; break;
            case 16: seed = 58; break;
            case 17: seed = 89; break;
            case 18: seed = 24; break;
            case 19: seed = 131; break;
            case 20: seed = 27; break;
            case 21: seed = 53; break;
            case 22: seed = 125; break;
            case 23: seed = 235; break;
            case 24: seed = 177; break;
            case 25: seed = 82; break;
            case 26: seed = 43; break;
            case 27: seed = 204; break;
            case 28: seed = 182; break;
            case 29: seed = 83; break;
            case 30: seed = 96; break;
            case 31: seed = 218; break;
            case 32: seed = 183; break;
            case 33: seed = 172; break;
            case 34: seed = 100; break;
            case 35: seed = 68; break;
            case 36: seed = 133; break;
            case 37: seed = 202; break;
            case 38: seed = 112; break;
            case 39: seed = 205; break;
            case 40: seed = 3; break;
            case 41: seed = 200; break;
            case 42: seed = 226; break;
            case 43: seed = 59; break;
            case 44: seed = 145; break;
            case 45: seed = 120; break;
            case 46: seed = 106; break;
            case 47: seed = 118; break;
            case 48: seed = 194; break;
            case 49: seed = 157; break;
            case 50: seed = 203; break;
            case 51: seed = 211; break;
            case 52: seed = 138; break;
            case 53: seed = 17; break;
            case 54: seed = 162; break;
            case 55: seed = 121; break;
            case 56: seed = 155; break;
            case 57: seed = 176; break;
            case 58: seed = 127; break;
            case 59: seed = 255; break;
            case 60: seed = 249; break;
            case 61: seed = 2; break;
            case 62: seed = 135; break;
            case 63: seed = 122; break;
            case 64: seed = 164; break;
            case 65: seed = 217; break;
            case 66: seed = 45; break;
            case 67: seed = 136; break;
            case 68: seed = 227; break;
            case 69: seed = 13; break;
            case 70: seed = 175; break;
            case 71: seed = 107; break;
            case 72: seed = 244; break;
            case 73: seed = 108; break;
            case 74: seed = 173; break;
            case 75: seed = 80; break;
            case 76: seed = 213; break;
            case 77: seed = 15; break;
            case 78: seed = 237; break;
            case 79: seed = 154; break;
            case 80: seed = 104; break;
            case 81: seed = 223; break;
            case 82: seed = 95; break;
            case 83: seed = 12; break;
            case 84: seed = 103; break;
            case 85: seed = 236; break;
            case 86: seed = 28; break;
            case 87: seed = 198; break;
            case 88: seed = 79; break;
            case 89: seed = 91; break;
            case 90: seed = 149; break;
            case 91: seed = 20; break;
            case 92: seed = 78; break;
            case 93: seed = 50; break;
            case 94: seed = 7; break;
            case 95: seed = 102; break;
            case 96: seed = 75; break;
            case 97: seed = 76; break;
            case 98: seed = 165; break;
            case 99: seed = 143; break;
            case 100: seed = 97; break;
            case 101: seed = 62; break;
            case 102: seed = 161; break;
            case 103: seed = 41; break;
            case 104: seed = 208; break;
            case 105: seed = 42; break;
            case 106: seed = 124; break;
            case 107: seed = 34; break;
            case 108: seed = 232; break;
            case 109: seed = 221; break;
            case 110: seed = 92; break;
            case 111: seed = 220; break;
            case 112: seed = 84; break;
            case 113: seed = 209; break;
            case 114: seed = 187; break;
            case 115: seed = 39; break;
            case 116: seed = 18; break;
            case 117: seed = 71; break;
            case 118: seed = 141; break;
            case 119: seed = 32; break;
            case 120: seed = 197; break;
            case 121: seed = 153; break;
            case 122: seed = 253; break;
            case 123: seed = 152; break;
            case 124: seed = 181; break;
            case 125: seed = 234; break;
            case 126: seed = 74; break;
            case 127: seed = 30; break;
            case 128: seed = 29; break;
            case 129: seed = 219; break;
            case 130: seed = 196; break;
            case 131: seed = 193; break;
            case 132: seed = 160; break;
            case 133: seed = 114; break;
            case 134: seed = 56; break;
            case 135: seed = 252; break;
            case 136: seed = 180; break;
            case 137: seed = 117; break;
            case 138: seed = 69; break;
            case 139: seed = 137; break;
            case 140: seed = 229; break;
            case 141: seed = 230; break;
            case 142: seed = 52; break;
            case 143: seed = 225; break;
            case 144: seed = 48; break;
            case 145: seed = 171; break;
            case 146: seed = 254; break;
            case 147: seed = 55; break;
            case 148: seed = 60; break;
            case 149: seed = 36; break;
            case 150: seed = 105; break;
            case 151: seed = 158; break;
            case 152: seed = 241; break;
            case 153: seed = 19; break;
            case 154: seed = 38; break;
            case 155: seed = 61; break;
            case 156: seed = 207; break;
            case 157: seed = 119; break;
            case 158: seed = 77; break;
            case 159: seed = 85; break;
            case 160: seed = 57; break;
            case 161: seed = 132; break;
            case 162: seed = 115; break;
            case 163: seed = 44; break;
            case 164: seed = 86; break;
            case 165: seed = 184; break;
            case 166: seed = 67; break;
            case 167: seed = 243; break;
            case 168: seed = 72; break;
            case 169: seed = 190; break;
            case 170: seed = 142; break;
            case 171: seed = 240; break;
            case 172: seed = 242; break;
            case 173: seed = 214; break;
            case 174: seed = 189; break;
            case 175: seed = 228; break;
            case 176: seed = 70; break;
            case 177: seed = 16; break;
            case 178: seed = 239; break;
            case 179: seed = 64; break;
            case 180: seed = 8; break;
            case 181: seed = 168; break;
            case 182: seed = 88; break;
            case 183: seed = 174; break;
            case 184: seed = 247; break;
            case 185: seed = 94; break;
            case 186: seed = 31; break;
            case 187: seed = 128; break;
            case 188: seed = 206; break;
            case 189: seed = 10; break;
            case 190: seed = 21; break;
            case 191: seed = 170; break;
            case 192: seed = 248; break;
            case 193: seed = 150; break;
            case 194: seed = 93; break;
            case 195: seed = 126; break;
            case 196: seed = 151; break;
            case 197: seed = 40; break;
            case 198: seed = 231; break;
            case 199: seed = 5; break;
            case 200: seed = 6; break;
            case 201: seed = 90; break;
            case 202: seed = 129; break;
            case 203: seed = 109; break;
            case 204: seed = 35; break;
            case 205: seed = 73; break;
            case 206: seed = 199; break;
            case 207: seed = 98; break;
            case 208: seed = 250; break;
            case 209: seed = 54; break;
            case 210: seed = 191; break;
            case 211: seed = 26; break;
            case 212: seed = 216; break;
            case 213: seed = 188; break;
            case 214: seed = 222; break;
            case 215: seed = 1; break;
            case 216: seed = 81; break;
            case 217: seed = 163; break;
            case 218: seed = 111; break;
            case 219: seed = 110; break;
            case 220: seed = 233; break;
            case 221: seed = 46; break;
            case 222: seed = 245; break;
            case 223: seed = 63; break;
            case 224: seed = 146; break;
            case 225: seed = 33; break;
            case 226: seed = 9; break;
            case 227: seed = 159; break;
            case 228: seed = 215; break;
            case 229: seed = 224; break;
            case 230: seed = 147; break;
            case 231: seed = 166; break;
            case 232: seed = 148; break;
            case 233: seed = 87; break;
            case 234: seed = 47; break;
            case 235: seed = 66; break;
            case 236: seed = 134; break;
            case 237: seed = 195; break;
            case 238: seed = 178; break;
            case 239: seed = 49; break;
            case 240: seed = 130; break;
            case 241: seed = 140; break;
            case 242: seed = 99; break;
            case 243: seed = 201; break;
            case 244: seed = 37; break;
            case 245: seed = 65; break;
            case 246: seed = 238; break;
            case 247: seed = 23; break;
            case 248: seed = 139; break;
            case 249: seed = 212; break;
            case 250: seed = 210; break;
            case 251: seed = 101; break;
            case 252: seed = 167; break;
            case 253: seed = 192; break;
            case 254: seed = 156; break;
            default: seed = 169; break;
         }

         // Both starting keys come from key ^ salt: the even key from its low byte and the odd key
         // from its second byte. Each has seed subtracted and is wrapped into 0..255; for example,
         // a low byte of 10 with seed 20 gives -10, which becomes 246.
         int mixed = key ^ salt;
         int evenKey = (mixed & 0xff) - seed;
         if (evenKey < 0) {
            evenKey += 256;
         }

         int oddKey = ((mixed & 0xffff) >>> 8) - seed;
         if (oddKey < 0) {
            oddKey += 256;
         }

         // Even and odd positions use separate running keys. Each key is updated from the
         // character just decoded, so a wrong character changes every later character of the same
         // parity.
         for (int position = 0; position < chars.length; position++) {
            char ch = chars[position];
            if (position % 2 == 0) {
               chars[position] = (char)(ch ^ evenKey);
               // The update rotates the 8-bit key right by 3 and XORs in the decoded character.
               // For example, key 16 gives 16 >>> 3 = 2 and 16 << 5 = 512; their OR is 514, XOR
               // with a decoded 'A' (65) gives 579, and & 0xff leaves 67.
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
            } else {
               chars[position] = (char)(ch ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
            }
         }

         // Interned before caching, so every caller asking for one index gets the same String
         // instance.
         decodedStrings[index] = new String(chars).intern();
      }

      return decodedStrings[index];
   }

   /**
    * The unchecked cast to T is erased at run time, so the original Throwable, checked or not, is
    * thrown as it is without wrapping. The RuntimeException return type only lets callers write
    * throw rethrow(e); the method never returns normally.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}

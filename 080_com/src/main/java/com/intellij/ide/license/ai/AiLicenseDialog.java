/*
 * Builds a set of consent rows for AI terms and, when the terms are accepted, records the
 * acceptance and sends a list of documents over a connection, reporting the outcome back into the
 * rows. The constructor checks its six object parameters for null, hands derived keys to the
 * superclass and creates an AsyncServiceGateway. It then stores the gateway through a reflective
 * field handle and calls an instance method with a further derived key. Every cross-member call
 * goes through Reflect, using a numeric handle together with a long key, so the callee is not
 * visible here. Each call-specific key is the method's base key XORed with a constant. Text comes
 * from decodeString, which lazily decodes entries from a fourteen-slot table that the static
 * initializer fills once, when the class is loaded.
 */
package com.intellij.ide.license.ai;

import com.intellij.account.config.BuildContext;
import com.intellij.icons.AllIcons;
import com.intellij.ide.consent.CatalogHost;
import com.intellij.ide.consent.Context;
import com.intellij.ide.consent.ConnectionProvider;
import com.intellij.ide.consent2.AsyncServiceGateway;
import com.intellij.ide.consent2.BannerType;
import com.intellij.ide.consent.dialog.ConsentOption;
import com.intellij.ide.consent2.Descriptor;
import com.intellij.ide.consent.reflect.Reflect;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class AiLicenseDialog extends AbstractTipsLoader implements Holder {
  /**
   * Assigned once in the constructor from a parameter that has already been checked for null.
   */
  private final @NotNull Executor executor;
  private @NotNull AsyncServiceGateway model;
  /**
   * Fourteen encoded entries produced by the static initializer; decodeString only reads them and
   * never replaces an entry.
   */
  private static final String[] encryptedStrings;
  /**
   * Cache parallel to encryptedStrings: a null entry means that slot has not been decoded yet, and
   * a filled entry is returned as is on later calls.
   */
  private static final String[] decodedStrings;

  /**
   * Decides which documents to send, records whether the terms were accepted, stores a state
   * value, and then, while holding the monitor of a Descriptor field, issues a request and
   * attaches a completion callback to it. The steps run in this order because the request is given
   * the document list that the first step produces. Any throwable from a reflective call is
   * unwrapped and rethrown unchanged through asT, so callers see the callee's own exception and
   * never an InvocationTargetException.
   */
  @Override
  public void acceptAiLicense() {
    try {
      // Base key for every Reflect handle in this method; the derived keys below are this value
      // XORed with constants, so all of them move together if it changes.
      long key = 64418043184150L;
      long flagKey = key ^ 0x2ccabe27591eL;
      long storeKey = key ^ 0x7fc1b79f209fL;
      long requestPacked = key ^ 0x7a05f6ad3d40L;
      // The packed value is split into an int and two 16-bit parts; for example, a packed value of
      // 0x0000_1234_5678_9ABC gives requestKey 0x1234, requestFirst 0x5678 and requestSecond
      // 0x9ABC.
      int requestKey = (int) (requestPacked >>> 32);
      int requestFirst = (int) (requestPacked << 32 >>> 48);
      int requestSecond = (int) (requestPacked << 48 >>> 48);
      List documents;
      // Exactly one of two static calls supplies the document list. The second is used only when
      // the flag is false; an exception on the flag path is rethrown and does not fall back.
      resolveDocuments: {
        try {
          // The flag comes from an instance method given a static field value and flagKey. It is
          // unboxed as Boolean, so a null result would end in a NullPointerException at the test
          // below.
          Object[] flagArgs = Reflect.args(Reflect.field(-4605847407819354383L, key).get(null), flagKey);
          Method flagMethod = Reflect.method(-4141890514983022815L, key);
          Object flag;
          try {
            flag = flagMethod.invoke(this, flagArgs);
          } catch (InvocationTargetException e) {
            // Method.invoke wraps whatever the callee throws; rethrowing the target keeps the
            // callee's exception type for the outer handler, and every reflective call in this
            // class follows the same pattern.
            throw e.getTargetException();
          }
          if ((Boolean) flag) {
            // The compiled list is built by a static call that receives a string decoded from the
            // table, so this path depends on the static initializer having run.
            Object[] compileArgs = Reflect.args(decodeString(2123727210 - (char) -13034, 2123727210 - (char) -25845, (int) key));
            Method compileMethod = Reflect.method(-4134848724331012690L, key);
            try {
              documents = (List) compileMethod.invoke(null, compileArgs);
              // Leaves the labelled block at once, so the no-argument fallback below runs only
              // when the flag was false.
              break resolveDocuments;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalArgumentException e) {
          // passThrough returns the same instance, so an IllegalArgumentException leaves this
          // block with its original stack trace.
          throw passThrough(e);
        }
        Object[] legacyArgs = Reflect.emptyArgs();
        Method legacyMethod = Reflect.method(-4200284435437469429L, key);
        try {
          documents = (List) legacyMethod.invoke(null, legacyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      List compiledDocuments = documents;
      // This is the same instance method handle as the flag check, called with a different static
      // field. Its Boolean result is what gets stored as the accepted state, and it is unboxed in
      // the same way.
      Object[] acceptedArgs = Reflect.args(Reflect.field(-4605744942586968832L, key).get(null), flagKey);
      Method acceptedMethod = Reflect.method(-4141890514983022815L, key);
      Object accepted;
      try {
        accepted = acceptedMethod.invoke(this, acceptedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      LicenseAiNonCommercialUtil.storeAiNonCommercialTermsAcceptedState((Boolean) accepted);
      // The state value comes from a no-argument static call, and an instance method then stores
      // it together with a static slot object; this write happens before the request is issued.
      Object stateSlot = Reflect.field(-4133656103122174895L, key).get(null);
      Object[] stateValueArgs = Reflect.emptyArgs();
      Method stateValueMethod = Reflect.method(-4131202565924642296L, key);
      Object stateValue;
      try {
        stateValue = stateValueMethod.invoke(null, stateValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] storeArgs = Reflect.args(storeKey, stateSlot, stateValue);
      Method storeMethod = Reflect.method(-4169248148323718111L, key);
      try {
        storeMethod.invoke(this, storeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The request is created and the callback attached while this Descriptor's monitor is held,
      // so other code that locks the same object cannot interleave between the two steps. A field
      // that does not hold a Descriptor fails here with ClassCastException.
      synchronized ((Descriptor) Reflect.field(-4133376237188806305L, key).get(this)) {
        Object connection = Reflect.field(-4605577601871006691L, key).get(this);
        // The request receives the split parts of requestPacked with the document list between the
        // two shorts, in the parameter order that the resolved method expects.
        Object[] requestArgs = Reflect.args(requestKey, (short) requestFirst, compiledDocuments, (short) requestSecond);
        Method requestMethod = Reflect.method(-4605114888309529865L, key);
        Object request;
        try {
          request = requestMethod.invoke(connection, requestArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The completion callback. On success (no marker and no error) it runs a reset, a clear,
        // writes a description of the BuildContext into the result slot and clears the error slot.
        // With an error it writes a description of null into the result slot and then writes the
        // error text. With a non-null marker it skips straight to writing the error text, whatever
        // error holds.
        Object[] completionArgs = Reflect.args((BiConsumer<BuildContext, Throwable>) (buildContext, error) -> {
          try {
            // The callback has its own base key, separate from the enclosing method's, and every
            // handle inside the lambda is resolved with it.
            long callbackKey = 127172885550550L;
            long resetKey = callbackKey ^ 0x350ffd10b988L;
            long clearKey = callbackKey ^ 0xe402e6b6d24L;
            long putKey = callbackKey ^ 0x36fe77a0f15fL;
            long updateKey = callbackKey ^ 0x653996e53704L;
            long errorKey = callbackKey ^ 0x21aaadd4d5bbL;
            String marker = Resources.current();
            reported: {
              IllegalArgumentException failure;
              failed: {
                IllegalArgumentException pending;
                rethrow: {
                  try {
                    // A non-null marker jumps past both the success and the failure branches to
                    // the error-reporting code after the reported block.
                    if (marker != null) {
                      break reported;
                    }
                    // A non-null error leaves the failed block, so control lands in the branch
                    // that writes a description of null into the result slot.
                    if (error != null) {
                      break failed;
                    }
                  } catch (IllegalArgumentException caught) {
                    try {
                      throw passThrough(caught);
                    } catch (IllegalArgumentException rethrown) {
                      pending = rethrown;
                      break rethrow;
                    }
                  }
                  try {
                    try {
                      // Success steps run in order: a static reset, then an instance clear that
                      // receives a static field, then the BuildContext description stored into the
                      // result slot. Writing that description after the clear keeps the clear from
                      // erasing it.
                      Object[] resetArgs = Reflect.args(resetKey);
                      Method resetMethod = Reflect.method(1285658498783921767L, callbackKey);
                      try {
                        resetMethod.invoke(null, resetArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      Object[] clearArgs = Reflect.args(clearKey, Reflect.field(1663674959703118081L, callbackKey).get(null));
                      Method clearMethod = Reflect.method(1686996907570352558L, callbackKey);
                      try {
                        clearMethod.invoke(this, clearArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      Object resultSlot = Reflect.field(1684914240499559825L, callbackKey).get(null);
                      Object[] describeArgs = Reflect.args(buildContext);
                      Method describeMethod = Reflect.method(1685456149205525094L, callbackKey);
                      Object description;
                      try {
                        description = describeMethod.invoke(null, describeArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      Object[] putArgs = Reflect.args(putKey, resultSlot, description);
                      Method putMethod = Reflect.method(1721382046335139297L, callbackKey);
                      try {
                        putMethod.invoke(this, putArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      // Passes null for the same field handle that the error branch writes, so a
                      // successful completion replaces any error text left by an earlier request.
                      Object[] updateArgs = Reflect.args(updateKey, Reflect.field(1688263135635605263L, callbackKey).get(null), null);
                      Method updateMethod = Reflect.method(1687152897754652574L, callbackKey);
                      try {
                        updateMethod.invoke(this, updateArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      if (marker != null) {
                        break failed;
                      }
                      // Returning here keeps a successful completion from reaching the
                      // error-reporting code below the labelled blocks.
                      return;
                    } catch (IllegalArgumentException caught) {
                      // IllegalArgumentException from the success steps is kept and rethrown
                      // unchanged by the code after the rethrow block.
                      pending = caught;
                    }
                  } catch (IllegalArgumentException caught) {
                    failure = caught;
                    throw passThrough(failure);
                  }
                }
                try {
                  throw passThrough(pending);
                } catch (IllegalArgumentException caught) {
                  failure = caught;
                  throw passThrough(failure);
                }
              }
              // On failure the result slot still gets a value: a description produced by passing
              // null instead of a BuildContext. Control then falls through to the error text.
              try {
                Object resultSlot = Reflect.field(1684914240499559825L, callbackKey).get(null);
                Object[] describeArgs = Reflect.args(null);
                Method describeMethod = Reflect.method(1685456149205525094L, callbackKey);
                Object description;
                try {
                  description = describeMethod.invoke(null, describeArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                Object[] putArgs = Reflect.args(putKey, resultSlot, description);
                Method putMethod = Reflect.method(1721382046335139297L, callbackKey);
                try {
                  putMethod.invoke(this, putArgs);
                  // Leaving reported here moves on to writing the error text, so the failure path
                  // writes both slots.
                  break reported;
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
              } catch (IllegalArgumentException caught) {
                failure = caught;
              }
              throw passThrough(failure);
            }
            // The error text is derived by a static call from errorKey and the Throwable and is
            // stored with the same put handle as the result. On the marker path the Throwable may
            // be null.
            Object errorSlot = Reflect.field(1688263135635605263L, callbackKey).get(null);
            Object[] errorArgs = Reflect.args(errorKey, error);
            Method errorMethod = Reflect.method(1686939274256418738L, callbackKey);
            Object errorText;
            try {
              errorText = errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            Object[] putErrorArgs = Reflect.args(putKey, errorSlot, errorText);
            Method putErrorMethod = Reflect.method(1721382046335139297L, callbackKey);
            try {
              putErrorMethod.invoke(this, putErrorArgs);
              return;
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
          } catch (Throwable thrown) {
            // Any checked exception from the reflective calls is rethrown as is, because
            // BiConsumer.accept cannot declare checked exceptions.
            throw asT(thrown);
          }
        }, Reflect.field(-4605534002869361795L, key).get(this));
        Method whenCompleteMethod = Reflect.method(-4131050898108143940L, key);
        try {
          whenCompleteMethod.invoke(request, completionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      // asT lets a checked throwable leave a method that declares none, without wrapping it.
      throw asT(thrown);
    }
  }

  // Decodes the packed string table.
  static {
    // Fourteen slots, the same count as decodedStrings, so a slot index that decodeString computes
    // addresses both arrays.
    String[] table = new String[14];
    int index = 0;
    String data = "";
    int dataLength = ""
        .length();
    // The first chunk's length is this char's value; after that, each chunk's length is read from
    // the data char just after the previous chunk.
    char chunkLength = '%';
    int offset = -1;
    // One iteration per chunk. The first pass uses seed 127 and mode -1; when its data ends, the
    // second pass uses seed 64 and mode 0.
    chunks: while (true) {
      int seed = 127;
      offset++;
      // offset has already been advanced past the length char, so the substring is exactly the
      // chunk's chars.
      String chunk = data.substring(offset, offset + chunkLength);
      int mode = -1;
      while (true) {
        int currentMode = mode;
        int modeCopy = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int key = seed;
        int pending;
        // With more than one char the loop starts with an end check; with one char it goes
        // straight to XOR. After that it alternates between one character's XOR and one end check.
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int keyCopy = key;
            limit = limitCopy;
            // Once every char has been XORed, the result is interned and stored in the next table
            // slot, in the order the chunks appear.
            if (limitCopy <= position) {
              String decoded = new String(buffer).intern();
              int limitSnapshot = limit;
              // mode -1 selects the default branch for the first pass and 0 the first case for the
              // second, so only the second pass can finish and assign the static arrays.
              switch (currentMode) {
                case 0:
                  table[index++] = decoded;
                  // offset now points at the length char of the next chunk; continuing the chunks
                  // loop increments it once more before the substring is taken.
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  // Both static final arrays are assigned only here, when the second pass's data
                  // runs out, so decodeString sees them only after the whole table has been built.
                  encryptedStrings = table;
                  decodedStrings = new String[14];
                  break chunks;
                default:
                  table[index++] = decoded;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue chunks;
                  }
                  // When the first pass's data runs out, the loop switches to the second data
                  // string with chunk length 25 and offset -1. The code after the switch then
                  // loads its first chunk with seed 64 and mode 0.
                  data = "";
                  dataLength = ""
                      .length();
                  chunkLength = '\u0019';
                  offset = -1;
                  break;
              }
              seed = 64;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              mode = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int keyValue = key;
          char[] target = buffer;
          int targetIndex = position;
          while (true) {
            char[] slot = target;
            int slotIndex = targetIndex;
            int keyPart = keyValue;
            char current = target[targetIndex];
            int mask;
            // The mask cycles through seven values by position; for example, position 9 gives 9 %
            // 7 = 2, so that char is XORed with seed ^ 11.
            switch (position % 7) {
              case 0:
                mask = 16;
                break;
              case 1:
                mask = 85;
                break;
              case 2:
                mask = 11;
                break;
              case 3:
                mask = 7;
                break;
              case 4:
                mask = 121;
                break;
              case 5:
                mask = 84;
                break;
              default:
                mask = 44;
                break;
            }
            slot[slotIndex] = (char) (current ^ (keyPart ^ mask));
            position++;
            // Seeds here are 127 or 64, never zero, so each pass through this loop XORs exactly
            // one char and returns to the end check.
            if (key != 0) {
              pending = 1;
              break;
            }
            keyValue = key;
            target = buffer;
            targetIndex = key;
          }
        }
      }
    }
  }

  /**
   * All six object parameters are checked in declaration order before the superclass constructor
   * runs, so a null argument stops construction before any superclass work. The gateway is created
   * only after super returns, from connectionProvider, a derived key, descriptor and context.
   */
  public AiLicenseDialog(@NotNull CatalogHost catalogHost, @NotNull Context context, @NotNull long key,
                         @NotNull Descriptor descriptor, @NotNull ConnectionProvider connectionProvider, @NotNull Executor executor,
                         @NotNull BannerType bannerType) {
    // Split as in acceptAiLicense: the high 32 bits become the superclass int key, and the next
    // two 16-bit groups become the two shorts.
    long superPacked = key ^ 0x624ccb99e557L;
    int superKey = (int) (superPacked >>> 32);
    int superFirst = (int) (superPacked << 32 >>> 48);
    int superSecond = (int) (superPacked << 48 >>> 48);
    long gatewayKey = key ^ 0x3ed71a185baL;
    long buildKey = key ^ 0x40a02d9d78d3L;
    if (catalogHost == null) {
      // throwNullArgument always throws, so only the first null parameter is reported; the indexes
      // 0 to 5 follow the parameter order with the long key skipped.
      throwNullArgument(0);
    }

    if (context == null) {
      throwNullArgument(1);
    }

    if (descriptor == null) {
      throwNullArgument(2);
    }

    if (connectionProvider == null) {
      throwNullArgument(3);
    }

    if (executor == null) {
      throwNullArgument(4);
    }

    if (bannerType == null) {
      throwNullArgument(5);
    }

    // Receives the int and two shorts split from superPacked, interleaved with the checked
    // parameters.
    super(catalogHost, superKey, context, descriptor, connectionProvider, (short) superFirst, (short) superSecond, bannerType);
    try {
      this.executor = executor;
      AsyncServiceGateway gateway = new AsyncServiceGateway(connectionProvider, gatewayKey, descriptor, context);
      // The gateway is written through a reflective field handle before the instance call below,
      // so that call can already read the gateway.
      Reflect.field(-8809622385216654923L, key).set(this, gateway);
      Object[] buildArgs = Reflect.args(buildKey);
      // An instance method taking a single derived long is invoked last, after executor and the
      // gateway are in place.
      Method buildMethod = Reflect.method(-8810655038123995202L, key);
      try {
        buildMethod.invoke(this, buildArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw asT(thrown);
    }
  }

  // Adds the dialog's option rows.
  private void buildContent(long key) {
    try {
      // textKey is shared by every text lookup, addKey by every row write and optionsKey by both
      // option fetches; labelPacked is split into the int and shorts that each OptionLabel takes.
      long textKey = key ^ 0x5b0ffdd0e045L;
      long labelPacked = key ^ 0x2e73f937b054L;
      int labelKey = (int) (labelPacked >>> 32);
      int labelFirst = (int) (labelPacked << 32 >>> 48);
      int labelSecond = (int) (labelPacked << 48 >>> 48);
      long addKey = key ^ 0x63eea72d1de4L;
      long optionsKey = key ^ 0x225db500783bL;
      Object titleSlot = Reflect.field(-184792257639640665L, key).get(null);
      // The title comes from a static call given textKey, a decoded string and an empty Object
      // array.
      Object[] titleArgs = Reflect.args(textKey, decodeString(1847955930 + (char) -2223, 1848087000 - (char) -1194, (int) key), new Object[0]);
      Method titleMethod = Reflect.method(-511027202911481006L, key);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The title row pairs the looked-up title with the link-arrow icon and a second decoded
      // string as the label's last argument.
      Object[] titleRowArgs = Reflect.args(addKey, titleSlot,
          new OptionLabel(labelKey, title, (short) labelFirst, AllIcons.Ide.External_link_arrow, (short) labelSecond,
              decodeString(1847955930 + (char) -2224, 1848087000 - (char) -421, (int) key)));
      Method addTitleMethod = Reflect.method(-335299605614325414L, key);
      try {
        addTitleMethod.invoke(this, titleRowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The consent row starts as false each time the content is built.
      Object[] consentRowArgs = Reflect.args(addKey, Reflect.field(-184750937071144054L, key).get(null), Boolean.valueOf(false));
      Method addConsentMethod = Reflect.method(-335299605614325414L, key);
      try {
        addConsentMethod.invoke(this, consentRowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The options are fetched from the gateway by an instance call. They are fetched again for
      // the details row, so the two rows may reflect different calls.
      Object gatewayValue = Reflect.field(-299401306179619804L, key).get(this);
      Object[] optionsArgs = Reflect.args(optionsKey);
      Method optionsMethod = Reflect.method(-390987557225770921L, key);
      Object options;
      try {
        options = optionsMethod.invoke(gatewayValue, optionsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The options pass through a static call, each ConsentOption is mapped to its summary, and
      // the results are combined by a call given an empty string. The cast to String fails if that
      // last call returns anything else.
      Object[] streamArgs = Reflect.args(options);
      Method streamMethod = Reflect.method(-290483414296063272L, key);
      Object optionStream;
      try {
        optionStream = streamMethod.invoke(null, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] summaryMapperArgs = Reflect.args((Function<ConsentOption, String>) ConsentOption::summary);
      Method summaryMapMethod = Reflect.method(-291030669315525060L, key);
      Object summaries;
      try {
        summaries = summaryMapMethod.invoke(optionStream, summaryMapperArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] summaryJoinArgs = Reflect.args("");
      Method summaryJoinMethod = Reflect.method(-308740921563950120L, key);
      Object joinedSummaries;
      try {
        joinedSummaries = summaryJoinMethod.invoke(summaries, summaryJoinArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String summaryText = (String) joinedSummaries;
      Object summarySlot = Reflect.field(-184700178240822914L, key).get(null);
      Object[] summaryTitleArgs = Reflect.args(textKey, decodeString(1847955930 + (char) -2225, 1848087000 - (char) -8941, (int) key), new Object[0]);
      Method summaryTitleMethod = Reflect.method(-511027202911481006L, key);
      String summaryTitle;
      try {
        summaryTitle = (String) summaryTitleMethod.invoke(null, summaryTitleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] summaryRowArgs = Reflect.args(addKey, summarySlot,
          new OptionLabel(labelKey, summaryTitle, (short) labelFirst, AllIcons.Ide.External_link_arrow, (short) labelSecond, summaryText));
      Method addSummaryMethod = Reflect.method(-335299605614325414L, key);
      try {
        addSummaryMethod.invoke(this, summaryRowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Read once and reused by the branch below, so the row writes above cannot change which
      // branch is taken.
      String marker = Resources.current();
      // The warning is set to false and the details to null before the availability check, so the
      // early return leaves those two rows in that state.
      Object[] warningHiddenArgs = Reflect.args(addKey, Reflect.field(-185202496313001861L, key).get(null), Boolean.valueOf(false));
      Method addWarningMethod = Reflect.method(-335299605614325414L, key);
      try {
        addWarningMethod.invoke(this, warningHiddenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] detailsResetArgs = Reflect.args(addKey, Reflect.field(-185090208399780607L, key).get(null), null);
      Method resetDetailsMethod = Reflect.method(-335299605614325414L, key);
      String markerCopy;
      try {
        resetDetailsMethod.invoke(this, detailsResetArgs);
        markerCopy = marker;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      extraSection: {
        IllegalArgumentException failure;
        try {
          // A non-null marker skips both the availability check and the warning, and goes straight
          // to building the details row.
          if (markerCopy != null) {
            break extraSection;
          }
          // Without the non-commercial AI license the method ends here, after the warning (false)
          // and details (null) writes.
          if (!LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable()) {
            return;
          }
        } catch (IllegalArgumentException caught) {
          try {
            throw passThrough(caught);
          } catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            throw passThrough(failure);
          }
        }
        try {
          // Available license: the warning row is switched on, and control continues to the
          // details row.
          Object[] warningShownArgs = Reflect.args(addKey, Reflect.field(-185202496313001861L, key).get(null), Boolean.valueOf(true));
          Method showWarningMethod = Reflect.method(-335299605614325414L, key);
          try {
            showWarningMethod.invoke(this, warningShownArgs);
            break extraSection;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalArgumentException caught) {
          failure = caught;
        }
        throw passThrough(failure);
      }
      // The details row is built like the summary row, but from ConsentOption::details and with a
      // different title lookup.
      Object detailsSlot = Reflect.field(-185090208399780607L, key).get(null);
      Object[] detailsTitleArgs = Reflect.args(textKey, decodeString(1847955930 + (char) -2226, -1847955930 + -(char) -1114, (int) key), new Object[0]);
      Method detailsTitleMethod = Reflect.method(-511027202911481006L, key);
      String detailsTitle;
      try {
        detailsTitle = (String) detailsTitleMethod.invoke(null, detailsTitleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      short detailsFirst = (short) labelFirst;
      Icon detailsIcon = AllIcons.Ide.External_link_arrow;
      Object detailsGateway = Reflect.field(-299401306179619804L, key).get(this);
      Object[] detailsOptionsArgs = Reflect.args(optionsKey);
      Method detailsOptionsMethod = Reflect.method(-390987557225770921L, key);
      Object detailsOptions;
      try {
        detailsOptions = detailsOptionsMethod.invoke(detailsGateway, detailsOptionsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] detailsStreamArgs = Reflect.args(detailsOptions);
      Method detailsStreamMethod = Reflect.method(-290483414296063272L, key);
      Object detailsStream;
      try {
        detailsStream = detailsStreamMethod.invoke(null, detailsStreamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] detailsMapperArgs = Reflect.args((Function<ConsentOption, String>) ConsentOption::details);
      Method detailsMapMethod = Reflect.method(-291030669315525060L, key);
      Object details;
      try {
        details = detailsMapMethod.invoke(detailsStream, detailsMapperArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] detailsJoinArgs = Reflect.args("");
      Method detailsJoinMethod = Reflect.method(-308740921563950120L, key);
      Object joinedDetails;
      try {
        joinedDetails = detailsJoinMethod.invoke(details, detailsJoinArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] detailsRowArgs = Reflect.args(addKey, detailsSlot,
          new OptionLabel(labelKey, detailsTitle, detailsFirst, detailsIcon, (short) labelSecond, (String) joinedDetails));
      Method addDetailsMethod = Reflect.method(-335299605614325414L, key);
      try {
        addDetailsMethod.invoke(this, detailsRowArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw asT(thrown);
    }
  }

  /**
   * Always throws IllegalArgumentException; the message is String.format applied to a decoded
   * format string and three arguments. The first argument is picked by index; for example, index 3
   * (connectionProvider in the constructor) breaks out of caseThree and lands on the assignment
   * that follows that block. Index 0 and any value outside 1 to 5 take the default path to the
   * case-zero assignment. The second and third arguments are the same for every index.
   */
  private static void throwNullArgument(int index) {
    long key = 53894907349737L;
    String marker = Resources.current();
    String format;
    Object[] arguments;
    formatMessage: {
      IllegalArgumentException failure;
      caseFive: {
        IllegalArgumentException failureFour;
        failFour: {
          caseFour: {
            IllegalArgumentException failureThree;
            failThree: {
              caseThree: {
                IllegalArgumentException failureTwo;
                failTwo: {
                  caseTwo: {
                    IllegalArgumentException failureOne;
                    failOne: {
                      caseOne: {
                        IllegalArgumentException failureZero;
                        failZero: {
                          try {
                            format = decodeString(1657773360 - (char) -7546, -1657773360 - -(char) -13574,
                                (int) key);
                            arguments = new Object[3];
                            // With a non-null marker the method skips every index case, so
                            // arguments[0] stays null when the message is formatted.
                            if (marker != null) {
                              break formatMessage;
                            }
                            switch (index) {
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
                              default:
                                break;
                            }
                          } catch (IllegalArgumentException caught) {
                            try {
                              throw passThrough(caught);
                            } catch (IllegalArgumentException rethrown) {
                              failureZero = rethrown;
                              break failZero;
                            }
                          }
                          try {
                            try {
                              arguments[0] = decodeString(1657773360 - (char) -7545,
                                  1657773360 - (char) -1257, (int) key);
                              if (marker != null) {
                                break caseOne;
                              }
                              break formatMessage;
                            } catch (IllegalArgumentException caught) {
                              failureZero = caught;
                            }
                          } catch (IllegalArgumentException caught) {
                            failureOne = caught;
                            break failOne;
                          }
                        }
                        try {
                          throw passThrough(failureZero);
                        } catch (IllegalArgumentException caught) {
                          failureOne = caught;
                          break failOne;
                        }
                      }
                      try {
                        try {
                          arguments[0] = decodeString(1657773360 - (char) -7544, 1657773360 - (char) -11064,
                              (int) key);
                          if (marker != null) {
                            break caseTwo;
                          }
                          break formatMessage;
                        } catch (IllegalArgumentException caught) {
                          failureOne = caught;
                        }
                      } catch (IllegalArgumentException caught) {
                        failureTwo = caught;
                        break failTwo;
                      }
                    }
                    try {
                      throw passThrough(failureOne);
                    } catch (IllegalArgumentException caught) {
                      failureTwo = caught;
                      break failTwo;
                    }
                  }
                  try {
                    try {
                      arguments[0] = decodeString(1657773360 - (char) -7543, -1657642290 + -(char) -674, (int) key);
                      if (marker != null) {
                        break caseThree;
                      }
                      break formatMessage;
                    } catch (IllegalArgumentException caught) {
                      failureTwo = caught;
                    }
                  } catch (IllegalArgumentException caught) {
                    failureThree = caught;
                    break failThree;
                  }
                }
                try {
                  throw passThrough(failureTwo);
                } catch (IllegalArgumentException caught) {
                  failureThree = caught;
                  break failThree;
                }
              }
              try {
                try {
                  arguments[0] = decodeString(1657773360 - (char) -7542, -1657773360 - -(char) -2042, (int) key);
                  if (marker != null) {
                    break caseFour;
                  }
                  break formatMessage;
                } catch (IllegalArgumentException caught) {
                  failureThree = caught;
                }
              } catch (IllegalArgumentException caught) {
                failureFour = caught;
                break failFour;
              }
            }
            try {
              throw passThrough(failureThree);
            } catch (IllegalArgumentException caught) {
              failureFour = caught;
              break failFour;
            }
          }
          try {
            try {
              arguments[0] = decodeString(1657773360 - (char) -7541, -1657773360 - -(char) -18678, (int) key);
              if (marker != null) {
                break caseFive;
              }
              break formatMessage;
            } catch (IllegalArgumentException caught) {
              failureFour = caught;
            }
          } catch (IllegalArgumentException caught) {
            failure = caught;
            throw passThrough(failure);
          }
        }
        try {
          throw passThrough(failureFour);
        } catch (IllegalArgumentException caught) {
          failure = caught;
          throw passThrough(failure);
        }
      }
      try {
        arguments[0] = decodeString(1657773360 - (char) -7540, 1657773360 - (char) -4485, (int) key);
        break formatMessage;
      } catch (IllegalArgumentException caught) {
        failure = caught;
      }
      throw passThrough(failure);
    }
    // Filled after the ladder for every index, so they appear in every message whichever parameter
    // was null.
    arguments[1] = decodeString(1657773360 - (char) -7539, -1657773360 - -(char) -25104, (int) key);
    arguments[2] = decodeString(1657773360 - (char) -7538, 1657773360 - (char) -5208, (int) key);
    // String.format receives the whole array as its varargs, so the format's placeholders line up
    // with the three array entries.
    String message = String.format(format, arguments);
    throw new IllegalArgumentException(message);
  }

  /**
   * Returns its argument unchanged, so throw passThrough(e) rethrows the same instance with its
   * stack trace.
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException e) {
    return e;
  }

  // Decodes and caches the string stored at the slot derived from the arguments.
  private static String decodeString(int index, int seed, int key) {
    // The three arguments reduce to a 16-bit slot, and only results from 0 to 13 are valid
    // indexes; any other value throws ArrayIndexOutOfBoundsException on the cache lookup.
    int slot = (index ^ key ^ 0x7046) & 0xffff;
    // Decoding happens at most once per slot on a given path; later calls return the cached
    // interned string.
    if (decodedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first char picks a base from a 256-entry table, and the default branch
      // covers the remaining value, 255. The base is subtracted from both running keys below.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 226;
          break;
        case 1:
          shift = 216;
          break;
        case 2:
          shift = 43;
          break;
        case 3:
          shift = 71;
          break;
        case 4:
          shift = 81;
          break;
        case 5:
          shift = 27;
          break;
        case 6:
          shift = 158;
          break;
        case 7:
          shift = 90;
          break;
        case 8:
          shift = 143;
          break;
        case 9:
          shift = 189;
          break;
        case 10:
          shift = 139;
          break;
        case 11:
          shift = 235;
          break;
        case 12:
          shift = 209;
          break;
        case 13:
          shift = 58;
          break;
        case 14:
          shift = 184;
          break;
        case 15:
          shift = 106;
          break;
        case 16:
          shift = 232;
          break;
        case 17:
          shift = 159;
          break;
        case 18:
          shift = 14;
          break;
        case 19:
          shift = 119;
          break;
        case 20:
          shift = 180;
          break;
        case 21:
          shift = 89;
          break;
        case 22:
          shift = 197;
          break;
        case 23:
          shift = 243;
          break;
        case 24:
          shift = 122;
          break;
        case 25:
          shift = 253;
          break;
        case 26:
          shift = 84;
          break;
        case 27:
          shift = 1;
          break;
        case 28:
          shift = 21;
          break;
        case 29:
          shift = 242;
          break;
        case 30:
          shift = 8;
          break;
        case 31:
          shift = 239;
          break;
        case 32:
          shift = 236;
          break;
        case 33:
          shift = 213;
          break;
        case 34:
          shift = 204;
          break;
        case 35:
          shift = 168;
          break;
        case 36:
          shift = 214;
          break;
        case 37:
          shift = 195;
          break;
        case 38:
          shift = 18;
          break;
        case 39:
          shift = 150;
          break;
        case 40:
          shift = 199;
          break;
        case 41:
          shift = 36;
          break;
        case 42:
          shift = 116;
          break;
        case 43:
          shift = 141;
          break;
        case 44:
          shift = 98;
          break;
        case 45:
          shift = 10;
          break;
        case 46:
          shift = 20;
          break;
        case 47:
          shift = 174;
          break;
        case 48:
          shift = 196;
          break;
        case 49:
          shift = 181;
          break;
        case 50:
          shift = 249;
          break;
        case 51:
          shift = 7;
          break;
        case 52:
          shift = 218;
          break;
        case 53:
          shift = 50;
          break;
        case 54:
          shift = 6;
          break;
        case 55:
          shift = 194;
          break;
        case 56:
          shift = 210;
          break;
        case 57:
          shift = 77;
          break;
        case 58:
          shift = 149;
          break;
        case 59:
          shift = 145;
          break;
        case 60:
          shift = 147;
          break;
        case 61:
          shift = 152;
          break;
        case 62:
          shift = 237;
          break;
        case 63:
          shift = 153;
          break;
        case 64:
          shift = 113;
          break;
        case 65:
          shift = 108;
          break;
        case 66:
          shift = 161;
          break;
        case 67:
          shift = 62;
          break;
        case 68:
          shift = 97;
          break;
        case 69:
          shift = 123;
          break;
        case 70:
          shift = 198;
          break;
        case 71:
          shift = 203;
          break;
        case 72:
          shift = 118;
          break;
        case 73:
          shift = 255;
          break;
        case 74:
          shift = 224;
          break;
        case 75:
          shift = 76;
          break;
        case 76:
          shift = 31;
          break;
        case 77:
          shift = 190;
          break;
        case 78:
          shift = 75;
          break;
        case 79:
          shift = 219;
          break;
        case 80:
          shift = 185;
          break;
        case 81:
          shift = 191;
          break;
        case 82:
          shift = 231;
          break;
        case 83:
          shift = 130;
          break;
        case 84:
          shift = 114;
          break;
        case 85:
          shift = 207;
          break;
        case 86:
          shift = 244;
          break;
        case 87:
          shift = 92;
          break;
        case 88:
          shift = 121;
          break;
        case 89:
          shift = 248;
          break;
        case 90:
          shift = 100;
          break;
        case 91:
          shift = 63;
          break;
        case 92:
          shift = 30;
          break;
        case 93:
          shift = 85;
          break;
        case 94:
          shift = 128;
          break;
        case 95:
          shift = 54;
          break;
        case 96:
          shift = 136;
          break;
        case 97:
          shift = 230;
          break;
        case 98:
          shift = 166;
          break;
        case 99:
          shift = 137;
          break;
        case 100:
          shift = 205;
          break;
        case 101:
          shift = 46;
          break;
        case 102:
          shift = 53;
          break;
        case 103:
          shift = 254;
          break;
        case 104:
          shift = 223;
          break;
        case 105:
          shift = 24;
          break;
        case 106:
          shift = 162;
          break;
        case 107:
          shift = 200;
          break;
        case 108:
          shift = 16;
          break;
        case 109:
          shift = 11;
          break;
        case 110:
          shift = 87;
          break;
        case 111:
          shift = 94;
          break;
        case 112:
          shift = 68;
          break;
        case 113:
          shift = 233;
          break;
        case 114:
          shift = 125;
          break;
        case 115:
          shift = 44;
          break;
        case 116:
          shift = 110;
          break;
        case 117:
          shift = 215;
          break;
        case 118:
          shift = 129;
          break;
        case 119:
          shift = 80;
          break;
        case 120:
          shift = 206;
          break;
        case 121:
          shift = 51;
          break;
        case 122:
          shift = 45;
          break;
        case 123:
          shift = 164;
          break;
        case 124:
          shift = 182;
          break;
        case 125:
          shift = 220;
          break;
        case 126:
          shift = 60;
          break;
        case 127:
          shift = 211;
          break;
        case 128:
          shift = 176;
          break;
        case 129:
          shift = 117;
          break;
        case 130:
          shift = 228;
          break;
        case 131:
          shift = 170;
          break;
        case 132:
          shift = 86;
          break;
        case 133:
          shift = 160;
          break;
        case 134:
          shift = 91;
          break;
        case 135:
          shift = 187;
          break;
        case 136:
          shift = 34;
          break;
        case 137:
          shift = 186;
          break;
        case 138:
          shift = 26;
          break;
        case 139:
          shift = 73;
          break;
        case 140:
          shift = 95;
          break;
        case 141:
          shift = 173;
          break;
        case 142:
          shift = 55;
          break;
        case 143:
          shift = 252;
          break;
        case 144:
          shift = 104;
          break;
        case 145:
          shift = 101;
          break;
        case 146:
          shift = 99;
          break;
        case 147:
          shift = 167;
          break;
        case 148:
          shift = 178;
          break;
        case 149:
          shift = 103;
          break;
        case 150:
          shift = 183;
          break;
        case 151:
          shift = 40;
          break;
        case 152:
          shift = 146;
          break;
        case 153:
          shift = 74;
          break;
        case 154:
          shift = 107;
          break;
        case 155:
          shift = 179;
          break;
        case 156:
          shift = 154;
          break;
        case 157:
          shift = 41;
          break;
        case 158:
          shift = 52;
          break;
        case 159:
          shift = 115;
          break;
        case 160:
          shift = 70;
          break;
        case 161:
          shift = 69;
          break;
        case 162:
          shift = 132;
          break;
        case 163:
          shift = 131;
          break;
        case 164:
          shift = 42;
          break;
        case 165:
          shift = 227;
          break;
        case 166:
          shift = 66;
          break;
        case 167:
          shift = 102;
          break;
        case 168:
          shift = 193;
          break;
        case 169:
          shift = 133;
          break;
        case 170:
          shift = 5;
          break;
        case 171:
          shift = 140;
          break;
        case 172:
          shift = 9;
          break;
        case 173:
          shift = 208;
          break;
        case 174:
          shift = 39;
          break;
        case 175:
          shift = 142;
          break;
        case 176:
          shift = 72;
          break;
        case 177:
          shift = 222;
          break;
        case 178:
          shift = 49;
          break;
        case 179:
          shift = 19;
          break;
        case 180:
          shift = 2;
          break;
        case 181:
          shift = 251;
          break;
        case 182:
          shift = 212;
          break;
        case 183:
          shift = 221;
          break;
        case 184:
          shift = 234;
          break;
        case 185:
          shift = 12;
          break;
        case 186:
          shift = 48;
          break;
        case 187:
          shift = 4;
          break;
        case 188:
          shift = 229;
          break;
        case 189:
          shift = 157;
          break;
        case 190:
          shift = 65;
          break;
        case 191:
          shift = 93;
          break;
        case 192:
          shift = 37;
          break;
        case 193:
          shift = 127;
          break;
        case 194:
          shift = 83;
          break;
        case 195:
          shift = 15;
          break;
        case 196:
          shift = 120;
          break;
        case 197:
          shift = 165;
          break;
        case 198:
          shift = 188;
          break;
        case 199:
          shift = 79;
          break;
        case 200:
          shift = 78;
          break;
        case 201:
          shift = 202;
          break;
        case 202:
          shift = 151;
          break;
        case 203:
          shift = 192;
          break;
        case 204:
          shift = 29;
          break;
        case 205:
          shift = 82;
          break;
        case 206:
          shift = 177;
          break;
        case 207:
          shift = 155;
          break;
        case 208:
          shift = 246;
          break;
        case 209:
          shift = 59;
          break;
        case 210:
          shift = 38;
          break;
        case 211:
          shift = 247;
          break;
        case 212:
          shift = 112;
          break;
        case 213:
          shift = 67;
          break;
        case 214:
          shift = 225;
          break;
        case 215:
          shift = 217;
          break;
        case 216:
          shift = 144;
          break;
        case 217:
          shift = 13;
          break;
        case 218:
          shift = 61;
          break;
        case 219:
          shift = 3;
          break;
        case 220:
          shift = 172;
          break;
        case 221:
          shift = 0;
          break;
        case 222:
          shift = 88;
          break;
        case 223:
          shift = 64;
          break;
        case 224:
          shift = 32;
          break;
        case 225:
          shift = 138;
          break;
        case 226:
          shift = 135;
          break;
        case 227:
          shift = 57;
          break;
        case 228:
          shift = 171;
          break;
        case 229:
          shift = 17;
          break;
        case 230:
          shift = 169;
          break;
        case 231:
          shift = 238;
          break;
        case 232:
          shift = 109;
          break;
        case 233:
          shift = 56;
          break;
        case 234:
          shift = 175;
          break;
        case 235:
          shift = 25;
          break;
        case 236:
          shift = 47;
          break;
        case 237:
          shift = 105;
          break;
        case 238:
          shift = 241;
          break;
        case 239:
          shift = 22;
          break;
        case 240:
          shift = 156;
          break;
        case 241:
          shift = 124;
          break;
        case 242:
          shift = 201;
          break;
        case 243:
          shift = 33;
          break;
        case 244:
          shift = 134;
          break;
        case 245:
          shift = 23;
          break;
        case 246:
          shift = 250;
          break;
        case 247:
          shift = 28;
          break;
        case 248:
          shift = 245;
          break;
        case 249:
          shift = 163;
          break;
        case 250:
          shift = 96;
          break;
        case 251:
          shift = 240;
          break;
        case 252:
          shift = 35;
          break;
        case 253:
          shift = 111;
          break;
        case 254:
          shift = 126;
          break;
        default:
          shift = 148;
          break;
      }
      int base = shift;
      int mixed;
      // evenKey is the low byte of seed ^ key minus the base, wrapped into 0 to 255; for example,
      // a low byte of 0x10 with a base of 0x20 gives -16, which becomes 240.
      int evenKey = ((mixed = seed ^ key) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // oddKey uses bits 8 to 15 of the same mixed value and wraps the same way.
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys, so each key depends only on the decoded
      // chars at its own parity.
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int at = position;
        char current = chars[at];
        if (parity == 0) {
          chars[at] = (char) (current ^ evenKey);
          // The key is rotated right by 3 within a byte and XORed with the char just decoded. For
          // example, a key of 0x01 rotates to 0x20 before the XOR. A wrong char therefore changes
          // every later char of the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[at] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interning makes every caller of a slot receive the same String instance.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * The unchecked cast to T makes the compiler treat any throwable as allowed to leave the method.
   * Declaring RuntimeException as the return type lets callers write throw asT(x), so the compiler
   * knows that path ends. In practice the method always throws and never returns.
   */
  private static <T extends Throwable> RuntimeException asT(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

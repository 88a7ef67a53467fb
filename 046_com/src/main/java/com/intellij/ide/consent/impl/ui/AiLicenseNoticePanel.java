package com.intellij.ide.consent.impl.ui;

import com.intellij.account.events.ConsentEvent;
import com.intellij.icons.AllIcons;
import com.intellij.ide.consent.ApplicationContext;
import com.intellij.ide.consent.EventSink;
import com.intellij.ide.consent.ActionContext;
import com.intellij.ide.licensing.ui.Command;
import com.intellij.ide.licensing.ui.ConsentContext;
import com.intellij.ide.licensing.ui.LicenseContext;
import com.intellij.ide.licensing.ui.MessageGroup;
import com.intellij.ide.licensing.ui.RemoteInvoker;
import com.intellij.ide.consent.reflect.ReflectionHelper;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Its own instance state is three final fields, each set once in the constructor. Other values it
 * reads from the instance, such as the group source, toggle, lock object and completion argument,
 * are fetched through ReflectionHelper field handles.
 */
final class AiLicenseNoticePanel extends BaseSurvey implements Settings {
  
  /**
   * Caller-supplied executor. It is assigned first, so it is already set when the reflective
   * invoker creation runs.
   */
  private final @NotNull Executor executor;
  /**
   * Result of the reflective createInvoker call on the Command. It is assigned only if that call
   * returns, so a failure there ends construction before callback is set.
   */
  private final @NotNull RemoteInvoker client;
  /**
   * Assigned after the invoker and before the reflective init step, so that step runs with all
   * three finals set.
   */
  private final @NotNull Consumer<Boolean> callback;
  
  /**
   * Every argument is passed on. The five context and sink objects go to the base constructor,
   * ActionContext, ConsentContext and EventSink also go to the invoker factory, and key seeds
   * every derived number below.
   */
  AiLicenseNoticePanel(
    @NotNull ApplicationContext context,
    @NotNull EventSink sink,
    @NotNull ConsentContext consentContext,
    @NotNull ActionContext actionContext,
    @NotNull Executor executor,
    @NotNull Command command,
    @NotNull long key,
    @NotNull Consumer<Boolean> callback,
    @NotNull LicenseContext licenseContext
  ) {
    // The base constructor gets three ints cut from key ^ 0x427246b0df37L: everything above bit
    // 31, bits 16 to 31, and bits 0 to 15. For a masked value of 0x1234_5678_9ABCL that gives
    // 0x1234, 0x5678 and 0x9ABC.
    super(
      (int) ((key ^ 0x427246b0df37L) >>> 32),
      (int) ((key ^ 0x427246b0df37L) << 32 >>> 48),
      context,
      sink,
      consentContext,
      actionContext,
      (int) ((key ^ 0x427246b0df37L) << 48 >>> 48),
      licenseContext
    );
    // The same three-way split with a different mask gives the ints passed to the invoker factory.
    // The argument order (high, contexts, sink, middle, low) must match what the resolved method
    // takes.
    long invokerKey = key ^ 0x7e01250925e6L;
    int invokerKeyHigh = (int) (invokerKey >>> 32);
    int invokerKeyMiddle = (int) (invokerKey << 32 >>> 48);
    int invokerKeyLow = (int) (invokerKey << 48 >>> 48);
    // initKey is passed whole, without splitting, as the only argument of the init step.
    long initKey = key ^ 0x7e86ca59c183L;
    try {
      this.executor = executor;
      Object[] invokerArgs = ReflectionHelper.args(
        invokerKeyHigh,
        actionContext,
        consentContext,
        sink,
        invokerKeyMiddle,
        invokerKeyLow
      );
      // The lookup combines a numeric id with the unmasked key. Every ReflectionHelper lookup in
      // this class follows that pattern, using its method's own base key as the second argument.
      Method createInvoker = ReflectionHelper.method(6949640293934906779L, key);
      RemoteInvoker invoker;
      try {
        // Invoked with command as the receiver. The result must be a RemoteInvoker, or the cast
        // throws ClassCastException.
        invoker = (RemoteInvoker) createInvoker.invoke(command, invokerArgs);
      } catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so the outer handler rethrows what the target itself
        // threw, not InvocationTargetException. The same unwrapping follows every reflective
        // method call below.
        throw e.getTargetException();
      }
      client = invoker;
      this.callback = callback;
      Object[] initArgs = ReflectionHelper.args(initKey);
      Method init = ReflectionHelper.method(7405321896794656558L, key);
      try {
        // Runs on this only after all three final fields are assigned, so the invoked method sees
        // them set. Returning here ends construction normally.
        init.invoke(this, initArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // Any Throwable, including checked ones unwrapped above, leaves through rethrow unchanged,
      // so the constructor needs no throws clause.
      throw rethrow(t);
    }
  }
  
  /**
   * Fills the license-related rows. messageKey, linkKey, rowKey and groupsKey are each key XORed
   * with a fixed mask. The three parts of rowKey surround every row-setting call in the same
   * order: high, middle, row, value, low.
   */
  private void addLicenseRows(long key) {
    try {
      long messageKey = key ^ 0x38fb04c4c705L;
      long linkKey = key ^ 0x4a2c25e3a845L;
      long rowKey = key ^ 0x7b2c54f710c2L;
      int rowKeyHigh = (int) (rowKey >>> 32);
      int rowKeyMiddle = (int) (rowKey << 32 >>> 48);
      int rowKeyLow = (int) (rowKey << 48 >>> 48);
      long groupsKey = key ^ 0x6557d7b2e8L;
      // A static field read with a null receiver. Its value is the row argument of the first
      // row-setting call.
      Object licenseRow = ReflectionHelper.field(-6865325910100557147L, key).get(null);
      // The message lookup takes a decoded key string, messageKey and an empty varargs array. It
      // is invoked statically, with a null receiver, and its result is cast to String.
      Object[] licenseTitleArgs = ReflectionHelper.args(
        decode(-278916960 - -1619, 278916960 - 17293, (int) key),
        messageKey,
        new Object[0]
      );
      Method message = ReflectionHelper.method(-6718421812159875765L, key);
      String licenseTitle;
      try {
        licenseTitle = (String) message.invoke(null, licenseTitleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The license row gets a LinkComponent built from the looked-up title, the external-link
      // arrow icon, a second decoded string and linkKey.
      Object[] licenseRowArgs = ReflectionHelper.args(
        rowKeyHigh,
        rowKeyMiddle,
        licenseRow,
        new LinkComponent(
          licenseTitle,
          AllIcons.Ide.External_link_arrow,
          decode(-278916960 - -1618, -278916960 - -17291, (int) key),
          linkKey
        ),
        rowKeyLow
      );
      // Every row update in this method resolves the same method id, so one setter receives link
      // components, Boolean values and null alike.
      Method setLicenseRow = ReflectionHelper.method(-6812824796102964118L, key);
      try {
        setLicenseRow.invoke(this, licenseRowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The loaded table only decides a branch further down. A non-null result skips the license
      // check and leaves the toggle row at false.
      String[] table = StringTable.load();
      // Sets the flag row to false before the group rows are built.
      Object[] flagRowArgs = ReflectionHelper.args(
        rowKeyHigh,
        rowKeyMiddle,
        ReflectionHelper.field(-6865395660806914666L, key).get(null),
        Boolean.valueOf(false),
        rowKeyLow
      );
      Method setFlagRow = ReflectionHelper.method(-6812824796102964118L, key);
      try {
        setFlagRow.invoke(this, flagRowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A second local for the later null test. Both names refer to the same array.
      String[] tableCopy = table;
      // The group source is read from this instance, and its groups are fetched with groupsKey.
      // The next three calls pass them to stream, mapLabels and joinLabels to form one label
      // string.
      Object groupSource = ReflectionHelper.field(-6776969607229998586L, key).get(this);
      Object[] groupsArgs = ReflectionHelper.args(groupsKey);
      Method getGroups = ReflectionHelper.method(-6865218167229603178L, key);
      Object groups;
      try {
        groups = getGroups.invoke(groupSource, groupsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = ReflectionHelper.args(groups);
      Method stream = ReflectionHelper.method(-6783291248982692900L, key);
      Object groupStream;
      try {
        groupStream = stream.invoke(null, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The mapper is MessageGroup::getLabel, so the groups must be MessageGroup values for the
      // mapping to succeed.
      Object[] labelArgs = ReflectionHelper.args((Function<MessageGroup, String>) MessageGroup::getLabel);
      Method mapLabels = ReflectionHelper.method(-6783370944946507788L, key);
      Object labels;
      try {
        labels = mapLabels.invoke(groupStream, labelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The resolved join method receives the single string argument given here, and its result is
      // cast to String for the group link.
      Object[] joinArgs = ReflectionHelper.args("");
      Method joinLabels = ReflectionHelper.method(-6800510711607899575L, key);
      Object joined;
      try {
        joined = joinLabels.invoke(labels, joinArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String labelText = (String) joined;
      // Labeled block. break licensed jumps to the text-row step after it, while the early return
      // inside leaves the method without adding that row.
      licensed: {
        IllegalArgumentException failure;
        try {
          // The group row shows a link whose text is the joined labels, under a second looked-up
          // title and the same arrow icon.
          Object groupRow = ReflectionHelper.field(-6865245077064604990L, key).get(null);
          Object[] groupTitleArgs = ReflectionHelper.args(
            decode(-278916960 - -1617, 278916960 - 22458, (int) key),
            messageKey,
            new Object[0]
          );
          Method groupMessage = ReflectionHelper.method(-6718421812159875765L, key);
          String groupTitle;
          try {
            groupTitle = (String) groupMessage.invoke(null, groupTitleArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] groupRowArgs = ReflectionHelper.args(
            rowKeyHigh,
            rowKeyMiddle,
            groupRow,
            new LinkComponent(groupTitle, AllIcons.Ide.External_link_arrow, labelText, linkKey),
            rowKeyLow
          );
          Method setGroupRow = ReflectionHelper.method(-6812824796102964118L, key);
          try {
            setGroupRow.invoke(this, groupRowArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The toggle row starts at false. It becomes true below only on the licensed path.
          Object[] toggleRowArgs = ReflectionHelper.args(
            rowKeyHigh,
            rowKeyMiddle,
            ReflectionHelper.field(-6393334743390303715L, key).get(null),
            Boolean.valueOf(false),
            rowKeyLow
          );
          Method setToggleRow = ReflectionHelper.method(-6812824796102964118L, key);
          try {
            setToggleRow.invoke(this, toggleRowArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Clears a row by passing null as its value. The same static field is read again later
          // as the text row, so this reset comes first and the text row overwrites it when that
          // step is reached.
          Object[] clearRowArgs = ReflectionHelper.args(
            rowKeyHigh,
            rowKeyMiddle,
            ReflectionHelper.field(-6393353141812000990L, key).get(null),
            null,
            rowKeyLow
          );
          Method clearRow = ReflectionHelper.method(-6812824796102964118L, key);
          try {
            clearRow.invoke(this, clearRowArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A non-null table ends the block without consulting the license utility, so the toggle
          // row stays false.
          if (tableCopy != null) {
            break licensed;
          }
          // With no non-commercial AI license available, the method returns before the text row is
          // set, leaving that row cleared.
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
          // Reached only with a null table and an available license. It turns the toggle row to
          // true, then breaks to the text-row step.
          Object[] enableRowArgs = ReflectionHelper.args(
            rowKeyHigh,
            rowKeyMiddle,
            ReflectionHelper.field(-6393334743390303715L, key).get(null),
            Boolean.valueOf(true),
            rowKeyLow
          );
          Method enableRow = ReflectionHelper.method(-6812824796102964118L, key);
          try {
            enableRow.invoke(this, enableRowArgs);
            break licensed;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalArgumentException caught) {
          failure = caught;
        }
        throw passThrough(failure);
      }
      // The text row gets a looked-up title plus the joined MessageGroup::getText values. They are
      // built the same way as the label string, with the groups fetched again from the same field
      // using the same groupsKey.
      Object textRow = ReflectionHelper.field(-6393353141812000990L, key).get(null);
      Object[] textTitleArgs = ReflectionHelper.args(
        decode(-278916960 - -1616, 278916960 - 994, (int) key),
        messageKey,
        new Object[0]
      );
      Method textMessage = ReflectionHelper.method(-6718421812159875765L, key);
      String textTitle;
      try {
        textTitle = (String) textMessage.invoke(null, textTitleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Icon icon = AllIcons.Ide.External_link_arrow;
      Object textSource = ReflectionHelper.field(-6776969607229998586L, key).get(this);
      Object[] textGroupsArgs = ReflectionHelper.args(groupsKey);
      Method getTextGroups = ReflectionHelper.method(-6865218167229603178L, key);
      Object textGroups;
      try {
        textGroups = getTextGroups.invoke(textSource, textGroupsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] textStreamArgs = ReflectionHelper.args(textGroups);
      Method textStream = ReflectionHelper.method(-6783291248982692900L, key);
      Object textGroupStream;
      try {
        textGroupStream = textStream.invoke(null, textStreamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Same mapping step as for labels, now with getText, so the link text holds the groups'
      // texts instead of their labels.
      Object[] textArgs = ReflectionHelper.args((Function<MessageGroup, String>) MessageGroup::getText);
      Method mapTexts = ReflectionHelper.method(-6783370944946507788L, key);
      Object texts;
      try {
        texts = mapTexts.invoke(textGroupStream, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] textJoinArgs = ReflectionHelper.args("");
      Method joinTexts = ReflectionHelper.method(-6800510711607899575L, key);
      Object joinedTexts;
      try {
        joinedTexts = joinTexts.invoke(texts, textJoinArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] textRowArgs = ReflectionHelper.args(
        rowKeyHigh,
        rowKeyMiddle,
        textRow,
        new LinkComponent(textTitle, icon, (String) joinedTexts, linkKey),
        rowKeyLow
      );
      Method setTextRow = ReflectionHelper.method(-6812824796102964118L, key);
      try {
        // Setting the text row is the last step on every path that reaches it.
        setTextRow.invoke(this, textRowArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // Checked throwables leave through rethrow: unwrapped targets, and IllegalAccessException
      // from Field.get.
      throw rethrow(t);
    }
  }
  
  /**
   * Starts a refresh. It chooses the codes to request, pushes a stored state into the toggle,
   * shows a loading row and attaches a completion handler. It returns once the handler is
   * attached; the result row is written later by that handler.
   */
  @Override
  public void display() {
    try {
      // Fixed seed for this method's lookups. flagKey, rowKey and syncKey are derived from it by
      // XOR, as in the other methods.
      long key = 31900747260065L;
      long flagKey = key ^ 0x78969f1ef227L;
      long rowKey = key ^ 0x172e3cddd325L;
      int rowKeyHigh = (int) (rowKey >>> 32);
      int rowKeyMiddle = (int) (rowKey << 32 >>> 48);
      int rowKeyLow = (int) (rowKey << 48 >>> 48);
      long syncKey = key ^ 0x50502d4128f6L;
      List codes;
      // Labeled block that leaves codes assigned on every normal exit: a one-element list when the
      // flag check is true, otherwise the list from emptyList.
      selection: {
        try {
          // The flag check takes a static field as the flag to test, plus flagKey, and is invoked
          // on this. Its result must be a non-null Boolean, because the if statement unboxes it.
          Object[] flagArgs = ReflectionHelper.args(
            ReflectionHelper.field(7160260544047529585L, key).get(null),
            flagKey
          );
          Method isFlagSet = ReflectionHelper.method(7076231012925418840L, key);
          Object flagValue;
          try {
            flagValue = isFlagSet.invoke(this, flagArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if ((Boolean) flagValue) {
            // The single requested code is a decoded string. break selection skips the empty-list
            // fallback.
            Object[] singleArgs = ReflectionHelper.args(
              decode(-2025162570 - -23642, -2025162570 - -4888, (int) key)
            );
            Method singletonList = ReflectionHelper.method(7072604015737761283L, key);
            try {
              codes = (List) singletonList.invoke(null, singleArgs);
              break selection;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        // Fallback when the flag is false: no codes are requested.
        Object[] noCodeArgs = ReflectionHelper.noArgs();
        Method emptyList = ReflectionHelper.method(6990290298768806658L, key);
        try {
          codes = (List) emptyList.invoke(null, noCodeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      List requestedCodes = codes;
      // The same checker, given a different static field, supplies the Boolean that setState
      // pushes into the toggle read from this instance.
      Object toggle = ReflectionHelper.field(7251255954719724186L, key).get(this);
      Object[] enabledArgs = ReflectionHelper.args(
        ReflectionHelper.field(7251116384214845946L, key).get(null),
        flagKey
      );
      Method isEnabled = ReflectionHelper.method(7076231012925418840L, key);
      Object enabled;
      try {
        enabled = isEnabled.invoke(this, enabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] stateArgs = ReflectionHelper.args((Boolean) enabled);
      Method setState = ReflectionHelper.method(7014578856855766181L, key);
      try {
        setState.invoke(toggle, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Before the request starts, the status row shows the result of loadingText, with rowKey's
      // three parts around it.
      Object statusRow = ReflectionHelper.field(7067623135414469345L, key).get(null);
      Object[] loadingArgs = ReflectionHelper.noArgs();
      Method loadingText = ReflectionHelper.method(7070046630743308080L, key);
      Object loading;
      try {
        loading = loadingText.invoke(null, loadingArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] statusArgs = ReflectionHelper.args(rowKeyHigh, rowKeyMiddle, statusRow, loading, rowKeyLow);
      Method setRow = ReflectionHelper.method(7103469586353590157L, key);
      try {
        setRow.invoke(this, statusArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The sync request and the attaching of its completion handler both happen while holding the
      // monitor of the ConsentContext read from this instance. The cast fails if that field holds
      // another type.
      synchronized ((ConsentContext) ReflectionHelper.field(7067328751956474337L, key).get(this)) {
        // The invoker field is read under the lock. Its sync method gets the requested codes and
        // syncKey, and returns the object the handler is attached to.
        Object invoker = ReflectionHelper.field(7251318742114259325L, key).get(this);
        Object[] syncArgs = ReflectionHelper.args(requestedCodes, syncKey);
        Method sync = ReflectionHelper.method(7250814500165455535L, key);
        Object future;
        try {
          future = sync.invoke(invoker, syncArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The handler receives the event and the error, and uses its own base key for all lookups.
        // The object read from the field after it is passed to whenCompleteAsync as the second
        // argument.
        Object[] completionArgs = ReflectionHelper.args((BiConsumer<ConsentEvent, Throwable>) (event, error) -> {
          try {
            // Each key below is baseKey XOR a mask. All except clearKey are cut into the usual
            // high, middle and low ints.
            long baseKey = 57740444629123L;
            long checkKey = baseKey ^ 0x1292e15a6919L;
            int checkHigh = (int) (checkKey >>> 32);
            int checkMiddle = (int) (checkKey << 32 >>> 48);
            int checkLow = (int) (checkKey << 48 >>> 48);
            long busyKey = baseKey ^ 0x240288264d1aL;
            int busyHigh = (int) (busyKey >>> 32);
            int busyMiddle = (int) (busyKey << 32 >>> 48);
            int busyLow = (int) (busyKey << 48 >>> 48);
            long cellKey = baseKey ^ 0x3eaefad84b07L;
            int cellHigh = (int) (cellKey >>> 32);
            int cellMiddle = (int) (cellKey << 32 >>> 48);
            int cellLow = (int) (cellKey << 48 >>> 48);
            long clearKey = baseKey ^ 0x32da2c2d79c6L;
            long errorKey = baseKey ^ 0x44a4618e9ed3L;
            int errorHigh = (int) (errorKey >>> 32);
            int errorMiddle = (int) (errorKey << 32 >>> 48);
            int errorLow = (int) (errorKey << 48 >>> 48);
            // This picks the path. A non-null table goes straight to the error-row step. Otherwise
            // a non-null error goes to the blank-result step and then the error row, and a null
            // error goes to the success steps.
            String[] table = StringTable.load();
            // The done block ends at the error-row step and the failed block at the blank-result
            // step, so break done still writes the error row.
            done: {
              IllegalArgumentException outerFailure;
              failed: {
                IllegalArgumentException innerFailure;
                checked: {
                  try {
                    if (table != null) {
                      break done;
                    }
                    if (error != null) {
                      break failed;
                    }
                  } catch (IllegalArgumentException caught) {
                    try {
                      throw passThrough(caught);
                    } catch (IllegalArgumentException rethrown) {
                      innerFailure = rethrown;
                      break checked;
                    }
                  }
                  try {
                    try {
                      // Success path. A static check taking the three check parts runs first, then
                      // the busy state is set from a static field.
                      Object[] checkArgs = ReflectionHelper.args(checkHigh, checkMiddle, checkLow);
                      Method checkThread = ReflectionHelper.method(-251458203182999241L, baseKey);
                      try {
                        checkThread.invoke(null, checkArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] busyArgs = ReflectionHelper.args(
                        busyHigh,
                        busyMiddle,
                        busyLow,
                        ReflectionHelper.field(-413302088845696173L, baseKey).get(null)
                      );
                      Method setBusy = ReflectionHelper.method(-414960715309156857L, baseKey);
                      try {
                        setBusy.invoke(this, busyArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      // The result row gets the description produced by a static call whose only
                      // argument is the event.
                      Object resultRow = ReflectionHelper.field(-416842126027662653L, baseKey).get(null);
                      Object[] describeArgs = ReflectionHelper.args(event);
                      Method describe = ReflectionHelper.method(-417026985259060867L, baseKey);
                      Object description;
                      try {
                        description = describe.invoke(null, describeArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] resultArgs = ReflectionHelper.args(cellHigh, cellMiddle, resultRow, description, cellLow);
                      Method showResult = ReflectionHelper.method(-380907716507330641L, baseKey);
                      try {
                        showResult.invoke(this, resultArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      // Clears a stored value by passing null with clearKey. The static field read
                      // here is the same one used later as the error row.
                      Object[] clearArgs = ReflectionHelper.args(
                        ReflectionHelper.field(-416512019691209706L, baseKey).get(null),
                        clearKey,
                        null
                      );
                      Method clearValue = ReflectionHelper.method(-415342524289063432L, baseKey);
                      try {
                        clearValue.invoke(this, clearArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      // Marks completion by setting true on another row, then returns, so the
                      // error row is not written on success.
                      Object[] doneArgs = ReflectionHelper.args(
                        cellHigh,
                        cellMiddle,
                        ReflectionHelper.field(-414114094160637133L, baseKey).get(null),
                        Boolean.valueOf(true),
                        cellLow
                      );
                      Method markDone = ReflectionHelper.method(-380907716507330641L, baseKey);
                      try {
                        markDone.invoke(this, doneArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      if (table != null) {
                        break failed;
                      }
                      return;
                    } catch (IllegalArgumentException caught) {
                      innerFailure = caught;
                    }
                  } catch (IllegalArgumentException caught) {
                    outerFailure = caught;
                    throw passThrough(outerFailure);
                  }
                }
                // Every path that ends the checked block normally carries an
                // IllegalArgumentException, which is rethrown here.
                try {
                  throw passThrough(innerFailure);
                } catch (IllegalArgumentException caught) {
                  outerFailure = caught;
                  throw passThrough(outerFailure);
                }
              }
              // Error path. The result row is first given the description of a null event, then
              // control breaks to the error row.
              try {
                Object blankRow = ReflectionHelper.field(-416842126027662653L, baseKey).get(null);
                Object[] blankDescribeArgs = ReflectionHelper.args(null);
                Method describeBlank = ReflectionHelper.method(-417026985259060867L, baseKey);
                Object blankDescription;
                try {
                  blankDescription = describeBlank.invoke(null, blankDescribeArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] blankRowArgs = ReflectionHelper.args(cellHigh, cellMiddle, blankRow, blankDescription, cellLow);
                Method showBlank = ReflectionHelper.method(-380907716507330641L, baseKey);
                try {
                  showBlank.invoke(this, blankRowArgs);
                  break done;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (IllegalArgumentException caught) {
                outerFailure = caught;
              }
              throw passThrough(outerFailure);
            }
            // Error row. The error is formatted with the three errorKey parts and written using
            // the cell parts. The error may be null when this step is reached from a non-null
            // table.
            Object errorRow = ReflectionHelper.field(-416512019691209706L, baseKey).get(null);
            Object[] formatArgs = ReflectionHelper.args(error, errorHigh, errorMiddle, errorLow);
            Method formatError = ReflectionHelper.method(-415428972608245514L, baseKey);
            Object errorText;
            try {
              errorText = formatError.invoke(null, formatArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] errorRowArgs = ReflectionHelper.args(cellHigh, cellMiddle, errorRow, errorText, cellLow);
            Method showError = ReflectionHelper.method(-380907716507330641L, baseKey);
            try {
              showError.invoke(this, errorRowArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            // Any Throwable from the handler leaves it unchanged through rethrow.
            throw rethrow(t);
          }
        }, ReflectionHelper.field(7250913041689965673L, key).get(this));
        Method whenCompleteAsync = ReflectionHelper.method(7069612437003102376L, key);
        try {
          whenCompleteAsync.invoke(future, completionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }
  
  // Returns the given exception unchanged.
  private static IllegalArgumentException passThrough(IllegalArgumentException exception) {
    // Returning instead of throwing lets call sites write throw passThrough(e), which keeps the
    // throw visible to flow analysis.
    return exception;
  }
  
  /**
   * Encoded entries, filled once by the static initialiser and read by decode() at the 16-bit
   * index it computes.
   */
  private static final String[] strings;
  /**
   * Decoded strings, indexed like strings. Each slot is filled on first use and reused afterwards.
   */
  private static final String[] cache;
  
  // Unpacks the encoded string table; entries are decoded lazily by decode().
  static {
    // Sixteen slots, and count grows by one per chunk, so more than sixteen chunks would overflow
    // the array.
    String[] decoded = new String[16];
    int count = 0;
    String data = "";
    int length = ""
      .length();
    // A char used as a number. Its code, 50 for '2', is the first chunk's length; later lengths
    // are read from the data char that follows each chunk.
    char chunkLength = '2';
    int offset = -1;
    // Reads one chunk per pass. offset first moves past the length char, then the chunk substring
    // is cut and decoded.
    chunks: while (true) {
      // Seed for the first data run. The second run uses 87.
      int seed = 44;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      // Stage -1 marks the first data run and 0 the second. At the end of each chunk it decides
      // whether to go on or to finish.
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int stageCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int mixKey = seed;
        int decoding;
        // Both branches reach the same per-char step. The flag only decides whether the
        // end-of-chunk test runs before the first char or after it.
        if (charCount <= 1) {
          decoding = 0;
        } else {
          decoding = 1;
        }
        while (true) {
          if (decoding != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int mixKeyCopy = mixKey;
            limit = limitCopy;
            // End of chunk. Every char has been XORed in place, so the buffer becomes an interned
            // String and is stored.
            if (limitCopy <= index) {
              String value = new String(buffer).intern();
              int limitValue = limit;
              // In the second run, running out of data publishes the table and a fresh
              // sixteen-slot cache, then leaves the initialiser. Otherwise the next length char is
              // read and the loop goes on.
              switch (currentStage) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < length) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  strings = decoded;
                  cache = new String[16];
                  break chunks;
                // In the first run, continue chunks handles the next chunk. When the data runs
                // out, the second source is set up with a chunk length of 24, and its first chunk
                // is cut below with seed 87.
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < length) {
                    chunkLength = data.charAt(offset);
                    continue chunks;
                  }
                  data = "";
                  length = ""
                    .length();
                  chunkLength = '\u0018';
                  offset = -1;
                  break;
              }
              seed = 87;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            decoding = 0;
            continue;
          }
          int currentKey = mixKey;
          char[] target = buffer;
          int position = index;
          while (true) {
            char[] out = target;
            int outIndex = position;
            int outKey = currentKey;
            char original = target[position];
            int salt;
            // The per-char key is the seed XORed with one of seven salts, chosen by index % 7, so
            // positions 0 and 7 share a salt. With seed 44 at index 3, a char c becomes c ^ (44 ^
            // 113).
            switch (index % 7) {
              case 0:
                salt = 10;
                break;
              case 1:
                salt = 94;
                break;
              case 2:
                salt = 82;
                break;
              case 3:
                salt = 113;
                break;
              case 4:
                salt = 21;
                break;
              case 5:
                salt = 16;
                break;
              default:
                salt = 82;
                break;
            }
            // Decoding happens in place, in the chunk's own char array.
            out[outIndex] = (char) (original ^ (outKey ^ salt));
            index++;
            // A non-zero mix key returns to the end-of-chunk test after each char, so chars are
            // handled one at a time.
            if (mixKey != 0) {
              decoding = 1;
              break;
            }
            currentKey = mixKey;
            target = buffer;
            position = mixKey;
          }
        }
      }
    }
  }
  
  // Decodes the table entry selected by the arguments and caches the result.
  private static String decode(int first, int second, int key) {
    // The 16-bit index is first XOR key XOR a fixed mask. It must fall below 16, the size of both
    // arrays, or the lookup throws ArrayIndexOutOfBoundsException.
    int index = (first ^ key ^ 0xffffb5b5) & 0xffff;
    // Only the first call for an index does the work. Later calls return the cached String, and
    // their second argument has no effect.
    if (cache[index] == null) {
      char[] data = strings[index].toCharArray();
      int shift;
      // The low byte of the first encoded char selects a base value from a fixed table.
      switch (data[0] & 0xff) {
        case 0:
          shift = 220;
          break;
        case 1:
          shift = 54;
          break;
        case 2:
          shift = 116;
          break;
        case 3:
          shift = 211;
          break;
        case 4:
          shift = 74;
          break;
        case 5:
          shift = 49;
          break;
        case 6:
          shift = 58;
          break;
        case 7:
          shift = 35;
          break;
        case 8:
          shift = 26;
          break;
        case 9:
          shift = 53;
          break;
        case 10:
          shift = 167;
          break;
        case 11:
          shift = 113;
          break;
        case 12:
          shift = 242;
          break;
        case 13:
          shift = 148;
          break;
        case 14:
          shift = 110;
          break;
        case 15:
          shift = 205;
          break;
        case 16:
          shift = 247;
          break;
        case 17:
          shift = 96;
          break;
        case 18:
          shift = 241;
          break;
        case 19:
          shift = 56;
          break;
        case 20:
          shift = 222;
          break;
        case 21:
          shift = 12;
          break;
        case 22:
          shift = 173;
          break;
        case 23:
          shift = 215;
          break;
        case 24:
          shift = 232;
          break;
        case 25:
          shift = 197;
          break;
        case 26:
          shift = 93;
          break;
        case 27:
          shift = 245;
          break;
        case 28:
          shift = 146;
          break;
        case 29:
          shift = 225;
          break;
        case 30:
          shift = 231;
          break;
        case 31:
          shift = 236;
          break;
        case 32:
          shift = 121;
          break;
        case 33:
          shift = 136;
          break;
        case 34:
          shift = 105;
          break;
        case 35:
          shift = 20;
          break;
        case 36:
          shift = 124;
          break;
        case 37:
          shift = 89;
          break;
        case 38:
          shift = 129;
          break;
        case 39:
          shift = 34;
          break;
        case 40:
          shift = 238;
          break;
        case 41:
          shift = 155;
          break;
        case 42:
          shift = 177;
          break;
        case 43:
          shift = 59;
          break;
        case 44:
          shift = 132;
          break;
        case 45:
          shift = 203;
          break;
        case 46:
          shift = 73;
          break;
        case 47:
          shift = 252;
          break;
        case 48:
          shift = 248;
          break;
        case 49:
          shift = 216;
          break;
        case 50:
          shift = 92;
          break;
        case 51:
          shift = 33;
          break;
        case 52:
          shift = 213;
          break;
        case 53:
          shift = 141;
          break;
        case 54:
          shift = 210;
          break;
        case 55:
          shift = 7;
          break;
        case 56:
          shift = 198;
          break;
        case 57:
          shift = 254;
          break;
        case 58:
          shift = 57;
          break;
        case 59:
          shift = 2;
          break;
        case 60:
          shift = 115;
          break;
        case 61:
          shift = 201;
          break;
        case 62:
          shift = 51;
          break;
        case 63:
          shift = 183;
          break;
        case 64:
          shift = 41;
          break;
        case 65:
          shift = 207;
          break;
        case 66:
          shift = 255;
          break;
        case 67:
          shift = 187;
          break;
        case 68:
          shift = 86;
          break;
        case 69:
          shift = 70;
          break;
        case 70:
          shift = 209;
          break;
        case 71:
          shift = 184;
          break;
        case 72:
          shift = 40;
          break;
        case 73:
          shift = 94;
          break;
        case 74:
          shift = 158;
          break;
        case 75:
          shift = 156;
          break;
        case 76:
          shift = 19;
          break;
        case 77:
          shift = 119;
          break;
        case 78:
          shift = 251;
          break;
        case 79:
          shift = 28;
          break;
        case 80:
          shift = 23;
          break;
        case 81:
          shift = 48;
          break;
        case 82:
          shift = 151;
          break;
        case 83:
          shift = 75;
          break;
        case 84:
          shift = 97;
          break;
        case 85:
          shift = 109;
          break;
        case 86:
          shift = 77;
          break;
        case 87:
          shift = 68;
          break;
        case 88:
          shift = 208;
          break;
        case 89:
          shift = 32;
          break;
        case 90:
          shift = 193;
          break;
        case 91:
          shift = 0;
          break;
        case 92:
          shift = 50;
          break;
        case 93:
          shift = 196;
          break;
        case 94:
          shift = 170;
          break;
        case 95:
          shift = 190;
          break;
        case 96:
          shift = 71;
          break;
        case 97:
          shift = 240;
          break;
        case 98:
          shift = 229;
          break;
        case 99:
          shift = 38;
          break;
        case 100:
          shift = 147;
          break;
        case 101:
          shift = 44;
          break;
        case 102:
          shift = 65;
          break;
        case 103:
          shift = 228;
          break;
        case 104:
          shift = 137;
          break;
        case 105:
          shift = 8;
          break;
        case 106:
          shift = 149;
          break;
        case 107:
          shift = 188;
          break;
        case 108:
          shift = 253;
          break;
        case 109:
          shift = 111;
          break;
        case 110:
          shift = 60;
          break;
        case 111:
          shift = 127;
          break;
        case 112:
          shift = 165;
          break;
        case 113:
          shift = 11;
          break;
        case 114:
          shift = 45;
          break;
        case 115:
          shift = 15;
          break;
        case 116:
          shift = 161;
          break;
        case 117:
          shift = 80;
          break;
        case 118:
          shift = 221;
          break;
        case 119:
          shift = 174;
          break;
        case 120:
          shift = 166;
          break;
        case 121:
          shift = 140;
          break;
        case 122:
          shift = 1;
          break;
        case 123:
          shift = 243;
          break;
        case 124:
          shift = 138;
          break;
        case 125:
          shift = 206;
          break;
        case 126:
          shift = 102;
          break;
        case 127:
          shift = 24;
          break;
        case 128:
          shift = 5;
          break;
        case 129:
          shift = 189;
          break;
        case 130:
          shift = 21;
          break;
        case 131:
          shift = 194;
          break;
        case 132:
          shift = 171;
          break;
        case 133:
          shift = 10;
          break;
        case 134:
          shift = 159;
          break;
        case 135:
          shift = 249;
          break;
        case 136:
          shift = 192;
          break;
        case 137:
          shift = 218;
          break;
        case 138:
          shift = 36;
          break;
        case 139:
          shift = 199;
          break;
        case 140:
          shift = 47;
          break;
        case 141:
          shift = 154;
          break;
        case 142:
          shift = 81;
          break;
        case 143:
          shift = 98;
          break;
        case 144:
          shift = 27;
          break;
        case 145:
          shift = 195;
          break;
        case 146:
          shift = 239;
          break;
        case 147:
          shift = 72;
          break;
        case 148:
          shift = 162;
          break;
        case 149:
          shift = 106;
          break;
        case 150:
          shift = 108;
          break;
        case 151:
          shift = 178;
          break;
        case 152:
          shift = 237;
          break;
        case 153:
          shift = 62;
          break;
        case 154:
          shift = 78;
          break;
        case 155:
          shift = 3;
          break;
        case 156:
          shift = 246;
          break;
        case 157:
          shift = 107;
          break;
        case 158:
          shift = 125;
          break;
        case 159:
          shift = 84;
          break;
        case 160:
          shift = 185;
          break;
        case 161:
          shift = 202;
          break;
        case 162:
          shift = 153;
          break;
        case 163:
          shift = 9;
          break;
        case 164:
          shift = 234;
          break;
        case 165:
          shift = 104;
          break;
        case 166:
          shift = 6;
          break;
        case 167:
          shift = 134;
          break;
        case 168:
          shift = 224;
          break;
        case 169:
          shift = 169;
          break;
        case 170:
          shift = 163;
          break;
        case 171:
          shift = 42;
          break;
        case 172:
          shift = 214;
          break;
        case 173:
          shift = 83;
          break;
        case 174:
          shift = 168;
          break;
        case 175:
          shift = 135;
          break;
        case 176:
          shift = 29;
          break;
        case 177:
          shift = 244;
          break;
        case 178:
          shift = 112;
          break;
        case 179:
          shift = 181;
          break;
        case 180:
          shift = 99;
          break;
        case 181:
          shift = 63;
          break;
        case 182:
          shift = 66;
          break;
        case 183:
          shift = 120;
          break;
        case 184:
          shift = 123;
          break;
        case 185:
          shift = 82;
          break;
        case 186:
          shift = 186;
          break;
        case 187:
          shift = 64;
          break;
        case 188:
          shift = 131;
          break;
        case 189:
          shift = 180;
          break;
        case 190:
          shift = 150;
          break;
        case 191:
          shift = 118;
          break;
        case 192:
          shift = 30;
          break;
        case 193:
          shift = 179;
          break;
        case 194:
          shift = 13;
          break;
        case 195:
          shift = 139;
          break;
        case 196:
          shift = 142;
          break;
        case 197:
          shift = 25;
          break;
        case 198:
          shift = 223;
          break;
        case 199:
          shift = 219;
          break;
        case 200:
          shift = 17;
          break;
        case 201:
          shift = 100;
          break;
        case 202:
          shift = 230;
          break;
        case 203:
          shift = 212;
          break;
        case 204:
          shift = 200;
          break;
        case 205:
          shift = 235;
          break;
        case 206:
          shift = 46;
          break;
        case 207:
          shift = 145;
          break;
        case 208:
          shift = 76;
          break;
        case 209:
          shift = 250;
          break;
        case 210:
          shift = 4;
          break;
        case 211:
          shift = 122;
          break;
        case 212:
          shift = 31;
          break;
        case 213:
          shift = 144;
          break;
        case 214:
          shift = 79;
          break;
        case 215:
          shift = 88;
          break;
        case 216:
          shift = 101;
          break;
        case 217:
          shift = 103;
          break;
        case 218:
          shift = 39;
          break;
        case 219:
          shift = 204;
          break;
        case 220:
          shift = 91;
          break;
        case 221:
          shift = 126;
          break;
        case 222:
          shift = 160;
          break;
        case 223:
          shift = 233;
          break;
        case 224:
          shift = 37;
          break;
        case 225:
          shift = 95;
          break;
        case 226:
          shift = 164;
          break;
        case 227:
          shift = 182;
          break;
        case 228:
          shift = 191;
          break;
        case 229:
          shift = 227;
          break;
        case 230:
          shift = 43;
          break;
        case 231:
          shift = 130;
          break;
        case 232:
          shift = 69;
          break;
        case 233:
          shift = 226;
          break;
        case 234:
          shift = 114;
          break;
        case 235:
          shift = 176;
          break;
        case 236:
          shift = 67;
          break;
        case 237:
          shift = 175;
          break;
        case 238:
          shift = 52;
          break;
        case 239:
          shift = 157;
          break;
        case 240:
          shift = 14;
          break;
        case 241:
          shift = 172;
          break;
        case 242:
          shift = 87;
          break;
        case 243:
          shift = 16;
          break;
        case 244:
          shift = 117;
          break;
        case 245:
          shift = 133;
          break;
        case 246:
          shift = 143;
          break;
        case 247:
          shift = 85;
          break;
        case 248:
          shift = 90;
          break;
        case 249:
          shift = 152;
          break;
        case 250:
          shift = 18;
          break;
        case 251:
          shift = 22;
          break;
        case 252:
          shift = 217;
          break;
        case 253:
          shift = 128;
          break;
        case 254:
          shift = 61;
          break;
        default:
          shift = 55;
          break;
      }
      
      int base = shift;
      int mixed;
      // Two starting masks come from second XOR key: the low byte minus base, and the next byte
      // minus base, each wrapped into 0 to 255. With a low byte of 16 and a base of 40, 16 - 40 =
      // -24 becomes 232.
      int evenMask = ((mixed = second ^ key) & 0xff) - base;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - base;
      if (oddMask < 0) {
        oddMask += 256;
      }
      
      // Even positions use the even mask and odd positions the odd mask. After each char the mask
      // is rotated right by three within a byte and XORed with the char just decoded; 232 rotates
      // to 29 before that XOR. Each output therefore depends on the earlier decoded chars of the
      // same parity.
      for (int i = 0; i < data.length; i++) {
        int parity = i % 2;
        int position = i;
        char current = data[position];
        if (parity == 0) {
          data[position] = (char) (current ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ data[i]) & 0xff;
        } else {
          data[position] = (char) (current ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ data[i]) & 0xff;
        }
      }
      
      // Interned, so repeated decodes of the same entry share one instance.
      cache[index] = new String(data).intern();
    }
    
    return cache[index];
  }
  
  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at each call site, so the unchecked cast lets checked
    // throwables escape undeclared. The declared return value is never produced; it only lets
    // callers write throw rethrow(t).
    throw (T) thrown;
  }
  
}

package com.intellij.ide.choice.ui;

import com.intellij.account.core.CommandOwner;
import com.intellij.ide.ai.ErrorHandler;
import com.intellij.ide.ai.Request;
import com.intellij.ide.dialogs.CheckHelper;
import com.intellij.ide.ai.license.CardEvent;
import com.intellij.ide.ai.license.Owner;
import com.intellij.ide.P.security.ReflectionHelper;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ConfirmationPanel extends BannerPanel<Owner> {
   private final @NotNull CheckHelper settings;
   private final @NotNull ErrorHandler presenter;
   private static final String[] encodedStrings;
   private static final String[] decodedStrings;

   // Unpacks the encoded string table used by decodeString.
   static {
      String[] strings = new String[11];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\r';
      int position = -1;
      int key = 122;
      boolean lastPart = false;
      while (true) {
         position++;
         char[] chars = packed.substring(position, position + chunkLength).toCharArray();
         int index = 0;
         do {
            int mix;
            switch (index % 7) {
               case 0:
                  mix = 60;
                  break;
               case 1:
                  mix = 27;
                  break;
               case 2:
                  mix = 68;
                  break;
               case 3:
                  mix = 83;
                  break;
               case 4:
                  mix = 42;
                  break;
               case 5:
                  mix = 42;
                  break;
               default:
                  mix = 115;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mix));
            index++;
         } while (index < chars.length);
         strings[count++] = new String(chars).intern();
         if ((position += chunkLength) < packedLength) {
            chunkLength = packed.charAt(position);
            continue;
         }
         if (lastPart) {
            break;
         }
         packed = "";
         packedLength = "".length();
         chunkLength = '\u0006';
         position = -1;
         key = 31;
         lastPart = true;
      }
      encodedStrings = strings;
      decodedStrings = new String[11];
   }

   ConfirmationPanel(@NotNull Owner caller, @NotNull long key, @NotNull CheckHelper callback) {
      super(key ^ 0x6138b86d5a79L, caller);
      long providerKey = key ^ 0x3490b976dd09L;
      long presenterKey = key ^ 0x71f7c778a0f8L;
      try {
         this.settings = callback;
         // Members are resolved through ReflectionHelper by numeric keys.
         Object[] providerArgs = ReflectionHelper.args(providerKey);
         Method providerMethod = ReflectionHelper.method(-3692191098382229745L, key);
         Object provider;
         try {
            provider = providerMethod.invoke(null, providerArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] presenterArgs = ReflectionHelper.args(presenterKey);
         Method presenterMethod = ReflectionHelper.method(-3700862578645995895L, key);
         ErrorHandler handler;
         try {
            handler = (ErrorHandler) presenterMethod.invoke(provider, presenterArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         this.presenter = handler;
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   @Override
   @NotNull
   JPanel createPanel(long key) {
      try {
         long factoryKey = key ^ 0x710c0a670964L;
         int factoryHigh = (int) (factoryKey >>> 32);
         int factoryMiddle = (int) (factoryKey << 32 >>> 48);
         int factoryLow = (int) (factoryKey << 48 >>> 48);
         long subscribeKey = key ^ 0xf2468aa384aL;
         Object[] factoryArgs = ReflectionHelper.args(factoryHigh, (short) factoryMiddle, factoryLow);
         Method factory = ReflectionHelper.method(5600776408237785208L, key);
         JBPanel result;
         try {
            result = (JBPanel) factory.invoke(null, factoryArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // Rebuild the panel whenever one of the watched values changes.
         Owner cardOwner = (Owner) ReflectionHelper.field(5600513931339636570L, key).get(this);
         Object[] cardArgs = ReflectionHelper.args(subscribeKey, ReflectionHelper.field(5607325974674530934L, key).get(null),
               (Consumer<CardEvent>) changed -> {
                  try {
                     long callbackKey = 129548821319325L;
                     Object[] callbackArgs = ReflectionHelper.args(result, callbackKey ^ 0x5e1509479175L);
                     Method callback = ReflectionHelper.method(-3851936418785398537L, callbackKey);
                     try {
                        callback.invoke(this, callbackArgs);
                     } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                     }
                  } catch (Throwable t) {
                     throw sneakyThrow(t);
                  }
               });
         Method subscribeCard = ReflectionHelper.method(5606585834570576233L, key);
         try {
            subscribeCard.invoke(cardOwner, cardArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Owner requestOwner = (Owner) ReflectionHelper.field(5600513931339636570L, key).get(this);
         Object[] requestArgs = ReflectionHelper.args(subscribeKey, ReflectionHelper.field(5610300188663553446L, key).get(null),
               (Consumer<Request>) changed -> {
                  try {
                     long callbackKey = 28229226646419L;
                     Object[] callbackArgs = ReflectionHelper.args(result, callbackKey ^ 0x326b4738947bL);
                     Method callback = ReflectionHelper.method(-3493315283700353543L, callbackKey);
                     try {
                        callback.invoke(this, callbackArgs);
                     } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                     }
                  } catch (Throwable t) {
                     throw sneakyThrow(t);
                  }
               });
         Method subscribeRequest = ReflectionHelper.method(5606585834570576233L, key);
         try {
            subscribeRequest.invoke(requestOwner, requestArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Owner visibilityOwner = (Owner) ReflectionHelper.field(5600513931339636570L, key).get(this);
         Object[] visibilityArgs = ReflectionHelper.args(subscribeKey, ReflectionHelper.field(5519372248722658029L, key).get(null),
               (Consumer<Boolean>) changed -> {
                  try {
                     long callbackKey = 23546279741723L;
                     Object[] callbackArgs = ReflectionHelper.args(result, callbackKey ^ 0x3eadad9d96f3L);
                     Method callback = ReflectionHelper.method(-3671193987521317007L, callbackKey);
                     try {
                        callback.invoke(this, callbackArgs);
                     } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                     }
                  } catch (Throwable t) {
                     throw sneakyThrow(t);
                  }
               });
         Method subscribeVisibility = ReflectionHelper.method(5606585834570576233L, key);
         try {
            subscribeVisibility.invoke(visibilityOwner, visibilityArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         return result;
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   private void layoutPanel(@NotNull JPanel view, long key) {
      try {
         long valueKey = key ^ 0x7202004a75daL;
         long accountKey = key ^ 0x1bf8b20b8fb2L;
         long barKey = key ^ 0x434722abb780L;
         long titleKey = key ^ 0x5b6cda2ee345L;
         long fontKey = key ^ 0x3ee9574d2709L;
         long styleKey = key ^ 0x2b7f0614fd47L;
         long borderKey = key ^ 0x63c7caec8a5cL;
         long componentKey = key ^ 0x46ca68506c3eL;
         long yesLabelKey = key ^ 0x44b327d684f3L;
         int yesLabelHigh = (int) (yesLabelKey >>> 32);
         int yesLabelMiddle = (int) (yesLabelKey << 32 >>> 48);
         int yesLabelLow = (int) (yesLabelKey << 48 >>> 48);
         long buttonKey = key ^ 0x3da0d610311cL;
         long noLabelKey = key ^ 0x1f871472af1bL;
         String[] flags = ControlFlags.current();

         Object cardSource = view;
         if (flags == null) {
            Owner cardOwner = (Owner) ReflectionHelper.field(6716077043135352791L, key).get(this);
            Object[] cardArgs = ReflectionHelper.args(ReflectionHelper.field(6727375640478544635L, key).get(null), valueKey);
            Method getCard = ReflectionHelper.method(6719760969298183247L, key);
            try {
               cardSource = getCard.invoke(cardOwner, cardArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         CardEvent card = (CardEvent) cardSource;

         Owner requestOwner = (Owner) ReflectionHelper.field(6716077043135352791L, key).get(this);
         Object[] requestArgs = ReflectionHelper.args(ReflectionHelper.field(6725707746437762347L, key).get(null), valueKey);
         Method getRequest = ReflectionHelper.method(6719760969298183247L, key);
         Object requestValue;
         try {
            requestValue = getRequest.invoke(requestOwner, requestArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Request request = (Request) requestValue;

         Owner visibilityOwner = (Owner) ReflectionHelper.field(6716077043135352791L, key).get(this);
         Object[] visibilityArgs = ReflectionHelper.args(ReflectionHelper.field(6635480185743229536L, key).get(null), valueKey);
         Method getVisibility = ReflectionHelper.method(6719760969298183247L, key);
         Object visibilityValue;
         try {
            visibilityValue = getVisibility.invoke(visibilityOwner, visibilityArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Boolean showButtons = (Boolean) visibilityValue;

         Object[] accountArgs = ReflectionHelper.args(accountKey);
         Method getAccount = ReflectionHelper.method(6727428572381689537L, key);
         Object accountValue;
         try {
            accountValue = getAccount.invoke(card, accountArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         CommandOwner account = (CommandOwner) accountValue;
         if (flags == null) {
            if (account == null) {
               return;
            }

            view.removeAll();
         }

         GroupLayout layout = new GroupLayout(view);
         view.setLayout(layout);
         GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
         GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
         layout.setHorizontalGroup(horizontal);
         layout.setVerticalGroup(vertical);
         ActionBar panel = new ActionBar((CheckHelper) ReflectionHelper.field(6628433610763607790L, key).get(this), barKey);

         Object[] titleArgs = ReflectionHelper.args(titleKey, request);
         Method setTitle = ReflectionHelper.method(6674999042618590213L, key);
         Object withTitle;
         try {
            withTitle = setTitle.invoke(panel, titleArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] fontArgs = ReflectionHelper.args(fontKey, JBFont.regular().biggerOn(7.0F));
         Method setFont = ReflectionHelper.method(6628519313086610607L, key);
         Object withFont;
         try {
            withFont = setFont.invoke(withTitle, fontArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] styleArgs = ReflectionHelper.args(styleKey);
         Method setStyle = ReflectionHelper.method(6628590301511490014L, key);
         Object withStyle;
         try {
            withStyle = setStyle.invoke(withFont, styleArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] borderArgs = ReflectionHelper.args(borderKey);
         Method setBorder = ReflectionHelper.method(6628616464234464756L, key);
         Object withBorder;
         try {
            withBorder = setBorder.invoke(withStyle, borderArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] componentArgs = ReflectionHelper.args(account, componentKey, true);
         Method build = ReflectionHelper.method(6674901836857722510L, key);
         JComponent component;
         try {
            component = (JComponent) build.invoke(withBorder, componentArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         horizontal.addComponent(component);
         vertical.addComponent(component).addGap(JBUI.scale(18));
         if (flags != null) {
            return;
         }

         if (showButtons) {
            Object yesTexts = ReflectionHelper.field(6628062665843644330L, key).get(this);
            Object[] yesLabelArgs = ReflectionHelper.args(yesLabelHigh, request, (short) yesLabelMiddle, yesLabelLow);
            Method getYesLabel = ReflectionHelper.method(6755012619603905488L, key);
            Object yesLabel;
            try {
               yesLabel = getYesLabel.invoke(yesTexts, yesLabelArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] yesButtonArgs = ReflectionHelper.args(yesLabel, buttonKey);
            Method createYesButton = ReflectionHelper.method(6676638905916040917L, key);
            JButton yes;
            try {
               yes = (JButton) createYesButton.invoke(this, yesButtonArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            yes.addActionListener(event -> {
               try {
                  long callbackKey = 82786200638726L;
                  long actionKey = callbackKey ^ 0x15d438ca1f0L;
                  int actionHigh = (int) (actionKey >>> 32);
                  int actionMiddle = (int) (actionKey << 32 >>> 48);
                  int actionLow = (int) (actionKey << 48 >>> 48);
                  Owner buttonOwner = (Owner) ReflectionHelper.field(-2892950401259698887L, callbackKey).get(this);
                  Object[] actionArgs = ReflectionHelper.args(actionHigh, (short) actionMiddle, actionLow);
                  Method action = ReflectionHelper.method(-3381216460799068696L, callbackKey);
                  try {
                     action.invoke(buttonOwner, actionArgs);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
               } catch (Throwable t) {
                  throw sneakyThrow(t);
               }
            });

            Object noTexts = ReflectionHelper.field(6628062665843644330L, key).get(this);
            Object[] noLabelArgs = ReflectionHelper.args(request, noLabelKey);
            Method getNoLabel = ReflectionHelper.method(6755139601605013004L, key);
            Object noLabel;
            try {
               noLabel = getNoLabel.invoke(noTexts, noLabelArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] noButtonArgs = ReflectionHelper.args(noLabel, buttonKey);
            Method createNoButton = ReflectionHelper.method(6676638905916040917L, key);
            JButton no;
            try {
               no = (JButton) createNoButton.invoke(this, noButtonArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            no.addActionListener(event -> {
               try {
                  long callbackKey = 8476088485939L;
                  Object[] confirmArgs = ReflectionHelper.args(callbackKey ^ 0x3d8467db037dL, request);
                  Method confirm = ReflectionHelper.method(5486795228413169506L, callbackKey);
                  try {
                     confirm.invoke(this, confirmArgs);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
               } catch (Throwable t) {
                  throw sneakyThrow(t);
               }
            });

            horizontal.addGroup(layout.createSequentialGroup().addComponent(yes).addGap(JBUI.scale(16)).addComponent(no));
            vertical.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(yes).addComponent(no));
         }

         view.revalidate();
         view.repaint();
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   private void askConfirmation(@Nullable long key, @Nullable Request request) {
      try {
         long valueKey = key ^ 0x63f4ff91617cL;
         long yesKey = key ^ 0x6c99e3dd35fdL;
         long noKey = key ^ 0x435a6db46604L;
         int noHigh = (int) (noKey >>> 32);
         int noMiddle = (int) (noKey << 32 >>> 48);
         int noLow = (int) (noKey << 48 >>> 48);
         long titleKey = key ^ 0x3a7515a6a4c6L;
         long messageKey = key ^ 0x133ca4f599f1L;
         long defaultYesKey = key ^ 0xe71eba9bbbdL;
         long defaultNoKey = key ^ 0xc76797a61a5L;
         long confirmKey = key ^ 0x3298e8ff432L;
         String[] flags = ControlFlags.current();

         Owner nameOwner = (Owner) ReflectionHelper.field(5301402559593192305L, key).get(this);
         Object[] nameArgs = ReflectionHelper.args(ReflectionHelper.field(5302406441213911623L, key).get(null), valueKey);
         Method getName = ReflectionHelper.method(5325351568245428457L, key);
         Object nameValue;
         try {
            nameValue = getName.invoke(nameOwner, nameArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         String name = (String) nameValue;

         Object yesTexts = ReflectionHelper.field(5718878930358272780L, key).get(this);
         Object[] yesArgs = ReflectionHelper.args(request, yesKey);
         Method getYes = ReflectionHelper.method(5718983629370852256L, key);
         String customYes;
         try {
            customYes = (String) getYes.invoke(yesTexts, yesArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object noTexts = ReflectionHelper.field(5718878930358272780L, key).get(this);
         Object[] noArgs = ReflectionHelper.args(noHigh, (short) noMiddle, request, noLow);
         Method getNo = ReflectionHelper.method(5717893822055600774L, key);
         String customNo;
         try {
            customNo = (String) getNo.invoke(noTexts, noArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object titleTexts = ReflectionHelper.field(5718878930358272780L, key).get(this);
         Object[] titleArgs = ReflectionHelper.args(request, titleKey);
         Method getTitle = ReflectionHelper.method(5267377171307664770L, key);
         String title;
         try {
            title = (String) getTitle.invoke(titleTexts, titleArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object messageTexts = ReflectionHelper.field(5718878930358272780L, key).get(this);
         Object[] messageArgs = ReflectionHelper.args(request, name, messageKey);
         Method getMessage = ReflectionHelper.method(5267410564993968988L, key);
         String message;
         try {
            message = (String) getMessage.invoke(messageTexts, messageArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         MessageDialogBuilder.YesNo dialog = MessageDialogBuilder.yesNo(title, message);

         String yesText = customYes;
         if (flags == null && yesText == null) {
            Object defaultYesTexts = ReflectionHelper.field(5718878930358272780L, key).get(this);
            Object[] defaultYesArgs = ReflectionHelper.args(request, defaultYesKey);
            Method getDefaultYes = ReflectionHelper.method(5267243831569169066L, key);
            try {
               yesText = (String) getDefaultYes.invoke(defaultYesTexts, defaultYesArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         MessageDialogBuilder.YesNo withYes = dialog.yesText(yesText);

         String noText = customNo;
         if (flags == null && noText == null) {
            Object[] defaultNoArgs = ReflectionHelper.args(decodeString(-434497050 - -(char) -11211, -434497050 - -(char) -19504, (int) key),
                  defaultNoKey, new Object[0]);
            Method getDefaultNo = ReflectionHelper.method(5389472908263312557L, key);
            try {
               noText = (String) getDefaultNo.invoke(null, defaultNoArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         MessageDialogBuilder.YesNo withNo = withYes.noText(noText);

         if (key > 0L && withNo.ask(this)) {
            Owner confirmOwner = (Owner) ReflectionHelper.field(5301402559593192305L, key).get(this);
            Object[] confirmArgs = ReflectionHelper.args(confirmKey);
            Method confirm = ReflectionHelper.method(5717998568286625701L, key);
            try {
               confirm.invoke(confirmOwner, confirmArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   // Decodes one entry of the string table and caches the result.
   private static String decodeString(int selector, int mask, int key) {
      int index = (selector ^ key ^ 0xffffa555) & 0xffff;
      if (decodedStrings[index] == null) {
         char[] chars = encodedStrings[index].toCharArray();
         int shift;
         switch (chars[0] & 0xff) {
            case 0: shift = 177; break;
            case 1: shift = 126; break;
            case 2: shift = 143; break;
            case 3: shift = 119; break;
            case 4: shift = 71; break;
            case 5: shift = 214; break;
            case 6: shift = 172; break;
            case 7: shift = 40; break;
            case 8: shift = 121; break;
            case 9: shift = 105; break;
            case 10: shift = 239; break;
            case 11: shift = 46; break;
            case 12: shift = 224; break;
            case 13: shift = 181; break;
            case 14: shift = 112; break;
            case 15: shift = 173; break;
            case 16: shift = 162; break;
            case 17: shift = 231; break;
            case 18: shift = 200; break;
            case 19: shift = 223; break;
            case 20: shift = 21; break;
            case 21: shift = 255; break;
            case 22: shift = 59; break;
            case 23: shift = 37; break;
            case 24: shift = 208; break;
            case 25: shift = 73; break;
            case 26: shift = 209; break;
            case 27: shift = 175; break;
            case 28: shift = 216; break;
            case 29: shift = 125; break;
            case 30: shift = 171; break;
            case 31: shift = 52; break;
            case 32: shift = 60; break;
            case 33: shift = 129; break;
            case 34: shift = 221; break;
            case 35: shift = 8; break;
            case 36: shift = 249; break;
            case 37: shift = 128; break;
            case 38: shift = 204; break;
            case 39: shift = 206; break;
            case 40: shift = 235; break;
            case 41: shift = 123; break;
            case 42: shift = 98; break;
            case 43: shift = 165; break;
            case 44: shift = 76; break;
            case 45: shift = 141; break;
            case 46: shift = 246; break;
            case 47: shift = 31; break;
            case 48: shift = 57; break;
            case 49: shift = 117; break;
            case 50: shift = 148; break;
            case 51: shift = 130; break;
            case 52: shift = 27; break;
            case 53: shift = 156; break;
            case 54: shift = 66; break;
            case 55: shift = 149; break;
            case 56: shift = 178; break;
            case 57: shift = 3; break;
            case 58: shift = 153; break;
            case 59: shift = 113; break;
            case 60: shift = 43; break;
            case 61: shift = 225; break;
            case 62: shift = 79; break;
            case 63: shift = 93; break;
            case 64: shift = 51; break;
            case 65: shift = 254; break;
            case 66: shift = 97; break;
            case 67: shift = 12; break;
            case 68: shift = 215; break;
            case 69: shift = 185; break;
            case 70: shift = 213; break;
            case 71: shift = 155; break;
            case 72: shift = 245; break;
            case 73: shift = 90; break;
            case 74: shift = 63; break;
            case 75: shift = 140; break;
            case 76: shift = 203; break;
            case 77: shift = 102; break;
            case 78: shift = 146; break;
            case 79: shift = 247; break;
            case 80: shift = 190; break;
            case 81: shift = 94; break;
            case 82: shift = 108; break;
            case 83: shift = 154; break;
            case 84: shift = 75; break;
            case 85: shift = 33; break;
            case 86: shift = 88; break;
            case 87: shift = 48; break;
            case 88: shift = 195; break;
            case 89: shift = 86; break;
            case 90: shift = 87; break;
            case 91: shift = 15; break;
            case 92: shift = 39; break;
            case 93: shift = 122; break;
            case 94: shift = 230; break;
            case 95: shift = 68; break;
            case 96: shift = 127; break;
            case 97: shift = 92; break;
            case 98: shift = 161; break;
            case 99: shift = 38; break;
            case 100: shift = 182; break;
            case 101: shift = 116; break;
            case 102: shift = 228; break;
            case 103: shift = 9; break;
            case 104: shift = 242; break;
            case 105: shift = 74; break;
            case 106: shift = 100; break;
            case 107: shift = 169; break;
            case 108: shift = 82; break;
            case 109: shift = 101; break;
            case 110: shift = 159; break;
            case 111: shift = 199; break;
            case 112: shift = 118; break;
            case 113: shift = 29; break;
            case 114: shift = 222; break;
            case 115: shift = 44; break;
            case 116: shift = 77; break;
            case 117: shift = 5; break;
            case 118: shift = 67; break;
            case 119: shift = 138; break;
            case 120: shift = 54; break;
            case 121: shift = 207; break;
            case 122: shift = 179; break;
            case 123: shift = 132; break;
            case 124: shift = 35; break;
            case 125: shift = 237; break;
            case 126: shift = 211; break;
            case 127: shift = 114; break;
            case 128: shift = 115; break;
            case 129: shift = 157; break;
            case 130: shift = 70; break;
            case 131: shift = 139; break;
            case 132: shift = 236; break;
            case 133: shift = 210; break;
            case 134: shift = 64; break;
            case 135: shift = 72; break;
            case 136: shift = 251; break;
            case 137: shift = 30; break;
            case 138: shift = 120; break;
            case 139: shift = 219; break;
            case 140: shift = 81; break;
            case 141: shift = 124; break;
            case 142: shift = 160; break;
            case 143: shift = 232; break;
            case 144: shift = 152; break;
            case 145: shift = 212; break;
            case 146: shift = 110; break;
            case 147: shift = 95; break;
            case 148: shift = 84; break;
            case 149: shift = 20; break;
            case 150: shift = 201; break;
            case 151: shift = 34; break;
            case 152: shift = 25; break;
            case 153: shift = 23; break;
            case 154: shift = 198; break;
            case 155: shift = 233; break;
            case 156: shift = 134; break;
            case 157: shift = 192; break;
            case 158: shift = 61; break;
            case 159: shift = 150; break;
            case 160: shift = 11; break;
            case 161: shift = 145; break;
            case 162: shift = 26; break;
            case 163: shift = 158; break;
            case 164: shift = 42; break;
            case 165: shift = 32; break;
            case 166: shift = 19; break;
            case 167: shift = 164; break;
            case 168: shift = 55; break;
            case 169: shift = 49; break;
            case 170: shift = 184; break;
            case 171: shift = 240; break;
            case 172: shift = 248; break;
            case 173: shift = 53; break;
            case 174: shift = 109; break;
            case 175: shift = 229; break;
            case 176: shift = 45; break;
            case 177: shift = 144; break;
            case 178: shift = 253; break;
            case 179: shift = 218; break;
            case 180: shift = 183; break;
            case 181: shift = 58; break;
            case 182: shift = 151; break;
            case 183: shift = 24; break;
            case 184: shift = 174; break;
            case 185: shift = 170; break;
            case 186: shift = 50; break;
            case 187: shift = 202; break;
            case 188: shift = 191; break;
            case 189: shift = 196; break;
            case 190: shift = 10; break;
            case 191: shift = 176; break;
            case 192: shift = 187; break;
            case 193: shift = 186; break;
            case 194: shift = 13; break;
            case 195: shift = 4; break;
            case 196: shift = 56; break;
            case 197: shift = 133; break;
            case 198: shift = 250; break;
            case 199: shift = 80; break;
            case 200: shift = 217; break;
            case 201: shift = 89; break;
            case 202: shift = 69; break;
            case 203: shift = 22; break;
            case 204: shift = 65; break;
            case 205: shift = 83; break;
            case 206: shift = 197; break;
            case 207: shift = 167; break;
            case 208: shift = 244; break;
            case 209: shift = 103; break;
            case 210: shift = 241; break;
            case 211: shift = 194; break;
            case 212: shift = 16; break;
            case 213: shift = 1; break;
            case 214: shift = 6; break;
            case 215: shift = 188; break;
            case 216: shift = 14; break;
            case 217: shift = 227; break;
            case 218: shift = 2; break;
            case 219: shift = 205; break;
            case 220: shift = 252; break;
            case 221: shift = 18; break;
            case 222: shift = 131; break;
            case 223: shift = 220; break;
            case 224: shift = 243; break;
            case 225: shift = 166; break;
            case 226: shift = 7; break;
            case 227: shift = 137; break;
            case 228: shift = 41; break;
            case 229: shift = 62; break;
            case 230: shift = 96; break;
            case 231: shift = 168; break;
            case 232: shift = 111; break;
            case 233: shift = 104; break;
            case 234: shift = 226; break;
            case 235: shift = 189; break;
            case 236: shift = 28; break;
            case 237: shift = 238; break;
            case 238: shift = 106; break;
            case 239: shift = 136; break;
            case 240: shift = 78; break;
            case 241: shift = 99; break;
            case 242: shift = 17; break;
            case 243: shift = 163; break;
            case 244: shift = 180; break;
            case 245: shift = 135; break;
            case 246: shift = 36; break;
            case 247: shift = 147; break;
            case 248: shift = 234; break;
            case 249: shift = 142; break;
            case 250: shift = 193; break;
            case 251: shift = 0; break;
            case 252: shift = 47; break;
            case 253: shift = 107; break;
            case 254: shift = 85; break;
            default: shift = 91; break;
         }
         int seed = mask ^ key;
         int low = (seed & 0xff) - shift;
         if (low < 0) {
            low += 256;
         }
         int high = ((seed & 0xffff) >>> 8) - shift;
         if (high < 0) {
            high += 256;
         }
         for (int position = 0; position < chars.length; position++) {
            if (position % 2 == 0) {
               chars[position] = (char) (chars[position] ^ low);
               low = ((low >>> 3 | low << 5) ^ chars[position]) & 0xff;
            } else {
               chars[position] = (char) (chars[position] ^ high);
               high = ((high >>> 3 | high << 5) ^ chars[position]) & 0xff;
            }
         }
         decodedStrings[index] = new String(chars).intern();
      }
      return decodedStrings[index];
   }

   // Rethrows any throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}

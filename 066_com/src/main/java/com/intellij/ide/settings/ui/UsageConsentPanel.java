package com.intellij.ide.settings.ui;

import com.intellij.icons.AllIcons;
import com.intellij.ide.proxy.ActionButton;
import com.intellij.ide.session.ConsentSettings;
import com.intellij.ide.session.OptionItem;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.CallHelper;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class UsageConsentPanel extends JBPanel<UsageConsentPanel> {
   final RemoteAccessPanel owner;
   @Nullable
   private ActionButton arrowLabel;
   @Nullable
   private JEditorPane detailsPane;
   @NotNull
   private final AtomicBoolean expanded = new AtomicBoolean(false);
   private static final String[] strings;
   private static final String[] cache;

   // decodes the encoded string table
   static {
      String[] result = new String[7];
      int index = 0;
      String source = "";
      int sourceLength = ""
         .length();
      char ch = '=';
      int pos = -1;
   label54:
      while (true) {
         int key = 90;
         pos++;
         String chunk = source.substring(pos, pos + ch);
         int step = -1;
         while (true) {
            int mode = step;
            char[] chars = chunk.toCharArray();
            int chunkLength = chars.length;
            int j = 0;
            int key1 = key;
            int steps;
            if (chunkLength <= 1) {
               steps = 0;
            } else {
               steps = 1;
            }

            while (true) {
               if (steps != 0) {
                  if (chunkLength <= j) {
                     String decoded = new String(chars).intern();
                     switch (mode) {
                        case 0:
                           result[index++] = decoded;
                           if ((pos += ch) < sourceLength) {
                              ch = source.charAt(pos);
                              break;
                           } else {
                              strings = result;
                              cache = new String[7];
                              break label54;
                           }
                        default:
                           result[index++] = decoded;
                           if ((pos += ch) < sourceLength) {
                              ch = source.charAt(pos);
                              continue label54;
                           } else {
                              source = "";
                              sourceLength = ""
                                 .length();
                              ch = '\u0006';
                              pos = -1;
                              break;
                           }
                     }

                     key = 82;
                     pos++;
                     chunk = source.substring(pos, pos + ch);
                     step = 0;
                     break;
                  }

                  steps = 0;
               } else {
                  int posC = j;

                  while (true) {
                     char orig = chars[posC];
                     int mask;
                     switch (j % 7) {
                        case 0:
                           mask = 89;
                           break;
                        case 1:
                           mask = 100;
                           break;
                        case 2:
                           mask = 118;
                           break;
                        case 3:
                           mask = 13;
                           break;
                        case 4:
                           mask = 45;
                           break;
                        case 5:
                           mask = 55;
                           break;
                        default:
                           mask = 98;
                     }

                     chars[posC] = (char)(orig ^ (key1 ^ mask));
                     j++;
                     if (key1 != 0) {
                        steps = 1;
                        break;
                     }

                     posC = key1;
                  }
               }
            }
         }
      }
   }

   UsageConsentPanel(@NotNull RemoteAccessPanel panel, long key, ConsentSettings settings) {
      super(new GridBagLayout());
      long keyA = key ^ 0x30749ff4475dL;
      long keyB = key ^ 0x3e31125884b6L;
      int part1 = (int) (keyB >>> 32);
      int part2 = (int) (keyB << 32 >>> 48);
      int part3 = (int) (keyB << 48 >>> 48);
      if (settings == null) {
         throwFormatError(0);
      }

      this.owner = panel;
      try {
         // calls on other classes go through the call helper
         Object[] registerArgs = CallHelper.args(this, keyA);
         Method register = CallHelper.method(-6795868490323471992L, key);
         try {
            register.invoke(null, registerArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // rebuilds the content whenever the settings deliver a new (options, showInfo) pair
         Object[] subscribeArgs = CallHelper.args(
            CallHelper.field(-6902874494615904413L, key).get(null),
            part1,
            (short) part2,
            CallHelper.field(-6902802308536159489L, key).get(null),
            (Consumer<Pair>) pair -> updateContent(settings, pair),
            part3
         );
         Method subscribe = CallHelper.method(-6794197412213594783L, key);
         try {
            subscribe.invoke(settings, subscribeArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   private void buildOptions(@NotNull ConsentSettings settings, List list, long key, boolean showInfo) {
      try {
         long keyA = key ^ 0x568f10c32e19L;
         long keyB = key ^ 0x234610a70605L;
         long keyC = key ^ 0x703db890ecf2L;
         long keyD = key ^ 0x18f98f60d860L;
         long keyE = key ^ 0x6a26548832d9L;
         long keyF = key ^ 0x1c909c82047dL;
         int part1 = (int) (keyF >>> 32);
         int part2 = (int) (keyF << 32 >>> 48);
         int part3 = (int) (keyF << 48 >>> 48);
         long keyG = key ^ 0x59ac12c0a2a8L;
         int flag = FeatureFlags.isEnabled() ? 1 : 0;
         if (settings == null) {
            throwFormatError(1);
         }

         GridBag bag = new GridBag().setDefaultAnchor(18).setDefaultWeightX(1.0).setDefaultFill(2);
         int infoFlag = showInfo ? 1 : 0;
         if (key >= 0L && flag == 0) {
            if (infoFlag != 0) {
               Object[] infoArgs = CallHelper.args(keyA);
               Method createInfoPanel = CallHelper.method(3234188710467036126L, key);
               JPanel infoPanel;
               try {
                  infoPanel = (JPanel) createInfoPanel.invoke(this.owner, infoArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               this.add(infoPanel, bag.nextLine().insetBottom(20));
            }

            infoFlag = list.isEmpty() ? 1 : 0;
         }

         if (flag == 0) {
            if (infoFlag != 0) {
               Object[] placeholderArgs = CallHelper.args(CallHelper.field(3234392917510203785L, key).get(this.owner), keyB);
               Method showPlaceholder = CallHelper.method(3269486397170813109L, key);
               try {
                  showPlaceholder.invoke(this.owner, placeholderArgs);
                  return;
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            infoFlag = 0;
         }

         int index = infoFlag;
         Object textSource;
         int textKey;
         while (true) {
            int messageKey;
         failure:
            {
            fallback:
               {
                  if (index < list.size()) {
                     OptionItem option = (OptionItem) list.get(index);
                     Method labelGetter = CallHelper.method(3234464981225667997L, key);
                     Object label;
                     try {
                        label = labelGetter.invoke(option, CallHelper.noArgs());
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }

                     Object[] boxArgs = CallHelper.args(keyC, label);
                     Method createCheckBox = CallHelper.method(3244499344681316641L, key);
                     JCheckBox box;
                     try {
                        box = (JCheckBox) createCheckBox.invoke(null, boxArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }

                     JCheckBox checkBox = box;
                     Method idGetter = CallHelper.method(3221718665604489422L, key);
                     Object id;
                     try {
                        id = idGetter.invoke(option, CallHelper.noArgs());
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }

                     Object[] allowedArgs = CallHelper.args(keyD, id);
                     Method isAllowed = CallHelper.method(3234072885494774422L, key);
                     boolean allowed;
                     try {
                        allowed = (Boolean) isAllowed.invoke(settings, allowedArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }

                     checkBox.setSelected(allowed);
                     checkBox.addActionListener(event -> onOptionToggled(settings, option, checkBox, event));
                     GridBag bag1 = bag.nextLine();
                     messageKey = flag;
                     if (key < 0L) {
                        break failure;
                     }

                     if (flag != 0) {
                        break fallback;
                     }

                     if (index != list.size() - 1) {
                        bag1 = bag1.insetBottom(4);
                     }

                     this.add(checkBox, bag1);
                     if (key > 0L) {
                        if (index == 0) {
                           Object[] firstArgs = CallHelper.args(checkBox, keyB);
                           Method markFirst = CallHelper.method(3269486397170813109L, key);
                           try {
                              markFirst.invoke(this.owner, firstArgs);
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }
                        }

                        index++;
                     }

                     continue;
                  }

                  textSource = this;
                  textKey = -1537451100 - 31511;
                  if (key <= 0L) {
                     break;
                  }

                  Object[] messageArgs = CallHelper.args(decrypt(textKey, -1537451100 - 24897, (int) key), keyE, new Object[0]);
                  Method message = CallHelper.method(3369830739140264285L, key);
                  Object text;
                  try {
                     text = message.invoke(null, messageArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  Object[] paneArgs = CallHelper.args(part1, text, (short) part2, part3, JBUI.Fonts.label());
                  Method createPane = CallHelper.method(3234224115405917595L, key);
                  Object pane;
                  try {
                     pane = createPane.invoke(null, paneArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  this.detailsPane = (JEditorPane) pane;
                  this.detailsPane.addHyperlinkListener(new BrowserHyperlinkListener());
                  this.detailsPane.setVisible(false);
                  this.expanded.set(false);
               }

               messageKey = -1537451100 - 31512;
            }

            Object[] linkTextArgs = CallHelper.args(decrypt(messageKey, 1537451100 + 25041, (int) key), keyE, new Object[0]);
            Method linkMessage = CallHelper.method(3369830739140264285L, key);
            try {
               textSource = linkMessage.invoke(null, linkTextArgs);
               textKey = part1;
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            break;
         }

         Object[] linkArgs = CallHelper.args(textKey, textSource, (short) part2, part3, JBUI.Fonts.label());
         Method createLink = CallHelper.method(3234224115405917595L, key);
         JEditorPane linkPane;
         try {
            linkPane = (JEditorPane) createLink.invoke(null, linkArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         linkPane.addHyperlinkListener(new DetailsLinkListener(this));
         linkPane.setFont(JBUI.Fonts.smallFont());
         Object[] arrowArgs = CallHelper.args(null, AllIcons.General.ArrowRight, (Runnable) this::onExpandClicked, keyG);
         Method createArrow = CallHelper.method(3234123367145374568L, key);
         Object arrow;
         try {
            arrow = createArrow.invoke(null, arrowArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         this.arrowLabel = (ActionButton) arrow;
         Box row = JBBox.createHorizontalBox();
         row.add(this.arrowLabel);
         row.add(linkPane);
         this.add(row, bag.nextLine().insetTop(15));
         this.add(this.detailsPane, bag.nextLine().insetTop(10));
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   private void updateContent(ConsentSettings settings, Pair pair) {
      long key = 43441842169078L;
      long keyA = key ^ 0x7582cc360b56L;
      List first = (List)pair.first;
      Boolean second = (Boolean)pair.second;
      this.removeAll();
      this.buildOptions(settings, first, keyA, Boolean.TRUE.equals(second));
      this.owner.revalidate();
      this.owner.repaint();
   }

   private static void onOptionToggled(ConsentSettings settings, OptionItem option, JCheckBox checkbox, ActionEvent event) {
      try {
         long key = 111625338478157L;
         long keyA = key ^ 0x35627260e95fL;
         Method idGetter = CallHelper.method(-2496982613053927133L, key);
         Object id;
         try {
            id = idGetter.invoke(option, CallHelper.noArgs());
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] allowArgs = CallHelper.args(id, keyA, checkbox.isSelected());
         Method allow = CallHelper.method(-2519454939393883778L, key);
         try {
            allow.invoke(settings, allowArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   private void toggleDetails(int high, short mid, int low) {
      boolean active = FeatureFlags.isActive();
      boolean value = this.expanded.get();
      if (active) {
         value = !value;
      }

      this.expanded.set(value);
      Object target = this;
   check:
      {
         if (mid > 0) {
            if (active && this.detailsPane != null) {
               this.detailsPane.setVisible(this.expanded.get());
            }

            if (high < 0) {
               break check;
            }
         }

         if (active) {
            Object revalidated = this.arrowLabel;
            if (low > 0) {
               if (revalidated != null) {
                  this.arrowLabel.setIcon(this.expanded.get() ? AllIcons.General.ArrowDown : AllIcons.General.ArrowRight);
               }

               revalidated = this.owner;
            }

            ((RemoteAccessPanel) revalidated).revalidate();
         }

         target = this.owner;
      }

      ((RemoteAccessPanel) target).repaint();
   }

   private void onExpandClicked() {
      long key = 98562064061321L;
      long keyA = key ^ 0x16c21c6f5744L;
      this.toggleDetails((int) (keyA >>> 32), (short)((int) (keyA << 32 >>> 48)), (int) (keyA << 48 >>> 48));
   }

   // throws a checked exception without declaring it
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   // decodes string table entry and caches it
   private static String decrypt(int id, int mask, int key) {
      int index = (id ^ key ^ 0xffffcf2d) & 0xffff;
      if (cache[index] == null) {
         char[] chars = strings[index].toCharArray();
         int offset;
         switch (chars[0] & 255) {
            case 0:
               offset = 24;
               break;
            case 1:
               offset = 131;
               break;
            case 2:
               offset = 233;
               break;
            case 3:
               offset = 62;
               break;
            case 4:
               offset = 168;
               break;
            case 5:
               offset = 180;
               break;
            case 6:
               offset = 176;
               break;
            case 7:
               offset = 32;
               break;
            case 8:
               offset = 108;
               break;
            case 9:
               offset = 78;
               break;
            case 10:
               offset = 33;
               break;
            case 11:
               offset = 100;
               break;
            case 12:
               offset = 121;
               break;
            case 13:
               offset = 40;
               break;
            case 14:
               offset = 9;
               break;
            case 15:
               offset = 188;
               break;
            case 16:
               offset = 125;
               break;
            case 17:
               offset = 129;
               break;
            case 18:
               offset = 200;
               break;
            case 19:
               offset = 181;
               break;
            case 20:
               offset = 14;
               break;
            case 21:
               offset = 202;
               break;
            case 22:
               offset = 165;
               break;
            case 23:
               offset = 27;
               break;
            case 24:
               offset = 7;
               break;
            case 25:
               offset = 22;
               break;
            case 26:
               offset = 206;
               break;
            case 27:
               offset = 186;
               break;
            case 28:
               offset = 142;
               break;
            case 29:
               offset = 220;
               break;
            case 30:
               offset = 30;
               break;
            case 31:
               offset = 241;
               break;
            case 32:
               offset = 31;
               break;
            case 33:
               offset = 70;
               break;
            case 34:
               offset = 149;
               break;
            case 35:
               offset = 126;
               break;
            case 36:
               offset = 112;
               break;
            case 37:
               offset = 23;
               break;
            case 38:
               offset = 217;
               break;
            case 39:
               offset = 16;
               break;
            case 40:
               offset = 133;
               break;
            case 41:
               offset = 67;
               break;
            case 42:
               offset = 158;
               break;
            case 43:
               offset = 159;
               break;
            case 44:
               offset = 231;
               break;
            case 45:
               offset = 227;
               break;
            case 46:
               offset = 163;
               break;
            case 47:
               offset = 5;
               break;
            case 48:
               offset = 137;
               break;
            case 49:
               offset = 89;
               break;
            case 50:
               offset = 42;
               break;
            case 51:
               offset = 162;
               break;
            case 52:
               offset = 161;
               break;
            case 53:
               offset = 140;
               break;
            case 54:
               offset = 110;
               break;
            case 55:
               offset = 119;
               break;
            case 56:
               offset = 122;
               break;
            case 57:
               offset = 177;
               break;
            case 58:
               offset = 134;
               break;
            case 59:
               offset = 146;
               break;
            case 60:
               offset = 130;
               break;
            case 61:
               offset = 157;
               break;
            case 62:
               offset = 178;
               break;
            case 63:
               offset = 195;
               break;
            case 64:
               offset = 94;
               break;
            case 65:
               offset = 198;
               break;
            case 66:
               offset = 135;
               break;
            case 67:
               offset = 106;
               break;
            case 68:
               offset = 107;
               break;
            case 69:
               offset = 29;
               break;
            case 70:
               offset = 136;
               break;
            case 71:
               offset = 82;
               break;
            case 72:
               offset = 99;
               break;
            case 73:
               offset = 238;
               break;
            case 74:
               offset = 76;
               break;
            case 75:
               offset = 75;
               break;
            case 76:
               offset = 255;
               break;
            case 77:
               offset = 48;
               break;
            case 78:
               offset = 199;
               break;
            case 79:
               offset = 59;
               break;
            case 80:
               offset = 248;
               break;
            case 81:
               offset = 132;
               break;
            case 82:
               offset = 90;
               break;
            case 83:
               offset = 51;
               break;
            case 84:
               offset = 60;
               break;
            case 85:
               offset = 209;
               break;
            case 86:
               offset = 207;
               break;
            case 87:
               offset = 203;
               break;
            case 88:
               offset = 28;
               break;
            case 89:
               offset = 192;
               break;
            case 90:
               offset = 152;
               break;
            case 91:
               offset = 104;
               break;
            case 92:
               offset = 20;
               break;
            case 93:
               offset = 124;
               break;
            case 94:
               offset = 64;
               break;
            case 95:
               offset = 92;
               break;
            case 96:
               offset = 19;
               break;
            case 97:
               offset = 120;
               break;
            case 98:
               offset = 85;
               break;
            case 99:
               offset = 221;
               break;
            case 100:
               offset = 0;
               break;
            case 101:
               offset = 54;
               break;
            case 102:
               offset = 74;
               break;
            case 103:
               offset = 215;
               break;
            case 104:
               offset = 237;
               break;
            case 105:
               offset = 93;
               break;
            case 106:
               offset = 230;
               break;
            case 107:
               offset = 252;
               break;
            case 108:
               offset = 79;
               break;
            case 109:
               offset = 66;
               break;
            case 110:
               offset = 189;
               break;
            case 111:
               offset = 4;
               break;
            case 112:
               offset = 53;
               break;
            case 113:
               offset = 128;
               break;
            case 114:
               offset = 182;
               break;
            case 115:
               offset = 3;
               break;
            case 116:
               offset = 88;
               break;
            case 117:
               offset = 46;
               break;
            case 118:
               offset = 11;
               break;
            case 119:
               offset = 96;
               break;
            case 120:
               offset = 204;
               break;
            case 121:
               offset = 154;
               break;
            case 122:
               offset = 229;
               break;
            case 123:
               offset = 69;
               break;
            case 124:
               offset = 235;
               break;
            case 125:
               offset = 57;
               break;
            case 126:
               offset = 224;
               break;
            case 127:
               offset = 61;
               break;
            case 128:
               offset = 115;
               break;
            case 129:
               offset = 205;
               break;
            case 130:
               offset = 148;
               break;
            case 131:
               offset = 187;
               break;
            case 132:
               offset = 72;
               break;
            case 133:
               offset = 47;
               break;
            case 134:
               offset = 153;
               break;
            case 135:
               offset = 143;
               break;
            case 136:
               offset = 49;
               break;
            case 137:
               offset = 196;
               break;
            case 138:
               offset = 226;
               break;
            case 139:
               offset = 179;
               break;
            case 140:
               offset = 8;
               break;
            case 141:
               offset = 55;
               break;
            case 142:
               offset = 250;
               break;
            case 143:
               offset = 183;
               break;
            case 144:
               offset = 77;
               break;
            case 145:
               offset = 174;
               break;
            case 146:
               offset = 239;
               break;
            case 147:
               offset = 150;
               break;
            case 148:
               offset = 25;
               break;
            case 149:
               offset = 191;
               break;
            case 150:
               offset = 160;
               break;
            case 151:
               offset = 222;
               break;
            case 152:
               offset = 138;
               break;
            case 153:
               offset = 193;
               break;
            case 154:
               offset = 184;
               break;
            case 155:
               offset = 34;
               break;
            case 156:
               offset = 21;
               break;
            case 157:
               offset = 169;
               break;
            case 158:
               offset = 216;
               break;
            case 159:
               offset = 95;
               break;
            case 160:
               offset = 243;
               break;
            case 161:
               offset = 6;
               break;
            case 162:
               offset = 228;
               break;
            case 163:
               offset = 210;
               break;
            case 164:
               offset = 102;
               break;
            case 165:
               offset = 190;
               break;
            case 166:
               offset = 247;
               break;
            case 167:
               offset = 172;
               break;
            case 168:
               offset = 218;
               break;
            case 169:
               offset = 113;
               break;
            case 170:
               offset = 175;
               break;
            case 171:
               offset = 12;
               break;
            case 172:
               offset = 254;
               break;
            case 173:
               offset = 127;
               break;
            case 174:
               offset = 38;
               break;
            case 175:
               offset = 214;
               break;
            case 176:
               offset = 65;
               break;
            case 177:
               offset = 83;
               break;
            case 178:
               offset = 139;
               break;
            case 179:
               offset = 37;
               break;
            case 180:
               offset = 81;
               break;
            case 181:
               offset = 245;
               break;
            case 182:
               offset = 244;
               break;
            case 183:
               offset = 10;
               break;
            case 184:
               offset = 98;
               break;
            case 185:
               offset = 151;
               break;
            case 186:
               offset = 211;
               break;
            case 187:
               offset = 213;
               break;
            case 188:
               offset = 166;
               break;
            case 189:
               offset = 80;
               break;
            case 190:
               offset = 50;
               break;
            case 191:
               offset = 208;
               break;
            case 192:
               offset = 109;
               break;
            case 193:
               offset = 251;
               break;
            case 194:
               offset = 87;
               break;
            case 195:
               offset = 123;
               break;
            case 196:
               offset = 155;
               break;
            case 197:
               offset = 97;
               break;
            case 198:
               offset = 141;
               break;
            case 199:
               offset = 36;
               break;
            case 200:
               offset = 232;
               break;
            case 201:
               offset = 147;
               break;
            case 202:
               offset = 71;
               break;
            case 203:
               offset = 225;
               break;
            case 204:
               offset = 170;
               break;
            case 205:
               offset = 156;
               break;
            case 206:
               offset = 219;
               break;
            case 207:
               offset = 240;
               break;
            case 208:
               offset = 249;
               break;
            case 209:
               offset = 212;
               break;
            case 210:
               offset = 68;
               break;
            case 211:
               offset = 18;
               break;
            case 212:
               offset = 44;
               break;
            case 213:
               offset = 45;
               break;
            case 214:
               offset = 91;
               break;
            case 215:
               offset = 84;
               break;
            case 216:
               offset = 117;
               break;
            case 217:
               offset = 114;
               break;
            case 218:
               offset = 236;
               break;
            case 219:
               offset = 144;
               break;
            case 220:
               offset = 197;
               break;
            case 221:
               offset = 17;
               break;
            case 222:
               offset = 52;
               break;
            case 223:
               offset = 35;
               break;
            case 224:
               offset = 116;
               break;
            case 225:
               offset = 105;
               break;
            case 226:
               offset = 13;
               break;
            case 227:
               offset = 234;
               break;
            case 228:
               offset = 58;
               break;
            case 229:
               offset = 167;
               break;
            case 230:
               offset = 173;
               break;
            case 231:
               offset = 39;
               break;
            case 232:
               offset = 86;
               break;
            case 233:
               offset = 223;
               break;
            case 234:
               offset = 73;
               break;
            case 235:
               offset = 41;
               break;
            case 236:
               offset = 185;
               break;
            case 237:
               offset = 63;
               break;
            case 238:
               offset = 171;
               break;
            case 239:
               offset = 26;
               break;
            case 240:
               offset = 1;
               break;
            case 241:
               offset = 242;
               break;
            case 242:
               offset = 164;
               break;
            case 243:
               offset = 145;
               break;
            case 244:
               offset = 118;
               break;
            case 245:
               offset = 246;
               break;
            case 246:
               offset = 2;
               break;
            case 247:
               offset = 111;
               break;
            case 248:
               offset = 56;
               break;
            case 249:
               offset = 194;
               break;
            case 250:
               offset = 103;
               break;
            case 251:
               offset = 43;
               break;
            case 252:
               offset = 101;
               break;
            case 253:
               offset = 201;
               break;
            case 254:
               offset = 253;
               break;
            default:
               offset = 15;
         }

         int shift = offset;
         int combined;
         int key1 = ((combined = mask ^ key) & 255) - shift;
         if (key1 < 0) {
            key1 += 256;
         }

         int key2 = ((combined & 65535) >>> 8) - shift;
         if (key2 < 0) {
            key2 += 256;
         }

         for (int j = 0; j < chars.length; j++) {
            int parity = j % 2;
            int idx = j;
            char c = chars[idx];
            if (parity == 0) {
               chars[idx] = (char)(c ^ key1);
               key1 = (chars[j] ^ (key1 >>> 3 | key1 << 5)) & 255;
            } else {
               chars[idx] = (char)(c ^ key2);
               key2 = (chars[j] ^ (key2 >>> 3 | key2 << 5)) & 255;
            }
         }

         cache[index] = new String(chars).intern();
      }

      return cache[index];
   }

   private static void throwFormatError(int code) {
      long key = 86049462648567L;
      boolean active = FeatureFlags.isActive();
      String format = decrypt(207090600 + (char)-16848, 207221670 - (char)-2276, (int)key);
      Object[] args = new Object[3];
      args[0] = decrypt(207090600 + (char)-16847, 207090600 + (char)-16610, (int)key);
      args[1] = decrypt(207090600 + (char)-16842, 207090600 + (char)-22433, (int)key);
      if (active) {
         if (code == 1) {
            args[2] = decrypt(207090600 + (char)-16844, 207090600 + (char)-19369, (int)key);
         } else {
            args[2] = decrypt(207090600 + (char)-16841, -207090600 + -(char)-20245, (int)key);
         }
      }

      String formatted = String.format(format, args);
      throw new IllegalArgumentException(formatted);
   }

}

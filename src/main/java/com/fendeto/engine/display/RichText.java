/*
 * Lays out a string containing inline ^...^ markers into wrapped lines, then replays that layout
 * onto a Graphics. cutText scans m_source once and splits it at '\n', at the width limit and
 * around markers for colour, image and space. It writes each line as flag-prefixed drawing
 * commands into m_drawData and sums m_height. draw reads those commands back in order, moving a
 * pen in x and y and switching colour as commands arrive. Setters only mark m_update, and layout
 * is rebuilt on the next getHeight or draw, so the widths cutText measures must match the advances
 * draw applies.
 */
package com.fendeto.engine.display;

import com.badlogic.gdx.utils.ObjectMap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//该类用于切割文本
//切割结果以绘制指令写入字节流，绘制时再从流中依次读出指令进行绘制
public class RichText {
      /**
       * Passed to setAlignment, which ignores any other value; centre and right shift each line by
       * a FLAG_DRAW_WIDTH offset taken from the unused width.
       */
      public static final byte ALIGNMENT_LEFT = 0;
      public static final byte ALIGNMENT_CENTER = 1;
      public static final byte ALIGNMENT_RIGHT = 2;
      
      /**
       * One-byte command codes in m_drawData. Operands follow all but FLAG_NEW_LINE: a UTF string,
       * a UTF image path, an int colour, a count byte, and a short for both FLAG_DRAW_WIDTH and
       * FLAG_LINE_HEIGHT.
       */
      private static final int FLAG_STRING = 0;
      private static final int FLAG_IMAGE = 1;
      private static final int FLAG_COLOR = 2;
      private static final int FLAG_SPACE = 3;
      private static final int FLAG_NEW_LINE = 4;
      private static final int FLAG_LINE_HEIGHT = 5;
      private static final int FLAG_DRAW_WIDTH = 6;
      
      boolean 			m_firstLineSpace = false;  //第一行缩进
      /**
       * Wrap width in pixels. cutText leaves no draw data when this is narrower than one '国', or
       * narrower than three of them with the first-line indent on.
       */
      int 				m_width = 150;
      int 				m_height;
      Font 				m_font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
      int 				m_color = 0;
      /**
       * Command stream built by cutText; null means there is nothing to draw, whether from empty
       * text, too small a width, or release.
       */
      byte[] 			m_drawData;
      /**
       * Set by the setters so getHeight and draw rebuild m_drawData before they use it.
       */
      boolean 			m_update = true;
      String 			m_source;
      byte              m_alignment = ALIGNMENT_LEFT;
      /**
       * Loaded images keyed by marker path, created on the first getImage call and shared by
       * layout and drawing.
       */
      ObjectMap <String,Image> m_images;
      /**
       * Extra pixels per line, counted once for each line in m_height and applied through
       * FLAG_LINE_HEIGHT ahead of the line's content in draw.
       */
      int               m_lineSpace;
      
      /**
       * Scratch cursor over m_source that lives only during cutText; readChar, the marker handling
       * and modifyCurrLine advance or rewind m_tempCharIndex.
       */
      private char[]    m_tempChars;
      private int       m_tempCharIndex = -1;      
      
      public RichText(String text){
    	  m_source = text;  
      }
      
      public RichText(String text,int width,int drawColor){
            m_source = text;
            m_width = width;
            m_color = drawColor;           
      }
      public int getWidth(){
            return m_width;
      }
      
      public void setWidth(int width){
            if(m_width != width){
	            m_width = width;
	            m_update = true;
            }
      }
      
      public void setFont(Font font){
            m_font = font;
            m_update = true;
      }
      
      public void setColor(int color){
    	  m_color = color;    	  
    	  m_update = true;
      }
      
      public void setLineSpace(int space){
    	  m_lineSpace = space;
    	  m_update = true;
      }
      
      
      public int getHeight(){
            if(m_update){
	            cutText();
            }
            
            return m_height;           
      }
      public Font getFont(){
    	  return m_font;
      }
      
      public void setFirstLineSpace(boolean hasSpace){
            if(m_firstLineSpace != hasSpace){
	            m_firstLineSpace = hasSpace;            
	            m_update = true;
            }
      }
      public void setAlignment(byte alignment){
    	  if(alignment < ALIGNMENT_LEFT || alignment > ALIGNMENT_RIGHT)return;
    	  if(alignment != m_alignment){
    		  m_alignment = alignment;
    		  m_update = true;
    	  }
      }
      public void setString(String str){
    	  m_source = str;
    	  m_update = true;
      }
      public void addString(String str){
    	  m_source += str;
    	  m_update = true;
      }
      
      /**
       * Replays m_drawData with (x, y) as the top-left of the first line. Each advance here must
       * equal what cutText measured: the indent count times the '国' width, the image width (or one
       * '国' width when the image is missing), and the string width.
       */
      public void draw(Graphics g,int x, int y){
            if(m_update)cutText();
            if(m_drawData == null){
                  return;
            }
            g.setColor(m_color);
            g.setFont(m_font);
            ByteArrayInputStream bais = new ByteArrayInputStream(m_drawData);
            DataInputStream disAll = new DataInputStream(bais);
            
            String text;
            int flag = -1;
            int drawx = x;
            int drawy = y;
            int color = 0;
            int fontwidth = m_font.charWidth('国');
            
            try {
				while(true){
				      if(flag == -1){
				            flag = disAll.read();
				      }
				      if(flag == -1){
				    	  break;
				      }
				      if(flag == FLAG_STRING){
				            //draw string
				            text = disAll.readUTF();
				            g.drawString(text, drawx, drawy, 0);
				            //已读出下一条指令，直接进入下一轮处理
				            flag = disAll.read();
				            if(flag != FLAG_NEW_LINE)drawx += getStringWidth(m_font,text);
				            continue;
				      }else if(flag == FLAG_COLOR){
				            //color
				            color = disAll.readInt();
				            g.setColor(color);
				      }else if(flag == FLAG_SPACE){
				            // The operand is a count of '国' widths: 2 for a paragraph indent, 1
				            // for a ^space^ marker.
				            drawx += disAll.read() * fontwidth;
				      }else if(flag == FLAG_IMAGE){
				            //image
				    	  Image img = getImage(disAll.readUTF());
				    	  if(img != null){
				    		  //锚点为 BOTTOM|LEFT，图片底部与该行文字底部对齐
				    		  g.drawImage(img, drawx,m_font.getHeight()+ drawy, Graphics.BOTTOM | Graphics.LEFT );
				    		  drawx += img.getWidth();
				    	  }else{
				    		  // A missing image still advances the same one-character placeholder
				    		  // width cutText used, so later items on the line stay in place.
				    		  drawx += fontwidth;
				    	  }
				      }else if(flag == FLAG_DRAW_WIDTH){
				            // Alignment offset; it is written before the line's content, so the
				            // whole line shifts.
				            drawx += disAll.readShort();
				      }else if(flag == FLAG_NEW_LINE){
				            //new line
				            drawy += m_font.getHeight();
				            drawx = x;
				      }else if(flag == FLAG_LINE_HEIGHT){
				    	  // Extra height from a tall image plus m_lineSpace, applied before the
				    	  // line is drawn. Together with the font height added at FLAG_NEW_LINE,
				    	  // the line advances lineHeight + m_lineSpace, matching m_height; with
				    	  // font 16, image 24 and line space 2, this adds 10 and the line advances
				    	  // 26.
				    	  drawy += disAll.readShort();
				      }
				      
				      // Forces a fresh read on the next pass; only FLAG_STRING skips this, because
				      // it has already read ahead.
				      flag = -1;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
      }
      /**
       * Drops the image cache and layout and clears m_update, so draw does nothing until a setter
       * marks the text again. cutText also calls this when writing fails.
       */
      public void release(){
    	  if(m_images !=null ){
	    	  m_images.clear();
	    	  m_images = null;
    	  }
    	  m_tempChars = null;
    	  m_tempCharIndex = -1;
    	  m_drawData = null;
    	  m_update = false;
      }
      
      /**
       * Returns the cached image for a resource path, loading and caching it on first use. A
       * failed load returns null and is not cached, so each later layout or draw tries again.
       */
      protected Image getImage(String file){
    	  if(m_images == null)m_images = new ObjectMap<String ,Image>();
    	  Image img;
    	  if(m_images.containsKey(file)){
    		  img = m_images.get(file);
    	  }else{
    		  try {
				  img = Image.createImage(file);
				  m_images.put(file, img);
			  } catch (IOException e) {
				img = null;
				e.printStackTrace();
			  }
    	  }
    	  return img;
      }
      
      /**
       * Each pass of the outer loop emits one line. FLAG_LINE_HEIGHT and FLAG_DRAW_WIDTH depend on
       * the finished line, so they go to dosAll before that line's buffered dosline commands. The
       * last text run and FLAG_NEW_LINE follow.
       */
      private void cutText(){ 
    	  if(m_source == null || m_source.length() == 0){
    		  m_height = 0;
    		  m_drawData = null;
    		  return;
    	  }
    	  // At least one '国'-wide character must fit on a line.
    	  if(m_width < m_font.charWidth('国')){
    		  System.out.println("error RichText.cutText() 一行的宽度，居然没有一个字大，无法切割！");
    		  m_height = 0;
    		  m_drawData = null;
    		  return;
    	  }
    	  // The indent takes two character widths, so three leave room for at least one character
    	  // after it.
    	  if(m_firstLineSpace && m_width < m_font.charWidth('国')*3){
    		  System.out.println("error RichText.cutText() 首行需要缩进，但一行的宽度不能放在三个汉字，无法切割！");
    		  m_height = 0;
    		  m_drawData = null;
    		  return;
    	  }
          try{
                  ByteArrayOutputStream baos = new ByteArrayOutputStream();
                  DataOutputStream dosAll = new DataOutputStream(baos);
                  
                  m_tempCharIndex = 0;
                  m_tempChars = m_source.toCharArray();
                  m_height = 0;
                  ByteArrayOutputStream baosline;
                  DataOutputStream dosline;
                  StringBuffer line;
                  int lineWidth;
                  int lineHeight;
                  int charwidth = m_font.charWidth('国');
                  while(m_tempCharIndex < m_tempChars.length){
                        //一行一行的切
                		baosline = new ByteArrayOutputStream();
                        dosline = new DataOutputStream(baosline);
                        lineHeight = m_font.getHeight();
                        line = new StringBuffer();
                        lineWidth = 0;
                        int indent = 0;
                        
                        // Only a paragraph's first line is indented: either the start of the text
                        // or the line right after a consumed '\n'. The indent goes straight to
                        // dosAll, ahead of the line's height and alignment commands, and counts
                        // toward lineWidth.
                        if((m_firstLineSpace) && (m_tempCharIndex == 0 || m_tempChars[m_tempCharIndex-1] == '\n') ){
                              indent = charwidth<<1;
                              lineWidth += indent;
                              dosAll.write(FLAG_SPACE);
                              dosAll.write(2);
                        }
                        
                        while(m_tempCharIndex < m_tempChars.length){
                              char ch = readChar();                              
                              if(ch == '^'){
                                  // readChar has already passed the opening '^', so the marker is
                                  // read from the next character up to the closing '^'.
                                  String flag = getFlag(m_tempChars,m_tempCharIndex);
                                  // An unclosed '^' gives null and is laid out as an ordinary
                                  // character. '^^' gives an empty marker that is reported as
                                  // unknown and produces nothing.
                                  if(flag != null){
                                        m_tempCharIndex += (flag.length()+1);
                                        // Text gathered so far is flushed as its own run, so the
                                        // marker's command lands after it in drawing order.
                                        if(line.length() > 0){
                                              dosline.write(FLAG_STRING);
                                              dosline.writeUTF(line.toString());
                                              line.setLength(0);
                                        }
                                        if(flag.startsWith("0x")){
                                              // The digits after "0x" are hex, so "^0xff0000^"
                                              // sets 0xFF0000; all eight digits that colorFlag may
                                              // write are read. A colour takes no width. One that is
                                              // not hex is consumed and produces no output.
                                              int color;
                                              try {
                                                    // Parsing as a long lets eight-digit values with the
                                                    // top bit set, such as ff000000, succeed; the cast
                                                    // then keeps the low 32 bits.
                                                    color = (int) Long.parseLong(flag.substring(2),16);
                                              } catch (NumberFormatException e) {
                                                    continue;
                                              }
                                              dosline.write(FLAG_COLOR);
                                              dosline.writeInt(color);
                                              continue;
                                        }else if(flag.startsWith("/")){
                                             // A marker starting with '/' is an image resource
                                             // path; a missing image is given one character's
                                             // width and the font height.
                                             Image img = getImage(flag);
                                             int imgWidth;
                                             int imgHeight;
                                             if(img != null){
                                         		imgWidth = img.getWidth();
                                         		imgHeight = img.getHeight();
                                         	}else{
                                         		imgWidth = charwidth;
                                         		imgHeight = m_font.getHeight();
                                         	}
                                             // The lineWidth != indent test lets an item wider than
                                             // m_width still go on an empty line, indented or not, so
                                             // the scan always moves forward.
                                             if(lineWidth != indent && (lineWidth + imgWidth > m_width)){
                                                   // Rewinds by the marker length plus both '^', for
                                                   // example 8 characters for ^/a.png^, so the next
                                                   // line rereads the whole marker. Text flushed before
                                                   // it stays on this line.
                                                   m_tempCharIndex = m_tempCharIndex - flag.length() - 2;
                                                   break;
                                              }
                                             dosline.write(FLAG_IMAGE);
                                             dosline.writeUTF(flag);
                                             lineWidth += imgWidth;
                                             // A taller image raises this line's height, which
                                             // later becomes the FLAG_LINE_HEIGHT extra.
                                             lineHeight = Math.max(lineHeight,imgHeight);
                                        }else if("space".equals(flag)){
                                             int spaceWidth = charwidth;
                                             // A ^space^ that would pass m_width moves to the next
                                             // line and is reread there, unless lineWidth is still
                                             // 0.
                                             if(lineWidth != 0 && (lineWidth + spaceWidth > m_width)){
                                                 m_tempCharIndex = m_tempCharIndex - flag.length() - 2;
                                                 break;
                                             }
                                             dosline.write(FLAG_SPACE);
                                             dosline.write(1);
                                             lineWidth += spaceWidth;
                                        }else{
                                             System.out.println("RichText.cutText 未知的转义字符:"+flag);
                                        }
                                        continue;
                                  }
                                  
                              }
                              
                              // The newline is consumed without output, and the line after it
                              // counts as a new paragraph for the indent.
                              if(ch == '\n'){
                                    break;
                              }
                              
                              // The overflowing character has already been consumed.
                              // modifyCurrLine rewinds and may shorten line, so only the trailing
                              // run's width is replaced; image and space widths already in
                              // lineWidth stay.
                              if(lineWidth + m_font.charWidth(ch) > m_width){
                                    lineWidth -= getStringWidth(m_font,line.toString());
                                    modifyCurrLine(line);
                                    lineWidth += getStringWidth(m_font,line.toString());
                            	    break;
                              }
                              lineWidth += m_font.charWidth(ch);
                              
                              line.append(ch);
                        }
                        // Written only when needed: the height beyond one font height plus
                        // m_lineSpace, which must fit in a signed short.
                        if(lineHeight > m_font.getHeight() || m_lineSpace!=0){
                        	dosAll.write(FLAG_LINE_HEIGHT);
                        	dosAll.writeShort(lineHeight - m_font.getHeight() + m_lineSpace);
                        }
                        // Offsets use the final lineWidth, indent included; width 150 and
                        // lineWidth 100 give 25 for centre and 50 for right.
                        if(m_alignment == ALIGNMENT_CENTER && lineWidth < m_width){
                        	dosAll.write(FLAG_DRAW_WIDTH);
                        	dosAll.writeShort((m_width-lineWidth)>>1);
                        }else if(m_alignment == ALIGNMENT_RIGHT && lineWidth < m_width){
                        	dosAll.write(FLAG_DRAW_WIDTH);
                        	dosAll.writeShort((m_width-lineWidth));
                        }
                        byte[] linedata = baosline.toByteArray();
                        if(linedata.length>0){
	                        dosAll.write(linedata);
                        }
                        // The last run was never flushed by a marker, so it is written after the
                        // buffered commands.
                        if(line.length() > 0){
                              dosAll.write(FLAG_STRING);
                              dosAll.writeUTF(line.toString());
                        }
                        // Every line, including an empty one from "\n\n", ends with FLAG_NEW_LINE
                        // and adds at least one font height, plus the line space that draw() adds.
                        dosAll.write(FLAG_NEW_LINE);
                        m_height += lineHeight + m_lineSpace;
                  }
                  m_drawData = baos.toByteArray();
            }catch(IOException ex){
            	ex.printStackTrace();
            	release();
            }
            // Runs after success and after an error; clearing m_update means a failed layout is
            // not retried until a setter runs.
            m_tempChars = null;
            m_update = false;
      }
      
      /**
       * Called when the character just read overflows; it decides where the line ends. An
       * overflowing space is swallowed at the break. For an ASCII character or a listed
       * punctuation mark, the line is cut back after its last space or non-ASCII character. If
       * that boundary is the line's last character, or there is none, only the overflowing
       * character is pushed back.
       */
      private void modifyCurrLine(StringBuffer line){ //完善当前行
            char ch = m_tempChars[m_tempCharIndex-1];
                if(ch == ' '){
                    return;
                }
                //非ASCII字符：只有行首禁用的标点才需要回退到单词边界
                boolean check = true;
                if(ch == 0 || ch > 128){
                    check = false;
                    for(int i = 0 ; i < ILLEGAL_WORD.length; ++i){
                        if(ILLEGAL_WORD[i] == ch){
                            check = true;
                            break;
                        }
                    }
                }
                if(check){
                	for(int i = line.length()-1; i >= 0; i--){
                          char prech = line.charAt(i); 
                          if( prech == ' ' || prech > 128){
                                if(i == line.length()-1){
                                      //行尾已是分隔字符，只回退当前字符
                                      break;
                                }
                                // Rewinds over the characters after the boundary plus the
                                // overflowing one. With line "hello wor" and 'l' overflowing, the
                                // space at 5 gives a rewind of 4, leaving "hello " and starting
                                // the next line at 'w'.
                                m_tempCharIndex -= line.length() - i;
                                line.setLength(i+1);
                                return;
                          }
                    }
                }
                m_tempCharIndex--;
      }
      
      /**
       * Collects characters from index up to the next '^' without moving m_tempCharIndex; returns
       * null when no closing '^' follows.
       */
      private String getFlag(char[] chars,int index){
    	  StringBuffer flag = new StringBuffer();
    	  boolean closed = false;
          while(index < chars.length){
                char ch = chars[index++];
                if( ch == '^'){
                      closed = true;
                      break;
                }
                flag.append(ch);
          }
          return closed ? flag.toString() : null;
      }
      
      private char readChar(){
    	  return m_tempCharIndex >= m_tempChars.length ? 0 : m_tempChars[m_tempCharIndex++];      	  
      }
      /**
       * Used both for layout and for advancing x after a drawn run, so the two measurements agree.
       */
      private int getStringWidth(Font font,String text){
            char[] chars = text.toCharArray();
            return font.charsWidth(chars, 0, chars.length);
      }
      
      /**
       * cutText treats the marker as an image only when file starts with '/', and a '^' inside the
       * path ends the marker early.
       */
      public static String imageFlag(String file){
            return "^"+file+"^";
      }
      /**
       * toHexString drops leading zeros, so 0x00ff00 becomes ^0xff00^, which parses back to the
       * same value.
       */
      public static String colorFlag(int color){
            return "^0x"+ Integer.toHexString(color) + "^";
      }
      public static String spaceFlag(int color){
          return "^space^";
      }
      /**
       * Characters that let modifyCurrLine move a break back to a word boundary even when they are
       * non-ASCII.
       */
      private  static char[] ILLEGAL_WORD = {'！','”','￥','·','）', '，', '。', '、', '：', '；', '》', '？', '】', '｝',
    	            '%',
    	            '\"', '$', '~', ')', ',', '.', ':', ';', '>', '?', ']', '}'
    	           };
}

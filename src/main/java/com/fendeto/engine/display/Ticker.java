/*
 * Shows one line of text clipped to a rectangle, either scrolling right to left or standing still
 * and centred. The constructor and setText measure the text and park it at the right edge of the
 * box. Each update call moves it m_speed pixels left and sends it back to the right edge once it
 * has fully left the box. draw paints it at that position, bottom-aligned inside the rectangle.
 */
package com.fendeto.engine.display;

import com.fendeto.engine.shape.Rectangle;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Ticker {
      String                      m_text;
      
      Font                        m_font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
      int                         m_textDrawWidth;      
      int                         m_color;      
      /**
       * Left edge of the text relative to m_rectShow.x; setText resets it to the box width.
       */
      private int                 m_desDrawPos;
      Rectangle                   m_rectShow = new Rectangle();

      private int                 m_speed = 5;//默认滑动速度
      private boolean             m_moveForever = true; //是否一直滑动
      /**在rect处画一条水平的走马灯
       * @param text 文本
       * @param x 开始绘制的x
       * @param y 	开始绘制的y
       * @param width 宽
       * @param height 高
       */
      public Ticker(String text,int x, int y,int width, int height){
            m_rectShow.x = x;
            m_rectShow.y = y;
            m_rectShow.width = width;
            m_rectShow.height = height;
            setText(text);
      }
      
      public void release(){
    	  m_text = null;
    	  m_rectShow = null;
    	  m_font = null;
      }
      
      public void setColor(int color){
    	  m_color = color;
      }
      
      public void setFont(Font font){
    	  m_font = font;
    	  // Re-measures the text with the new font, which also restarts the scroll at the right
    	  // edge.
    	  setText(m_text);
      }
      
      public void setSpeed(int speed){
    	  m_speed = speed;
      }
      
      public void setMoveForever(boolean move){
    	  m_moveForever = move;
      }
     
 	  /**
 	   * Narrows the caller's clip to the box and restores it afterwards. Text is centred only when
 	   * scrolling is off and it fits; otherwise it is drawn at the scroll position.
 	   */
 	  public void draw(Graphics g){
	    	  int clipX = g.getClipX();
	    	  int clipY = g.getClipY();
	    	  int clipW = g.getClipWidth();
	    	  int clipH = g.getClipHeight();
	    	  g.clipRect(m_rectShow.x, m_rectShow.y, m_rectShow.width, m_rectShow.height);	      
	    	  g.setColor(m_color);
	    	  g.setFont(m_font);
	    	  if(!m_moveForever && m_textDrawWidth <= m_rectShow.width){
	    		  g.drawString(m_text,m_rectShow.x+(m_rectShow.width>>1), m_rectShow.y + m_rectShow.height,Graphics.BOTTOM|Graphics.HCENTER);
	    	  }else{
	    		  g.drawString(m_text, m_rectShow.x+m_desDrawPos, m_rectShow.y + m_rectShow.height,Graphics.BOTTOM|Graphics.LEFT);
	    	  }    	  
	    	  g.setClip(clipX, clipY, clipW,clipH);
      }
 	  
 	  /**
 	   * Like draw, but first fills a box of the text's width and the rectangle's height at the
 	   * scroll position in the given colour.
 	   */
 	  public void draw(Graphics g,int colour){
	    	  int clipX = g.getClipX();
	    	  int clipY = g.getClipY();
	    	  int clipW = g.getClipWidth();
	    	  int clipH = g.getClipHeight();
	    	  g.clipRect(m_rectShow.x, m_rectShow.y, m_rectShow.width, m_rectShow.height);
	    	  
	    	  g.setColor(colour);
	    	  g.fillRect(m_rectShow.x + m_desDrawPos, m_rectShow.y, m_textDrawWidth, m_rectShow.height);
	    	  
	    	  g.setColor(m_color);
	    	  g.setFont(m_font);
	    	  if(!m_moveForever && m_textDrawWidth <= m_rectShow.width){
	    		  g.drawString(m_text,m_rectShow.x+(m_rectShow.width>>1), m_rectShow.y + m_rectShow.height,Graphics.BOTTOM|Graphics.HCENTER);
	    	  }else{
	    		  g.drawString(m_text, m_rectShow.x+m_desDrawPos, m_rectShow.y + m_rectShow.height,Graphics.BOTTOM|Graphics.LEFT);
	    	  }
	    	  g.setClip(clipX, clipY, clipW,clipH);
      }
 	  
      /**
       * Scrolls when m_moveForever is set or the text does not fit. With box 100, text 60 and
       * speed 5, the text starts at 100, reaches -60 after 32 calls, and jumps back to 100 on the
       * 33rd.
       */
      public void update(){
    	  if(m_moveForever || (m_textDrawWidth >= m_rectShow.width)){
	    	  //文字先滚出屏幕向左，再滚进来进行无限循环滚动  
	            m_desDrawPos -= m_speed;
	            if(m_desDrawPos + m_textDrawWidth < 0){
	            	m_desDrawPos  = m_rectShow.width;
	            }
    	  }
      }
      
      /**
       * null is kept as empty text, which draws nothing.
       */
      public void setText(String text){
            m_text = text == null ? "" : text;
            if(m_text == null || m_text.length() == 0){
                  m_textDrawWidth = 0;
            }else{
                  char[] chars = m_text.toCharArray();
                  m_textDrawWidth = m_font.charsWidth(chars, 0, chars.length);
            }
            m_desDrawPos = m_rectShow.width;
      }
}

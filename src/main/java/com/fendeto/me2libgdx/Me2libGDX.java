/*
 * Runs a MIDP-style game inside a libGDX Game. create builds the sprite batch and two cameras,
 * obtains the MIDlet through MIDletProxy and starts it. Each render asks the MIDlet's Display for
 * the current Displayable; if it is a Canvas, render feeds it throttled key presses and lets it
 * repaint under a scene-sized projection. render then draws the offscreen FrameBuffer's texture
 * through the window camera, with optional side bars. resize and setScene recompute that camera
 * and the bar width, and pause and dispose forward to the MIDlet; the batch, MIDlet, buffer and
 * sizes live in static fields.
 */
package com.fendeto.me2libgdx;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class Me2libGDX  extends Game{

    /**
     * These statics are assigned in create, so one game instance is assumed; a second create would
     * overwrite them.
     */
    public static SpriteBatch spriteBatch;
    public static MIDlet midlet;
    public static Me2libGDX gdxInstance;
    public static int gameSceneWidth;
    public static int gameSceneHeight;
    /**
     * Defaults to false and is changed only through setScene; when true, a window wider than the
     * scene widens the camera and fills the extra width with bars.
     */
    public boolean bBlackBar;
    /**
     * Width of each side bar in camera units, 0 without bars; render also uses it as the x offset
     * of the scene.
     */
    public static float blackBarWidth;
    
    /**
     * Offscreen target sized to the scene; created once in resize and kept from then on.
     */
    public static FrameBuffer buffer;
     
    /**
     * orthCamera maps the whole window, while orthCameraBuffer always spans exactly the scene
     * size.
     */
    OrthographicCamera orthCamera;
    OrthographicCamera orthCameraBuffer;
    
    Texture blackRect;
    public static int viewportWidth;
    public static int viewportHeight;
    
    int camWidth;
    int camHeight;
    public void exitGame(){
    	Gdx.app.exit();
    }
    
	@Override
	public void create () {
		
		// Catching the back key lets BACK reach handleInput as code -7 instead of the platform
		// handling it.
		Gdx.input.setCatchBackKey(true);
		Gdx.app.setLogLevel(Application.LOG_DEBUG);
		gdxInstance = this;
		spriteBatch = new SpriteBatch();
     

        viewportWidth = Gdx.graphics.getWidth();
        viewportHeight = Gdx.graphics.getHeight();
		
		// Scene height always comes from MeConstants here; the width depends on bBlackBar, which
		// is still false during create unless set earlier.
		gameSceneHeight = MeConstants.SCREEN_HEIGHT;
        
        if(bBlackBar){
        	gameSceneWidth = (viewportWidth/viewportHeight)* gameSceneHeight;
        } else{
        	gameSceneWidth = MeConstants.SCREEN_WIDTH;
        }
        
        camWidth = gameSceneWidth;
        camHeight = gameSceneHeight;
        orthCamera = new OrthographicCamera(camWidth, camHeight);
        
        orthCameraBuffer = new OrthographicCamera(gameSceneWidth, gameSceneHeight);
       
        // The MIDlet must exist before the first render, which looks up its Display; a start
        // failure is only printed and create carries on.
        midlet = new MIDletProxy().createMIDlet();
		try {
			midlet.doStartApp();
		} catch (MIDletStateChangeException e) {
			e.printStackTrace();
		}		
    }
    
	 @Override
	 public void resize(int width, int height){
		 viewportWidth = width;
		 viewportHeight = height;
		 
		 camWidth = gameSceneWidth;
		 camHeight = gameSceneHeight;
	    // Bars only fit a window wider in aspect than the scene; a narrower one is drawn as without them.
	    if(bBlackBar && camHeight * viewportWidth/viewportHeight > gameSceneWidth){
	    	 // Example: scene 640x526 in a 1920x1080 window gives 526*1920/1080 = 935 (integer
	    	 // math), which exceeds 640, so the camera is 935 wide.
	    	 camWidth = camHeight * viewportWidth/viewportHeight;
	    	 orthCamera.setToOrtho(false, camWidth, camHeight);
    	 
    		 // Continuing the example, (935-640)/2 is integer division, giving 147, stored as
    		 // 147.0.
    		 blackBarWidth = (camWidth - gameSceneWidth)/2;
    		 Pixmap pixmapRect = new Pixmap((int)blackBarWidth , camHeight, Format.RGBA8888);
    		 pixmapRect.setColor(Color.BLACK);
    		 blackRect = new Texture(pixmapRect);
    		 pixmapRect.dispose();
	    } else {	       
	    	orthCamera.setToOrtho(false, camWidth, camHeight);
	    	blackBarWidth=0;
	    }
	    
	    // Because the buffer is made only on the first resize, later setScene calls with another
	    // size do not change the buffer's dimensions.
	    if(buffer == null){
	    	buffer = new FrameBuffer(Format.RGBA8888, gameSceneWidth, gameSceneHeight, false);
	    }
	    
	    orthCameraBuffer.setToOrtho(false, gameSceneWidth, gameSceneHeight);
	 }
	
   public void setScene(int sceneWidth, int sceneHeight, boolean bBlackBar){
	   gameSceneWidth = sceneWidth;
	   gameSceneHeight = sceneHeight;
	   this.bBlackBar = bBlackBar;
	   // Reapplies the camera and bar layout at once for the current window size.
	   resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
   }
   
    long lastHandleInputMillisecond = 0;
    /**
     * A key held down is delivered at most once per 300 ms.
     */
    short handleInputInterval = 300;//unit is millisecond
    
    @Override
	public void render()
	{
    	Gdx.gl.glClearColor(0, 0, 0, 1);
		
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// Only a Canvas gets input and painting; any other Displayable, or none, leaves just the
		// cleared screen and the buffer texture.
		Displayable curDis = Display.getDisplay(midlet).getCurrent();
        Canvas curCanvas = null;
        if(curDis != null){
        
	        if(curDis instanceof Canvas){
	        	curCanvas = (Canvas)curDis;
	        	handleInput(curCanvas);
	        } 
        }
       
        orthCameraBuffer.update();
        // The batch is begun under the scene-sized projection so the canvas draws in scene
        // coordinates.
        spriteBatch.setProjectionMatrix(orthCameraBuffer.combined);
        spriteBatch.begin();
        if(curCanvas != null){
        	 repaintCanvas(curCanvas);
        }
       
        orthCamera.update();
        // setProjectionMatrix on a drawing batch flushes it first, so the canvas output is
        // committed before the switch to window coordinates.
        spriteBatch.setProjectionMatrix(orthCamera.combined);
        
        Texture tex = buffer.getColorBufferTexture();
        // flipY is true because FrameBuffer textures are stored bottom-up; the texture is inset by
        // 10 units on each side, drawn at x = blackBarWidth + 10 with width gameSceneWidth - 20.
        spriteBatch.draw(tex, blackBarWidth + 10 , 10, gameSceneWidth - 20, gameSceneHeight - 20, 0, 0, tex.getWidth(), tex.getHeight(), false, true);
        
        if(blackBarWidth > 0){       
            // Left bar at the window origin, right bar just past the scene's right edge.
            spriteBatch.draw(blackRect, 0, 0);
            spriteBatch.draw(blackRect, blackBarWidth + gameSceneWidth, 0);
        }       
        
        spriteBatch.end();
	}
	
	public void repaintCanvas(Canvas curCanvas){
		curCanvas.repaintByGdx();
	}
	
	public void handleInput(Canvas curCanvas)
	{
		// Touch position is read here but does not reach the canvas.
		if(Gdx.input.isTouched()){
			float x = Gdx.input.getX();
			float y = Gdx.input.getY();
		}
		
		long curTime = System.currentTimeMillis();
		// Inside the interval no key is handled at all, even a newly pressed one.
		if(curTime - lastHandleInputMillisecond < handleInputInterval){
			return;
		}

        // Only the first matching key in this chain is delivered per call: arrows map to -3, -4,
        // -1, -2, Enter and Center both to -5, Back to -7, and digits to the characters '0' to
        // '9'. Top-row digits repeat while held, but numpad digits count only on the frame they go
        // down.
        if(Gdx.input.isKeyPressed(Input.Keys.LEFT))
        	curCanvas.callKeyPressed(-3);
        else if(Gdx.input.isKeyPressed(Input.Keys.RIGHT))
        	 curCanvas.callKeyPressed(-4);
        else if(Gdx.input.isKeyPressed(Input.Keys.UP))
        	 curCanvas.callKeyPressed(-1);
        else if(Gdx.input.isKeyPressed(Input.Keys.DOWN))
        	 curCanvas.callKeyPressed(-2);
        else if(Gdx.input.isKeyPressed(Input.Keys.ENTER))
        	 curCanvas.callKeyPressed(-5);
        else if(Gdx.input.isKeyPressed(Input.Keys.CENTER))
        	 curCanvas.callKeyPressed(-5);
        else if(Gdx.input.isKeyPressed(Input.Keys.BACK))
        	 curCanvas.callKeyPressed(-7);
        else if(Gdx.input.isKeyPressed(Input.Keys.NUM_0) || Gdx.input.isKeyJustPressed(Input.Keys.NUMPAD_0))		
        	curCanvas.callKeyPressed('0');
        else if(Gdx.input.isKeyPressed(Input.Keys.NUM_1) || Gdx.input.isKeyJustPressed(Input.Keys.NUMPAD_1))		
        	curCanvas.callKeyPressed('1');
        else if(Gdx.input.isKeyPressed(Input.Keys.NUM_2) || Gdx.input.isKeyJustPressed(Input.Keys.NUMPAD_2))		
        	curCanvas.callKeyPressed('2');
        else if(Gdx.input.isKeyPressed(Input.Keys.NUM_3) || Gdx.input.isKeyJustPressed(Input.Keys.NUMPAD_3))		
        	curCanvas.callKeyPressed('3');
        else if(Gdx.input.isKeyPressed(Input.Keys.NUM_4) || Gdx.input.isKeyJustPressed(Input.Keys.NUMPAD_4))		
        	curCanvas.callKeyPressed('4');
        else if(Gdx.input.isKeyPressed(Input.Keys.NUM_5) || Gdx.input.isKeyJustPressed(Input.Keys.NUMPAD_5))		
        	curCanvas.callKeyPressed('5');
        else if(Gdx.input.isKeyPressed(Input.Keys.NUM_6) || Gdx.input.isKeyJustPressed(Input.Keys.NUMPAD_6))		
        	curCanvas.callKeyPressed('6');
        else if(Gdx.input.isKeyPressed(Input.Keys.NUM_7) || Gdx.input.isKeyJustPressed(Input.Keys.NUMPAD_7))		
        	curCanvas.callKeyPressed('7');
        else if(Gdx.input.isKeyPressed(Input.Keys.NUM_8) || Gdx.input.isKeyJustPressed(Input.Keys.NUMPAD_8))       		
        	curCanvas.callKeyPressed('8');
        else if(Gdx.input.isKeyPressed(Input.Keys.NUM_9) || Gdx.input.isKeyJustPressed(Input.Keys.NUMPAD_9))		
        	curCanvas.callKeyPressed('9');
        else
        	return;

        // only a handled key restarts the interval
        lastHandleInputMillisecond = curTime;
	}

	@Override
	public void dispose()
	{
		try {
			// Passes true to doDestroyApp; the finally block makes sure Game.dispose runs even if
			// destroy throws.
			midlet.doDestroyApp(true);
		} catch (MIDletStateChangeException e) {
			e.printStackTrace();
		} finally{
			super.dispose();
		}
	}

	@Override
	public void pause() {
		// Pauses the Game first, then the MIDlet; a state-change exception is printed and ignored.
		super.pause();
		try {
			midlet.doPauseApp();
		} catch (MIDletStateChangeException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void resume() {
		// Resume only forwards to Game and does not call back into the MIDlet.
		super.resume();
	}

	@Override
	public void setScreen(Screen screen) {
		super.setScreen(screen);
	}

	@Override
	public Screen getScreen() {
		return super.getScreen();
	}
}

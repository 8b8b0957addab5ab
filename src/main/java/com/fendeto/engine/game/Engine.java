/*
 * Runs a MIDP full-screen canvas that owns the active Scene and drives each frame from paint.
 * Callers ask for a scene through start or changeScene, and these only record the target. The next
 * paint releases the old scene, initialises the new one and keeps the old one as the previous
 * scene. Each paint then ticks both timers, updates and paints the current scene, records frame
 * timing in EngineThread's static counters and draws debug overlays, optionally through an
 * off-screen buffer copied to the screen. update asks the canvas to repaint and waits for it, so
 * each call yields one frame.
 */
package com.fendeto.engine.game;

import com.badlogic.gdx.utils.TimeUtils;
import com.fendeto.engine.debug.Fps;
import com.fendeto.engine.debug.Logger;
import com.fendeto.engine.debug.MemoryStatistics;
import com.fendeto.engine.debug.ScreenLog;
import com.fendeto.engine.timer.ITask;
import com.fendeto.engine.timer.Timer;
import com.fendeto.engine.timer.TimerByTime;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * 所有与游戏引擎相关的代码，包括 1. 画布的创建，游戏渲染在画布上 2. 通过TimerHeartBeat实现心跳机制 所有涉及手机系统底层的代码
 *
 */
public class Engine extends Canvas implements EngineThread.IThreadTask {
    protected static final String version = "1.1.0"; // 版本号
    /**
     * Ticked once per frame in paint; start also queues the first scene change on it.
     */
    protected Timer m_timer = new Timer();

    /**
     * Set by changeScene and cleared by paint once the swap is done or refused; while it is set,
     * keyPressed ignores input.
     */
    boolean bToChangeScene;
    protected Scene nextScene;

    protected Scene mCurScene;
    protected Scene mPreScene;
    protected Image     imgBuffer;
    protected Graphics  gBuffer;
    protected boolean   bDoubleBuffer;
    protected TimerByTime m_timerByTime;

    EngineThread m_thread;

    private long mIFrameStartTime;
    private long mIFrameEndTime;

    /**
     * Refers to the most recently constructed Engine; start uses it to request a scene change when
     * the thread already exists.
     */
    public static Engine INSTANCE;

    static {
        Logger.out.println("%D FendetoEngine Version = " + version);
    }

    MIDlet m_midlet;
    /**
     * Fixes the logical scene width at 640 and caps the height at 530, so a 640-pixel-tall screen
     * gets Scene.HEIGHT 530 and a 110-pixel strip below that clearBottom paints black.
     */
    public Engine(MIDlet midlet) {
        m_timerByTime = new TimerByTime();
        m_midlet = midlet;
        INSTANCE = this;
        setFullScreenMode(true);
        // 固定宽度，高度最多530
        Scene.WIDTH = 640;
        int h = getHeight();
        if (h > 530) {
            h = 530;
        }
        Scene.HEIGHT = h;
    }

    /**
     * 启动游戏 开始心跳 进入游戏主选单
     */
    public void start(final Scene scene) {
        // Frame timing starts here, so the first frame that paint measures covers the time since
        // start.
        mIFrameStartTime = TimeUtils.millis();

        Fps.setStartTime(mIFrameStartTime);

        if( m_thread == null ){
            // thread start later, the scene would init after a while
            m_timer.callLater(new ITask() {
                public int run(Object obj, int arg1, int arg2) {
                    changeScene(scene);
                    return 0;
                }
            }, this);
            m_thread = new EngineThread(this);
        }else{
            // the thread is already started, request the scene change now
            INSTANCE.changeScene(scene);
        }
    }

    /**
     * 获取当前画面
     *
     * @return
     */
    public Scene getCurrent() {
        return mCurScene;
    }

    /**
     * 获取前一画面
     *
     * @return
     */
    public Scene getPreScene() {
        return mPreScene;
    }

    /**
     * 是否使用双缓冲模式
     *
     * @return
     */
    public boolean bUsingDoubleBuffer() {
        return bDoubleBuffer;
    }

    /**
     * 设置使用双缓冲模式
     */
    public void setUsingDoubleBuffer() {
        this.bDoubleBuffer = true;
    }

    /**
     * 获取Engine中的Timer对象
     *
     * @return
     */
    public Timer getTimer() {
        return m_timer;
    }

    /**
     * 获取服务器时间
     *
     * @return
     */
    public TimerByTime getServerTimerByTime() {
        return m_timerByTime;
    }


    /**
     * 设置当前画面
     *
     * @param scene 将要渲染的画面
     */
    public void setCurrent(Scene scene) {
        // A null scene is logged and leaves the current scene unchanged; unlike changeScene, this
        // switches at once without calling release or initial.
        if (scene == null) {
            Logger.out.println("%D EngineCanvas 准备显示的Scene为空");
        } else {
            this.mCurScene = scene;
        }
    }

    /**
     * 设置我从哪儿来
     *
     * @param scene
     */
    public void setPreScene(Scene scene) {
        this.mPreScene = scene;
    }

    /**
     * 返回前一界面
     */
    public void returnPreScene() {
        // A completed swap stores the outgoing scene as previous, so calling this twice moves back
        // and forth: with A current and B previous, the next paint makes B current and A previous.
        if (mPreScene != null) {
            changeScene(mPreScene);
        }
    }

    /**
     * 正在置换界面标志
     *
     * @return
     */
    public boolean bChangingScene() {
        return bToChangeScene;
    }

    /**
     * 界面置换
     *
     * @param scene
     */
    public void changeScene(Scene scene) {
        // Only records the request, and paint performs the swap on its next call; a second call
        // before that paint replaces the first target.
        this.bToChangeScene = true;
        this.nextScene = scene;
    }

    protected void paint(Graphics g) {
        // theG keeps the screen Graphics, so the buffer can be copied to it and the bottom strip
        // drawn outside the buffer.
        Graphics theG = g;
        if (bDoubleBuffer) {
            // The buffer is created once, on the first double-buffered paint, at the scene size.
            if (imgBuffer == null) {
                imgBuffer = Image.createImage(Scene.WIDTH, Scene.HEIGHT);
                gBuffer = imgBuffer.getGraphics();
            }
            g = gBuffer;
        }
        try {
            g.setClip(0, 0, Scene.WIDTH, Scene.HEIGHT);
            // 是否需要切换界面
            if (bToChangeScene == true) {
                // A null or unchanged target cancels the request and returns before the timers
                // tick or anything is painted this frame.
                if (nextScene == null) {
                    System.out.println("EngineCanvas.changeScene(Scene scene) 界面对象为空，无法切换");
                    bToChangeScene = false;
                    return;
                } else if (nextScene == mCurScene) {
                    System.out.println("EngineCanvas.changeScene(Scene scene) 界面" + nextScene + "与当前界面相同，无法切换");
                    bToChangeScene = false;
                    return;
                } else {
                    // The outgoing scene is released before the new one initialises, so the two
                    // never hold their resources at the same time; mCurScene is null only before
                    // the first swap.
                    if( mCurScene != null ){
                        mCurScene.release();
                    }
                    mPreScene = mCurScene;

                    nextScene.initial();
                    mCurScene = nextScene;
                    bToChangeScene = false;
                    nextScene = null;
                    System.gc();
                }
            }

            // 更新定时器
            m_timer.heartBeat();
            m_timerByTime.heartBeat();
            // 显示当前界面
            if (mCurScene != null) {
                mCurScene.update();
                mCurScene.paint(g);
            }

            // Runs only once, because the flag is cleared here. Set it to true again to repaint
            // the black strip. The strip lies below the buffer, so it is drawn on the screen.
            if (bNeedToClearBottom) {
                bNeedToClearBottom = false;
                clearBottom(theG);
            }

            // Example: a start of 1000 ms and an end of 1060 ms give a frame time of 60 and add 60
            // to the running total; the end becomes the next frame's start.
            mIFrameEndTime = TimeUtils.millis();
            EngineThread.iFrameTakenTime = mIFrameEndTime - mIFrameStartTime;
            EngineThread.iGameTakenTime += mIFrameEndTime - mIFrameStartTime;
            mIFrameStartTime = mIFrameEndTime;

            Fps.updateTime(mIFrameEndTime);

            EngineThread.iTickCount++;

            // Overlays are drawn after the scene so they appear on top of it.
            Fps.drawFps(this, g);
            MemoryStatistics.drawMemory(this, g);

            ScreenLog.draw(g);

            // Anchor 0 places the buffer's top-left corner at the screen origin.
            if (bDoubleBuffer) {
                theG.drawImage(imgBuffer, 0, 0, 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger.err.println("%D Engine.update error:" + e);
            Logger.net.println("%D Engine.update error:" + e);
        }

    }

    protected boolean bNeedToClearBottom = true; // 需要显示底部黑边

    protected void clearBottom(Graphics g) {
        // Does nothing when the screen is no taller than the scene; it saves and restores the clip
        // and colour so later drawing on the same Graphics is unaffected.
        if (getHeight() > Scene.HEIGHT) {

            int clipX = g.getClipX();
            int clipY = g.getClipY();
            int clipW = g.getClipWidth();
            int clipH = g.getClipHeight();
            int color = g.getColor();
            g.setClip(0, Scene.HEIGHT, Scene.WIDTH, getHeight() - Scene.HEIGHT);
            g.setColor(0);
            g.fillRect(0, Scene.HEIGHT, Scene.WIDTH, getHeight() - Scene.HEIGHT);

            g.setClip(clipX, clipY, clipW, clipH);
            g.setColor(color);
        }
    }

    /**
     * 更新界面
     */
    public void update() {
        // serviceRepaints blocks until the pending paint has run, so the frame is complete when
        // this returns.
        repaint();
        serviceRepaints();
    }

    public void keyPressed(int keyCode) {
        // Keys are dropped while a scene change is pending or before any scene is current, so an
        // outgoing scene gets no input after the request; exceptions from the scene are caught and
        // logged.
        if (bToChangeScene != true && mCurScene != null) {
            try {
                mCurScene.keyPressed(keyCode);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.net.println(e.getMessage());
            }
        }

    }

    protected void keyReleased(int keyCode) {
    }

    protected void keyRepeated(int keyCode) {
    }

    public String getAppProperty(String key) {

        return m_midlet.getAppProperty(key);
    }

    public void shutdown() {
        // Stops the engine thread before telling the MIDlet it is destroyed, so start must have
        // run first for m_thread to exist.
        m_thread.shutdown();

        m_midlet.notifyDestroyed();
    }
}

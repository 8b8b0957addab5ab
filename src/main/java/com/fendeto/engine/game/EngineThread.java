/*
 * Declares the IThreadTask callback that Engine implements and holds static frame counters that
 * Engine.paint writes each frame: the last frame time, the running total of frame times and a
 * frame count.
 */
package com.fendeto.engine.game;

import com.badlogic.gdx.utils.Timer;

/**
 * EngineCanvas的更新线程
 *
 */
public class EngineThread {

    protected IThreadTask mTask;

    private long mIFrameEndTime;

    public static interface IThreadTask {
        void update();
    }

    private boolean mBRunning;

    public static final int FRAMETIME = 60;

    private long mIFrameStartTime;

    public static long iFrameTakenTime;
    public static long iGameTakenTime; // 从程序启动之后，一直到现在的所有帧所用掉的时间总和
    public static int iTickCount;

    private boolean bPause;

    /**
     * 创建线程对象
     *
     * @param task 将要执行的任务
     */
    public EngineThread(IThreadTask task) {

    }

    /**
     * 关闭线程
     */
    public void shutdown() {

    }

    Timer         timer;
}

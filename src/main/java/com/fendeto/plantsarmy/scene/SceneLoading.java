/*
 * Shows a loading screen with a progress bar and two animated sprites until a percentage reaches
 * 100, then calls a finish listener once and frees its resources. Progress comes either from a
 * Download object that fetches the directories given to setneedResDirs, or from curProgress set by
 * the caller against a total set with setOverallprogress. initial must load the images and sprites
 * before paint or update runs. update polls the progress each frame and, when done, marks the
 * scene finished before releasing, so paint stops touching the freed images.
 */
package com.fendeto.plantsarmy.scene;

import com.fendeto.engine.display.SpriteX2011;
import com.fendeto.engine.game.Scene;
import com.fendeto.engine.tools.MathTool;
import com.fendeto.engine.tools.OtherTool;
import com.fendeto.game.resource.Download;
import com.fendeto.plantsarmy.IFinishedListener;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SceneLoading extends Scene {
    Image m_imgBarBg;
    Image m_imgBar;
    String[] needResDirs;
    int iOverallprogress;
    /**
     * Stops and drops the downloader, then clears images, sprites and progress; update calls it
     * itself when loading ends.
     */
    public void release() {
        if(m_downloader != null) {
            m_downloader.reset();
            m_downloader.release();
            m_downloader = null;
        }
        m_imgBarBg        = null;
        m_imgBar          = null;
        needResDirs       = null;

        iOverallprogress = 0;
        tips = null;

        if(spxBird!=null){
            spxBird.release();
            spxBird=null;
        }
        spx.release();
        spx =null;
    }

    int curProgress;
    /**
     * Starts a caller-driven count: resets the current step, the shown percentage and the finished
     * flag.
     */
    public void setOverallprogress(int overallprogress) {
        iOverallprogress = overallprogress;
        curProgress = 0;
        bDownloadOver = false;
        this.download = 0;
    }

    public int getOverallprogress() {
        return iOverallprogress;
    }

    public void setCurProgress(int curProgress) {
        this.curProgress = curProgress;
    }

    /**
     * Setting directories starts a new download immediately through loading().
     */
    public void setneedResDirs(String[] needResDirs) {
        this.needResDirs = needResDirs;
        this.bDownloadOver = false;
        loading();
    }

    private int download;// 当前下载进度（百分比）

    public void loading() {
        if(needResDirs != null) {
            m_downloader = new Download();
            m_downloader.needResource(needResDirs);
        }
        this.download = 0;
    }

    public boolean isDownloadFinish(){
        return bDownloadOver;
    }

    private Download m_downloader;
    boolean bDownloadOver;
    /** 【得到下载进度】 */
    private boolean getDownloadNum() {
        int per = 0;
        // Directory mode takes priority; e.g. 3 of 4 directories downloaded gives 75.
        if(needResDirs!=null&&needResDirs.length>0){
            per = m_downloader.downloadedResouceNumber() * 100/ needResDirs.length;
            // The shown percentage only ever rises, so a lower reading never moves the bar back.
            if (per > this.download) this.download = per;
        }else{
            // A total of 0 is skipped to avoid dividing by zero, leaving the percentage unchanged.
            if (this.iOverallprogress >0){
                per = this.curProgress *100 / this.iOverallprogress;
                if (per > this.download) this.download = per;
            }
        }
        // Only exactly 100 counts as done; with directories this needs every directory downloaded.
        return this.download == 100;
    }

    String[] sign = { ".", "..", "...", "....", ".....", "......" };
    String tips;
    SpriteX2011 spxBird, spx;
    int[][] pos = {{120,110},{320,110},{520,110},{120,365}, {320,365}, {520,365}};

    public void paint(Graphics g){
        g.setColor(0);
        g.fillRect(0, 0, WIDTH, HEIGHT);
        // Checked because update releases the images and sprites right after setting this flag.
        if(!bDownloadOver){
            int cx=WIDTH>>1;
            int cy=220;
            int wbar = m_imgBar.getWidth();
            int bx = cx-(wbar>>1);
            // Visible bar length in pixels, e.g. 50 percent of a 400-pixel bar image is 200.
            int dis = download*wbar/100;
            g.drawImage(m_imgBarBg, cx, cy, Graphics.HCENTER | Graphics.VCENTER);
            g.setClip(bx, 0, dis, 526);
            g.drawImage(m_imgBar, bx-2, 278, 0);
            g.setClip(0, 0, WIDTH, HEIGHT);
            spxBird.paint(g, 325, 330);
            spx.paint(g, 323, 263);
        }
    }

    boolean bPause;
    public void update() {
        if (bPause||bDownloadOver) {
            return;
        }
        spx.update();
        // With neither directories nor a total there is nothing to wait for, so the scene finishes
        // on its first unpaused update.
        if(this.needResDirs == null && iOverallprogress == 0) {
            if(finishedListener != null) {
                finishedListener.onFinished();
                finishedListener = null;
            }
            bDownloadOver = true;
            this.release();
			return;
        }
        spxBird.update();

        if (getDownloadNum()) {//加载完毕
            if(finishedListener != null) {
                // The listener is cleared after the call so it fires only once.
                finishedListener.onFinished();
                finishedListener = null;
            }
            bDownloadOver = true;
            this.release();
        }
    }

    public void initial() {
        m_imgBarBg		= OtherTool.LoadImage("/ui/loading/loading_t2.png");
        m_imgBar		= OtherTool.LoadImage("/ui/loading/loading_t1.png");
        spxBird=SpriteX2011.loadSpriteX("/ui/loading/loading_t3.sprite", "/ui/loading/loading_t3.png");
        // Picks one of the turret sprite variants at random for the loading animation; the file
        // number is lv + 1.
        int lv = MathTool.random(3);
        spx=SpriteX2011.loadSpriteX("/turrets/1/turret_01_"+(lv+1)+".sprite", "/turrets/1/turret_01_"+(lv+1)+".png");
        bPause=false;
    }

    public IFinishedListener finishedListener;
    public void setDownLoadFinishedListener(IFinishedListener finishedListener){
        this.finishedListener = finishedListener;
    }

    public void keyPressed(int keyCode) {}
}

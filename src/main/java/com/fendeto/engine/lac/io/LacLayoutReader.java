/*
 * Reads a binary layout file into a LacLayout of drawable objects. The path-based load accepts
 * only names ending in ".lac", drops a leading slash, opens the internal asset and passes a
 * DataInputStream plus the file's directory to the stream parser. The InputStream overload uses an
 * empty directory instead. The parser checks a "layout" header, reads a version string and an
 * object count, reads each object's type tag and hands off to a per-type reader that consumes that
 * type's fields in a fixed order, then requires an "END" marker. Each reader must consume exactly
 * its record's bytes, or the next tag is read from the wrong place.
 */
package com.fendeto.engine.lac.io;

import com.badlogic.gdx.Gdx;
import com.fendeto.engine.display.SpriteX;
import com.fendeto.engine.lac.draw.LacImage;
import com.fendeto.engine.lac.draw.LacLayout;
import com.fendeto.engine.lac.draw.LacObject;
import com.fendeto.engine.lac.draw.LacRect;
import com.fendeto.engine.lac.draw.LacSprite;
import com.fendeto.engine.lac.draw.LacString;
import com.fendeto.engine.tools.StringTool;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * lac文件加载
 */
public class LacLayoutReader {

    /**
     * 打开layout布局文件
     * 
     * @param file
     * 
     * @return
     */
    public static LacObject load(String file) {

        // Any other extension only prints an error and returns null without opening the file.
        if (file.endsWith(".lac")) {
            LacLayout layout = new LacLayout();
            try {
                load(layout, file);
            } catch (Exception e) {

                // Any failure while parsing, such as a bad header, a missing END or an IO error,
                // is printed and turned into null, so this method never hands back a partly filled
                // layout.
                e.printStackTrace();
                return null;
            }
            return layout;
        } else {
            System.err.println("无效的文件‘" + file + "’，无法打开");
        }
        return null;
    }

    private static void load(LacLayout layout, String filename) throws Exception {
        if (filename != null && filename.startsWith("/")) {
            filename = filename.substring(1);
        }

        InputStream is = Gdx.files.internal(filename).read();
        DataInputStream dis = new DataInputStream(is);

        try {
            // The directory is everything before the last slash, without the slash itself, and
            // stored paths are appended to it directly. For "ui/main.lac" dir is "ui", so a stored
            // "/bg.png" resolves to "ui/bg.png". A name with no slash makes lastIndexOf return -1,
            // so substring throws and the public load returns null.
            String dir = filename.substring(0, filename.lastIndexOf('/'));

            load(layout, dis, dir);
        } finally {
            // Closing in finally releases the asset stream even when parsing throws.
            dis.close();
        }

        // The path is recorded only after the whole file parsed without an exception.
        layout.setPath(filename);
    }

    protected static void load(LacLayout layout, DataInputStream dis, String dir) throws Exception {
        String sLayoutKey = dis.readUTF();
        if (!"layout".equals(sLayoutKey)) {
            throw new Exception("load(LacLayout, String) 错误的文件格式");
        }

        String version = dis.readUTF();
        // The count is read as an unsigned 16-bit value, so bytes 0xFFFF give 65535 rather than
        // -1.
        int size = dis.readShort() & 0xffff;

        for (int i = 0; i < size; i++) {
            String stype = dis.readUTF();
            if ("rect".equals(stype)) {
                LacRect lacrect = new LacRect();
                load(lacrect, dis);
                layout.addLacObject(lacrect);
            } else if ("string".equals(stype)) {
                LacString lacstr = new LacString();
                load(lacstr, dis);
                layout.addLacObject(lacstr);
            } else if ("image".equals(stype)) {
                LacImage lacimg = new LacImage();
                load(lacimg, dis, dir);
                layout.addLacObject(lacimg);
            } else if ("sprite".equals(stype)) {
                LacSprite lacspx = new LacSprite();
                load(lacspx, dis, dir);
                layout.addLacObject(lacspx);
            } else {
                // An unknown tag is only logged. Its fields are not consumed, so the following
                // reads start inside that record's data.
                System.err.println("load(LacLayout, DataInputStream) 无效的绘制类型");
            }
        }
        // The END marker confirms that the declared count matched the records actually present.
        String end = dis.readUTF();
        if (!"END".equals(end)) {
            throw new Exception("load(LacLayout, DataInputStream) 无效的结束符");
        }
    }

    protected static void load(LacSprite lacspx, DataInputStream dis, String dir)
            throws IOException {
        // A sprite record holds two ints for position followed by a UTF path relative to the
        // layout's directory.
        int x = dis.readInt();
        int y = dis.readInt();

        String spxpath = dis.readUTF();
        spxpath = dir + spxpath;
        // The companion image path is derived from the sprite path through StringTool.replace with
        // the tokens "sprite" and "png".
        String pngfile = StringTool.replace("sprite", "png", spxpath);

        Image img = LacSprite.getImage(pngfile);
        SpriteX spx = new SpriteX(spxpath, img);

        lacspx.x = x;
        lacspx.y = y;

        lacspx.setSprite(spx);
    }

    /**
     * 载入一张图片
     * 
     * @param lacimg
     * @param dis
     * @param dir
     * @throws IOException
     */
    private static void load(LacImage lacimg, DataInputStream dis, String dir) throws IOException {
        // An image record holds two position ints, a UTF path, a one-byte clip flag and, when the
        // flag is set, four clip ints.
        int x = dis.readInt();
        int y = dis.readInt();

        String imagepath = dis.readUTF();

        Image img = LacImage.getImage(dir + imagepath);

        lacimg.x = x;
        lacimg.y = y;

        lacimg.setImage(img);

        // read() returns one unsigned byte, or -1 at end of stream. Only the value 1 means clip
        // fields follow, and any other value means none are read.
        int haveClip = dis.read();
        if (haveClip == 1) {
            int cx = dis.readInt();
            int cy = dis.readInt();
            int cwidth = dis.readInt();
            int cheight = dis.readInt();
            lacimg.setClip(cx, cy, cwidth, cheight);
        }
    }

    /**
     * 载入一段文字
     * 
     * @param lacstr
     * @param dis
     * @throws IOException
     */
    private static void load(LacString lacstr, DataInputStream dis) throws IOException {
        // A text record holds five ints (x, y, width, height, color), a UTF string, then three
        // single bytes for face, style and size, each in the range 0 to 255.
        int x = dis.readInt();
        int y = dis.readInt();

        int width = dis.readInt();
        int height = dis.readInt();

        int color = dis.readInt();
        String text = dis.readUTF();
        int face = dis.read();
        int style = dis.read();
        int size = dis.read();

        lacstr.setRect(x, y, width, height);
        lacstr.setColor(color);
        lacstr.setText(text);
        lacstr.setFace(face);
        lacstr.setStyle(style);
        lacstr.setSize(size);
    }

    /**
     * 载入一个矩形
     * 
     * @param lacrect
     * @param dis
     * @throws IOException
     */
    private static void load(LacRect lacrect, DataInputStream dis) throws IOException {
        // A rectangle record is exactly five ints: x, y, width, height and color.
        int x = dis.readInt();
        int y = dis.readInt();

        int width = dis.readInt();
        int height = dis.readInt();

        int color = dis.readInt();

        lacrect.setRect(x, y, width, height);
        lacrect.setColor(color);
    }

    /**
     * Unlike the path overload, this one lets exceptions propagate, does not close the caller's
     * stream and sets no path. The empty directory means stored image and sprite paths are used as
     * written.
     */
    public static LacLayout load(InputStream is) throws Exception {
        DataInputStream dis = new DataInputStream(is);
        String dir = "";

        LacLayout layout = new LacLayout();
        load(layout, dis, dir);
        return layout;
    }

}

/*
 * Loads a binary table of strings keyed by numeric id and answers lookups by id. loadResFile
 * checks a magic number, reads (id, offset) pairs whose count comes from the header length, reads
 * the data block and decodes each string into a map keyed by the id's decimal text. getString
 * reads from that map, and release drops it. A load that fails before the map is built keeps any
 * earlier map, while fileName already names the new file.
 */
package com.fendeto.engine.resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ObjectMap;
import com.fendeto.engine.debug.Logger;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * 字符串资源管理器
 */
public class StringResManager {

    /**
     * 资源哈希表
     */
    private ObjectMap hstbResString;
    /**
     * 当前包含的资源文件
     */
    private String fileName;

    /**
     * 释放资源
     */
    public void release() {
        fileName = null;
        if (hstbResString != null) {
            hstbResString.clear();
            hstbResString = null;
        }
    }

    /**
     * 此函数读取字符串资源文件
     * 
     * @param file String, 资源名称
     */
    public void loadResFile(String file) {
        DataInputStream dis = null;
        int headLen;
        int resNum;
        int[] resId;
        int[] resPos;
        int dataLen;
        byte[] data;
        int i;

        try {
            fileName = file;
            if (fileName != null && fileName.startsWith("/")) {
                // java用相对路径，省略前面的"/"
                fileName = fileName.substring(1);
            }
            dis = new DataInputStream(Gdx.files.internal(fileName).read());

            // A wrong magic number only logs and returns, leaving the previous table in place.
            if (dis.readInt() != 0xee4d4910) {
                Logger.out.println("%D StringResManager 资源文件头出错：" + fileName);
                return;
            }

            headLen = dis.readInt();
            // headLen counts 8 bytes per entry plus 8 trailing bytes (four skipped bytes and the
            // end offset). For example, a headLen of 24 gives 2 strings.
            resNum = (headLen >> 3) - 1;
            resId = new int[resNum];
            resPos = new int[resNum + 1];

            for (i = 0; i < resNum; i++) {
                resId[i] = dis.readInt();
                // Only the low 24 bits are an offset, and the top byte is discarded.
                resPos[i] = dis.readInt() & 0x00ffffff;
            }
            // These four bytes fill the id slot beside the end offset, so the stream lines up with
            // it.
            for (i = 0; i < 4; i++) {
                dis.read();
            }

            resPos[resNum] = dis.readInt() & 0x00ffffff;
            // Offsets count from the start of the file, and the data begins after the 8-byte magic
            // and length plus headLen bytes. With headLen 24 and an end offset of 50, the data
            // starts at 32 and dataLen is 18.
            dataLen = resPos[resNum] - 8 - headLen;
            data = new byte[dataLen];
            dis.readFully(data);

            hstbResString = new ObjectMap();
            for (i = 0; i < resNum; i++) {
                // String i starts at its offset minus the first offset and runs up to the next
                // offset. The extra slot in resPos lets the last string end at the end offset.
                hstbResString.put(String.valueOf(resId[i]),
                        getUTFStr(data, resPos[i] - resPos[0], resPos[i + 1] - resPos[i]));
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger.out.println("%D StringResManager 加载资源文件出错：" + fileName);
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 此函数获取字符串中的UTF字符串
     * 
     * @param utfbytes byte[], 包含UTF字符串资源的字节数组。
     * @param beginPos int, 在byte中，字符串的起始位置（>= 0）。
     * @param len int, 字符串在byte中的长度。
     * @return string, byte[]中包含的UTF字符串资源。
     */
    private String getUTFStr(byte[] utfbytes, int beginPos, int len) {
        // readUTF expects a 2-byte big-endian length before the bytes, so it is built here. A len
        // of 300 gives the bytes 0x01 and 0x2C, and len must fit in 16 bits.
        byte[] buf = new byte[len + 2];
        buf[0] = (byte) (len >> 8);
        buf[1] = (byte) len;
        System.arraycopy(utfbytes, beginPos, buf, 2, len);

        ByteArrayInputStream bis = null;
        DataInputStream dis = null;
        try {
            bis = new ByteArrayInputStream(buf);
            dis = new DataInputStream(bis);

            // This decodes Java's modified UTF-8. Malformed bytes are logged, and the method
            // returns null.
            return dis.readUTF();
        } catch (Exception e) {
            Logger.out.println("%D StringResManager 加载字符串资源出错。");
        } finally {
            try {
                dis.close();
                bis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 此函数用于从资源文件中获取一个字符串的引用。
     * 
     * @param id int, 字符串在资源文件中的标识号。
     * @return String, 字符串的引用。
     */
    public String getString(int id) {
        if (hstbResString == null) {
            Logger.out.println("%D StringResManager 当前没有加载字符串资源。");
            return null;
        }

        String name = String.valueOf(id);
        // An unknown id is logged with the current file name and gives null.
        if (!hstbResString.containsKey(name)) {
            Logger.out.println("%D StringResManager 资源文件" + fileName
                    + "中没有该字符串资源，id=" + name + "。");
            return null;
        }
        return (String) hstbResString.get(name);
    }

    /**
     * This reads the map directly, so it must only be called after a successful load and before
     * release.
     */
    public int size() {
        return hstbResString.size;
    }

}

/*
 * Caches a single LyricsParserUtil keyed by the path string in mSid. A call with the same path
 * reuses the parser, and a different path replaces both the key and the parser. clean drops the
 * parser but keeps the key, so the next call with that path builds a new one.
 */
package com.ks.kaishustory.manage;

import com.ks.kaishustory.utils.LyricsParserUtil;

import java.io.File;

public class LyricsManage {

    private static String mSid = "";
    private static LyricsParserUtil lyricsParser = null;

    public static LyricsParserUtil getLyricsParser(File lrcFile){
        if(lrcFile.getAbsolutePath().equals(mSid)){
            if(lyricsParser == null){
                lyricsParser = new LyricsParserUtil(lrcFile);
            }
        }else{
            mSid = lrcFile.getAbsolutePath();
            lyricsParser = new LyricsParserUtil(lrcFile);
        }
        return lyricsParser;
    }

    /**
     * 根据InputStream解析
     */
    public static LyricsParserUtil getLyricsParserByInputStream(String lrcFilePath){
        if(lrcFilePath.equals(mSid)){
            if(lyricsParser == null){
                lyricsParser = new LyricsParserUtil();
            }
        }else{
            mSid = lrcFilePath;
            lyricsParser = new LyricsParserUtil();
        }
        return lyricsParser;
    }

    public static void clean(){
        lyricsParser = null;
    }
}

/*
 * Picks a controller by type code: the mp4 constant gives QueueController, any other value
 * M3u8QueueController.
 */
package com.ai.guard.vicohome.modules.library.download;

public class LibraryDownloadFactory {
    public static final int mp4 = 1;
    public static final int M3U8 = 2;


    public static BaseLibraryDownloadControl createDownloadControl(int downType) {
        if(downType == mp4){
            return new QueueController();
        }
        return new M3u8QueueController();
    }
}

// Holds the download popup for the queue controller, which keeps this holder only weakly.
package com.ai.guard.vicohome.modules.library.download;

import com.ai.guard.vicohome.weiget.window.LibraryDownloadProgressPopupWindow;

public class ViewHolder {
    public final LibraryDownloadProgressPopupWindow window;

    public ViewHolder(LibraryDownloadProgressPopupWindow window) {
        this.window = window;
    }
}

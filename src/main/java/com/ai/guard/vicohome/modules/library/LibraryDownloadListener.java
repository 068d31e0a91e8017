/*
 * A download result listener that ignores success, status and error details. On every finish it
 * tells LibraryDownloadHelper the download completed, passing the fragment's activity.
 */
package com.ai.guard.vicohome.modules.library;

import com.ai.guard.vicohome.modules.library.download.DownloadResultListener;
import com.ai.guard.vicohome.modules.library.download.LibraryDownloadHelper;

class LibraryDownloadListener implements DownloadResultListener {
    final LibraryFragment fragment;

    LibraryDownloadListener(LibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinish(boolean success, int status, int errrno, String errrmas) {
        LibraryDownloadHelper.getInstance().downloadCompleted(fragment.getActivity());
    }
}

package org.easydarwin.push;

/** Stand-in for EasyPusher's status callback (see EasyPusher). */
public interface InitCallback {
    void onCallback(int code);
}

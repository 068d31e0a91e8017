// The app's result callback: success with an optional value, or
// fail with an error code and message.
package com.ai.addxbase;

public interface CommonCallback<T> {
    void success(T t);

    void fail(int code, String msg);
}

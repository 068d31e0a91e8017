// The app's step base: one asynchronous step of a page
// flow (a permission or service request). execute(callback) starts it; the step reports back once
// through complete(result).
package com.belvovia.common.steps;

public abstract class PageStep {

    public enum PageStepResult {
        Success, Failed, Skipped
    }

    public interface StepResultCallback {
        void onStepResult(PageStep step, PageStepResult result);
    }

    private StepResultCallback mCallback;

    /**
     * Starts the step; the callback gets this step and its result when complete() is called.
     */
    public void execute(StepResultCallback callback) {
        mCallback = callback;
        execute();
    }

    /**
     * The step's own work. It must end, now or later, with a call to complete().
     */
    protected abstract void execute();

    public abstract String getName();

    /**
     * Hands the result to the callback given to execute(callback). The callback is dropped
     * afterwards, so a step reports at most once per execute.
     */
    protected void complete(PageStepResult result) {
        StepResultCallback callback = mCallback;
        mCallback = null;
        if (callback != null) {
            callback.onStepResult(this, result);
        }
    }
}

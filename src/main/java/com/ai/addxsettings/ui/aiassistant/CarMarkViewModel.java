// Known-vehicle labels of the AI assistant: lists them, marks/unmarks them, deletes their photos, names
// them, and reads and sets a device's notifications for known and unknown vehicles. Every result is posted
// as (state, value); the list and notification calls post LOADING first (the label updates don't: their
// screen shows its own loading dialog).
package com.ai.addxsettings.ui.aiassistant;

import android.app.Application;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import com.ai.addx.model.CommonSNRequest;
import com.ai.addx.model.request.BaseEntry;
import com.ai.addx.model.request.CarMarkLabel;
import com.ai.addx.model.request.CarMarkNameEntry;
import com.ai.addx.model.request.NotifyLabelEntry;
import com.ai.addx.model.request.NotifyLabelSettingEntry;
import com.ai.addx.model.request.UpdateCarMarkEntry;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addx.model.response.CarMarkListResponse;
import com.ai.addx.model.response.NotifyLabelResponse;
import com.ai.addxbase.mvvm.RxViewModel;
import com.ai.addxnet.ApiClient;
import com.ai.addxnet.HttpSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Wraps five server calls for vehicle labels and their notification settings, and each call
 * delivers into its own LiveData as a (state, value) pair. Every request subscribes on the io
 * scheduler and observes on the main thread, which LiveData.setValue requires. Callers must also
 * be on the main thread, because LOADING values and the results of a null serial number are set
 * synchronously. A negative result code maps to ERROR, and a transport error maps to NET_ERROR
 * after HttpSubscriber's own handling. The update calls send back what they changed, so an
 * observer can tell which request a state belongs to.
 */
public class CarMarkViewModel extends RxViewModel {

    /**
     * Selects which part of UpdateCarMarkEntry an updateCarMarks call reports; any type other than
     * DELETE_IMAGE or MARK is read as an unmark.
     */
    public enum UpdateCarMarkType {
        DELETE_IMAGE, MARK, CANCEL_MARK
    }

    /** What an updateCarMarks call changed: its type and its argument (the photo map or the label ids). */
    public static class UpdateResult {
        public final UpdateCarMarkType mUpdateCarMarkType;
        /**
         * Typed as Object because its runtime type depends on the update type; observers must cast
         * it according to mUpdateCarMarkType.
         */
        public final Object mArg;

        UpdateResult(UpdateCarMarkType type, Object arg) {
            mUpdateCarMarkType = type;
            mArg = arg;
        }
    }

    /**
     * The value is null for every state except SUCCESS, and on SUCCESS it is never null.
     */
    public final MutableLiveData<Pair<State, List<CarMarkLabel>>> mCarMarks = new MutableLiveData<>();
    public final MutableLiveData<Pair<State, UpdateResult>> mUpdateCarMarkType = new MutableLiveData<>();
    /** (state, the new name). */
    public final MutableLiveData<Pair<State, String>> mUpdateCarMarkName = new MutableLiveData<>();
    /**
     * On SUCCESS the value is whatever the response's data holds, which can be null; all other
     * states carry null.
     */
    public final MutableLiveData<Pair<State, List<NotifyLabelEntry>>> mNotifyLabel = new MutableLiveData<>();
    /** (state, the mark that was set: NotifyLabelEntry.KNOWN or UNKNOWN). */
    public final MutableLiveData<Pair<State, String>> mUpdateNotifyLabel = new MutableLiveData<>();

    public CarMarkViewModel(Application application) {
        super(application);
    }

    public void queryCarMarks() {
        // LOADING is set synchronously, before the request starts, so this method must be called
        // on the main thread.
        mCarMarks.setValue(Pair.create(State.LOADING, (List<CarMarkLabel>) null));
        addSubscription(ApiClient.getInstance().queryCarMarks(new BaseEntry())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<CarMarkListResponse>() {
                    @Override
                    public void doOnNext(CarMarkListResponse response) {
                        if (response.getResult() < 0) {
                            mCarMarks.setValue(Pair.create(State.ERROR, (List<CarMarkLabel>) null));
                            return;
                        }
                        // A missing data object or missing list becomes an empty list, so SUCCESS
                        // always carries a list.
                        List<CarMarkLabel> list = response.getData() == null || response.getData().getList() == null
                                ? new ArrayList<CarMarkLabel>() : response.getData().getList();
                        mCarMarks.setValue(Pair.create(State.SUCCESS, list));
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        mCarMarks.setValue(Pair.create(State.NET_ERROR, (List<CarMarkLabel>) null));
                    }
                }));
    }

    public void updateCarMarks(UpdateCarMarkEntry entry, final UpdateCarMarkType type) {
        final Object arg;
        // Only the field that matches the type is read. For example, with type MARK and
        // markLabelIds ["a","b"], arg is that list and the other fields are ignored.
        switch (type) {
            case DELETE_IMAGE:
                arg = entry.getDeleteLabelImages();
                break;
            case MARK:
                arg = entry.getMarkLabelIds();
                break;
            default:
                arg = entry.getUnmarkLabelIds();
                break;
        }
        // The result is built before the request so that success and both failure paths report the
        // same type and argument.
        final UpdateResult result = new UpdateResult(type, arg);
        addSubscription(ApiClient.getInstance().updateCarMarks(entry)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseResponse>() {
                    @Override
                    public void doOnNext(BaseResponse response) {
                        mUpdateCarMarkType.setValue(Pair.create(response.getResult() < 0 ? State.ERROR : State.SUCCESS, result));
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        mUpdateCarMarkType.setValue(Pair.create(State.NET_ERROR, result));
                    }
                }));
    }

    /**
     * The name is sent back with every state, so an observer has the new name without querying the
     * list again.
     */
    public void updateCarMarkName(String labelId, final String name) {
        addSubscription(ApiClient.getInstance().updateCarMarkName(new CarMarkNameEntry(labelId, name))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseResponse>() {
                    @Override
                    public void doOnNext(BaseResponse response) {
                        mUpdateCarMarkName.setValue(Pair.create(response.getResult() < 0 ? State.ERROR : State.SUCCESS, name));
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        mUpdateCarMarkName.setValue(Pair.create(State.NET_ERROR, name));
                    }
                }));
    }

    public void queryNotifySetting(String serialNumber) {
        // A null serial number fails at once with ERROR, skipping both LOADING and the request.
        if (serialNumber == null) {
            mNotifyLabel.setValue(Pair.create(State.ERROR, (List<NotifyLabelEntry>) null));
            return;
        }
        mNotifyLabel.setValue(Pair.create(State.LOADING, (List<NotifyLabelEntry>) null));
        addSubscription(ApiClient.getInstance().queryCarMarkNotify(new CommonSNRequest(serialNumber))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<NotifyLabelResponse>() {
                    @Override
                    public void doOnNext(NotifyLabelResponse response) {
                        if (response.getResult() < 0) {
                            mNotifyLabel.setValue(Pair.create(State.ERROR, (List<NotifyLabelEntry>) null));
                            return;
                        }
                        mNotifyLabel.setValue(Pair.create(State.SUCCESS, response.getData()));
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        mNotifyLabel.setValue(Pair.create(State.NET_ERROR, (List<NotifyLabelEntry>) null));
                    }
                }));
    }

    /**
     * eventObject and enable go into the request as given. mark is sent back with every state,
     * including LOADING, so an observer knows which setting the request concerns.
     */
    public void updateNotifySetting(String serialNumber, final String mark, String eventObject, boolean enable) {
        if (serialNumber == null) {
            mUpdateNotifyLabel.setValue(Pair.create(State.ERROR, mark));
            return;
        }
        mUpdateNotifyLabel.setValue(Pair.create(State.LOADING, mark));
        addSubscription(ApiClient.getInstance()
                .updateCarMarkNotify(new NotifyLabelSettingEntry(serialNumber, mark, eventObject, enable))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseResponse>() {
                    @Override
                    public void doOnNext(BaseResponse response) {
                        mUpdateNotifyLabel.setValue(Pair.create(response.getResult() < 0 ? State.ERROR : State.SUCCESS, mark));
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        mUpdateNotifyLabel.setValue(Pair.create(State.NET_ERROR, mark));
                    }
                }));
    }
}

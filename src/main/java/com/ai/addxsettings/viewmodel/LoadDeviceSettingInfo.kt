/*
 * Loads a device's settings by starting five requests at once on the worker dispatcher: device
 * details, user config (served from cache when present), activity zones, person-detection pictures
 * and AI event tags. Every request turns a thrown exception into an error response, so the
 * awaiting loop gets a Response from each. Results are awaited in list order and written to
 * resultDatas at the same index, so the caller must supply an array of at least five slots. A slot
 * is left unchanged if its response fails or its body matches no known type. The filled array is
 * then posted to detailSettingData.
 */
package com.ai.addxsettings.viewmodel

import android.os.SystemClock
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.request.AiEventEntry
import com.ai.addx.model.request.PersonDetectEntry
import com.ai.addx.model.request.SerialNoEntry
import com.ai.addx.model.request.ZoneGetEntry
import com.ai.addx.model.response.AiEventResponse
import com.ai.addx.model.response.BaseResponse
import com.ai.addx.model.response.GetSingleDeviceResponse
import com.ai.addx.model.response.PersonDetectionResponse
import com.ai.addx.model.response.UserConfigResponse
import com.ai.addx.model.response.ZoneGetResponse
import com.ai.addxbase.DeviceConfigHelp
import com.ai.addxnet.Request
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import retrofit2.Response

/**
 * 并发请求设备的各项设置信息，按请求顺序把结果写入 resultDatas
 */
internal suspend fun DeviceConfigViewModel.requestDeviceSettingInfoConcurrently(
    scope: CoroutineScope,
    sn: String,
    userId: Int,
    resultDatas: Array<Any?>,
    startTime: Long,
) {
    // List position is the resultDatas index: 0 device, 1 user config, 2 zones, 3 person
    // detection, 4 AI events.
    val requestList = listOf(
        scope.async(worker) {
            try {
                return@async Request.get().getSingleDevice(SerialNoEntry(sn)).execute()
            } catch (e: Exception) {
                // Returning an error response instead of rethrowing keeps await below from
                // throwing and skipping the remaining slots.
                return@async Request.get().errorResponse()
            }
        },
        scope.async(worker) {
            // A cached config skips the network entirely, and on a miss a successful reply's data
            // is cached for later calls.
            val cacheConfig = DeviceConfigHelp.getCacheConfigOrNull(sn)
            if (cacheConfig == null) {
                try {
                    return@async Request.get().getUserConfig(SerialNoEntry(sn))
                        .execute()
                        .apply {
                            if (isSuccessful) {
                                DeviceConfigHelp.cacheConfig(body()?.data)
                            }
                        }
                } catch (e: Exception) {
                    return@async Request.get().errorResponse()
                }
            } else {
                // Wrapping the cached data in a successful Response lets the loop below handle it
                // exactly like a network reply.
                return@async Response.success(UserConfigResponse().apply {
                    data = cacheConfig
                })
            }
        },
        scope.async(worker) {
            try {
                return@async Request.get().getActivityZone(ZoneGetEntry().apply {
                    serialNumber = sn
                }).execute()
            } catch (e: Exception) {
                return@async Request.get().errorResponse()
            }
        },
        scope.async(worker) {
            try {
                return@async Request.get().loadPersonDetectionDetailInfo(PersonDetectEntry().apply {
                    serialNumber = sn
                    this.userId = userId
                }).execute()
            } catch (e: Exception) {
                return@async Request.get().errorResponse()
            }
        },
        scope.async(worker) {
            try {
                return@async Request.get().queryAiEventInfo(AiEventEntry(false, listOf(sn)))
                    .execute()
            } catch (e: Exception) {
                return@async Request.get().errorResponse()
            }
        }
    )
    // All five requests are already running, so awaiting in order costs about as long as the
    // slowest one.
    requestList.forEachIndexed { index, request ->
        val result = request.await()
        // Error responses may have a null body, which matches no branch and leaves the slot as it
        // was.
        val data = result.body() as BaseResponse?
        if (result.isSuccessful) {
            when (data) {
                is GetSingleDeviceResponse -> {
                    resultDatas[index] = data.data
                }

                is UserConfigResponse -> {
                    resultDatas[index] = data.data
                }

                is ZoneGetResponse -> {
                    resultDatas[index] = data.data
                }

                is PersonDetectionResponse -> {
                    resultDatas[index] =
                        parseNotificationPicture(data.data?.list)
                }

                is AiEventResponse -> {
                    val bean = data.data
                    // Only the first AI event entry is used, and a null or empty list passes null
                    // to parseAITag.
                    resultDatas[index] = parseAITag(
                        if (!bean.isNullOrEmpty()) {
                            bean[0]
                        } else {
                            null
                        }
                    )
                }
            }
        }
    }
    LogUtils.d(TAG, "loadDeviceSettingInfo takeTime : ${SystemClock.elapsedRealtime() - startTime}")
    // postValue can be called from a background thread and delivers the array to observers on the
    // main thread.
    detailSettingData.postValue(resultDatas)
}

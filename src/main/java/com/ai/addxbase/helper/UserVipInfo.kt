// The app's VIP lookup: the VIP data of the signed-in user as the
// app last loaded it (PayViewModel.sUserInfo), for SharePreManager's VIP checks. In Kotlin so it
// reads sUserInfo the same way whether PayViewModel keeps it as a Java static or a companion.
package com.ai.addxbase.helper

import com.ai.addx.model.response.cloudsave.UserVipResponse
import com.ai.guard.vicohome.viewmodel.PayViewModel

/**
 * null while the VIP data has not been loaded.
 */
fun currentUserVipInfo(): UserVipResponse.DataBean? = PayViewModel.sUserInfo.value

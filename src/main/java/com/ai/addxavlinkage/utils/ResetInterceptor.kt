/*
 * Adds Basic authorization and a JSON content type to each request when a user is signed in. Any
 * response carrying a Location header becomes a 200 response whose body is a JSON object holding
 * that location under "url". With no user, the request passes through unchanged.
 */
package com.ai.addxavlinkage.utils

import android.util.Base64
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.StringUtils
import com.ai.addxbase.AccountManager
import com.alibaba.fastjson.JSONObject
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody

internal object ResetInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url()
        val user = AccountManager.getInstance().getUser()
        if (user == null) {
            LogUtils.d("ApiClient", "request $url without token")
            return chain.proceed(request)
        }
        // The token needs at least 7 characters or substring throws; for example, user id 42 and
        // token "1234567abc" encode "42:abc".
        val token = user.getToken().getToken()
        // Basic credentials: "<userId>:" followed by the token without its 7-character prefix
        val authorization =
            "Basic " + Base64.encodeToString(
                "${user.getId()}:".toByteArray() + token.substring(
                    7,
                    token.length
                ).toByteArray(), Base64.NO_WRAP
            )
        val newBuilder = request.newBuilder()
            .header("Authorization", authorization)
            .header("Content-Type", "application/json")
            .method(request.method(), request.body())
        val response = chain.proceed(newBuilder.build())
        val jb = JSONObject()
        // A missing header interpolates as the text "null", which is why the check below rejects
        // both empty and "null".
        jb["url"] = "${response.headers()["Location"]}"
        // A redirect location is handed back as a JSON body with status 200
        if (!StringUtils.isEmpty("${jb["url"]}") && "null" != "${jb["url"]}") {
            val body = response.body()
            // Requires a non-null body; the original is closed after its content type is read, and
            // the other headers are kept.
            val body2 = ResponseBody.create(body!!.contentType(), jb.toString())
            body.close()
            return response.newBuilder().code(200).body(body2).build()
        }
        return response
    }
}

package com.ai.addxvideo.addxvideoplay.addxplayer

interface PlayerCallBack {
    /**
     * Called when media playback has completed.
     */
    fun completed(data: Any?)

    /**
     * Called to indicate an error.
     */
    fun error(errorCode: Int? = null, errorMsg: String? = null, throwable: Throwable? = null)

    /**
     * Error codes passed as errorCode to error(). All are negative and spaced 1000 apart, so they
     * cannot collide with each other.
     */
    companion object {
        /**
         * playback timeout
         */
        val ERROR_TIMEOUT = -1000

        /**
         * init runing Exception's error
         */
        val ERROR_EXCEPTION = -2000

        /**
         * Server response request time error
         */
        val ERROR_SERVEER_RESPONSE_ERROR = -3000

        /**
         * P2P playback failed
         */
        val ERROR_P2P_REPLAY_ERROR = -4000

        /**
         * Network exception
         */
        val ERROR_NETWORK_EXCEPTION = -5000
    }
}

/*
 * Builds localized strings from a format string resource by collecting arguments such as the app
 * name, device type labels or free text, and also maps a device's model category to a label and
 * themes raw Lottie JSON. A ConfigResBuilder is made through resConfig, filled by chained append
 * calls, and then finished by build or one of the config methods, which format the resource with
 * the collected arguments. Resource lookups that throw produce "-" rather than failing.
 */
package com.ai.addxbase

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxbase.util.AppUtils

@Suppress("UNCHECKED_CAST")
object GlobalSwap {
    /**
     * res is the format resource id and list keeps the arguments in append order; build does not
     * clear list, so reusing one builder keeps adding arguments.
     */
    class ConfigResBuilder(var res:Int) {
        var list = ArrayList<String>()
        @SuppressLint("StaticFieldLeak")
        var context: Context = MyApp.getInstance()

        fun appendAppName(): ConfigResBuilder {
            return append(AppUtils.getAppName())
        }

        fun appendDevice(): ConfigResBuilder {
            return append(R.string.device_type_unknown)
        }

        fun appendCamera(): ConfigResBuilder {
            return append(R.string.device_type_camera)
        }

        fun appendDoorbell(): ConfigResBuilder {
            return append(R.string.device_type_doorbell)
        }
        /**
         * The id is resolved to text before it is added, so an id that fails to resolve adds "-"
         * as the argument.
         */
        fun append(res:Int): ConfigResBuilder {
            return append(getString(res))
        }

        fun append(str:String): ConfigResBuilder {
            list.add(str)
            return this
        }

        fun appendByDevice(bean:DeviceBean?):ConfigResBuilder{
            return append(getDeviceCategray(bean))
        }

        /**
         * Formats res with no arguments and ignores anything already appended.
         */
        fun config():String {
            return getString(res)
        }

        fun configWith(res: Int):String {
            return append(res).build()
        }

        fun configWith(str:String):String {
            return append(str).build()
        }

        fun configAppNameDevice(): String {
            return appendAppName()
                .appendDevice()
                .build()
        }

        fun configDevice(): String {
            return appendDevice()
                .build()
        }

        fun configCamera(): String {
            return appendCamera()
                .build()
        }

        fun configByDevice(bean:DeviceBean?):String{
            return append(getDeviceCategray(bean))
                .build()
        }

        /**
         * Any exception from lookup or formatting, for example a format with more placeholders
         * than arguments, gives "-".
         */
        private fun getString(res:Int, typedArray:Array<String>?=null):String{
            try {
                return when {
                    typedArray!=null -> context.resources.getString(res,*typedArray)
                    else -> context.resources.getString(res)
                }

            }catch (e:Exception){
                return "-"
            }
        }

        // an empty list still yields one (null) format argument
        fun build():String{
            return getString(res,list.toArray(arrayOf(String())))
        }
    }


    /**
     * The receiver Int is a raw resource id, and every occurrence of placeHolder is replaced with
     * the theme color's channels as 0 to 1 floats; for example, red 255 becomes 1.0 and red 51
     * becomes 0.2.
     */
    @JvmOverloads
    fun Int.lottieFilePlaceholderToThemeColor(
        context: Context,
        placeHolder: String = "111,222,333"
    ): String {
        val resources = context.resources
        val inputStream = resources.openRawResource(this)

        val readText = inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        val color = resources.getColor(R.color.theme_color)
        return readText.replace(
            placeHolder,
            "${(Color.red(color) / 255f)},${(Color.green(color) / 255f)},${(Color.blue(color) / 255f)}"
        )
    }


    /**
     * Category 2 is the same value that getDeviceCategray maps to the doorbell label.
     */
    fun DeviceBean.isDoorbell() = this.modelCategory == 2

    /**
     * A null bean, a null category or any category other than 1 or 2 gives the unknown device
     * label.
     */
    fun getDeviceCategray(bean: DeviceBean? = null): String {
        val resString = when (bean?.modelCategory) {
            1 -> R.string.device_type_camera
            2 -> R.string.device_type_doorbell
            else -> R.string.device_type_unknown
        }
        return MyApp.getInstance().resources.getString(resString)
    }

    fun resConfig(res: Int):ConfigResBuilder{
        return ConfigResBuilder(res)
    }
}

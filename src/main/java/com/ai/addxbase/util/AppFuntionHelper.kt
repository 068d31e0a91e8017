/*
 * Feature switches that depend on which tenant the app runs as. Most checks read the tenant id
 * afresh from the A4xContext singleton on each call and compare it with the AppTenantIdType
 * constants. Comparison is exact, case-sensitive string equality. Two checks use the getmIsThrid
 * flag instead: supportBindDeviceUpdate negates it and isUseingInSDK returns it unchanged. An
 * unrecognised tenant id falls to the else branch, or yields false in the single-tenant checks.
 */
package com.ai.addxbase.util

import com.ai.addxbase.A4xContext

class AppFuntionHelper {
    companion object {
        /**
         * 判断是否有VIP信息展示
         *rscamera\provisionhome\guard\vicoo展示VIP信息;其它不展示
         */
        @JvmStatic
        fun shouldShowVipInfo(): Boolean {
            // A Kotlin when on a String matches by equals, so each branch is one exact tenant id.
            return when (tenantId()) {
                AppTenantIdType.APP_RSCAMERA -> true
                AppTenantIdType.APP_PROVISIONHOME -> true
                AppTenantIdType.APP_GUARD-> true
                AppTenantIdType.APP_VICOHOME -> true
                else -> false
            }
        }

        @JvmStatic
        fun shouldShowChat(): Boolean {
            return when (tenantId()) {
                AppTenantIdType.APP_GUARD-> true
                AppTenantIdType.APP_DZEESHOME -> true
                AppTenantIdType.APP_VICOHOME -> true
                else -> false
            }
        }

        @JvmStatic
        fun IsVicohome(): Boolean {
            return AppTenantIdType.APP_VICOHOME == tenantId()
        }


        @JvmStatic
        fun supportBindDeviceUpdate(): Boolean {
            // Always the opposite of isUseingInSDK, since both read the same flag.
            return !A4xContext.getInstance().getmIsThrid()
        }

        @JvmStatic
        fun isAskariApp(): Boolean {
            return AppTenantIdType.APP_ASKARI_MTN == tenantId()
        }

        @JvmStatic
        fun isItron(): Boolean {
            return AppTenantIdType.APP_SDK_ITRONCAM == tenantId()
        }

        @JvmStatic
        fun isProvisionhome(): Boolean {
            return AppTenantIdType.APP_PROVISIONHOME == tenantId()
        }

        @JvmStatic
        fun isUniarLift(): Boolean {
            return AppTenantIdType.APP_UNIARCHLIFE == tenantId()
        }

        @JvmStatic
        fun isUseingInSDK(): Boolean {
            return  A4xContext.getInstance().getmIsThrid()
        }


        /**
         * 判断是否支持alexa设备绑定
         */
        @JvmStatic
        fun supportAlexa(): Boolean {
           return AppTenantIdType.APP_VICOHOME == tenantId()
        }


        /**
         * 判断是否有个人页面Feedback入口
         *uniarchlife、provisionhome不显示
         */
        @JvmStatic
        fun supportMinePageFeedback(): Boolean {
           // For example, tenant "provisionhome" makes isProvisionhome() true, so the result is
           // false. Any tenant other than the two named returns true.
           return !(isUniarLift() || isProvisionhome())
        }


        /**
         * Read on every call rather than cached, so later changes to the context's tenant id take
         * effect at once.
         */
        private fun tenantId(): String = A4xContext.getInstance().getmTenantId()

        /**
         * 不包括dzees自己的app
         */
        @JvmStatic
        fun isCustomAppExcludeDzees(): Boolean {
            // Returns false for exactly the three tenants for which shouldShowChat returns true,
            // so it always equals the negation of that check.
            return when (A4xContext.getInstance().getmTenantId()) {
                AppTenantIdType.APP_GUARD,
                AppTenantIdType.APP_DZEESHOME, AppTenantIdType.APP_VICOHOME -> false
                else ->
                    true
            }
        }
    }


    /**
     * An annotation class that serves here as a namespace for the tenant id strings.
     */
    annotation class AppTenantIdType {
        companion object {
            const val APP_ASKARI_MTN = "askari"
            const val APP_DZEESHOME = "dzeesHome"
            const val APP_GUARD = "guard"
            const val APP_PROVISIONHOME = "provisionhome"
            const val APP_RSCAMERA = "rscamera"
            const val APP_SDK_ITRONCAM = "itroncam"
            const val APP_SDK_LONGSE = "longse"
            const val APP_UNIARCHLIFE = "uniarchlife"
            const val APP_VICOHOME = "vicoo"
        }
    }
}

package com.belvovia.common.utils

import java.lang.reflect.Field

object EntityUtil {
    @JvmStatic
    fun <T : Any> combineSydwCore(sourceBean: Any, targetBean: T): T {
        val sourceBeanClass: Class<T> = sourceBean.javaClass as Class<T>
        val targetBeanClass = targetBean.javaClass
        val soufields: Array<Field> = sourceBeanClass.declaredFields
        val targetFields: Array<Field> = sourceBeanClass.declaredFields
        // Null source values are skipped, so the target keeps its current value for those fields.
        soufields.indices.forEach { index ->
            soufields[index].let { field ->
                targetFields[index].let { tarField ->
                    field.setAccessible(true)
                    tarField.setAccessible(true)
                    try {
                        if (field.get(sourceBean) != null) {
                            tarField.set(targetBean, field.get(sourceBean))
                        }
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                    } catch (e: IllegalAccessException) {
                        e.printStackTrace()
                    }
                }
            }
        }
        return targetBean
    }
}

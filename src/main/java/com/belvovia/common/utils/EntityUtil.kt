/*
 * Copies values by reflection: each declared field of the source bean's class is made accessible
 * and read from sourceBean. When the value is non-null, it is written to targetBean through the
 * field at the same index. Null values leave the target unchanged, and reflection errors are
 * printed and skipped, so the remaining fields are still copied.
 */
package com.belvovia.common.utils

import java.lang.reflect.Field

object EntityUtil {
    @JvmStatic
    fun <T : Any> copyNonNullFields(sourceBean: Any, targetBean: T): T {
        val sourceBeanClass: Class<T> = sourceBean.javaClass as Class<T>
        val sourceFields: Array<Field> = sourceBeanClass.declaredFields
        val targetFields: Array<Field> = sourceBeanClass.declaredFields
        sourceFields.indices.forEach { index ->
            sourceFields[index].let { field ->
                targetFields[index].let { targetField ->
                    field.setAccessible(true)
                    targetField.setAccessible(true)
                    try {
                        if (field.get(sourceBean) != null) {
                            targetField.set(targetBean, field.get(sourceBean))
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

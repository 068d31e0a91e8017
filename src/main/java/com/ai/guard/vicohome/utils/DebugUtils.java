/*
 * Builds lists of dummy objects by reflection. productDataList picks a random length and
 * instantiates the class that many times through its no-argument constructor. It passes each
 * instance with its index to productData, which invokes every declared method with arguments
 * generated from the parameter types and the index. Any exception ends the list early.
 */
package com.ai.guard.vicohome.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class DebugUtils {

    private DebugUtils() {
    }

    /**
     * Same as the three-argument form with minNum 0, so the list may be empty.
     */
    public static <T> ArrayList<T> productDataList(Class<T> clazz, int maxNum) {
        return productDataList(clazz, 0, maxNum);
    }

    public static <T> ArrayList<T> productDataList(Class<T> clazz, int minNum, int maxNum) {
        ArrayList<T> childList = new ArrayList<T>();
        // The length lies in [minNum, maxNum - 1]; for example, minNum 2 and maxNum 5 give 2, 3 or
        // 4 items.
        int len = randomInt(minNum, maxNum);
        for (int i = 0; i < len; i++) {
            try {
                T child = clazz.newInstance();
                productData(clazz, i, child);
                childList.add(child);
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }

        return childList;
    }

    private static int randomInt(int minNum, int maxNum) {
        if (maxNum <= 0) {
            throw new RuntimeException(String.format("maxNum %d must >0", maxNum));
        }
        if (minNum < 0) {
            throw new RuntimeException(String.format("minNum %d must >=0", minNum));
        }
        if (maxNum <= minNum) {
            throw new RuntimeException(String.format("maxNum(=%d) must > minNum(=%d)", maxNum, minNum));
        }
        Random random = new Random();
        // nextInt excludes its bound, which is why maxNum itself is never returned.
        return minNum + random.nextInt(maxNum - minNum);
    }

    private static <T> void productData(Class<T> clazz, int i, T child)
        throws IllegalAccessException, InstantiationException, InvocationTargetException {
        // Every method declared by the class is called, getters included, not only setters;
        // inherited methods are not.
        Method[] methods = clazz.getDeclaredMethods();
        for (Method method : methods) {
            Class<?>[] parameterTypes = method.getParameterTypes();
            Object[] params = new Object[parameterTypes.length];
            for (int j = 0; j < parameterTypes.length; j++) {
                if (parameterTypes[j].equals(String.class)) {
                    params[j] = "item" + i + ":";
                } else if (parameterTypes[j].equals(Integer.class) || parameterTypes[j].equals(int.class)) {
                    params[j] = i;
                } else if (parameterTypes[j].equals(Long.class) || parameterTypes[j].equals(long.class)) {
                    // Each index shifts the time by 92,500,000 ms, about 25.7 hours, so item 2 is
                    // about 51.4 hours after now.
                    params[j] = (new Date().getTime()) + 925L * 100000 * i;
                } else if (parameterTypes[j].equals(Boolean.class) || parameterTypes[j].equals(boolean.class)) {
                    params[j] = new Random().nextBoolean();
                } else if (parameterTypes[j].isPrimitive()) {
                    // Other primitives get the value 1. invoke can widen a Byte to short, float or
                    // double, but not to char, hence the separate char case.
                    params[j] = parameterTypes[j] == char.class ? (Object) (char) 1 : (Object) (byte) 1;
                } else {
                    // Any other parameter type needs an accessible no-argument constructor;
                    // otherwise the exception ends the list.
                    params[j] = parameterTypes[j].newInstance();
                }

            }
            method.invoke(child, params);
        }
    }

}

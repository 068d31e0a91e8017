/*
 * Intercepts this process's calls to the system media-session service (API 21+) or audio service
 * (API 19–20), so that volume adjustments dispatched from the app can run without the system
 * volume panel. initBinderHook fetches the real service binder through the hidden ServiceManager.
 * It wraps the binder in a proxy backed by BinderProxyHookHandler and stores that proxy in
 * ServiceManager's sCache, so later lookups through that cache return the proxy. When the
 * service's Stub.asInterface calls queryLocalInterface on it, the proxy returns a second proxy
 * backed by BinderHookHandler. That proxy strips FLAG_SHOW_UI from dispatchAdjustVolume while the
 * listener allows it, and forwards everything to the real service interface.
 */
package com.ai.guard.vicohome.utils;

import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

public class HookAudioHelper {

    private static final String TAG = "HookAudioHelper";

    public static void initBinderHook(
        BinderHookHandler.IAdjustVolumeListener avlistener) {
        try {
            Class serviceManagerClz = Class.forName("android.os.ServiceManager");

            Method getServiceMethod = serviceManagerClz.getDeclaredMethod("getService", String.class);

            IBinder iBinderRef = null;
            // Below API 19 neither branch runs, the binder stays null and nothing is put in the
            // cache.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                iBinderRef = (IBinder) getServiceMethod.invoke(null, "media_session");//for android 5.0 and later
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                iBinderRef = (IBinder) getServiceMethod.invoke(null, "audio");//for android 4.4
            }
            // The proxy implements only IBinder; every call except queryLocalInterface is passed
            // straight to the real binder.
            IBinder mHookIBinder = (IBinder) Proxy.newProxyInstance(serviceManagerClz.getClassLoader(),
                new Class[]{IBinder.class}, new BinderProxyHookHandler(iBinderRef, avlistener));

            // 把刚才的对象设置到 系统的 ServiceManager 的 sCache 缓存中, 骗过上层的调用
            Field cacheFiled = serviceManagerClz.getDeclaredField("sCache");
            cacheFiled.setAccessible(true);
            // Storing the proxy under the same service name as the fetched binder replaces the
            // cached entry for that name.
            Map<String, IBinder> cache = (Map<String, IBinder>) cacheFiled.get(null);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cache.put("media_session", mHookIBinder);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                cache.put("audio", mHookIBinder);
            }
        } catch (Exception e) {
            // Any reflection failure is printed and the hook is not installed; the caller is not
            // told.
            e.printStackTrace();
            Log.d("LYT", "inithook=========error,msg=" + e.getStackTrace().toString());
        }
    }

    /**
     * 此类就是 ServiceManager的 静态方法 getService(String name) 执行后的返回值代理对象的中转类
     */
    public static class BinderProxyHookHandler implements InvocationHandler {
        private static final String TAG = "BinderProxyHookHandler";
        IBinder base;
        Class<?> stubClass;
        Class<?> interfaceClass;
        BinderHookHandler.IAdjustVolumeListener avlistener;

        public BinderProxyHookHandler(IBinder base, BinderHookHandler.IAdjustVolumeListener avlistener) {
            this.base = base;
            // ServiceManager中的getService()返回值是IBinder对象, 首先要拿到 ISessionManager.Stub
            try {
                // The stub and interface classes are chosen by API level to match the service
                // fetched in initBinderHook; below API 19 both stay null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    stubClass = Class.forName("android.media.session.ISessionManager$Stub");
                    interfaceClass = Class.forName("android.media.session.ISessionManager");
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    stubClass = Class.forName("android.media.IAudioService$Stub");
                    interfaceClass = Class.forName("android.media.IAudioService");
                }
                this.avlistener = avlistener;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }


        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // 由于queryLocalInterface是IBinder接口的方法，在hook asInterface()方法返回的对象时
            // 需要对此方法进行处理，把返回的对象的queryLocalInterface()方法也hook掉
            if ("queryLocalInterface".equals(method.getName())) {
                // 利用动态代理将返回的interface对象再次进行动态代理，hook掉该对象中的dispatchAdjustVolume()方法
                // 构造参数： 第一个是返回值(interface对象)的类加载器，第二个是要代理的接口
                // 第三个参数即hook接口方法的回调处理
                Log.d(TAG, "hook queryLocalInterface");
                // The returned object implements the service interface, so asInterface uses it
                // directly instead of building its own remote proxy. base is the real binder the
                // new handler resolves.
                return Proxy.newProxyInstance(proxy.getClass().getClassLoader(),
                        new Class<?>[]{IBinder.class, IInterface.class, interfaceClass},
                        new BinderHookHandler(base, stubClass, avlistener));
            }
            return method.invoke(base, args);
        }
    }

    /**
     * 使用动态代理进行hook, 代理 dispatchAdjustVolume() 方法,
     * 作用: 处理asInterface()方法返回来的系统服务接口方法回调
     */
    public static class BinderHookHandler implements InvocationHandler {
        private static final String TAG = "BinderHookHandler";
        Object base;
        IAdjustVolumeListener avlistener;

        public BinderHookHandler(IBinder base, Class<?> stubClass, IAdjustVolumeListener avlistener) {
            try {
                // stub被hook的对象的stub, 获取 asInterface() 方法, 并调用
                Method asInterfaceMethod = stubClass.getDeclaredMethod("asInterface", IBinder.class);
                // asInterface() 传递进去的是系统服务本身的Binder对象, 得到系统服务接口对象,
                // 后续调用会先进入本类的 invoke 方法进行拦截.
                this.base = asInterfaceMethod.invoke(null, base);
                this.avlistener=avlistener;
            } catch (Exception e) {
                // Any reflection failure while resolving the real interface becomes a
                // RuntimeException, which surfaces from the queryLocalInterface call.
                throw new RuntimeException("hooked failed!");
            }
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            Log.d(TAG, "hook method=" + method.getName());
            if("dispatchAdjustVolume".equals(method.getName())){
                // 这里进行拦截, 修改音量调节的 flags 参数
                if(avlistener==null){
                    // A null listener makes dispatchAdjustVolume fail instead of reaching the
                    // service.
                    throw new Exception("avlistener is null");
                }
                if(avlistener.isHookAble()) {
                    // The flags argument is at index 2 on API 21+ and at index 1 on API 19–20. The
                    // length and type checks leave calls with other signatures unchanged.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (args.length == 3 && args[2] instanceof Integer) {
                            // Clearing only the FLAG_SHOW_UI bit keeps the other flags; for
                            // example, FLAG_SHOW_UI | FLAG_PLAY_SOUND becomes FLAG_PLAY_SOUND.
                            args[2]=(Integer)args[2] & ~AudioManager.FLAG_SHOW_UI;
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        if (args.length == 3 && args[1] instanceof Integer) {
                            args[1]=(Integer)args[1] & ~AudioManager.FLAG_SHOW_UI;
                        }
                    }
                }
            }
            // 不进行拦截时, 则让原来的方法正常进行
            return method.invoke(base, args);
        }

        /**
         * Queried on every dispatchAdjustVolume call, so the panel suppression can be switched on
         * and off at runtime.
         */
        public interface IAdjustVolumeListener{
            boolean isHookAble();
        }

    }



}

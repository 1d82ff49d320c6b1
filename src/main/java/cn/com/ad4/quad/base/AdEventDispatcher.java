/*
 * Forwards ad lifecycle events (expose, complete, reward, click, close, error) to one listener
 * held in a static field that the whole process shares. setListener replaces that listener and
 * returns the lazily created singleton. Each notify method does nothing while no listener is set,
 * so events fired before setListener, or after it is given null, are dropped.
 */
package cn.com.ad4.quad.base;

import cn.com.ad4.quad.listener.AdLifecycleListener;

public class AdEventDispatcher {
    /**
     * Created on the first call to getInstance or setListener, under a lock on the class.
     */
    private static AdEventDispatcher instance = null;
    /**
     * Static, so the latest setListener call applies to every caller.
     */
    private static AdLifecycleListener listener = null;


    public static AdEventDispatcher getInstance() {
        if (instance==null){
            synchronized (AdEventDispatcher.class){
                if (instance==null){
                    instance=new AdEventDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the listener before returning the singleton; passing null silences every notify
     * method.
     */
    public static AdEventDispatcher setListener(AdLifecycleListener adLifecycleListener) {
        listener= adLifecycleListener;
        if (instance==null){
            synchronized (AdEventDispatcher.class){
                if (instance==null){
                    instance=new AdEventDispatcher();
                }
            }
        }
        return instance;
    }

    public static void notifyExposed() {
        // Reading the field once into a local makes the null check and the call use the same
        // listener, even if setListener runs in between.
        AdLifecycleListener current = listener;
        if (current != null) {
            current.onExpose();
        }
    }

    public static void notifyCompleted() {
        AdLifecycleListener current = listener;
        if (current != null) {
            current.onComplete();
        }
    }

    public static void notifyRewarded() {
        AdLifecycleListener current = listener;
        if (current != null) {
            current.onReward();
        }
    }

    public static void notifyClicked() {
        AdLifecycleListener current = listener;
        if (current != null) {
            current.onClick();
        }
    }

    public static void notifyClosed() {
        AdLifecycleListener current = listener;
        if (current != null) {
            current.onClose();
        }
    }

    public static void notifyError(int code, String msg) {
        AdLifecycleListener current = listener;
        if (current != null) {
            current.onError(code, msg);
        }
    }
}

/* Stand-in for the UC (Ali/九游) game SDK, a sign-in and billing service that can't be had here. */
package cn.gundam.sdk.shell.even;

import java.lang.reflect.Method;

/** Receives the SDK events in its methods marked @Subscribe(event = N). */
public class SDKEventReceiver {

    /** Calls the method for this event, if the receiver has one. */
    public void dispatch(int event, Object... args) {
        for (Method method : getClass().getDeclaredMethods()) {
            Subscribe subscribe = method.getAnnotation(Subscribe.class);
            if (subscribe == null || subscribe.event() != event) continue;
            try {
                method.setAccessible(true);
                method.invoke(this, method.getParameterCount() == 0 ? new Object[0] : args);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}

/*
 * Binds views and listeners to an object by reflection over its class and its superclasses.
 * inject(Activity) first applies the nearest @LKContentView layout; both inject methods then run
 * bind with a Finder that looks up ids in the activity or under a root view. bind sets each
 * @LKViewInject field to its view. For each @LKEvent method it attaches one dynamic proxy per view
 * and listener type, and that proxy's ListenerHandler routes interface calls to the annotated
 * methods. Missing views are logged and skipped; a field of the wrong type, or a view with no
 * matching setter, throws IllegalStateException.
 */
package tech.galvirix.lkclasslib.view;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * Binds @LKContentView, @LKViewInject fields and @LKEvent methods. The annotations are read on
 * the object's class and its superclasses up to the first android.* or java.* class.
 */
public final class ViewInjector {

    private static final String TAG = "ViewInjector";

    private static final ViewInjector INSTANCE = new ViewInjector();

    private ViewInjector() {
    }

    public static ViewInjector getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the activity's @LKContentView layout (if it has one), then binds fields and events
     * against the activity's views.
     */
    public void inject(final Activity activity) {
        LKContentView contentView = findContentView(activity.getClass());
        if (contentView != null) {
            // Must come before bind, since the views it looks up exist only once the layout is
            // set.
            activity.setContentView(contentView.value());
        }
        bind(activity, new Finder() {
            @Override
            public View find(int id) {
                return activity.findViewById(id);
            }
        });
    }

    /**
     * Binds the fields and events of handler (a fragment, a view holder...) against the views
     * under root.
     */
    public void inject(Object handler, final View root) {
        bind(handler, new Finder() {
            @Override
            public View find(int id) {
                return root.findViewById(id);
            }
        });
    }

    private interface Finder {
        View find(int id);
    }

    private static LKContentView findContentView(Class<?> cls) {
        // Walks upward from the concrete class, so a subclass's annotation wins over a
        // superclass's.
        for (Class<?> c = cls; isOwnClass(c); c = c.getSuperclass()) {
            LKContentView contentView = c.getAnnotation(LKContentView.class);
            if (contentView != null) {
                return contentView;
            }
        }
        return null;
    }

    private static boolean isOwnClass(Class<?> c) {
        if (c == null) {
            return false;
        }
        String name = c.getName();
        // Stops the walk at framework classes such as AppCompatActivity or the support Fragment,
        // so neither they nor anything above them is scanned.
        return !name.startsWith("android.") && !name.startsWith("java.") && !name.startsWith("javax.");
    }

    private static void bind(Object handler, Finder finder) {
        // One listener object per view and listener type, so that several methods can serve the
        // methods of one interface (TextWatcher, for example).
        Map<String, ListenerHandler> listeners = new HashMap<String, ListenerHandler>();
        for (Class<?> c = handler.getClass(); isOwnClass(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                LKViewInject inject = field.getAnnotation(LKViewInject.class);
                if (inject == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                View view = finder.find(inject.value());
                // A missing id is only logged and the field is left as it was, so it may stay
                // null.
                if (view == null) {
                    Log.e(TAG, "no view " + inject.value() + " for " + c.getName() + "." + field.getName());
                    continue;
                }
                // A layout that gives this id to a TextView while the field is an ImageView fails
                // here, with both class names in the message.
                if (!field.getType().isInstance(view)) {
                    throw new IllegalStateException("view " + inject.value() + " is a " + view.getClass().getName()
                            + ", not the " + field.getType().getName() + " of " + c.getName() + "." + field.getName());
                }
                try {
                    field.setAccessible(true);
                    field.set(handler, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            for (Method method : c.getDeclaredMethods()) {
                LKEvent event = method.getAnnotation(LKEvent.class);
                if (event == null || Modifier.isStatic(method.getModifiers())) {
                    continue;
                }
                method.setAccessible(true);
                // One method may name several ids, and each of those views gets the same method.
                for (int id : event.value()) {
                    View view = finder.find(id);
                    if (view == null) {
                        Log.e(TAG, "no view " + id + " for " + c.getName() + "." + method.getName());
                        continue;
                    }
                    // Keyed by view identity and listener type. A second method for the same view
                    // and type, such as afterTextChanged next to onTextChanged on one EditText,
                    // joins the existing proxy instead of replacing the view's listener.
                    String key = System.identityHashCode(view) + "/" + event.type().getName();
                    ListenerHandler listener = listeners.get(key);
                    if (listener == null) {
                        listener = new ListenerHandler(handler, event.type());
                        listeners.put(key, listener);
                        // The setter runs only when the proxy is first made; later methods reach
                        // the view through listener.add.
                        setListener(view, event.type(), listener.proxy);
                    }
                    listener.add(method);
                }
            }
        }
    }

    /**
     * Calls set + the listener's simple name (setOnClickListener, setOnItemClickListener...), or
     * else the public set.../add... method of the view that takes exactly this listener type
     * (addTextChangedListener for a TextWatcher).
     */
    private static void setListener(View view, Class<?> type, Object listener) {
        Method setter = null;
        try {
            // For View.OnClickListener the simple name is OnClickListener, so setOnClickListener
            // is tried first.
            setter = view.getClass().getMethod("set" + type.getSimpleName(), type);
        } catch (NoSuchMethodException e) {
            // The fallback scans public methods, whose order is not fixed, and takes the first set
            // or add method whose single parameter is exactly this type; for TextWatcher this
            // finds addTextChangedListener.
            for (Method m : view.getClass().getMethods()) {
                Class<?>[] params = m.getParameterTypes();
                if (params.length == 1 && params[0] == type
                        && (m.getName().startsWith("set") || m.getName().startsWith("add"))) {
                    setter = m;
                    break;
                }
            }
        }
        if (setter == null) {
            throw new IllegalStateException(view.getClass().getName() + " takes no " + type.getName());
        }
        try {
            setter.invoke(view, listener);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw rethrow(e.getCause());
        }
    }

    /**
     * Always throws. The RuntimeException return type lets callers write throw rethrow(...) so the
     * compiler sees that the branch ends there; checked causes are wrapped.
     */
    private static RuntimeException rethrow(Throwable cause) {
        if (cause instanceof RuntimeException) {
            throw (RuntimeException) cause;
        }
        if (cause instanceof Error) {
            throw (Error) cause;
        }
        throw new RuntimeException(cause);
    }

    /**
     * The proxied listener: each call of an interface method goes to the annotated method that
     * takes the same parameters (or none); a single-method interface goes to every annotated
     * method bound to it.
     */
    private static final class ListenerHandler implements InvocationHandler {
        private final Object handler;
        private final List<Method> methods = new ArrayList<Method>();
        /**
         * True when the interface has one abstract method; each event then calls every bound
         * method, whatever its parameters.
         */
        private final boolean single;
        final Object proxy;

        ListenerHandler(Object handler, Class<?> type) {
            this.handler = handler;
            int count = 0;
            for (Method m : type.getMethods()) {
                if (Modifier.isAbstract(m.getModifiers())) {
                    count++;
                }
            }
            this.single = count == 1;
            this.proxy = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this);
        }

        /** A method whose id list names one view twice is bound to it once. */
        void add(Method method) {
            if (!methods.contains(method)) {
                methods.add(method);
            }
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Object methods are answered by the proxy itself. equals is identity and hashCode is
            // the identity hash, so a view's listener list can find and remove it without calling
            // into the handler.
            if (method.getDeclaringClass() == Object.class) {
                String name = method.getName();
                if ("equals".equals(name)) {
                    return proxy == args[0];
                }
                if ("hashCode".equals(name)) {
                    return System.identityHashCode(proxy);
                }
                return "LKEvent listener of " + handler.getClass().getName();
            }
            Object result = null;
            // A proxy call on a method without arguments arrives with null args.
            Object[] callArgs = args == null ? new Object[0] : args;
            for (Method target : methods) {
                Class<?>[] params = target.getParameterTypes();
                // With several interface methods, a bound method runs only if it takes no
                // parameters, or takes parameters that accept the call's argument types in order.
                // A method taking (CharSequence, int, int, int) therefore runs for both
                // beforeTextChanged and onTextChanged, while one taking (Editable) runs only for
                // afterTextChanged.
                if (!single && !sameParams(params, method.getParameterTypes())) {
                    continue;
                }
                try {
                    result = target.invoke(handler, params.length == 0 ? new Object[0] : callArgs);
                } catch (InvocationTargetException e) {
                    // The target's own exception leaves the listener call unwrapped.
                    throw e.getCause();
                }
            }
            // When several targets match, the last one's result is kept. For a boolean method such
            // as onLongClick the answer is false unless a target returned a Boolean, so a void
            // handler does not consume the event.
            Class<?> returnType = method.getReturnType();
            if (returnType == boolean.class) {
                return result instanceof Boolean ? result : Boolean.FALSE;
            }
            if (returnType == void.class) {
                return null;
            }
            return result;
        }

        private static boolean sameParams(Class<?>[] a, Class<?>[] b) {
            if (a.length == 0) {
                return true;
            }
            if (a.length != b.length) {
                return false;
            }
            for (int i = 0; i < a.length; i++) {
                if (!a[i].isAssignableFrom(b[i])) {
                    return false;
                }
            }
            return true;
        }
    }
}

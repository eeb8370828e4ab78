/*
 * Process-wide holder for session state shared across activities: the open-activity stack, the
 * image selection, a table of named WVJB handlers, a list of pending messages and a lazily built
 * span provider. The instance is a lazily created singleton. Several callbacks live in static
 * fields, so they survive independently of the instance. reset clears those statics and drops the
 * instance, so the next getInstance call starts with fresh empty state.
 */
package com.renletra.manager;

import android.content.Context;

import com.renletra.activity.BaseActivity;
import com.renletra.session.ActivityStack;
import com.renletra.session.ImageSelector;
import com.renletra.session.SpanProvider;
import com.renletra.misc.WVJBWebViewClient;
import com.renletra.misc.OrderedCache;
import com.renletra.misc.CallbackHolder;
import com.renletra.misc.Callback;
import com.renletra.misc.SelectCallback;
import com.renletra.misc.MessageHolder;

import java.util.ArrayList;

public class AppManager {

    private static AppManager instance = null;

    /**
     * The activity argument is not used; both overloads return the same shared instance.
     */
    public static AppManager getInstance(BaseActivity activity) {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    private SpanProvider spanProvider;

    public boolean initialized = false;
    private ActivityStack activityStack;
    private ImageSelector imageSelector;
    /**
     * Handlers keyed by name, filled by callers through getWvjbHandlers.
     */
    private OrderedCache<String, WVJBWebViewClient.WVJBHandler> wvjbHandlers;
    /**
     * Handed out as the live list, so callers add and drain tasks directly.
     */
    private ArrayList<MessageHolder> pendingTasks;

    /**
     * Static, so these callbacks are shared across instances and are only cleared by reset or
     * their setters.
     */
    public static WVJBWebViewClient.WVJBResponseCallback responseCallback;
    public static SelectCallback sharedData;
    public static Callback stateListener;

    public static CallbackHolder callbackHolder;

    public AppManager() {
        this.activityStack = new ActivityStack();
        this.imageSelector = new ImageSelector();
        this.wvjbHandlers = new OrderedCache<>();
        this.pendingTasks = new ArrayList<>();
    }

    public ActivityStack getActivityStack() {
        return activityStack;
    }

    public ImageSelector getImageSelector() {
        return imageSelector;
    }

    /**
     * Built with the context from the first call; later contexts are ignored until reset creates a
     * new manager.
     */
    public SpanProvider getSpanProvider(Context context) {
        if (spanProvider == null) {
            spanProvider = new SpanProvider(context);
        }
        return spanProvider;
    }

    public static void setStateListener(Callback callback) {
        stateListener = callback;
    }

    public static Callback getStateListener() {
        return stateListener;
    }

    public static SelectCallback getSharedData() {
        return sharedData;
    }

    public static void setSharedData(SelectCallback sharedData) {
        AppManager.sharedData = sharedData;
    }

    public OrderedCache<String, WVJBWebViewClient.WVJBHandler> getWvjbHandlers() {
        return wvjbHandlers;
    }

    public ArrayList<MessageHolder> getPendingTasks() {
        return pendingTasks;
    }

    /**
     * Instance fields of this object are not cleared here; they become unreachable through
     * getInstance once instance is nulled.
     */
    public void reset() {
        sharedData = null;
        callbackHolder = null;
        responseCallback = null;
        stateListener = null;
        instance = null;
    }
}

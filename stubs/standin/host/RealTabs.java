/*
 * Part of the host (Android under Robolectric), not of the application. Robolectric fakes the tab
 * framework with shadows of its own (a TabHost of their own, tabs kept in a list with no indicator
 * views) and cannot launch activities embedded in an ActivityGroup. The empty shadows below let the
 * platform's real TabActivity, ActivityGroup and TabHost code run, and EmbeddedActivities stands in
 * for LocalActivityManager: it runs each tab's activity through Robolectric's ActivityController and
 * moves it through the lifecycle with its group, as Android does.
 */
package standin.host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The four empty shadows only keep Robolectric's own shadows from taking over. EmbeddedActivities
 * keeps its controllers by id in the order they were started, tracks which one is current and
 * whether the group is resumed, and pauses the previous activity when another one is shown.
 */
public final class RealTabs {
    private RealTabs() {
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivity {
    }

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity {
    }

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(LocalActivityManager.class)
    public static class EmbeddedActivities {
        private final Map<String, ActivityController<? extends Activity>> mActivities = new LinkedHashMap<>();
        private String mCurrentId;
        private boolean mResumed;

        /**
         * A second call with an id that has already been started always reuses that activity and
         * ignores the new intent, whereas LocalActivityManager may deliver the intent or restart
         * the activity.
         */
        @Implementation
        protected Window startActivity(String id, Intent intent) {
            ActivityController<? extends Activity> controller = mActivities.get(id);
            if (controller == null) {
                try {
                    Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                    controller = Robolectric.buildActivity(c, intent).create().start().postCreate(null);
                } catch (ClassNotFoundException e) {
                    throw new IllegalArgumentException(e);
                }
                mActivities.put(id, controller);
            }
            if (mCurrentId != null && !mCurrentId.equals(id) && mResumed)
                mActivities.get(mCurrentId).pause();
            mCurrentId = id;
            if (mResumed)
                controller.resume();
            return controller.get().getWindow();
        }

        @Implementation
        protected Window destroyActivity(String id, boolean finish) {
            ActivityController<? extends Activity> controller = mActivities.remove(id);
            if (controller == null) return null;
            controller.pause().stop().destroy();
            if (id.equals(mCurrentId)) mCurrentId = null;
            return controller.get().getWindow();
        }

        @Implementation
        protected Activity getActivity(String id) {
            ActivityController<? extends Activity> controller = mActivities.get(id);
            return controller == null ? null : controller.get();
        }

        @Implementation
        protected Activity getCurrentActivity() {
            return mCurrentId == null ? null : getActivity(mCurrentId);
        }

        @Implementation
        protected String getCurrentId() {
            return mCurrentId;
        }

        @Implementation
        protected void dispatchCreate(Bundle state) {
        }

        @Implementation
        protected Bundle saveInstanceState() {
            return null;
        }

        @Implementation
        protected void dispatchResume() {
            mResumed = true;
            if (mCurrentId != null) mActivities.get(mCurrentId).resume();
        }

        @Implementation
        protected void dispatchPause(boolean finishing) {
            if (mResumed && mCurrentId != null) mActivities.get(mCurrentId).pause();
            mResumed = false;
        }

        @Implementation
        protected void dispatchStop() {
            for (ActivityController<? extends Activity> controller : mActivities.values())
                controller.stop();
        }

        @Implementation
        protected void removeAllActivities() {
            dispatchDestroy(true);
        }

        @Implementation
        protected void dispatchDestroy(boolean finishing) {
            List<ActivityController<? extends Activity>> all = new ArrayList<>(mActivities.values());
            mActivities.clear();
            mCurrentId = null;
            for (ActivityController<? extends Activity> controller : all)
                controller.destroy();
        }
    }
}

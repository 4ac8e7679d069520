/*
 * A base screen that hosts one fragment at a time in R.id.fragment_container and sets the title
 * from the fragment shown. It delivers request results through UiCallback, which hides the
 * progress and shows errors before onSuccess. Subclasses supply createFragment and, if they wish,
 * getFragmentType; showFragment adds or replaces fragments, and Navigator pops the back stack or
 * rebuilds the shown fragment.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.cbi.fismobile.R;
import com.zenrador.data.RequestResult;
import com.zenrador.fismobile.BaseActivity;
import com.zenrador.fismobile.RequestSender;
import com.zenrador.transport.RequestCallback;
import com.zenrador.util.AppLog;

/**
 * A screen that shows its fragments, by id, one at a time in its container, sends its requests
 * through one RequestSender and shows progress while one runs.
 */
public abstract class BaseFragmentActivity extends BaseActivity {

    /**
     * The subclass's simple name, used as the log tag.
     */
    protected final String tag = getClass().getSimpleName();

    /**
     * One sender per screen, so a reset in onDestroy drops only this screen's results.
     */
    private final RequestSender requestSender = new RequestSender();
    private final Navigator navigator = new Navigator();

    /**
     * Moves between the fragments on the back stack.
     */
    public class Navigator {

        /**
         * Goes back to fragmentId, which stands at back stack depth level (0 is the first
         * fragment shown).
         */
        public void navigateTo(String fragmentId, int level) {
            AppLog.debug(tag, "Navigate to " + fragmentId + " at " + level);
            FragmentManager manager = getSupportFragmentManager();
            // Pops one entry at a time until the count is at most level or nothing is left to pop;
            // with three entries and level 1, two pops run. fragmentId is only logged.
            while (manager.getBackStackEntryCount() > level && manager.popBackStackImmediate()) {
                AppLog.debug(tag, "Back stack now " + manager.getBackStackEntryCount());
            }
        }

        /**
         * Builds the shown fragment's views again, from its arguments as they are now.
         */
        public void refresh() {
            FragmentManager manager = getSupportFragmentManager();
            Fragment current = manager.findFragmentById(R.id.fragment_container);
            if (current != null) {
                // Detaching and then attaching destroys and rebuilds the fragment's views, so
                // onCreateView calls bind again; state loss is allowed so this works after the
                // state is saved.
                manager.beginTransaction().detach(current).attach(current).commitAllowingStateLoss();
                // Runs the transaction now, so the views are rebuilt before refresh returns.
                manager.executePendingTransactions();
            }
        }
    }

    /**
     * Takes a result on the UI thread: the progress goes, a failure shows its error, and a success
     * goes on to onSuccess.
     */
    public abstract static class UiCallback implements RequestCallback {
        private final BaseFragmentActivity activity;

        protected UiCallback(BaseFragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(RequestResult result) {
            if (activity.handleResult(result)) {
                onSuccess(result);
            }
        }

        protected abstract void onSuccess(RequestResult result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold R.id.fragment_container and R.id.progress, which the methods below
        // look up.
        setContentView(R.layout.fragment_activity);
        // After recreation the restored fragment stands in the container; its title comes back too.
        showTitle(getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }

    @Override
    protected void onDestroy() {
        // Results still coming for this screen are dropped: it can no longer show them.
        requestSender.reset();
        super.onDestroy();
    }

    public RequestSender getRequestSender() {
        return requestSender;
    }

    public Navigator getNavigator() {
        return navigator;
    }

    public void showProgress() {
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        findViewById(R.id.progress).setVisibility(View.GONE);
    }

    /**
     * Hides the progress and, for a failed result, shows its error message. True when the result
     * succeeded.
     */
    public boolean handleResult(RequestResult result) {
        hideProgress();
        // With no ErrorInfo, the dialog gets a null message.
        if (!result.mSuccess) {
            showError(result.mErrorInfo != null ? result.mErrorInfo.mErrorMessage : null);
        }
        return result.mSuccess;
    }

    public BaseFragment findFragment(String fragmentId) {
        // Looks up by the tag that showFragment gave, which is fragmentId; a tagged fragment that
        // is not a BaseFragment throws ClassCastException.
        return (BaseFragment) getSupportFragmentManager().findFragmentByTag(fragmentId);
    }

    public boolean isFragmentVisible(String fragmentId) {
        BaseFragment fragment = findFragment(fragmentId);
        // False when no fragment has that tag, or when it is added but hidden or has no view yet.
        return fragment != null && fragment.isVisible();
    }

    /**
     * Shows the fragment that createFragment gives for fragmentId in the container, in place of
     * the one shown (replace) or over it. The shown one goes on the back stack when asked. A
     * fragment that is shown already only gets its views built again.
     */
    protected void showFragment(String fragmentId, Bundle args, boolean addToBackStack, boolean createNew,
            boolean replace) {
        // createNew decides, in the subclass, whether an existing fragment is reused.
        BaseFragment fragment = createFragment(fragmentId, args, createNew);
        if (fragment == null) {
            AppLog.logError(tag, "Unknown fragment " + fragmentId);
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        // A reused fragment that is already added is not added again; refresh rebuilds whichever
        // fragment stands in the container.
        if (fragment.isAdded()) {
            navigator.refresh();
        } else {
            Fragment current = manager.findFragmentById(R.id.fragment_container);
            FragmentTransaction transaction = manager.beginTransaction();
            if (replace) {
                transaction.replace(R.id.fragment_container, fragment, fragmentId);
            } else {
                transaction.add(R.id.fragment_container, fragment, fragmentId);
            }
            // The first fragment, shown into an empty container, never goes on the back stack, so
            // level 0 in navigateTo means that fragment.
            if (addToBackStack && current != null) {
                // The back stack entry is named after the fragment being shown.
                transaction.addToBackStack(fragmentId);
            }
            // State loss is allowed so that showing after onSaveInstanceState does not throw;
            // executePendingTransactions makes sure the fragment is added before showTitle reads
            // it.
            transaction.commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        showTitle(fragment);
    }

    private void showTitle(Fragment fragment) {
        int type = getFragmentType(fragment);
        if (type != FragmentTypes.NONE) {
            // type is used as a string resource id for setTitle.
            setTitle(type);
        }
    }

    /**
     * The kind of screen a fragment is, as a title string id; NONE keeps the title.
     */
    protected int getFragmentType(Fragment fragment) {
        // On first creation, onCreate passes null here, so overrides must accept a null fragment.
        return FragmentTypes.NONE;
    }

    /**
     * The fragment for fragmentId with args: a new one when createNew, else the existing one if
     * any. Null for an id this screen doesn't know.
     */
    protected abstract BaseFragment createFragment(String fragmentId, Bundle args, boolean createNew);

    protected BaseFragment instantiateFragment(String fragmentId, Class<? extends BaseFragment> type, Bundle args) {
        AppLog.debug(tag, "New fragment " + fragmentId);
        // Fragment.instantiate builds the class through its public no-argument constructor and
        // sets args when they are not null; BaseFragment's constructor has already given it an
        // empty Bundle.
        return (BaseFragment) Fragment.instantiate(this, type.getName(), args);
    }
}

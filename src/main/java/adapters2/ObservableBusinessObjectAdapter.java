/*
 * Extends the cached-view list adapter to push a transition progress value to every cached
 * SearchItemView. Each cached view gets an Observer registered on a private Observable and
 * receives the current progress when it is first observed. setProgress stores the value and pushes
 * it to the cache directly. The notify overrides re-run the registration so cached views not yet
 * observed are picked up.
 */
package adapters2;

import android.content.Context;

import com.belmeto.sdk.models.base.BusinessObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import views.factory.SearchListItemViewFactory.SearchItemView;

public class ObservableBusinessObjectAdapter extends BusinessObjectListAdapter {
    private Observable transitions = new Observable();
    private List<Object> observedViews = new ArrayList<>();
    /**
     * Progress starts at 100 and is the value new views receive in observeViews.
     */
    private int progress = 100;

    public ObservableBusinessObjectAdapter(Context context, List<BusinessObject> items) {
        super(context, items);
        observeViews();

    }

    private static class ViewTransitionObserver implements Observer {
        private SearchItemView view;

        public ViewTransitionObserver(Observable observable, SearchItemView view) {
            observable.addObserver(this);
            this.view = view;
        }

        @Override
        public void update(Observable observable, Object o) {
            if (view != null) {
                // The notification argument must be an Integer.
                view.onViewTransitionProgress((Integer) o);
            }

        }
    }

    private void observeViews() {
        for (SearchItemView v : getViewCache()) {
            // observedViews prevents a view from getting a second observer when observeViews runs
            // again after a data change.
            if (!observedViews.contains(v)) {
                observedViews.add(v);
                new ViewTransitionObserver(transitions, v);
                v.onViewTransitionProgress(progress);
            }
        }
    }

    /**
     * The value is stored first so that views observed later start from it.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        for (SearchItemView v : getViewCache()) {
            v.onViewTransitionProgress(progress);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        observeViews();
    }

    @Override
    public void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
        observeViews();
    }


}

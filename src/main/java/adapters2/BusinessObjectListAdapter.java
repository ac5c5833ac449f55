/*
 * ListView adapter that builds and fills one SearchItemView per item up front, in the constructor,
 * and hands those cached views out by position. getView returns the cached view when the position
 * lies inside the cache. Beyond the cache, it reuses the convert view only if that view is not a
 * cached row and has the right view type; otherwise it builds a new view.
 * ObservableBusinessObjectAdapter reads the cache through getViewCache.
 */
package adapters2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belmeto.sdk.models.base.BusinessObject;

import framework.FrameworkActivity;

import java.util.ArrayList;
import java.util.List;

import utils.BusinessTypeMapper;
import views.factory.SearchListItemViewFactory;
import views.factory.SearchListItemViewFactory.SearchItemView;

public class BusinessObjectListAdapter extends BaseAdapter {
    private FrameworkActivity activity;
    private List<BusinessObject> items;
    /**
     * The cache is filled once, in the constructor. Items added to the list later are served by
     * the fallback path in getView.
     */
    private List<SearchItemView> viewCache = new ArrayList<>();

    public BusinessObjectListAdapter(Context context, List<BusinessObject> items) {
        // The context must be a FrameworkActivity or this cast throws ClassCastException.
        this.activity = (FrameworkActivity) context;
        this.items = items;
        if (this.items != null) {
            for (int i = 0; i < this.items.size(); i++) {
                viewCache.add(createItemView(i));
            }
        }
    }

    /**
     * The row's business name comes from its view type. A null view from the factory is returned,
     * and cached, as it is.
     */
    private SearchItemView createItemView(int position) {
        SearchItemView view = (SearchItemView) SearchListItemViewFactory.createSearchListItemView(
                activity,
                BusinessTypeMapper.getBusinessName(getItemViewType(position)), false);
        if (view != null && items != null) {
            view.setData(items.get(position));
        }
        return view;
    }

    protected List<SearchItemView> getViewCache() {
        return viewCache;
    }

    @Override
    public int getCount() {
        // With a null list, the adapter still reports 10 rows, which getView builds with view type
        // 0.
        return items != null ? items.size() : 10;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (items != null) {
            return BusinessTypeMapper.getBusinessId(items.get(position));
        }
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View v;
        // use view cache
        if (viewCache != null && viewCache.size() > position) {
            v = (View) viewCache.get(position);

        } else {
            // Beyond the cache, a recycled view that is no cached row is refilled and reused only when
            // its view type matches.
            // Otherwise a new view is built and filled.
            if (view == null || viewCache.contains(view) || ((SearchItemView) view).getViewType() != getItemViewType(position)) {
                v = (View) createItemView(position);
            } else {
                if (items != null) {
                    ((SearchItemView) view).setData(items.get(position));
                }
                return view;
            }
        }
        return v;
    }
}

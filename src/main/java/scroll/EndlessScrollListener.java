package scroll;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Calls onLoadMore with the next page when a forward scroll reaches the last item. Loads start
 * blocked, because loading begins true and only setLoading clears it.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener
{

    // Added to the last visible position when checking for the end of the list
    private int threshold = 1;
    // The current page index
    private int			currentPage	    = 0;
    // The total item count seen on the previous scroll
    private int			previousTotal	= 0;
    // True if we are still waiting for the last set of data to load.
    private boolean		loading		    = true;
    // The starting page index
    private int			startingPage	= 0;
    // The position reported by the layout manager on the previous scroll
    private int			previousFirstVisibleItem = 0;

    RecyclerView.LayoutManager	layoutManager;


    public EndlessScrollListener ( LinearLayoutManager layoutManager , int visibleThreshold )
    {
        this.layoutManager = layoutManager;
    }

    /**
     * The first entry seeds the maximum, so all-negative input still works. {3, 7, 5} gives 7; an
     * empty array gives 0.
     */
    public int findMax ( int[] lastPositions )
    {
        int max = 0;
        for ( int i = 0; i < lastPositions.length; i++ )
        {
            if ( i == 0 )
            {
                max = lastPositions[i];
            }
            else if ( lastPositions[i] > max )
            {
                max = lastPositions[i];
            }
        }
        return max;
    }

    public abstract void onLoadMore ( int page , int totalItemsCount , RecyclerView view );

    @Override
    public void onScrolled ( RecyclerView view , int dx , int dy )
    {
        int lastVisibleItem = 0;
        int totalItemCount = layoutManager.getItemCount( );

        if ( layoutManager instanceof StaggeredGridLayoutManager )
        {
            int[] lastVisibleItemPositions = ( ( StaggeredGridLayoutManager ) layoutManager ).findLastVisibleItemPositions( ( int[] ) null );
            // get maximum element within the listItemPositions
            lastVisibleItem = this.findMax( lastVisibleItemPositions );
        }
        else if ( layoutManager instanceof GridLayoutManager )
        {
            lastVisibleItem = ( ( GridLayoutManager ) layoutManager ).findLastVisibleItemPosition( );
        }
        else if ( layoutManager instanceof LinearLayoutManager )
        {
            lastVisibleItem = ( ( LinearLayoutManager ) layoutManager ).findLastVisibleItemPosition( );
        }

        // If the total item count has dropped, assume the
        // list is invalidated and should be reset back to initial state
        if ( totalItemCount < previousTotal )
        {
            this.currentPage = this.startingPage;
            this.previousTotal = totalItemCount;
            // An emptied list blocks loads again until setLoading(false) is called.
            if ( totalItemCount == 0 )
            {
                this.loading = true;
            }
        }
        // Remember the larger item count
        if ( totalItemCount > previousTotal )
        {
            previousTotal = totalItemCount;
        }

        int firstVisibleItem = ( ( LinearLayoutManager ) layoutManager ).findFirstVisibleItemPosition( );

        // If it isn’t currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        if ( firstVisibleItem > previousFirstVisibleItem )
        {
            // Needs exact equality. With threshold 1 and 20 items, last visible position 19
            // triggers page 1 from a start of 0.
            if ( !loading && ( lastVisibleItem + threshold ) == totalItemCount )
            {
                // loading is left unchanged here. The owner must call setLoading(true) while
                // fetching, or the same position can trigger another load.
                currentPage++;
                onLoadMore( currentPage , totalItemCount , view );
            }
        }
        // Saved so the next call can only load after the position moves forward; backward scrolls
        // never load.
        previousFirstVisibleItem = firstVisibleItem;
    }

    public void setLoading ( boolean loading )
    {
        this.loading = loading;
    }

    public boolean isLoading ( )
    {
        return loading;
    }

}

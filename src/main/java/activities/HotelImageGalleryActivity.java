/*
 * Shows a full-screen image gallery: a pager of large images above a horizontal strip of
 * thumbnails, both backed by the same DxImage list from the intent. The two views stay in step in
 * both directions: selecting a page scrolls the strip to it, and tapping a thumbnail selects that
 * page. The starting position comes from the IMAGE_PAGER_INEDX extra, and the toolbar's up button
 * finishes the activity.
 */
package activities;

import adapters2.ImagePagerAdapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.common.DxImage;

import framework.FrameworkActivity;

import java.util.List;

import utils.AppUtils;
import utils.ImageLoader;

public class HotelImageGalleryActivity extends FrameworkActivity {

    /**
     * Callers put the starting index under this key and a serializable list of DxImage under
     * IMAGE_PAGER_LIST.
     */
    public static final String IMAGE_PAGER_INEDX = "image_index";
    public static final String IMAGE_PAGER_LIST = "image_list";
    ImagePagerAdapter pagerAdapter;
    ThumbnailAdapter thumbnailAdapter;
    ViewPager imageViewPager;
    RecyclerView horizontalGridview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppUtils.getActivityTheme(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_image_gallery);
        setUpToolBar(null, getString(R.string.lbl_image_gallery), 0);
        // The up arrow shown here is handled in onOptionsItemSelected, which finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        imageViewPager = (ViewPager) findViewById(R.id.activity_hotel_image_gallery_viewPager);
        horizontalGridview = (RecyclerView) findViewById(R.id.activity_hotel_image_gallery);
        // A LinearLayoutManager set to horizontal turns the RecyclerView into a single scrolling
        // thumbnail row.
        horizontalGridview.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        horizontalGridview.setLayoutManager(linearLayoutManager);
        readIntent();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();

        return super.onOptionsItemSelected(item);
    }

    private void readIntent() {
        // The index defaults to 0 when the extra is absent.
        int pos = getIntent().getIntExtra(IMAGE_PAGER_INEDX, 0);
        // An unchecked cast: the extra must hold a List of DxImage, and the same list instance
        // backs both the pager and the thumbnail adapter.
        List<DxImage> dxImages = (List<DxImage>) getIntent().getSerializableExtra(IMAGE_PAGER_LIST);
        pagerAdapter = new ImagePagerAdapter(this, dxImages);
        imageViewPager.setAdapter(pagerAdapter);
        // The start page is selected before the page-change listener is added, so that listener
        // never sees it. This is why the strip is scrolled to pos separately below.
        imageViewPager.setCurrentItem(pos, true);
        imageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Each page change scrolls the thumbnail strip, without animation, so the matching
                // thumbnail comes into view.
                horizontalGridview.getLayoutManager().scrollToPosition(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        thumbnailAdapter = new ThumbnailAdapter(this, dxImages);
        horizontalGridview.setAdapter(thumbnailAdapter);
        horizontalGridview.getLayoutManager().scrollToPosition(pos);
    }


    /**
     * Supplies one thumbnail per image in the shared list and links each thumbnail tap back to the
     * pager.
     */
    public class ThumbnailAdapter extends RecyclerView.Adapter {

        Context context;
        List<DxImage> images;

        public ThumbnailAdapter(Context context, List<DxImage> images) {
            this.context = context;
            this.images = images;
        }

        /**
         * Reuses the gallery page item layout, hiding the large image view and showing only the
         * thumbnail view.
         */
        public class ThumbnailViewHolder extends RecyclerView.ViewHolder {

            private ImageView thumbnailView;
            private ImageView imageView;

            public ThumbnailViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.hotel_image_gallery_viewPager_item_imageview);
                thumbnailView = (ImageView) itemView.findViewById(R.id.hotel_image_gallery_viewPager_item_imageview_thumbnail);
                imageView.setVisibility(View.GONE);
                thumbnailView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateItemView(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            bindItemView((ThumbnailViewHolder) holder, position);
        }

        public ThumbnailAdapter.ThumbnailViewHolder inflateItemView(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hotel_image_gallery_viewpager_item, parent, false);
            return new ThumbnailViewHolder(view);
        }

        public void bindItemView(ThumbnailViewHolder holder, final int position) {

            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_hotel_placeholder);
            // Loads the image at this position into the thumbnail view through ImageLoader,
            // passing the hotel placeholder drawable.
            ImageLoader.loadImage(context, images.get(position).getUrl(), drawable, holder.thumbnailView);
            holder.thumbnailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured at bind time picks the page. Selecting it then fires
                    // onPageSelected, which scrolls the strip to the same index.
                    imageViewPager.setCurrentItem(position, true);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The item count is the image list size, the same count the pager uses.
            return images.size();
        }
    }

}

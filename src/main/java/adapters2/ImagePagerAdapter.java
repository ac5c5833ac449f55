/*
 * Pages through a list of images, inflating one layout per page and loading its URL into the
 * page's image view. Each page view is added to the container and also returned as the page key,
 * which is why isViewFromObject compares by identity. The page count follows the size of the
 * images list.
 */
package adapters2;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.common.DxImage;

import java.util.List;

import utils.ImageLoader;

/**
 * Adapter to show images in a view pager.
 */
public class ImagePagerAdapter extends PagerAdapter {

    Context context;
    List<DxImage> images;
    LayoutInflater inflater;

    // Constructor
    public ImagePagerAdapter(Context context, List<DxImage> images) {
        this.context = context;
        this.images = images;
        // The inflater is fetched once and reused for every page.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Create a view showing images.
        View pageItem = inflater.inflate(
                R.layout.hotel_image_gallery_viewpager_item,
                container, false);

        // Find the image view and load the image
        ImageView image = (ImageView) pageItem.findViewById(
                R.id.hotel_image_gallery_viewPager_item_imageview);
        // A null placeholder is passed, so nothing is drawn until the load finishes.
        ImageLoader.loadImage(context, images.get(position).getUrl(),
                null, image);

        // Add the page item to the container.
        container.addView(pageItem);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        return pageItem;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast assumes the root of the page layout is a LinearLayout; any other root would
        // throw here.
        container.removeView((LinearLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so a page and its key are the
        // same object.
        return view == object;
    }
}

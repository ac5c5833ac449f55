/*
 * Builds the pages of a swipeable advertisement carousel from a list of business objects.
 * instantiateItem inflates one page per position and fills it by the object's type: for the
 * mobile-image type it loads the first image that has a URL, and for the mobile-text type it shows
 * the description rendered from HTML. It then adds the page to the pager's container and returns
 * the page view itself as the key. isViewFromObject therefore compares by identity, and
 * destroyItem removes that same view.
 */
package adapters2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.base.BusinessObject;
import com.belmeto.sdk.models.common.DxImage;

import java.util.List;

import utils.AppUtils;
import utils.ImageLoader;

/**
 * The fields are package-private and set only in the constructor; items must stay non-null because
 * getCount and instantiateItem read it without a check.
 */
public class AdvertisementPagerAdapter extends PagerAdapter {
    Context                 context;
    List<BusinessObject>    items;
    LayoutInflater          inflater;

    public AdvertisementPagerAdapter(
            Context context,
            List<BusinessObject> items) {
        this.context    = context;
        this.items      = items;
        // The inflater is fetched once from the constructor's context and reused for every page.
        inflater        = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the inflated page, so the key and the view
        // are the same object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, final int position) {
        // The page is inflated with attachToRoot false because addView below attaches it; it must
        // have no parent at that point or addView fails.
        View viewLayout                 = inflater.inflate(R.layout.advertisement_adapter_viewpager_item, viewGroup, false);
        ImageView imageViewThumbnail    = (ImageView) viewLayout.findViewById(R.id.hotel_image_gallery_viewPager_item_imageview_thumbnail);
        TextView textViewDescription    = (TextView) viewLayout.findViewById(R.id.hotel_image_gallery_viewPager_item_imageview_description);

        //retrieve info from data parameter at specific index
        BusinessObject businessObject = items.get(position);
        // A null entry still gets an attached, unfilled page, so the number of pages keeps
        // matching getCount.
        if (businessObject == null) {
            viewGroup.addView(viewLayout);
            return viewLayout;
        }

        // The type is matched case-insensitively against a string resource. A type that matches
        // neither resource leaves the image and the text as the layout defines them.
        if (!TextUtils.isEmpty(businessObject.getType())
                && businessObject.getType().equalsIgnoreCase(context.getString(R.string.advertisement_type_mobile_image))) {
            // show the first image that has a url
            for (DxImage dxImage : businessObject.getImages()) {
                // The loop stops at the first image with a non-empty URL. If no image has one, the
                // thumbnail is left untouched. The placeholder drawable is loaded fresh for each
                // page.
                if (!TextUtils.isEmpty(dxImage.getUrl())) {
                    Drawable placeHolder = ContextCompat.getDrawable(context, R.drawable.activity_image_not_found);
                    ImageLoader.loadImage(context, dxImage.getUrl(), placeHolder, imageViewThumbnail);
                    imageViewThumbnail.setVisibility(View.VISIBLE);

                    break;
                }
            }
        } else if (!TextUtils.isEmpty(businessObject.getType())
                && businessObject.getType().equalsIgnoreCase(context.getString(R.string.advertisement_type_mobile_text))) {
            textViewDescription.setText(AppUtils.fromHtml(businessObject.getDescription()));
            textViewDescription.setVisibility(View.VISIBLE);
        }

        //add viewpager item to container
        viewGroup.addView(viewLayout);

        imageViewThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view returned by instantiateItem; removing it from the container
        // releases the page.
        container.removeView((CardView) object);
    }

}

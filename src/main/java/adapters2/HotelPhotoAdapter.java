package adapters2;

import activities.HotelImageGalleryActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.goautoticket.partners.R;
import com.belmeto.sdk.models.common.DxImage;

import java.io.Serializable;
import java.util.List;

/**
 * An adapter to show the images of the hotel.
 *
 */
public class HotelPhotoAdapter extends RecyclerView.Adapter<HotelPhotoAdapter.PhotoViewHolder> {

    private List<DxImage> images;
    private Context context;
    private String type;
    private Drawable placeholder;

    // Constructor.
    public HotelPhotoAdapter(Context context, List<DxImage> images, String type) {
        this.images = images;
        this.context = context;
        this.type = type;

        // type is matched ignoring case, so "Hotel" and "HOTEL" both match. A null type throws
        // here, and a type other than hotel, activity or transfer leaves placeholder null.
        if (type.equalsIgnoreCase("hotel")) {
            placeholder = ContextCompat.getDrawable(this.context,
                    R.drawable.ic_hotel_placeholder);
        } else if (type.equalsIgnoreCase("activity")) {
            placeholder = ContextCompat.getDrawable(this.context,
                    R.drawable.ic_activity_placeholder);
        }

        // This is a separate if, not an else-if. Because the three strings differ, at most one
        // branch ever sets placeholder.
        if (type.equalsIgnoreCase("transfer")) {
            placeholder = ContextCompat.getDrawable(this.context,
                    R.drawable.ic_transfer);
        }
    }

    /**
     * A custom ViewHolder to hold the view for this adapter.
     */
    public static class PhotoViewHolder extends RecyclerView.ViewHolder {

        /**
         * The image view is looked up once per inflated row, not on every bind.
         */
        public ImageView image;
        public PhotoViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(
                    R.id.fragment_hotel_photo_gallery_adapter_imageview);
        }
    }

    /**
     * Default overridden method for the adapter.
     */
    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Default overridden method.
     */
    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    /**
     * Create the view holder for the row cell.
     */
    public PhotoViewHolder createHolder(ViewGroup parent, int viewType) {

        // Inflate the view.
        View view = LayoutInflater.from(this.context).inflate(R.layout.hotel_photo_gallery_adapter_view,
                parent, false);
        return new PhotoViewHolder(view);
    }

    /**
     * Bind the holder with the data.
     */
    public void bindHolder(final PhotoViewHolder holder, final int position) {

        // Load image
        utils.ImageLoader.loadImage(context,
                images.get(position).getUrl(),
                placeholder,
                holder.image);

        // Create an intent to launch the image gallery activity.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the one captured at this bind. The listener is replaced on every
                // bind, so a recycled holder opens the gallery at its current index.
                Intent intent = new Intent(context, HotelImageGalleryActivity.class);
                intent.putExtra("image_index", position);
                // images must be a list type that is Serializable, such as ArrayList. Otherwise
                // the cast throws ClassCastException when the image is clicked.
                intent.putExtra("image_list", (Serializable) images);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Default overridden method to return the total item count
     */
    @Override
    public int getItemCount() {
        // images must be non-null. An empty list shows no cells.
        return images.size();
    }
}
